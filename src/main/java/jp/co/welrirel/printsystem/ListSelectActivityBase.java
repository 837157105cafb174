/*
 * Shared base for list screens where the user picks files to print: tapping a row either toggles a
 * file's selection or opens a folder. The item-click listener holds a static lock while it works.
 * It checks that the file still exists, compares select_cnt with remaincnt, runs the file checks
 * and then calls changeSelectedFlg, which keeps the row's select flag, selectedFileList and
 * select_cnt in step. Folder rows and folder-path taps go through updateInfoAndList, which flips
 * the folder's open state, has the subclass rebuild the list and can save the new state. When the
 * limit is reached, a warning dialog is built on first use, shown, and dismissed again in
 * onDestroy.
 */
package jp.co.welrirel.printsystem;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * リスト表示Activity基底クラスです。
 */
public abstract class ListSelectActivityBase extends ListActivityBase {
	// 選択済みリスト
	protected ArrayList<String> selectedFileList = null;
	
	// 追加可能なファイル数の上限
	protected int remaincnt;

    protected boolean cancelFlag = false;

    /**
     * Built on the first showFileLimitDialog call and reused after that; onDestroy dismisses it.
     */
    protected Dialog fileLimitDialog;
	
    // ロックオブジェクト
    protected static final Object[] keyLock = new Object[]{};
    
    /**
     * ファイルリスト用のアダプター。
     */
    protected BaseAdapter filenamesAdapter;

	/**
	 * 有効状態を切り替えます。
	 */
    protected abstract void checkFinishbutton_enable() ;

    /**
     * 現在のカレントパスのリストを更新します。
     */
    protected abstract void updateInfoAndList(FolderInfo fi);

    /**
     * ファイルリストの更新<br> ソート後、通知を行います。
     */
    protected abstract void createList();

    /**
     * 表示中のアダプターを取得
     * @return アダプター
     */
    protected abstract BaseAdapter getShowingAdapter();

	protected String Type = null;
    
	/**
	 * ファイル内容を再検索し、表示を更新します。
	 */
	protected abstract void researchList();
	
	 /**
     * ファイルリストの変更リスナー。
     * ファイルが選択されたときに呼び出されます。
     */
    protected OnItemClickListener listViewClickListener = new OnItemClickListener() {

	// Runs under keyLock, a static object, so clicks in every instance of this class are handled
	// one at a time. The position indexes laCurrentFiles directly, so that list must match the
	// rows the adapter shows.
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
	        long id) {
		// 選択フラグを更新し、上限を確認します。
		DebugLog.d(TAG, "lv.setOnItemClickListener onItemClick position=" + position  + " id=" + id);
		// ロックを取得して処理する
		synchronized (keyLock) {

			final FileInfoIF fiif = laCurrentFiles.get(position);
			
			// 空の場合は戻る
			if (fiif == null) {
				return;
			}

			// ファイルが削除されていた場合はリスト更新
			File targetFile = new File(fiif.getfLocalPath());

			// A file deleted after the list was built makes the list search again instead of
			// changing a selection, so a stale row is never selected.
			if (!targetFile.exists()) {
				researchList();
				return;
			}

			if (fiif.isFile) {
				DebugLog.d(TAG,"onCreate onListItemClick and file is File, file="+fiif.getfLocalPath());
				
				// A flag of 1 means the file is already selected, so the tap deselects it; the
				// limit check is skipped here, so a slot can always be freed.
				if (1 == fiif.getSelectFlg()) {
					changeSelectedFlg(position, false);
					if (cmnfnc.checkRedrawOSVersion()) {
						// Notify Adapter
						filenamesAdapter.notifyDataSetChanged();
					}

				} else if (remaincnt <= select_cnt) {
					// Reached once select_cnt has reached remaincnt; for example remaincnt 5 with
					// select_cnt 5 blocks a sixth file and shows the limit dialog without changing
					// any state.
					DebugLog.d(TAG," no space in sendtray, remaincnt = "+select_cnt);
					showFileLimitDialog();
					return;
				} else {
					// checkFileError returns -1 when the file passes; any other value is a message
					// code, shown as a toast, and the file stays unselected.
					int message = cmnfnc.checkFileError(fiif,cmnfnc.getType());
					
					if (-1 != message) {
						dispToast(message);
						return;
					}
					
					// ファイル名を変更
					String filename = cmnfnc.changeFileNameToJpg(fiif.getFullName());
					
					// コピー可能か確認する
					int resID = cmnfnc.isThisFileCopyPossible(filename);
					
					// Only results 0 and 1 allow selection. With 1 the file is selected after a
					// warning; with 0 a converted name already in selectedFileList only warns and
					// does not block. Any other result leaves the row unselected, but the finish
					// button is still re-evaluated.
					if (1 == resID || 0 == resID) {
						if (1 == resID) {
							// 警告メッセージを表示
							dispToast(12);
						} else if (cmnfnc.isSameFileNameExist(selectedFileList, filename)) {
							// 同じ名前のデータが存在する、というメッセージを表示
							dispToast(13);
						}
						
						changeSelectedFlg(position, true);
						if (cmnfnc.checkRedrawOSVersion()) {
							// Notify Adapter
							filenamesAdapter.notifyDataSetChanged();
						}
					}
				}
				
				// 「選択終了」ボタンの有効/無効を切り替え
				checkFinishbutton_enable();

			} else {
				/*
				 * INカレントPathを更新してListを再検索
				 */
				updateInfoAndList((FolderInfo) fiif);

			}
		}
	}}; // listViewClickListener

	/**
	 * INカレントのselect_flgを変更します。
	 * 
	 * @param position
	 *            ポジション
	 * @param addFlag
	 *            選択する場合true
	 */
	protected void changeSelectedFlg(int position, boolean addFlag) {
		// The key stored in selectedFileList is the name converted by changeFileNameToJpg, the
		// same form onItemClick checks for duplicates, so adding and removing use the same string;
		// remove takes out only the first equal entry.
		FileInfoIF flie = laCurrentFiles.get(position);
		
		// ファイル名を変更
		String filename = cmnfnc.changeFileNameToJpg(flie.getFullName());
		
		if(addFlag){
			flie.setSelectFlg((byte) 1);
			
			// ファイル名を追加
			selectedFileList.add(filename);
			// The counter changes unconditionally, so the caller must pick the direction from the
			// current select flag, as onItemClick does.
			select_cnt++;
		} else {
			flie.setSelectFlg((byte) 0);
			
			// ファイル名を削除
			selectedFileList.remove(filename);
			select_cnt--;
		}
	} // changeSelectedFlg

	
	// ************************************************
	// Folder Path onClick()
	// ************************************************

    /**
     * フォルダパスのタグをタップした場合に呼び出されます
     * 
     * @param view
     *            ビュー
     */
    public void onTapFolderPath(View view) {
		// The view's tag must hold the FolderInfo for that path segment; any exception, including
		// a tag of the wrong type, is logged and swallowed.
		try {
		    DebugLog.e(TAG, "Click FolderPath");
            if (view == null) {
                return;
            }
			
			// Passing true also saves the folder's new open state.
			updateInfoAndList((FolderInfo)view.getTag(), true);
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
		}
    }
	// ****************************************
	// updateScreenDisplay()
	// ****************************************
    /**
     * フォルダ情報で開の状態を更新して再検索します。
     * 
     * @param fi
     *            フォルダ情報
	 * @param updateOpen 
	 *            開閉状態を保存する場合true
     */
    protected void updateInfoAndList(final FolderInfo fi, boolean updateOpen) {
		// Toggles the open state instead of setting it, so each call turns an open folder closed
		// and a closed one open. createList runs before the adapter is notified, so the adapter
		// sees the rebuilt list, and the saved value is the state after the toggle.
		try {
		    DebugLog.e(TAG, "updateInfoAndList");
		    if (fi != null) {
				fi.setOpen(!(fi.isOpen()));

				createList();
				getShowingAdapter().notifyDataSetChanged();
				if (updateOpen) {
					String s = cmnfnc.getType();
					cmnfnc.updateIsOpen(fi.getfLocalPath(),s,fi.isOpen());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
		}

    }
	
	// ************************************
	// Dialog
	// ************************************
	/**
	 * ファイル追加ダイアログを表示する。
	 */
	public void showFileLimitDialog() {
		// ログ出力
		Log.i("PrintPresenter", " showFileLimitDialog ");	

		// The dialog and its OK listener are built once; later calls only show the same instance
		// again.
		if (fileLimitDialog == null)	{
			// 警告ダイアログを表示する。
			fileLimitDialog = new Dialog(this);
			fileLimitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			fileLimitDialog.setContentView(R.layout.dialog_warning_add);
			fileLimitDialog.setCancelable(false);
			
			// レイアウト取得
			ImageView warningImage = (ImageView)fileLimitDialog.findViewById(R.id.iv_warning_image_photo);
			TextView  warningText1 = (TextView)fileLimitDialog.findViewById(R.id.tv_warning_text_large);
			TextView  warningText2 = (TextView)fileLimitDialog.findViewById(R.id.tv_ff_included);
			RelativeLayout layout = (RelativeLayout)fileLimitDialog.findViewById(R.id.rl_small_only_addable_files);
			TextView warningText3 = (TextView)fileLimitDialog.findViewById(R.id.tv_errors);  
			
			// The section for files that can still be added is hidden, leaving only the message
			// that no more files can be added.
			layout.setVisibility(View.GONE);
			warningText1.setText(R.string.extern_error_add);
			warningText2.setText(R.string.no_file_can_be_added);
			// Type "10" gets the photo icon with a limit text of 50, and "20" gets the PDF icon
			// with 20; any other type keeps the icon and error text from the layout.
			switch (cmnfnc.getType()){
				case "10":
					warningImage.setImageResource(R.drawable.alert_icon_error_photo);							
					warningText3.setText(getString(R.string.max_num_of_files, getString(R.string.string_photo), 50));
					break;
				case "20":
					warningImage.setImageResource(R.drawable.alert_icon_error_pdf);
					warningText3.setText(getString(R.string.max_num_of_files, getString(R.string.string_pdf) , 20));
					break;
			}

			
			// OK ボタン設定
			RelativeLayout ok_button_layout = (RelativeLayout)fileLimitDialog.findViewById(R.id.rl_ok_button_layout);
			ok_button_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissFileLimitDialog();
				}
			});		
		}
		
		fileLimitDialog.show();	
	}
	
	/**
	 * ファイル上限ダイアログを閉じる。
	 */
	public void dismissFileLimitDialog(){
		
		Log.i("AddFilePresenter", " dismissDeleteDialog ");	

		// Does nothing if the dialog has never been built.
		if(fileLimitDialog != null){
			fileLimitDialog.dismiss();	
		}
	}//end_dismissFileLimitDialog
	
    @Override
    protected void onDestroy() {
    	// Closes the dialog while the activity is still alive, before the base class tears the
    	// activity down.
    	dismissFileLimitDialog();
    	super.onDestroy();

    }    
 
}
