/*
 * Gathers the print-list files of the current print type, photo or PDF, into psFiles and picks the
 * checked ones for sending, marking each with setForSend(true). A per-type cap from CommonIFData
 * limits how many are picked, and the method ends by logging how many were picked.
 */
package jp.co.welrirel.printsystem.printsmash;

import android.content.Context;

import java.util.ArrayList;

import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.DebugLog;
import jp.co.welrirel.printsystem.printsmash.entity.PDFClass;
import jp.co.welrirel.printsystem.printsmash.entity.PhotoClass;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;

public class TransportLegacy {
    private final String TAG = "TransportLegacy";
    /**
     * Filled by sendStart from the photo or PDF print list, whichever matches the print type.
     */
    private ArrayList<PrintSmashFileClass> psFiles = new ArrayList<PrintSmashFileClass>();
    private PrintSharedPref printSharedPref;
    private FilePickerSharedPref filePickerSharedPref;

    /**
     * コンストラクタ
     *
     * @param context App context
     */
    public TransportLegacy(Context context) {
        printSharedPref = new PrintSharedPref(context);
        filePickerSharedPref = new FilePickerSharedPref(context);
    }

    /**
     * ファイル送信をスタート
     */
    private void sendStart(String sendAction) {
        // Holds only the picked files, and its size is what the cap is checked against.
        ArrayList<PrintSmashFileClass> sendList = new ArrayList<>();

        // The PDF cap is the default; it is replaced only when the print type is photo.
        int maxCnt = CommonIFData.ADD_COUNT_PDF_MAX;
        // 1000: photo print
        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
            maxCnt = CommonIFData.ADD_COUNT_PHOTO_MAX;
            for (PhotoClass pc : filePickerSharedPref.getPhotoForPrint()) {
                psFiles.add(pc);
            }
        } else {
            for (PDFClass pdfc : filePickerSharedPref.getPDFForPrint()) {
                psFiles.add(pdfc);
            }
        }

        for (PrintSmashFileClass psFileClass : psFiles) {
            //選択されているファイルのみ送信する
            if (psFileClass.isChecked()) {
                // Unchecked files are skipped without counting; for a cap of 2 with checked files
                // a, b and c, a and b are picked and the loop stops at c.
                if (sendList.size() >= maxCnt) {
                    DebugLog.d(TAG, "[sendStart] sendList.size() >= maxCnt");
                    break;
                } else {
                    // Set only on files that fit under the cap, so later checked files keep their
                    // earlier flag.
                    psFileClass.setForSend(true);
                    sendList.add(psFileClass);
                }
            }
        }

        DebugLog.d(TAG, "sendAllStart() send filenum=" + String.valueOf(sendList.size()));
    }
}
