/*
 * Builds an A4 PDF from the text of the first clipboard item and writes it into the app cache
 * directory under a timestamp name. create repeatedly asks getPagesLineEnd how much of the
 * remaining text fits inside the margins of one page, draws that slice with a StaticLayout, and
 * moves on. It also stores in a static flag whether the text contains surrogate characters, which
 * callers read through getHasSurrogatePairs.
 */
package jp.co.welrirel.printsystem.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * [説明]<br>
 *  クリップボードをテキストファイルとしたPDF生成クラス.<br>
 * [用途]<br>
 *  クリップボードにコピーされた内容のPDFファイルを生成する。<br>
 */
public class PDFFromClipBoard {

    private static final String TAG = "PDFFromClipBoard";

    /** A4の横サイズ */
    private static final int PAPER_SIZE_WIDTH = 595;

    /** A4の縦サイズ */
    private static final int PAPER_SIZE_HEIGHT = 842;

    /** 上部の余白 */
    private static final int PAPER_VOID_TOP = 40;

    /** 下部の余白 */
    private static final int PAPER_VOID_BOTTOM = 46;

    /** 右部の余白 */
    private static final int PAPER_VOID_RIGHT = 40;

    /** 左部の余白 */
    private static final int PAPER_VOID_LEFT = 40;

    /** フォントサイズ */
    private static final int FONT_SIZE = 12;

    /**
     * This field is shared by every instance and overwritten by each create call; it stays null
     * until create has run once.
     */
    public static Boolean hasSurrogatePairs;


    /**
     * [説明]<br>
     *   クリップボードにテキストがあるかチェック<br>
     *
     * @param context
     * @return Boolean
     */
    public Boolean isEmpty(Context context) {
        // A missing clip and a zero-length text both count as empty.
        Boolean result = true;
        CharSequence clipboardTxt = getClipBoardText(context);
        if ((clipboardTxt != null) && (clipboardTxt.length() > 0)) {
            result = false;
        }
        return result;
    }

    /**
     * [説明]<br>
     *   クリップボードのテキストから PDF生成。<br>
     *
     * @param context
     * @return String (生成したファイルのパス、失敗時は空文字)
     */
    public String create(Context context) {
        //描画クラスのインスタンス生成
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        PdfDocument document = new PdfDocument();

        String clipboardTxt = String.valueOf(getClipBoardText(context));
        Boolean pageDivisionEnd = false;
        // text1 is the start offset of the current page and text2 its end. The loop stops once a
        // page end reaches the text length, so empty text still produces one blank page.
        int text1 = 0;
        int text2;
        hasSurrogatePairs = isContainsSurrogatePairs(clipboardTxt);

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(FONT_SIZE);

        PdfDocument.Page page;
        //改ページを考慮しながらテキストをPDFに書き込み
        while (!pageDivisionEnd) {
            text2 = getPagesLineEnd(textPaint, clipboardTxt, text1);
            if (clipboardTxt.length() <= text2) {
                pageDivisionEnd = true;
            }

            // The wrap width is 595 - 40 - 40 = 515 points, the same width getPagesLineEnd
            // measures with, so both agree on where lines break.
            StaticLayout pageLayout = new StaticLayout(
                    clipboardTxt, text1, text2, textPaint,
                    PAPER_SIZE_WIDTH - PAPER_VOID_LEFT - PAPER_VOID_RIGHT,
                    Layout.Alignment.ALIGN_NORMAL, (float) 1.0, (float) 0.0, true);

            PdfDocument.PageInfo pageInfo
                    = new PdfDocument.PageInfo.Builder(PAPER_SIZE_WIDTH, PAPER_SIZE_HEIGHT, 1)
                    .create();
            page = document.startPage(pageInfo);
            Canvas tmpcanvas = page.getCanvas();
            // Translating by the left and top margins puts the layout origin at (40, 40). Save and
            // restore keep the shift from lasting beyond this page's drawing.
            tmpcanvas.save();
            tmpcanvas.translate(PAPER_VOID_LEFT, PAPER_VOID_TOP);
            //実際に描画
            pageLayout.draw(tmpcanvas);
            tmpcanvas.restore();
            document.finishPage(page);
            // The next page starts exactly where the last full line of this page ended.
            text1 = text2;
        }

        //PDFファイルの作成
        String filepath = context.getCacheDir().getPath() + "/" + createFileName();

        FileOutputStream fos = null;
        try {
            // Any failure to open, write or close resets the path to an empty string, which is how
            // callers learn that no file was produced.
            try {
                fos = new FileOutputStream(filepath);
                document.writeTo(fos);
                document.close();
            } catch (FileNotFoundException e) {
                Log.d(TAG, "FileNotFoundException");
                filepath = "";
            } catch (IOException e) {
                Log.d(TAG, "IOException");
                filepath = "";
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.d(TAG, "IOException");
                    filepath = "";
                }
            }
        }

        return filepath;
    }

    /**
     * [説明]<br>
     *   ページ毎のテキストの終了位置を判断<br>
     *
     * @param textPaint
     * @param clipboardTxt
     * @param fragment1
     * @return int fragmentEnd
     */
    private int getPagesLineEnd(TextPaint textPaint, String clipboardTxt, int fragment1) {
        int fragmentEnd;
        String text = clipboardTxt.substring(fragment1, clipboardTxt.length());
        // The remaining text is laid out from the page start, so line offsets are relative to
        // fragment1 until it is added back. The usable height is 842 - 40 - 46 = 756 points.
        StaticLayout staticLayout = new StaticLayout(
                text, textPaint,
                PAPER_SIZE_WIDTH - PAPER_VOID_LEFT - PAPER_VOID_RIGHT,
                Layout.Alignment.ALIGN_NORMAL, (float) 1.0, (float) 0.0, true);
        //ページの描画領域に収まる最終行を取得
        int endLineNum = staticLayout.getLineForVertical(
                PAPER_SIZE_HEIGHT - PAPER_VOID_TOP - PAPER_VOID_BOTTOM);
        // A line that starts above 756 but ends below it only partly fits, so it is moved to the
        // next page. When the remaining text is shorter than a page, its last line is used, and
        // the end equals the text length.
        if (PAPER_SIZE_HEIGHT - PAPER_VOID_TOP - PAPER_VOID_BOTTOM
                < staticLayout.getLineBottom(endLineNum)) {
            endLineNum -= 1;
        }
        fragmentEnd = staticLayout.getLineEnd(endLineNum);
        // For example, a page that starts at offset 1000, and whose last full line ends at 2400 in
        // the substring, ends at 3400 in the whole text.
        fragmentEnd += fragment1;

        return fragmentEnd;
    }

    /**
     * [説明]<br>
     *   クリップボードのテキストを取得<br>
     *
     * @param context
     * @return CharSequence clipboardTxt
     */
    private CharSequence getClipBoardText(Context context) {
        ClipboardManager clipboard
                = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = null;
        if (clipboard != null) {
            clipData = clipboard.getPrimaryClip();
        }
        CharSequence clipboardTxt = "";
        if (clipData != null) {
            // Only the first item of the primary clip is read.
            ClipData.Item item = clipData.getItemAt(0);
            clipboardTxt = item.getText();
        }

        return clipboardTxt;
    }

    /**
     * [説明]<br>
     *   作成するファイル名を返す<br>
     *
     * @return String PDFFileName
     */
    private String createFileName() {
        // The name has no year and only second resolution, so PDFs created within the same second
        // share one path. Locale.US keeps the digits ASCII.
        SimpleDateFormat simpleDateFormat
                = new SimpleDateFormat("MMddHHmmss'.pdf'", Locale.US);
        String PDFFileName = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return PDFFileName;
    }

    private boolean isContainsSurrogatePairs(String text) {
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // The check stops at the first high or low surrogate. Surrogates appear in text that
            // holds characters outside the Basic Multilingual Plane, such as many emoji.
            if (Character.isHighSurrogate(ch) || Character.isLowSurrogate(ch)) {
                return true;
            }
        }
        return false;
    }

    public static Boolean getHasSurrogatePairs() {

        // Returns the result of the most recent create call on any instance.
        return hasSurrogatePairs;

    }

}
