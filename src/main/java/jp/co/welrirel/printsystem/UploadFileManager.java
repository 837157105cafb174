/*
 * Runs a file upload on behalf of an Activity. It checks Wi-Fi, shows a progress dialog and hands
 * the file list, PIN and path to UploadFileTransportManager. It then turns the result codes that
 * come back into result dialogs. The transport reports through the inner UploadFileResult, which
 * posts each report onto the Handler made in the constructor; notifyResult leads to
 * uploadFinished, which maps the code with getResultID and either closes the dialogs or builds one
 * with createAlertDialog. One progress dialog and one result dialog are tracked, and showing
 * either first dismisses or unreserves both. The client must report its lifecycle through
 * changeActivityStatus, because dialogs shown while it is not resumed are only reserved until the
 * next ON_RESUMED.
 */
package jp.co.welrirel.printsystem;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import jp.co.welrirel.printsystem.databinding.DialogTemplateTransmissionBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.repository.FileInfoSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager;
import jp.co.welrirel.printsystem.printsmash.view.faq.FaqActivity;
import jp.co.welrirel.printsystem.printsmash.view.faq.FaqManager;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;
import jp.co.welrirel.printsystem.printsmash.view.print.SendFilePresenter;

/**
 * <p>
 * アップロード関連の制御を行う(Activity側)
 * </p>
 *
 */
public class UploadFileManager {

    // アップロード処理結果の状態ID
    private enum UploadResultID {
        /** 成功 */
        SUCCESS,
        /** 送信ファイルがない */
        NO_FILE,
        /** Wifi未接続 */
        WIFI_DIS_CONNECTED,
        /** ファイルサイズオーバー */
        FILE_SIZE_OVER,
        /** 合計ファイルサイズオーバー */
        TOTAL_SIZE_OVER,
        /**
         * Produced by getResultID for ME0006, which isConnectWifi returns when the IP address
         * check fails; createAlertDialog has no case for it, so it gets the default connection
         * error dialog.
         */
        TRANS_SERVICE_NOT_BUILD,
        /**
         * Produced by getResultID for ME0007; like TRANS_SERVICE_NOT_BUILD it falls into the
         * default branch of createAlertDialog.
         */
        ERROR_OCCURRED,
        /** 印刷種別不一致 */
        OPE_TYPE_UNMATCH,
        /** アップロードキャンセル */
        CANCELED,
        /** 送信ファイルなく、且ファイルサイズオーバー */
        NO_FILE_FILE_SIZE_OVER,
        /** PINコード不一致 */
        PIN_CODE_UNMATCH,
        /** 予期せぬエラー */
        UN_EXPECTED_ERROR_OCCURRED,
        /** アップロード中のエラー */
        ERROR_ON_UPLOADING,
        /** PC BOXにてキャンセル */
        CANCELED_BY_PC_BOX,
        /** TransServiceが未準備 */
        TRANS_SERVICE_NOT_READY,
        /** 未定義エラー */
        UNKNOWN_ERROR,
    }

    /**
     * One tag shared by the outer class and the static nested dialog classes, so all their log
     * lines can be filtered together.
     */
    private static final String TAG = "UploadFileManager";

    /** ClientActivityの状態 */
    public enum clientActivityStatus {
        /**
         * Only ON_CREATED, ON_RESUMED and ON_DESTROYED trigger work in changeActivityStatus; the
         * other values are just stored, and any value other than ON_RESUMED makes new dialogs wait
         * as reservations.
         */
        NONE,
        ON_CREATED,
        ON_STARTED,
        ON_RESUMED,
        ON_SAVED_INSTANCE_STATE,
        ON_PAUSED,
        ON_STOPPED,
        ON_DESTROYED,
    };

    /** ActivityとActivityの状態を保持したクラス */
    public static class ClientActivity {
        /**
         * Starts as NONE, so a dialog requested before the first ON_RESUMED report is reserved
         * rather than shown.
         */
        private clientActivityStatus status = clientActivityStatus.NONE;
        /**
         * Used as the context for every dialog, for string lookups through getText and for
         * launching the FAQ screen.
         */
        public Activity activity;

        /**
         * クラスコンストラクタ
         *
         * @param inActivity 対象となるActivity
         */
        ClientActivity(final Activity inActivity) {
            activity = inActivity;
        }

    }
    /**
     * Stays null when the no-argument constructor is used; dismissShowingDialog is the method
     * written to tolerate that case.
     */
    private ClientActivity mClient = null;

    /**
     * Message text passed with every caught exception logged in this class.
     */
    public static final String LOG_EXCEPTION = "Exception";
    /**
     * Static, so it is shared by all instances; showDialog sets it true even when the dialog is
     * only reserved, and dismissShowingDialog sets it back to false.
     */
    public static boolean isDialogShowing = false;
    public static final String ON_KEY_AND_KEY = "onKey, and key=";

    /**
     * Supplies the Wi-Fi and IP checks, the size limits shown in size-over dialogs, the print-type
     * record and deletion of uploaded files.
     */
    private CommonFunc mCmnfnc = null;

    /** 表示中のダイアログ */
    private UploadDialog mShowingProgressDialog = null;
    /**
     * The result dialog that is showing or reserved; each showDialog call replaces it, and
     * ON_CREATED drops it when it is still reserved.
     */
    private UploadFileManagerDlg mShowingDialog = null;


    /**
     * Callback object given to the transport in the constructor; the size-over dialog's No button
     * also calls its notifyResult directly to report a cancel through the same path.
     */
    private UploadFileResult mResult = new UploadFileResult();
    /**
     * Filled by uploadStart with its own list; read when deleting files after a success and saved
     * to FileInfoSharedPref by every notifyResult call.
     */
    private ArrayList<FileInfoIF> mInfoList = new ArrayList<FileInfoIF>();// アップロードする対象のファイルの配列。
    /**
     * Bit flags from the transport, where 1 means a file over the size limit and 2 means the total
     * over its limit; confirmContinueToSend clears one bit per call.
     */
    private int mOverFlg = 0;

    private UploadFileTransportManager mTransportMnger = null;

    /**
     * The listener for user-visible outcomes such as cancel, PIN failure and print type mismatch;
     * resetNotice can swap it.
     */
    private NotifyClientUploadResult mNotifyClientRslt = null;

    /**
     * Created in the constructor and bound to that thread's looper, so every UploadFileResult
     * report is replayed there; dialogs need the UI thread, so the manager should be built on it.
     */
    private Handler mHandler = null;

    /**
     * Set at the start of getVersionStart and uploadStart and only written to the log.
     */
    private long startTime = 0;

    /**
     * Handed to the transport just before sendFile in uploadStart; the presenter overload of
     * uploadStart replaces it first.
     */
    private FireBaseAnalyticsManager mFireBaseAnalyticsManager;

    /**
     * True only after a SUCCESS result; showUploadProgress clears it, and finalizeUpload reads it
     * when the progress dialog is dismissed.
     */
    private boolean isFinalized = false;

    /**
     * Set only for ERROR_ON_UPLOADING; it tells finalizeUpload to go back a tab instead of
     * forward.
     */
    private boolean isUploadFileError = false;

    /**
     * getVersionStart copies this into sendFilePresenter when it is a SendFilePresenter.
     */
    private BasePresenter presenter;
    /**
     * Receives tab navigation from finalizeUpload; when it is null, dismissing the progress dialog
     * causes no navigation.
     */
    private SendFilePresenter sendFilePresenter;

    /**
     * Its print type chooses between the photo and PDF icons in result dialogs.
     */
    private PrintSharedPref printSharedPref;
    /**
     * Cleared at every uploadStart call and rewritten with mInfoList on every result notification.
     */
    private FileInfoSharedPref fileInfoSharedPref;
    /**
     * Its locale flag picks the FAQ page file, Japanese or English.
     */
    private SettingsSharedPref settingsSharedPref;

    /** アップロード用プログレスダイアログの基底クラス */
    private static class UploadDialog extends ProgressDialog {
        /**
         * Lets updateStatus tell the upload dialog from the cancel spinner, so progress counts are
         * never written onto the cancel dialog.
         */
        protected enum DialogType {
            /** 不明 */
            NONE,
            UPLOADING,
            CANCELING,
        }

        /** ダイアログ種類 */
        protected DialogType mType = DialogType.NONE;
        /**
         * True means the dialog waits for the next ON_RESUMED; show clears it again.
         */
        private boolean mReserved = false;

        /**
         * コンストラクタ
         * @param context コンテキスト
         * @param theme テーマ
         */
        public UploadDialog(final Context context, final int theme) {
            super(context, theme);
        }

        /**
         * コンストラクタ
         * @param context コンテキスト
         */
        public UploadDialog(final Context context) {
            super(context);
        }

        /**
         * ダイアログ種別を取得する.
         * @return ダイアログ種別
         */
        public DialogType getDialogType() {
            return mType;
        }
        /**
         * Clearing the reservation after a real show stops changeActivityStatus from showing the
         * same dialog a second time.
         */
        @Override
        public void show() {
            super.show();
            Log.i(TAG, " UploadDialog.show ");
            mReserved = false;
        }

        /**
             * <p>次のActivity再開時（onResume）にDialogを表示させる</p>
             */
        public void setReserve() {
            // Called instead of show while the client Activity is not resumed.
            Log.i(TAG, " UploadDialog.setReserve ");
            this.mReserved = true;
            Log.i(TAG, "mReserved : " + this.mReserved);
        }

        /**
         * <p>予約の有無を取得する</p>
         *
         * @return 予約がされているか
         */
        public boolean getReserved() {
            // Checked by changeActivityStatus to decide whether this dialog should be shown,
            // dropped or the upload cancelled.
            Log.i(TAG, " getReserved ");
            Log.i(TAG, "mReserved : " + this.mReserved);
            return this.mReserved;
        }

        /**
         * <p>予約を解除する</p>
         */
        public void clearReserve() {
            // Used by dismissShowingDialog for a dialog that is not on screen, so a pending
            // reservation is not replayed later.
            Log.i(TAG, " clearReserve ");
            Log.i(TAG, "mReserved : " + this.mReserved);
            this.mReserved = false;
        }
    }

    /** アップロード中用のプログレスダイアログ */
    private static class UploadProgressDialog extends UploadDialog {
        /**
         * コンストラクタ
         * @param context コンテキスト
         * @param theme テーマ
         */
        public UploadProgressDialog(final Context context, final int theme) {
            super(context, theme);
            // Set after the super call so getDialogType reports UPLOADING, which is the only type
            // updateStatus writes counts onto.
            mType = DialogType.UPLOADING;
        }

        /**
         * コンストラクタ
         * @param context コンテキスト
         */
        public UploadProgressDialog(final Context context) {
            super(context);
            mType = DialogType.UPLOADING;
        }
    }

    /** アップロードキャンセル中用のプログレスダイアログ */
    private static class UploadCancelProcessingDialog extends UploadDialog {
        /**
         * コンストラクタ
         * @param context コンテキスト
         * @param theme テーマ
         */
        public UploadCancelProcessingDialog(final Context context, final int theme) {
            super(context, theme);
            // The CANCELING type makes updateStatus skip this dialog, so the cancel message stays
            // in place while the transport keeps reporting.
            mType = DialogType.CANCELING;
        }

        /**
         * コンストラクタ
         * @param context コンテキスト
         */
        public UploadCancelProcessingDialog(final Context context) {
            super(context);
            mType = DialogType.CANCELING;
        }
    }


    /**
     * UploadFileManager コンストラクタ
     */
    public UploadFileManager() {
    }

    /**
     * <p>UploadFileManager コンストラクタ</p>
     *
     * @param inActivity 処理を持つActivity
     * @param inNotifyClientRslt 処理結果通知
     */
    public UploadFileManager(final Activity inActivity, final NotifyClientUploadResult inNotifyClientRslt) {
        // mResult already exists from its field initializer, so the transport built below receives
        // this instance's UploadFileResult and its reports reach these dialogs.
        this.mClient = new ClientActivity(inActivity);
        this.mCmnfnc = new CommonFunc(inActivity);
        this.printSharedPref = new PrintSharedPref(inActivity);
        this.fileInfoSharedPref = new FileInfoSharedPref(inActivity);
        this.settingsSharedPref = new SettingsSharedPref(inActivity);
        // The transport gets the application context, while dialogs and text lookups keep using
        // the Activity.
        this.mTransportMnger = new UploadFileTransportManager(this.mResult, this.mClient.activity.getApplicationContext());
        this.mNotifyClientRslt = inNotifyClientRslt;
        // The transport reports to analytics; uploadStart with a presenter replaces this one.
        this.mFireBaseAnalyticsManager = new FireBaseAnalyticsManager(FirebaseAnalytics.getInstance(inActivity));
        this.mHandler = new Handler();
    }

    /**
     * <p>接続確認後、バージョン取得を要求する</p>
     *
     * @return Wi-Fi接続エラーの場合false
     */
    public boolean getVersionStart() {
        // The start time is only logged; no later step reads it.
        this.startTime = System.currentTimeMillis();
        Log.i(TAG, "startTime : " + this.startTime);

        // Picks up the presenter field so that finalizeUpload can navigate tabs after this
        // request.
        if (presenter instanceof SendFilePresenter) {
            sendFilePresenter = (SendFilePresenter) presenter;
        }

        boolean rslt = true;
        try {
            // An empty string means both the Wi-Fi and the IP address checks passed; otherwise it
            // holds ME0002 or ME0006.
            String strErrorMsg = this.isConnectWifi();
            Log.i(TAG, "strErrorMsg : " + strErrorMsg);
            Log.i(TAG, "( !strErrorMsg.equalsIgnoreCase(\"\") )  : " + !strErrorMsg.equalsIgnoreCase(""));
            if (!strErrorMsg.equalsIgnoreCase("")) {
                // The connection error dialog is shown here and false is returned, so the caller
                // knows no request was sent.
                showDialog(createAlertDialog(strErrorMsg));
                rslt = false;

            } else {
                // The version request runs asynchronously; its outcome comes back through mResult
                // rather than through this return value.
                this.mTransportMnger.requestGetVersion();
            }

        } catch (Exception e) {
            // ME0014 has no entry in getResultID, so it becomes UNKNOWN_ERROR and the default
            // connection error dialog; the method still returns true in this path.
            Log.e(TAG, LOG_EXCEPTION, e);
            uploadFinished("ME0014");
        }

        return rslt;
    }

    /**
     * <p>upload開始メソッド</p>
     * <p>UploadFileManagerを使用するクライアントより開始する。</p>
     *
     * @param inInfoList 送信するファイルのリスト
     * @param inPinCode 送信するPINコード
     * @param inPath 送信対象のパス名
     * @return true(呼び出し成功)、false(引数不正またはWi-Fi接続エラー)
     */
    public boolean uploadStart(final ArrayList<FileInfoIF> inInfoList, final String inPinCode, final String inPath) {
        // The PIN is masked in every log line and never written out.
        Log.i(TAG, " uploadStart ");
        Log.i(TAG, "infoList.size : " + (inInfoList == null ? 0 : inInfoList.size()));
        Log.i(TAG, "pinCode : " + (inPinCode == null ? null : "****"));
        Log.i(TAG, "path : " + inPath);

        // File info is reset before the argument check, so even a rejected call clears what the
        // last upload saved.
        this.fileInfoSharedPref.resetFileInfo();
        // Any null argument ends the call with false and shows no dialog.
        if (inInfoList == null || inPinCode == null || inPath == null) {
            Log.i(TAG, "returning as false");
            return false;
        }

        Log.i(TAG, "uploadStart() listSize=" + inInfoList.size() + " pincode=****" + " path=" + inPath);
        startTime = System.currentTimeMillis();
        Log.i(TAG, "startTime : " + startTime);
        boolean rslt = true;
        try {
            // The manager keeps its own list for deletion and saving, while the transport receives
            // the caller's list at setUploadInfo.
            this.mInfoList = new ArrayList<FileInfoIF>();
            this.mInfoList.addAll(inInfoList);

            String strErrorMsg = this.isConnectWifi();
            Log.i(TAG, "strErrorMsg : " + strErrorMsg);
            Log.i(TAG, "( !strErrorMsg.equalsIgnoreCase(\"\") )  : " + !strErrorMsg.equalsIgnoreCase(""));
            if (!strErrorMsg.equalsIgnoreCase("")) {
                showDialog(createAlertDialog(strErrorMsg));
                rslt = false;

            } else {
                // The progress dialog is put up before sendFile, so updateStatus reports from the
                // transport already find an UPLOADING dialog to update.
                showUploadProgress();

                // Upload info and analytics must be set on the transport before sendFile starts,
                // and the retry in the TRANS_SERVICE_NOT_READY dialog reuses them.
                this.mTransportMnger.setUploadInfo(inInfoList, inPinCode, inPath);
                this.mTransportMnger.setFireBaseAnalyticsManager(mFireBaseAnalyticsManager);
                this.mTransportMnger.sendFile();
            }

        } catch (Exception e) {
            // Same fallback as getVersionStart: ME0014 ends as UNKNOWN_ERROR, and the progress
            // dialog is closed because showDialog dismisses it.
            Log.e(TAG, LOG_EXCEPTION, e);
            uploadFinished("ME0014");
        }

        return rslt;
    }

    /**
     * Stores the presenter and analytics manager first, so the delegated uploadStart hands this
     * analytics manager to the transport; the boolean result is dropped.
     */
    public void uploadStart(final ArrayList<FileInfoIF> inInfoList, final String inPinCode, final String inPath, BasePresenter presenter, FireBaseAnalyticsManager fireBaseAnalyticsManager) {
        if (presenter instanceof SendFilePresenter) {
            sendFilePresenter = (SendFilePresenter) presenter;
        }

        mFireBaseAnalyticsManager = fireBaseAnalyticsManager;
        uploadStart(inInfoList, inPinCode, inPath);
    }

    /**
     * Runs the same two checks as the upload methods without sending anything, and shows the error
     * dialog itself when they fail.
     */
    public boolean isWifiConnected() {
        boolean rslt = true;

        String strErrorMsg = this.isConnectWifi();
        if (!strErrorMsg.equalsIgnoreCase("")) {
            showDialog(createAlertDialog(strErrorMsg));
            rslt = false;
        }

        Log.d(TAG, "isWifiConnected() strErrorMsg=" + strErrorMsg);
        return rslt;
    }

    /**
     * <p>アップロード終了処理</p>
     * <p>成功時は表示中のダイアログを閉じ、それ以外は結果ダイアログを表示する。</p>
     *
     * @param inRslt 結果のエラーコード
     */
    private void uploadFinished(final String inRslt) {
        // Called on the Handler thread after notifyResult; an empty code maps to SUCCESS.
        Log.d(TAG, "uploadFinished()");
        UploadResultID id = getResultID(inRslt);
        if (id == UploadResultID.SUCCESS) {
            // The flag must be set before the dismiss, because dismissing the progress dialog runs
            // finalizeUpload, which reads it to move to the next tab.
            isFinalized = true;
            dismissShowingDialog();
        } else {
            // Set before showDialog, whose dismissShowingDialog closes the progress dialog and so
            // runs finalizeUpload with the flag already true, going back a tab.
            if (id == UploadResultID.ERROR_ON_UPLOADING) {
                isUploadFileError = true;
            }
            // Every other failure leaves both flags false, so finalizeUpload does no navigation
            // and only the result dialog appears.
            showDialog(createAlertDialog(inRslt));

        }
    }
    /**
     * <p>UploadFileManagerアップロード処理中の動作中表示UI表示</p>
     */
    private void showUploadProgress() {
              Log.d(TAG, "showUploadProgress()");
              Log.i(TAG, " showUploadProgress ");
              // Both flags are cleared first, so an older progress dialog dismissed by
              // showProgressDialog runs finalizeUpload with no flag set and triggers no
              // navigation.
              isFinalized = false;
              isUploadFileError = false;
              final UploadDialog newDlg = createUploadProgress(false);
              showProgressDialog(newDlg);
          }
          /**
           * <p>UploadFileManagerアップロード中用プログレスダイアログ生成</p>
           *
           * @return 生成したアップロード中用プログレスダイアログ
           */
    private UploadDialog createUploadProgress(final boolean inIsUpdateDialog) {
                  Log.d(TAG, "createUploadProgress(isLegacy)");
                  UploadDialog rslt = new UploadProgressDialog(this.mClient.activity);
                  // This base text is what updateStatus later extends with the finished and total
                  // counts.
                  rslt.setMessage(getText(R.string.upload_progress).toString());

                  // The back key cannot close it; it goes away only through dismissShowingDialog
                  // or changeActivityStatus.
                  rslt.setCancelable(false); // キャンセル不可

                  // Every dismiss runs finalizeUpload, including the one done by showDialog when a
                  // result dialog replaces this one; that is how results turn into tab moves.
                  rslt.setOnDismissListener(new DialogInterface.OnDismissListener() { //Dialogがdismissされた時のリスナ定義
                      public void onDismiss(final DialogInterface inDialog) {
                          Log.d(TAG, "progressDialog.onDismiss");
                          finalizeUpload();
                      }
                  });

                  rslt.setOnCancelListener(new DialogInterface.OnCancelListener() { // Dialogがcancelされたときのリスナ。ログ出力のみ
                      public void onCancel(final DialogInterface inDialog) {
                          Log.d(TAG, "progressDialog.onCancel");
                      }
                  });

                  return rslt;
              }

    /**
     * A success flag takes priority over the error flag; with neither flag set, or with no
     * SendFilePresenter, nothing happens.
     */
    public void finalizeUpload() {
        Log.d(TAG, " finalizeUpload ");
        if (sendFilePresenter != null) {
            if (isFinalized) {
                sendFilePresenter.proceedToNextTab();
            } else if (isUploadFileError) {
                sendFilePresenter.proceedToPreviousTab();
            }
        }
    }
    /**
     * <p>UploadFileManagerアップロード処理中のキャンセル表示UI表示</p>
     */
    private void showUploadCancelingProgress() {
        Log.d(TAG, "showUploadCancelingProgress()");
        // Replaces the upload dialog through showProgressDialog; it has no dismiss listener, so
        // closing it never calls finalizeUpload.
        final UploadDialog newDlg = new UploadCancelProcessingDialog(this.mClient.activity);
        newDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        newDlg.setMessage(getText(R.string.now_canceling).toString());
        newDlg.setCancelable(false);
        newDlg.setCanceledOnTouchOutside(false);
        showProgressDialog(newDlg);
    }

    /**
     * <p>UploadFileManagerアップロードキャンセル</p>
     */
    private void cancelUpload() {
        Log.i(TAG, "cancelUpload()");
        // Reached from changeActivityStatus when ON_CREATED finds a progress dialog that is still
        // reserved.
        this.mTransportMnger.cancelUpload();
    }

    /**
     * <p>UploadFileManager結果のアラートダイアログ生成</p>
     *
     * @param inRslt 結果のエラーコード
     */
    public UploadFileManagerDlg createAlertDialog(final String inRslt) {
        // Builds the dialog from one shared layout. Every code starts with a lone OK button that
        // just closes the dialog, and the first switch changes texts, icons, buttons and actions
        // per result. The second switch decides what the back key does. The FAQ link appears only
        // when FaqManager has a key for the code.
        Log.i(TAG, " createAlertDialog ");
        Log.i(TAG, "rslt : " + inRslt);
        // A null code gives a null dialog, which showDialog quietly ignores.
        if (inRslt == null) {
            return null;
        }
        Log.i(TAG, "createAlertDialog() rslt=" + inRslt);

        final UploadFileManagerDlg rsltDialog = new UploadFileManagerDlg(this.mClient.activity); // アラートダイアログのオブジェクト生成
        TextView tvOkButton2Text;
        TextView tvCancel2ButtonText;
        RelativeLayout rlOkButtonLayout;
        RelativeLayout rlCancelButtonLayout;
        RelativeLayout rlTransmissionActionSlice;
        RelativeLayout rlTransmissionMessageText;
        RelativeLayout rlTransmissionMessageInBoxText;
        RelativeLayout rlTransmissionMessageUnderBox;
        TextView tvTransmissionMessageFaq;
        TextView tvTransmissionTextTitle;
        TextView tvTransmissionMessageText;
        TextView tvTransmissionMessageInBoxText;
        TextView tvTransmissionMessageUnderBox;
        // Filled from FaqManager for the raw code; the default branch may substitute the ME0015
        // key, and a null key hides the link.
        String faqKey = null;
        int keyFlag = 0;
        ImageView ivTransmissionImagePhoto;
        Intent faqIntent;
        String faqFileName;
        // Empty defaults matter: an empty title hides the title view, and SUCCESS keeps both empty
        // so only the icon is shown.
        String title = "";
        String message = "";
        try {
            // ダイアログのレイアウト
            final DialogTemplateTransmissionBinding binding =
                    DialogTemplateTransmissionBinding.inflate(this.mClient.activity.getLayoutInflater());
            tvTransmissionMessageFaq = binding.tvTransmissionMessageFaq;
            faqKey = FaqManager.searchMap(inRslt);
            faqIntent = new Intent(this.mClient.activity, FaqActivity.class);
            final SpannableString faqLink = new SpannableString(this.mClient.activity.getString(R.string.faq_click_message));
            // The underline covers the whole link text, from index 0 to its full length.
            faqLink.setSpan(new UnderlineSpan(),
                    0,
                    this.mClient.activity.getString(R.string.faq_click_message).length(),
                    0);
            tvTransmissionMessageFaq.setText(faqLink);
            // The chosen page name travels to FaqActivity as the "file" extra alongside the FAQ
            // key.
            if (settingsSharedPref.isJapanLocale()) {
                faqFileName = "index-ja.html";
            } else {
                faqFileName = "index-en.html";
            }
            // テキスト系
            tvTransmissionTextTitle = binding.tvTransmissionTextTitle;
            tvTransmissionMessageText = binding.tvTransmissionMessageText;
            tvTransmissionMessageInBoxText = binding.tvTransmissionMessageInBoxText;
            // イメージ系
            ivTransmissionImagePhoto = binding.ivTransmissionImagePhoto;
            tvTransmissionMessageUnderBox = binding.tvTransmissionMessageUnderBox;
            // ボタン系
            rlOkButtonLayout = binding.rlOkButtonLayout;
            rlTransmissionActionSlice = binding.rlTransmissionActionSlice;
            rlCancelButtonLayout = binding.rlCancelButtonLayout;
            tvOkButton2Text = binding.tvOkButton2Text;
            tvCancel2ButtonText = binding.tvCancel2ButtonText;
            rlTransmissionMessageText = binding.rlTransmissionMessageText;
            rlTransmissionMessageInBoxText = binding.rlTransmissionMessageInBoxText;
            rlTransmissionMessageUnderBox = binding.rlTransmissionMessageUnderBox;

            // Android needs window features requested before content is set, so this must stay
            // ahead of setContentView.
            rsltDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rsltDialog.setContentView(binding.getRoot()); //レイアウトXMLの設定
            // Cancelable, so back closes the dialog unless a key listener consumes the key; the
            // keyFlag listener set later consumes every key.
            rsltDialog.setCancelable(true);
            rsltDialog.setCanceledOnTouchOutside(false);
            // 検索キーでのダイアログの終了を無効にする。
            rsltDialog.setOnKeyListener((arg0, keyCode, event) -> {
                synchronized (CommonIFData.keyLock) {
                    boolean retVal = false;
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_SEARCH:
                            retVal = true;
                            break;
                        default:
                            break;
                    }
                    return retVal;
                }
            });

            // This OK wiring is the default, and several cases below overwrite it with their own
            // click actions.
            tvOkButton2Text.setText(getText(R.string.button_ok).toString());
            rlOkButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    if (rsltDialog.isShowing()) {
                        rsltDialog.dismiss();
                    }
                }
            });

            // 表示するボタンの設定
            rlOkButtonLayout.setVisibility(View.VISIBLE);
            // The action strip and the second button start hidden; only the size-over, print type
            // mismatch and not-ready cases make them visible.
            rlTransmissionActionSlice.setVisibility(View.GONE);
            rlCancelButtonLayout.setVisibility(View.GONE);

            final UploadResultID resultID = getResultID(inRslt);
            switch (resultID) {
                case SUCCESS:
                    // Deletion covers every file in mInfoList; uploadFinished closes dialogs on
                    // success instead of building one, so this branch is reached only when a
                    // caller passes an empty code directly, for example through confirmRetry.
                    if (this.mCmnfnc.getDeleteAfterUploaded()) {
                        // 削除する設定になっている場合に削除メソッドでファイルを削除する。
                        this.mCmnfnc.deleteAfterUploaded(this.mInfoList.toArray(new FileInfoIF[0]));// すべてのファイル分ファイルを削除。
                    }

                    if (this.printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
                        ivTransmissionImagePhoto.setImageResource(R.drawable.complete_icon_photo);
                    } else {
                        ivTransmissionImagePhoto.setImageResource(R.drawable.complete_icon_pdf);
                    }

                    // Both texts stay empty, so the title view is hidden and the message is blank.
                    title = "";
                    message = "";
                    break;
                case NO_FILE:
                {
                    // A single OK dialog for ME0001; the message box and the under-box line are
                    // hidden.
                    message = getText(R.string.error_me0001).toString();
                    title = getText(R.string.send_title).toString();
                    setAlertImage(ivTransmissionImagePhoto, R.drawable.alert_icon04, R.drawable.alert_icon05);
                    rlOkButtonLayout.setBackgroundDrawable(this.mClient.activity.getResources().getDrawable(R.drawable.state_error_button));
                    rlTransmissionMessageText.setVisibility(View.VISIBLE);
                    rlTransmissionMessageInBoxText.setVisibility(View.GONE);
                    rlTransmissionMessageUnderBox.setVisibility(View.GONE);
                }
                break;
                case FILE_SIZE_OVER:
                case TOTAL_SIZE_OVER:
                    // Both size cases share icons, title, Yes/No buttons and actions, and differ
                    // only in message text and in the limit printed in the box.
                    setAlertImage(ivTransmissionImagePhoto, R.drawable.alert_icon04, R.drawable.alert_icon05);
                    UploadResultID fileSizeOverId = UploadResultID.FILE_SIZE_OVER;
                    if (resultID == fileSizeOverId)
                    {
                        // For ME0003 the box shows the per-file limit from getFileSizeMax,
                        // formatted by changeFormat2 into the file_size_over_2_3 template.
                        message = getText(R.string.file_size_over_1_1).toString() + getText(R.string.file_size_over_2_1).toString();
                        tvTransmissionMessageInBoxText.setText(
                                String.format(
                                        getText(R.string.file_size_over_2_3).toString(),
                                        this.mCmnfnc.changeFormat2(this.mCmnfnc.getFileSizeMax())));
                        tvTransmissionMessageUnderBox.setText(R.string.file_size_over_3_1);
                        rlTransmissionMessageText.setVisibility(View.VISIBLE);
                        rlTransmissionMessageInBoxText.setVisibility(View.VISIBLE);
                        rlTransmissionMessageUnderBox.setVisibility(View.VISIBLE);
                    } else if (UploadResultID.TOTAL_SIZE_OVER == resultID)
                    {
                        // For ME0004 the box shows getTotalSize passed through the same formatter
                        // into the total_size_max template.
                        message = getText(R.string.total_size_over_1).toString();
                        tvTransmissionMessageInBoxText.setText(
                                String.format(
                                        getText(R.string.total_size_max).toString(),
                                        this.mCmnfnc.changeFormat2(this.mCmnfnc.getTotalSize())));
                        tvTransmissionMessageUnderBox.setText(getText(R.string.total_size_over_2).toString());
                        rlTransmissionMessageText.setVisibility(View.VISIBLE);
                        rlTransmissionMessageInBoxText.setVisibility(View.VISIBLE);
                        rlTransmissionMessageUnderBox.setVisibility(View.VISIBLE);
                    } else {
                        rlTransmissionMessageText.setVisibility(View.GONE);
                        rlTransmissionMessageInBoxText.setVisibility(View.GONE);
                        rlTransmissionMessageUnderBox.setVisibility(View.GONE);
                        message = "";
                    }

                    // "送信しますか？";
                    title = getText(R.string.send_title).toString();
                    rlOkButtonLayout.setBackgroundDrawable(this.mClient.activity.getResources().getDrawable(R.drawable.state_error_button));
                    tvOkButton2Text.setText(getText(R.string.button_yes).toString());
                    tvCancel2ButtonText.setText(getText(R.string.button_no).toString());
                    // ("はい"ボタンが押されたときの処理)
                    rlOkButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (rsltDialog.isShowing()) {
                                rsltDialog.dismiss();
                            }
                            // mOverFlg already has the shown bit cleared, so Yes advances to the
                            // next warning: with flags 3, the first dialog leaves 2, Yes shows the
                            // total-size warning and leaves 0, and the next Yes starts sending.
                            confirmContinueToSend(mOverFlg);
                        }
                    });
                    // ("いいえ"ボタンが押されたときの処理) アップロードをキャンセル扱いにする
                    rlCancelButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            synchronized (CommonIFData.keyLock) {
                                synchronized (CommonIFData.keyLock) {
                                    Log.d(TAG, "upload sizeover Dialog click no, upload cancel");
                                    mResult.notifyResult("ME0009");
                                }
                            }
                        }

                    });
                    rlOkButtonLayout.setVisibility(View.VISIBLE);
                    rlTransmissionActionSlice.setVisibility(View.VISIBLE);
                    rlCancelButtonLayout.setVisibility(View.VISIBLE);
                    break;
                case OPE_TYPE_UNMATCH:
                {
                    String proc = "";

                    // A getType2 value of "20" selects the PDF print title for the message, and
                    // any other value selects the photo title.
                    if (this.mCmnfnc.getType2().equalsIgnoreCase("20"))
                    {
                        String printPdf = getText(R.string.title_activity_print_pdf).toString();
                        proc = printPdf;
                    } else {
                        String printPhoto = getText(R.string.title_activity_print_photo).toString();
                        proc = printPhoto;
                    }

                    ivTransmissionImagePhoto.setImageResource(R.drawable.alert_icon01);

                    String m1 = getText(R.string.error_operation_1).toString();
                    String m2 = getText(R.string.error_operation_2).toString();
                    // The message joins both formatted parts, and the title repeats only the
                    // second part.
                    message = String.format(m1, proc) + String.format(m2, proc);
                    title = String.format(m2, proc);

                    rlOkButtonLayout.setBackgroundDrawable(this.mClient.activity.getResources().getDrawable(R.drawable.state_error_button));
                    tvOkButton2Text.setText(getText(R.string.button_yes).toString());
                    tvCancel2ButtonText.setText(getText(R.string.button_no).toString());
                    // Yes updates the stored print type to the value from getType2 before the
                    // client is notified and the print type is forced to change.
                    rlOkButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            synchronized (CommonIFData.keyLock) {
                                if (rsltDialog.isShowing()) {
                                    rsltDialog.dismiss();
                                }

                                // 印刷種別の記録を変更する。
                                mCmnfnc.setType(mCmnfnc.getType2());

                                mNotifyClientRslt.notifyOperationUnmatch();

                                PrintSmashUtil.forceChangeTypeOfPrint(mClient.activity);
                            }
                        }
                    });
                    // No closes the dialog and leaves the stored print type as it was.
                    rlCancelButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            synchronized (CommonIFData.keyLock) {
                                synchronized (CommonIFData.keyLock) {
                                    if (rsltDialog.isShowing()) {
                                        rsltDialog.dismiss();
                                    }
                                }
                            }
                        }
                    });
                    rlTransmissionMessageText.setVisibility(View.VISIBLE);
                    rlTransmissionMessageInBoxText.setVisibility(View.GONE);
                    rlTransmissionMessageUnderBox.setVisibility(View.GONE);
                    rlOkButtonLayout.setVisibility(View.VISIBLE);
                    rlTransmissionActionSlice.setVisibility(View.VISIBLE);
                    rlCancelButtonLayout.setVisibility(View.VISIBLE);
                }
                break;
                case CANCELED:
                    title = getText(R.string.upload_cancelled_title).toString();
                    ivTransmissionImagePhoto.setImageResource(R.drawable.alert_icon01);
                    message = getText(R.string.upload_cancelled).toString();
                    // The client is told of the cancel while the dialog is being built, so it is
                    // notified even if the dialog ends up only reserved.
                    this.mNotifyClientRslt.uploadCancel();
                    rlOkButtonLayout.setBackgroundDrawable(this.mClient.activity.getResources().getDrawable(R.drawable.state_error_button));
                    rlTransmissionMessageText.setVisibility(View.VISIBLE);
                    rlTransmissionMessageInBoxText.setVisibility(View.GONE);
                    rlTransmissionMessageUnderBox.setVisibility(View.GONE);
                    break;
                case NO_FILE_FILE_SIZE_OVER:
                {
                    // A single OK dialog, reached for ME0010 or E0002, that shows the per-file
                    // limit through the file_size_over_2_4 template.
                    title = getText(R.string.send_title).toString();
                    setAlertImage(ivTransmissionImagePhoto, R.drawable.alert_icon04, R.drawable.alert_icon05);
                    message = getText(R.string.file_size_over_1_1).toString();
                    message += getText(R.string.file_size_over_2_2).toString();
                    tvTransmissionMessageInBoxText.setText(
                            String.format(
                                    getText(R.string.file_size_over_2_4).toString(),
                                    this.mCmnfnc.changeFormat2(this.mCmnfnc.getFileSizeMax())));
                    rlOkButtonLayout.setBackgroundDrawable(this.mClient.activity.getResources().getDrawable(R.drawable.state_error_button));
                    rlTransmissionMessageText.setVisibility(View.VISIBLE);
                    rlTransmissionMessageInBoxText.setVisibility(View.VISIBLE);
                    rlTransmissionMessageUnderBox.setVisibility(View.GONE);
                }
                break;
                case PIN_CODE_UNMATCH:
                    // The same icon is passed for photo and PDF, so the print type does not matter
                    // here.
                    setAlertImage(ivTransmissionImagePhoto, R.drawable.alert_icon01, R.drawable.alert_icon01);
                    title = getText(R.string.auth_failed).toString();
                    message = getText(R.string.error_me0011).toString();
                    rlOkButtonLayout.setBackgroundDrawable(this.mClient.activity.getResources().getDrawable(R.drawable.state_error_button));
                    tvOkButton2Text.setText(getText(R.string.button_ok).toString());
                    // OK notifies the client of the PIN failure after closing; keyFlag -1 makes
                    // the back key perform this same click.
                    rlOkButtonLayout.setOnClickListener(new View.OnClickListener()// ("OK"ボタンが押されたときの処理)
                    {
                        @Override
                        public void onClick(final View v) {
                            synchronized (CommonIFData.keyLock) {
                                if (rsltDialog.isShowing()) {
                                    rsltDialog.dismiss();
                                }
                                mNotifyClientRslt.notifyErrorPinCode();
                            }
                        }
                    });
                    rlTransmissionMessageText.setVisibility(View.VISIBLE);
                    rlTransmissionMessageInBoxText.setVisibility(View.GONE);
                    rlTransmissionMessageUnderBox.setVisibility(View.GONE);
                    rlOkButtonLayout.setVisibility(View.VISIBLE);
                    rlTransmissionActionSlice.setVisibility(View.GONE);
                    rlCancelButtonLayout.setVisibility(View.GONE);
                    break;
                case CANCELED_BY_PC_BOX:

                    title = getText(R.string.upload_cancelled_title).toString();
                    message = getText(R.string.upload_cancelled_by_pcbox).toString();
                    ivTransmissionImagePhoto.setImageResource(R.drawable.alert_icon01);
                    // As with CANCELED, the client hears of the cancel as soon as the dialog is
                    // built; getResultID maps E0013 and E0019 here.
                    this.mNotifyClientRslt.uploadCancel();
                    rlOkButtonLayout.setBackgroundDrawable(this.mClient.activity.getResources().getDrawable(R.drawable.state_error_button));
                    rlTransmissionMessageText.setVisibility(View.VISIBLE);
                    rlTransmissionMessageInBoxText.setVisibility(View.GONE);
                    rlTransmissionMessageUnderBox.setVisibility(View.GONE);
                    break;
                case TRANS_SERVICE_NOT_READY:
                    setAlertImage(ivTransmissionImagePhoto, R.drawable.alert_icon04, R.drawable.alert_icon05);
                    // Reached for E0016, and offers Retry and No.
                    message = getText(R.string.trans_service_not_ready).toString();

                    rlTransmissionMessageText.setVisibility(View.VISIBLE);
                    rlTransmissionMessageInBoxText.setVisibility(View.GONE);
                    rlTransmissionMessageUnderBox.setVisibility(View.GONE);
                    title = getText(R.string.send_title).toString();

                    rlOkButtonLayout.setBackgroundDrawable(this.mClient.activity.getResources().getDrawable(R.drawable.state_error_button));
                    tvOkButton2Text.setText(getText(R.string.button_retry).toString());
                    tvCancel2ButtonText.setText(getText(R.string.button_no).toString());
                    rlOkButtonLayout.setOnClickListener(new View.OnClickListener()// ("リトライ"ボタンが押されたときの処理)
                    {
                        @Override
                        public void onClick(final View v) {
                            if (rsltDialog.isShowing()) {
                                rsltDialog.dismiss();
                            }
                            // Retry resets the result flags and shows a new progress dialog before
                            // sending again with the upload info the transport already holds.
                            showUploadProgress();
                            mTransportMnger.sendFile();
                        }
                    });
                    rlCancelButtonLayout.setOnClickListener(new View.OnClickListener()// ("いいえ"ボタンが押されたときの処理)
                    {
                        @Override
                        public void onClick(final View v) {
                            // No only closes the dialog; unlike the size-over No it reports no
                            // cancel.
                            if (rsltDialog.isShowing()) {
                                rsltDialog.dismiss();
                            }
                        }
                    });
                    rlOkButtonLayout.setVisibility(View.VISIBLE);
                    rlTransmissionActionSlice.setVisibility(View.VISIBLE);
                    rlCancelButtonLayout.setVisibility(View.VISIBLE);
                    break;
                case ERROR_ON_UPLOADING:
                    title = getText(R.string.error_Printer_connect).toString();
                    setAlertImage(ivTransmissionImagePhoto, R.drawable.alert_icon04, R.drawable.alert_icon05);

                    // The FAQ link is hidden for this code whatever key FaqManager returns.
                    tvTransmissionMessageFaq.setVisibility(View.GONE);

                    message = getText(R.string.error_upload_file_exception).toString();
                    rlTransmissionMessageText.setVisibility(View.VISIBLE);
                    rlTransmissionMessageInBoxText.setVisibility(View.GONE);
                    rlTransmissionMessageUnderBox.setVisibility(View.GONE);

                    // Plain OK that only closes; the isUploadFileError flag set in uploadFinished
                    // has already sent the presenter back a tab.
                    setDefaultErrorOkButton(rsltDialog, rlOkButtonLayout, tvOkButton2Text);
                    rlTransmissionActionSlice.setVisibility(View.GONE);

                    tvCancel2ButtonText.setText(getText(R.string.button_cancel).toString());
                    rlCancelButtonLayout.setVisibility(View.GONE);
                    break;
                default:
                    // Wi-Fi未接続等の接続エラー
                    title = getText(R.string.error_Printer_connect).toString();
                    setAlertImage(ivTransmissionImagePhoto, R.drawable.alert_icon04, R.drawable.alert_icon05);
                    message = getText(R.string.Wifi_setup_request).toString();
                    // When the code has no FAQ key of its own, the ME0015 entry is used, so this
                    // dialog still links to help.
                    faqKey = setFaqAnchor(faqKey);
                    tvTransmissionMessageInBoxText.setText(getText(R.string.Wifi_setup_request_end).toString());
                    rlTransmissionMessageText.setVisibility(View.VISIBLE);
                    rlTransmissionMessageInBoxText.setVisibility(View.VISIBLE);
                    rlTransmissionMessageUnderBox.setVisibility(View.GONE);

                    setDefaultErrorOkButton(rsltDialog, rlOkButtonLayout, tvOkButton2Text);
                    rlTransmissionActionSlice.setVisibility(View.GONE);
                    tvCancel2ButtonText.setText(getText(R.string.button_cancel).toString());
                    rlCancelButtonLayout.setVisibility(View.GONE);
                    break;
            }

            // 戻るキー押下時の動作（-1:OKボタン押下、-2:キャンセルボタン押下、0:設定しない）
            switch (resultID) {
                // -2 sends back presses to the No button for dialogs that have one; -1 sends them
                // to OK for the PIN dialog; 0 keeps the default back handling.
                case FILE_SIZE_OVER:
                case TOTAL_SIZE_OVER:
                case OPE_TYPE_UNMATCH:
                    keyFlag = -2;
                    break;
                case PIN_CODE_UNMATCH:
                    keyFlag = -1;
                    break;
                default:
                    keyFlag = 0;
                    break;
            }

            // The extras are still attached when the link is hidden; they are only read if the
            // link is tapped.
            if (faqKey == null) {
                tvTransmissionMessageFaq.setVisibility(View.GONE);
            }
            faqIntent.putExtra("faq", faqKey);// FaqActivityにFAQIDを送るためのエクストラ。
            faqIntent.putExtra("file", faqFileName);
            tvTransmissionMessageFaq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mClient.activity.startActivity(faqIntent);
                }
            });
            // The new listener replaces the search-key one and returns true for every key, so back
            // never closes these dialogs by itself; only the ACTION_UP of back clicks a button, so
            // one press gives one click.
            if (keyFlag != 0) {
                final int type = keyFlag;
                rsltDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface iDialog, int keyCode, KeyEvent event) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            if (type == -1) {
                                rlOkButtonLayout.performClick();
                            } else if (type == -2) {
                                rlCancelButtonLayout.performClick();
                            }
                        }
                        return true;
                    }
                });
            }

            tvTransmissionMessageText.setText(message);
            // Either check alone decides it, since a non-empty title always has a positive length.
            if (!"".equals(title) && title.length() > 0) {
                tvTransmissionTextTitle.setText(title);
                tvTransmissionTextTitle.setVisibility(View.VISIBLE);
            } else {
                tvTransmissionTextTitle.setVisibility(View.GONE);
            }

            return rsltDialog;
        } catch (Exception e) {
            // After an exception the partly built dialog is still returned, and showDialog will
            // show it.
            Log.e(TAG, LOG_EXCEPTION, e);
        }

        return rsltDialog;
    }
    /**
     * Shared by the upload error and default branches: error-styled OK that only dismisses the
     * given dialog.
     */
    private void setDefaultErrorOkButton(final UploadFileManagerDlg dlg, final RelativeLayout inRlOkButtonLayout, final TextView inTvOkButton2Text) {
        inRlOkButtonLayout.setBackgroundDrawable(this.mClient.activity.getResources().getDrawable(R.drawable.state_error_button));
        inTvOkButton2Text.setText(getText(R.string.button_ok).toString());
        inRlOkButtonLayout.setOnClickListener(new View.OnClickListener()// ("OK"ボタンが押されたときの処理)
        {
            @Override
            public void onClick(final View v) {
                if (dlg.isShowing()) {
                    dlg.dismiss();
                }
            }
        });
        inRlOkButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps an existing key and otherwise looks up ME0015; it can still return null if FaqManager
     * has no entry.
     */
    private String setFaqAnchor(String inFaqKey) {
        String rsltFaqKey = null;
        if (inFaqKey == null) {
            rsltFaqKey = FaqManager.searchMap("ME0015");
        } else {
            rsltFaqKey = inFaqKey;
        }
        return rsltFaqKey;
    }

    /**
     * Photo print type picks the first resource id and any other type picks the second.
     */
    private void setAlertImage(final ImageView inIvTransmissionImagePhoto, final int photoImageId, final int pdfImageId) {
        if (this.printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            inIvTransmissionImagePhoto.setImageResource(photoImageId);
        } else {
            inIvTransmissionImagePhoto.setImageResource(pdfImageId);
        }
    }


    /**
     * <p>wifi接続を確認</p>
     * <p>Wi-Fiが無効の場合はME0002、IPアドレスが確認できない場合はME0006を返却する。</p>
     *
     * @return エラーコード（エラーなしの場合は空文字）
     */
    protected String isConnectWifi() {
        // Wi-Fi being enabled is checked before the IP address, so a disabled radio reports ME0002
        // even when no address is present.
        Log.i(TAG, " isConnectWifi ");
        //接続確認
        if (!this.mCmnfnc.getWifiEnabled(this.mClient.activity.getApplicationContext())) {
            Log.i(TAG, "isConnectWifi() = ME0002 ");
            Log.i(TAG, "Returning as ME0002");
            return "ME0002";
        }

        //IPアドレス確認
        if (!this.mCmnfnc.checkIpAddress()) {
            Log.i(TAG, "isConnectWifi() = !mCmnfnc.checkIpAddress() ");
            Log.i(TAG, "Returning as ME0006");
            return "ME0006";
        }

        Log.i(TAG, "isConnectWifi return empty");
        return "";
    }

    /**
     * 指定したリソースIDに該当するテキストを取得する.<br>
     * クライアントActivityからテキストを取得する<br>
     * <br>
     * @param inResID リソースID
     * @return テキスト
     */
    private CharSequence getText(final int inResID) {
        // Reads strings through the client Activity, so its current locale and resources apply.
        return this.mClient.activity.getText(inResID);
    }


    /**
     * <p>Uploadを継続</p>
     * <p>サイズ超過がある場合は確認ダイアログを表示し、なければアップロードを開始する。</p>
     *
     * @param overFlg サイズ超過フラグ（1:ファイルサイズ超過、2:合計サイズ超過）
     */
    private void confirmContinueToSend(final int overFlg) {
        // Bit 1 is handled before bit 2, and one call clears only one bit; the Yes button of the
        // shown dialog calls back with the remaining flags.
        Log.d(TAG, "confirmContinueToSend overFlg=" + overFlg);
        this.mOverFlg = overFlg;
        String errStr = "";
        if ((overFlg & 1) != 0) {
            // Clearing with & ~1 keeps the other bit, so 3 becomes 2 and the total-size warning
            // follows.
            this.mOverFlg = this.mOverFlg & ~1;
            errStr = "ME0003";
        } else if ((overFlg & 2) != 0) {
            this.mOverFlg = this.mOverFlg & ~2;
            errStr = "ME0004";
        } else {
            // Sending starts only when no size bit remains, for example after a Yes on the last
            // warning.
            showUploadProgress();
            this.mTransportMnger.sendFile();
        }

        // The size dialog replaces any dialog already tracked, and showDialog also closes the
        // progress dialog.
        if (!errStr.equalsIgnoreCase("")) {
            showDialog(createAlertDialog(errStr));
        }
    }

    /**
     * <p>UploadFileManagerErrorの設定</p>
     * <p>各種エラーにより、エラーIDを決める。</p>
     *
     * @param inErr エラーコード
     * @return UploadResultID
     */
    private static UploadResultID getResultID(final String inErr) {
        // Null maps to UNKNOWN_ERROR and an empty string to SUCCESS; matching ignores case, so
        // "me0009" is treated like "ME0009".
        if (inErr == null) {
            return UploadResultID.UNKNOWN_ERROR;
        }

        Log.i(TAG, "getResultID err=" + inErr);

        UploadResultID id = UploadResultID.SUCCESS;
        if (!inErr.equalsIgnoreCase("")) {
            if (inErr.equalsIgnoreCase("ME0001")) {
                id = UploadResultID.NO_FILE;
            } else if (inErr.equalsIgnoreCase("ME0002")) {
                id = UploadResultID.WIFI_DIS_CONNECTED;
            } else if (inErr.equalsIgnoreCase("ME0003")) {
                id = UploadResultID.FILE_SIZE_OVER;
            } else if (inErr.equalsIgnoreCase("ME0004")) {
                id = UploadResultID.TOTAL_SIZE_OVER;
            } else if (inErr.equalsIgnoreCase("ME0006")) {
                id = UploadResultID.TRANS_SERVICE_NOT_BUILD;
            } else if (inErr.equalsIgnoreCase("ME0007")) {
                id = UploadResultID.ERROR_OCCURRED;
            } else if (inErr.equalsIgnoreCase("ME0008")) {
                id = UploadResultID.OPE_TYPE_UNMATCH;
            } else if (inErr.equalsIgnoreCase("ME0009")) {
                id = UploadResultID.CANCELED;
            } else if (inErr.equalsIgnoreCase("ME0010") || inErr.equalsIgnoreCase("E0002")) {
                id = UploadResultID.NO_FILE_FILE_SIZE_OVER;
            } else if (inErr.equalsIgnoreCase("ME0011")) {
                id = UploadResultID.PIN_CODE_UNMATCH;
            } else if (inErr.equalsIgnoreCase("ME0015")) {
                id = UploadResultID.ERROR_ON_UPLOADING;
            } else if (inErr.equalsIgnoreCase("E0016")) {
                id = UploadResultID.TRANS_SERVICE_NOT_READY;
            } else if (inErr.equalsIgnoreCase("E0013") || inErr.equalsIgnoreCase("E0019")) {
                id = UploadResultID.CANCELED_BY_PC_BOX;
            } else {
                id = UploadResultID.UNKNOWN_ERROR;
            }
        }
        return id;
    }

    /**
     * <p>プログレスダイアログの表示</p>
     * <p>Activityが再開状態でなければ表示を予約する。</p>
     *
     * @param inNewDlg ダイアログ用インスタンス
     */
    private void showProgressDialog(final UploadDialog inNewDlg) {
        Log.i(TAG, " showProgressDialog() ");
        Log.i(TAG, "(null == newDialog) : " + (null == inNewDlg));
        // A null dialog is ignored and the tracked dialogs stay as they are.
        if (null == inNewDlg) {
            return;
        }
        // Both old dialogs are closed first; a replaced upload dialog runs finalizeUpload as it
        // goes, with whatever flags are set at that moment.
        dismissShowingDialog();
        this.mShowingProgressDialog = inNewDlg;

        Log.i(TAG, "mClient.status : " + this.mClient.status);
        Log.i(TAG, "(mClient.status == clientActivityStatus.ON_RESUMED) : " + (this.mClient.status == clientActivityStatus.ON_RESUMED));
        try{
            // Outside ON_RESUMED the dialog is only reserved, and changeActivityStatus shows it on
            // the next resume.
            if( this.mClient.status ==  clientActivityStatus.ON_RESUMED){
                inNewDlg.show() ;
            } else{
              //保留
              inNewDlg.setReserve() ;
            }
        }catch(Exception e){
            // A failing show is logged, and the dialog stays tracked even though it is not on
            // screen.
            Log.e(TAG, LOG_EXCEPTION, e);
        }
    }

    /**
     * <p>結果ダイアログの表示</p>
     * <p>Activityが再開状態でなければ表示を予約する。</p>
     *
     * @param rsltDialog ダイアログ用インスタンス
     */
    private void showDialog(UploadFileManagerDlg rsltDialog) {
        if (rsltDialog == null) {
            return;
        }
        Log.d(TAG, "showDialog()");
        // This also closes the progress dialog, so finalizeUpload runs and may move the presenter
        // between tabs before the result appears.
        dismissShowingDialog();
        this.mShowingDialog = rsltDialog;
        Log.d(TAG, "mClient.status : " + this.mClient.status);
        if (this.mClient.status == clientActivityStatus.ON_RESUMED) {
            rsltDialog.show();
        } else {
            rsltDialog.setReserve();
        }
        // Set even when the dialog was only reserved.
        isDialogShowing = true;
    }

    /**
     * <p>表示中のダイアログを消す</p>
     */
    public void dismissShowingDialog() {
        // For each tracked dialog, one that is on screen is dismissed and any other only loses its
        // reservation. When the Activity is finishing, even a visible dialog is only unreserved.
        // The fields keep their references, so later calls still see the old dialogs.
        Log.d(TAG, " dismissShowingDialog ");
        Log.d(TAG, "mClient == null : " + (this.mClient == null));
        if( null != this.mClient && null != this.mClient.activity){
            Log.d(TAG, "mClient.isShowing: " + this.mClient.activity.isFinishing());
        }

        try{
            // This branch runs when the client and its Activity exist; the else branch handles a
            // dialog tracked without them.
            if (null != this.mClient && null !=  this.mClient.activity &&  this.mShowingDialog != null) {
                if (!this.mClient.activity.isFinishing() &&  this.mShowingDialog.isShowing()) {
                    //破棄
                    Log.d(TAG, "mShowingDialog.dismiss()");
                    this.mShowingDialog.dismiss() ;
                } else{
                    //予約解除
                    Log.d(TAG, "mShowingDialog.clearReserve()");
                    this.mShowingDialog.clearReserve() ;
                }
            } else if( null !=  this.mShowingDialog)
            {
                if(this.mShowingDialog.isShowing()){
                    //破棄
                    Log.d(TAG, "mShowingDialog.dismiss()");
                    this.mShowingDialog.dismiss() ;
                } else{
                    //予約解除
                    Log.d(TAG, "mShowingDialog.clearReserve()");
                    this.mShowingDialog.clearReserve() ;
                }
            }

            if (null != this.mClient && null !=  this.mClient.activity &&  this.mShowingProgressDialog != null) {
                if (!this.mClient.activity.isFinishing() &&  this.mShowingProgressDialog.isShowing()) {
                    //破棄
                    Log.d(TAG, "mShowingProgressDialog.dismiss()");
                    this.mShowingProgressDialog.dismiss() ;
                } else{
                    //予約解除
                    Log.d(TAG, "mShowingProgressDialog.clearReserve()");
                    this.mShowingProgressDialog.clearReserve() ;
                }
            } else if( null !=  this.mShowingProgressDialog)
            {
                if(this.mShowingProgressDialog.isShowing()){
                    //破棄
                    Log.d(TAG, "mShowingProgressDialog.dismiss()");
                    this.mShowingProgressDialog.dismiss() ;
                } else{
                    //予約解除
                    Log.d(TAG, "mShowingProgressDialog.clearReserve()");
                    this.mShowingProgressDialog.clearReserve() ;
                }
            }
            // Reset only when no exception interrupted the dismissals above.
            isDialogShowing = false;
        }catch(Exception e){
            Log.e(TAG, LOG_EXCEPTION, e);
        }
    }



    /**
     * <p>UploadFileManager Activity制御</p>
     *
     * @param status アクティビティの状態
     */
    public void changeActivityStatus(final clientActivityStatus status) {
        // The status is stored first, so later showDialog and showProgressDialog calls see the new
        // state.
        Log.i(TAG, "changeActivityStatus:" + status);
        this.mClient.status = status;
        if (status == clientActivityStatus.ON_CREATED) {
            // A reserved result dialog is dropped when the Activity is created again; if there is
            // none, a reserved progress dialog cancels the upload.
            if (this.mShowingDialog != null && this.mShowingDialog.getReserved()) {
                this.mShowingDialog = null;
            } else if (this.mShowingProgressDialog != null && this.mShowingProgressDialog.getReserved()) {
                this.cancelUpload();
            }
        } else if (status == clientActivityStatus.ON_RESUMED) {
            // A reserved result dialog is shown before a reserved progress dialog, and only one of
            // them per call.
            if (this.mShowingDialog != null && this.mShowingDialog.getReserved()) {
                this.mShowingDialog.show();
            } else if (this.mShowingProgressDialog != null && this.mShowingProgressDialog.getReserved()) {
                this.mShowingProgressDialog.show();
            }
        } else if (status == clientActivityStatus.ON_DESTROYED) {
            if (this.mShowingDialog != null && this.mShowingDialog.isShowing()) {
                this.mShowingDialog.dismiss();
                // The reservation is set after dismissing so the dialog comes back on the next
                // ON_RESUMED; dismissing a progress dialog here also runs finalizeUpload.
                this.mShowingDialog.setReserve();
            } else if (this.mShowingProgressDialog != null && this.mShowingProgressDialog.isShowing()) {
                this.mShowingProgressDialog.dismiss();
                this.mShowingProgressDialog.setReserve();
            }
        }
    }

    /**
     * <p>通知用クライアントの更新</p>
     */
    public void resetNotice(final NotifyClientUploadResult notifyClientRslt) {
        // Later cancel, PIN and mismatch notifications go to the new listener.
        this.mNotifyClientRslt = notifyClientRslt;
    }

    /** アップロード処理からの通知 */
    public class UploadFileResult {
        /**
         * <p>アップロード残ファイル数表示</p>
         *
         * @param inFinishCnt アップロード済みのカウント
         * @param inTotalCnt  アップロード対象のカウント
         * @param areUpRetry  リトライ中か
         */
        public void updateStatus(final int inFinishCnt, final int inTotalCnt, final boolean areUpRetry) {
            // Reports are ignored when there is no progress dialog or when it is the cancel
            // spinner; a closed upload dialog is rebuilt before the counts are written.
            Log.d(TAG, "updateStatus finishCnt=" + inFinishCnt + " totalCnt=" + inTotalCnt + " retry=" + areUpRetry);
            if (null == mShowingProgressDialog) {
                Log.d(TAG, "updateStatus null == mShowingProgressDialog");
                return;
            }

            if (UploadDialog.DialogType.UPLOADING != mShowingProgressDialog.getDialogType()) {
                Log.d(TAG, "updateStatus UploadDialog.DialogType.UPLOADING != mShowingProgressDialog.getDialogType()");
                return;
            }

            if (!mShowingProgressDialog.isShowing()) {
                // ダイアログが閉じている場合は生成しなおす
                mShowingProgressDialog = createUploadProgress(false);
            }

            // For example, 2 done of 5 during a retry gives the message line "(2/5 Retrying)"
            // under the base text.
            String areRetryMsg = inFinishCnt + "/" + inTotalCnt;
            if (areUpRetry == true) {
                areRetryMsg += " Retrying";
            }

            mShowingProgressDialog.setMessage(getText(R.string.upload_progress) + "\n" + "(" + areRetryMsg + ")");
            Log.d(TAG, "IFTRANSReceiver sendMessage=" + areRetryMsg);
            // Showing goes through showProgressDialog, so if the Activity is not resumed the
            // rebuilt dialog is only reserved.
            if (!mShowingProgressDialog.isShowing()) {
                showProgressDialog(mShowingProgressDialog);
            }
        }

        /**
         * <p>アップロード終了通知</p>
         *
         * @param inRslt 終了コード
         */
        public void notifyResult(final String inRslt) {
            // File info is saved on the calling thread before posting, so it is written even for a
            // null code, which the posted task then ignores.
            fileInfoSharedPref.setFileInfo(mInfoList);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (inRslt == null) return;
                    Log.d(TAG, "notifyResult run()LOOP result=" + inRslt);
                    // アップロード終了処理
                    uploadFinished(inRslt);
                }
            });
        }

        /**
         * <p>アップロード確認メッセージ</p>
         *
         * @param inOverFlg サイズ超過フラグ
         */
        public void confirmContinue(final int inOverFlg) {
            // Posted so that the size dialogs are built on the Handler thread rather than the
            // transport's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    confirmContinueToSend(inOverFlg);
                }
            });
        }

        /**
         * <p>アップロードリトライの確認</p>
         *
         * @param inRslt 結果のエラーコード
         */
        public void confirmRetry(final String inRslt) {
            // Builds and shows a dialog for any code directly, skipping uploadFinished, so the
            // navigation flags stay as they are.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    UploadFileManagerDlg dlg = createAlertDialog(inRslt);
                    showDialog(dlg);
                }
            });
        }

        /**
         * <p>アップロードキャンセル中の表示</p>
         */
        public void cancel() {
            // Swaps in the cancel spinner on the Handler thread; later updateStatus calls see its
            // CANCELING type and leave it alone.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showUploadCancelingProgress();
                }
            });
        }
    }

    /** UploadのDialog */
    public static class UploadFileManagerDlg extends Dialog {
        /**
         * Same reserve rule as UploadDialog: true means show on the next ON_RESUMED, and show
         * clears it.
         */
        private boolean mReserved = false;

        /**
         * <p>コンストラクタ</p>
         *
         * @param context コンテキスト
         */
        protected UploadFileManagerDlg(final Context context) {
            // Protected, so within this code instances come from createAlertDialog.
            super(context);
            Log.i(TAG, " UploadFileManagerDlg ");
        }

        /**
         * <p>UIの表示</p>
         */
        @Override
        public void show() {
            // Clearing after the show stops changeActivityStatus from showing this dialog again on
            // a later resume.
            super.show();
            Log.i(TAG, " show ");
            mReserved = false;
        }

        /**
         * <p>予約をする</p>
         * <p>次のActivity再開時（onResume）にDialogを表示させる</p>
         */
        public void setReserve() {
            this.mReserved = true;
        }

        /**
         * <p>予約の有無を取得する</p>
         *
         * @return 予約がされているか
         */
        public boolean getReserved() {
            return this.mReserved;
        }

        /**
         * <p>予約を解除する</p>
         */
        public void clearReserve() {
            this.mReserved = false;
        }
    }

}
