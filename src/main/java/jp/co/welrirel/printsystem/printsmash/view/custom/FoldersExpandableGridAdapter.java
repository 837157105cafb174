/*
 * Adapts folders to an expandable list whose groups are folders and whose children are rows of up
 * to four files, each shown in its own CustomGridView. The constructor splits every folder's file
 * list into rows of four, storing the row count per folder in rowCountMap and the rows in
 * childPerFolderPerRow, keyed by folder name and then by row index. getChildrenCount returns that
 * count, and getChildView builds an ImageAdapter for one row from the precomputed map, so the
 * header and child data must not change after construction without building a new adapter. The
 * context must be a FileListActivity.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.view.filelist.FileListActivity;

public class FoldersExpandableGridAdapter extends BaseExpandableListAdapter implements CompoundButton.OnCheckedChangeListener {

	private Context _context;

	List<PrintSmashFileClass> temp ;
	private HashMap<Integer, List<PrintSmashFileClass>> rowChild;
	private HashMap<Integer, ArrayList<PrintSmashFileClass>> childPerRow =new HashMap<>();
	/**
	 * Folder name → row index → the files in that row, filled once in the constructor and only
	 * read afterwards.
	 */
	private HashMap<String, HashMap<Integer, ArrayList<PrintSmashFileClass>>> childPerFolderPerRow =new HashMap<>();
	ArrayList<PrintSmashFileClass> printSmashFileClassesTemp = new ArrayList<>();
	/**
	 * Folder name → number of rows, read by getChildrenCount and getGridChildImageAdapter.
	 */
	private HashMap<String, Integer> rowCountMap = new HashMap<>();
	private ArrayList<Integer> rowCountList = new ArrayList<>();
	private FileListActivity fileListActivity;
    private List<String> listDataHeader;
    private HashMap<String, List<PrintSmashFileClass>> listDataChild;

	public FoldersExpandableGridAdapter(Context context, List<String> listDataHeader,
										HashMap<String, List<PrintSmashFileClass>> listChildData,ArrayList<PrintSmashFileClass> photoWallTemp) {
		this(context,listDataHeader,listChildData);
	}

	public FoldersExpandableGridAdapter(Context context, List<String> listHeaderData,
										HashMap<String, List<PrintSmashFileClass>> listChildData) {

		Log.d("ExpandableListAdapter","Constructor");
		this._context = context;
		this.listDataHeader = listHeaderData;
		this.listDataChild = listChildData;

		// The cast throws unless the context is a FileListActivity; the activity is later passed
		// to each ImageAdapter.
		fileListActivity = (FileListActivity) context;
		for (String folderName : listDataHeader) {

			// Every header needs an entry in listDataChild, otherwise temp is null and temp.size()
			// throws.
			temp= listDataChild.get(folderName); // number of child in each group
			childPerRow = new HashMap<Integer, ArrayList<PrintSmashFileClass>>();
			Log.i("ExpandableListAdapter", "folderName : " + folderName);
			Log.i("ExpandableListAdapter", "temp.size : " + temp.size());
			// 1行4件ずつに分割
			int rows = temp.size() / 4;
			if (temp.size() % 4 != 0) rows++;
			Log.i("ExpandableListAdapter", "rows : "+rows);
			rowCountMap.put(folderName,rows);
			rowCountList.add(rows);
			int j=0;
			for(int i =0;i<rows;i++){
				printSmashFileClassesTemp = new ArrayList<>();
				// Row i holds indexes 4i up to min(4i + 4, size) − 1; with 10 files, row 2 gets
				// only indexes 8 and 9.
				int maxIndex = (i*4) + 4;

				if(maxIndex>(temp.size())){
					maxIndex = temp.size();
				}
				for(int k = i*4;k<maxIndex;k++){
					printSmashFileClassesTemp.add(temp.get(k));
					j++;
					if(j==temp.size()){

						break;
					}
				}
				// A fresh list is made for every row, so each map entry keeps its own files.
				childPerRow.put(i,printSmashFileClassesTemp);
			}

            childPerFolderPerRow.put(folderName,childPerRow);
		}

	}
	/**
	 * Rows are not exposed as objects: this returns null, and getChildView reads
	 * childPerFolderPerRow directly.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosititon) {

		Log.i("FEGridAdapter", " getChild ");
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		Log.i("FEGridAdapter", " getChildId ");
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Inflates a new row layout on every call instead of reusing convertView, so the fresh
	 * CustomGridView has no adapter yet and receives the ImageAdapter for this row. rowNumber is
	 * the child position, that is, the row index within the folder. The tags use resource ids as
	 * keys, which View.setTag(int, Object) requires.
	 */
	@Override
	public View getChildView(int groupPosition, final int rowNumber, boolean isLastChild, View convertView, final ViewGroup parent) {

		Log.i("FEGridAdapter", " getChildView ");
		LayoutInflater infalInflater = (LayoutInflater) this._context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = infalInflater.inflate(R.layout.grid_item_details, null);

		ViewHolder viewHolder = new ViewHolder();
		viewHolder.gvContainer = (CustomGridView) convertView.findViewById(R.id.gv_container);
		convertView.setTag(R.string.viewHolderGridItem,viewHolder);
		convertView.setTag(R.string.viewHolderRowNumber, rowNumber);
		
		viewHolder.gvContainer.setGravity(Gravity.CENTER);
		if(viewHolder.gvContainer.getAdapter() == null) {
			viewHolder.gvContainer.setAdapter(getGridChildImageAdapter(groupPosition, rowNumber));
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Log.i("FEGridAdapter", " getChildrenCount ");
		String head= listDataHeader.get(groupPosition);
		// Unboxing works only for headers the constructor saw; a header added to listDataHeader
		// later has no entry and throws here.
		int rowCount = rowCountMap.get(head);
		Log.i("FEGridAdapter", "head : "+head);
		Log.i("FEGridAdapter", "rows : "+rowCount);
		return rowCount;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition); // title of list views
	}

	@Override
	public int getGroupCount() {

		return listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	/**
	 * Reuses convertView when given and gets its ViewHolder back from the viewHolderFolder tag set
	 * when it was first inflated.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {

		ViewHolder viewHolder;

		final String folderName = (String) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_item_details, null);
			viewHolder = new ViewHolder();
			viewHolder.lblListHeader = (TextView) convertView.findViewById(R.id.folder_list_title);
			viewHolder.imgFolder = (ImageView) convertView.findViewById(R.id.folder_list_thumbnail);

			convertView.setTag(R.string.viewHolderFolder,viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag(R.string.viewHolderFolder);
		}

		viewHolder.lblListHeader.setText(folderName);
		viewHolder.imgFolder.setImageResource(R.drawable.file_icon_folder);

		return convertView;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		return;
	}

	public class ViewHolder{
		public CustomGridView gvContainer;
		public ImageView imgFolder;
		public TextView lblListHeader;

	}
	/**
	 * Looks up the folder name by group position, then that folder's row list by row index, and
	 * hands both to a new ImageAdapter.
	 */
	private ImageAdapter getGridChildImageAdapter(int groupPosition, int rowPosition) {
		Log.i("FEGridAdapter", " getGridChildImageAdapter ");
		ArrayList<PrintSmashFileClass> photoWallItems = new ArrayList<>();
		HashMap<Integer, ArrayList <PrintSmashFileClass>> tempMap = new HashMap<>();
		String mapKey =  listDataHeader.get(groupPosition);
		int rowCount = rowCountMap.get(mapKey);
		photoWallItems = childPerFolderPerRow.get(mapKey).get(rowPosition);
		Log.i("FEGridAdapter", "mapKey : "+mapKey);
		Log.i("FEGridAdapter", "mapKeyPosition : "+groupPosition);
		Log.i("FEGridAdapter", "rowPosition : "+rowPosition);
		Log.i("FEGridAdapter", "rowCount : "+rowCount);
		return new ImageAdapter(fileListActivity, R.layout.grid_item_child, photoWallItems,listDataHeader.get(groupPosition));
	}
	private DisplayImageOptions getImageOptions(int defaultID){
		return PrintSmashUtil.getImageOptions(defaultID);
	}

	/**
	 * Returns the same list the adapter holds, so changes through it are not reflected in the row
	 * split made in the constructor.
	 */
	public List<String> getlistDataHeader() {
		return listDataHeader;
	}
	public HashMap<String, List<PrintSmashFileClass>> getlistDataChild() {
		return listDataChild;
	}
}
