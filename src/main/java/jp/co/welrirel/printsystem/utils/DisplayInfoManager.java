package jp.co.welrirel.printsystem.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import jp.co.welrirel.printsystem.DebugLog;

/**
 * Static helpers over the default display and the resource metrics. Only the methods that check
 * for null return 0 or false on a null context; getDisplay, getDeviceOrientation and
 * getSystemStatusBarHeight need a non-null context.
 */
public class DisplayInfoManager {
	
	/**
	 * 本クラスを識別するためのタグ.<br>.
	 */
	private static final String TAG = "DisplayInfoManager";
	
	/** 変換用定数:25 */
	private static final double SIZE_STATUSBAR = 25;
	
  /**
    * [説明]<br>
    * ディスプレイの横幅を取得する<br>
    *
    * @param context Contextクラス
    * @return ディスプレイの横幅、contextがnullの場合は0
    */
	public static int getDisplayWidth(Context context){
		if(null == context){
			DebugLog.d(TAG, "[getDisplayWidth] Context is null");
			return 0;
		}
    Point size = new Point();
    Display display = getDisplay(context);
    // getRealSize gives the full physical size, including areas taken by system bars, so it can be
    // larger than the drawable size below.
    display.getRealSize(size);
		return size.x;
	}
	
  /**
    * [説明]<br>
    * ディスプレイの高さを取得する<br>
    *
    * @param context Contextクラス
    * @return ディスプレイの高さ、contextがnullの場合は0
    */
	public static int getDisplayHeight(Context context){
		
    if (null == context) {
			DebugLog.d(TAG,
					"[getDisplayHeight] Context is null");
			return 0;
		}

    Point size = new Point();
    Display display = getDisplay(context);
    display.getRealSize(size);
		return size.y;
	}
	
	/**
	 * [説明]<br>
     * 作成可能領域となるディスプレイの横幅を取得する<br>
	 *
	 * @param display Displayクラス
	 * @return 作成可能領域となるディスプレイの横幅、displayがnullの場合は0
	 */
	public static int getDrawableWidth(Display display){
		if(null == display){
			DebugLog.d(TAG,
					"[getDrawableWidth] display is null");
			return 0;
		}
    Point size = new Point();
    // getSize gives only the area available to the app, without system decoration.
    display.getSize(size);
    return size.x;
	}
	
  /**
   * [説明]<br>
   * 作成可能領域となるディスプレイの横幅を取得する<br>
   *
   * @param context Contextクラス
   * @return 作成可能領域となるディスプレイの横幅
   */
	public static int getDrawableWidth(Context context){
		// getDisplay dereferences the context, so a null context fails there before the
		// null-display branch can return 0.
		return getDrawableWidth(getDisplay(context));
	}
	
	/**
	 * [説明]<br>
     * 作成可能領域となるディスプレイの高さを取得する<br>
	 *
	 * @param display Displayクラス
	 * @return 作成可能領域となるディスプレイの高さ、displayがnullの場合は0
	 */
	public static int getDrawableHeight(Display display){
		if(null == display){
			DebugLog.d(TAG,
					"[getDrawableHeight] display is null");

			return 0;
		}
    Point size = new Point();
    display.getSize(size);
    return size.y;
	}
	
	/**
	 * [説明]<br>
     * 作成可能領域となるディスプレイの高さを取得する<br>
     *
	 * @param context Contextクラス
	 * @return 作成可能領域となるディスプレイの高さ
	 */
	public static int getDrawableHeight(Context context){
		return getDrawableHeight(getDisplay(context));
	}

	/**
	 * [説明]<br>
     * 解像度を規定のdpiに揃えるための係数を取得する<br>
	 *
	 * @param context Contextクラス
	 * @return 解像度を規定のdpiに揃えるための係数、contextがnullの場合は0
	 */
	public static float getDensityRate(Context context){
		
		if(null == context){
			DebugLog.d(TAG,
					"[getDensityRate] Context is null");
			return 0;
		}
		// The scale from dp to px, e.g. 2.0 on a 320 dpi screen against the 160 dpi baseline.
		return context.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * [説明]<br>
     * 解像度をdpiで取得する<br>
	 *
	 * @param context Contextクラス
	 * @return 解像度のdpi値、contextがnullの場合は0
	 */
	public static int getDpiValue(Context context){
		if(null == context){
			DebugLog.d(TAG,
					"[getDpiValue] Context is null");
			return 0;
		}
		
		return context.getResources().getDisplayMetrics().densityDpi;
	}
	
	/**
	 * [説明]<br>
     * 画面の向きを取得する<br>
	 *
	 * @param context Contextクラス
	 * @return orientation Configuration.ORIENTATION_PORTRAIT 縦 <br>
	 *                     Configuration.ORIENTATION_LANDSCAPE  横 <br>
	 */
	public static int getDeviceOrientation(Context context){
		return context.getResources().getConfiguration().orientation;
	}
	
	  
	 /**
	  * [説明]<br>
	  * 横画面の場合はtrueを返す<br>
	  *
	  * @param context Contextクラス
	  * @return <br>
	  *         true 横画面 <br>
	  *         false 縦画面 or context == null <br>
	  */
	 public static boolean isLandscape(Context context){
		 
		 if (null == context){
			 DebugLog.d(TAG,
					 "[isLandscape] Context is null");
			 return false;
		 }
		 
		 // The context is checked above because getDeviceOrientation does not check it.
		 return DisplayInfoManager.getDeviceOrientation(context)
		 == Configuration.ORIENTATION_LANDSCAPE;
	 }
	 
	 /**
	  * [説明]<br>
	  * ステータスバーの高さを取得する<br>
	  *
	  * @param context Contextクラス
	  * @return ステータスバーの高さ
	  */
	 public static int getStatusBarHeight(Context context) {
		int systemStatusbarHeight = getSystemStatusBarHeight(context);
		// Fixed 25 dp converted to px and rounded up, e.g. density 1.5 gives 37.5, which becomes
		// 38.
		int definedStatusbarHeight = (int)Math.ceil(
		    SIZE_STATUSBAR * DisplayInfoManager.getDensityRate(context));
		// Returns 0 when the system value is taller than the fixed one, and the fixed value
		// otherwise, never the system value itself.
		if (systemStatusbarHeight > definedStatusbarHeight) {
			return 0;
		}else {
			return definedStatusbarHeight;
		}
	 }
	 
	 /**
	  * [説明]<br>
	  * ディスプレイを取得する<br>
	  *
	  * @param context Contextクラス
	  * @return Display
	  */
	 public static Display getDisplay(Context context){
		 WindowManager winMgr=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		 return winMgr.getDefaultDisplay();
	 }
	 
	 
	 /**
	  * [説明]<br>
	  * システムから取得したステータスバーの高さを返す<br>
	  *
	  * @param context Contextクラス
	  * @return int　ステータスバーの高さ
	  */
	 public static int getSystemStatusBarHeight(Context context) {
		int heightStatusBar = 0;
		
	    // Looked up by name in the platform package; id 0 means not found, and the height stays 0.
	    int statusBarResourceId = context.getResources().getIdentifier(
	            "status_bar_height", "dimen", "android");
	    if (statusBarResourceId > 0) {
	        heightStatusBar = context.getResources().
	                getDimensionPixelSize(statusBarResourceId);
	    }
	    return heightStatusBar;
	 }

	 /**
	  * [説明]<br>
	  * 画像の元の幅 (画像が無ければ0)<br>
	  *
	  * @param imageView ImageView
	  * @return int　幅
	  */
	 public static int getImageOriginalWidth(ImageView imageView) {
		 Drawable drawable = imageView.getDrawable();
		 return drawable == null ? 0 : Math.max(0, drawable.getIntrinsicWidth());
	 }

	 /**
	  * [説明]<br>
	  * 画像の元の高さ (画像が無ければ0)<br>
	  *
	  * @param imageView ImageView
	  * @return int　高さ
	  */
	 public static int getImageOriginalHeight(ImageView imageView) {
		 Drawable drawable = imageView.getDrawable();
		 return drawable == null ? 0 : Math.max(0, drawable.getIntrinsicHeight());
	 }
}
