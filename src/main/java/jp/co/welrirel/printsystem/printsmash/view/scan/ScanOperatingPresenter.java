/*
 * Presenter for the scan guide tab. It forwards navigation and alerts to the activity's
 * ScanPresenter and hands view work back to ScanOperatingFragment. setFragment must come first,
 * and its cast assumes the fragment is attached to a ScanActivity.
 */
package jp.co.welrirel.printsystem.printsmash.view.scan;

import android.util.Log;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;

public class ScanOperatingPresenter implements BasePresenter {

    private static final String TAG = "ScanOperatingPresenter";
    private ScanOperatingFragment scanOperatingFragment;
    private ScanActivity scanActivity;

    public void setFragment(ScanOperatingFragment scanOperatingFragment) {
        this.scanOperatingFragment = scanOperatingFragment;
        this.scanActivity = (ScanActivity) scanOperatingFragment.getActivity();
    }

    public void onCreate() {
        Log.i(TAG, " onCreate ");
    }

    public void onCreateView() {
        Log.i(TAG, " onCreateView() ");
    }

    public void onResume() {
        Log.i(TAG, " onResume() ");
        // Listeners are reattached on every resume, since the fragment's view may have been
        // rebuilt.
        scanOperatingFragment.inflateView();
    }

    public void onPause() {
        Log.i(TAG, " onPause ");
    }

    void onClickNextButton() {
        SettingsSharedPref prefs = new SettingsSharedPref(scanActivity.getApplicationContext());

        // With Wi-Fi guidance turned off, the flow goes straight to the next tab. Otherwise the
        // dialog's accept callback calls proceedToNextTab later.
        if(!prefs.isShowWiFiGuidance()) {
            proceedToNextTab();
        } else {
            scanOperatingFragment.showWiFiGuidanceDialog();
        }
    }

    void proceedToNextTab() {
        Log.d(TAG," proceedToNextTab() ");
        // proceed to next Fragment
        scanActivity.getScanPresenter().proceedToNextTab();
    }

    void proceedToPreviousTab() {
        Log.d(TAG," proceedToPreviousTab() ");
        // proceed to previous Fragment
        scanActivity.getScanPresenter().proceedToPreviousTab();
    }

    void showShortageStorageEmptySize() {
        // Uses the activity's scan presenter to show a titled alert about lack of storage space.
        scanActivity.getScanPresenter().alertDialogShow(
                scanActivity.getString(R.string.error_empty_storage_title),
                scanActivity.getString(R.string.error_empty_storage));
    }

    // en: show head view
    // jp: ヘッダーの表示・非表示を制御する
    void showBackButton(boolean visible) {
        scanOperatingFragment.showBackButton(visible);
    }

    void selectPortal(boolean new2nd) {
        // false scrolls to the first portal section and true to the second.
        scanOperatingFragment.scrollPotal(new2nd);
    }

}
