/*
 * Binds the dialog_qr_guidance layout, whose root is a ConstraintLayout, to ten typed child
 * references: three ImageViews, a CheckBox, two RelativeLayouts, a ScrollView and three TextViews.
 * inflate builds the view tree and forwards its root to bind. bind looks the ten ids up in a fixed
 * order and builds the object only when all are present. The fields are final and set once, so a
 * binding keeps pointing at the views of the tree it came from, and each inflate call yields a new
 * tree and a new binding.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

public final class DialogQrGuidanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView border;

  @NonNull
  public final CheckBox cbQrGuidance;

  @NonNull
  public final ImageView ivGuideFmImage;

  @NonNull
  public final ImageView ivGuideLwImage;

  @NonNull
  public final RelativeLayout rlOkButtonLayout;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final ScrollView svGuideScrollView;

  @NonNull
  public final TextView tvOkButtonText;

  @NonNull
  public final TextView tvQrGuidanceExplain;

  @NonNull
  public final TextView tvTitleText;

  /**
   * Private and called only from bind, once every lookup has returned a view.
   */
  private DialogQrGuidanceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView border,
      @NonNull CheckBox cbQrGuidance, @NonNull ImageView ivGuideFmImage,
      @NonNull ImageView ivGuideLwImage, @NonNull RelativeLayout rlOkButtonLayout,
      @NonNull RelativeLayout rlToolbar, @NonNull ScrollView svGuideScrollView,
      @NonNull TextView tvOkButtonText, @NonNull TextView tvQrGuidanceExplain,
      @NonNull TextView tvTitleText) {
    this.rootView = rootView;
    this.border = border;
    this.cbQrGuidance = cbQrGuidance;
    this.ivGuideFmImage = ivGuideFmImage;
    this.ivGuideLwImage = ivGuideLwImage;
    this.rlOkButtonLayout = rlOkButtonLayout;
    this.rlToolbar = rlToolbar;
    this.svGuideScrollView = svGuideScrollView;
    this.tvOkButtonText = tvOkButtonText;
    this.tvQrGuidanceExplain = tvQrGuidanceExplain;
    this.tvTitleText = tvTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrGuidanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is detached and its root has no
    // parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. When attachToParent is true the root is added to
    // parent below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_qr_guidance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrGuidanceBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on the first missing one, breaks out with its id.
    int id;
    // The order of the lookups decides which id the error names when several are missing. With
    // both cbQrGuidance and tv_title_text absent, the checks stop at cbQrGuidance and report only
    // that one.
    missingId: {
      id = R.id.border;
      ImageView border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.cbQrGuidance;
      CheckBox cbQrGuidance = ViewBindings.findChildViewById(rootView, id);
      if (cbQrGuidance == null) {
        break missingId;
      }

      id = R.id.ivGuideFmImage;
      ImageView ivGuideFmImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideFmImage == null) {
        break missingId;
      }

      id = R.id.ivGuideLwImage;
      ImageView ivGuideLwImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideLwImage == null) {
        break missingId;
      }

      // rl_ok_button_layout and tv_ok_button_text are the same id constants other dialog bindings
      // here look up. The search stays inside rootView, so the shared id resolves to this dialog's
      // view.
      id = R.id.rl_ok_button_layout;
      RelativeLayout rlOkButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlOkButtonLayout == null) {
        break missingId;
      }

      id = R.id.rl_toolbar;
      RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.svGuideScrollView;
      ScrollView svGuideScrollView = ViewBindings.findChildViewById(rootView, id);
      if (svGuideScrollView == null) {
        break missingId;
      }

      id = R.id.tv_ok_button_text;
      TextView tvOkButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvOkButtonText == null) {
        break missingId;
      }

      id = R.id.tvQrGuidanceExplain;
      TextView tvQrGuidanceExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvQrGuidanceExplain == null) {
        break missingId;
      }

      id = R.id.tv_title_text;
      TextView tvTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleText == null) {
        break missingId;
      }

      // The cast succeeds only for a ConstraintLayout root; any other root type throws
      // ClassCastException even when all ten children were found.
      return new DialogQrGuidanceBinding((ConstraintLayout) rootView, border, cbQrGuidance,
          ivGuideFmImage, ivGuideLwImage, rlOkButtonLayout, rlToolbar, svGuideScrollView,
          tvOkButtonText, tvQrGuidanceExplain, tvTitleText);
    }
    // Reached only through break, with id holding the first missing child; getResourceName yields
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
