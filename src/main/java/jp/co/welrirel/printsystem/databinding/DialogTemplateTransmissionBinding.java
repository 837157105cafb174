/*
 * Binds the dialog_template_transmission layout, a RelativeLayout root, to twenty final child
 * references. These are ten RelativeLayouts, seven TextViews, an ImageView, a plain View and a
 * MaxHeightScrollView from the app's own view.custom package. As in the other dialog bindings
 * here, inflate produces the tree and bind checks each id in a fixed order before the private
 * constructor stores the results. A caller gets either a fully populated object or a
 * NullPointerException naming the first absent id; there is no partial binding.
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
import jp.co.welrirel.printsystem.printsmash.view.custom.MaxHeightScrollView;

public final class DialogTemplateTransmissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTransmissionImagePhoto;

  @NonNull
  public final RelativeLayout rlCancelButtonLayout;

  @NonNull
  public final RelativeLayout rlDialogActionErrorContainer;

  @NonNull
  public final RelativeLayout rlOkButtonLayout;

  @NonNull
  public final RelativeLayout rlTransmissionActionSlice;

  @NonNull
  public final RelativeLayout rlTransmissionIvAndTv;

  @NonNull
  public final RelativeLayout rlTransmissionMessageFaq;

  @NonNull
  public final RelativeLayout rlTransmissionMessageInBoxText;

  @NonNull
  public final RelativeLayout rlTransmissionMessageText;

  @NonNull
  public final RelativeLayout rlTransmissionMessageUnderBox;

  /**
   * Typed as plain View, so any widget carrying the separator1 id satisfies the lookup.
   */
  @NonNull
  public final View separator1;

  /**
   * Typed as the app's MaxHeightScrollView, so the view with sv_template_transmission must be that
   * class or a subclass of it.
   */
  @NonNull
  public final MaxHeightScrollView svTemplateTransmission;

  @NonNull
  public final TextView tvCancel2ButtonText;

  @NonNull
  public final TextView tvOkButton2Text;

  @NonNull
  public final TextView tvTransmissionMessageFaq;

  @NonNull
  public final TextView tvTransmissionMessageInBoxText;

  @NonNull
  public final TextView tvTransmissionMessageText;

  @NonNull
  public final TextView tvTransmissionMessageUnderBox;

  @NonNull
  public final TextView tvTransmissionTextTitle;

  @NonNull
  public final RelativeLayout warningContent;

  /**
   * Twenty-one parameters in the order bind passes them. Two of the same type, such as two
   * TextViews, could be swapped without a compile error and would wire the wrong views to the
   * fields.
   */
  private DialogTemplateTransmissionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTransmissionImagePhoto,
      @NonNull RelativeLayout rlCancelButtonLayout,
      @NonNull RelativeLayout rlDialogActionErrorContainer,
      @NonNull RelativeLayout rlOkButtonLayout,
      @NonNull RelativeLayout rlTransmissionActionSlice,
      @NonNull RelativeLayout rlTransmissionIvAndTv,
      @NonNull RelativeLayout rlTransmissionMessageFaq,
      @NonNull RelativeLayout rlTransmissionMessageInBoxText,
      @NonNull RelativeLayout rlTransmissionMessageText,
      @NonNull RelativeLayout rlTransmissionMessageUnderBox,
      @NonNull View separator1,
      @NonNull MaxHeightScrollView svTemplateTransmission,
      @NonNull TextView tvCancel2ButtonText,
      @NonNull TextView tvOkButton2Text,
      @NonNull TextView tvTransmissionMessageFaq,
      @NonNull TextView tvTransmissionMessageInBoxText,
      @NonNull TextView tvTransmissionMessageText,
      @NonNull TextView tvTransmissionMessageUnderBox,
      @NonNull TextView tvTransmissionTextTitle,
      @NonNull RelativeLayout warningContent) {
    this.rootView = rootView;
    this.ivTransmissionImagePhoto = ivTransmissionImagePhoto;
    this.rlCancelButtonLayout = rlCancelButtonLayout;
    this.rlDialogActionErrorContainer = rlDialogActionErrorContainer;
    this.rlOkButtonLayout = rlOkButtonLayout;
    this.rlTransmissionActionSlice = rlTransmissionActionSlice;
    this.rlTransmissionIvAndTv = rlTransmissionIvAndTv;
    this.rlTransmissionMessageFaq = rlTransmissionMessageFaq;
    this.rlTransmissionMessageInBoxText = rlTransmissionMessageInBoxText;
    this.rlTransmissionMessageText = rlTransmissionMessageText;
    this.rlTransmissionMessageUnderBox = rlTransmissionMessageUnderBox;
    this.separator1 = separator1;
    this.svTemplateTransmission = svTemplateTransmission;
    this.tvCancel2ButtonText = tvCancel2ButtonText;
    this.tvOkButton2Text = tvOkButton2Text;
    this.tvTransmissionMessageFaq = tvTransmissionMessageFaq;
    this.tvTransmissionMessageInBoxText = tvTransmissionMessageInBoxText;
    this.tvTransmissionMessageText = tvTransmissionMessageText;
    this.tvTransmissionMessageUnderBox = tvTransmissionMessageUnderBox;
    this.tvTransmissionTextTitle = tvTransmissionTextTitle;
    this.warningContent = warningContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored root, the same instance on every call.
    return rootView;
  }

  @NonNull
  public static DialogTemplateTransmissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params, for callers that attach
    // it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTemplateTransmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than parent.
    // addView below attaches it only on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_template_transmission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTemplateTransmissionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on the first missing one, breaks out with its id.
    int id;
    // With twenty lookups, one run reports only the first absent id in this order. Any further
    // absent ids surface only once that one is present.
    missingId: {
      id = R.id.iv_transmission_image_photo;
      ImageView ivTransmissionImagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivTransmissionImagePhoto == null) {
        break missingId;
      }

      id = R.id.rl_cancel_button_layout;
      RelativeLayout rlCancelButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlCancelButtonLayout == null) {
        break missingId;
      }

      id = R.id.rl_dialog_action_error_container;
      RelativeLayout rlDialogActionErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogActionErrorContainer == null) {
        break missingId;
      }

      // Same rl_ok_button_layout constant as in other dialog bindings; the lookup is limited to
      // rootView's subtree, so it finds this layout's view.
      id = R.id.rl_ok_button_layout;
      RelativeLayout rlOkButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlOkButtonLayout == null) {
        break missingId;
      }

      id = R.id.rl_transmission_action_slice;
      RelativeLayout rlTransmissionActionSlice = ViewBindings.findChildViewById(rootView, id);
      if (rlTransmissionActionSlice == null) {
        break missingId;
      }

      id = R.id.rl_transmission_iv_and_tv;
      RelativeLayout rlTransmissionIvAndTv = ViewBindings.findChildViewById(rootView, id);
      if (rlTransmissionIvAndTv == null) {
        break missingId;
      }

      id = R.id.rl_transmission_message_faq;
      RelativeLayout rlTransmissionMessageFaq = ViewBindings.findChildViewById(rootView, id);
      if (rlTransmissionMessageFaq == null) {
        break missingId;
      }

      // Each lookup reassigns id before searching, so the code after the block reports the lookup
      // that just failed.
      id = R.id.rl_transmission_message_in_box_text;
      RelativeLayout rlTransmissionMessageInBoxText = ViewBindings.findChildViewById(rootView, id);
      if (rlTransmissionMessageInBoxText == null) {
        break missingId;
      }

      id = R.id.rl_transmission_message_text;
      RelativeLayout rlTransmissionMessageText = ViewBindings.findChildViewById(rootView, id);
      if (rlTransmissionMessageText == null) {
        break missingId;
      }

      id = R.id.rl_transmission_message_under_box;
      RelativeLayout rlTransmissionMessageUnderBox = ViewBindings.findChildViewById(rootView, id);
      if (rlTransmissionMessageUnderBox == null) {
        break missingId;
      }

      // Nothing narrower than View is checked here, so only absence can fail this step.
      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.sv_template_transmission;
      // The generic lookup casts to MaxHeightScrollView at this assignment. A view of another
      // class with this id throws ClassCastException here rather than taking the missing-id path.
      MaxHeightScrollView svTemplateTransmission = ViewBindings.findChildViewById(rootView, id);
      if (svTemplateTransmission == null) {
        break missingId;
      }

      // tv_cancel2_button_text and tv_ok_button2_text are separate ids from the tv_ok_button_text
      // that other bindings look up, so the layout must use these exact names.
      id = R.id.tv_cancel2_button_text;
      TextView tvCancel2ButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel2ButtonText == null) {
        break missingId;
      }

      id = R.id.tv_ok_button2_text;
      TextView tvOkButton2Text = ViewBindings.findChildViewById(rootView, id);
      if (tvOkButton2Text == null) {
        break missingId;
      }

      id = R.id.tv_transmission_message_faq;
      TextView tvTransmissionMessageFaq = ViewBindings.findChildViewById(rootView, id);
      if (tvTransmissionMessageFaq == null) {
        break missingId;
      }

      id = R.id.tv_transmission_message_in_box_text;
      TextView tvTransmissionMessageInBoxText = ViewBindings.findChildViewById(rootView, id);
      if (tvTransmissionMessageInBoxText == null) {
        break missingId;
      }

      id = R.id.tv_transmission_message_text;
      TextView tvTransmissionMessageText = ViewBindings.findChildViewById(rootView, id);
      if (tvTransmissionMessageText == null) {
        break missingId;
      }

      id = R.id.tv_transmission_message_under_box;
      TextView tvTransmissionMessageUnderBox = ViewBindings.findChildViewById(rootView, id);
      if (tvTransmissionMessageUnderBox == null) {
        break missingId;
      }

      id = R.id.tv_transmission_text_title;
      TextView tvTransmissionTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTransmissionTextTitle == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means all twenty children were found.
      id = R.id.warning_content;
      RelativeLayout warningContent = ViewBindings.findChildViewById(rootView, id);
      if (warningContent == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the root cast requires a
      // RelativeLayout.
      return new DialogTemplateTransmissionBinding((RelativeLayout) rootView,
          ivTransmissionImagePhoto, rlCancelButtonLayout, rlDialogActionErrorContainer,
          rlOkButtonLayout, rlTransmissionActionSlice, rlTransmissionIvAndTv,
          rlTransmissionMessageFaq, rlTransmissionMessageInBoxText, rlTransmissionMessageText,
          rlTransmissionMessageUnderBox, separator1, svTemplateTransmission, tvCancel2ButtonText,
          tvOkButton2Text, tvTransmissionMessageFaq, tvTransmissionMessageInBoxText,
          tvTransmissionMessageText, tvTransmissionMessageUnderBox, tvTransmissionTextTitle,
          warningContent);
    }
    // Only break reaches here, and id still holds the failed lookup. For example, it is
    // R.id.warning_content if every earlier child was found and only that one is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
