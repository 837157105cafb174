/*
 * Shows a remote message page in a WebView after first checking that it can be reached. onCreate
 * calls init, which calls onPreExecute; that shows a fixed spinner dialog and starts a background
 * thread running runnable. The thread posts a true/false result to the onPostExecute handler on
 * the main thread. On true, setWebView loads the page while hidden and starts a 60-second timeout;
 * PrintSmashWebViewClient then shows the page or an error dialog. The activity fields
 * failedShowingWebView, loadWebViewTimer, checkDialog and destroyed are shared by these callbacks,
 * and onDestroy cancels pending work before releasing the WebView.
 */
package jp.co.welrirel.printsystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;

public class MessageViewActivity extends Activity implements DialogInterface.OnKeyListener{
	/*--------------------------------------------------------------------------*/
	/* 変数定義 */
	/*--------------------------------------------------------------------------*/
	protected String TAG;
	/**
	 * Built once in onCreate and tied to the application object, so the preference and type
	 * helpers used later all act on the shared application state.
	 */
	protected CommonFunc cmnfnc = null;
	/**
	 * Epoch millisecond time before which taps are refused; isAllowedTap moves it forward and
	 * onResume resets it to 0.
	 */
	protected long allowTapTime = 0;
	/**
	 * The spinner shown while the check runs; it is dismissed by whichever outcome happens first:
	 * handler failure, error dialog, page finished or page error.
	 */
	private ProgressDialog checkDialog;
	/**
	 * Last dialog passed to showDialog, kept so onDestroy can dismiss it.
	 */
	private Dialog currentDialog = null;
	Thread doInBackground = null;
	/**
	 * Set true by the timeout task or onReceivedError; read by onPageFinished to choose between
	 * showing the page and showing an error.
	 */
	boolean failedShowingWebView = false;
	WebView webView = null;
	Timer loadWebViewTimer = null;
	/**
	 * Created on the main thread, so runnables posted from the Timer thread run on the UI thread
	 * where WebView calls are allowed.
	 */
	Handler loadWebViewTimeoutHandler = new Handler();
	/**
	 * Set in onDestroy so a check result that arrives after destruction is dropped instead of
	 * opening dialogs on a dead activity.
	 */
	private boolean destroyed = false;
	
	private static final String CHECK_CONNECTION_RESULT = "checkConnectResult";
	/**
	 * Empty array used only as a monitor, so the key handlers and the error dialog's OK handler do
	 * not run their finish paths at the same time.
	 */
	protected static final Object[] keyLock = {};
	
	/*--------------------------------------------------------------------------*/
	/* 機能名: onCreate */
	/* 機能概要: Activityが作成された時の処理 */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "MessageViewActivity";
        // The window feature request below must come before init(), because init calls
        // setContentView and Android rejects feature requests once content is set.
        DebugLog.d(TAG, "onCreate start after super()");
		//**---------------------------------------------------------------------
		//** 初期化
		if(cmnfnc == null){
			//共通関数
			cmnfnc = new CommonFunc(getApplicationContext());
			//アプリケーションのインスタンスをセット
			cmnfnc.setPSApp((PrintSmashApplication)getApplication());		
		}
		//タイトルバー削除
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//**---------------------------------------------------------------------
		//** 初期設定処理
		init();
	}
	
	/*--------------------------------------------------------------------------*/
	/* 機能名: init */
	/* 機能概要: 初期表示処理 */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	private void init(){
		//**---------------------------------------------------------------------
		//** 画面初期
		setContentView(R.layout.message_view);
		//戻るボタン選択
		ImageButton leftButton = (ImageButton)findViewById(R.id.LeftButton);
		// The button shares allowTapTime with onKeyDown, so a back key press within 1000 ms of a
		// button tap is ignored, and the reverse is also true.
		if(leftButton != null){
			leftButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(isAllowedTap(1000)){
						CommonIFData.setAppStatus(100);
						MessageViewActivity.this.finish();
					}
				}
			});
		}
		//**---------------------------------------------------------------------
		//** 接続チェック開始
		checkShowMessageActivity();
	}
	/*--------------------------------------------------------------------------*/
	/* 機能名: onStart */
	/* 機能概要: Activityが開始された時の処理(バックから戻った場合も呼ばれる) */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	@Override
	protected void onStart() {
		super.onStart();
        DebugLog.d(TAG, "onStart start after super()");
	}
	/*--------------------------------------------------------------------------*/
	/* 機能名: onResume */
	/* 機能概要: Activityが利用可能になった時の処理 */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	@Override
	protected void onResume(){
		super.onResume();
        DebugLog.d(TAG, "onResume start after super()");
		//**---------------------------------------------------------------------
		//** isAllowedTap関係をリセットする。
		allowTapTime = 0;
		//**---------------------------------------------------------------------
		//** メッセージ閲覧開始したことを記録	
		CommonIFData.setAppStatus(270);
	}

						
	//**---------------------------------------------------------------------
	//** 接続チェック用ダイアログ
	//宛先接続のチェック処理を実行します。
	private void checkShowMessageActivity(){
		// Despite the AsyncTask-like names, this is a plain Thread plus Handler; onPreExecute
		// starts the thread directly.
		onPreExecute();
	}
	
	/*--------------------------------------------------------------------------*/
	/* 機能名: onPreExecute */
	/* 機能概要: 前処理。進捗ダイアログ表示と接続チェックスレッド開始 */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	protected void onPreExecute(){
		String funcName = "checkShowMessageActivityThread";
		DebugLog.d(TAG, funcName, "onPreExecute start");
		// Not cancelable and not closed by outside touches, so the user cannot close the spinner
		// while the check thread is still running.
		checkDialog = new ProgressDialog(this);
		checkDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		checkDialog.setMessage(getText(R.string.now_getting_data));
		checkDialog.setIndeterminate(true);
		checkDialog.setCancelable(false);
		checkDialog.setCanceledOnTouchOutside(false);
		showDialog(checkDialog);
		// The thread touches no views; its only way back to the UI is the message sent to
		// onPostExecute.
		doInBackground = new Thread(runnable);
		doInBackground.start();
	}
	/**
	 * Runs on the background thread. Three outcomes: checkIpAddress true gives false with response
	 * code forced to -2; a failed page check gives false with whatever code HttpClient recorded;
	 * otherwise true.
	 */
	protected Runnable runnable = new Runnable(){
		public void run() {
			String funcName = "checkShowMessageActivityThread";
	        DebugLog.d(TAG, funcName, "Thread start");
			Message msg = new Message();
			Bundle bundle = new Bundle();
			boolean fcAppRegReturnId = false;
			//FC接続がONか検査する
			if(cmnfnc.checkIpAddress() == true){
				DebugLog.d(TAG, funcName,"Connecting to PC-BOX");
				//FC接続をしている場合
				//インターネットにつながっていないエラーを表示させる
				HttpClient.setHttpResponseCode(-2);
				bundle.putBoolean(CHECK_CONNECTION_RESULT, fcAppRegReturnId);
			}else if(HttpClient.checkMessagePageConnection(getText(R.string.Message_url).toString())==false){
				//FC接続をしていない場合 接続チェック
			    DebugLog.d(TAG, funcName, "HttpClient.checkMessagePageConnection returns false");
			    bundle.putBoolean(CHECK_CONNECTION_RESULT, fcAppRegReturnId);
			}
			else {
				//接続成功
				DebugLog.d(TAG, funcName, "Success to Connect the Internet");
				fcAppRegReturnId = true;
				bundle.putBoolean(CHECK_CONNECTION_RESULT, fcAppRegReturnId);
			}     
	        msg.setData(bundle);
			// The handler was created on the main thread, so the result is handled there.
			onPostExecute.sendMessage(msg);
		}
	};
	
	/**
	 * 接続チェックスレッド終了後の処理
	 */
	private final Handler onPostExecute = new Handler(){
		public void handleMessage(Message msg){
			String funcName = "checkShowMessageActivityThread";
	        DebugLog.d(TAG, funcName, "Thread finished");
			// The thread cannot be stopped, so a result can arrive after onDestroy; returning here
			// skips all UI work.
			if(destroyed){
				return;
			}
			Bundle bundle = msg.getData();
			//接続チェック結果
			boolean checkConnectResult = bundle.getBoolean(CHECK_CONNECTION_RESULT, false);
			// Read after the thread has finished, so it holds the code set by the check above.
			int httpResCode = HttpClient.getHttpResponseCode();

			// Cleared before a new load so a flag left from an earlier timeout does not mark this
			// page as failed.
			failedShowingWebView = false;
			//WebView表示
			if(checkConnectResult){
				// The spinner stays up during the page load; the WebView client dismisses it.
				setWebView();
			}else{
			  //PC-BOX または　公式サイト接続失敗
				if( checkDialog != null ){
					checkDialog.dismiss();
				}
				CharSequence message;
				//エラーダイアログ表示
				if(httpResCode==404){
				    message = getText(R.string.network_error_003);//「404 not found」エラー
				}else if(httpResCode==-2){
				  //ネット接続していない場合のレスポンスコードは -2
			      message = getText(R.string.network_error_001);
				}
				else{
				  //その他のエラー
				    message = getText(R.string.network_error_002);
				}
				DebugLog.d(TAG, funcName, "httpResCode:"+httpResCode);
				showErrorDialog(message);
			}	
		}
	};	
	/*--------------------------------------------------------------------------*/
	/* 機能名: showErrorDialog */
	/* 機能概要: エラー時のダイアログ表示を行う */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	protected void showErrorDialog(CharSequence msg){
		// OK and the Back key take the same exit path: clear the type to an empty string, set app
		// status 100, finish. Every other key returns false and keeps its default handling.
		Dialog dialog = new AlertDialog.Builder(this)
			.setMessage(msg)
			.setPositiveButton(getText(R.string.button_ok), 
			   new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		    	synchronized(keyLock) {
			    	DebugLog.d(TAG, "showErrorDialog" ,"OK taped");
			    	//**---------------------------------------------------------------------
			    	//** 前の画面に戻る
					//タイプのクリア処理
					cmnfnc.setType("");
					//アプリステータスを保持
					CommonIFData.setAppStatus(100);
					//退避
					MessageViewActivity.this.finish();
	            }
	           }
			}).setOnKeyListener(new DialogInterface.OnKeyListener(){
			public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean result = false;
				DebugLog.d(TAG, "showErrorDialog" ,"onKey, and key=" +event.getKeyCode());
				// Only the key code is checked, not the event action.
				switch(event.getKeyCode()){
				case KeyEvent.KEYCODE_SEARCH:
					break;
				case KeyEvent.KEYCODE_BACK:
					DebugLog.d(TAG, "showErrorDialog", "KEYCODE_BACK");
			    	//**------------------------------------------------------------------
			    	//** 前の画面に戻る
					//タイプのクリア処理
					cmnfnc.setType("");
					//アプリステータスを保持
					CommonIFData.setAppStatus(100);
					MessageViewActivity.this.finish();
					result = true;
					break;
				}
			    return result;
			}
		}).create();
		// The spinner is dismissed first so that only the error dialog is on screen; showDialog
		// then replaces currentDialog with it.
		dialog.setCanceledOnTouchOutside(false);
		if( checkDialog != null ){
			checkDialog.dismiss();
		}
		showDialog(dialog);
	}
	/*--------------------------------------------------------------------------*/
	/* 機能名: showDialog */
	/* 機能概要: ダイアログ表示処理 */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	protected void showDialog(Dialog dlg){
		//**---------------------------------------------------------------------
		//** 現在表示中のDialogを保持する
		setCurrentDialog(dlg);
		//ダイアログ表示
		if(dlg != null){
			// currentDialog is recorded even when dlg is null, which clears the reference that
			// onDestroy would dismiss.
			dlg.show();
		}
	}
	/*--------------------------------------------------------------------------*/
	/* 機能名: setCurrentDialog */
	/* 機能概要: 現在表示中のダイアログ設定処理 */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	protected void setCurrentDialog(Dialog dlg){
		currentDialog = dlg;
	}
	/*--------------------------------------------------------------------------*/
	/* 機能名: setWebView */
	/* 機能概要: WebViewの設定処理 */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	public void setWebView() {
        DebugLog.d(TAG, "setWebView", "start");

		// Returns without loading anything if the layout has no MessageWebView, which leaves the
		// spinner showing.
		webView= (WebView) findViewById(R.id.MessageWebView);
  		if(webView != null){
  			// The custom client keeps the first load inside the WebView and switches the view to
  			// visible only when the page finishes.
  			webView.setWebViewClient(new PrintSmashWebViewClient());
  			//スクロールバーをコンテンツ上に重ねて表示する
  			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
  			final WebSettings ws = webView.getSettings();
  			//ズームイン・アウトボタンを表示するかどうか設定
  			ws.setBuiltInZoomControls(true);
  			//ズームイン・アウトを有効にするか設定
  			ws.setSupportZoom(true);
  			ws.setLoadWithOverviewMode(true);
  			//キャッシュを利用しないように設定する
  			ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
  			ws.setJavaScriptEnabled(true);
  			//ページ表示前にはWebViewが表示されないようにしておく
  			webView.setVisibility(View.INVISIBLE);
            DebugLog.d(TAG, "setWebView", "WebView start  to load");
  			// The same Message_url resource that the background check tested.
  			webView.loadUrl(getText(R.string.Message_url).toString());

  	        // WebViewのtimeout機能開始
			DebugLog.d(TAG, "setWebView", "loadWebViewTimer start");
			loadWebViewTimer = new Timer(); //timeoutのカウント開始
			// After 60000 ms (60 s) WebViewTimeout stops the load and sets failedShowingWebView.
			// If onPageFinished fires afterwards, it shows the error dialog instead of the page.
			loadWebViewTimer.schedule(new WebViewTimeout(),60000);
  		}
	}

	/*--------------------------------------------------------------------------*/
	/* クラス名: WebViewTimeout */
	/* 備考: WebView用のTimeOut設定ために利用 */
	/* 	   */
	/*--------------------------------------------------------------------------*/
	class WebViewTimeout extends TimerTask {
		@Override
		public void run() {
			// TimerTask.run executes on the Timer's own thread, so the WebView work is posted to
			// the main-thread handler.
			loadWebViewTimeoutHandler.post(new Runnable(){
				@Override
				public void run() {
					DebugLog.d(TAG, "loadWebView Timeout");
					if(webView != null) {

						webView.stopLoading();   // WebViewの読み込みを停止
						failedShowingWebView = true;
					}

				}
			});
		}

	}

	/*--------------------------------------------------------------------------*/
	/* クラス名: PrintSmashWebViewClient */
	/* 備考: PrintSmashで使用するWebViewのクライアント設定用 */
	/* 	   */
	/*--------------------------------------------------------------------------*/
	public final class PrintSmashWebViewClient extends WebViewClient{
		/**
		 * False during the first load, so redirects in that load stay in the WebView; once true,
		 * each link goes to an external app.
		 */
		boolean finished = false;
		String funcName = "PrintSmashWebViewClient";
		@Override
		public void onPageFinished(WebView view, String url){
			DebugLog.d(TAG, funcName, "onPageFinished start");
			// Cancelled on every finish, so the timeout cannot fire later and flag a page that has
			// already loaded.
			if(loadWebViewTimer != null){
				DebugLog.d(TAG, funcName, "loadWebViewTimer canceled");
				loadWebViewTimer.cancel();
				loadWebViewTimer = null;
			}
			//ページ表示終了時にWebViewを表示させる

			 if(failedShowingWebView){
				 DebugLog.d(TAG, funcName, "failedShowingWebView is TRUE.");
			     showErrorDialog(getText(R.string.network_error_002));
			 }
			 else {
				 //既読バージョンをアップデートする
				 //上段用のバージョンチェックの仕組みを用いて、見たかどうか判別する
				 //そのため、見た時に上段用のバージョンチェックの仕組みが利用する項目もアップデートし、同値にする。
				 if(HttpClient.getLatestLookedVer() != null){
				    String lookedVer = HttpClient.getLatestLookedVer();
				    //既読バージョンを更新
					cmnfnc.setLatestLookedVerInPreference(lookedVer);
					//最新確認バージョンを更新
					cmnfnc.setLatestCheckedVerInPreference(lookedVer);
					//最新接続バージョンを更新
					cmnfnc.setLatestConnectedVerInPreference(lookedVer);
				 }
		         view.setVisibility(View.VISIBLE);
			 }
			// Set even on failure; after this, shouldOverrideUrlLoading sends URLs out instead of
			// loading them.
			finished = true;
			failedShowingWebView = false;
			if( checkDialog != null ){
			    checkDialog.dismiss();
			}
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
			DebugLog.d(TAG, funcName, "onReceivedError  ErrorCode : " + errorCode);
			 // Only records the failure and hides the view; the error dialog is raised later from
			 // onPageFinished.
			 failedShowingWebView = true;
			 view.setVisibility(View.INVISIBLE);
			 if( checkDialog != null ){
			   checkDialog.dismiss();
			 }
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			//ページ表示完了後のリンクは外部アプリで開く
			boolean result = false;
			// Returning true stops the WebView from loading the URL itself, because ACTION_VIEW
			// hands it to another app; before finished, false lets the WebView follow it.
			if(finished == true){
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				MessageViewActivity.this.startActivity(intent);
				result = true;
			}
			return result;
		}
	}
	/*--------------------------------------------------------------------------*/
	/* 機能名: onStop */
	/* 機能概要: Activityが完全に隠された時の処理 */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	@Override
	protected void onStop(){
		super.onStop();
		DebugLog.d(TAG, "onStop", "Start after super()");
	}
	/*--------------------------------------------------------------------------*/
	/* 機能名: onRestoreInstanceState */
	/* 機能概要: Activityがリストアされた時の処理 */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		DebugLog.d(TAG, "onRestoreInstanceState", "Start after super(bundle2)");	
		
		//**---------------------------------------------------------------------
		//** アプリケーション異常終了時の処理
		if(CommonIFData.getAppStatus() == 0){
			// A status of 0 after a restore sends the user back through restartApp instead of
			// resuming this screen.
			restartApp();
		}
	}
	/*--------------------------------------------------------------------------*/
	/* 機能名: onDestroy */
	/* 機能概要: Activityが破棄された時の処理 */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DebugLog.d(TAG, "onDestroy", "Start after super()");
		//**---------------------------------------------------------------------
		//** 表示中のダイアログが存在する場合は、そのダイアログを破棄する。
		if(currentDialog != null){
			// Dismissed so the dialog does not stay attached to the window of a destroyed
			// activity.
			currentDialog.dismiss();
		}
		// Set before the timer and handler cleanup so that a check result still in the queue is
		// ignored.
		destroyed = true;
		if(loadWebViewTimer != null){
			loadWebViewTimer.cancel();
			loadWebViewTimer = null;
		}
		// Removes a timeout runnable already posted by the Timer thread, which would otherwise
		// call stopLoading on the WebView that release destroys.
		loadWebViewTimeoutHandler.removeCallbacksAndMessages(null);
		release();
	}
	
	/*--------------------------------------------------------------------------*/
	/* 機能名: restartApp */
	/* 機能概要: アプリケーション異常終了時の処理 */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	protected void restartApp(){
		DebugLog.d(TAG, "restartApp", "Start");
		//**---------------------------------------------------------------------
		//** タイプのクリア処理
		cmnfnc.setType("");
		//**---------------------------------------------------------------------
		//** キャッシュファイル削除
		cmnfnc.deleteSDCacheFile();
		//**---------------------------------------------------------------------
		//** アプリケーション再起動
		String pkg = this.getClass().getPackage().getName();
		Intent intnt = new Intent();
		// The target class name is built from this class's package, so it must be an activity in
		// that same package.
		String cls = pkg + ".AriesCVSActivity";
		intnt.setClassName(pkg, cls);
		// CLEAR_TOP removes the activities above the target if it is already in the task; NEW_TASK
		// allows the start when this activity is being torn down.
		intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intnt);
		finish();
	}
	/*--------------------------------------------------------------------------*/
	/* 機能名: release */
	/* 機能概要: 終了処理 */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	private void release(){
  		// Every step is inside one try block, so a teardown failure is only printed and onDestroy
  		// still finishes.
  		try{	
			webView = (WebView) findViewById(R.id.MessageWebView);
  			if(webView != null){
  				//表示をストップさせ、クライアントを無効にする
  				webView.stopLoading();
  				// The clients are cleared before destroy so that no more callbacks reach
  				// PrintSmashWebViewClient, which would touch the activity's fields.
  				webView.setWebViewClient(null);
  				webView.setWebChromeClient(null);
  				//WebViewの登録解除
  				unregisterForContextMenu(webView);
  				//Viewを取得
  				LinearLayout rlObj = (LinearLayout)findViewById(R.id.LinearLayout010);
  	  			// The WebView is taken out of its parent container before destroy, so the view
  	  			// tree no longer refers to a destroyed view.
  	  			if(rlObj != null){
  	  				//コンテナから削除
  	  				rlObj.removeView(webView);
  				}
  	  			webView.removeAllViews();
  	  			// WebViewのデストロイ
	  			webView.destroy();
  	  			webView = null;
  			}
  	  		//コンテントを取得
	  		final ViewGroup contentView = (ViewGroup)findViewById(android.R.id.content);
	  		// Drawables are cleared down the whole tree before the children are removed, while the
	  		// views can still be reached from the root.
	  		cleanupView(contentView);
	  		//子Viewを削除する
	  		contentView.removeAllViews();
	  		contentView.removeAllViewsInLayout();
	  		contentView.removeCallbacks(null);
  		}catch(Exception e){
  			e.printStackTrace();
  		}
	}

	/**
	 * Walks the tree depth-first and drops drawable references. ImageButton is tested before
	 * ImageView because it is a subclass; both branches clear the image. SeekBar also loses its
	 * progress drawable and thumb, and every view loses its background.
	 */
	public static final void cleanupView(View view) {
	   if (view instanceof ImageButton) {
	       ImageButton ib = (ImageButton) view;
	       ib.setImageDrawable(null);
	   } else if (view instanceof ImageView) {
	       ImageView iv = (ImageView) view;
	       iv.setImageDrawable(null);
	   } else if (view instanceof SeekBar) {
	       SeekBar sb = (SeekBar) view;
	       sb.setProgressDrawable(null);
	       sb.setThumb(null);
	   }
	   view.setBackgroundDrawable(null);
	   if (view instanceof ViewGroup) {
	       ViewGroup vg = (ViewGroup) view;
	       int size = vg.getChildCount();
	       for (int i = 0; i < size; ++i) {
	           cleanupView(vg.getChildAt(i));
	       }
	   }
	}

	/*--------------------------------------------------------------------------*/
	/* 機能名: onSaveInstanceState */
	/* 機能概要: Activityが保存された時の処理 */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState){
		super.onSaveInstanceState(savedInstanceState);
		DebugLog.d(TAG, "onSaveInstanceState", "Start after super()");
	}
	/*--------------------------------------------------------------------------*/
	/* 機能名: isAllowedTap */
	/* 機能概要: ボタン押下許可判断 */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	protected boolean isAllowedTap(long waitTime){
		//**---------------------------------------------------------------------
		//** 現在のタイムスタンプを取得する
		long nowTime = System.currentTimeMillis();
		//**---------------------------------------------------------------------
		//** 現在のタイムスタンプが押下許可時刻を過ぎている場合のみ
		//** trueを返す。
		boolean result = false;
		// Strict comparison: after a tap at 5000 ms with waitTime 1000, allowTapTime is 6000, so a
		// tap at 5800 or 6000 is refused and one at 6001 is accepted.
		if(nowTime > allowTapTime){
			//**-----------------------------------------------------------------
			//** 新たにtapisok時期をセット
			allowTapTime = nowTime + waitTime;
			DebugLog.d(TAG, "isAllowedTap", "tapOK");
			result = true;
		}
		else{
			DebugLog.d(TAG, "isAllowedTap", "tapNG");
		}
		return result;
	}
	/*--------------------------------------------------------------------------*/
	/* 機能名: onKeyDown */
	/* 機能概要: Keyイベントが発生した時の処理 */
	/* 備考:  */
	/*--------------------------------------------------------------------------*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Starts as true, so a key pressed within the tap window is consumed without any action.
		boolean result = true;
		//**---------------------------------------------------------------------
		//** 1秒間に1回のTAPのみtrue(1秒以内の連打はfalse)
		if(isAllowedTap(1000) == true)
		{
			synchronized(keyLock) {
				switch(event.getKeyCode()){
					case KeyEvent.KEYCODE_BACK:
						DebugLog.d(TAG, "onKeyDown", "KEYCODE_BACK");
						// Returns false after finish, so the event is reported as not consumed
						// even though the activity is closing.
						CommonIFData.setAppStatus(100);
				    	MessageViewActivity.this.finish();
				    	result = false;
						break;
					// The search key is consumed and does nothing on this screen.
					case KeyEvent.KEYCODE_SEARCH:
					   result = true;
					   break;
					default:
					   result = super.onKeyDown(keyCode, event);
					   break;
				}
			}
		}
		return result;
	}
	/**
	 * DialogInterface listener that consumes the search key and lets every other key through. It
	 * takes the same keyLock as onKeyDown.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean result = false;
		synchronized(keyLock) {
			switch(event.getKeyCode()) {
			case KeyEvent.KEYCODE_SEARCH:
				result = true;
				break;
			}
			return result;
		}
	}
}
