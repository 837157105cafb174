package jp.co.welrirel.printsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.welrirel.printsystem.printsmash.repository.LegacySharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.ScanSessionIdSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.stubs.PrinterBoxStub;

/**
 * The older version's screens, each opened by its explicit intent (nothing in the program starts
 * them), and what their buttons do: the send tray sending to the printer box, files added to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {

    /**
     * Starts the screens and taps them, and collects intents that leave the app in external, in
     * the order they were sent.
     */
    private AppDriver app;
    private Context context;
    /**
     * The PHOTO folder of the send tray, emptied before each test.
     */
    private File photoTray;

    @Before
    public void setUp() throws Exception {
        Hosts.start();
        app = new AppDriver();
        context = app.context();
        // The phone, and the terms accepted on the first run (StartActivity asks for them otherwise).
        Device.setUp();
        new LegacySharedPref(context).setState(true);
        CommonFunc cmnfnc = new CommonFunc(context);
        cmnfnc.getAppliRootPath();
        // Emptied so that no file from an earlier test shows in the list or is uploaded.
        photoTray = new File(CommonIFData.getSendTrayPath(), "PHOTO");
        cmnfnc.deleteFolder(photoTray);
    }

    /**
     * Only the component is set, by class name within the app's package.
     */
    private Intent screen(Class<?> cls) {
        return new Intent().setClassName(context, cls.getName());
    }

    /**
     * Lets the app's background threads (service waits, file search, copy, upload) run until done,
     * following the screens they start.
     */
    private void idleWhile(BooleanSupplier busy) {
        // The supplier is negated, so the wait ends as soon as busy reads false.
        app.until(() -> !busy.getAsBoolean());
    }

    /**
     * Taps as a person does, a second after the last tap: the older screens drop a tap that comes
     * within a second (300 ms for some buttons) of the one before.
     */
    private AppDriver tapAfterASecond(String target) throws InterruptedException {
        // 1100 ms leaves 100 ms to spare over the one-second window; it is a real sleep, so each
        // test that uses it takes over a second longer.
        Thread.sleep(1100);
        return app.tap(target);
    }

    /**
     * Waits until no dialog is open, covering the dialogs the screens keep up while their
     * background work runs.
     */
    private void idleWhileDialog() {
        idleWhile(() -> app.dialog() != null);
    }

    /** A photo: a JPEG of 640 x 480 pixels. */
    private File photo(File dir, String name) throws Exception {
        // mkdirs returns false when the folder already exists, so an existing folder is accepted
        // too.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        // One pixel is set so the image is not a single colour.
        image.setRGB(10, 10, 0x1565C0);
        // ImageIO.write returns false when it has no writer for the format; the assertion turns
        // that into a failure instead of leaving no file.
        assertTrue(ImageIO.write(image, "jpg", file));
        return file;
    }

    /**
     * Registered with the device's media so that the choosers and search, which list the phone's
     * photos, can find it.
     */
    private File photoInDcim(String name) throws Exception {
        File file = photo(new File(CommonIFData.getSdcardRootDir(), "DCIM"), name);
        Device.addToMedia(file);
        return file;
    }

    @Test
    public void startAsksForTheTermsThenOpensTheMenu() {
        // Undoes setUp's accepted terms, so StartActivity shows the licence; Agree goes on to the
        // menu and saves the acceptance.
        new LegacySharedPref(context).setState(false);
        app.start(screen(StartActivity.class));
        assertTrue(app.screenText(), app.screenText().contains("License Agreement"));

        app.tap("Agree");
        assertEquals(AriesCVSActivity.class, app.current().getClass());
        assertTrue(new CommonFunc(context).getState());
    }

    @Test
    public void menuTellsOfNewInformationAndShowsItsPage() {
        app.start(screen(AriesCVSActivity.class));
        // The company stand-in's information page is newer than any seen.
        assertTrue(app.screenText(), app.screenText().contains("There is new information."));

        app.tap("View Now");
        assertEquals(MessageViewActivity.class, app.current().getClass());
        // Waits until the WebView has been told to load a URL.
        idleWhile(() -> shadowOf((WebView) app.current().findViewById(R.id.MessageWebView)).getLastLoadedUrl() == null);
        WebView page = app.current().findViewById(R.id.MessageWebView);
        assertEquals(context.getString(R.string.Message_url), shadowOf(page).getLastLoadedUrl());
        // The page loaded (the WebView's part): its version counts as seen.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // Lets the work posted by onPageFinished run before the stored version is read.
        app.settle();
        assertEquals("2026.12.01.00", new CommonFunc(context).getLatestLookedVerFromPreference());
        assertTrue(page.isShown());
    }

    @Test
    public void menuOpensOtherHelpAndTheStoreSearchPage() throws Exception {
        app.start(screen(AriesCVSActivity.class)).tap("Later").tap("Find Stores");
        assertEquals(context.getString(R.string.search_store_url), app.external.get(0).getDataString());
        app.back();

        // Other comes within a second of the earlier taps, so it needs the spaced tap.
        tapAfterASecond("Other");
        assertEquals(OtherActivity.class, app.current().getClass());
        app.tap("Web Help");
        assertEquals(context.getString(R.string.manual_url), app.external.get(1).getDataString());
        app.back();
        tapAfterASecond("Help");
        assertEquals(HelpActivity.class, app.current().getClass());
        // Help loads a page bundled in the app's assets.
        assertEquals("file:///android_asset/legacy/spec.html",
                shadowOf((WebView) app.current().findViewById(R.id.WebView)).getLastLoadedUrl());
        app.tap("Back");
        assertEquals(OtherActivity.class, app.current().getClass());
    }

    @Test
    public void sendTraySendsTwoPhotosToTheBox() throws Exception {
        Device.joinPrinterWifi(app, Device.PRINTER_SSID);
        photo(photoTray, "a.jpg");
        photo(photoTray, "b.jpg");

        app.start(screen(AriesCVSActivity.class)).tap("Later").tap("Print Photos");
        assertEquals(SendTrayActivity.class, app.current().getClass());
        idleWhileDialog();
        assertTrue(app.screenText(), app.screenText().contains("a.jpg") && app.screenText().contains("b.jpg"));

        app.tap("Select All");
        tapAfterASecond("Send");
        assertEquals(GuidanceActivity.class, app.current().getClass());
        // OK on the guidance screen opens the PIN dialog; the second OK starts the upload, and
        // idleWhileDialog waits until it is done.
        app.tap("OK");
        ((EditText) app.dialog().findViewById(R.id.pinText)).setText("1234");
        app.tap("OK");
        idleWhileDialog();

        // The uploads are kept per scan session, so they are read under the id the app stored.
        List<PrinterBoxStub.UploadedFile> uploads = Hosts.box.uploads(ScanSessionIdSharedPref.getSessionId());
        assertEquals(2, uploads.size());
        // The upload order is not fixed, so the two names are put in order before they are
        // compared.
        assertEquals("a.jpg b.jpg", uploads.get(0).name.compareTo(uploads.get(1).name) < 0
                ? uploads.get(0).name + " " + uploads.get(1).name : uploads.get(1).name + " " + uploads.get(0).name);
    }

    @Test
    public void sendTrayDeletesTheSelectedPhotos() throws Exception {
        photo(photoTray, "a.jpg");
        app.start(screen(AriesCVSActivity.class)).tap("Later").tap("Print Photos");
        idleWhileDialog();

        app.tap("Select All");
        // OK confirms the deletion; the tray is then empty and shows its empty message.
        tapAfterASecond("Delete").tap("OK");
        idleWhileDialog();
        assertFalse(new File(photoTray, "a.jpg").exists());
        assertTrue(app.screenText(), app.screenText().contains("There are no photo files to send."));
    }

    @Test
    public void photoChooserAddsAPhotoOfThePhoneToTheSendTray() throws Exception {
        photoInDcim("holiday.jpg");
        app.start(screen(AriesCVSActivity.class)).tap("Later").tap("Print Photos").tap("Add");
        assertEquals(PhotoSelectActivity.class, app.current().getClass());
        idleWhileDialog();
        // List mode: the folder, then its photo.
        app.tap("Tiles or List");
        assertTrue(app.screenText(), app.screenText().contains("DCIM") && app.screenText().contains("holiday.jpg"));

        app.tap("holiday.jpg");
        tapAfterASecond("Add to Send Tray");
        // The copy runs in the background; the chooser closes back to the tray when it is done.
        idleWhile(() -> app.current() instanceof PhotoSelectActivity);
        assertEquals(SendTrayActivity.class, app.current().getClass());
        assertTrue(new File(photoTray, "holiday.jpg").isFile());
    }

    @Test
    public void searchResultsAddAFoundPhotoToTheSendTray() throws Exception {
        photoInDcim("birthday.jpg");
        // The photo type makes the search look for photos. The menu is started first so the
        // results screen opens over it.
        new CommonFunc(context).setType(CommonIFData.PHOTO_PRINT);
        app.start(screen(AriesCVSActivity.class));
        // "birth" is only part of the name, and it matches "birthday.jpg".
        app.start(screen(SearchResultActivity.class).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "birth"));
        idleWhileDialog();
        assertTrue(app.screenText(), app.screenText().contains("Search results: birth"));

        app.tap("Tiles or List").tap("birthday.jpg");
        tapAfterASecond("Add to Send Tray");
        // The copy shows its progress, with a Cancel button.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog
                && context.getString(R.string.now_copying).equals(String.valueOf(shadowOf((ProgressDialog) d).getMessage()))));
        // Waits for the copy to finish and the results screen to close before the tray is checked.
        idleWhile(() -> app.current() instanceof SearchResultActivity);
        assertTrue(new File(photoTray, "birthday.jpg").isFile());
    }

    @Test
    public void pdfChooserOpensFromThePdfTray() {
        // The device has no PDFs, so the chooser shows its empty message; Cancel returns to the
        // tray.
        app.start(screen(AriesCVSActivity.class)).tap("Later").tap("Print PDFs");
        assertTrue(app.screenText(), app.screenText().contains("Print PDFs"));
        app.tap("Add");
        assertEquals(PDFSelectActivity.class, app.current().getClass());
        idleWhileDialog();
        assertTrue(app.screenText(), app.screenText().contains("No files were found on this device."));
        app.tap("Cancel");
        assertEquals(SendTrayActivity.class, app.current().getClass());
    }

    @Test
    public void previewShowsAPhotoOfTheTrayAndItsDeleteButton() throws Exception {
        photo(photoTray, "a.jpg");
        app.start(screen(AriesCVSActivity.class)).tap("Later").tap("Print Photos");
        idleWhileDialog();
        // Tapping a tray file opens the preview, where Delete and OK remove the file and return to
        // the tray.
        app.tap("a.jpg");
        assertEquals(PreviewImageSendActivity.class, app.current().getClass());
        assertTrue(app.screenText(), app.screenText().contains("a.jpg"));

        app.tap("Delete").tap("OK");
        assertEquals(SendTrayActivity.class, app.current().getClass());
        assertFalse(new File(photoTray, "a.jpg").exists());
    }

    @Test
    public void previewOpenedFromAChooserHasNoDeleteButton() throws Exception {
        FileInfoIF info = new CommonFunc(context).getFileInfo(photo(photoTray, "a.jpg"), CommonIFData.PHOTO_PRINT, true);
        // The record goes in as the FILE_INFO extra. Opened this way the preview has no Delete
        // button, and Back finishes the only activity, so none is current.
        app.start(screen(PreviewImageActivity.class).putExtra("FILE_INFO", info).putExtra("activity", "150"));
        assertEquals(PreviewImageActivity.class, app.current().getClass());
        assertTrue(app.screenText(), app.screenText().contains("a.jpg"));
        assertEquals(null, app.find(app.current().getWindow().getDecorView(), "Delete"));
        app.tap("Back");
        assertEquals(null, app.current());
    }

    @Test
    public void guidanceRemembersNotToShowItAndGoesOnToThePin() {
        // SHOW_CHECK shows the check box. Ticking it saves the status at once, and OK finishes
        // with PININPUT set, which leads on to the PIN entry as in the send test.
        app.start(screen(GuidanceActivity.class).putExtra("SHOW_CHECK", true));
        ((CheckBox) app.current().findViewById(R.id.checkBox1)).performClick();
        assertTrue(new CommonFunc(context).getShowAutoConnectGuidanceStatus());
        android.app.Activity guidance = app.current();
        app.tap("OK");
        assertTrue(guidance.isFinishing());
        assertTrue(shadowOf(guidance).getResultIntent().getBooleanExtra("PININPUT", false));
    }

    @Test
    public void settingsKeepTheirSwitchesAndSortOrder() throws Exception {
        app.start(screen(SettingActivity.class));
        // Each tap on a switch flips its stored setting; tapping the auto-connect container a
        // second time turns it back off.
        app.tap("Delete files after sending");
        assertTrue(new SettingsSharedPref(context).getDelAfterPrint());
        app.tap("Connect to the printer's Wi-Fi automatically");
        assertTrue(new SettingsSharedPref(context).getConnectWifiAuto());
        app.tap("id/auto_connetct_container");
        assertFalse(new SettingsSharedPref(context).getConnectWifiAuto());

        // Both the static sort order in CommonIFData and the stored one change; the short real
        // wait comes before they are read back.
        app.tap("Sort By").tap("Name (A to Z)");
        Thread.sleep(400);
        assertEquals(CommonIFData.sortType.nameAsc, CommonIFData.getSelectedSortType());
        assertEquals(CommonIFData.sortType.nameAsc, new CommonFunc(context).getSortType());

        app.tap("Version").tap("Show Licenses");
        assertTrue(app.screenText(), app.screenText().contains("Apache License, Version 2.0"));
    }

    @Test
    public void adminTapsOpenThePrinterBoxAddress() {
        app.start(screen(SettingActivity.class));
        // The hidden corners must be tapped in this order to unlock the admin menu, which a toast
        // confirms.
        for (String part : new String[] {"left", "right", "mid", "left", "right"}) {
            app.tap("id/basesetting_admin_" + part);
        }
        assertEquals(context.getString(R.string.admin_setting_menu_text), ShadowToast.getTextOfLatestToast());
        app.tap("Printer Box Address");
        assertEquals(SettingPcBoxUrlActivity.class, app.current().getClass());

        ((EditText) app.current().findViewById(R.id.url_box)).setText("300");
        app.tap("OK");
        assertEquals(SettingPcBoxUrlActivity.class, app.current().getClass());
        ((EditText) app.current().findViewById(R.id.url_box)).setText("20:19774");
        app.tap("OK");
        assertEquals("20:19774", new CommonFunc(context).getDestinationURL4Seg());
        assertEquals(SettingActivity.class, app.current().getClass());
    }

    @Test
    public void sharedPngIsConvertedIntoThePhotoTray() throws Exception {
        // The PNG is copied from the app's resources into the app's external storage, then shared
        // to AcceptConvert as a file URI.
        File png = new File(context.getExternalCacheDir().getParentFile(), "drawing.png");
        Files.copy(new File("src/main/res/drawable-nodpi/legacy_main_image.png").toPath(), png.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        app.start(screen(AcceptConvert.class).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(png)).setType("image/png"));
        // The menu goes on to the photo tray, as a photo is waiting there.
        idleWhile(() -> !(app.current() instanceof SendTrayActivity));
        idleWhileDialog();
        assertTrue(app.screenText(), app.screenText().contains("drawing.jpg"));
        assertTrue(new File(photoTray, "drawing.jpg").isFile());
    }
}
