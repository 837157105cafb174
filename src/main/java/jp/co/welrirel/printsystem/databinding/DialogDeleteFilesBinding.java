/*
 * Wraps the delete-files dialog layout and keeps direct references to its root and ten child
 * views. A caller either lets inflate build the tree from R.layout.dialog_delete_files or hands an
 * existing tree to bind. Both paths end in bind, which looks up every child by ID and only then
 * calls the private constructor. Because bind is the only route to the constructor, every public
 * field is non-null once an instance exists. A missing child stops construction with a
 * NullPointerException that names the first absent ID.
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
 * ファイル削除ダイアログを表す DialogDeleteFilesBinding クラスです。
 */
public final class DialogDeleteFilesBinding implements ViewBinding {

  /**
   * 最も外側の RelativeLayout
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * ファイル削除 アイコン の画像を表示するImageView
   */
  @NonNull
  public final ImageView ivDeleteFiles;

  /**
   * Cancel ボタン の layout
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
   * タイトル・メッセージ を 表示する layout
   */
  @NonNull
  public final RelativeLayout rlDialogMessageContainer;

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
   * 本文 を表示する TextView
   */
  @NonNull
  public final TextView tvDeleteAlertMessage;

  /**
   * タイトル を表示する TextView
   */
  @NonNull
  public final TextView tvDeleteAlertTitle;

  /**
   * OK ボタン の文字列 を表示する TextView
   */
  @NonNull
  public final TextView tvOkButtonText;

  private DialogDeleteFilesBinding(@NonNull RelativeLayout rootView,
                                   @NonNull ImageView ivDeleteFiles,
                                   @NonNull RelativeLayout rlCancelButtonLayout,
                                   @NonNull RelativeLayout rlDialogActionContainer,
                                   @NonNull RelativeLayout rlDialogImageContainer,
                                   @NonNull RelativeLayout rlDialogMessageContainer,
                                   @NonNull RelativeLayout rlOkButtonLayout,
                                   @NonNull TextView tvCancelButtonText,
                                   @NonNull TextView tvDeleteAlertMessage,
                                   @NonNull TextView tvDeleteAlertTitle,
                                   @NonNull TextView tvOkButtonText) {
    this.rootView = rootView;
    this.ivDeleteFiles = ivDeleteFiles;
    this.rlCancelButtonLayout = rlCancelButtonLayout;
    this.rlDialogActionContainer = rlDialogActionContainer;
    this.rlDialogImageContainer = rlDialogImageContainer;
    this.rlDialogMessageContainer = rlDialogMessageContainer;
    this.rlOkButtonLayout = rlOkButtonLayout;
    this.tvCancelButtonText = tvCancelButtonText;
    this.tvDeleteAlertMessage = tvDeleteAlertMessage;
    this.tvDeleteAlertTitle = tvDeleteAlertTitle;
    this.tvOkButtonText = tvOkButtonText;
  }

  /**
   * Returns the same RelativeLayout that bind received, typed as RelativeLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the new tree is left detached, and the caller places getRoot()
    // where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so it can build layout params for the root. Attach
    // is always false here so the inflater returns this layout's own root rather than the parent,
    // and bind needs that root.
    View root = inflater.inflate(R.layout.dialog_delete_files, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // Both inflate paths converge here, so the ID checks run whether or not the view was attached.
    return bind(root);
  }

  @NonNull
  public static DialogDeleteFilesBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. After a break it still names the view that was not
    // found.
    int id;
    // Each step assigns id before it searches and breaks out of this labeled block on null. The
    // code after the block therefore runs only on failure, and the views after the failing one are
    // never searched. For example, if iv_delete_files is found but rl_cancel_button_layout is not,
    // id is left at R.id.rl_cancel_button_layout, and that name is reported.
    missingId: {
      id = R.id.iv_delete_files;
      // findChildViewById searches the views under rootView rather than rootView itself. IDs that
      // other dialog layouts reuse, such as rl_ok_button_layout, therefore resolve only within
      // this tree.
      ImageView ivDeleteFiles = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteFiles == null) {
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

      id = R.id.rl_dialog_message_container;
      RelativeLayout rlDialogMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogMessageContainer == null) {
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

      id = R.id.tvDeleteAlertMessage;
      TextView tvDeleteAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAlertMessage == null) {
        break missingId;
      }

      id = R.id.tvDeleteAlertTitle;
      TextView tvDeleteAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAlertTitle == null) {
        break missingId;
      }

      id = R.id.tv_ok_button_text;
      TextView tvOkButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvOkButtonText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new DialogDeleteFilesBinding((RelativeLayout) rootView, ivDeleteFiles,
          rlCancelButtonLayout, rlDialogActionContainer, rlDialogImageContainer,
          rlDialogMessageContainer, rlOkButtonLayout, tvCancelButtonText, tvDeleteAlertMessage,
          tvDeleteAlertTitle, tvOkButtonText);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into its resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with that name. The local variable missingId is separate
    // from the block label of the same spelling.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
