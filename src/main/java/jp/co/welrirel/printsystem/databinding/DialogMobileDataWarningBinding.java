/*
 * Binds R.layout.dialog_mobile_data_warning and exposes six views: the root, an OK button
 * container and its label, two warning layouts, and a FAQ layout with its text. inflate creates
 * the tree and hands it to bind. bind searches each child by ID in a fixed order and builds the
 * instance through the private constructor only when all six are present. If any is absent,
 * construction stops with a NullPointerException that carries the first missing ID's resource
 * name.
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
public final class DialogMobileDataWarningBinding implements ViewBinding {
  /**
   * Outermost layout, returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Layout found by R.id.rl_dmdw_transmission_message_faq. It is the first view bind checks.
   */
  @NonNull
  public final RelativeLayout rlDmdwTransmissionMessageFaq;

  /**
   * OK button container. The same ID is used by other dialog layouts but is resolved only within
   * this root.
   */
  @NonNull
  public final RelativeLayout rlOkButtonLayout;

  @NonNull
  public final RelativeLayout rlWarningIvAndTv;

  /**
   * Text view found by R.id.tv_dmdw_transmission_message_faq.
   */
  @NonNull
  public final TextView tvDmdwTransmissionMessageFaq;

  @NonNull
  public final TextView tvOkButtonText;

  @NonNull
  public final RelativeLayout warningContent;

  /**
   * Private, so only bind can build an instance, and it passes only views it has already found.
   */
  private DialogMobileDataWarningBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlDmdwTransmissionMessageFaq,
      @NonNull RelativeLayout rlOkButtonLayout, @NonNull RelativeLayout rlWarningIvAndTv,
      @NonNull TextView tvDmdwTransmissionMessageFaq, @NonNull TextView tvOkButtonText,
      @NonNull RelativeLayout warningContent) {
    this.rootView = rootView;
    this.rlDmdwTransmissionMessageFaq = rlDmdwTransmissionMessageFaq;
    this.rlOkButtonLayout = rlOkButtonLayout;
    this.rlWarningIvAndTv = rlWarningIvAndTv;
    this.tvDmdwTransmissionMessageFaq = tvDmdwTransmissionMessageFaq;
    this.tvOkButtonText = tvOkButtonText;
    this.warningContent = warningContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMobileDataWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree, because no parent is supplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMobileDataWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's root, which bind needs. The parent is
    // used only for layout params.
    View root = inflater.inflate(R.layout.dialog_mobile_data_warning, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMobileDataWarningBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before the search and breaks on null. For example, if the FAQ layout and
    // OK container are found but rl_warning_iv_and_tv is missing, id ends as
    // R.id.rl_warning_iv_and_tv, and the last three views are never looked up.
    missingId: {
      id = R.id.rl_dmdw_transmission_message_faq;
      RelativeLayout rlDmdwTransmissionMessageFaq = ViewBindings.findChildViewById(rootView, id);
      if (rlDmdwTransmissionMessageFaq == null) {
        break missingId;
      }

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

      id = R.id.tv_dmdw_transmission_message_faq;
      TextView tvDmdwTransmissionMessageFaq = ViewBindings.findChildViewById(rootView, id);
      if (tvDmdwTransmissionMessageFaq == null) {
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

      // The root must be a RelativeLayout for this cast to succeed.
      return new DialogMobileDataWarningBinding((RelativeLayout) rootView,
          rlDmdwTransmissionMessageFaq, rlOkButtonLayout, rlWarningIvAndTv,
          tvDmdwTransmissionMessageFaq, tvOkButtonText, warningContent);
    }
    // Reached only by a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
// CHECKSTYLE:ON
