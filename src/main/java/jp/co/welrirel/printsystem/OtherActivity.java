/*
 * Builds a screen with four buttons: one opens the help URL in a browser, two start the help and
 * settings activities inside the app package, and one closes the screen. init inflates the layout
 * and scales each label's text by a font rate from FontEditor times a base size chosen by screen
 * density. It also wires the click handlers. When the orientation changes, release strips
 * drawables and views from the content tree and init builds it again. Each click and key press is
 * accepted only when isAllowedTap(1000) returns true, and it runs while holding the static
 * keyLock.
 */
package jp.co.welrirel.printsystem;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.co.welrirel.printsystem.utils.DisplayInfoManager;
import jp.co.welrirel.printsystem.utils.FontEditor;

public class OtherActivity extends ActivityBase {

	//***** グローバル変数 *****
	protected static final Object[] keyLock = new Object[0];

    /**
     * Orientation seen at the last build of the views, compared in onConfigurationChanged to
     * decide whether to rebuild.
     */
    private	int               saveOrientation	= 0;
	private Intent            intent		    = null;
	private String            cls    		    = null;
	private String            pkg    		    = null;


    /**
     * onCreate.
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "OtherActivity";

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // The Java package name of this class, reused as the application package when building
        // explicit intents.
        pkg = getClass().getPackage().getName();

        // 現在の画面の向きを取得。
        Configuration config = getResources().getConfiguration();
        saveOrientation = config.orientation;

        init();
    }
    
    /**
     * initialize.
     */
    private void init(){
        setContentView(R.layout.other);
        
    	// If the application context were null, the rate would stay 0 and all these labels would
    	// get size 0.
    	float fTextSize = 0.0f;

        float fTextDefSize = 16.0f;
        Context mContext = getApplicationContext();
    	if (mContext != null) {
    		fTextSize = FontEditor.getFontSizeRate(mContext);
    	}
    	if (DisplayInfoManager.getDpiValue(mContext) == 213) {
    		// Base size 16 dip, or 22 dip at density 213; for example, a rate of 1.2 at 213 gives
    		// 22 * 1.2 = 26.4 dip.
    		fTextDefSize = 22.0f;
    	}
        
        //その他アクティビティ画面のWebヘルプのフォントサイズ設定
        TextView OtherWebHelp_Font = (TextView) findViewById(R.id.fileMethod_usageFee);
        if (OtherWebHelp_Font != null) {
        	OtherWebHelp_Font.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fTextDefSize * fTextSize);
        }

        //その他アクティビティ画面のヘルプのフォントサイズ設定
        TextView OtherHelpPo_Font = (TextView) findViewById(R.id.buttonlabel_spec_and_other);
        if (OtherHelpPo_Font != null) {
        	OtherHelpPo_Font.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fTextDefSize * fTextSize);
        }

        //その他アクティビティ画面の設定のフォントサイズ設定
        TextView Other_Setting_Font = (TextView) findViewById(R.id.other_setting_text);
        if (Other_Setting_Font != null) {
        	Other_Setting_Font.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fTextDefSize * fTextSize);
        }

        //その他アクティビティ画面の注意事項のフォントサイズ設定
        TextView OtherCaution_Font = (TextView) findViewById(R.id.cautiontext);
        if (OtherCaution_Font != null) {
        	float fTextCautionSize = 15.0f;

        	// The caution text has its own base: 12 dip at density 120, 22 dip at 213, otherwise
        	// 15 dip, all multiplied by the same font rate.
        	if (DisplayInfoManager.getDpiValue(mContext) == 120) {
        		fTextCautionSize = 12.0f;
        	} else if (DisplayInfoManager.getDpiValue(mContext) == 213) {
				fTextCautionSize = 22.0f;
        	} else {
        		fTextCautionSize = 15.0f;
        	}
        	OtherCaution_Font.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fTextCautionSize * fTextSize);
        }

        
        //Webヘルプボタン
        ImageButton button_help_main_photo = (ImageButton)findViewById(R.id.button_web_help);
        if (button_help_main_photo != null) {
            button_help_main_photo.setOnClickListener(new View.OnClickListener() {
                
                public void onClick(View v) {
                	if (isAllowedTap(1000)) {
	                    synchronized(keyLock) {
	                        // webに接続し、ヘルプページを開く
	                        String url = getText(R.string.manual_url).toString();
	                        // ACTION_VIEW with an http URL hands it to whatever app handles web
	                        // links, usually a browser.
	                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
	                        startActivity(intent);
	                    }
                	}
                }
            });
        }
        
        //ヘルプボタン
        ImageButton button_help_search = (ImageButton)findViewById(R.id.button_show_localHelp);
        if (button_help_search != null) {
            button_help_search.setOnClickListener(new View.OnClickListener() {
                
                public void onClick(View v) {
                    if (isAllowedTap(1000)) {
	                    synchronized(keyLock) {
	                        // intent and cls are shared fields, overwritten by whichever button is
	                        // pressed last; the lock keeps two handlers from writing them at the
	                        // same time.
	                        intent = new Intent();
	                        cls = pkg + ".HelpActivity";
	                        // setClassName takes pkg as the application package and cls as the
	                        // fully qualified class name, so the target must live in this same
	                        // package.
	                        intent.setClassName(pkg, cls);
	                        // The status value is set before the activity starts, and onResume
	                        // here sets 220 again on return.
	                        CommonIFData.setAppStatus(220);
	                        startActivity(intent);
	                    }
                    }
                }
            });
        }

        //設定ボタン
        ImageButton button_setting = (ImageButton)findViewById(R.id.button_setting);
        if (button_setting != null) {
        	button_setting.setOnClickListener(new View.OnClickListener() {
                
                public void onClick(View v) {
                	if (isAllowedTap(1000)) {
	                    synchronized(keyLock) {
	                        intent = new Intent();
	                        cls = pkg + ".SettingActivity";
	                        intent.setClassName(pkg, cls);
	                        CommonIFData.setAppStatus(210);
	                        startActivity(intent);
	                    }
                	}
                }
            });
        }

        //×ボタン
        ImageButton buttonCancel = (ImageButton)findViewById(R.id.buttonCancel);
        if (buttonCancel != null) {
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                
                public void onClick(View v) {
                    if (isAllowedTap(1000)) {
	                    synchronized(keyLock) {
	                        // Closing runs through onDestroy, which calls release on the content
	                        // views.
	                        finish();
	                    }
                    }
                }
            });
        }

    }

    /**
     * onStart.
     */	
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * onResume.
     */  
    @Override
    protected void onResume() {
        super.onResume();
        CommonIFData.setAppStatus(220);
    }
    
    /**
     * onStop.
     */    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Clears drawables and child views after the framework teardown so the layout's images are
        // no longer referenced from this window.
        release();
    }
    
    /**
     * onRestoreInstanceState.
     */    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        // An app status of 0 at restore time leads to restartApp instead of continuing on this
        // screen.
        if (CommonIFData.getAppStatus() == 0) {
            DebugLog.d(TAG, "startMenu start Activity");
            restartApp();
        }
    }

    /**
     * onConfigurationChanged.
     */    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int newOrientation = newConfig.orientation;

        // Only an actual orientation change rebuilds the screen; other configuration changes
        // delivered here are ignored.
        if (saveOrientation != newOrientation){

            release();
            // release must come first so the old view tree is emptied before setContentView
            // inflates the layout again for the new orientation.
            init();

            // Updated only after the rebuild, so another callback with the same orientation does
            // nothing.
            saveOrientation	= newOrientation;
        }
    }

    private void release(){
        // Any exception is printed and swallowed, for example a null content view reaching
        // cleanupView, so the lifecycle callback that called this still finishes.
        try {
            ViewGroup mViewGroup = (ViewGroup)findViewById(android.R.id.content);

            cleanupView(mViewGroup);

            mViewGroup.removeAllViews();
            mViewGroup.removeAllViewsInLayout();
            mViewGroup.removeCallbacks(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cleanupView.
     * @param view View View
     */    
    public static final void cleanupView(View view) {

        //ボタン
        if (view instanceof ImageButton) {
            // ImageButton is tested before ImageView because it is a subclass; both branches clear
            // the image drawable.
            ImageButton ib = (ImageButton) view;
            ib.setImageDrawable(null);
        //イメージビュー
        } else if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            iv.setImageDrawable(null);
        //シークバー
        } else if (view instanceof SeekBar) {
            SeekBar sb = (SeekBar) view;
            sb.setProgressDrawable(null);
            sb.setThumb(null);                    
        }

        //ビュークラス共通
        view.setBackgroundDrawable(null);


        //セットビューならば、子に対して再帰
        if (view instanceof ViewGroup) {

            ViewGroup vg = (ViewGroup) view;
            // Recurses depth-first, so every descendant, not just direct children, has its
            // drawables cleared.
            int size = vg.getChildCount();

            for (int i = 0; i < size; i++) {
                cleanupView(vg.getChildAt(i));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    	// While taps are not allowed, every key, including back, is consumed here and does
    	// nothing.
    	if (!isAllowedTap(1000)) {
    		return true;
    	}
        synchronized(keyLock) {
        	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            	//画像表示設定リセット
            	cmnfnc.setType("");
                // Back clears the image display type through cmnfnc before closing, then returns
                // false instead of passing the key on to the default handling.
                finish();
            	return false;

        	} else {
    			return super.onKeyDown(keyCode, event);
        	}
        }
    }
}
