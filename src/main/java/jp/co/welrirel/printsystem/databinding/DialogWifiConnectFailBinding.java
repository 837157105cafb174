/*
 * Binds the dialog_wifi_connect_fail layout by looking up fifteen child views once and keeping
 * them, with the RelativeLayout root, in final fields; one of them is the app's own
 * MaxHeightScrollView. Both inflate overloads inflate the layout unattached, optionally add it to
 * a parent, and pass the root to bind. bind also works alone on a view inflated elsewhere. It
 * checks each id in order and throws a NullPointerException naming the first missing one, so a
 * partly filled instance cannot exist.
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

public final class DialogWifiConnectFailBinding implements ViewBinding {
    /**
     * Returned unchanged by getRoot; it is the view bind received, cast to RelativeLayout.
     */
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
    public final RelativeLayout rlTransmissionMessageText;

    @NonNull
    public final RelativeLayout rlWifiFaq;

    /**
     * Typed as MaxHeightScrollView rather than a platform ScrollView, so the element with this id
     * in the layout must be that class or a subclass for bind to succeed.
     */
    @NonNull
    public final MaxHeightScrollView svTemplateTransmission;

    @NonNull
    public final TextView tvCancel2ButtonText;

    @NonNull
    public final TextView tvOkButton2Text;

    @NonNull
    public final TextView tvTransmissionMessageText;

    @NonNull
    public final TextView tvTransmissionTextTitle;

    @NonNull
    public final TextView tvWifiFaq;

    @NonNull
    public final RelativeLayout warningContent;

    /**
     * Private, so bind is the only caller and every reference passed in has already been checked
     * against null.
     */
    private DialogWifiConnectFailBinding(@NonNull RelativeLayout rootView,
                                         @NonNull ImageView ivTransmissionImagePhoto,
                                         @NonNull RelativeLayout rlCancelButtonLayout,
                                         @NonNull RelativeLayout rlDialogActionErrorContainer,
                                         @NonNull RelativeLayout rlOkButtonLayout,
                                         @NonNull RelativeLayout rlTransmissionActionSlice,
                                         @NonNull RelativeLayout rlTransmissionIvAndTv,
                                         @NonNull RelativeLayout rlTransmissionMessageText,
                                         @NonNull RelativeLayout rlWifiFaq,
                                         @NonNull MaxHeightScrollView svTemplateTransmission,
                                         @NonNull TextView tvCancel2ButtonText,
                                         @NonNull TextView tvOkButton2Text,
                                         @NonNull TextView tvTransmissionMessageText,
                                         @NonNull TextView tvTransmissionTextTitle,
                                         @NonNull TextView tvWifiFaq,
                                         @NonNull RelativeLayout warningContent) {
        this.rootView = rootView;
        this.ivTransmissionImagePhoto = ivTransmissionImagePhoto;
        this.rlCancelButtonLayout = rlCancelButtonLayout;
        this.rlDialogActionErrorContainer = rlDialogActionErrorContainer;
        this.rlOkButtonLayout = rlOkButtonLayout;
        this.rlTransmissionActionSlice = rlTransmissionActionSlice;
        this.rlTransmissionIvAndTv = rlTransmissionIvAndTv;
        this.rlTransmissionMessageText = rlTransmissionMessageText;
        this.rlWifiFaq = rlWifiFaq;
        this.svTemplateTransmission = svTemplateTransmission;
        this.tvCancel2ButtonText = tvCancel2ButtonText;
        this.tvOkButton2Text = tvOkButton2Text;
        this.tvTransmissionMessageText = tvTransmissionMessageText;
        this.tvTransmissionTextTitle = tvTransmissionTextTitle;
        this.tvWifiFaq = tvWifiFaq;
        this.warningContent = warningContent;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWifiConnectFailBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root is inflated without parent layout params and is left
        // detached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWifiConnectFailBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is always told not to attach, so it returns the layout root. The manual addView
        // below needs a non-null parent whenever attachToParent is true, or it throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.dialog_wifi_connect_fail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the fifteen ids under rootView one at a time with ViewBindings.findChildViewById,
     * which yields null when no descendant matches. Any null ends the labeled block early, so
     * construction happens only after all lookups succeed.
     */
    @NonNull public static DialogWifiConnectFailBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id first, so after a break id identifies the missing view rather
        // than the last one found.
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

            // The same id constant is used by other dialog bindings, which is harmless because the
            // lookup only searches inside this rootView.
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

            id = R.id.rl_transmission_message_text;
            RelativeLayout rlTransmissionMessageText = ViewBindings.findChildViewById(rootView, id);
            if (rlTransmissionMessageText == null) {
                break missingId;
            }

            id = R.id.rl_wifi_faq;
            RelativeLayout rlWifiFaq = ViewBindings.findChildViewById(rootView, id);
            if (rlWifiFaq == null) {
                break missingId;
            }

            id = R.id.sv_template_transmission;
            // The generic lookup is checked against MaxHeightScrollView at this assignment. If the
            // layout holds a different view class under this id, a ClassCastException is thrown
            // here rather than the missing-view exception.
            MaxHeightScrollView svTemplateTransmission = ViewBindings.findChildViewById(rootView, id);
            if (svTemplateTransmission == null) {
                break missingId;
            }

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

            id = R.id.tv_transmission_message_text;
            TextView tvTransmissionMessageText = ViewBindings.findChildViewById(rootView, id);
            if (tvTransmissionMessageText == null) {
                break missingId;
            }

            id = R.id.tv_transmission_text_title;
            TextView tvTransmissionTextTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTransmissionTextTitle == null) {
                break missingId;
            }

            id = R.id.tv_wifi_faq;
            TextView tvWifiFaq = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiFaq == null) {
                break missingId;
            }

            id = R.id.warning_content;
            RelativeLayout warningContent = ViewBindings.findChildViewById(rootView, id);
            if (warningContent == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout. Any other root type fails
            // with ClassCastException even though every child was found.
            return new DialogWifiConnectFailBinding((RelativeLayout) rootView, ivTransmissionImagePhoto,
                    rlCancelButtonLayout, rlDialogActionErrorContainer, rlOkButtonLayout,
                    rlTransmissionActionSlice, rlTransmissionIvAndTv, rlTransmissionMessageText,
                    rlWifiFaq, svTemplateTransmission, tvCancel2ButtonText, tvOkButton2Text,
                    tvTransmissionMessageText, tvTransmissionTextTitle, tvWifiFaq, warningContent);
        }
        // Only reached after a break. For instance, a missing rl_wifi_faq gives a message ending
        // in :id/rl_wifi_faq. If sv_template_transmission and tv_wifi_faq are both missing,
        // sv_template_transmission is named, because it is checked earlier.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
