/*
 * Shows the list of scanned files as a pager page, with select-all, delete and next buttons, a
 * per-item copy, share and preview menu, a delete confirmation dialog and an error alert. onCreate
 * injects a ScanFileListPresenter and registers this fragment with it; package-private methods let
 * it set the adapter, refresh the list, update counters and the delete button, and show dialogs.
 * Button taps other than select-all, and menu picks, share one 1000 ms debounce timestamp. The
 * binding exists only after onCreateView and the adapter only after setAdapter, so the view
 * methods depend on that order.
 */
package jp.co.welrirel.printsystem.printsmash.view.scan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import javax.inject.Inject;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.DialogDeleteFilesBinding;
import jp.co.welrirel.printsystem.databinding.DialogTemplateTransmissionBinding;
import jp.co.welrirel.printsystem.databinding.FragmentScanFilelistBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.view.custom.ScanFileListAdapter;

/**
 * The type Scan file list fragment.
 */
public class ScanFileListFragment extends Fragment  implements View.OnClickListener {

    /**
     * The constant TAG.
     */
    private static final String TAG = "ScanFileListFragment";

    /**
     * Inflated in onCreateView; null before it, so any view method called earlier fails.
     */
    private FragmentScanFilelistBinding binding;

    //Scan file list adapter
    private ScanFileListAdapter scanFileListAdapter;

    //Delete dialog
    private Dialog deleteDialog;

    //Avoid double click
    private long mLastClickTime = 0;

    /**
     * Set by the injection call in onCreate, before setFragment is called on it.
     */
    @Inject
    ScanFileListPresenter scanFileListPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrintSmashApplication.getInstance().di().inject(this);
        // Registered before any view exists, so the presenter must not touch the binding until
        // onCreateView.
        scanFileListPresenter.setFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigned before the presenter's onCreateView so that presenter code run there can reach
        // the views, for example through inflateView.
        binding = FragmentScanFilelistBinding.inflate(inflater, container, false);
        scanFileListPresenter.onCreateView();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        scanFileListPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanFileListPresenter.onPause();
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        // Select or unselect all is exempt from the debounce, so it toggles on every tap.
        if(view.getId() == R.id.rl_select_unselect_container){
            scanFileListPresenter.checkOrUncheckAll();
        } else {
            onClickBarrageBan(view);
        }
    }

    private void onClickBarrageBan(View view) {
        // Shares mLastClickTime with pushMenu, so a menu pick within 1000 ms of a delete or next
        // tap is also dropped, and the reverse.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.rl_delete_container: {
                Log.d("ScanFileListFragment", "push delete button");
                scanFileListPresenter.pushDeleteButton();
                break;
            }
            case R.id.rl_next_container: {
                Log.d("ScanFileListFragment", "go to ope");
                scanFileListPresenter.proceedToNextTab();
                break;
            }
            default:{
                //NOP
            }
        }
    }

    /**
     * position selects the menu entry (0 copy, 1 share, 2 preview); menuId is forwarded unchanged
     * to the presenter, and any other position does nothing.
     */
    void pushMenu(int position, int menuId) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (position) {
            case 0:
                // contextMenu copy
                scanFileListPresenter.copyFile(menuId);
                break;
            case 1:
                //contextMenu share
                scanFileListPresenter.shareFile(menuId, Intent.ACTION_SEND);
                break;
            case 2:
                //contextMenu preview
                scanFileListPresenter.previewFile(menuId);
                break;
            default:
                break;
        }
    }

    public ScanFileListPresenter getScanFileListPresenter() {
        return scanFileListPresenter;
    }

    /**
     * Hooks the three button areas to onClick, then asks the presenter to fill the list; needs the
     * binding from onCreateView.
     */
    void inflateView() {

        binding.rlNextContainer.setOnClickListener(this);
        binding.rlDeleteContainer.setOnClickListener(this);
        binding.rlSelectUnselectContainer.setOnClickListener(this);

        scanFileListPresenter.inflateListOfFiles();
    }

    /**
     * Each call creates a new adapter, replacing the previous one and its list.
     */
    void setAdapter(ArrayList<PrintSmashFileClass> fileItemList) {
        scanFileListAdapter = new ScanFileListAdapter(getContext(), this, fileItemList);
        binding.lvFileItemContainer.setAdapter(scanFileListAdapter);
    }

    void updateList(){
        // Needs setAdapter to have run, as does getListSize; scanFileListAdapter is null until
        // then.
        scanFileListAdapter.notifyDataSetChanged();
    }

    int getListSize(){
        return scanFileListAdapter.getCount();
    }

    void setSelectOrUnSelectText(int textId){
        binding.tvSelectUnselectText.setText(getText(textId));
    }

    void switchShowScanList(boolean isShowList) {
        binding.llScanFileFragmentLayoutNoContent.setVisibility(isShowList ? View.GONE : View.VISIBLE);
        binding.llScanFileFragmentLayout.setVisibility(isShowList ? View.VISIBLE : View.GONE);
    }

    void prepareSelectedCountText(int selectedCount){
        // E.g. 3 selected gives "3 " followed by the files-selected text.
        binding.tvSelectedCountText.setText(String.format("%d %s", selectedCount, getActivity().getString(R.string.filesselected)));
    }

    void prepareDeleteButton(int selectedCount){
        Log.i(TAG, " prepareDeleteButton ");
        // With a selection the icon is fully opaque and tappable; with none it is dimmed to alpha
        // 96 of 255 and not clickable; a negative count leaves the button as it was.
        if(selectedCount > 0){
            binding.ivDeleteButton.setImageAlpha(255);
            binding.rlDeleteContainer.setClickable(true);
        }
        else if(selectedCount == 0){
            binding.ivDeleteButton.setImageAlpha(96);
            binding.rlDeleteContainer.setClickable(false);
        }
        else{
            Log.i(TAG, "Handle as default. Do nothing. ");
        }
    }

    void showDeleteDialog(){
        Log.i(TAG, " showDeleteDialog ");
        // Built once and reused on later calls; its listeners are attached only at creation.
        if (deleteDialog == null) {
            //Create the file delete confirm dialog
            deleteDialog = new Dialog(getActivity());
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            DialogDeleteFilesBinding dialogLayout = DialogDeleteFilesBinding.inflate(getLayoutInflater());

            deleteDialog.setContentView(dialogLayout.getRoot());
            // Not cancelable, so only OK, Cancel or the back-key handler below close it.
            deleteDialog.setCancelable(false);

            dialogLayout.ivDeleteFiles.setImageResource(R.drawable.alert_icon_pdf);
            dialogLayout.tvDeleteAlertMessage.setText(R.string.delete_alert_complete_scan);
            dialogLayout.tvDeleteAlertMessage.setText(R.string.delete_file_selected_scan);

            dialogLayout.rlOkButtonLayout.setOnClickListener(view -> {
                // The files are deleted and the list reloaded before the dialog closes.
                deleteScanData();
                dismissDeleteDialog();
            });

            dialogLayout.rlCancelButtonLayout.setOnClickListener(view -> {
                dismissDeleteDialog();
            });

            deleteDialog.setOnKeyListener((DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) -> {
                // Back dismisses the dialog; returning false still lets the key event continue.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                }
                return false;
            });
        }
        deleteDialog.show();
    }

    private void dismissDeleteDialog(){
        if(deleteDialog != null){
            deleteDialog.dismiss();
        }
    }

    private void deleteScanData(){
        // The presenter deletes through the adapter, then inflateListOfFiles reloads the list.
        scanFileListPresenter.deleteScanFileFromList(scanFileListAdapter);
        scanFileListPresenter.inflateListOfFiles();
    }

    void alertDialogShow(String msg) {
        // A null message shows nothing.
        if (msg == null) {
            return;
        }
        Log.d(TAG, "AlertDialogShow message=" + msg);

        // A fresh dialog is built on each call and not kept, unlike the delete dialog.
        Dialog alertDialog = new Dialog(getActivity());
        DialogTemplateTransmissionBinding alertDialogLayout = DialogTemplateTransmissionBinding.inflate(getActivity().getLayoutInflater());
        alertDialogLayout.ivTransmissionImagePhoto.setImageResource(R.drawable.alert_icon_error_pdf);

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(alertDialogLayout.getRoot());
        // Back closes it, but touches outside it do not.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialogLayout.tvTransmissionMessageText.setText(msg);

        alertDialogLayout.tvOkButton2Text.setText(getActivity().getText(R.string.button_ok));

        alertDialogLayout.rlOkButtonLayout.setOnClickListener(v -> {
            if (alertDialog.isShowing()){
                alertDialog.dismiss();
            }
        });

        // Reduces the shared transmission layout to its message row and OK button by hiding the
        // title, boxed texts, action slice and Cancel.
        alertDialogLayout.tvTransmissionTextTitle.setVisibility(View.GONE);
        alertDialogLayout.rlTransmissionMessageText.setVisibility(View.VISIBLE);
        alertDialogLayout.rlTransmissionMessageInBoxText.setVisibility(View.GONE);
        alertDialogLayout.rlTransmissionMessageUnderBox.setVisibility(View.GONE);
        alertDialogLayout.rlOkButtonLayout.setVisibility(View.VISIBLE);
        alertDialogLayout.rlTransmissionActionSlice.setVisibility(View.GONE);
        alertDialogLayout.rlCancelButtonLayout.setVisibility(View.GONE);

        alertDialog.show();
        Log.d(TAG, "AlertDialogShow end");
    }

}
