/*
 * Fetches FAQ metadata from a server and starts a download of the FAQ archive when the server
 * reports a newer version than the one stored locally. The base address and the API key header
 * both come from the saved server location, and production is used for any unrecognised value.
 * sendServerRequest starts a background task that only builds the request and hands it to the
 * shared Volley queue. The JSON reply is handled later in faqRequestOnResponse, which compares
 * versions, starts FaqManager and records the check date in FaqSharedPref.
 */
package jp.co.welrirel.printsystem.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.repository.FaqSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.ServerSelectionSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.faq.FaqManager;

import org.json.JSONObject;

public class FaqServerRequest {

    private final static String TAG = "FaqServerRequest";

    private ServerSelectionSharedPref serverSelectionSharedPref;
    private FaqManager faqManager;
    private FaqSharedPref faqSharedPref;
    private Context context;

    /**
     * コンストラクタ.
     */
    public FaqServerRequest(Context activityName, FaqManager faqManag) {
        context = activityName;
        serverSelectionSharedPref = new ServerSelectionSharedPref(context);
        faqSharedPref = new FaqSharedPref(context);
        // The response handler replaces this field with a new FaqManager before downloading, so
        // the instance passed here is not the one that performs the download.
        faqManager = faqManag;

    }

    public void sendServerRequest() {
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        SendServerRequestTask requestTask = new SendServerRequestTask();
        requestTask.execute();
    }

    private class SendServerRequestTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... param) {
            Log.i(TAG, " SendServerRequestTask");
            String url = "";

            String faqURL = "";

            // サーバ環境 1000:本番 / 2000:QA / 3000:開発
            if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_PROD) {
                faqURL = context.getString(R.string.prod_address);
            } else if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_QA) {
                faqURL = context.getString(R.string.qa_address);
            } else if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_DEV) {
                faqURL = context.getString(R.string.dev_address);
            } else {
                Log.i(TAG, "Default catch for Environment check");
                faqURL = context.getString(R.string.prod_address);
            }

            // The full URL is the base address for the environment, followed by the FAQ API path
            // and the OS-specific suffix, all taken from string resources.
            url = faqURL + context.getString(R.string.faq_api) + context.getString(R.string.faq_api_os);
            Log.i(TAG, "url is " + url);

            // One request queue is shared by all calls.
            RequestQueue queue = PrintSmashUtil.getRequestQueue(context);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            faqRequestOnResponse(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("ERROR", error.toString());
                    faqRequestOnResponseError(error);
                }
            }) {
                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();

                    // The production key is the starting value, so a location that matches none of
                    // the three modes sends the production key, just as the URL falls back to the
                    // production address.
                    String apiKey = context.getString(R.string.header_item_api_key_prod);
                    if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_PROD) {
                        apiKey = context.getString(R.string.header_item_api_key_prod);
                    } else if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_QA) {
                        apiKey = context.getString(R.string.header_item_api_key_qa);
                    } else if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_DEV) {
                        apiKey = context.getString(R.string.header_item_api_key_dev);
                    }

                    headers.put(context.getResources().getString(R.string.header_key_api_key),
                            apiKey);
                    return headers;
                }
            };

            // Adding to the queue returns at once, so doInBackground ends before any reply; the
            // result arrives only through the listeners above.
            queue.add(jsonObjectRequest);
            return null;
        }

        // FAQ情報取得リクエストの結果
        private void faqRequestOnResponse(JSONObject response) {
            try {

                //サーバからのversion情報を取得
                Float version = Float.parseFloat(response.getString("version"));
                // The archive file name is the last slash-separated segment of the URL; for
                // example, a URL ending in faq_3.zip gives faq_3.zip.
                String fileURL = response.getString("url");
                String[] separated = fileURL.split("/");
                final String faqFileName = separated[separated.length - 1];
                faqManager = new FaqManager(context, 6000);
                // Version and location are saved only when the download reports that it both
                // finished and succeeded, so a failed download leaves them unchanged. The saved
                // location is the file name with .zip removed.
                faqManager.setCallback(new FaqManager.DownloadFileCallback() {
                    public void dlCallback(String percent, boolean succeeded, boolean isFinished) {
                        boolean isDownloaded = isFinished;
                        boolean isSucceeded = succeeded;
                        if (isDownloaded) {
                            if (isSucceeded) {
                                faqSharedPref.setVersion(version);
                                faqSharedPref.setLocation(faqFileName.replace(".zip", ""));
                            }
                        }
                    }
                });

                // A stored version of 0.0 means none has been saved yet, so the version bundled in
                // the assets becomes the baseline before the comparison.
                if (faqSharedPref.getVersion() == 0.0f) {
                    //未設定の場合はアセットのバージョンを設定
                    faqSharedPref.setVersion(faqManager.getVersionFromAssets());
                }

                // local versionよりFAQファイルのversionが新しい場合はダウンロードを実行する
                if (faqSharedPref.getVersion() < version) {
                    // An equal or older server version skips the download.
                    faqManager.execute(fileURL, faqFileName);
                }
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
                String ymdhs = sdf1.format(new Date());
                ymdhs = ymdhs.replace("/", "");
                // The current day becomes an eight-digit yyyyMMdd integer by formatting it with
                // slashes and then removing them. It is saved whether or not a download was
                // started.
                int date = Integer.parseInt(ymdhs);
                faqSharedPref.setDate(date);
            } catch (Exception e) {
                // A missing JSON key or a version string that is not a number ends up here, and
                // every later step, including saving the date, is skipped.
                Log.e(TAG, "faqRequestOnResponse", e);
            }
        }

        // FAQ情報取得リクエストの結果（エラーが返ってくる場合）
        private void faqRequestOnResponseError(VolleyError error) {
            try {
                // Concatenating with an empty string keeps the call working when the error has no
                // message, in which case the text null is logged.
                Log.e(TAG, "" + error.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Exception", e);
            }
        }
    }

}
