/*
 * Shows one page image inside a paged vertical scroll view and lets the user pan, pinch-zoom and
 * double-tap-zoom it, while single taps fade a pair of overlay layouts in and out. The view
 * reaches its scroll view as its grandparent and keeps no transform of its own: the current
 * matrix, the fit-to-view matrix, the fit zoom and the matrix-mode flag all live on that scroll
 * view, so views under the same scroll view draw with the same matrix. Touches are ignored until
 * the first onDraw, and setImageInfo must run before that draw. The first handled touch captures
 * the FIT_CENTER matrix as the fit matrix, and from then on drawing uses the shared matrix. Drags
 * that run past an image edge move the scroll view, and lifting a finger snaps it to a multiple of
 * the view height.
 */
package jp.co.welrirel.printsystem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.concurrent.ThreadPoolExecutor;

public class MyImageViewInScrollView extends ImageView implements
		GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
		View.OnTouchListener {
	public MyImageViewInScrollView(Context context) {
		super(context);
		initialize(context);
	}

	public MyImageViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public MyImageViewInScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	private static String TAG = "MyImageViewInScrollView";

	/**
	 * Sets the not-ready flag that makes onTouch ignore events until onDraw clears it. The view is
	 * its own touch listener and the gesture detector's listener for single and double taps. The
	 * two black drawables are the ones that drag and zoom moves alternate on the parent.
	 */
	private void initialize(Context context) {
		isInitialize = true;

		mGestureDetector = null;
		mGestureDetector = new GestureDetector(this);
		setClickable(true);

		colorDrawable0 = new ColorDrawable(Color.BLACK);
		colorDrawable1 = new ColorDrawable(Color.BLACK);

		setScaleType(ScaleType.FIT_CENTER);

		setOnTouchListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0;
		int h = 0;
		MyScrollView sview = (MyScrollView) getParent().getParent();
		if (sview != null) {
			w = sview.getParentWidth();
			h = sview.getParentHeight();
		}
		if (w != 0 && h != 0) {
			setMeasuredDimension(w, h);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Supplies the local path used to load the bitmap from ByteCache; onDraw reads it without a
	 * null check, so it must be set before the first draw.
	 */
	private PreviewImageInfo imageInfo = null;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		DebugLog.i(TAG, "onDraw start");

		if (scrollView == null) {
			scrollView = (MyScrollView) getParent().getParent();
		}
		if (scrollView != null) {
			// Once matrix mode is on, which the first touch sets, FIT_CENTER is replaced by the
			// shared matrix so this view shows the zoom and pan the gesture code wrote.
			if (scrollView.getMatrixMode()) {
				DebugLog.i(TAG, "(scrollView.getMatrixMode() == true)");
				setScaleType(ScaleType.MATRIX);
			}
			if (scrollView.getMatrixMode()) {
				if (scrollView.getMatrix() != null) {
					setImageMatrix(scrollView.getMatrix());
				}
			}
		}

		// The bitmap is loaded lazily, only when the bytes are already in ByteCache and no
		// drawable is set, so later draws do not decode again; uncached bytes leave the view empty
		// until a later draw finds them.
		if (imageInfo.getLocalPath() != null) {
			byte[] byteArray = null;

			if (ByteCache.hasByte(imageInfo.getLocalPath())) {
				byteArray = ByteCache.getByte(imageInfo.getLocalPath());
			}

			if (byteArray != null) {
				if (getDrawable() == null) {
					Bitmap bmp = MyUtilities.getImage(byteArray, getWidth(),
							getHeight(), null);
					setImageBitmap(bmp);
				}
			}
		}
		// From here on onTouch handles events.
		isInitialize = false;

		DebugLog.i(TAG, "onDraw end");
	}

	/**
	 * Touch modes: DRAG after one finger goes down, ZOOM after a second finger lands more than
	 * MIN_LENGTH pixels away, NONE after a finger lifts.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * Zoom ceiling as a multiple of the fit zoom, applied by filter during a pinch.
	 */
	private static final float MAX_SCALE = 3.0f;
	/**
	 * Minimum finger distance in pixels for a pinch to start or for a move to be applied; it also
	 * keeps the divisor of the pinch ratio away from tiny values.
	 */
	private static final float MIN_LENGTH = 30.0f;

	private Matrix workMatrix = new Matrix();
	/**
	 * Scratch array shared by filter, the zoom branch and the lift branch; each use copies what it
	 * needs into locals before the next getValues overwrites it.
	 */
	private float[] values = new float[9];
	/**
	 * Snapshot of the shared matrix taken when a finger goes down; each drag or pinch move is
	 * computed from it afresh, so the total offset since that event is applied, not an
	 * accumulation.
	 */
	private Matrix moveMatrix = new Matrix();
	private GestureDetector mGestureDetector;
	private PointF point = new PointF();
	private PointF middle = new PointF();
	private int mode = NONE;
	/**
	 * Finger distance at the second pointer down; the pinch ratio is the current distance divided
	 * by this.
	 */
	private float initLength = 1.0f;

	private int state = 0;
	private ThreadPoolExecutor executor;
	private int page;

	/**
	 * Scroll position at ACTION_DOWN, compared on ACTION_UP to decide whether the drag changes
	 * page.
	 */
	private int start_scroll_y = 0;

	private LinearLayout topLayout = null;
	private LinearLayout bottomLayout = null;

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		DebugLog.i(TAG, "onSingleTapConfirmed start");

		if ((topLayout != null) && (bottomLayout != null)) {
			DebugLog.i(TAG, "(topLayout != null) && (bottomLayout != null)");
			AlphaAnimation alphaAnimation = null;
			if (topLayout.isEnabled()) {
				topLayout.setEnabled(false);
				alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			} else {
				topLayout.setEnabled(true);
				alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			}
			alphaAnimation.setDuration(500);
			alphaAnimation.setRepeatCount(0);
			alphaAnimation.setFillAfter(true);
			topLayout.startAnimation(alphaAnimation);
			bottomLayout.startAnimation(alphaAnimation);

			DebugLog.i(TAG, "onSingleTapConfirmed end");
			return true;
		} else {
			DebugLog.i(TAG, "onSingleTapConfirmed end");
			return false;
		}
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		DebugLog.i(TAG, "onDoubleTap start");

		if (scrollView == null) {
			scrollView = (MyScrollView) getParent().getParent();
		}

		float[] fit_values = new float[9];
		scrollView.getFitMatrix().getValues(fit_values);

		float fit_zoom = fit_values[Matrix.MSCALE_X];

		float[] c_values = new float[9];
		workMatrix = getImageMatrix();
		workMatrix.getValues(c_values);

		float c_zoom = c_values[Matrix.MSCALE_X];

		float center_x = e.getX();
		float center_y = e.getY();

		// With no image loaded the tap is consumed without changing the zoom.
		if (getDrawable() == null) {
			return true;
		}
		Rect r = getDrawable().getBounds();
		int view_x = getWidth();
		int view_y = getHeight();

		// The view is transparent while the matrix is replaced and opaque again afterwards.
		DebugLog.i(TAG, "onDoubleTap setAlpha(0)");
		setAlpha(0);
		invalidate();

		// The reset branches copy every fit value, so the translation returns to the fit position
		// as well.
		if (c_zoom < fit_zoom) {
			// 100%のズーム率未満であれば100%にする。
			scrollView.getMatrix().setValues(fit_values);
		} else if (3 * fit_zoom <= c_zoom) {
			// 3.0倍のズーム率以上であれば100%にする。
			scrollView.getMatrix().setValues(fit_values);
		} else if (2 * fit_zoom <= c_zoom) {
			// 2.0倍のズーム率以上であれば3.0倍にする。
			// 中心から取得点が動かないようにtapした座標をずらす。
			c_values[Matrix.MSCALE_X] = (3 * fit_zoom);
			c_values[Matrix.MSCALE_Y] = (3 * fit_zoom);
			int image_w = (int) (r.width() * c_values[Matrix.MSCALE_X]);
			if (view_x < image_w) {
				// The tapped point's distance from the image's left edge is scaled by the zoom
				// ratio and subtracted from the tap position, so the same image point stays under
				// the finger; the vertical axis is handled the same way.
				float diff_x = (center_x - c_values[Matrix.MTRANS_X])
						* (3 * fit_zoom) / c_zoom;
				c_values[Matrix.MTRANS_X] = center_x - diff_x;
			} else {
				// A scaled image no wider than the view is centred instead.
				c_values[Matrix.MTRANS_X] = (view_x - image_w) / 2.0f;
			}

			int image_h = (int) (r.height() * c_values[Matrix.MSCALE_Y]);
			if (view_y < image_h) {
				float diff_y = (center_y - c_values[Matrix.MTRANS_Y])
						* (3 * fit_zoom) / c_zoom;
				c_values[Matrix.MTRANS_Y] = center_y - diff_y;
			} else {
				c_values[Matrix.MTRANS_Y] = (view_y - image_h) / 2.0f;
			}
			scrollView.getMatrix().setValues(c_values);
		} else {
			// 2.0倍のズーム率未満であれば2.0倍にする。
			// 中心から取得点が動かないようにtapした座標をずらす。
			c_values[Matrix.MSCALE_X] = (2 * fit_zoom);
			c_values[Matrix.MSCALE_Y] = (2 * fit_zoom);
			int image_w = (int) (r.width() * c_values[Matrix.MSCALE_X]);
			if (view_x < image_w) {
				// Example: translate 0, fit zoom and current zoom 1, tap at x 300 gives diff 600
				// and translate -300, and image pixel 300 lands at -300 + 300 * 2 = 300, where it
				// was.
				float diff_x = (center_x - c_values[Matrix.MTRANS_X])
						* (2 * fit_zoom) / c_zoom;
				c_values[Matrix.MTRANS_X] = center_x - diff_x;
			} else {
				c_values[Matrix.MTRANS_X] = (view_x - image_w) / 2.0f;
			}

			int image_h = (int) (r.height() * c_values[Matrix.MSCALE_Y]);
			if (view_y < image_h) {
				float diff_y = (center_y - c_values[Matrix.MTRANS_Y])
						* (2 * fit_zoom) / c_zoom;
				c_values[Matrix.MTRANS_Y] = center_y - diff_y;
			} else {
				c_values[Matrix.MTRANS_Y] = (view_y - image_h) / 2.0f;
			}
			scrollView.getMatrix().setValues(c_values);
		}
		// Every branch writes into the shared matrix, which the view then takes.
		setImageMatrix(scrollView.getMatrix());

		DebugLog.i(TAG, "onDoubleTap setAlpha(255)");
		setAlpha(255);
		invalidate();

		DebugLog.i(TAG, "onDoubleTap end");
		return true;
	}

	/**
	 * These callbacks return false, so events they see are left to the switch in onTouch.
	 */
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public PreviewImageInfo getImageInfo() {
		return imageInfo;
	}

	public void setImageInfo(PreviewImageInfo imageInfo) {
		this.imageInfo = imageInfo;
	}

	/**
	 * Grandparent scroll view, looked up on first draw, touch or double tap and then cached.
	 */
	private MyScrollView scrollView = null;
	/**
	 * Which of the two drawables the parent gets next; flips between 0 and 1 on each drag or zoom
	 * move.
	 */
	private int selectDrawable = 0;
	private ColorDrawable colorDrawable0 = null;
	private ColorDrawable colorDrawable1 = null;
	private boolean isInitialize = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		DebugLog.i(TAG, "onTouch start");

		if (isInitialize) {
			return false;
		}
		ImageView view = (ImageView) v;

		if (scrollView == null) {
			scrollView = (MyScrollView) view.getParent().getParent();
		}

		View parentView = (View) scrollView.getParent();

		// First handled touch: the FIT_CENTER matrix becomes both the shared current matrix and
		// the fit matrix, its x scale becomes the fit zoom, and matrix mode turns on; the flag
		// lives on the scroll view, so this runs once per scroll view.
		if (!scrollView.getMatrixMode()) {
			Matrix m = new Matrix();
			m = view.getImageMatrix();
			scrollView.getMatrix().set(m);

			setScaleType(ScaleType.MATRIX);
			scrollView.setMatrixMode(true);

			float[] mValues = new float[9];
			m.getValues(mValues);
			scrollView.setFitZoom(mValues[Matrix.MSCALE_X]);

			scrollView.getFitMatrix().set(m);
		}

		// Taps and double taps the detector consumes end here with true; everything else goes
		// through the switch.
		if (mGestureDetector.onTouchEvent(event)) {
			DebugLog.i(TAG, "mGestureDetector.onTouchEvent(event)");
		} else {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				DebugLog.i(TAG, "MotionEvent.ACTION_DOWN");
				mode = DRAG;
				point.set(event.getX(), event.getY());
				moveMatrix.set(scrollView.getMatrix());

				start_scroll_y = scrollView.getScrollY();
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				DebugLog.i(TAG, "MotionEvent.ACTION_POINTER_DOWN");
				// getLength reads pointer index 1, which exists once a second finger is down.
				initLength = getLength(event);
				if (initLength > MIN_LENGTH) {
					DebugLog.i(TAG, "(initLength > MIN_LENGTH)");
					moveMatrix.set(scrollView.getMatrix());
					mode = ZOOM;
				}
				break;

			case MotionEvent.ACTION_UP:
				DebugLog.i(TAG, "MotionEvent.ACTION_UP");
				// Page snap after a one-finger lift. With height 800 and start 1600: ending at
				// 1700 moved 100, under 800 / 5 = 160, so it returns to 1600; ending at 1900 goes
				// to (1600 + 800) / 800 * 800 = 2400; ending at 1300 goes to 800. getHeight must
				// be non-zero, as it is a divisor.
				mode = NONE;
				{
					DebugLog.i(TAG, "(scrollView != null)");
					int scroll_y = scrollView.getScrollY();
					int h = getHeight();
					int y = (scroll_y - start_scroll_y);
					if (Math.abs(y) < (h / 5)) {
						DebugLog.i(TAG, "(Math.abs(y)< (h / 5)");
						scrollView.smoothScrollTo(0, (((start_scroll_y + 0) / h) * h));
					} else {
						DebugLog.i(TAG, "(Math.abs(y)< (h / 5) else");
						if (getDrawable() != null) {
							DebugLog.i(TAG, "getDrawable() != null");
							Rect r = getDrawable().getBounds();

							scrollView.getMatrix().getValues(values);
							int image_h = (int) (r.height() * values[Matrix.MSCALE_Y]);
							int view_y = getHeight();

							// Going back a page shows the bottom of a tall image, its translate
							// set to height minus image height; going forward shows its top.
							if (y < 0) {
								DebugLog.i(TAG, "y < 0");
								scrollView.smoothScrollTo(0, (((start_scroll_y - h) / h) * h));
								if (view_y < image_h) {
									values[Matrix.MTRANS_Y] = h - image_h;
									scrollView.getMatrix().setValues(values);
									view.setImageMatrix(scrollView.getMatrix());
								}
							} else {
								DebugLog.i(TAG, "y < 0 else");
								scrollView.smoothScrollTo(0, (((start_scroll_y + h) / h) * h));
								if (view_y < image_h) {
									DebugLog.i(TAG, "view_y < image_h");
									values[Matrix.MTRANS_Y] = 0;
									scrollView.getMatrix().setValues(values);
									view.setImageMatrix(scrollView.getMatrix());
								}
							}
						}
					}
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:
				DebugLog.i(TAG, "MotionEvent.ACTION_POINTER_UP");
				mode = NONE;

				{
					DebugLog.i(TAG, "(scrollView != null)");
					int scroll_y = scrollView.getScrollY();
					int h = getHeight();

					// A two-finger lift snaps to a page with a quarter-height threshold. With
					// height 800: 1700 leaves 100, under 200, so goes to 1600; 1900 leaves 300 and
					// rounds up to (1900 + 799) / 800 * 800 = 2400.
					int mod = scroll_y % h;
					if (mod == 0) {
						DebugLog.i(TAG, "mod == 0");
					} else if (mod < (h / 4)) {
						DebugLog.i(TAG, "(mod < (h / 4))");
						scrollView.smoothScrollTo(0, ((scroll_y / h) * h));
					} else {
						DebugLog.i(TAG, "else");
						scrollView.smoothScrollTo(0, (((scroll_y + h - 1) / h) * h));
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				DebugLog.i(TAG, "MotionEvent.ACTION_MOVE");
				switch (mode) {
				case DRAG:
					DebugLog.i(TAG, "DRAG");
					// The offset is the total finger movement since ACTION_DOWN and is applied to
					// moveMatrix, not the movement since the previous event.
					myScroll(view, point.x - event.getX(), point.y
							- event.getY());
					if (parentView != null) {
						// Alternates the parent's background between the two black drawables on
						// every move; the colour stays the same and only the drawable object
						// changes.
						if (selectDrawable == 0) {
							parentView.setBackgroundDrawable(colorDrawable0);
						} else {
							parentView.setBackgroundDrawable(colorDrawable1);
						}
						selectDrawable++;
						selectDrawable = selectDrawable % 2;
					}
					break;

				case ZOOM:
					DebugLog.i(TAG, "ZOOM");
					if (mode == ZOOM) {
						float currentLength = getLength(event);
						float f;
						middle = getMiddle(event, middle);

						if (currentLength > MIN_LENGTH && getDrawable() != null) {
							DebugLog.i(TAG, "onDoubleTap setAlpha(0)");
							setAlpha(0);
							invalidate();

							int view_x = getWidth();
							int view_y = getHeight();

							// The fit translation is copied into locals first because filter
							// overwrites values.
							scrollView.getFitMatrix().getValues(values);
							float fit_trans_x = values[Matrix.MTRANS_X];
							float fit_trans_y = values[Matrix.MTRANS_Y];

							float fit_zoom_x = values[Matrix.MSCALE_X];

							// Restarts from the matrix at the second finger down, so the pinch
							// ratio applies to that snapshot instead of compounding across moves.
							scrollView.getMatrix().set(moveMatrix);

							f = filter(scrollView.getMatrix(), fit_zoom_x,
									currentLength / initLength);
							scrollView.getMatrix().postScale(f, f, middle.x, middle.y);
							scrollView.getMatrix().getValues(values);

							float trans_x = values[Matrix.MTRANS_X];
							float trans_y = values[Matrix.MTRANS_Y];

							Rect r = getDrawable().getBounds();
							int image_w = (int) (r.width() * values[Matrix.MSCALE_X]);
							int image_h = (int) (r.height() * values[Matrix.MSCALE_Y]);

							// After scaling about the finger midpoint, this correction keeps both
							// edges of a wider-than-view image at or beyond the fit translation.
							// Example: view 1000, fit translate 0, image 1500 wide at translate
							// 100 leaves a gap on the left, so it shifts by 0 - 100 = -100.
							if (view_x < image_w) {
								// 左端が fit_trans_x より右にある (左に隙間がある)
								if (fit_trans_x < trans_x) {
									trans_x = (fit_trans_x - trans_x);
								}
								// 右端が view_x - fit_trans_x より左にある (右に隙間がある)
								else if ((image_w + trans_x) < (view_x - fit_trans_x)) {
									trans_x = ((view_x - fit_trans_x) - (image_w + trans_x));
								}
								// 両端とも表示範囲の外にある
								else {
									trans_x = 0;
								}

							}
							// view_x >= image_w
							else {
								// An image that fits is centred: the shift is the centred position
								// minus the current translate.
								trans_x = ((view_x - image_w) / 2.0f - trans_x);
							}

							if (view_y < image_h) {
								// 上端が fit_trans_y より下にある (上に隙間がある)
								if (fit_trans_y < trans_y) {
									trans_y = (fit_trans_y - trans_y);
								}
								// 下端が view_y - fit_trans_y より上にある (下に隙間がある)
								else if ((image_h + trans_y) < (view_y - fit_trans_y)) {
									trans_y = ((view_y - fit_trans_y) - (image_h + trans_y));
								}
								// 上下端とも表示範囲の外にある
								else {
									trans_y = 0;
								}

							}
							// view_y >= image_h
							else {
								trans_y = ((view_y - image_h) / 2.0f - trans_y);
							}

							scrollView.getMatrix().postTranslate(trans_x, trans_y);

							DebugLog.i(TAG, "onDoubleTap setAlpha(255)");
							setAlpha(255);
							invalidate();

							view.setImageMatrix(scrollView.getMatrix());

							if (parentView != null) {
								if (selectDrawable == 0) {
									parentView.setBackgroundDrawable(colorDrawable0);
								} else {
									parentView.setBackgroundDrawable(colorDrawable1);
								}
								selectDrawable++;
								selectDrawable = selectDrawable % 2;
							}
						}
					}
					break;
				}
				break;
			}
			DebugLog.i(TAG, "onTouch end");
			return false;
		}
		return true;
	}

	/**
	 * Returns the factor to apply to m so its x scale ends between the fit zoom and z * MAX_SCALE,
	 * overwriting values. Example: current 1.0, z 0.5, request 4 gives 4.0 over 1.5, so returns
	 * 1.5; request 0.3 with fit zoom 0.5 returns 0.5.
	 */
	private float filter(Matrix m, float z, float s) {
		DebugLog.i(TAG, "filter");
		m.getValues(values);
		float nextScale = values[Matrix.MSCALE_X] * s;
		float nextSc = s;
		if (nextScale > (z * MAX_SCALE)) {
			DebugLog.i(TAG, "nextScale > (z * MAX_SCALE))");
			nextSc = ((z * MAX_SCALE) / values[Matrix.MSCALE_X]);
		} else if (nextScale < scrollView.getFitZoom()) {
			DebugLog.i(TAG, "(nextScale < scrollView.getFitZoom()");
			nextSc = scrollView.getFitZoom()/ values[Matrix.MSCALE_X];
		}

		return nextSc;
	}

	/**
	 * Distance between pointers 0 and 1; the event needs at least two pointers.
	 */
	private float getLength(MotionEvent e) {
		DebugLog.i(TAG, "getLength");
		float xx = e.getX(1) - e.getX(0);
		float yy = e.getY(1) - e.getY(0);
		return (float) Math.sqrt(xx * xx + yy * yy);
	}

	/**
	 * Writes the midpoint into p and returns it, so a move needs no new PointF.
	 */
	private PointF getMiddle(MotionEvent e, PointF p) {
		DebugLog.i(TAG, "getMiddle");
		float x = e.getX(0) + e.getX(1);
		float y = e.getY(0) + e.getY(1);
		p.set(x / 2.0f, y / 2.0f);
		return p;
	}

	/**
	 * 画像の端を越えないように移動量を制限して画像を移動する。
	 */
	public boolean myScroll(ImageView view, float disX, float disY) {
		DebugLog.i(TAG, "myScroll start");

		// Negated so the image follows the finger; the offset is applied to moveMatrix, the
		// snapshot from ACTION_DOWN.
		float x = 0.0f - disX;
		float y = 0.0f - disY;

		// A local array shadows the field, so this call leaves the shared scratch values
		// untouched.
		float[] values = new float[9];
		moveMatrix.getValues(values);

		if (getDrawable() == null) {
			DebugLog.i(TAG, "this.getDrawable() == null");
		} else {
			Rect r = getDrawable().getBounds();

			int image_w = (int) (r.width() * values[Matrix.MSCALE_X]);
			int image_h = (int) (r.height() * values[Matrix.MSCALE_Y]);
			int view_x = getWidth();
			int view_y = getHeight();
			float move_x = x;
			int offset_x = (int) values[Matrix.MTRANS_X];
			// The horizontal move is clamped so neither edge of a wider image comes inside the
			// view; an image no wider than the view does not move sideways.
			if (view_x < image_w) {
				DebugLog.i(TAG, "view_x < image_w");
				if ((x + offset_x) >= 0) {
					DebugLog.i(TAG, "(0 <= (x + offset_x))");
					move_x = 0 - offset_x;
				} else if ((offset_x + image_w + x) <= view_x) {
					DebugLog.i(TAG, "((offset_x + image_w + x) <= view_x)");
					move_x = view_x - (offset_x + image_w);
				}
			} else {
				DebugLog.i(TAG, "view_x < image_w else");
				move_x = 0.0f;
			}

			float move_y = y;
			int offset_y = (int) values[Matrix.MTRANS_Y];
			if (view_y < image_h) {
				DebugLog.i(TAG, "view_y < image_h");
				if ((y + offset_y) >= 0) {
					DebugLog.i(TAG, "0 <= (y + offset_y)");
					move_y = 0 - offset_y;
				} else if ((offset_y + image_h + y) <= view_y) {
					DebugLog.i(TAG, "((offset_y + image_h + y) <= view_y)");
					move_y = view_y - (offset_y + image_h);
				}
			} else {
				DebugLog.i(TAG, "view_y < image_h else");
				move_y = 0.0f;
			}

			DebugLog.i(TAG, "MyImageViewInListView#myScroll#y:" + y + " move_y:" + move_y
					+ " offset_y:" + offset_y + " view_y:" + view_y
					+ " image_h:" + image_h);

			// Vertical movement the image could not take goes to the scroll view, so dragging past
			// the top or bottom scrolls between pages. Example: translate -100 and a downward
			// offset of 150 move the image 100 to its top edge, and scrollY drops by the remaining
			// 50.
			if (Math.abs(move_y - y) >= 0.0000001) {
				DebugLog.i(TAG, "y != move_y");
				ScrollView sview = (ScrollView) view.getParent().getParent();
				int scroll_y = sview.getScrollY();
				sview.scrollTo(0, scroll_y - (int) (y - move_y));
			}

			MyScrollView sview = (MyScrollView)view.getParent().getParent();
			// The result is the down snapshot plus the clamped move, written to the shared matrix
			// and to the view.
			sview.getMatrix().set(moveMatrix);
			sview.getMatrix().postTranslate(move_x, move_y);
			view.setImageMatrix(sview.getMatrix());

			DebugLog.i(TAG, "myScroll end");
		}
		return true;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public ThreadPoolExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(ThreadPoolExecutor executor) {
		this.executor = executor;
	}

	public LinearLayout getTopLayout() {
		return topLayout;
	}

	public void setTopLayout(LinearLayout topLayout) {
		this.topLayout = topLayout;
	}

	public LinearLayout getBottomLayout() {
		return bottomLayout;
	}

	public void setBottomLayout(LinearLayout bottomLayout) {
		this.bottomLayout = bottomLayout;
	}
}
