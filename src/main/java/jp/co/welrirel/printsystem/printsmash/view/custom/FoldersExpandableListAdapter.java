/*
 * Feeds an ExpandableListView where each group row is a folder title from listDataHeader and its
 * child rows are the files that listDataChild stores under that same title. Group rows are
 * recycled through a ViewHolder kept in a view tag. Child rows are inflated fresh on every bind
 * and filled with name, date, size and checked state. Checkbox changes and long presses on a child
 * row go to the presenter of the FileListActivity, which gets the shared header list and child map
 * plus the row's positions. In photo print mode a thumbnail is loaded through Universal Image
 * Loader, with a placeholder picked by file extension.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.filelist.FileListActivity;

/**
 * Class Adapter für Expandable list (parent row und child row)
 */
public class FoldersExpandableListAdapter extends BaseExpandableListAdapter implements View.OnLongClickListener {

    /** kontext */
    private Context _context;
    /** list parent row */
    private List<String> listDataHeader;
    /** list child row */
    private HashMap<String, List<PrintSmashFileClass>> listDataChild;
    /** parent Activity */
    private FileListActivity fileListActivity;
    /** file list */
    private List<PrintSmashFileClass> fileList = new ArrayList<PrintSmashFileClass>();
    /** geprüfte nummer */
    private int checkedRow = 0;
    /** printsharepref */
    private PrintSharedPref printSharedPref;

    /**
     * erstellen objekt FoldersExpandableListAdapter
     *
     * @param context Kontext
     * @param listDataHeader parent row
     * @param listDataChild child row
     */
    public FoldersExpandableListAdapter(Context context, List<String> listDataHeader,
                                        HashMap<String, List<PrintSmashFileClass>> listDataChild) {
        Log.d("ExpandableListAdapter", "Constructor");
        this._context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        // The context must be a FileListActivity, or this cast throws ClassCastException, so the
        // adapter can only be built from that activity.
        fileListActivity = (FileListActivity) context;
        printSharedPref = new PrintSharedPref(context);
    }

    /**
     * erstellen objekt FoldersExpandableListAdapter Construktor
     *
     * @param context Kontext
     * @param listDataHeader parent row
     * @param listDataChild child row
     * @param fileList file list
     */
    public FoldersExpandableListAdapter(Context context, List<String> listDataHeader,
                                        HashMap<String, List<PrintSmashFileClass>> listDataChild, ArrayList<PrintSmashFileClass> fileList) {
        this(context, listDataHeader, listDataChild);
        // Replaces the empty default list with the caller's list, which is then shared and not
        // copied.
        this.fileList = fileList;
    }

    /**
     * long click wird immer als verarbeitet gemeldet
     *
     * @return true
     */
    @Override
    public boolean onLongClick(View view) {
        // Returning true marks the long press as consumed, so no click follows it.
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {

        // Looks up the group's title first, then the file at childPosititon inside that title's
        // list; a title with no map entry throws NullPointerException.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the index inside its group, so two groups share ids; hasStableIds
        // returning false matches this.
        return childPosition;
    }

    /**
     * positionieren child rows und freigabe ereigenissen
     *
     * @param groupPosition position group row
     * @param childPosition position child row
     * @param isLastChild richtig, ob es child row wurde am endte
     * @param convertView object
     * @param parent ViewGroup
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Only checks that the map has any entry; when it is empty, convertView is returned as it
        // was given, which may be null.
        if (listDataChild.size() > 0) {
            PrintSmashFileClass psfc = (PrintSmashFileClass) getChild(groupPosition, childPosition);

            String fileName = psfc.getName();
            String fileSize = psfc.getFileSize();
            String fileDate = psfc.getDate();
            String filePath = psfc.getLocation();
            // The flag becomes the text "true" or "false"; it is compared case-insensitively below
            // and stored in that form as a tag.
            String isChecked = "" + psfc.isChecked();

            final LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated even when a recycled convertView is passed, so each bind
            // starts with no listeners from an earlier position.
            convertView = infalInflater.inflate(R.layout.list_item_child, null);

            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.rlContainer = (RelativeLayout)convertView.findViewById(R.id.rl_list_item_container);
            viewHolder.tvFileName = (TextView)convertView.findViewById(R.id.tv_list_item_filename);
            viewHolder.tvFileDate = (TextView)convertView.findViewById(R.id.tv_list_item_filedate);
            viewHolder.ivThumbnail = (ImageView)convertView.findViewById(R.id.iv_list_item_image);
            viewHolder.checkboxFileList = (CheckBox)convertView.findViewById(R.id.cb_list_item_check);

            // Tags are keyed by string resource ids; the presenter reads the positions back from
            // the checkbox or container it receives.
            convertView.setTag(R.string.viewHolderItem, viewHolder);
            viewHolder.checkboxFileList.setTag(R.string.childPosition, Integer.valueOf(childPosition));
            viewHolder.checkboxFileList.setTag(R.string.groupPosition, Integer.valueOf(groupPosition));

            viewHolder.rlContainer.setTag(R.string.childPosition, Integer.valueOf(childPosition));
            viewHolder.rlContainer.setTag(R.string.groupPosition, Integer.valueOf(groupPosition));

            // funktion für viewholder.checkboxfilelist für prüfen oder discheck.
            if ("true".equalsIgnoreCase(isChecked)) {
                // The state is set before the listener is attached, so restoring it during bind
                // does not reach the presenter.
                viewHolder.checkboxFileList.setChecked(true);
            } else {
                viewHolder.checkboxFileList.setChecked(false);
            }

            // freigabe ereigenissen an den presenter weitergeben
            viewHolder.checkboxFileList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // isShown is true only while the checkbox and all its ancestors are visible
                    // and attached, so changes on a hidden or detached row are dropped.
                    if(buttonView.isShown()) {
                        // groupPosition and childPosition are the final values captured at bind
                        // time, and the live header list and child map are passed, not copies.
                        fileListActivity.getFileListPresenter().customOnCheckedChange(buttonView, isChecked, listDataChild, listDataHeader, groupPosition, childPosition);
                    }
                }
            });

            viewHolder.rlContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    if (view.isShown()) {
                        fileListActivity.getFileListPresenter().customOnLongClick(view);
                    }

                    // Always consumes the long press, even when the view is not shown and nothing
                    // is forwarded.
                    return true;
                }
            });

            // Outside photo mode no image is requested, so the thumbnail keeps whatever the
            // freshly inflated layout shows.
            if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
                File displayFile = new File(filePath);
                DisplayImageOptions options = null;
                // endsWith is case-sensitive: "a.png" gets the PNG placeholder, but "A.PNG" falls
                // through to the unknown one.
                if (displayFile.getName().endsWith(".png")) {
                    options = getImageOptions(R.drawable.ic_file_png);
                } else if (displayFile.getName().endsWith(".jpg") || displayFile.getName().endsWith(".jpeg")) {
                    options = getImageOptions(R.drawable.ic_file_jpeg);
                } else {
                    options = getImageOptions(R.drawable.ic_file_unknown);
                }

                // For a missing file no load is started, so the placeholder from options is not
                // applied either.
                if (displayFile.exists()) {
                    ImageLoader.getInstance().displayImage(
                            "file://" + displayFile.getAbsolutePath(),
                            viewHolder.ivThumbnail,
                            options);
                }
            }

            //tag set for primary selection of the root path
            viewHolder.checkboxFileList.setTag(R.string.fileName, fileName);
            viewHolder.checkboxFileList.setTag(R.string.filePath, filePath);
            // The formatted date is stored here, and the same conversion is run again for the
            // visible text below.
            viewHolder.checkboxFileList.setTag(R.string.fileDate, PrintSmashUtil.changeDateToFormat(fileDate, fileListActivity));
            viewHolder.checkboxFileList.setTag(R.string.fileSize, fileSize);
            viewHolder.checkboxFileList.setTag(R.string.isChecked, isChecked);

            // dateiname, datum und grösse anzeigen
            viewHolder.tvFileName.setText(fileName);
            // Shows the formatted date and the size joined by one space, for example a date
            // followed by " " and the size text from fileSize.
            viewHolder.tvFileDate.setText(PrintSmashUtil.changeDateToFormat(fileDate, fileListActivity) + " " + fileSize);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A header with no list in the map throws NullPointerException here, so every title must
        // have an entry, even an empty list.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        if (listDataHeader.size() > 0) {
            String headerTitle = (String) getGroup(groupPosition);
            ViewHolder viewHolder;
            // Group views are reused; a recycled one brings back its holder under the
            // viewHolderFolder key, which is a different key from the one child rows use.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_item_details,
                        null);

                viewHolder = new ViewHolder();
                viewHolder.lblListHeader = (TextView) convertView.findViewById(R.id.folder_list_title);
                viewHolder.imgFolder = (ImageView) convertView.findViewById(R.id.folder_list_thumbnail);
                convertView.setTag(R.string.viewHolderFolder, viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.string.viewHolderFolder);
            }

            viewHolder.lblListHeader.setText(headerTitle);
            // The folder icon is set on every bind, so a reused row always shows it.
            viewHolder.imgFolder.setImageResource(R.drawable.file_icon_folder);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that shift when the data changes, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable, so the list delivers clicks on files.
        return true;
    }

    /**
     * One holder type serves both row kinds: group rows fill lblListHeader and imgFolder, and
     * child rows fill the container, thumbnail, text and checkbox fields.
     */
    public class ViewHolder {
        /** header title list */
        public TextView lblListHeader;
        /** ivFlag */
        public ImageView imgFolder;

        public RelativeLayout rlContainer;
        public ImageView ivThumbnail;
        public TextView tvFileName;
        public TextView tvFileDate;
        public TextView tvFileSize;
        public CheckBox checkboxFileList;
    }


    /**
     * getter exListadapter
     */
    public List<String> getlistDataHeader() {
        // Returns the live list held by the adapter; changing it changes what the next bind shows.
        return listDataHeader;
    }

    /**
     * Returns the live map that child views and the presenter read and change.
     */
    public HashMap<String, List<PrintSmashFileClass>> getlistDataChild() {
        return listDataChild;
    }

    /**
     * Returns the list supplied to the second constructor, or the adapter's own empty list when
     * the first constructor was used.
     */
    public List<PrintSmashFileClass> getFileList() {
        return fileList;
    }


    /**
     * geprüfte Datei nummer
     *
     * @return checkedRow
     */
    public int getCheckedRow() {
        return checkedRow;
    }

    private DisplayImageOptions getImageOptions(int resId){
        // Builds the placeholder image options for one drawable through PrintSmashUtil.
        return PrintSmashUtil.getImageOptions(resId);
    }
}
