/*
 * Holds typed references to the views of the activity_preview_file layout, so callers skip
 * repeated id lookups. An instance comes from inflate, which builds the layout and passes its root
 * to bind, or from calling bind directly on a root that is already inflated. bind finds ten child
 * views plus a nested toolbar binding. It builds the object only when every one is found;
 * otherwise it throws, naming the first id that is missing.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import jp.co.welrirel.printsystem.R;

public final class ActivityPreviewFileBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind casts the given view to RelativeLayout, so any
   * other root type fails there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLeftNav;

  @NonNull
  public final ImageView ivPreviewDeleteFile;

  /**
   * A PhotoView, unlike the other image fields, which are plain ImageViews, so it can be used
   * where a PhotoView is required.
   */
  @NonNull
  public final PhotoView ivPreviewPhoto;

  @NonNull
  public final ImageView ivRightNav;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final RelativeLayout rlFilePreview;

  @NonNull
  public final RelativeLayout rlPdfContainer;

  @NonNull
  public final RelativeLayout rlPhotoContainer;

  @NonNull
  public final RelativeLayout rlPreviewActionContainer;

  /**
   * A nested binding for the toolbar view rather than a raw view, so that view's children are
   * reached through this object's own fields.
   */
  @NonNull
  public final ComponentToolbarBinding toolbar;

  /**
   * Private, so an instance exists only after bind has resolved every reference to a non-null
   * view.
   */
  private ActivityPreviewFileBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLeftNav,
      @NonNull ImageView ivPreviewDeleteFile, @NonNull PhotoView ivPreviewPhoto,
      @NonNull ImageView ivRightNav, @NonNull ProgressBar progressBar1,
      @NonNull ProgressBar progressBar2, @NonNull RelativeLayout rlFilePreview,
      @NonNull RelativeLayout rlPdfContainer, @NonNull RelativeLayout rlPhotoContainer,
      @NonNull RelativeLayout rlPreviewActionContainer,
      @NonNull ComponentToolbarBinding toolbar) {
    this.rootView = rootView;
    this.ivLeftNav = ivLeftNav;
    this.ivPreviewDeleteFile = ivPreviewDeleteFile;
    this.ivPreviewPhoto = ivPreviewPhoto;
    this.ivRightNav = ivRightNav;
    this.progressBar1 = progressBar1;
    this.progressBar2 = progressBar2;
    this.rlFilePreview = rlFilePreview;
    this.rlPdfContainer = rlPdfContainer;
    this.rlPhotoContainer = rlPhotoContainer;
    this.rlPreviewActionContainer = rlPreviewActionContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params built from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with false so LayoutInflater can build layout params from the parent while
    // this method decides on attachment itself; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_preview_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewFileBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    // Labeled block: each failed lookup breaks out past the return and leaves id holding the view
    // that was missing. For example, if rl_pdf_container is absent, the search stops there and the
    // later containers and toolbar are never looked up.
    missingId: {
      id = R.id.iv_left_nav;
      ImageView ivLeftNav = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftNav == null) {
        break missingId;
      }

      id = R.id.iv_preview_delete_file;
      ImageView ivPreviewDeleteFile = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewDeleteFile == null) {
        break missingId;
      }

      id = R.id.iv_preview_photo;
      PhotoView ivPreviewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewPhoto == null) {
        break missingId;
      }

      id = R.id.iv_right_nav;
      ImageView ivRightNav = ViewBindings.findChildViewById(rootView, id);
      if (ivRightNav == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.rl_file_preview;
      RelativeLayout rlFilePreview = ViewBindings.findChildViewById(rootView, id);
      if (rlFilePreview == null) {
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

      id = R.id.rl_preview_action_container;
      RelativeLayout rlPreviewActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlPreviewActionContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because ComponentToolbarBinding.bind wraps it and resolves that
      // view's own children.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ComponentToolbarBinding binding_toolbar = ComponentToolbarBinding.bind(toolbar);

      // Throws ClassCastException if rootView is not a RelativeLayout, even when every child was
      // found.
      return new ActivityPreviewFileBinding((RelativeLayout) rootView, ivLeftNav,
          ivPreviewDeleteFile, ivPreviewPhoto, ivRightNav, progressBar1, progressBar2,
          rlFilePreview, rlPdfContainer, rlPhotoContainer, rlPreviewActionContainer,
          binding_toolbar);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
