/*
 * Holds the settings screen's logic: it reads and writes the preference stores created in
 * setActivity and calls back into the activity to display toggles, notification badge and version.
 * The activity must call setActivity before onCreate, onResume and the action methods that use the
 * activity or the preferences. onResume registers one broadcast receiver for Wi-Fi, location
 * provider and connectivity changes, and onPause unregisters it. Left, center and right taps on
 * hidden areas are collected during a five-second window, and the exact order left, right, center,
 * left, right opens the server-selection dialog.
 */
package jp.co.welrirel.printsystem.printsmash.view.settings;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.NotificationsSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.ServerSelectionSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.custom.CustomBroadcastReceiver;
import jp.co.welrirel.printsystem.printsmash.view.eula.EulaActivity;
import jp.co.welrirel.printsystem.printsmash.view.faq.FaqActivity;
import jp.co.welrirel.printsystem.printsmash.view.notification.NotificationActivity;
import jp.co.welrirel.printsystem.printsmash.view.notification.ServerRequest;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;
import jp.co.welrirel.printsystem.printsmash.view.specification.SpecificationActivity;
import jp.co.welrirel.printsystem.printsmash.view.textcopytutorial.TextCopyTutorialActivity;
import jp.co.welrirel.printsystem.printsmash.view.tutorial.TutorialActivity;

/**
 * 設定画面のプレゼンタークラス
 */
public class UpdatedSettingsPresenter implements BasePresenter{
    //TAG
    private static final String TAG = "USettingsPresenter";
    //cheatMode順番
    private static final int LEFT = 0;
    /**
     * CENTER and RIGHT, together with LEFT above, are the tap codes stored in cheatCollection and
     * compared by value with cheatCombination.
     */
    private static final int CENTER = 1;
    private static final int RIGHT = 2;

    /**
     * Set in setActivity; most methods dereference it, so they need setActivity to have run first.
     */
    private UpdatedSettingsActivity updatedSettingsActivity;
    /**
     * Preference wrappers bound to the activity's context by setActivity.
     */
    private SettingsSharedPref settingsSharedPref;
    private FilePickerSharedPref filePickerSharedPref;
    private NotificationsSharedPref notificationsSharedPref;
    private ServerSelectionSharedPref serverSelectionSharedPref;

    //BroadCastReceiver
    private BroadcastReceiver broadcastReceiver = new CustomBroadcastReceiver();

    /**
     * Required tap order; its length of 5 is also the count at which onRight checks the sequence.
     */
    private final Integer[] cheatCombination = {LEFT, RIGHT, CENTER, LEFT, RIGHT};
    /**
     * Taps collected in the current window; cleared on timeout or on a mismatch.
     */
    private ArrayList<Integer> cheatCollection = new ArrayList();
    /**
     * True from the first left tap until the five-second timer fires or a sequence fails.
     */
    private boolean isInCheatMode = false;
    /**
     * Handler of the latest timer, kept so that opening a new window can cancel the previous one.
     */
    private Handler cheatHandler;

    /**
     * 初期化
     * @param updatedSettingsActivity 設定画面のアクティビティーオブジェクト
     */
    public void setActivity(UpdatedSettingsActivity updatedSettingsActivity){
        this.updatedSettingsActivity =updatedSettingsActivity;
        settingsSharedPref = new SettingsSharedPref(updatedSettingsActivity);
        filePickerSharedPref = new FilePickerSharedPref(updatedSettingsActivity);
        notificationsSharedPref = new NotificationsSharedPref(updatedSettingsActivity);
        serverSelectionSharedPref = new ServerSelectionSharedPref(updatedSettingsActivity);
    }
    /**
     * 設定画面初期化
     */
    @Override
    public void onCreate(){
        Log.i(TAG," onCreate ");
        // Fills the badge, switches and version text on first display; onResume repeats the same
        // three calls.
        setNotification();
        setToggles();
        setVersion();
    }

    /**
     * 設定画面View生成
     */
    @Override
    public void onCreateView(){
        Log.i(TAG," onCreateView ");
    }

    /**
     * 設定画面リトライ
     */
    @Override
    public void onResume(){
        Log.i(TAG," onResume ");
        settingsSharedPref.setSplash(false);
        filePickerSharedPref.onLocaleChanged(updatedSettingsActivity);
        // BroadCastReceiver一時登録
        updatedSettingsActivity.registerReceiver(broadcastReceiver,
                new IntentFilter("android.net.wifi.STATE_CHANGE"));
        // The same receiver object is registered for all three actions, and the single
        // unregisterReceiver call in onPause removes all three registrations.
        updatedSettingsActivity.registerReceiver(broadcastReceiver,
                new IntentFilter("android.location.PROVIDERS_CHANGED"));
        updatedSettingsActivity.registerReceiver(broadcastReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        setNotification();
        setToggles();
        setVersion();
        // The from-background flag is cleared before the request, so notifications are fetched
        // once per return from background rather than on every resume.
        if(settingsSharedPref.wasFromBackground()){
            Log.i(TAG,"settingsSharedPref.wasFromBackground");
            settingsSharedPref.setFromBackground(false);
            ServerRequest serverRequest = new ServerRequest(updatedSettingsActivity);
            serverRequest.getNotificationAfterBackground();
        }
    }

    /**
     * 設定画面休み
     */
    public void onPause(){
        // Pairs with the registrations in onResume; without it the receiver would stay registered
        // after the screen leaves the foreground.
        updatedSettingsActivity.unregisterReceiver(broadcastReceiver);
    }

    /**
     * 通知表示のセットアップ
     */
    public void setNotification() {
        Log.i(TAG," setNotification ");
        // Passes the looked-at flag and the stored count; the activity decides whether the badge
        // is shown.
        updatedSettingsActivity.setNotification(notificationsSharedPref.isVersionLooked(), notificationsSharedPref.getLatestNotificationsCount());
    }

    /**
     * 設定からメインに戻る
     */
    public void backToMain(){
        Intent result = new Intent();
        // Returns result code 1000 with an empty intent to the activity that started settings,
        // then closes this screen.
        updatedSettingsActivity.setResult(1000,result);
        updatedSettingsActivity.finish();
    }

    /**
     * FaqChatBotの表示
     */
    public void showFaqChatBot() {
        Log.i(TAG," showFaqChatBot ");
        String url;
        PackageManager packageManager = updatedSettingsActivity.getPackageManager();
        url = updatedSettingsActivity.getString(R.string.faq_chat_bot_url);
        Intent intent =  new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        // resolveActivity returns null when no installed app handles the URL; in that case a
        // no-browser toast is shown instead of calling startActivity, which would otherwise throw
        // ActivityNotFoundException.
        ComponentName componentName = intent.resolveActivity(packageManager);

        if(componentName != null) {
            updatedSettingsActivity.startActivity(intent);
        } else {
            Toast.makeText(updatedSettingsActivity, updatedSettingsActivity.getString(R.string.no_browser), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * EULAの表示
     */
    public void showEULA() {
        Log.i(TAG," showEULA ");
        Intent eulaActivity = new Intent(updatedSettingsActivity, EulaActivity.class);
        eulaActivity.putExtra("isSettingScreen", true);
        // Started for a result with request code 0, with isSettingScreen set so the EULA screen
        // knows it was opened from settings.
        updatedSettingsActivity.startActivityForResult(eulaActivity, 0);
    }

    /**
     * チュートリアルの表示
     */
    public void showTutorial() {
        Log.i(TAG," showTutorial ");
        Intent tutorialActivity = new Intent(updatedSettingsActivity, TutorialActivity.class);
        tutorialActivity.putExtra("isSettings", true);
        updatedSettingsActivity.startActivity(tutorialActivity);
    }

    /**
     * Text Copyの表示
     */
    public void showTextCopyTutorial() {
        Log.i(TAG," showTextCopyTutorial ");
        Intent textCopyTutorialActivity = new Intent(updatedSettingsActivity, TextCopyTutorialActivity.class);
        updatedSettingsActivity.startActivity(textCopyTutorialActivity);
    }

    /**
     * Opens the FAQ screen with index-ja.html when the stored locale check reports Japanese and
     * index-en.html otherwise, with an empty faq extra in both cases; any exception is logged and
     * swallowed, so a failed launch leaves the settings screen as it is.
     */
    public void showFaq() {
        try {
            if(settingsSharedPref.isJapanLocale()){
                Intent faqIntent = new Intent(updatedSettingsActivity, FaqActivity.class);
                faqIntent.putExtra("faq","");
                faqIntent.putExtra("file","index-ja.html");
                updatedSettingsActivity.startActivity(faqIntent);
            }else{
                Intent faqIntent = new Intent(updatedSettingsActivity, FaqActivity.class);
                faqIntent.putExtra("faq","");
                faqIntent.putExtra("file","index-en.html");
                updatedSettingsActivity.startActivity(faqIntent);
            }
        }catch (Exception e){
            Log.e("UpdateSettingsPresenter", e.getMessage(), e);
        }
    }

    public void showNotification() {
        Log.i(TAG," showNotification ");
        Intent notificationActivity = new Intent(updatedSettingsActivity, NotificationActivity.class);
        updatedSettingsActivity.startActivity(notificationActivity);
    }

    public void showSpecification() {
        Log.i(TAG," showSpecification ");
        Intent specificationActivity = new Intent(updatedSettingsActivity, SpecificationActivity.class);
        updatedSettingsActivity.startActivity(specificationActivity);
    }

    public void showVersionAndCopyright() {
        Log.i(TAG," showVersionAndCopyright ");
        // Shows the stored version string in the version dialog.
        updatedSettingsActivity.showVersionAndCopyright(settingsSharedPref.getVersion());
    }

    public void setToggles() {
        Log.i(TAG," setToggles ");
        // Skips the update when setActivity has not yet created the preferences.
        if(settingsSharedPref!=null){
            updatedSettingsActivity.setToggles(settingsSharedPref);
        }
    }

    public void toggle1stSwitch(boolean isChecked) {
        Log.i(TAG," toggle1stSwitch ");
        // Each toggle method stores one switch value and then logs the value read back from the
        // preferences.
        settingsSharedPref.setDelAfterPrint(isChecked);
        Log.i(TAG, "settingsSharedPref.getDelAfterPrint() = " + settingsSharedPref.getDelAfterPrint());
    }

    public void toggle2ndSwitch(boolean isChecked) {
        Log.i(TAG," toggle2ndSwitch ");
        settingsSharedPref.setShowInMap(isChecked);
        Log.i(TAG, "settingsSharedPref.getShowInMap() = " + settingsSharedPref.getShowInMap());
    }

    void toggle3rdSwitch(boolean cheked) {
        Log.i(TAG," toggle3rdSwitch ");
        settingsSharedPref.setShowWiFiGuidance(cheked);
        Log.i(TAG, "settingsSharedPref.isShowWiFiGuidance() = " + settingsSharedPref.isShowWiFiGuidance());
    }

    void toggle4rdSwitch(boolean checked) {
        Log.i(TAG," toggle4rdSwitch ");
        settingsSharedPref.setShowQrGuidance(checked);
        Log.i(TAG, "settingsSharedPref.isShowQrGuidance() = " + settingsSharedPref.isShowQrGuidance());
    }

    public void setVersion() {
        Log.i(TAG," setVersion ");
        updatedSettingsActivity.setVersion(settingsSharedPref.getVersion());
    }

    /**
     * Opens a five-second input window. Any earlier timer is cancelled, so only the newest one
     * ends the window; when it fires, it leaves cheat mode and clears the collected taps.
     * Handler() binds to the calling thread's looper, so the timeout runs on that thread.
     */
    public void startCheatCode() {
        Log.i(TAG," startCheatCode ");
        isInCheatMode = true;
        if (cheatHandler != null) {
            cheatHandler.removeCallbacksAndMessages(null);
        }
        cheatHandler = new Handler();
        cheatHandler.postDelayed(new Runnable() {
            public void run() {
                Log.i(TAG, "Ending cheat code");
                isInCheatMode = false;
                cheatCollection.clear();
            }
        }, 5000L);
    }

    /**
     * Only a left tap can open a window, and it becomes the first element. While a window is open,
     * left taps are appended only if the collection is non-empty. After a failed sequence the mode
     * is already off, so the next left tap starts a new window.
     */
    public void onLeft(){
        Log.i(TAG," onLeft ");
        if (!isInCheatMode) {
            startCheatCode();
            cheatCollection.add(LEFT);
        }else if(!cheatCollection.isEmpty()){
            cheatCollection.add(LEFT);
        }else {
            Log.i(TAG, " else catch ");
        }
    }

    /**
     * Center taps count only inside an open window and are ignored outside it.
     */
    public void onCenter(){
        Log.i(TAG," onCenter ");
        if (isInCheatMode) {
            cheatCollection.add(CENTER);
        }
    }

    public void onRight(){
        Log.i(TAG," onRight ");
        if (isInCheatMode) {
            cheatCollection.add(RIGHT);
            // The sequence is checked only when a right tap brings the count to exactly five,
            // matching the last expected step.
            if(cheatCollection.size() == cheatCombination.length){
                finalizeCheatMode();
            }
        }
    }

    // 入力された順番が cheatCombination と一致すればサーバー選択ダイアログを表示する
    private void finalizeCheatMode(){
        Log.i(TAG," finalizeCheatMode ");
        // Compares position by position using equals on the boxed Integers. For taps L,R,C,L,R
        // every index matches, and reaching index 4 opens the server dialog. For L,C,L,L,R index 1
        // differs, so the mode ends and the taps are cleared. A match leaves the mode and the
        // collection as they are until the timer clears them.
        if(cheatCollection!=null && cheatCollection.size() == cheatCombination.length){

            for(int i = 0 ; i < cheatCollection.size() ; i++){
                if(!cheatCollection.get(i).equals(cheatCombination[i])){
                    Log.i(TAG, "Failed combination");
                    isInCheatMode = false;
                    cheatCollection.clear();
                    break;
                }
                if(i == cheatCombination.length -1){
                    updatedSettingsActivity.showCheatDialog(serverSelectionSharedPref);
                }
            }
        }
    }

}
