/*
 * Passes the host activity's lifecycle stages to an UploadFileManager and closes the activity when
 * external storage is not mounted. onCreate builds the CommonFunc helper and the manager, or gives
 * an existing manager a new NotifySendTrayUploadResult. onCreate must therefore run before
 * onStart, onResume and onPause, which all use the manager. onResume also records the shared app
 * status and finishes the activity when the stored type is empty.
 */
package jp.co.welrirel.printsystem.printsmash.legacy;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.NotifySendTrayUploadResult;
import jp.co.welrirel.printsystem.UploadFileManager;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;

public class LegacySendTrayPresenter implements BasePresenter {

    private static final String TAG = "LegacyAriesCVSPresenter";

    private Context mContext;
    private Activity activity;
    private CommonFunc cmnfnc = null;
    private UploadFileManager upFileMnger = null;

    /**
     * The context must be an Activity, because the cast throws ClassCastException for any other
     * Context.
     */
    public LegacySendTrayPresenter(Context context) {
        mContext = context;
        activity = (Activity) context;
    }

    public void onStart() {
        upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_STARTED);
    }

    @Override
    public void onCreateView() {
    }

    @Override
    public void onCreate() {
        if( cmnfnc == null )
            cmnfnc = new CommonFunc(mContext);

        Log.d(TAG, "onCreate start after super()");

        NotifySendTrayUploadResult notif = new NotifySendTrayUploadResult();
        // A second onCreate keeps the same manager and only swaps in the new notification
        // receiver, so state already held by the manager carries over.
        if( upFileMnger == null )
            upFileMnger = new UploadFileManager(activity, notif);
        else
            upFileMnger.resetNotice(notif);

        upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_CREATED);

        // マウントステータスを取得
        String sts = Environment.getExternalStorageState();
        // The manager has already been told ON_CREATED when unmounted storage finishes the
        // activity here.
        if( !sts.equals(Environment.MEDIA_MOUNTED) ) {
            Log.d(TAG, "onCreate !sts.equals(Environment.MEDIA_MOUNTED)");
            // アプリ終了
            activity.finish();
            return;
        }

    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume start after super()");
        upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_RESUMED);

        // マウントステータスを取得
        String sts = Environment.getExternalStorageState();
        if( !sts.equals(Environment.MEDIA_MOUNTED) ) {
            Log.d(TAG, "onResume !sts.equals(Environment.MEDIA_MOUNTED)");
            // The type is cleared before finishing, so the empty-type check below also ends the
            // activity on any later resume.
            cmnfnc.setType("");
            // アプリ終了
            activity.finish();
            return;
        }
        // Status 110 is set only after the storage check passes.
        CommonIFData.setAppStatus(110);
        // An empty type, whether cleared above or elsewhere, ends the activity even with storage
        // mounted.
        if("".equalsIgnoreCase(cmnfnc.getType())) {
            activity.finish();
        }
    }

    public void onPause() {
        upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_PAUSED);
    }

}
