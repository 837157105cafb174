/*
 * Gives typed access to the permission dialog layout's root and its nine named children: two
 * button layouts, two containers and five text views. inflate builds the tree from
 * R.layout.dialog_allow_permission and passes the root to bind. bind looks up each child by ID in
 * a fixed order and then hands all of them to the private constructor. The first child it cannot
 * find aborts construction with a NullPointerException naming that ID. Once built, the instance
 * only holds references and never changes them.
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
 * A view binding class for the dialog_allow_permission.xml layout file.
 */
public final class DialogAllowPermissionBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, unlike the public child fields.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final RelativeLayout rlCancelButtonLayout;

    @NonNull public final RelativeLayout rlDialogActionContainer;

    @NonNull public final RelativeLayout rlDialogMessageContainer;

    @NonNull public final RelativeLayout rlOkButtonLayout;

    @NonNull public final TextView tvCancelButtonText;

    @NonNull public final TextView tvConnectionText;

    @NonNull public final TextView tvOkButtonText;

    @NonNull public final TextView tvPermissionRequest;

    @NonNull public final TextView tvPermissionRequestSub;

    /**
     * Called only from bind after every lookup has succeeded; arguments are stored exactly as
     * passed.
     */
    private DialogAllowPermissionBinding(@NonNull RelativeLayout rootView,
                                         @NonNull RelativeLayout rlCancelButtonLayout, @NonNull RelativeLayout rlDialogActionContainer,
                                         @NonNull RelativeLayout rlDialogMessageContainer, @NonNull RelativeLayout rlOkButtonLayout,
                                         @NonNull TextView tvCancelButtonText, @NonNull TextView tvConnectionText,
                                         @NonNull TextView tvOkButtonText, @NonNull TextView tvPermissionRequest,
                                         @NonNull TextView tvPermissionRequestSub) {
        this.rootView = rootView;
        this.rlCancelButtonLayout = rlCancelButtonLayout;
        this.rlDialogActionContainer = rlDialogActionContainer;
        this.rlDialogMessageContainer = rlDialogMessageContainer;
        this.rlOkButtonLayout = rlOkButtonLayout;
        this.tvCancelButtonText = tvCancelButtonText;
        this.tvConnectionText = tvConnectionText;
        this.tvOkButtonText = tvOkButtonText;
        this.tvPermissionRequest = tvPermissionRequest;
        this.tvPermissionRequestSub = tvPermissionRequestSub;
    }

    /**
     * Narrowed to RelativeLayout so callers get the concrete root type without casting.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a container, so the root's XML layout attributes are not turned into
     * LayoutParams and the caller must attach the view itself.
     */
    @NonNull
    public static DialogAllowPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAllowPermissionBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from returning parent in place of the layout root; parent, if
        // given, still supplies LayoutParams.
        View root = inflater.inflate(R.layout.dialog_allow_permission, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No field here is the root itself, so all nine children are found by ID lookup and the root
     * is only cast when the instance is built.
     */
    @NonNull
    public static DialogAllowPermissionBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Any missing view breaks out of this labeled block to the throw, with id naming the
        // lookup that failed.
        missingId: {
            // The first missing ID in this order is the one reported: if only tv_ok_button_text
            // and tv_permission_request are absent, the message names tv_ok_button_text.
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

            id = R.id.tv_connection_text;
            TextView tvConnectionText = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectionText == null) {
                break missingId;
            }

            id = R.id.tv_ok_button_text;
            TextView tvOkButtonText = ViewBindings.findChildViewById(rootView, id);
            if (tvOkButtonText == null) {
                break missingId;
            }

            id = R.id.tv_permission_request;
            TextView tvPermissionRequest = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionRequest == null) {
                break missingId;
            }

            id = R.id.tv_permission_request_sub;
            TextView tvPermissionRequestSub = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionRequestSub == null) {
                break missingId;
            }

            // The cast comes last, so a root that is not a RelativeLayout throws
            // ClassCastException only after all nine lookups succeed.
            return new DialogAllowPermissionBinding((RelativeLayout) rootView, rlCancelButtonLayout,
                    rlDialogActionContainer, rlDialogMessageContainer, rlOkButtonLayout,
                    tvCancelButtonText, tvConnectionText, tvOkButtonText, tvPermissionRequest,
                    tvPermissionRequestSub);
        }
        // getResourceName returns the package:type/entry form, e.g. a name ending in
        // ":id/tv_connection_text".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
