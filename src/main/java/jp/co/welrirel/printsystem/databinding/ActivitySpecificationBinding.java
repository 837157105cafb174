/*
 * Binds the views of the activity_specification layout to typed final fields, so callers reach
 * them without their own findViewById calls. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up each required child by id, casts the root to
 * RelativeLayout, wraps the spec_header child in a ComponentToolbarBinding and hands all of it to
 * the private constructor. bind throws a NullPointerException naming the first required id it
 * cannot find, so a binding that is returned has every field set. After that the binding only
 * holds references and keeps no state of its own.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

/**
 * Instances come only from bind, because the constructor is private. Every field is final and is
 * assigned once, in that constructor.
 */
public final class ActivitySpecificationBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns. It is the same object as
   * overallLayoutSpecs, because bind casts the one root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dot;

  @NonNull
  public final TextView dot2;

  @NonNull
  public final TextView dot21;

  @NonNull
  public final TextView dot22;

  @NonNull
  public final TextView dot3;

  @NonNull
  public final TextView dot4;

  @NonNull
  public final TextView dot5;

  @NonNull
  public final TextView dot6;

  @NonNull
  public final TextView dot7;

  @NonNull
  public final TextView dot8;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView note2;

  @NonNull
  public final TextView note3;

  @NonNull
  public final TextView note4;

  @NonNull
  public final TextView numRegFile;

  @NonNull
  public final TextView others;

  @NonNull
  public final LinearLayout overAllLinearLayoutViewSpecs;

  /**
   * Not found by id. bind stores the root view itself here, so this field and getRoot() refer to
   * one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout overallLayoutSpecs;

  @NonNull
  public final ImageView pdfPrint;

  @NonNull
  public final TextView pdfPrintFile;

  @NonNull
  public final TextView pdfPrintValue;

  @NonNull
  public final TextView pdfScanNumReceivableFileValue;

  @NonNull
  public final TextView pdfformat;

  @NonNull
  public final TextView pdfformatnote;

  @NonNull
  public final TextView pdfnumRegFileValue;

  @NonNull
  public final TextView pdfnumRegFileValuenote;

  @NonNull
  public final TextView picNumRegFile;

  @NonNull
  public final TextView picScanNumReceivableFileValue;

  @NonNull
  public final TextView picScanNumRegFile;

  @NonNull
  public final TextView picSendableSize;

  @NonNull
  public final TextView picSendableSizeValue;

  @NonNull
  public final TextView picnumRegFileValue;

  @NonNull
  public final TextView pictureprint;

  @NonNull
  public final TextView picturesformat;

  @NonNull
  public final TextView printFile;

  @NonNull
  public final TextView printableNum;

  @NonNull
  public final TextView printableNumValue1;

  @NonNull
  public final TextView printablePagesNote1;

  @NonNull
  public final TextView printablePagesNote2;

  @NonNull
  public final TextView scan;

  @NonNull
  public final TextView scanFile;

  @NonNull
  public final TextView scanPdfNumRegFileValuenote;

  @NonNull
  public final TextView scanPdfNumRegFileValuenote2;

  @NonNull
  public final TextView scanformat;

  @NonNull
  public final ScrollView scrollViewSpecs;

  @NonNull
  public final TextView sendableImagepx;

  @NonNull
  public final TextView sendableImagepxVal;

  @NonNull
  public final TextView sendableSize;

  @NonNull
  public final TextView sendableSizeValue1;

  /**
   * Holds a nested binding, not a view. bind finds the spec_header child as a plain View and
   * passes it to ComponentToolbarBinding.bind, so the toolbar's contents are reached through this
   * field.
   */
  @NonNull
  public final ComponentToolbarBinding specHeader;

  @NonNull
  public final ImageView specInfoPhoto;

  @NonNull
  public final ImageView specInfoScan;

  private ActivitySpecificationBinding(@NonNull RelativeLayout rootView, @NonNull TextView dot,
      @NonNull TextView dot2, @NonNull TextView dot21, @NonNull TextView dot22,
      @NonNull TextView dot3, @NonNull TextView dot4, @NonNull TextView dot5,
      @NonNull TextView dot6, @NonNull TextView dot7, @NonNull TextView dot8,
      @NonNull TextView note, @NonNull TextView note2, @NonNull TextView note3,
      @NonNull TextView note4, @NonNull TextView numRegFile, @NonNull TextView others,
      @NonNull LinearLayout overAllLinearLayoutViewSpecs,
      @NonNull RelativeLayout overallLayoutSpecs, @NonNull ImageView pdfPrint,
      @NonNull TextView pdfPrintFile, @NonNull TextView pdfPrintValue,
      @NonNull TextView pdfScanNumReceivableFileValue, @NonNull TextView pdfformat,
      @NonNull TextView pdfformatnote, @NonNull TextView pdfnumRegFileValue,
      @NonNull TextView pdfnumRegFileValuenote, @NonNull TextView picNumRegFile,
      @NonNull TextView picScanNumReceivableFileValue, @NonNull TextView picScanNumRegFile,
      @NonNull TextView picSendableSize, @NonNull TextView picSendableSizeValue,
      @NonNull TextView picnumRegFileValue, @NonNull TextView pictureprint,
      @NonNull TextView picturesformat, @NonNull TextView printFile,
      @NonNull TextView printableNum, @NonNull TextView printableNumValue1,
      @NonNull TextView printablePagesNote1, @NonNull TextView printablePagesNote2,
      @NonNull TextView scan, @NonNull TextView scanFile,
      @NonNull TextView scanPdfNumRegFileValuenote,
      @NonNull TextView scanPdfNumRegFileValuenote2, @NonNull TextView scanformat,
      @NonNull ScrollView scrollViewSpecs, @NonNull TextView sendableImagepx,
      @NonNull TextView sendableImagepxVal, @NonNull TextView sendableSize,
      @NonNull TextView sendableSizeValue1, @NonNull ComponentToolbarBinding specHeader,
      @NonNull ImageView specInfoPhoto, @NonNull ImageView specInfoScan) {
    this.rootView = rootView;
    this.dot = dot;
    this.dot2 = dot2;
    this.dot21 = dot21;
    this.dot22 = dot22;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dot5 = dot5;
    this.dot6 = dot6;
    this.dot7 = dot7;
    this.dot8 = dot8;
    this.note = note;
    this.note2 = note2;
    this.note3 = note3;
    this.note4 = note4;
    this.numRegFile = numRegFile;
    this.others = others;
    this.overAllLinearLayoutViewSpecs = overAllLinearLayoutViewSpecs;
    this.overallLayoutSpecs = overallLayoutSpecs;
    this.pdfPrint = pdfPrint;
    this.pdfPrintFile = pdfPrintFile;
    this.pdfPrintValue = pdfPrintValue;
    this.pdfScanNumReceivableFileValue = pdfScanNumReceivableFileValue;
    this.pdfformat = pdfformat;
    this.pdfformatnote = pdfformatnote;
    this.pdfnumRegFileValue = pdfnumRegFileValue;
    this.pdfnumRegFileValuenote = pdfnumRegFileValuenote;
    this.picNumRegFile = picNumRegFile;
    this.picScanNumReceivableFileValue = picScanNumReceivableFileValue;
    this.picScanNumRegFile = picScanNumRegFile;
    this.picSendableSize = picSendableSize;
    this.picSendableSizeValue = picSendableSizeValue;
    this.picnumRegFileValue = picnumRegFileValue;
    this.pictureprint = pictureprint;
    this.picturesformat = picturesformat;
    this.printFile = printFile;
    this.printableNum = printableNum;
    this.printableNumValue1 = printableNumValue1;
    this.printablePagesNote1 = printablePagesNote1;
    this.printablePagesNote2 = printablePagesNote2;
    this.scan = scan;
    this.scanFile = scanFile;
    this.scanPdfNumRegFileValuenote = scanPdfNumRegFileValuenote;
    this.scanPdfNumRegFileValuenote2 = scanPdfNumRegFileValuenote2;
    this.scanformat = scanformat;
    this.scrollViewSpecs = scrollViewSpecs;
    this.sendableImagepx = sendableImagepx;
    this.sendableImagepxVal = sendableImagepxVal;
    this.sendableSize = sendableSize;
    this.sendableSizeValue1 = sendableSizeValue1;
    this.specHeader = specHeader;
    this.specInfoPhoto = specInfoPhoto;
    this.specInfoScan = specInfoScan;
  }

  /**
   * Returns the RelativeLayout that bind received, typed as the layout's root class rather than as
   * View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater makes no LayoutParams for the root, and the tree
   * stays detached until the caller adds it.
   */
  @NonNull
  public static ActivitySpecificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build LayoutParams that suit it, but attachment is
    // always false here. With attachment on, inflate returns the parent instead of the layout's
    // own root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_specification, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The new tree goes through the same checks as any other view passed to bind, so a layout that
    // lacks a required id throws here.
    return bind(root);
  }

  /**
   * Accepts any view whose tree came from activity_specification, not only views built by inflate.
   * Lookups run in field order and each result is checked before the next, so that order decides
   * which id is reported. For example, if both dot and note are missing, the exception names dot,
   * because the break happens at the first check.
   */
  @NonNull
  public static ActivitySpecificationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // id is declared outside the labeled block and set again before each lookup, so after a break
    // it still holds the id that failed. The success path leaves the block only through the
    // return.
    missingId: {
      id = R.id.dot;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // That is why the root's own field is bound by a cast further down. The generic result is
      // cast to the declared type at assignment, so a view with this id but a different class
      // fails with ClassCastException, not with the missing-view message.
      TextView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.dot2;
      TextView dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot21;
      TextView dot21 = ViewBindings.findChildViewById(rootView, id);
      if (dot21 == null) {
        break missingId;
      }

      id = R.id.dot22;
      TextView dot22 = ViewBindings.findChildViewById(rootView, id);
      if (dot22 == null) {
        break missingId;
      }

      id = R.id.dot3;
      TextView dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.dot4;
      TextView dot4 = ViewBindings.findChildViewById(rootView, id);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.dot5;
      TextView dot5 = ViewBindings.findChildViewById(rootView, id);
      if (dot5 == null) {
        break missingId;
      }

      id = R.id.dot6;
      TextView dot6 = ViewBindings.findChildViewById(rootView, id);
      if (dot6 == null) {
        break missingId;
      }

      id = R.id.dot7;
      TextView dot7 = ViewBindings.findChildViewById(rootView, id);
      if (dot7 == null) {
        break missingId;
      }

      id = R.id.dot8;
      TextView dot8 = ViewBindings.findChildViewById(rootView, id);
      if (dot8 == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.note2;
      TextView note2 = ViewBindings.findChildViewById(rootView, id);
      if (note2 == null) {
        break missingId;
      }

      id = R.id.note3;
      TextView note3 = ViewBindings.findChildViewById(rootView, id);
      if (note3 == null) {
        break missingId;
      }

      id = R.id.note4;
      TextView note4 = ViewBindings.findChildViewById(rootView, id);
      if (note4 == null) {
        break missingId;
      }

      id = R.id.numRegFile;
      TextView numRegFile = ViewBindings.findChildViewById(rootView, id);
      if (numRegFile == null) {
        break missingId;
      }

      id = R.id.others;
      TextView others = ViewBindings.findChildViewById(rootView, id);
      if (others == null) {
        break missingId;
      }

      id = R.id.overAllLinearLayoutViewSpecs;
      LinearLayout overAllLinearLayoutViewSpecs = ViewBindings.findChildViewById(rootView, id);
      if (overAllLinearLayoutViewSpecs == null) {
        break missingId;
      }

      // No lookup here: the root itself backs this field. A root that is not a RelativeLayout
      // throws ClassCastException at this line, after the seventeen lookups above it have passed.
      RelativeLayout overallLayoutSpecs = (RelativeLayout) rootView;

      id = R.id.pdfPrint;
      ImageView pdfPrint = ViewBindings.findChildViewById(rootView, id);
      if (pdfPrint == null) {
        break missingId;
      }

      id = R.id.pdfPrintFile;
      TextView pdfPrintFile = ViewBindings.findChildViewById(rootView, id);
      if (pdfPrintFile == null) {
        break missingId;
      }

      id = R.id.pdfPrintValue;
      TextView pdfPrintValue = ViewBindings.findChildViewById(rootView, id);
      if (pdfPrintValue == null) {
        break missingId;
      }

      id = R.id.pdfScanNumReceivableFileValue;
      TextView pdfScanNumReceivableFileValue = ViewBindings.findChildViewById(rootView, id);
      if (pdfScanNumReceivableFileValue == null) {
        break missingId;
      }

      id = R.id.pdfformat;
      TextView pdfformat = ViewBindings.findChildViewById(rootView, id);
      if (pdfformat == null) {
        break missingId;
      }

      id = R.id.pdfformatnote;
      TextView pdfformatnote = ViewBindings.findChildViewById(rootView, id);
      if (pdfformatnote == null) {
        break missingId;
      }

      id = R.id.pdfnumRegFileValue;
      TextView pdfnumRegFileValue = ViewBindings.findChildViewById(rootView, id);
      if (pdfnumRegFileValue == null) {
        break missingId;
      }

      id = R.id.pdfnumRegFileValuenote;
      TextView pdfnumRegFileValuenote = ViewBindings.findChildViewById(rootView, id);
      if (pdfnumRegFileValuenote == null) {
        break missingId;
      }

      id = R.id.picNumRegFile;
      TextView picNumRegFile = ViewBindings.findChildViewById(rootView, id);
      if (picNumRegFile == null) {
        break missingId;
      }

      id = R.id.picScanNumReceivableFileValue;
      TextView picScanNumReceivableFileValue = ViewBindings.findChildViewById(rootView, id);
      if (picScanNumReceivableFileValue == null) {
        break missingId;
      }

      id = R.id.picScanNumRegFile;
      TextView picScanNumRegFile = ViewBindings.findChildViewById(rootView, id);
      if (picScanNumRegFile == null) {
        break missingId;
      }

      id = R.id.picSendableSize;
      TextView picSendableSize = ViewBindings.findChildViewById(rootView, id);
      if (picSendableSize == null) {
        break missingId;
      }

      id = R.id.picSendableSizeValue;
      TextView picSendableSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (picSendableSizeValue == null) {
        break missingId;
      }

      id = R.id.picnumRegFileValue;
      TextView picnumRegFileValue = ViewBindings.findChildViewById(rootView, id);
      if (picnumRegFileValue == null) {
        break missingId;
      }

      id = R.id.pictureprint;
      TextView pictureprint = ViewBindings.findChildViewById(rootView, id);
      if (pictureprint == null) {
        break missingId;
      }

      id = R.id.picturesformat;
      TextView picturesformat = ViewBindings.findChildViewById(rootView, id);
      if (picturesformat == null) {
        break missingId;
      }

      id = R.id.printFile;
      TextView printFile = ViewBindings.findChildViewById(rootView, id);
      if (printFile == null) {
        break missingId;
      }

      id = R.id.printableNum;
      TextView printableNum = ViewBindings.findChildViewById(rootView, id);
      if (printableNum == null) {
        break missingId;
      }

      id = R.id.printableNumValue1;
      TextView printableNumValue1 = ViewBindings.findChildViewById(rootView, id);
      if (printableNumValue1 == null) {
        break missingId;
      }

      id = R.id.printablePagesNote1;
      TextView printablePagesNote1 = ViewBindings.findChildViewById(rootView, id);
      if (printablePagesNote1 == null) {
        break missingId;
      }

      id = R.id.printablePagesNote2;
      TextView printablePagesNote2 = ViewBindings.findChildViewById(rootView, id);
      if (printablePagesNote2 == null) {
        break missingId;
      }

      id = R.id.scan;
      TextView scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.scanFile;
      TextView scanFile = ViewBindings.findChildViewById(rootView, id);
      if (scanFile == null) {
        break missingId;
      }

      id = R.id.scanPdfNumRegFileValuenote;
      TextView scanPdfNumRegFileValuenote = ViewBindings.findChildViewById(rootView, id);
      if (scanPdfNumRegFileValuenote == null) {
        break missingId;
      }

      id = R.id.scanPdfNumRegFileValuenote2;
      TextView scanPdfNumRegFileValuenote2 = ViewBindings.findChildViewById(rootView, id);
      if (scanPdfNumRegFileValuenote2 == null) {
        break missingId;
      }

      id = R.id.scanformat;
      TextView scanformat = ViewBindings.findChildViewById(rootView, id);
      if (scanformat == null) {
        break missingId;
      }

      id = R.id.scrollViewSpecs;
      ScrollView scrollViewSpecs = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewSpecs == null) {
        break missingId;
      }

      id = R.id.sendableImagepx;
      TextView sendableImagepx = ViewBindings.findChildViewById(rootView, id);
      if (sendableImagepx == null) {
        break missingId;
      }

      id = R.id.sendableImagepxVal;
      TextView sendableImagepxVal = ViewBindings.findChildViewById(rootView, id);
      if (sendableImagepxVal == null) {
        break missingId;
      }

      id = R.id.sendableSize;
      TextView sendableSize = ViewBindings.findChildViewById(rootView, id);
      if (sendableSize == null) {
        break missingId;
      }

      id = R.id.sendableSizeValue1;
      TextView sendableSizeValue1 = ViewBindings.findChildViewById(rootView, id);
      if (sendableSizeValue1 == null) {
        break missingId;
      }

      id = R.id.spec_header;
      // Found as a plain View rather than a widget type, because the field stores a
      // ComponentToolbarBinding built from this view on the next step. From here on the ids are
      // snake_case while the fields are camelCase, so spec_header maps to specHeader.
      View specHeader = ViewBindings.findChildViewById(rootView, id);
      if (specHeader == null) {
        break missingId;
      }
      // This runs before the last two image lookups. Any exception that
      // ComponentToolbarBinding.bind raises therefore surfaces ahead of a missing spec_info_photo
      // or spec_info_scan.
      ComponentToolbarBinding binding_specHeader = ComponentToolbarBinding.bind(specHeader);

      id = R.id.spec_info_photo;
      ImageView specInfoPhoto = ViewBindings.findChildViewById(rootView, id);
      if (specInfoPhoto == null) {
        break missingId;
      }

      id = R.id.spec_info_scan;
      ImageView specInfoScan = ViewBindings.findChildViewById(rootView, id);
      if (specInfoScan == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The root is cast again for the rootView
      // parameter, and it is the same object already held as overallLayoutSpecs.
      return new ActivitySpecificationBinding((RelativeLayout) rootView, dot, dot2, dot21, dot22,
          dot3, dot4, dot5, dot6, dot7, dot8, note, note2, note3, note4, numRegFile, others,
          overAllLinearLayoutViewSpecs, overallLayoutSpecs, pdfPrint, pdfPrintFile, pdfPrintValue,
          pdfScanNumReceivableFileValue, pdfformat, pdfformatnote, pdfnumRegFileValue,
          pdfnumRegFileValuenote, picNumRegFile, picScanNumReceivableFileValue, picScanNumRegFile,
          picSendableSize, picSendableSizeValue, picnumRegFileValue, pictureprint, picturesformat,
          printFile, printableNum, printableNumValue1, printablePagesNote1, printablePagesNote2,
          scan, scanFile, scanPdfNumRegFileValuenote, scanPdfNumRegFileValuenote2, scanformat,
          scrollViewSpecs, sendableImagepx, sendableImagepxVal, sendableSize, sendableSizeValue1,
          binding_specHeader, specInfoPhoto, specInfoScan);
    }
    // This is reached only by a break. getResourceName gives the full "package:type/entry" form,
    // for example "jp.co.welrirel.printsystem:id/dot" when dot is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws rather than returning null, which keeps its @NonNull result true. The message
    // ends with the resource name found for the failed id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
