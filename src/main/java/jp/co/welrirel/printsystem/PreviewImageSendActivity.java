/*
 * Shows a preview image and sends it for printing after a PIN is entered. onCreate keeps one
 * UploadFileManager across configuration changes through the retained non-configuration instance
 * and attaches a new result notifier to it, and each lifecycle callback reports its state to that
 * manager. The send button checks storage and Wi-Fi, then opens either the auto-connect guidance
 * or dialog 5, the PIN dialog, whose sendFileStart passes the current file to the manager. Upload
 * outcomes come back through NotifySendPreviewUploadResult, and a Wi-Fi status updater runs from
 * init or onResume until onStop.
 */
package jp.co.welrirel.printsystem;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.welrirel.printsystem.printsmash.repository.ScanSessionIdSharedPref;

public class PreviewImageSendActivity extends PreviewImageActivity{

	private ImageButton	buttonSend = null;
	private ImageButton	buttonWifi = null;
	CommonFunc.WifiButtonUpdate	wifiBtnUpdate = null;
	UploadFileManager	upFileMnger = null;
	protected PinInputDialog pinInputDlg = null;
	/**
	 * Set in onPrepareDialog and cleared by the dismiss listener; while true, isButtonActionEnable
	 * returns false, so neither button acts behind an open dialog.
	 */
	private boolean isDialogShow = false;

	/**
	 * Last dialog returned by onCreateDialog, kept so onDestroy can dismiss it if it is still
	 * showing.
	 */
	private Dialog currentDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		TAG = "PreviewImageSendActivity";
		// The session id of the uploads (TransportCtl)
		ScanSessionIdSharedPref.setNewInstance(getApplicationContext());

		// After a configuration change this is the same manager returned by
		// onRetainCustomNonConfigurationInstance. The new NotifySendPreviewUploadResult is an
		// inner-class instance bound to this activity, so resetNotice replaces the one bound to
		// the previous instance.
		upFileMnger = (UploadFileManager)getLastCustomNonConfigurationInstance();
		NotifySendPreviewUploadResult nsur = new NotifySendPreviewUploadResult();
		if ( upFileMnger == null ){
			upFileMnger = new UploadFileManager(this,nsur);
		}else{
			upFileMnger.resetNotice( nsur );
		}
		upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_CREATED);

	}	
	
	@Override
	public void init(){
		super.init();
		buttonSend  = (ImageButton)findViewById( R.id.buttonSend );
		buttonSend.setOnClickListener( buttonSendOnClickListener );
		buttonWifi = (ImageButton)findViewById( R.id.buttonWifi );
		buttonWifi.setOnClickListener( buttonWifiOnClickListener );
		TextView	txConnectStatus = (TextView)findViewById( R.id.connectStatus );
		TextView	txWifiStatus = (TextView)findViewById( R.id.wifiStatus );
		ImageView	wifiImage = (ImageView)findViewById( R.id.wifiStatusImage );
		// Created only once; later init calls reuse it and only rebind its views.
		if( wifiBtnUpdate == null ){
			wifiBtnUpdate = cmnfnc.new WifiButtonUpdate();
		}
		wifiBtnUpdate.setView( txConnectStatus, txWifiStatus, wifiImage );
		wifiBtnUpdate.startUpdate( );
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_DESTROYED);
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
		} 
	}

	@Override
	protected void onPause(){
		super.onPause();
		upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_PAUSED);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dlg = null;
		switch ( id ) {
		// Id 5 is the PIN dialog. A new PinInputDialogSendPreview is built whenever the framework
		// creates this id, for example after removeDialog(5).
		case 5:
			pinInputDlg = new PinInputDialogSendPreview( this );
			pinInputDlg.setClient( this );
			pinInputDlg.init();
			dlg = pinInputDlg;
			break;
		default:
			dlg = super.onCreateDialog( id, args );
			break;
		}
		currentDialog = dlg;
		return dlg;
	}
	
	@Override
	protected void onPrepareDialog( int id, Dialog dialog ){
		switch ( id ) {
		case 5:
			DebugLog.d( TAG, "onPrepareDialog" );
			if ( pinInputDlg != null ){
				pinInputDlg.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			break;
		default:
			break;
		}
		isDialogShow = true;
		// The listener is set on every prepare, so the flag clears on each dismissal, including
		// dialogs built by the superclass.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isDialogShow = false;
			}
		});
		super.onPrepareDialog( id, dialog );
	}

	@Override
	protected void onStop(){
		super.onStop();
		wifiBtnUpdate.cancel();
		upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_STOPPED);
	}
	
	@Override 
	protected void onResume(){
		super.onResume();
		upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_RESUMED);
		wifiBtnUpdate.startUpdate();
	}
	
	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged( newConfig );
		// The showing PIN dialog is discarded and rebuilt through onCreateDialog for the new
		// configuration; saveParam is called on the old instance before it is removed.
		if ( pinInputDlg != null && pinInputDlg.isShowing() == true ) {
			pinInputDlg.saveParam();
			removeDialog( 5 );
			showDialog( 5 );
		}
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		upFileMnger.changeActivityStatus(UploadFileManager.clientActivityStatus.ON_STARTED);
	}
	
	@Override
	protected int getLayoutResID(){
		return R.layout.previewimagesend;
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		DebugLog.d(TAG, "onActivityResult()");
		switch (requestCode) {
			// When the returned intent has PININPUT set to true, pinInput runs 100 ms later
			// through a Handler on this thread. resultCode is only logged, and a null intent does
			// nothing.
			case 250:
				DebugLog.v(TAG, "onActivityResult() resultCode ="+resultCode );
				if (intent != null) {
					final boolean showPinDialog = intent.getBooleanExtra("PININPUT", false);
					if (showPinDialog) {
						Handler h = new Handler();
						h.postDelayed(new Runnable() {
							@Override
							public void run() {
								pinInput();
							}
						}, 100);
					}
				}
				break;
		}
	}

	
	private View.OnClickListener buttonSendOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			DebugLog.d(TAG, "onCreate buttonSend Clicked start");
			// A false result from isAllowedTap drops the tap. The keyLock block is shared with the
			// Wi-Fi button, so the two handlers run their checks one at a time.
			if( isAllowedTap( 300L ) == false  ){
				return;
			}
			synchronized ( PreviewImageActivity.keyLock ) {
				if ( isButtonActionEnable() == true ) {
					String	sts = Environment.getExternalStorageState();
					// If external storage is not mounted, the activity finishes instead of
					// sending.
					if( ! sts.equals(Environment.MEDIA_MOUNTED) ){
						DebugLog.d(TAG, "onResume !sts.equals(Environment.MEDIA_MOUNTED)");
						finish();
						return;
					}
					if( upFileMnger.isWifiConnected() == false){
						return;
					}

					// While the guidance status is false, the guidance activity opens instead of
					// the PIN dialog.
					if(cmnfnc.getShowAutoConnectGuidanceStatus() == false)
					{
						PinInputDialog.showGuidanceActivity(true, PreviewImageSendActivity.this);
					} else {
						pinInput();
					}
				}
			}
		}
	};

	private void pinInput(){
		DebugLog.d(TAG, "pinInput start");
		showDialog( 5 );
		DebugLog.d(TAG, "pinInput end");
	}
	
	private View.OnClickListener buttonWifiOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if( isAllowedTap( 1000L ) == false  ){
				return;
			}
			synchronized ( PreviewImageActivity.keyLock ) {
				if ( isButtonActionEnable() == true ) {
					Intent wifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
					startActivity( wifi );
				}
			}
		}
	};
	
	/**
	 * Checks run in order; the buttons act only when no dialog is open, the app status equals 200
	 * and topLayout is enabled.
	 */
	protected boolean isButtonActionEnable() {
		boolean ret = true;
		if ( isDialogShow == true ) {
			ret = false;
		} else if ( CommonIFData.getAppStatus() != 200 ) {
			ret = false;
		} else if ( topLayout.isEnabled() == false ) {
			ret = false;
		}
		return ret;
	}
	
	@Override
	public Object onRetainCustomNonConfigurationInstance(){
		DebugLog.d(TAG, "onRetainNonConfigurationInstance start");
		// onCreate receives this same object from getLastCustomNonConfigurationInstance after the
		// activity is recreated.
		return upFileMnger;
	}
	
	protected class NotifySendPreviewUploadResult extends NotifyClientUploadResult{
		@Override
		protected void uploadCancel(){
		}
		
		@Override
		protected void notifyErrorPinCode(){
			// A PIN error reopens dialog 5 so the PIN can be entered again.
			showDialog( 5 );
		}
		
		@Override
		protected void uploadFinish(){
			finish();
		}
		
		@Override
		protected void notifyOperationUnmatch(){
			Intent intent = new Intent();
			// Clears the shared file list and ends with RESULT_CANCELED and an empty intent.
			CommonIFData.laCurrentFiles = null;	
			setResult( RESULT_CANCELED, intent );
			finish();
		}
	}

	private  class PinInputDialogSendPreview extends PinInputDialog{
		private PinInputDialogSendPreview( Context cont ) {
			super( cont );
		}
		
		@Override
		protected void sendFileStart( String pin ){
			// Only the previewed file is sent. Its send flag is set to 1, it is converted to
			// upload form and placed in a one-element list, and the target path is the send tray
			// path plus "/PHOTO/".
			ArrayList<FileInfoIF> fileArray = new ArrayList<FileInfoIF>();
			FileInfoIF f_info = PreviewImageSendActivity.this.getFileInfo();
			f_info.setSendFlg((byte) 1);
			fileArray.add ( cmnfnc.toUploadFileInfo(f_info) );
			String sendTrayStr = "";
			sendTrayStr = CommonIFData.getSendTrayPath() + "/PHOTO/";
			upFileMnger.uploadStart( fileArray, pin , sendTrayStr);
		}
		
		@Override
		protected void reshow(){
			// Shows the PIN dialog again through the same showDialog(5) path as the send button.
			pinInput();
		}

	}
}
