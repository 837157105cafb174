/*
 * Binds R.layout.dialog_getversion_failed and exposes its OK button container, OK label and two
 * warning layouts as fields. Both inflate overloads end in bind, which locates each child under
 * the root. Only a complete set reaches the private constructor. Otherwise a NullPointerException
 * names the first missing ID.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

// CHECKSTYLE:OFF
public final class DialogGetversionFailedBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts whatever view it gets to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by R.id.rl_ok_button_layout. That ID name is shared with other dialog layouts but is
   * resolved only inside this root.
   */
  @NonNull
  public final RelativeLayout rlOkButtonLayout;

  /**
   * Layout looked up by R.id.rl_warning_iv_and_tv.
   */
  @NonNull
  public final RelativeLayout rlWarningIvAndTv;

  /**
   * Text view of the OK button, found by R.id.tv_ok_button_text.
   */
  @NonNull
  public final TextView tvOkButtonText;

  /**
   * Layout found by R.id.warning_content. It is the last view bind checks.
   */
  @NonNull
  public final RelativeLayout warningContent;

  private DialogGetversionFailedBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlOkButtonLayout, @NonNull RelativeLayout rlWarningIvAndTv,
      @NonNull TextView tvOkButtonText, @NonNull RelativeLayout warningContent) {
    this.rootView = rootView;
    this.rlOkButtonLayout = rlOkButtonLayout;
    this.rlWarningIvAndTv = rlWarningIvAndTv;
    this.tvOkButtonText = tvOkButtonText;
    this.warningContent = warningContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGetversionFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGetversionFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root for bind. The parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.dialog_getversion_failed, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGetversionFailedBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in field order. A null breaks out with id naming that view, and the
    // views after it are not searched.
    missingId: {
      id = R.id.rl_ok_button_layout;
      RelativeLayout rlOkButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlOkButtonLayout == null) {
        break missingId;
      }

      id = R.id.rl_warning_iv_and_tv;
      RelativeLayout rlWarningIvAndTv = ViewBindings.findChildViewById(rootView, id);
      if (rlWarningIvAndTv == null) {
        break missingId;
      }

      id = R.id.tv_ok_button_text;
      TextView tvOkButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvOkButtonText == null) {
        break missingId;
      }

      id = R.id.warning_content;
      RelativeLayout warningContent = ViewBindings.findChildViewById(rootView, id);
      if (warningContent == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a RelativeLayout.
      return new DialogGetversionFailedBinding((RelativeLayout) rootView, rlOkButtonLayout,
          rlWarningIvAndTv, tvOkButtonText, warningContent);
    }
    // Turns the failed ID into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
// CHECKSTYLE:ON
