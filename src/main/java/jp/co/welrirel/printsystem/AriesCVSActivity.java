/*
 * Runs the main menu screen. It first sends the user back to StartActivity when external storage
 * is not mounted or cmnfnc reports no service; otherwise it binds two services, builds the layout
 * in init and scales the print and footer buttons to the display in fitButtonSize. The two print
 * buttons record an operation type in cmnfnc and open SendTrayActivity. On resume, while that type
 * is still "10" or "20", a worker thread waits for the file-filter service and the onPostExecute
 * handler reopens SendTrayActivity. With no type set, a version-check thread posts to handler,
 * which may raise a new-information dialog and the notice badge.
 */
package jp.co.welrirel.printsystem;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.co.welrirel.printsystem.utils.DisplayInfoManager;
import jp.co.welrirel.printsystem.utils.FontEditor;

/*******************************************************************************
 * メインメニュー画面クラス
 ******************************************************************************/
public class AriesCVSActivity extends ActivityBase implements Runnable {

    /* Context保持 */
    private Context mContext = null;

    /* Intent操作用 */
    private Intent intent;

    /* インテントを生成するためのクラスパス関連 */
    private String pkg, cls;

    /* スレッド：サービス接続待ち用 */
    Thread doInBackground = null;

    /**
     * Static, so the value outlives this activity instance. init writes the current orientation
     * here, and onConfigurationChanged compares the incoming orientation against it to decide
     * whether the layout must be rebuilt.
     */
    private static int saveOrientation = 0;

    /* バージョンチェック・ダイアログ関連 */
    Thread versionCheckThread = null;

    /**
     * Kept so showMessageDialog can check whether a dialog is already on screen before building
     * another one.
     */
    AlertDialog newMessageDialog = null;

    /* 定数定義 */
    private static final String HTTP_VER_KEY = "httpVersion";

    /* ボタン領域 */
    private ImageButton     buttonPhotoPrint    = null;    // ネットワークプリント
    private ImageButton     buttonPDFPrint      = null;    // PDFプリント

    /* インフォメーションアイコン */
    private ImageView       iconNotice          = null;
    /**
     * Remembers whether the notice badge should show. init re-reads it after every setContentView,
     * so the badge survives a layout rebuild on rotation.
     */
    private boolean         showInfoBadgeFlag   = false;

    /* 横画面時 */
    private static final double LAND_H_WEIGHT_IMAGE = 10.0;
    /**
     * Landscape layout weights. Each pair is used as a ratio: a part weight divided by its sum
     * weight gives the share of the drawable width or height the element may take.
     */
    private static final double LAND_W_WEIGHT_BUTTON = 330.0;
    private static final double LAND_W_WEIGHT_FOOTER_BODY_SUM = 740.0;
    private static final double LAND_W_WEIGHT_FOOER_BUTTON = 220.0;
    private static final double LAND_H_WEIGHT_FOOTER_BUTTON_H = 4;
    private static final double LAND_H_WEIGHT_BODY_SUM = 19.5;

    /* 横画面時 */
    private static final double LAND_W_WEIGHT_BODY_SUM = 738.0;

    /* 縦画面時 */
    private static final double PORT_W_WEIGHT_BODY_SUM = 380.0;
    /**
     * Portrait layout weights, used as ratios of part to sum in the same way as the landscape set.
     */
    private static final double PORT_W_WEIGHT_BUTTON = 300.0;       // 380 - 40*2
    private static final double PORT_WEIGHT_BODY_CONTENTS_SUM = 399.0;
    private static final double PORT_WEIGHT_BODY_CONTENTS = 419.0;
    private static final double PORT_W_WEIGHT_FOOTER_BUTTON = 123.0;
    private static final double PORT_H_WEIGHT_BODY_SUM = 488.0;
    private static final double PORT_WEIGHT_FOOTER_BUTTON_H = 59.0;
    private static final double PORT_W_WEIGHT_FOOTER_BODY_SUM = 409.0;
    private static final double PORT_WEIGHT_BUTTON_H = 199.0;

    /**
     * Header height in dp. fitButtonSize multiplies it by the density rate and rounds up to get
     * pixels.
     */
    private static final double SIZE_HEADER = 48.0;
    private static final double DIV_HALF = 2.0;

    /**
     * Applied as the weightSum of the notice icon's parent LinearLayout in fitFooterButtonSize.
     */
    private static final float NOTICE_ICON_SIZE = 2;    // Noticeの大きさ

    /*******************************************************************************
     * onCreate
     ******************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The storage check and the service check can each hand control to
        // StartActivity and finish. Only when both pass are the services bound, the layout built
        // and the buttons sized.
        super.onCreate(savedInstanceState);
        // Log Tag設定
        TAG = "AriesCVSActivity";

        // SDCardがマウントされていない場合はStartActivityへ戻る
        String sts = Environment.getExternalStorageState();
        // An unmounted card cannot hold the cache and send-tray paths this screen relies on, so
        // control returns to StartActivity and this activity finishes without building any layout.
        if (!sts.equals(Environment.MEDIA_MOUNTED)) {
            DebugLog.d(TAG, "onCreate !sts.equals(Environment.MEDIA_MOUNTED)");

            String pkg = getClass().getPackage().getName();
            Intent intnt = new Intent();

            // クラスをセット
            String cls = pkg + ".StartActivity";
            // The target class name is built from this class's own package, so StartActivity must
            // live in the same package. NEW_TASK with CLEAR_TOP removes activities stacked above
            // it.
            intnt.setClassName(pkg, cls);

            // 新規タスクで起動し、上位のアクティビティをクリア
            intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // StartActivityを起動
            DebugLog.d(TAG, "startMenu start Activity");
            startActivity(intnt);

            // このアクティビティを閉じる。
            finish();
        } else {

            // requestWindowFeature must run before setContentView, which happens later in init.
            // Android rejects a feature request made after content is set.
            DebugLog.i(TAG,"onCreate start");
            // 機能不要なタイトルバーを非表示モードに設定
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            
            // デバッグログ出力フラグ
            DebugLog.setLogEnabled(false);
            // ログ関連のフラグ設定
            DebugLog.setDebugEnabled(false);

            // Context保持
            mContext = getApplicationContext();
            // パッケージクラス設定
            pkg = getClass().getPackage().getName();
            // ConnectivityManager保持
            HttpClient.setConnectivityManager((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE));

            // サービスとバインドしていることを確認
            if (cmnfnc.getState() == false) {
                // When cmnfnc reports a false state, the activity does not bind anything and
                // returns to StartActivity, the same way it does for missing storage.
                DebugLog.d(TAG, "showPermitAlert");

                String pkg = getClass().getPackage().getName();
                Intent intnt = new Intent();

                // クラスをセット
                String cls = pkg + ".StartActivity";
                intnt.setClassName(pkg, cls);

                // 新規タスクで起動し、上位のアクティビティをクリア
                intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // StartActivityを起動
                DebugLog.d(TAG, "startMenu start Activity");
                startActivity(intnt);

                // このアクティビティを閉じる。
                finish();
                
            } else {

                // 転送制御用のサービスにバインド
                cmnfnc.svcConnect();
                // Binding completes asynchronously. This fixed 500 ms pause only gives it time to
                // finish, and later code still tests the CommonIFData interfaces for null instead
                // of assuming they are set.
                try {
                    Thread.sleep(500l);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // If the pause is interrupted, any interface already bound is released and
                    // onCreate returns before init, so no layout is set and the buttons are never
                    // sized.
                    if(CommonIFData.getIfTransportCtl() != null)
                    {
                        cmnfnc.unbindIFTransportCtl();
                    }
                    return;
                }
                DebugLog.d(TAG, "onCreate svc_connect normal");

                // ietm選択結果取得用のサービスにバインド
                cmnfnc.svc_connect_fil();
                try {
                    Thread.sleep(500l);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Same interruption handling for the second binding: release it if it was
                    // bound, and skip init.
                    if(CommonIFData.getIfFileFilteredCls() != null)
                    {
                        cmnfnc.unbindIFFileFilteredCls();
                    }
                    return;
                }
                DebugLog.d(TAG, "onCreate svc_connect_fil normal");
            
                // init must come first. It inflates the views that fitButtonSize looks up and
                // stores the orientation that is passed in.
                init();
                fitButtonSize(saveOrientation);
            }
        }
    }

    /*******************************************************************************
     * initialize
     ******************************************************************************/
    private void init() {
        /* layoutをセット */
        setContentView(R.layout.main);

        // Stores the app's display name in shared CommonIFData so other screens can read it.
        CommonIFData.setAppName(getText(R.string.app_name_inner).toString());

        // 前回ダイアログ表示ネットワーク変更チェックフラグを再接続状態に初期化
        CommonIFData.setConfirmedWifiChange(false);

        /* 画面のタイトルを設定 */
        ((TextView) findViewById(R.id.title_name)).setText(R.string.menu_text);
        /* 画面メトリクスを取得 */
        DisplayMetrics MM = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(MM);

        /* ボタンを取得 */
        buttonPhotoPrint    = (ImageButton)findViewById(R.id.buttonPhotoPrint);
        buttonPDFPrint      = (ImageButton)findViewById(R.id.buttonPDFPrint);

        /* 画面の向き取得 */
        Configuration cfg = getResources().getConfiguration();
        // The orientation is saved before any sizing. fitButtonSize and onConfigurationChanged
        // both branch on this stored value.
        saveOrientation = cfg.orientation;
        if (saveOrientation == Configuration.ORIENTATION_PORTRAIT) {
            DebugLog.d(TAG, "init screen orientation=PORT");
        } else if (saveOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            DebugLog.d(TAG, "init screen orientation=LAND");
        } else {
            DebugLog.d(TAG, "init screen orientation=OTHER");
        }
        // The size class is masked out of screenLayout and only logged; nothing else in the shown
        // code depends on it.
        int type = cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (type == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            DebugLog.d(TAG, "init screen size>=480x640 dp as large");
        } else if (type == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            DebugLog.d(TAG, "init screen size>=320x470 dp as normal");
        } else if (type == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            DebugLog.d(TAG, "init screen size>=320x426 dp as small");
        } else if (type == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            DebugLog.d(TAG, "init screen size>=720x960 dp as xlarge");
        } else {
            DebugLog.d(TAG, "init screen size=OTHER");
        }

        /* 画面サイズ情報取得 */
        int screenViewWidth = MM.widthPixels;
        int screenViewHeight = MM.heightPixels;
        DebugLog.d(TAG, "onCreate screen size height=" + screenViewHeight);
        DebugLog.d(TAG, "onCreate screen size width=" + screenViewWidth);

        //フォントサイズ変更対応
        float scale = 1.0f;
        // The font rate comes from FontEditor when a Context is available. Without a Context the
        // text keeps the 1.0 scale.
        if (mContext != null){
            scale = FontEditor.getFontSizeRate(mContext);
        }
        // A zero or negative rate would shrink the text to nothing or invert it, so 1.0 is used
        // instead.
        if (scale <= 0){
            scale = 1.0f;
        }
        float ic_menu_size = 12.0f;

        // The base dip size depends on orientation and the value from getDpiValue. For example,
        // landscape with a value other than 120 or 213 gives 18, and a font rate of 1.2 then sets
        // 18 × 1.2 = 21.6 dip. Any orientation other than portrait or landscape keeps 12.
        if (saveOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (DisplayInfoManager.getDpiValue(mContext) == 213) {
                ic_menu_size = 22.0f;
            } else {
                ic_menu_size = 12.0f;
            }
        } else if (saveOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (DisplayInfoManager.getDpiValue(mContext) == 120) {
                ic_menu_size = 14.0f;
            } else if (DisplayInfoManager.getDpiValue(mContext) == 213) {
                ic_menu_size = 25.0f;
            } else {
                ic_menu_size = 18.0f;
            }
        }

        // Each label is null-checked, so a layout without that text view is simply skipped.
        TextView MainmenueMessage_Font = (TextView) findViewById(R.id.buttonTextInformation);
        if (MainmenueMessage_Font != null){
            MainmenueMessage_Font.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ic_menu_size * scale);
        }

        TextView MainmenueShopSearch_Font = (TextView) findViewById(R.id.textStoreSearch);
        if (MainmenueShopSearch_Font != null){
            MainmenueShopSearch_Font.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ic_menu_size * scale);
        }

        TextView MainmenueOther_Font = (TextView) findViewById(R.id.textOther);
        if (MainmenueOther_Font != null){
            MainmenueOther_Font.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ic_menu_size * scale);
        }

        /* リスナ定義 */
        /***************************************************************************
         * ネットワークプリント ボタン選択時の処理
         **************************************************************************/
        buttonPhotoPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps pass only when isAllowedTap(1000) allows them. Type "10" stays in cmnfnc
                // after SendTrayActivity opens, and onResume reads it to decide whether to reopen
                // the send tray.
                if (isAllowedTap(1000)) {

                    // 操作種別をセット
                    cmnfnc.setType("10");
    
                    /* インテントを生成 */
                    intent = new Intent();
    
                    /* クラスをセット */
                    cls = pkg + ".SendTrayActivity";
                    intent.setClassName(pkg, cls);
    
                    // ステータスセット
                    CommonIFData.setAppStatus(110);
    
                    /* アクティビティの切り替え */
                    startActivity(intent);
                }
            }
        });

        // Same path as the network print button, but it records type "20". Both types lead to the
        // same SendTrayActivity and the same status 110.
        buttonPDFPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isAllowedTap(1000)) {

                    // 操作種別をセット
                    cmnfnc.setType("20");
    
                    /* インテントを生成 */
                    intent = new Intent();
    
                    /* クラスをセット */
                    cls = pkg + ".SendTrayActivity";
                    intent.setClassName(pkg, cls);
    
                    // ステータスセット
                    CommonIFData.setAppStatus(110);
    
                    /* アクティビティの切り替え */
                    startActivity(intent);
                }
            }
        });

        /***************************************************************************
         * お知らせ ボタン選択時の処理
         **************************************************************************/
        ImageButton buttonMessage = (ImageButton) findViewById(R.id.buttonMessage);
        // The footer buttons are null-checked, so a layout without them still loads. The two print
        // buttons are dereferenced directly and must be present in the layout.
        if (buttonMessage != null) {
            buttonMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isAllowedTap(1000)) {

                        showMessageViewActivity();
                    }
                }
            });
        }
        // Add NoticeIcon
        iconNotice = (ImageView) findViewById(R.id.noticeIcon);
        // Visibility comes from showInfoBadgeFlag, not from preferences. The badge therefore keeps
        // its last state when init runs again after rotation.
        if (iconNotice != null) {
            if (showInfoBadgeFlag) {
                iconNotice.setVisibility(View.VISIBLE);
            } else {
                iconNotice.setVisibility(View.INVISIBLE);
            }
        }
        /***************************************************************************
         * ヘルプ ボタン選択時の処理
         **************************************************************************/
        ImageButton buttonHelp = (ImageButton) findViewById(R.id.buttonHelp);
        if (buttonHelp != null) {
            buttonHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isAllowedTap(1000)) {
                  
                        // Clearing the type means onResume takes the information branch on return,
                        // instead of reopening the send tray.
                        cmnfnc.setType("");

                        /* インテントを生成 */
                        intent = new Intent();

                        /* クラスをセット */
                        cls = pkg + ".OtherActivity";
                        intent.setClassName(pkg, cls);

                        // ステータスセット
                        CommonIFData.setAppStatus(220);

                        /* アクティビティの切り替え */
                        startActivity(intent);
                    }
                }
            });
        }
        /***************************************************************************
         * 店舗検索 ボタン選択時の処理
         **************************************************************************/
        ImageButton buttonSearchShop = (ImageButton) findViewById(R.id.buttonStoreSearch);
        if (buttonSearchShop != null) {
            buttonSearchShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isAllowedTap(1000)) {

                        // Held on the same keyLock that dispatchKeyEvent uses, so a key event and
                        // the browser launch cannot run interleaved.
                        synchronized (keyLock) {
                            String url = getText(R.string.search_store_url).toString();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /*******************************************************************************
     * 選択種別設定済みの時はサービス接続を待ってから
     * フォルダの閲覧画面を表示する。
     ******************************************************************************/
    protected void startSendTray() {

        // The wait runs on a worker thread so the UI thread is not blocked while the file-filter
        // service binding completes. The result arrives through onPostExecute.
        DebugLog.i(TAG, "startSendTray Type already set, start SendTrayActivity");
        
        /* スレッド起動 */
        doInBackground = new Thread(runnable);
        doInBackground.start();
    }

    @Override
    protected void onStart() {
        // The badge is refreshed from stored preference versions each time the screen becomes
        // visible, before onResume decides what to do next.
        super.onStart();
        DebugLog.d(TAG, "onStart start");

        // New message icon
        showNewInformationBadge();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.d(TAG, "onResume start");

        // SDCardがマウントされていない場合はStartActivityへ戻る
        String sts = Environment.getExternalStorageState();
        if (!sts.equals(Environment.MEDIA_MOUNTED)) {
            DebugLog.d(TAG, "onResume !sts.equals(Environment.MEDIA_MOUNTED)");

            String pkg = getClass().getPackage().getName();
            Intent intnt = new Intent();

            // クラスをセット
            String cls = pkg + ".StartActivity";
            intnt.setClassName(pkg, cls);

            // 新規タスクで起動し、上位のアクティビティをクリア
            intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // StartActivityを起動
            DebugLog.d(TAG, "startMenu start Activity");
            startActivity(intnt);

            // このアクティビティを閉じる。
            finish();
            
        } else {

            // A type of "10" or "20" is still set here after returning from SendTrayActivity
            // through a print button. In that case the send tray is reopened after the service
            // wait; any other type triggers the information check.
            String opType = cmnfnc.getType();
            if ((opType.equalsIgnoreCase("10")) || (opType.equalsIgnoreCase("20"))) {

                /* 操作種別の設定有り、ファイル選択画面を表示する */
                startSendTray();
            } else {

                /* インフォメーション表示 */
                getInformation();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result is only logged here; nothing else is done with it.
        DebugLog.v(TAG, "onActivityResult()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // サービスへのバインドを解除
        if(CommonIFData.getIfTransportCtl() != null)
        {
            // Each interface is unbound only when CommonIFData still holds it, so a binding that
            // never completed is not stopped.
            cmnfnc.svcStop();
        }

        // サービスへのバインドを解除
        if(CommonIFData.getIfFileFilteredCls() != null)
        {
            cmnfnc.svc_stop_fil();
        }

        // アップロードキャンセル用サービスを停止
        Intent intnt = new Intent(getApplicationContext(), UploadCanceller.class);
        stopService(intnt);

        // Drawables and listeners are dropped before the shared state is reset below.
        release();

        // Setting cmnfnc to null makes both handlers return early if a thread posts its result
        // after this point.
        if (cmnfnc != null) {
            cmnfnc.setType("");
            cmnfnc.deleteSDCacheFile();
            cmnfnc = null;
        }
        
        // The paths and file list kept in static CommonIFData would otherwise outlive this screen
        // and be seen by the next one.
        CommonIFData.setSdcardRootDir("");
        CommonIFData.setSdRootPath("");
        CommonIFData.setSendTrayPath("");
        CommonIFData.laCurrentFiles = null;
    }

    /**
     * Walks the whole content view to detach drawables, removes the print button listeners, then
     * asks for a GC. Any exception is printed and swallowed, so onDestroy and rotation continue.
     */
    private void release() {

        /* ログ出力 */
        DebugLog.d(TAG, "release()");

        // Rerease view
        try {
            // Release view of all over screen
            cleanupView(findViewById(android.R.id.content));

            // Release lisnters
            buttonPhotoPrint.setOnClickListener(null);
            buttonPDFPrint.setOnClickListener(null);

            // GC
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursively strips drawables from a view tree. ImageButton and ImageView lose their image,
     * SeekBar loses its progress and thumb drawables, and every view loses its background. The
     * view must not be null.
     */
    public static final void cleanupView(View view) {

        if (view instanceof ImageButton) {
            ImageButton ib = (ImageButton) view;
            ib.setImageDrawable(null);

        } else if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;

            iv.setImageDrawable(null);

        } else if (view instanceof SeekBar) {
            SeekBar sb = (SeekBar) view;
            sb.setProgressDrawable(null);
            sb.setThumb(null);
        }

        // Clean up of its background
        view.setBackgroundDrawable(null);

        // Do recursive
        if (view instanceof ViewGroup) {

            // The child count is read once. Child views are only cleaned, never added or removed,
            // so the count stays valid through the loop.
            ViewGroup vg = (ViewGroup) view;
            int size = vg.getChildCount();

            for (int i = 0; i < size; i++) {

                // Try to clean up a view
                cleanupView(vg.getChildAt(i));
            }
        }
    }

    /*******************************************************************************
     * 画面の向きの変更受付
     * 向きが変わった場合はビューを解放し、新しい向きのレイアウトで
     * メインメニューを再構成する。
     * 
     * @param   newConfig 新しい設定
     ******************************************************************************/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is rebuilt only when the orientation actually differs from the stored one.
        // Other configuration changes only log the orientation.
        super.onConfigurationChanged(newConfig);

        // 画面の向きが変わった場合
        int new_orientation = newConfig.orientation;
        // On rotation the old view tree is released first, then init inflates the new layout and
        // fitButtonSize applies the new orientation's ratios.
        if (saveOrientation != new_orientation) {
            DebugLog.i(TAG, "onConfigurationChanged and orientation changed");

            // 既存のビュー解放
            release();
            // initalize View
            init();
            // Resize buttons
            fitButtonSize(saveOrientation);

            DebugLog.i(TAG, "onConfigurationChanged and orientation changed, resources reloaded");

            // 新しい向きを記憶
            saveOrientation = new_orientation;
        }

        if (new_orientation == Configuration.ORIENTATION_PORTRAIT) {
            DebugLog.d(TAG, "onConfigurationChanged screen orientation=PORT");
        } else if (new_orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DebugLog.d(TAG, "onConfigurationChanged screen orientation=LAND");
        } else {
            DebugLog.d(TAG, "onConfigurationChanged screen orientation=OTHER");
        }
    }

    /*******************************************************************************
     * キーイベント処理。方向キー・決定キー・エンターキー・検索キーは無効化し、
     * 戻るキーはisInitBackKeyで処理する。
     * 
     * @param    event キーイベント
     * @return   true:イベントを消費した
     ******************************************************************************/
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs under keyLock. D-pad, D-pad center, search and enter are consumed with true on both
        // down and up, so they do nothing here.
        boolean ret = true;
        synchronized (keyLock) {
            switch (event.getAction()) {
                // The back key has no case in this down branch, so its down event reaches super.
                // Only its up event is handled, below.
                case KeyEvent.ACTION_DOWN:
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            break;
                        case KeyEvent.KEYCODE_SEARCH:
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                            break;
                        default:
                            ret = super.dispatchKeyEvent(event);
                            break;
                    }
                    break;
                // On key up, back is handed to isInitBackKey, and its return value decides whether
                // the event counts as consumed.
                case KeyEvent.ACTION_UP:
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            break;
                        case KeyEvent.KEYCODE_SEARCH:
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                            break;
                        case KeyEvent.KEYCODE_BACK:
                            ret = isInitBackKey(event);
                            break;
                        default:
                            ret = super.dispatchKeyEvent(event);
                            break;
                    }
                    break;

                // Actions other than down and up, such as multiple, go to the default dispatcher
                // unchanged.
                default:
                    ret = super.dispatchKeyEvent(event);
                    break;
            }
        }
        return ret;
    }

    /***************************************************************************
     * fit buttons
     **************************************************************************/
    private void fitButtonSize(int orient) {

        // Context null check
        if (mContext == null) {
            DebugLog.d(TAG, "[fitButtonSize] Failed to get Context");
            // Error
            return;
        }

        // Get display size
        int dispW = DisplayInfoManager.getDrawableWidth(mContext);
        // Sizes come from DisplayInfoManager in pixels and are shared by both sizing methods
        // below.
        int dispH = DisplayInfoManager.getDrawableHeight(mContext);
        int statusHeight = DisplayInfoManager.getStatusBarHeight(mContext);
        double densityRate = DisplayInfoManager.getDensityRate(mContext);
        // Display height = dispH - header(48) - status bar
        int footerActualHeight = (int) (Math.ceil(SIZE_HEADER * densityRate));
        int dispLeftH = dispH - footerActualHeight - statusHeight;

        // A zero size would make every computed button 0 px, so sizing is skipped and the layout
        // keeps its XML sizes.
        if (dispW == 0 || dispH == 0 || dispLeftH == 0) {
            return;
        }

        // fit printing button size
        fitPrintButtonSize(orient, dispW, dispH, dispLeftH);

        // fit footer button size
        fitFooterButtonSize(orient, dispW, dispH, dispLeftH);
    }

    private void fitPrintButtonSize(int orient, int dispW, int dispH, int dispLeftH) {

        // The main image is not resized. Its intrinsic width and height only supply the aspect
        // ratio that limits the print buttons.
        ImageView mainImage = (ImageView)findViewById(R.id.WifiPrintImage);
        if (mainImage == null) {
            DebugLog.d(TAG, "[fitPrintButtonSize] Failed to get Resources");
            // Error
            return;
        }

        int originalImageW = DisplayInfoManager.getImageOriginalWidth(mainImage);
        int originalImageH = DisplayInfoManager.getImageOriginalHeight(mainImage);
        int originalButtonW = DisplayInfoManager.getImageOriginalWidth(buttonPhotoPrint);
        int originalButtonH = DisplayInfoManager.getImageOriginalHeight(buttonPhotoPrint);

        // Each of these values is used as a divisor below, so a zero would give an infinite or NaN
        // ratio. Sizing stops here instead.
        if (originalImageW == 0 || originalImageH == 0 || originalButtonW == 0 || originalButtonH == 0)
            return;

        // FILL_PARENT is only the starting value. Width and height are overwritten in both
        // orientation branches, so an orientation other than portrait or landscape leaves the
        // buttons filling their parent with weight 1.
        LinearLayout.LayoutParams paramsPhoto = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        LinearLayout.LayoutParams paramsPdf = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        // Portrait
        if (orient == Configuration.ORIENTATION_PORTRAIT) {

            // Expected width of image
            double imageW = dispW * (PORT_W_WEIGHT_BUTTON / PORT_W_WEIGHT_BODY_SUM);
            // Expected height of image
            double imageH = dispLeftH * (PORT_WEIGHT_BODY_CONTENTS / PORT_H_WEIGHT_BODY_SUM) * (PORT_WEIGHT_BUTTON_H / PORT_WEIGHT_BODY_CONTENTS_SUM);

            // Ratio
            double imageRatio = (double)(originalImageW) / (double)(originalImageH);
            // Do fit width
            if ((imageRatio * imageH) < imageW) {
                // When the width the image's aspect allows at the available height is smaller than
                // the width slot, that narrower width is used, so the image fits both limits.
                imageW = imageRatio * imageH;
            }
            // Example: dispW 1080 gives 1080 × 300/380 = 852.6. dispLeftH 1600 gives 1600 ×
            // 419/488 × 199/399 ≈ 685.2. For a 600×400 image the ratio is 1.5, and 1.5 × 685.2 =
            // 1027.8 is not less than 852.6, so buttonW = 852. A 600×200 button then gets buttonH
            // = 852 × 200/600 = 284.
            int buttonW = (int)imageW;

            // Do fit height
            int buttonH = (int)(buttonW * ((double)(originalButtonH) / (double)(originalButtonW)));

            // Both print buttons get the same size and are stacked centred in portrait.
            paramsPhoto.width = buttonW;
            paramsPdf.width = buttonW;

            paramsPhoto.height = buttonH;
            paramsPdf.height = buttonH;

            paramsPhoto.gravity = Gravity.CENTER;
            paramsPdf.gravity = Gravity.CENTER;

            DebugLog.d(TAG, "[fitPrintButtonSize]orient = PORTRAIT button height = " + buttonH + "width = " + buttonW);

            // Landscape
        } else if (orient == Configuration.ORIENTATION_LANDSCAPE) {
            // Expected width of image
            double imageW = dispW * (LAND_W_WEIGHT_BUTTON / LAND_W_WEIGHT_BODY_SUM);
            // Expected height of image
            double imageH = dispLeftH * (LAND_H_WEIGHT_IMAGE / LAND_H_WEIGHT_BODY_SUM);

            // Ratio
            double imageRatio = (double)(originalImageH) / (double)(originalImageW);
            // In landscape the image ratio is inverted (height over width), because here the
            // height is the side fitted first.
            double buttonRatio = (double)(originalButtonW) / (double)(originalButtonH);
            // Do fit height
            if ((imageRatio * imageW) < imageH) {
                imageH = imageRatio * imageW;
            }
            // Example: dispW 1920 gives 1920 × 330/738 ≈ 858.5. dispLeftH 900 gives 900 × 10/19.5
            // ≈ 461.5. For an 800×400 image the ratio is 0.5, and 0.5 × 858.5 = 429.3 < 461.5, so
            // buttonH = 429. A 600×200 button has ratio 3, so buttonW = (int)(429 / 2.0 × 3) =
            // 643.
            int buttonH = (int)imageH;

            // Do fit width (two buttons share the height)
            int buttonW = (int)(buttonH / DIV_HALF * buttonRatio);

            paramsPhoto.width = buttonW;
            paramsPdf.width = buttonW;

            // The fitted height covers both buttons together, so each one gets half. Integer
            // division drops the remainder: 429 gives 214 each.
            paramsPhoto.height = buttonH / (int)DIV_HALF;
            paramsPdf.height = buttonH / (int)DIV_HALF;

            // Bottom gravity for the upper button and top gravity for the lower one pull the pair
            // together at the middle of their shared space.
            paramsPhoto.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            paramsPdf.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            DebugLog.d(TAG, "[fitPrintButtonSize]orient = LANDSCAPE button height*2 = " + buttonH + "width = " + buttonW);
        }
        // Equal weights let the two buttons split any leftover space in the parent evenly.
        paramsPhoto.weight = 1.0f;
        paramsPdf.weight = 1.0f;
        buttonPhotoPrint.setLayoutParams(paramsPhoto);
        buttonPDFPrint.setLayoutParams(paramsPdf);
    }

    private void fitFooterButtonSize(int orient, int dispW, int dispH, int dispLeftH) {

        ImageButton buttonMessage = (ImageButton) findViewById(R.id.buttonMessage);
        ImageButton buttonHelp = (ImageButton) findViewById(R.id.buttonHelp);
        ImageButton buttonSearchShop = (ImageButton) findViewById(R.id.buttonStoreSearch);

        if (buttonMessage == null || buttonSearchShop == null || buttonHelp == null) {
            DebugLog.d(TAG, "[fitFooterButtonSize] button = null");
            // Error
            return;
        }

        // Only the message button's intrinsic size is read. The help and store-search buttons get
        // the same computed size, which assumes their images share that aspect.
        int originalButtonW = DisplayInfoManager.getImageOriginalWidth(buttonMessage);
        int originalButtonH = DisplayInfoManager.getImageOriginalHeight(buttonMessage);

        if (originalButtonW == 0 || originalButtonH == 0)
            return;

        // One LayoutParams instance is shared by all three footer buttons and the notice parent,
        // so they all end up the same size.
        FrameLayout.LayoutParams paramsButton = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

        // Portrait
        if (orient == Configuration.ORIENTATION_PORTRAIT) {
            // Expected width of image
            double imageW = dispW * (PORT_W_WEIGHT_FOOTER_BUTTON / PORT_W_WEIGHT_FOOTER_BODY_SUM);

            // Expected height of image
            double imageH = dispLeftH * PORT_WEIGHT_FOOTER_BUTTON_H / PORT_H_WEIGHT_BODY_SUM;

            // Ratio
            double imageRatio = (double)(originalButtonW) / (double)(originalButtonH);

            // Do fit width
            if ((imageRatio * imageH) < imageW) {
                imageW = imageRatio * imageH;
            }

            // Example: dispW 1080 gives 1080 × 123/409 ≈ 324.8. dispLeftH 1704 gives 1704 × 59/488
            // ≈ 206.0. A 200×100 button has ratio 2, and 2 × 206.0 = 412 is not less than 324.8,
            // so width = 324 and height = 324 × 100/200 = 162.
            paramsButton.width = (int)imageW;
            // Do fit height
            paramsButton.height = (int)(paramsButton.width * ((double)(originalButtonH) / (double)(originalButtonW)));

            DebugLog.d(TAG, "[fitFooterButtonSize]orient = PORTRAIT button height = " + paramsButton.height + "width = " + paramsButton.width);

            // Landscape
        } else if (orient == Configuration.ORIENTATION_LANDSCAPE) {
            // Expected width of image
            double imageW = dispW * (LAND_W_WEIGHT_FOOER_BUTTON / LAND_W_WEIGHT_FOOTER_BODY_SUM);

            // Expected height of image
            double imageH = dispLeftH * (LAND_H_WEIGHT_FOOTER_BUTTON_H / LAND_H_WEIGHT_BODY_SUM);

            // Ratio
            double imageRatio = (double)(originalButtonH) / (double)(originalButtonW);

            // Do fit height
            if ((imageRatio * imageW) < imageH) {
                imageH = imageRatio * imageW;
            }

            // Example: dispW 1920 gives 1920 × 220/740 ≈ 570.8. dispLeftH 900 gives 900 × 4/19.5 ≈
            // 184.6. For a 200×100 button the ratio is 0.5, and 0.5 × 570.8 = 285.4 is not less
            // than 184.6, so height = 184 and width = 184 × 2 = 368.
            paramsButton.height = (int)(imageH);
            // Do fit width
            paramsButton.width = (int)(paramsButton.height * ((double)(originalButtonW) / (double)(originalButtonH)));

            DebugLog.d(TAG, "[fitFooterButtonSize]orient = LANDSCAPE button height = " + paramsButton.height + "width = " + paramsButton.width);
        }

        paramsButton.gravity = (Gravity.CENTER);
        buttonMessage.setLayoutParams(paramsButton);
        buttonHelp.setLayoutParams(paramsButton);
        buttonSearchShop.setLayoutParams(paramsButton);
        // Set weight sum
        LinearLayout noticeIcon = (LinearLayout) findViewById(R.id.noticeIconParent);
        if (noticeIcon != null) {
            noticeIcon.setLayoutParams(paramsButton);
            // The notice parent takes the same footer size, and its weightSum of 2 governs how its
            // weighted children share that box.
            noticeIcon.setWeightSum(NOTICE_ICON_SIZE);
        }
    }

    /***************************************************************************
     * 新着インフォメーションをダウンロード
     **************************************************************************/
    private void getInformation() {
        // 既にバージョンチェックが行われていないかを確認
        if (versionCheckThread != null) {
            // A previous check that has not reached TERMINATED is left to finish, so at most one
            // version-check thread started here runs at a time.
            if ((versionCheckThread == null) || !(versionCheckThread.getState().equals(Thread.State.TERMINATED))) {
                DebugLog.d(TAG, "[getInformation]versionCheckThread is running");

                return;
            }
        }
        // The thread runs this activity's own run method. The deferred-dialog flag is cleared so a
        // stale deferral from an earlier check is not acted on.
        versionCheckThread = new Thread(this);
        showMessageDlgLater = false;
        versionCheckThread.start();
    }

    /*******************************************************************************
     * バージョンチェックThread
     ******************************************************************************/
    @Override
    public void run() {
        // Runs off the UI thread because getVersionFromHtml performs an HTTP request. The result
        // is handed to the UI thread through handler, since only that thread may show a dialog.
        final String funcName = "versionCheckThread";

        /* バージョンチェック開始 */
        DebugLog.d(TAG, funcName, "Thread Start");

        Message msg = new Message();
        Bundle bundle = new Bundle();
        String version = null;

        /* Check version from HTML */
        version = HttpClient.getVersionFromHtml(getText(R.string.Message_url).toString(), CommonIFData.GET_VER_METHOD.LATEST_VER);
        bundle.putString(HTTP_VER_KEY, version);

        msg.setData(bundle);
        // If the activity is already finishing, the result is dropped instead of being posted to a
        // screen that is going away.
        if (!isFinishing()) {
            /* 結果をHandlerに送信 */
            handler.sendMessage(msg);
        } else {
            DebugLog.d(TAG, funcName, "Activity is already finished");
        }
    }

    // バージョンチェックThread
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            final String funcName = "versionCheckThread";
            DebugLog.d(TAG, funcName, "Thread finished");
            // Returns when onDestroy has already cleared cmnfnc or the activity is finishing, so
            // no dialog is raised on a closing screen.
            if (cmnfnc == null || isFinishing()) {
                return;
            }
            String version = message.getData().getString(HTTP_VER_KEY);
            DebugLog.d(TAG, funcName, "HTTP_VER:" + version);
            // The dialog appears only when a version was fetched and cmnfnc reports a new message.
            // If the Wi-Fi dialog is showing, the flag defers the message dialog instead of
            // stacking both.
            if ((version != null) && cmnfnc.existsNewMessage()) {
                if ((navigateWifiEnableDlg != null) && navigateWifiEnableDlg.isShowing()) {
                    DebugLog.d(TAG, funcName, "Show MessageDialog later");
                    showMessageDlgLater = true;
                } else {
                    showMessageDialog();
                }
            } else {
                DebugLog.d(TAG, funcName, "No dialog");
            }
        }
    };

    /**
     * Reuses the shared cls field and this class's package to open MessageViewActivity.
     */
    private void showMessageViewActivity() {
        Intent intent = new Intent();
        cls = pkg + ".MessageViewActivity";
        intent.setClassName(pkg, cls);
        startActivity(intent);
    }

    /**
     * Null-checked because the badge view may be absent or not yet inflated when this is called.
     */
    private void showNewInformationBadge(int visibility) {

        if (iconNotice != null) {
            iconNotice.setVisibility(visibility);
        }
    }

    /**
     * The badge is hidden only when the checked, looked and connected versions are all equal; any
     * difference shows it and sets the flag that init reapplies.
     */
    private void showNewInformationBadge() {

        String checkedVer = cmnfnc.getLatestCheckedVerFromPreference();
        String lookedVer = cmnfnc.getLatestLookedVerFromPreference();
        String connectedVer = cmnfnc.getLatestConnectedVerFromPreference();
        // If new information doesn't exist
        if (checkedVer.equals(lookedVer) && connectedVer.equals(checkedVer)) {
            showNewInformationBadge(View.INVISIBLE);
            showInfoBadgeFlag = false;
        } else {
            showNewInformationBadge(View.VISIBLE);
            showInfoBadgeFlag = true;
        }
    }

    /***************************************************************************
     * Show alert dialog for new message
     **************************************************************************/
    protected void showMessageDialog() {
        DebugLog.d(TAG, "[showMessageDialog] started");

        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // repeated results do not stack dialogs.
        if (newMessageDialog == null || (newMessageDialog != null && !newMessageDialog.isShowing())) {

            /* アラートダイアログを生成 */
            AlertDialog.Builder alert_b = new AlertDialog.Builder(this);
            newMessageDialog = alert_b.create();

            /* アイコン設定 */
            newMessageDialog.setIcon(android.R.drawable.ic_dialog_alert);
            /* 内容設定 */
            newMessageDialog.setMessage(getText(R.string.message_newInfo).toString());
            /* キャンセル可能化 */
            newMessageDialog.setCancelable(true);
            // Back still cancels the dialog, but a touch outside does not, so the user has to pick
            // a button or press back.
            newMessageDialog.setCanceledOnTouchOutside(false);

            /* ボタンの処理を追加 */
            newMessageDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(R.string.message_look_now), new DialogInterface.OnClickListener() {
                // "Look now" records the latest fetched version as checked, then opens the message
                // viewer. Every way of closing the dialog stores the version, so the same message
                // is not offered again.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DebugLog.d(TAG, "[NewMessageDialog] Pushed \"Look Now\"");
                    dialog.dismiss();
                    /* Update the latest checked version */
                    cmnfnc.setLatestCheckedVerInPreference(HttpClient.getLatestVer());
                    /* Show message viewer */
                    showMessageViewActivity();
                }
            });
            newMessageDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.message_look_later), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DebugLog.d(TAG, "[NewMessageDialog] Pushed \"Look Later\"");
                    dialog.dismiss();
                    /* Update the latest checked version */
                    cmnfnc.setLatestCheckedVerInPreference(HttpClient.getLatestVer());
                }
            });
            /* キー押下用リスナをセット */
            newMessageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back dismisses the dialog and records the version like the buttons do.
                    // Search is consumed and ignored. Every other key returns false so the dialog
                    // handles it normally.
                    boolean ret = true;
                    synchronized (CommonIFData.keyLock) {
                        /* 戻るキーが押下された場合 */
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            DebugLog.d(TAG, "[NewMessageDialog] KEYCODE_BACK");
                            dialog.dismiss();
                            /* Update the latest checked version */
                            cmnfnc.setLatestCheckedVerInPreference(HttpClient.getLatestVer());

                            /* 検索キーが押下された場合は無視 */
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {

                        } else {
                            ret = false;
                        }
                    }
                    return ret;
                }
            });

            /* ダイアログ表示 */
            DebugLog.d(TAG, "[NewMessageDialog] Show dialog");

            /* アラートダイアログを表示 */
            newMessageDialog.show();

            // set bagde flag
            showInfoBadgeFlag = true;
            // The badge is shown alongside the dialog, so it stays visible after the dialog closes
            // until the versions match.
            showNewInformationBadge(View.VISIBLE);
        }
    }

    /**
     * Cancel handler for a wait dialog. It stops the service-wait thread, clears the type so
     * onResume does not restart the wait, and then cancels the dialog. Any throwable from stopping
     * the thread is printed and swallowed, so the dialog is still cancelled.
     */
    protected class cancelStart implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            DebugLog.d(TAG, "cancel startSendTray and close progressDialog");

            try {
                /* 自スレッドの停止 */
                doInBackground.stop();

                /* 操作選択前に戻す */
                cmnfnc.setType("");
            } catch (Throwable e) {
                e.printStackTrace();
            }

            /* ダイアログキャンセル */
            dialog.cancel();

            DebugLog.d(TAG, "cancel search and close progressDialog end");
        }
    }

    /*******************************************************************************
     * サービス接続待ちスレッド
     ******************************************************************************/
    protected Runnable runnable = new Runnable() {
        // Polls for the file-filter interface in CommonIFData and reports the outcome to
        // onPostExecute under the "finish" key.
        @Override
        public void run() {

            Message msg = new Message();
            DebugLog.d(TAG, "runnable doInBackground start");

            int retrycnt = 0;
            Bundle bundle = new Bundle();

            /* サービス接続待ち */
            while ((CommonIFData.getIfFileFilteredCls() == null) && (retrycnt < 120)) {
                try {
                    Thread.sleep(500l);
                    retrycnt = retrycnt + 1;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    DebugLog.d(TAG, "svc_connect_fil InterruptedException");

                    // On interruption, -1 is sent so the handler clears the type and does not open
                    // SendTrayActivity.
                    bundle.putString("finish", String.valueOf(-1));
                    msg.setData(bundle);
                    onPostExecute.sendMessage(msg);

                    return;
                }
            }

            /* 接続結果を通知 */
            if ((CommonIFData.getIfFileFilteredCls() == null) && (retrycnt >= 120)) {

                // The limit was reached with the interface still null, so failure (-1) is
                // reported.
                DebugLog.d(TAG, "svc_connect retry over");

                bundle.putString("finish", String.valueOf(-1));
                msg.setData(bundle);
                onPostExecute.sendMessage(msg);
            } else {
                // 888 is the success code that onPostExecute compares against before starting
                // SendTrayActivity.
                bundle.putString("finish", String.valueOf(888));
                msg.setData(bundle);
                onPostExecute.sendMessage(msg);
            }
        }
    };

    /*******************************************************************************
     * サービス接続待ち完了時の処理
     ******************************************************************************/
    private final Handler onPostExecute = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            DebugLog.d(TAG, "onPostExecute close progressDialog");

            // Returns when onDestroy has already cleared cmnfnc or the activity is finishing, so
            // no activity is started from a closing screen.
            if (cmnfnc == null || isFinishing()) {
                return;
            }

            String ret = msg.getData().getString("finish");

            // Success opens SendTrayActivity. Failure clears the type, so the next onResume takes
            // the information branch instead of waiting again.
            if (ret.equalsIgnoreCase(String.valueOf(888))) {
                /* インテントを生成 */
                intent = new Intent();

                /* クラスをセット */
                cls = pkg + ".SendTrayActivity";
                intent.setClassName(pkg, cls);

                /* アクティビティの切り替え */
                startActivity(intent);
            } else {
                /* 操作選択前に戻す */
                cmnfnc.setType("");
            }
        }
    };

    /* 同期設定使用時のキー待ち処理用 */
    protected final static Object[] keyLock = new Object[0];

}
