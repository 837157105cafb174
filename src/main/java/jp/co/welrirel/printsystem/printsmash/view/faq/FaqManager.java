/*
 * Downloads a zipped FAQ bundle and unpacks it into the app files directory as an AsyncTask that
 * reports to a DownloadFileCallback. execute takes the download URL and the local file name.
 * doInBackground downloads with up to three attempts and unzips only after a successful download.
 * Progress from both phases reaches onProgressUpdate through publishProgress, and onPostExecute
 * reports the final status and unzip result. setCallback must be called before execute, since both
 * UI-thread methods call the callback without a check. The class also decides when a server check
 * is due, maps error codes to FAQ content, reads the bundled FAQ version and deletes the locale
 * folder.
 */
package jp.co.welrirel.printsystem.printsmash.view.faq;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import jp.co.welrirel.printsystem.printsmash.repository.FaqSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.utils.FaqServerRequest;

/**
 * This class is used to download and unzip file.
 */
public class FaqManager extends AsyncTask<String, String, Void> {

    private static final String TAG = "FaqManager";
    private static final String EXCEPTION = "Exception";
    /**
     * Built once by createMap and wrapped as unmodifiable, so lookups through searchMap cannot
     * change it.
     */
    private static final Map<String, String> faqErrorMap = createMap();
    /**
     * Reported to the callback when the task finishes. It stays "Done" unless a download attempt
     * or the unzip throws, in which case it holds the last exception message, which may be null.
     */
    private String status = "Done";
    /**
     * Used as both the connect and the read timeout, in milliseconds, for each download attempt.
     */
    private int retryVal;
    /**
     * Written on the background thread and read by both callback methods, so it is still false
     * during the download phase.
     */
    private boolean isUnzipSuccess = false;

    public interface DownloadFileCallback {
        /**
         * output is a percentage such as "40%" while pExec is false, and the final status once
         * pExec is true.
         */
        void dlCallback(String output, boolean isUnzipped, boolean pExec);
    }

    private Context context;
    private DownloadFileCallback callback;
    private FaqSharedPref faqSharedPref;

    /**
     * FaqSharedPref supplies the stored date checked by sendServerRequest and the locale folder
     * removed by deleteFAQFolder.
     */
    public FaqManager(Context context, int iRetryVal) {
        this.context = context;
        this.retryVal = iRetryVal;
        faqSharedPref = new FaqSharedPref(context);
    }

    private static Map<String, String> createMap() {
        Map<String, String> myMap = new HashMap<>();
        myMap.put("ME0002", "faq=transmission-error"); // Status - Network Error
        myMap.put("ME0006", "faq=transmission-error"); // Status - Network Error
        myMap.put("ME0007", "faq=transmission-error"); // Status - Network Error
        myMap.put("ME0014", "faq=transmission-error"); // Status - Network Error
        myMap.put("ME0015", "faq=transmission-error"); // Status - Network Error
        myMap.put("ConnectionFail", "faq=connection-error"); // Status - Connection Error
        return Collections.unmodifiableMap(myMap);
    }

    /**
     * Returns null for any code not in the map; the five ME codes all share the transmission-error
     * content.
     */
    public static String searchMap(String pErrorCode) {
        return faqErrorMap.get(pErrorCode);
    }

    /**
     * This function sends request to server
     */
    public void sendServerRequest() {
        // Formatting as yyyy/MM/dd and dropping the slashes yields an eight-digit yyyyMMdd number
        // whose numeric order matches calendar order. The request is therefore sent only when
        // today is later than the stored date. Parse or request failures are logged and swallowed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String currentDateTime = sdf.format(new Date()).replace("/", "");
        try {
            int currentDate = Integer.parseInt(currentDateTime);
            if (currentDate > faqSharedPref.getDate()) {
                new FaqServerRequest(context, this).sendServerRequest();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() + "", e);
        }
    }

    @Override protected Void doInBackground(String... params) {
        // params[0] is the URL and params[1] the file name in the files directory. A failed
        // download skips unzipping and leaves isUnzipSuccess false.
        if (downloadStart(params[0], params[1])) {
            isUnzipSuccess = unzipStart(params[1]);
        }
        return null;
    }

    @Override protected void onProgressUpdate(String... progress) {
        Log.d(TAG, "Update");
        // Download Percentage Update
        callback.dlCallback(progress[0] + "%", isUnzipSuccess, false);
    }

    @Override protected void onPostExecute(Void unused) {
        Log.d(TAG, "Done");
        callback.dlCallback(status, isUnzipSuccess, true);
    }

    /**
     * This function is used to download a file.
     *
     * @param downloadURL downloadURL
     * @param downloadFileName downloadFileName
     * @return true if success. false otherwise.
     */
    private boolean downloadStart(String downloadURL, String downloadFileName) {
        boolean downloadStatus = false;
        // Makes up to three attempts and stops at the first success. An attempt that returns false
        // without throwing is retried as well. After three failures false is returned, with status
        // holding the last exception message if any attempt threw.
        for (int count = 0; count < 3; count++) {
            try {
                downloadStatus = downloadEx(downloadURL, downloadFileName);
                if (downloadStatus) {
                    break;
                }
            } catch (Exception e) {
                Log.e("DownloadFileFromURL", EXCEPTION, e);
                status = e.getMessage();
            }
        }
        return downloadStatus;
    }

    /**
     * This function is used to download a file.
     *
     * @param downloadURL downloadURL
     * @param downloadFileName downloadFileName
     * @return true if success. false otherwise.
     */
    private boolean downloadEx(String downloadURL, String downloadFileName)
            throws IOException {
        boolean downloadStatus = false;

        URL url = new URL(downloadURL);

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(retryVal);
        connection.setReadTimeout(retryVal);

        try (InputStream input = connection.getInputStream()) {
            connection.connect();
            if (connection.getErrorStream() == null) {
                // The body is written to a private file named downloadFileName in the app files
                // directory, replacing any earlier file of that name; unzipStart later looks for
                // the zip in that location.
                int fileLength = connection.getContentLength();
                // download the file
                try (InputStream inputStream = new BufferedInputStream(input, 4096);
                        OutputStream output =
                            context.openFileOutput(downloadFileName, Context.MODE_PRIVATE)) {
                    byte[] data = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = inputStream.read(data)) != -1) {
                        total += count;
                        // getContentLength is -1 when the length is unknown, and then no progress
                        // is published. total is a long, so total * 100 cannot overflow: 512 of
                        // 2048 bytes gives 25.
                        if (fileLength > 0) {
                            publishProgress("" + (int) ((total * 100) / fileLength));
                        }
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                }
                downloadStatus = true;

            } else {
                // A non-null error stream is treated as failure: it is logged, no file is written
                // and false is returned.
                Log.e(TAG, connection.getErrorStream().toString());
            }
        }
        return downloadStatus;
    }

    /**
     * This function is used to unzip a file.
     *
     * @param sourceFile sourceFile
     * @return true if success. false otherwise.
     */
    private boolean unzipStart(String sourceFile) {
        boolean unzipStatus = false;
        try {
            unzipStatus = unzipEx(sourceFile);
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }
        // The downloaded zip is deleted whether unzipping succeeded or not; this path is where
        // openFileOutput wrote it in downloadEx.
        File file = new File(context.getFilesDir() + File.separator + sourceFile);
        if (file.exists()) {
            file.delete();
        }
        return unzipStatus;
    }

    /**
     * This function is used to unzip a file.
     *
     * @param sourceFile sourceFile
     * @return true if success. false otherwise.
     */
    private boolean unzipEx(String sourceFile) throws IOException {
        boolean unzipStatus = false;
        ZipFile zipFile = null;
        try {
            String filePathInZip = context.getFilesDir().getCanonicalPath() + File.separator + sourceFile;
            // Entries go into a folder named after the zip without ".zip", so "en.zip" unpacks
            // into <filesDir>/en. The canonical files path is used so the traversal check below
            // compares canonical paths on both sides.
            String zipFilePath = filePathInZip.replace(".zip", "");
            // ZipFile is opened only to count entries for the progress percentage, then closed
            // before streaming.
            zipFile = new ZipFile(filePathInZip);
            byte[] buffer = new byte[1024];
            int size;
            int zipFileSize = zipFile.size();
            int entryCount = 0;
            zipFile.close();

            try (InputStream fis = new FileInputStream(filePathInZip)) {
                try (ZipInputStream zis =
                        new ZipInputStream(new BufferedInputStream(fis))) {

                    ZipEntry ze;
                    // The stored locale's FAQ folder is removed before extraction starts, so a
                    // failure on a later entry leaves the old content already gone.
                    deleteFAQFolder();
                    new File(zipFilePath).mkdir();

                    while ((ze = zis.getNextEntry()) != null) {
                        String fileName = ze.getName();
                        entryCount++;
                        File newFile = new File(zipFilePath, fileName);

                        String canonicalPath = newFile.getCanonicalPath();

                        // entries must stay inside the target folder itself, not a sibling sharing its prefix
                        if (!canonicalPath.equals(zipFilePath)
                                && !canonicalPath.startsWith(zipFilePath + File.separator)) {
                            // ZipException is an IOException, so the IOException handler below
                            // catches it. status gets the message, false is returned, and entries
                            // extracted so far stay on disk.
                            throw new ZipException("Zip path traversal error");
                        } else {
                            // Directory entries only create folders. File entries need their
                            // parent folder to exist already, for example from an earlier
                            // directory entry.
                            if (ze.isDirectory()) {
                                newFile.mkdirs();
                            } else {
                                try (FileOutputStream fos = new FileOutputStream(
                                        zipFilePath + File.separator + fileName)) {
                                    while ((size = zis.read(buffer)) != -1) {
                                        // Progress counts entries, not bytes: while reading the
                                        // 3rd of 12 entries, every buffer publishes 25.
                                        publishProgress("" + entryCount * 100 / zipFileSize);
                                        fos.write(buffer, 0, size);
                                    }
                                }
                                zis.closeEntry();
                            }
                        }
                    }
                }
            }
            unzipStatus = true;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException", e);
            status = e.getMessage();
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            status = e.getMessage();
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
            status = e.getMessage();
        } finally {
            if (zipFile != null) {
                zipFile.close();
            }
        }
        return unzipStatus;
    }

    public void setCallback(DownloadFileCallback callback) {
        this.callback = callback;
    }

    /**
     * Reads PrintSmashFaqs/index-ja.html for a Japan locale, and index-en.html otherwise, from the
     * bundled assets, then parses the text of the element with id "version". A missing element
     * yields an empty string that parseFloat rejects. That failure and any other is logged, and 0
     * is returned.
     */
    public Float getVersionFromAssets() {
        Float versionFloat = 0f;
        SettingsSharedPref settingsSharedPref = new SettingsSharedPref(context);
        String indexFileName = "index-en.html";

        if (settingsSharedPref.isJapanLocale()) {
            indexFileName = "index-ja.html";
        }
        HtmlParser htmlParser;
        try {
            InputStream inputStream =
                    context.getResources().getAssets().open("PrintSmashFaqs" + File.separator
                            + indexFileName);
            htmlParser = new HtmlParser(inputStream);
            versionFloat = Float.parseFloat(htmlParser.getElemementByID("version"));
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }
        return versionFloat;
    }

    /**
     * Removes <filesDir>/<stored location> recursively and is called by unzipEx before extraction.
     * Errors are logged, not thrown.
     */
    public void deleteFAQFolder() {
        try {
            String folderPath = context.getFilesDir() + File.separator + faqSharedPref.getLocation();
            File folder = new File(folderPath);
            deleteFolder(folder);
        } catch (Exception e) {
            Log.e(TAG, EXCEPTION, e);
        }
    }

    /**
     * This function is used to delete folder.
     *
     * @param folder file or folder to delete
     */
    private void deleteFolder(File folder) {
        // Works depth-first, deleting children before their directory because File.delete does not
        // remove a non-empty directory. A path that does not exist matches neither branch and is
        // left alone.
        if (folder.isFile()) {
            folder.delete();
        } else if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFolder(files[i]);
            }
            folder.delete();
        }
    }
}
