/*
 * Binds the dialog layout for a permission that was set to never show again. It exposes the Close
 * button, its label, and the action and message containers. inflate builds the tree from
 * R.layout.dialog_permission_never_show_again, and bind finds the four children in order before
 * calling the private constructor. A child that is not found ends bind with a NullPointerException
 * naming its ID, so no instance ever has an unset field.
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

/**
 * 権限の never show again ダイアログを表す DialogPermissionNeverShowAgainBinding クラスです。
 */
public final class DialogPermissionNeverShowAgainBinding implements ViewBinding {

  /**
   * 最も外側の RelativeLayout
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   *  Close ボタン の layout
   */
  @NonNull
  public final RelativeLayout rlCloseButtonLayout;

  /**
   * ＯK ボタン等、ボタンを表示 する RelativeLayout
   */
  @NonNull
  public final RelativeLayout rlDialogActionContainer;

  /**
   * メッセージ を 表示する layout
   */
  @NonNull
  public final RelativeLayout rlDialogMessageContainer;

  /**
   * Close ボタンの文字列を表示する TextView
   */
  @NonNull
  public final TextView tvCloseButtonText;

  /**
   * Private, so only bind creates instances, and only with views it has confirmed are present.
   */
  private DialogPermissionNeverShowAgainBinding(@NonNull RelativeLayout rootView,
                                                @NonNull RelativeLayout rlCloseButtonLayout,
                                                @NonNull RelativeLayout rlDialogActionContainer,
                                                @NonNull RelativeLayout rlDialogMessageContainer,
                                                @NonNull TextView tvCloseButtonText) {
    this.rootView = rootView;
    this.rlCloseButtonLayout = rlCloseButtonLayout;
    this.rlDialogActionContainer = rlDialogActionContainer;
    this.rlDialogMessageContainer = rlDialogMessageContainer;
    this.tvCloseButtonText = tvCloseButtonText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root view that bind received.
    return rootView;
  }

  @NonNull
  public static DialogPermissionNeverShowAgainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionNeverShowAgainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout's own root, which bind needs. The parent,
    // if any, only provides layout params.
    View root = inflater.inflate(R.layout.dialog_permission_never_show_again, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionNeverShowAgainBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order Close container, action container, message container, Close
    // text. The first null breaks out with id left at that view's ID, and the later lookups are
    // skipped.
    missingId: {
      id = R.id.rl_close_button_layout;
      // findChildViewById searches under rootView, so these IDs resolve only within this dialog's
      // tree.
      RelativeLayout rlCloseButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlCloseButtonLayout == null) {
        break missingId;
      }

      id = R.id.rl_dialog_action_container;
      RelativeLayout rlDialogActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogActionContainer == null) {
        break missingId;
      }

      id = R.id.rl_dialog_message_container;
      RelativeLayout rlDialogMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogMessageContainer == null) {
        break missingId;
      }

      id = R.id.tv_close_button_text;
      TextView tvCloseButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseButtonText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new DialogPermissionNeverShowAgainBinding((RelativeLayout) rootView,
          rlCloseButtonLayout, rlDialogActionContainer, rlDialogMessageContainer,
          tvCloseButtonText);
    }
    // Runs only after a break and turns the ID in id into a readable resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
