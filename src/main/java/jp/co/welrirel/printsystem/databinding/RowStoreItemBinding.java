/*
 * Gives typed access to the views of the row_store_item layout: four ImageViews, four
 * RelativeLayouts and five TextViews. inflate builds the row and passes its root to bind, which
 * looks up twelve ids in order and throws with the first missing one's resource name. The
 * thirteenth field, rlRowStoreContainer, is not looked up: it is the root itself, so it and the
 * private rootView refer to the same RelativeLayout.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

public final class RowStoreItemBinding implements ViewBinding {
  /**
   * The same object as the public rlRowStoreContainer field; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPdfCaution;

  @NonNull
  public final ImageView ivPhotoCaution;

  @NonNull
  public final ImageView ivScanCaution;

  @NonNull
  public final ImageView ivStoreImage;

  @NonNull
  public final RelativeLayout rlPdfContainer;

  @NonNull
  public final RelativeLayout rlPhotoContainer;

  /**
   * Set from the root cast rather than a lookup, so it always equals getRoot(), and changes made
   * through either reference affect the one view.
   */
  @NonNull
  public final RelativeLayout rlRowStoreContainer;

  @NonNull
  public final RelativeLayout rlScanContainer;

  @NonNull
  public final TextView tvPdfText;

  @NonNull
  public final TextView tvPhotoText;

  @NonNull
  public final TextView tvScanText;

  @NonNull
  public final TextView tvStoreAddress;

  @NonNull
  public final TextView tvStoreName;

  /**
   * Only bind calls this, and by then every argument is non-null; rootView and rlRowStoreContainer
   * arrive as the same view.
   */
  private RowStoreItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPdfCaution,
      @NonNull ImageView ivPhotoCaution, @NonNull ImageView ivScanCaution,
      @NonNull ImageView ivStoreImage, @NonNull RelativeLayout rlPdfContainer,
      @NonNull RelativeLayout rlPhotoContainer, @NonNull RelativeLayout rlRowStoreContainer,
      @NonNull RelativeLayout rlScanContainer, @NonNull TextView tvPdfText,
      @NonNull TextView tvPhotoText, @NonNull TextView tvScanText,
      @NonNull TextView tvStoreAddress, @NonNull TextView tvStoreName) {
    this.rootView = rootView;
    this.ivPdfCaution = ivPdfCaution;
    this.ivPhotoCaution = ivPhotoCaution;
    this.ivScanCaution = ivScanCaution;
    this.ivStoreImage = ivStoreImage;
    this.rlPdfContainer = rlPdfContainer;
    this.rlPhotoContainer = rlPhotoContainer;
    this.rlRowStoreContainer = rlRowStoreContainer;
    this.rlScanContainer = rlScanContainer;
    this.tvPdfText = tvPdfText;
    this.tvPhotoText = tvPhotoText;
    this.tvScanText = tvScanText;
    this.tvStoreAddress = tvStoreAddress;
    this.tvStoreName = tvStoreName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the row root carries no layout params from a container and is
   * attached nowhere.
   */
  @NonNull
  public static RowStoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it.
   */
  @NonNull
  public static RowStoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately because inflate with attachment returns the parent, while bind
    // needs the row root.
    View root = inflater.inflate(R.layout.row_store_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowStoreItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error path can name whichever view was missing.
    int id;
    // Any failed lookup leaves this labeled block early and skips the constructor.
    missingId: {
      id = R.id.iv_pdf_caution;
      ImageView ivPdfCaution = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfCaution == null) {
        break missingId;
      }

      id = R.id.iv_photo_caution;
      ImageView ivPhotoCaution = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoCaution == null) {
        break missingId;
      }

      id = R.id.iv_scan_caution;
      ImageView ivScanCaution = ViewBindings.findChildViewById(rootView, id);
      if (ivScanCaution == null) {
        break missingId;
      }

      id = R.id.iv_store_image;
      ImageView ivStoreImage = ViewBindings.findChildViewById(rootView, id);
      if (ivStoreImage == null) {
        break missingId;
      }

      id = R.id.rl_pdf_container;
      RelativeLayout rlPdfContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlPdfContainer == null) {
        break missingId;
      }

      id = R.id.rl_photo_container;
      RelativeLayout rlPhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlPhotoContainer == null) {
        break missingId;
      }

      // No lookup or null check here, so this entry can never be the reported one; the cast throws
      // ClassCastException if the root is not a RelativeLayout, before the remaining lookups run.
      // id still holds rl_photo_container here, but the next step overwrites it before any break.
      RelativeLayout rlRowStoreContainer = (RelativeLayout) rootView;

      id = R.id.rl_scan_container;
      RelativeLayout rlScanContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlScanContainer == null) {
        break missingId;
      }

      id = R.id.tv_pdf_text;
      TextView tvPdfText = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfText == null) {
        break missingId;
      }

      id = R.id.tv_photo_text;
      TextView tvPhotoText = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoText == null) {
        break missingId;
      }

      id = R.id.tv_scan_text;
      TextView tvScanText = ViewBindings.findChildViewById(rootView, id);
      if (tvScanText == null) {
        break missingId;
      }

      id = R.id.tv_store_address;
      TextView tvStoreAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreAddress == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      // Passes rootView twice, once as the root and once as rlRowStoreContainer, after all twelve
      // lookups have succeeded.
      return new RowStoreItemBinding((RelativeLayout) rootView, ivPdfCaution, ivPhotoCaution,
          ivScanCaution, ivStoreImage, rlPdfContainer, rlPhotoContainer, rlRowStoreContainer,
          rlScanContainer, tvPdfText, tvPhotoText, tvScanText, tvStoreAddress, tvStoreName);
    }
    // For example, if only tv_store_name is absent, the eleven earlier lookups pass, the twelfth
    // breaks, and the resource name in the message ends in id/tv_store_name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception comes from bind, so the row is never built with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
