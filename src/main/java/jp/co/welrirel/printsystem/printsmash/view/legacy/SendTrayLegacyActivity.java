/*
 * Runs a send-tray screen that keeps an UploadFileManager alive across configuration changes and
 * tells it about each lifecycle step. onCreate reuses the manager handed over through the
 * non-configuration instance or builds a new one, then rebinds its result callbacks to this
 * instance. It checks that external storage is mounted and the app root path is available,
 * finishing otherwise, and picks the PHOTO or PDF send-tray folder from the stored print type. The
 * screen orientation is kept in a static field shared by every instance of the class.
 */
package jp.co.welrirel.printsystem.printsmash.view.legacy;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;

import java.io.File;
import java.util.ArrayList;

import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.DebugLog;
import jp.co.welrirel.printsystem.NotifySendTrayUploadResult;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.UploadFileManager;
import jp.co.welrirel.printsystem.printsmash.entity.PDFClass;
import jp.co.welrirel.printsystem.printsmash.entity.PhotoClass;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;

public class SendTrayLegacyActivity extends Activity {
    private final String TAG = "SendTrayL.Activity";
    /**
     * Holds the application context in a static field, so it outlives any single activity
     * instance.
     */
    private static Context mContext;
    private Context context;

    protected CommonFunc cmnfnc = null;
    private PackageManager pkm = null;
    private String pkg;
    private String cls;
    boolean	endFlag = false;
    /**
     * Static, so the last recorded orientation is shared across recreated instances.
     */
    private static int saveOrientation;
    private String Type = null;
    private String sendTrayStr = null;
    private boolean flfl_executing_flg = false;
    private File mCurrentDir = null;
    private ArrayList<PrintSmashFileClass> psFiles = new ArrayList<>();

    private PrintSharedPref printSharedPref;
    private FilePickerSharedPref filePickerSharedPref;

    /**
     * Passed from the old instance to the new one through onRetainNonConfigurationInstance, so an
     * upload in progress survives a rotation.
     */
    private UploadFileManager upFileMnger = null;
    // アクティビティーの生成時
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // タイトル領域非表示
        setContentView(R.layout.activity_send_tray_legacy);

        printSharedPref = new PrintSharedPref(this);
        filePickerSharedPref = new FilePickerSharedPref(this);

        // ファイルアップロード中通知
        upFileMnger = (UploadFileManager) this.getLastNonConfigurationInstance();
        // クライアントActivityからのコールバックの登録を行う
        NotifySendTrayUploadResult notixy = new NotifySendTrayUploadResult() {

            @Override
            protected void notifyErrorPinCode() {
            }

            // Calls this activity's own onResume directly, which re-runs the resume logic such as
            // creating cmnfnc when it is missing.
            @Override
            protected void uploadFinish() {
                SendTrayLegacyActivity.this.onResume();
            }

            @Override
            protected void notifyOperationUnmatch() {
                SendTrayLegacyActivity.this.onResume();
            }

            @Override
            protected void uploadCancel() {
            }
        };
        // A retained manager still points at the callbacks of the destroyed instance, so
        // resetNotice swaps in callbacks bound to this instance.
        if(this.upFileMnger == null){
            this.upFileMnger = new UploadFileManager(this,notixy);
        } else {
            this.upFileMnger.resetNotice(notixy);
        }
        // The manager is set up before the storage check, so after an early finish the onStart,
        // onPause, onStop and onDestroy calls still find a non-null manager.
        this.upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_CREATED);
        String sts;
        sts = Environment.getExternalStorageState();
        // Without mounted external storage the activity finishes at once and skips the folder and
        // orientation setup below.
        if (!sts.equals(Environment.MEDIA_MOUNTED)) {
            DebugLog.d(TAG, "onCreate", "!sts.equals(Environment.MEDIA_MOUNTED)");
            finish();
            return;
        }
        SendTrayLegacyActivity.mContext = getApplicationContext();
        pkg = getClass().getPackage().getName();
        pkm = mContext.getPackageManager();
        // Turns the numeric print type into its decimal string, e.g. 1000 becomes "1000".
        Type = ""+printSharedPref.getTypeOfPrint();
        // getApplicationFolder finishes the activity and returns false when the root path is
        // unavailable; in that case sendTrayStr and mCurrentDir stay null.
        if (this.getApplicationFolder() == true) {
            // A type of 1000 selects the PHOTO subfolder; any other value, 2000 included, selects
            // PDF.
            if (Type.equalsIgnoreCase("1000")) {
                this.sendTrayStr = CommonIFData.getSendTrayPath() + "/PHOTO/";
            } else {
                this.sendTrayStr = CommonIFData.getSendTrayPath() + "/PDF/";
            }
            this.mCurrentDir = new File(this.sendTrayStr);
            this.flfl_executing_flg = false;
        }
        // 画面の向きを保存
        Configuration configuration = getResources().getConfiguration();
        // Stores the starting orientation so onConfigurationChanged can tell whether it really
        // changed.
        saveOrientation = configuration.orientation;
        DebugLog.d(TAG, "onConfigurationChanged screen orientation=" + String.valueOf(SendTrayLegacyActivity.saveOrientation));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created lazily here or in getApplicationFolder, whichever runs first.
        if(this.cmnfnc == null){
            this.cmnfnc = new CommonFunc(getApplicationContext());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        this.upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_STARTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_PAUSED);
    }

    /**
     * アクティビティー停止時に呼び出される
     *
     */
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        DebugLog.d(TAG, "onSaveInstanceState start after super(bundle2)");
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Whatever is returned here is what getLastNonConfigurationInstance gives the next
        // instance in onCreate.
        return this.upFileMnger;
    }

    /**
     * Activity停止状態からの再開時に、保存しておいた情報を復帰する 最初の Activity 生成時はBundleにnullが設定される。
     */
    protected void onRestoreInstanceState(Bundle bundle2) {
        super.onRestoreInstanceState(bundle2);
        DebugLog.i(TAG, "onRestoreInstanceState start after super(bundle2)");

        NotificationManager nManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Clears the notification posted under this fixed id when the activity is restored from
        // saved state.
        nManager.cancel(88888888);

        // Marks that this instance was restored from saved state.
        this.endFlag = true;
    }
    /**
     * 画面の向き変更時に呼び出される
     *
     */

    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        DebugLog.i(TAG, "onConfigurationChanged start after super()");
        int orientation = config.orientation;
        // Only a real orientation change overwrites the shared static value.
        if (SendTrayLegacyActivity.saveOrientation != orientation) {
            DebugLog.i(TAG, "onConfigurationChanged and orientation changed");
            // 画面の向きを保存
            SendTrayLegacyActivity.saveOrientation = orientation;
        }
        DebugLog.d(TAG, "onConfigurationChanged screen orientation=" + String.valueOf(orientation));
    }

    /**
     * アクティビティーの停止時
     */
    protected void onStop() {
        super.onStop();
        DebugLog.d(TAG, "onStop()");
        this.upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_STOPPED);
    }
    /**
     * アクティビティーの破棄時
     */
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.i(TAG, "onDestroy start after super()");
        this.upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_DESTROYED);
        if(this.endFlag == true){
        }else{
        }
    }
    /**
     * SDカードのルートパスを取得する
     *
     */
    private boolean getApplicationFolder() {
        DebugLog.d(TAG, "getApplicationFolder start");
        // May run during onCreate before onResume, so it creates cmnfnc itself.
        if(this.cmnfnc == null){
            this.cmnfnc = new CommonFunc(getApplicationContext());
        }
        if(this.cmnfnc.getAppliRootPath() == false)	{
            DebugLog.d(TAG, "getApplicationFolder !sts.equals(Environment.MEDIA_MOUNTED)");
            finish();
            return false;
        }
        return true;
    }


    /**
     * Collects checked files of the current print type and marks up to maxCnt of them for sending.
     * The picker's files are appended to the psFiles field, so earlier contents carry over between
     * calls.
     */
    private void sendStart(String flag){
        ArrayList<PrintSmashFileClass> sendList = new ArrayList<>();
        int maxCnt = 0;
        // 1000: photo printing
        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            maxCnt = CommonIFData.ADD_COUNT_PHOTO_MAX;
            for (PhotoClass photoClass : filePickerSharedPref.getPhotoForPrint()) {
                psFiles.add(photoClass);
            }
        } else {
            maxCnt = CommonIFData.ADD_COUNT_PDF_MAX;
            for (PDFClass pdfClass : filePickerSharedPref.getPDFForPrint()) {
                psFiles.add(pdfClass);
            }
        }

        // Unchecked files are skipped and do not count toward the limit. For example, with maxCnt
        // 3 and five checked files, the first three are marked and added, and the loop stops when
        // it reaches the fourth checked file.
        for (PrintSmashFileClass file : psFiles) {
            if (file.isChecked()) {
                // The size check comes before the add, so sendList never holds more than maxCnt
                // entries.
                if (sendList.size() >= maxCnt) {
                    DebugLog.d(TAG, "[sendStart] sendList.size() >= maxCnt");
                    break;
                }
                file.setForSend(true);
                sendList.add(file);
            }
        }
        DebugLog.d(TAG, "sendAllStart() send filenum=" + String.valueOf(sendList.size()));
    }


}
