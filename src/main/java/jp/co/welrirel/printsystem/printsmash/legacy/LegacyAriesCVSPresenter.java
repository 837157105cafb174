/*
 * Drives a top screen on behalf of a host Activity that forwards its lifecycle, configuration,
 * result and key callbacks here. onCreate builds the shared CommonFunc helper, connects its
 * service and reads the screen configuration. onStart and the badge logic read version strings
 * through that helper, so onCreate must run first. Orientation is kept in a static field that init
 * and onConfigurationChanged both update, and key handling swallows navigation keys while
 * throttling Back through a tap timestamp. The proceed methods record the chosen mode as a type
 * string in CommonFunc and an app status in CommonIFData, and onDestroy stops services and resets
 * that shared state.
 */
package jp.co.welrirel.printsystem.printsmash.legacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.DebugLog;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.UploadCanceller;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;
import jp.co.welrirel.printsystem.utils.DisplayInfoManager;

public class LegacyAriesCVSPresenter implements BasePresenter {
    private final static String TAG = "LegacyAriesCVSPresenter";
    /**
     * Header height in dp; fitButtonSize multiplies it by the density rate and rounds up to get
     * pixels.
     */
    private final static double SIZE_HEADER = 48;
    private Activity activity;
    /**
     * Static lock shared by every instance, so dispatchKeyEvent calls on different presenters are
     * serialised.
     */
    protected static final Object[] keyLock = {};
    /**
     * Last known orientation, static and therefore shared across instances; init writes it from
     * the current configuration and onConfigurationChanged compares the new orientation against
     * it.
     */
    private static int saveOrientation;
    protected CommonFunc cmnfnc                 = null;

    private Context mContext;

    private ImageButton buttonPhotoPrint        = null;
    private ImageButton buttonPDFPrint          = null;
    private ImageView iconNotice                = null;

    /**
     * Epoch milliseconds until which taps are rejected; 0 lets the next tap through at once.
     */
    protected long allowTapTime              = 0;

    /**
     * The context must be an Activity because it is cast here, and any other Context throws
     * ClassCastException; onCreate later replaces mContext with the application context.
     */
    public LegacyAriesCVSPresenter(Context c) {
        this.mContext = c;
        this.activity = (Activity) c;
    }

    @Override
    public void onCreateView() {
    }

    /**
     * Depends on cmnfnc having been built by onCreate, because the badge check reads preferences
     * through it.
     */
    public void onStart() {
        //システムログ出力
        DebugLog.d(TAG, "onStart start");
        Log.i(TAG, " onStart ");
        //新着お知らせ表示処理
        showNewInformationBadge();
    }

    @Override
    public void onResume() {
        //システムログ出力
        DebugLog.d(TAG,"onResume start");
        Log.i(TAG, " onResume ");
    }

    /**
     * Only logs the result code; reqCode and intent are not examined, and codes other than the
     * three listed fall through to the default log lines.
     */
    public void onActivityResult (int reqCode, int resultCode, Intent intent)
    {
        //システムログ出力
        DebugLog.v(TAG, "onActivityResult()");
        switch(resultCode){
            case 10000:
                Log.i(TAG, "Result is SPLASH");
                break;
            case 11000:
                Log.i(TAG, "Result is TUTORIAL");
                break;
            case 11100:
                Log.i(TAG, "Result is EULA");
                break;
            default:
                Log.i("TopScreenPresenter", "onActivityResult switch.default");
                Log.i("TopScreenPresenter", "resultCode : " + resultCode);
        }
    }

    /**
     * Records the app name in CommonIFData, stores the current orientation in saveOrientation and
     * logs the orientation, screen size class and pixel dimensions.
     */
    private void init()
    {
        CommonIFData.setAppName(activity.getText(R.string.app_name_inner).toString());

        DisplayMetrics dispmets = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dispmets);

        //段落①(スクリーンレイアウトの取得)
        Configuration cnf = activity.getResources().getConfiguration();
        saveOrientation = cnf.orientation;
        if(cnf.orientation == Configuration.ORIENTATION_PORTRAIT) {
            DebugLog.d(TAG, "init screen orientation=PORT");
        }else if (cnf.orientation == Configuration.ORIENTATION_LANDSCAPE){
            DebugLog.d(TAG, "init screen orientation=LAND");
        }else{
            DebugLog.d(TAG, "init screen orientation=OTHER");
        }

        // The size class lives in the bits selected by SCREENLAYOUT_SIZE_MASK, so it is masked out
        // before each comparison.
        if((cnf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            DebugLog.d(TAG, "init screen size>=480x640 dp as large");
        }else if ((cnf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
            DebugLog.d(TAG, "init screen size>=320x470 dp as normal");
        }else if ((cnf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL){
            DebugLog.d(TAG, "init screen size>=320x426 dp as small");
        }else if ((cnf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
            DebugLog.d(TAG, "init screen size>=720x960 dp as xlarge");
        }else {
            DebugLog.d(TAG, "init screen size=OTHER");
        }

        int phonewidth = dispmets.widthPixels;
        DebugLog.d(TAG,    "onCreate screen size height=" + dispmets.heightPixels);
        DebugLog.d(TAG,	  "onCreate screen size width="  + phonewidth         );

    }

    /**
     * Strips drawables from the whole content view tree, then detaches click listeners; any
     * exception is logged rather than thrown, so the caller carries on with init.
     */
    private void release()
    {
        //システムログ出力
        DebugLog.d(TAG, "release()");

        try {
            cleanupView(activity.findViewById(android.R.id.content));

            buttonPhotoPrint   .setOnClickListener(null);
            buttonPDFPrint .setOnClickListener(null);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
    }

    /**
     * svcStop is called while cmnfnc still exists; afterwards the upload service is stopped, the
     * type and SD cache are cleared, and the global paths and current file list in CommonIFData
     * are reset.
     */
    public void onDestroy() {
        //PrintSmashクライアント終了処理
        if (CommonIFData.getIfTransportCtl() != null) {
            cmnfnc.svcStop();
        }
        Intent intent = new Intent(activity.getApplicationContext(), UploadCanceller.class);
        activity.stopService(intent);
        if (cmnfnc != null) {
            cmnfnc.setType("");
            cmnfnc.deleteSDCacheFile();
            cmnfnc = null;
        }
        CommonIFData.setSdcardRootDir("");
        CommonIFData.setSdRootPath("");
        CommonIFData.setSendTrayPath("");
        CommonIFData.laCurrentFiles = null;

    }

    /**
     * Builds CommonFunc only once, enables both log levels, starts the service connection and
     * blocks the calling thread for 500 ms before reading the screen configuration.
     */
    @Override
    public void onCreate() {
        Log.i(TAG, " onCreate ");
        //CommonFunc生成
        if (cmnfnc == null) {
            cmnfnc = new CommonFunc(activity.getApplicationContext());
        }

        //システムログ出力
        DebugLog.i(TAG, "onCreate start");

        DebugLog.setLogEnabled(true);
        DebugLog.setDebugEnabled(true);

        mContext = activity.getApplicationContext();
        Log.i(TAG, "(!cmnfnc.getState(mContext)) : " + !cmnfnc.getState());
        cmnfnc.svcConnect();
        try {
            Log.i(TAG, "starting Thread.sleep(500)");
            // Nothing here waits for a connection callback; only this fixed delay separates
            // svcConnect from init.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException", e);
            Log.i(TAG, "InterruptedException e.cause : " + e.getCause());
            Log.i(TAG, "InterruptedException e.message : " + e.getMessage());
            if (CommonIFData.getIfTransportCtl() != null) {
                cmnfnc.unbindIFTransportCtl();
            }
            // Restores the interrupt status for callers and returns early, so init and
            // fitButtonSize are skipped after unbinding.
            Thread.currentThread().interrupt();
            return;
        }
        Log.i(TAG, "onCreate svcConnect normal");

        //トップ画面表示処理
        init();
        fitButtonSize(saveOrientation);
    }

    /**
     * 画面回転を検知する
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig)
    {
        int nconf = newConfig.orientation;

        // Rebuilds only when the orientation has actually changed; init stores the orientation
        // from the resources, fitButtonSize receives that value, and saveOrientation is then set
        // to nconf.
        if(saveOrientation != nconf){
            DebugLog.i(TAG, "onConfigurationChanged and orientation changed");
            release();
            init();
            fitButtonSize(saveOrientation);
            DebugLog.i(TAG, "onConfigurationChanged and orientation changed, resources reloaded");
            saveOrientation = nconf;
        }
        if(nconf == Configuration.ORIENTATION_PORTRAIT) {
            DebugLog.d(TAG, "onConfigurationChanged screen orientation=PORT");
        }else if (nconf == Configuration.ORIENTATION_LANDSCAPE){
            DebugLog.d(TAG, "onConfigurationChanged screen orientation=LAND");
        }else{
            DebugLog.d(TAG, "onConfigurationChanged screen orientation=OTHER");
        }
    }

    /**
     * Consumes search, enter and D-pad keys on both press and release so the activity never
     * receives them, routes Back releases through the tap throttle, and forwards every other event
     * to the activity.
     */
    public boolean dispatchKeyEvent (KeyEvent event)
    {
        synchronized(keyLock)
        {
            if(event.getAction() == KeyEvent.ACTION_DOWN)
            {
                int keyCode = event.getKeyCode();

                if(keyCode == KeyEvent.KEYCODE_SEARCH ||
                        keyCode == KeyEvent.KEYCODE_ENTER ||
                        keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                        keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                        keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                        keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                        keyCode == KeyEvent.KEYCODE_DPAD_CENTER ){
                    return true;
                }
            }
            else if(event.getAction() == KeyEvent.ACTION_UP)
            {
                int keyCode = event.getKeyCode();

                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    return isInitBackKey(event);
                }


                if(keyCode == KeyEvent.KEYCODE_SEARCH){
                    return true;
                }else if(keyCode == KeyEvent.KEYCODE_ENTER){
                    return true;
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                    return true;
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    return true;
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                    return true;
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    return true;
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
                    return true;
                }
            }

            return activity.dispatchKeyEvent(event);
        }
    }

    /**
     * Walks the view tree depth-first, clearing image, progress, thumb and background drawables on
     * each view; ImageButton is tested before ImageView because it is a subclass of it.
     */
    public static final void cleanupView(View view)
    {
        if(view instanceof ImageButton)
            ((ImageButton)view).setImageDrawable(null);
        else if(view instanceof ImageView)
            ((ImageView)view).setImageDrawable(null);
        else if(view instanceof SeekBar)
        {
            ((SeekBar)view).setProgressDrawable(null);
            ((SeekBar)view).setThumb(null);
        }

        view.setBackgroundDrawable(null);
        if(view instanceof ViewGroup)
        {
            ViewGroup viewGroup	=  (ViewGroup)view;
            int	childCount 		= viewGroup.getChildCount();
            for(int i = 0; i < childCount; i++)
                cleanupView(viewGroup.getChildAt(i));
        }
    }
    /**
     * Computes the usable area in pixels: the drawable height minus the status bar minus the
     * header. With a density rate of 2.0 the header is ceil(48 × 2.0) = 96 px, so a 1920 px
     * drawable height with a 48 px status bar leaves 1776 px.
     */
    private void fitButtonSize(final int orientation) {
        if (mContext == null) { DebugLog.d(TAG, "[fitButtonSize] Failed to get Context"); return; }
        final int width = DisplayInfoManager.getDrawableWidth(mContext);
        final int height = DisplayInfoManager.getDrawableHeight(mContext) - DisplayInfoManager.getStatusBarHeight(mContext) - (int) Math.ceil(SIZE_HEADER * DisplayInfoManager.getDensityRate(mContext));
    }

    /**
     * Takes a View visibility constant; does nothing while iconNotice has not been assigned.
     */
    private void showNewInformationBadge(int i) {
        if (iconNotice == null) {
            return;
        }
        iconNotice.setVisibility(i);
    }

    private void showNewInformationBadge() {
        String versionFromServer = cmnfnc.getLatestCheckedVerFromPreference();
        String versionShown = cmnfnc.getLatestLookedVerFromPreference();
        String versionInstalled = cmnfnc.getLatestConnectedVerFromPreference();

        // The badge shows if either pair differs: with server "2", shown "2" and installed "1" the
        // second test fails and the icon becomes visible. A null server or installed version
        // string would throw here.
        if (!versionFromServer.equals(versionShown) || !versionInstalled.equals(versionFromServer)) {
            showNewInformationBadge(View.VISIBLE);
        } else {
            // versionFromServerとversionShownが同一、かつ、versionInstalledとversionFromServerが同一の場合
            // お知らせアイコンを表示しない
            showNewInformationBadge(View.INVISIBLE);
        }
    }

    /**
     * Accepts a tap only strictly after the stored time and then pushes the window forward. With
     * interval 1000, a tap at 5000 sets 6000; a tap at 5500 or exactly 6000 is rejected, and one
     * at 6001 passes.
     */
    protected boolean isAllowedTap(long interval) {
        long now = System.currentTimeMillis();
        if (now > allowTapTime) {
            allowTapTime = now + interval;
            DebugLog.d(TAG, "tapOK");
            return true;
        }

        DebugLog.d(TAG, "tapNG");
        return false;
    }

    /**
     * A throttled Back press is reported as consumed; if the activity does not handle an accepted
     * press, the window is reset to 0 so the next press goes through immediately.
     */
    protected boolean isInitBackKey(KeyEvent event) {
        if (!isAllowedTap(1000)) {
            return true;
        }
        boolean back = activity.dispatchKeyEvent(event);
        if (!back) {
            DebugLog.d(TAG, "tap isInitBackKey back = " + back);
            allowTapTime = 0;
        }

        return back;
    }


    /**
     * Selects photo printing by setting the type string and moving CommonIFData to status 110; the
     * PDF path uses the same status with a different type.
     */
    public void proceedPhotoPrint() {
        //type設定
        cmnfnc.setType("10");
        CommonIFData.setAppStatus(110);
    }

    public void proceedPDFPrint() {
        //type設定
        cmnfnc.setType("20");
        CommonIFData.setAppStatus(110);
    }

    /**
     * Scan sets its own type together with status 300 rather than 110.
     */
    public void proceedScan() {
        //type設定
        cmnfnc.setType("30");
        CommonIFData.setAppStatus(300);
    }

    /**
     * Clears the type without changing the app status.
     */
    public void proceedAsOthers() {
        cmnfnc.setType("");
    }

}
