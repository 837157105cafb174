/*
 * Ties each store-list service filter to the ID string it sends and the number it is saved under,
 * with a lookup from number back to entry.
 */
package jp.co.welrirel.printsystem.printsmash.entity.constants

/**
 * 店舗一覧画面のフィルター機能のサービス対応種別
 * value：店頭探索使用ログインID　利用者機能　の対応サービスIDに対応する内容（本アプリ用に変更しない）
 * number：フィルター内容を保存するパラメータ番号
 */

enum class SearchStoreGeographicServiceType(val value:String,val number: Int) {
    ALL("ALL",0),//フィルター無し/全サービス
    POSTCARD("POSTCARD",1),//はがきサイズ印刷
    L_SIZE("LSIZE",2),//Lサイズ印刷
    STICKER("STICKER",3),//シールサイズ印刷
    SQUARE("SQUARE",4),//正方形サイズ印刷
    PAMPHLET("PAMPHLET",5),//パンフレットサイズ印刷
    SCAN("SCAN",6),//スキャン
    /**
     * Unlike the company filter, every value here is a non-empty string. The numbers run from 0 to
     * 7 with no repeats.
     */
    CANCEL("CANCEL",7),;//キャンセルボタンタップ時：与えられたキーナンバーの内容を保持

    companion object{
        // numberに対応するサービス種別を返す関数（該当なしはALL）
        fun getServiceType(number:Int):SearchStoreGeographicServiceType{
            // values() runs in declaration order and the first matching number wins. For example,
            // getServiceType(2) returns L_SIZE and getServiceType(7) returns CANCEL.
            for (service in SearchStoreGeographicServiceType.values()){
                if (number == service.number)
                    return service
            }
            return SearchStoreGeographicServiceType.ALL
        }
    }

}
