/*
 * Manages one non-cancelable progress dialog for Wi-Fi connection screens and opens system
 * settings. showGettingProgressDialog creates a dialog only for a live activity when none is
 * already showing. dismissGettingProgressDialog closes whichever dialog was created last.
 * showLocationSetting opens the location settings when location is off, and otherwise this app's
 * details page.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;

/**
 * Wi-Fi接続系の
 * Presenter実装クラスです。
 */

public abstract class WifiConnectPresenter {

    /** ログ用タグ */
    private static final String TAG = "WifiConnectPresenter";

    /** プログレスダイアログ */
    private ProgressDialog gettingProgressDialog;

    /**
     * プログレスダイアログ表示処理です。
     * @param activity AppCompatActivity
     */
    public void showGettingProgressDialog(AppCompatActivity activity) {
        Log.d(TAG, " showGettingProgressDialog ");

        // アクティビティの状態を取得する
        if(activity.isDestroyed() || activity.isFinishing()){
            // アクティビティが破棄またはFinishingの場合は何もせずに処理を終了する
            return;
        }

        // Returns early while a dialog is visible, so repeated calls do not stack dialogs. A
        // dismissed dialog falls through and is replaced by a new one.
        if (gettingProgressDialog != null && gettingProgressDialog.isShowing()) {
            return;
        }
        gettingProgressDialog = new ProgressDialog(activity);
        gettingProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gettingProgressDialog.setMessage(activity.getText(R.string.now_getting_data));
        // Together with the next line, this blocks closing by the back key or an outside touch, so
        // only dismissGettingProgressDialog closes the dialog.
        gettingProgressDialog.setCancelable(false);
        gettingProgressDialog.setCanceledOnTouchOutside(false);
        if (!gettingProgressDialog.isShowing()) {
            gettingProgressDialog.show();
        }
    }

    /**
     * プログレスダイアログ非表示処理です。
     */
    public void dismissGettingProgressDialog() {
        Log.i(TAG, " dismissGettingProgressDialog ");
        // The null check covers calls made before any dialog was created. The field still holds
        // the old dialog after dismissal.
        if (gettingProgressDialog != null) {
            gettingProgressDialog.dismiss();
        }
    }

    /**
     * 位置情報設定を行う画面を開きます。
     *
     * @param context Context
     */
    protected void showLocationSetting(Context context){
        Intent intent;

        if(!PrintSmashUtil.isLocationOn(context)){
            intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        } else {
            // 位置情報がオンの場合はアプリの詳細設定画面を開く
            intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        }

        // NEW_TASK is required because the context may not be an Activity, and starting an
        // activity from a non-activity context without this flag fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
