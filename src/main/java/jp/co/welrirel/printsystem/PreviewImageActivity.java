/*
 * Displays one image file full screen. The file is described by a `FileInfoIF` passed as the
 * "FILE_INFO" extra and resolved through `cmnfnc.getThePhotoFileInfo`. The activity finishes at
 * once if external storage is not mounted or the file cannot be resolved. `init` builds the
 * screen: the file name as title, a close button, a trash button shown only when the "activity"
 * extra is "110", and one `MyImageViewInScrollView` page. An orientation change runs `release` and
 * then `init` to rebuild the views. Navigation keys are consumed, back is decided on key-up, and a
 * final `onDestroy` drops the `ByteCache` entry for the file.
 */
package jp.co.welrirel.printsystem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class PreviewImageActivity extends ActivityBase {

	/**
	 * Static, so the value outlives this instance and is shared by all of them. It is read in
	 * `init` for the trash button's visibility and is written only when an intent is present.
	 */
	private static String calledActivity = null;

	/**
	 * Static baseline orientation. `onConfigurationChanged` compares against it and rebuilds the
	 * screen only when it differs.
	 */
	private static int saveOrientation = 0;	//画面の向き
	/**
	 * Guards `dispatchKeyEvent` only. It is a lock for this class, separate from
	 * `CommonIFData.keyLock`.
	 */
	protected final static Object[] keyLock = new Object[0];

	private MyImageViewInScrollView scrollImageView = null;
	private FileInfoIF fileInfo = null;

	/* ベースレイアウト */
	protected LinearLayout topLayout = null;
	private ImageButton leftButton = null;
	private ImageButton trashButton = null;

	/**
	 * Initial display
	 * @which onCreate
	 * @description
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		FileInfoIF tmpInfo;

		super.onCreate(savedInstanceState);
		TAG = "PreviewImagePinchActivity";

		// 外部ストレージがマウントされていなければ終了
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			DebugLog.d(TAG, "onResume !sts.equals(Environment.MEDIA_MOUNTED)");
			// With storage unmounted, `finish` is called and none of the setup in the else branch
			// runs.
			finish();
		} else {
			DebugLog.d(TAG, "onCreate");

			// ウィンドウタイトル非表示
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			Intent intent = getIntent();
			if (intent != null) {
				tmpInfo = (FileInfoIF) intent.getParcelableExtra("FILE_INFO");
				fileInfo = cmnfnc.getThePhotoFileInfo(tmpInfo);
				// An unresolvable file ends the activity before `init`, so later code may use
				// `fileInfo` without a null check.
				if (fileInfo == null) {
					DebugLog.d(TAG,"[onCreate] " + "fileInfo is NULL");
					finish();
					return;
				}

				calledActivity = intent.getStringExtra("activity");
			}
			DebugLog.d(TAG, "calledActivity:"
					+ calledActivity);
			// 画面の向きを取得
			Configuration config = getResources().getConfiguration();

			// Records the starting orientation so that the first rotation can be detected.
			saveOrientation = config.orientation;

			if (saveOrientation == Configuration.ORIENTATION_PORTRAIT) {
				DebugLog.d(TAG, "init screen orientation=PORT");
			} else if (saveOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				DebugLog.d(TAG, "init screen orientation=LAND");
			} else {
				DebugLog.d(TAG, "init screen orientation=OTHER");
			}

			init();
		}
	}

	protected int getLayoutResID() {
	       return R.layout.previewimage;
	}

	/**
	 * 初期表示
	 * @which init
	 * @description
	 */
	public void init() {
		// With one view, the loop below runs once and creates page 1.
		int numView = 1;
		setContentView(getLayoutResID());

		// 各アクティビティのタイトル部分に出力するテキストを設定
    	TextView filename = ((TextView) findViewById(R.id.ActivityTitle));
    	if (filename != null) {
    		filename.setText(fileInfo.getFullName());
    	}

    	/* ベースレイアウト */
		topLayout = (LinearLayout) findViewById(R.id.LinearLayout21);

		//戻る
		leftButton = (ImageButton) findViewById(R.id.LeftButton);
		if (leftButton != null) {
			leftButton.setOnClickListener(new View.OnClickListener() {
				/**　ファイルを閉じる
				 * @which onClick
				 * @description ファイルを閉じるボタンが押されたら実行
				 */
				public void onClick(View v) {
					// Taps are ignored while `topLayout` is disabled and are also gated by
					// `isAllowedTap(1000)`.
					if (topLayout.isEnabled()) {
						if (isAllowedTap(1000)) {
							finish();
						}
					}
				}
			});
		}

		/* ファイル削除 */
		trashButton = (ImageButton) findViewById(R.id.TrashButton);
		// The trash button is hidden unless the caller passed "110" as the "activity" extra. The
		// comparison ignores case.
		if(!calledActivity.equalsIgnoreCase(String.valueOf(110))){
			trashButton.setVisibility(View.GONE);
		}
		if(trashButton != null) {

			trashButton.setOnClickListener(new View.OnClickListener() {

				/** ファイル削除
				 * @which onClick
				 * @description 「ゴミ箱」ボタンが押された時にファイルの削除アラートを表示し
				 * 「OK」ボタンが押された時にファイル削除して画面を閉じる。
				 * 「Cancel」ボタンが押された時はダイアログを閉じる
				 */
				public void onClick(View v) {

					if (topLayout.isEnabled()) {
						if (isAllowedTap(300)) {
						DebugLog.d(TAG, "trashButton.OnClickListener()");
						String msg = getText(
								R.string.delete_alert1).toString()
								+ fileInfo.getFullName()
								+ getText(R.string.delete_alert).toString();
						AlertDialog AlertDlg = new AlertDialog.Builder(PreviewImageActivity.this)
								.setTitle(R.string.file_delete)
								.setMessage(
										msg)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setPositiveButton(
										getText(R.string.button_ok),
										new DialogInterface.OnClickListener() {
											/** 「OK」ボタン
											 * @which onClick
											 * @description
											 */
											public void onClick(
													DialogInterface dialog,
													int id) {

												DebugLog.d(TAG, "trashButton.OnClickListener cmnfnc.DeleteFile");
												// ファイル削除
												if (cmnfnc.DeleteFile(fileInfo)
														<= 0) {
													Toast
															.makeText(
																	PreviewImageActivity.this,
																	getText(R.string.failed_to_delete_file),
																	Toast.LENGTH_LONG)
															.show();
												}
												// このアクティビティを終了する
												DebugLog.d(TAG,
														"trashButton.OnClickListener PreviewImageActivity.this.finish()");
												PreviewImageActivity.this
														.finish();
											}
										})
								.setNegativeButton(
										getText(R.string.button_cancel),
										new DialogInterface.OnClickListener() {
											/**　「Cancel」ボタン
											 * @which onClick
											 * @description
											 */
											public void onClick(
													DialogInterface dialog,
													int id) {
												DebugLog.d(TAG,
														"trashButton.OnClickListener キャンセル");
												dialog.cancel();
											}
										})
								.setOnKeyListener(new DialogInterface.OnKeyListener() {
									/**　検索キーを無効にする
									 * @which onKey
									 * @description
									 */
									public boolean onKey(
											DialogInterface dialog,
											int keyCode, KeyEvent event) {
										DebugLog
												.d(TAG,"onKey, and key=" + event.getKeyCode());
										boolean handled = false;
										switch (event.getKeyCode()) {
										case KeyEvent.KEYCODE_SEARCH:
											handled = true;
											break;
										default:
											break;
										}
										return (handled);
									}
								})
								.create();
						// Touching outside the confirmation does not dismiss it, so only OK,
						// Cancel or back close it.
						AlertDlg.setCanceledOnTouchOutside(false);//外側タッチしてもキャンセルされない。
						AlertDlg.show();
					}
	             }
	         }
	         });
		}

		/* 画像表示用レイアウト */
		LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout01);

		if (layout != null) {
			for (int index = 0; index < numView; index++) {
				try {
					scrollImageView = new MyImageViewInScrollView(
							getApplicationContext());

					scrollImageView
							.setTopLayout((LinearLayout) findViewById(R.id.LinearLayout21));
					scrollImageView
							.setBottomLayout((LinearLayout) findViewById(R.id.LinearLayout23));

					PreviewImageInfo info = new PreviewImageInfo();
					if (fileInfo != null) {
						DebugLog.d(TAG, "layout != null");
						info.setLocalPath(fileInfo.getfLocalPath());
					}
					// The image view gets only the local path. An absent `fileInfo` leaves the
					// `PreviewImageInfo` without one.
					scrollImageView.setImageInfo(info);
					scrollImageView.setExecutor(MyUtilities.getExecutor());

					scrollImageView.setPage(index + 1);

					layout.addView(scrollImageView, index);
					// 参照を解除する
					scrollImageView.setImageDrawable(null);
					scrollImageView = null;
				} catch (OutOfMemoryError e) {
					Toast.makeText(PreviewImageActivity.this,
							getText(R.string.error_me0016), Toast.LENGTH_LONG)
							.show();
					DebugLog.d(TAG, "memory size over error2");

					return;
				}
			}
		}
	}

	/**
	 * 画面の向きを変更
	 * @which onConfigurationChanged
	 * @description
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		DebugLog.d(TAG, "onConfigurationChanged start after super()");

		int newOrientation = newConfig.orientation;

		//縦横の判定
		if (saveOrientation != newOrientation) {
			DebugLog.i(TAG, "onConfigurationChanged and orientation changed");

			// 画面を作り直す
			release();
			init();

			DebugLog.i(TAG,
					"onConfigurationChanged and orientation changed, resources reloaded");
			// The baseline is updated only after the rebuild, so the next change is compared with
			// the new orientation.
			saveOrientation = newOrientation;
		}

		if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
			DebugLog.d(TAG, "onConfigurationChanged screen orientation=PORT");
		} else if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			DebugLog.d(TAG, "onConfigurationChanged screen orientation=LAND");
		} else {
			DebugLog.d(TAG, "onConfigurationChanged screen orientation=OTHER");
		}
	}

	/**
	 * 画面をリセット
	 * @which release
	 * @description
	 */
	private void release() {
		topLayout = null;

		if (leftButton != null) {
			leftButton.setImageDrawable(null);
			leftButton.setOnClickListener(null);
			leftButton = null;
		}
		if (trashButton != null) {
			trashButton.setImageDrawable(null);
			trashButton.setOnClickListener(null);
			trashButton = null;
		}

		// Walks the whole content tree to drop drawables and listeners, then removes every child
		// view before `init` inflates a fresh layout.
		ViewGroup contentView = ((ViewGroup) findViewById(android.R.id.content));
		cleanupView(contentView);
		contentView.removeAllViews();
		contentView.removeAllViewsInLayout();
		contentView.removeCallbacks(null);
	}

	/* ビュー階層を再帰的にたどり、画像とリスナーの参照を解除する */
	public static final void cleanupView(View view) {
		// `ImageButton` is tested before `ImageView` because it is a subclass. In the reverse
		// order its click listener would stay attached.
		if (view instanceof ImageButton) {
			ImageButton ib = ((ImageButton) view);
			ib.setOnClickListener(null);
			ib.setImageDrawable(null);
		} else if (view instanceof ImageView) {
			ImageView iv = ((ImageView) view);
			iv.setImageDrawable(null);
		} else if (view instanceof SeekBar) {
			((SeekBar) view).setProgressDrawable(null);
			((SeekBar) view).setThumb(null);
		}

		// Runs for every visited view, containers included.
		view.setBackgroundDrawable(null);

		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			final int size = vg.getChildCount();
			// Depth-first recursion over each child, so every descendant is cleaned.
			for (int i = 0; i < size; i++) {
				cleanupView(vg.getChildAt(i));
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		DebugLog.i(TAG, "onRestoreInstanceState start after super(bundle2)");

		// App status 0 on restore triggers `restartApp` rather than rebuilding this screen.
		if (CommonIFData.getAppStatus() == 0) {
			// アプリの状態が初期状態の場合はアプリを再起動する
			DebugLog.d(TAG, "startMenu start Activity");
			restartApp();
		}
	}

	/**
	 * キー制御
	 * @which dispatchKeyEvent
	 * @description
	 */
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// 方向キー・決定キー・検索キーは処理済みとして無視する

		boolean prevHandled = true;
		// The whole decision, including the call to super, runs while `keyLock` is held.
		synchronized (keyLock) {
			// Key-down events for the arrow, center, enter and search keys return true and never
			// reach super, so the views get no navigation input.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_UP:
				case (KeyEvent.KEYCODE_DPAD_DOWN):
				case (KeyEvent.KEYCODE_DPAD_LEFT):
				case (KeyEvent.KEYCODE_DPAD_RIGHT):
				case (KeyEvent.KEYCODE_DPAD_CENTER):
				case (KeyEvent.KEYCODE_ENTER):
				case (KeyEvent.KEYCODE_SEARCH):
					return prevHandled;
				default:
					break;
				}
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				switch (event.getKeyCode()) {
				// Back is decided on key-up by `isInitBackKey`. Back on key-down falls through to
				// super.
				case KeyEvent.KEYCODE_BACK:
					return (isInitBackKey(event));

				case KeyEvent.KEYCODE_DPAD_UP:
				case (KeyEvent.KEYCODE_DPAD_DOWN):
				case (KeyEvent.KEYCODE_DPAD_LEFT):
				case (KeyEvent.KEYCODE_DPAD_RIGHT):
				case (KeyEvent.KEYCODE_DPAD_CENTER):
				case (KeyEvent.KEYCODE_ENTER):
				case (KeyEvent.KEYCODE_SEARCH):
					return (prevHandled);
				default:
					break;
				}
			}
			// Every key not listed above is dispatched normally.
			return super.dispatchKeyEvent((event));
		}
	}

	/**
	 * 終了
	 * @which onDestroy
	 * @description
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		// `isFinishing` is true only for a final close, so the cached bytes survive a
		// destroy-and-recreate cycle.
		if (fileInfo != null && isFinishing()) {
			ByteCache.removeByte(fileInfo.getfLocalPath());
		}
		DebugLog.d(TAG, "onDestroy start after super()");
	}

    /**
     * 外部ストレージを確認し、アプリの状態を設定する
     * @which onResume
     */
    @Override
	protected void onResume() {
        super.onResume();
        // 外部ストレージがマウントされていなければ終了
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            DebugLog.d(TAG, "onResume !sts.equals(Environment.MEDIA_MOUNTED)");
            finish();
        } else {
            // When storage is mounted, app status 200 is set on each resume, including a return
            // from another activity.
            CommonIFData.setAppStatus(200);
        }
    }

    /**
     * Gives subclasses the resolved file. It is null only when `onCreate` finished early.
     */
    protected FileInfoIF getFileInfo() {
        return fileInfo;
    }
}
