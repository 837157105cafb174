/*
 * Tests what happens to a received scan zip: unpacking, then moving its files into the scan
 * folder. setUp resets ScanDataManager and records the zip's name in ScanSharedPref, and each test
 * places the zip in the app's files directory under that name. DecompressZipFile.unzipStart takes
 * the name, unpacks into a folder beside the zip, and in both tests removes the zip whether or not
 * the unpacking succeeds. MoveFileTask then reports to a callback that the test reaches by idling
 * the main looper until a final state arrives.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.welrirel.printsystem.printsmash.repository.ScanSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.scan.ScanDataManager;

/**
 * The received zip as TransportCtl keeps it (app files, named in ScanSharedPref): unpacked next to
 * itself by DecompressZipFile, then moved into the scan folder by MoveFileTask.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanUnpackTest {

    private static final byte[] PAGE = "%PDF-1.4 page".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    private Context context;
    private File zip;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The fresh instance is set up before getScanFolder is called in the tests.
        ScanDataManager.setNewInstance(context);
        new ScanSharedPref(context).setScanDataFileName("scan_20261217.zip");
        zip = new File(context.getFilesDir(), "scan_20261217.zip");
    }

    @Test
    public void theZipIsUnpackedAndMovedWithoutOverwritingAKeptScan() throws Exception {
        File kept = new File(ScanDataManager.getScanFolder(), "page.pdf");
        // A file already in the scan folder with the same name as a zip entry, to check that the
        // move keeps it.
        Files.write(kept.toPath(), "kept".getBytes(StandardCharsets.US_ASCII));
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("page.pdf"));
            out.write(PAGE);
            out.putNextEntry(new ZipEntry("photo.jpg"));
            out.write(PHOTO);
        }

        // The progress listener ignores its calls; true means the zip was unpacked.
        assertTrue(new DecompressZipFile(context, (current, total) -> { }).unzipStart(zip.getName()));
        assertFalse(zip.exists());

        MoveFileTask.State[] result = new MoveFileTask.State[1];
        MoveFileTask task = new MoveFileTask(context);
        task.setCallback((state, current, total) -> {
            // MOVING only reports progress, so just the first other state is kept as the result.
            if (state != MoveFileTask.State.MOVING) {
                result[0] = state;
            }
        });
        task.execute(" ", " ");
        // Up to 100 rounds of a 20 ms sleep and a main-looper idle, about 2 s in all; a result
        // still null then fails the assert below.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(MoveFileTask.State.SUCCESS, result[0]);
        File folder = ScanDataManager.getScanFolder();
        String[] names = folder.list();
        Arrays.sort(names);
        // The unpacked page.pdf arrives as page(1).pdf because page.pdf was already there, and the
        // kept file still holds its own bytes.
        assertEquals(Arrays.asList("page(1).pdf", "page.pdf", "photo.jpg"), Arrays.asList(names));
        assertArrayEquals("kept".getBytes(StandardCharsets.US_ASCII), Files.readAllBytes(kept.toPath()));
        assertArrayEquals(PAGE, Files.readAllBytes(new File(folder, "page(1).pdf").toPath()));
        assertArrayEquals(PHOTO, Files.readAllBytes(new File(folder, "photo.jpg").toPath()));
        // The unpack folder, named like the zip without its extension, is left empty once its
        // files are moved.
        assertEquals(0, new File(context.getFilesDir(), "scan_20261217").list().length);
    }

    @Test
    public void aDamagedZipIsNotUnpackedAndIsRemoved() throws Exception {
        // Plain text under the zip's name, so unpacking fails.
        Files.write(zip.toPath(), "not a zip".getBytes(StandardCharsets.US_ASCII));

        assertFalse(new DecompressZipFile(context, (current, total) -> { }).unzipStart(zip.getName()));
        // The damaged zip is removed even though nothing was unpacked.
        assertFalse(zip.exists());
    }
}
