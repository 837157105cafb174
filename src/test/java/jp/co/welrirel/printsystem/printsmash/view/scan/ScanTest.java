package jp.co.welrirel.printsystem.printsmash.view.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.welrirel.printsystem.AppDriver;
import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.GetScanStatusManager;
import jp.co.welrirel.printsystem.Hosts;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.Device;
import jp.co.welrirel.printsystem.printsmash.view.connectexplain.ConnectExplainActivity;
import jp.co.welrirel.printsystem.printsmash.view.print.PreviewActivity;

/**
 * The scan jobs from the top screen: receiving scans from the printer box (J6) and managing the
 * scanned files (J7), with the box stand-in serving the documents placed in its scan folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private static final Path PDF = Paths.get("stubs/data/scan/scan-sample.pdf");
    private static final Path PHOTO = Paths.get("stubs/data/scan/scan-photo.jpg");

    @Before
    public void setUp() throws IOException {
        Hosts.start();
        try (Stream<Path> left = Files.list(Hosts.scanDir)) {
            for (Path p : (Iterable<Path>) left::iterator) {
                Files.delete(p);
            }
        }
        Device.setUp();
    }

    @After
    public void tearDown() {
        Hosts.box.setVersion("2.1");
        CommonIFData.setDestinationURL(Hosts.box.url());
    }

    /** A first start as a new user makes it: tutorial, terms, location dialog, new information, then the top screen. */
    private static AppDriver topScreen() {
        return new AppDriver().launch().tap("id/tutorial_close").tap("Agree and Continue").tap("OK").tap("Later");
    }

    /** From the top screen to the scan's receive page: operating guide, Wi-Fi, connected. */
    private static AppDriver connectedForScan() {
        AppDriver app = topScreen().tap("Scan").tap("Next").tap("id/rl_ok_button_layout");
        assertTrue(Device.joinPrinterWifi(app, Device.PRINTER_SSID));
        return app.tap("id/rl_close_button_layout");
    }

    /** The user looks at the screen until it shows this text (the app's threads may be at work). */
    private static void waitFor(AppDriver app, String text) {
        app.until(() -> app.screenText().contains(text));
        assertTrue("no \"" + text + "\" on\n" + app.screenText(), app.screenText().contains(text));
    }

    /** Taps the checkbox of the history's row of this file. */
    private static void check(AppDriver app, String name) {
        View row = app.find(app.current().getWindow().getDecorView(), name);
        while (row.findViewById(R.id.rl_list_item_check_container) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.rl_list_item_check_container).performClick();
        app.settle();
    }

    private static File scanFolder() {
        return RuntimeEnvironment.getApplication().getExternalFilesDir("Scan");
    }

    private static byte[] read(Uri uri) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void documentsScannedAtTheBoxArriveInTheHistory() throws Exception {
        AppDriver app = connectedForScan();
        waitFor(app, GetScanStatusManager.getSmartPhoneName());
        assertEquals("Waiting", Hosts.box.scanStatus(GetScanStatusManager.getSessionId()));

        // The user scans at the printer: the box has the two documents (both at once).
        synchronized (Hosts.box) {
            Files.copy(PDF, Hosts.scanDir.resolve("scan-sample.pdf"));
            Files.copy(PHOTO, Hosts.scanDir.resolve("scan-photo.jpg"));
        }
        app.tap("See Scanned Files");
        // The box was told of the download and then of the scan's end, which closes its session.
        app.until(() -> Hosts.box.scanStatus(GetScanStatusManager.getSessionId()) == null);
        assertEquals(null, Hosts.box.scanStatus(GetScanStatusManager.getSessionId()));

        String history = app.screenText();
        assertTrue(history, history.contains("scan-sample.pdf") && history.contains("scan-photo.jpg"));
        assertArrayEquals(Files.readAllBytes(PDF), Files.readAllBytes(new File(scanFolder(), "scan-sample.pdf").toPath()));
        assertArrayEquals(Files.readAllBytes(PHOTO), Files.readAllBytes(new File(scanFolder(), "scan-photo.jpg").toPath()));
        assertEquals(2, scanFolder().list().length);
    }

    @Test
    public void scannedFilesArePreviewedDeletedSharedAndSaved() throws Exception {
        Files.createDirectories(scanFolder().toPath());
        Files.copy(PDF, new File(scanFolder(), "scan-sample.pdf").toPath());
        Files.copy(PHOTO, new File(scanFolder(), "scan-photo.jpg").toPath());
        AppDriver app = topScreen().tap("Scan");
        waitFor(app, "scan-sample.pdf");

        // Preview the photo in the app.
        app.tap("scan-photo.jpg").tap("Preview");
        assertEquals(PreviewActivity.class, app.current().getClass());
        app.until(() -> app.find(app.current().getWindow().getDecorView(), "id/iv_preview_photo") != null);
        assertNotNull("the photo shows", app.find(app.current().getWindow().getDecorView(), "id/iv_preview_photo"));
        app.tap("id/rl_toolbar_back_layout");
        assertEquals(ScanActivity.class, app.current().getClass());

        // Share the PDF: the share sheet gets a content URI other apps can read.
        app.tap("scan-sample.pdf").tap("Open in Another App");
        Intent chooser = app.external.remove(app.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(Files.readAllBytes(PDF), read(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        app.back();

        // Save the photo to the phone's documents.
        app.tap("scan-photo.jpg").tap("Save to Device");
        File saved = Device.createDocument(app, "saved.jpg");
        waitFor(app, "The file was saved.");
        assertArrayEquals(Files.readAllBytes(PHOTO), Files.readAllBytes(saved.toPath()));
        app.tap("OK");

        // Delete the PDF.
        check(app, "scan-sample.pdf");
        app.tap("id/rl_delete_container").tap("Delete");
        assertFalse(new File(scanFolder(), "scan-sample.pdf").exists());
        assertTrue(new File(scanFolder(), "scan-photo.jpg").exists());
        assertFalse(app.screenText().contains("scan-sample.pdf"));
    }

    @Test
    public void aBoxOfAnOlderVersionIsToldNotToSupportScanning() {
        Hosts.box.setVersion("1.5");
        AppDriver app = topScreen().tap("Scan").tap("Next").tap("id/rl_ok_button_layout");
        assertTrue(Device.joinPrinterWifi(app, Device.PRINTER_SSID));
        waitFor(app, "This printer does not support scanning to a phone");
        assertEquals(ScanPresenter.OPERATE, ((ScanActivity) app.current()).getPresenter().getCurrentTab());
        app.tap("OK");
        assertEquals(ConnectExplainActivity.class, app.current().getClass());
    }

    @Test
    public void losingTheBoxWhileWaitingForTheScanEndsWithTheConnectionError() {
        AppDriver app = connectedForScan();
        waitFor(app, GetScanStatusManager.getSmartPhoneName());
        // The phone loses the printer: nothing answers at the box's address any more.
        CommonIFData.setDestinationURL("http://127.0.0.1:1");
        waitFor(app, "Connection Error");
        assertEquals(ScanPresenter.OPERATE, ((ScanActivity) app.current()).getPresenter().getCurrentTab());
    }
}
