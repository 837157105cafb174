/*
 * Models a folder entry among FileInfoIF items: isFile is forced to false, and the folder carries
 * an open/closed flag plus a list of child FileInfoIF entries. CREATOR builds an instance from a
 * Parcel through readFromParcel, and both parcel overrides delegate to the parent's methods.
 * IFFileFilteredClass uses CREATOR to rebuild the list returned by getMasterData.
 */
package jp.co.welrirel.printsystem;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

//============================================================================================
//[機能]FolderInfo
//　　 ：
//============================================================================================
public class FolderInfo extends FileInfoIF{
	private boolean isOpen = true;
	ArrayList<FileInfoIF> fileInfoLst = new ArrayList<FileInfoIF>();

	/**
	 * フォルダの開閉状態を返す。
	 * @return
	 */
	public boolean isOpen(){
		return isOpen;
	}

	/**
	 * フォルダを開閉するときに状態を設定する。
	 * @param open
	 */
	public void setOpen(boolean open){
		isOpen = open;
	}

	protected FolderInfo() {
		this.isFile = false;
	}

	// Parcelable interface
	public static final Parcelable.Creator<FolderInfo> CREATOR =
	new Parcelable.Creator<FolderInfo>() {
		public FolderInfo createFromParcel(Parcel in) {
			return new FolderInfo(in);
		}

		public FolderInfo[] newArray(int size) {
			return new FolderInfo[size];
		}
	};

	/**
	 * コンストラクタ
	 * @param in
	 */
	private FolderInfo(Parcel in){
		readFromParcel(in);
	}

	/**
	 * 引数付コンストラクタ
	 * @param data
	 */
	protected FolderInfo(FolderInfo data){
		super(data);
		this.isFile = false;
		this.isOpen = data.isOpen;
		// addAll copies the list of references, so the new folder gets its own list but shares the
		// child entries with data.
		this.fileInfoLst.addAll(data.fileInfoLst);

	}

	@Override
	public void writeToParcel(Parcel out) {
		// 親クラスの書き込み
		super.writeToParcel(out);

	}

	@Override
	public void readFromParcel(Parcel in) {
		// 親クラスの読み込み
		super.readFromParcel(in);
	}

}
