/*
 * Ties each store-list company filter to the ID string it sends and the number it is saved under,
 * and turns a saved number back into an entry.
 */
package jp.co.welrirel.printsystem.printsmash.entity.constants

/**
 * 店舗一覧画面のフィルター機能の企業ID一覧
 * value：店頭探索用ログインIDの企業IDに対応する内容（本アプリ用に変更しない）
 * number：フィルター内容を保存するパラメータ番号
 */
enum class SearchStoreGeographicFilterCompany(val value:String, val number: Int){
    ALL("", 0),//フィルター無し/全店舗
    FAMILYMART("968442", 1),//ファミマ店のみ
    POPLAR("952611", 2),//ポプラ店のみ
    MINISTOP("900598", 3),//ミニストップ店のみ
    LAWSON("903424", 4),//ローソン店のみ
    /**
     * CANCEL and ALL carry the same empty value, so only number tells them apart.
     * getFilterCompany(5) returns CANCEL, and getFilterCompany(9) returns ALL.
     */
    CANCEL("",5),;//キャンセルボタンタップ時：与えられたキーナンバーの内容を保持

    companion object{
        // numberに対応する企業を返す関数（該当なしはALL）
        fun getFilterCompany(number:Int):SearchStoreGeographicFilterCompany{
            for (service in SearchStoreGeographicFilterCompany.values()){
                if (number == service.number)
                    return service
            }
            return SearchStoreGeographicFilterCompany.ALL
        }
    }
}
