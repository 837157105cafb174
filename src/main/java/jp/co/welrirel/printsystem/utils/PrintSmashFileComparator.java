/*
 * Orders PrintSmash file entries by their date text and, when two dates are equal, by name. The
 * constructor flag flips the sign of every result for descending order.
 */
package jp.co.welrirel.printsystem.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;

/**
 * [説明]<br>
 * PrintSmashファイル一覧の日時とファイル名を比較するクラス<br>
 * [用途]<br>
 * ファイル一覧取得を行った時に<br>
 * Listの並び替えを行う際に使用する<br>
 */
public class PrintSmashFileComparator implements Comparator<PrintSmashFileClass> {

    /**
     * 本クラスを識別するためのタグ.<br>.
     */
    private static final String TAG = "PrintSmashFileComparator";

    /**
     * デフォルト値：昇順
     */
    private int sort = 1;

    /** 昇順 */
    private static final int ASC = 1;

    /** 降順 */
    private static final int DESC = -1;

    /**
     * プライベートデフォルトコンストラクタ
     */
    @SuppressWarnings("unused")
    private PrintSmashFileComparator() {
    }

    /**
     * [説明]<br>
     * コンストラクタ<br>
     * @param desc ソート順 true:降順 / false:昇順
     */
    public PrintSmashFileComparator(boolean desc) {
        if (desc) {
            this.sort = DESC;
        }
    }


    /**
     * ファイルの日時を比較<br>
     * 日時が同じ場合はファイル名で比較する<br>
     * @param f1 PrintSmashFileClass
     * @param f2  PrintSmashFileClass
     * @return 比較結果
     */
    public int compare(PrintSmashFileClass f1, PrintSmashFileClass f2) {

        int isLatest = 0;
        if (f1 == null && f2 == null) {
            return isLatest;
        } else if (f1 != null && f2 == null) {
            // A non-null entry counts as greater than null, so null entries come first in
            // ascending order and last in descending order.
            return this.sort;
        } else if (f1 == null) {
            return this.sort * -1;
        } else {
            try {
                Date date = convertDate(f1.getDate());
                Date date2 = convertDate(f2.getDate());
                // Equal dates fall back to names compared in reverse, so entries with the same
                // date run in descending name order when sorting ascending.
                if (date.compareTo(date2) == 0) {
                    if ((f1.getName().compareTo(f2.getName())) < 0) {
                        isLatest = 1;
                    } else if ((f1.getName().compareTo(f2.getName())) > 0) {
                        isLatest = -1;
                    }
                } else if (date.compareTo(date2) >= 0) {
                    isLatest = 1;
                } else {
                    isLatest = -1;
                }
            } catch (ParseException e) {
                // A date that fails to parse leaves the result at 0, so the pair is treated as
                // equal.
                Log.d(TAG, "Date Parse Exception:" + e);
            }
        }
        return isLatest * this.sort;
    }

    private Date convertDate(String dateString) throws ParseException {
        // A new formatter is created on each call so that no SimpleDateFormat is shared, since it
        // is not thread-safe. Date strings must match yyyy/MM/dd HH:mm:ss.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return dateFormat.parse(dateString);
    }
}
