package jp.co.welrirel.printsystem.printsmash.repository.map

import android.graphics.Bitmap
import android.util.LruCache

/**
 * マーカーアイコンのメモリキャッシュ
 *
 * Holds nothing until createIconCache runs; sized in kilobytes to an eighth of the heap.
 */
class StoreIconCache {
    private var iconCache: LruCache<String, Bitmap>? = null

    fun createIconCache() {
        val cacheSize = (Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()
        iconCache = object : LruCache<String, Bitmap>(cacheSize) {
            override fun sizeOf(key: String, bitmap: Bitmap): Int = bitmap.byteCount / 1024
        }
    }

    fun getBitmapFromIconCache(key: String): Bitmap? = iconCache?.get(key)

    fun addBitmapToIconCache(key: String, bitmap: Bitmap) {
        iconCache?.put(key, bitmap)
    }
}
