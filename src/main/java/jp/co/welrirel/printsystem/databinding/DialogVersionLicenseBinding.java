/*
 * Holds direct references to the views of the dialog_version_license layout, so callers can reach
 * the close button area, its label and the license WebView without searching the view tree again.
 * Both inflate overloads end in bind. bind is the only path that builds an instance, and it checks
 * every required child first, so an instance never holds a missing view.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

public final class DialogVersionLicenseBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rlCloseButtonLayout;

    @NonNull
    public final RelativeLayout rlOpenLicenseLayout;

    @NonNull
    public final TextView tvCloseButtonText;

    @NonNull
    public final WebView wvOpenLicenseList;

    private DialogVersionLicenseBinding(@NonNull RelativeLayout rootView,
                                        @NonNull RelativeLayout rlCloseButtonLayout,
                                        @NonNull RelativeLayout rlOpenLicenseLayout,
                                        @NonNull TextView tvCloseButtonText,
                                        @NonNull WebView wvOpenLicenseList) {
        this.rootView = rootView;
        this.rlCloseButtonLayout = rlCloseButtonLayout;
        this.rlOpenLicenseLayout = rlOpenLicenseLayout;
        this.tvCloseButtonText = tvCloseButtonText;
        this.wvOpenLicenseList = wvOpenLicenseList;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVersionLicenseBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflated root gets no layout params from a parent and stays
        // detached, so the caller must place getRoot() in a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVersionLicenseBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // the parent. Attaching is done by hand below, which needs a non-null parent whenever
        // attachToParent is true; otherwise addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.dialog_version_license, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull public static DialogVersionLicenseBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so a break leaves id holding the view that was
        // not found. The checks run in a fixed order, and the first absent view is the one
        // reported.
        missingId: {
            id = R.id.rl_close_button_layout;
            RelativeLayout rlCloseButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlCloseButtonLayout == null) {
                break missingId;
            }

            id = R.id.rl_open_license_layout;
            RelativeLayout rlOpenLicenseLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlOpenLicenseLayout == null) {
                break missingId;
            }

            id = R.id.tv_close_button_text;
            TextView tvCloseButtonText = ViewBindings.findChildViewById(rootView, id);
            if (tvCloseButtonText == null) {
                break missingId;
            }

            id = R.id.wv_open_license_list;
            WebView wvOpenLicenseList = ViewBindings.findChildViewById(rootView, id);
            if (wvOpenLicenseList == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout. Any other root type throws
            // ClassCastException here, even when all four children exist.
            return new DialogVersionLicenseBinding((RelativeLayout) rootView, rlCloseButtonLayout,
                    rlOpenLicenseLayout, tvCloseButtonText, wvOpenLicenseList);
        }
        // For example, if rl_open_license_layout is missing, id still holds that constant and the
        // message ends with :id/rl_open_license_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
