package jp.co.welrirel.printsystem;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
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
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Plays the phone's own parts for a run of the app, with Robolectric's shadows: its crypto
 * provider, mounted storage with free space, a gallery app that hands out its files (the photo
 * and document pickers, sharing to the app), its media database, a documents app that creates
 * the files the app saves, a web browser, location, the clipboard, and Wi-Fi: the printer's
 * network in range, joined when the app asks for it (or as the user does in the phone's settings),
 * or another network; each network change is announced with sticky broadcasts.
 */
public final class Device {

    /** The phone's files the pickers and the share sheet offer. */
    public static final File GALLERY = new File("src/test/resources/gallery");
    /** Where the documents app keeps the files created through it. */
    public static final File DOCUMENTS = new File("target/phone-documents");
    /** The printer's network name: the first of the names the app knows. */
    public static final String PRINTER_SSID = CommonIFData.getSsidList()[0];
    /** The phone's address on the printer's Wi-Fi (the box's network is 192.168.137.0/24). */
    public static final String PRINTER_WIFI_ADDRESS = "192.168.137.20";

    /** The phone's web browser. */
    public static final ComponentName BROWSER = new ComponentName("device.browser", "device.browser.Browser");

    private static final String GALLERY_AUTHORITY = "device.gallery";
    private static final String DOCUMENTS_PACKAGE = "device.documents";
    private static final String MEDIA_AUTHORITY = "media";
    private static final int NET_ID = 137;

    private Device() {
    }

    /**
     * A phone as a user has it, next to the printer: storage, a documents app, a gallery and its
     * media database, Wi-Fi on with the printer's network in range.
     */
    public static void setUp() {
        // The phone's crypto provider, with AES/CBC/PKCS7Padding
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 16 GB of storage, 8 GB free, in 4 KB blocks
        for (File volume : new File[] {Environment.getDataDirectory(), Environment.getExternalStorageDirectory()}) {
            ShadowStatFs.registerStats(volume, 4 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);
        }
        ComponentName documents = new ComponentName(DOCUMENTS_PACKAGE, DOCUMENTS_PACKAGE + ".Picker");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(documents);
        IntentFilter filter = new IntentFilter(Intent.ACTION_OPEN_DOCUMENT);
        filter.addAction(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(documents, filter);
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(BROWSER);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(BROWSER, web);
        DOCUMENTS.mkdirs();
        Robolectric.setupContentProvider(Documents.class, DOCUMENTS_PACKAGE);
        // Wi-Fi on, the printer's network in range
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        printerInRange(PRINTER_SSID);
        // Online on mobile data; the Wi-Fi joined no network yet
        announceNetwork(((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        Robolectric.setupContentProvider(Gallery.class, GALLERY_AUTHORITY);
        FILES.clear();
        MEDIA.clear();
        for (File file : GALLERY.listFiles()) {
            addToGallery(file);
        }
    }

    /** The files of the gallery, by name. */
    private static final Map<String, File> FILES = new HashMap<>();
    /** The photos of the phone's media database (what the older screens list). */
    private static final List<File> MEDIA = new ArrayList<>();

    /** A photo the camera took: the media database lists it. */
    public static void addToMedia(File photo) {
        MEDIA.add(photo);
        Robolectric.setupContentProvider(Gallery.class, MEDIA_AUTHORITY);
    }

    /** The gallery gets this file too (e.g. one made by a test). */
    public static void addToGallery(File file) {
        FILES.put(file.getName(), file);
        // The file's stream, what the gallery's provider hands out on a phone
        shadowOf(context().getContentResolver()).registerInputStreamSupplier(uri(file.getName()), () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The gallery's content URI of one of its files. */
    public static Uri uri(String name) {
        return new Uri.Builder().scheme("content").authority(GALLERY_AUTHORITY).appendPath(name).build();
    }

    /**
     * The user picks these gallery files in the picker the app opened last (photo picker or
     * documents app): the picker returns them to the app.
     */
    public static void pick(AppDriver app, String... names) {
        Intent request = lastOpened(app, "picker", Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_GET_CONTENT,
                "android.provider.action.PICK_IMAGES");
        Intent result = new Intent();
        ClipData clip = null;
        for (String name : names) {
            if (clip == null) {
                clip = ClipData.newRawUri(name, uri(name));
            } else {
                clip.addItem(new ClipData.Item(uri(name)));
            }
        }
        result.setClipData(clip);
        if (names.length == 1) {
            result.setData(uri(names[0]));
        }
        app.returnFromOtherApp(request, Activity.RESULT_OK, result);
    }

    /** The request of one of these actions that the app sent to another app last (a picker, the documents app). */
    private static Intent lastOpened(AppDriver app, String what, String... actions) {
        Intent request = null;
        for (Intent intent : app.external) {
            if (List.of(actions).contains(intent.getAction())) {
                request = intent;
            }
        }
        if (request == null) {
            throw new AssertionError("no " + what + " is open");
        }
        return request;
    }

    /** Another app shares these gallery files with this app (the share sheet's intent). */
    public static Intent share(String... names) {
        Intent intent;
        if (names.length == 1) {
            intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri(names[0]));
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String name : names) {
                uris.add(uri(name));
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(Gallery.type(names[0]));
        intent.setClassName(context(), AcceptCopy.class.getName());
        return intent;
    }

    /** The user copies this text in another app. */
    public static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The phone's Wi-Fi scan finds the printer's network (an SSID of CommonIFData's list). */
    private static void printerInRange(String ssid) {
        ScanResult seen = new ScanResult();
        seen.SSID = ssid;
        seen.BSSID = "02:00:00:00:01:37";
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(seen));
    }

    /**
     * The phone's periodic Wi-Fi scan reports the printer's network; an app that waits for it asks
     * to join it. Returns whether the app has asked (a network request is open).
     */
    private static boolean scanFindsPrinter(AppDriver app, String ssid) {
        printerInRange(ssid);
        context().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        app.idle(Duration.ofMillis(500));
        return !shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkCallbacks().isEmpty();
    }

    /**
     * The phone joins the printer's Wi-Fi, found by its scan: when the app asks for it (the user
     * accepting the system's prompt), or in the phone's settings. The network comes up validated,
     * without internet, with the phone's address in 192.168.137.0/24. Returns whether the app had
     * asked for it.
     */
    public static boolean joinPrinterWifi(AppDriver app, String ssid) {
        boolean asked = scanFindsPrinter(app, ssid);
        Network network = new PrinterNetwork();
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress(PRINTER_WIFI_ADDRESS + "/24"));
        connectTo(ssid, PRINTER_WIFI_ADDRESS);

        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.clearAllNetworks();
        connectivity.addNetwork(network, info);
        connectivity.setNetworkCapabilities(network, capabilities);
        connectivity.setLinkProperties(network, link);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(connectivity.getNetworkCallbacks())) {
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, capabilities);
            callback.onLinkPropertiesChanged(network, link);
        }
        announceNetwork(info);
        // The app looks for the joined network every half second (on its own thread)
        for (int i = 0; i < 10; i++) {
            app.idle(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        app.settle();
        return asked;
    }

    /**
     * What the phone does after a tap of the start command: joins the printer's Wi-Fi if the app
     * asked for it (unless it shows its QR code for the printer), and lets the documents app the
     * app opened create the file under the name the app suggested.
     */
    public static void answer(AppDriver app) {
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        // On the QR code page the printer opens its Wi-Fi only once its reader has read the code (@wifi).
        boolean qrCode = app.find(app.current().getWindow().getDecorView(), "id/rlQRCodeView") != null;
        if (!qrCode && scanFindsPrinter(app, PRINTER_SSID) && !wifi.getConnectionInfo().getSSID().equals("\"" + PRINTER_SSID + "\"")) {
            System.out.println("(the phone joins " + PRINTER_SSID + ", as the app asked)");
            joinPrinterWifi(app, PRINTER_SSID);
        }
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
        Intent request = lastOpened(app, "documents app", Intent.ACTION_CREATE_DOCUMENT);
        app.external.remove(request);
        Uri uri = new Uri.Builder().scheme("content").authority(DOCUMENTS_PACKAGE).appendPath(name).build();
        app.returnFromOtherApp(request, Activity.RESULT_OK, new Intent().setData(uri));
        return new File(DOCUMENTS, name);
    }

    /** The phone moves to another Wi-Fi (its home network), as phones do by themselves. */
    public static void joinOtherWifi(AppDriver app) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        for (Network network : manager.getAllNetworks()) {
            for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(connectivity.getNetworkCallbacks())) {
                callback.onLost(network);
            }
        }
        connectivity.clearAllNetworks();
        Network home = ShadowNetwork.newInstance(NET_ID + 1);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        connectivity.addNetwork(home, info);
        connectTo("HomeNetwork", "192.168.1.20");
        announceNetwork(info);
        app.settle();
    }

    /**
     * Announces the phone's network as Android does, with sticky broadcasts (a receiver registered
     * later gets the last one at once): the Wi-Fi's network state, and the active network.
     */
    private static void announceNetwork(NetworkInfo wifi) {
        context().sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        NetworkInfo active = ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        context().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, active)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, active == null || !active.isConnected()));
    }

    private static void connectTo(String ssid, String address) {
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID(ssid);
        shadowOf(connection).setSupplicantState(SupplicantState.COMPLETED);
        try {
            shadowOf(connection).setInetAddress(InetAddress.getByName(address));
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(wifi).setConnectionInfo(connection);
    }

    /**
     * The printer's Wi-Fi network the app asked for: the connections the app opens on it go out
     * from this machine (Android's own network-bound connection needs the phone's libcore).
     */
    static final class PrinterNetwork extends Network {
        PrinterNetwork() {
            super(NET_ID);
        }

        @Override
        public URLConnection openConnection(URL url) throws IOException {
            return url.openConnection(Proxy.NO_PROXY);
        }
    }

    /**
     * The user allows location for the app (answering its permission request, if one is open)
     * with location turned on.
     */
    public static void allowLocation(AppDriver app) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        Settings.Secure.putInt(context().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        Activity activity = app.current();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            int[] granted = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        app.settle();
    }

    /**
     * The gallery app's content provider: names, sizes and types of its files; as the media
     * database (MediaStore), the ids and paths of the photos on the phone.
     */
    public static class Gallery extends ContentProvider {

        static String type(String name) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(name);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (type == null) {
                type = "pdf".equals(ext) ? "application/pdf" : "jpg".equals(ext) ? "image/jpeg" : "application/octet-stream";
            }
            return type;
        }

        private static File file(Uri uri) throws FileNotFoundException {
            File file = FILES.get(uri.getLastPathSegment());
            if (file == null || !file.isFile()) {
                throw new FileNotFoundException(uri.toString());
            }
            return file;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (MEDIA_AUTHORITY.equals(uri.getAuthority())) {
                MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
                if (selection != null && selection.startsWith("mime_type") && uri.getPath().contains("images")) {
                    for (int i = 0; i < MEDIA.size(); i++) {
                        cursor.addRow(new Object[] {i + 1, MEDIA.get(i).getAbsolutePath()});
                    }
                }
                return cursor;
            }
            File file;
            try {
                file = file(uri);
            } catch (FileNotFoundException e) {
                return null;
            }
            String[] columns = projection != null ? projection : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
            MatrixCursor cursor = new MatrixCursor(columns);
            List<Object> row = new ArrayList<>();
            for (String column : columns) {
                row.add(OpenableColumns.SIZE.equals(column) ? (Object) file.length()
                        : OpenableColumns.DISPLAY_NAME.equals(column) ? file.getName() : null);
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return type(uri.getLastPathSegment());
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

    /** The documents app's provider: a file of its folder per document. */
    public static final class Documents extends Gallery {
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
    }
}
