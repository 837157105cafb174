/*
 * Runs the print flows end to end through AppDriver and Device against the printer box that Hosts
 * serves. setUp takes every test through the first start to the top screen, and resetBox puts the
 * box's operation and limits back after each test, since some tests change them. Sent files are
 * checked at the box: the uploads for the current session must equal the gallery files byte for
 * byte, and the count and total size the box was told must match. Device joins the printer's or
 * another Wi-Fi between taps, and intents the app sends outside itself are read from app.external.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import kotlinx.serialization.json.Json;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import jp.co.welrirel.printsystem.AcceptConvert;
import jp.co.welrirel.printsystem.AppDriver;
import jp.co.welrirel.printsystem.Device;
import jp.co.welrirel.printsystem.Hosts;
import jp.co.welrirel.printsystem.printsmash.repository.AesUtils;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.ScanSessionIdSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.qrcode.ApboxOperationTrigger;
import jp.co.welrirel.printsystem.printsmash.usecase.qrcode.QrcodeMaker;
import jp.co.welrirel.printsystem.printsmash.view.textcopytutorial.TextCopyTutorialActivity;
import jp.co.welrirel.printsystem.stubs.PrinterBoxStub;

/**
 * The print jobs from the top screen: photos and PDFs picked and sent to the printer box,
 * copied text, files shared by another app, the QR code for the printer.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintJobsTest {

    /**
     * The printer's network name; once the app sees the phone on it, the screens show it between
     * angle brackets.
     */
    private static final String PRINTER_WIFI = "10_SHARP_WF";

    private AppDriver app;

    @Before
    public void setUp() {
        Hosts.start();
        Device.setUp();
        // The first start: tutorial, terms, location, then the new information of the first start
        app = new AppDriver().launch();
        // Closes the tutorial, agrees to the terms and answers the location dialog; Device then
        // allows location and "Later" dismisses the new information.
        app.tap("id/tutorial_close").tap("Agree and Continue").tap("OK");
        Device.allowLocation(app);
        app.tap("Later");
    }

    @After
    public void resetBox() {
        // The first two limits match the 50-photo and 30 MB messages the tests expect; the third,
        // 100 MB, is the one a test lowers to 1000 to make the box refuse a send.
        Hosts.box.setOperation(null);
        Hosts.box.setLimits(50, 30L * 1024 * 1024, 100L * 1024 * 1024);
    }

    private void assertShows(String text) {
        String screen = app.screenText();
        // The message carries the whole screen text, so a failure shows what was there instead.
        assertTrue("no \"" + text + "\" on\n" + screen, screen.contains(text));
    }

    /** The files the box holds for this session's print job are exactly these gallery files. */
    private void assertBoxHolds(String... names) throws IOException {
        // The session id kept in shared preferences is the key the box files this job's uploads
        // under.
        String session = ScanSessionIdSharedPref.getSessionId();
        List<PrinterBoxStub.UploadedFile> uploads = Hosts.box.uploads(session);
        // The count is checked first, so an extra upload fails even when every expected file is
        // present.
        assertEquals(names.length, uploads.size());
        long total = 0;
        for (String name : names) {
            byte[] sent = Files.readAllBytes(new File(Device.GALLERY, name).toPath());
            total += sent.length;
            // Uploads are matched by content in any order, so a file that arrived changed or not
            // at all fails here.
            assertTrue(name + " arrived changed", uploads.stream().anyMatch(u -> java.util.Arrays.equals(u.bytes, sent)));
        }
        // The box must have been told the count and the total bytes; two files of 1000 and 2000
        // bytes give {2, 3000}.
        assertArrayEquals(new long[] {names.length, total}, Hosts.box.announced(session));
    }

    /** From the picked photos' list to the "go print" page, joining the printer's Wi-Fi on the way. */
    private void sendThroughPrinterMenu(String next) {
        // next is the button that leaves the selection list, so the same path serves different
        // selection screens.
        app.tap(next).tap("Use the Printer's Menu").tap("Connect to the Printer's Wi-Fi");
        assertShows("Start photo printing on the printer");
        app.tap("OK");
        assertShows("Connecting to the printer's Wi-Fi...");
        // The join happens while the app shows it is connecting; the bracketed network name shows
        // the app noticed it.
        Device.joinPrinterWifi(app, PRINTER_WIFI);
        assertShows("< " + PRINTER_WIFI + " >");
        app.tap("OK").tap("Send to Printer");
        assertShows("Your files are at the printer.");
    }

    /**
     * The phone joined the printer's Wi-Fi in its settings meanwhile; the selected PDFs go through
     * the printer's menu to the printer.
     */
    private void sendPdfsOnThePrintersWifi() {
        // Here the phone is on the printer's Wi-Fi before the flow starts, so after OK the network
        // name shows without a connecting step being checked.
        Device.joinPrinterWifi(app, PRINTER_WIFI);
        app.tap("Print Selected PDFs").tap("Use the Printer's Menu").tap("Connect to the Printer's Wi-Fi");
        assertShows("Start PDF printing on the printer");
        app.tap("OK");
        assertShows("< " + PRINTER_WIFI + " >");
        app.tap("OK").tap("Send to Printer");
        assertShows("Your files are at the printer.");
    }

    @Test
    public void photosPickedAndSentArriveWholeAtThePrinter() throws IOException {
        app.tap("Print Photos");
        Device.pick(app, "photo1.jpg", "photo2.jpg");
        assertShows("photo1.jpg");
        assertShows("photo2.jpg");
        assertShows("2 selected");

        sendThroughPrinterMenu("Print Selected Photos");
        assertBoxHolds("photo1.jpg", "photo2.jpg");
    }

    @Test
    public void withRemoveAfterSendingOnTheSentPhotosLeaveTheListAndThePhone() throws IOException {
        // Turns on removal after sending in the settings, then leaves the settings before picking.
        app.tap("Settings").tap("Remove files from the list after sending").tap("id/rl_toolbar_back_layout");
        app.tap("Print Photos");
        Device.pick(app, "photo1.jpg", "photo2.jpg");
        FilePickerSharedPref picked = new FilePickerSharedPref(app.context());
        // The picked photos are kept as copies at these locations, and both must exist before the
        // send.
        List<File> copies = picked.getPhotoForSelection().stream().map(p -> new File(p.getLocation())).toList();
        assertTrue(copies.toString(), copies.size() == 2 && copies.stream().allMatch(File::isFile));

        sendThroughPrinterMenu("Print Selected Photos");
        assertBoxHolds("photo1.jpg", "photo2.jpg");
        assertTrue(picked.getPhotoForSelection().isEmpty());
        // After the send both the selection and the copies are gone, while the gallery originals
        // stay for assertBoxHolds to read.
        assertTrue(copies.toString(), copies.stream().noneMatch(File::exists));
    }

    @Test
    public void aPickedPhotoIsPreviewedAndDeleted() {
        app.tap("Print Photos");
        Device.pick(app, "photo1.jpg", "photo2.jpg");
        // The names come from the selection in its order; the preview opens on the first one.
        String first = new FilePickerSharedPref(app.context()).getPhotoForSelection().get(0).getName();
        String second = new FilePickerSharedPref(app.context()).getPhotoForSelection().get(1).getName();
        app.tap("Preview");
        assertEquals(PreviewActivity.class, app.current().getClass());
        assertShows(first);

        app.tap("Delete");
        assertShows("Delete the selected files?");
        // The second Delete confirms the dialog, and the preview moves on to the remaining photo.
        app.tap("Delete");
        assertEquals(PreviewActivity.class, app.current().getClass());
        assertShows(second);
        app.tap("Back");
        assertEquals(PrintActivity.class, app.current().getClass());
        assertShows("1 selected");
        // The deleted photo's name no longer shows in the list.
        assertTrue(!app.screenText().contains(first));
    }

    @Test
    public void pdfsPickedAndSentOnThePrintersWifiArriveWholeAtThePrinter() throws IOException {
        app.tap("Print PDFs").tap("Add");
        Device.pick(app, "doc1.pdf", "doc2.pdf");
        assertShows("doc1.pdf");
        assertShows("doc2.pdf");
        sendPdfsOnThePrintersWifi();
        assertBoxHolds("doc1.pdf", "doc2.pdf");
    }

    @Test
    public void copiedTextBecomesAPdfThatIsSentAfterTheTutorialOnFirstUse() throws IOException {
        String text = "Meeting at 10:00 in room 4.\nBring the printed agenda.";
        // The text is on the clipboard before the paste button is tapped.
        Device.copy(text);
        app.tap("Print PDFs").tap("Paste Copied Text");
        // The first paste opens the tutorial; closing it and pasting again creates the PDF.
        assertEquals(TextCopyTutorialActivity.class, app.current().getClass());

        app.tap("id/tutorial_close").tap("Paste Copied Text");
        assertShows("1 selected");
        File pdf = new File(new FilePickerSharedPref(app.context()).getPDFForSelection().get(0).getLocation());
        assertShows(pdf.getName());
        try (PDDocument document = Loader.loadPDF(pdf)) {
            // The extracted text is trimmed and its carriage returns removed, so it compares with
            // the newline-only original.
            assertEquals(text, new PDFTextStripper().getText(document).trim().replace("\r", ""));
        }

        // The app shows the new PDF in the phone's PDF viewer; back from it, the PDF is sent.
        assertEquals("application/pdf", app.external.get(app.external.size() - 1).getType());
        // The back press leaves the viewer and returns to the list before the send.
        app.back();
        sendPdfsOnThePrintersWifi();
        // The only upload for the session equals the generated PDF byte for byte.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Hosts.box.uploads(ScanSessionIdSharedPref.getSessionId()).get(0).bytes);
    }

    @Test
    public void filesSharedByAnotherAppReachThePrintList() {
        // A share intent started into the running app lands on the PDF print list with both files.
        app.start(Device.share("doc1.pdf", "doc2.pdf"));
        assertEquals(PrintActivity.class, app.current().getClass());
        assertShows("PDF Print");
        assertShows("doc1.pdf");
        assertShows("doc2.pdf");
    }

    @Test
    public void aPhotoSharedThroughTheOlderShareScreenReachesThePrintList() {
        // An explicit intent to AcceptConvert with a JPEG stream extra and type, as the older
        // share screen receives it.
        app.start(new Intent().setClassName(app.context(), AcceptConvert.class.getName())
                .putExtra(Intent.EXTRA_STREAM, Device.uri("photo1.jpg")).setType("image/jpeg"));
        assertEquals(PrintActivity.class, app.current().getClass());
        assertShows("Photo Print");
        assertShows("1 selected");
    }

    @Test
    public void qrCodeForThePrinterCarriesTheEncryptedOperation() throws Exception {
        app.tap("Print Photos");
        Device.pick(app, "photo1.jpg");
        app.tap("Print Selected Photos").tap("Show a QR Code");
        assertShows("Connect with a QR Code");
        app.tap("OK");
        assertShows("Hold this code up to the printer's code reader.");

        // The QR code is read back from the image view's current drawable as a bitmap.
        Bitmap code = ((BitmapDrawable) ((ImageView) app.find(app.current().getWindow().getDecorView(), "id/iv_qrcode"))
                .getDrawable().getCurrent()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // ZXing decodes the pixel data; the text is Base64, which AesUtils decrypts into the JSON
        // of the trigger.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        String json = new AesUtils().decrypt(Base64.decode(text, Base64.DEFAULT));
        ApboxOperationTrigger trigger = Json.Default.decodeFromString(ApboxOperationTrigger.Companion.serializer(), json);
        // The operation in the code must name the photo print menu.
        assertEquals(QrcodeMaker.MENU_PHOTO_PRINT, trigger.getApboxOperationTrigger().getMenu());

        // The printer has read the code and opens its Wi-Fi: the app joins it and goes on to sending.
        Device.joinPrinterWifi(app, PRINTER_WIFI);
        // The join after the code is read shows the network name, and OK leads on to the send
        // page.
        assertShows("< " + PRINTER_WIFI + " >");
        app.tap("OK");
        assertShows("Send to Printer");
    }

    @Test
    public void aFileOver30MbIsRefusedAndNoMoreThan50PhotosCanBeAdded() throws IOException {
        File folder = Files.createTempDirectory("photos").toFile();
        File big = new File(folder, "big.jpg");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.write(Files.readAllBytes(new File(Device.GALLERY, "photo1.jpg").toPath()));
            // setLength pads the file to 30 × 1024 × 1024 + 1 = 31457281 bytes, one byte over the
            // limit, after the start of a real photo.
            file.setLength(30L * 1024 * 1024 + 1);
        }
        Device.addToGallery(big);
        app.tap("Print Photos");
        Device.pick(app, "big.jpg");
        assertShows("This file is larger than 30 MB and cannot be added.");
        app.tap("OK");

        String[] names = new String[50];
        for (int i = 0; i < names.length; i++) {
            // photo100.jpg to photo149.jpg, fifty copies of one photo under new names.
            names[i] = "photo" + (100 + i) + ".jpg";
            File copy = new File(folder, names[i]);
            Files.copy(new File(Device.GALLERY, "photo1.jpg").toPath(), copy.toPath());
            Device.addToGallery(copy);
        }
        app.tap("Add");
        Device.pick(app, names);
        assertShows("50 selected");
        // The intent count before the 51st attempt; an unchanged count afterwards means no picker
        // opened.
        int opened = app.external.size();
        app.tap("Add");
        assertShows("Up to 50 photo files can be added.");
        assertEquals("a picker opened", opened, app.external.size());
    }

    @Test
    public void afterGoingBackFromTheWifiStepJoiningThePrintersWifiDoesNotMoveOn() {
        app.tap("Print Photos");
        Device.pick(app, "photo1.jpg");
        app.tap("Print Selected Photos").tap("Use the Printer's Menu").tap("Connect to the Printer's Wi-Fi").tap("OK");
        assertShows("Connecting to the printer's Wi-Fi...");
        // Going back leaves the connecting step for the previous page.
        app.tap("id/rl_toolbar_back_layout");
        assertShows("Connect to the Printer's Wi-Fi");

        Device.joinPrinterWifi(app, PRINTER_WIFI);
        // Settling lets any reaction to the join run; the page must stay where it is and not show
        // the network name.
        app.settle();
        assertShows("Connect to the Printer's Wi-Fi");
        assertFalse(app.screenText(), app.screenText().contains("< " + PRINTER_WIFI + " >"));
    }

    @Test
    public void sendingProblemsShowTheAppsMessagesInsteadOfSending() {
        app.tap("Print Photos");
        Device.pick(app, "photo1.jpg", "photo2.jpg");
        app.tap("Print Selected Photos").tap("Use the Printer's Menu").tap("Connect to the Printer's Wi-Fi").tap("OK");
        Device.joinPrinterWifi(app, PRINTER_WIFI);
        app.tap("OK");
        // The session is read before the failing attempts, so the final check covers all three of
        // them.
        String session = ScanSessionIdSharedPref.getSessionId();

        // The printer was set up for PDFs (E0004): the app offers to switch
        Hosts.box.setOperation("20");
        // No declines the switch, and the app stays on the send page for the next attempt.
        app.tap("Send to Printer");
        assertShows("The printer is waiting for PDF Print.");
        assertShows("Switch to PDF Print?");
        app.tap("No");

        // Too much for the printer (E0002)
        Hosts.box.setOperation(null);
        // A third limit of 1000 in place of 100 MB makes the box refuse the two photos as too
        // large.
        Hosts.box.setLimits(50, 30L * 1024 * 1024, 1000);
        app.tap("Send to Printer");
        assertShows("Some files are too large to send.");
        assertShows("No files were sent.");
        app.tap("OK");

        // The phone left the printer's Wi-Fi for another network
        resetBox();
        // resetBox has undone the earlier changes, so the only problem left is the phone being on
        // another network.
        Device.joinOtherWifi(app);
        app.tap("Send to Printer");
        assertShows("Printer Connection Error");
        assertShows("Could not connect to the printer. Connect your phone to the printer's Wi-Fi and try again.");
        // None of the three attempts left an upload under the session.
        assertTrue(Hosts.box.uploads(session).isEmpty());
    }
}
