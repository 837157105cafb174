/*
 * Extracts a password-protected zip from the app files directory into a sibling folder named after
 * the zip, and always deletes the zip afterwards. unzipStart calls unzip and then removes the
 * archive. Any failure during extraction turns into a false result.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.file;

import android.content.Context;
import android.util.Log;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class DecompressZipFile {

    private DecompressZipFileCallback callback;

    private static final String TAG = "DecompressZipFile";

    private static final String PASSWORD = "ZIP_PASSWORD_PLACEHOLDER";
    private Context context;
    private static final String PATH_DELIMITER = "/";

    /**
     * !!note コンストラクタ
     */
    public DecompressZipFile(Context context, DecompressZipFileCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * !!note Zip解凍を開始します。<br>
     * !!note 解凍結果に関わらず、Zipファイルを削除します。
     * @return 解凍結果
     */
    public boolean unzipStart(String zipFileName) {
        boolean result = unzip(zipFileName);

        // The same path that unzip builds, so the archive is removed on both the success and the
        // failure path.
        File zipFile = new File(context.getFilesDir() + PATH_DELIMITER + zipFileName);
        if(zipFile.exists()) {
            zipFile.delete();
        }

        return result;
    }

    /**
     * !!note Zip解凍処理
     * @return 解凍結果
     */
    private boolean unzip(String zipFileName) {
        try {
            //解凍先のディレクトリを作成
            String filePath = context.getFilesDir() + PATH_DELIMITER + zipFileName;
            // Replaces every ".zip" in the path, for example ".../scan.zip" becomes ".../scan".
            String outPath = filePath.replace(".zip", "");
            File outDir = new File(outPath);
            // mkdir returns false for an existing folder, and extraction proceeds into it anyway.
            if(!outDir.mkdir()) {
                Log.d(TAG, "ZipFile folder already existed.");
            }

            //ZipファイルのIO処理系を作成
            ZipFile zipFile = new ZipFile(filePath, PASSWORD.toCharArray());

            //暗号化されていない場合
            if(!zipFile.isEncrypted()) {
                // Only logged; an archive that is not encrypted is still extracted.
                Log.e(TAG, "ZipFile is no-encrypted.");
            }

            //すべてのファイルを解凍
            zipFile.extractAll(outPath);
        } catch (ZipException zipException) {
            Log.e(TAG, "ZipException", zipException);
            return false;
        } catch (Exception exc) {
            Log.e(TAG, "Exception", exc);
            return false;
        }

        return true;
    }

    public interface DecompressZipFileCallback {
        void callback(long current, long total);
    }
}
