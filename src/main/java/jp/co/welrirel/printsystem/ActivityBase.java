/*
 * Base activity that gives subclasses a CommonFunc created on demand, a throttle against repeated
 * taps and an app restart. isAllowedTap keeps allowTapTime as the time after which the next tap is
 * accepted. onResume resets it to 0, and isInitBackKey applies the same throttle to key events
 * before normal dispatch.
 */
package jp.co.welrirel.printsystem;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

/********************************************************************/
/**  @brief  Base activity
 * allowTapTime setting to avoid allowing user to do repeated clicks
 *
 */
public class ActivityBase extends AppCompatActivity {
	protected String TAG = "ActivityBase";
	protected CommonFunc cmnfnc = null;
	protected AlertDialog    navigateWifiEnableDlg;			/* Navigate to Wi-Fi enable screen dialog */
	protected boolean       showMessageDlgLater=false;      /* Message dialog is to show later */
	protected long          allowTapTime=0;				    /* Stop click handling while screen moves */
    
    /********************************************************************/
	/** @brief  アプリ起動時処理(onCreate)
     *
     */
    /*==================================================================================*/
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Created only if a subclass has not already set it before calling super.onCreate.
		if (cmnfnc == null) {
			cmnfnc = new CommonFunc(getApplicationContext());
		}
	}

    
    /********************************************************************/
	/** @brief  表示復帰時処理(onResume)
     *
     */
    /*==================================================================================*/
	@Override protected void onResume()
	{
		super.onResume();
		// Resetting to 0 makes the first tap after returning to the screen always accepted.
		allowTapTime = 0;
	}
	
	/********************************************************************/
	/** @brief  アプリ再起動
     *
     */
	/*==================================================================================*/
	protected void restartApp()
	{
	    // Clears the stored type and deletes the SD cache, then starts AriesCVSActivity by class
	    // name in this class's package with the stack above it cleared.
	    cmnfnc.setType("");

		/* SDカードパス・キャッシュファイルを削除 */
        cmnfnc.deleteSDCacheFile();
		
		/* メイン画面を起動 */
		String packageName = getClass().getPackage().getName();

		Intent intent = new Intent();
		intent.setClassName(packageName, packageName + ".AriesCVSActivity");

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);
		finish();
	}
	
	/**
	 * A tap is accepted only after the block ends and starts a new block of time milliseconds:
	 * with time 1000, a tap at 5000 sets 6000, a tap at 5500 is refused, and one at 6001 is
	 * accepted.
	 */
	protected boolean isAllowedTap(long time)
	{
		long curTime = System.currentTimeMillis();
		boolean ret;
		if (curTime > allowTapTime) {
			ret = true;
			allowTapTime = curTime + time;
			DebugLog.d(TAG, "tapOK");
		}
		else {
			ret = false;
			DebugLog.d(TAG, "tapNG");
		}
		return ret;
	}

	protected boolean isInitBackKey(KeyEvent ke)
	{
		// A refused key counts as consumed (true), so it is not dispatched.
		if ( !isAllowedTap(1000) ) {
			return true;
		}

		boolean ret = super.dispatchKeyEvent(ke);
		// An unhandled key resets the throttle, so the next key is not blocked for the full
		// second.
		if ( !ret ) {
			DebugLog.d(TAG, "tap isInitBackKey back = false");
			allowTapTime = 0;
		}
		return ret;
	}

	public void setShowMessageDlgLater(boolean showMessageDlgLater) {
		this.showMessageDlgLater = showMessageDlgLater;
	}

	public AlertDialog getNavigateWifiEnableDlg() {
		return navigateWifiEnableDlg;
	}



}
