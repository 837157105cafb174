/*
 * Drives the app's top screen for its activity. It takes the activity's lifecycle, permission,
 * activity-result, Google API client and broadcast callbacks and turns them into screen updates,
 * activity launches and server requests. setActivity must be called first, because it builds the
 * preference stores and legacy presenters that every other method uses. On start-up it walks the
 * user through the splash, tutorial, EULA and location permission steps. It then connects a Google
 * API client whose location updates are saved to preferences and start a nearby-store search;
 * store results, network state and location state decide which list, empty message or retry
 * control the activity shows.
 */
package jp.co.welrirel.printsystem.printsmash.view.topscreen;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.DialogPermissionScreenBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.TopScreenActivity;
import jp.co.welrirel.printsystem.printsmash.entity.PDFClass;
import jp.co.welrirel.printsystem.printsmash.entity.PhotoClass;
import jp.co.welrirel.printsystem.printsmash.legacy.LegacyAriesCVSPresenter;
import jp.co.welrirel.printsystem.printsmash.legacy.LegacyStartPresenter;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.StoreListSharedPref;
import jp.co.welrirel.printsystem.printsmash.entity.constants.RequestPermissionResultCode;
import jp.co.welrirel.printsystem.printsmash.view.custom.CustomBroadcastReceiver;
import jp.co.welrirel.printsystem.printsmash.view.eula.EulaActivity;
import jp.co.welrirel.printsystem.printsmash.view.faq.FaqManager;
import jp.co.welrirel.printsystem.printsmash.view.map.MapActivity;
import jp.co.welrirel.printsystem.printsmash.view.notification.NotificationActivity;
import jp.co.welrirel.printsystem.printsmash.view.notification.ServerRequest;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;
import jp.co.welrirel.printsystem.printsmash.view.print.PrintActivity;
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanActivity;
import jp.co.welrirel.printsystem.printsmash.view.settings.UpdatedSettingsActivity;
import jp.co.welrirel.printsystem.printsmash.view.tutorial.TutorialActivity;

/**
 * Presents components over {@link TopScreenActivity}
 */
public class TopScreenPresenter implements BasePresenter {
    private static final String TAG = "TopScreenPresenter";
    /**
     * Extra key for the result type read in onCreate and onNewIntent. addFileProceed maps 10 and
     * 20 to photo or PDF printing, -71 and -72 to error printing, and anything else to error 1.
     */
    public static final String RET_TYPE = "retType";
    /**
     * Extra key whose true value sends the incoming bundle down the add-file path instead of the
     * splash or onboarding checks.
     */
    public static final String ACCEPT_COPY = "AcceptCopy";
    private final String FAQ_START_MESSAGE = "FaqManager Start";
    public static final String CHECK_SELF_PERMISSION_FAILED = " checkSelfPermission failed ";

    private TopScreenActivity topScreenActivity;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Keeps startStoreRequest from starting a second search. setIsSearching(false), called from
     * showStoreList and both failure handlers, clears it.
     */
    private boolean isSearching = false;
    /**
     * Created lazily in onCreate from the application context. checkSSID and the send-tray scan
     * dereference it, so they depend on onCreate having run.
     */
    protected CommonFunc cmnfnc = null;
    /**
     * One receiver instance is registered for three actions in onStart and unregistered in onStop.
     */
    private BroadcastReceiver broadcastReceiver = new CustomBroadcastReceiver();
    private SettingsSharedPref settingsSharedPref;
    private PrintSharedPref printSharedPref;
    private StoreListSharedPref storeListSharedPref;
    private FilePickerSharedPref filePickerSharedPref;
    /**
     * Starts true and is set true again in onPause. While it is true, onStart connects the
     * location client and registers the receiver, and onResume reconnects the client.
     */
    private boolean isSearchStart = true;
    protected boolean showMessageDlgLater = false;
    /**
     * Holds the latest intent delivered to the activity; onCreate, onStart and onNewIntent replace
     * it.
     */
    private Intent topScreenIntent;
    /**
     * Built once by showPermissionDialog and then reused. showPermissionAndroid dismisses and
     * nulls it so the next request rebuilds it. onResume checks it so the background notification
     * request waits while the dialog is on screen.
     */
    private Dialog permissionDialog;
    private LegacyAriesCVSPresenter legacyAriesCVSPresenter;
    private LegacyStartPresenter legacyStartPresenter;
    /**
     * True until the first location update after onCreate or proceedMap. While it is true,
     * onResume shows loading and the location listener starts one store search.
     */
    private boolean isNotGetGPS = true;
    private LocationListener locationListener;

    /**
     * Must run before any lifecycle method, because every preference store and both legacy
     * presenters used elsewhere are created here from the activity. The locale is also prepared
     * here.
     */
    public void setActivity(TopScreenActivity activity) {
        this.topScreenActivity = activity;
        settingsSharedPref = new SettingsSharedPref(this.topScreenActivity);
        printSharedPref = new PrintSharedPref(this.topScreenActivity);
        storeListSharedPref = new StoreListSharedPref(this.topScreenActivity);
        filePickerSharedPref = new FilePickerSharedPref(this.topScreenActivity);
        PrintSmashUtil.prepareLocale(topScreenActivity);

        this.legacyAriesCVSPresenter = new LegacyAriesCVSPresenter(activity);
        this.legacyStartPresenter = new LegacyStartPresenter(activity);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, " onCreate ");
    // Order matters. The first-update flag is reset and the saved location and store list are
    // cleared before anything can start a search, so the first location update after creation
    // starts a fresh search against an empty list.
    setFirstTimeLocation(true);
        clearLocation();
        clearStoreList();
        legacyAriesCVSPresenter.onCreate();
        legacyStartPresenter.onCreate();

        // Loading is shown until a search result, a failure or a later state check replaces it.
        topScreenActivity.showLoading(true);

        // Created only once, so an existing instance is kept on later calls.
        if (cmnfnc == null)
            cmnfnc = new CommonFunc(topScreenActivity.getApplicationContext());

        topScreenIntent = this.topScreenActivity.getIntent();
        Bundle bundle = topScreenIntent.getExtras();

        // With no extras, or with extras lacking a true ACCEPT_COPY, the splash path runs. The
        // add-file path skips the splash and goes straight to printing.
        if (bundle != null) {
            Log.d(TAG, "accept copy: " + bundle.getBoolean(ACCEPT_COPY));
            Log.d(TAG, "accept error: " + bundle.getInt(RET_TYPE));
            int retType = bundle.getInt(RET_TYPE);

            if (bundle.getBoolean(ACCEPT_COPY, false)) {
                addFileProceed(bundle, retType);

            } else {
                splash();
            }

        } else {
            splash();
        }

        // The boolean result is ignored here. getSendTrayItems calls the same method again and
        // scans only when it returns true.
        cmnfnc.getAppliRootPath();

        // The send tray is scanned only on the first launch recorded in settings. setFirstTime
        // then marks it so later creations skip the scan.
        if (this.settingsSharedPref.isFirstTime()) {
            this.getSendTrayItems(); //getting print items(photos and pdfs) inside the sendtray path
            this.settingsSharedPref.setFirstTime();
        }

    }

    /**
     * Shows the splash only when the settings flag is set. Otherwise nothing runs here, and the
     * onboarding checks are left to onNewIntent, onActivityResult and onAnimationEnd.
     */
    private void splash() {
        //check if we are setting for showing splash or not
        if (this.settingsSharedPref.getSplash()) this.showSplash();
    }

    /**
     * Copies the toast text, file count and multiple-add flag into fields that the print launchers
     * put on the PrintActivity intent, then routes by retType. Example: a bundle with no RET_TYPE
     * key gives getInt 0, which matches none of 10, 20, -71 or -72, so error printing runs with
     * code 1.
     */
    private void addFileProceed(Bundle bundle, int retType) {
        dispToastMsg = bundle.getString("dispToastMsg");
        addedFilesCnt = bundle.getInt("addedFilesCnt");
        externAddMultiple = bundle.getBoolean("externAddMultiple");

        // Comparing the decimal string with "10" gives the same result as retType == 10.
        if (Integer.toString(retType).equals("10")) { // comes from Images
            this.proceedPhotoPrint();

        } else if (Integer.toString(retType).equals("20")) { // comes from docs
            this.proceedPDFPrint();

        } else if (bundle.getInt(RET_TYPE) == -71) { // ERROR: comes from Images
            this.proceedToPrintWithErrors(-71);

        } else if (bundle.getInt(RET_TYPE) == -72) { // ERROR: comes from Docs
            this.proceedToPrintWithErrors(-72);
        } else {
            this.proceedToPrintWithErrors(1);
        }
    }

    @Override
    public void onCreateView() {
        Log.i(TAG, " onCreateView ");
    }

    @Override
    public void onResume() {
        Log.i(TAG, " onResume ");

        // Loading stays visible on every resume until the location listener clears the
        // first-update flag.
        if(getFirstTimeLocation())
            this.topScreenActivity.showLoading(true);

        // If the splash is disabled but still visible, it is hidden. If it is enabled, showSplash
        // is called, and that call does nothing once the splash has already been shown.
        if (!(this.settingsSharedPref.getSplash()) && this.topScreenActivity.isVisibleSplashScreen()) {
            //if Splash Screen is disabled via settings. but is still displayed, hide.
            this.topScreenActivity.invisibleSplashScreen();

        } else if (this.settingsSharedPref.getSplash()){
            this.showSplash();
        }

        this.filePickerSharedPref.onLocaleChanged(topScreenActivity);

        prepareHeader();

        // With location on and permitted, the show-in-map setting chooses between the store list
        // plus a search and the find-local-store button. Otherwise the empty text explains what is
        // missing.
        if (isLocationOn() && isLocationPermitted()) {

            if (settingsSharedPref.getShowInMap()) {
                topScreenActivity.visibleStoreList();

                // When isSearchStart is false, a search needs GPS and a connection that isOnline
                // accepts. When it is true, the search is tried directly, and prepareStoreRequest
                // does its own online check.
                if (!isSearchStart) {
                    if (isGPSOn() && isOnline()) {
                        prepareStoreRequest();
                    } else {
                        prepareEmptyStoreText();
                    }
                } else {
                    prepareStoreRequest();
                }

            } else {
                topScreenActivity.visibleFindLocalStore();

                // prepareLocationService makes sure the client exists before reconnect is called
                // on it.
                prepareLocationService();
                mGoogleApiClient.reconnect();
            }

        } else {
            prepareEmptyStoreText();
        }


        // The background notification request runs once per return from background, because the
        // flag is cleared before the request is sent. It is held back while the permission dialog
        // is showing.
        if (isSearchStart) {
            this.legacyAriesCVSPresenter.onResume();
            if (this.settingsSharedPref.wasFromBackground()) {
                if ((this.permissionDialog == null || !this.permissionDialog.isShowing())) {
                    Log.d(TAG, "settingsSharedPref.wasFromBackground");
                    //this will reset the boolChecker in SharedPref
                    this.settingsSharedPref.setFromBackground(false);
                    ServerRequest serverRequest = new ServerRequest(topScreenActivity);
                    serverRequest.getNotificationAfterBackground();
                }
            }
            // The client is built if needed and then reconnected, which re-runs onConnected and so
            // requests location updates again.
            prepareLocationService();
            mGoogleApiClient.reconnect();
        }
    }

    public void onStart() {
        Log.i(TAG, " onStart ");
        // The client is connected and the receiver registered only when isSearchStart is true;
        // onStop undoes both.
        if (isSearchStart) {
            this.legacyAriesCVSPresenter.onStart();
            if (topScreenActivity.getIntent() != null)
                topScreenIntent = topScreenActivity.getIntent();
            prepareLocationService();
            mGoogleApiClient.connect();

            Log.d(TAG, "mGoogleApiClient.isConnecting() : " + mGoogleApiClient.isConnecting());
            Log.d(TAG, "mGoogleApiClient.connect() : " + mGoogleApiClient.isConnected());

            prepareBroadcastReceiver();
        }
    }

    public void onPause() {
        Log.i(TAG, " onPause ");
        // Ensures that the next onStart and onResume reconnect the location client and re-register
        // the receiver.
        isSearchStart = true;

    }

    /**
     * Empties the saved stores, so hasNearbyStore and showStoreList see no stores until a new
     * search fills them.
     */
    public void clearStoreList() {
        this.storeListSharedPref.resetStoresPref();
    }

    private void clearLocation() {
        this.storeListSharedPref.clearLocationPref();
    }

    public void onStop() {
        Log.i(TAG, " onStop ");

            // Location updates are removed with the same listener instance used to request them,
            // and the client is disconnected afterwards. A failed removal is only logged, so the
            // disconnect and the receiver cleanup still run.
            if (mGoogleApiClient != null) {
                try {
                    LocationServices.FusedLocationApi.removeLocationUpdates(
                            mGoogleApiClient,
                            getLocationListener()
                    );
                } catch (Exception ex) {
                    Log.e(TAG, " onStop removeLocationUpdates fail.", ex);
                }
                mGoogleApiClient.disconnect();
            }

            if (broadcastReceiver != null) {
                try {
                    // unregisterReceiver throws IllegalArgumentException when the receiver is not
                    // registered, for example when onStart skipped registration. That exception is
                    // caught and logged here.
                    topScreenActivity.unregisterReceiver(broadcastReceiver);
                } catch (IllegalArgumentException ex) {
                    Log.e(TAG, " broadcastReceiver", ex);
                }
            }
    }

    public void onDestroy() {
        Log.i(TAG, " onDestroy ");
        this.legacyAriesCVSPresenter.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, " onActivityResult " + resultCode);
        // The legacy presenter always sees the result first.
        this.legacyAriesCVSPresenter.onActivityResult(requestCode, resultCode, data);
        // The switch reads resultCode, not requestCode. 11000, logged as the tutorial result, and
        // 11100, logged as the EULA result, both move on to the next onboarding step; every other
        // code is only logged.
        switch (resultCode) {
            case 11000:
                Log.d(TAG, "Result is TUTORIAL");
                checkToDisplay();
                break;
            case 11100:
                Log.d(TAG, "Result is EULA");
                checkToDisplay();
                break;
            default:
                Log.d(TAG, "onActivityResult switch.default");
                Log.d(TAG,"resultCode : " + resultCode);

        }
    }

    // GoogleApi Client Connection Callbacks
    public void onConnected(Bundle bundle) {
        Log.i(TAG, " onConnected ");

        // Returns early when all four permissions are denied. The next check already returns
        // whenever both location permissions are denied.
        if (ActivityCompat.checkSelfPermission(this.topScreenActivity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this.topScreenActivity,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this.topScreenActivity,
                        Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this.topScreenActivity,
                        Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {

            Log.d(TAG,CHECK_SELF_PERMISSION_FAILED);
            return;
        }

        // Location updates are requested only past this point, so fine or coarse location must be
        // granted.
        if (ActivityCompat.checkSelfPermission(this.topScreenActivity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this.topScreenActivity,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            Log.d(TAG,CHECK_SELF_PERMISSION_FAILED);
            return;
        }


        // With GPS on and permission given, updates are requested and, if online, a search starts
        // from any saved location. When getUserLocation returns false, the empty text is shown.
        if (isGPSOn() && isLocationPermitted()) {
            Log.d(TAG,"isLocationPermitted() : " + isLocationPermitted());
            createLocationRequest();
            if (isOnline()) {
                this.prepareStoreRequest();
            }
            if(!getUserLocation()){
                Log.w(TAG,"Last location is null ");
                prepareEmptyStoreText();
            }

        } else {
            	Log.w(TAG,CHECK_SELF_PERMISSION_FAILED);
        }
    }


    public void onConnectionSuspended(int i) {
        Log.i(TAG, " onConnectionSuspended ");
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, " onConnectionFailed ");
    }

    /**
     * The same receiver is registered once per action, and onStop's single unregisterReceiver call
     * removes all three registrations.
     */
    private void prepareBroadcastReceiver() {
        // interested in wifi toggle
        topScreenActivity.registerReceiver(broadcastReceiver,
                new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // interested in location toggle
        topScreenActivity.registerReceiver(broadcastReceiver,
                new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        // interested in network toggle
        topScreenActivity.registerReceiver(broadcastReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void showInfoSettings() {
        // Runs only after the EULA is accepted and the splash has finished. The same gate guards
        // printPhoto, printPDF, doScan and the map launch in proceedMap.
        if (settingsSharedPref.getEULA() && !settingsSharedPref.getSplash()) {
            Log.i(TAG, "Info Settings");
            this.legacyAriesCVSPresenter.proceedAsOthers();
            showSettings();
        }
    }

    public void onRequestPermissionResults(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i(TAG, " onRequestPermissionsResult ");

        //This is meant to trigger only when dialog is shown for permission read write
        //but there is no permission yet
        Log.d(TAG,"ReadWriteExternal is granted");
        // The continuation is chosen by requestCode alone. The photo, PDF or scan flow resumes and
        // the FAQ request follows. An unknown code returns before the FAQ request.
        switch (requestCode) {
            case RequestPermissionResultCode.PHOTO_PERMISSION_CODE:
                proceedPhotoPrint();
                break;

            case RequestPermissionResultCode.PDF_PERMISSION_CODE:
                proceedPDFPrint();
                break;

            case RequestPermissionResultCode.SCAN_PERMISSION_CODE:
                proceedToScan();
                break;

            default:
                Log.i(TAG, "permission request error");
                return;
        }

        Log.i(TAG, FAQ_START_MESSAGE);
        new FaqManager(this.topScreenActivity, 6000).sendServerRequest();
    }

    public void showPermissionAndroid() {
        Log.i(TAG, " showPermissionAndroid ");
        // Any permission dialog is dismissed and dropped first, so showPermissionDialog builds a
        // new one next time.
        if (this.permissionDialog != null) {
            this.permissionDialog.dismiss();
            this.permissionDialog = null;
        }
        Log.d(TAG,"showPermissionAndroid  Checking version");
        Log.d(TAG,"Must check if permission is granted");
        // Without location permission, every needed permission is requested with request code 0;
        // otherwise the FAQ request starts. The notification request below runs in both cases.
        if(!PrintSmashUtil.isLocationPermitted(this.topScreenActivity)) {
            PrintSmashUtil.requestAllNeededPermission(this.topScreenActivity, 0);
        } else {
            Log.d(TAG,"Permission is granted");
            Log.i(TAG, FAQ_START_MESSAGE);
            new FaqManager(this.topScreenActivity, 6000).sendServerRequest();
        }

        startNotificationRequest();
    }

    //isNotGetGPS is set to true on onCreate
    private boolean getFirstTimeLocation() {
        Log.d(TAG, "getFirstTimeLocation : " + isNotGetGPS);
        return isNotGetGPS;
    }

    //set to false when there's already a GPS response in getFirstTimeLocation
    private void setFirstTimeLocation(boolean locationState) {
        isNotGetGPS = locationState;
        Log.d(TAG, "setFirstTimeLocation : " + isNotGetGPS);
    }

    /**
     * Follows onCreate's intent handling, except that without an accepted copy it either shows the
     * splash or goes straight to checkToDisplay.
     */
    public void onNewIntent(Intent intent) {
        topScreenIntent = intent;

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            Log.d(TAG, "accept copy: " + bundle.getBoolean(ACCEPT_COPY));
            Log.d(TAG, "accept error: " + bundle.getInt(RET_TYPE));
            int retType = bundle.getInt(RET_TYPE);

            if (bundle.getBoolean(ACCEPT_COPY, false)) {
                addFileProceed(bundle, retType);
            } else {
                if (this.settingsSharedPref.getSplash()) {
                    this.showSplash();
                } else {
                    checkToDisplay();
                }
            }
        } else {
            if (this.settingsSharedPref.getSplash()) {
                this.showSplash();
            } else {
                checkToDisplay();
            }
        }
    }

    public void printPhoto() {
        if (this.settingsSharedPref.getEULA() && !this.settingsSharedPref.getSplash()) {
            Log.i(TAG, " printPhoto ");
            // The print type is recorded here and recorded again inside proceedPhotoPrint. The
            // gate keeps printing unreachable until the EULA is accepted and the splash is over.
            this.printSharedPref.setTypeOfPrint(PrintSharedPref.PRINT_PHOTO);
            proceedPhotoPrint();
        }
    }

    public void printPDF() {
        if (this.settingsSharedPref.getEULA() && !this.settingsSharedPref.getSplash()) {
            Log.i(TAG, " printPDF ");
            // Mirrors printPhoto for documents; proceedPDFPrint stores the PDF type again before
            // launching PrintActivity.
            printSharedPref.setTypeOfPrint(PrintSharedPref.PRINT_PDF);
            proceedPDFPrint();
        }
    }

    public void doScan() {
        if (this.settingsSharedPref.getEULA() && !this.settingsSharedPref.getSplash()) {
            Log.i(TAG, " doScan ");
            proceedToScan();
        }
    }

    private void showPermissionDialog() {
        Log.d(TAG, " showPermissionDialog " + PrintSmashUtil.isLocationPermitted(topScreenActivity));
        // Shown only when location permission is missing. With permission already given, the FAQ
        // and notification requests start directly instead.
        if (!PrintSmashUtil.isLocationPermitted(topScreenActivity)) {
            Log.d(TAG, " showPermissionDialog displaying..");
            // Built only once and kept in the field, so later calls just show the same dialog
            // again.
            if (this.permissionDialog == null) {
                permissionDialog = new Dialog(this.topScreenActivity);
                permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                DialogPermissionScreenBinding binding  = DialogPermissionScreenBinding
                        .inflate(topScreenActivity.getLayoutInflater());
                permissionDialog.setContentView(binding.getRoot());

                // Not cancelable, so only the allow button, whose clicks go to the activity, or
                // the back key handled below closes it.
                permissionDialog.setCancelable(false);

                binding.tvPermissionText.setText(R.string.location_desc_for_connection);

                binding.rlAllowButtonLayout.setOnClickListener(topScreenActivity);

                // The back key dismisses the dialog and still starts the notification request.
                // Returning false leaves the key event unconsumed.
                permissionDialog.setOnKeyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK){
                        dialog.dismiss();
                        startNotificationRequest();
                    }
                    return false;
                });
            }
            permissionDialog.show();
        } else {
            Log.d(TAG, "FaqManager Start");
            new FaqManager(this.topScreenActivity, 6000).sendServerRequest();
            startNotificationRequest();
        }
    }

    /**
     * This class only ever sets it to true, so the splash screen and its animation start at most
     * once per presenter instance.
     */
    private boolean splashShowing = false;
    public void showSplash() {
        Log.i(TAG, " showSplash ");
        if (!splashShowing) {
            Log.i(TAG, " showSplash : true");
            topScreenActivity.visibleSplashScreen();
            splashShowing = true;
            topScreenActivity.startAnimation();
        }
    }

    public void showSettings() {
        Log.i(TAG, " showSettings ");
        Intent i = new Intent(this.topScreenActivity, UpdatedSettingsActivity.class);

        // Every launch here uses request code 0, so onActivityResult tells the returning screens
        // apart by resultCode.
        this.topScreenActivity.startActivityForResult(i, 0);
    }

    public void showTutorial() {
        Log.i(TAG, " showTutorial ");
        Intent i = new Intent(this.topScreenActivity, TutorialActivity.class);

        this.topScreenActivity.startActivityForResult(i, 0);
    }

    public void showEULA() {
        Log.i(TAG, " showEULA ");
        Intent i = new Intent(this.topScreenActivity, EulaActivity.class);
        this.topScreenActivity.startActivityForResult(i, 0);
    }

    /**
     * Shows only the first onboarding step not yet done, in this order: tutorial, EULA, updated
     * EULA dialog, permission explanation dialog, then a direct location permission request. The
     * tutorial and EULA results call this again, so each pass moves one step forward.
     */
    public void checkToDisplay() {
        if (!this.settingsSharedPref.getTutorial()) {
            this.showTutorial();
        } else if (this.settingsSharedPref.getTutorial() && !this.settingsSharedPref.getEULA()) {
            this.showEULA();
        } else if(this.settingsSharedPref.isUpdateEULA()) {
            this.topScreenActivity.showUpdatedEndUserLisenceAgreementDialog();
        } else if (!this.settingsSharedPref.isPermissionTap()) {
            showPermissionDialog();
        } else {
            PrintSmashUtil.requestLocationPermission(topScreenActivity, RequestPermissionResultCode.LOCATION_PERMISSION_CODE);
        }
    }

    public void showStoreList() {
        Log.i(TAG, " showStoreList ");

        Log.d(TAG,"storeListSharedPref.getStoresPrefAsString() : " + (storeListSharedPref.getStoresPrefAsString()));
        Log.d(TAG,"storeListSharedPref.getStoresPref().size() :  " + (storeListSharedPref.getStoresPref().size()));

        // Loading is hidden, isSearching is cleared and the header is refreshed. Stores are then
        // shown when the saved list is non-empty; otherwise the empty text is shown.
        this.topScreenActivity.showLoading(false);
        setIsSearching(false);

        prepareHeader();

        if (storeListSharedPref.getStoresPrefAsString() != null && storeListSharedPref.getStoresPref().size() > 0) {
            prepareStoreContainer();
        } else {
            prepareEmptyStoreText();
        }
    }

    private void startNotificationRequest() {
        Log.i(TAG, " startNotificationRequest ");
        // A new ServerRequest is built for each call, bound to the activity.
        ServerRequest serverRequest = new ServerRequest(topScreenActivity);
        serverRequest.getNotificationInBackground(topScreenActivity);
    }

    private void startStoreRequest() {
        Log.i(TAG, " startStoreRequest ");
        // Skipped while isSearching is true, so repeated triggers from location updates, onResume
        // or searchForStores don't stack searches. The old list is cleared before the new request.
        if (!isSearching) {
            Log.d(TAG,"start as new request");
            clearStoreList();
            // Loading is shown before the background request begins.
            SearchStoreGeographicServerRequest serverRequest = new SearchStoreGeographicServerRequest(this.topScreenActivity, 3, 2000);
            topScreenActivity.showLoading(true);
            serverRequest.getStoreListInBackground();
        } else {
            Log.w(TAG, "start as else");
        }
    }

    private void prepareStoreRequest() {
        Log.i(TAG, " prepareStoreRequest ");
        boolean isShowInMap = this.settingsSharedPref.getShowInMap();

        Log.d(TAG,"showInMap : " + isShowInMap);
        // A search needs the show-in-map setting and a saved location. When offline, it goes
        // straight to onFailedResponse, which clears isSearching and shows the failure text.
        if (isShowInMap && hasUserLocation()) {
            if (isOnline()) {
                startStoreRequest();
            } else {
                onFailedResponse("No internet connection");
            }

        } else {
            Log.w(TAG, "It is not default to automatically get Nearby stores.");
        }
    }

    private void proceedPhotoPrint() {
        Log.i(TAG, " proceedPhotoPrint ");
        // The legacy presenter is told first. The print type is then stored, and
        // proceedToPrintWithErrors reads it back.
        this.legacyAriesCVSPresenter.proceedPhotoPrint();
        printSharedPref.setTypeOfPrint(PrintSharedPref.PRINT_PHOTO);
        proceedToPrint();
    }

    public void showMessages() {
        Log.i(TAG, " showNotification ");
        Intent i = new Intent(this.topScreenActivity, NotificationActivity.class);
        this.topScreenActivity.startActivity(i);
    }

    private void proceedPDFPrint() {
        Log.i(TAG, " proceedPDFPrint ");
        this.legacyAriesCVSPresenter.proceedPDFPrint();
        printSharedPref.setTypeOfPrint(PrintSharedPref.PRINT_PDF);
        proceedToPrint();
    }

    /**
     * Pending data from an external add, filled by addFileProceed, for the next PrintActivity
     * launch.
     */
    private String dispToastMsg = null;
    private int addedFilesCnt = 0;
    private boolean externAddMultiple = false;

    public void proceedToPrint() {
        Log.i(TAG, " proceedPrint ");
        Intent i = new Intent(this.topScreenActivity, PrintActivity.class);
        // Empty toast text and a zero count are left off the intent. Both are reset after one use
        // so that a later manual print doesn't repeat them. externAddMultiple is always sent and
        // keeps its value.
        if (dispToastMsg != null && !"".equals(dispToastMsg)) {
            i.putExtra("dispToastMsg", dispToastMsg);
        }
        if (addedFilesCnt > 0) {
            i.putExtra("addedFilesCnt", addedFilesCnt);
        }
        i.putExtra("externAddMultiple",externAddMultiple);
        dispToastMsg = "";
        addedFilesCnt = 0;
        topScreenActivity.startActivityForResult(i, 0);

    }

    public void proceedToScan() {
        Log.i(TAG, " proceedScan ");
        // The legacy presenter is told before the scan screen opens.
        this.legacyAriesCVSPresenter.proceedScan();
        Intent i = new Intent(this.topScreenActivity, ScanActivity.class);
        this.topScreenActivity.startActivityForResult(i, 0);
    }

    public void proceedMap() {
        Log.i(TAG, " proceedMap ");

        // The map opens only past the EULA and splash gate. The first-update flag and the store
        // list are reset either way, so the next location update starts a new search.
        if (this.settingsSharedPref.getEULA() && !this.settingsSharedPref.getSplash()) {
            Intent i = new Intent(this.topScreenActivity, MapActivity.class);
            topScreenActivity.startActivityForResult(i, 0);
        }
        setFirstTimeLocation(true);
        clearStoreList();
    }

    public void proceedMapAsDetails(int position) {
        int storeListcount = storeListSharedPref.getStoresPref().size();

        // Opens the map on one store only for a valid index. Example: with 3 saved stores,
        // positions 0 to 2 launch it, while 3 or -1 do nothing. Request code 1110 differs from the
        // 0 used by the other launches.
        if (storeListcount > 0 && position >= 0 && position < storeListcount) {
            Log.i(TAG, " proceedMap ");
            Intent i = new Intent(this.topScreenActivity, MapActivity.class);
            i.putExtra("isStoreDetails", true);
            i.putExtra("selectedStorePos", position);
            i.putExtra("isStoreSelect", true);
            topScreenActivity.startActivityForResult(i, 1110);
        }
    }

    public void searchForStores() {
        Log.i(TAG, " searchForStores ");
        startStoreRequest();
    }

    public void findLocalStoresNearby() {
        Log.i(TAG, " findLocalStoresNearby ");
        proceedMap();
    }

    private void prepareLocationService() {
        Log.i(TAG,  " prepareLocationService ");
        // Builds the client once and reuses it afterwards. The activity is registered for its
        // connection and failure callbacks.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this.topScreenActivity)
                    .addConnectionCallbacks(this.topScreenActivity)
                    .addOnConnectionFailedListener(topScreenActivity)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    private void createLocationRequest() {
        Log.i(TAG, " createLocationRequest ");

        // Without fine or coarse location, no request is made.
        if (ActivityCompat.checkSelfPermission(this.topScreenActivity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this.topScreenActivity,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG,CHECK_SELF_PERMISSION_FAILED);
            return;
        }

        // Asks for high-accuracy updates every 2000 ms, accepting them as often as every 500 ms,
        // delivered to the shared listener.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setFastestInterval(500L);
        locationRequest.setInterval(2000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Exceptions from the request are logged, not thrown.
        if (mGoogleApiClient != null)
            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        mGoogleApiClient,
                        locationRequest,
                        getLocationListener()
                );
            } catch (Exception ex) {
                Log.e(TAG, "createLocationRequest requestLocationUpdates Exception : " + ex);
            }
        else {
            Log.e(TAG,"createLocationRequest mGoogleApiClient is null.");
        }

    }

    // the same listener instance is used for registering and removing location updates
    private LocationListener getLocationListener() {
        // Created lazily on first use and then kept, so the request in createLocationRequest and
        // the removal in onStop use one instance.
        if (locationListener == null) {
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    Log.d(TAG, "Location Changed!");
                    Log.d(TAG, " Location: " + location);

                    // Each update is saved as latitude and longitude strings, which
                    // hasUserLocation checks for null.
                    storeListSharedPref.storeUserLocation(location.getLatitude() + "",
                            location.getLongitude() + "");
                    // Only the first update after a reset starts a search. The flag is cleared
                    // afterwards, so later updates only refresh the saved location.
                    if (getFirstTimeLocation()) {
                        prepareStoreRequest();
                        setFirstTimeLocation(false);
                    }
                }
            };
        }
        return locationListener;
    }

    private void prepareStoreContainer() {
        Log.i(TAG, " prepareStoreContainer ");
        boolean isShowInMap = this.settingsSharedPref.getShowInMap();

        // The list is hidden first, then the branch below decides what replaces it.
        topScreenActivity.invisibleListView();

        // With location on and permitted and show-in-map set, stores are shown only when the list
        // is non-empty and GPS and network are up; otherwise the empty text is shown. With
        // show-in-map off, the find-local-store button appears. With location off or denied, the
        // empty text is shown.
        if (isLocationOn() && isLocationPermitted()) {
            if (isShowInMap) {
                topScreenActivity.visibleStoreList();
                if (storeListSharedPref.getStoresPref() != null && storeListSharedPref.getStoresPref().size() > 0
                        && isGPSOn() && hasNetworkConnection()) {
                    topScreenActivity.showStoreContainer(storeListSharedPref.getStoresPref());
                } else {
                    Log.e(TAG, "No stores to render");
                    prepareEmptyStoreText();
                }
            } else {
                topScreenActivity.visibleFindLocalStore();
                //allow display of local stores button
            }
        } else {
            prepareEmptyStoreText();
            //prepare the gps/error
        }
    }

    public void retryGps() {
        Log.i(TAG, " retryGps ");
        // Opens the system location settings. NEW_TASK lets it start as a separate task.
        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        topScreenActivity.startActivity(i);
    }

    public void retryPermission() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's system details page, identified by a package URI, so the user can grant
        // permissions there.
        Uri uri = Uri.fromParts("package", this.topScreenActivity.getPackageName(), null);
        i.setData(uri);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.topScreenActivity.startActivity(i);
    }

    private void prepareEmptyStoreText() {
        Log.i("TopScreePresenter", " prepareEmptyStoreText ");
        // The first failing check decides the message: no network; then, with location and GPS on,
        // missing permission with a retry control, missing location with the accuracy hint, or no
        // stores. Example: network up, GPS on, permitted, location saved and two stores saved all
        // pass, so the last branch shows the connection text.
        if (!hasNetworkConnection()) {
            Log.d(TAG," !hasNetworkConnection() ");
            topScreenActivity.showEmptyStoreText(R.string.topscreen_failed_connection);
        } else if (isLocationOn() && isGPSOn()) {
            if (!isLocationPermitted()) {
                Log.d(TAG," !isLocationPermitted() ");
        topScreenActivity.showEmptyStoreText(R.string.topscreen_failed_permission_or_location);
                prepareRetry();
            } else if (!hasUserLocation()) {
            Log.d(TAG," !hasUserLocation() ");
        topScreenActivity.showEmptyStoreText(R.string.topscreen_failed_userlocation);
                topScreenActivity.showAccuracy();
            } else if (!hasNearbyStore()) {
            Log.d(TAG," !hasNearbyStore() ");
        topScreenActivity.showEmptyStoreText(R.string.topscreen_no_stores);
            } else {
                Log.e(TAG, " catching as default ");
                topScreenActivity.showEmptyStoreText(R.string.topscreen_failed_connection);

            }
        } else {
            Log.d(TAG, " !isGPSOn() ");
            topScreenActivity.showEmptyStoreText(R.string.topscreen_failed_permission_or_location);
            topScreenActivity.showGps();
        }
    }

    private void prepareRetry() {
        this.topScreenActivity.prepareRetry();
    }

    private boolean isLocationPermitted() {
        return PrintSmashUtil.isLocationPermitted(this.topScreenActivity);
    }

    private boolean hasNearbyStore() {
        Log.i(TAG, " hasNearbyStore ");
        return storeListSharedPref.getStoresPref() != null && storeListSharedPref.getStoresPref().size() > 0;

    }

    private boolean hasUserLocation() {
        Log.i(TAG, " hasUserLocation ");
        // A location counts only when both coordinates are saved.
        return storeListSharedPref.getUserLat() != null && storeListSharedPref.getUserLong() != null;

    }

    private boolean hasNetworkConnection() {
        return PrintSmashUtil.hasNetworkConnection(this.topScreenActivity);

    }

    public boolean isGPSOn() {
        return PrintSmashUtil.isGPSOn(this.topScreenActivity);
    }

    private boolean isOnline() {
        Log.i(TAG, " checking online status.. ");
        // Wi-Fi counts only when it is connected and its SSID is not in CommonIFData's list; a
        // connected mobile network then overrides. Example: Wi-Fi on a listed SSID with no mobile
        // data gives false, and the same Wi-Fi with mobile data connected gives true. A missing
        // ConnectivityManager gives false.
        boolean isOnline = false;

        ConnectivityManager manager = (ConnectivityManager) this.topScreenActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        //wifi
        if (manager != null) {
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null && wifi.isConnected() && !checkSSID()) {
                Log.i(TAG, " WIFI is online");
                isOnline = true;
            } else {
                isOnline = false;
            }

            //mobile 3G and 4G
            NetworkInfo data = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (data != null && data.isConnected()) {
                Log.i(TAG, " MOBILE is online");
                isOnline = true;
            }

        }
        return isOnline;

    }

    /*
        CHECK IF SSID IS ON THE LIST UNDER COMMONIFDATA
        RETURN TRUE IF YES
     */
    private boolean checkSSID() {
        // A null SSID matches nothing, so the method returns false.
        boolean flag = false;
        String ssidname = cmnfnc.getSSID(topScreenActivity);

        for (String ssidItem : CommonIFData.getSsidList()) {
            if (ssidname != null && ssidname.equals(ssidItem)) {
                flag = true;
                break;

            }
        }
        return flag;
    }

    private void prepareHeader() {
        // The header gets one flag that is true only when all five checks pass.
        topScreenActivity.prepareHeader(isLocationOn() && isGPSOn() &&
                hasNetworkConnection() && isLocationPermitted() && hasUserLocation());
    }

    public void showStoreDetails(int position) {
        Log.d(TAG, " showStoreDetails(position) " + position);
        proceedMapAsDetails(position);
    }

    public void onBroadcastReceive(int constant) {
        Log.i(TAG, " onBroadcastReceive ");

        // The header is refreshed for every event before the switch.
        prepareHeader();

        switch (constant) {
            case CustomBroadcastReceiver.GPS_OFF:
                Log.d(TAG,"GPS_OFF");
                prepareStoreContainer();
                break;

            case CustomBroadcastReceiver.GPS_ON:
                Log.d(TAG,"GPS_ON");
                // When a location is already saved and permission given, the client is
                // reconnected; otherwise the store area is redrawn for the current state.
                if (hasNetworkConnection() && hasUserLocation() && isLocationPermitted()) {
                    prepareLocationService();
                    mGoogleApiClient.reconnect();
                } else {
                        prepareStoreContainer();

                }

                break;

            case CustomBroadcastReceiver.WIFI_ON:
                //do nothing
                Log.d(TAG,"WIFI_ON");
                break;

            case CustomBroadcastReceiver.WIFI_OFF:
                Log.d(TAG,"WIFI_OFF");
                prepareStoreContainer();
                break;

            case CustomBroadcastReceiver.INTERNET_CONENCT:
                Log.d(TAG,"INTERNET_CONENCT");
                // When a connection returns with GPS on, a saved location and permission, the
                // client reconnects and notifications are fetched. Otherwise the store area is
                // redrawn, but only after the first location update. The FAQ request runs once the
                // permission dialog has been tapped.
                if (isGPSOn() && hasUserLocation() && isLocationPermitted()) {
                    prepareLocationService();
                    mGoogleApiClient.reconnect();
                    startNotificationRequest();
                } else {
                    if(!getFirstTimeLocation()) prepareStoreContainer();
                }

                if (this.settingsSharedPref.isPermissionTap()) {
                    Log.i(TAG, FAQ_START_MESSAGE);
                    new FaqManager(this.topScreenActivity, 6000).sendServerRequest();
                }
                break;

            case CustomBroadcastReceiver.INTERNET_DISCONENCT:
                prepareStoreContainer();
                Log.d(TAG,"INTERNET_DISCONENCT");
                break;
            default:
                Log.d(TAG,"default onBroadcastReceive state");
        }
    }

    public void onFailedResponse(String error) {
        Log.i(TAG, " onFailedResponse ");
        Log.d(TAG,"error : " + error);

        // The error text is logged but not shown, because the activity receives null;
        // onFailedResponseEx passes the text through instead.
        prepareHeader();

        topScreenActivity.prepareFailedResponseText(null);
        setIsSearching(false);
    }

    public void onFailedResponseEx(String error) {
        prepareHeader();
        topScreenActivity.prepareFailedResponseText(error);
        setIsSearching(false);
    }

    /**
     * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setIsSearching(Boolean isSearchingBoolean) {
        Log.i(TAG, " setIsSearching ");
        isSearching = isSearchingBoolean;
        Log.d(TAG,"isSearching : " + isSearching);
    }

    public void proceedToPrintWithErrors(int errorType){
        Log.d(TAG,"print type " + printSharedPref.getTypeOfPrint());
        // The route follows the stored print type: photo stays photo, and any other value becomes
        // PDF, with the legacy presenter told either way.
        switch (printSharedPref.getTypeOfPrint()){
            case PrintSharedPref.PRINT_PHOTO:
                this.legacyAriesCVSPresenter.proceedPhotoPrint();
                printSharedPref.setTypeOfPrint(PrintSharedPref.PRINT_PHOTO);
                break;

            default:
                this.legacyAriesCVSPresenter.proceedPDFPrint();
                printSharedPref.setTypeOfPrint(PrintSharedPref.PRINT_PDF);
                break;
        }
        Intent i = new Intent(this.topScreenActivity, PrintActivity.class);
        // Extras are handled as in proceedToPrint, plus errorType under "error". This launch uses
        // startActivity, so no result comes back to onActivityResult.
        if (dispToastMsg != null && !"".equals(dispToastMsg)) {
            i.putExtra("dispToastMsg", dispToastMsg);
        }
        if (addedFilesCnt > 0) {
            i.putExtra("addedFilesCnt", addedFilesCnt);
        }
        i.putExtra("externAddMultiple", externAddMultiple);
        i.putExtra("error", errorType);
        dispToastMsg = "";
        addedFilesCnt = 0;
        this.topScreenActivity.startActivity(i);
    }

    /**
     * Adds the PHOTO/PDF items found in the Sendtray folders to the selection cache,
     * skipping files that are already cached.
     */
    public void getSendTrayItems() {
        // Runs the directory scan off the UI thread. The cached selection lists are read first, so
        // new entries are appended to what is already cached.
        AsyncTask<Object, String, Void> asyncTask = new AsyncTask<Object, String, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                String Photo_PATHNAME = null, Pdf_PATHNAME = null;
                ArrayList<PDFClass> pdfClasses = filePickerSharedPref.getPDFForSelection();
                ArrayList<PhotoClass> photoClasses = filePickerSharedPref.getPhotoForSelection();

                // Scans only when the root path check passes; otherwise nothing is added.
                if (cmnfnc.getAppliRootPath()) {

                    Log.d("SEND TRAY", CommonIFData.getSendTrayPath());
                    Photo_PATHNAME = CommonIFData.getSendTrayPath() + "/" + "PHOTO" + "/";
                    Pdf_PATHNAME = CommonIFData.getSendTrayPath() + "/" + "PDF" + "/";

                    File photodirectory = new File(Photo_PATHNAME);
                    File pdfdirectory = new File(Pdf_PATHNAME);

                    // listFiles returns null for a missing or unreadable directory, and the null
                    // checks below skip that case.
                    File[] tempPhotoList = photodirectory.listFiles();
                    File[] tempPdfList = pdfdirectory.listFiles();

                    SimpleDateFormat mDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    mDateFormat.setTimeZone(TimeZone.getDefault());

                    if (tempPhotoList != null && tempPhotoList.length > 0) {

                        for (File file : tempPhotoList) {

                            String photoName = file.getName(),
                                    bitName = file.getAbsolutePath(),
                                    photoSize = "(" + Formatter.formatShortFileSize(topScreenActivity.getApplicationContext(), file.length()) + ")",
                                    date = mDateFormat.format(file.lastModified());

                            // The last space-separated piece of the fixed-pattern text is the
                            // 24-hour time, for example "09:05:07". It is appended to the locale's
                            // default-style date, so the date follows the user's language.
                            String[] decompose4digit = date.split(" ");
                            String litDecomp = decompose4digit[decompose4digit.length - 1];

                            date = SimpleDateFormat.getDateInstance(SimpleDateFormat.DEFAULT, topScreenActivity.getResources().getConfiguration().locale).format(file.lastModified()) + " " + litDecomp;
                            Integer _size = PrintSmashUtil.safeLongToInt(file.length());

                            // The duplicate test is a substring search for the path in the cached
                            // string, so a path contained in a longer cached path also counts as
                            // present.
                            if (filePickerSharedPref.getPhotoForSelectionAsString().contains(file.getAbsolutePath()))
                                Log.w(TAG, "File is already in forSelection cache");
                            else {

                                int imgWidth, imgHeight;
                                String ext = "(jpeg|jpg|jpe|png)";
                                // The extension is the text after the last dot. A name with no dot
                                // yields the whole path. The extension must equal one entry of
                                // the list below and is case-sensitive, so "JPG" files are
                                // skipped.
                                String extImages = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1);

                                if (extImages.matches(ext)) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // Decodes only the bounds, so width and height are read
                                    // without loading the pixels.
                                    options.inJustDecodeBounds = true;

                                    BitmapFactory.decodeFile(file.toString(), options);

                                    imgHeight = options.outHeight;
                                    imgWidth = options.outWidth;

                                    photoClasses.add(new PhotoClass(photoName, date, _size, photoSize, bitName, true, imgWidth, imgHeight));
                                }
                            }

                        }

                        // The whole list, old entries plus new ones, is handed back to the store.
                        filePickerSharedPref.addPhotoForSelection(photoClasses);
                    }

                    if (tempPdfList != null && tempPdfList.length > 0) {
                        for (File file : tempPdfList) {


                                    // Already-cached PDFs are skipped by the same path substring
                                    // test.
                                    if (filePickerSharedPref.getPDFForSelectionAsString().contains(file.getAbsolutePath()))
                                        continue;

                                    String pdfName = file.getName(),
                                            bitName = file.getAbsolutePath();

                                    String date = mDateFormat.format(file.lastModified()),
                                        pdfSize = "(" + Formatter.formatShortFileSize(topScreenActivity.getApplicationContext(), file.length()) + ")";

                                    String[] decompose4digit = date.split(" ");
                                    String litDecomp = decompose4digit[decompose4digit.length - 1];

                                    date = SimpleDateFormat.getDateInstance(SimpleDateFormat.DEFAULT, topScreenActivity.getResources().getConfiguration().locale).format(file.lastModified()) + " " + litDecomp;

                                // Thumbnail and page count both start at 0 for every PDF added
                                // here.
                                int pdfThumbnail = 0;

                                String ext = "(pdf)";
                                String extPdf = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1);
                                int pageSize = 0;

                                // Only an exact lowercase "pdf" extension is added.
                                if (extPdf.matches(ext))
                                    pdfClasses.add(new PDFClass(pdfName, date, pdfSize, bitName, pdfThumbnail, pageSize, true));

                            }

                        filePickerSharedPref.addPDFForSelection(pdfClasses);
                    }

                }
                return null;
            }

        };

            asyncTask.execute();
    }
    private boolean isLocationOn(){
        try {
            // LOCATION_MODE 0 is the off mode, so any other mode counts as on; a missing setting
            // counts as off.
            int locMode = Settings.Secure.getInt(topScreenActivity.getContentResolver(), Settings.Secure.LOCATION_MODE);
            return locMode != 0;
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG,"No location setting found",e);
            return false;
        }

    }

    private boolean getUserLocation(){
            // Uses the client and the preference store; onConnected shows the empty text when this
            // returns false.
            return PrintSmashUtil.getUserLocation(this.topScreenActivity,mGoogleApiClient,storeListSharedPref);
    }

    public void onAnimationEnd(){
        Log.d(TAG,"onAnimationEnd");
        // After the splash animation, the legacy presenter sets up the port and the splash flag is
        // cleared in settings. Clearing it opens the EULA and splash gate for printing and
        // scanning, and the onboarding checks then run.
        this.legacyStartPresenter.preparePort();
        this.settingsSharedPref.setSplash(false);
        this.checkToDisplay(); //display.
    }
}
