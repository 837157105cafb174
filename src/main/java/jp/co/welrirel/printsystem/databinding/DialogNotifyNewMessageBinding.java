/*
 * Binds the new-message notice dialog layout and holds its icon, image and action containers, and
 * OK and Cancel buttons with their labels. inflate builds the tree from
 * R.layout.dialog_notify_new_message and passes it to bind. bind looks up the seven children in a
 * fixed order and calls the private constructor only when all are present. Because of that, each
 * public field is non-null on any instance. A missing child ends bind with a NullPointerException
 * that names the first absent ID, and the children after it are not searched.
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

/**
 * 新着メッセージのお知らせダイアログを表す DialogNotifyNewMessageBinding クラスです。
 */
public final class DialogNotifyNewMessageBinding implements ViewBinding {

  /**
   * 最も外側の RelativeLayout
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * 新着メッセージをお知らせ アイコン本体の画像を表示するImageView
   */
  @NonNull
  public final ImageView ivNewMessage;

  /**
   * Cancelボタン の layout
   */
  @NonNull
  public final RelativeLayout rlCancelButtonLayout;

  /**
   * OKボタン等、ボタンを表示 する RelativeLayout
   */
  @NonNull
  public final RelativeLayout rlDialogActionContainer;

  /**
   * アイコン 画像を配置する layout
   */
  @NonNull
  public final RelativeLayout rlDialogImageContainer;

  /**
   * OKのボタン の RelativeLayout
   */
  @NonNull
  public final RelativeLayout rlOkButtonLayout;

  /**
   * Cancel ボタンの文字列 を表示する TextView
   */
  @NonNull
  public final TextView tvCancelButtonText;

  /**
   * OK ボタン の文字列 を表示する TextView
   */
  @NonNull
  public final TextView tvOkButtonText;

  /**
   * Only bind reaches this, after each view argument has passed its null check.
   */
  private DialogNotifyNewMessageBinding(@NonNull RelativeLayout rootView,
                                        @NonNull ImageView ivNewMessage,
                                        @NonNull RelativeLayout rlCancelButtonLayout,
                                        @NonNull RelativeLayout rlDialogActionContainer,
                                        @NonNull RelativeLayout rlDialogImageContainer,
                                        @NonNull RelativeLayout rlOkButtonLayout,
                                        @NonNull TextView tvCancelButtonText,
                                        @NonNull TextView tvOkButtonText) {
    this.rootView = rootView;
    this.ivNewMessage = ivNewMessage;
    this.rlCancelButtonLayout = rlCancelButtonLayout;
    this.rlDialogActionContainer = rlDialogActionContainer;
    this.rlDialogImageContainer = rlDialogImageContainer;
    this.rlOkButtonLayout = rlOkButtonLayout;
    this.tvCancelButtonText = tvCancelButtonText;
    this.tvOkButtonText = tvOkButtonText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root given to bind, typed so callers need no cast.
    return rootView;
  }

  @NonNull
  public static DialogNotifyNewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the tree detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotifyNewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attach stays false so the inflater returns
    // this layout's root rather than the parent, and bind searches under that root.
    View root = inflater.inflate(R.layout.dialog_notify_new_message, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotifyNewMessageBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it naming the failed view. With the
    // icon and Cancel container found but rl_dialog_action_container missing, the message names
    // rl_dialog_action_container, and the remaining four views are skipped.
    missingId: {
      id = R.id.iv_new_message;
      // findChildViewById searches beneath rootView, so IDs shared with other dialog layouts, such
      // as rl_ok_button_layout and tv_ok_button_text, match only within this dialog's tree.
      ImageView ivNewMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivNewMessage == null) {
        break missingId;
      }

      id = R.id.rl_cancel_button_layout;
      RelativeLayout rlCancelButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlCancelButtonLayout == null) {
        break missingId;
      }

      id = R.id.rl_dialog_action_container;
      RelativeLayout rlDialogActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogActionContainer == null) {
        break missingId;
      }

      id = R.id.rl_dialog_image_container;
      RelativeLayout rlDialogImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogImageContainer == null) {
        break missingId;
      }

      id = R.id.rl_ok_button_layout;
      RelativeLayout rlOkButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlOkButtonLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancel_button_text;
      TextView tvCancelButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelButtonText == null) {
        break missingId;
      }

      id = R.id.tv_ok_button_text;
      TextView tvOkButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvOkButtonText == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout root is not a RelativeLayout,
      // even after every child was found.
      return new DialogNotifyNewMessageBinding((RelativeLayout) rootView, ivNewMessage,
          rlCancelButtonLayout, rlDialogActionContainer, rlDialogImageContainer, rlOkButtonLayout,
          tvCancelButtonText, tvOkButtonText);
    }
    // Reached only by a break. getResourceName converts the numeric ID into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException that carries the missing view's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
