/*
 * Decides what happens after the operate-selection screen. Each button stores whether the QR
 * operation was chosen in OperationSharedPref, sets the activity presenter's QR flag and moves to
 * the next tab. On the QR path a guidance dialog may come first. setFragment must run before the
 * click, tab and resume methods, since they read the fragment, PrintActivity, PrintPresenter or
 * preference helpers it caches.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import jp.co.welrirel.printsystem.printsmash.repository.OperationSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;

public class SelectOperatePresenter implements BasePresenter {
    private static final String TAG = "SelectOperatePresenter";

    private SelectOperateFragment fragment;
    private PrintActivity printActivity;
    private PrintPresenter printPresenter;
    private PrintSharedPref printSharedPref;
    private OperationSharedPref operationSharedPref;

    public static final String PORTALTYPE_FM2 = "portalTypeFm2";
    public static final String PORTALTYPE_GRIFFIN = "portalTypeGriffin";
    public static final String PORTALTYPE_ARIES = "portalTypeAries";

    public void setFragment(SelectOperateFragment fragment) {
        this.fragment = fragment;
        this.printActivity = (PrintActivity) fragment.getActivity();
        this.printPresenter = printActivity.getPresenter();
        this.printSharedPref = new PrintSharedPref(printActivity);
        this.operationSharedPref = new OperationSharedPref(printActivity);
    }

    /**
     * True when any of the four cached references is missing; the fragment reference itself is not
     * checked. The fragment tests this in onResume and calls setFragment again.
     */
    public boolean isSetFragmentInfo() {
        return (printActivity == null ||
                printPresenter == null ||
                printSharedPref == null ||
                operationSharedPref == null);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, " onCreate ");
    }

    @Override
    public void onCreateView() {
        Log.i(TAG, " onCreateView() ");
    }

    public void onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        Log.i(TAG, " onCreateView(...) ");
    }

    @Override
    public void onResume() {
        Log.i(TAG, " onResume() ");
        fragment.inflateView(printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO);
    }

    public void onPause() {
        Log.i(TAG, " onPause ");
    }

    public void proceedToPreviousTab() {
        Log.d("proceedToPreviousTab", "");
        printActivity.getPresenter().proceedToPreviousTab();
    }

    /**
     * QRボタン押下（Guidance打ち始め処理）
     */
    void onClickQRButton() {
        operationSharedPref.setQrcodeOperation(true);

        // When checkSSID is true the guidance dialog is skipped, and the flow goes straight to QR
        // mode and the next tab.
        if (printPresenter.checkSSID()) {
            showWiFiGuidanceDialog();
        } else {
            // Otherwise the settings flag decides between two paths. One shows the QR guidance
            // dialog, whose button later calls showWiFiGuidanceDialog. The other switches to QR
            // mode and advances at once.
            SettingsSharedPref settingsSharedPref = new SettingsSharedPref(printActivity.getApplicationContext());
            if(settingsSharedPref.isShowQrGuidance()) {
                fragment.showQrGuidanceDialog();
            } else {
                printActivity.getPresenter().setShowQRCode(true);
                proceedToNextTab();
            }
        }
    }

    void onClickGuidanceButton() {
        operationSharedPref.setQrcodeOperation(false);

        // Both the stored operation and the activity presenter's QR flag end up false, undoing an
        // earlier QR tap.
        printActivity.getPresenter().setShowQRCode(false);
        proceedToNextTab();
    }

    /**
     * ガイダンス画面（WiFi接続済）
     */
    void showWiFiGuidanceDialog() {
        printActivity.getPresenter().setShowQRCode(true);
        proceedToNextTab();
    }

    public void proceedToNextTab() {
        Log.d("proceedToNextTab", "");
        printActivity.getPresenter().proceedToNextTab();
    }

}
