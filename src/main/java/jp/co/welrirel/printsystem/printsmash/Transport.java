/*
 * Uploads the files chosen for printing to a fixed HTTP endpoint as Volley JSON POSTs, then posts
 * a status with the access key and moves the PrintActivity presenter to its next or previous tab.
 * postUploadFileRequest runs processFileInfoForPost, which fills filesForPrint, endFileCount and
 * totalFileByte and sends the totals, and then processFileForUpload, which reads those fields to
 * send one POST per file. Response listeners run when Volley delivers replies and set the shared
 * proceedTo flags and statusFlag. When onPostExecute runs it reads proceedToDestroyKey to choose
 * between postDeleteAccessKeyRequest, which ends in finishTransmission, and failedTransmission.
 */
package jp.co.welrirel.printsystem.printsmash;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.welrirel.printsystem.printsmash.entity.PDFClass;
import jp.co.welrirel.printsystem.printsmash.entity.PhotoClass;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.print.PrintActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Transport {
    private static String TAG = "Transport";

    /**
     * Appended to destinationURL by all three request builders, so the info, per-file and status
     * POSTs all go to this one path.
     */
    private static final String UPLOAD_FILE_INFO_URL = "/wifiManager/wifi/uploadFileInfo";
    private static final String UPLOAD_FILE_URL = "/wifiManager/wifi/uploadFileInfo";

    /**
     * Values written into statusFlag by the upload listeners and sent as its decimal string by
     * deleteAccessKeyPOST.
     */
    private final static int STATUS_NORMAL = 0;
    private final static int STATUS_UPLOAD_ERROR = 2;


    private Context context;

    private FilePickerSharedPref filePickerSharedPref;

    private PrintSharedPref printSharedPref;

    private SettingsSharedPref settingsSharedPref;

    /**
     * Static, so every Transport instance sends to the same base address.
     */
    private static String destinationURL = "http://192.168.137.1:19774";

    /**
     * Overwritten by each POST builder just before it builds its request, which takes the value
     * current at that moment.
     */
    private String url;
    /**
     * Both go into request bodies exactly as held here, starting as empty strings.
     */
    private String accessKey = "";
    private String pinCode = "";
    /**
     * Sent as a decimal string by deleteAccessKeyPOST. It stays -1 unless an upload response
     * changed it: 0 after the response for the last file, whose startFileCount is endFileCount - 1,
     * 2 after any upload error.
     */
    private int statusFlag = -1;
    /**
     * uploadFilePOST sends index 0 for photo printing and index 1 for any other print type.
     */
    private String[] operationType = new String[]{"Photo Print : 10", "PDF Print : 20"};

    /**
     * Indexed by processFileForUpload, so each file's position becomes its startFileCount.
     */
    private ArrayList<PrintSmashFileClass> filesForPrint = new ArrayList<>();

    /**
     * These totals and filesForPrint are filled anew by processFileInfoForPost on each upload.
     */
    private int totalFileByte = 0;
    private int endFileCount = 0;

    /**
     * Set true only by response listeners; onPostExecute of postUploadFileRequest reads only
     * proceedToDestroyKey, and failedTransmission logs all three.
     */
    private boolean proceedToUploadInfo = false;
    private boolean proceedToUploadFile = false;
    private boolean proceedToDestroyKey = false;


    /**
     * The context must be a PrintActivity, because finishTransmission and failedTransmission cast
     * it to reach its presenter.
     */
    public Transport(Context context) {
        this.context = context;

        filePickerSharedPref = new FilePickerSharedPref(this.context);
        settingsSharedPref = new SettingsSharedPref(this.context);
        printSharedPref = new PrintSharedPref(this.context);

        proceedToUploadInfo = false;
        proceedToUploadFile = false;
        proceedToDestroyKey = false;
    }

    /**
     * Prunes the printed files from the selection cache only when the delete-after-print setting
     * is on, then advances the presenter's tab either way.
     */
    public void finishTransmission() {
        Log.d(TAG, " finishTransmission ");
        if (settingsSharedPref.getDelAfterPrint()) {
            updateCacheForSelection();
        }
        ((PrintActivity) context).getPresenter().proceedToNextTab();
    }

    /**
     * Logs the three flags to show which stage was reached, then sends the presenter back one tab.
     */
    public void failedTransmission() {
        Log.d(TAG, " failedTransmission ");

        Log.d(TAG, "proceedToUploadInfo : " + proceedToUploadInfo);
        Log.d(TAG, "proceedToUploadFile : " + proceedToUploadFile);
        Log.d(TAG, "proceedToDestroyKey : " + proceedToDestroyKey);

        ((PrintActivity) context).getPresenter().proceedToPreviousTab();
    }

    /**
     * Removes from the stored selection list each entry whose location matches, ignoring case, a
     * file in the print list, and saves the result; for example, selection [a, b, c] with print
     * list [b] is stored as [a, c].
     */
    public void updateCacheForSelection() {
        Log.d(TAG, " updateCacheForSelection ");

        // 1000: photo print
        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            ArrayList<PhotoClass> photoForSelection = filePickerSharedPref.getPhotoForSelection();

            for (PhotoClass pc : filePickerSharedPref.getPhotoForPrint()) {
                Log.d(TAG, "photo location : " + pc.getLocation());
                // Compares each print-list entry against the selection list as it stands after
                // earlier removals.
                for (int i = 0; i < photoForSelection.size(); i++) {
                    PhotoClass pc1 = photoForSelection.get(i);
                    if (pc.getLocation().equalsIgnoreCase(pc1.getLocation())) {
                        photoForSelection.remove(i);
                    }
                }
            }
            // Writes the pruned list back, so the removal lasts beyond this object.
            filePickerSharedPref.addPhotoForSelection(photoForSelection);
        } else {
            ArrayList<PDFClass> pdfForSelection = filePickerSharedPref.getPDFForSelection();
            for (PDFClass pdfc : filePickerSharedPref.getPDFForPrint()) {
                Log.d(TAG, "photo location : " + pdfc.getLocation());
                for (int i = 0; i < pdfForSelection.size(); i++) {
                    PDFClass pdfc1 = pdfForSelection.get(i);
                    if (pdfc.getLocation().equalsIgnoreCase(pdfc1.getLocation())) {
                        pdfForSelection.remove(i);
                    }
                }
            }
            filePickerSharedPref.addPDFForSelection(pdfForSelection);
        }
    }

    /**
     * Waits one second with empty ticks and then calls finishTransmission, giving the same end as
     * a finished upload without any network request.
     */
    public void imitatePrintTask() {
        new CountDownTimer(1000, 500) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                finishTransmission();
            }
        }.start();
    }

    /**
     * Sends accessKey, the file count as a number and the byte total as a string;
     * proceedToUploadFile becomes true only on a reply that has a "common" field.
     */
    private void uploadFileInfoPOST(int totalFileCount, String totalByte) {
        Log.d("ServerRequest", " uploadFileInfoPOST ");

        url = destinationURL + UPLOAD_FILE_INFO_URL;

        Log.d("ServerRequest", "uploadFileInfoPOST URL : " + url);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessKey", accessKey);
            jsonObject.put("uploadTotalFile", totalFileCount);
            jsonObject.put("uploadTotalByte", totalByte);

        } catch (JSONException e) {

            Log.d("ServerRequest", "JSONException e.getCause : " + e.getCause());
            Log.e(TAG, "JSONException", e);
        }
        // Volley calls the listener or the error listener later, when the request completes, not
        // before this method returns.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // response
                        Log.d(TAG, "Response : " + response);
                        // getString throws when "common" is absent, so such a reply leaves
                        // proceedToUploadFile false and is only logged.
                        try {
                            Log.d(TAG, "common : " + response.getString("common"));

                            proceedToUploadFile = true;
                        } catch (Exception e) {
                            Log.d(TAG, "error : " + e.getCause());
                            Log.e(TAG, "Exception", e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "error : " + error.toString());
                        error.printStackTrace();
                    }
                }
        ) {

            // Each request sends this JSON content-type header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-type", "application/json; charset=utf-8");
                return params;
            }

        };
        // All calls share one RequestQueue.
        PrintSmashUtil.getRequestQueue(context).add(postRequest);
    }

    /**
     * Example: two photos of 1200 and 800 bytes give endFileCount 2 and totalFileByte 2000, sent
     * as "2000". The sizes are read from the files, as getFileSize holds display text.
     */
    private void processFileInfoForPost() {
        Log.d("ServerRequest", " processFileInfoForPost ");
        // Clearing here keeps a second upload from adding to the list and totals of the first.
        filesForPrint.clear();
        endFileCount = 0;
        totalFileByte = 0;
        // get size, total count & store path
        // 1000: photo print
        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            Log.d("ServerRequest", "state : PRINT_PHOTO");
            ArrayList<PhotoClass> photoForPrint = filePickerSharedPref.getPhotoForPrint();
            for (PhotoClass pc : photoForPrint) {
                filesForPrint.add(pc);

                endFileCount += 1;
                // File.length() is 0 for a missing file, so such a file counts toward endFileCount
                // but adds no bytes; the sum is an int, so totals past Integer.MAX_VALUE wrap.
                totalFileByte += (int) new File(pc.getLocation()).length();
            }
        } else {
            Log.d("ServerRequest", "state : PRINT_PDF");
            ArrayList<PDFClass> pdfForPrint = filePickerSharedPref.getPDFForPrint();
            for (PDFClass pdfc : pdfForPrint) {
                filesForPrint.add(pdfc);

                endFileCount += 1;
                totalFileByte += (int) new File(pdfc.getLocation()).length();
            }
        }
        Log.d("ServerRequest", "endFileCount : " + endFileCount);
        Log.d("ServerRequest", "totalFileByte : " + totalFileByte);
        // The count goes as a number, the byte total as its decimal string.
        uploadFileInfoPOST(endFileCount, "" + totalFileByte);
    }

    /**
     * Needs processFileInfoForPost to have run first, as it reads the list and totals that method
     * fills; with an empty list no request is sent.
     */
    private void processFileForUpload() {
        Log.d(TAG, " processFileForUpload ");
        Log.d(TAG, "filesForPrint.size : " + filesForPrint.size());
        for (int i = 0; i < filesForPrint.size(); i++) {
            // Each file gets its list index as startFileCount and the list size as endFileCount;
            // for three files these are 0, 1 and 2, each with 3.
            uploadFilePOST(
                    filesForPrint.get(i).getFileSize(),
                    totalFileByte,
                    i,
                    endFileCount,
                    filesForPrint.get(i).getLocation()
            );
        }
    }

    /**
     * Builds the body for a single file; the listener uses startFileCount and endFileCount to spot
     * the reply for the last file.
     */
    private void uploadFilePOST(String nowFileByte, int totalFileByte, int startFileCount, int endFileCount, String location) {
        Log.d("ServerRequest", " uploadFilePOST ");

        url = destinationURL + UPLOAD_FILE_INFO_URL;

        Log.d("ServerRequest", "uploadFilePOST URL : " + url);

        JSONObject jsonObject = new JSONObject();
        try {
            File file = new File(location);
            // Picks the operation string from the current print type when the body is built, not
            // from the file itself.
            jsonObject.put("operationType", printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO ? operationType[0] : operationType[1]);
            jsonObject.put("pinCode", this.pinCode);
            jsonObject.put("accessKey", this.accessKey);
            jsonObject.put("nowFileByte", nowFileByte);
            jsonObject.put("totalFileByte", totalFileByte);
            jsonObject.put("startFileCount", startFileCount);
            jsonObject.put("endFileCount", endFileCount);
            jsonObject.put("upFile", file);
        } catch (Exception e) {
            Log.d("ServerRequest", "JSONException e.getCause : " + e.getCause());
            Log.e(TAG, "Exception", e);
        }
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // response
                        Log.d(TAG, "Response : " + response);
                        try {
                            Log.d(TAG, "common : " + response.getString("common"));
                            proceedToDestroyKey = true;
                            // For three files only the reply for index 2 meets 2 == 3 - 1 and sets
                            // STATUS_NORMAL; replies for other files still set
                            // proceedToDestroyKey.
                            if (startFileCount == endFileCount - 1) {
                                Log.d("ServerRequest", "statusFlag = STATUS_NORMAL");
                                statusFlag = STATUS_NORMAL;
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "error : " + e.getCause());
                            Log.e(TAG, "error : " + e.toString());
                            Log.e(TAG, "Exception", e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "error : " + error.toString());
                        Log.e(TAG, "error : " + error.toString());
                        error.printStackTrace();
                        // Listeners run in reply order, so statusFlag ends as whichever value the
                        // last of them wrote.
                        statusFlag = STATUS_UPLOAD_ERROR;
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-type", "application/json; charset=utf-8");
                return params;
            }

        };
        PrintSmashUtil.getRequestQueue(context).add(postRequest);
    }

    /**
     * Sends accessKey with the status string; the reply's "common" and "statusFlg" fields are only
     * logged and change no state.
     */
    private void deleteAccessKeyPOST(String status) {
        Log.d("ServerRequest", " uploadFileInfoPOST ");

        url = destinationURL + UPLOAD_FILE_INFO_URL;

        Log.d("ServerRequest", "uploadFileInfoPOST URL : " + url);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessKey", accessKey);
            jsonObject.put("status", status);

        } catch (JSONException e) {

            Log.d("ServerRequest", "JSONException e.getCause : " + e.getCause());
            Log.e(TAG, "JSONException", e);
        }
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // response
                        Log.d(TAG, "Response : " + response);
                        try {
                            // If either key is missing, getString throws and the catch logs it, so
                            // such a reply also ends quietly.
                            String common = response.getString("common");
                            String statusFlg = response.getString("statusFlg");
                            Log.d(TAG, "common : " + common);
                            Log.d(TAG, "statusFlg : " + statusFlg);

                        } catch (Exception e) {
                            Log.d(TAG, "error : " + e.getCause());
                            Log.e(TAG, "error : " + e.getCause());
                            Log.e(TAG, "Exception", e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "error : " + error.toString());
                        Log.e(TAG, "error : " + error.toString());
                        error.printStackTrace();
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-type", "application/json; charset=utf-8");
                return params;
            }

        };
        PrintSmashUtil.getRequestQueue(context).add(postRequest);
    }


    // for posting file to target
    public class postUploadFileRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Info first, because it fills the fields the per-file uploads read.
            processFileInfoForPost();
            processFileForUpload();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only a successful per-file reply delivered before this point sets the flag; with no
            // such reply the transfer counts as failed.
            if (proceedToDestroyKey == true) {
                new postDeleteAccessKeyRequest().execute();
            } else {
                failedTransmission();
            }
        }
    }

    // for posting delete mechanism to destroy access key
    public class postDeleteAccessKeyRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Sends "-1" if no upload reply changed the flag, "0" after the last-file reply, "2"
            // after an upload error.
            deleteAccessKeyPOST(statusFlag + "");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread right after the request is queued, not after its reply.
            finishTransmission();
        }
    }
}
