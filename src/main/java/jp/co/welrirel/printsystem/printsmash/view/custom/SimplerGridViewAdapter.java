/*
 * Shows one group's files as a grid of thumbnails, reading them from listDataChild under mapKey
 * instead of from SimpleAdapter's own data. The constructors chain together: the map-based ones
 * pass null data and resource -1 to the base class, then store the map, the key and optional click
 * and long-click listeners. Each cell's thumbnail holds the item, key, position and checked flag
 * as tags. A click on a thumbnail flips the item's checked flag in place, requests a rebind and
 * then calls the outer click listener. Long presses are only forwarded to the optional long-click
 * listener.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;

public class SimplerGridViewAdapter extends SimpleAdapter implements View.OnClickListener, View.OnLongClickListener {

    private HashMap<String, List<PrintSmashFileClass>> listDataChild;
    private String mapKey;
    private Context context;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private SimplerGridViewAdapter.ViewHolder viewHolder;
    private File file;
    private DisplayImageOptions options;
    private PrintSharedPref printSharedPref;
    private ImageLoader imageLoader;
    private DisplayImageOptions pngImageOptions;
    private DisplayImageOptions jpgImageOptions;
    private DisplayImageOptions unkImageOptions;

    /**
     * The base data, resource and mappings are never used for binding, because getCount and
     * getView are overridden.
     */
    public SimplerGridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
        printSharedPref = new PrintSharedPref(context);
        imageLoader = ImageLoader.getInstance();
        pngImageOptions = getImageOptions(R.drawable.ic_file_png);
        jpgImageOptions = getImageOptions(R.drawable.ic_file_jpeg);
        unkImageOptions = getImageOptions(R.drawable.ic_file_unknown);
    }

    public SimplerGridViewAdapter(Context context, HashMap<String, List<PrintSmashFileClass>> listDataChild, String mapKey) {
        // Passes null and -1 to the base constructor; items come only from listDataChild and
        // mapKey.
        this(context, null, -1, null, null);
        this.listDataChild = listDataChild;
        this.mapKey = mapKey;
    }

    public SimplerGridViewAdapter(Context context, HashMap<String, List<PrintSmashFileClass>> listDataChild, String mapKey, View.OnClickListener clickListener) {
        this(context, listDataChild, mapKey);
        this.clickListener = clickListener;
    }

    public SimplerGridViewAdapter(Context context, HashMap<String, List<PrintSmashFileClass>> listDataChild, String mapKey, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this(context, listDataChild, mapKey, clickListener);
        this.longClickListener = longClickListener;
    }

    @Override
    public int getCount() {
        // Gives 0 when the map is null or has no list for mapKey, so the grid can be shown before
        // data arrives.
        return getListDataChild().size();
    }

    public Object getChild(int childPosititon) {
        // Unlike getListDataChild this has no null check; it is only reached for positions below
        // getCount, which are all inside the list.
        return this.listDataChild.get(this.mapKey).get(childPosititon);
    }

    public List<PrintSmashFileClass> getListDataChild() {
        // A missing list yields a new empty list that is not stored, so items added to it are
        // lost.
        return (this.listDataChild != null && this.listDataChild.get(this.mapKey) != null)?this.listDataChild.get(this.mapKey):new ArrayList<PrintSmashFileClass>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PrintSmashFileClass psfc = (PrintSmashFileClass) getChild(position);

        String filePath = psfc.getLocation();
        boolean isChecked = Boolean.parseBoolean(""+psfc.isChecked());

        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.grid_item_child, null);

            viewHolder = new ViewHolder();

            viewHolder.ivThumbnail = (ImageView)convertView.findViewById(R.id.item_image);
            viewHolder.rlSelectedLayout = (RelativeLayout)convertView.findViewById(R.id.rl_selected_layout);
            viewHolder.rlContainer = (RelativeLayout)convertView.findViewById(R.id.rl_grid_item_container);
            // Tags and listeners go on the thumbnail, not the container; the listeners are set only
            // when the cell is inflated.
            viewHolder.ivThumbnail.setOnClickListener(this);
            // The adapter itself handles thumbnail clicks; the outer listeners are called from its
            // handlers.
            viewHolder.ivThumbnail.setOnLongClickListener(this);
            convertView.setTag(R.string.viewHolderGridChild, viewHolder);
        } else {
            // Recycled cells bring back their holder under the viewHolderGridChild key.
            viewHolder = (SimplerGridViewAdapter.ViewHolder)convertView.getTag(R.string.viewHolderGridChild);
        }
        // Tags are rewritten on every bind, so a reused thumbnail always points at its current
        // position and item.
        viewHolder.ivThumbnail.setTag(R.string.viewHolderGridChildItem, getListDataChild().get(position));
        viewHolder.ivThumbnail.setTag(R.string.viewHolderGridChildItemMapKey, mapKey);
        viewHolder.ivThumbnail.setTag(R.string.viewHolderGridChildItemPosition, Integer.valueOf(position));
        viewHolder.ivThumbnail.setTag(R.string.viewHolderGridChildItemIsChecked, Boolean.valueOf(isChecked));

        if (isChecked) {
            viewHolder.rlSelectedLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE drops the overlay from layout, unlike the INVISIBLE used by the grid adapter of
            // the file list.
            viewHolder.rlSelectedLayout.setVisibility(View.GONE);
        }


        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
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
                // Cancelling before setting the icon keeps a pending load for an earlier item from
                // replacing it later.
                imageLoader.cancelDisplayTask(viewHolder.ivThumbnail);
                viewHolder.ivThumbnail.setImageResource(R.drawable.ic_file_unknown);
            }
        } else {
            // Outside photo mode every thumbnail shows the unknown icon.
            imageLoader.cancelDisplayTask(viewHolder.ivThumbnail);
            viewHolder.ivThumbnail.setImageResource(R.drawable.ic_file_unknown);
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        if (view.isShown() && view.getId() == R.id.item_image) {
            // Reads the position tagged at the last bind and looks the item up again in the
            // current map.
            PrintSmashFileClass psfc = (PrintSmashFileClass)getChild(Integer.parseInt(view.getTag(R.string.viewHolderGridChildItemPosition).toString()));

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

            // The item's own flag is flipped here, and the tag is set to the text "true" or
            // "false", whereas the bind stores a Boolean under the same key.
            if(isChecked) {
                view.setTag(R.string.viewHolderGridChildItemIsChecked, "false");
                psfc.setChecked(false);
            } else {
                view.setTag(R.string.viewHolderGridChildItemIsChecked, "true");
                psfc.setChecked(true);
            }

            // The rebind comes before the outer listener call, so the listener runs after the flag
            // change and sees the new state.
            this.notifyDataSetChanged();

            //------- event handler
            if(this.clickListener != null) this.clickListener.onClick(view);
        }
    }

    /**
     * long click an den listener weitergeben
     *
     * @return true
     */
    @Override
    public boolean onLongClick(View view) {
        // Only thumbnail long presses are forwarded, and only when a long-click listener was
        // given.
        if (view.isShown() && view.getId() == R.id.item_image) {
            //------- event handler
            if(this.longClickListener != null) this.longClickListener.onLongClick(view);
        }

        // Always consumes the long press so no click follows it.
        return true;
    }

    /**
     * ViewHolder class for binding items
     */
    public class ViewHolder {
        /**
         * Holds the views of one grid cell so recycled cells skip findViewById.
         */
        public RelativeLayout rlContainer;
        public RelativeLayout rlSelectedLayout;
        public CustomGridView gvContainer;
        public TextView tvFileName;
        public ImageView ivThumbnail;
    }

    private DisplayImageOptions getImageOptions(int resId){
        return PrintSmashUtil.getImageOptionsOptimized();
    }

}
