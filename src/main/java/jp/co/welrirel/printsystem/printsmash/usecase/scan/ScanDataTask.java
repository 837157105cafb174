/*
 * Background task that lists the regular files in ScanDataManager's scan folder and wraps each one
 * as a PhotoClass or PDFClass, all unchecked. The list goes to the callback on the main thread in
 * onPostExecute. setCallback must be called before execute, because onPostExecute calls it without
 * a null check. ScanDataManager.setNewInstance must also have run, since getScanFolder reads that
 * static context. The string parameters are ignored.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.scan;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.FileInfoIF;
import jp.co.welrirel.printsystem.printsmash.entity.PDFClass;
import jp.co.welrirel.printsystem.printsmash.entity.PhotoClass;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.utils.FileInfoFormatter;

/**
 * スキャンデータたちの情報を取得するTask
 */
public class ScanDataTask extends AsyncTask<String, String, List<PrintSmashFileClass>> {
    private static String tag = "ScanDataTask";

    //コールバック
    private ScanDataTaskCallback callback;

    //file関係
    private CommonFunc cmnFnc;
    private FilePickerSharedPref filePickerSharedPref;

    public ScanDataTask(Context context){
        cmnFnc = new CommonFunc(context);
        filePickerSharedPref = new FilePickerSharedPref(context);
    }

    /**
     * Returns an empty list when the folder is missing or cannot be listed; entries keep listFiles
     * order, which File does not guarantee.
     */
    @Override
    protected List<PrintSmashFileClass> doInBackground(String... strings) {
        List<PrintSmashFileClass> result = new ArrayList<PrintSmashFileClass>();
        //ScanFolderを参照
        File dir = ScanDataManager.getScanFolder();
        //ScanFolderが存在しないなら戻る
        if (!dir.exists()){
            return result;
        }
        //ScanFolder内のファイル一覧が取得できなければ戻る
        File[] files = dir.listFiles();
        if (files == null){
            return result;
        }
        // フォルダ内ファイ群でループ
        for (File file:files){
            if (file.isDirectory()){
                //ディレクトリは例外なので処理を飛ばす
                continue;
            }
            //ファイルの種類によって作るクラスを変える
            String name = file.getName().toLowerCase(Locale.getDefault());
            PrintSmashFileClass printSmashFileClass;
            if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")){
                printSmashFileClass = fileToPhotoClass(file);
            }else{
                printSmashFileClass = fileToPDFClass(file);
            }
            // Every entry starts unchecked, regardless of any earlier selection.
            printSmashFileClass.setChecked(false);
            result.add(printSmashFileClass);
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<PrintSmashFileClass> printSmashFileClassList) {
        Log.d(tag, "onPostExecute");
        callback.callback(printSmashFileClassList);
    }

    public void setCallback(ScanDataTaskCallback callback) {
        this.callback = callback;
    }

    public interface ScanDataTaskCallback{
        void callback(List<PrintSmashFileClass> printSmashFileClassList);
    }

    private PhotoClass fileToPhotoClass(File file){
        FileInfoIF fileInfoIF = cmnFnc.getFileInfo(file, "10", true);
        // Stores the default locale used for the date string built just below, once per file.
        filePickerSharedPref.setLastLocale(Locale.getDefault());
        String fileSizeStr = FileInfoFormatter.getFileSizeStr(fileInfoIF.getSize());
        String dateStr = getDateString(fileInfoIF);
        // The long size is cast to int, so files over 2,147,483,647 bytes wrap; a
        // 3,000,000,000-byte file becomes negative.
        return new PhotoClass(fileInfoIF.getFullName(), dateStr, (int) fileInfoIF.getSize(),
                fileSizeStr, fileInfoIF.getfLocalPath(), true);
    }

    private PDFClass fileToPDFClass(File file){
        // CommonFuncよりファイル情報を取得
        FileInfoIF fileInfo = cmnFnc.getFileInfo(file, "20", true);
        filePickerSharedPref.setLastLocale(Locale.getDefault());
        String fileSizeStr = FileInfoFormatter.getFileSizeStr(fileInfo.getSize());
        String dateStr = getDateString(fileInfo);
        return new PDFClass(fileInfo.getFullName() , dateStr, fileSizeStr,
                fileInfo.getfLocalPath(), 0,0, true);
    }

    /**
     * Joins the locale's medium date from getDayString with a 24-hour time, so a file changed at
     * 2:03:09 pm ends in "14:03:09".
     */
    private String getDateString(FileInfoIF fileInfo){
        StringBuilder sb = new StringBuilder();
        String day = getDayString(fileInfo.getLastModified());
        sb.append(day);
        sb.append(" ");
        //時間
        SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        sb.append(formatTime.format(new Date(fileInfo.getLastModified())));
        return sb.toString();
    }

    /**
     * The MEDIUM style makes the day and month order and the month naming depend on the default
     * locale.
     */
    private String getDayString(long lastModified){
        StringBuilder sb = new StringBuilder();
        //月日
        DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        sb.append(dateFormat.format(new Date(lastModified)));
        return sb.toString();
    }
}
