package jp.co.welrirel.printsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import jp.co.welrirel.printsystem.printsmash.repository.LegacySharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.ScanSessionIdSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.wifi.WifiController;
import jp.co.welrirel.printsystem.stubs.PrinterBoxStub;

/**
 * The older version's screens, each opened by its explicit intent as nothing in the program
 * starts them, and the send tray sending to the printer box.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {

    private static final String SSID = CommonIFData.getSsidList()[0];

    private AppDriver app;
    private Context context;

    @Before
    public void setUp() {
        Hosts.start();
        app = new AppDriver();
        context = app.context();
        // The terms accepted on the first run, and the phone's storage.
        new LegacySharedPref(context).setState(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (File dir : new File[] {Environment.getDataDirectory(), Environment.getExternalStorageDirectory()}) {
            ShadowStatFs.registerStats(dir, 1 << 20, 1 << 19, 1 << 19);
        }
    }

    private Intent screen(Class<?> cls) {
        return new Intent().setClassName(context, cls.getName());
    }

    /**
     * The phone joined the printer's Wi-Fi (one of the box's SSIDs, an address 192.168.137.x), and
     * Android tells the app's Wi-Fi receiver. WifiController keeps the system services of the
     * process's first Application, while Robolectric gives each test a new one, so the Wi-Fi state
     * is set on the manager it holds as well.
     */
    private void joinPrinterWifi() throws Exception {
        WifiController receiver = WifiController.Companion.getInstance(context);
        WifiManager held = ReflectionHelpers.getStaticField(WifiController.class, "wifiManager");
        for (WifiManager wifi : new WifiManager[] {(WifiManager) context.getSystemService(Context.WIFI_SERVICE), held}) {
            wifi.setWifiEnabled(true);
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, (byte) 137, 20}));
            shadowOf(info).setSSID(SSID);
            shadowOf(wifi).setConnectionInfo(info);
            shadowOf(wifi).setScanResults(Collections.singletonList(
                    ShadowScanResult.newInstance(SSID, "02:00:00:00:00:01", "[WPA2-PSK]", -40, 2412)));
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(100), wifiNetwork);
        shadowOf(connectivity).setActiveNetworkInfo(wifiNetwork);
        receiver.onReceive(context, new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    /** Lets the app's background threads (file search, upload) run until done, 10 s at most. */
    private void idleWhile(BooleanSupplier busy) {
        for (int i = 0; i < 200 && busy.getAsBoolean(); i++) {
            app.idle(Duration.ofMillis(500));
        }
    }

    @Test
    public void sendTraySendsTwoPhotosToTheBox() throws Exception {
        joinPrinterWifi();
        // Two photos in the send tray, as the photo chooser leaves them.
        new CommonFunc(context).getAppliRootPath();
        File tray = new File(CommonIFData.getSendTrayPath() + "/PHOTO");
        assertTrue(tray.mkdirs() || tray.isDirectory());
        Files.write(new File(tray, "a.jpg").toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        Files.write(new File(tray, "b.jpg").toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 4, 5, 6, 7});

        app.start(screen(AriesCVSActivity.class)).tap("Later").tap("Print Photos");
        assertEquals(SendTrayActivity.class, app.current().getClass());
        idleWhile(() -> app.dialog() != null);
        assertTrue(app.screenText(), app.screenText().contains("a.jpg") && app.screenText().contains("b.jpg"));

        app.tap("Select All").tap("Send");
        assertEquals(GuidanceActivity.class, app.current().getClass());
        app.tap("OK");
        ((EditText) app.dialog().findViewById(R.id.pinText)).setText("1234");
        app.tap("OK");
        idleWhile(() -> app.dialog() != null);

        List<PrinterBoxStub.UploadedFile> uploads = Hosts.box.uploads(ScanSessionIdSharedPref.getSessionId());
        assertEquals(2, uploads.size());
        assertEquals(6 + 7, uploads.get(0).bytes.length + uploads.get(1).bytes.length);
    }
}
