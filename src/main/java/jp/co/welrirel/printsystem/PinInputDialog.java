/*
 * Shows an abstract AlertDialog that collects a PIN of at most four digits and passes the PIN on
 * to a subclass. `setClient` must run before `init`, because `init` builds the view, restores
 * state and wires every listener through the client activity. Typed text, cursor selection and the
 * show-password flag can be kept across dialog instances. `saveParam` writes them into the static
 * `SaveParams` holder, and the next `init` reads them once and then clears them. OK with an empty
 * field opens a notice whose OK or back key calls `reshow`. OK with a value hashes it with MD5 and
 * hands it to `sendFileStart`. Cancel and back open a cancellation notice, and the guidance button
 * dismisses the dialog and starts `GuidanceActivity`.
 */
package jp.co.welrirel.printsystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.security.NoSuchAlgorithmException;

/* ダイアログ、PIN入力画面 */
public abstract class PinInputDialog extends AlertDialog {

	private static String TAG = "PinInputDialog";
	EditText pinText;
	CheckBox chkPassDisp;
	/**
	 * Null until `setClient` is called, and every string lookup, inflater and system service in
	 * this class goes through it, so `init` and the helper dialogs need it set first.
	 */
	private Activity mClient = null;

	/**
	 * Kept as a field so that the landscape sizing in `onShow` and the public `setLayoutParams`
	 * can resize the scroll area after `init` has built it.
	 */
	ScrollView sv;

    public void setClient(Activity client) {
        this.mClient = client;
    }

	protected PinInputDialog(Context context, int theme) {
        super(context, theme);
    }

    protected PinInputDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected PinInputDialog(Context context) {
        super(context);
    }

    @Override
	public void show() {
        super.show();
    }

    @Override
	public void dismiss() {
        super.dismiss();
    }

	/**
	 * Builds the content view and registers every listener. Call it once per instance, after
	 * `setClient` and before `show`.
	 */
	public void init() {
		super.setTitle(mClient.getText(R.string.pin_input_title).toString());
		//キャンセルを許可する。
		super.setCancelable(true);
		super.setCanceledOnTouchOutside(false);	//外側タッチでキャンセルされなくする。

		/* 画面の定義 */
		View inputView = LayoutInflater.from(this.mClient).inflate(
				R.layout.pininput_dialog, null);
		DigitsKeyListener digitsKeyListener = new DigitsKeyListener(
				/* sign */false, /* decimal */false);

		//入力補助へのボタン
		ImageButton guidanceButton = (ImageButton) inputView
				.findViewById(R.id.guidanceButton);

		// These defaults apply when nothing was saved: empty text, a cursor at 0..0 and masked
		// input.
		String tmpPintext = "";
		int textStartPos = 0;
		int textEndPos = 0;
		boolean tmpChk = false;
		SaveParams params = SaveParams.getInstance();
		if (params.isSaved) {
			tmpPintext = params.saveTxt;
			textStartPos = params.saveStartPos;
			textEndPos = params.saveEndPos;
			tmpChk = params.savedIsChk;
		}
		// Cleared straight after reading, so a saved state is restored by exactly one `init`. A
		// later `init` with no new `saveParam` starts blank.
		params.clear();

		/* PINコード入力枠 */
		pinText = (EditText) inputView
				.findViewById(R.id.pinText);
		pinText.setText(tmpPintext);
		/* PINコード入力側のパスワード表示チェックボックス */
		chkPassDisp = (CheckBox) inputView
				.findViewById(R.id.checkBox1);

		TextView tview = (TextView) inputView
				.findViewById(R.id.pincodeText);
		// フォントサイズの設定
		tview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

		tview.setPadding(25, 10, 25, 10);

		sv = (ScrollView) inputView.findViewById(R.id.sv);
		sv.setScrollbarFadingEnabled(false);

		pinText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		// The initial masking follows the restored checkbox state, so a user who had chosen
		// visible digits gets them back.
		if (!tmpChk) {
			pinText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			pinText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		// `setInputType` installs its own key listener, so this digits-only listener (no sign, no
		// decimal point) must be applied after it. In the reverse order the field would accept
		// letters.
		pinText.setKeyListener(digitsKeyListener);
		pinText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

		// Restores the saved cursor. For example, saved text "123" with selection 3..3 puts the
		// cursor after the last digit, and the unsaved default 0..0 suits the empty field.
		pinText.setSelection(textStartPos, textEndPos);
		super.setView(inputView);

		//PINコードパスワード表示ボタン
		chkPassDisp
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					/**　パスワード表示ボタンON/OFFの切り替え
					 * @which onCheckedChanged
					 * @description パスワード表示用のボタンが押された時に選択状態を確認しONであれば
					 * パスワード入力文字を隠さず表示、OFFの場合はパスワードを隠す
					 */
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The selection is read before the input type changes and is reapplied
						// afterwards, so toggling visibility keeps the cursor where the user left
						// it.
						int textStartPos = pinText.getSelectionStart();
						int textEndPos = pinText.getSelectionEnd();

						if (chkPassDisp.isChecked()) {
							pinText.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							pinText.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
						// This is reapplied after each type switch for the same reason as in
						// `init`: `setInputType` replaces the digits-only listener.
						pinText.setKeyListener(digitsKeyListener);
						pinText.setSelection(textStartPos, textEndPos);
					}
				});
		if (guidanceButton != null) {
			guidanceButton.setOnClickListener(new View.OnClickListener() {
				/** 入力補助の表示
				 * パスワード入力時の入力補助アクティビティに遷移
				 */
				public void onClick(View v) {
					synchronized (CommonIFData.keyLock) {
						DebugLog.v(TAG, "guidanceButton click");
						InputMethodManager InputManager = (InputMethodManager) PinInputDialog.this.mClient
								.getSystemService(Context.INPUT_METHOD_SERVICE);

						if (pinText != null && InputManager != null) {
							InputManager.hideSoftInputFromWindow(pinText
									.getWindowToken(), 0);
						}
						// Hides the soft keyboard and dismisses this dialog before the guidance
						// activity starts, with `showCheck` false.
						dismiss();
						showGuidanceActivity(false);
					}
				}
			});
		}

		// This is set after the listener is attached, so restoring a checked state also runs the
		// listener. The listener reapplies the visible type and the cursor that were already set
		// above.
		chkPassDisp.setChecked(tmpChk);
		super.setIcon(android.R.drawable.ic_menu_more);

		super.setButton(AlertDialog.BUTTON_POSITIVE, mClient
				.getText(R.string.button_ok), new DialogInterface.OnClickListener() {
			/** PIN入力の「OK」ボタン
			 * @which onClick
			 * @description パスワード入力ダイアログの「OK」ボタンが押された時にPIN入力があれば
			 * ファイル送信を開始、なければエラーを表示
			 */
			public void onClick(DialogInterface dialog, int which) {
				synchronized (CommonIFData.keyLock) {
					// The text is read before the dialog is dismissed, while the field still holds
					// it.
					String pinCode = pinText.getText().toString();
					dialog.dismiss();
					// An empty entry is neither hashed nor sent. The notice it opens calls
					// `reshow` when closed, so the user gets the input dialog again.
					if (pinCode.equalsIgnoreCase("")) {
						dialog.dismiss();
						dialogNoPass(mClient.getString(R.string.pin_input_no_password));
					} else {
						try {
							LocalHash lclhsh = new LocalHash(LocalHash.MDFunction.MD5);
							// `pinCode` is replaced by the `digestHex` result, so `sendFileStart`
							// receives the MD5 digest rather than the typed digits.
							pinCode = lclhsh.digestHex(pinCode);
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
							DebugLog.d(TAG, "pinInput MD5 Hash Error="
									+ e.getMessage());
						}
						// The field is cleared before sending, so a later `saveParam` cannot store
						// the entered PIN.
						pinText.setText("");

						//ファイル送信
						sendFileStart(pinCode);
					}
				}
			}
		});

		super.setButton(AlertDialog.BUTTON_NEGATIVE, mClient
				.getText(R.string.button_cancel), new DialogInterface.OnClickListener() {
			/** PIN入力の「cancel」ボタン
			 * @which onClick
			 * @description パスワード入力ダイアログの「cancel」ボタンが押された時にダイアログを閉じる
			 */
			public void onClick(DialogInterface dialog, int id) {
				synchronized (CommonIFData.keyLock) {
					dialog.dismiss();
					// Cancel clears the field and reports the cancelled upload. It does not call
					// `sendFileStart`.
					pinText.setText("");
					alertDialogShow((String) mClient
							.getText(R.string.upload_cancelled));
				}
			}
		});

		/** パスワード入力画面のバックキーでダイアログを閉じてキャンセルを表示、
		 * 検索キーは無効にする*/
		super.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				synchronized (CommonIFData.keyLock) {
					DebugLog.d(TAG, "onKey, and key="
							+ event.getKeyCode());
					// Only back and search are consumed. Back does the same as Cancel, and search
					// is swallowed with no action.
					boolean handled = false;
					switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_BACK:	//バックキー時
						dialog.dismiss();
						pinText.setText("");
						alertDialogShow((String) mClient
								.getText(R.string.upload_cancelled));
						handled = true;
						break;
					case KeyEvent.KEYCODE_SEARCH:	//検索キー時
						handled = true;
						break;
					default:
						break;
					}
					return (handled);
				}
			}
		});

		super.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface dialog) {
				Configuration config = mClient.getResources().getConfiguration();

				DebugLog.d(TAG, "onShow");
				//ダイアログのサイズ変更処理 start
				DisplayMetrics metrics = new DisplayMetrics();
				WindowManager wm = (WindowManager) mClient
						.getSystemService(Context.WINDOW_SERVICE);
				wm.getDefaultDisplay().getMetrics(metrics);
				DebugLog.d(TAG, "density=" + metrics.density);
				DebugLog.d(TAG, "scaledDensity="
						+ metrics.scaledDensity);

				if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					DebugLog.d(TAG,
							"onShow && LANDSCAPE");
					LinearLayout lnrLyt = (LinearLayout) inputView
							.findViewById(R.id.lnrLyt);
					int iHeight = lnrLyt.getHeight();
					// Gives the scroll view the container height minus 80 scaled pixels. For
					// example, a 600 px `lnrLyt` at `scaledDensity` 2.0 gives 600 - 160 = 440 px.
					// Portrait keeps the inflated layout.
					int iSvHeight = iHeight - (int) (80 * metrics.scaledDensity);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, iSvHeight);
					sv.setLayoutParams(lp);
				}
			}
		});
	}

    /**
     * Does nothing before `init` has run, because `sv` is still null then.
     */
    public void setLayoutParams(ViewGroup.LayoutParams params) {
		if (sv != null) {
			sv.setLayoutParams(params);
		}
	}

    /**
     * Receives the hashed PIN. It is called while `CommonIFData.keyLock` is held and after this
     * dialog is dismissed.
     */
    protected abstract void sendFileStart(String pinCode);

    /** 入力補助アクティビティ起動メソッド
	 * @which showGuidanceActivity
	 * @description 入力補助アクティビティ(GuidanceActivity)を起動
	 */
	private void showGuidanceActivity(boolean showCheck) {

		showGuidanceActivity(showCheck, mClient);
    }

	/**
	 * Sets app status 250 and then starts `GuidanceActivity` for result with request code 250. The
	 * class name is built from the package of the calling activity's class, so the guidance
	 * activity must live in that same package.
	 */
	public static void showGuidanceActivity(boolean showCheck, Activity act) {
		CommonIFData.setAppStatus(250);
		Intent intent = new Intent();
		String name = act.getClass().getPackage().getName();
		String className = name + ".GuidanceActivity";
		intent.setClassName(name, className);
		intent.putExtra("SHOW_CHECK", showCheck);
		act.startActivityForResult(intent, 250);
	}

	/** PINコード入力画面を再表示する
	 * @which
	 * @description パスワード未入力の通知ダイアログを閉じた時に呼ばれる
	 */
    protected abstract void reshow();

	/** アラートダイアログ表示処理
	 * @which alertDialogShow
	 * @description
	 */
	private void alertDialogShow(String Message) {
		// A one-button notice used for cancellation: OK only dismisses it, and the search key is
		// consumed. Unlike `dialogNoPass`, it never calls `reshow`.
		AlertDialog.Builder AlertDlgBldr = new AlertDialog.Builder(mClient);
		AlertDialog AlertDlg = null;

		AlertDlg = AlertDlgBldr.create();
		DebugLog.d(TAG, "AlertDialogShow start Message=" + Message);
		//キャンセルを許可する。
		AlertDlg.setCancelable(true);
		AlertDlg.setCanceledOnTouchOutside(false);	//外側タッチでキャンセルされなくする。
		AlertDlg.setMessage(Message);
		AlertDlg.setIcon(android.R.drawable.ic_dialog_alert);
		AlertDlg.setButton(AlertDialog.BUTTON_POSITIVE, mClient
				.getText(R.string.button_ok), new DialogInterface.OnClickListener() {
			/** 「OK」ボタン
			 * @which onClick
			 * @description
			 */
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDlg.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				DebugLog.d(TAG, "onKey, and key="
						+ event.getKeyCode());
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
		});
		AlertDlg.show();
		DebugLog.d(TAG, "AlertDialogShow end");
	}

	/** パスワードが未入力の場合の表示処理
	 * @which dialogNoPass
	 * @description
	 */
	private void dialogNoPass(String Message) {
		// Differs from `alertDialogShow` in one respect: both OK and back call `reshow`, so the
		// user returns to PIN entry instead of leaving the flow.
		AlertDialog.Builder AlertDlgBldr = new AlertDialog.Builder(mClient);
		AlertDialog AlertDlg = null;

		AlertDlg = AlertDlgBldr.create();
		DebugLog.d(TAG, "dialogNoPass start Message=" + Message);
		//キャンセルを許可する。
		AlertDlg.setCancelable(true);
		AlertDlg.setCanceledOnTouchOutside(false);	//外側タッチでキャンセルされなくする。
		AlertDlg.setMessage(Message);
		AlertDlg.setIcon(android.R.drawable.ic_dialog_alert);
		AlertDlg.setButton(AlertDialog.BUTTON_POSITIVE, mClient
				.getText(R.string.button_ok), new DialogInterface.OnClickListener() {
			/** 「OK」ボタン
			 * @which onClick
			 * @description
			 */
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				reshow();
			}
		});
		AlertDlg.setOnKeyListener(new OnKeyListener() {
			/**　パスワード未入力時のバックキー
			 * @which onKey
			 * @description パスワードを入力ダイアログを再表示するだけ
			 */
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				DebugLog.d(TAG, "onKey, and key="
						+ event.getKeyCode());
				boolean handled = false;
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					dialog.dismiss();
					handled = true;
					reshow();
					break;
				case KeyEvent.KEYCODE_SEARCH:
					handled = true;
					break;
				default:
					break;
				}
				return (handled);
			}
		});
		if (!AlertDlg.isShowing()) {
			AlertDlg.show();
		}
		DebugLog.d(TAG, "dialogNoPass end");
	}

	/** PIN入力側のパラメータ保存
	 * @which saveParam
	 * @description 入力中の文字列、選択位置、パスワード表示状態を保存し、次回のinitで復元する
	 */
	public void saveParam() {
		// Must be called after `init`, because it reads `pinText` and `chkPassDisp`. What it
		// stores is picked up by the next `init`, even on a new dialog instance.
		SaveParams params = SaveParams.getInstance();
		params.isSaved = true;
		params.saveTxt = pinText.getText().toString();
		params.saveStartPos = pinText.getSelectionStart();
		params.saveEndPos = pinText.getSelectionEnd();
		params.savedIsChk = chkPassDisp.isChecked();
	}

	/** パスワード画面情報格納クラス
	 * @which SaveParams
	 * @description
	 */
	private static class SaveParams {
		/**
		 * Static, so one holder survives across dialog instances for the life of the process.
		 */
		private static SaveParams instance = null;

		public boolean isSaved = false;
		public String saveTxt = null;
		/**
		 * Both positions are -1 while nothing is saved. `init` reads them only when `isSaved` is
		 * true.
		 */
		public int saveStartPos = -1;
		public int saveEndPos = -1;

		public boolean savedIsChk = false;

		public static SaveParams getInstance() {
			if (instance == null) {
				instance = new SaveParams();
			}
			return instance;
		}

		public void clear() {
			isSaved = false;
			saveTxt = null;
			saveStartPos = -1;
			saveEndPos = -1;
			savedIsChk = false;
		}
	}
}
