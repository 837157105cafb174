/*
 * Runs a start screen that shows an agreement dialog on each resume until the user accepts, then
 * checks the app folder and free space, showing an error dialog when either check fails. Accepting
 * runs inside the click handler under CommonIFData.keyLock. It saves the agreement, checks the
 * folder again, deletes leftover temp folders (the external one on a background thread), fills in
 * default size limits and, 500 ms later, starts AriesCVSActivity and finishes this activity.
 * AlertDlg holds the current dialog: onResume dismisses it before checking, and onStop ends the
 * task if it was still showing. onCreate must run first, since it builds the CommonFunc that every
 * other path uses.
 */
package jp.co.welrirel.printsystem.printsmash.legacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Handler;

import java.io.File;

import jp.co.welrirel.printsystem.AriesCVSActivity;
import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.DebugLog;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;

public class LegacyStartPresenter implements BasePresenter {
    private String TAG = "LegacyStartPresenter";

    /**
     * Static, so it is shared by all instances; it is only read, to log an orientation change.
     */
    private static int saveOrientation;

    private Context mContext;
    private Activity activity;
    private CommonFunc cmnfnc;
    /**
     * Each path that shows a dialog overwrites this field, so only the latest dialog can be
     * dismissed through it.
     */
    AlertDialog AlertDlg = null;

    public LegacyStartPresenter(Context context) {
        mContext = context;
        activity = (Activity) context;
    }

    @Override
    public void onCreateView() {

    }

    @Override
    public void onCreate() {
        DebugLog.d(TAG, "onCreate start setContentView(R.layout.start)");

        // From here on mContext is the application context, while dialogs still receive the
        // activity as a separate argument.
        mContext = activity.getApplicationContext();
        cmnfnc = new CommonFunc(mContext);

    }

    @Override
    public void onResume() {
        DebugLog.i(TAG, "onResume start after super()");
        // Any dialog left from the previous resume is dismissed first, so a second copy is not
        // stacked over it.
        if (AlertDlg != null) {
            if (AlertDlg.isShowing()) {
                AlertDlg.dismiss();
            }
        }
        AlertDlg = null;

        // While no agreement is stored, the agreement dialog is shown and the method returns, so
        // the folder and memory checks wait until the user accepts.
        if (cmnfnc.getState() == false) {
            DebugLog.d(TAG, "onResume showPermitApplication()");
            // 許可表示
            showPermitApplication();
            if (AlertDlg != null) {
                AlertDlg.setCanceledOnTouchOutside(false);
                AlertDlg.show();
                return;
            }
        }

        // 各フォルダの作成(SD)
        if (getApplicationFolder() == false) {
            // A failed folder lookup has left the no-SD-card dialog in AlertDlg. It is shown here,
            // and the method returns before the memory check.
            if (AlertDlg != null) {
                AlertDlg.setCanceledOnTouchOutside(false);
                AlertDlg.show();
                return;
            }
        }

        // ※バッファの空きが0の場合でも出力可能にする
        if (cmnfnc.availableMemoryCheckProc(0L) == false) {
            // エラーダイアログ表示
            AlertDlg = cmnfnc.cooperationDialogCreate(mContext, activity, 2);
            // This branch does not return, but it is the last step, so the method ends after
            // showing the space error.
            AlertDlg.setMessage(String.format(activity.getText(R.string.SD_No_Space_Remain2).toString()));
            AlertDlg.setCanceledOnTouchOutside(false);
            AlertDlg.show();
        }
    }

    protected void onStop() {
        DebugLog.i(TAG, "onStop start after super()");
        // A dialog that was still showing when the activity stopped clears the type, sends the
        // task to the back and finishes the activity. A dialog that was already hidden is only
        // dropped.
        if (AlertDlg != null) {
            if (AlertDlg.isShowing()) {
                DebugLog.d(TAG, "onStop AlertDialog");
                AlertDlg.dismiss();

                cmnfnc.setType("");
                activity.moveTaskToBack(true);
                activity.finish();
            }
            AlertDlg = null;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.i(TAG, "onConfigurationChanged start after super()");
        if (saveOrientation != newConfig.orientation) {
            DebugLog.i(TAG, "onConfigurationChanged and orientation changed");
        }
        // Only logs the new orientation and changes no state.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 縦
            DebugLog.d(TAG, "onConfigurationChanged screen orientation=PORT");
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横
            DebugLog.d(TAG, "onConfigurationChanged screen orientation=LAND");
        } else {
            // ここは通らないはず
            DebugLog.d(TAG, "onConfigurationChanged screen orientation=OTHER");
        }
    }

    /**
     * Returns false and leaves the no-SD-card dialog in AlertDlg when CommonFunc cannot resolve
     * the app root path. Callers must show that dialog themselves.
     */
    private boolean getApplicationFolder() {
        DebugLog.d(TAG, "getApplicationFolder start");
        boolean bReturnStatus = true;

        // SDカードからパスを取得
        if (cmnfnc.getAppliRootPath() == false) {
            // エラーダイアログ表示
            AlertDlg = cmnfnc.noSdCardDialogCreate(mContext, activity);
            bReturnStatus = false;
        } // if

        return bReturnStatus;
    }

    /**
     * Clears the PDF and photo search flags and send lists, so the menu starts with no earlier
     * results.
     */
    private void startAriesCVS() {
        cmnfnc.setPDFSearched(false);
        cmnfnc.setPhotoSearched(false);

        CommonIFData.setPdfInfoSendLst(null);
        CommonIFData.setPhotoInfoSendLst(null);

        // Defaults apply only to a stored zero: 31457280 is 30 × 1024 × 1024 bytes per file, and
        // 104857600 below is 100 × 1024 × 1024 bytes in total.
        if (cmnfnc.getFileSizeMax() == 0) {
            cmnfnc.setFileSizeMax(31457280L);
        }

        if (cmnfnc.getTotalSize() == 0) {
            cmnfnc.setTotalSize(104857600L);
        }

        // A Handler built with no argument binds to the current thread's looper. Because this runs
        // from the dialog click callback, startMenu runs on the UI thread 500 ms later.
        Handler handler = new Handler();

        DebugLog.d(TAG, "onCreate handler.postDelayed(new startMenu(), 500)");
        handler.postDelayed(startMenu, 500);
    }

    /**
     * Finishing right after startActivity removes the start screen from the back stack, so Back
     * does not return to it.
     */
    private Runnable startMenu = new Runnable() {
        public void run() {
            DebugLog.d(TAG, "startMenu start Menu Activity");
            Intent intent = new Intent();
            // AriesCVSActivity is in the app's base package, not in this legacy package.
            intent.setClass(activity, AriesCVSActivity.class);
            activity.startActivity(intent);
            DebugLog.d(TAG, "startMenu start Menu Activity");

            activity.finish();
        }
    };

    private void showPermitApplication() {

        DebugLog.d(TAG, "showpermitApplication");

        // Only builds the dialog and attaches the accept button; the caller decides whether to
        // show it.
        AlertDlg = cmnfnc.permitDialogCreate(mContext, activity);

        DebugLog.d(TAG, "showpermitApplication ge");

        AlertDlg.setButton(DialogInterface.BUTTON_POSITIVE, activity.getText(R.string.button_agree).toString(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // メインスレッドと共通で同期を取る(スタート処理時の制御用KEY)
                        synchronized (CommonIFData.keyLock) {
                            dialog.dismiss();
                            // The agreement is saved before the folder check, so even if that
                            // check fails, later resumes skip the agreement dialog.
                            cmnfnc.setState(true);

                            // 各フォルダの作成
                            if (getApplicationFolder() == true) {
                                // 内部ストレージのtempフォルダが残っていたら削除
                                File target = new File(CommonIFData.getSendTrayPath());
                                // The send-tray folder is deleted on the clicking thread. The
                                // external app folder below is deleted on a new thread, so the
                                // click handler does not wait for it.
                                cmnfnc.deleteFolder(target);

                                Thread t = new Thread() {
                                    @Override
                                    public void run() {
                                        // PrintSmashのtempフォルダ削除
                                        File target = new File(
                                                Environment.getExternalStorageDirectory(),
                                                "SHARP/" + CommonIFData.getAppName());
                                        cmnfnc.deleteFolder(target);
                                    }
                                };
                                t.start();

                                // AriesCVSを開始
                                startAriesCVS();
                            } else {
                                // AlertDlg now holds the no-SD-card dialog set by
                                // getApplicationFolder, replacing the agreement dialog dismissed
                                // above.
                                AlertDlg.setCanceledOnTouchOutside(false);
                                AlertDlg.show();
                            }
                        } // synchronized(CommonIFData.keyLock)
                    }
                });
    }



    /**
     * First part for 'startAriesCVS'
     */
    public void preparePort() {
        // Repeats the reset and default-limit steps of startAriesCVS without scheduling the menu.
        // For example, a stored per-file limit of 0 becomes 31457280, while a nonzero limit is
        // kept.
        cmnfnc.setPDFSearched(false);
        cmnfnc.setPhotoSearched(false);

        CommonIFData.setPdfInfoSendLst(null);
        CommonIFData.setPhotoInfoSendLst(null);

        if (cmnfnc.getFileSizeMax() == 0) {
            cmnfnc.setFileSizeMax(31457280L);
        }

        if (cmnfnc.getTotalSize() == 0) {
            cmnfnc.setTotalSize(104857600L);
        }
    }

}
