/*
 * Shows a guidance page in a WebView and returns to its caller with a PININPUT result when the
 * user confirms. The showCheck flag comes from the saved state, or else from the launching intent.
 * It decides whether a checkbox row for the auto-connect guidance setting is visible, and it is
 * saved again on each state save. init() builds the layout, wires the OK button and checkbox, then
 * loads the page chosen by cmnfnc.getType(). On destroy, release() tears down the WebView and
 * walks the view tree through cleanupView() to drop drawables and listeners.
 */
package jp.co.welrirel.printsystem;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * 
 * 説明ヘルプ画面.
 */
public class GuidanceActivity extends ActivityBase
                                    implements DialogInterface.OnKeyListener{

    /** KeyLock */
	protected static final Object[] keyLock = new Object[0];
	/**
	 * 自動接続設定チェックボックス表示判定.<br>
	 * true:表示<br>
	 * false:非表示
	 */
    boolean showCheck = false;
    
    /** OKボタン押下処理中フラグ */
    boolean clickButton = false;
    
    /* (非 Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.i(TAG, "onCreate start after super()");
        // Assigned after super.onCreate(), so the log call above still uses the TAG value held
        // before this line.
        TAG = "GuidanceActivity";
        
        // Must run before setContentView() in init(), since a window feature cannot be requested
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A saved bundle takes priority over the intent, so a recreated screen keeps the value
        // written in onSaveInstanceState(); a missing key or extra gives false, which hides the
        // checkbox row.
        if (savedInstanceState != null) {
        	showCheck = savedInstanceState.getBoolean("SHOW_CHECK", false);
        } else {
    		Intent intent = getIntent();
    		if (intent != null){
    			showCheck  = intent.getBooleanExtra("SHOW_CHECK", false);
    		}
    	}

        this.init();

    }

    /**
     * 初期化.
     */
    private void init() {
        setContentView(R.layout.guidance_activity);
        Button okButton = (Button) this.findViewById(R.id.OKButton);
        if (okButton!=null){
            // 多重押下防止
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// The flag rejects a second click only while this handler is running; it is
                	// cleared again right after finish() is requested.
                	if (clickButton == false)
                	{
                		clickButton = true;
                		Intent intent = new Intent();
                		// The caller receives RESULT_OK with PININPUT set to true; onKeyDown sends
                		// the same result for Back when the checkbox row is hidden.
                		intent.putExtra("PININPUT", true);
                		setResult(Activity.RESULT_OK, intent);
                		finish();
                		clickButton = false;
                	}
                }
	    	});
        }

        CheckBox check = (CheckBox)findViewById(R.id.checkBox1);
        if (check != null) {
        	boolean checkValue = cmnfnc.getShowAutoConnectGuidanceStatus();
        	// Starting the checkbox from the stored status keeps the two in step, because the
        	// listener below inverts the stored status on each change instead of reading
        	// isChecked.
        	check.setChecked(checkValue);
        	check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					cmnfnc.setShowAutoConnectGuidance(!cmnfnc.getShowAutoConnectGuidanceStatus());
				}
            	
            });
        }
        LinearLayout checklayout = (LinearLayout)findViewById(R.id.boxLayout);
        if (checklayout != null){
        	// GONE rather than INVISIBLE, so the hidden row takes no layout space.
        	if (showCheck) {
        		checklayout.setVisibility(View.VISIBLE);
        	} else {
        		checklayout.setVisibility(View.GONE);
        	}
        }
        this.setWebView();
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.co.welrirel.printsystem.ActivityBase#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.i(TAG, "onDestroy start after super()");
        this.release();
    };

    /**
     * WebViewセットアップ.
     */
    private void setWebView() {
        WebView webView = (WebView) findViewById(R.id.WebView);
        if (webView != null) {

           webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
           WebSettings ws = webView.getSettings();
           ws.setBuiltInZoomControls(true);

           ws.setSupportZoom(true);
           ws.setLoadWithOverviewMode(true);
           ws.setUseWideViewPort(true);
    	    if (cmnfnc.getType().equalsIgnoreCase("10") == true)
            {
            // 説明
            webView.loadUrl("file:///android_asset/"
                    + this.getText(R.string.assets_guidance_photo)
                            .toString());
            DebugLog.i(TAG, "setWebView photo url");
            }
            else
            {
             webView.loadUrl("file:///android_asset/"
                        + this.getText(R.string.assets_guidance_pdf)
                                .toString());
                DebugLog.i(TAG, "setWebView pdf url");
            }
        }
    }


	/* (非 Javadoc)
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    	DebugLog.i(TAG, "onRestoreInstanceState start after super(bundle2)");
        // When the shared app status reads 0 after a restore, restartApp() is called; the status
        // itself is not changed here.
        if (CommonIFData.getAppStatus() == 0) {
        	DebugLog.d(TAG, "startMenu start Activity");
        	restartApp();
        }
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("SHOW_CHECK", showCheck);
    }
    
	/**
	 * リソースの解放を行う。<br>
	 * <br>WebViewのリソース解放<br>
	 *
	 */
    private void release() {
        // The WebView is stopped, stripped of its clients and removed from LinearLayout010 before
        // destroy(), so it is no longer attached when destroyed.
        WebView webView = (WebView) findViewById(R.id.WebView);
        if (webView != null) {
        	webView.stopLoading();
        	webView.setWebViewClient(null);
        	webView.setWebChromeClient(null);
        	unregisterForContextMenu(webView);
        	LinearLayout rlObj = (LinearLayout) findViewById(R.id.LinearLayout010);
        	if (rlObj != null) {
        		rlObj.removeView(webView);
        	}
        	webView.removeAllViews();
        	webView.destroy();
        }

		// After the WebView is handled, every view under the content root is cleared recursively
		// and then detached.
		ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content);
		cleanupView(contentView);
		contentView.removeAllViews();
		contentView.removeAllViewsInLayout();
		contentView.removeCallbacks(null);
    }
    
    /**
     * View配下をクリーニング
     * @param view
     */
    public final static void cleanupView(final View view) {
    	// ImageButton is tested before ImageView because it is a subclass; in the other order its
    	// click listener would never be cleared.
    	if (view instanceof ImageButton) {
    		ImageButton ib = (ImageButton) view;
    		ib.setOnClickListener(null);
    		ib.setImageDrawable(null);
    	} else if (view instanceof ImageView) {
    		ImageView iv = (ImageView) view;
    		iv.setImageDrawable(null);
		} else if (view instanceof SeekBar) {
			SeekBar sb = (SeekBar) view;
			sb.setProgressDrawable(null);
			sb.setThumb(null);
		}
		// Runs for every view whichever branch matched, and the loop recurses into each child of a
		// ViewGroup, so the whole subtree is visited depth-first.
		view.setBackgroundDrawable(null);
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			int size = vg.getChildCount();
			for(int i = 0; i < size; i++) {
				cleanupView(vg.getChildAt(i));
			}
		}
	}

    /* (non, Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onkey = true;
        synchronized (keyLock) {
            // Back always finishes and returns false; with the checkbox row shown no result is
            // set, so the caller gets the default RESULT_CANCELED. Search leaves onkey true and is
            // swallowed, and other keys go to the base class.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                onkey = false;
                if (showCheck) {
                } else{
        			Intent intent = new Intent();
        			intent.putExtra("PININPUT", true);
        			setResult(Activity.RESULT_OK, intent);
                }
                finish();
            } else if (event.getKeyCode() != KeyEvent.KEYCODE_SEARCH) {
                onkey = super.onKeyDown(keyCode, event);
            }
            return onkey;
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * android.content.DialogInterface.OnKeyListener#onKey(android.content.
     * DialogInterface, int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean onkey = false;
        synchronized (keyLock) {
            // For dialogs using this listener, only the search key is consumed; every other key
            // returns false and keeps its default handling.
            if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                onkey = true;
            }
            return onkey;
        }
    }
}
