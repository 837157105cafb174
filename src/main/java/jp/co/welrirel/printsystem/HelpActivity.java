/*
 * Shows the specification page from the app's assets in a zoomable WebView, with a left button
 * that closes the screen. onCreate() hides the title bar, then init() sets the layout, wires the
 * button and loads the page. onResume() sets the shared app status to 220, and
 * onRestoreInstanceState() calls restartApp() when that status reads 0. On destroy, release()
 * tears down the WebView and clears the view tree, printing any exception instead of letting it
 * escape.
 */
package jp.co.welrirel.printsystem;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * 
 * ヘルプ画面. 
 * 
 */
public class HelpActivity extends ActivityBase 
                            implements DialogInterface.OnKeyListener {
	
	/** KeyLock */
	protected static final Object[] keyLock = new Object[0];

    /*
     * (非 Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "HelpActivity";

        // Must precede setContentView() in init(), since a window feature cannot be requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.init();

    }

    /**
     * 初期化.
     */
    private void init() {      
        setContentView(R.layout.help);
        ImageButton leftButton = (ImageButton) findViewById(R.id.LeftButton);
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// Closing is gated by isAllowedTap(1000L); when it returns false the tap does
                	// nothing.
                	if (isAllowedTap(1000L)) {
                		finish();
                	}
                }
            });
        }
        this.setWebView();
    }
    

    /**
     * WebViewセットアップ.
     */
    public void setWebView() {
        WebView webView = (WebView) findViewById(R.id.WebView);
        if (webView != null) {

           webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
           WebSettings ws = webView.getSettings();
           ws.setBuiltInZoomControls(true);

           ws.setSupportZoom(true);
           // Wide viewport mode is not turned on here, unlike in GuidanceActivity.
           ws.setLoadWithOverviewMode(true);
            webView.loadUrl("file:///android_asset/"
                    + this.getText(R.string.assets_spec).toString());            
        }
        
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Records 220 as the shared app status each time the screen comes to the front;
        // onRestoreInstanceState() restarts the app only when the status reads 0.
        CommonIFData.setAppStatus(220);
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

	/* (非 Javadoc)
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    	DebugLog.i(TAG, "onRestoreInstanceState start after super(bundle2)");
        if (CommonIFData.getAppStatus() == 0) {
        	DebugLog.d(TAG, "startMenu start Activity");
        	restartApp();
        }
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
    }
    
    /**
     * リソースの解放を行う。<br>
     * <br>WebViewのリソース解放<br>
     *
     */
    private void release() {
    	// Any exception from the teardown is caught and only printed, so onDestroy() completes
    	// even if a step fails.
    	try {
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

    		ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content);
    		cleanupView(contentView);
    		contentView.removeAllViews();
    		contentView.removeAllViewsInLayout();
    		contentView.removeCallbacks(null);
    	} catch (Exception ignore) {
    		ignore.printStackTrace();
    	}
    }
    /**
     * View配下をクリーニング
     * @param view
     */
    public final static void cleanupView(final View view) {
    	// Unlike GuidanceActivity.cleanupView(), this branch clears only the image and leaves the
    	// click listener in place; ImageButton still has to be tested before its superclass
    	// ImageView.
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
		// Applied to every view, then the loop recurses into each ViewGroup child, so the whole
		// subtree is visited depth-first.
		view.setBackgroundDrawable(null);
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			int size = vg.getChildCount();
			for(int i = 0; i < size; i++) {
				cleanupView(vg.getChildAt(i));
			}
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onkey = true;

    	// When isAllowedTap(1000L) returns false, onkey stays true and the key is reported as
    	// handled with no action. Otherwise Back finishes and returns false, Search is swallowed,
    	// and other keys go to the base class.
    	if (isAllowedTap(1000L)) {
    		synchronized (keyLock) {
    			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
    				onkey = false;
    				finish();
    			} else if (event.getKeyCode() != KeyEvent.KEYCODE_SEARCH) {
    				onkey = super.onKeyDown(keyCode, event);
    			}
    		}     	
    	} 
    	return onkey;
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * android.content.DialogInterface.OnKeyListener#onKey(android.content.
     * DialogInterface, int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(DialogInterface dummy, int keyCode, KeyEvent event) {
        boolean onkey = false;
        synchronized (keyLock) {
            // Only the search key is consumed for dialogs using this listener; all other keys
            // return false.
            if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                onkey = true;
            }
            return onkey;
        }
    }
}
