/*
 * Static helpers that turn an image file into a JPEG data file plus an info file, both written
 * through CommonFunc. Each public method decodes the source into an ARGB_8888 Bitmap, re-encodes
 * it as JPEG and saves it. convertPngToJpeg uses quality 100; recodeJpeg uses quality 95 and then
 * copies selected EXIF tags from the source onto the written file. Errors, including
 * OutOfMemoryError, are logged rather than thrown, and the Bitmap is recycled in finally whatever
 * the outcome.
 */
package jp.co.welrirel.printsystem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class PhotoConverter {

    private static final String TAG = "PhotoConverter";
    /**
     * Used only by createJPEG; 100 is the top of the 0 to 100 quality scale of Bitmap.compress.
     */
    private static final int JPEG_COMPRESS_RATE = 100;
    // jpegをビットマップ形式でデコード・エンコードする際の圧縮率
    private static final int JPEG_RESAVE_COMPRESS_RATE = 95;

    private PhotoConverter() {
        // Throwing here also blocks instantiation through reflection; the class offers only static
        // methods.
        throw new IllegalStateException("Utility class");
    }

    /**
     * PNGファイルをJPEGに変換する。
     *
     * @param srcFile 変換元ファイル
     * @param destFile 変換先ファイル
     * @param context コンテキスト
     */
    public static void convertPngToJpeg(File srcFile,
                                        File destFile,
                                        Context context) {
        Log.i(TAG, " convertPngToJpeg ");

        // JPEGバイナリ取得
        Bitmap bmp = null;
        CommonFunc cFunc = new CommonFunc(context);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes to 8 bits per channel with alpha, so PNG transparency survives decoding even
            // though JPEG encoding cannot keep it.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // decodeFile returns null instead of throwing when the file is missing or cannot be
            // decoded, and the next check handles that case.
            bmp = BitmapFactory.decodeFile(srcFile.getPath(), options);
            if (bmp != null) {
                createJPEG(srcFile, destFile, bmp, cFunc);
            } else {
                Log.d(TAG, "[convertPngToJpeg]" + "Failed to read file");
            }
        } catch (OutOfMemoryError oom) {
            Log.e(TAG, "OutOfMemoryError", oom);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        } finally {
            if (bmp != null) {
                // Frees the pixel memory at once instead of waiting for garbage collection; the
                // null check covers a failed decode.
                bmp.recycle();
            }
        }
    }

    private static void createJPEG(File srcFile,
                                   File destFile,
                                   Bitmap bmp,
                                   CommonFunc cFunc) throws IOException {
        // Closing a ByteArrayOutputStream has no effect, but try-with-resources is the reason this
        // method declares IOException.
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            bmp.compress(Bitmap.CompressFormat.JPEG, JPEG_COMPRESS_RATE, baos);
            outputFile(srcFile, destFile, cFunc, baos.toByteArray());
        }

    }

    /**
     * The info file is written first; if that fails, only a log line is written and the data file
     * is still saved. An exception from either step is logged, so callers never see it.
     */
    private static void outputFile(File srcFile, File destFile, CommonFunc cFunc, byte[] srvData) {
        //ファイル出力
        try {
            //情報ファイル生成
            if (!cFunc.createInfoFile(srcFile, destFile)) {
                Log.d(TAG, "[convertPngToJpeg]" + "Failed to createInfoFile");
            }
            //データファイル生成
            cFunc.saveDataToStorage(srvData, destFile.getAbsolutePath());
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
    }

    /**
     * JPEGファイルを再保存する。
     *
     * @param srcFile 変換元ファイル
     * @param destFile 変換先ファイル
     * @param context コンテキスト
     */
    public static void recodeJpeg(File srcFile,
                                  File destFile,
                                  Context context) {
        Log.i(TAG, " recodeJpeg ");

        // JPEG変換
        Bitmap bmp = null;
        CommonFunc cFunc = new CommonFunc(context);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bmp = BitmapFactory.decodeFile(srcFile.getPath(), options);
            if (bmp != null) {
                //JPEG変換
                byte[] byteBmp = cFunc.chngBmpToData(bmp, Bitmap.CompressFormat.JPEG, JPEG_RESAVE_COMPRESS_RATE);

                //JPEG変換したBitmapファイルを変換先ファイルとして保存
                copyToSendTray(srcFile, destFile, cFunc, byteBmp);

                //元のファイルのEXIFデータをJPEGファイルにコピー
                copyExifData(srcFile, destFile);
            } else {
                Log.d(TAG, "[recodeJpeg]" + " Failed to read file");
            }
        } catch (OutOfMemoryError oom) {
            Log.e(TAG, "[recodeJpeg] OutOfMemoryError Occurred", oom);
        } catch (Exception e) {
            Log.e(TAG, "[recodeJpeg] Exception Occurred", e);
        } finally {
            if (bmp != null) {
                bmp.recycle();
            }
        }
    }

    /**
     * Performs the same two writes as outputFile, logging failures at error level; it must finish
     * before copyExifData, which opens the saved destination file.
     */
    private static void copyToSendTray(File srcFile, File destFile, CommonFunc cFunc, byte[] byteBmp) {
        try {
            //情報ファイル生成
            if (!cFunc.createInfoFile(srcFile, destFile)) {
                Log.e(TAG, "[recodeJpeg] Failed to create InfoFile");
            }
            //データファイル生成
            cFunc.saveDataToStorage(byteBmp, destFile.getAbsolutePath());
        } catch (Exception e) {
            Log.e(TAG, "[recodeJpeg] Failed to Save JPEG to storage", e);
        }
    }

    /**
     * Wraps the String overload so that an EXIF failure is logged and the JPEG already written
     * stays in place.
     */
    private static void copyExifData(File srcFile, File destFile) {
        try {
            //EXIFデータをJPEGファイルにコピー
            copyExifData(srcFile.getPath(), destFile.getAbsolutePath());
        } catch (IOException e) {
            Log.e(TAG, "[recodeJpeg] Failed to copy Exif Data", e);
        }
    }

    /**
     * 第１引数からEXIFを読みだし、第２引数のファイルに保管する
     *
     * @param strSrcFileName  原本(読み取り元)のファイル名
     * @param strDestFileName 保存先のファイル名
     * @throws IOException EXIFの読み書きに失敗した場合
     */
    private static void copyExifData(String strSrcFileName, String strDestFileName) throws IOException {

        // EXIFパラメータの定義
        String[] TAGS = new String[]{
                ExifInterface.TAG_APERTURE_VALUE, // F値（絞り値）
                ExifInterface.TAG_DATETIME, // ファイルの変更日時
                ExifInterface.TAG_DATETIME_DIGITIZED, // データのデジタルデータ作成日時
                ExifInterface.TAG_EXPOSURE_TIME, // 露出時間
                ExifInterface.TAG_FLASH, // フラッシュの発光状態
                ExifInterface.TAG_FOCAL_LENGTH, // 焦点距離
                ExifInterface.TAG_GPS_ALTITUDE, // GPSの高度
                ExifInterface.TAG_GPS_ALTITUDE_REF, // GPSの高度の基準
                ExifInterface.TAG_GPS_DATESTAMP, // GPSの時刻の日付
                ExifInterface.TAG_GPS_LATITUDE, // GPSの緯度
                ExifInterface.TAG_GPS_LATITUDE_REF, // GPSの緯度の基準
                ExifInterface.TAG_GPS_LONGITUDE, // GPSの経度
                ExifInterface.TAG_GPS_LONGITUDE_REF, // GPSの経度の基準
                ExifInterface.TAG_GPS_PROCESSING_METHOD, // GPSの測位方式の名称
                ExifInterface.TAG_GPS_TIMESTAMP, // GPSとUTCの時刻
                ExifInterface.TAG_IMAGE_LENGTH, // 画像の高さ(ピクセル数)
                ExifInterface.TAG_IMAGE_WIDTH, // 画像の幅(ピクセル数)
                ExifInterface.TAG_ISO_SPEED_RATINGS, // ISO感度
                ExifInterface.TAG_MAKE, // 撮影に利用した機器のメーカ
                ExifInterface.TAG_MODEL, // 撮影に利用した機器の型番
                ExifInterface.TAG_ORIENTATION, // 画像の縦/横向き
                ExifInterface.TAG_SUBSEC_TIME, // 1秒単位以下の時刻情報（ミリ秒など）
                ExifInterface.TAG_SUBSEC_TIME_DIGITIZED, // 1秒単位以下の時刻情報（ミリ秒など）
                ExifInterface.TAG_SUBSEC_TIME_ORIGINAL, // 1秒単位以下の時刻情報（ミリ秒など）
                ExifInterface.TAG_WHITE_BALANCE, // ホワイトバランスの情報

        };

        // EXIFパラメータの取得＆保存
        ExifInterface orgexifInterface = new ExifInterface(strSrcFileName);
        // Opened only after the JPEG has been saved, so it operates on the freshly written
        // destination file.
        ExifInterface jpgexifInterface = new ExifInterface(strDestFileName);

        //noinspection ForLoopReplaceableByForEach
        for (int cnt = 0; cnt < TAGS.length; cnt++) {
            // Only tags present in the source are copied, and a tag the source lacks is left
            // untouched in the destination; for example, a source with TAG_MAKE but no GPS tags
            // gets TAG_MAKE copied and no GPS tags written.
            String tmp = orgexifInterface.getAttribute(TAGS[cnt]);
            if (null != tmp) {
                jpgexifInterface.setAttribute(TAGS[cnt], tmp);
            }
        }

        // 撮影日時がなければデジタル化日時を撮影日時として保存する
        String strFileDate;
        // TAG_DATETIME_ORIGINAL is not in the list above and is handled here with a fallback: if
        // the source lacks it, the digitized time is written as the original time; if both are
        // missing, the tag is skipped and the copy still completes.
        strFileDate = orgexifInterface.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
        if (strFileDate != null) {
            jpgexifInterface.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, strFileDate);
        } else {
            // 日付が取得できなくても処理を続行する
            strFileDate = orgexifInterface.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED);
            if (strFileDate != null) {
                jpgexifInterface.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, strFileDate);
            }
        }

        // Nothing reaches the destination file until this call; an IOException here propagates to
        // the File overload, which logs it.
        jpgexifInterface.saveAttributes();
    }

}
