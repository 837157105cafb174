/*
 * Drives the add-file tab of the print screen: it loads the photo or PDF selection list from
 * FilePickerSharedPref into listOfFiles, keeps the fragment's checkboxes, counters and buttons in
 * step with it, and writes checked states back on pause, on moving to the next tab and after
 * deleting. PrintSharedPref's print type decides, on every call, whether the photo or the PDF
 * lists are read and written. setFragment must run first, then onCreate, because the later methods
 * use the activity, the preference helpers and cmnFnc that these two set up. Pasting clipboard
 * text shows a progress dialog, starts a CopyPDF thread to build and copy a PDF, and that thread
 * posts a result code to the dismissProgress handler, which closes the dialog and either reloads
 * the list or shows an error.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.FileInfoIF;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.DialogDeleteFilesBinding;
import jp.co.welrirel.printsystem.databinding.DialogTemplateTransmissionBinding;
import jp.co.welrirel.printsystem.printsmash.entity.PDFClass;
import jp.co.welrirel.printsystem.printsmash.entity.PhotoClass;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;
import jp.co.welrirel.printsystem.printsmash.view.textcopytutorial.TextCopyTutorialActivity;
import jp.co.welrirel.printsystem.utils.PDFFromClipBoard;

/**
 * Holds UI state shared by fragment callbacks and by the CopyPDF worker thread, which writes
 * memoryError and reads listOfFiles' owner objects through cmnFnc and addFileFragment.
 */
public class AddFilePresenter implements BasePresenter {

    /**
     * Set in setFragment from the fragment's host activity; used as the Context for dialogs,
     * preference helpers and intents.
     */
    private PrintActivity printActivity;
    private AddFileFragment addFileFragment;
    private PrintSharedPref printSharedPref;
    private FilePickerSharedPref filePickerSharedPref;
    private SettingsSharedPref settingsSharedPref;

    private Dialog deleteDialog;
    private ProgressDialog progressDialog;
    private Dialog alertDialog;

    /**
     * Working copy of the current type's selection list; its checked flags drive the UI until they
     * are written back to FilePickerSharedPref by onPause, prepareFilesForPrint or
     * deleteFileFromList.
     */
    private ArrayList<PrintSmashFileClass> listOfFiles;

    /**
     * Set on the CopyPDF thread when an OutOfMemoryError is caught and cleared before each copy's
     * storage check; the result handler reads it to choose the out-of-memory toast.
     */
    private boolean memoryError    = false;
    /**
     * Last id passed to showDialog; the alert's OK button reads it at click time so that only the
     * id 12 dialog opens the first file's detail.
     */
    private int     showDialogId;
    /**
     * Number of checked entries; recounted by prepareCheckItem and adjusted one step at a time by
     * the two row callbacks.
     */
    private int     checkedRow     = 0;
    /**
     * Set by prepareSelectOrUnSelectText when every row is checked; checkOrUncheckAll applies its
     * opposite to every entry.
     */
    private boolean isAllChecked   = false;
    private boolean isSelect;

    private CommonFunc cmnFnc;
    private static final String  TAG = "AddFilePresenter";
    /**
     * Prefix and suffix for the per-row log lines, producing text such as
     * "listOfFiles[2].isChecked : true".
     */
    public static final String LIST_OF_FILES  = "listOfFiles[";
    public static final String IS_CHECKED     = "].isChecked : ";
    /**
     * Authority passed to FileProvider.getUriForFile in displayDetail; it has to match a provider
     * declared for the app or the URI cannot be built.
     */
    private static final String FILE_PROVIDER_AUTHORITY_ID =
            "jp.co.welrirel.printsystem.printsmash.fileprovider";

    /**
     * Function to set the fragment and its dependencies
     *
     * @param addFileFragment : The fragment which uses this presenter
     */
    public void setFragment(AddFileFragment addFileFragment){
        this.addFileFragment = addFileFragment;
        // The cast requires the fragment to be attached to a PrintActivity, so this must be called
        // after attachment, when getActivity() returns the host.
        this.printActivity = (PrintActivity) this.addFileFragment.getActivity();
        this.printSharedPref = new PrintSharedPref(this.printActivity);
        this.filePickerSharedPref = new FilePickerSharedPref(this.printActivity);
        settingsSharedPref = new SettingsSharedPref(this.printActivity);

        // Starts with an empty list; entries only appear once onResume reaches inflateListOfFiles.
        this.listOfFiles = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        Log.i(TAG, " onCreate ");
        // Created once and reused; CopyPDF.run calls into cmnFnc, so onCreate has to have run
        // before textCopyTapped starts a copy.
        if(cmnFnc == null){
            this.cmnFnc = new CommonFunc(printActivity.getApplicationContext());
        }
    }

    @Override
    public void onCreateView() {
        Log.i(TAG, " onCreateView() ");
    }

    @Override
    public void onResume() {
        Log.i(TAG, " onResume ");
        // Stale entries are dropped first so that inflateView decides between the filled and empty
        // layouts on files that still exist; inflateListOfFiles also recounts checkedRow, which
        // prepareNextAndDeleteButton then uses.
        resetForSelectionValues();
        inflateView();
        prepareNextAndDeleteButton();
        addFileFragment.listUpdate();
        addFileFragment.onRestoreInstanceState();
        if(isPhoto()){
            addFileFragment.setButtonVisibleGone();
        }
        // The auto-preview flag is consumed once: it is cleared before the layout listener is
        // attached so a later resume does not trigger it again.
        if(CommonIFData.isAutoPreview()){
            CommonIFData.setAutoPreview(false);
            addFileFragment.setLayoutChangeListener();
        }
        addFileFragment.setScrollListener();
    }

    public void onPause() {
        Log.i(TAG, " onPause ");
        // With an empty list there is nothing to merge, so stored selections are left as they are.
        if(listOfFiles != null && !listOfFiles.isEmpty()){
            /*Save selected file in the fragment
              to its respective drawer*/
            ArrayList<PrintSmashFileClass> selectedFromBase = new ArrayList<>();
            ArrayList<PrintSmashFileClass> base = new ArrayList<>();
            // Only the PDF type takes this branch; any other type value is treated as photo in the
            // else branch.
            if(printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PDF){
                selectedFromBase.addAll(filePickerSharedPref.getPDFForSelection());
                // Keeps the stored order and copies the checked state from the first list entry
                // with the same name; stored entries missing from listOfFiles keep their stored
                // flag. Example: stored a, b, c and list a(checked), c(unchecked) gives a checked,
                // b unchanged, c unchecked.
                for(PrintSmashFileClass p1 : selectedFromBase){
                    for(PrintSmashFileClass p2 : listOfFiles){
                        if(p1.getName().equals(p2.getName())){
                            p1.setChecked(p2.isChecked());
                            break;
                        }
                    }
                    base.add(p1);
                }
                ArrayList<PDFClass> pdfClass = new ArrayList<>();
                for(PrintSmashFileClass p1 : base){
                    // The stored PDF list holds PDFClass objects, so the cast back is needed to
                    // call addPDFForSelection.
                    pdfClass.add((PDFClass)p1);
                }
                filePickerSharedPref.addPDFForSelection(pdfClass);
            } else {
                selectedFromBase.addAll(filePickerSharedPref.getPhotoForSelection());
                for(PrintSmashFileClass p1 : selectedFromBase){
                    for(PrintSmashFileClass p2 : listOfFiles){
                        if(p1.getName().equals(p2.getName())){
                            p1.setChecked(p2.isChecked());
                            break;
                        }
                    }
                    base.add(p1);
                }
                ArrayList<PhotoClass> photoClass = new ArrayList<>();
                for(PrintSmashFileClass p1 : base){
                    photoClass.add((PhotoClass)p1);
                }
                filePickerSharedPref.addPhotoForSelection(photoClass);
            }
        }
        // Runs even when the list is empty so the fragment always saves its own list state on
        // pause.
        addFileFragment.onSaveInstanceListState();
    }

    public void onStop() {
        Log.i(TAG, " onStop ");
    }

    public void onDestroy() {
        Log.i(TAG, " onDestroy ");
    }

    /**
     * Function to reset the value for selection.
     * Entries whose file no longer exists are dropped.
     */
    private void resetForSelectionValues(){
        // Every kept entry has forSend cleared; prepareFilesForPrint sets it again only for
        // checked entries. Example: three stored photos, one deleted from storage, leaves two
        // written back, both with forSend false.
        if(isPhoto()){
            ArrayList<PhotoClass> photoClasses = filePickerSharedPref.getPhotoForSelection();
            ArrayList<PhotoClass> resetPhotoClasses = new ArrayList<>();
            for(PhotoClass photoClass : photoClasses){
                File file = new File(photoClass.getLocation());
                if(file.exists()){
                    photoClass.setForSend(false);
                    resetPhotoClasses.add(photoClass);
                }
            }
            filePickerSharedPref.addPhotoForSelection(resetPhotoClasses);
        } else {
            ArrayList<PDFClass> pdfClasses = filePickerSharedPref.getPDFForSelection();
            ArrayList<PDFClass> resetPDFClasses = new ArrayList<>();
            for(PDFClass pdfClass : pdfClasses){
                File file = new File(pdfClass.getLocation());
                if(file.exists()){
                    pdfClass.setForSend(false);
                    resetPDFClasses.add(pdfClass);
                }
            }
            filePickerSharedPref.addPDFForSelection(resetPDFClasses);
        }
    }

    /**
     * Inflate views per context
     */
    private void inflateView(){
        // The fragment inflates its base view first; exactly one of the filled or empty layouts is
        // then added.
        addFileFragment.inflateView();
        // The filled layout needs a non-empty list for the current type: the photo list counts
        // only when the type is photo and the PDF list only when the type is PDF, so any other
        // type falls to the empty layout.
        if((filePickerSharedPref.getPhotoForSelection() != null &&
                !filePickerSharedPref.getPhotoForSelection().isEmpty() &&
                isPhoto()) ||
                (filePickerSharedPref.getPDFForSelection() != null &&
                        !filePickerSharedPref.getPDFForSelection().isEmpty() &&
                        printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PDF)){
            inflateListOfFiles();
        } else {
            inflateAsEmpty();
        }
    }

    /**
     * Function to inflate filled layout
     */
    private void inflateListOfFiles(){
        Log.i(TAG, " inflateListOfFiles ");
        if(listOfFiles == null){
            listOfFiles = new ArrayList<>();
        }
        //Clear array for sanity
        listOfFiles.clear();
        // Local helper built on the application context, shadowing the field for this method only.
        FilePickerSharedPref filePickerSharedPref =
                new FilePickerSharedPref(printActivity.getApplicationContext());
        if(isPhoto()){
            listOfFiles.addAll(filePickerSharedPref.getPhotoForSelection());
        } else {
            listOfFiles.addAll(filePickerSharedPref.getPDFForSelection());
        }
        // Counting happens before the fragment receives the list, and prepareSelectOrUnSelectText
        // runs after it, because that method compares the count with the fragment's list size.
        prepareCheckItem();
        Log.i(TAG, "listOfFiles : " + listOfFiles.size());
        addFileFragment.inflateListOfFiles(isPhoto(), listOfFiles);
        prepareSelectOrUnSelectText();
    }

    /**
     * Function to inflate empty layout
     */
    private void inflateAsEmpty(){
        Log.i(TAG, " inflateAsEmpty ");
        addFileFragment.inflateAsEmpty(isPhoto());
        // Clearing here makes the next onPause skip its merge, so stored selections are not
        // overwritten from an empty list.
        if(listOfFiles != null){
            listOfFiles.clear();
        }
    }

    /**
     * Function to start file picker
     * of the specified print context
     */
    public void startFilePicker(){
        Log.i(TAG, " startFilePicker x");
        // The file picker itself is owned by the activity's presenter; this only forwards the tap.
        printActivity.getPresenter().startFilePicker();
    }

    /**
     * Function to prepare the files for print and
     * proceed to the next tab.
     */
    public void proceedToNextTab(){
        // Selection and for-print lists are written before the activity switches tabs, so the next
        // tab reads the current checks.
        prepareFilesForPrint();
        printActivity.getPresenter().proceedToNextTab();
    }

    /**
     * Function that checks the setting before copying text <BR>
     * <BR>
     * <BR>How to decide next method from this <BR>
     * file count is limit                                         -> Show LimitOver Dialog  <BR>
     * first time                                               -> Show TextCopyTutorial  <BR>
     * others (but form of clipboard is out of specification:NG) -> Show NoTextInClipboardDialog   <BR>
     */
    void textCopyTapped() {
        // The limit check always counts the PDF selection list and triggers once the count reaches
        // ADD_COUNT_PDF_MAX, shows the limit dialog and logs the over-limit analytics event
        // instead of copying.
        if ((CommonIFData.ADD_COUNT_PDF_MAX <= filePickerSharedPref.getPDFForSelection().size())) {
            printActivity.getPresenter().showFileLimitDialog();
            addFileFragment.getFireBaseAnalyticsManager().setAnalytics(AnalyticsId.SEND_TRAY_OVER_TEXT_PDF);
        } else {
            // The first tap only opens the tutorial and clears the flag; no copy happens until a
            // later tap.
            if(settingsSharedPref.isTextCopyFirstTime()){
                showTextCopyTutorial();
                settingsSharedPref.setTextCopyFirstTime(false);
            } else {
                // An empty clipboard shows dialog 11 and stops before any storage check or thread
                // start.
                if (new PDFFromClipBoard().isEmpty(addFileFragment.getActivity())) {
                    showDialog(11);
                    return;
                }
                // external storage not mounted => won't copy
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    return;
                }
                Log.d(TAG, "dispProgress start");
                // The progress dialog is shown before the thread starts; the dismissProgress
                // handler closes it when CopyPDF reports back.
                showDialog(1);
                new CopyPDF(printActivity).start();
            }
        }
    }


    /**
     * show Detailed explanation of copy
     */
    void showTextCopyTutorial() {
        // Starts the tutorial activity from the fragment's host; nothing waits for a result from
        // it.
        Intent intentTCA = new Intent(addFileFragment.getActivity(), TextCopyTutorialActivity.class);
        addFileFragment.getActivity().startActivity(intentTCA);
    }

    /**
     * Function to prepare the files for printing.
     * Will add it file to the fileForSend if the file is checked
     */
    public void prepareFilesForPrint(){
        // Logging pass only; the list is not changed here.
        for(int i = 0; i < listOfFiles.size(); i++){
            Log.i(TAG, LIST_OF_FILES + i + IS_CHECKED + listOfFiles.get(i).isChecked());
        }
        ArrayList<PhotoClass> photosForSelection = new ArrayList<>();
        ArrayList<PDFClass> pdfsForSelection = new ArrayList<>();
        ArrayList<PhotoClass> photosForPrint = new ArrayList<>();
        ArrayList<PDFClass> pdfsForPrint = new ArrayList<>();
        Log.i(TAG, "Adding file");
        for(int i = 0; i < listOfFiles.size(); i++){
            PrintSmashFileClass printSmashFileClass = listOfFiles.get(i);
            Log.i(TAG, LIST_OF_FILES + i + IS_CHECKED + listOfFiles.get(i).isChecked());
            Log.i(TAG, LIST_OF_FILES + i + IS_CHECKED + printSmashFileClass.isChecked());
            // Checked entries are marked forSend and go into the for-print list, while every entry
            // goes into the selection list. Example: three entries with the first and third
            // checked write three to selection and two to print.
            if(printSmashFileClass.isChecked()){
                printSmashFileClass.setForSend(true);
                // The casts rely on listOfFiles having been filled from the list matching
                // isPhoto() in inflateListOfFiles; a type change between loading and this call
                // would mismatch them.
                if(isPhoto()){
                    PhotoClass photoClass = (PhotoClass)printSmashFileClass;
                    Log.i(TAG, "As Photo " + LIST_OF_FILES + i + IS_CHECKED + photoClass.isChecked());
                    photosForPrint.add(photoClass);
                } else {
                    PDFClass pdfClass = (PDFClass)printSmashFileClass;
                    Log.i(TAG, "As PDF " + LIST_OF_FILES + i + IS_CHECKED + pdfClass.isChecked());
                    pdfsForPrint.add(pdfClass);
                }
            }
            if(isPhoto()){
                //Only save as selection not for sending
                //This is to know wich is checked
                PhotoClass photoClass = (PhotoClass)printSmashFileClass;
                photosForSelection.add(photoClass);
            } else {
                PDFClass pdfClass = (PDFClass)printSmashFileClass;
                pdfsForSelection.add(pdfClass);
            }
        }
        // Both lists for the current type are replaced as a whole, so entries left out of
        // listOfFiles disappear from storage.
        if(isPhoto()){
            filePickerSharedPref.addPhotoForSelection(photosForSelection);
            filePickerSharedPref.addPhotoForPrint(photosForPrint);
        } else {
            filePickerSharedPref.addPDFForSelection(pdfsForSelection);
            filePickerSharedPref.addPDFForPrint(pdfsForPrint);
        }
    }

    /**
     * Function to remove file in list.
     */
    public void deleteFileFromList(){
        Log.i(TAG, " deletePDFFromList ");
        // Raw local list that shadows the field and collects the entries to keep, meaning the
        // unchecked ones.
        ArrayList listOfFiles = new ArrayList<>();
        // Files are removed from disk only when they lie under the send-tray folder for the
        // current type, the send-tray path followed by /PHOTO/ or /PDF/.
        String basePathToDelete = CommonIFData.getSendTrayPath();
        if(isPhoto()){
            basePathToDelete = basePathToDelete + "/" +
                    "PHOTO" + "/";
        } else {
            basePathToDelete = basePathToDelete + "/" +
                    "PDF" + "/";
        }
        //Create new list from uncheck
        for(PrintSmashFileClass printSmashFileClass : this.listOfFiles){
            if(!printSmashFileClass.isChecked()){
                listOfFiles.add(printSmashFileClass);
            } else {
                Log.d("PATH to delete" ,printSmashFileClass.getLocation());
                // Checked entries outside that folder are only dropped from the list; their files
                // stay on disk. Both ImageLoader caches are cleared after each deletion, dropping
                // cached images.
                if (printSmashFileClass.getLocation().contains(basePathToDelete)) {
                    File fileToDelete = new File(printSmashFileClass.getLocation());
                    fileToDelete.delete();
                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().clearDiskCache();
                }
            }
        }
        // The field now points at the kept entries; the stored selection list is then replaced
        // with them for the current type.
        this.listOfFiles = listOfFiles;
        addFileFragment.listUpdate();
        if(isPhoto()){
            filePickerSharedPref.addPhotoForSelection(listOfFiles);
        } else {
            filePickerSharedPref.addPDFForSelection(listOfFiles);
        }
    }

    /**
     * Function to show the delete dialog
     */
    public void showDeleteDialog(){
        Log.i("PrintPresenter", " showdeleteDialog ");
        // The dialog is built once and reused on later calls, so its icon is fixed by the print
        // type seen at the first build.
        if(deleteDialog == null){
            deleteDialog = new Dialog(printActivity);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DialogDeleteFilesBinding dialogDeleteFilesBinding =
                    DialogDeleteFilesBinding.inflate(printActivity.getLayoutInflater());
            deleteDialog.setContentView(dialogDeleteFilesBinding.getRoot());
            deleteDialog.setCancelable(false);
            int typeOfPrint = printSharedPref.getTypeOfPrint();
            if(typeOfPrint == 1000) {
                dialogDeleteFilesBinding.ivDeleteFiles.setImageResource(R.drawable.alert_icon_photo);
            } else if(typeOfPrint == 2000) {
                dialogDeleteFilesBinding.ivDeleteFiles.setImageResource(R.drawable.alert_icon_pdf);
            }

            // Order matters: delete and persist first, then inflateView reloads the list from
            // preferences, then the counters and buttons are recomputed from that reloaded list.
            dialogDeleteFilesBinding.rlOkButtonLayout.setOnClickListener(v -> {
                deleteFileFromList();
                inflateView();
                dismissDeleteDialog();
                updateStateOfViews();
            });

            dialogDeleteFilesBinding.rlCancelButtonLayout.setOnClickListener(v -> dismissDeleteDialog());

            //dismiss the dialog when the physical back key is pressed
            deleteDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if(keyCode == KeyEvent.KEYCODE_BACK)
                    dialog.dismiss();
                return false;
            });
        }
        deleteDialog.show();
    }

    /**
     * Function to dismiss the deleteDialog
     */
    public void dismissDeleteDialog(){
        Log.i(TAG, " dismissDeleteDialog ");
        if(deleteDialog != null){
            deleteDialog.dismiss();
        }
    }

    /**
     * After user action, the views specified must be
     * updated.
     * This includes :
     *      checkboxes
     *      next & delete button
     *      selected count and select all text
     */
    private void updateStateOfViews(){
        prepareCheckItem();
        prepareSelectOrUnSelectText();
        prepareNextAndDeleteButton();
    }

    /**
     * Function to prepare for the checking state
     * of the checkboxes
     */
    private void prepareCheckItem(){
        // Full recount from the flags, used after bulk changes where the incremental counter could
        // not keep up.
        checkedRow = 0;
        for(PrintSmashFileClass printSmashFileClass : listOfFiles){
            if(printSmashFileClass.isChecked()){
                checkedRow++;
            }
        }
    }

    /**
     * Function to prepare the text for select all and
     * unselect and the text for the selected item count
     */
    private void prepareSelectOrUnSelectText(){
        // All rows count as checked when the count equals the fragment's list size; with both at
        // zero this shows the unselect-all text and sets isAllChecked.
        if(checkedRow == addFileFragment.getListSize()){
            addFileFragment.setSelectOrUnSelectText(R.string.unselectAll);
            isAllChecked = true;
        } else {
            addFileFragment.setSelectOrUnSelectText(R.string.selectall);
            isAllChecked = false;
        }
        addFileFragment.prepareSelectedCountText(checkedRow);
    }

    /**
     * Function to Remove and select the button logic
     */
    private void prepareNextAndDeleteButton(){
        Log.i(TAG, " prepareNextAndDeleteButton ");
        // Any checked row enables the next and delete buttons; zero disables them.
        if(checkedRow > 0){
            addFileFragment.setSelectNextAndDeleteButton();
        } else if(checkedRow == 0){
            addFileFragment.setNoSelectNextAndDeleteButton();
        } else {
            Log.i(TAG, "Handle as default. Do nothing. ");
        }
    }

    /**
     * Function to check or uncheck all
     */
    public void checkOrUncheckAll(){
        // Every entry gets the opposite of isAllChecked. Example: two of three checked means
        // isAllChecked is false, so all three become checked and the count becomes 3.
        for(PrintSmashFileClass printSmashFileClass : listOfFiles){
            printSmashFileClass.setChecked(!isAllChecked);
        }
        addFileFragment.listUpdate();
        prepareCheckItem();
        prepareSelectOrUnSelectText();
        prepareNextAndDeleteButton();
    }

    /**
     * Function to get the state of checkbox and set
     * the value of the PrintSmashFileClass
     * @param buttonView : The button view
     * @param isChecked : Is checked or not
     * @param position : The item number position
     */
    public void onCheckChangedListener(CompoundButton buttonView, boolean isChecked, int position){
        Log.i(TAG, " onCheckChangedListener ");
        // position indexes listOfFiles directly, so the adapter's row order has to match this
        // list.
        PrintSmashFileClass printSmashFileClass = listOfFiles.get(position);
        printSmashFileClass.setChecked(isChecked);
        // Only the row checkbox adjusts the counter, one step per call instead of a full recount;
        // other views update the entry's flag without changing checkedRow.
        if(buttonView.getId() == R.id.cb_row_item){
            if(isChecked){
                checkedRow++;
            } else {
                checkedRow--;
            }
        }
        prepareNextAndDeleteButton();
        prepareSelectOrUnSelectText();
        for(int i = 0; i < listOfFiles.size(); i++){
            Log.i(TAG, LIST_OF_FILES + i + IS_CHECKED + listOfFiles.get(i).isChecked());
        }
    }

    /**
     * Same handling as onCheckChangedListener, for click events that report a view and the new
     * checked state.
     */
    public void onClickListener(View view, boolean isChecked, int position){
        PrintSmashFileClass printSmashFileClass = listOfFiles.get(position);
        printSmashFileClass.setChecked(isChecked);
        if(view.getId() == R.id.cb_row_item){
            if(isChecked){
                checkedRow++;
            } else {
                checkedRow--;
            }
        }
        prepareNextAndDeleteButton();
        prepareSelectOrUnSelectText();
        for(int i = 0; i < listOfFiles.size(); i++){
            Log.i(TAG, LIST_OF_FILES + i + IS_CHECKED + listOfFiles.get(i).isChecked());
        }
    }

    /**
     *  Function to display detail
     *  @param rowPosition view position
     */
    void displayDetail(int rowPosition) {
        // Only an empty or null list is guarded; rowPosition must still be a valid index.
        if (listOfFiles != null && !listOfFiles.isEmpty()) {
            String filePath = listOfFiles.get(rowPosition).getLocation();
            File file = new File(filePath);
            // Builds a content URI for the file through FileProvider and opens it as a PDF with
            // read permission granted to the receiving app; if no app handles the intent, the
            // exception is caught and logged.
            Uri uri = FileProvider.getUriForFile(printActivity, FILE_PROVIDER_AUTHORITY_ID, file);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                printActivity.startActivity(intent);
            } catch (Exception e) {
                Log.e("AddFileListAdapter", "no PDF application", e);
            }
        }
    }

    /**
     * Function to dismiss the dialog of the given id
     * @param dialogId : Dialog id of the dialog to dismiss
     */
    private void selfDismissDialog(int dialogId) {
        Log.d(TAG, "selfDismissDialog call");
        // Id 1 closes the progress dialog and ids 7 and 10 close the current alert; an exception
        // from dismissing is logged and the id 11 to 13 dialogs are not handled here.
        switch (dialogId) {
            case 1:
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    Log.e(TAG, "selfDismissDialog Exception", e);
                }
                break;
            case 7:
            case 10:
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    Log.e(TAG, "selfDismissDialog Exception", e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Function to show the dialog
     * @param dialogId : ID of dialog to show
     */
    void showDialog(int dialogId){
        Dialog dialog = null;
        // The id is recorded before the dialog is built so the OK button handler sees it. Unknown
        // ids build no dialog and nothing is shown.
        showDialogId = dialogId;
        switch (dialogId) {
            case 1:
                dialog = getCopyProgressDialog();
                break;
            case 7:
                dialog = getLowFreeSpaceDialog();
                break;
            case 10:
                dialog = getFailedCreatePdf();
                break;
            case 11:
                dialog = getNoTextInClipboardDialog();
                break;
            case 12:
                dialog = getErrorSurrogatePairsCharDialog();
                break;
            case 13:
                dialog = getNoSelectFile();
                break;
            default:
                break;
        }
        if(dialog != null){
            dialog.show();
        }
    }

    /**
     * Function to return the FailedCreatePDF dialog
     *
     * @return getFailedCreatePdf
     */
    private Dialog getFailedCreatePdf(){
        return getDialog(R.string.FailedCreatePDF, R.string.FailedCreatePDF);
    }

    /**
     * Function to return the ErrorSurrogatePairsChar dialog
     *
     * @return getErrorSurrogatePairsCharDialog
     */
    private Dialog getErrorSurrogatePairsCharDialog(){
        return getDialog(R.string.nsp_1, R.string.error_surrogate_pairs_char);
    }

    /**
     * Function to return the NoTextInClipboard dialog
     *
     * @return getNoTextInClipboardDialog
     */
    private Dialog getNoTextInClipboardDialog(){
        return getDialog(R.string.no_text_in_clipboard_title, R.string.no_text_in_clipboard);
    }

    /**
     * Function to return the NoSelectFile dialog
     *
     * @return getNoSelectFile
     */
    private Dialog getNoSelectFile(){
        if(isPhoto()){
            return getDialogPhoto(R.string.no_select_file_title, R.string.no_select_file);
        } else {
            return getDialog(R.string.no_select_file_title, R.string.no_select_file);
        }
    }

    /**
     * Function to return the LowFreeSpace dialog
     *
     * @return getLowFreeSpaceDialog
     */
    private Dialog getLowFreeSpaceDialog(){
        return getDialog(R.string.SD_No_Space_Remain2, R.string.SD_No_Space_Remain2);
    }

    /**
     * Get the Dialog specified by the caller
     * @param explanation : Title text
     * @param message : Message for the text in the middle
     * @return Dialog
     */
    private Dialog getDialog(int explanation, int message) {

        // A new binding and Dialog are created on every call and stored in alertDialog, replacing
        // any earlier one, so selfDismissDialog reaches only the most recent alert.
        DialogTemplateTransmissionBinding dialogTemplateTransmissionBinding = DialogTemplateTransmissionBinding.inflate(printActivity.getLayoutInflater());
        dialogTemplateTransmissionBinding.ivTransmissionImagePhoto.setImageResource(R.drawable.alert_icon_error_pdf);
        // setText writes only into empty text views, so text already present in the inflated
        // layout is kept.
        setText(dialogTemplateTransmissionBinding.tvTransmissionTextTitle, explanation);
        setText(dialogTemplateTransmissionBinding.tvTransmissionMessageText, message);
        alertDialog = new Dialog(printActivity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        alertDialog.setContentView(dialogTemplateTransmissionBinding.getRoot());

        // Back can cancel the dialog, but a touch outside it cannot.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);

        dialogTemplateTransmissionBinding.tvOkButton2Text.setText(printActivity.getText(R.string.button_ok));

        dialogTemplateTransmissionBinding.rlOkButtonLayout.setOnClickListener(v -> {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            //for error_surrogate_pairs
            if(showDialogId == 12) {
                displayDetail(0);
            }
        });

        // Only the search key is consumed; other keys, including back, keep their default
        // handling.
        alertDialog.setOnKeyListener((dialog, keyCode, event) -> {
            Log.d(TAG, "onKey, and key=" + event.getKeyCode());
            return event.getKeyCode() == KeyEvent.KEYCODE_SEARCH;
        });

        // Only the message area and the OK button stay visible; the boxed text, action area and
        // cancel button are hidden.
        dialogTemplateTransmissionBinding.rlTransmissionMessageText.setVisibility(View.VISIBLE);
        dialogTemplateTransmissionBinding.rlTransmissionMessageInBoxText.setVisibility(View.GONE);
        dialogTemplateTransmissionBinding.rlTransmissionMessageUnderBox.setVisibility(View.GONE);
        dialogTemplateTransmissionBinding.rlOkButtonLayout.setVisibility(View.VISIBLE);
        dialogTemplateTransmissionBinding.rlTransmissionActionSlice.setVisibility(View.GONE);
        dialogTemplateTransmissionBinding.rlCancelButtonLayout.setVisibility(View.GONE);

        return alertDialog;

    }

    /**
     * Get the Dialog specified by the caller
     * @param explanation : Title text
     * @param message : Message for the text in the middle
     * @return Dialog
     */
    private Dialog getDialogPhoto(int explanation, int message) {

        // Same construction as getDialog, differing only in the photo error icon.
        DialogTemplateTransmissionBinding dialogTemplateTransmissionBinding = DialogTemplateTransmissionBinding.inflate(printActivity.getLayoutInflater());
        dialogTemplateTransmissionBinding.ivTransmissionImagePhoto.setImageResource(R.drawable.alert_icon_error_photo);
        setText(dialogTemplateTransmissionBinding.tvTransmissionTextTitle, explanation);
        setText(dialogTemplateTransmissionBinding.tvTransmissionMessageText, message);
        alertDialog = new Dialog(printActivity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        alertDialog.setContentView(dialogTemplateTransmissionBinding.getRoot());

        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);

        dialogTemplateTransmissionBinding.tvOkButton2Text.setText(printActivity.getText(R.string.button_ok));

        dialogTemplateTransmissionBinding.rlOkButtonLayout.setOnClickListener(v -> {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            //for error_surrogate_pairs
            if(showDialogId == 12) {
                displayDetail(0);
            }
        });

        alertDialog.setOnKeyListener((dialog, keyCode, event) -> {
            Log.d(TAG, "onKey, and key=" + event.getKeyCode());
            return event.getKeyCode() == KeyEvent.KEYCODE_SEARCH;
        });

        dialogTemplateTransmissionBinding.rlTransmissionMessageText.setVisibility(View.VISIBLE);
        dialogTemplateTransmissionBinding.rlTransmissionMessageInBoxText.setVisibility(View.GONE);
        dialogTemplateTransmissionBinding.rlTransmissionMessageUnderBox.setVisibility(View.GONE);
        dialogTemplateTransmissionBinding.rlOkButtonLayout.setVisibility(View.VISIBLE);
        dialogTemplateTransmissionBinding.rlTransmissionActionSlice.setVisibility(View.GONE);
        dialogTemplateTransmissionBinding.rlCancelButtonLayout.setVisibility(View.GONE);

        return alertDialog;

    }

    /**
     * @return ProgressDialog shown while copying
     */
    private Dialog getCopyProgressDialog() {

        // A new progress dialog replaces the field each time; it cannot be cancelled by back or by
        // touch, so it stays until the handler dismisses it.
        progressDialog = new ProgressDialog(printActivity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(printActivity.getText(R.string.now_copying));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.setOnKeyListener((dialog, keyCode, event) -> {
            Log.d(TAG, "onKey, and key=" + event.getKeyCode());
            return event.getKeyCode() == KeyEvent.KEYCODE_SEARCH;
        });
        return progressDialog;

    }

    /**
     * Function to set the text of the text view
     *
     * @param target : TextView to set
     * @param itemId : String to set
     */
    private void setText(TextView target, int itemId) {
        // Leaves the view alone when it already has text.
        if (isEmptyTextView(target)) {
            target.setText(itemId);
        }
    }

    /**
     * Function to know if textView is set default
     * @param target : TextView to set
     * @return boolean if textView is default
     */
    private boolean isEmptyTextView(TextView target) {
        // Text counts as empty when it is null or has zero length.
        return (target.getText() == null || target.getText().length() == 0);
    }

    /**
     * Function to set the visibility
     * of the button applicable only for pdf
     *
     * @param isEmpty : true to hide the paste button
     */
    void pasteButtonVisibility(boolean isEmpty){
        // Empty hides the paste button; otherwise it is shown only for the PDF type, and for other
        // types its visibility is left unchanged.
        if (isEmpty) {
            addFileFragment.setPasteButtonVisibility(false);
        } else if(printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PDF){
            addFileFragment.setPasteButtonVisibility(true);
        }
    }

    /**
     * Function to check context of fragment.
     *
     * @return true if context is photo else false
     */
    private boolean isPhoto() {
        // Photo mode is decided only by the PRINT_PHOTO type; every other value counts as not
        // photo.
        return printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO;
    }

    /**
     * getter of isSelect flag
     * @return isSelect flag
     */
    boolean isSelect() {
        // Plain flag accessor; this presenter does not read the flag for its own logic.
        return isSelect;
    }

    /**
     * setter of isSelect flag
     * @param isSelect new value of the flag
     */
    void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Thread for copy text from clipboard
     */
    protected class CopyPDF extends Thread {

        /**
         * Result code sent to the handler: it stays 1 on success, becomes -2 for low storage, -6
         * for a failed create or copy and -1 for other failures; fin and can set 888 and 999.
         */
        private int executeFlg = 0;

        /**
         * Context from caller
         */
        private Context context;

        /**
         * constructor
         *
         * @param context From caller
         */
        public CopyPDF(Context context) {
            Log.i(TAG, "CopyPDF init");
            executeFlg = 1;
            this.context = context;
        }

        /**
         * Set up termination process flag
         */
        public void fin() {
            Log.i(TAG, "CopyPDF finish");
            executeFlg = 888;
        }

        /**
         * Set up terminate forcibly flag
         */
        public void can() {
            Log.i(TAG, "CopyPDF cancel");
            executeFlg = 999;
        }

        /**
         * Thread for copy text from clipboard
         */
        @Override
        public void run() {

            // The message and bundle are built up front so every path, success or failure, ends by
            // sending exactly one message.
            Message msg = new Message();
            Log.i(TAG, "CopyPDF start");

            Bundle dataBundle = new Bundle();

            try {
                // An empty or null path from PDF creation and a null file info are both reported
                // as -6, with the create-failed analytics event.
                String localPath = new PDFFromClipBoard().create(context);
                if (localPath == null || localPath.isEmpty()) {
                    addFileFragment.getFireBaseAnalyticsManager().setAnalytics(AnalyticsId.CREATE_PDF_FAILED);
                    throw new CommonIFData.CopyException(-6);
                }
                File txtFile = new File(localPath);
                FileInfoIF src = cmnFnc.getFileInfo(txtFile, "20", false);

                if (src == null) {
                    addFileFragment.getFireBaseAnalyticsManager().setAnalytics(AnalyticsId.CREATE_PDF_FAILED);
                    throw new CommonIFData.CopyException(-6);
                }

                // Cleared here so a stale out-of-memory state does not carry into this copy's
                // result once creation has succeeded.
                memoryError = false;
                File srcFile = new File(src.getfLocalPath());
                // estimate required capacity to add file
                boolean memory = cmnFnc.availableMemoryCheckProc(srcFile.length());
                if (!memory) {
                    addFileFragment.getFireBaseAnalyticsManager().setAnalytics(AnalyticsId.LOW_STORAGE_ERROR);
                    // run out of memory
                    throw new CommonIFData.CopyException(-2);
                }
                // Destination is the send tray's PDF folder, with the file made there under the
                // source's full name.
                String dstPath = CommonIFData.getSendTray() + "/" +
                        "PDF" + "/";
                File destFile = cmnFnc.makeSDFile(dstPath,
                        src.getFullName(), true);
                // The paths are compared ignoring case; when source and destination are the same
                // file, copying is skipped.
                if (!srcFile.getAbsolutePath().equalsIgnoreCase(destFile.getAbsolutePath())) {
                    //copy file
                    copyFile(srcFile, destFile);
                } else {
                    Log.i(TAG, "fileCopy not executed, 'cause file==dstFile");
                }
            } catch (CommonIFData.CopyException e) {
                Log.e(TAG, "CopyException", e);
                // Known error types map to their own codes; any other CopyException becomes -1.
                switch (e.getErrorType()) {
                    case -2:
                        // run out of memory
                        executeFlg = -2;
                        break;
                    case -6:
                        executeFlg = -6;
                        break;
                    default:
                        executeFlg = -1;
                        break;
                }
            } catch (Exception e) {
                executeFlg = -1;
            } catch (OutOfMemoryError e) {
                memoryError = true;
                executeFlg = -1;
            }
            // The code travels as a string. Example: success sends "1", so the handler reloads the
            // list; low storage sends "-2", so dialog 7 is shown.
            dataBundle.putString("finish", String.valueOf(executeFlg));
            msg.setData(dataBundle);
            dismissProgress.sendMessage(msg);
        }

        /**
         * @param src The source of folder or directory
         * @param dstFile The destination of folder or directory
         */
        private void copyFile(File src, File dstFile) {
            // On success the copied file is added to the outbox and the success analytics event is
            // logged.
            try {
                //execute copy file
                cmnFnc.copyFile(src, dstFile, true);
                addFileFragment.getFireBaseAnalyticsManager().setAnalytics(AnalyticsId.SUCCESS_TEXT_PDF);
                cmnFnc.addPDFToOutbox(context, dstFile);
            } catch (Exception e) {
                // remove an empty destination file left by a failed copy
                if (dstFile.length() == 0) {
                    cmnFnc.deleteFolder(dstFile);
                }
                Log.d(TAG, "fileCopy error, reason=" + e.getMessage());
                executeFlg = -6;
            }
        }
    }

    /**
     * Handler for dismissing progress dialog
     */
    private final Handler dismissProgress = new Handler(new Handler.Callback() {
        /**
         * @param msg msg.
         * @return boolean
         * @see android.os.Handler.Callback#handleMessage
         */
        @Override
        public boolean handleMessage(Message msg) {
            Log.i(TAG, "dismissProgress close progressDialog");
            // The progress dialog is closed first, whatever the result.
            if (progressDialog != null && progressDialog.isShowing()) {
                selfDismissDialog(1);
            }

            final String log = msg.getData().getString("finish", "");
            // 888 is only logged and then falls through to the memory and success checks; -2 and
            // -6 show their dialogs and return.
            if (log.equalsIgnoreCase(String.valueOf(888))) {
                Log.i(TAG, "Message = FIN");
            } else if (log.equalsIgnoreCase(String.valueOf(-2))) {
                showDialog(7);
                return true;
            } else if (log.equalsIgnoreCase(String.valueOf(-6))) {
                showDialog(10);
                return true;
            }
            // ran out of memory while copying
            if (memoryError) {
                Toast.makeText(printActivity, printActivity.getText(R.string.error_me0016), Toast.LENGTH_LONG).show();
                return true;
            }
            //success
            if (log.equalsIgnoreCase(String.valueOf(1))) {
                inflateView();
                addFileFragment.setLayoutChangeListener();
            }
            return true;
        }
    });
}
