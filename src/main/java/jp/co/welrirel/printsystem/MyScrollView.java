package jp.co.welrirel.printsystem;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Scroll view holding the pages of MyImageViewInScrollView (in a LinearLayout). It keeps the
 * zoom/pan matrix the pages share, the fit-to-screen matrix and zoom, and whether the pages draw
 * with that matrix yet.
 */
public class MyScrollView extends ScrollView {

	/** 拡大・移動の行列 (全ページ共通) */
	private final Matrix matrix = new Matrix();
	/** 画面に合わせたときの行列 */
	private final Matrix fitMatrix = new Matrix();
	private float fitZoom = 1.0f;
	/** true になってからページは matrix で描画する */
	private boolean matrixMode = false;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The pages take the size of the shown area, known from the first layout on, so they are
	 * measured again then.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(new Runnable() {
			@Override
			public void run() {
				if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
					ViewGroup pages = (ViewGroup) getChildAt(0);
					for (int i = 0; i < pages.getChildCount(); i++) {
						pages.getChildAt(i).requestLayout();
					}
				}
			}
		});
	}

	/**
	 * The area a page fills: the size of this view's parent, 0 before it is laid out.
	 */
	public int getParentWidth() {
		View parent = (View) getParent();
		return parent == null ? 0 : parent.getWidth();
	}

	public int getParentHeight() {
		View parent = (View) getParent();
		return parent == null ? 0 : parent.getHeight();
	}

	public boolean getMatrixMode() {
		return matrixMode;
	}

	public void setMatrixMode(boolean matrixMode) {
		this.matrixMode = matrixMode;
	}

	/**
	 * The pages' zoom/pan matrix itself, so a change made through it is kept.
	 */
	@Override
	public Matrix getMatrix() {
		return matrix;
	}

	public Matrix getFitMatrix() {
		return fitMatrix;
	}

	public float getFitZoom() {
		return fitZoom;
	}

	public void setFitZoom(float fitZoom) {
		this.fitZoom = fitZoom;
	}
}
