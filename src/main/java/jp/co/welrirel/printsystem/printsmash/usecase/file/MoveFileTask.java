/*
 * Runs as an AsyncTask that turns the unzipped scan folder into files in the scan folder.
 * doInBackground gets the scan file name from shared preferences and lists the matching folder in
 * the app files directory, then copies each regular file to a free name. onProgressUpdate and
 * onPostExecute run on the UI thread and forward to the callback. setCallback must be called
 * before execute, because both forward without a null check.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.file;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.printsmash.repository.ScanSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.scan.ScanDataManager;

/**
 * Copies the files unzipped into the folder named after the scan file into the scan folder,
 * deleting the source files once every copy has succeeded. Progress is reported once per file.
 */
public class MoveFileTask extends AsyncTask<String, String, MoveFileTask.State> {

    public enum State {
        MOVING,
        FAIL,
        SUCCESS
    }

    public interface MoveFileTaskCallback {
        void callback(State state, long current, long total);
    }

    private MoveFileTaskCallback callback;
    private Context context;

    private static final String TAG = "MoveFileTask";

    public MoveFileTask(Context context) {
        this.context = context;
    }

    @Override
    protected State doInBackground(String... params) {
        Log.d(TAG, "doInBackground");
        File fileFolder  = ScanDataManager.getScanFolder();
        // The scan folder is never created here; a missing folder fails at once.
        if(!fileFolder.exists() ) {
            return State.FAIL;
        }

        String fileName = new ScanSharedPref(context.getApplicationContext()).getScanDataFileName();
        if(fileName == null) {
            return State.FAIL;
        }

        String dirName;
        // For "scan.zip" the folder is "scan"; for "a.b.zip" it is "a.b". A name with no dot gives
        // -1, substring throws, and the task returns FAIL.
        int point = fileName.lastIndexOf('.');
        try {
            dirName = fileName.substring(0, point); // "."より前の文字列
        } catch (IndexOutOfBoundsException e) {
            return State.FAIL;
        }

        File dir = new File(context.getFilesDir().getPath(), dirName);
        // null when the folder is missing or is not a directory.
        File[] files = dir.listFiles();
        if (files == null) {
            return State.FAIL;
        }
        CommonFunc func = new CommonFunc(context);
        // Index-aligned with files; slots for skipped subdirectories stay null.
        File[] movedFiles = new File[files.length];

        for(int i = 0; i < files.length; i++) {
            // Sent before each file, so three files report 0/3, 1/3 and 2/3, and onPostExecute
            // then reports 1/1.
            publishProgress(Long.toString(i), Long.toString(files.length));
            File file = files[i];
            // Subdirectories are neither copied nor descended into.
            if (!file.isFile()) continue;

            File destination = getScanFile(file.getName());
            // The destination path was free before this copy, so it belongs to this task.
            movedFiles[i] = destination;
            try {
                func.copyFile(file, destination, false);
            } catch (Exception e) {
                Log.e(TAG, "copyFile", e);
                // Rolls back only the copies this task wrote; the source files are kept.
                deleteMovedFiles(movedFiles, fileFolder.getPath());
                return State.FAIL;
            }
        }
        // The source files are deleted only after every copy has worked.
        for (File file : files) {
            // Results of delete are ignored, so a source that cannot be deleted does not change
            // SUCCESS.
            if (file.isFile()) file.delete();
        }
        return State.SUCCESS;
    }

    /**
     * 対象ファイルの移動に失敗した時に失敗するまでに移動されたファイルを消去します。<br>
     *
     * @param fileArray 移動対象ファイルの配列
     * @param path 移動された場所のパス
     */
    private void deleteMovedFiles(File[] fileArray, String path) {
        for (File f : fileArray) {
            // The rebuilt path matches the copy destination, since both come from the scan folder.
            if (f == null || !f.isFile()) continue;
            File movedFile = new File(path, f.getName());
            movedFile.delete();
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        Log.d(TAG, "onProgressUpdate");
        // Values cross publishProgress as strings and are parsed back here.
        callback.callback(State.MOVING, Long.parseLong(values[0]), Long.parseLong(values[1]));
    }

    @Override
    protected void onPostExecute(State state) {
        Log.d(TAG, "onPostExecute");
        // Reports 1/1 for both SUCCESS and FAIL, so the state alone tells the outcome.
        callback.callback(state, 1, 1);
    }

    /**
     * !!note コールバックの設定します。
     */
    public void setCallback(MoveFileTaskCallback callback) {
        this.callback = callback;
    }

    /**
     * ファイルパスを生成
     *
     * @param fileName String
     * @return File
     */
    private File getScanFile(String fileName) {
        Log.i(TAG, "getScanFile start, fileName=" + fileName);
        File folder = ScanDataManager.getScanFolder();
        File filePath = null;
        try {
            filePath = new File(folder, fileName);
            Log.i(TAG, "getScanFile end, filePath=" +
                    filePath.toString());
        } catch (Exception e) {
            Log.e(TAG,"getScanFile EXCEPTION", e);
        }

        // filePath is null only when the File constructor threw above.
        if (filePath == null) {
            Log.i(TAG, "getScanFile end, filePath can't be null");
            return filePath;
        }

        // Each new path is checked again, so the loop ends on the first name not in use.
        if (filePath.exists()) {
            CommonFunc comFunc = new CommonFunc(context);
            do {
                filePath = comFunc.getNewPath(filePath);
            } while (filePath.exists());
        }
        return filePath;
    }
}
