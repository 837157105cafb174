/*
 * Holds typed references to the toolbar layout's root and fourteen public view fields, so callers
 * reach each view through a field instead of repeated lookups. Either inflate overload builds the
 * tree from R.layout.component_toolbar and hands its root to bind, which resolves every required
 * child by ID and then calls the private constructor. bind can also be given a tree inflated
 * elsewhere. Fields never change after construction, and a tree missing any required ID is
 * rejected with a NullPointerException naming that ID, so no partly filled instance is ever
 * returned.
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
 * A view binding class for the component_toolbar.xml layout file.
 */
public final class ComponentToolbarBinding implements ViewBinding {
    /**
     * The root view of the component_toolbar.xml layout.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final ImageView ivAdd;

    @NonNull public final ImageView ivBackButton;

    @NonNull public final RelativeLayout rlToolabrActionContainer;

    /**
     * Same object as rootView: bind fills it by casting the root rather than by an ID lookup, so
     * it is non-null whenever bind returns.
     */
    @NonNull public final RelativeLayout rlToolbar;

    @NonNull public final RelativeLayout rlToolbarAddButtonLayout;

    @NonNull public final RelativeLayout rlToolbarBackLayout;

    @NonNull public final RelativeLayout rlToolbarCloseButtonLayout;

    @NonNull public final TextView tvAdd;

    @NonNull public final TextView tvBackListText;

    @NonNull public final TextView tvClose;

    @NonNull public final TextView tvCloseX;

    @NonNull public final TextView tvToolbarText;

    @NonNull public final View vDummy1;

    @NonNull public final View vDummy2;

    /**
     * Only bind calls this, and it stores each reference without checks, so the non-null promise
     * on the fields rests entirely on bind's lookups.
     */
    private ComponentToolbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAdd,
            @NonNull ImageView ivBackButton, @NonNull RelativeLayout rlToolabrActionContainer,
            @NonNull RelativeLayout rlToolbar, @NonNull RelativeLayout rlToolbarAddButtonLayout,
            @NonNull RelativeLayout rlToolbarBackLayout,
            @NonNull RelativeLayout rlToolbarCloseButtonLayout, @NonNull TextView tvAdd,
            @NonNull TextView tvBackListText, @NonNull TextView tvClose, @NonNull TextView tvCloseX,
            @NonNull TextView tvToolbarText, @NonNull View vDummy1, @NonNull View vDummy2) {
        this.rootView = rootView;
        this.ivAdd = ivAdd;
        this.ivBackButton = ivBackButton;
        this.rlToolabrActionContainer = rlToolabrActionContainer;
        this.rlToolbar = rlToolbar;
        this.rlToolbarAddButtonLayout = rlToolbarAddButtonLayout;
        this.rlToolbarBackLayout = rlToolbarBackLayout;
        this.rlToolbarCloseButtonLayout = rlToolbarCloseButtonLayout;
        this.tvAdd = tvAdd;
        this.tvBackListText = tvBackListText;
        this.tvClose = tvClose;
        this.tvCloseX = tvCloseX;
        this.tvToolbarText = tvToolbarText;
        this.vDummy1 = vDummy1;
        this.vDummy2 = vDummy2;
    }

    /**
     * The return type is narrowed from View to RelativeLayout, which the ViewBinding interface
     * allows through a covariant return, so callers can use layout methods without casting.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has no container to build LayoutParams from, so the XML layout
     * attributes of the root are dropped and the root stays detached until the caller adds it
     * somewhere.
     */
    @NonNull
    public static ComponentToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComponentToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed so the inflater returns the layout root itself rather than the
        // parent; a non-null parent is still used to build the root's LayoutParams.
        View root = inflater.inflate(R.layout.component_toolbar, parent, false);
        // Attaching is done by hand after inflation, so parent must be non-null when
        // attachToParent is true, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view tree whose root is a RelativeLayout and whose descendants carry every
     * listed ID.
     */
    @NonNull
    public static ComponentToolbarBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each failed lookup breaks out of this labeled block straight to the throw below with id
        // still set; the only other way out is the return at its end.
        missingId: {
            // Lookups run in a fixed order and stop at the first miss: with iv_add present and
            // iv_back_button absent, the error names iv_back_button and nothing after it is
            // checked.
            id = R.id.iv_add;
            ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivAdd == null) {
                break missingId;
            }

            id = R.id.iv_back_button;
            ImageView ivBackButton = ViewBindings.findChildViewById(rootView, id);
            if (ivBackButton == null) {
                break missingId;
            }

            id = R.id.rl_toolabr_action_container;
            RelativeLayout rlToolabrActionContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlToolabrActionContainer == null) {
                break missingId;
            }

            // rl_toolbar is the root itself, so it is taken by cast; a root that is not a
            // RelativeLayout throws ClassCastException here, after the first three lookups have
            // passed.
            RelativeLayout rlToolbar = (RelativeLayout) rootView;

            id = R.id.rl_toolbar_add_button_layout;
            RelativeLayout rlToolbarAddButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlToolbarAddButtonLayout == null) {
                break missingId;
            }

            id = R.id.rl_toolbar_back_layout;
            RelativeLayout rlToolbarBackLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlToolbarBackLayout == null) {
                break missingId;
            }

            id = R.id.rl_toolbar_close_button_layout;
            RelativeLayout rlToolbarCloseButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlToolbarCloseButtonLayout == null) {
                break missingId;
            }

            id = R.id.tv_add;
            TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvAdd == null) {
                break missingId;
            }

            id = R.id.tv_back_list_text;
            TextView tvBackListText = ViewBindings.findChildViewById(rootView, id);
            if (tvBackListText == null) {
                break missingId;
            }

            id = R.id.tv_close;
            TextView tvClose = ViewBindings.findChildViewById(rootView, id);
            if (tvClose == null) {
                break missingId;
            }

            id = R.id.tv_close_x;
            TextView tvCloseX = ViewBindings.findChildViewById(rootView, id);
            if (tvCloseX == null) {
                break missingId;
            }

            id = R.id.tv_toolbar_text;
            TextView tvToolbarText = ViewBindings.findChildViewById(rootView, id);
            if (tvToolbarText == null) {
                break missingId;
            }

            id = R.id.v_dummy1;
            View vDummy1 = ViewBindings.findChildViewById(rootView, id);
            if (vDummy1 == null) {
                break missingId;
            }

            id = R.id.v_dummy2;
            View vDummy2 = ViewBindings.findChildViewById(rootView, id);
            if (vDummy2 == null) {
                break missingId;
            }

            // The root is cast again for the rootView field, so rlToolbar and getRoot() return one
            // and the same object.
            return new ComponentToolbarBinding((RelativeLayout) rootView, ivAdd, ivBackButton,
                    rlToolabrActionContainer, rlToolbar, rlToolbarAddButtonLayout,
                    rlToolbarBackLayout, rlToolbarCloseButtonLayout, tvAdd, tvBackListText, tvClose,
                    tvCloseX, tvToolbarText, vDummy1, vDummy2);
        }
        // getResourceName yields the full package:type/entry form, so a missing tv_close gives a
        // message ending in ":id/tv_close".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
