package jp.co.welrirel.printsystem;

import android.content.Intent;

import java.io.File;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.welrirel.printsystem.printsmash.repository.ScanSessionIdSharedPref;
import jp.co.welrirel.printsystem.stubs.PrinterBoxStub;

/**
 * The start command's run (see StartApp): the app as Android starts it, with the hosts' stand-ins
 * up and the phone played by Device. Prints the texts of each screen and writes its screenshot to
 * target/screens/; the taps given in the system property "taps" ('|'-separated view texts or
 * id/names, or "@" and what the user does on the phone) are made one by one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartRun {

    @Test
    public void run() throws Exception {
        Hosts.start(Paths.get("stubs/data/scan"));
        Device.setUp();
        AppDriver app = new AppDriver().launch();
        show(app, 0);
        String taps = System.getProperty("taps", "");
        int step = 1;
        for (String tap : taps.split("\\|")) {
            if (tap.trim().startsWith("@")) {
                System.out.println("-- phone: " + tap.trim());
                show(phone(app, tap.trim().substring(1)), step++);
            } else if (!tap.trim().isEmpty()) {
                System.out.println("-- tap: " + tap.trim());
                show(app.tap(tap.trim()), step++);
            }
        }
    }

    /**
     * What the user does outside the app, on the phone (see Device): "pick NAME..." in the picker
     * the app opened (files of src/test/resources/gallery), "allow" location, "wifi [SSID]" (the
     * printer's Wi-Fi), "otherwifi", "copy TEXT", "share NAME...", and "box", which prints what the
     * printer box stand-in received for this phone's session.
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
                Device.joinPrinterWifi(app, rest.isEmpty() ? "10_SHARP_WF" : rest);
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
                System.out.println("(started outside the app: " + intent + ")");
            }
        }
        File png = app.screenshot(new File("target/screens/screen-" + step + ".png"));
        System.out.println("(screenshot: " + png.getPath() + ")");
    }
}
