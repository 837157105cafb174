package jp.co.welrirel.printsystem;

import java.io.File;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's run (see StartApp): the app as Android starts it, with the hosts' stand-ins
 * up (the box reports the version of the system property "boxVersion", default 2.1; below 2.0 it
 * has no scanner) and the phone's parts played by ScanDevice (storage; after a tap, the printer's
 * Wi-Fi joined and a document created if the app asked for them). Prints the texts of each
 * screen and writes its screenshot to target/screens/; the taps given in the system property
 * "taps" ('|'-separated view texts or id/names) are made one by one; "swipe id/pager" swipes that
 * pager to its next page, "quick id/name" is one tap of a quick series (no settling). With the
 * system property "location" ("lat,lon") the device is there, location on and permitted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartRun {
    private static int companyRequests;

    @Test
    public void run() throws Exception {
        Hosts.start(Paths.get("stubs/data/scan"));
        Hosts.box.setVersion(System.getProperty("boxVersion", "2.1"));
        ScanDevice.setUp();
        AppDriver app = new AppDriver();
        String location = System.getProperty("location", "").trim();
        if (!location.isEmpty()) {
            String[] latLon = location.split(",");
            app.location(Double.parseDouble(latLon[0].trim()), Double.parseDouble(latLon[1].trim()));
        }
        app.launch();
        show(app, 0);
        String taps = System.getProperty("taps", "");
        int step = 1;
        for (String tap : taps.split("\\|")) {
            if (!tap.trim().isEmpty()) {
                System.out.println("-- tap: " + tap.trim());
                String t = tap.trim();
                if (t.startsWith("swipe ")) {
                    app.swipe(t.substring(6).trim());
                } else if (t.startsWith("quick ")) {
                    app.quickTap(t.substring(6).trim());
                } else {
                    app.tap(t);
                }
                ScanDevice.answer(app);
                show(app, step++);
            }
        }
    }

    private static void show(AppDriver app, int step) throws Exception {
        System.out.print(app.screenText());
        for (android.content.Intent intent : app.external) {
            System.out.println("(started outside the app: " + intent + ")");
        }
        app.external.clear();
        java.util.List<String> requests = Hosts.company.requests();
        for (String request : requests.subList(companyRequests, requests.size())) {
            System.out.println("(company server got: " + request + ")");
        }
        companyRequests = requests.size();
        File png = app.screenshot(new File("target/screens/screen-" + step + ".png"));
        System.out.println("(screenshot: " + png.getPath() + ")");
    }
}
