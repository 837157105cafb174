/*
 * Runs the settings screen. It offers a delete-after-print toggle, a Wi-Fi auto-connect toggle, a
 * sort-order picker and a version dialog that can open a license dialog, and it hides an
 * admin/debug unlock behind tap sequences on three header views. The toggles read and write
 * through cmnfnc, and delete-after-print is also written to SettingsSharedPref. When admin mode
 * turns on, makeSettingMenu rebuilds the list shown by BaseSettingAdapter. Tapping that row starts
 * an activity by class name, and its result resets admin mode. The activity closes itself whenever
 * external storage is not mounted, both on creation and on resume.
 */
package jp.co.welrirel.printsystem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.welrirel.printsystem.CommonIFData.sortType;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;

public class SettingActivity extends ListActivityBase {
	
    /**
     * Set by the BaseSettingAdapter constructor and used by its getView, so an adapter must be
     * built before any row is inflated.
     */
    private LayoutInflater mInflater; 	

	private static final byte	ADMIN_CLICK_NONE	= 0;
	private static final byte	ADMIN_CLICK_LEFT	= 1;
	private static final byte	ADMIN_CLICK_MID		= 2;
	private static final byte	ADMIN_CLICK_RIGHT	= 3;
	private static final int	ADMIN_CLICK_LENGTH	= 5;

	static final int DIALOG_APATCH_LICENSE = 1;
    
	private TextView tvAdminLeft;	// 画面上左のアドミンボタン
	private TextView tvAdminMid;	// 画面上中央のアドミンボタン
	private TextView tvAdminRight;	// 画面上右のアドミンボタン
	
	private static int nAdminClick = 0;	// アドミンボタン押下カウンタ
	
	/**
	 * Admin unlock sequence, compared oldest tap first against the five most recent taps.
	 */
	private static final byte constAdminClick[] =
		{ ADMIN_CLICK_LEFT, ADMIN_CLICK_RIGHT, ADMIN_CLICK_MID, ADMIN_CLICK_LEFT, ADMIN_CLICK_RIGHT };
	/**
	 * Ring buffer of the last five taps. It is static, so it outlives the activity instance, which
	 * is why onCreate clears it.
	 */
	private static byte bufAdminClick[] =
		{ ADMIN_CLICK_NONE, ADMIN_CLICK_NONE, ADMIN_CLICK_NONE, ADMIN_CLICK_NONE, ADMIN_CLICK_NONE };

	/**
	 * Debug unlock sequence. It is only tested once admin mode is already on.
	 */
	private static final byte constDebugClick[] =
		{ ADMIN_CLICK_LEFT, ADMIN_CLICK_MID, ADMIN_CLICK_RIGHT, ADMIN_CLICK_MID, ADMIN_CLICK_LEFT };

	private CheckBox chkbox = null;
	private RelativeLayout chkbox_cntnr = null;
	private CheckBox autoConnectChkbox = null;
	private RelativeLayout autoConnetctCntnr = null;
	private boolean bdelete_after_uploaded = false;
	private TextView btn_version = null;
	
	protected final int MENU_ID_SETTING=0;
	protected final int MENU_ID_PCBOXURL=1;

	protected final int MENU_IDX_TITLE = 0;
	protected final int MENU_IDX_CLASS = 1;
	protected final int MENU_IDX_MSG   = 2;

	private BaseSettingAdapter adapter = null;
	private List<BaseSettingItem> list = new ArrayList<BaseSettingItem>();

	protected final int MENU_ID_ABOUT = 10;
	protected final int MENU_ID_DEBUG_SESSION = 11;
	
	protected static final Object keyLock[] = new Object[0];

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        TAG = "SettingActivity";
        // The screen needs external storage, so it finishes at once when storage is unmounted and
        // skips all view setup.
        String sts = Environment.getExternalStorageState();
        if(!sts.equals(Environment.MEDIA_MOUNTED)){
            DebugLog.d(TAG, "onResume !sts.equals(Environment.MEDIA_MOUNTED)");
            finish();
        } else {
	    	// The window feature must be requested before setContentView, or the platform rejects
	    	// it.
	    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		setContentView(R.layout.setting);
    		setTitle(R.string.setting_text);
    		DebugLog.i(TAG ," start");
    		chkbox = (CheckBox)findViewById(R.id.delete_after_uploaded);
    		chkbox_cntnr = (RelativeLayout)findViewById(R.id.delete_after_uploaded_container);
    		autoConnectChkbox = (CheckBox)findViewById(R.id.auto_connetct_check);
    		autoConnetctCntnr = (RelativeLayout)findViewById(R.id.auto_connetct_container);
    		btn_version = (TextView)findViewById(R.id.button_version);
    		
    		try {
            	// If the stored value cannot be read (NullPointerException), the setting falls
            	// back to off and that default is written back so later reads succeed.
            	bdelete_after_uploaded = cmnfnc.getDeleteAfterUploaded();

    		} catch (NullPointerException nullException) {
    			bdelete_after_uploaded = false;
    			new SettingsSharedPref(getApplicationContext()).setDelAfterPrint(bdelete_after_uploaded);
    		}
    		DebugLog.i(TAG ," bdelete_after_uploaded = " + bdelete_after_uploaded);
    		chkbox.setChecked(bdelete_after_uploaded);
    		chkbox.refreshDrawableState();
    		
    		boolean bAutoConnect = false;
    		try{
    			// Unlike delete-after-print, an unreadable auto-connect status defaults to on and
    			// is stored as on.
    			bAutoConnect = cmnfnc.getAutoConnectStatus();
    		} catch (NullPointerException e) {
    			bAutoConnect =true;
    			cmnfnc.setAutoConnectStatus(bAutoConnect);
    		}
    		autoConnectChkbox.setChecked(bAutoConnect);
    		autoConnectChkbox.refreshDrawableState();
    		
    		// AdminMode用ボタン
    		tvAdminLeft = (TextView)findViewById(R.id.basesetting_admin_left);
    		tvAdminMid = (TextView)findViewById(R.id.basesetting_admin_mid);
    		tvAdminRight = (TextView)findViewById(R.id.basesetting_admin_right);
    		
    		// アドミンモードは必ずOFFで起動する。
    		cmnfnc.setAdminMode(false);
    		clearAdminMode();
    		
    		// 左ボタン押下
    		tvAdminLeft.setOnClickListener(
    				new OnClickListener() {
    					public void onClick(View v) {
    						checkAdminMode(ADMIN_CLICK_LEFT);
    					}
    				});
    
    		// 真ん中ボタン押下
    		tvAdminMid.setOnClickListener(
    				new OnClickListener() {
    					public void onClick(View v) {
    						checkAdminMode(ADMIN_CLICK_MID);
    					}
    				});
    
    		// 右ボタン押下
    		tvAdminRight.setOnClickListener(
    				new OnClickListener() {
    					public void onClick(View v) {
    						checkAdminMode(ADMIN_CLICK_RIGHT);
    					}
    				});        		
    
    		// デバッグモードは必ずOFFで起動する。
    		cmnfnc.setDebugMode(false);
    		
    		// The whole row acts as the toggle: it flips the local flag, saves it, then mirrors it
    		// into the checkbox.
    		chkbox_cntnr.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {
    				if(bdelete_after_uploaded == true) {
    					bdelete_after_uploaded = false;
    				} else	{
    					bdelete_after_uploaded = true;
    				}
    				DebugLog.i(TAG ," chkbox_cntnr clicked and bdelete_after_uploaded " + bdelete_after_uploaded);
    				new SettingsSharedPref(getApplicationContext()).setDelAfterPrint(bdelete_after_uploaded);
    				chkbox.setChecked(bdelete_after_uploaded);
    				chkbox.refreshDrawableState();
    			}
    		});
    		
    		autoConnetctCntnr.setOnClickListener(new OnClickListener() {
    			WifiManager wifiManager;
    			public void onClick(View v) {
    				// The current status is reread from cmnfnc rather than taken from the
    				// checkbox. If that read throws, the default of true makes this tap switch
    				// auto-connect off.
    				wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
    				boolean bAutoConnect = true;
    				try{
    					bAutoConnect = cmnfnc.getAutoConnectStatus();
    				}catch(NullPointerException nullpointerexception)
    				{
    				}
    				
    				if(bAutoConnect) {
    					bAutoConnect = false;
    				} else {
    					bAutoConnect = true;
    				}
    				cmnfnc.setAutoConnectStatus(bAutoConnect);
    				autoConnectChkbox.setChecked(bAutoConnect);
    				autoConnectChkbox.refreshDrawableState();
    				// When auto-connect is switched on with Wi-Fi off, a prompt offers to enable
    				// Wi-Fi. The dialog does not block, so startAutoConnect(false) runs right away
    				// whatever the user later picks.
    				if(bAutoConnect) {
    					if(!cmnfnc.getWifiEnabled(SettingActivity.this)) {
    						AlertDialog.Builder AlertDlgBldr;
    						AlertDialog AlertDlg;
    						AlertDlgBldr = new AlertDialog.Builder(SettingActivity.this);
    						AlertDlg = AlertDlgBldr.create();
    						AlertDlg.setMessage((getText(R.string.Wifi_Setting_OFF_auto) + "\n" + getText(R.string.Wifi_auto_connect_request) + "\n" + getText(R.string.Wifi_settings_on_request)));
    						// OKボタンを押下した場合の処理を設定
    						AlertDlg.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.button_ok)
    							, new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface dialog, int whichButton) {
    								synchronized (CommonIFData.keyLock) {
    									dialog.dismiss();
    									wifiManager.setWifiEnabled(true);
    								}
    							}
    						});
    						// Cancelボタンを押下した場合の処理を設定
    						AlertDlg.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.button_cancel)
    							, new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface dialog, int whichButton) {
    								synchronized (CommonIFData.keyLock) {
    									dialog.dismiss();
    									// Declining records that the Wi-Fi change was already
    									// asked about; Wi-Fi stays off.
    									CommonIFData.setConfirmedWifiChange(true);
    								}
    							}
    						});
    						AlertDlg.setCanceledOnTouchOutside(false);
    						AlertDlg.show();
    					}							
    					cmnfnc.startAutoConnect(false);
    				} else {
    					// Switching off stops auto-connect, then stores false again and unchecks
    					// the box.
    					cmnfnc.StopAutoConnectBySettingChange();
    					cmnfnc.setAutoConnectStatus(false);
        				autoConnectChkbox.setChecked(false);
        				autoConnectChkbox.refreshDrawableState();
    				}
    			}
    		});

    		btn_version.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				if (!isAllowedTap(300)){ // button tap interval 
    					return;
    				}
    				String verName = "";	// プログラムバージョン名
    				try {
    					// Any failure to read the package version shows a fixed placeholder
    					// instead of an empty string.
    					verName = getPackageManager().getPackageInfo(getPackageName(), 1).versionName;
    				}catch(Exception e) {
    					verName = "0.0.0.0(0)";
    				}

    				String msg = "";
    				msg = verName + "\n\n" + getText(R.string.copyright_text);
    				
    				VersionDialogShow(msg);
    			}
    		});

    		// The order must match the sortType enum, because an ordinal indexes this array and a
    		// chosen index is turned back into sortType.values()[index].
    		CharSequence[] items = {
    				getText(R.string.sort_type_timeDesc),
    				getText(R.string.sort_type_timeAsc),
    				getText(R.string.sort_type_nameAsc),
    				getText(R.string.sort_type_nameDesc)
    		};
    		TextView tv = (TextView) findViewById(R.id.selectSorted_text);
    		tv.setText(items[CommonIFData.getSelectedSortType().ordinal()]);
    		LinearLayout selectSortCntnr = (LinearLayout) findViewById(R.id.selectSort_container);
    		selectSortCntnr.setOnClickListener(new OnClickListener() {
    			// Captured once when the listener is created and updated on each change, so the
    			// dialog preselects the current choice.
    			int selected = CommonIFData.getSelectedSortType().ordinal();
				@Override
				public void onClick(View v) {
    				if (!isAllowedTap(300)){ // button tap interval 
    					return;
    				}
					AlertDialog dlg = new AlertDialog.Builder(SettingActivity.this)
		    		   .setTitle(getText(R.string.select_sort_type))
					   .setSingleChoiceItems(items, selected,
							   new DialogInterface.OnClickListener() {
		    					public void onClick(DialogInterface dialog, int whichButton) {
		    						// Picking the entry that is already selected only closes the
		    						// dialog. A new choice updates the label, stores the type in
		    						// CommonIFData and cmnfnc, and flags both the PDF and photo
		    						// lists for re-sorting.
		    						if (selected != whichButton && whichButton < items.length) {
		        						TextView tv = (TextView) findViewById(R.id.selectSorted_text);
		        						tv.setText(items[whichButton]);
		        						selected = whichButton;
		        						sortType selectedSortType =  sortType.values()[whichButton];
		        						CommonIFData.setSelectedSortType(selectedSortType);
		        						cmnfnc.setSortType(selectedSortType);
		        						CommonIFData.setPdfReSort(true);
										CommonIFData.setPhotoReSort(true);
		    							dialog.dismiss();
		    						} else {
		    							dialog.dismiss();
		    						}
		    					}
							}
					   ).create();
					dlg.setCanceledOnTouchOutside(true);
					dlg.show();				}
			});

    		makeSettingMenu();
        }
	}

	/**
	 * Shows the version text in an inflated layout with an OK button. Its inner button opens the
	 * license dialog through showDialog, which routes to onCreateDialog.
	 */
	private void VersionDialogShow(String Message)
	{
		View inputView = LayoutInflater.from(this).inflate(R.layout.version_text,null);
		TextView text = (TextView) inputView.findViewById(R.id.settingLicsenceText);
		text.setText(Message);
		Button button = (Button) inputView.findViewById(R.id.buttonLicsenceShow);
		
    	AlertDialog.Builder AlertDlgBldr;
        AlertDialog AlertDlg;
        AlertDlgBldr = new AlertDialog.Builder(this);
        AlertDlg = AlertDlgBldr.create();
    	DebugLog.d(TAG, "VersionDialogShow start Message=" + Message);
        AlertDlg.setTitle(getText(R.string.aboutbox_name));
        AlertDlg.setCancelable(true);
        AlertDlg.setCanceledOnTouchOutside(false);
        AlertDlg.setView(inputView);
        AlertDlg.setIcon(android.R.drawable.ic_menu_more);
        AlertDlg.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.button_ok)
        		,new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
        		dialog.dismiss();
        	}
        });
        button.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		// A managed dialog: onCreateDialog builds it only the first time this id is shown
        		// in the activity, and later calls reuse that instance.
        		showDialog(DIALOG_APATCH_LICENSE);
        	}
        });
        AlertDlg.show();
   		 DebugLog.d(TAG, "AlertDialogShow end");
		}

	    @Override
	    protected Dialog onCreateDialog(int id, Bundle args) {
	    	Dialog dialog = null;

	        switch(id) {
	            case DIALOG_APATCH_LICENSE:
			    	AlertDialog.Builder AlertDlgBldr;
			    	AlertDialog AlertDlg;
		    	 	Context context = getApplicationContext();
			        AlertDlgBldr = new AlertDialog.Builder(this);
			        AlertDlg = AlertDlgBldr.create();
			        AlertDlg.setCancelable(true);
			        AlertDlg.setTitle(R.string.copyright_Licence_title);
			        AlertDlg.setCanceledOnTouchOutside(false);
			        StringBuffer sb = new StringBuffer();
			        InputStream stream = null;
			        try {
			            stream = context.getAssets().open( "ApatchLisence/ApatchLisence-En.txt" );
			            // The buffer is sized from the stream's estimate but is at least one byte,
			            // so a zero estimate still lets the loop make progress. Chunks are
			            // appended until read returns -1.
			            byte[] b = new byte[Math.max(stream.available(), 1)];
			            int len;
			            while ((len = stream.read(b)) != -1) {
			                sb.append(new String(b, 0, len));
			            }
			        } catch (IOException e) {
			        } finally {
			            if(stream != null) {
			                try {
			                    stream.close();
			                } catch (IOException e) {
			                    e.printStackTrace();
			                }
			            }
			        }
			        TextView tV = new TextView( context );
			        tV.setTextColor(Color.LTGRAY);
			        tV.setTextSize( TypedValue.COMPLEX_UNIT_SP, 10f);// font size
			        tV.setText(sb.toString());
			        ScrollView sV = new ScrollView(context);
			        sV.addView(tV);
			        AlertDlg.setView(sV);
			        // Back dismisses the dialog and Search is consumed. Other keys fall through to
			        // default handling.
			        AlertDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				            DebugLog.d(TAG, "onKey, and key="+event.getKeyCode());
				    		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				    			DebugLog.d(TAG, "onKey, and KEYCODE_BACK");
				    			dialog.dismiss();
				    		}else if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH){
				    			return true;
				    		}
							return false;
						}
					});
			        AlertDlg.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.button_ok)
			        		,new DialogInterface.OnClickListener() {
			        	public void onClick(DialogInterface dialog, int whichButton) {
			        		dialog.dismiss();
			        	}
			        });
			        return AlertDlg; 
	        }
	        
	        return dialog;
	    }
	    
	/**
	 * Rebuilds the list from scratch. Only admin mode adds an entry: one row with list id 0 whose
	 * target class name comes from a string resource. Outside admin mode the list is empty.
	 */
	private void makeSettingMenu() {

		list.clear();

		if (cmnfnc.getAdminMode()) {
			BaseSettingItem item = new BaseSettingItem();
			item.setListId(MENU_ID_SETTING);
			item.setMenuTitle(getText(R.string.debug_menue1).toString());
			item.setClassName(getText(R.string.debug_menue2).toString());
			item.setMenuMessage(getText(R.string.debug_menue3).toString());
			list.add(item);
		}

		adapter = null;
		// A fresh adapter is set on each rebuild, wrapping the same list object that getCount
		// reads.
		adapter = new BaseSettingAdapter(getApplicationContext(), list);
		setListAdapter(adapter);
	}
	
	/*
	 * クリック用バッファのクリア
	 * 
	 */
	private void clearAdminMode()
	{
		// Resetting the write index sends the next tap to slot 0.
		nAdminClick = 0;
		for (int i = 0; i < ADMIN_CLICK_LENGTH; i++) {
			bufAdminClick[i] = ADMIN_CLICK_NONE;
		}
	}

	/**
	 * Milliseconds. A gap longer than this between taps discards the partial sequence.
	 */
	private final long constAdminClickInterval = 3000;
	/**
	 * Starts at 0, so the first tap after creation always restarts the sequence.
	 */
	private long timeAdminLastClicked = 0;
	
	/*
	 * アドミンモードチェック
	 * 
	 */
	private void checkAdminMode(byte nPos)
	{
		DebugLog.i(TAG, "checkAdminMode: " + nPos);
		long t = System.currentTimeMillis();
		if ((t - timeAdminLastClicked) > constAdminClickInterval) {
			DebugLog.d(TAG, "checkAdminMode: restart.");
			clearAdminMode();
		}
		timeAdminLastClicked = t;
		
		// After the increment and modulo, nAdminClick points at the oldest stored tap, which is
		// the slot the next tap will overwrite.
		bufAdminClick[nAdminClick] = nPos;
		nAdminClick++;
		nAdminClick %= ADMIN_CLICK_LENGTH;
		boolean bResult = true;
		
		// アドミンモード判定
		int n = nAdminClick;
		// Walks the buffer from the oldest tap to the newest, wrapping at 5. For example, after a
		// clear, taps Left, Right, Mid, Left, Right fill slots 0 to 4, the index wraps to 0, and
		// slots 0 to 4 are matched in order.
		for (int i = 0; i < ADMIN_CLICK_LENGTH; i++) {
			if (constAdminClick[i] != bufAdminClick[n]) {
				bResult = false;
				break;
			}
			n++;
			n %= ADMIN_CLICK_LENGTH;
		}
		
		// A match turns admin mode on only once. If admin mode is already on, bResult is cleared
		// so the same taps go on to the debug check.
		if (bResult) {
			// アドミンモードではない場合のみ実行
			if (!cmnfnc.getAdminMode()) {
				cmnfnc.setAdminMode(true);
				makeSettingMenu();

				String strAdmin = getString(R.string.admin_setting_menu_text);
				Toast.makeText(getApplicationContext(), strAdmin, Toast.LENGTH_SHORT).show();
			} else {
				DebugLog.i(TAG, "checkAdminMode: already in AdminMode.");
				bResult = false;		// 既にアドミンモードなのでデバグモードのチェックは無し
			}
		}

		// デバグモード判定
		if (!bResult) {
			// The debug sequence only counts in admin mode. It uses the same oldest-first walk and
			// then turns on debug mode and both DebugLog switches.
			if (cmnfnc.getAdminMode()) {
				bResult = true;
				n = nAdminClick;
				for (int i = 0; i < ADMIN_CLICK_LENGTH; i++) {
					if (constDebugClick[i] != bufAdminClick[n]) {
						bResult = false;
						break;
					}
					n++;
					n %= ADMIN_CLICK_LENGTH;
				}
				
				if (bResult) {
					cmnfnc.setDebugMode(true);
					DebugLog.setLogEnabled(true);
					DebugLog.setDebugEnabled(true);

					String strDebug = getText(R.string.debug_toast1).toString();
					Toast.makeText(getApplicationContext(), strDebug, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		DebugLog.i(TAG, "onRestoreInstanceState start after super(bundle2)");
		// Runs only when saved state is being restored. An app status of 0 hands control to
		// restartApp instead of continuing on this screen.
		if(CommonIFData.getAppStatus() == 0) {
			DebugLog.d(TAG, "startMenu start Activity");
			restartApp();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The only request started here is from the admin list row. Coming back from it always
		// leaves admin mode and clears the tap buffer.
		cmnfnc.setAdminMode(false);
		clearAdminMode();

		super.onActivityResult(requestCode, resultCode, data);
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
	
	  @Override
	    public void onResume() {
	        super.onResume();
	        // Storage may have been unmounted while the screen was paused, so the check from
	        // onCreate is repeated.
	        String sts = Environment.getExternalStorageState();
	        if(!sts.equals(Environment.MEDIA_MOUNTED)){
	            DebugLog.d(TAG, "onResume !sts.equals(Environment.MEDIA_MOUNTED)");
	            finish();
	        }
	    }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode; 
		
		// Only the release of Back is intercepted, and isInitBackKey's result is returned without
		// passing the event to super. The Back press itself and all other keys use default
		// dispatch.
		if(event.getAction() == KeyEvent.ACTION_UP) {
			keyCode = event.getKeyCode();
			
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					return isInitBackKey(event);
				default:
					break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Holds one row of the admin list: a list id, which also serves as the request code, two
	 * display strings and a class name relative to this package.
	 */
	public static class BaseSettingItem {

		private int listId        = 0;		//0 is for debug menu 
		private String menuTitle   = "";	//show in first place in list
		private String menuMessage = "";	//show in second line
		private String className  = "";		//name exclude package of activity should start when clicked

		public int getListId(){
			return listId;
		}
		
		public void setListId(int id){
			listId = id;
		}		
		
		public String getMenuTitle(){
			return menuTitle;
		}
		
		public void setMenuTitle(String ttl){
			menuTitle = ttl;
		}
		
		public String getMenuMessage(){
			return menuMessage;
		}
		
		public void setMenuMessage(String msg){
			menuMessage = msg;
		}
		
		public String getClassName(){
			return className;
		}
		
		public void setClassName(String cls){
			className = cls;
		}		
	}

	/**
	* The Class BaseSettingAdapter.
	*/
	public class BaseSettingAdapter extends ArrayAdapter<BaseSettingItem>{

		/**
		 * These hold whichever row was bound last and are overwritten on every getView call.
		 */
		private LinearLayout oneLine = null;
		private TextView menuTitle = null;
		private TextView menuMsg = null;

		public BaseSettingAdapter(Context context, List<BaseSettingItem> objects){
			// Resource id 0 is passed because getView inflates setting_list itself rather than
			// relying on ArrayAdapter's default view.
			super(context,0,objects);
	        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
						
		/**
		 * Reuses convertView when given, binds the title and message, and makes the row clickable.
		 * Rows with an empty class name do nothing when tapped.
		 */
		public View getView(int position, View convertView, ViewGroup parent){

			final BaseSettingItem listItem = this.getItem(position);

			if(convertView == null){
				convertView = mInflater.inflate(R.layout.setting_list, null);
			}
			
			if (listItem != null) {
					
		    	menuTitle = (TextView)(convertView.findViewById(R.id.menuTitleTextView));
		    	menuTitle.setText(listItem.getMenuTitle());
		    			    	
		    	menuMsg = (TextView)(convertView.findViewById(R.id.menuMsgTextView));
		    	menuMsg.setText(listItem.getMenuMessage());
		    	
		        oneLine = (LinearLayout)convertView.findViewById(R.id.oneLine);
				oneLine.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						String itemClassName = listItem.getClassName();
						
						if(itemClassName.length() > 0){
							//if class name is given, create related Activity
							Intent i = new Intent(); 
							// Inside the anonymous listener, this.getClass() is the listener
							// class, which shares the enclosing package. The target becomes that
							// package plus "." plus the stored class name.
							String pkg = this.getClass().getPackage().getName();
							String cls = pkg + "." + listItem.getClassName();
							i.setClassName(pkg, cls);
							int id = listItem.getListId();
							// The row's list id is the request code, so the return path goes
							// through onActivityResult, which resets admin mode.
							startActivityForResult(i, id);
						}
					}
				});
			}
			return convertView;
		}

		@Override
		public int getCount() {
			// Counts the activity's list directly, which is the same list object makeSettingMenu
			// passed to the constructor.
			return list.size();
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, since rows carry no stable key.
			return position;
		}
	}
}
