package jp.co.welrirel.printsystem;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Toast;

import java.io.File;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import jp.co.welrirel.printsystem.printsmash.repository.ScanSessionIdSharedPref;
import jp.co.welrirel.printsystem.stubs.PrinterBoxStub;

/**
 * The start command's run (see StartApp): the app as Android starts it, with the hosts' stand-ins
 * up (the box reports the version of the system property "boxVersion", default 2.1; below 2.0 it
 * has no scanner) and the phone played by Device (after a tap, the printer's Wi-Fi is joined and
 * a document created if the app asked for them). Prints the texts of each screen
 * and writes its screenshot to target/screens/; the taps given in the system property "taps"
 * ('|'-separated view texts or id/names, or "@" and what the user does on the phone) are made one
 * by one; "swipe id/pager" swipes that pager to its next page, "quick id/name" is one tap of a
 * quick series (no settling). Toasts shown since the step before print as "(toast: TEXT)". With
 * the system property "location" ("lat,lon") the device is there, location on and permitted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartRun {
    private static int companyRequests;
    private static int toastsShown;

    @Test
    public void run() throws Exception {
        Hosts.start(Paths.get("stubs/data/scan"));
        Hosts.box.setVersion(System.getProperty("boxVersion", "2.1"));
        Device.setUp();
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
            if (tap.trim().startsWith("@")) {
                System.out.println("-- phone: " + tap.trim());
                show(phone(app, tap.trim().substring(1)), step++);
            } else if (!tap.trim().isEmpty()) {
                System.out.println("-- tap: " + tap.trim());
                String t = tap.trim();
                if (t.startsWith("swipe ")) {
                    app.swipe(t.substring(6).trim());
                } else if (t.startsWith("quick ")) {
                    app.quickTap(t.substring(6).trim());
                } else {
                    app.tap(t);
                }
                Device.answer(app);
                show(app, step++);
            }
        }
    }

    /**
     * What the user does outside the app, on the phone (see Device): "pick NAME..." in the picker
     * the app opened (files of src/test/resources/gallery), "allow" location, "wifi [SSID]" (the
     * printer's Wi-Fi), "otherwifi", "copy TEXT", "share NAME...", "back" (closes the other app the
     * app opened), and "box", which prints what the printer box stand-in received for this phone's
     * session.
     */
    private static AppDriver phone(AppDriver app, String action) {
        String[] words = action.split(" ");
        String rest = action.substring(words[0].length()).trim();
        String[] names = rest.isEmpty() ? new String[0] : rest.split(" +");
        switch (words[0]) {
            case "pick":
                Device.pick(app, names);
                break;
            case "allow":
                Device.allowLocation(app);
                break;
            case "wifi":
                Device.joinPrinterWifi(app, rest.isEmpty() ? Device.PRINTER_SSID : rest);
                break;
            case "back":
                app.back();
                break;
            case "otherwifi":
                Device.joinOtherWifi(app);
                break;
            case "copy":
                Device.copy(rest);
                break;
            case "share":
                app.start(Device.share(names));
                break;
            case "box":
                String session = ScanSessionIdSharedPref.getSessionId();
                long[] announced = Hosts.box.announced(session);
                System.out.println("(printer box: session " + session + " announced "
                        + (announced == null ? "nothing" : announced[0] + " files, " + announced[1] + " bytes") + ")");
                for (PrinterBoxStub.UploadedFile file : Hosts.box.uploads(session)) {
                    System.out.println("(printer box received " + file.name + ": " + file.bytes.length + " bytes, "
                            + file.contentType + ", sha-256 " + sha256(file.bytes) + ")");
                }
                break;
            default:
                throw new IllegalArgumentException("no such phone action: " + action);
        }
        return app;
    }

    private static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intents to other apps already printed (they stay in app.external for Device). */
    private static final Set<Intent> shownExternal = Collections.newSetFromMap(new IdentityHashMap<>());

    private static void show(AppDriver app, int step) throws Exception {
        System.out.print(app.screenText());
        for (Intent intent : app.external) {
            if (shownExternal.add(intent)) {
                System.out.println("(started outside the app: " + intent
                        + (intent.getData() != null ? " on " + intent.getDataString() : "") + ")");
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        Set<String> toastTexts = new LinkedHashSet<>();
        for (Toast toast : toasts.subList(toastsShown, toasts.size())) {
            toastTexts.add(ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        toastsShown = toasts.size();
        for (String text : toastTexts) {
            System.out.println("(toast: " + text + ")");
        }
        List<String> requests = Hosts.company.requests();
        for (String request : requests.subList(companyRequests, requests.size())) {
            System.out.println("(company server got: " + request + ")");
        }
        companyRequests = requests.size();
        File png = app.screenshot(new File("target/screens/screen-" + step + ".png"));
        System.out.println("(screenshot: " + png.getPath() + ")");
    }
}
