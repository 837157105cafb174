/*
 * Binds the dialog_wifi_guidance layout, whose root is a ConstraintLayout, and exposes a CheckBox,
 * two ImageViews, a ScrollView, two RelativeLayouts and five TextViews as final fields. Instances
 * come only from bind, reached directly or through either inflate overload. bind builds one only
 * if all eleven ids resolve under the root. Changing the root's type or removing any of these ids
 * from the layout makes bind throw at runtime.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

public final class DialogWifiGuidanceBinding implements ViewBinding {
    /**
     * Declared as ConstraintLayout because bind casts the root to that type; getRoot returns it
     * unchanged.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox cbWifiGuidance;

    @NonNull
    public final ImageView ivGuideScanImage;

    @NonNull
    public final ImageView ivGuideSendImage;

    @NonNull
    public final RelativeLayout rlOkButtonLayout;

    @NonNull
    public final RelativeLayout rlToolbar;

    @NonNull
    public final ScrollView svGuideScrollView;

    @NonNull
    public final TextView tvOkButtonText;

    @NonNull
    public final TextView tvTitleText;

    @NonNull
    public final TextView tvWifiGuidanceExplain;

    @NonNull
    public final TextView tvWifiGuidanceExplainUnderImage;

    @NonNull
    public final TextView tvWifiGuidanceNoInternet;

    /**
     * Private, so only bind constructs instances, after every one of these views has been found.
     */
    private DialogWifiGuidanceBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbWifiGuidance, @NonNull ImageView ivGuideScanImage, @NonNull ImageView ivGuideSendImage, @NonNull RelativeLayout rlOkButtonLayout, @NonNull RelativeLayout rlToolbar, @NonNull ScrollView svGuideScrollView, @NonNull TextView tvOkButtonText, @NonNull TextView tvTitleText, @NonNull TextView tvWifiGuidanceExplain, @NonNull TextView tvWifiGuidanceExplainUnderImage, @NonNull TextView tvWifiGuidanceNoInternet) {
        this.rootView = rootView;
        this.cbWifiGuidance = cbWifiGuidance;
        this.ivGuideScanImage = ivGuideScanImage;
        this.ivGuideSendImage = ivGuideSendImage;
        this.rlOkButtonLayout = rlOkButtonLayout;
        this.rlToolbar = rlToolbar;
        this.svGuideScrollView = svGuideScrollView;
        this.tvOkButtonText = tvOkButtonText;
        this.tvTitleText = tvTitleText;
        this.tvWifiGuidanceExplain = tvWifiGuidanceExplain;
        this.tvWifiGuidanceExplainUnderImage = tvWifiGuidanceExplainUnderImage;
        this.tvWifiGuidanceNoInternet = tvWifiGuidanceNoInternet;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWifiGuidanceBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent leaves the inflated root detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWifiGuidanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so it returns the layout root. A true attachToParent
        // needs a non-null parent for addView below; otherwise a NullPointerException is thrown.
        View root = inflater.inflate(R.layout.dialog_wifi_guidance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull public static DialogWifiGuidanceBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup, so after a break it names the first view not found.
        // The R.id names appear exactly as declared in the layout, some in camelCase and some with
        // underscores, and renaming one there breaks these references at build time.
        missingId: {
            id = R.id.cbWifiGuidance;
            // The generic lookup result is checked against CheckBox on assignment, so a
            // differently typed view under this id throws ClassCastException.
            CheckBox cbWifiGuidance = ViewBindings.findChildViewById(rootView, id);
            if (cbWifiGuidance == null) {
                break missingId;
            }

            id = R.id.ivGuideScanImage;
            ImageView ivGuideScanImage = ViewBindings.findChildViewById(rootView, id);
            if (ivGuideScanImage == null) {
                break missingId;
            }

            id = R.id.ivGuideSendImage;
            ImageView ivGuideSendImage = ViewBindings.findChildViewById(rootView, id);
            if (ivGuideSendImage == null) {
                break missingId;
            }

            id = R.id.rl_ok_button_layout;
            RelativeLayout rlOkButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlOkButtonLayout == null) {
                break missingId;
            }

            id = R.id.rl_toolbar;
            RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
            if (rlToolbar == null) {
                break missingId;
            }

            id = R.id.svGuideScrollView;
            ScrollView svGuideScrollView = ViewBindings.findChildViewById(rootView, id);
            if (svGuideScrollView == null) {
                break missingId;
            }

            id = R.id.tv_ok_button_text;
            TextView tvOkButtonText = ViewBindings.findChildViewById(rootView, id);
            if (tvOkButtonText == null) {
                break missingId;
            }

            id = R.id.tv_title_text;
            TextView tvTitleText = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleText == null) {
                break missingId;
            }

            id = R.id.tvWifiGuidanceExplain;
            TextView tvWifiGuidanceExplain = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiGuidanceExplain == null) {
                break missingId;
            }

            id = R.id.tvWifiGuidanceExplainUnderImage;
            TextView tvWifiGuidanceExplainUnderImage = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiGuidanceExplainUnderImage == null) {
                break missingId;
            }

            id = R.id.tvWifiGuidanceNoInternet;
            TextView tvWifiGuidanceNoInternet = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiGuidanceNoInternet == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the inflated or supplied root is not a
            // ConstraintLayout, even when all eleven children exist.
            return new DialogWifiGuidanceBinding((ConstraintLayout) rootView, cbWifiGuidance,
                    ivGuideScanImage, ivGuideSendImage, rlOkButtonLayout, rlToolbar, svGuideScrollView,
                    tvOkButtonText, tvTitleText, tvWifiGuidanceExplain, tvWifiGuidanceExplainUnderImage,
                    tvWifiGuidanceNoInternet);
        }
        // For example, a missing ivGuideSendImage leaves that id in place, and the message ends
        // with :id/ivGuideSendImage.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
