/*
 * Drives a single-file preview screen: it reads the location, name, "multiple" flag and position
 * from the launching intent's extras, and has the activity show the file and its header. The print
 * type stored in PrintSharedPref decides whether the photo or the PDF selection list in
 * FilePickerSharedPref is used throughout. In multiple mode it copies that selection into fileList
 * and steps through it with the position, next and prev indices. Deleting goes through a
 * confirmation dialog. The dialog removes the entry at position from the stored selection and
 * erases its file if that file sits in the send tray folder. It then steps back, relaunches at the
 * first entry, or closes. setActivity must run before onCreate(Bundle) and onResume, because it
 * builds the preference helpers they use.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.DialogDeleteFilesBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.entity.PDFClass;
import jp.co.welrirel.printsystem.printsmash.entity.PhotoClass;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;

/**
 * Presenter of preview activity
 */
public class PreviewPresenter implements BasePresenter {

  private static final String TAG = "PreviewPresenter";
  private PreviewActivity previewActivity;
  private PrintSharedPref printSharedPref;
  private FilePickerSharedPref filePickerSharedPref;
  /**
   * Filled only in multiple mode, so it stays empty for a single preview; previewAsExactPage and
   * deleteFileFromSendTray index into it.
   */
  private ArrayList<PrintSmashFileClass> fileList = new ArrayList<>();
  private Boolean previewAsMultiple = false;
  /**
   * position is the index of the shown entry in the stored selection; next and prev are kept at
   * position + 1 and position - 1 and are always moved together.
   */
  private int position;
  private int next;
  private int prev;
  /**
   * Built on the first showDeleteDialog call and reused afterwards.
   */
  private Dialog deleteDialog;
  private Bundle bundle;

  public void setActivity(PreviewActivity previewActivity) {
    this.previewActivity = previewActivity;
    printSharedPref = new PrintSharedPref(previewActivity);
    filePickerSharedPref = new FilePickerSharedPref(previewActivity);
  }

  @Override
  public void onCreate() {
    Log.i(TAG, " onCreate()");


  }

  public void onCreate(Bundle savedInstanceState) {
    Log.i(TAG, " onCreate(...)");
    // preparePreview overwrites this field with the intent extras, so later reads always come from
    // the launching intent, not from saved state.
    this.bundle = savedInstanceState;
    preparePreview();


  }

  @Override
  public void onCreateView() {
    Log.i(TAG, " onCreateView() ");


  }

  @Override
  public void onResume() {
    Log.i(TAG, " onResume ");
    filePickerSharedPref.onLocaleChanged(previewActivity);
  }

  private void preparePreview() {
    Log.i(TAG, " preparePreview ");
    Bundle extras = previewActivity.getIntent().getExtras();
    bundle = extras;
    previewAsMultiple = bundle.getBoolean("multiple");

    // Reset first so a repeated call cannot append the selection twice.
    fileList = new ArrayList<>();

    String location = bundle.getString("location");
    Log.i(TAG, "Path : " + location);
    String name = bundle.getString("name");
    previewActivity.prepareHeader(name);
    // Any print type other than PRINT_PHOTO takes the PDF path.
    if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
      prepareAsPhoto(location);
      if (previewAsMultiple) {
        fileList.addAll(filePickerSharedPref.getPhotoForSelection());
      }

    } else {
      prepareAsPDF(location);
      if (previewAsMultiple) {
        fileList.addAll(filePickerSharedPref.getPDFForSelection());
      }

    }
    if (previewAsMultiple) {
      prepareAsMultiple();
    }
  }

  private void prepareAsPhoto(String location) {
    Log.i(TAG, " prepareAsPhoto ");
    previewActivity.prepareAsPhoto(location);
  }

  private void prepareAsPDF(String location) {

    Log.i(TAG, " prepareAsPDF :" + location);
  }

  private void prepareAsMultiple() {

    Log.i(TAG, " prepareAsMultiple ");
    // The position extra is a string (previewAsExactPage writes it with Integer.toString); for
    // example "2" gives next 3 and prev 1.
    position = Integer.parseInt(bundle.getString("position"));
    next = position + 1;
    prev = position - 1;
    previewActivity.prepareButtons();
  }

  /**
   * Bounds are checked against the current stored selection size, and updateButtons runs whether
   * or not a step happened. For example, with 3 items at position 1, the item at index 2 is shown
   * and position becomes 2 with next 3; a further call does nothing because 3 < 3 is false.
   */
  public void previewNext() {
    if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
      if (next < filePickerSharedPref.getPhotoForSelection().size()) {
        prepareAsPhoto(getPhotos(next).getLocation());
        previewActivity.prepareHeader(getPhotos(next).getName());
        position++;
        next++;
        prev++;

      }
    }
    if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PDF) {
      if (next < filePickerSharedPref.getPDFForSelection().size()) {
        prepareAsPDF(getPDFs(next).getLocation());
        previewActivity.prepareHeader(getPDFs(next).getName());
        position++;
        next++;
        prev++;

      }
    }
    previewActivity.updateButtons();
  }

  public void previewPrev() {
    // At the first item prev is -1, so nothing is shown and the indices stay put.
    if (prev >= 0) {

      if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
        prepareAsPhoto(getPhotos(prev).getLocation());
        previewActivity.prepareHeader(getPhotos(prev).getName());

      }
      if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PDF) {
        prepareAsPDF(getPDFs(prev).getLocation());
        previewActivity.prepareHeader(getPDFs(prev).getName());


      }
      // The indices move back whenever prev >= 0, even if the print type is neither photo nor PDF.
      position--;
      prev--;
      next--;

    }
    previewActivity.updateButtons();
  }

  private PhotoClass getPhotos(int i) {

    return filePickerSharedPref.getPhotoForSelection().get(i);
  }

  private PDFClass getPDFs(int i) {

    return filePickerSharedPref.getPDFForSelection().get(i);
  }

  /**
   * Relaunches PreviewActivity with the extras of the chosen fileList entry and finishes this one,
   * so the new instance rebuilds everything in preparePreview; positionToNavigate must be a valid
   * fileList index.
   */
  public void previewAsExactPage(int positionToNavigate) {
    Log.i(TAG, "previewAsExactPage:" + next);
    Intent newIntent = new Intent(previewActivity.getApplicationContext(), PreviewActivity.class);
    newIntent.putExtra("location", fileList.get(positionToNavigate).getLocation());
    newIntent.putExtra("name", fileList.get(positionToNavigate).getName());
    newIntent.putExtra("position", Integer.toString(positionToNavigate));
    newIntent.putExtra("multiple", previewAsMultiple);
    previewActivity.startActivity(newIntent);
    previewActivity.finish();
  }

  public void deleteFileFromList() {
    Log.i(TAG, " deleteFileFromList ");
    showDeleteDialog();

  }

  public void deletePhotoFromList() {
    Log.i(TAG, " deletePhotoFromList ");

    ArrayList<PhotoClass> photosCurrentList = filePickerSharedPref.getPhotoForSelection();
    // The send tray file is removed before the list entry, while position in fileList still refers
    // to the same item.
    deleteFileFromSendTray(position, 1000);
    photosCurrentList.remove(position);
    fileList.clear();
    fileList.addAll(photosCurrentList);
    // The stored selection is rewritten by a reset followed by an add of the shortened list.
    filePickerSharedPref.resetPhotoForSelection();
    filePickerSharedPref.addPhotoForSelection(photosCurrentList);
    // Entries before position keep their indices after removal, so stepping back shows the
    // previous item. At index 0 with items left, the screen relaunches at 0, which now holds the
    // former second item. Otherwise nothing remains and the screen closes.
    if (prev >= 0) {
      previewPrev();
    } else if (position == 0 && !fileList.isEmpty()) {
      previewAsExactPage(0);
    } else {
      previewActivity.finish();
    }

  }

  public void deletePDFFromList() {
    Log.i(TAG, " deletePhotoFromList ");

    ArrayList<PDFClass> pdfsCurrentList = filePickerSharedPref.getPDFForSelection();
    // Same sequence as deletePhotoFromList, with type code 2000 selecting the PDF send tray
    // folder.
    deleteFileFromSendTray(position, 2000);
    pdfsCurrentList.remove(position);
    fileList.clear();
    fileList.addAll(pdfsCurrentList);
    filePickerSharedPref.resetPDFForSelection();
    filePickerSharedPref.addPDFForSelection(pdfsCurrentList);
    if (prev >= 0) {
      previewPrev();
    } else if (position == 0 && !fileList.isEmpty()) {
      previewAsExactPage(0);
    } else {
      previewActivity.finish();
    }
  }

  private void deleteFileFromSendTray(int indexToDelete, int printType) {
    // An out-of-range index, including any index while fileList is empty, is only logged.
    if (indexToDelete < 0 || indexToDelete >= fileList.size()) {
      Log.e(TAG, "Trying to access file list with index of " + indexToDelete);
      return;
    }

    String sendTrayFilesDirectory;
    if (printType == 1000) {
      sendTrayFilesDirectory = CommonIFData.getSendTrayPath() + "/PHOTO/";
    } else if (printType == 2000) {
      sendTrayFilesDirectory = CommonIFData.getSendTrayPath() + "/PDF/";
    } else {
      Log.e(TAG, "Invalid print type: " + printType);
      return;
    }
    String filePath = fileList.get(indexToDelete).getLocation();
    // Only files whose path contains the send tray subfolder for this type are deleted; files
    // elsewhere stay on disk.
    if (filePath.contains(sendTrayFilesDirectory)) {
      try {
        File file = new File(filePath);
        boolean isDeleted = file.delete();
        if (!isDeleted) {
          Log.i(TAG, "file not deleted from send tray. " + file.getName());
        }
        // Both ImageLoader caches are cleared so the removed image is not served from cache.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
      } catch (Exception e) {
        Log.e(TAG, e.getMessage(), e);
      }
    }
  }

  private DisplayImageOptions getImageOptions(int s) {
    return PrintSmashUtil.getImageOptions(s);
  }

  DisplayImageOptions getImageOptions() {
    return PrintSmashUtil.getImageOptions();
  }

  /**
   * Built once and then only reshown, so the icon picked from the print type at first build is
   * kept.
   */
  public void showDeleteDialog() {
    Log.i(TAG, " showDeleteDialog ");
    if (deleteDialog == null) {
      deleteDialog = new Dialog(previewActivity);
      deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      DialogDeleteFilesBinding deleteDialogBinding = DialogDeleteFilesBinding.inflate(
          previewActivity.getLayoutInflater());
      deleteDialog.setContentView(deleteDialogBinding.getRoot());
      deleteDialog.setCancelable(false);
      switch (printSharedPref.getTypeOfPrint()) {
        case PrintSharedPref.PRINT_PHOTO:
          deleteDialogBinding.ivDeleteFiles.setImageResource(R.drawable.alert_icon_photo);
          break;
        case PrintSharedPref.PRINT_PDF:
          deleteDialogBinding.ivDeleteFiles.setImageResource(R.drawable.alert_icon_pdf);
          break;
        default:
          break;
      }
      // OK deletes according to the print type at click time, then dismisses the dialog.
      deleteDialogBinding.rlOkButtonLayout.setOnClickListener(view -> {
        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO) {
          deletePhotoFromList();
        } else {
          deletePDFFromList();
        }
        dismissDeleteDialog();
      });
      deleteDialogBinding.rlCancelButtonLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismissDeleteDialog();
        }
      });

      // Back dismisses the dialog but returns false, leaving the key event unconsumed.
      deleteDialog.setOnKeyListener((dialog, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          dialog.dismiss();
        }
        return false;
      });

    }
    deleteDialog.show();

  }

  void dismissDeleteDialog() {
    if (deleteDialog != null) {
      deleteDialog.dismiss();
    }
  }

  int getNext() {
    return next;
  }

  int getPrev() {
    return prev;
  }

  /**
   * Counts fileList, so it is 0 outside multiple mode.
   */
  int getListSize() {
    return fileList.size();
  }
}
