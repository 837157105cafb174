package jp.co.welrirel.printsystem;

import java.util.HashMap;

//============================================================================================
// [機能]ByteCache
// 　　 ：
//============================================================================================
/**
 * byte[]をキャッシュするクラス
 */
public class ByteCache {

	/**
	 * Shared by the whole process, with no locking. Entries stay until clear(), and the stored
	 * array itself is kept, so later changes to it show through.
	 */
	private static HashMap<String, byte[]> cache = new HashMap<String, byte[]>();

	/**
	 * キーに該当するbyte[]を取得する。
	 * @param key
	 * @return
	 */
	public static byte[] getByte(String key) {
		if (key != null && cache.containsKey(key)) {
			return cache.get(key);
		}
		return null;
	}

	/**
	 * 指定したキーとbyte[]を保存する。
	 * @param key
	 * @param value
	 */
	public static void setByte(String key, byte[] value) {
		if (key != null && value != null) {
			cache.put(key, value);
		}
	}

	/**
	 * キャッシュをすべてクリアする。
	 */
	public static void clear() {
		cache.clear();
	}
}
