/*
 * Drives the send-to-printer screen by owning one UploadFileManager, forwarding each lifecycle
 * callback to it as a status, and re-running onResume to refresh the fragment layout when an
 * upload finishes or the operation mismatches. onCreate checks external storage and the app root
 * path, then picks the PHOTO or PDF subfolder of the send tray from the stored print type. Sending
 * gathers the checked files from the print cache, turns them into FileInfoIF records capped at a
 * per-type maximum, and hands them with an MD5-hashed PIN to the upload manager. Leaving the
 * screen can delete files whose send completed, and always clears the print cache. setFragment
 * must run first, because it sets the activity and every preference store the other methods read.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.FileInfoIF;
import jp.co.welrirel.printsystem.GetVersionManager;
import jp.co.welrirel.printsystem.IFTransportCtl;
import jp.co.welrirel.printsystem.LocalHash;
import jp.co.welrirel.printsystem.NotifySendTrayUploadResult;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.UploadFileManager;
import jp.co.welrirel.printsystem.databinding.DialogTemplateTransmissionBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.entity.PDFClass;
import jp.co.welrirel.printsystem.printsmash.entity.PhotoClass;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.entity.constants.APBoxSecurity;
import jp.co.welrirel.printsystem.printsmash.repository.FileInfoSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.OperationSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;

/**
 * A presenter for the fragment that provides UI for sending files to a printer
 */
public class SendFilePresenter implements BasePresenter {

    private static final String TAG = "SendFilePresenter";
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB), passed as the threshold to
     * PrintSmashUtil.availableMemoryCheck before a zip-encrypted send.
     */
    private static final long MINIMUM_LIMIT_PRINT_DATA_SIZE = 100 * 1024 * 1024;
    protected CommonFunc cmnfnc = null;
    boolean endFlag = false;
    /**
     * Static, so any value is shared by every instance of this presenter.
     */
    protected static IFTransportCtl mTrnsprtCtl;
    private SendFileFragment sendFileFragment;
    private PrintActivity printActivity;
    private PrintSharedPref printSharedPref;
    private FileInfoSharedPref fileInfoSharedPref;
    private FilePickerSharedPref filePickerSharedPref;
    private SettingsSharedPref settingsSharedPref;
    private OperationSharedPref operationSharedPref;
    private UploadFileManager upFileMnger;
    /**
     * Text form of the stored print type; onCreate compares it with "1000" to choose the PHOTO
     * folder.
     */
    private String type = null;
    private String sendTrayStr = null;

    /**
     * Set only in onCreate after the app folder is found; sendStartAsLegacyAdapter calls getPath()
     * on it, so a send needs a successful onCreate first.
     */
    private File mCurrentDir = null;
    private int saveOrientation = 0;
    private int sendActivityFlag = 0;

    /**
     * Rebuilt from the print cache at the start of every send.
     */
    private ArrayList<PrintSmashFileClass> psFiles = new ArrayList<>();

    /**
     * Creates the preference stores bound to the fragment's activity and installs the upload
     * callbacks. If a manager already exists, only its callback is swapped, so an upload in
     * progress keeps its state when the fragment is attached again.
     */
    public void setFragment(SendFileFragment sendFileFragment) {
        this.sendFileFragment = sendFileFragment;
        this.printActivity = (PrintActivity) sendFileFragment.getActivity();
        this.printSharedPref = new PrintSharedPref(printActivity);
        this.filePickerSharedPref = new FilePickerSharedPref(printActivity);
        this.fileInfoSharedPref = new FileInfoSharedPref(printActivity);
        this.settingsSharedPref = new SettingsSharedPref(printActivity);
        this.operationSharedPref = new OperationSharedPref(printActivity);
        // Finish and operation-mismatch both re-run onResume, which re-inflates the layout; PIN
        // errors and cancel are ignored here.
        NotifySendTrayUploadResult notifySendTrayUploadResult = new NotifySendTrayUploadResult() {
            @Override
            protected void uploadFinish() {
                SendFilePresenter.this.onResume();
            }

            @Override
            protected void notifyOperationUnmatch() {
                SendFilePresenter.this.onResume();
            }

            @Override
            protected void notifyErrorPinCode() {

            }

            @Override
            protected void uploadCancel() {

            }
        };
        if (upFileMnger == null) {
            upFileMnger = new UploadFileManager(printActivity, notifySendTrayUploadResult);
        } else {
            upFileMnger.resetNotice(notifySendTrayUploadResult);
        }
        cmnfnc = new CommonFunc(printActivity.getApplicationContext());
    }

    /**
     * Installs the same callbacks as setFragment, creating the manager only if it is still null,
     * then reports ON_CREATED before any storage check, so the manager hears the status even when
     * the activity is about to finish.
     */
    @Override
    public void onCreate() {
        Log.i(TAG, " onCreate ");
        NotifySendTrayUploadResult notifySendTrayUploadResult = new NotifySendTrayUploadResult() {
            @Override
            protected void uploadFinish() {
                SendFilePresenter.this.onResume();
            }

            @Override
            protected void notifyOperationUnmatch() {
                SendFilePresenter.this.onResume();
            }

            @Override
            protected void notifyErrorPinCode() {

            }

            @Override
            protected void uploadCancel() {

            }
        };

        if (upFileMnger == null) {
            upFileMnger = new UploadFileManager(printActivity, notifySendTrayUploadResult);
        } else {
            upFileMnger.resetNotice(notifySendTrayUploadResult);
        }

        upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_CREATED);
        String sts = Environment.getExternalStorageState();
        // Without mounted external storage the activity is finished and the type, send tray and
        // current directory stay unset.
        if (!sts.equals(Environment.MEDIA_MOUNTED)) {
            Log.d(TAG, "onCreate !sts.equals(Environment.MEDIA_MOUNTED)");
            printActivity.finish();
            return;
        }
        type = "" + printSharedPref.getTypeOfPrint();

        // getApplicationFolder finishes the activity itself on failure, so the else branch only
        // logs.
        if (getApplicationFolder()) {
            Log.i(TAG, "getApplicationFolder is Good");
            // Only "1000" selects PHOTO; any other type, including an unknown one, falls through
            // to PDF. For example, type 1000 gives the send-tray path followed by "/PHOTO/".
            if (type.equalsIgnoreCase("1000")) {
                sendTrayStr = CommonIFData.getSendTrayPath() + "/PHOTO/";
            } else {
                sendTrayStr = CommonIFData.getSendTrayPath() + "/PDF/";
            }

            mCurrentDir = new File(sendTrayStr);
        } else {
            Log.i(TAG, "getApplicationFolder ELSE ");
        }
        // Stored so onConfigurationChanged can tell whether the orientation really changed.
        saveOrientation = printActivity.getResources().getConfiguration().orientation;
        Log.d(TAG, "onConfigurationChanged screen orientation=" + saveOrientation);
    }

    @Override
    public void onCreateView() {
        Log.i(TAG, " onCreateView() ");
    }

    /**
     * Also called from the upload callbacks, so it rebuilds CommonFunc when it is missing before
     * it touches anything else, then reports ON_RESUMED and redraws the layout.
     */
    @Override
    public void onResume() {
        Log.i(TAG, " onResume() ");
        Log.i(TAG, "null == cmnfnc : " + (null == cmnfnc));
        if (null == cmnfnc) {
            cmnfnc = new CommonFunc(printActivity.getApplicationContext());
        }
        Log.i(TAG, "updating upFileMnger");
        upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_RESUMED);
        Log.i(TAG, "Starting to inflate view");
        inflateView();
    }

    public void onStart() {
        Log.i(TAG, " onStart ");
        upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_STARTED);
    }

    public void onPause() {
        Log.i(TAG, " onPause ");
        upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_PAUSED);
    }

    public void onSaveInstanceState(Bundle bundle) {
        Log.d(TAG, "onSaveInstanceState start after super(bundle2)");
        upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_SAVED_INSTANCE_STATE);
    }

    /**
     * Cancels the notification posted under id 88888888 and sets endFlag.
     */
    public void onRestoreInstanceState(Bundle bundle2) {
        Log.i(TAG, "onRestoreInstanceState start after super(bundle2)");
        NotificationManager manager = (NotificationManager) printActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(88888888);
        endFlag = true;
    }

    /**
     * Only records the new orientation; no layout is rebuilt here.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged start after super()");
        int orientation = newConfig.orientation;
        if (saveOrientation != orientation) {
            Log.d(TAG, "onConfigurationChanged and orientation changed");
            saveOrientation = orientation;
        }
        Log.d(TAG, "onConfigurationChanged screen orientation=" + orientation);
    }

    /**
     * Requests with code 250, or any result arriving while the shared current-file list is null,
     * are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() resultCode =" + resultCode);

        if (requestCode == 250) {
            return;
        } else if (CommonIFData.laCurrentFiles == null) {
            return;
        }

        // Locks the shared current-file list so that code elsewhere synchronizing on it cannot
        // change it while the result is handled.
        synchronized (CommonIFData.laCurrentFiles) {
            // On success, adopts the file list that CommonIFData holds.
            if (resultCode == Activity.RESULT_OK && requestCode == 130 && requestCode == sendActivityFlag) {
                psFiles = null;
                psFiles = CommonIFData.psFiles;
            } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 130 && requestCode == sendActivityFlag) {
                type = cmnfnc.getType();
                Log.d(TAG, "onCreate after getType()=" + type);
                if (type.equalsIgnoreCase("20")) {
                    sendTrayStr = CommonIFData.getSendTrayPath() + "/PDF/";
                } else if (type.equalsIgnoreCase("10")) {
                    sendTrayStr = CommonIFData.getSendTrayPath() + "/PHOTO/";
                } else {
                    proceedToNextTab();
                }
            }
        }
    }

    public void onStop() {
        Log.d(TAG, "onStop()");
        upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_STOPPED);

    }

    public void onDestroy() {
        Log.e(TAG, " onDestroy ");
        upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_DESTROYED);
    }

    public void onDestroyView() {
        Log.e(TAG, " onDestroyView ");
    }


    public void inflateView() {
        Log.i(TAG, " inflateView ");
        setPincodeLessViewLayout();
    }

    /**
     * The fragment picks its layout from three flags: whether the MFP version is
     * PINCODELESS_ARIES, whether the stored print type is photo, and whether the operation is
     * QR-code based.
     */
    private void setPincodeLessViewLayout() {
        boolean isAries = CommonIFData.getMfpVersion() == GetVersionManager.MFPVersion.PINCODELESS_ARIES;
        boolean isPhoto = (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO);
        boolean isQrcodeOperation = operationSharedPref.isQrcodeOperation();
        sendFileFragment.setPincodeLessViewLayout(isAries, isPhoto, isQrcodeOperation);
    }

    /**
     * checkSSID is only consulted when isWifi is true; otherwise, or when the check fails, the
     * label is cleared. A network named Office would show as " <Office>".
     */
    public void setWifiSSID(boolean isWifi) {
        Log.i(TAG, " setWifiSSID ");
        if (isWifi && printActivity.getPresenter().checkSSID()) {
            sendFileFragment.setWifiSSIDText(" <" + printActivity.getPresenter().getCurrentSSID() + ">");
        } else {
            sendFileFragment.setWifiSSIDText("");
        }
    }

    /**
     * Free memory is checked only under zip encryption; a shortage shows an alert and sends
     * nothing, and every other case starts the upload at once.
     */
    public void doSendFileToPrinter() {
        Log.i(TAG, " doSendFileToPrinter ");
        if (CommonIFData.getAPBoxSecurity() == APBoxSecurity.ZIP_ENCRYPTION.getValue()
                && !availableMemoryCheck()) {
            String title = printActivity.getString(R.string.memory_short_title);
            String message = printActivity.getString(R.string.memory_short_message);
            alertDialogShow(title, message);
        } else {
            sendStartAsLegacyAdapter("");
        }
    }

    /**
     * Delegates to PrintSmashUtil with file type 1 and the 100 MiB threshold, returning its answer
     * unchanged.
     */
    public boolean availableMemoryCheck() {
        int sendFileType = 1;
        return PrintSmashUtil.availableMemoryCheck(sendFileType, MINIMUM_LIMIT_PRINT_DATA_SIZE);
    }


    /**
     * Cleans the caches before switching tabs, so the next tab never reads the files from the
     * finished send.
     */
    public void proceedToNextTab() {
        Log.i(TAG, " proceedToNextTab ");
        Log.d("proceedToNextTab", "");
        finishTransmission();
        printActivity.getPresenter().proceedToNextTab();
    }

    public void proceedToPreviousTab() {
        Log.i(TAG, " proceedToPreviousTab ");
        printActivity.getPresenter().proceedToPreviousTab();
    }

    /**
     * Sent files are deleted only when the delete-after-print setting is on; the print cache is
     * cleared in every case.
     */
    public void finishTransmission() {
        Log.i(TAG, " finishTransmission ");
        Log.i(TAG, "isDelAfterPrint : " + settingsSharedPref.getDelAfterPrint());
        if (settingsSharedPref.getDelAfterPrint()) {
            updateCacheForSelection();
        }
        resetCacheForPrint();
    }

    /**
     * Writes an empty list only for the current print type; the cache of the other type is left as
     * it is.
     */
    public void resetCacheForPrint() {
        Log.i(TAG, " resetCacheForPrint ");
        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            ArrayList<PhotoClass> emptyList = new ArrayList<>();
            filePickerSharedPref.addPhotoForPrint(emptyList);
        } else {
            ArrayList<PDFClass> emptyList = new ArrayList<>();
            filePickerSharedPref.addPDFForPrint(emptyList);
        }
    }

    /**
     * For each cached selection entry, copies the send flag from the stored file info with the
     * same path. Entries that are complete are deleted from disk and dropped, and the rest are
     * saved back. For example, with three entries of which one is complete, that file is deleted
     * and two entries remain.
     */
    public void updateCacheForSelection() {
        Log.i(TAG, " updateCacheForSelection ");
        ArrayList<FileInfoIF> fileList = fileInfoSharedPref.getFileInfo();

        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            ArrayList<PhotoClass> selectedPhotos = new ArrayList<>();
            ArrayList<PhotoClass> cachedScreenData = filePickerSharedPref.getPhotoForSelection();
            for (int i = 0; i < cachedScreenData.size(); i++) {
                PhotoClass cachedPhoto = cachedScreenData.get(i);
                setSendFlg(fileList, cachedPhoto);
                Log.i(TAG, "cachedPhoto.getLocation() : " + cachedPhoto.getLocation());
                Log.i(TAG, "cachedPhoto.isReadyForDeletion() : " + cachedPhoto.isForSend());
                if (isComplete(cachedPhoto)) {
                    deleteSendFile(cachedPhoto.getLocation());
                } else {
                    selectedPhotos.add(cachedPhoto);
                }
            }
            filePickerSharedPref.addPhotoForSelection(selectedPhotos);
        } else {
            ArrayList<PDFClass> selectedPdf = new ArrayList<>();
            ArrayList<PDFClass> cachedScreenData = filePickerSharedPref.getPDFForSelection();
            for (int i = 0; i < cachedScreenData.size(); i++) {
                PDFClass cachedPhoto = cachedScreenData.get(i);
                setSendFlg(fileList, cachedPhoto);
                Log.i(TAG, "cachedPhoto.getLocation() : " + cachedPhoto.getLocation());
                Log.i(TAG, "cachedPhoto.isReadyForDeletion() : " + cachedPhoto.isForSend());
                if (isComplete(cachedPhoto)) {
                    deleteSendFile(cachedPhoto.getLocation());
                } else {
                    selectedPdf.add(cachedPhoto);
                }
            }
            filePickerSharedPref.addPDFForSelection(selectedPdf);
        }
    }

    /**
     * Both conditions are required: an entry must be marked for send and carry send flag 2. Flag
     * 1, which a send starts with, does not qualify.
     */
    private boolean isComplete(PrintSmashFileClass cachedFile) {
        return cachedFile.isForSend() && cachedFile.send_flg == 2;
    }

    /**
     * A failed delete is only logged; the caller still drops the entry from the selection.
     */
    private void deleteSendFile(String path) {
        File file = new File(path);
        boolean result = file.delete();
        if (!result) {
            Log.i(TAG, "cached was not deleted");
        }
    }

    /**
     * The first entry with the same path wins. A null list, or no match, leaves the cached flag as
     * it was.
     */
    private void setSendFlg(ArrayList<FileInfoIF> fileList, PrintSmashFileClass cachedFile) {
        if (fileList == null) {
            return;
        }

        for (FileInfoIF fileInfo : fileList) {
            if (cachedFile.getLocation().equals(fileInfo.getAbsolutePath())) {
                cachedFile.send_flg = fileInfo.getSendFlg();
                break;
            }
        }
    }

    /**
     * Finishes the activity and returns false when CommonFunc cannot resolve the app root path.
     */
    private boolean getApplicationFolder() {
        Log.i(TAG, " getApplicationFolder ");
        // アプリのルートパスを取得
        if (!cmnfnc.getAppliRootPath()) {
            Log.d(TAG, "getApplicationFolder !sts.equals(Environment.MEDIA_MOUNTED)");
            printActivity.finish();
            return false;
        }
        return true;
    }

    private void sendStartAsLegacyAdapter(String aPBoxPincode) {

        Log.d(TAG, " sendStartAsLegacyAdapter ");

        ArrayList<FileInfoIF> sendList = new ArrayList<>();

        psFiles = new ArrayList<>();
        // This local int hides the String field of the same name; 1000 selects photos and any
        // other value selects PDFs.
        int type = printSharedPref.getTypeOfPrint();
        int maxCnt;
        if (type == 1000) {
            ArrayList<PhotoClass> selectedPhotos = filePickerSharedPref.getPhotoForPrint();
            for (PhotoClass selectedPhoto : selectedPhotos) {
                psFiles.add(selectedPhoto);
            }
            maxCnt = CommonIFData.ADD_COUNT_PHOTO_MAX;
        } else {
            ArrayList<PDFClass> cachedScreenData = filePickerSharedPref.getPDFForPrint();
            for (PDFClass pdf: cachedScreenData) {
                psFiles.add(pdf);
            }
            maxCnt = CommonIFData.ADD_COUNT_PDF_MAX;
        }

        // Only checked files are sent, and the loop stops once maxCnt is reached. With a maximum
        // of 3 and five checked files, the first three are sent and the last two are not marked
        // for send.
        for (PrintSmashFileClass psFile: psFiles) {
            if (psFile.isChecked()) {
                if (sendList.size() >= maxCnt) {
                    Log.d(TAG, "[sendStart] sendList.size() >= maxCnt");
                    break;
                }
                File f = new File(psFile.getLocation());
                String pathStr = f.getParent();
                String fileStr = f.getAbsolutePath();
                String nameStr = f.getName();
                long fileSize = f.length();
                String mineType = PrintSmashUtil.getMimeType(fileStr);
                long lastModified = f.lastModified();
                boolean isFileConverted = psFile.isConverted;

                FileInfoIF fi = new FileInfoIF();
                fi.setfLocalPath(pathStr);
                fi.setFullName(fileStr);
                fi.setSize(fileSize);
                fi.setMimeType(mineType);
                fi.setLastModified(lastModified);
                fi.setThumbPath("");
                fi.setAbsolutePath(f.getAbsolutePath());
                fi.setFileName(nameStr);
                // Select and send flags start at 1, and setForSend(true) marks the cached entry so
                // that isComplete can match it once the flag reaches 2.
                fi.setSelectFlg((byte) 1);
                fi.setSendFlg((byte) 1);
                fi.setConverted(isFileConverted);
                psFile.setForSend(true);
                sendList.add(fi);
            }
        }

        Log.i(TAG, "sendAllStart() send fileNum=" + sendList.size());

        Log.i(TAG, "pinCode as String " + aPBoxPincode);
        // The PIN is replaced by its MD5 hex digest; if MD5 is unavailable the exception is logged
        // and the PIN is passed on unhashed.
        try {
            aPBoxPincode = new LocalHash(LocalHash.MDFunction.MD5).digestHex(aPBoxPincode);
        } catch (NoSuchAlgorithmException e) {
            Log.i(TAG, "pinInput MD5 Hash Error=" + e.getMessage(), e);
        }
        Log.i(TAG, "pinCode as encrypted " + aPBoxPincode);
        // The upload runs from the directory chosen in onCreate and receives this presenter and
        // the activity's analytics manager.
        upFileMnger.uploadStart(sendList, aPBoxPincode, mCurrentDir.getPath(), this, printActivity.getFireBaseAnalyticsManager());
    }

    /**
     * Dismisses only when the manager exists and its static flag says a dialog is showing.
     */
    public void closeOpenedDialog() {
        if (upFileMnger != null) {
            if (UploadFileManager.isDialogShowing) {
                upFileMnger.dismissShowingDialog();
            }
        }
    }

    /**
     * A null message shows nothing, and an empty or null title hides the title view. Only the OK
     * button is visible; back can close the dialog, but a touch outside cannot.
     */
    private void alertDialogShow(String title, String message) {
        if (message == null) {
            return;
        }
        Log.d(TAG, "AlertDialogShow message=" + message);
        Dialog dialog = new Dialog(printActivity);
        DialogTemplateTransmissionBinding bind = DialogTemplateTransmissionBinding.inflate(printActivity.getLayoutInflater());
        bind.ivTransmissionImagePhoto.setImageResource(R.drawable.alert_icon_error_pdf);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(bind.getRoot());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        bind.tvTransmissionMessageText.setText(message);
        bind.tvOkButton2Text.setText(printActivity.getText(R.string.button_ok));
        bind.rlOkButtonLayout.setOnClickListener(view -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        if (title != null && !title.isEmpty()) {
            bind.tvTransmissionTextTitle.setText(title);
        } else {
            bind.tvTransmissionTextTitle.setVisibility(View.GONE);
        }
        bind.rlTransmissionMessageText.setVisibility(View.VISIBLE);
        bind.rlTransmissionMessageInBoxText.setVisibility(View.GONE);
        bind.rlTransmissionMessageUnderBox.setVisibility(View.GONE);
        bind.rlOkButtonLayout.setVisibility(View.VISIBLE);
        bind.rlTransmissionActionSlice.setVisibility(View.GONE);
        bind.rlCancelButtonLayout.setVisibility(View.GONE);
        dialog.show();
        Log.d(TAG, "AlertDialogShow end");
    }
}
