/*
 * Static helpers for screens: holders for a shared Resources and Context, a thread pool created on
 * first use, and bitmap loading that shrinks images toward a target size and turns them upright by
 * their EXIF orientation. Images are read in two passes, first for bounds only, then decoded with
 * an inSampleSize computed from the target size. getRotatedBitmap builds on getImage and redraws
 * the result onto a rotated canvas, and bitmap2byte turns a bitmap back into JPEG bytes.
 */
package jp.co.welrirel.printsystem;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 *モバイルプリントの Activity、Fragmentで使用する外部リソースを取得する.
 */
public class MyUtilities {
    /**
     * These static fields hold process-wide values; the getters return null until the matching
     * setter has been called.
     */
    private static Resources resources;
    private static AssetManager assetManager;
    private static Context context;

    private static int isDebugMode;
    private static String TAG = "MyUtilities";
    private static String IOEXCEPTION = "IOEXception";


    public static Resources getResources() {
        return resources;
    }

    public static void setResources(Resources resources) {
        MyUtilities.resources = resources;
    }

    /**
     * 画面で扱う画像を取得.  画面で表示するようサムネイルより優先度の低い画像を取得する.
     * path 取得する画像の絶対パスを指定する.
     *
     * @param path 取得するサムネイル・オリジナル画像などの絶対パスを指定する.
     * @param destWidth 取り込む端末幅（画像読み取りによるインサンプルで利用）
     * @param destHeight 取り込む端末高さ（画像読み取りによるインサンプルで利用）
     * @return Bitmap Imageファイル
     */
    public static Bitmap getImage(String path, int destWidth, int destHeight) {

        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // A zero in either dimension falls back to 320 by 480.
        if(destWidth == 0 || destHeight ==0) {
            destWidth = 320;
            destHeight = 480;
        }

        // The +1 keeps the factor at least 1 and also steps past exact fits. A 4000x3000 image for
        // 1080x1920 gives 3+1=4 and 1+1=2, so the scale is 4. A 1080-wide image for 1080 gives 2.
        // The decoder rounds factors that are not powers of two down to one.
        int scaleWidth = (int) (options.outWidth / (double) destWidth) + 1;
        int scaleHeight = (int) (options.outHeight / (double) destHeight) + 1;
        int scale = Math.max(scaleWidth, scaleHeight);
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);

    }

    /**
     * メモリ上の画像データから画面で扱う画像を取得する (getImage(String, int, int) と同じ縮小率).
     *
     * @param data 画像データ
     * @param destWidth 表示幅
     * @param destHeight 表示高さ
     * @param options 読み込みオプション (null なら新規)
     * @return Bitmap 画像 (読めなければ null)
     */
    public static Bitmap getImage(byte[] data, int destWidth, int destHeight, BitmapFactory.Options options) {
        // A caller-supplied options object is changed in place, including its inSampleSize and
        // bounds flag.
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        if(destWidth == 0 || destHeight ==0) {
            destWidth = 320;
            destHeight = 480;
        }

        int scaleWidth = (int) (options.outWidth / (double) destWidth) + 1;
        int scaleHeight = (int) (options.outHeight / (double) destHeight) + 1;
        options.inSampleSize = Math.max(scaleWidth, scaleHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * 画像読み込み用のスレッドプール (プレビューの各ページで共有).
     */
    private static java.util.concurrent.ThreadPoolExecutor executor;

    /**
     * Synchronized so that concurrent first calls create only one pool. The LinkedBlockingQueue
     * has no bound, so tasks queue behind the single core thread and the pool does not grow to its
     * maximum of 2.
     */
    public static synchronized java.util.concurrent.ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            executor = new java.util.concurrent.ThreadPoolExecutor(1, 2, 30L, java.util.concurrent.TimeUnit.SECONDS,
                    new java.util.concurrent.LinkedBlockingQueue<Runnable>());
        }
        return executor;
    }

    /**
     * サムネイル以外の画像Fileから縦横サイズ情報をExifの向き情報も見て表示すべき値に変換した画像データを返す.
     * path 取得する画像の絶対パスを指定する.
     * destWidth 取り込む端末幅（画像読み取りによるインサンプルで利用）
     * destHeight 取り込む端末高さ（画像読み取りによるインサンプルで利用）
     *
     * @param path がぞうファイルの絶対パスを指定する.
     * @param destWidth 取り込む端末幅（画像読み取りによるインサンプルで利用）
     * @param destHeight 取り込む端末高さ（画像読み取りによるインサンプルで利用）
     * @return Bitmap 回転したImageファイル
     */
    public static Bitmap getRotatedBitmap(String path, int destWidth, int destHeight) {
        // 画像表示方向取得
        int orientation = -1;

        // If reading EXIF fails, orientation stays -1. That matches none of the cases below, so
        // the image comes back unrotated.
        try {
            ExifInterface ei = new ExifInterface(path);
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            DebugLog.d(TAG, "orientation=" + orientation);

            // EXIF codes are mapped to degrees; flipped and undefined codes count as 0.
            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;

                default:
                    orientation = 0;
                    break;
            }


        } catch (IOException e) {
            Log.e(TAG,IOEXCEPTION, e);
        } catch (StackOverflowError e) {
            Log.e(TAG, "Failed to perform EXIF analysis on image", e);
        }

        DebugLog.d(TAG, "degree=" + orientation);

        // 縦位置の場合は縦横をいれかえる
        Bitmap src;

        // Both target sides are set to the longer device side, so the scale is the same whether
        // the image ends up portrait or landscape; 1080x1920 becomes 1920x1920.
        if(destWidth < destHeight){
            src = getImage(path, destHeight, destHeight);
        } else {
            src = getImage(path, destWidth, destWidth);
        }

        // A decode failure returns null.
        if (src == null) {
            return src;
        }

        int height = src.getHeight();
        int width = src.getWidth();

        if (orientation == 0) {
            return src;
        }

        Bitmap rotatedImg = null;
        try {
            switch (orientation) {
                case 90:
                case 270:
                    // For 90 and 270 degrees the target swaps width and height.
                    rotatedImg = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
                    break;
                case 180:
                    rotatedImg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    break;
                default:
                    return src;
            }

        } catch(Exception e) {
            Log.e(TAG, "Exception", e);
        }

        Canvas canvas = new Canvas(rotatedImg);

        // Each case rotates the canvas about its origin and offsets the draw so the image lands
        // inside the target. At 90 degrees, a source point (x, y) drawn at (x, y - height) ends up
        // at (height - y, x), which fits the height-by-width target.
        switch (orientation) {
            case 90:
                // 90度回転させる
                canvas.rotate(90, 0, 0);

                canvas.drawBitmap(src, 0, -height, null);

                break;
            case 180:
                canvas.rotate(180, 0, 0);
                canvas.drawBitmap(src, -width, -height, null);

                break;
            case 270:
                canvas.rotate(270, 0, 0);
                canvas.drawBitmap(src, -width, 0, null);
                break;
        }

        return rotatedImg;
    }

    /**
     * Bitmap Byte変換関数. Bitmapデータをバイトデータに変換する
     * b b データ元のBitmapデータ
     *
     * @param b Bitmapデータ元
     * @return Byte
     */
    public static byte[] bitmap2byte(Bitmap b) {

        // A null bitmap gives null.
        if ( b == null ) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is encoded as JPEG at quality 100; JPEG keeps no alpha channel.
        b.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // If compress produced no bytes, null is returned instead of an empty array.
        if ( baos.size() == 0 ) {
            return null;
        }

        return baos.toByteArray();
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        MyUtilities.context = context;
    }


}
