package jp.co.welrirel.printsystem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The phone's parts the scan jobs use, played with Robolectric's shadows: storage with free
 * space, the printer's Wi-Fi in range (the phone joins it when the app asks for it, the user
 * accepting the system's prompt), and a documents app that creates the file the user names
 * (ACTION_CREATE_DOCUMENT) in its folder.
 */
public final class ScanDevice {

    /** The phone's address on the printer's network (192.168.137.0/24). */
    private static final String PRINTER_WIFI_ADDRESS = "192.168.137.20/24";
    private static final String DOCUMENTS_AUTHORITY = "device.documents";
    /** Where the documents app keeps the files created through it. */
    public static final File DOCUMENTS = new File("target/phone-documents");

    private ScanDevice() {
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The printer's network name: the first of the names the app knows. */
    private static String printerSsid() {
        return CommonIFData.getSsidList()[0];
    }

    /** Storage mounted with 8 GB free, Wi-Fi on with the printer's network in range, the documents app. */
    public static void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (File dir : new File[] {Environment.getDataDirectory(), Environment.getExternalStorageDirectory()}) {
            ShadowStatFs.registerStats(dir, 2 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);
        }
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult seen = new ScanResult();
        seen.SSID = printerSsid();
        seen.BSSID = "02:00:00:00:01:37";
        shadowOf(wifi).setScanResults(Collections.singletonList(seen));
        DOCUMENTS.mkdirs();
        Robolectric.setupContentProvider(Documents.class, DOCUMENTS_AUTHORITY);
    }

    /**
     * The phone's periodic Wi-Fi scan reports the printer; if the app then asks for the printer's
     * network, the phone joins it: validated, without internet, with an address in
     * 192.168.137.0/24 on its link. Its Wi-Fi info gives no address (as for a network an app
     * requested), so the app keeps the box address Hosts gave it and calls no fixed address.
     * Returns whether it joined.
     */
    public static boolean answerWifiRequest(AppDriver app) {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE));
        context().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        app.idle(Duration.ofMillis(500));
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        if (connectivity.getNetworkCallbacks().isEmpty() || wifi.getConnectionInfo().getSSID().equals("\"" + printerSsid() + "\"")) {
            return false;
        }
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID(printerSsid());
        shadowOf(connection).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(connection);

        Network network = new Network(137) {
            // Connections over the printer's network are this machine's own (Robolectric doesn't
            // play Android's per-network connections).
            @Override
            public URLConnection openConnection(URL url) throws IOException {
                return url.openConnection();
            }
        };
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress(PRINTER_WIFI_ADDRESS));
        connectivity.clearAllNetworks();
        connectivity.addNetwork(network, info);
        connectivity.setNetworkCapabilities(network, capabilities);
        connectivity.setLinkProperties(network, link);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(connectivity.getNetworkCallbacks())) {
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, capabilities);
            callback.onLinkPropertiesChanged(network, link);
        }
        context().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        app.settle();
        return true;
    }

    /**
     * What the phone does after a tap of the start command: joins the printer's Wi-Fi if the app
     * asked for it, and lets the documents app the app opened create the file under the name the
     * app suggested.
     */
    public static void answer(AppDriver app) {
        answerWifiRequest(app);
        for (Intent intent : new ArrayList<>(app.external)) {
            if (Intent.ACTION_CREATE_DOCUMENT.equals(intent.getAction())) {
                String name = intent.getStringExtra(Intent.EXTRA_TITLE);
                System.out.println("(the documents app creates " + createDocument(app, name) + ")");
            }
        }
    }

    /**
     * The user names the file in the documents app the app opened last (ACTION_CREATE_DOCUMENT)
     * and confirms: the documents app returns the new document's URI. Returns that file.
     */
    public static File createDocument(AppDriver app, String name) {
        Intent request = null;
        for (Intent intent : app.external) {
            if (Intent.ACTION_CREATE_DOCUMENT.equals(intent.getAction())) {
                request = intent;
            }
        }
        if (request == null) {
            throw new AssertionError("no documents app is open");
        }
        app.external.remove(request);
        Uri uri = new Uri.Builder().scheme("content").authority(DOCUMENTS_AUTHORITY).appendPath(name).build();
        shadowOf(app.current()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        app.settle();
        return new File(DOCUMENTS, name);
    }

    /** The documents app's provider: a file of its folder per document. */
    public static final class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(DOCUMENTS, uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
