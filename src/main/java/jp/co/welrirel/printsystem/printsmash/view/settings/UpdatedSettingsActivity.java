/*
 * Shows the settings screen and passes each user action to an injected UpdatedSettingsPresenter,
 * which calls back into this activity to fill the switches, notification badge and version text.
 * onCreate must inject the presenter and hand it this activity before asking it to initialise, and
 * onResume and onPause are forwarded to it. Taps on rows 1 to 4 and every switch change first log
 * a Firebase Analytics event, then delegate. Three hidden tap areas feed the presenter's tap-order
 * check, which on success opens a dialog here for choosing a server; choosing one resets stored
 * notification and FAQ preference data.
 */
package jp.co.welrirel.printsystem.printsmash.view.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Inject;

import jp.co.welrirel.printsystem.ActivityBase;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.ActivityUpdatedSettingsBinding;
import jp.co.welrirel.printsystem.databinding.DialogCheatModeBinding;
import jp.co.welrirel.printsystem.databinding.DialogVersionCopyrightBinding;
import jp.co.welrirel.printsystem.databinding.DialogVersionLicenseBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId;
import jp.co.welrirel.printsystem.printsmash.repository.ServerSelectionSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager;
import jp.co.welrirel.printsystem.printsmash.view.notification.ServerRequest;

/**
 * 設定画面のアクティビティです。
 */
public class UpdatedSettingsActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Name of the private preferences file whose date and version keys setFaqUpdateTrigger
     * overwrites.
     */
    private static final String SHARED_PREFERENCES_NAME = "faqs";
    private ActivityUpdatedSettingsBinding binding;
    /**
     * Server-selection dialog, built on the first showCheatDialog call and reused afterwards; null
     * until then.
     */
    private Dialog cheatDialog;
    /**
     * Routes the three hidden tap areas to the presenter, which alone decides whether the taps
     * form the required order; any other view id is ignored.
     */
    private View.OnClickListener cheatModeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_left_area:
                    updatedSettingsPresenter.onLeft();
                    break;
                case R.id.rl_center_area:
                    updatedSettingsPresenter.onCenter();
                    break;
                case R.id.rl_right_area:
                    updatedSettingsPresenter.onRight();
                    break;
            }
        }
    };
    /**
     * Filled by the members injector during onCreate; null before inject runs, so nothing may use
     * it earlier.
     */
    @Inject
    UpdatedSettingsPresenter updatedSettingsPresenter;
    /**
     * Created at the end of onCreate; the switch and row listeners read it only when they fire,
     * after that point.
     */
    private FireBaseAnalyticsManager fireBaseAnalyticsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any presenter use below, since this is what fills
        // updatedSettingsPresenter.
        PrintSmashApplication.getInstance().di().inject(this);

        binding = ActivityUpdatedSettingsBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        // The screen draws its own toolbar through updateHeader, so the built-in action bar is
        // hidden when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // setActivity creates the preference objects that the presenter's onCreate reads, so it
        // must come first. The presenter's onCreate calls setToggles before initWidget attaches
        // the switch listeners, so loading the stored values does not pass through those listeners
        // or log analytics.
        updatedSettingsPresenter.setActivity(this);
        updatedSettingsPresenter.onCreate();
        initWidget();

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        fireBaseAnalyticsManager = new FireBaseAnalyticsManager(mFirebaseAnalytics);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter registers its broadcast receiver and refreshes the badge, switches and
        // version here.
        updatedSettingsPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the presenter unregister the receiver it registered in onResume.
        updatedSettingsPresenter.onPause();
    }

    private void initWidget() {
        binding.rl1stTextLayout.setOnClickListener(this);
        binding.rl2ndTextLayout.setOnClickListener(this);
        binding.rl3rdTextLayout.setOnClickListener(this);
        binding.rl4thTextLayout.setOnClickListener(this);
        binding.rl6thTextLayout.setOnClickListener(this);
        binding.rl7thTextLayout.setOnClickListener(this);
        binding.rl8thTextLayout.setOnClickListener(this);
        binding.rl9thTextLayout.setOnClickListener(this);

        binding.updateHeader.tvToolbarText.setText(R.string.title_activity_settings);
        binding.updateHeader.rlToolbarBackLayout.setOnClickListener(this);

        binding.sb1stSwitch.setSwitchPadding(0);
        // Each switch listener records the new state with Analytics, then stores it through the
        // matching presenter toggle method.
        binding.sb1stSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            fireBaseAnalyticsManager.setAnalyticsKeyForSwitch(AnalyticsId.SWITCH_DELETE_LIST, isChecked);
            updatedSettingsPresenter.toggle1stSwitch(isChecked);
        });

        binding.sb2ndSwitch.setSwitchPadding(0);
        binding.sb2ndSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            fireBaseAnalyticsManager.setAnalyticsKeyForSwitch(AnalyticsId.SWITCH_LOCAL_STORES_DISPLAY, isChecked);
            updatedSettingsPresenter.toggle2ndSwitch(isChecked);
        });

        binding.sb3rdSwitch.setSwitchPadding(0);
        binding.sb3rdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            fireBaseAnalyticsManager.setAnalyticsKeyForSwitch(AnalyticsId.SWITCH_IS_SHOW_WIFI_GUIDANCE, isChecked);
            buttonView.setChecked(isChecked);
            updatedSettingsPresenter.toggle3rdSwitch(isChecked);
        });

        binding.sb4rdSwitch.setSwitchPadding(0);
        binding.sb4rdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            fireBaseAnalyticsManager.setAnalyticsKeyForSwitch(AnalyticsId.SWITCH_IS_SHOW_QR_GUIDANCE, isChecked);
            buttonView.setChecked(isChecked);
            updatedSettingsPresenter.toggle4rdSwitch(isChecked);
        });

        // All three hidden areas share one listener, which tells them apart by view id.
        binding.rlLeftArea.setOnClickListener(cheatModeClickListener);
        binding.rlCenterArea.setOnClickListener(cheatModeClickListener);
        binding.rlRightArea.setOnClickListener(cheatModeClickListener);
    }

    @Override
    public void onClick(View l) {
        // Taps that the inherited isAllowedTap check rejects for the 1000L window are dropped
        // before any analytics event or navigation.
        if (!isAllowedTap(1000L)){
            return;
        }
        switch (l.getId()){
            case R.id.rl_toolbar_back_layout:
                updatedSettingsPresenter.backToMain();
                break;
            // Rows 1 to 4 log an analytics event before opening their screen; rows 6 to 9 only
            // delegate.
            case R.id.rl_1st_text_layout:
                fireBaseAnalyticsManager.setAnalytics(AnalyticsId.SHOW_FAQ_CHATBOT);
                updatedSettingsPresenter.showFaqChatBot();
                break;
            case R.id.rl_2nd_text_layout:
                fireBaseAnalyticsManager.setAnalytics(AnalyticsId.SHOW_TEXT_COPY_TUTORIAL);
                updatedSettingsPresenter.showTextCopyTutorial();
                break;
            case R.id.rl_3rd_text_layout:
                fireBaseAnalyticsManager.setAnalytics(AnalyticsId.SHOW_TUTORIAL);
                updatedSettingsPresenter.showTutorial();
                break;
            case R.id.rl_4th_text_layout:
                fireBaseAnalyticsManager.setAnalytics(AnalyticsId.SHOW_FAQ);
                updatedSettingsPresenter.showFaq();
                break;
            case R.id.rl_6th_text_layout:
                updatedSettingsPresenter.showNotification();
                break;
            case R.id.rl_7th_text_layout:
                updatedSettingsPresenter.showSpecification();
                break;
            case R.id.rl_8th_text_layout:
                updatedSettingsPresenter.showEULA();
                break;
            case R.id.rl_9th_text_layout:
                updatedSettingsPresenter.showVersionAndCopyright();
                break;
        }
    }

    /**
     * Exposes the injected presenter to other callers; it is null if called before onCreate
     * injects it.
     */
    public UpdatedSettingsPresenter getUpdatedSettingsPresenter() {
        return updatedSettingsPresenter;
    }

    @Override
    public void onBackPressed(){
        // The back key goes through backToMain, so it returns the same result code 1000 as the
        // toolbar back area instead of the default behaviour.
        updatedSettingsPresenter.backToMain();
    }

    /**
     * Copies the four stored flags onto the switches; the presenter calls this on create and on
     * every resume.
     */
    public void setToggles(SettingsSharedPref settingsSharedPref) {
        Log.i(TAG," setToggles ");
        binding.sb1stSwitch.setChecked(settingsSharedPref.getDelAfterPrint());
        binding.sb2ndSwitch.setChecked(settingsSharedPref.getShowInMap());
        binding.sb3rdSwitch.setChecked(settingsSharedPref.isShowWiFiGuidance());
        binding.sb4rdSwitch.setChecked(settingsSharedPref.isShowQrGuidance());

    }

    /**
     * Shows the unread badge only when notifications are not marked as looked at and the count is
     * positive: lookedAlready false with 3 shows "3", false with 0 hides it, and true hides it for
     * any count.
     */
    void setNotification(boolean lookedAlready, int countNumberOfNotifications) {
        if(!lookedAlready){
            if(countNumberOfNotifications>0){
                binding.rlNotificationLayout.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns the int into the badge text.
                binding.tvNotifNumberUpdate.setText(""+countNumberOfNotifications);
            }else {
                binding.rlNotificationLayout.setVisibility(View.GONE);
            }
        }else {
            binding.rlNotificationLayout.setVisibility(View.GONE);
        }
    }

    void setVersion(String versionActual){
        binding.tvVerText.setText(versionActual);

    }

    /**
     * Builds the server-choice dialog on first use only; its three handlers capture the
     * serverSelectionSharedPref passed on that first call, and later calls just show the same
     * dialog. Each choice stores its server mode, resets the stored locale and requests
     * notifications again, resets the FAQ preference values, then closes the dialog.
     */
    public void showCheatDialog(ServerSelectionSharedPref serverSelectionSharedPref){
        Log.i(TAG," showCheatDialog ");
        if (cheatDialog==null) {
            cheatDialog = new Dialog(this);
            // requestWindowFeature has to be called before setContentView, so the title bar is
            // removed first.
            cheatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            DialogCheatModeBinding b = DialogCheatModeBinding.inflate(getLayoutInflater());
            View view = b.getRoot();
            cheatDialog.setContentView(view);
            cheatDialog.setCancelable(true);

            b.rlProdContainer.setOnClickListener(v -> {
                serverSelectionSharedPref.setServerLocation(ServerSelectionSharedPref.MODE_PROD);
                reloadLatestNotification();
                setFaqUpdateTrigger();
                cheatDialog.dismiss();
            });

            b.rlQaContainer.setOnClickListener(v -> {
                serverSelectionSharedPref.setServerLocation(ServerSelectionSharedPref.MODE_QA);
                reloadLatestNotification();
                setFaqUpdateTrigger();
                cheatDialog.dismiss();
            });

            b.rlDevContainer.setOnClickListener(v -> {
                serverSelectionSharedPref.setServerLocation(ServerSelectionSharedPref.MODE_DEV);
                reloadLatestNotification();
                setFaqUpdateTrigger();
                cheatDialog.dismiss();
            });
        }
        cheatDialog.show();
    }

    /**
     * Opens a new dialog on each call showing the given version string; tapping the license text
     * opens the license dialog and closes this one, while the OK area only closes it.
     */
    public void showVersionAndCopyright(String version) {
        Log.i(TAG, " showVersionAndCopyright ");
        Dialog dialog = new Dialog(this);
        DialogVersionCopyrightBinding dialogVersionCopyrightBinding = DialogVersionCopyrightBinding.inflate(getLayoutInflater());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogVersionCopyrightBinding.getRoot());

        dialogVersionCopyrightBinding.tvCopyrightVersionNumber.setText(version);

        dialogVersionCopyrightBinding.rlOkButtonLayout.setOnClickListener((v)->{
            dialog.dismiss();
        });

        dialogVersionCopyrightBinding.tvCopyrightLicenstText.setOnClickListener((v)->{
            showVersionLicense();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Opens a dialog whose web view shows the open source license page bundled in the app assets,
     * at 70 percent text zoom.
     */
    public void showVersionLicense() {
        Log.i(TAG," showVersionLicense ");
        Dialog dialog = new Dialog(this);

        // This local binding belongs to the dialog and hides the activity's binding field within
        // this method.
        DialogVersionLicenseBinding binding = DialogVersionLicenseBinding.inflate(getLayoutInflater());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        binding.rlCloseButtonLayout.setOnClickListener( (v)-> dialog.dismiss());
        WebView wvOpenLicenseList = binding.wvOpenLicenseList;
        wvOpenLicenseList.loadUrl("file:///android_asset/open_source_licenses.html");
        wvOpenLicenseList.getSettings().setTextZoom(70);
        dialog.show();
    }

    /**
     * Overwrites the stored last locale with "none" and then asks ServerRequest for notifications,
     * so notification data is requested again after the server choice changes.
     */
    private void reloadLatestNotification() {
        SettingsSharedPref settingsSharedPref = new SettingsSharedPref(this);
        settingsSharedPref.setLastLocale("none");

        ServerRequest serverRequest = new ServerRequest(this);
        serverRequest.getNotificationAfterBackground();
    }

    /**
     * Writes -1 to the date key and 0 to the version key in the faqs preferences file; commit
     * writes synchronously, so the values are stored before the dialog closes.
     */
    private void setFaqUpdateTrigger(){
        SharedPreferences shPref = getApplicationContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shPref.edit();
        editor.putInt("date", -1);
        editor.putFloat("version", 0);
        editor.commit();
    }
}
