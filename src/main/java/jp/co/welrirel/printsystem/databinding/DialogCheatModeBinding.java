/*
 * Gives typed access to the cheat-mode dialog layout's root and ten children: five RelativeLayout
 * containers and five text views. inflate builds the tree from R.layout.dialog_cheat_mode and
 * hands the root to bind. bind finds each child by ID in a fixed order and builds the instance
 * only when every lookup succeeds. Otherwise it throws a NullPointerException naming the first ID
 * it could not find. Field values are fixed at construction, and getRoot returns the same
 * RelativeLayout that bind was given.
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
 * A view binding class for the dialog_cheat_mode.xml layout file.
 */
public final class DialogCheatModeBinding implements ViewBinding {
    /**
     * Set from the view passed to bind, cast to RelativeLayout; reachable only through getRoot.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final RelativeLayout rlDevContainer;

    @NonNull public final RelativeLayout rlHeaderContainer;

    @NonNull public final RelativeLayout rlProdContainer;

    @NonNull public final RelativeLayout rlQaContainer;

    @NonNull public final RelativeLayout rlTextContainer;

    @NonNull public final TextView tvDevText;

    @NonNull public final TextView tvProdText;

    @NonNull public final TextView tvQaText;

    @NonNull public final TextView tvSubTitleText;

    @NonNull public final TextView tvTitleText;

    /**
     * Called only by bind after all ten children were found; nothing here checks the arguments.
     */
    private DialogCheatModeBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rlDevContainer,
            @NonNull RelativeLayout rlHeaderContainer,
            @NonNull RelativeLayout rlProdContainer,
            @NonNull RelativeLayout rlQaContainer,
            @NonNull RelativeLayout rlTextContainer,
            @NonNull TextView tvDevText,
            @NonNull TextView tvProdText,
            @NonNull TextView tvQaText,
            @NonNull TextView tvSubTitleText,
            @NonNull TextView tvTitleText) {
        this.rootView = rootView;
        this.rlDevContainer = rlDevContainer;
        this.rlHeaderContainer = rlHeaderContainer;
        this.rlProdContainer = rlProdContainer;
        this.rlQaContainer = rlQaContainer;
        this.rlTextContainer = rlTextContainer;
        this.tvDevText = tvDevText;
        this.tvProdText = tvProdText;
        this.tvQaText = tvQaText;
        this.tvSubTitleText = tvSubTitleText;
        this.tvTitleText = tvTitleText;
    }

    /**
     * Narrowed to RelativeLayout so callers need no cast to reach the root's layout methods.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no container, so the root's layout attributes from XML are not applied as
     * LayoutParams until the caller attaches the view.
     */
    @NonNull
    public static DialogCheatModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCheatModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from returning parent in place of the layout root; parent still
        // supplies LayoutParams when given.
        View root = inflater.inflate(R.layout.dialog_cheat_mode, parent, false);
        // parent must be non-null here, since addView on a null parent throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree whose root is a RelativeLayout carrying all ten IDs; on success every
     * public field is non-null.
     */
    @NonNull
    public static DialogCheatModeBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each null lookup breaks out of this labeled block straight to the throw, with id still
        // naming the view that was missing.
        missingId: {
            // Order matters for the error only: if rl_prod_container and tv_qa_text are both
            // absent, rl_prod_container is reported because it is checked first.
            id = R.id.rl_dev_container;
            RelativeLayout rlDevContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlDevContainer == null) {
                break missingId;
            }

            id = R.id.rl_header_container;
            RelativeLayout rlHeaderContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlHeaderContainer == null) {
                break missingId;
            }

            id = R.id.rl_prod_container;
            RelativeLayout rlProdContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlProdContainer == null) {
                break missingId;
            }

            id = R.id.rl_qa_container;
            RelativeLayout rlQaContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlQaContainer == null) {
                break missingId;
            }

            id = R.id.rl_text_container;
            RelativeLayout rlTextContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlTextContainer == null) {
                break missingId;
            }

            id = R.id.tv_dev_text;
            TextView tvDevText = ViewBindings.findChildViewById(rootView, id);
            if (tvDevText == null) {
                break missingId;
            }

            id = R.id.tv_prod_text;
            TextView tvProdText = ViewBindings.findChildViewById(rootView, id);
            if (tvProdText == null) {
                break missingId;
            }

            id = R.id.tv_qa_text;
            TextView tvQaText = ViewBindings.findChildViewById(rootView, id);
            if (tvQaText == null) {
                break missingId;
            }

            id = R.id.tv_sub_title_text;
            TextView tvSubTitleText = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitleText == null) {
                break missingId;
            }

            id = R.id.tv_title_text;
            TextView tvTitleText = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleText == null) {
                break missingId;
            }

            // The root is cast only here, so a root that is not a RelativeLayout throws
            // ClassCastException after all ten lookups pass.
            return new DialogCheatModeBinding((RelativeLayout) rootView, rlDevContainer,
                    rlHeaderContainer, rlProdContainer, rlQaContainer, rlTextContainer, tvDevText,
                    tvProdText, tvQaText, tvSubTitleText, tvTitleText);
        }
        // getResourceName turns the int ID into a package:type/entry string, e.g. one ending in
        // ":id/rl_qa_container".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
