/*
 * Drives the Wi-Fi connection screen for a fragment hosted by either ScanActivity or
 * PrintActivity. setFragment looks at the host activity, keeps that activity and its presenter,
 * and records which kind it is in isScanActivity. Every later method branches on that flag to
 * forward work to the matching presenter. setFragment must therefore run before anything else.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import jp.co.welrirel.printsystem.CheckAPI;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.faq.FaqActivity;
import jp.co.welrirel.printsystem.printsmash.view.faq.FaqManager;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanActivity;
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanPresenter;

/**
 * ConnectWifiFragmentに関連するPresenterクラス
 *
 */
public class ConnectWifiPresenter implements BasePresenter {

    private static final String TAG = "ConnectWifiPresenter";

    private ConnectWifiFragment connectWifiFragment;
    private ScanPresenter scanPresenter;
    private PrintPresenter printPresenter;
    private PrintSharedPref printSharedPref;
    private PrintActivity printActivity;
    private ScanActivity scanActivity;
    /**
     * Boxed and null until setFragment runs; the unboxing in onResume or the other methods would
     * throw NullPointerException before then.
     */
    private Boolean isScanActivity;

    public void setFragment(ConnectWifiFragment fragment) {
        connectWifiFragment = fragment;
        if (connectWifiFragment.getActivity() instanceof ScanActivity) {
            scanActivity = (ScanActivity) connectWifiFragment.getActivity();
            scanPresenter = scanActivity.getScanPresenter();
            isScanActivity = true;
            printSharedPref = new PrintSharedPref(scanActivity);
        } else {
            // Any host that is not a ScanActivity is cast to PrintActivity, so any other host
            // throws ClassCastException here.
            printActivity = (PrintActivity) connectWifiFragment.getActivity();
            printPresenter = printActivity.getPresenter();
            isScanActivity = false;
            printSharedPref = new PrintSharedPref(printActivity);
        }
    }

    @Override
    public void onCreate() {
        Log.i(TAG, " onCreate ");
    }

    @Override
    public void onCreateView() {
        Log.i(TAG, " onCreateView() ");
    }

    @Override
    public void onResume() {
        Log.i(TAG, " onResume() ");
        boolean wifiEnabled;
        boolean isOnline;
        boolean isWifiConnected;

        // Reads Wi-Fi enabled, online and SSID status from the host's presenter, after its
        // location check, and passes all three to setWarningText.
        if (isScanActivity) {
            scanPresenter.checkLocationSettingForAutoConnect();
            wifiEnabled = scanPresenter.checkWiFiEnabled();
            isOnline = scanPresenter.isOnline();
            isWifiConnected = scanPresenter.checkSSID();
        } else {
            printPresenter.checkLocationSettingForAutoConnect();
            wifiEnabled = printPresenter.checkWiFiEnabled();
            isOnline = printPresenter.isOnline();
            isWifiConnected = printPresenter.checkSSID();
        }

        connectWifiFragment.setConnectFaqTextViewOnClickListener();
        inflateView();

        connectWifiFragment.setWarningText(wifiEnabled, isOnline, isWifiConnected);
    }

    public void onPause() {
        Log.i(TAG, " onPause ");
    }

    /**
     * ボタンのタップイベントを紐付けする
     */
    void inflateView() {
        connectWifiFragment.inflateView(isScanActivity);
        // The second argument is true only when the saved print type is PRINT_PHOTO.
        connectWifiFragment.showQRCodeView(isScanActivity, printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO);
    }

    public void proceedToNextTab() {
        Log.d(TAG, "proceedToNextTab");
        if (isScanActivity) {
            // Gets the scan presenter again from the activity instead of using the scanPresenter
            // field stored by setFragment.
            scanActivity.getScanPresenter().proceedToNextTab();
        } else {
            printActivity.getPresenter().proceedToNextTab();
        }
    }

    public void proceedToPreviousTab() {
        Log.d(TAG, "proceedToPreviousTab");
        if (isScanActivity) {
            scanPresenter.proceedToPreviousTab();
        } else {
            printPresenter.proceedToPreviousTab();
        }
    }

    public void goToWifiSettings() {
        Log.d(TAG, "goToWifiSettings");
        Intent intent;
        // Android 10 and later open the Wi-Fi settings panel; older versions open the Wi-Fi
        // network picker.
        if (CheckAPI.isAndroid10()) {
            // 10 以上はこちら
            intent = new Intent(Settings.Panel.ACTION_WIFI);
        } else {
            // 10 未満はこちら
            intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
        }
        if (isScanActivity) {
            scanActivity.startActivity(intent);
        } else {
            printActivity.startActivity(intent);
        }
    }

    public void goToFaq() {
        Log.d(TAG, "goToFaq");
        if (isScanActivity) {
            Intent faqIntent = new Intent(scanActivity, FaqActivity.class);
            // The FAQ screen gets the "ConnectionFail" entry under "faq" and the host presenter's
            // fileName under "file".
            faqIntent.putExtra("faq", FaqManager.searchMap("ConnectionFail"));
            faqIntent.putExtra("file", scanPresenter.fileName);
            scanActivity.startActivity(faqIntent);
        } else {
            Intent faqIntent = new Intent(printActivity, FaqActivity.class);
            faqIntent.putExtra("faq", FaqManager.searchMap("ConnectionFail"));
            faqIntent.putExtra("file", printPresenter.fileName);
            printActivity.startActivity(faqIntent);
        }
    }

    boolean isNotExitPresenter() {
        // True only before setFragment, because setFragment always sets one of the two presenters.
        return (printPresenter == null && scanPresenter == null);
    }

    boolean isNotExitFragment() {
        return connectWifiFragment == null;
    }

    boolean isShowQRCode() {
        // The scan flow never shows the QR code.
        if (isScanActivity) return false;
        return printPresenter.isShowQRCode();
    }
}
