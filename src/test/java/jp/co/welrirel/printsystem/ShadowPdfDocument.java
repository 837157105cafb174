/*
 * Replaces Android's PdfDocument under Robolectric with a writer that keeps only text. startPage
 * hands out a Page whose canvas is a TextCanvas, which records each non-blank text run at its
 * translated position and with its size. finishPage turns those runs into a PDFBox page of the
 * same size, in Helvetica, with y flipped to PDF's bottom-up origin, and then records the
 * PageInfo. Each page goes startPage, drawing, then finishPage; writeTo saves every finished page,
 * and close releases the shared PDDocument. Shapes and images drawn on the canvas never reach the
 * PDF.
 */
package jp.co.welrirel.printsystem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Android's PDF writer (android.graphics.pdf.PdfDocument, native on a phone), which Robolectric
 * doesn't play: a page's canvas keeps the text drawn on it, and the document is written with
 * PDFBox, text at the same places. Registered for all runs in robolectric.properties.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    /**
     * Shared by all pages of one document: finishPage appends to it, writeTo saves it and close
     * releases it.
     */
    private final PDDocument pdf = new PDDocument();
    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();

    /**
     * Replaces the real constructor, so no native document is created; all state is in the fields
     * above.
     */
    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        // Page has no public constructor, so reflection builds it around a TextCanvas of the
        // page's size, which finishPage later reads back with a cast.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new TextCanvas(info.getPageWidth(), info.getPageHeight())),
                ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        PdfDocument.PageInfo info = page.getInfo();
        // PageInfo sizes are in PostScript points, the same unit PDF uses, so the numbers carry
        // over unchanged, for example 595 by 842 for A4.
        PDPage pdfPage = new PDPage(new PDRectangle(info.getPageWidth(), info.getPageHeight()));
        pdf.addPage(pdfPage);
        PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        try (PDPageContentStream content = new PDPageContentStream(pdf, pdfPage)) {
            for (TextCanvas.Run run : ((TextCanvas) page.getCanvas()).runs) {
                content.beginText();
                content.setFont(font, run.size);
                // Android's y runs down from the top and PDF's runs up from the bottom; on an
                // 842-high page, a run with baseline y 100 is placed at 742.
                content.newLineAtOffset(run.x, info.getPageHeight() - run.y);
                content.showText(latin1(run.text));
                content.endText();
            }
        } catch (IOException e) {
            // finishPage declares no checked exception, so PDFBox's IOException is rethrown
            // unchecked.
            throw new UncheckedIOException(e);
        }
        // Added only after its content is written, so getPages lists finished pages in the order
        // they were finished.
        pages.add(info);
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        // Saves only finished pages; a page that was started but not finished leaves no trace.
        pdf.save(out);
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return pages;
    }

    @Implementation
    protected void close() {
        try {
            pdf.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The standard font has no glyphs past Latin-1 (nor for control characters). */
    private static String latin1(String text) {
        // Example: "é" (0xE9) is kept, while a tab (0x09), 0x7F to 0x9F, and "あ" each become '?';
        // a character outside the BMP is two chars and so becomes "??".
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            out.append(c >= 0x20 && c < 0x7F || c >= 0xA0 && c <= 0xFF ? c : '?');
        }
        return out.toString();
    }

    /** A page's canvas: keeps each text run with its place (translations applied) and size. */
    static final class TextCanvas extends Canvas {
        static final class Run {
            final String text;
            final float x;
            final float y;
            final float size;

            Run(String text, float x, float y, float size) {
                this.text = text;
                this.x = x;
                this.y = y;
                this.size = size;
            }
        }

        /**
         * Filled in drawing order and read by finishPage.
         */
        final List<Run> runs = new ArrayList<>();
        /**
         * Only translation is tracked; scale, rotation and clip calls change nothing recorded
         * here.
         */
        private final Deque<float[]> saved = new ArrayDeque<>();
        private float dx;
        private float dy;

        /** Of the page's size, so that what lies on the page is inside its clip. */
        TextCanvas(int width, int height) {
            super(Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8));
        }

        private void add(CharSequence text, int start, int end, float x, float y, Paint paint) {
            // Newlines are dropped and whitespace-only text is skipped: "A\nB" is recorded as
            // "AB", while "  \n" adds nothing.
            String s = text.subSequence(start, end).toString().replace("\n", "");
            if (!s.trim().isEmpty()) {
                // The offset is applied at record time: drawText at (10, 20) after translate(5,
                // 100) is stored at (15, 120).
                runs.add(new Run(s, x + dx, y + dy, paint.getTextSize()));
            }
        }

        @Override
        public int save() {
            // Returns the depth after pushing, so the first save returns 1, and restoreToCount(1)
            // then undoes it.
            saved.push(new float[] {dx, dy});
            return saved.size();
        }

        @Override
        public void restore() {
            // An unmatched restore is ignored rather than failing.
            if (!saved.isEmpty()) {
                float[] last = saved.pop();
                dx = last[0];
                dy = last[1];
            }
        }

        @Override
        public void restoreToCount(int count) {
            // With three saves (depth 3), restoreToCount(2) pops until depth 1, leaving the offset
            // as it was after the first save; a count of 0 or below acts as 1.
            while (saved.size() >= Math.max(count, 1)) {
                restore();
            }
        }

        @Override
        public void translate(float x, float y) {
            dx += x;
            dy += y;
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            add(new String(text), index, index + count, x, y, paint);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            add(text, 0, text.length(), x, y, paint);
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            add(text, start, end, x, y, paint);
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            add(text, start, end, x, y, paint);
        }

        @Override
        public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount,
                                float x, float y, boolean isRtl, Paint paint) {
            // The context range and text direction are ignored; only the drawn span index to index
            // + count is recorded.
            add(new String(text), index, index + count, x, y, paint);
        }

        @Override
        public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd,
                                float x, float y, boolean isRtl, Paint paint) {
            add(text, start, end, x, y, paint);
        }
    }
}
