/*
 * Adapter for the PrintActivity file list, with a check box, name, a date-and-size line, and a
 * thumbnail for photo printing. It keeps its own fileList instead of the superclass storage and
 * overrides getCount, add, remove and clear over it. Check box taps go to the AddFileFragment
 * presenter. Taps on the details or thumbnail open PreviewActivity for photo printing (type 1000),
 * or an external PDF viewer through FileProvider for PDF printing (type 2000). If no app opens the
 * PDF, an alert dialog appears. Both constructors cast the context to PrintActivity.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import jp.co.welrirel.printsystem.DebugLog;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.DialogTemplateTransmissionBinding;
import jp.co.welrirel.printsystem.databinding.RowFileItemBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.print.AddFileFragment;
import jp.co.welrirel.printsystem.printsmash.view.print.PreviewActivity;
import jp.co.welrirel.printsystem.printsmash.view.print.PrintActivity;

public class AddFileListAdapter extends ArrayAdapter<PrintSmashFileClass> implements View.OnLongClickListener {
    private Context context;
    private ArrayList<PrintSmashFileClass> fileList;
    private PrintActivity printActivity;
    private AddFileFragment addFileFragment;

    private PrintSharedPref printSharedPref;
    private int checkedRow = 0;
    /**
     * Read from PrintSharedPref only by the three-argument constructor; only 1000 and 2000 trigger
     * thumbnails and previews.
     */
    private int printType = -1;     //初期値（なし）
    /**
     * Shared by every row's details and thumbnail listeners, so a tap on any row within 1000 ms of
     * the last accepted tap is dropped.
     */
    private long mLastClickTime = 0;

    /**
     * Must match the authority of a FileProvider declared for the app, or getUriForFile throws
     * IllegalArgumentException.
     */
    private final String fileProviderAuthorityID = "jp.co.welrirel.printsystem.printsmash.fileprovider";

    /**
     * With this constructor addFileFragment stays null, which the check box's click handler
     * calls, and printType stays -1, so previewFile does nothing.
     */
    public AddFileListAdapter(Context context, ArrayList<PrintSmashFileClass> newList) {
        // The -1 layout resource is never used, because getView inflates its own binding and never
        // calls super.getView.
        super(context, -1);
        this.context = context;
        this.fileList = newList;
        // Throws ClassCastException if the context is not a PrintActivity.
        printActivity = (PrintActivity)context;
        printSharedPref = new PrintSharedPref(printActivity);
        // Counts preselected entries; for example, three items with two checked give 2.
        for (PrintSmashFileClass printSmashFileClass : newList) {
            if (printSmashFileClass.isChecked()) {
                checkedRow++;
            }
        }
        Log.d("AddFileListA", "Checked Rows: " + checkedRow);
    }

    /**
     * Only this constructor sets the fragment and print type, so the check box and preview work
     * only with it.
     */
    public AddFileListAdapter(Context context, AddFileFragment addFileFragment, ArrayList<PrintSmashFileClass> arrayList) {
        super(context, -1);
        this.context = context;
        this.fileList = arrayList;
        printActivity = (PrintActivity)context;
        this.addFileFragment = addFileFragment;
        printSharedPref = new PrintSharedPref(printActivity);
        printType = printSharedPref.getTypeOfPrint();

    }

    /**
     * Cached in the row view's tag, so recycled rows skip the binding lookups.
     */
    private class ViewHolder {
        private RelativeLayout checkBoxContainer;
        private ImageView checkBox;
        private TextView fileName;
        private TextView fileDetails;
        private ImageView thumbnail;
        private LinearLayout detailsContainer;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the cached holder
        // is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            RowFileItemBinding binding = RowFileItemBinding.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), parent, false);
            convertView = binding.getRoot();
            holder.checkBoxContainer = binding.rlListItemCheckContainer;
            holder.checkBox = binding.cbRowItem;
            holder.fileName = binding.tvPdfFilename;
            holder.fileDetails = binding.tvPdfDetails;
            holder.thumbnail = binding.ivRowItem;
            holder.detailsContainer = binding.llPdfDetails;

            convertView.setTag(holder);
        } else holder = (ViewHolder)convertView.getTag();

        holder.checkBox.setTag(position);

        // Selection is set on every bind because a recycled view still carries the previous row's
        // state.
        if (fileList.get(position).isChecked()) holder.checkBox.setSelected(true);
        else holder.checkBox.setSelected(false);

        holder.fileName.setText(fileList.get(position).getName());
        holder.fileDetails.setText(fileList.get(position).getDate() + " " + fileList.get(position).getFileSize());

        // Rebound on each getView with the current position. getChildAt(0) expects the check box
        // to be the container's first child. The presenter must update the entry's isChecked,
        // because the next bind reads it from fileList and would undo the visual toggle.
        holder.checkBoxContainer.setOnClickListener(view -> {
            if (view.isShown()) {
                RelativeLayout relLayout = (RelativeLayout)view;
                View checkBox = relLayout.getChildAt(0);
                boolean isChecked = !checkBox.isSelected();
                checkBox.setSelected(isChecked);
                addFileFragment.getAddFilePresenter().onClickListener(checkBox, isChecked, position);
            }
        });

        // 1000: 写真印刷
        if (printType == 1000) {
            // Placeholder icon by extension, matched case-sensitively, unlike ScanDataTask, so
            // "PHOTO.PNG" gets the unknown icon.
            DisplayImageOptions options;
            File file = new File(fileList.get(position).getLocation());
            if (file.getName().endsWith(".png")) options = getImageOptions(R.drawable.ic_file_png);
            else if (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg")) options = getImageOptions(R.drawable.ic_file_jpeg);
            else options = getImageOptions(R.drawable.ic_file_unknown);
            if (file.exists()) {
                ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), holder.thumbnail, options);
            } else {
                // Cancels any pending load into this recycled ImageView, so an image from an
                // earlier row cannot land over the unknown icon.
                ImageLoader.getInstance().cancelDisplayTask(holder.thumbnail);
                holder.thumbnail.setImageResource(R.drawable.ic_file_unknown);
            }
        }
        convertView.setOnLongClickListener(this);
        holder.detailsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prevent multiple click on same button
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // Example: an accepted tap at elapsed 5000 ms, a tap at 5600 is dropped (600 <
                // 1000), and a tap at 6100 goes through and becomes the new reference.
                mLastClickTime = SystemClock.elapsedRealtime();
                previewFile(position);
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prevent multiple click on same button
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                previewFile(position);
            }
        });
        return convertView;
    }

    /**
     * Empties the list shared with the caller, because the constructor kept the reference; unlike
     * add and remove it does not notify, so callers must refresh the view themselves.
     */
    public void clear() {
        fileList.clear();
    }

    /**
     * The superclass storage stays empty because no items are passed to super, so the count has to
     * come from fileList.
     */
    public int getCount() {
        return this.fileList.size();
    }

    /**
     * Returns the live list, so changes made by the caller show on the next refresh.
     */
    public ArrayList<PrintSmashFileClass> getArrayListFiles() {
        return fileList;
    }

    /**
     * add and remove change fileList, which drives getCount and getView.
     */
    public void add(PrintSmashFileClass printSmashFileClass) {
        fileList.add(printSmashFileClass);
        notifyDataSetChanged();
    }

    public void remove(PrintSmashFileClass printSmashFileClass) {
        // List.remove removes the first equal entry and does nothing if none is found.
        fileList.remove(printSmashFileClass);
        notifyDataSetChanged();
    }

    private void previewFile(int position) {
        // 1000: 写真印刷, 2000: PDF印刷
        if (printType == 1000) {
            Log.i("AddFileListAdapter", "previewFile: Print Photo");
            Intent intent = new Intent(context, PreviewActivity.class);
            intent.putExtra("multiple", true);
            intent.putExtra("location", fileList.get(position).getLocation());
            Log.i("AddFileListAdapter: ", "Location : " + fileList.get(position).getLocation());
            intent.putExtra("name", fileList.get(position).getName());
            Log.i("AddFileListAdapter: ", "Name     : " + fileList.get(position).getName());
            // The position is sent as a String, so the receiver must read it with getStringExtra.
            intent.putExtra("position", Integer.toString(position));
            Log.i("AddFileListAdapter: ", "Position : " + Integer.toString(position));
            context.startActivity(intent);
        } else if (printType == 2000) {
            Log.i("AddFileListAdapter", "previewFile: Print PDF");
            displayDetail(position);
        }
    }

    /**
     * Consuming every long press means it does nothing and never turns into a click.
     */
    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    private void displayDetail(int position) {
        File file = new File(fileList.get(position).getLocation());

        Uri path = FileProvider.getUriForFile(getContext(), fileProviderAuthorityID, file);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        //また別アプリで受け取る場合に以下も必要です。
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, path);

        // With no PDF viewer installed, startActivity throws ActivityNotFoundException, which is
        // caught here and shown as the alert.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            alertDialogShow(context.getString(R.string.no_pdf_application));
            Log.e("AddFileListAdapter","no PDF application",e);
        }
    }

    private void alertDialogShow(String text){
        Dialog alertDialog = new Dialog(printActivity);
        Log.d("AddFileListAdapter", "AlertDialogShow start Message=" + text);
        DialogTemplateTransmissionBinding dialogTemplateTransmissionBinding = DialogTemplateTransmissionBinding.inflate(printActivity.getLayoutInflater());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTemplateTransmissionBinding.tvTransmissionTextTitle.setText(text);
        dialogTemplateTransmissionBinding.ivTransmissionImagePhoto.setImageResource(R.drawable.alert_icon07);
        // The back key dismisses the dialog, but taps outside it do not.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(dialogTemplateTransmissionBinding.getRoot());
        // Overwrite the default value
        dialogTemplateTransmissionBinding.tvTransmissionMessageText.setText(text);
        dialogTemplateTransmissionBinding.rlOkButtonLayout.setOnClickListener(v -> alertDialog.dismiss());
        // Only the search key is swallowed; every other key keeps the default handling.
        alertDialog.setOnKeyListener((v, keyCode, event) -> {
            DebugLog.d("AddFileListAdapter","onKey, and key=" + event.getKeyCode());
            if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) return true;
            return false;
        });
        // Change the visibility of each part
        dialogTemplateTransmissionBinding.rlTransmissionActionSlice.setVisibility(View.GONE);
        dialogTemplateTransmissionBinding.rlCancelButtonLayout.setVisibility(View.GONE);
        dialogTemplateTransmissionBinding.tvTransmissionMessageText.setVisibility(View.VISIBLE);
        dialogTemplateTransmissionBinding.rlTransmissionMessageInBoxText.setVisibility(View.GONE);
        dialogTemplateTransmissionBinding.rlOkButtonLayout.setVisibility(View.VISIBLE);
        alertDialog.show();
        Log.d("AddFileListAdapter", "AlertDialogShow end");
    }

    private DisplayImageOptions getImageOptions(int resId) {
        return PrintSmashUtil.getImageOptions(resId);
    }
}
