package jp.co.welrirel.printsystem.utils;

import java.util.Comparator;

import jp.co.welrirel.printsystem.FileInfoIF;

/**
 * [説明]<br>
 *    ファイル一覧の更新時間を比較するクラス<br>
 * [用途]<br>
 * 　　　ファイル一覧取得を行った時に<br>
 * 　　　Listの並び替えを行う際に使用する<br>
 */
public class FileInfoTimeComparator implements Comparator<FileInfoIF> {
	
	/** デフォルト値：昇順 */
	private int sort = 1;
	
	/** 昇順 */
	private static final int ASC = 1;
	/** 降順 */
	private static final int DESC = -1;
	
	/** プライベートデフォルトコンストラクタ */
	@SuppressWarnings("unused")
	private FileInfoTimeComparator(){}
	
	
	/**
	 * [説明]<br>
	 *   コンストラクタ<br>
	 *
	 * @param desc boolean ソート順 true:降順 / false:昇順
	 */
	public FileInfoTimeComparator(boolean desc){
		if(desc == true){
			this.sort = DESC;
		}
	}
	
	
	/**
	 * ファイルの更新時間を比較<br>
	 * 降順に並び替えを行う場合<br>
	 * <pre>
     * f1が更新時間が新しい   → -1
     * f2が更新時間が新しい   → 1
     * f1とf2が同じ           → 0
	 * </pre>
	 * @param f1　FileInfoIF
	 * @param f2  FileInfoIF
	 * @return 比較結果
	 */
	public int compare(FileInfoIF f1, FileInfoIF f2) {
		
		// Nulls are ordered the same way as in the name comparator: first when ascending, last
		// when descending.
		if(f1 == null && f2 == null){
			return 0;
		}else if(f1 != null && f2 == null){
			return this.sort;
		}else if(f1 == null && f2 != null){
			return this.sort * -1;
		}else{
			int isLatest = 0;
			// Compares with != and > instead of subtracting, so a large difference between long
			// times cannot overflow an int. Ascending order puts older files first.
			if(f1.getLastModified() != f2.getLastModified()){
				isLatest = f1.getLastModified() > f2.getLastModified() ? 1 : -1;
			}
			return isLatest * this.sort;
		}
	}
	
}
