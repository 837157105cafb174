/*
 * Shows an image that zooms to 1.5 times, centered, on the first double tap and can then be
 * dragged, while a second double tap hides it and shows the attached list view again. A
 * GestureDetector built at construction receives every touch event and calls back into the gesture
 * methods here. scale_flag carries the zoom state between the two double taps. A single tap fades
 * the top and bottom layouts out or in, using topLayout's enabled flag as the remembered state;
 * the list view and layouts come in through the setters and may stay null.
 */
package jp.co.welrirel.printsystem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class MyZoomImageView extends ImageView implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener{

	private GestureDetector mGestureDetector;			//タッチイベント判定用変数
	private Matrix matrix = new Matrix();				//スクロール移動用マトリクス
	private Matrix savedMatrix = new Matrix();			//スクロール前のマトリクス
	/**
	 * 0 means the next double tap zooms; 1 means the next double tap hides this view and resets
	 * the flag to 0.
	 */
	private int scale_flag = 0;							//ダブルタップ判定用フラグ


    private ListView        listView         = null; //プレビューにより非表示にするリストビュー
    private LinearLayout    topLayout        = null; //ステータスバー、アクティオンバー領域レイアウト。
    private LinearLayout    bottomLayout     = null; //スライドバー、プレビュー領域下部のステータスバー、アクティオンバー領域レイアウト。
    
	/**
	 * コンストラクタ
	 * @param context
	 */
	public MyZoomImageView(Context context) {
		super(context);
	    initialize(context);
	}

	/**
	 * コンストラクタ
	 * @param context
	 * @param attrs
	 */
	public MyZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);

	}

	/**
	 * コンストラクタ
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public MyZoomImageView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initialize(context);
	}

	/**
	 * 実行時の初期化<br>
	 * GestureDetectorクラスの定義
	 * @param context
	 */
	private void initialize(Context context) {
		// Because this class also implements OnDoubleTapListener, the detector registers it for
		// double-tap callbacks as well as the basic gesture ones.
		mGestureDetector = new GestureDetector(this);
	}

	/** 描画イベント　描画後再描画させる */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Requesting another draw after every draw keeps the view redrawing continuously while it
		// is shown.
		this.invalidate();
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		// Events the detector handles are consumed here; anything else falls back to ImageView's
		// own touch handling.
		if(this.mGestureDetector.onTouchEvent(event)) {
			result = true;
			Log.d("onTouchEvent", " ");
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	/**
	 * ダブルタップイベント<br>
	 * イメージを1.5倍のスケールにする処理
	 */
	@Override
	public boolean onDoubleTap(MotionEvent arg0) {

		if (scale_flag == 0) {
			final float scaleRatio = 1.5f;

			Matrix matrix = new Matrix();
			// Works on a copy of the current image matrix, so the view's matrix changes only when
			// setImageMatrix is called below.
			matrix.set(getImageMatrix());

			float[] mValues = new float[9];
			matrix.getValues(mValues);

			float scalex = mValues[Matrix.MSCALE_X];
			float scaley = mValues[Matrix.MSCALE_Y];

			// The new scale builds on the current one, so a 1.0 scale becomes 1.5.
			mValues[Matrix.MSCALE_X] = scalex * scaleRatio;
			mValues[Matrix.MSCALE_Y] = scaley * scaleRatio;

	        Drawable d = getDrawable();
	        Rect bounds = null;
	        if (d != null) {
	            bounds = d.getBounds();
	        }

			int h = 0;
			int w = 0;

			if (bounds != null) {
			    h = bounds.height();
			    w = bounds.width();
			}

			// Centers the scaled image: for a 1000x800 view and a 400x300 drawable at scale 1.5,
			// dx = (1000 - 600) / 2 = 200 and dy = (800 - 450) / 2 = 175. With no drawable, w and
			// h stay 0 and the offsets are half the view size.
			float dx = (this.getWidth() - (w * mValues[Matrix.MSCALE_X])) / 2;
			float dy = (this.getHeight() - (h * mValues[Matrix.MSCALE_Y])) / 2;

			mValues[Matrix.MTRANS_X] = dx;
			mValues[Matrix.MTRANS_Y] = dy ;

			matrix.setValues(mValues);

			this.setImageMatrix(matrix);
			scale_flag = 1;
		} else {
            if(listView!= null){
                listView.setVisibility(View.VISIBLE); //リストビューを表示
            }
			// The second double tap leaves the zoomed matrix in place; it hides this view and
			// shows the list view if one was set.
			this.setVisibility(View.INVISIBLE); //イメージビューを非表示
			scale_flag = 0;
        }

		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) {
		return false;
	}

	/**
     * シングルタップイベント<br>
     * 上部・下部レイアウトの表示をフェードで切り替える。
     */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0) {
        
	    // Nothing happens unless both layouts were set.
	    if(topLayout != null && bottomLayout != null){

		    AlphaAnimation anim = null;
		    
		    // The enabled flag of topLayout records whether the bars are currently shown;
		    // bottomLayout's flag is never changed and just receives the same animation.
		    if(topLayout.isEnabled()){
	            topLayout.setEnabled(false); //有効状態を切り替える。
		        anim = new AlphaAnimation(1.0f, 0.0f);
		    }else{
		        topLayout.setEnabled(true); //有効状態を切り替える。
		        anim = new AlphaAnimation(0.0f, 1.0f);
		    }
		    
		    anim.setDuration(500); 
		    anim.setRepeatCount(0);
		    // Keeps the final alpha after the 500 ms fade, so faded-out layouts stay transparent
		    // until the next single tap fades them back in.
		    anim.setFillAfter(true);
		    
		    //ステータスバー領域のアルファアニメーション生成
		    topLayout.startAnimation(anim); 

		    //アクションバー、スライドバー領域のアルファアニメーション生成
	        bottomLayout.startAnimation(anim);

	    }

		return true;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		
		// Returning true for the down event makes the detector's onTouchEvent return true, so this
		// view receives the rest of the gesture and scroll and double-tap events can be detected.
		return true;
	}

	/**
	 * フリングイベント<br>
	 * 未使用
	 */
	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

    /**
     * ダブルタップ後、イメージ移動イベント
     */
    @Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float x, float y) {
		float move_x = 0;
		float move_y = 0;

		float[] mValues = new float[9];
		// Reads the view's current matrix so each scroll step adds to the position left by the
		// previous one.
		savedMatrix = getImageMatrix();
		savedMatrix.getValues(mValues);

		Drawable drawable = getDrawable();
		if (drawable == null) {
			return true;
		}
		Rect mRect  = drawable.getBounds();      //イメージのサイズ取得
		// Indexes 0 and 4 are the x and y scale entries, giving the image's on-screen size after
		// zoom.
		int image_w = (int)(mRect.width() * mValues[0]);
		int image_h = (int)(mRect.height() * mValues[4]);

		int view_x  = getWidth();             //表示領域のサイズ取得
		int view_y  = getHeight();

        // Horizontal movement is allowed only when the image is at least as wide as the view;
        // otherwise move_x stays 0.
        if (view_x <= image_w) {  //スクロールしない場合、移動しない
            // The detector reports the distance scrolled, which is opposite to the finger's
            // motion, so it is negated to make the image follow the finger.
            move_x  = 0 - x;
            int pos = (int)mValues[Matrix.MTRANS_X];

            // Clamps so the left edge never moves right of 0: with pos = -200 and x = -300, move_x
            // becomes 300, then 200, leaving the left edge at 0.
            if (0 <= (pos + move_x)) {
                move_x = 0 - pos; //画面の端で移動をとめる
            }

            // Clamps so the right edge never moves left of the view's edge: with image_w = 1500,
            // view_x = 1000, pos = -400 and move_x = -200, the edge would land at 900, so move_x
            // becomes -100 and the edge stays at 1000.
            if (((pos + image_w) + move_x) <= view_x) {
                move_x = view_x - (pos + image_w);
            }
        }

        if (view_y <= image_h) { //スクロールしない場合、移動しない
            move_y = 0 - y;
            int pos = (int)mValues[Matrix.MTRANS_Y];

            if (0 <= (pos + move_y)) {
                move_y = 0 - pos; //画面の端で移動をとめる
            }

            if (((pos + image_h) + move_y) <= view_y) {
                move_y = view_y - (pos + image_h);
            }
        }

		matrix.set(savedMatrix);
		// Applies the clamped offsets on top of the matrix read at the start of this call.
		matrix.postTranslate(move_x, move_y);

		this.setImageMatrix(matrix);
		return true;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	/**
	 * 未使用
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return true;

	}
	
	
    /**
     * リストビューの取得.
     * @param なし
     * @return リストビュー
     */
    public ListView getListView() {
        return this.listView;
    }
    
    /**
     * リストへのビューの設定.
     * @param リストビュー
     * @return なし
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }
    
    /**
     * ステータスバー、アクティオンバー領域をレイアウトを取得.
     * @param なし
     * @return LinearLayout レイアウト
     */
    public LinearLayout getTopLayout(){
        return this.topLayout;
    }

    
    /**
     * ステータスバー、アクティオンバー領域をレイアウトを設定.
     * @param LinearLayout レイアウト
     * @return なし
     */
    public void setTopLayout(LinearLayout topLayout2){
        this.topLayout = topLayout2;
    }

    /**
     * スライドバー、プレビュー領域下部のステータスバー、アクティオンバー領域レイアウトを取得.
     * @param なし
     * @return  LinearLayout レイアウト
     */
    public LinearLayout getBottomLayout(){
        return this.bottomLayout;
    }
    
    /**
     * スライドバー、プレビュー領域下部のステータスバー、アクティオンバー領域レイアウトを設定.
     * @param LinearLayout レイアウト
     * @return なし
     */
    public void setBottomLayout(LinearLayout bottomLayout2){
        this.bottomLayout = bottomLayout2;
    }

}
