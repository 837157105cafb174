/*
 * Start screen that, on each resume, checks the consent state and external storage before
 * launching AriesCVSActivity. Without consent it shows a permit dialog. Its agree button records
 * consent, clears the send tray, deletes an older folder on a background thread and starts the
 * launch. Otherwise a failed check shows a no-SD or low-space dialog, or startAriesCVS resets
 * shared settings and posts startMenu 500 ms later to start the main activity and finish this one.
 * AlertDlg holds whichever dialog is current and is cleared in onResume and onStop.
 */
package jp.co.welrirel.printsystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;

import java.io.File;

/**
 * 起動画面。利用許諾とSDカードの状態を確認し、AriesCVSActivityを起動する。
 */
public class StartActivity extends Activity {
	private final String		TAG = getClass().getName();
	/**
	 * Only read in this class, so it stays 0, and onConfigurationChanged treats any nonzero
	 * orientation as a change.
	 */
	private static int		saveOrientation = 0;
	private Context mContext		= null;
	private CommonFunc		cmnfnc;
	/**
	 * The one dialog this screen currently owns: permit, no-SD or low-space; each create call
	 * replaces it.
	 */
	AlertDialog AlertDlg=null;
	/**
	* 画面レイアウトを設定し、共通部品を初期化する。
	* @param savedInstanceState
	*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);		
        
        DebugLog.d(TAG,"onCreate start setContentView(R.layout.start)" );
		setContentView(R.layout.start);

		mContext = getApplicationContext();
		// 共通部品初期化
		cmnfnc = new CommonFunc(mContext);
		cmnfnc.setDebugMode(false);

	}
	
	/**
	 * getAppliRootPath reports whether the SD card folder is available; on false a no-SD dialog is
	 * built into AlertDlg but left for the caller to show.
	 */
	private boolean getApplicationFolder(){
		boolean retFlag = true;
		DebugLog.d(TAG,"getApplicationFolder start" );

		/** SDカードフォルダを取得し、SDカードマウント状態を取得 */
		retFlag = cmnfnc.getAppliRootPath();
		if( false == retFlag){
			AlertDlg = cmnfnc.noSdCardDialogCreate(this, this);
		}
		return retFlag;
	}
	
	/**
	 * AriesCVSActivityを起動し、この画面を終了する。
	 */
	private Runnable startMenu = new Runnable() {
		@Override
		public void run() {
			DebugLog.d(TAG,"startMenu start Menu Activity");
			Intent intent = new Intent();
			// getClass() here is the anonymous Runnable, which is in the same package, so the
			// target becomes that package name plus ".AriesCVSActivity".
			String str = getClass().getPackage().getName();
			String cls = str + ".AriesCVSActivity";
			intent.setClassName(str, cls);

			startActivity(intent);
			DebugLog.d(TAG,"startMenu start Menu Activity");
			
			StartActivity.this.finish();
		}
	};
	
	private void startAriesCVS(){
		// ソートタイプを前回値に更新
		cmnfnc.setPDFSearched(false);
		cmnfnc.setPhotoSearched(false);
		CommonIFData.setSelectedSortType(cmnfnc.getSortType());

		CommonIFData.setPdfInfoSendLst(null);
		CommonIFData.setPhotoInfoSendLst(null);

		// 未設定(0)の場合は既定値を設定
		if (cmnfnc.getFileSizeMax() == 0) {
			cmnfnc.setFileSizeMax(CommonIFData.FILESIZEMAX);
		}
		// 未設定(0)の場合は既定値を設定
		if (cmnfnc.getTotalSize() == 0) {
			cmnfnc.setTotalSize(CommonIFData.TOTALFILESIZE_100MB);
		}
		// The Handler binds to the calling thread's looper, so startMenu runs on the UI thread 500
		// ms after onResume or the agree button calls this.
		Handler handler = new Handler();  
		DebugLog.d(TAG,"onCreate handler.postDelayed(new startMenu(), 500)" );
		handler.postDelayed(startMenu, 500);  

	}
	
	private void showPermitApplication() {
		DebugLog.d(TAG,"showpermitApplication");
		// 利用許諾ダイアログを生成
		AlertDlg = cmnfnc.permitDialogCreate(this, this);
		DebugLog.d(TAG,"showpermitApplication ge");
		AlertDlg.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.button_agree).toString(),
				new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The agree handling runs under the lock shared through CommonIFData.
					synchronized(CommonIFData.keyLock) {
						dialog.dismiss();
						// 設定済みとしておく
						cmnfnc.setState(true);
						// アプリケーションフォルダ(SDカード)を確認
						if (getApplicationFolder()) {
							// 送信トレイをまずクリア
							File sdsendfile = new File(CommonIFData.getSendTrayPath());
							cmnfnc.deleteFolder(sdsendfile);
			
							// 旧フォルダを別スレッドで削除
							new Thread() {
								public void run() {
									File sdsendfile_old = new File(Environment.getExternalStorageDirectory(),"SHARP/" + CommonIFData.getAppName());
									cmnfnc.deleteFolder(sdsendfile_old);
										}
									}.start();
							// AriesCVSアプリを起動
							startAriesCVS();
						} else {
							// No SDCardのダイアログを表示
							AlertDlg.setCanceledOnTouchOutside(false);
							// On failure getApplicationFolder has replaced AlertDlg with the no-SD
							// dialog, which is shown here.
							AlertDlg.show();
						}
					}
				}
			});
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected void onStop() {
		super.onStop();
		DebugLog.i(TAG,"onStop start after super()" );

		// 表示中のAlertダイアログを閉じる
		if(AlertDlg != null){
			// If a dialog is still showing when the screen stops, the type is reset to empty, the
			// task moves to the back and this activity finishes; the reference is dropped either
			// way.
			if( AlertDlg.isShowing() ){
				DebugLog.d(TAG,"onStop AlertDialog" );
				AlertDlg.dismiss();
				cmnfnc.setType("");
				this.moveTaskToBack(true);
				this.finish();
			
			} 
			AlertDlg = null;
		}

	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.i(TAG,"onResume start after super()" );
		
		// A dialog from an earlier pass is dismissed, so each resume decides afresh which dialog,
		// if any, to show.
		if(AlertDlg != null){
			if( AlertDlg.isShowing() ){
				AlertDlg.dismiss();
			}
		}
		AlertDlg = null;
		// 利用許諾画面を表示（必要であれば）
		if( false == cmnfnc.getState() ) {
			// 規約同意ダイアログを表示
			DebugLog.d(TAG,"onResume showPermitApplication()" );
			// Without consent the permit dialog is shown and the checks below are skipped; its
			// agree button runs them instead.
			showPermitApplication();
			
			if(AlertDlg != null){
				AlertDlg.setCanceledOnTouchOutside(false);
				AlertDlg.show();

				return;
			}
		}
		// If the folder check fails but no dialog was built, control falls through to the memory
		// check.
		if (false == getApplicationFolder() && null != AlertDlg) {
			// No SDCardのダイアログを表示
				AlertDlg.setCanceledOnTouchOutside(false);
				AlertDlg.show();
		}
		else if( false == cmnfnc.availableMemoryCheckProc(0)){
			// availableMemoryCheckProc(0) returned false, so a cooperation dialog of type 2 shows
			// the no-space message.
			AlertDlg = cmnfnc.cooperationDialogCreate(this,this,2);
			AlertDlg.setMessage(String.format(getText(R.string.SD_No_Space_Remain2).toString()));
			AlertDlg.setCanceledOnTouchOutside(false);
			AlertDlg.show();
		}
		else{
			// AriesCVSアプリを起動
			startAriesCVS();
		}
	}


	/**
	 * 画面向きが変わった場合はレイアウトを再設定する。<br>
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DebugLog.i(TAG,"onConfigurationChanged start after super()" );
		
		int nowOrientation = newConfig.orientation;
		// The layout is set again when the orientation differs from the saved value.
		if (saveOrientation != nowOrientation) {
			DebugLog.i(TAG,"onConfigurationChanged and orientation changed" );
	    	setContentView(R.layout.start);
		}

		if(nowOrientation == Configuration.ORIENTATION_PORTRAIT) {
			DebugLog.d(TAG,"onConfigurationChanged screen orientation=PORT" );
		}
		else if (nowOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			DebugLog.d(TAG,"onConfigurationChanged screen orientation=LAND" );
		}
		else {
			DebugLog.d(TAG,"onConfigurationChanged screen orientation=OTHER" );
		}
	}

}
