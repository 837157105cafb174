/*
 * Runs the scan screen of ScanActivity, which has four tabs (history, operate, connect, receive),
 * and moves between them on forward, back and network events. On the connect tab it checks every
 * 500 ms whether the specific Wi-Fi is joined. Once it is, it requests the device version and then
 * the scan status, and a READY or WAITING status moves the user to the receive tab. A broadcast
 * receiver registered in onResume and unregistered in onPause passes Wi-Fi and network changes to
 * onBroadcastReceive. currentTab and the check timer are shared by the UI thread and the timer
 * thread, so the timer is guarded by the presenter's own monitor. setActivity must run before
 * onCreate, and onCreate before onResume, because each one builds the objects the next one uses.
 */
package jp.co.welrirel.printsystem.printsmash.view.scan;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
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

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.welrirel.printsystem.CheckAPI;
import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.GetScanStatusManager;
import jp.co.welrirel.printsystem.GetVersionManager;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.UploadFileManager;
import jp.co.welrirel.printsystem.databinding.DialogAllowPermissionBinding;
import jp.co.welrirel.printsystem.databinding.DialogAllowWifiBinding;
import jp.co.welrirel.printsystem.databinding.DialogConnectCompleteBinding;
import jp.co.welrirel.printsystem.databinding.DialogFileSavedBinding;
import jp.co.welrirel.printsystem.databinding.DialogMobileDataWarningBinding;
import jp.co.welrirel.printsystem.databinding.DialogTemplateTransmissionBinding;
import jp.co.welrirel.printsystem.databinding.DialogWifiConnectFailBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.legacy.LegacySendTrayPresenter;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.file.SaveFileToStorageTask;
import jp.co.welrirel.printsystem.printsmash.usecase.scan.ScanDataManager;
import jp.co.welrirel.printsystem.printsmash.usecase.wifi.WifiController;
import jp.co.welrirel.printsystem.printsmash.usecase.wifi.WifiSearchToastManager;
import jp.co.welrirel.printsystem.printsmash.usecase.wifi.WifiToastManager;
import jp.co.welrirel.printsystem.printsmash.view.connectexplain.ConnectExplainActivity;
import jp.co.welrirel.printsystem.printsmash.view.custom.CopyFileAsyncTask;
import jp.co.welrirel.printsystem.printsmash.entity.constants.RequestCode;
import jp.co.welrirel.printsystem.printsmash.view.custom.CustomBroadcastReceiver;
import jp.co.welrirel.printsystem.printsmash.view.faq.FaqActivity;
import jp.co.welrirel.printsystem.printsmash.view.faq.FaqManager;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;
import jp.co.welrirel.printsystem.printsmash.view.presenter.WifiConnectPresenter;
import jp.co.welrirel.printsystem.printsmash.view.print.ConnectWifiFragment;
import jp.co.welrirel.printsystem.printsmash.view.print.SendFileFragment;
import jp.co.welrirel.printsystem.printsmash.view.print.SendFilePresenter;

/**
 * Also serves as the click listener that opens the FAQ screen with the current page and anchor.
 */
public class ScanPresenter extends WifiConnectPresenter implements BasePresenter ,View.OnClickListener{
    private static final String TAG = "ScanPresenter";
    private ScanActivity scanActivity;
    private WifiController wifiController;
    private SettingsSharedPref settingsSharedPref;
    private WifiManager wifiManager;
    private Dialog connectedDialog;
    private Dialog mobileDataDialog;
    private Dialog fileSavedDialog;
    private ProgressDialog copyingProgressDialog;
    private Dialog warningDialog;
    private Dialog failedDialog;
    private Dialog getVersionFailedDialog;
    private Dialog permissionDialog;
    private Dialog wifiDialog;
    private TextView faqTextView;
    private WifiToastManager wifiToastManager;
    private WifiSearchToastManager wifiSearchToastManager;
    private LegacySendTrayPresenter legacySendTrayPresenter;
    private FilePickerSharedPref filePickerSharedPref;
    /**
     * Bundle key under which onSaveInstanceState records whether the connect-complete dialog was
     * showing, so onRestoreInstanceState can show it again.
     */
    private static final String IS_CONNECTED_DLG_SHOWING ="isConnectedDlgShowing";
    /**
     * Kept so that showConnectedToast can skip making a new toast while the last one is still on
     * screen.
     */
    private Toast connectedToast;
    /**
     * FAQ page picked by locale in onCreate and passed as the "file" extra each time FaqActivity
     * is opened.
     */
    public String fileName;
    /**
     * Title and message of the last warning dialog, kept so onResume can rebuild that dialog from
     * them.
     */
    private String dialogTitle;
    private String dialogMessage;
    /**
     * Set when the FAQ link in the connection-failed dialog is tapped and sent as the "faq" extra;
     * onClick hides faqTextView while it is still null.
     */
    private String faqAnchor;

    /**カレントタブ*/
    private int currentTab = -1;

    /**
     * Delay between two connection checks in waitConnectedRoutine.
     */
    private static final long CHECK_DURATION = 500L; // ms
    /**
     * Error codes that showScanCommunicationErrorDialog matches, ignoring case, to pick a cancel
     * or download-failure message.
     */
    static final String DOWNLOAD_CANCEL = "DOWNLOAD_CANCEL";
    static final String DOWNLOAD_FAILED = "DOWNLOAD_FAILED";
    /**
     * Tab indices passed to scanActivity.selectTab. currentTab begins at -1, meaning no tab is
     * chosen yet; onCreate reselects a saved tab only when it is above 0, so a saved HISTORY (0)
     * goes through the default choice again.
     */
    static final int HISTORY = 0;
    static final int OPERATE = 1;
    static final int CONNECT = 2;
    static final int RECEIVE = 3;

    /**ブロードキャストレシーバー*/
    private BroadcastReceiver broadcastReceiver = new CustomBroadcastReceiver();

    private boolean fromTop = false;
    /**
     * Source file for the SaveFileToStorageTask that onActivityResult starts after the user picks
     * a destination.
     */
    public File copySrcFile;
    CopyFileAsyncTask copyFileAsyncTask;
    /**
     * Created in onCreate only if it is still null; the SSID, Wi-Fi and online checks all go
     * through it.
     */
    private CommonFunc cmnFnc = null;
    /**
     * Elapsed-realtime stamp of the last yes/no tap in the connection-failed dialog; 0 means never
     * tapped. showConnectionFailed uses it to hold off the dialog for 5000 ms.
     */
    private long time =0;

    /**
     * Scan polling states, both starting at POLLING_YET; this class only stores them through the
     * getters and setters at its end.
     */
    private GetScanStatusManager.ScanPollingState readyPollingState = GetScanStatusManager.ScanPollingState.POLLING_YET;
    private GetScanStatusManager.ScanPollingState finishedPollingState = GetScanStatusManager.ScanPollingState.POLLING_YET;
    private final Object lock = new Object();
    /**
     * Non-null while a connection check is scheduled; read and written only while holding the
     * presenter's monitor.
     */
    private Timer timer = null;
    /**
     * Bound to the looper of the thread that builds the presenter; timer callbacks post dialog and
     * request work through it instead of running it on the timer thread.
     */
    private Handler handler = new Handler();

    /**
     * Must be called before onCreate. Builds the preference and legacy helpers for this activity
     * and fits a WifiToastManager with this screen's rules onto the WifiController singleton,
     * which keeps that manager.
     */
    public void setActivity(ScanActivity scanActivity) {
        this.scanActivity = scanActivity;

        filePickerSharedPref = new FilePickerSharedPref(this.scanActivity);
        legacySendTrayPresenter = new LegacySendTrayPresenter(this.scanActivity);

        wifiToastManager = new WifiToastManager(this.scanActivity.getApplicationContext()) {
            @Override
            public void showDisconnected(String message) {
                super.showDisconnected(message);
            }
            @Override
            public void showConnecting(String message) {
                // failedDialog stays null until onCreate, so connecting toasts are held back
                // before then, and also while a connection-failed dialog is on screen.
                if (failedDialog != null && !failedDialog.isShowing()) {
                    super.showConnecting(message);
                }
            }
            @Override
            public void checkLocationSetting() {
                if (PrintSmashUtil.isLocationSettingOff(ScanPresenter.this.scanActivity)) {
                    showLocationDialog();
                }
            }
            @Override
            public void showConnectionFailed() {
                // Shown only on the connect tab and never within 5000 ms of the last tap in the
                // dialog. Example: a tap at 10000 ms means a failure at 13000 is skipped (3000 <
                // 5000), and one at 16000 shows the dialog.
                if (currentTab == CONNECT && ((SystemClock.elapsedRealtime() - time > 5000 ) || time == 0) ) {
                    toastCancel();
                    showConnectionFailedDialog();
                }
            }
        };
        // Built from the application context, so the singleton holds no reference to this
        // activity.
        wifiController = WifiController.Companion.getInstance(this.scanActivity.getApplicationContext());
        wifiController.setWifiToastManager(wifiToastManager);
        wifiSearchToastManager = new WifiSearchToastManager(scanActivity,wifiController);
    }

    @Override
    public void onCreate() {
        settingsSharedPref = new SettingsSharedPref(scanActivity);
        // Japanese locale gets the Japanese FAQ page; every other locale gets the English one.
        if (settingsSharedPref.isJapanLocale()) {
            fileName="index-ja.html";
        }else{
            fileName="index-en.html";
        }
        wifiManager =(WifiManager) scanActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Empty placeholder that lets the isShowing check in showConnecting pass;
        // showConnectionFailedDialog replaces it with a filled-in dialog.
        failedDialog=new Dialog(scanActivity);
        if (cmnFnc == null) {
            Log.d(TAG, "CommonFunc is null");
            cmnFnc = new CommonFunc(scanActivity.getApplicationContext());
        }
        Log.i(TAG," onCreate ");
        scanActivity.configViewPager();
        scanActivity.setHeader();
        // A tab saved earlier in this presenter is reselected. Otherwise the user starts on
        // OPERATE when there is no scan data, and on HISTORY when there is some.
        if (currentTab > 0) {
            selectTab(currentTab);
        } else {
            if (ScanDataManager.isScanDataEmpty()) {
                selectTab(OPERATE);
            } else {
                selectTab(HISTORY);
            }
        }
        //legacy
        legacySendTrayPresenter.onCreate();
    }
    @Override
    public void onCreateView() {
        Log.i(TAG," onCreateView ");
    }
    @Override
    public void onResume() {
        Log.i(TAG, " onResume " + fromTop);
        // Each dialog that is showing is closed and built again. The show methods return early
        // while their dialog is showing, so the dismiss must come first or nothing would be
        // rebuilt.
        if (connectedDialog != null && connectedDialog.isShowing()) {
            dismissConnectDialog();
            showConnectedDialog();
        }
        if (warningDialog != null && warningDialog.isShowing()) {
            dismissWarningDialog();
            alertDialogShow(dialogTitle,dialogMessage);
        }
        if(getVersionFailedDialog != null && getVersionFailedDialog.isShowing()){
            dismissGetVersionFailedDialog();
            showGetVersionFailedDialog();
        }
        settingsSharedPref.setSplash(false);
        //ロケールが変わっていたら、リロードする
        filePickerSharedPref.onLocaleChanged(scanActivity);
        // Registered on every resume to pair with the unregister in onPause.
        prepareBroadcastReceiver();
        //legacy
        legacySendTrayPresenter.onResume();
        wifiSearchToastManager.onResume();
        // Polling stopped in onPause starts again. Once connected, the sticky network broadcast
        // of the receiver registered above requests the version, so this does not request it too.
        synchronized (this) {
            // The timer == null test keeps a second chain of checks from starting while one is
            // already scheduled.
            if (currentTab == CONNECT && timer == null && !WifiController.isSpecificWifiConnected()) waitConnectedRoutine();
        }
    }

    /**
     * Starts the search toast, turns on specific-Wi-Fi mode and begins the connection checks;
     * unregisterAutoConnectListener undoes the first two.
     */
    public void prepareAutoConnectListener() {
        wifiSearchToastManager.toastStart();
        wifiController.setSpecificWifiMode(true);
        waitConnectedRoutine();
    }

    /**
     * Does not touch the timer; the check chain ends by itself once the tab leaves CONNECT or the
     * connection is found.
     */
    public void unregisterAutoConnectListener() {
        wifiSearchToastManager.toastCancel();
        wifiToastManager.toastCancel();
        wifiController.setSpecificWifiMode(false);
    }

    public void onStart() {
        Log.i(TAG," onStart ");
        legacySendTrayPresenter.onStart();
    }
    public void onPause() {
        Log.i(TAG, " onPause ");
        // unregisterReceiver throws if the receiver is not registered, for example after a skipped
        // onResume; the exception is logged and the pause goes on.
        try {
            if(broadcastReceiver != null) {
                scanActivity.unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e){
            Log.e(TAG, "Exception",e);
        }
        legacySendTrayPresenter.onPause();
        wifiSearchToastManager.onPause();
        // Clearing timer also stops a task that has already fired, because its owner check in
        // run() then fails.
        synchronized (this) {
            if (timer != null) timer.cancel();
            timer = null;
        }
    }
    public void onStop() {
        Log.i(TAG," onStop ");
    }
    public void onDestroy() {
        Log.i(TAG," onDestroy ");
    }
    public void onSaveInstanceState(Bundle outState) {
        Log.i(TAG," onSaveInstanceState ");
        // 接続完了ダイアログの表示状態を保存
        outState.putBoolean(IS_CONNECTED_DLG_SHOWING, (connectedDialog != null && connectedDialog.isShowing() ? true : false));
    }
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        Log.i(TAG," onSaveInstanceState(...) ");
    }
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.i(TAG," onRestoreInstanceState ");
        // ダイアログの表示
        if ( savedInstanceState.getBoolean(IS_CONNECTED_DLG_SHOWING,false)) {
            showConnectedDialog();
        }

        // The connect tab needs Wi-Fi and the check chain started again after the state is
        // restored.
        if (currentTab == CONNECT) {
            enableWifiAndAutoConnect();
        }
    }
    void onConfigurationChange(Configuration config) {
        Log.i(TAG," onConfigurationChange(...) ");
    }
    void onNewIntent(Intent intent) {
        Log.d("New Intent",""+intent);
    }
    /**
     * Always passes true to the activity; a few paths call scanActivity.selectTab with false
     * directly instead.
     */
    private void selectTab(int i) {
        scanActivity.selectTab(i,true);
    }

    /**
     * Stops at the first ScanOperatingFragment found among the attached fragments, even if its
     * presenter is still null.
     */
    void showOperateBackButton() {
        List<Fragment> fragments = scanActivity.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof ScanOperatingFragment) {
                ScanOperatingPresenter presenter = ((ScanOperatingFragment)f).getScanOperatingPresenter();
                if (presenter != null) {
                    presenter.showBackButton(true);
                }
                break;
            }
        }
    }

    /**
     * Same lookup for the first FileReceiveFragment, which reloads its receive settings.
     */
    void setFileReceiveSetting() {
        List<Fragment> fragments = scanActivity.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof FileReceiveFragment) {
                FileReceivePresenter presenter = ((FileReceiveFragment)f).getFileReceivePresenter();
                if (presenter != null) {
                    presenter.setFileReceiveSetting();
                }
                break;
            }
        }
    }

    public void backToMain() {
        Intent intent = new Intent();
        // Hands result code 1100 to the caller before the activity closes.
        scanActivity.setResult(1100, intent);
        scanActivity.finish();
    }

    void setCurrentTab(int i) {
        currentTab = i;
    }

    int getCurrentTab() {
        return currentTab;
    }

    /**
     * From OPERATE: if Wi-Fi is on, the device is online and the SSID is a listed one, the version
     * request starts at once. Otherwise the user is moved to CONNECT and auto-connect begins.
     * Forward does nothing on CONNECT, because waitConnectedRoutine moves on from there.
     */
    public void proceedToNextTab() {
        Log.i(TAG," proceedToNextTab ");
        switch(currentTab) {
            case HISTORY :
                selectTab(OPERATE);
                break;
            case OPERATE :
                if (checkWiFiEnabled() && isOnline() && checkSSID()) {
                    requestGetVersion();
                } else {
                    selectTab(CONNECT);
                    enableWifiAndAutoConnect();
                }
                break;
            case CONNECT :
                break;
            case RECEIVE :
                // Receive goes back around to history with false as the flag.
                scanActivity.selectTab(HISTORY, false);
                break;
            default :
                Log.i(TAG, "proceedToNextTab    currentTab : " + currentTab);
                Log.i(TAG, "currentTab should be handled properly.");
                break;
        }
    }

    /**
     * Back from HISTORY, or from OPERATE with no scan data, closes the screen. CONNECT and RECEIVE
     * go back to OPERATE, and first warn about mobile data if WifiController flagged a failed
     * request.
     */
    public void proceedToPreviousTab() {
        Log.i(TAG," proceedToNextTab ");
        switch(currentTab) {
            case HISTORY :
                backToMain();
                break;
            case OPERATE :
                if (ScanDataManager.isScanDataEmpty()) {
                    backToMain();
                } else {
                    selectTab(HISTORY);
                }
                break;
            case CONNECT :
                if(WifiController.getRequestFailedFlag()) {
                    showMobileDataDialog();
                }
                selectTab(OPERATE);
                break;
            case RECEIVE :
                Log.d("Current Tab", "RECEIVE" + currentTab);
                if(WifiController.getRequestFailedFlag()){
                    showMobileDataDialog();
                }
                scanActivity.selectTab(OPERATE, false);
                break;
            default :
                Log.i(TAG, "proceedToPreviousTab    currentTab : " + currentTab);
                Log.i(TAG, "currentTab should be handled properly.");
                break;
        }
    }

    public void showConnectedToast() {
        Log.d(TAG, "showConnectedToast");
        // When getView() returns null the visibility check is skipped and a new toast is always
        // made.
        if (connectedToast != null && connectedToast.getView() != null && connectedToast.getView().isShown()) {
            return;
        }
        String onBoardMessage = String.format(scanActivity.getString(R.string.auto_connect_success_toast), getCurrentSSID());
        connectedToast = Toast.makeText(scanActivity, onBoardMessage, Toast.LENGTH_SHORT);
        connectedToast.show();
    }

    private String getCurrentSSID() {
        String ssid = cmnFnc.getSSID(scanActivity);
        Log.d("Connected SSID",""+ssid );
        return ssid;
    }

    /**
     * True only when the current SSID is not null and equals an entry of
     * CommonIFData.getSsidList(); an empty list gives false.
     */
    public boolean checkSSID(){
        String connectSsid = getCurrentSSID();
        boolean ret = false;
        for(String ssid: CommonIFData.getSsidList()) {
            if(connectSsid!=null && connectSsid.equals(ssid)){
                ret = true;
                break;
            }
        }
        return ret;
    }

    public boolean checkWiFiEnabled() {
        return cmnFnc.getWifiEnabled(scanActivity);
    }

    public boolean isOnline() {
        return cmnFnc.isOnline(1);
    }

    /**
     * Each run either stops, hands off to the version request, or schedules itself again after
     * CHECK_DURATION on a daemon timer. It stops when the activity is gone or finishing, or when
     * the user has left the connect tab. Holding the monitor keeps onPause, onResume and
     * broadcasts from racing on timer.
     */
    private synchronized void waitConnectedRoutine() {
        if (scanActivity == null || scanActivity.isFinishing() || currentTab != CONNECT) {
            timer = null;
            return;
        }
        if (WifiController.isSpecificWifiConnected()) {
            // The timer thread must not touch views, so dismissing the dialogs and starting the
            // request are posted to the handler.
            handler.post(() -> {
                dismissLocationDialog();
                dismissConnectionFailedDialog();
                dismissWifiDialog();
                requestGetVersion();
            });
            // A check still scheduled (a broadcast can start this too) would send a second version
            // request, which resets the stored version this request's answer is read against.
            if (timer != null) timer.cancel();
            timer = null;
        } else {
            // Reuses the running timer, so one thread carries the whole chain of checks.
            if (timer == null) timer = new Timer(true);
            // The timer in use when this check was scheduled. A task left over from a timer that
            // onPause cleared, or that a later call replaced, finds timer != owner and does
            // nothing.
            final Timer owner = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (ScanPresenter.this) {
                        if (timer == owner) waitConnectedRoutine();
                    }
                }
            }, CHECK_DURATION);
        }
    }

    /**
     * Reads Wi-Fi, online and SSID state once, updates the warning text of the connect fragment,
     * then handles the action. Nothing at all is done on the history tab.
     */
    public void onBroadcastReceive(int action) {
        Log.i(TAG, " onBroadcastReceive ");
        Log.i(TAG, " onBroadcastReceive currentTab" + currentTab);
        Log.i(TAG, " onBroadcastReceive currentTab" + getCurrentTab());
        boolean wifiEnabled = checkWiFiEnabled();
        boolean oneline = isOnline();
        boolean configured = checkSSID();
        if (currentTab != HISTORY) {
            List<Fragment> fragments = scanActivity.getSupportFragmentManager().getFragments();
            for (Fragment f : fragments) {
                if (f instanceof ConnectWifiFragment) {
                    ((ConnectWifiFragment) f).setWarningText(wifiEnabled,oneline,configured);
                }
            }
            switch (action) {
                case CustomBroadcastReceiver.INTERNET_CONENCT:
                    // A new connection only matters while on the connect tab; the check confirms
                    // the SSID and starts the version request.
                    if (currentTab == CONNECT) waitConnectedRoutine();
                    Log.i(TAG, "broadcastReceive INTERNET_CONNECT");
                    break;
                case CustomBroadcastReceiver.INTERNET_DISCONENCT:
                    Log.i(TAG, "broadcastReceive INTERNET_DISCONNECT");
                    // On the receive tab, losing the network sends the user back to CONNECT with
                    // the Wi-Fi dialog. Staying online on an unlisted SSID sends them back without
                    // it.
                    if (!oneline && currentTab == RECEIVE) {
                        selectTab(CONNECT);
                        dismissConnectDialog();
                        showWifiDialog();
                    } else if (oneline && !configured && currentTab == RECEIVE) {
                        selectTab(CONNECT);
                        dismissConnectDialog();
                    }
                    break;
                case CustomBroadcastReceiver.WIFI_OFF:
                    // Wi-Fi turned off while receiving has the same result as going offline.
                    if (currentTab == RECEIVE) {
                        selectTab(CONNECT);
                        dismissConnectDialog();
                        showWifiDialog();
                    }
                    Log.i(TAG, " broadcastReceive WIFI_OFF");
                    break;
                case CustomBroadcastReceiver.WIFI_ON:
                    Log.i(TAG, " broadcastReceive WIFI_ON");
                    break;
                default:
                    Log.i(TAG, "default onBroadcastReceive state");
                    break;
            }
        }
    }

    /**ブロードキャストレシーバーにintent-filterを登録する*/
    private void prepareBroadcastReceiver() {
        // Three registrations with one receiver; the single unregisterReceiver call in onPause
        // removes all of them.
        scanActivity.registerReceiver(broadcastReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        scanActivity.registerReceiver(broadcastReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        scanActivity.registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
    }

    /**
     * Shows a progress dialog while the version is requested. The callback decides by
     * CommonIFData.getMfpVersion().isScanSupport(), not by its error argument. Supported devices
     * go on to the session id and scan status.
     */
    private void requestGetVersion() {
        if(scanActivity != null && !scanActivity.isFinishing()) {
            showGettingProgressDialog(scanActivity);
            GetVersionManager getVersionManager = new GetVersionManager(scanActivity.getApplicationContext());
            getVersionManager.setFireBaseAnalyticsManager(scanActivity.getFireBaseAnalyticsManager());
            getVersionManager.requestGetVersion((error, response) -> {
                dismissGettingProgressDialog(); // プログレスダイアログクローズ
                if(CommonIFData.getMfpVersion().isScanSupport()){
                    GetScanStatusManager.getSessionId();
                    requestGetScanStatus();
                }else{
                    // バージョンが古く、非対応の機器情報表示
                    // スキャンをサポートしていません。
                    if(currentTab == HISTORY){
                        return;
                    }
                    dismissConnectDialog();
                    showGetVersionFailedDialog();
                    selectTab(OPERATE);
                }
            });
        }
    }

    /**
     * An empty error string means success. A READY or WAITING status shows the connect-complete
     * dialog and opens RECEIVE; any other status shows the E0017 message and returns to OPERATE.
     */
    private void requestGetScanStatus() {
        new GetScanStatusManager(scanActivity.getApplicationContext()).requestGetScanStatus(new GetScanStatusManager.GetScanStatusCallback() {
            @Override
            public void callback(String error, GetScanStatusManager.ScanStatus response) {
                if(error.equalsIgnoreCase("")) {
                    // 遷移先 : スキャン画面
                    // 接続完了表示出現
                    if (response != GetScanStatusManager.ScanStatus.WAITING && response != GetScanStatusManager.ScanStatus.READY) {
                        showScanCommunicationErrorDialog("E0017");
                        selectTab(OPERATE);
                        return;
                    }
                    showConnectedDialog();
                    selectTab(RECEIVE);
                }else {
                    // A failure is not shown on the history tab, as in requestGetVersion.
                    if(currentTab == HISTORY){
                        return;
                    }
                    // 状態が取得できなかった場合は、エラーダイアログ表示
                    showScanCommunicationErrorDialog(error);
                    selectTab(OPERATE);
                }
            }
        });
    }

    /**
     * Picks the title and message from the code: the two download codes, E0017 (connection not
     * valid) and a general connection error for every other code.
     */
    public void showScanCommunicationErrorDialog(String errorCode) {
        String errorTitle;
        String errorMessage;
        if (errorCode.equalsIgnoreCase(DOWNLOAD_CANCEL)) {
            errorTitle = scanActivity.getString(R.string.download_alert_cancel_title);
            errorMessage = scanActivity.getString(R.string.download_alert_cancel);
        } else if (errorCode.equalsIgnoreCase(DOWNLOAD_FAILED)) {
            errorTitle = scanActivity.getString(R.string.error_connect_title);
            errorMessage = scanActivity.getString(R.string.error_download_wifi_scan);
        } else if (errorCode.equalsIgnoreCase("E0017")) {
            errorTitle = scanActivity.getString(R.string.connect_invalid);
            errorMessage = scanActivity.getString(R.string.connect_invalid_message);
        } else {
            errorTitle = scanActivity.getString(R.string.error_connect_title);
            errorMessage = scanActivity.getString(R.string.error_connect_wifi_scan);
        }
        alertDialogShow(errorTitle, errorMessage);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(scanActivity, FaqActivity.class);
        intent.putExtra("file", fileName);
        v.getId();

        if (faqAnchor == null && faqTextView != null) faqTextView.setVisibility(View.GONE);
        intent.putExtra("faq",faqAnchor);
        scanActivity.startActivity(intent);
    }

    /**
     * Connected Dialog
     */
    private void showConnectedDialog(){
        // The connecting toast is cancelled first so it does not stay on screen over the dialog.
        Log.d(TAG,"Connected Dialog");
        wifiToastManager.toastCancel();
        if (connectedDialog != null && connectedDialog.isShowing()) {
            return;
        }
        connectedDialog = new Dialog(scanActivity);
        connectedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogConnectCompleteBinding dialogBinding = DialogConnectCompleteBinding.inflate(scanActivity.getLayoutInflater());
        connectedDialog.setContentView(dialogBinding.getRoot());
        // Not cancelable, so only the close button dismisses it.
        connectedDialog.setCancelable(false);
        connectedDialog.setCanceledOnTouchOutside(false);

        StringBuffer sb = new StringBuffer();
        // The SSID is shown wrapped as "< ssid >".
        sb.append("< ");
        sb.append(getCurrentSSID());
        sb.append(" >");
        Log.d("ConnectWifiPresenter", sb.toString());
        dialogBinding.tvNetworkSsid.setText(sb.toString());

        dialogBinding.rlCloseButtonLayout.setOnClickListener(v->{
            dismissConnectDialog();
        });

        if (!connectedDialog.isShowing()) {
            connectedDialog.show();
        }
    }

    /**
     * 接続完了ダイアログを閉じる
     */
    public void dismissConnectDialog(){
        Log.i(TAG," dismissDeleteDialog ");
        if (connectedDialog != null) {
            connectedDialog.dismiss();
        }
    }
    /**
     * Warns about mobile data, with only an OK button to close it; a second call while it is
     * showing does nothing.
     */
    private void showMobileDataDialog() {

        Log.d(TAG, " showMobileDataDialog ");
        if (mobileDataDialog != null && mobileDataDialog.isShowing()) {
            return;
        }
        mobileDataDialog = new Dialog(scanActivity);
        mobileDataDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogMobileDataWarningBinding dialogBinding = DialogMobileDataWarningBinding.inflate(scanActivity.getLayoutInflater());
        mobileDataDialog.setContentView(dialogBinding.getRoot());
        mobileDataDialog.setCancelable(false);
        mobileDataDialog.setCanceledOnTouchOutside(false);
        dialogBinding.rlOkButtonLayout.setOnClickListener(v -> {
            dismissMobileDataDialog();
        });
        if (!mobileDataDialog.isShowing()) {
            mobileDataDialog.show();
        }
    }
    private void dismissMobileDataDialog() {
        Log.i(TAG, " dismissMobileDataDialog ");
        if (mobileDataDialog != null) {
            mobileDataDialog.dismiss();
        }
    }

    /**
     * status false switches the icon, colors and text to the save-failed look; true keeps the
     * layout's success defaults.
     */
    private void showFileSavedDialog(boolean status) {

        Log.d(TAG, "FileSaved Dialog");
        if (fileSavedDialog != null && fileSavedDialog.isShowing()) {
            return;
        }
        fileSavedDialog = new Dialog(scanActivity);
        fileSavedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogFileSavedBinding dialogBinding = DialogFileSavedBinding.inflate(scanActivity.getLayoutInflater());
        fileSavedDialog.setContentView(dialogBinding.getRoot());
        fileSavedDialog.setCancelable(false);
        fileSavedDialog.setCanceledOnTouchOutside(false);
        // テキストサイズ変更に伴うフォントサイズの変更対応
        Configuration configuration = scanActivity.getResources().getConfiguration();
        float fontScale = configuration.fontScale;
        // A pixel size is not scaled by fontScale, so dividing by it shrinks the text as the
        // user's font scale grows: 48 px at fontScale 1.5 gives 32 px.
        dialogBinding.tvFileSavedMainText.setTextSize(COMPLEX_UNIT_PX, (scanActivity.getResources().getDimension(R.dimen.textSize16dp)) / fontScale);

        if (!status) {
            dialogBinding.ivFileSavedIcon.setImageResource(R.drawable.alert_icon_error_pdf);
            dialogBinding.tvFileSavedTitle.setTextColor(scanActivity.getResources().getColor(R.color.colorAccent));
            dialogBinding.tvFileSavedMainText.setText(scanActivity.getResources().getString(R.string.scan_file_save_failed));
            dialogBinding.llFileSavedOkButton.setBackgroundColor(scanActivity.getResources().getColor(R.color.colorAccent));
        }

        dialogBinding.llFileSavedOkButton.setOnClickListener(v -> {
            dismissFileSavedDialog();
        });

        if(!fileSavedDialog.isShowing()) fileSavedDialog.show();
    }

    public void dismissFileSavedDialog() {
        Log.i(TAG, " dismissFileSavedDialog ");
        if (fileSavedDialog != null) {
            fileSavedDialog.dismiss();
        }
    }

    /**
     * For the file-copy request, the chosen destination URI gets a copy of copySrcFile. The
     * progress dialog is shown before the task runs, and the task's callback shows the result and
     * then closes the progress dialog. For the Wi-Fi settings panel, the location check follows
     * only if Wi-Fi is now on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ScanActivity.SCAN_FILE_COPY_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                if (scanActivity == null) {
                    return;
                }
                SaveFileToStorageTask task = new SaveFileToStorageTask(
                        copySrcFile,
                        data.getData(),
                        scanActivity.getApplicationContext()
                );
                task.setCallback((saveStatus) -> {
                    showFileSavedDialog(saveStatus);
                    dismissCopyingProgressDialog();
                });
                showCopyingProgressDialog(scanActivity);
                task.execute();
            }
        } else if (requestCode == RequestCode.WIFI_SETTINGS_CODE) {
            if (wifiManager.isWifiEnabled()) {
                checkLocationSettingForAutoConnect();
            }
        }
    }

    /**
     * Request code 1100: if location permission is still not granted, the system location settings
     * screen is opened in a new task.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1100) {
            if (!isLocationPermitted()) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                scanActivity.startActivity(intent);
            }
        }
    }

    /**
     * A null message shows nothing. A dialog already showing is replaced, and title and message
     * are stored so onResume can rebuild it. A null or empty title hides the title view.
     */
    void alertDialogShow(String title, String message) {
        if (message == null) {
            return;
        }
        Log.d(TAG, "AlertDialogShow message=" + message);
        if(warningDialog != null && warningDialog.isShowing()){
            warningDialog.dismiss();
        }
        dialogTitle = title;
        dialogMessage = message;

        warningDialog = new Dialog(scanActivity);

        DialogTemplateTransmissionBinding dialogBinding = DialogTemplateTransmissionBinding.inflate(scanActivity.getLayoutInflater());

        dialogBinding.ivTransmissionImagePhoto.setImageResource(R.drawable.alert_icon_error_pdf);
        warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        warningDialog.setContentView(dialogBinding.getRoot());
        warningDialog.setCancelable(true);
        warningDialog.setCanceledOnTouchOutside(false);

        dialogBinding.tvTransmissionMessageText.setText(message);

        dialogBinding.tvOkButton2Text.setText(scanActivity.getText(R.string.button_ok));
        dialogBinding.rlOkButtonLayout.setOnClickListener(v ->{
            if(warningDialog.isShowing()){
                warningDialog.dismiss();
            }
        });

        if (title != null && !title.isEmpty()) {
            dialogBinding.tvTransmissionTextTitle.setText(title);
        } else {
            dialogBinding.tvTransmissionTextTitle.setVisibility(View.GONE);
        }
        dialogBinding.rlTransmissionMessageText.setVisibility(View.VISIBLE);
        dialogBinding.rlTransmissionMessageInBoxText.setVisibility(View.GONE);
        dialogBinding.rlTransmissionMessageUnderBox.setVisibility(View.GONE);
        dialogBinding.rlOkButtonLayout.setVisibility(View.VISIBLE);
        dialogBinding.rlTransmissionActionSlice.setVisibility(View.GONE);
        dialogBinding.rlCancelButtonLayout.setVisibility(View.GONE);

        warningDialog.show();
        Log.d(TAG, "AlertDialogShow end");
    }

    void dismissWarningDialog() {
        if(warningDialog != null && warningDialog.isShowing()){
            warningDialog.dismiss();
        }
    }

    /**
     * Unlike the warning dialog, a second call while it is showing keeps the first one; OK closes
     * it and opens the connection explanation.
     */
    void showGetVersionFailedDialog(){
        if(getVersionFailedDialog != null && getVersionFailedDialog.isShowing()){
            return;
        }
        Log.d(TAG, "getVersionFailedDialog");
        getVersionFailedDialog = new Dialog(scanActivity);

        DialogTemplateTransmissionBinding dialogBinding = DialogTemplateTransmissionBinding.inflate(scanActivity.getLayoutInflater());

        dialogBinding.ivTransmissionImagePhoto.setImageResource(R.drawable.alert_icon_error_pdf);
        getVersionFailedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getVersionFailedDialog.setContentView(dialogBinding.getRoot());
        getVersionFailedDialog.setCancelable(true);
        getVersionFailedDialog.setCanceledOnTouchOutside(false);

        dialogBinding.tvTransmissionMessageText.setText(R.string.error_connect_wifi_scan);

        dialogBinding.tvOkButton2Text.setText(scanActivity.getText(R.string.button_ok));
        dialogBinding.rlOkButtonLayout.setOnClickListener(v -> {
            if(getVersionFailedDialog.isShowing()){
                getVersionFailedDialog.dismiss();
                showConnectExplain();
            }
        });

        dialogBinding.tvTransmissionTextTitle.setText(R.string.error_connect_title);
        dialogBinding.rlTransmissionMessageText.setVisibility(View.VISIBLE);
        dialogBinding.rlTransmissionMessageInBoxText.setVisibility(View.GONE);
        dialogBinding.rlTransmissionMessageUnderBox.setVisibility(View.GONE);
        dialogBinding.rlOkButtonLayout.setVisibility(View.VISIBLE);
        dialogBinding.rlTransmissionActionSlice.setVisibility(View.GONE);
        dialogBinding.rlCancelButtonLayout.setVisibility(View.GONE);

        getVersionFailedDialog.show();
        Log.d(TAG, "getVersionFailedDialog end");
    }

    public void dismissGetVersionFailedDialog() {
        if(getVersionFailedDialog != null && getVersionFailedDialog.isShowing()){
            getVersionFailedDialog.dismiss();
        }
    }

    private boolean isLocationPermitted() {
        return PrintSmashUtil.isLocationPermitted(scanActivity);
    }
    /**
     * Does nothing while Wi-Fi is on. Closes any dialog open in SendFileFragment first. The dialog
     * is built once and kept until dismissWifiDialog clears it.
     */
    private void showWifiDialog(){
        Log.i("PrintPresenter", " showWifiDialog ");

        if (wifiManager.isWifiEnabled()) {
            return;
        }

        List<Fragment> fragments = scanActivity.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof SendFileFragment) {
                SendFilePresenter sendFilePresenter = ((SendFileFragment)f).getSendFilePresenter();
                if (sendFilePresenter != null) {
                    sendFilePresenter.closeOpenedDialog();
                }
                break;
            }
        }
        if (wifiDialog == null) {
            wifiDialog = new Dialog(scanActivity);
            wifiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DialogAllowWifiBinding dialogBinding = DialogAllowWifiBinding.inflate(scanActivity.getLayoutInflater());
            wifiDialog.setContentView(dialogBinding.getRoot());
            wifiDialog.setCanceledOnTouchOutside(false);

            dialogBinding.rlOkButtonLayout.setOnClickListener(v -> {
                dismissWifiDialog();
                // When CheckAPI.isAndroid10() holds, the user turns Wi-Fi on in the settings
                // panel, and onActivityResult picks up WIFI_SETTINGS_CODE. Otherwise Wi-Fi is turned on
                // here and the location check follows at once.
                if (CheckAPI.isAndroid10()) {
                    Intent intent = new Intent(Settings.Panel.ACTION_WIFI);
                    scanActivity.startActivityForResult(intent, RequestCode.WIFI_SETTINGS_CODE);
                } else {
                    wifiManager.setWifiEnabled(true);
                    checkLocationSettingForAutoConnect();
                }
            });
            dialogBinding.rlCancelButtonLayout.setOnClickListener(v->{
                dismissWifiDialog();
            });
        }
        wifiDialog.show();
    }

    private void dismissWifiDialog() {
        Log.i(TAG, " dismissWifiDialog ");
        // Clearing the reference makes the next showWifiDialog build a fresh dialog.
        if (wifiDialog != null) {
            wifiDialog.dismiss();
            wifiDialog = null;
        }
    }

    /**
     * Starts specific-Wi-Fi mode and the check chain whether or not Wi-Fi was on; the checks keep
     * waiting until the user turns it on.
     */
    private void enableWifiAndAutoConnect() {
        if (!wifiManager.isWifiEnabled()) {
            showWifiDialog();
        } else {
            checkLocationSettingForAutoConnect();
        }
        wifiController.setSpecificWifiMode(true);
        waitConnectedRoutine();
    }

    /**
     * Asks for location only when the scan sees no networks, the phone is not on a listed SSID,
     * and location is off, which is the case where missing location would hide scan results.
     */
    public void checkLocationSettingForAutoConnect() {
        if (getScanResultNum() <= 0 && !isAlreadyConnected() && PrintSmashUtil.isLocationSettingOff(scanActivity)) {
            showLocationDialog();
        }
    }

    /**
     * A SecurityException leaves the count at 0, which checkLocationSettingForAutoConnect treats
     * as no results.
     */
    private int getScanResultNum() {
        int scanResultNum = 0;
        try {
            scanResultNum = wifiManager.getScanResults().size();
        } catch (SecurityException e) {
            Log.e(TAG, "getScanResultNum Security Exception : " + e);
        }
        return scanResultNum;
    }

    /**
     * Same SSID match as checkSSID, but returns as soon as one matches.
     */
    private boolean isAlreadyConnected() {
        String connectSsid = cmnFnc.getSSID(scanActivity);
        for (String ssid : CommonIFData.getSsidList()) {
            if (connectSsid != null && connectSsid.equals(ssid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The activity can suppress this dialog. Cancel, or backing out of it, returns to OPERATE from
     * the connect tab, since auto-connect cannot go on without location.
     */
    private void showLocationDialog() {
        Log.i(TAG, " checkLocationSetting ");
        if (scanActivity.isNotShowLocationDialog()) {
            return;
        }
        if (permissionDialog == null) {
            permissionDialog = new Dialog(scanActivity);
            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DialogAllowPermissionBinding dialogBinding = DialogAllowPermissionBinding.inflate(scanActivity.getLayoutInflater());
            permissionDialog.setContentView(dialogBinding.getRoot());
            permissionDialog.setCanceledOnTouchOutside(false);

            dialogBinding.rlOkButtonLayout.setOnClickListener(v -> {
                showLocationSetting(scanActivity);
                dismissLocationDialog();
            });

            dialogBinding.rlCancelButtonLayout.setOnClickListener(v->{
                dismissLocationDialog();
                if (currentTab == CONNECT) selectTab(OPERATE);
            });

            permissionDialog.setOnCancelListener(v->{
                dismissLocationDialog();
                if (currentTab == CONNECT) selectTab(OPERATE);
            });
        }

        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    private void dismissLocationDialog() {
        Log.i(TAG, " dismissPermissionDialog ");
        if (permissionDialog != null) {
            // Cleared so the next show builds the dialog again.
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * Not shown while one is already on screen or while UploadFileManager reports a dialog. Yes
     * and no both just dismiss it and stamp time, which starts the 5000 ms quiet period read in
     * showConnectionFailed.
     */
    private void showConnectionFailedDialog() {

        if ((failedDialog != null && failedDialog.isShowing()) || UploadFileManager.isDialogShowing ) { // ダイアログ表示中はダイアログを出さない
            return;
        }
        failedDialog = new Dialog(scanActivity);

        DialogWifiConnectFailBinding dialogBinding = DialogWifiConnectFailBinding.inflate( scanActivity.getLayoutInflater());
        RelativeLayout failedLayout = dialogBinding.getRoot();
        Intent intent = new Intent(scanActivity, FaqActivity.class);

        SpannableString spannableString = new SpannableString(scanActivity.getString(R.string.faq_click_message));
        // Underlines the whole FAQ link text.
        spannableString.setSpan(new UnderlineSpan(), 0, scanActivity.getString(R.string.faq_click_message).length(), 0);
        dialogBinding.tvWifiFaq.setText(spannableString);
        dialogBinding.tvWifiFaq.setOnClickListener(v->{
            // The anchor is looked up on tap and kept in faqAnchor for later onClick calls as
            // well.
            faqAnchor = FaqManager.searchMap("ConnectionFail");
            intent.putExtra("faq",faqAnchor);
            intent.putExtra("file", fileName);
            scanActivity.startActivity(intent);
        });

        ImageView ivTransmissionImagePhoto = dialogBinding.ivTransmissionImagePhoto;
        RelativeLayout rlTransmissionMessageText = dialogBinding.rlTransmissionMessageText;
        RelativeLayout rlOkButtonLayout = dialogBinding.rlOkButtonLayout;
        RelativeLayout rlTransmissionActionSlice = dialogBinding.rlTransmissionActionSlice;
        RelativeLayout rlCancelButtonLayout = dialogBinding.rlCancelButtonLayout;
        TextView tvOkButton2Text = dialogBinding.tvOkButton2Text;
        TextView tvCancel2ButtonText = dialogBinding.tvCancel2ButtonText;

        failedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        failedDialog.setContentView(failedLayout);
        failedDialog.setCancelable(true);
        failedDialog.setCanceledOnTouchOutside(false);
        failedDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                synchronized (CommonIFData.keyLock) {
                    // The search key is consumed; every other key goes on to the dialog's default
                    // handling.
                    if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    }
                    return false;
                }
            }
        });
        String t = null;
        String m = null;
        tvOkButton2Text.setText(scanActivity.getText(R.string.button_ok).toString());
        rlOkButtonLayout.setVisibility(View.VISIBLE);
        rlTransmissionActionSlice.setVisibility(View.VISIBLE);
        rlCancelButtonLayout.setVisibility(View.VISIBLE);

        t = scanActivity.getText(R.string.wifi_connect_fail).toString();
        ivTransmissionImagePhoto.setImageResource(R.drawable.alert_icon04);
        m = scanActivity.getText(R.string.wifi_connect_fail_message).toString();
        rlTransmissionMessageText.setVisibility(View.VISIBLE);
        rlOkButtonLayout.setBackgroundDrawable(scanActivity.getResources().getDrawable(R.drawable.state_error_button));
        tvOkButton2Text.setText(scanActivity.getText(R.string.button_yes).toString());
        tvCancel2ButtonText.setText(scanActivity.getText(R.string.button_no).toString());

        rlOkButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(failedDialog.isShowing()) {
                    failedDialog.dismiss();
                }
                time = SystemClock.elapsedRealtime();
            }
        });
        rlCancelButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(failedDialog.isShowing()) {
                    failedDialog.dismiss();
                }
                time =  SystemClock.elapsedRealtime();
            }
        });
        dialogBinding.tvTransmissionMessageText.setText(m);
        // t always comes from a string resource, so the title is hidden only if that resource is
        // empty.
        if(t == null || "".equals(t) || t.length() <= 0) {
            // タイトルが空の場合は非表示
            dialogBinding.tvTransmissionTextTitle.setVisibility(View.GONE);
        } else {
            dialogBinding.tvTransmissionTextTitle.setText(t);
            dialogBinding.tvTransmissionTextTitle.setVisibility(View.VISIBLE);
        }
        failedDialog.show();
    }

    private void dismissConnectionFailedDialog() {
        if (failedDialog != null && failedDialog.isShowing()) {
            failedDialog.dismiss();
        }
    }

    /**
     * Not cancelable; only dismissCopyingProgressDialog closes it, which the save task's callback
     * calls.
     */
    public void showCopyingProgressDialog(Context context) {
        Log.d(TAG, " showCopyingProgressDialog ");
        if (copyingProgressDialog != null && copyingProgressDialog.isShowing()) {
            return;
        }
        copyingProgressDialog = new ProgressDialog(context);
        copyingProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        copyingProgressDialog.setMessage(context.getText(R.string.now_saving_data));
        copyingProgressDialog.setCancelable(false);
        copyingProgressDialog.setCanceledOnTouchOutside(false);
        copyingProgressDialog.show();
    }

    public void dismissCopyingProgressDialog() {
        Log.d(TAG, " dismissCopyingProgressDialog ");
        if (copyingProgressDialog != null) {
            copyingProgressDialog.dismiss();
        }
    }

    public void onBackPressed() {
        // On the receive tab the fragment handles back itself; on every other tab the tab-based
        // back rules in proceedToPreviousTab apply.
        if (currentTab == RECEIVE) {
            List<Fragment> fragments = scanActivity.getSupportFragmentManager().getFragments();
            for (Fragment f : fragments) {
                if (f instanceof FileReceiveFragment) {
                    ((FileReceiveFragment)f).onBackPressed();
                    break;
                }
            }

        } else {
            proceedToPreviousTab();
        }
    }

    /**
     * Stored for other classes; this presenter only reads and writes them here.
     */
    public GetScanStatusManager.ScanPollingState getReadyPollingState() {
        return readyPollingState;
    }

    public void setReadyPollingState(GetScanStatusManager.ScanPollingState readyPollingState) {
        this.readyPollingState = readyPollingState;
    }

    public GetScanStatusManager.ScanPollingState getFinishedPollingState() {
        return finishedPollingState;
    }

    public void setFinishedPollingState(GetScanStatusManager.ScanPollingState finishedPollingState) {
        this.finishedPollingState = finishedPollingState;
    }

    /**
     * Opened from the OK button of the get-version failure dialog.
     */
    public void showConnectExplain() {
        Log.i(TAG, " showConnectExplain ");
        Intent intent = new Intent(scanActivity, ConnectExplainActivity.class);
        scanActivity.startActivity(intent);
    }
}
