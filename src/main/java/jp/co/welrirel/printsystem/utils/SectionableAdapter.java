package jp.co.welrirel.printsystem.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jp.co.welrirel.printsystem.FileInfoIF;
import jp.co.welrirel.printsystem.FolderInfo;

/**
 * List adapter that shows sectioned data as rows of tiles: each list row holds up to the column
 * count of items of one section, and the first row of a section also shows the section's header
 * (its folder path, tagged with the folder so a tap on it can open or close it). A closed folder
 * shows only its header. The row layout holds the header view and the item holder with one item
 * view; the holder is filled with one item view per column plus one filler for the pixels the
 * columns leave over.
 */
public abstract class SectionableAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final int rowLayoutId;
	private final int headerViewId;
	private final int itemHolderId;
	private final int headerPathViewId;
	private final int colCount;

	public SectionableAdapter(LayoutInflater inflater, int rowLayoutId, int headerViewId, int itemHolderId,
			int headerPathViewId, int colCount) {
		this.inflater = inflater;
		this.rowLayoutId = rowLayoutId;
		this.headerViewId = headerViewId;
		this.itemHolderId = itemHolderId;
		this.headerPathViewId = headerPathViewId;
		this.colCount = Math.max(1, colCount);
	}

	/** Number of items of all sections. */
	protected abstract int getDataCount();

	protected abstract int getSectionsCount();

	protected abstract int getCountInSection(int section);

	/** Section of the item at the position (over all sections). */
	protected abstract int getTypeFor(int position);

	protected abstract FileInfoIF getHeaderForSection(int section);

	protected abstract String getHeaderFolderPath(FileInfoIF headerForSection);

	/** Shows the item at the position (over all sections) in an item view. */
	protected abstract void bindView(View itemView, int position);

	/** Sizes the filler after the last column of the row. */
	protected abstract void bindView2(View fillerView, int row);

	private int rowsInSection(int section) {
		return Math.max(1, (getCountInSection(section) + colCount - 1) / colCount);
	}

	@Override
	public int getCount() {
		int rows = 0;
		for (int section = 0; section < getSectionsCount(); section++) {
			rows += rowsInSection(section);
		}
		return rows;
	}

	@Override
	public boolean isEmpty() {
		return getDataCount() == 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int row, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(rowLayoutId, parent, false);
		ViewGroup holder = (ViewGroup) view.findViewById(itemHolderId);
		// The layout holds one item view; the others are taken from further inflations.
		while (holder.getChildCount() < colCount + 1) {
			ViewGroup spare = (ViewGroup) inflater.inflate(rowLayoutId, parent, false).findViewById(itemHolderId);
			View item = spare.getChildAt(0);
			spare.removeView(item);
			holder.addView(item);
		}

		// The section of this row, its first row and the position of its first item.
		int section = 0;
		int firstRow = 0;
		int firstItem = 0;
		while (section < getSectionsCount() - 1 && row >= firstRow + rowsInSection(section)) {
			firstRow += rowsInSection(section);
			firstItem += getCountInSection(section);
			section++;
		}
		int rowInSection = row - firstRow;

		FileInfoIF header = getSectionsCount() > 0 ? getHeaderForSection(section) : null;
		View headerView = view.findViewById(headerViewId);
		if (rowInSection == 0 && header != null) {
			headerView.setVisibility(View.VISIBLE);
			headerView.setTag(header);
			((TextView) view.findViewById(headerPathViewId)).setText(getHeaderFolderPath(header));
		} else {
			headerView.setVisibility(View.GONE);
		}

		boolean closed = header instanceof FolderInfo && !((FolderInfo) header).isOpen();
		holder.setVisibility(closed ? View.GONE : View.VISIBLE);
		int count = getSectionsCount() > 0 ? getCountInSection(section) : 0;
		for (int i = 0; i < holder.getChildCount(); i++) {
			View item = holder.getChildAt(i);
			int index = rowInSection * colCount + i;
			if (i == colCount) {
				item.setVisibility(View.VISIBLE);
				bindView2(item, row);
			} else if (i > colCount) {
				item.setVisibility(View.GONE);
			} else if (!closed && index < count && getTypeFor(firstItem + index) == section) {
				item.setVisibility(View.VISIBLE);
				bindView(item, firstItem + index);
			} else {
				item.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}
}
