/*
 * Gives typed access to the Wi-Fi dialog layout's root and six children: two button layouts, two
 * containers and two button texts. inflate builds the tree from R.layout.dialog_allow_wifi and
 * passes the root to bind. bind resolves each child by ID in order and constructs the instance
 * once all six are found. The first missing ID stops construction with a NullPointerException
 * naming it. Because R.id constants are shared across the app, these six IDs are the same
 * constants the permission dialog binding uses. So bind accepts any RelativeLayout tree that
 * carries them, including one inflated from the permission layout.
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
 * A view binding class for the dialog_allow_wifi.xml layout file.
 */
public final class DialogAllowWifiBinding implements ViewBinding {
    @NonNull private final RelativeLayout rootView;

    @NonNull public final RelativeLayout rlCancelButtonLayout;

    @NonNull public final RelativeLayout rlDialogActionContainer;

    @NonNull public final RelativeLayout rlDialogMessageContainer;

    @NonNull public final RelativeLayout rlOkButtonLayout;

    @NonNull public final TextView tvCancelButtonText;

    @NonNull public final TextView tvOkButtonText;

    /**
     * Called only from bind once all six lookups have succeeded; references are stored as passed.
     */
    private DialogAllowWifiBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rlCancelButtonLayout,
            @NonNull RelativeLayout rlDialogActionContainer,
            @NonNull RelativeLayout rlDialogMessageContainer,
            @NonNull RelativeLayout rlOkButtonLayout,
            @NonNull TextView tvCancelButtonText,
            @NonNull TextView tvOkButtonText) {
        this.rootView = rootView;
        this.rlCancelButtonLayout = rlCancelButtonLayout;
        this.rlDialogActionContainer = rlDialogActionContainer;
        this.rlDialogMessageContainer = rlDialogMessageContainer;
        this.rlOkButtonLayout = rlOkButtonLayout;
        this.tvCancelButtonText = tvCancelButtonText;
        this.tvOkButtonText = tvOkButtonText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root gets no LayoutParams from a container and is left
     * unattached.
     */
    @NonNull
    public static DialogAllowWifiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAllowWifiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the layout root; attaching happens below, so parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_allow_wifi, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAllowWifiBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // A failed lookup breaks out of this labeled block to the throw, leaving id set to the
        // view that was not found.
        missingId: {
            // Checked in this order and stopped at the first miss: a tree lacking both button
            // texts reports tv_cancel_button_text.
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

            id = R.id.tv_ok_button_text;
            TextView tvOkButtonText = ViewBindings.findChildViewById(rootView, id);
            if (tvOkButtonText == null) {
                break missingId;
            }

            // A root of any type other than RelativeLayout fails this cast with ClassCastException
            // after the lookups pass.
            return new DialogAllowWifiBinding((RelativeLayout) rootView, rlCancelButtonLayout,
                    rlDialogActionContainer, rlDialogMessageContainer, rlOkButtonLayout,
                    tvCancelButtonText, tvOkButtonText);
        }
        // The message carries the full package:type/entry resource name of the missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
