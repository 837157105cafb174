package jp.co.welrirel.printsystem.utils;

import java.util.Comparator;

import jp.co.welrirel.printsystem.FileInfoIF;

/**
 * 
 *
 * [説明]<br>
 *    ファイル一覧のファイル名を比較するクラス<br>
 * [用途]<br>
 * 　　　ファイル一覧取得を行った時に<br>
 * 　　　Listの並び替えを行う際に使用する<br>
 *
 */
public class FileInfoNameComparator implements Comparator<FileInfoIF> {
	
	/** デフォルト値：昇順 */
	private int sort = 1;
	
	/** 昇順 */
	private static final int ASC = 1;
	/** 降順 */
	private static final int DESC = -1;
	
	/** プライベートデフォルトコンストラクタ */
	@SuppressWarnings("unused")
	private FileInfoNameComparator(){}
	
	
	/**
	 * [説明]<br>
	 *   コンストラクタ<br>
	 *
	 * @param desc boolean ソート順 true:降順 / false:昇順
	 */
	public FileInfoNameComparator(boolean desc){
		if(desc == true){
			this.sort = DESC;
		}
	}
	
	
	/**
	 * [説明]<br>
	 *   ファイルパスを大文字小文字を区別せずに比較する<br>
	 *
	 * @param f1　FileInfoIF
	 * @param f2  FileInfoIF
	 * @return 比較結果（ソート順を掛けた値）<br>
	 *   負: f1 が先<br>
	 *   0: 同じ<br>
	 *   正: f2 が先<br>
	 */
	public int compare(FileInfoIF f1, FileInfoIF f2) {
		
		// A null element compares lower than a non-null one, so nulls come first in ascending
		// order and last in descending order.
		if(f1 == null && f2 == null){
			return 0;
		}else if(f1 != null && f2 == null){
			return this.sort;
		}else if(f1 == null && f2 != null){
			return this.sort * -1;
		}else{
			// Compares the whole local path, not just the name, ignoring case; getfLocalPath must
			// not return null.
			return f1.getfLocalPath().compareToIgnoreCase(f2.getfLocalPath()) * this.sort;
		}
		
	}
	
}
