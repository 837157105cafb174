/*
 * Keeps byte arrays in one static HashMap shared process-wide and keyed by string, so every caller
 * sees the same entries until removeByte or clear. Every method ignores a null key, and getByte
 * returns null both for a missing key and for a null key.
 */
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
		// Null values are skipped, so hasByte is true only for keys whose getByte result is
		// non-null.
		if (key != null && value != null) {
			cache.put(key, value);
		}
	}

	/**
	 * キーに該当するbyte[]があるか。
	 */
	public static boolean hasByte(String key) {
		return key != null && cache.containsKey(key);
	}

	/**
	 * キーに該当するbyte[]を削除する。
	 */
	public static void removeByte(String key) {
		if (key != null) {
			cache.remove(key);
		}
	}

	/**
	 * キャッシュをすべてクリアする。
	 */
	public static void clear() {
		cache.clear();
	}
}
