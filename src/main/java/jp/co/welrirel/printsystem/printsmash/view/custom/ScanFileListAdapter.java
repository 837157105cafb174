/*
 * Lists scanned files as rows with a selection checkbox, name, date, size, thumbnail and save
 * button, and forwards taps to the fragment's presenter. The base ArrayAdapter is created without
 * data. Rows come from fileList, and getCount and clear are overridden to use that list. Taps on
 * the row details and the save button share one one-second debounce timestamp, while checkbox
 * toggles are never debounced. Thumbnails load through the Universal Image Loader singleton, with
 * a placeholder chosen by file type.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.RowScanFileItemBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanFileListFragment;

public class ScanFileListAdapter extends ArrayAdapter<PrintSmashFileClass> implements View.OnLongClickListener {

    private Context context;
    private ScanFileListFragment scanFileListFragment;
    private List<PrintSmashFileClass> fileList;
    /**
     * One timestamp serves both tapList and tapShareBtn. Because it starts at 0, the first tap
     * passes once more than a second has gone by since boot.
     */
    private long mLastClickTime = 0;

    public ScanFileListAdapter(Context mContext, ScanFileListFragment scanFileListFragment, List<PrintSmashFileClass> allFiles){

        // No list is handed to the superclass, so ArrayAdapter's own storage stays empty and the
        // row count comes only from the overridden getCount.
        super(mContext, -1);
        context = mContext;
        // The caller's list is kept by reference, so getArrayListFiles returns that same object
        // and clear() empties it for the caller as well.
        this.fileList = allFiles;
        this.scanFileListFragment = scanFileListFragment;

    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        final ViewHolder holder;
        View view = contentView;
        //Inflate content
        if (view == null) {
            holder = new ViewHolder();
            RowScanFileItemBinding binding = RowScanFileItemBinding.inflate((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), parent, false);
            view = binding.getRoot();
            holder.checkBoxContainer = binding.rlListItemCheckContainer;
            holder.checkBox = binding.cbRowItem;
            holder.fileName = binding.tvScanFilename;
            holder.tvDate = binding.tvScanDate;
            holder.fileSize = binding.tvScanFilesize;
            holder.thumbnail = binding.ivRowItem;
            holder.detailsContainer = binding.llPdfDetails;
            holder.saveScanItem = binding.saveScanItem;
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.checkBox.setTag(position);
        // The selected state is restored from the entity's isChecked on every bind, so a recycled
        // row does not keep the checkbox state of the file it showed before.
        setCheckBox(position, holder);
        //Filename
        holder.fileName.setText(fileList.get(position).getName());
        //Date
        holder.tvDate.setText(fileList.get(position).getDate());
        //File Size
        holder.fileSize.setText(fileList.get(position).getFileSize());
        //Tap listener for Checkbox
        holder.checkBoxContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The listener relies on the container's first child being the checkbox view, and taps
            // on a container that is not on screen are ignored.
            if (!v.isShown()) return;
            RelativeLayout cbox = (RelativeLayout) v;
            View checkbox = cbox.getChildAt(0);
            // The new state is the inverse of the view's current selection. For example, an
            // unselected box becomes selected and the presenter receives (true, position).
            boolean checked = !checkbox.isSelected();
            checkbox.setSelected(checked);
            scanFileListFragment.getScanFileListPresenter().onClickListener(checked, position);

            }
        });
        //Thumbnail
        setThumbnail(position, holder);

        // Long presses are consumed by onLongClick, which returns true, so they trigger nothing
        // further.
        view.setOnLongClickListener(this);
        // The details area and the thumbnail both open the file through tapList, so they share its
        // debounce.
        holder.detailsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapList(position);
            }
        });
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapList(position);
            }
        });
        // The save button goes through tapShareBtn, which uses the same timestamp as row taps.
        holder.saveScanItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapShareBtn(position);
            }
        });
        return view;
    }

    private void setThumbnail(int position, ViewHolder holder) {
        PrintSmashFileClass psfc = fileList.get(position);
        File file = new File(psfc.getLocation());
        DisplayImageOptions options;
        // When the file does not exist, the row's image is cleared and no image or placeholder is loaded.
        if (!file.exists()) {
            // Cancelling the pending load stops an earlier asynchronous load for this recycled
            // ImageView from filling it after the image has been cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.thumbnail);
            holder.thumbnail.setImageDrawable(null);
            return;
        }
        //Image
        if (psfc.isPhoto()) {
            // The placeholder is chosen by a case-sensitive suffix check. For example, "scan.PNG"
            // does not match ".png" and gets the unknown-file placeholder.
            if (file.getName().endsWith(".png")) {
                options = getImageOptions(R.drawable.ic_file_png);
            } else if (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg")) {
                options = getImageOptions(R.drawable.ic_file_jpeg);
            } else {
                options = getImageOptions(R.drawable.ic_file_unknown);
            }
            ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), holder.thumbnail,
                    options);
        } else //PDF
            if (psfc.isPDF()) {
                ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), holder.thumbnail, getImageOptions(R.drawable.ic_file_pdf));
        }
        else //Unknown Type
        {
            ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), holder.thumbnail, getImageOptions(R.drawable.ic_file_unknown));
        }
    }

    private void setCheckBox(int position, ViewHolder holder) {
        holder.checkBox.setSelected(fileList.get(position).isChecked());
    }

    private void tapList(int position) {
        // Prevent multiple clicks.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        scanFileListFragment.getScanFileListPresenter().onClickListener(position);
    }

    private void tapShareBtn(int position) {
        // Prevent multiple clicks.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        scanFileListFragment.getScanFileListPresenter().onClickShareBtn(position);
    }

    @Override
    public void clear() {
        // Empties fileList, which is the caller's list, rather than ArrayAdapter's internal
        // storage.
        fileList.clear();
    }

    @Override
    public int getCount() {
        // The count follows fileList, so changes made to the caller's list change the number of
        // rows.
        return fileList.size();
    }

    private class ViewHolder {
        private RelativeLayout checkBoxContainer;
        private ImageView checkBox;
        private TextView fileName;
        private TextView tvDate;
        private TextView fileSize;
        private ImageView thumbnail;
        private LinearLayout detailsContainer; 
        private ImageView saveScanItem;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    /**
     * Returns the same list object that the adapter displays, so edits made through it affect the
     * rows directly.
     */
    public List<PrintSmashFileClass> getArrayListFiles() {
        return fileList;
    }

    /**
     * Delegates to PrintSmashUtil, passing the drawable to use as the placeholder image.
     */
    private DisplayImageOptions getImageOptions(int default_resource) {
        return PrintSmashUtil.getImageOptions(default_resource);
    }

}
