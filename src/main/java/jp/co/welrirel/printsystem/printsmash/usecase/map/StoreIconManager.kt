/*
 * Loads the store pin drawables, makes a smaller copy of each, and keeps both in a StoreIconCache
 * under string keys, so that map markers can look them up by name. Every write goes through
 * addBitmapToIconCache, which checks getBitmapFromIconCache first, so the first bitmap stored for
 * a key wins. cacheMarkerIcons fills sixteen keys: the decoded bitmap under a "selected_" key and
 * a 67% copy under the matching "normal_" key. This class never calls createIconCache itself, so
 * callers decide when it runs.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import jp.co.welrirel.printsystem.R
import jp.co.welrirel.printsystem.printsmash.repository.map.StoreIconCache

/**
 * ストアアイコンを操作するクラス
 *
 * @property storeIconCache アイコンキャッシュ
 */
class StoreIconManager {
    /**
     * Public and reassignable; every method uses whichever cache instance this property holds at
     * the moment of the call.
     */
    var storeIconCache = StoreIconCache()

    /**
     * アイコンキャッシュからビットマップを取得する
     *
     * @param key
     * @return ビットマップ
     */
    fun getBitmapFromIconCache(key: String): Bitmap?{
        return storeIconCache.getBitmapFromIconCache(key)
    }

    /**
     * アイコンキャッシュの作成
     *
     */
    fun createIconCache() {
        storeIconCache.createIconCache()
    }

    /**
     * 未登録の場合のみアイコンキャッシュにビットマップを追加する
     *
     * @param key
     * @param bitmap
     */
    fun addBitmapToIconCache(key: String, bitmap: Bitmap) {
        // Add-if-absent: an existing entry for the key is left unchanged, so calling
        // cacheMarkerIcons again does not replace any icons, though it still decodes and scales
        // every bitmap.
        if (getBitmapFromIconCache(key) == null) {
            storeIconCache.addBitmapToIconCache(key,bitmap)
        }
    }

    /**
     * マーカーのアイコンをキャッシュする
     *
     * @param context
     */
    fun cacheMarkerIcons(context: Context) {
        // The !! turns a failed decode into a NullPointerException, which ends the method and
        // leaves only the icons cached before that point.
        var bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.custom_store_pin_lowson)!!
        
        // The full-size bitmap is the selected-state icon, and this same instance is then the
        // source for the scaled copy.
        addBitmapToIconCache("selected_lawson", bitmap)

        // Width and height are multiplied by 0.67 and truncated by toInt, so a 90x120 pin becomes
        // 60x80 (from 60.3 and 80.4); the true flag asks for filtering while resampling.
        var scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * 0.67f).toInt(),
            (bitmap.height * 0.67f).toInt(), true
        )

        addBitmapToIconCache("normal_lawson", scaledBitmap)

        // The same sequence of decode, store, scale and store repeats for each remaining drawable,
        // reusing the bitmap and scaledBitmap variables.
        bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.custom_store_pin_familymart)!!
        
        addBitmapToIconCache("selected_family_mart", bitmap)

        scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * 0.67f).toInt(),
            (bitmap.height * 0.67f).toInt(), true
        )

        addBitmapToIconCache("normal_family_mart", scaledBitmap)

        bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.custom_store_pin_ministop)!!

        addBitmapToIconCache("selected_ministop", bitmap)

        scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * 0.67f).toInt(),
            (bitmap.height * 0.67f).toInt(), true
        )

        addBitmapToIconCache("normal_ministop", scaledBitmap)

        bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.custom_store_pin_circle_k)!!

        addBitmapToIconCache("selected_circlek", bitmap)

        scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * 0.67f).toInt(),
            (bitmap.height * 0.67f).toInt(), true
        )

        addBitmapToIconCache("normal_circlek", scaledBitmap)

        bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.custom_store_pin_sunkus)!!

        addBitmapToIconCache("selected_sunkus", bitmap)

        scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * 0.67f).toInt(),
            (bitmap.height * 0.67f).toInt(), true
        )

        addBitmapToIconCache("normal_sunkus", scaledBitmap)

        bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.custom_store_pin_aeon)!!

        addBitmapToIconCache("selected_aeon", bitmap)

        scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * 0.67f).toInt(),
            (bitmap.height * 0.67f).toInt(), true
        )

        addBitmapToIconCache("normal_aeon", scaledBitmap)

        bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.custom_store_pin_poplar)!!

        addBitmapToIconCache("selected_poplar", bitmap)

        scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * 0.67f).toInt(),
            (bitmap.height * 0.67f).toInt(), true
        )

        addBitmapToIconCache("normal_poplar", scaledBitmap)

        bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.custom_store_pin_other)!!

        addBitmapToIconCache("selected_other", bitmap)

        scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * 0.67f).toInt(),
            (bitmap.height * 0.67f).toInt(), true
        )

        addBitmapToIconCache("normal_other", scaledBitmap)
    }
}
