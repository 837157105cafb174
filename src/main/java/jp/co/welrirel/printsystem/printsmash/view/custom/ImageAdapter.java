/*
 * Shows the files of one group as a grid of thumbnails, backed by the gridData list and labelled
 * with mapKey. Grid cells are recycled through a ViewHolder. On each bind, the item, key, position
 * and checked flag are tagged onto the cell's container, and a selection overlay is shown for
 * checked items. A click sends the opposite of the item's current flag to the presenter of the
 * FileListActivity, and a long press sends the item itself; the adapter never changes the flag on
 * its own. The three placeholder option sets are built once and reused on every bind.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.filelist.FileListActivity;
import jp.co.welrirel.printsystem.printsmash.view.print.ErrorService;

/**
 * The adapter is also the click and long-click listener of every grid cell it creates.
 */
public class ImageAdapter extends ArrayAdapter<PrintSmashFileClass> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * getCount and getView read this field, so the grid follows whichever list setGridData
     * installed last.
     */
    private ArrayList<PrintSmashFileClass> gridData;
    private int resource;
    private FileListActivity context;
    /**
     * Identifies the group this grid belongs to and is passed to the presenter with each click.
     */
    private String mapKey;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private ViewHolder viewHolder;
    private File file;
    private DisplayImageOptions options;
    private PrintSharedPref printSharedPref;
    private ImageLoader imageLoader;
    private DisplayImageOptions pngImageOptions;
    private DisplayImageOptions jpgImageOptions;
    private DisplayImageOptions unkImageOptions;
    protected CommonFunc cmnfnc;
    protected ErrorService errorService;

    public ImageAdapter(FileListActivity context, int layoutResourceId, ArrayList<PrintSmashFileClass> gridData, String mapKey) {
        super(context, layoutResourceId, gridData);
        this.gridData = gridData;
        this.resource = layoutResourceId;
        this.context = context;
        this.mapKey = mapKey;
        printSharedPref = new PrintSharedPref(context);
        imageLoader = ImageLoader.getInstance();
        // Placeholder options are built once here, so binding a cell does no option building.
        pngImageOptions = getImageOptions(R.drawable.ic_file_png);
        jpgImageOptions = getImageOptions(R.drawable.ic_file_jpeg);
        unkImageOptions = getImageOptions(R.drawable.ic_file_unknown);

        // CommonFunc初期化
        if (cmnfnc == null) {
            cmnfnc = new CommonFunc(context);
        }
        if (errorService == null) {
            errorService = new ErrorService(context);
        }
    }

    public void setGridData(ArrayList<PrintSmashFileClass> gridData) {
        this.gridData = gridData;
        // Asks the grid to rebind its visible cells against the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null gridData throws NullPointerException here; an empty list shows an empty grid.
        return gridData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PrintSmashFileClass psfc = gridData.get(position);

        String filePath = psfc.getLocation();
        // Goes through the text form of the flag; the result equals psfc.isChecked().
        boolean isChecked = Boolean.parseBoolean(""+psfc.isChecked());

        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            // Inflation, lookups and listener setup happen only for a new cell; recycled cells
            // skip straight to the holder lookup.
            convertView = inflater.inflate(R.layout.grid_item_child, null);

            viewHolder = new ViewHolder();

            viewHolder.ivThumbnail = (ImageView)convertView.findViewById(R.id.item_image);
            viewHolder.rlContainer = (RelativeLayout)convertView.findViewById(R.id.rl_grid_item_container);
            viewHolder.rlSelectedLayout = (RelativeLayout)convertView.findViewById(R.id.rl_selected_layout);
            // The container carries its own overlay, so a handler given only the container can
            // reach the highlight.
            viewHolder.rlContainer.setTag(R.string.viewHolderSelectLayout, viewHolder.rlSelectedLayout);
            viewHolder.rlContainer.setTag(R.string.viewHolderRowNumber, convertView.getTag(R.string.viewHolderRowNumber));
            // Listeners are attached once per inflated cell; the handlers find the current item
            // through tags that are refreshed on every bind.
            viewHolder.rlContainer.setOnClickListener(this);
            viewHolder.rlContainer.setOnLongClickListener(this);
            convertView.setTag(R.string.viewHolderGridChild, viewHolder);
        } else {
            // Recycled cells bring back their holder under the viewHolderGridChild key.
            viewHolder = (ViewHolder)convertView.getTag(R.string.viewHolderGridChild);
        }

        // Item, key, position and checked state are tagged on the container each time the cell
        // is bound.
        viewHolder.rlContainer.setTag(R.string.viewHolderGridChildItem, gridData.get(position));
        viewHolder.rlContainer.setTag(R.string.viewHolderGridChildItemMapKey, mapKey);
        viewHolder.rlContainer.setTag(R.string.viewHolderGridChildItemPosition, Integer.valueOf(position));
        viewHolder.rlContainer.setTag(R.string.viewHolderGridChildItemIsChecked, Boolean.valueOf(isChecked));

        if (isChecked) {
            viewHolder.rlSelectedLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the overlay but keeps its space, so cell size does not change with
            // selection.
            viewHolder.rlSelectedLayout.setVisibility(View.INVISIBLE);
        }

        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            // file is a field but is only used within this call.
            file = new File(filePath);
            if (file.getName().endsWith(".png")) {
                options = pngImageOptions;
            } else if (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg")) {
                options = jpgImageOptions;
            } else {
                options = unkImageOptions;
            }

            if (file.exists()) {
                imageLoader.displayImage(
                        "file://" + file.getAbsolutePath(),
                        viewHolder.ivThumbnail,
                        options);
            } else {
                // A missing file cancels any pending load and shows the unknown icon, so a
                // recycled cell never keeps the previous item's picture.
                clearThumbnail(viewHolder.ivThumbnail);
            }
        } else {
            // Outside photo mode every cell shows the unknown icon.
            clearThumbnail(viewHolder.ivThumbnail);
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        Log.i("ImageAdapter"," onClick ");
        if (view.isShown() && view.getId() == R.id.rl_grid_item_container) {
            // The position tag was set at the last bind and is parsed from its text form; the item
            // is then taken from the current gridData.
            PrintSmashFileClass psfc = gridData.get(Integer.parseInt(view.getTag(R.string.viewHolderGridChildItemPosition).toString()));

            String fileName = psfc.getName();
            String fileSize = psfc.getFileSize();
            String fileDate = psfc.getDate();
            String filePath = psfc.getLocation();
            boolean isChecked = Boolean.parseBoolean(""+psfc.isChecked());

            Log.i("SGVAdapter", "FLP isChecked : "+ isChecked);
            Log.i("SGVAdapter", "FLP fileName : "+ fileName);
            Log.i("SGVAdapter", "FLP filePath : "+ filePath);
            Log.i("SGVAdapter", "FLP fileSize : "+ fileSize);
            Log.i("SGVAdapter", "FLP fileDate : "+ fileDate);

            // Sends the requested new state (the opposite of the current flag), for example false
            // for a checked item; the presenter applies it.
            context.getFileListPresenter().customOnCheckedChange(view, !isChecked, gridData, mapKey, Integer.parseInt(view.getTag(R.string.viewHolderGridChildItemPosition).toString()));
        }
    }

    /**
     * long click an den presenter weitergeben
     *
     * @return true
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.isShown() && view.getId() == R.id.rl_grid_item_container) {
            // Long press reads the item directly from its tag instead of looking up the position.
            PrintSmashFileClass psfc = (PrintSmashFileClass)view.getTag(R.string.viewHolderGridChildItem);
            context.getFileListPresenter().customOnLongClick(psfc);
        }

        // Always consumes the long press so no click follows it.
        return true;
    }

    /**
     * Holds the views of one grid cell so recycled cells skip findViewById.
     */
    public class ViewHolder {
        public RelativeLayout rlContainer;
        public RelativeLayout rlSelectedLayout;
        public CustomGridView gvContainer;
        public TextView tvFileName;
        public ImageView ivThumbnail;
    }

    private void clearThumbnail(ImageView imageView) {
        // Cancelling first stops a pending load for an earlier item from replacing the icon later.
        imageLoader.cancelDisplayTask(imageView);
        imageView.setImageResource(R.drawable.ic_file_unknown);
    }

    private DisplayImageOptions getImageOptions(int resId){
        // Uses the sample-size variant of the options from PrintSmashUtil.
        return PrintSmashUtil.getImageOptionsWithSampleSize(resId);
    }
}
