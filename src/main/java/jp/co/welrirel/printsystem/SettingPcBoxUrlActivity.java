/*
 * Lets the user enter the last IPv4 segment of the PC box address, optionally with a port, and
 * stores it through CommonFunc. onCreate picks register or update mode from whether a segment is
 * already stored, fills the prefix label and edit field, and wires the two buttons. The OK handler
 * checks the text in several stages. Each failure shows a toast and re-enables the buttons;
 * success saves the text, shows a result toast and finishes. selectServer reads a segment from an
 * XML file on external storage into strCurrentUrl, and dispatchKeyEvent swallows navigation keys.
 */
package jp.co.welrirel.printsystem;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;

import org.xmlpull.v1.XmlPullParser;

public class SettingPcBoxUrlActivity extends Activity
{
	private final String TAG = "SettingPcBoxUrlActivity";

	private CommonFunc	cmnfnc;
	/**
	 * Empty array used only as a monitor; being static, it is shared by every instance of this
	 * activity in dispatchKeyEvent.
	 */
	protected static final Object[] keyLock = new Object[0]; 

	private EditText		editUrl4Seg = null;
	private ImageButton		btnOK = null;
	private ImageButton		btnCancel = null;
	private TextView		url1_3SegLabel = null;
	/**
	 * Fixed first three segments, used for the label when nothing is stored and as the prefix for
	 * URL validation in the OK handler.
	 */
	private String			tempUrl1_3Seg = "192.168.137.";
	private String			tempUrl4Seg = "";

	/**
	 * True when no segment was stored at start and false when updating; it only chooses which
	 * success toast is shown.
	 */
	private boolean			bRegister = false;
	/**
	 * Written by selectServer, first from the edit field and then from the XML file when a
	 * PcBoxUrl4Seg tag is found.
	 */
	private String			strCurrentUrl = "";
	
	public SettingPcBoxUrlActivity()
	{
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	
		DebugLog.i(TAG," start");

	    // 共通部品初期化
		cmnfnc = new CommonFunc(getApplicationContext());

	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    // requestWindowFeature must run before setContentView, so the title bar is removed before
	    // the layout is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.setting_url);

		btnOK = (ImageButton)findViewById(R.id.url_ok_btn);

		btnCancel = (ImageButton)findViewById(R.id.url_cancel_btn);

		url1_3SegLabel = (TextView)findViewById(R.id.url1_3seg_lbl);

		editUrl4Seg = (EditText)findViewById(R.id.url_box);

		tempUrl4Seg = cmnfnc.getDestinationURL4Seg();
		// An empty stored segment means first registration: the label gets the fixed prefix and
		// the edit field gets the default segment with port 19774.
		if (tempUrl4Seg.equalsIgnoreCase("")) {
			// URL4Segment 未登録の場合
			url1_3SegLabel.setText("http://" + tempUrl1_3Seg);
			tempUrl4Seg = CommonIFData.DESTINATION_URL_4_SEGMENT + ":19774";
			setRegister(true);
		} else {
			// 登録済みの場合
			String tempUrl = CommonIFData.getDestinationURL();
			url1_3SegLabel.setText(tempUrl.substring(0, tempUrl.lastIndexOf(".") + 1));
			setRegister(false);
		}

		
		editUrl4Seg.setText(tempUrl4Seg);
		
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Buttons stay disabled while validating; every rejecting branch below re-enables
				// them, and success finishes the activity with them still disabled.
				disableControls();

				Toast toast;
				tempUrl4Seg = editUrl4Seg.getText().toString();
				int iPort = -1;
				String s4Seg;
				int i4Seg;
				try {
					// With a colon the text splits at the last one, e.g. "10:19774" gives segment
					// "10" and port 19774; without one the port stays -1, which passes the port
					// check.
					if (tempUrl4Seg.contains(":")) {
						s4Seg = tempUrl4Seg.substring(0, tempUrl4Seg.lastIndexOf(":"));
						iPort = Integer.parseInt(tempUrl4Seg.substring(tempUrl4Seg.lastIndexOf(":") + 1));
					} else {
						s4Seg = tempUrl4Seg;
					}
					i4Seg = Integer.parseInt(s4Seg);
				} catch (NumberFormatException e) {
					// 数値として解釈できない入力は不適切として扱う
					toast = Toast.makeText(SettingPcBoxUrlActivity.this, "URL4Segmentが不適切です。", Toast.LENGTH_LONG);
					toast.show();
					enableControls();
					return;
				}
				// The segment must be 1 to 255, so "0" or "300" is rejected, while "abc" already
				// failed in the parse above.
				if(i4Seg <= 0 || i4Seg >= 256) {
					toast = Toast.makeText(SettingPcBoxUrlActivity.this, "URL4Segmentが不適切です。", Toast.LENGTH_LONG);
					toast.show();
					enableControls();
					return;
				}
				// Ports of 65536 and above are rejected, e.g. "10:70000".
				if(iPort >= 65536) {
					toast = Toast.makeText(SettingPcBoxUrlActivity.this, "URL4SegmentのPortが不適切です。", Toast.LENGTH_LONG);
					toast.show();
					enableControls();
					return;
				}
				String strUrl = tempUrl1_3Seg + tempUrl4Seg;
				if (cmnfnc.checkValidURL(strUrl) == null) {
					toast = Toast.makeText(SettingPcBoxUrlActivity.this, "URL4Segmentが不適切です。", Toast.LENGTH_LONG);
					toast.show();
					enableControls();
					return;
				}
				hideKeyboard(v);

				// Stores the typed text as entered, port included.
				cmnfnc.setDestinationURL4Seg(tempUrl4Seg);
				cmnfnc.isOnline(1);
				if (bRegister) {
					toast = Toast.makeText(SettingPcBoxUrlActivity.this, "URL4Segmentを登録しました。", Toast.LENGTH_LONG);
				} else {
					toast = Toast.makeText(SettingPcBoxUrlActivity.this, "URL4Segmentを更新しました。", Toast.LENGTH_LONG);
				}
				toast.show();

				DebugLog.i(TAG, " end");
				finish();
				}
			});

		// Cancel closes the screen without changing the stored segment.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

					hideKeyboard(v);

					finish();
			}
		});

	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/* (Non Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * hideSoftInputFromWindow takes the window token of the clicked view; flag 0 adds no extra
	 * hide conditions.
	 */
	private void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private void enableControls(){
		btnOK.setEnabled(true);
		btnCancel.setEnabled(true);
	}

	private void disableControls(){
		btnOK.setEnabled(false);
		btnCancel.setEnabled(false);
	}

	/**
	 * Records the mode and, in both modes, leaves the edit field enabled and focusable.
	 */
	private void setRegister(boolean b) {
		bRegister = b;
		editUrl4Seg.setEnabled(true);
		editUrl4Seg.setFocusable(true);
	}

	/**
	 * Tries AriesCVSInitData.xml in the external storage root and then in its external_sd
	 * subfolder. The edit field is disabled while this runs and is re-enabled only when the file
	 * is missing or reading fails.
	 */
	private void selectServer(){
		String [] pathes = {
				Environment.getExternalStorageDirectory().getPath(),
				Environment.getExternalStorageDirectory().getPath() + "/external_sd"
			};

		strCurrentUrl = editUrl4Seg.getText().toString();
		if (strCurrentUrl == null) {
			strCurrentUrl = new String("");
		}

		disableTestControls();

		try {
			// 設定ファイルを読み込み準備
			// Pull-ParserをandroidのutilityClassから生成
			XmlPullParser p = Xml.newPullParser();
			// ファイル読み込み
			FileInputStream is = null;
			// The first path whose stream opens wins; open failures are only logged, so the next
			// path is tried.
			for(int i = 0; i < pathes.length; i++) {
				try {
					is = new FileInputStream(pathes[i] + "/AriesCVSInitData.xml");
				} catch (Exception e) {
					DebugLog.d(TAG, "" + e.getMessage());
				}
				if (is != null) {
					break;
				}
			}
			if (is == null) {
				DebugLog.d(TAG, "file not found");
				Toast.makeText(getApplicationContext(), "設定ファイルが見つかりません。", Toast.LENGTH_LONG).show();
				enableTestControls();
				return;
			}
			p.setInput(is, "UTF-8");
	
			int ev = p.getEventType();
			// Stops at the first PcBoxUrl4Seg start tag, compared ignoring case, and nextText
			// gives its text content; without such a tag strCurrentUrl keeps the edit field text.
			while (ev != XmlPullParser.END_DOCUMENT) {
				if(ev == XmlPullParser.START_TAG &&
						(p.getName().equalsIgnoreCase("PcBoxUrl4Seg"))){
					// デバイス設定ファイルから、接続先情報を読込。
					String curUrl = p.nextText();
					if (curUrl == null) {
						curUrl = "";
					}
					strCurrentUrl = curUrl;
					break;
				}
				ev = p.next();
			}
			is.close();
		} catch (Exception e) {
			DebugLog.i(TAG, "" + e.getMessage());
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "設定ファイルが異常です。", Toast.LENGTH_LONG).show();
			enableTestControls();
		}
	}

	private void enableTestControls(){
		editUrl4Seg.setEnabled(true);
	}

	private void disableTestControls(){
		editUrl4Seg.setEnabled(false);
	}

	/**
	 * 方向キー・決定キー・検索キーのイベントを無効化する。
	 * {@inheritDoc}
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// Key-down and key-up of the D-pad directions, D-pad center and search are consumed by
		// returning true, so they never reach the views; all other keys go to the default
		// dispatch.
		synchronized( keyLock )
		{
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				switch(event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					return true;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					return true;
				case KeyEvent.KEYCODE_DPAD_UP:
					return true;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					return true;
				case KeyEvent.KEYCODE_SEARCH:
					return true;			
				}
			}
			else if(event.getAction() == KeyEvent.ACTION_UP) {
				switch(event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					return true;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					return true;
				case KeyEvent.KEYCODE_DPAD_UP:
					return true;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					return true;
				case KeyEvent.KEYCODE_SEARCH:
					return true;			
				}
			}

			return super.dispatchKeyEvent(event);
		}
	}

}
