/*
 * Wraps the inflated dialog_permission_screen layout as final fields: a LinearLayout root with two
 * RelativeLayouts and three TextViews. Both inflate overloads inflate the layout and pass its root
 * to bind, and bind can also be called on a view inflated elsewhere. bind finds every child before
 * the private constructor runs, so a returned instance holds no null field. A missing child
 * instead ends in a NullPointerException naming its id.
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

public final class DialogPermissionScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlAllowButtonLayout;

  @NonNull
  public final RelativeLayout rlImgPin;

  @NonNull
  public final TextView tvAllowButtonText;

  @NonNull
  public final TextView tvAllowTitle;

  @NonNull
  public final TextView tvPermissionText;

  /**
   * Private, so bind is the only caller, which keeps every field non-null.
   */
  private DialogPermissionScreenBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlAllowButtonLayout, @NonNull RelativeLayout rlImgPin,
      @NonNull TextView tvAllowButtonText, @NonNull TextView tvAllowTitle,
      @NonNull TextView tvPermissionText) {
    this.rootView = rootView;
    this.rlAllowButtonLayout = rlAllowButtonLayout;
    this.rlImgPin = rlImgPin;
    this.tvAllowButtonText = tvAllowButtonText;
    this.tvAllowTitle = tvAllowTitle;
    this.tvPermissionText = tvPermissionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params for
    // parent without adding it. Attaching is done below, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_permission_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on the first missing one, breaks out with its id.
    int id;
    // id is declared outside the block so it still names the failing lookup after break. For
    // example, if rl_allow_button_layout is found but rl_img_pin is not, id is R.id.rl_img_pin
    // when the block exits.
    missingId: {
      id = R.id.rl_allow_button_layout;
      RelativeLayout rlAllowButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlAllowButtonLayout == null) {
        break missingId;
      }

      id = R.id.rl_img_pin;
      RelativeLayout rlImgPin = ViewBindings.findChildViewById(rootView, id);
      if (rlImgPin == null) {
        break missingId;
      }

      id = R.id.tv_allow_button_text;
      TextView tvAllowButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowButtonText == null) {
        break missingId;
      }

      id = R.id.tv_allow_title;
      TextView tvAllowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowTitle == null) {
        break missingId;
      }

      id = R.id.tv_permission_text;
      TextView tvPermissionText = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionText == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new DialogPermissionScreenBinding((LinearLayout) rootView, rlAllowButtonLayout,
          rlImgPin, tvAllowButtonText, tvAllowTitle, tvPermissionText);
    }
    // Only a break gets here; getResourceName turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
