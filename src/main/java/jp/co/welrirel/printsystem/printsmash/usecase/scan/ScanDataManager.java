/*
 * Static helper over two storage places. The first is the app-specific external "Scan" folder,
 * where it counts files and deletes single ones. The second is the internal files directory, where
 * it deletes the scan data file named in ScanSharedPref and a sibling folder with the same base
 * name. setNewInstance must run before anything reaches getScanFolder, because that method reads
 * the static context.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.scan;

import android.content.Context;

import java.io.File;

import jp.co.welrirel.printsystem.printsmash.repository.ScanSharedPref;

/**
 * スキャンのデータ保存管理
 */
public class ScanDataManager {
    public static final String SCAN_FOLDER_PATH = "Scan";

    /**
     * Set by setNewInstance and null until then; only the external-folder methods read it.
     */
    private static Context context;

    /**
     * Throws so that no instance can ever be made; every member is static.
     */
    private ScanDataManager(){
        throw new IllegalStateException();
    }

    public static void setNewInstance(Context context){
        ScanDataManager.context = context;
    }

    public static boolean isScanDataEmpty(){
        return getScanDataNum() == 0;
    }

    /**
     * Creates the folder on first use, so callers that count or list it normally get an existing
     * directory.
     */
    public static File getScanFolder(){
        File dir = context.getExternalFilesDir(SCAN_FOLDER_PATH);
        if (!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Counts only regular files, so subfolders are not counted, and an unlistable folder counts as
     * 0.
     */
    private static int getScanDataNum(){
        File dir = getScanFolder();
        if (!dir.exists()){
            return 0;
        }
        File[] files = dir.listFiles();
        if (files == null){
          return 0;
        }
        int num = 0;
        for (File file : files){
            if (file.isFile()){
                num++;
            }
        }
        return num;
    }

    /**
     * スキャンデータを指定削除する
     * @param path スキャンデータのパス
     * @return 削除の成否
     */
    public static boolean deleteScanData(String  path){
        // The target is deleted only when its path contains the scan folder path as a substring;
        // any other path returns false without touching the file system.
        if (path.contains(getScanFolder().getPath())){
            File file = new File(path);
            return file.delete();
        }
        return false;
    }

    public static boolean deleteInnerScanData(Context context){
        boolean isDeleteFile = true;
        ScanSharedPref scanSharedPref = new ScanSharedPref(context);
        String scanDataFileName = scanSharedPref.getScanDataFileName();
        if (scanDataFileName == null){
            return false;
        }
        // ファイル削除
        File innerFile = new File(context.getFilesDir(), scanDataFileName);
        if (innerFile.exists()){
            isDeleteFile = innerFile.delete();
        }
        // QRコード画像群削除
        boolean isDeleteFolder;
        String folderName;
        // For "scan_01.pdf", lastIndex is 7 and the folder is "scan_01". A name without a dot
        // gives -1, so substring throws and the method returns false after the file may already be
        // gone but before the preference is cleared.
        int lastIndex = scanDataFileName.lastIndexOf('.');
        try {
            folderName = scanDataFileName.substring(0, lastIndex);
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
        isDeleteFolder = deleteFolder(context, folderName, isDeleteFile);
        // SharedPreferences削除
        scanSharedPref.setScanDataFileName(null);
        return isDeleteFolder;
    }

    // フォルダ削除
    private static boolean deleteFolder(Context context, String targetFolderName, boolean baseDelete){
        // Starts from the file result, so the method returns true only if the file, every child
        // and the folder were all deleted.
        boolean isDelete = baseDelete;
        // 削除対象フォルダを取得
        File innerInnerFile = new File(context.getFilesDir().getPath(), targetFolderName);
        // ファイル削除
        File[] files = innerInnerFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.exists()){
                    boolean deleteFile = file.delete();
                    if (!deleteFile) {
                        isDelete = false;
                    }
                }
            }
        }
        // フォルダ削除
        if(innerInnerFile.delete()){
            return isDelete;
        }
        return false;
    }
}
