/*
 * Drives the receive step of a scan. It polls the scan status until READY, downloads and unzips
 * the data, reports the download result, polls until FINISHED, moves the extracted files, reports
 * the scan end and switches the fragment to its complete view. Each stage starts from the callback
 * of the stage before it. Failures show an error dialog and go back a tab; communication errors do
 * this only while the receive tab is current. Whether the READY and FINISHED polls are running or
 * done is stored on the ScanActivity presenter, so setGetScanStatusPolling can pick up at the
 * right stage after a pause.
 */
package jp.co.welrirel.printsystem.printsmash.view.scan;

import android.util.Log;
import android.widget.Toast;

import jp.co.welrirel.printsystem.GetScanStatusManager;
import jp.co.welrirel.printsystem.NotifyDownloadEndManager;
import jp.co.welrirel.printsystem.NotifyScanEndManager;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId;
import jp.co.welrirel.printsystem.printsmash.repository.ServerSelectionSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.download.DownloadFileManager;
import jp.co.welrirel.printsystem.printsmash.usecase.file.MoveFileTask;
import jp.co.welrirel.printsystem.printsmash.usecase.scan.GetScanStatusPolling;
import jp.co.welrirel.printsystem.printsmash.usecase.scan.ScanDataManager;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;

public class FileReceivePresenter implements BasePresenter {

    private static final String TAG = "FileReceivePresenter";
    /**
     * Both references are set only by setFragment, which must run before any other method, since
     * every method goes through them.
     */
    private FileReceiveFragment fileReceiveFragment;
    private ScanActivity scanActivity;

    /**
     * Handles to the latest polls, kept so stopPolling can cancel them; each new poll replaces the
     * old handle.
     */
    private GetScanStatusPolling readyPolling = null;
    private GetScanStatusPolling finishedPolling = null;

    /**
     * Mirrors the last view passed to the fragment; backButtonTapped and setGetScanStatusPolling
     * branch on it.
     */
    private ViewType viewType = ViewType.SHOW_PHONE_NAME;
    /**
     * Set by cancelButtonTapped and reset when a download request begins; it turns a completed
     * download into a DOWNLOAD_CANCEL failure.
     */
    private boolean isCancel = false;

    private DownloadFileManager downloadFileManager = null;
    /**
     * Wall-clock milliseconds around the download, read only for the dev-mode timing toast.
     */
    private long start = 0;
    private long end = 0;
    private ServerSelectionSharedPref serverSelectionSharedPref;

    public FileReceivePresenter() {
        super();
    }

    public void setFragment(FileReceiveFragment fragment) {
        this.fileReceiveFragment = fragment;
        this.scanActivity = (ScanActivity) fragment.getActivity();
        this.serverSelectionSharedPref = new ServerSelectionSharedPref(fragment.getContext());
    }

    @Override
    public void onCreate() {
        Log.i(TAG, " onCreate ");
    }

    @Override
    public void onCreateView() {

        Log.i(TAG, " onCreateView() ");
    }

    @Override
    public void onResume() {

        Log.i(TAG, " onResume() ");

        final int currentTab = scanActivity.getPresenter().getCurrentTab();
        // Polling resumes only while the activity's current tab is RECEIVE, and
        // showConnectErrorOfReceiveView applies the same check.
        if (currentTab != ScanPresenter.RECEIVE) {
            return;
        }

        setGetScanStatusPolling();
    }

    void setFileReceiveSetting() {
        // Wires the header back listener before the detach check, then sets the initial buttons
        // and phone name and starts polling.
        fileReceiveFragment.inflateView();

        if (fileReceiveFragment.isDetached()) {
            return;
        }
		fileReceiveFragment.showBackButton(true);
        fileReceiveFragment.showHistoryButton(false);
		fileReceiveFragment.showCancelButton(false);
        fileReceiveFragment.showSmartPhoneName();

        setGetScanStatusPolling();
    }

    private void setGetScanStatusPolling() {
        // The screen stays on while waiting on the scanner; it is cleared on pause and when the
        // complete view is shown.
        fileReceiveFragment.isKeepScreen(true);
        // Cancels earlier polls first, so repeated resumes do not leave two polls running.
        stopPolling();
        if (scanActivity.getPresenter().getReadyPollingState() != GetScanStatusManager.ScanPollingState.FINISHED) {
            // GetScanStatus(Ready)Pollingが終了していない場合は「準備完了」まで待つ
            pollingIsReady();
        } else {
            if (scanActivity.getPresenter().getFinishedPollingState() != GetScanStatusManager.ScanPollingState.POLLING) {
                // GetScanStatus(Finished)Pollingが実行中でない場合何もしない
                if (viewType == ViewType.COMPLETE) {
                    fileReceiveFragment.isKeepScreen(false);
                }
                return;
            }
            // GetScanStatus(Finished)Pollingが実行中の場合は「完了」の状態が返ってくるまで待つ
            pollingIsFinished();
        }
    }

    public void onPause() {
        Log.i(TAG, " onPause ");
        stopPolling();
    }

    private void stopPolling() {
        if (readyPolling != null) {
            readyPolling.cancel();
        }
        if (finishedPolling != null) {
            finishedPolling.cancel();
        }
    }

    public void backButtonTapped(){
		// After completion, back returns to the main screen; in any other view it steps back one
		// tab.
		if (viewType == ViewType.COMPLETE) {
			scanActivity.getPresenter().backToMain();
		} else {
			proceedToPreviousTab();
		}
	}

    public void proceedToPreviousTab() {
        Log.d(TAG, "proceedToPreviousTab");
        scanActivity.getScanPresenter().proceedToPreviousTab();
    }

    public void proceedToNextTab() {
        Log.d(TAG, "proceedToNextTab");
        scanActivity.getScanPresenter().proceedToNextTab();
    }

    void cancelButtonTapped() {
        // If no download has started, downloadFileManager is null and only the flag and message
        // change. The flag is also cleared again when requestDownloadFile starts a download.
        isCancel = true;
        fileReceiveFragment.showCancel();
        if (downloadFileManager != null) {
            downloadFileManager.onCancel();
        }

    }

    private void startDownloadFile() {
        requestDownloadFile(GetScanStatusManager.getSessionId(), new RequestDownloadFileCallback() {
            @Override
            public void callback(final String newSessionId) {
                fileReceiveFragment.showCancelButton(false);
                end = System.currentTimeMillis();
                fileReceiveFragment.showProcessing();
                if (serverSelectionSharedPref.isDevMode()) {
                    // The time is whole seconds by integer division; for example, start 10000 and
                    // end 14500 give 4500 / 1000 = 4 sec.
                    Toast.makeText(scanActivity, "Scanデータ受信&解凍 DLTime : " + (end - start) / 1000 + "sec", Toast.LENGTH_LONG).show();
                }
                downloadEnd(newSessionId);
            }
        });
    }

    private void downloadEnd(String newSessionId) {
        // ダウンロードが成功しているか判定
        final boolean isSuccess = newSessionId.equalsIgnoreCase("") && !isCancel;
        final boolean finalIsSuccess = isSuccess;
        if (!isSuccess) {
            showConnectErrorOfReceiveView(isCancel ? "DOWNLOAD_CANCEL" : "DOWNLOAD_FAILED");
            // On failure, the data is deleted here while the server is still told isSuccess false;
            // the callback below then does nothing, because finalIsSuccess is false.
            ScanDataManager.deleteInnerScanData(scanActivity.getApplicationContext());
        }
        requestNotifyDownloadEnd(GetScanStatusManager.getSessionId(), isSuccess, errorCode -> {
            // レスポンス取得後
            boolean isResponse = errorCode.equalsIgnoreCase("");
            if (finalIsSuccess && !isResponse) {
                showConnectErrorOfReceiveView(errorCode);
                ScanDataManager.deleteInnerScanData(scanActivity.getApplicationContext());
            }
            if (finalIsSuccess && isResponse) {
                pollingIsFinished();
            }
        });
    }

    private void startMoveFile() {
        // 展開したファイルを保存に移動
        MoveFileTask task = new MoveFileTask(scanActivity.getApplication());
        task.setCallback((status, progress, max) -> {
            // SUCCESS reports the scan end before the complete view is shown. FAIL reports
            // failure, logs analytics, alerts and steps back. Other statuses are progress updates
            // and are ignored.
            switch (status){
                case SUCCESS:
                    // ファイル移動完了
                    notifyScanEnd(true);
                    changeView(ViewType.COMPLETE);
                    break;
                case FAIL:
                    // ファイル移動失敗
                    notifyScanEnd(false);
                    fileReceiveFragment.getFireBaseAnalyticsManager().setAnalytics(AnalyticsId.SCAN_FILE_MOVE_FAILED);
                    scanActivity.getScanPresenter().alertDialogShow(
                            scanActivity.getString(R.string.save_scan_data_failed_title),
                            scanActivity.getString(R.string.save_scan_data_failed));
                    proceedToPreviousTab();
                    break;
                default:
                    // 何もしない
                    break;
            }
        });
        task.execute(" "," ");
    }

    private void pollingIsReady() {
        // Marked POLLING before starting, so a resume during this poll restarts the READY poll
        // instead of moving on.
        scanActivity.getPresenter().setReadyPollingState(GetScanStatusManager.ScanPollingState.POLLING);
        readyPolling = new GetScanStatusPolling(scanActivity.getApplicationContext(), GetScanStatusManager.ScanStatus.READY, new GetScanStatusPolling.GetScanStatusPollingCallback() {
            @Override
            public void callback(String errorCode, GetScanStatusManager.ScanStatus scanStatus) {
                // Set to FINISHED whatever the outcome, so a later resume never polls for READY
                // again.
                scanActivity.getPresenter().setReadyPollingState(GetScanStatusManager.ScanPollingState.FINISHED);
                if (scanStatus == GetScanStatusManager.ScanStatus.READY) {
                    changeView(ViewType.DOWNLOADING);
                    start = System.currentTimeMillis();
					startDownloadFile();
                } else {
                    showConnectErrorOfReceiveView(errorCode);
                }
            }
        });
        readyPolling.start();
    }

    private void pollingIsFinished() {
        // Marked POLLING so setGetScanStatusPolling restarts this poll after a pause; the callback
        // marks it FINISHED whether or not it succeeded.
        scanActivity.getPresenter().setFinishedPollingState(GetScanStatusManager.ScanPollingState.POLLING);
        finishedPolling = new GetScanStatusPolling(scanActivity.getApplicationContext(), GetScanStatusManager.ScanStatus.FINISHED, (errorCode, appliStatus) -> {
            scanActivity.getPresenter().setFinishedPollingState(GetScanStatusManager.ScanPollingState.FINISHED);
            if (appliStatus == GetScanStatusManager.ScanStatus.FINISHED) {
                startMoveFile();
            } else {
                // Error Dialog通信エラー
                showConnectErrorOfReceiveView(errorCode);
                ScanDataManager.deleteInnerScanData(scanActivity.getApplicationContext());
                notifyScanEnd(false);
            }
        });
        finishedPolling.start();
    }

    private void notifyScanEnd(boolean isSuccess) {
        // The server's reply to the scan-end report is ignored.
        requestNotifyScanEnd(GetScanStatusManager.getSessionId(), isSuccess, s -> {
            // 何もしない
        });
    }

    private void changeView(ViewType viewTypeExt) {
        // Stored before the fragment updates, so backButtonTapped and setGetScanStatusPolling read
        // the view actually shown.
        this.viewType = viewTypeExt;
        fileReceiveFragment.changeView(viewTypeExt);
    }

    private void requestDownloadFile(String sessionId, RequestDownloadFileCallback requestDownloadFileCallbak) {
        isCancel = false;
        // A new manager is made per request and kept so cancelButtonTapped can reach the running
        // download.
        downloadFileManager = new DownloadFileManager(scanActivity.getApplicationContext(), fileReceiveFragment.getFireBaseAnalyticsManager());
        downloadFileManager.requestDownloadFile(sessionId, new DownloadFileManager.DownloadFileCallback() {
            @Override
            public void downloadFileCallback(String newSessionId, DownloadFileManager.State state, long progress, long max) {
                // During unzipping, cancel is withdrawn and the processing message is shown,
                // unless the user already canceled. Only COMPLETE is forwarded; other states are
                // ignored.
                if (state == DownloadFileManager.State.UNZIPPING) {
                    if (isCancel) {
                        return;
                    }
                    fileReceiveFragment.showCancelButton(false);
                    fileReceiveFragment.showProcessing();
                } else if (state == DownloadFileManager.State.COMPLETE) {
                    requestDownloadFileCallbak.callback(newSessionId);
                }
            }
        });
    }

    private void showConnectErrorOfReceiveView(String errorCode) {
        // Callbacks that arrive after the user has left the receive tab show no dialog and do not
        // change tabs.
        if (scanActivity.getScanPresenter().getCurrentTab() != ScanPresenter.RECEIVE) {
            return;
        }
        showConnectError(errorCode);
        proceedToPreviousTab();
    }

    private void showConnectError(String errorCode) {
        // Dismisses any connect dialog first, so the error dialog does not open on top of it.
        scanActivity.getScanPresenter().dismissConnectDialog();
        scanActivity.getScanPresenter().showScanCommunicationErrorDialog(errorCode);
    }

    private void requestNotifyDownloadEnd(String sessionId, boolean isSuccess, RequestNotifyDownloadEndCallback requestNotifyDownloadEndCallback) {
        // Each report uses a new manager; the lambda only adapts its callback to this class's
        // interface.
        new NotifyDownloadEndManager(scanActivity.getApplicationContext(), fileReceiveFragment.getFireBaseAnalyticsManager()).requestNotifyDownloadEnd(sessionId, isSuccess, errorCode -> requestNotifyDownloadEndCallback.callback(errorCode));
    }

    private void requestNotifyScanEnd(String sessionId, boolean isSuccess, RequestNotifyScanEndCallback requestNotifyScanEndCallback) {
        new NotifyScanEndManager(scanActivity.getApplicationContext(), fileReceiveFragment.getFireBaseAnalyticsManager()).requestNotifyScanEnd(sessionId, isSuccess, errorCode -> requestNotifyScanEndCallback.callback(errorCode));
    }

	void onBackPressed() {
		Log.d(TAG, " onBackPressed ");
		// The system back key does nothing while the header back button is hidden, for example
		// while downloading.
		if (!fileReceiveFragment.isVisibleBackButton()) {
			return;
		}

		backButtonTapped();
	}

	/**
	 * SHOW_PHONE_NAME is the initial state and is handled by the fragment's default branch.
	 */
	protected enum ViewType {
        SHOW_PHONE_NAME,
        DOWNLOADING,
        COMPLETE
    }


    private interface RequestDownloadFileCallback {
        void callback(String newSessionId);
    }

    private interface RequestNotifyDownloadEndCallback {
        void callback(String errorCode);
    }

    private interface RequestNotifyScanEndCallback {
        void callback(String errorCode);
    }
}
