/*
 * Binds the file-saved dialog layout and exposes its icon, OK button, body text and title. inflate
 * builds the tree from R.layout.dialog_file_saved and passes it to bind, which finds the four
 * children and only then builds the instance through the private constructor. Each view is
 * null-checked first, so all four public fields are set whenever an object exists. A missing view
 * raises a NullPointerException that names its ID.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

/**
 * ファイル保存完了ダイアログを表す DialogFileSavedBinding クラスです。
 */
public final class DialogFileSavedBinding implements ViewBinding {

  /**
   * 最も外側の LinearLayout
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * ファイル保存完了 ダイアログの アイコン 本体の画像を表示するImageView
   */
  @NonNull
  public final ImageView ivFileSavedIcon;

  /**
   * ＯK のボタン の LinearLayout
   */
  @NonNull
  public final LinearLayout llFileSavedOkButton;

  /**
   * ダイアログ の 本文 を表示する TextView
   */
  @NonNull
  public final TextView tvFileSavedMainText;

  /**
   * ダイアログ の タイトル を表示する TextView
   */
  @NonNull
  public final TextView tvFileSavedTitle;

  /**
   * Only bind calls this, and only after every argument has passed its null check.
   */
  private DialogFileSavedBinding(@NonNull LinearLayout rootView,
                                 @NonNull ImageView ivFileSavedIcon,
                                 @NonNull LinearLayout llFileSavedOkButton,
                                 @NonNull TextView tvFileSavedMainText,
                                 @NonNull TextView tvFileSavedTitle) {
    this.rootView = rootView;
    this.ivFileSavedIcon = ivFileSavedIcon;
    this.llFileSavedOkButton = llFileSavedOkButton;
    this.tvFileSavedMainText = tvFileSavedMainText;
    this.tvFileSavedTitle = tvFileSavedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Hands back the LinearLayout root that bind received.
    return rootView;
  }

  @NonNull
  public static DialogFileSavedBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated tree detached, because there is no parent to add it to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFileSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attach is false so the result is this layout's root,
    // which bind expects, not the parent.
    View root = inflater.inflate(R.layout.dialog_file_saved, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFileSavedBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order icon, OK button, main text, title. The first null breaks out
    // with id still holding that view's ID, and the rest are skipped.
    missingId: {
      id = R.id.iv_file_saved_icon;
      ImageView ivFileSavedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileSavedIcon == null) {
        break missingId;
      }

      id = R.id.ll_file_saved_ok_button;
      LinearLayout llFileSavedOkButton = ViewBindings.findChildViewById(rootView, id);
      if (llFileSavedOkButton == null) {
        break missingId;
      }

      id = R.id.tv_file_saved_main_text;
      TextView tvFileSavedMainText = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSavedMainText == null) {
        break missingId;
      }

      id = R.id.tv_file_saved_title;
      TextView tvFileSavedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSavedTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast fails after all children were found.
      return new DialogFileSavedBinding((LinearLayout) rootView, ivFileSavedIcon,
          llFileSavedOkButton, tvFileSavedMainText, tvFileSavedTitle);
    }
    // Converts the ID left in id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
