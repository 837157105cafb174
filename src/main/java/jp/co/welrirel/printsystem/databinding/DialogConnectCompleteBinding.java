/*
 * Gives typed access to the connection-complete dialog layout, whose root is a LinearLayout, and
 * to three children: a close-button layout and two text views. inflate builds the tree from
 * R.layout.dialog_connect_complete and passes its root to bind. bind resolves the three children
 * by ID and constructs the instance. If any child is missing, it throws a NullPointerException
 * naming the first missing ID.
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

/**
 * A view binding class for the dialog_connect_complete.xml layout file.
 */
public final class DialogConnectCompleteBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final RelativeLayout rlCloseButtonLayout;

    @NonNull public final TextView tvAllowButtonText;

    @NonNull public final TextView tvNetworkSsid;

    private DialogConnectCompleteBinding(@NonNull LinearLayout rootView,
                                         @NonNull RelativeLayout rlCloseButtonLayout, @NonNull TextView tvAllowButtonText,
                                         @NonNull TextView tvNetworkSsid) {
        this.rootView = rootView;
        this.rlCloseButtonLayout = rlCloseButtonLayout;
        this.tvAllowButtonText = tvAllowButtonText;
        this.tvNetworkSsid = tvNetworkSsid;
    }

    /**
     * Returns LinearLayout, not RelativeLayout as the other dialog bindings do, matching this
     * layout's root type.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogConnectCompleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogConnectCompleteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the layout root itself; parent, if given, still supplies
        // LayoutParams, and it must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_connect_complete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogConnectCompleteBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // A failed lookup breaks out of this labeled block to the throw, with id naming the
        // missing view.
        missingId: {
            // Checked in this order, so a tree lacking both text views reports
            // tv_allow_button_text.
            id = R.id.rl_close_button_layout;
            RelativeLayout rlCloseButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlCloseButtonLayout == null) {
                break missingId;
            }

            id = R.id.tv_allow_button_text;
            TextView tvAllowButtonText = ViewBindings.findChildViewById(rootView, id);
            if (tvAllowButtonText == null) {
                break missingId;
            }

            id = R.id.tv_network_ssid;
            TextView tvNetworkSsid = ViewBindings.findChildViewById(rootView, id);
            if (tvNetworkSsid == null) {
                break missingId;
            }

            // A root that is not a LinearLayout, e.g. a RelativeLayout tree carrying the same IDs,
            // throws ClassCastException here.
            return new DialogConnectCompleteBinding((LinearLayout) rootView, rlCloseButtonLayout,
                    tvAllowButtonText, tvNetworkSsid);
        }
        // The message holds the full package:type/entry name of the missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
