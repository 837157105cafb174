/*
 * Mediates between OperatingFragment and PrintActivity's presenter. setFragment must run before
 * any other method, because it sets the fragment, the activity and the print preferences, which
 * every later call uses. On resume it reads the stored print type and tells the fragment which
 * variant to show. The next button either opens the Wi-Fi guidance dialog or advances the tab
 * directly.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;

public class OperatingPresenter implements BasePresenter {
    private static final String TAG = "OperatingPresenter";

    public static final String PORTALTYPE_ARIES = "portalTypeAries";
    public static final String PORTALTYPE_GRIFFIN = "portalTypeGriffin";
    public static final String PORTALTYPE_FM2 = "portalTypeFm2";


    private PrintSharedPref printSharedPref;
    private PrintActivity printActivity;
    private OperatingFragment operatingFragment;


    public void setFragment(OperatingFragment operatingFragment) {
        this.operatingFragment = operatingFragment;
        // getActivity() is read once here, so the fragment must already be attached to a
        // PrintActivity.
        this.printActivity = (PrintActivity) operatingFragment.getActivity();
        printSharedPref = new PrintSharedPref(printActivity);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, " onCreate ");
    }

    @Override
    public void onCreateView() {
        Log.i(TAG, " onCreateView() ");
    }

    public void onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, " onCreateView(...) ");
    }

    @Override
    public void onResume() {
        Log.i(TAG, " onResume() ");
        // The photo variant is chosen only when the stored type equals PRINT_PHOTO. Any other
        // value shows the PDF variant.
        operatingFragment.inflateView(printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO);
    }

    public void onPause() {
        Log.i(TAG, " onPause ");
    }

    void onClickNextButton() {

        // When the guidance setting is off, the dialog is skipped and the flow advances
        // immediately.
        if (!new SettingsSharedPref(printActivity.getApplicationContext()).isShowWiFiGuidance()) {
            proceedToNextTab();
            return;
        }
        // The dialog receives 0 for photo printing and 1 for any other type.
        int type = printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO ? 0 : 1;
        operatingFragment.showWiFiGuidanceDialog(type);
    }

    public void proceedToNextTab() {
        Log.d("proceedToNextTab", "");
        printActivity.getPresenter().proceedToNextTab();
    }

    public void proceedToPreviousTab() {
        Log.d("proceedToPreviousTab", "");
        printActivity.getPresenter().proceedToPreviousTab();
    }

    void selectPortal(String key) {
        operatingFragment.scrollPotal(key);
    }

}
