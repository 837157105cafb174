/*
 * Base list screen for browsing and selecting files. onCreate builds the shared CommonFunc helper,
 * and ListAdapter draws each entry of laCurrentFiles as a file row (icon or thumbnail, date and
 * size) or as a directory header. A tap on a file's checkbox flips its select flag, keeps
 * select_cnt in step and calls the overridable updateButtonEnabled and updateButton hooks.
 * dispToast turns numeric error codes into a warning dialog or toast on the main thread. Tap
 * throttling through allowTapTime, key filtering and the currentDialog/appStatus check decide when
 * user input is acted on.
 */
package jp.co.welrirel.printsystem;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.utils.DisplayInfoManager;

public class ListActivityBase extends ListActivity{

	protected String TAG;
	/**
	 * Static, so every activity built on this base shares one lock, and dispatchKeyEvent runs for
	 * one event at a time across all of them.
	 */
	protected static final Object[] keyLock = new Object[]{};
	protected static final float ldpTitleSize = 16;	//LDP display Title Size.
	
	private SettingsSharedPref settingsSharedPref;
	private WifiManager wifiManager;
	
	/**
	 * Set by showDialog or setCurrentDialog. While it is showing, isButtonActionEnable returns
	 * false, and onDestroy dismisses it.
	 */
	private Dialog currentDialog = null;
	/**
	 * Compared with CommonIFData.getAppStatus() in isButtonActionEnable; it stays 0 unless a
	 * subclass calls setAppStatus.
	 */
	private int appStatus = 0;
	protected void setAppStatus(int appStatus) {
		this.appStatus = appStatus;
	}
	protected void setCurrentDialog(Dialog currentDialog) {
		this.currentDialog = currentDialog;
	}

	
	/**
	 * cmnfnc is built only if it is still null, and it must exist before the next line because
	 * WifiButtonUpdate is an inner class of CommonFunc.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingsSharedPref = new SettingsSharedPref(getApplicationContext());
		wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (cmnfnc == null ) {
			cmnfnc = new CommonFunc( getApplicationContext() );
			cmnfnc.setPSApp( (PrintSmashApplication)getApplication() );
		}
		wifiBtnUpdate = cmnfnc.new WifiButtonUpdate();
	}

	protected void onResume() {
		super.onResume();
		// Zero lets the first tap after resuming through, since currentTimeMillis is always
		// greater than it.
		this.allowTapTime = 0;
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when its activity is destroyed leaks its window, so it is
		// dismissed here.
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
		}
	}

	protected ArrayList<FileInfoIF> laCurrentFiles = null;
	protected int select_cnt = 0;
	protected CommonFunc cmnfnc = null;
	CommonFunc.WifiButtonUpdate wifiBtnUpdate = null;
	private int dispToastTime = Toast.LENGTH_SHORT;
	private String dispToastMsg = null;
	/**
	 * An unlisted code leaves resID at -1, so nothing is shown. For example, 7 maps to
	 * filename_toolong, which later adds the long-filename explanation row, and 5 maps to
	 * SD_No_Space_Remain2, which becomes a short toast instead of a dialog.
	 */
	protected void dispToast(int arg1) {
		int resID = -1;

		dispToastMsg = null; 
		dispToastTime = Toast.LENGTH_LONG;

		switch (arg1) {
			case -14:
				resID = R.string.pdf_page_limit_error;
				break;
			case 14:
				resID = R.string.brokenFileAddFile;
				break;
            case -17:
    			resID = R.string.file_size_limit_error;
                break;
			case 11:
				resID = R.string.checkPDFErrorAddFile;
				break;
			case -15:		/* PDF変換エラー */
				resID = R.string.pdf_error;
				break;
			case 2:	/* サムネイルファイル作成エラー */
				resID = R.string.error_creating_thumbnail;
				break;
			case 0:	/* メモリ不足エラー */
				resID = R.string.error_me0016;
				break;
			case 1:	/* サイズ0の画像エラー */
				resID = R.string.Zero_Size_File;
				break;
			case 10:
				resID = R.string.checkColorSpaceErrorAddFile;
				break;
			case 9:
				resID = R.string.pixelUnderAddFile;
				break;
			case 8:
				resID = R.string.pixelOverAddFile;
				break;
			case 5:
				resID = R.string.SD_No_Space_Remain2;
				break;
			case 7:
				resID = R.string.filename_toolong;
				break;
			case 6:
				resID = R.string.fileRenameFailed_add;
				break;
		}

		if(resID != -1) {
			// getText returns a CharSequence; it is turned into a String here so showErrorDialog
			// can do substring checks on it.
			dispToastMsg = String.format(getText(resID).toString());
		}
		if(dispToastMsg != null) {
			// On the main thread the dialog is built directly; otherwise it is posted to the
			// main looper.
			if(Thread.currentThread().equals(getMainLooper().getThread())) {
				showErrorDialog(dispToastMsg);
			} else {
				Handler dispToastHandler = new Handler(getMainLooper());
	            // The Runnable uses the message captured when it is posted.
	            final String postedMsg = dispToastMsg;
	            dispToastHandler.post(new Runnable() {
	            public void run() {
	                    showErrorDialog(postedMsg);
	                }
	            });
			}
		}
	}

	/**
	 * The toast-or-dialog choice and the extra error row are picked by matching the message text
	 * against resource strings, not by the original error code.
	 */
	private void showErrorDialog(String dispToastMsg) {
		final Dialog errDialog = new Dialog(ListActivityBase.this);
		String filename_toolong = getString(R.string.filename_toolong);
		String sd_no_space_remain2 = getString(R.string.SD_No_Space_Remain2);

		if (dispToastMsg.contains(sd_no_space_remain2)) {
			Toast.makeText(ListActivityBase.this, sd_no_space_remain2, Toast.LENGTH_SHORT).show();
		} else {
			errDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			errDialog.setContentView(R.layout.dialog_warning_add);
			// Not cancelable, so only the OK layout's click listener closes the dialog.
			errDialog.setCancelable(false);

			ImageView iv_warning_image_photo = (ImageView) errDialog.findViewById(R.id.iv_warning_image_photo);
			TextView tv_warning_text_large = (TextView) errDialog.findViewById(R.id.tv_warning_text_large);
			TextView tv_ff_included = (TextView) errDialog.findViewById(R.id.tv_ff_included);
			RelativeLayout rl_small_only_addable_files = (RelativeLayout) errDialog.findViewById(R.id.rl_small_only_addable_files);
			RelativeLayout rl_errors = (RelativeLayout) errDialog.findViewById(R.id.rl_errors);
			TextView tv_errors = (TextView) errDialog.findViewById(R.id.tv_errors);

			// The heading is always extern_error_add, and the specific message goes in
			// tv_ff_included.
			rl_small_only_addable_files.setVisibility(View.GONE);
			tv_warning_text_large.setText(R.string.extern_error_add);
			tv_ff_included.setText(dispToastMsg);

			if (dispToastMsg.contains(filename_toolong)) {
				rl_errors.setVisibility(View.VISIBLE);
				tv_errors.setText(R.string.filenameTooLongMessage);
			} else {
				rl_errors.setVisibility(View.GONE);
			}

			// Type "10" shows the photo error icon and "20" the PDF one. Any other value keeps the
			// layout's default image.
			String type = cmnfnc.getType();

			switch (type) {
				case "10":
					iv_warning_image_photo.setImageResource(R.drawable.alert_icon_error_photo);
					break;
				case "20":
					iv_warning_image_photo.setImageResource(R.drawable.alert_icon_error_pdf);
					break;
			}

			RelativeLayout rl_ok_button_layout = (RelativeLayout) errDialog.findViewById(R.id.rl_ok_button_layout);

			rl_ok_button_layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					errDialog.dismiss();
				}
			});
			errDialog.show();
		}
	}

	/**
	 * Empty hook called from getView for every file row so a subclass can draw the checkbox state.
	 */
	protected void setListItemCheck(ListAdapter.ViewHolder holder, FileInfoIF mfileInfo) {
	}

	/**
	 * Empty hook called from onClick with the new selection count after each toggle.
	 */
	protected void updateButton(int counts) {
	}

	protected void updateButtonEnabled(boolean enable_flg) {
	}

	/**
	 * Reads the outer laCurrentFiles on every call, so it reflects whatever list the activity
	 * currently holds.
	 */
	protected class ListAdapter extends BaseAdapter implements View.OnClickListener {
		private LayoutInflater mInflater;
		/**
		 * A color resource id, resolved with getResources().getColor each time a directory header
		 * is drawn.
		 */
		private int background_selected =R.color.GREEN_YELLOW;
		public ListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			//NULL checked.
			if(laCurrentFiles == null) {
				return 0;
			} else {
				return laCurrentFiles.size();
			}
		}

		public Object getItem(int position) {
			//NULL checked.
			return (laCurrentFiles == null) ? (null) : (laCurrentFiles.get(position));
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows reuse the ViewHolder kept in their tag. A new row only gets its tag at the
		 * end of a successful bind.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View mView = convertView;
			try {
				ViewHolder holder;
	            if (convertView == null) {
	            	mView = mInflater.inflate(R.layout.listadd_textview_forsendtray, null);
	            	holder = new ViewHolder();
	            	holder.tvLayoutFile		= (LinearLayout)mView.findViewById(R.id.layout_file);
	            	holder.tvCheck 			= (LinearLayout)mView.findViewById(R.id.linear_checkbox);
	            	holder.Image_checkbox = (ImageView)mView.findViewById(R.id.file_selected);
	            	holder.imageView 		= (ImageView)mView.findViewById(R.id.icon_image);
	            	holder.tvFullName 		= (TextView)mView.findViewById(R.id.sdtext1);
	                holder.tvUpdateDate 	 = (TextView)mView.findViewById(R.id.sdtext2);
	                holder.tvLayoutDirectory= (LinearLayout)mView.findViewById(R.id.layout_directory);
	                holder.tvPath = (TextView)mView.findViewById(R.id.folder_path);
	            }else {
	                holder = (ViewHolder) convertView.getTag();
	            }

				if(laCurrentFiles != null && position <= laCurrentFiles.size()) {
					FileInfoIF fileInfo = laCurrentFiles.get(position);
					// A null entry returns the row unbound, so a recycled view keeps its earlier
					// content.
					if (fileInfo == null) {
					 return mView;
					}
					File file = new File(fileInfo.getfLocalPath());

					if(!file.isDirectory()) { //file
						String ifile = fileInfo.getFullName();
						// The extension is the text after the last dot: "photo.jpg" gives "jpg". A
						// name without a dot gives lastIndexOf -1, so the whole name is used, e.g.
						// "README".
						String extension = ifile.substring(ifile.lastIndexOf(".")+ 1 );
						int res_Id = cmnfnc.extensionSearch(extension);
						holder.imageView.setImageResource(res_Id);
						Bitmap bmp = null;
						// Thumbnails are tried only for non-empty files whose type icon is not
						// unknown, TIFF or PDF. An empty thumb path or a failed load leaves the
						// type icon in place.
						if(res_Id!=R.drawable.ic_file_unknown && res_Id!=R.drawable.ic_file_tiff && res_Id!=R.drawable.ic_file_pdf && fileInfo.getSize() > 0){
						    String thumbName = fileInfo.getThumbPath();
						    DebugLog.d(TAG, "getView position=" + position + "thumbPath" + thumbName);
						    if(!"".equalsIgnoreCase(thumbName)) {
						    	File thumbFile = new File(thumbName);
						    	bmp = cmnfnc.loadBitmap(thumbFile, 96, 96);
						    }

							if(bmp == null){
								holder.imageView.setImageResource(res_Id);
							}else{
								holder.imageView.setImageBitmap(bmp);
							}
							
						}

						holder.imageView.setPadding(2, 1, 2, 0);
						
						// The row position goes into the checkbox tag because onClick reads it
						// back to find the FileInfoIF.
						holder.tvCheck.setTag(position);
						holder.tvCheck.setOnClickListener(this);
						holder.tvFullName.setText(fileInfo.getFullName());
						long lastModified = cmnfnc.getLastModified(file);
						setFileInfoText(holder.tvUpdateDate, lastModified, fileInfo);
						setListItemCheck(holder, fileInfo);
						
						holder.tvLayoutFile.setVisibility(View.VISIBLE);
						holder.tvLayoutDirectory.setVisibility(LinearLayout.GONE);
						mView.setEnabled(true);
					}else { //dir
						holder.tvPath.setText(fileInfo.getfLocalPath());
						int color = getResources().getColor(background_selected);
						holder.tvLayoutDirectory.setBackgroundColor(color);
						holder.tvLayoutFile.setVisibility(View.GONE);
						holder.tvLayoutDirectory.setVisibility(View.VISIBLE);

						mView.setEnabled(false);
					}
					mView.setTag(holder);
				}
			} catch(OutOfMemoryError my_oome){
					Log.e(TAG, "OutOfMemoryError", my_oome);
					Toast.makeText(ListActivityBase.this, getText(R.string.error_me0016), Toast.LENGTH_LONG).show();
			} catch(Exception e) {
				Log.e(TAG, "Exception", e);
			}
			return mView;			
		}
		public class ViewHolder {
			LinearLayout tvLayoutFile, tvLayoutDirectory;
			LinearLayout tvCheck;
			ImageView Image_checkbox;
			ImageView imageView;
			TextView tvFullName,tvUpdateDate,tvPath; 


		}

		/**
		 * Ignored while a dialog is showing or the global app status differs from this screen's
		 * appStatus.
		 */
		public void onClick(View v) {
			if (isButtonActionEnable() == false) {
				return;
			}

			//NULL checked.
			int pos = (Integer) v.getTag();
			if(laCurrentFiles == null || pos >= laCurrentFiles.size() ) {
				DebugLog.d(TAG, "[onClick] laCurrentFiles is NULL or \"pos\" is out of laCurrentFiles");
				return;
			}

			FileInfoIF fileInfo = laCurrentFiles.get(pos);
			if ( fileInfo == null ) {
				DebugLog.d(TAG, "[onClick] fileInfo is NULL");
				return;
			}

			// Only files toggle. For example, a flag of 1 becomes 0 and select_cnt drops by one.
			if(fileInfo.isFile) { //ファイルがタッチされた時だけ行うように
				boolean check_flag = fileInfo.getSelectFlg() == 1;

				DebugLog.d(TAG,"onCreate onListItemClick and file is File, file="  + fileInfo.getfLocalPath());
				if ( check_flag ) {
					fileInfo.setSelectFlg((byte)0);
					select_cnt --;
				} else {
					fileInfo.setSelectFlg((byte)1);
					select_cnt ++;
				}
				ImageView box = (ImageView)v.findViewById(R.id.file_selected);
				if ( box != null ) {
					box.setSelected( !check_flag );
				}
	
				//  set btn count.
				if ( select_cnt > 0 ) {
					updateButtonEnabled(true);
				} else {
					updateButtonEnabled(false);
				}
				updateButton( select_cnt );
			}

		}

		

		
	}
	protected long allowTapTime = 0;
	/**
	 * Opens a time window. With an interval of 1000 and a tap at time t, later taps are refused
	 * until the clock passes t+1000.
	 */
	protected boolean isAllowedTap( long allowIntervalTime ) {	// 一定時間内に連続操作されないか確認.
		long tapTime = System.currentTimeMillis();

		if( tapTime > allowTapTime ) {	// 前回の許可時間以降にtapされている.
			allowTapTime = tapTime + allowIntervalTime;
			DebugLog.d(TAG, "tapOK");
			return true;
		} else {
			DebugLog.d(TAG, "tapNG");
			return false;
		}
	};
	/**
	 * A throttled back key is reported as consumed. Otherwise it goes to ListActivity's
	 * dispatchKeyEvent directly, which skips this class's key filtering. An unhandled result
	 * clears the throttle.
	 */
	protected boolean isInitBackKey( KeyEvent event ) {
		if( !isAllowedTap( 1000 ) ) {
			return true;
		}
		boolean rc = super.dispatchKeyEvent(event);
		if( !rc ) {
			DebugLog.d(TAG, "tap isInitBackKey back = false");
			allowTapTime = 0;	// 即、次のTapを許可.
		}
		return rc;
	}
	
	/**
	 * Text is the locale's medium date plus HH:mm:ss, then the size in parentheses from
	 * changeFormat2. On screens of 240 dpi or less the text size drops to 11.
	 */
	protected void setFileInfoText(TextView textView, long dateMillis, FileInfoIF fileInfo) {
		String strModelisedFltm = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM,Locale.getDefault()).format(new Date(dateMillis))
				+ " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(dateMillis));
		String strModelisedFleSize = new String(" (" + cmnfnc.changeFormat2(fileInfo.getSize()) + ")");

        textView.setText(strModelisedFltm + strModelisedFleSize);
        if( DisplayInfoManager.getDpiValue( getApplicationContext() ) <= 240 ) {
            textView.setTextSize((float) (11));
        }
	}
	
	/**
	 * Clears the file type and the SD cache, then reopens TopScreenActivity with CLEAR_TOP and
	 * NEW_TASK and finishes this screen. getClass() is the runtime subclass, so the package name
	 * comes from that subclass.
	 */
	protected void restartApp(){
		DebugLog.d(TAG, "restartApp start");
		cmnfnc.setType("");
		cmnfnc.deleteSDCacheFile();
		String myPkgName = getClass().getPackage().getName();
		Intent mainIntent = new Intent();
		mainIntent.setClassName(myPkgName, myPkgName+".printsmash.TopScreenActivity");
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mainIntent);
		finish();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if( id == 5 ) {
			DebugLog.d(TAG, "onPrepareDialog");
		}
		super.onPrepareDialog(id, dialog);

		// Each prepared dialog gets a dismiss listener that only logs, replacing any listener it
		// had.
		dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
			// setOnDismissListener
			@Override
			public void onDismiss( DialogInterface dialog ) {
				DebugLog.d( TAG,  "onDismissDialog" );
			}
		} );

	}
	
	// Enter, search and D-pad keys are swallowed.
	public boolean dispatchKeyEvent(KeyEvent event) {
		synchronized (keyLock) {
			// Only down and up actions are filtered. Other actions always pass to ListActivity.
			if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_UP) {
				int key = event.getKeyCode();
				if (key == KeyEvent.KEYCODE_SEARCH || key == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				switch (key) {
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					return true;
				}
			}
			return super.dispatchKeyEvent(event);
		}
	}
		
	protected boolean isButtonActionEnable() {
		if (currentDialog != null && currentDialog.isShowing()) {
			return false;
		}
		// Input is allowed only when no recorded dialog is showing and the global status equals
		// this screen's appStatus.
		return ((CommonIFData.getAppStatus() == appStatus));
	}
	
	protected void showDialog(Dialog dialog) {
		// The dialog is recorded before the null check, so passing null clears currentDialog and
		// shows nothing.
		setCurrentDialog(dialog);
		if(dialog == null) {
			return;
		}else {
			dialog.show();
		}
	}

}
