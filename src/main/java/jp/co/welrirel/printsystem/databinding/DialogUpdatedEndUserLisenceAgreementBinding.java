/*
 * Binds the dialog_updated_end_user_lisence_agreement layout, a LinearLayout root, to one
 * RelativeLayout and two TextViews held in final fields. inflate builds the tree and passes its
 * root to bind. bind looks the three ids up in order and constructs the binding only when all are
 * present; otherwise it throws a NullPointerException naming the first missing id.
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

public final class DialogUpdatedEndUserLisenceAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlOpenButtonLayout;

  @NonNull
  public final TextView tvOpenButtonText;

  @NonNull
  public final TextView tvPdatedEndUserLisenceAgreementText;

  /**
   * Private, so the only instances are those bind creates after every lookup has succeeded.
   */
  private DialogUpdatedEndUserLisenceAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlOpenButtonLayout, @NonNull TextView tvOpenButtonText,
      @NonNull TextView tvPdatedEndUserLisenceAgreementText) {
    this.rootView = rootView;
    this.rlOpenButtonLayout = rlOpenButtonLayout;
    this.tvOpenButtonText = tvOpenButtonText;
    this.tvPdatedEndUserLisenceAgreementText = tvPdatedEndUserLisenceAgreementText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdatedEndUserLisenceAgreementBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdatedEndUserLisenceAgreementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params for that parent. A
    // true attachToParent then adds it, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_updated_end_user_lisence_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdatedEndUserLisenceAgreementBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on the first missing one, breaks out with its id.
    int id;
    // The three lookups run in this order. If tv_open_button_text is absent, id holds
    // R.id.tv_open_button_text at the break and the third lookup never runs.
    missingId: {
      id = R.id.rl_open_button_layout;
      RelativeLayout rlOpenButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlOpenButtonLayout == null) {
        break missingId;
      }

      id = R.id.tv_open_button_text;
      TextView tvOpenButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenButtonText == null) {
        break missingId;
      }

      id = R.id.tv_pdated_end_user_lisence_agreement_text;
      TextView tvPdatedEndUserLisenceAgreementText = ViewBindings.findChildViewById(rootView, id);
      if (tvPdatedEndUserLisenceAgreementText == null) {
        break missingId;
      }

      // Reached only when all three were found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new DialogUpdatedEndUserLisenceAgreementBinding((LinearLayout) rootView,
          rlOpenButtonLayout, tvOpenButtonText, tvPdatedEndUserLisenceAgreementText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
