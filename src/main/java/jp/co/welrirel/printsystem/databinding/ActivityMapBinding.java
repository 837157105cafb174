/*
 * Binds the views of the activity_map layout to typed fields, so callers reach each view without
 * doing their own lookups. Callers either inflate the layout through one of the two inflate
 * overloads or pass an existing view tree to bind. Both paths end in bind, which looks up every
 * required child by ID, wraps the map_header view in a ComponentToolbarBinding and builds an
 * instance whose fields never change afterwards. A missing child ends the lookups at once and
 * raises an exception that names the first absent ID.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

/**
 * Holds one public final reference per child view, set once in the constructor. The constructor is
 * private, so bind is the only way an instance is created, and it creates one only after all 43
 * lookups have returned non-null views.
 */
public final class ActivityMapBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts the supplied view to ConstraintLayout, so
   * the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers get only View methods here; the same holds for the two border
   * fields that follow.
   */
  @NonNull
  public final View changeSize;

  @NonNull
  public final View changeSizeBorderTop;

  @NonNull
  public final View changeSizeBorderUnder;

  @NonNull
  public final MotionLayout clMapMainContent;

  @NonNull
  public final ImageView ivInfoStoreIcon;

  @NonNull
  public final ImageView ivPdfStatus;

  @NonNull
  public final ImageView ivPhotoStatus;

  @NonNull
  public final ImageView ivScanStatus;

  @NonNull
  public final ImageView ivSearchNarrowingButton;

  @NonNull
  public final ImageView ivStoreFilterButton;

  @NonNull
  public final LinearLayout llStoreInfoContainer;

  /**
   * A ListView shows rows from an adapter, and nothing in this class sets one, so the caller must
   * supply it before rows appear.
   */
  @NonNull
  public final ListView lvMapStoreItemContainer;

  @NonNull
  public final ImageView mapArrowDownImage;

  @NonNull
  public final ImageView mapArrowUpImage;

  @NonNull
  public final ConstraintLayout mapContainer;

  /**
   * A nested binding rather than a View. The header's own children are reached through this
   * object, which bind builds from the view found under R.id.map_header.
   */
  @NonNull
  public final ComponentToolbarBinding mapHeader;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlLoadingContainer;

  /**
   * Held as a ScrollView, the only ScrollView among these fields.
   */
  @NonNull
  public final ScrollView rlMapStoreDetailsContainer;

  @NonNull
  public final RelativeLayout rlPdfInfoContainer;

  @NonNull
  public final RelativeLayout rlScanInfoContainer;

  @NonNull
  public final RelativeLayout rlStoreFailContainer;

  @NonNull
  public final RelativeLayout rlStoreInfoContainer;

  @NonNull
  public final RelativeLayout rlStoreListContainer;

  @NonNull
  public final ConstraintLayout storeContainer;

  @NonNull
  public final TextView tvInfoStoreAddress;

  @NonNull
  public final TextView tvInfoStoreName;

  @NonNull
  public final TextView tvInfoStoreNumber;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvPdfPostcardPaper;

  @NonNull
  public final TextView tvPdfStickerPaper;

  @NonNull
  public final TextView tvPermissionRetryText;

  @NonNull
  public final TextView tvPhotoCopyPaper;

  @NonNull
  public final TextView tvPhotoGlossyPaper;

  @NonNull
  public final TextView tvPhotoPaperL;

  @NonNull
  public final TextView tvPhotoPaperSquare;

  @NonNull
  public final TextView tvPhotoPostcardPaper;

  @NonNull
  public final TextView tvPhotoStickerPaperL;

  @NonNull
  public final TextView tvPhotoStickerPaperSquare;

  @NonNull
  public final TextView tvSetAccuracyMode;

  @NonNull
  public final TextView tvSetGpsOn;

  @NonNull
  public final TextView tvSetPermissionOn;

  @NonNull
  public final TextView tvStoreFailText;

  /**
   * Called only from bind, after every lookup has succeeded, so each argument is non-null. The
   * parameter order must match the argument order of the call in bind, because several
   * neighbouring parameters share a type and a swap would still compile.
   */
  private ActivityMapBinding(@NonNull ConstraintLayout rootView, @NonNull View changeSize,
      @NonNull View changeSizeBorderTop, @NonNull View changeSizeBorderUnder,
      @NonNull MotionLayout clMapMainContent, @NonNull ImageView ivInfoStoreIcon,
      @NonNull ImageView ivPdfStatus, @NonNull ImageView ivPhotoStatus,
      @NonNull ImageView ivScanStatus, @NonNull ImageView ivSearchNarrowingButton,
      @NonNull ImageView ivStoreFilterButton, @NonNull LinearLayout llStoreInfoContainer,
      @NonNull ListView lvMapStoreItemContainer, @NonNull ImageView mapArrowDownImage,
      @NonNull ImageView mapArrowUpImage, @NonNull ConstraintLayout mapContainer,
      @NonNull ComponentToolbarBinding mapHeader, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout rlLoadingContainer, @NonNull ScrollView rlMapStoreDetailsContainer,
      @NonNull RelativeLayout rlPdfInfoContainer, @NonNull RelativeLayout rlScanInfoContainer,
      @NonNull RelativeLayout rlStoreFailContainer, @NonNull RelativeLayout rlStoreInfoContainer,
      @NonNull RelativeLayout rlStoreListContainer, @NonNull ConstraintLayout storeContainer,
      @NonNull TextView tvInfoStoreAddress, @NonNull TextView tvInfoStoreName,
      @NonNull TextView tvInfoStoreNumber, @NonNull TextView tvLoading,
      @NonNull TextView tvPdfPostcardPaper, @NonNull TextView tvPdfStickerPaper,
      @NonNull TextView tvPermissionRetryText, @NonNull TextView tvPhotoCopyPaper,
      @NonNull TextView tvPhotoGlossyPaper, @NonNull TextView tvPhotoPaperL,
      @NonNull TextView tvPhotoPaperSquare, @NonNull TextView tvPhotoPostcardPaper,
      @NonNull TextView tvPhotoStickerPaperL, @NonNull TextView tvPhotoStickerPaperSquare,
      @NonNull TextView tvSetAccuracyMode, @NonNull TextView tvSetGpsOn,
      @NonNull TextView tvSetPermissionOn, @NonNull TextView tvStoreFailText) {
    // Every field is final and assigned exactly once here, so a binding keeps pointing at the same
    // views for its whole life.
    this.rootView = rootView;
    this.changeSize = changeSize;
    this.changeSizeBorderTop = changeSizeBorderTop;
    this.changeSizeBorderUnder = changeSizeBorderUnder;
    this.clMapMainContent = clMapMainContent;
    this.ivInfoStoreIcon = ivInfoStoreIcon;
    this.ivPdfStatus = ivPdfStatus;
    this.ivPhotoStatus = ivPhotoStatus;
    this.ivScanStatus = ivScanStatus;
    this.ivSearchNarrowingButton = ivSearchNarrowingButton;
    this.ivStoreFilterButton = ivStoreFilterButton;
    this.llStoreInfoContainer = llStoreInfoContainer;
    this.lvMapStoreItemContainer = lvMapStoreItemContainer;
    this.mapArrowDownImage = mapArrowDownImage;
    this.mapArrowUpImage = mapArrowUpImage;
    this.mapContainer = mapContainer;
    this.mapHeader = mapHeader;
    this.pbLoading = pbLoading;
    this.rlLoadingContainer = rlLoadingContainer;
    this.rlMapStoreDetailsContainer = rlMapStoreDetailsContainer;
    this.rlPdfInfoContainer = rlPdfInfoContainer;
    this.rlScanInfoContainer = rlScanInfoContainer;
    this.rlStoreFailContainer = rlStoreFailContainer;
    this.rlStoreInfoContainer = rlStoreInfoContainer;
    this.rlStoreListContainer = rlStoreListContainer;
    this.storeContainer = storeContainer;
    this.tvInfoStoreAddress = tvInfoStoreAddress;
    this.tvInfoStoreName = tvInfoStoreName;
    this.tvInfoStoreNumber = tvInfoStoreNumber;
    this.tvLoading = tvLoading;
    this.tvPdfPostcardPaper = tvPdfPostcardPaper;
    this.tvPdfStickerPaper = tvPdfStickerPaper;
    this.tvPermissionRetryText = tvPermissionRetryText;
    this.tvPhotoCopyPaper = tvPhotoCopyPaper;
    this.tvPhotoGlossyPaper = tvPhotoGlossyPaper;
    this.tvPhotoPaperL = tvPhotoPaperL;
    this.tvPhotoPaperSquare = tvPhotoPaperSquare;
    this.tvPhotoPostcardPaper = tvPhotoPostcardPaper;
    this.tvPhotoStickerPaperL = tvPhotoStickerPaperL;
    this.tvPhotoStickerPaperSquare = tvPhotoStickerPaperSquare;
    this.tvSetAccuracyMode = tvSetAccuracyMode;
    this.tvSetGpsOn = tvSetGpsOn;
    this.tvSetPermissionOn = tvSetPermissionOn;
    this.tvStoreFailText = tvStoreFailText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that was given to bind, or the one just inflated, now typed as
    // ConstraintLayout.
    return rootView;
  }

  /**
   * Overload for callers that have no parent container: the root is inflated alone and attached
   * nowhere.
   */
  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container from which to build layout parameters for
    // the root.
    return inflate(inflater, null, false);
  }

  /**
   * The three-argument form separates giving the inflater a parent, which shapes the root's layout
   * parameters, from actually adding the root to that parent.
   */
  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself and not the
    // parent. Attaching, when requested, happens in the next step.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // Runs the same lookups as binding an existing tree, so an inflated layout that lacks a
    // required view also fails here.
    return bind(root);
  }

  /**
   * Accepts either a freshly inflated root or a tree inflated elsewhere. The lookups search only
   * below rootView, so rootView itself is never matched against any ID.
   */
  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID reported in the exception.
    int id;
    // Every successful path returns from inside this block. Leaving it by break is the only way to
    // reach the throw below it.
    missingId: {
      // Lookups run in a fixed order and stop at the first failure. For example, if both
      // tv_loading and tv_store_fail_text are absent, the lookups stop at tv_loading, the message
      // names that ID, and tv_store_fail_text is never checked.
      id = R.id.changeSize;
      // findChildViewById returns null when no view below rootView has this ID. Its generic result
      // is assigned to the local's declared type, so a view of an incompatible class fails with a
      // ClassCastException rather than reaching the null check.
      View changeSize = ViewBindings.findChildViewById(rootView, id);
      if (changeSize == null) {
        break missingId;
      }

      id = R.id.changeSizeBorderTop;
      View changeSizeBorderTop = ViewBindings.findChildViewById(rootView, id);
      if (changeSizeBorderTop == null) {
        break missingId;
      }

      id = R.id.changeSizeBorderUnder;
      View changeSizeBorderUnder = ViewBindings.findChildViewById(rootView, id);
      if (changeSizeBorderUnder == null) {
        break missingId;
      }

      id = R.id.cl_map_main_content;
      MotionLayout clMapMainContent = ViewBindings.findChildViewById(rootView, id);
      if (clMapMainContent == null) {
        break missingId;
      }

      id = R.id.iv_info_store_icon;
      ImageView ivInfoStoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoStoreIcon == null) {
        break missingId;
      }

      id = R.id.iv_pdf_status;
      ImageView ivPdfStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfStatus == null) {
        break missingId;
      }

      id = R.id.iv_photo_status;
      ImageView ivPhotoStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoStatus == null) {
        break missingId;
      }

      id = R.id.iv_scan_status;
      ImageView ivScanStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivScanStatus == null) {
        break missingId;
      }

      id = R.id.ivSearchNarrowingButton;
      ImageView ivSearchNarrowingButton = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchNarrowingButton == null) {
        break missingId;
      }

      id = R.id.ivStoreFilterButton;
      ImageView ivStoreFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (ivStoreFilterButton == null) {
        break missingId;
      }

      id = R.id.ll_store_info_container;
      LinearLayout llStoreInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (llStoreInfoContainer == null) {
        break missingId;
      }

      id = R.id.lv_map_store_item_container;
      ListView lvMapStoreItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (lvMapStoreItemContainer == null) {
        break missingId;
      }

      id = R.id.mapArrowDownImage;
      ImageView mapArrowDownImage = ViewBindings.findChildViewById(rootView, id);
      if (mapArrowDownImage == null) {
        break missingId;
      }

      id = R.id.mapArrowUpImage;
      ImageView mapArrowUpImage = ViewBindings.findChildViewById(rootView, id);
      if (mapArrowUpImage == null) {
        break missingId;
      }

      id = R.id.map_container;
      ConstraintLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.map_header;
      // Looked up as a plain View because only the nested binding built from it is stored. The
      // lookup still breaks out of the block if the header is absent.
      View mapHeader = ViewBindings.findChildViewById(rootView, id);
      if (mapHeader == null) {
        break missingId;
      }
      // The header's binding is built right away, between lookups, so any failure in this bind
      // call happens before pb_loading is checked.
      ComponentToolbarBinding binding_mapHeader = ComponentToolbarBinding.bind(mapHeader);

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_loading_container;
      RelativeLayout rlLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlLoadingContainer == null) {
        break missingId;
      }

      id = R.id.rl_map_store_details_container;
      ScrollView rlMapStoreDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlMapStoreDetailsContainer == null) {
        break missingId;
      }

      id = R.id.rl_pdf_info_container;
      RelativeLayout rlPdfInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlPdfInfoContainer == null) {
        break missingId;
      }

      id = R.id.rl_scan_info_container;
      RelativeLayout rlScanInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlScanInfoContainer == null) {
        break missingId;
      }

      id = R.id.rl_store_fail_container;
      RelativeLayout rlStoreFailContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlStoreFailContainer == null) {
        break missingId;
      }

      id = R.id.rl_store_info_container;
      RelativeLayout rlStoreInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlStoreInfoContainer == null) {
        break missingId;
      }

      id = R.id.rl_store_list_container;
      RelativeLayout rlStoreListContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlStoreListContainer == null) {
        break missingId;
      }

      id = R.id.store_container;
      ConstraintLayout storeContainer = ViewBindings.findChildViewById(rootView, id);
      if (storeContainer == null) {
        break missingId;
      }

      id = R.id.tv_info_store_address;
      TextView tvInfoStoreAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoStoreAddress == null) {
        break missingId;
      }

      id = R.id.tv_info_store_name;
      TextView tvInfoStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoStoreName == null) {
        break missingId;
      }

      id = R.id.tv_info_store_number;
      TextView tvInfoStoreNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoStoreNumber == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_pdf_postcard_paper;
      TextView tvPdfPostcardPaper = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfPostcardPaper == null) {
        break missingId;
      }

      id = R.id.tv_pdf_sticker_paper;
      TextView tvPdfStickerPaper = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfStickerPaper == null) {
        break missingId;
      }

      id = R.id.tv_permission_retry_text;
      TextView tvPermissionRetryText = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionRetryText == null) {
        break missingId;
      }

      id = R.id.tv_photo_copy_paper;
      TextView tvPhotoCopyPaper = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoCopyPaper == null) {
        break missingId;
      }

      id = R.id.tv_photo_glossy_paper;
      TextView tvPhotoGlossyPaper = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoGlossyPaper == null) {
        break missingId;
      }

      id = R.id.tv_photo_paper_l;
      TextView tvPhotoPaperL = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoPaperL == null) {
        break missingId;
      }

      id = R.id.tv_photo_paper_square;
      TextView tvPhotoPaperSquare = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoPaperSquare == null) {
        break missingId;
      }

      id = R.id.tv_photo_postcard_paper;
      TextView tvPhotoPostcardPaper = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoPostcardPaper == null) {
        break missingId;
      }

      id = R.id.tv_photo_sticker_paper_l;
      TextView tvPhotoStickerPaperL = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoStickerPaperL == null) {
        break missingId;
      }

      id = R.id.tv_photo_sticker_paper_square;
      TextView tvPhotoStickerPaperSquare = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoStickerPaperSquare == null) {
        break missingId;
      }

      id = R.id.tv_set_accuracy_mode;
      TextView tvSetAccuracyMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSetAccuracyMode == null) {
        break missingId;
      }

      id = R.id.tv_set_gps_on;
      TextView tvSetGpsOn = ViewBindings.findChildViewById(rootView, id);
      if (tvSetGpsOn == null) {
        break missingId;
      }

      id = R.id.tv_set_permission_on;
      TextView tvSetPermissionOn = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPermissionOn == null) {
        break missingId;
      }

      // Last of the 43 lookups. Control reaches the constructor call only when this one succeeds
      // as well.
      id = R.id.tv_store_fail_text;
      TextView tvStoreFailText = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreFailText == null) {
        break missingId;
      }

      // The cast of the root happens only here, after all lookups. A root of another type passes
      // every lookup and then fails with a ClassCastException.
      return new ActivityMapBinding((ConstraintLayout) rootView, changeSize, changeSizeBorderTop,
          changeSizeBorderUnder, clMapMainContent, ivInfoStoreIcon, ivPdfStatus, ivPhotoStatus,
          ivScanStatus, ivSearchNarrowingButton, ivStoreFilterButton, llStoreInfoContainer,
          lvMapStoreItemContainer, mapArrowDownImage, mapArrowUpImage, mapContainer,
          binding_mapHeader, pbLoading, rlLoadingContainer, rlMapStoreDetailsContainer,
          rlPdfInfoContainer, rlScanInfoContainer, rlStoreFailContainer, rlStoreInfoContainer,
          rlStoreListContainer, storeContainer, tvInfoStoreAddress, tvInfoStoreName,
          tvInfoStoreNumber, tvLoading, tvPdfPostcardPaper, tvPdfStickerPaper,
          tvPermissionRetryText, tvPhotoCopyPaper, tvPhotoGlossyPaper, tvPhotoPaperL,
          tvPhotoPaperSquare, tvPhotoPostcardPaper, tvPhotoStickerPaperL, tvPhotoStickerPaperSquare,
          tvSetAccuracyMode, tvSetGpsOn, tvSetPermissionOn, tvStoreFailText);
    }
    // getResourceName turns the numeric ID back into its package:type/entry name, so the message
    // shows a readable view ID instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
