/*
 * Turns a numeric file-selection status into a string resource and shows it as a toast on the
 * Activity passed in, which also supplies the application object handed to CommonFunc.
 */
package jp.co.welrirel.printsystem.printsmash.legacy;

import android.app.Activity;
import android.widget.Toast;

import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;

public class LegacySearchResultPresenter {

    private  CommonFunc cmnfnc;
    private  String dispToastMsg =null;

    private  int dispToastTime =0;
    private Activity activity;
    public LegacySearchResultPresenter(Activity activity){
        this.activity=activity;
        if (cmnfnc == null) {
            cmnfnc = new CommonFunc(activity);
            // The application context must be a PrintSmashApplication, otherwise this cast throws
            // ClassCastException.
            cmnfnc.setPSApp((PrintSmashApplication)activity.getApplicationContext());
        }
    }

    private String TAG = "LegacySearchResultPresenter";
    /**
     * dispToastTime goes straight to Toast.makeText as the duration, where 0 is LENGTH_SHORT and 1
     * is LENGTH_LONG. It starts at 1, and the size, thumbnail, same-name, pixel and broken-file
     * cases set it to 0. For example, status 1 shows a short toast and status 6 a long one, while
     * codes with no case, such as 3, 5 or 15, return without showing anything.
     */
    public void dispToast(int status) {
        int resID = 0;
        dispToastMsg=null;
        dispToastTime =1;
        switch (status) {
            case 0:
                resID = R.string.error_me0016;
                break;
            case 1://ファイルサイズ0
                resID = R.string.Zero_Size_File;
                dispToastTime =0;
                break;
            case 2://サムネイル作成失敗
                resID = R.string.error_creating_thumbnail;
                dispToastTime =0;
                break;
            case 4://同名ファイルが存在
                resID = R.string.Same_File_Exists;
                dispToastTime =0;
                break;
            case 6:
                resID = R.string.fileRenameFailed_add;
                break;
            case 7:
                resID = R.string.OverFileNameLength_add;
                break;
            case 8://pixel over
                resID = R.string.pixelOverSelectFile;
                dispToastTime =0;
                break;
            case 9://pixel under
                resID = R.string.pixelUnderSelectFile;
                dispToastTime =0;
                break;
            case 10://checkColorSpace error
                resID = R.string.checkColorSpaceErrorSelectFile;
                break;
            case 11://checkPDF error
                resID = R.string.checkPDFErrorSelectFile;
                break;
            case 12:
                resID = R.string.fileRenameInformation_add;
                break;
            case 13:
                resID = R.string.fileRenameInformation_add_select;
                break;
            case 14:// 破損ファイルのエラー
                resID = R.string.brokenFileSelectFile;
                dispToastTime =0;
                break;

            default:
                return;
        }
        // With no arguments String.format still treats the text as a format string, so a percent
        // sign in the resource must be escaped as %%.
        dispToastMsg = String.format(activity.getText(resID).toString());
        Toast.makeText(activity, dispToastMsg, dispToastTime).show();
    }



}
