/*
 * Receives files shared into the app through a send intent, copies them in the background, then
 * opens the top menu with a summary of the copy. onCreate checks the app root folder first.
 * checkToDisplay then sends the user through the tutorial and EULA screens, each returning through
 * onActivityResult, before uploadcheck reads the stream URIs from the intent. uploadcheck refuses
 * while a send is in progress; otherwise CopyFileAsyncTask reports a status for each URI to
 * postExecuteAcceptCopy. That method fills the shared fields ret, dispToastMsg and addedFilesCnt,
 * which startMenu packs into the intent for TopScreenActivity before finishing this activity.
 */
package jp.co.welrirel.printsystem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import jp.co.welrirel.printsystem.databinding.ActivitySplashScreenBinding;
import jp.co.welrirel.printsystem.databinding.DialogPermissionScreenBinding;
import jp.co.welrirel.printsystem.databinding.DialogWarningAddBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.TopScreenActivity;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager;
import jp.co.welrirel.printsystem.printsmash.view.custom.CopyFileAsyncTask;
import jp.co.welrirel.printsystem.printsmash.view.eula.EulaActivity;
import jp.co.welrirel.printsystem.printsmash.view.tutorial.TutorialActivity;

public class AcceptCopy extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "AcceptCopy";
    private Context mContext = null;
    /**
     * Created only in uploadcheck when there is a URI list to copy; postExecuteAcceptCopy and
     * onCreateDialog read from it.
     */
    private CopyFileAsyncTask copyFileAsyncTask;

    private CommonFunc cmnfnc;

    /**
     * Copy result code taken from the copy task; it stays -3 when no copy ran (null URI list) and
     * is passed to the menu as retType either way.
     */
    private int ret = -3;

    /**
     * Holds the current alert: the folder error from getApplicationFolder or the low-memory dialog
     * from onResume; onResume and onStop dismiss and clear it.
     */
    AlertDialog alertDlg = null;

    private String dispToastMsg;
    private int addedFilesCnt = 0;
    private ArrayList<Uri> uriArrayList;
    /**
     * True for ACTION_SEND_MULTIPLE and false for a single shared URI, forwarded to the menu as
     * externAddMultiple.
     */
    private boolean externAddMultiple = false;
    private ProgressDialog progressDialog;
    private Dialog permissionDialog;

    private FireBaseAnalyticsManager fireBaseAnalyticsManager;

    private FilePickerSharedPref filePickerSharedPref;

    private PrintSharedPref printSharedPref;

    private SettingsSharedPref settingsSharedPref;

    /**
     * Opens the top menu with this share's results and ends this activity; it is started on a new
     * thread only after ret, dispToastMsg and addedFilesCnt have been set for the current run.
     */
    private Runnable startMenu = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "startMenu start Menu Activity");
            Intent intent = new Intent(AcceptCopy.this,
                    TopScreenActivity.class);
            // CLEAR_TOP closes any activities above an existing TopScreenActivity in its task
            // instead of stacking another one on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Log.d(TAG, "startMenu start Activity");
            CommonIFData.setAppStatus(100);

            // メニュー画面に渡す情報をIntentに載せる
            intent.putExtra("AcceptCopy", true);
            intent.putExtra("dispToastMsg", dispToastMsg);
            intent.putExtra("addedFilesCnt", addedFilesCnt);
            intent.putExtra("externAddMultiple", externAddMultiple);
            Log.d("test", "ret: " + ret);
            intent.putExtra("retType", ret);

            startActivity(intent);

            if (progressDialog != null) progressDialog.dismiss();
            Log.d(TAG, "startMenu start progressDialog dismiss");
            // Finishing here removes this screen from the back stack once the menu has been
            // launched.
            finish();
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handler new startMenu().start");
            (new Thread(startMenu)).start();
            Log.d(TAG, "handler new startMenu().end");
        }
    };


    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().hide();
        }

        Log.d(TAG, "onCreate start setContentView(R.layout.start)");
        FirebaseAnalytics mFireBaseAnalytics = FirebaseAnalytics.getInstance(this);
        fireBaseAnalyticsManager = new FireBaseAnalyticsManager(mFireBaseAnalytics);

        View rootView = ActivitySplashScreenBinding.inflate(getLayoutInflater()).getRoot();
        setContentView(rootView);
        mContext = this.getApplicationContext();

        if (cmnfnc == null) {
            cmnfnc = new CommonFunc(getApplicationContext());
        }

        /* クラス変数を初期化 */
        alertDlg    = null;	/* AlertDialog      */

        // With a missing root folder and a built dialog, the dialog is shown and startup stops: no
        // shared preferences are created and no tutorial, EULA or copy starts. If no dialog was
        // built, startup continues as normal.
        if(!getApplicationFolder()) {
            if(alertDlg != null) {
                alertDlg.setCanceledOnTouchOutside(false);
                alertDlg.show();
                return;
            }
        }

        settingsSharedPref = new SettingsSharedPref(mContext);
        printSharedPref = new PrintSharedPref(mContext);
        filePickerSharedPref = new FilePickerSharedPref(mContext);

        settingsSharedPref.setSplash(false);

        checkToDisplay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current locale is saved on every resume, so the preference follows a language change
        // made while the app was in the background.
        Locale l = getResources().getConfiguration().locale;
        Log.d(TAG, "locale" + l);
        // The field is still null here when onCreate returned early on a folder error, so it is
        // created on demand.
        if (filePickerSharedPref == null) {
            filePickerSharedPref = new FilePickerSharedPref(mContext);
        }
        filePickerSharedPref.setLastLocale(l);

        Log.i(TAG, "onResume start after super()");
        // A folder error dialog stays open while the app root folder is still unavailable. Any
        // other dialog left from an earlier step is closed on each resume.
        if (alertDlg != null && alertDlg.isShowing() && !cmnfnc.getAppliRootPath()) {
            return;
        }
        if (alertDlg != null && alertDlg.isShowing()) {
            alertDlg.dismiss();
        }
        alertDlg = null;

        Log.d("filecopy onresume", CommonIFData.getSendTrayPath());
        Log.d("filecopy onresume", CommonIFData.getSendTray());
        // When the check fails, dialog type 2 is shown with the no-space message and kept in
        // alertDlg, so the next resume or onStop closes it.
        if(!cmnfnc.availableMemoryCheckProc(0L)){
            alertDlg = cmnfnc.cooperationDialogCreate(this, this, 2);
            alertDlg.setMessage(String.format(getText(R.string.SD_No_Space_Remain2).toString()));
            alertDlg.setCanceledOnTouchOutside(false);
            alertDlg.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop start after super()");

        // An alert still visible when the screen stops also finishes the activity, so returning
        // starts fresh; a dialog that is not showing is only dropped.
        if (alertDlg != null){
            if (alertDlg.isShowing()) {
                Log.d(TAG, "onStop AlertDialog");
                alertDlg.dismiss();
                finish();
            }
            alertDlg = null;
        }
    }

    private void uploadcheck() {
        // The in-transfer flag is read before the intent, so nothing is copied while a send runs.
        boolean CheckResult = sendTraySendingCheck();

        String action;
        Intent intent = getIntent();
        action = intent.getAction();
        uriArrayList = new ArrayList<>();

        // Reset on each call, so an earlier run's results, for example before
        // onRequestPermissionsResult calls this again, do not reach the menu.
        dispToastMsg = "";
        addedFilesCnt = 0;

        if (!CheckResult) {
            // A multiple share carries a URI list that may be null; a single share carries one
            // URI, which is wrapped in the new list.
            if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                uriArrayList =
                        intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                externAddMultiple = true;
            } else {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                uriArrayList.add(uri);
                externAddMultiple = false;
            }

            // SEND_MULTIPLE can yield a null list; then nothing is copied and the menu opens.
            if (uriArrayList != null) {
                // execute() runs the copy asynchronously, so this method returns at once and the
                // flow resumes in postExecuteAcceptCopy.
                copyFileAsyncTask = new CopyFileAsyncTask(this, cmnfnc, uriArrayList, 0, fireBaseAnalyticsManager);
                copyFileAsyncTask.setCallback(new CopyFileAsyncTask.CopyFileCallback() {
                    @Override
                    public void copyCallback(Map<Uri, String> result, int typeOfPrint, boolean errorAndNoFilesAvailable) {
                        postExecuteAcceptCopy(result, typeOfPrint, errorAndNoFilesAvailable);
                    }
                });
                copyFileAsyncTask.execute();
            } else {
                (new Thread(startMenu)).start();
            }
        } else {
            // Sending is in progress: show a warning and finish this activity on OK
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DialogWarningAddBinding binding = DialogWarningAddBinding.inflate(getLayoutInflater());
            View rootView = binding.getRoot();
            dialog.setContentView(rootView);
            // Not cancelable, so OK is the only way out, and it finishes the activity without
            // copying or opening the menu.
            dialog.setCancelable(false);

            binding.ivWarningImagePhoto.setImageResource(R.drawable.alert_icon07);
            binding.tvWarningTextLarge.setText(R.string.extern_error_add);
            binding.tvFfIncluded.setText(R.string.upload_in_progress) ;
            binding.rlSmallOnlyAddableFiles.setVisibility(View.GONE);
            binding.rlErrors.setVisibility(View.GONE);

            binding.rlOkButtonLayout.setOnClickListener(
                    v ->  {
                        dialog.dismiss();
                        finish();
                    }
            );

            dialog.show();
        }

    }

    // Set type according to ret
    private void setType(int ret) {
        // For example, ret -11 or -61 sets type "10", ret -62 sets "20", and any other value,
        // including the initial -3, leaves the type unchanged.
        switch (ret) {
            case -10:
            case -11:
            case -12:
            case -13:
                cmnfnc.setType("10");
                break;
            case  -9:
            case -62:
                cmnfnc.setType("20");
                break;
            case -61:
                cmnfnc.setType("10");
                break;
            default:
                break;
        }
    }
    
    /**
     * Returns true when CommonFunc finds the app root path; otherwise it stores dialog type 3 in
     * alertDlg for the caller to show and returns false.
     */
    private boolean getApplicationFolder() {
        Log.d(TAG, "getApplicationFolder start");
        boolean bret = false;

        if(!cmnfnc.getAppliRootPath()){
            alertDlg = cmnfnc.cooperationDialogCreate(this, this, 3);
        }
        else{
            bret = true;
        }

        return bret;
    }

    private boolean sendTraySendingCheck() {
        boolean bret;

        // Global in-transfer flag kept by CommonIFData; true means a send is in progress.
        bret = CommonIFData.getInTransFlag();

        Log.i(TAG, "SendTraySendingCheck end bret=" + bret);

        return bret;
    }

    /**
     * Copy-task callback: result maps each URI to a status string, where "OK" is success and
     * anything else, including null, counts as one failed file.
     */
    public void postExecuteAcceptCopy(Map<Uri, String> result, int typeOfPrint, boolean errorAndNoFilesAvailable) {
        ret = copyFileAsyncTask.getRet();
        printSharedPref.setTypeOfPrint(typeOfPrint);
        StringBuilder dispToastMsgBuffer=new StringBuilder();
        dispToastMsgBuffer.append(dispToastMsg);
        int noOfErrFiles = 0;

        for (Map.Entry<Uri,String> entry : result.entrySet()) {
            String status = entry.getValue();

            if(!"OK".equals(status)) {
                noOfErrFiles++;
                // indexOf searches the whole buffer, so a status already present, even inside a
                // longer line, adds no new bullet; two files failing with the same message give
                // one line.
                if(status!=null && dispToastMsgBuffer.indexOf(status)==-1) {
                    dispToastMsgBuffer.append(getString(R.string.bullet));
                    dispToastMsgBuffer.append(status);
                    dispToastMsgBuffer.append("\n");
                }
            }
        }

        // With errorAndNoFilesAvailable set, dispToastMsg keeps the empty value set in uploadcheck
        // and no error list reaches the menu.
        if(!errorAndNoFilesAvailable) {
            dispToastMsg = dispToastMsgBuffer.toString();
            // The possessive pattern strips all trailing whitespace, so two bullet lines each
            // ending in a newline lose only the final newline.
            dispToastMsg = dispToastMsg.replaceFirst("\\s++$", "");
        }
        // For example, 3 shared URIs with one non-OK status give 2 added files; a null list counts
        // as 0.
        addedFilesCnt = (uriArrayList != null ? uriArrayList.size() : 0) - noOfErrFiles;

        // The print type is changed only when at least one file failed.
        if (noOfErrFiles > 0) {
            setType(ret);
        }

        (new Thread(startMenu)).start();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Depends on copyFileAsyncTask having been created in uploadcheck; the task builds the
        // dialogs for the ids it requests.
        return copyFileAsyncTask.onCreateDialog(id);
    }

    public void showTutorial() {
        Log.i(TAG, " showTutorial ");
        Intent intent = new Intent(this, TutorialActivity.class);
        // The tutorial and EULA share request code 170; onActivityResult branches on the result
        // code only.
        startActivityForResult(intent, 170);
    }

    public void showEULA() {
        Log.i(TAG, " showEULA ");
        Intent intent = new Intent(this, EulaActivity.class);
        startActivityForResult(intent, 170);
    }

    private void showPermissionDialog() {
        Log.i(TAG, " showPermissionDialog ");
        Log.i(TAG, " showPermissionDialog " + PrintSmashUtil.isLocationPermitted(this));
        // Shown only while location permission is missing; the dialog is built once and reused
        // until showPermissionAndroid clears the field.
        if(!PrintSmashUtil.isLocationPermitted(this)) {
            Log.i(TAG, " showPermissionDialog displaying..");
            if (permissionDialog == null) {
                permissionDialog = new Dialog(this);
                permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


                DialogPermissionScreenBinding permissionScreenBinding =
                        DialogPermissionScreenBinding.inflate(getLayoutInflater());

                permissionDialog.setContentView(permissionScreenBinding.getRoot());
                permissionDialog.setCancelable(false);

                permissionScreenBinding.tvPermissionText.setText(R.string.location_desc_for_connection);

                // showPermissionAndroid already dismisses the dialog and clears the field, so the
                // following dismissPermissionDialog call finds null and does nothing.
                permissionScreenBinding.rlAllowButtonLayout.setOnClickListener((View.OnClickListener)
                        view -> {
                            showPermissionAndroid();
                            dismissPermissionDialog();
                        }
                );

                // The back key requests the permission just as Allow does; returning false leaves
                // the key to default handling.
                permissionDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        showPermissionAndroid();
                        dialogInterface.dismiss();

                    }
                    return false;
                });


            }
            permissionDialog.show();
        }
    }

    public void dismissPermissionDialog() {
        Log.i(TAG, " dismissDeleteDialog ");
        if(permissionDialog!=null){
            permissionDialog.dismiss();
        }
    }

    public void showPermissionAndroid() {
        Log.i(TAG, " showPermissionAndroid ");
        // Clearing the field makes showPermissionDialog build a new dialog on its next call.
        if(permissionDialog!=null){
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        Log.i(TAG, "showPermissionAndroid  Checking version");
        Log.i(TAG, "version : " + Build.VERSION.SDK_INT);

        Log.i(TAG, "Must check if permission is granted");
        // If the permission is missing, all needed permissions are requested with code 170, and
        // the answer arrives in onRequestPermissionsResult.
        if (PrintSmashUtil.isLocationPermitted(this)) {

            Log.i(TAG, "Permission is granted");

        } else {
            // request for  permission
            PrintSmashUtil.requestAllNeededPermission(this, 170);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {   super.onActivityResult(requestCode, resultCode, data);

        // Result codes 11100 and 11000 rerun checkToDisplay, moving on to the next step; any other
        // code leaves the activity on the splash layout.
        switch(resultCode) {
            case 11100:
            case 11000:
                checkToDisplay();
                break;
                default:
                    Log.i(TAG, "onActivityResult switch.default");
                    Log.i(TAG, "resultCode : " + resultCode);
                    break;
        }
    }


    /**
     * Order is fixed: tutorial until it is marked done, then EULA until it is accepted, then the
     * copy.
     */
    public void checkToDisplay() {
        if (!settingsSharedPref.getTutorial()) {
            Log.d(TAG, "test tuts");
            showTutorial();
        } else {
            if (settingsSharedPref.getTutorial() && !settingsSharedPref.getEULA()) {
                Log.d(TAG, "test euls");
                showEULA();
            } else {
                Log.d(TAG, "test nan");
                uploadcheck();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are not inspected; the folder is rechecked, and if it is present the
        // copy flow starts.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, " onRequestPermissionsResult ");

        /* check application folder */
        if (!getApplicationFolder()) {
            if (alertDlg != null) {
                alertDlg.setCanceledOnTouchOutside(false);
                alertDlg.show();
                return;
            }
        }
        uploadcheck();
    }

    private boolean isStorageAuthority() {
        // True when the system would not show a rationale for the read or the write storage
        // permission.
        return !ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) ||
                !ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

}
