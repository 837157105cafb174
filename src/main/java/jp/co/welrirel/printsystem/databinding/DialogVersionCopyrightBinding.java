/*
 * Binds the dialog_version_copyright layout, a LinearLayout root, to one RelativeLayout and five
 * TextViews kept in final fields. Callers get an instance from inflate, which inflates the layout
 * and forwards its root to bind, or from bind on a view inflated elsewhere. bind performs six
 * lookups in a fixed order and creates the object only after all succeed, so every field is
 * non-null for the binding's lifetime.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

public final class DialogVersionCopyrightBinding implements ViewBinding {
  /**
   * The root returned by getRoot; it is the view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlOkButtonLayout;

  @NonNull
  public final TextView tvCopyrightCopyrightText;

  @NonNull
  public final TextView tvCopyrightLicenstText;

  @NonNull
  public final TextView tvCopyrightVersionNumber;

  @NonNull
  public final TextView tvCopyrightVersionText;

  @NonNull
  public final TextView tvOkButtonText;

  /**
   * Private, so construction goes only through bind, after all six views are found.
   */
  private DialogVersionCopyrightBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlOkButtonLayout, @NonNull TextView tvCopyrightCopyrightText,
      @NonNull TextView tvCopyrightLicenstText, @NonNull TextView tvCopyrightVersionNumber,
      @NonNull TextView tvCopyrightVersionText, @NonNull TextView tvOkButtonText) {
    this.rootView = rootView;
    this.rlOkButtonLayout = rlOkButtonLayout;
    this.tvCopyrightCopyrightText = tvCopyrightCopyrightText;
    this.tvCopyrightLicenstText = tvCopyrightLicenstText;
    this.tvCopyrightVersionNumber = tvCopyrightVersionNumber;
    this.tvCopyrightVersionText = tvCopyrightVersionText;
    this.tvOkButtonText = tvOkButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVersionCopyrightBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no parent is needed and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVersionCopyrightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. Attaching, when asked for, is done by addView below,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_version_copyright, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionCopyrightBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // rl_ok_button_layout and tv_ok_button_text are the same id constants the QR guidance
      // binding looks up. Searching only rootView's subtree keeps them from matching that dialog's
      // views.
      id = R.id.rl_ok_button_layout;
      RelativeLayout rlOkButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlOkButtonLayout == null) {
        break missingId;
      }

      id = R.id.tv_copyright_copyright_text;
      TextView tvCopyrightCopyrightText = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyrightCopyrightText == null) {
        break missingId;
      }

      id = R.id.tv_copyright_licenst_text;
      TextView tvCopyrightLicenstText = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyrightLicenstText == null) {
        break missingId;
      }

      id = R.id.tv_copyright_version_number;
      TextView tvCopyrightVersionNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyrightVersionNumber == null) {
        break missingId;
      }

      id = R.id.tv_copyright_version_text;
      TextView tvCopyrightVersionText = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyrightVersionText == null) {
        break missingId;
      }

      // Sixth and last lookup; if only this one is missing, id is R.id.tv_ok_button_text when the
      // block exits and the message names it.
      id = R.id.tv_ok_button_text;
      TextView tvOkButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvOkButtonText == null) {
        break missingId;
      }

      return new DialogVersionCopyrightBinding((LinearLayout) rootView, rlOkButtonLayout,
          tvCopyrightCopyrightText, tvCopyrightLicenstText, tvCopyrightVersionNumber,
          tvCopyrightVersionText, tvOkButtonText);
    }
    // Only break leads here, because a complete pass returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
