/*
 * Robolectric tests of the FAQ screens: pages downloaded from the company server, the bundled
 * asset pages used when that server is stopped, the once-a-day server check, the help-code links
 * into the bundled pages, and the chatbot row in settings. setUp starts the hosts, marks the
 * tutorial and terms as done and grants location permission, so each launch lands on the top
 * screen. Tests read the FAQ shared preferences the app writes, and count calls recorded by
 * Hosts.company. They compare against a count taken first, so calls made before the test do not
 * matter.
 */
package jp.co.welrirel.printsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.co.welrirel.printsystem.printsmash.repository.FaqSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.faq.FaqActivity;
import jp.co.welrirel.printsystem.printsmash.view.faq.FaqManager;
import jp.co.welrirel.printsystem.stubs.CompanyServerStub;

/** J11 (FAQ pages from the stand-in or the shipped assets) and J12 (the FAQ chatbot link). */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    /**
     * The request exactly as Hosts.company records it; count matches whole strings, so method and
     * path must both agree.
     */
    private static final String FAQ_API = "GET /prod/api/faq/android";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reads the same preferences the app writes, so tests can watch the FAQ location, version and
     * check date change.
     */
    private final FaqSharedPref faqs = new FaqSharedPref(context);

    @Before
    public void setUp() {
        Hosts.start();
        // As the first run leaves them, with location access granted: the FAQ check runs at start.
        SettingsSharedPref settings = new SettingsSharedPref(context);
        settings.setTutorial(true);
        settings.setEula(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void newerFaqAtTheStandInIsWhatTheFaqScreenShows() throws IOException {
        AppDriver app = new AppDriver().launch();
        // The stand-in's notifications.json also brings the new-message dialog.
        app.until(() -> !"PrintSmashFaqs".equals(faqs.getLocation()) && app.dialog() != null);
        app.tap("Later");
        openFaqFromSettings(app);

        // Downloaded pages are unpacked under the app's files directory in a folder named for
        // version 2.0.
        File page = new File(context.getFilesDir(), "faq_2_0/index-en.html");
        // The URL ends in a bare "?", whereas the help-link test puts "faq=connection-error" in
        // that spot.
        assertEquals(Uri.fromFile(page) + "?", loadedUrl(app));
        assertTrue(Files.readString(page.toPath()).contains("<span id=\"version\">2.0</span>"));
        assertEquals(2.0f, faqs.getVersion(), 0f);
    }

    @Test
    public void shippedPagesShowWhenTheStandInIsDown() throws IOException {
        // With the company server stopped, the app falls back to the bundled pages; finally
        // restarts it on the default port so later tests reach it.
        Hosts.company.stop();
        try {
            AppDriver app = new AppDriver().launch();
            openFaqFromSettings(app);
            assertEquals("file:///android_asset/PrintSmashFaqs/index-en.html?", loadedUrl(app));
            // The bundled pages report version 1.0, below the 2.0 served by the company server.
            assertEquals(1.0f, new FaqManager(context, 6000).getVersionFromAssets(), 0f);
        } finally {
            Hosts.company.start(CompanyServerStub.DEFAULT_PORT);
        }
    }

    @Test
    public void faqServerIsAskedAtMostOnceADay() {
        int before = count(FAQ_API);
        AppDriver app = new AppDriver().launch();
        app.until(() -> count(FAQ_API) > before);
        // The check date must be stored before the second request, or the same-day case below
        // could not apply.
        app.until(() -> faqs.getDate() > 0);

        new FaqManager(app.current(), 6000).sendServerRequest();
        // settle lets any request the call started go out, so an unchanged count really means no
        // request was sent.
        app.settle();
        assertEquals("same day: not asked again", before + 1, count(FAQ_API));

        // Stepping the stored date back by one makes it a different day, so the next call asks the
        // server again.
        faqs.setDate(faqs.getDate() - 1);
        new FaqManager(app.current(), 6000).sendServerRequest();
        app.until(() -> count(FAQ_API) > before + 1);
        assertEquals("a day later: asked again", before + 2, count(FAQ_API));
    }

    @Test
    public void afterThePermissionDialogTheTopScreenAsksForTheFaqWhenItLearnsThePhoneIsOnline() {
        // Marks the permission dialog as already tapped, so launch goes straight to the top
        // screen.
        new SettingsSharedPref(context).setPermissionTap(true);
        Device.setUp();
        int before = count(FAQ_API);
        AppDriver app = new AppDriver().launch();
        app.until(() -> count(FAQ_API) > before);
        // Exactly one request is expected, not one per screen event.
        assertEquals(before + 1, count(FAQ_API));
    }

    @Test
    public void helpDialogFaqLinksOpenTheirEntryOfTheShippedPage() throws IOException {
        for (String code : new String[] {"ME0002", "ME0006", "ME0007", "ME0014", "ME0015", "ConnectionFail"}) {
            // searchMap returns "faq=<id>"; the stripped id must exist as an element id in both
            // language pages, e.g. ConnectionFail gives "faq=connection-error" and so
            // "connection-error".
            String id = FaqManager.searchMap(code).replace("faq=", "");
            for (String file : new String[] {"index-en.html", "index-ja.html"}) {
                try (InputStream in = context.getAssets().open("PrintSmashFaqs/" + file)) {
                    // The message names the code and file, so a failure shows which link is
                    // broken.
                    assertTrue(code + " in " + file, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("id=\"" + id + "\""));
                }
            }
        }
        // The link of the print and scan Wi-Fi help, as ConnectWifiPresenter.goToFaq builds it.
        Intent link = new Intent(context, FaqActivity.class)
                .putExtra("faq", FaqManager.searchMap("ConnectionFail")).putExtra("file", "index-en.html");
        // Opens FaqActivity directly with the link intent instead of going through the help
        // dialog.
        AppDriver app = new AppDriver().start(link);
        // The faq extra becomes the query string of the bundled English page's URL.
        assertEquals("file:///android_asset/PrintSmashFaqs/index-en.html?faq=connection-error", loadedUrl(app));
    }

    @Test
    public void chatbotRowOpensTheBrowserOnTheConfiguredAddress() throws Exception {
        Device.setUp();
        AppDriver app = new AppDriver().launch();
        app.until(() -> app.dialog() != null);
        app.tap("Later");
        app.tap("id/rl_info_button_layout");

        app.tap("id/rl_1st_text_layout");
        // The tap hands off one ACTION_VIEW intent, recorded in app.external, carrying the
        // configured chatbot address.
        assertEquals(1, app.external.size());
        assertEquals(Intent.ACTION_VIEW, app.external.get(0).getAction());
        assertEquals(Uri.parse(context.getString(R.string.faq_chat_bot_url)), app.external.get(0).getData());

        app.back();
        // With the browser activity removed, the second tap is expected to show the no_browser
        // toast and to add nothing to app.external.
        shadowOf(context.getPackageManager()).removeActivity(Device.BROWSER);
        Thread.sleep(1000); // the settings screen takes one tap a second
        app.tap("id/rl_1st_text_layout");
        assertEquals("no browser", context.getString(R.string.no_browser), ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.external.size());
    }

    /** Top screen → settings → FAQ row. */
    private static void openFaqFromSettings(AppDriver app) {
        app.tap("id/rl_info_button_layout");
        app.tap("id/rl_4th_text_layout");
        // Confirms the fourth settings row opened the FAQ screen.
        assertEquals(FaqActivity.class, app.current().getClass());
    }

    private static String loadedUrl(AppDriver app) {
        // Finds the wv_site WebView in the current window and reads the last URL its shadow was
        // asked to load.
        WebView web = (WebView) app.find(app.current().getWindow().getDecorView(), "id/wv_site");
        return shadowOf(web).getLastLoadedUrl();
    }

    private static int count(String request) {
        return (int) Hosts.company.requests().stream().filter(request::equals).count();
    }
}
