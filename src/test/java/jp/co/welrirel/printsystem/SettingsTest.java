/*
 * Drives the app's settings screen through AppDriver under Robolectric and checks what each
 * control changes. Switches are read back from SettingsSharedPref, or from which containers the
 * top screen shows. The version dialog's licence page is checked against the bundled asset. A
 * five-tap hidden sequence picks the server that gets the next notification request, and the
 * notification badge follows NotificationsSharedPref. Each test starts on the settings screen that
 * setUp opens, and views are found by their visible text or by "id/" names.
 */
package jp.co.welrirel.printsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.welrirel.printsystem.printsmash.TopScreenActivity;
import jp.co.welrirel.printsystem.printsmash.repository.NotificationsSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.settings.UpdatedSettingsActivity;

/** J14 settings and J16 server switch, from the top screen's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Launched afresh for each test by setUp; the helpers below inspect its current activity and
     * dialog.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        // Started before the app launches, so the company host's request log covers the whole run.
        Hosts.start();
        // As the first run leaves the app: tutorial seen, terms accepted, location dialog tapped.
        SettingsSharedPref prefs = new SettingsSharedPref(RuntimeEnvironment.getApplication());
        // Written before launch, so the launched app finds them already stored and one tap on
        // Settings reaches the settings screen.
        prefs.setTutorial(true);
        prefs.setEula(true);
        prefs.setPermissionTap(true);
        app = new AppDriver().launch();
        app.tap("Settings");
        // Every test relies on starting here; a failure at this step means the settings button did
        // not open the settings screen.
        assertEquals(UpdatedSettingsActivity.class, app.current().getClass());
    }

    /**
     * Searches the current activity's whole view tree for a text or "id/" name; the tests treat
     * null as not shown, for example after the store switch is turned off.
     */
    private View shown(String target) {
        return app.find(app.current().getWindow().getDecorView(), target);
    }

    /**
     * Each area name becomes a view id, so "left" taps id/rl_left_area; quickTap makes the taps
     * one quick series, with no settling between them.
     */
    private void enterCheatCode(String... areas) {
        for (String area : areas) {
            app.quickTap("id/rl_" + area + "_area");
        }
    }

    @Test
    public void storesSwitchHidesTheStoreListOnTheTopScreenAndIsShownAgain() {
        // Location is permitted and switched on, so the top screen's choice between its two
        // containers is left to the switch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);

        // One tap turns the switch off; going back then shows the find-a-store container instead
        // of the store list.
        app.tap("Show nearby stores on the top screen");
        app.tap("id/rl_toolbar_back_layout");
        assertEquals(TopScreenActivity.class, app.current().getClass());
        assertNotNull(shown("id/rl_find_local_store_container"));
        assertNull(shown("id/rl_store_list_container"));

        app.tap("Settings");
        // Reopened settings show the switch unchecked, so the off state was kept; the next tap
        // turns it on and swaps the containers back.
        assertFalse(((CompoundButton) shown("id/sb_2nd_switch")).isChecked());
        app.tap("Show nearby stores on the top screen");
        app.tap("id/rl_toolbar_back_layout");
        assertNotNull(shown("id/rl_store_list_container"));
        assertNull(shown("id/rl_find_local_store_container"));
    }

    @Test
    public void guidanceAndDeleteSwitchesStoreWhatThePrintAndScanScreensRead() {
        SettingsSharedPref prefs = new SettingsSharedPref(RuntimeEnvironment.getApplication());
        // Each tap flips one stored setting: delete-after-sending goes from off to on, and both
        // guides go from shown to hidden, as the asserts below read.
        app.tap("Remove files from the list after sending");
        app.tap("Show the Wi-Fi connection guide");
        app.tap("Show the QR code guide");
        assertTrue(prefs.getDelAfterPrint());
        assertFalse(prefs.isShowWiFiGuidance());
        assertFalse(prefs.isShowQrGuidance());

        // A second tap restores the Wi-Fi guide, so these switches toggle both ways.
        app.tap("Show the Wi-Fi connection guide");
        assertTrue(prefs.isShowWiFiGuidance());
    }

    @Test
    public void versionDialogLeadsToTheLicencePage() throws Exception {
        app.tap("Version and copyright");
        assertNotNull(app.dialog());
        assertEquals("1.0", ((TextView) app.find(app.dialog().getWindow().getDecorView(),
                "id/tv_copyright_version_number")).getText().toString());

        app.tap("Open source licenses");
        WebView page = (WebView) app.find(app.dialog().getWindow().getDecorView(), "id/wv_open_license_list");
        // The licence list is a local asset loaded into a WebView; the asset itself is then read
        // directly to check that it names the three libraries.
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_asset/open_source_licenses.html", url);
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("open_source_licenses.html")) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("Volley") && html.contains("Zip4j") && html.contains("ZXing"));
        }
        // Close dismisses the dialog, so app.dialog() has nothing left to return.
        app.tap("Close");
        assertNull(app.dialog());
    }

    @Test
    public void cheatDialogSendsTheNextNotificationRequestToTheChosenServerAndShowsTheBadge() {
        // Left, right, center, left, right is the order that opens the server dialog.
        enterCheatCode("left", "right", "center", "left", "right");
        assertNotNull(app.dialog());
        // Requests are counted first, so only the ones caused by choosing a server are compared
        // below.
        int before = Hosts.company.requests().size();

        app.tap("QA");
        assertNull(app.dialog());
        List<String> requests = Hosts.company.requests();
        // The stand-in counts a request only when its API key is the one of that server.
        assertEquals(List.of("GET /qa/api/notifications/android"), requests.subList(before, requests.size()));
        assertEquals("3", ((TextView) shown("id/tv_notif_number_update")).getText().toString());

        // Leaving and reopening settings means the sequence must be entered again before choosing
        // Production; the last request must then go to the prod path.
        app.tap("id/rl_toolbar_back_layout");
        app.tap("Settings");
        enterCheatCode("left", "right", "center", "left", "right");
        app.tap("Production");
        requests = Hosts.company.requests();
        assertEquals("GET /prod/api/notifications/android", requests.get(requests.size() - 1));
    }

    @Test
    public void wrongHiddenTapOrderOpensNoDialog() {
        // The same five areas with center and right swapped open nothing, so the order matters and
        // not just which areas are tapped.
        enterCheatCode("left", "center", "right", "left", "right");
        assertNull(app.dialog());
        // Center and right taps alone open no input window.
        enterCheatCode("right", "center", "left", "right", "center");
        assertNull(app.dialog());
    }

    @Test
    public void badgeShowsOnlyUnseenPositiveCounts() {
        // Two unseen notifications are stored before settings is reopened, so the reopened screen
        // reads them.
        NotificationsSharedPref notifications = new NotificationsSharedPref(RuntimeEnvironment.getApplication());
        notifications.setLatestNotificationsCount(2);
        notifications.setVersionLooked(false);
        app.tap("id/rl_toolbar_back_layout");
        app.tap("Settings");
        assertEquals("2", ((TextView) shown("id/tv_notif_number_update")).getText().toString());

        // Once the version is marked as looked at, the whole notification layout is absent, even
        // though the count is still 2.
        notifications.setVersionLooked(true);
        app.tap("id/rl_toolbar_back_layout");
        app.tap("Settings");
        assertNull(shown("id/rl_notification_layout"));
    }
}
