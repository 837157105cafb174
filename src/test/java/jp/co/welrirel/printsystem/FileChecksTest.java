/*
 * Tests the checks CommonFunc runs on a gallery photo or PDF before it joins the print list. Each
 * returns 0 on pass and a negative code otherwise, as pinned below.
 */
package jp.co.welrirel.printsystem;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The checks a photo or PDF passes before it is added to the print list (CommonFunc with the app's
 * native library): JPEG size and colour mode, PDF whole.
 */
@RunWith(RobolectricTestRunner.class)
public class FileChecksTest {

    private final CommonFunc common = new CommonFunc(RuntimeEnvironment.getApplication());

    private static String gallery(String name) {
        // Files come from the fixed gallery folder set up by Device.
        return new File(Device.GALLERY, name).getPath();
    }

    @Test
    public void aColourJpegOfAtLeast320PixelsPassesAndSmallOrGreyOnesDoNot() {
        assertEquals(0, common.checkJPEGFile(gallery("photo1.jpg")));
        // The test expects -12 for the small picture and -20 for the grey one.
        assertEquals(-12, common.checkJPEGFile(gallery("small.jpg")));
        assertEquals(-20, common.checkJPEGFile(gallery("gray.jpg")));
        // A PDF given to the JPEG check yields -1.
        assertEquals(-1, common.checkJPEGFile(gallery("doc1.pdf")));
    }

    @Test
    public void aWholePdfPassesAndACutOrForeignOneDoesNot() throws IOException {
        assertEquals(0, common.checkPDFFile(gallery("doc1.pdf")));
        byte[] pdf = Files.readAllBytes(new File(gallery("doc1.pdf")).toPath());
        File cut = File.createTempFile("cut", ".pdf");
        // The copy drops the last 20 bytes, leaving the PDF incomplete, and the check returns -1.
        Files.write(cut.toPath(), Arrays.copyOf(pdf, pdf.length - 20));
        assertEquals(-1, common.checkPDFFile(cut.getPath()));
        assertEquals(-1, common.checkPDFFile(gallery("photo1.jpg")));
    }
}
