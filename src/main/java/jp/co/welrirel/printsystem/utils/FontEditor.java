/*
 * Computes a font scale factor by dividing the current drawable screen width by a reference width.
 * The reference is picked from a table according to screen density and orientation. Each table row
 * pairs a density in dpi with a portrait and a landscape reference width, and a separate row
 * handles 213 dpi.
 */
package jp.co.welrirel.printsystem.utils;

import android.content.Context;

import jp.co.welrirel.printsystem.DebugLog;

/**
 * [説明]<br>
 * フォントサイズ係数を取得するためのクラス.<br>
 * [用途]<br>
 * 編集画面のフォントサイズを係数を使って大きくする為.<br>
 */
public class FontEditor {
    /**
     * 本クラスを識別するためのタグ.<br>.
     */
    static String TAG = "FontEditor";

    /** 解像度の列を識別するための定数 */
    static final int DPI = 0;
    /** (タブレット時)縦画面での横サイズの列を識別するための定数 */
    static final int PORTRAIT = 1;
    /** (タブレット時)横画面での横サイズの列を識別するための定数 */
    static final int RAND = 2;

    /**
     * 解像度と、その解像度時のデバイスサイズの組み合わせを対応付けるリスト.<br>
     */
    final static int[][] sizeList
            = { {120, 240, 320},
                {160, 320, 480},
                {240, 480, 800},
                {320, 720, 1280},
                {480, 1080, 1920},
                {640, 1440, 2560},
    };

    /** タブレットの解像度と横サイズの対応 */
    final static int[] sizeTV = {213, 800, 1280};


    /**
     * [説明]<br>
     * フォントサイズを大きくするための係数を返すメソッド.<br>
     * @param context コンテキスト
     * @return float フォントサイズ係数、contextがnullの場合は1.0fを返す
     */
    public static float getFontSizeRate(Context context) {
        if (null == context) {
            DebugLog.d(TAG,
                    "Context is null");
            return (float) 1.0;
        }
        //画面の横幅のみ取得.
        int display_width = DisplayInfoManager.getDrawableWidth(context);

        //解像度に対応するbaselineSizeの値を取得.
        int catalogSize = FontEditor.getBaselineSize(context);
        //catalogSizeが指す画面サイズに対して現在の画面が対応とする大きさの倍率.
        float rate = (float) display_width / (float) catalogSize;
        // For example, a 320 dpi portrait screen that is 1080 pixels wide gets the reference width
        // 720 and a rate of 1.5. The divisor is never zero because every table entry is positive.
        return rate;
    }

    /**
     * [説明]<br>
     * FontSizeRateを求めるために現在のDPIに対応するBaselineSizeを取得する<br>
     * @param context コンテキスト
     * @return int BaselineSize
     */
    public static int getBaselineSize(Context context) {

        int returnValue = 0;
        // This column index selects the portrait or the landscape reference width from whichever
        // row matches.
        int row = PORTRAIT;
        if (DisplayInfoManager.isLandscape(context)) {
            row = RAND;
        }

        int sizeType = sizeList.length;
        int dpiValue = DisplayInfoManager.getDpiValue(context);

        if (dpiValue == sizeTV[DPI]) {
            returnValue = sizeTV[row];
        } else {
            int i;
            // The first row whose density is at least the device density wins, so 400 dpi uses the
            // 480 row. The loop stops before the last row.
            for (i = 0; i < sizeType - 1; i++) {
                if (sizeList[i][DPI] >= dpiValue) {
                    returnValue = sizeList[i][row];
                    break;
                }
            }
            // Reaching this index means no earlier row matched, so densities above 480, such as
            // 560, use the 640 row. A break always leaves i smaller, which skips this step.
            if (i == sizeType - 1) {
                returnValue = sizeList[sizeType - 1][row];
            }
        }

        return returnValue;
    }
}
