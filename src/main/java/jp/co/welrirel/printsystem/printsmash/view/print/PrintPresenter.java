/*
 * Drives the multi-step print flow, which goes from file selection through Wi-Fi connection to
 * sending and printing, for a hosting PrintActivity. It tracks the current step in currentTab and
 * moves between steps with selectTab, proceedToNextTab and proceedToPreviousTab. It also shows the
 * many warning and status dialogs along the way. When the CONNECT step is entered, the presenter
 * polls on a timer and listens to Wi-Fi broadcasts until a listed SSID is joined, then requests
 * the device version and moves on to SEND. Picked files are copied by CopyFileAsyncTask, and the
 * activity restarts itself with error extras. setActivity must run before onCreate, and the
 * broadcast receiver is registered in onResume and unregistered in onPause.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.welrirel.printsystem.CheckAPI;
import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.GetVersionManager;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.UploadFileManager;
import jp.co.welrirel.printsystem.databinding.DialogAllowPermissionBinding;
import jp.co.welrirel.printsystem.databinding.DialogAllowWifiBinding;
import jp.co.welrirel.printsystem.databinding.DialogConnectCompleteBinding;
import jp.co.welrirel.printsystem.databinding.DialogGetversionFailedBinding;
import jp.co.welrirel.printsystem.databinding.DialogMobileDataWarningBinding;
import jp.co.welrirel.printsystem.databinding.DialogWarningAddBinding;
import jp.co.welrirel.printsystem.databinding.DialogWifiConnectFailBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId;
import jp.co.welrirel.printsystem.printsmash.entity.constants.RequestCode;
import jp.co.welrirel.printsystem.printsmash.legacy.LegacySendTrayPresenter;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.wifi.WifiController;
import jp.co.welrirel.printsystem.printsmash.usecase.wifi.WifiSearchToastManager;
import jp.co.welrirel.printsystem.printsmash.usecase.wifi.WifiToastManager;
import jp.co.welrirel.printsystem.printsmash.view.connectexplain.ConnectExplainActivity;
import jp.co.welrirel.printsystem.printsmash.view.custom.CopyFileAsyncTask;
import jp.co.welrirel.printsystem.printsmash.view.custom.CustomBroadcastReceiver;
import jp.co.welrirel.printsystem.printsmash.view.faq.FaqActivity;
import jp.co.welrirel.printsystem.printsmash.view.faq.FaqManager;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;
import jp.co.welrirel.printsystem.printsmash.view.presenter.WifiConnectPresenter;

public class PrintPresenter extends WifiConnectPresenter implements BasePresenter, View.OnClickListener {

    /**
     * Key under which onSaveInstanceState records whether the connected dialog was up, so
     * onRestoreInstanceState can show it again.
     */
    private static final String IS_CONNECTED_DLG_SHOWING = "isConnectedDlgShowing";
    private static final String TAG = "PrintPresenter";
    /**
     * Step indices. selectTab passes them straight to ViewPager.setCurrentItem, so they double as
     * page positions and must stay in page order.
     */
    public static final int SELECT = 0;
    public static final int SELECT_OPERATE = 1;
    public static final int OPERATE = 2;
    public static final int CONNECT = 3;
    public static final int SEND = 4;
    public static final int PRINT = 5;

    private static final long CHECK_DURATION = 500;
    /**
     * Assigned in onCreate, so methods that query Wi-Fi state must not run before it.
     */
    private WifiManager wifiManager;

    /**
     * -1 until the first selectTab. onCreate treats any value not above 0 as SELECT.
     */
    private int currentTab = -1;
    private ViewPager viewPager;
    private PrintActivity printActivity;
    private PrintSharedPref printSharedPref;
    private FilePickerSharedPref filePickerSharedPref;
    private LegacySendTrayPresenter legacySendTrayPresenter;
    /**
     * True makes onCreate open the photo picker at once when no photo is selected. False makes
     * onCreate return to the caller when the current selection is empty.
     */
    private boolean goToSelectionOnStart = true;
    private BroadcastReceiver broadcastReceiver = new CustomBroadcastReceiver();

    private boolean isPhoto = false;
    /**
     * Set when onCreate opens the picker on launch. Together with pickFile, it lets an empty or
     * cancelled first pick send the user back to the main screen.
     */
    private boolean fromTop = false;
    /**
     * Set in onPause, which happens when the picker activity covers this one. It marks that a pick
     * round-trip has taken place.
     */
    private boolean pickFile = false;
    /**
     * FAQ page picked by locale in onCreate and passed to FaqActivity as the "file" extra.
     */
    protected String fileName;
    protected CommonFunc cmnfnc = null;

    private WifiController wifiController;
    private WifiSearchToastManager wifiSearchToastManager;
    private WifiToastManager wifiToastManager;

    /**
     * Whether the last pick held more than one file. refreshActivity reads this field, not the
     * callback's same-named argument, when it builds the error extras.
     */
    private boolean externAddMultiple = false;

    /**
     * Elapsed-realtime stamp of the last time the connection-failed dialog was closed. 0 means it
     * never was, and checkConnection uses it as a 5-second quiet period.
     */
    private long time = 0;

    private Dialog fileLimitDialog;
    private Dialog errDialog;
    private TextView faqTextView;
    private String faqAnchor;
    private Dialog connectedDialog;
    private Dialog mobileDataDialog;
    private Dialog failedDialog;
    private Toast connectedToast;
    private ArrayList<Uri> uriArrayList;
    CopyFileAsyncTask copyFileAsyncTask;

    private final Object lock = new Object();
    /**
     * The polling Timer and its single scheduled task. Both are guarded by this presenter's
     * monitor and cleared together by cancelConnectTimer.
     */
    private Timer timer = null;
    private TimerTask pendingTask = null;
    /**
     * Created on the thread that builds the presenter. waitConnectedRoutine posts UI work through
     * it from the timer thread.
     */
    private Handler handler = new Handler();
    private SettingsSharedPref settingsSharedPref;
    private Dialog wifiDialog;
    private Dialog permissionDialog;
    private Dialog getVersionFailedDialog;
    private boolean isShowQRCode = false;

    /**
     * Must run before onCreate, because it creates the shared-preference helpers, the legacy tray
     * presenter and the Wi-Fi helpers that every lifecycle method uses.
     */
    public void setActivity(PrintActivity activity) {
        this.printActivity = activity;

        printSharedPref = new PrintSharedPref(printActivity);
        filePickerSharedPref = new FilePickerSharedPref(printActivity);
        legacySendTrayPresenter = new LegacySendTrayPresenter(printActivity);

        // The toast manager's hooks are redirected into this presenter's dialogs, so Wi-Fi events
        // reported by the shared WifiController turn into UI on this screen.
        wifiToastManager = new WifiToastManager(printActivity.getApplicationContext()) {
            @Override
            public void showConnecting(String ssid) {
                // onCreate assigns failedDialog a blank Dialog, so after onCreate the "connecting"
                // toast is only shown while no connection-failed dialog is on screen.
                if (failedDialog != null && !failedDialog.isShowing()) {
                    super.showConnecting(ssid);
                }
            }

            @Override
            public void showDisconnected(String ssid) {
                super.showDisconnected(ssid);
            }

            @Override
            public void checkLocationSetting() {
                if (PrintSmashUtil.isLocationSettingOff(printActivity)) {
                    showLocationDialog();
                }
            }

            @Override
            public void showConnectionFailed() {
                // A failed connection does not toast here. It goes through checkConnection, which
                // applies the tab check and the 5-second quiet period.
                checkConnection();
            }

        };
        // The controller comes from a shared getInstance, so the toast manager set next replaces
        // any that was set before.
        wifiController = WifiController.Companion.getInstance(printActivity.getApplicationContext());
        wifiController.setWifiToastManager(wifiToastManager);

        wifiSearchToastManager = new WifiSearchToastManager(activity, wifiController);
    }

    /**
     * Shows the failure dialog only on the CONNECT step, and only if it was never dismissed or was
     * dismissed more than 5000 ms ago. Example: dismissed at elapsed 10000, a failure at 13000 is
     * ignored (3000 ms), while one at 15001 shows the dialog.
     */
    public void checkConnection() {
        if (currentTab == CONNECT) {
            long now = SystemClock.elapsedRealtime();
            if (now - time > 5000 || time == 0) {
                wifiToastManager.toastCancel();
                showConnectionFailedDialog();
            }
        }
    }

    @Override
    public void onCreate() {
        settingsSharedPref = new SettingsSharedPref(printActivity);
        if (settingsSharedPref.isJapanLocale()) {
            fileName = "index-ja.html";
        } else {
            fileName = "index-en.html";
        }
        wifiManager = (WifiManager) printActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A blank placeholder, so failedDialog is never null once onCreate has run.
        // showConnectionFailedDialog replaces it with a built dialog.
        failedDialog = new Dialog(printActivity);
        // hasError keeps the automatic picker from opening on a relaunch that carries an error, so
        // the error dialog is not covered by the picker.
        boolean hasError = false;
        if (cmnfnc == null) {
            Log.d(TAG, "CommonFunc is null");
            cmnfnc = new CommonFunc(printActivity.getApplicationContext());
        }
        Log.i(TAG, " onCreate ");
        Log.d("Intent", "" + printActivity.getIntent());
        // These extras are set by refreshActivity when the activity restarts itself after copying
        // files.
        Bundle bundle = printActivity.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("dispToastMsg") != null) {
                showErrorDialog(bundle.getString("dispToastMsg"), bundle.getInt("addedFilesCnt"), bundle.getBoolean("externAddMultiple"));
                hasError = true;
            } else if (bundle.getInt("error") == -71 || bundle.getInt("error") == -72) {
                showFileLimitDialog();
            } else if (bundle.getInt("error") == 1) {
                hasError = true;
            }
        }


        isPhoto = printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO;

        // go to file selection screen on launch
        if (goToSelectionOnStart) {
            if (isPhoto && filePickerSharedPref.getPhotoForSelection().isEmpty() && !hasError) {
                fromTop = true;
                startFilePicker();
            }
        } else {
            if (isPhoto) {
                if (filePickerSharedPref.getPhotoForSelection().isEmpty()) {
                    backToMain();
                }
            } else {
                if (filePickerSharedPref.getPDFForSelection().isEmpty()) {
                    backToMain();
                }
            }
        }

        // The view pager is configured before selectTab runs, because selectTab ends by calling
        // viewPager.setCurrentItem.
        printActivity.configViewPager();
        printActivity.setHeader();
        // SELECT is 0, so both the unset value -1 and 0 fall through to selectTab(SELECT).
        if (currentTab > 0) {
            selectTab(currentTab);
        } else {
            selectTab(SELECT);
        }
        legacySendTrayPresenter.onCreate();
    }

    @Override
    public void onCreateView() {
        Log.i(TAG, " onCreateView ");
    }

    @Override
    public void onResume() {
        Log.i(TAG, " onResume " + fromTop);
        // show returns early while the dialog is still up, so it is dismissed first and show then
        // builds a freshly inflated one.
        if (getVersionFailedDialog != null && getVersionFailedDialog.isShowing()) {
            dismissGetVersionFailedDialog();
            showGetVersionFailedDialog();
        }

        if (connectedDialog != null && connectedDialog.isShowing()) {
            dismissConnectDialog();
            showConnectedDialog();
        }

        settingsSharedPref.setSplash(false);
        filePickerSharedPref.onLocaleChanged(printActivity);
        prepareBroadcastReceiver();
        // Handles a cancelled PDF pick from the launch path. The picker paused this activity,
        // which set pickFile, and if nothing ended up selected the user is sent back to the main
        // screen.
        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PDF && fromTop && pickFile) {
            fromTop = false;
            if (isEmpty()) {
                backToMain();
            }
        }
        // Polling stopped in onPause starts again. Once connected, the sticky network broadcast
        // of the receiver registered above requests the version, so this does not request it too.
        if (currentTab == CONNECT && !WifiController.isSpecificWifiConnected()) {
            waitConnectedRoutine();
        }
        legacySendTrayPresenter.onResume();
        wifiSearchToastManager.onResume();
    }

    /**
     * Entering CONNECT starts the search toast, turns on the controller's specific-Wi-Fi mode and
     * begins polling through waitConnectedRoutine.
     */
    public void prepareAutoConnectListener() {
        wifiSearchToastManager.toastStart();
        wifiController.setSpecificWifiMode(true);
        waitConnectedRoutine();
    }

    /**
     * The reverse of prepareAutoConnectListener. selectTab calls it for every step other than
     * CONNECT, so leaving CONNECT always stops the polling timer.
     */
    public void unregisterAutoConnectListener() {
        wifiSearchToastManager.toastCancel();
        wifiToastManager.toastCancel();
        wifiController.setSpecificWifiMode(false);
        cancelConnectTimer();

    }

    /**
     * Clearing pendingTask before cancelling makes a task that has already fired and is waiting on
     * the monitor see that it is stale and return.
     */
    private synchronized void cancelConnectTimer() {
        pendingTask = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Reports whether the selection for the current mode (photo or PDF) has no entries, reading
     * from a newly created FilePickerSharedPref.
     */
    public boolean isEmpty() {
        Log.i(TAG, " onResume ");
        filePickerSharedPref = new FilePickerSharedPref(printActivity);

        if (isPhoto) {
            if (filePickerSharedPref.getPhotoForSelection().size() <= 0) {
                return true;
            }
        } else {
            if (filePickerSharedPref.getPDFForSelection().size() <= 0) {
                return true;
            }
        }
        return false;
    }

    public void onStart() {
        Log.i(TAG, " onStart ");
        legacySendTrayPresenter.onStart();
    }

    /**
     * Cancels the toasts, unregisters the receiver and stops polling. onResume registers and
     * restarts the matching parts.
     */
    public void onPause() {
        Log.i(TAG, " onPause ");
        wifiToastManager.toastCancel();
        // unregisterReceiver throws if the receiver is not registered, for example when onPause
        // comes before any onResume, so the exception is only logged.
        try {
            if (broadcastReceiver != null) {
                printActivity.unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        // Set on every pause. The fromTop checks use it to tell that a picker round-trip happened.
        pickFile = true;
        cancelConnectTimer();

        legacySendTrayPresenter.onPause();
        wifiSearchToastManager.onPause();
    }

    public void onStop() {
        Log.i(TAG, " onStop ");
    }

    public void onDestroy() {
        Log.i(TAG, " onDestroy ");
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log.i(TAG, " onSaveInstanceState ");
        savedInstanceState.putBoolean(IS_CONNECTED_DLG_SHOWING, connectedDialog != null && connectedDialog.isShowing());
    }

    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        Log.i(TAG, " onSaveInstanceState(...) ");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.i(TAG, " onRestoreInstanceState ");
        // Restores the connected dialog using the flag written by onSaveInstanceState.
        if (savedInstanceState.getBoolean(IS_CONNECTED_DLG_SHOWING)) {
            showConnectedDialog();
        }
        // currentTab only holds CONNECT here if it was set before the restore, for example through
        // setCurrentTab. In that case Wi-Fi enabling and polling start again.
        if (currentTab == CONNECT) {
            enableWifiAndAutoConnect();
        }
    }

    public void onConfigurationChange(Configuration newConfig) {
        Log.i(TAG, " onConfigurationChange(...) ");
    }

    /**
     * Handles the same error extras as onCreate, but does not open the picker. It re-reads the
     * print type and always returns to SELECT.
     */
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "New Intent "+intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.getString("dispToastMsg") != null) {
                    showErrorDialog(bundle.getString("dispToastMsg"), bundle.getInt("addedFilesCnt"), bundle.getBoolean("externAddMultiple"));
                } else if (bundle.getInt("error") == -71 || bundle.getInt("error") == -72) {
                    showFileLimitDialog();
                }
            }
        }
        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            isPhoto = true;
        } else if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PDF) {
            isPhoto = false;
        }
        if (cmnfnc == null) {
            cmnfnc = new CommonFunc(printActivity.getApplicationContext());
        }

        printActivity.configViewPager();
        printActivity.setHeader();
        selectTab(SELECT);
    }

    /**
     * Switches to a step: it starts or stops auto-connect, picks a header image, crops and scales
     * it to the display width, and moves the pager. The image array is indexed as follows: 0 for
     * SELECT, 1 for SELECT_OPERATE, OPERATE and CONNECT, 2 for SEND and 3 for PRINT.
     */
    public void selectTab(int tab) {
        Log.i(TAG, " selectTab ");
        TypedArray imageTypedArray = printActivity.getResources().obtainTypedArray(isPhoto ? R.array.custom_tab_image_photo : R.array.custom_tab_image_pdf);
        Bitmap bitmap;
        // This runs before currentTab changes, so leaving CONNECT for any other step always
        // cancels the polling timer.
        if (tab == CONNECT) {
            prepareAutoConnectListener();
        } else {
            unregisterAutoConnectListener();
        }
        switch (tab) {
            case SELECT:
                bitmap = BitmapFactory.decodeResource(printActivity.getResources(), imageTypedArray.getResourceId(0, 0));
                currentTab = SELECT;
                break;
            case SELECT_OPERATE:
            case OPERATE:
                bitmap = BitmapFactory.decodeResource(printActivity.getResources(), imageTypedArray.getResourceId(1, 0));
                currentTab = tab;
                break;
            case CONNECT:
                bitmap = BitmapFactory.decodeResource(printActivity.getResources(), imageTypedArray.getResourceId(1, 0));
                currentTab = CONNECT;
                break;
            case SEND:
                bitmap = BitmapFactory.decodeResource(printActivity.getResources(), imageTypedArray.getResourceId(2, 0));
                currentTab = SEND;
                break;
            case PRINT:
                bitmap = BitmapFactory.decodeResource(printActivity.getResources(), imageTypedArray.getResourceId(3, 0));
                currentTab = PRINT;
                break;
            default:
                Log.i(TAG, "selectTab    tabPosition : " + tab);
                Log.i(TAG, "tabPosition should be handled properly.");
                bitmap = BitmapFactory.decodeResource(printActivity.getResources(), imageTypedArray.getResourceId(0, 0));
                currentTab = SELECT;
                break;
        }
        imageTypedArray.recycle();
        // Trims 10% of the height from both the top and the bottom. Example: a 400-pixel-tall
        // image gets a margin of 40, which keeps rows 40 to 359, 320 rows in all.
        int margin = (int) (bitmap.getHeight() * 0.1);
        Bitmap cropBitmap = Bitmap.createBitmap(bitmap, 0, margin, bitmap.getWidth(), bitmap.getHeight() - (margin * 2));

        Point disp = new Point();
        printActivity.getWindowManager().getDefaultDisplay().getSize(disp);
        // Scales to the full display width and keeps the aspect ratio. Example: a crop of 1000 by
        // 320 has an aspect of 3.125, so a 1080-pixel-wide display gets a height of (int) 345.6,
        // which is 345.
        float aspect = (float) cropBitmap.getWidth() / cropBitmap.getHeight();
        int imgHeight = (int) (disp.x / aspect);
        Bitmap resizeBitmap = Bitmap.createScaledBitmap(cropBitmap, disp.x, imgHeight, true);
        // createScaledBitmap may return the same bitmap when no scaling is needed, so the crop is
        // only recycled when a new bitmap came back.
        if (resizeBitmap != cropBitmap) {
            cropBitmap.recycle();
        }
        printActivity.setImageBitmap(resizeBitmap);
        printActivity.setHeader();
        viewPager.setCurrentItem(tab);
    }

    /**
     * Sets result code 1100 and finishes, handing control back to the launching screen.
     */
    public void backToMain() {
        Intent intent = new Intent();
        printActivity.setResult(1100, intent);
        printActivity.finish();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public boolean isPhoto() {
        return isPhoto;
    }

    public void setGoToSelectionOnStart(boolean goToSelectionOnStart) {
        this.goToSelectionOnStart = goToSelectionOnStart;
    }

    /**
     * Moves forward one step. CONNECT does nothing here, because leaving CONNECT happens through
     * waitConnectedRoutine, which calls requestGetVersion, which selects SEND.
     */
    public void proceedToNextTab() {
        Log.i(TAG, " proceedToNextTab ");
        switch (currentTab) {
            case SELECT:
                // The mobile-data warning is shown while moving on, but it does not stop the step
                // change.
                if (WifiController.getRequestFailedFlag()) {
                    showMobileDataDialog();
                }
                selectTab(SELECT_OPERATE);
                break;
            case SELECT_OPERATE:
                // In QR mode the OPERATE step is skipped. If the device is already on a listed
                // SSID, the flow goes straight to the version request, and otherwise to CONNECT.
                if (isShowQRCode) {
                    if (checkWiFiEnabled() && isOnline() && checkSSID()) {
                        requestGetVersion();
                    } else {
                        selectTab(CONNECT);
                        enableWifiAndAutoConnect();
                    }
                } else {
                    selectTab(OPERATE);
                }
                break;
            case OPERATE:
                // Three checks, all required: Wi-Fi is on, the network is online, and the SSID is
                // in the known list. If any fails, the flow goes to CONNECT and starts enabling
                // and polling.
                if (checkWiFiEnabled() && isOnline() && checkSSID()) {
                    requestGetVersion();
                } else {
                    selectTab(CONNECT);
                    enableWifiAndAutoConnect();
                }
                break;
            case CONNECT:
                break;
            case SEND:
                selectTab(PRINT);
                break;
            case PRINT:
                finalizePrintActivity();
                break;
            default:
                Log.i(TAG, "proceedToNextTab    currentTab : " + currentTab);
                Log.i(TAG, "currentTab should be handled properly.");
                break;
        }
    }


    public void finalizePrintActivity() {
    }

    /**
     * Moves back one step. From CONNECT and from SEND the target is SELECT_OPERATE in QR mode and
     * OPERATE otherwise. SELECT and PRINT both leave the activity.
     */
    public void proceedToPreviousTab() {
        Log.i(TAG, " proceedToNextTab ");
        switch (currentTab) {
            case SELECT:
                backToMain();
                break;
            case SELECT_OPERATE:
                selectTab(SELECT);
                break;
            case OPERATE:
                selectTab(SELECT_OPERATE);
                break;
            case CONNECT:
                if (WifiController.getRequestFailedFlag()) {
                    showMobileDataDialog();
                }
                if (isShowQRCode) {
                    selectTab(SELECT_OPERATE);
                } else {
                    selectTab(OPERATE);
                }
                break;
            case SEND:
                Log.d(TAG, "Current Tab SEND" + currentTab);
                // SEND checks cmnfnc's network-request flag, while CONNECT checks the flag held by
                // WifiController.
                if (cmnfnc.isNetworkRequestFailed()) {
                    showMobileDataDialog();
                }
                if (isShowQRCode) {
                    selectTab(SELECT_OPERATE);
                } else {
                    selectTab(OPERATE);
                }
                break;
            case PRINT:
                Log.d(TAG, "Current Tab PRINT" + currentTab);
                backToMain();
                break;
            default:
                Log.i(TAG, "proceedToPreviousTab    currentTab : " + currentTab);
                Log.i(TAG, "currentTab should be handled properly.");
                break;
        }
    }

    /**
     * Skips a new toast while the previous connected toast's view is still shown.
     */
    public void showConnectedToast() {
        Log.d(TAG, "showConnectedToast");
        if (connectedToast != null) {
            // text toasts may have no view on newer Android versions
            if (connectedToast.getView() != null && connectedToast.getView().isShown()) {
                return;
            }
        }

        String message = String.format(printActivity.getString(R.string.auto_connect_success_toast), getCurrentSSID());


        connectedToast = Toast.makeText(printActivity, message, Toast.LENGTH_SHORT);
        connectedToast.show();
    }

    public String getCurrentSSID() {
        String connectedSuccessSSID = cmnfnc.getSSID(printActivity);
        Log.d(TAG, "Connected SSID:" + connectedSuccessSSID);
        return connectedSuccessSSID;

    }

    /**
     * True only when the current SSID is non-null and exactly equal to an entry in the known SSID
     * list. A null SSID or an empty list gives false.
     */
    public boolean checkSSID() {
        String connectedSuccessSSID = getCurrentSSID();

        String[] ssidList;

        ssidList = CommonIFData.getSsidList();

        for (String ssid : ssidList) {
            if (connectedSuccessSSID != null &&
                    connectedSuccessSSID.equals(ssid)) {
                return true;
            }
        }
        return false;
    }

    public boolean checkWiFiEnabled() {
        return cmnfnc.getWifiEnabled(printActivity);
    }

    public boolean isOnline() {
        // The argument 1 is passed through to CommonFunc.isOnline unchanged.
        return cmnfnc.isOnline(1);
    }

    /**
     * Opens the picker only while the selection is below the mode's maximum. Example: with a
     * maximum of N, a count of N-1 opens the picker, while a count of N shows the limit dialog and
     * logs the over-limit analytics event.
     */
    public void startFilePicker() {
        Log.i(TAG, " startFilePicker ");
        int fileCount, maxFile;
        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            fileCount = filePickerSharedPref.getPhotoForSelection().size();
            maxFile = CommonIFData.ADD_COUNT_PHOTO_MAX;
        } else {
            fileCount = filePickerSharedPref.getPDFForSelection().size();
            maxFile = CommonIFData.ADD_COUNT_PDF_MAX;
        }

        if (fileCount < maxFile) {
            proceedToLegacySelect();
        } else {
            showFileLimitDialog();
            if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
                printActivity.setFireBaseAnalyticsManager(AnalyticsId.SEND_TRAY_OVER_IMAGE);
            } else {
                printActivity.setFireBaseAnalyticsManager(AnalyticsId.SEND_TRAY_OVER_PDF);
            }
        }

    }

    /**
     * Request codes 1111 (images) and 1001 (PDFs) are matched again in onActivityResult. If no
     * activity can handle the intent, nothing is started and the user gets no feedback.
     */
    public void proceedToLegacySelect() {
        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            if (CheckAPI.isAndroid11()) {
                // On this path the result comes back through the activity's pickMultipleMedia
                // launcher rather than onActivityResult.
                printActivity.pickMultipleMedia.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

                if (intent.resolveActivity(printActivity.getPackageManager()) != null) {
                    printActivity.startActivityForResult(intent, 1111);
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            if (intent.resolveActivity(printActivity.getPackageManager()) != null) {
                printActivity.startActivityForResult(intent, 1001);
            }
        }
    }

    /**
     * Polls every CHECK_DURATION (500 ms) on a daemon Timer until the target Wi-Fi is connected,
     * the activity is finishing or polling is cancelled. The TimerTask calls this method again on
     * the timer thread, so the dialog and tab work is posted through handler rather than run here.
     * A call made while a task is pending schedules no second one.
     */
    private synchronized void waitConnectedRoutine() {
        if (printActivity == null || printActivity.isFinishing()) {
            timer = null;
            return;
        }

        if (WifiController.isSpecificWifiConnected()) {
            handler.post(() -> {
                dismissLocationDialog();
                dismissConnectionFailedDialog();
                dismissWifiDialog();
                requestGetVersion();
            });
            pendingTask = null;
            // The reference to the Timer is dropped, and the next wait creates a new one.
            timer = null;
        } else {
            if (timer == null) {
                timer = new Timer(true);
            }
            if (pendingTask == null) {
                pendingTask = new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (PrintPresenter.this) {
                            // Guards against a task that has gone stale after cancelConnectTimer,
                            // or after a newer task replaced it.
                            if (pendingTask != this) {
                                return;
                            }
                            pendingTask = null;
                            // Called while the monitor is still held. Re-entering the synchronized
                            // method is allowed, and it schedules the next 500 ms check.
                            waitConnectedRoutine();
                        }
                    }
                };
                timer.schedule(pendingTask, CHECK_DURATION);
            }

        }
    }

    /**
     * Reacts to Wi-Fi and network broadcasts from CustomBroadcastReceiver. Broadcasts that arrive
     * on the SELECT step are ignored completely. On other steps, the network flags are pushed to
     * any visible connect or send fragment first.
     */
    public void onBroadcastReceive(int result) {
        Log.i(TAG, " onBroadcastReceive ");
        Log.i(TAG, " onBroadcastReceive currentTab" + currentTab);
        Log.i(TAG, " onBroadcastReceive currentTab" + getCurrentTab());
        // The three flags are read once, up front, so the fragments and the switch below all see
        // the same snapshot.
        boolean isWifiEnabled = checkWiFiEnabled();
        boolean isOnline = isOnline();
        boolean checkSSID = checkSSID();

        if (currentTab != SELECT) {
            List<Fragment> fragments = printActivity.getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof ConnectWifiFragment) {
                    ((ConnectWifiFragment) fragment).setWarningText(isWifiEnabled,
                            isOnline, checkSSID);
                } else if (fragment instanceof SendFileFragment) {
                    ((SendFileFragment) fragment).getSendFilePresenter().setWifiSSID(isWifiEnabled);
                }
            }

            switch (result) {
                case CustomBroadcastReceiver.WIFI_ON:
                    Log.i(TAG, " broadcastReceive WIFI_ON");
                    break;
                case CustomBroadcastReceiver.WIFI_OFF:
                    // Losing Wi-Fi during SEND drops back to CONNECT. selectTab(CONNECT) restarts
                    // polling itself, and the Wi-Fi dialog asks to turn Wi-Fi on again.
                    if (currentTab == SEND) {
                        selectTab(CONNECT);
                        dismissConnectDialog();
                        showWifiDialog();
                    }
                    Log.i(TAG, " broadcastReceive WIFI_OFF");
                    break;
                case CustomBroadcastReceiver.INTERNET_CONENCT:
                    if (currentTab == CONNECT) {
                        // A connectivity change on CONNECT makes the check happen at once instead
                        // of waiting for the next 500 ms tick. If a task is already pending, no
                        // second one is scheduled.
                        waitConnectedRoutine();
                    }
                    Log.i(TAG, "broadcastReceive INTERNET_CONNECT");
                    break;
                case CustomBroadcastReceiver.INTERNET_DISCONENCT:
                    Log.i(TAG, "broadcastReceive INTERNET_DISCONNECT");
                    // Offline during SEND returns to CONNECT with the Wi-Fi dialog. If the device
                    // is still online but has moved to an unlisted SSID, it returns to CONNECT
                    // without the dialog.
                    if (!isOnline && currentTab == SEND) {
                        selectTab(CONNECT);
                        dismissConnectDialog();
                        showWifiDialog();
                    } else if (isOnline && !checkSSID && currentTab == SEND) {
                        selectTab(CONNECT);
                        dismissConnectDialog();
                    }
                    break;
                default:
                    Log.i(TAG, "default onBroadcastReceive state");
                    break;
            }
        }

    }

    /**
     * The same receiver instance is registered under three filters: Wi-Fi state, network state and
     * airplane mode. The single unregisterReceiver call in onPause removes it.
     */
    private void prepareBroadcastReceiver() {
        printActivity.registerReceiver(broadcastReceiver,
                new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        printActivity.registerReceiver(broadcastReceiver,
                new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        printActivity.registerReceiver(broadcastReceiver,
                new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
    }

    /**
     * Returns without doing anything if the activity is gone or finishing. This matters because
     * the call can arrive late, posted from the polling timer.
     */
    private void requestGetVersion() {
        if (printActivity == null || printActivity.isFinishing()) {
            return;
        }

        // A progress dialog stays up until the version callback runs. The callback then chooses
        // between the failure path, which returns to OPERATE, and the success path, which shows
        // the connected dialog and moves to SEND.
        showGettingProgressDialog(printActivity);
        GetVersionManager getVersionManager = new GetVersionManager(printActivity.getApplicationContext());
        getVersionManager.setFireBaseAnalyticsManager(printActivity.getFireBaseAnalyticsManager());
        getVersionManager.requestGetVersion((deviceName, result) -> {
            dismissGettingProgressDialog();
            if (!"".equals(deviceName)) {
                dismissConnectDialog();
                showGetVersionFailedDialog();
                selectTab(OPERATE);
            } else {
                showConnectedDialog();
                selectTab(SEND);
            }

        });
    }

    /**
     * Built only on the first call. Its icon and text follow the print type at that time, and
     * later calls just show the same instance again.
     */
    public void showFileLimitDialog() {
        Log.i(TAG, " showFileLimitDialog ");
        if (fileLimitDialog == null) {

            fileLimitDialog = new Dialog(printActivity);
            fileLimitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DialogWarningAddBinding binding = DialogWarningAddBinding.inflate(printActivity.getLayoutInflater());
            fileLimitDialog.setContentView(binding.getRoot());
            fileLimitDialog.setCancelable(false);

            binding.rlSmallOnlyAddableFiles.setVisibility(View.GONE);
            binding.tvWarningTextLarge.setText(R.string.extern_error_add);
            binding.tvFfIncluded.setText(R.string.no_file_can_be_added);
            switch (printSharedPref.getTypeOfPrint()) {
                case PrintSharedPref.PRINT_PHOTO:
                    binding.ivWarningImagePhoto.setImageResource(R.drawable.alert_icon_error_photo);
                    binding.tvErrors.setText(printActivity.getString(R.string.max_num_of_files, printActivity.getString(R.string.string_photo), CommonIFData.ADD_COUNT_PHOTO_MAX));
                    break;
                case PrintSharedPref.PRINT_PDF:
                    binding.ivWarningImagePhoto.setImageResource(R.drawable.alert_icon_error_pdf);
                    binding.tvErrors.setText(printActivity.getString(R.string.max_num_of_files, printActivity.getString(R.string.string_pdf), CommonIFData.ADD_COUNT_PDF_MAX));
                    break;
            }

            binding.rlOkButtonLayout.setOnClickListener(view -> dismissFileLimitDialog());
        }
        fileLimitDialog.show();
    }

    /**
     * Replaces any error dialog that is still showing. Which branch runs depends on whether the
     * pick held several files; single-file errors may end up as a toast or as the file-limit
     * dialog instead of this dialog.
     */
    void showErrorDialog(String errors, int addedFilesCount, boolean externalAddMultiple) {
        if (errDialog != null && errDialog.isShowing()) {
            errDialog.dismiss();
        }
        errDialog = new Dialog(printActivity);

        final String filenameTooLong = printActivity.getResources().getString(R.string.filename_toolong);
        final String noSpaceAvailable = printActivity.getResources()
                .getString(R.string.SD_No_Space_Remain2);
        final String maxFiles = printActivity.getResources().getString(R.string.no_file_can_be_added);
        errDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogWarningAddBinding binding = DialogWarningAddBinding.inflate(printActivity.getLayoutInflater());
        errDialog.setContentView(binding.getRoot());
        errDialog.setCancelable(false);

        switch (printSharedPref.getTypeOfPrint()) {
            case PrintSharedPref.PRINT_PHOTO:
                binding.ivWarningImagePhoto.setImageResource(R.drawable.alert_icon_error_photo);
                break;

            case PrintSharedPref.PRINT_PDF:
                binding.ivWarningImagePhoto.setImageResource(R.drawable.alert_icon_error_pdf);
                break;
        }

        binding.rlOkButtonLayout.setOnClickListener(view -> errDialog.dismiss());

        // Multi-file picks get the headline "only addable files included" when at least one file
        // was added. Example: with 3 picked and 1 added, addedFilesCount is 1, which selects the
        // "only addable" headline and the "these files can't add" text variant 2.
        if (externalAddMultiple) {
            binding.tvWarningTextLarge.setText(addedFilesCount > 0 ? R.string.only_addable_files_included : R.string.extern_error_add);
            binding.tvFfIncluded.setText(R.string.ff_files_included);
            binding.tvSmallOnlyAddableFiles.setText(addedFilesCount > 0 ? R.string.these_files_cant_add2 : R.string.these_files_cant_add);
            binding.tvErrors.setText(errors);
            errDialog.show();
        } else {
            // These checks match the localized message text, so they depend on the error string
            // holding the same resource wording that postExecPrintPresenter collected.
            if (errors.contains(noSpaceAvailable)) {
                Toast.makeText(printActivity, noSpaceAvailable, Toast.LENGTH_SHORT).show();
            } else if (errors.contains(maxFiles)) {
                showFileLimitDialog();
            } else {
                // Bullets are turned into spaces and trimmed, so a single "• message" line shows
                // as plain "message" text.
                String err = errors.replace(printActivity.getString(R.string.bullet), " ").trim();
                binding.rlSmallOnlyAddableFiles.setVisibility(View.GONE);
                binding.tvWarningTextLarge.setText(R.string.extern_error_add);
                binding.tvFfIncluded.setText(err);
                // A file-name-too-long error also reveals the extra explanation row. For any other
                // error, that row stays hidden.
                if (err.contains(filenameTooLong)) {
                    binding.rlErrors.setVisibility(View.VISIBLE);
                    binding.tvErrors.setText(R.string.filenameTooLongMessage);
                } else {
                    binding.rlErrors.setVisibility(View.GONE);
                }
                errDialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(printActivity, FaqActivity.class);
        intent.putExtra("file", fileName);
        switch (v.getId()) {

        }
        if (faqAnchor == null) {
            faqTextView.setVisibility(View.GONE);
        }
        // The FAQ anchor is whatever was last stored in faqAnchor. This method does not set it.
        intent.putExtra("faq", faqAnchor);
        printActivity.startActivity(intent);
    }

    public void dismissFileLimitDialog() {
        Log.i(TAG, " dismissDeleteDialog ");
        if (fileLimitDialog != null) {
            fileLimitDialog.dismiss();
        }
    }

    /**
     * Cancels the connecting toast, then builds the dialog unless one is already showing. The SSID
     * is shown wrapped as "< ssid >".
     */
    public void showConnectedDialog() {
        Log.d(TAG, "Connected Dialog");
        wifiToastManager.toastCancel();
        if (connectedDialog != null && connectedDialog.isShowing()) {
            return;
        }
        connectedDialog = new Dialog(printActivity);
        connectedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogConnectCompleteBinding binding = DialogConnectCompleteBinding.inflate(printActivity.getLayoutInflater());
        connectedDialog.setContentView(binding.getRoot());

        connectedDialog.setCancelable(false);
        connectedDialog.setCanceledOnTouchOutside(false);
        String ssid = "< " + PrintPresenter.this.getCurrentSSID() + " >";
        Log.d(TAG, ssid);
        binding.tvNetworkSsid.setText(ssid);

        binding.rlCloseButtonLayout.setOnClickListener(view -> dismissConnectDialog());
        if (!connectedDialog.isShowing()) {
            connectedDialog.show();
        }
    }

    public void dismissConnectDialog() {
        Log.i(TAG, " dismissDeleteDialog ");
        if (connectedDialog != null) {
            connectedDialog.dismiss();
        }
    }

    /**
     * Does nothing while a mobile-data warning is already showing, so calling it repeatedly on tab
     * changes stacks no dialogs.
     */
    public void showMobileDataDialog() {
        Log.d(TAG, " showMobileDataDialog ");
        if (mobileDataDialog != null && mobileDataDialog.isShowing()) {
            return;
        }
        mobileDataDialog = new Dialog(printActivity);
        mobileDataDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogMobileDataWarningBinding binding = DialogMobileDataWarningBinding.inflate(printActivity.getLayoutInflater());
        mobileDataDialog.setContentView(binding.getRoot());
        mobileDataDialog.setCancelable(false);
        mobileDataDialog.setCanceledOnTouchOutside(false);

        binding.rlOkButtonLayout.setOnClickListener(view -> dismissMobileDataDialog());
        if (!mobileDataDialog.isShowing()) {
            mobileDataDialog.show();
        }
    }

    public void dismissMobileDataDialog() {
        Log.i(TAG, " dismissMobileDataDialog ");
        if (mobileDataDialog != null) {
            mobileDataDialog.dismiss();
        }
    }

    /**
     * Called when the copy task finishes. It records the print type, then restarts the activity
     * either clean or with the collected error text and the count of files that were added.
     */
    private void postExecPrintPresenter(Map<Uri, String> resultMap, int typeOfPrint, boolean externAddMultiple) {
        StringBuilder sb = new StringBuilder();
        sb.append("");

        printSharedPref.setTypeOfPrint(typeOfPrint);
        if (fromTop && pickFile) {
            fromTop = false;
        }
        // For multi-file picks the result map is not scanned here at all, and the restart carries
        // no error text.
        if (externAddMultiple) {
            refreshActivity(false, "", 0);
        } else {
            int errorCount = 0;
            // Any value other than "OK" counts as an error, but each distinct message is listed
            // only once. Example: A "OK", B "X", C "X" gives errorCount 2, one "•X" line and an
            // added count of 3 - 2 = 1.
            for (Map.Entry<Uri, String> entry : resultMap.entrySet()) {
                String value = entry.getValue();
                if (!"OK".equals(value)) {
                    errorCount++;
                    if (value != null && sb.indexOf(value) == -1) {
                        sb.append(printActivity.getString(R.string.bullet));
                        sb.append(value);
                        sb.append("\n");
                    }
                }
            }

            // Removes the trailing newline, and any other trailing whitespace, that was left after
            // the last bullet line.
            String errors = sb.toString().replaceFirst("\\s++$", "");
            if (errorCount > 0) {
                refreshActivity(true, errors, resultMap.size() - errorCount);
            } else {
                refreshActivity(false, "", 0);
            }
        }

    }

    /**
     * Handles the media picker launcher's result and copies the images as type 1 (photo). An empty
     * list means the pick was cancelled, and a cancel on the launch path with nothing selected
     * returns to the main screen.
     */
    public void pickVisualMediaResult(List list) {
        if (list.size() != 0) {
            // Stored before the copy starts, so refreshActivity later puts this value into the
            // error extras.
            externAddMultiple = list.size() > 1;
            copyFileAsyncTask = new CopyFileAsyncTask(printActivity, cmnfnc, list, 1, printActivity.getFireBaseAnalyticsManager());
            copyFileAsyncTask.setCallback((resultMap, typeOfPrint, externAddMultiple1) ->
                    postExecPrintPresenter(resultMap, typeOfPrint, externAddMultiple1));
            copyFileAsyncTask.execute();
        } else {
            if (fromTop && pickFile) {
                fromTop = false;
                if (isEmpty()) {
                    backToMain();
                }
            }
        }
    }

    public void onActivityResult(int requestCode, Intent resultData) {
        Uri uri;
        // Both picker request codes are handled the same way, except for the type: 1111 copies as
        // type 1 (image), and 1001 copies as type 2 (PDF).
        if (requestCode == 1111 || requestCode == 1001) {
            if (resultData != null) {
                ClipData imageData = resultData.getClipData();
                uriArrayList = new ArrayList<>();
                // When several items are picked they arrive in ClipData, and a single pick comes
                // only as getData.
                if (imageData != null) {
                    for (int i = 0; i < imageData.getItemCount(); i++) {
                        uri = imageData.getItemAt(i).getUri();
                        uriArrayList.add(uri);
                    }
                } else {
                    uriArrayList.add(resultData.getData());
                }
                externAddMultiple = uriArrayList.size() > 1;
                copyFileAsyncTask = new CopyFileAsyncTask(printActivity, cmnfnc, uriArrayList, 1111 == requestCode ? 1 : 2, printActivity.getFireBaseAnalyticsManager());
                copyFileAsyncTask.setCallback(new CopyFileAsyncTask.CopyFileCallback() {
                    @Override
                    public void copyCallback(Map<Uri, String> resultMapAsync, int typeOfPrint, boolean externAddMultiple) {
                        postExecPrintPresenter(resultMapAsync, typeOfPrint, externAddMultiple);
                    }
                });
                copyFileAsyncTask.execute();
            } else {
                if (fromTop && pickFile) {
                    fromTop = false;
                    if (isEmpty()) {
                        backToMain();
                    }
                }
            }

        } else if (requestCode == RequestCode.WIFI_SETTINGS_CODE) {
            if (wifiManager.isWifiEnabled()) {
                checkLocationSettingForAutoConnect();
            }
        }
    }

    /**
     * Restarts this activity with its own intent and no transition animation. onCreate or
     * onNewIntent then reads the extras and shows the error dialog. A clean restart removes only
     * "dispToastMsg" and leaves other extras in place.
     */
    private void refreshActivity(boolean showToast, String errMsg, int addedFilesCount) {
        Log.d(TAG, "Refresh activity");
        Intent intent = printActivity.getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (showToast) {
            intent.putExtra("dispToastMsg", errMsg);
            intent.putExtra("addedFilesCnt", addedFilesCount);
            intent.putExtra("externAddMultiple", externAddMultiple);
        } else {
            intent.removeExtra("dispToastMsg");
        }

        printActivity.finish();
        printActivity.overridePendingTransition(0, 0);
        printActivity.startActivity(intent);
    }

    /**
     * If location permission is still missing after the request with code 1100, the system
     * location settings screen is opened.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1100) {
            if (!isLocationPermitted()) {
                Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                locationSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                printActivity.startActivity(locationSettingsIntent);
            }
        }
    }

    private boolean isLocationPermitted() {

        return PrintSmashUtil.isLocationPermitted(printActivity);

    }

    /**
     * Does nothing if Wi-Fi is already on. Otherwise it first closes any dialog open in the
     * send-file screen, so the two dialogs are not stacked.
     */
    public void showWifiDialog() {
        Log.i(TAG, " showWifiDialog ");
        if (wifiManager.isWifiEnabled()) {
            return;
        }
        List<Fragment> fragments = printActivity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof SendFileFragment) {
                SendFilePresenter presenter = ((SendFileFragment) fragment).getSendFilePresenter();
                if (presenter != null) {
                    presenter.closeOpenedDialog();
                }
                break;
            }
        }
        // Built lazily. dismissWifiDialog sets the field back to null, so each later call inflates
        // a new dialog.
        if (wifiDialog == null) {
            wifiDialog = new Dialog(printActivity);
            wifiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DialogAllowWifiBinding binding = DialogAllowWifiBinding.inflate(printActivity.getLayoutInflater());
            wifiDialog.setContentView(binding.getRoot());
            wifiDialog.setCanceledOnTouchOutside(false);

            binding.rlOkButtonLayout.setOnClickListener(view -> {
                dismissWifiDialog();
                // From Android 10, apps can no longer switch Wi-Fi on, so the system panel is
                // opened with WIFI_SETTINGS_CODE and handled in onActivityResult.
                if (CheckAPI.isAndroid10()) {
                    Intent intent = new Intent(Settings.Panel.ACTION_WIFI);
                    printActivity.startActivityForResult(intent, RequestCode.WIFI_SETTINGS_CODE);
                } else {
                    wifiManager.setWifiEnabled(true);
                    checkLocationSettingForAutoConnect();
                }
            });

            // Declining and backing out both still run the location check, so auto-connect can
            // continue over a Wi-Fi connection that is already up.
            binding.rlCancelButtonLayout.setOnClickListener(view -> {
                dismissWifiDialog();
                checkLocationSettingForAutoConnect();
            });

            wifiDialog.setOnCancelListener(dialog -> {
                dismissWifiDialog();
                checkLocationSettingForAutoConnect();
            });
        }
        if (!wifiDialog.isShowing()) {
            wifiDialog.show();
        }
    }

    public void dismissWifiDialog() {
        Log.i(TAG, " dismissWifiDialog ");
        if (wifiDialog != null) {
            wifiDialog.dismiss();
            wifiDialog = null;
        }
    }

    /**
     * Asks for Wi-Fi when it is off, or else checks location. Specific-Wi-Fi mode and polling
     * start in both cases, so a connection made from the dialog or the panel is picked up by the
     * timer.
     */
    public void enableWifiAndAutoConnect() {
        if (!wifiManager.isWifiEnabled()) {
            showWifiDialog();
        } else {
            checkLocationSettingForAutoConnect();
        }
        wifiController.setSpecificWifiMode(true);
        waitConnectedRoutine();
    }

    public void checkLocationSettingForAutoConnect() {
        // The location prompt appears only when the scan list is empty, the device is not on a
        // known SSID, and location is off.
        if (getScanResultNum() <= 0) {
            if (!isAlreadyConnected() && PrintSmashUtil.isLocationSettingOff(printActivity)) {
                showLocationDialog();
            }
        }
    }

    private int getScanResultNum() {
        List<ScanResult> resultList;
        try {
            resultList = wifiManager.getScanResults();
        } catch (SecurityException e) {
            Log.e(TAG, "getScanResultNum Security Exception : " + e);
            return 0;
        }
        return resultList.size();
    }

    /**
     * Uses the same exact-match rule as checkSSID: a null SSID or a SSID that is not in the list
     * gives false.
     */
    private boolean isAlreadyConnected() {
        String currentSSID = cmnfnc.getSSID(printActivity);

        String[] ssidList;

        ssidList = CommonIFData.getSsidList();

        for (String ssid : ssidList) {
            if (currentSSID != null &&
                    currentSSID.equals(ssid)) {
                return true;
            }
        }
        return false;
    }

    public void showLocationDialog() {
        Log.i(TAG, " checkLocationSetting ");
        // The dialog is suppressed whenever the activity is not showing the connect page.
        if (printActivity.isNotOnConnectPage()) {
            return;
        }
        if (permissionDialog == null) {
            permissionDialog = new Dialog(printActivity);
            DialogAllowPermissionBinding binding = DialogAllowPermissionBinding.inflate(printActivity.getLayoutInflater());

            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            permissionDialog.setContentView(binding.getRoot());
            permissionDialog.setCanceledOnTouchOutside(false);

            binding.rlOkButtonLayout.setOnClickListener(view -> {
                showLocationSetting(printActivity);
                dismissLocationDialog();
            });

            // Declining location permission on CONNECT drops back to OPERATE, which stops the
            // polling timer through selectTab.
            binding.rlCancelButtonLayout.setOnClickListener(view -> {
                dismissLocationDialog();
                if (currentTab == CONNECT) {
                    selectTab(OPERATE);
                }
            });

            permissionDialog.setOnCancelListener(dialog -> {
                dismissLocationDialog();
                if (currentTab == CONNECT) {
                    selectTab(OPERATE);
                }
            });
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    public void dismissLocationDialog() {
        Log.i(TAG, " dismissPermissionDialog ");
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    public void showConnectionFailedDialog() {
        // Also stays silent while UploadFileManager reports one of its own dialogs on screen, so
        // the two dialogs do not overlap.
        if ((failedDialog != null && failedDialog.isShowing()) || UploadFileManager.isDialogShowing) {
            return;
        }
        failedDialog = new Dialog(printActivity);
        DialogWifiConnectFailBinding binding = DialogWifiConnectFailBinding.inflate(printActivity.getLayoutInflater());
        RelativeLayout mRoot = binding.getRoot();
        RelativeLayout mRlTransmissionMessageText = binding.rlTransmissionMessageText;
        RelativeLayout mRlTransmissionActionSlice = binding.rlTransmissionActionSlice;
        TextView mTvTransmissionTextTitle = binding.tvTransmissionTextTitle;
        TextView mTvTransmissionMessageText = binding.tvTransmissionMessageText;
        TextView tvFaqMessage = binding.tvWifiFaq;
        RelativeLayout mRlOkButtonLayout = binding.rlOkButtonLayout;
        RelativeLayout mRlCancelButtonLayout = binding.rlCancelButtonLayout;
        TextView mTvOkButton2Text = binding.tvOkButton2Text;
        TextView mTvCancel2ButtonText = binding.tvCancel2ButtonText;
        ImageView mIvTransmissionImagePhoto = binding.ivTransmissionImagePhoto;
        String imgTitle = "";
        String imgMessage = "";
        String okButtonTitle = "";
        String cancelButtonTitle = "";

        Intent intent = new Intent(printActivity, FaqActivity.class);
        SpannableString stringFaq = new SpannableString(PrintPresenter.this.printActivity.getString(R.string.faq_click_message));
        stringFaq.setSpan(new UnderlineSpan(), 0, PrintPresenter.this.printActivity.getString(R.string.faq_click_message).length(), 0);
        tvFaqMessage.setText(stringFaq);
        // Opens the FAQ at the anchor for "ConnectionFail". The anchor is stored in faqAnchor as
        // well, which onClick reads.
        tvFaqMessage.setOnClickListener(v -> {
            faqAnchor = FaqManager.searchMap("ConnectionFail");
            intent.putExtra("faq", faqAnchor);
            intent.putExtra("file", fileName);
            PrintPresenter.this.printActivity.startActivity(intent);
        });
        failedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        failedDialog.setContentView(mRoot);
        failedDialog.setCancelable(true);
        failedDialog.setCanceledOnTouchOutside(false);
        // Swallows the search key while the dialog is shown, and lets every other key through.
        failedDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                synchronized (CommonIFData.keyLock) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        });

        mRlOkButtonLayout.setVisibility(View.VISIBLE);
        mRlTransmissionActionSlice.setVisibility(View.VISIBLE);
        mRlCancelButtonLayout.setVisibility(View.VISIBLE);
        mTvOkButton2Text.setText(this.printActivity.getText(R.string.button_ok).toString());
        imgTitle = printActivity.getText(R.string.wifi_connect_fail).toString();
        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            mIvTransmissionImagePhoto.setImageResource(R.drawable.alert_icon04);
        } else {
            mIvTransmissionImagePhoto.setImageResource(R.drawable.alert_icon05);
        }
        imgMessage = this.printActivity.getText(R.string.wifi_connect_fail_message).toString();

        mRlTransmissionMessageText.setVisibility(View.VISIBLE);
        mRlOkButtonLayout.setBackgroundDrawable(this.printActivity.getResources().getDrawable(R.drawable.state_error_button));
        okButtonTitle = this.printActivity.getText(R.string.button_yes).toString();
        cancelButtonTitle = this.printActivity.getText(R.string.button_no).toString();
        mTvOkButton2Text.setText(okButtonTitle);
        mTvCancel2ButtonText.setText(cancelButtonTitle);


        mRlOkButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failedDialog.isShowing()) {
                    failedDialog.dismiss();
                }
                // Both buttons only close the dialog and stamp the time. checkConnection then
                // holds back further failure dialogs for 5 seconds.
                time = SystemClock.elapsedRealtime();
            }
        });

        mRlCancelButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failedDialog.isShowing()) {
                    failedDialog.dismiss();
                }
                time = SystemClock.elapsedRealtime();
            }
        });

        mTvTransmissionMessageText.setText(imgMessage);

        // The title row is hidden when the resource text is empty.
        if (imgTitle != null && !"".equals(imgTitle) && imgTitle.length() > 0) {
            mTvTransmissionTextTitle.setText(imgTitle);
            mTvTransmissionTextTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTransmissionTextTitle.setVisibility(View.GONE);
        }
        failedDialog.show();
    }

    public void dismissConnectionFailedDialog() {
        if (failedDialog != null && failedDialog.isShowing()) {
            failedDialog.dismiss();
        }
    }

    /**
     * Not cancellable. Its only button closes it and opens the connection explanation screen.
     */
    public void showGetVersionFailedDialog() {
        if (getVersionFailedDialog != null && getVersionFailedDialog.isShowing()) {
            return;
        }

        Log.d(TAG, " showGetVersionFailedDialog ");
        getVersionFailedDialog = new Dialog(printActivity);
        getVersionFailedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogGetversionFailedBinding binding = DialogGetversionFailedBinding.inflate(printActivity.getLayoutInflater());
        getVersionFailedDialog.setContentView(binding.getRoot());
        getVersionFailedDialog.setCancelable(false);
        getVersionFailedDialog.setCanceledOnTouchOutside(false);

        binding.rlOkButtonLayout.setOnClickListener(view -> {
            if (getVersionFailedDialog != null) {
                getVersionFailedDialog.dismiss();
                showConnectExplain();
            }
        });

        if (!getVersionFailedDialog.isShowing()) {
            getVersionFailedDialog.show();
        }
    }

    public void dismissGetVersionFailedDialog() {
        if (getVersionFailedDialog != null && getVersionFailedDialog.isShowing()) {
            getVersionFailedDialog.dismiss();
        }
    }

    public void showConnectExplain() {
        Log.i(TAG, " showConnectExplain ");
        Intent intent = new Intent(printActivity, ConnectExplainActivity.class);
        printActivity.startActivity(intent);
    }

    /**
     * QR mode makes step navigation skip OPERATE, both going forward from SELECT_OPERATE and going
     * back from CONNECT or SEND.
     */
    public void setShowQRCode(boolean showQRCode) {
        isShowQRCode = showQRCode;
    }

    public boolean isShowQRCode() {
        return isShowQRCode;
    }
}
