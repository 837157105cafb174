/*
 * Holds typed references to the thirteen required child views of the fragment_file_receive layout,
 * including a GifImageView, a ProgressBar, several RelativeLayout sections and the TextViews
 * inside them. The inflate methods create the view and pass it to bind, which checks each child in
 * turn and builds the instance only when all are present, otherwise throwing with the name of the
 * first missing ID. All fields are final and set once, so they cannot change after binding.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements ViewBinding, so getRoot() gives the FrameLayout root to code that only knows the
 * interface.
 */
public final class FragmentFileReceiveBinding implements ViewBinding {
    /**
     * GifImageView comes from the pl.droidsonroids.gif library, so the layout must declare that
     * class under iv_download_complete for the cast in bind to succeed.
     */
    public final GifImageView ivDownloadComplete;
    public final ProgressBar progressBar3;
    public final RelativeLayout rlBeforeDownload;
    public final RelativeLayout rlCancelButtonLayout;
    public final RelativeLayout rlConfirmButtonLayout;
    public final RelativeLayout rlDownloadComplete;
    public final RelativeLayout rlDownloading;
    /**
     * Private; getRoot() is the only way to read it.
     */
    private final FrameLayout rootView;
    public final TextView tvAnnotationHomeButton;
    public final TextView tvAnnotationPhoneName;
    public final TextView tvDownloadComplete;
    public final TextView tvPhoneName;
    public final TextView tvProgressMessage;
    public final TextView tvTitlePhoneNameTitle;

    /**
     * Private, so every instance comes from bind, which passes only non-null views.
     */
    private FragmentFileReceiveBinding(FrameLayout rootView, GifImageView ivDownloadComplete, ProgressBar progressBar3, RelativeLayout rlBeforeDownload, RelativeLayout rlCancelButtonLayout, RelativeLayout rlConfirmButtonLayout, RelativeLayout rlDownloadComplete, RelativeLayout rlDownloading, TextView tvAnnotationHomeButton, TextView tvAnnotationPhoneName, TextView tvDownloadComplete, TextView tvPhoneName, TextView tvProgressMessage, TextView tvTitlePhoneNameTitle) {
        this.rootView = rootView;
        this.ivDownloadComplete = ivDownloadComplete;
        this.progressBar3 = progressBar3;
        this.rlBeforeDownload = rlBeforeDownload;
        this.rlCancelButtonLayout = rlCancelButtonLayout;
        this.rlConfirmButtonLayout = rlConfirmButtonLayout;
        this.rlDownloadComplete = rlDownloadComplete;
        this.rlDownloading = rlDownloading;
        this.tvAnnotationHomeButton = tvAnnotationHomeButton;
        this.tvAnnotationPhoneName = tvAnnotationPhoneName;
        this.tvDownloadComplete = tvDownloadComplete;
        this.tvPhoneName = tvPhoneName;
        this.tvProgressMessage = tvProgressMessage;
        this.tvTitlePhoneNameTitle = tvTitlePhoneNameTitle;
    }

    /**
     * Returns the root with the FrameLayout type, which holds because bind casts to FrameLayout
     * before constructing.
     */
    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Calls the three-argument form with no parent and no attaching, so the caller must place
     * getRoot() in a hierarchy itself.
     */
    public static FragmentFileReceiveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent throws NullPointerException at addView; with false,
     * parent is used only to build the root's layout params.
     */
    public static FragmentFileReceiveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root, which is the view bind
        // expects.
        View root = inflater.inflate(R.layout.fragment_file_receive, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the children in a fixed order; the nested ifs stop at the first null, and each
     * found view is cast to its declared type, so a wrong class under a matching ID throws
     * ClassCastException instead.
     */
    public static FragmentFileReceiveBinding bind(View rootView) {
        // id tracks the lookup in progress. Example: if the first five views are found but
        // rl_download_complete is not, id is R.id.rl_download_complete when the throw is reached.
        int id = R.id.iv_download_complete;
        // findChildViewById searches beneath rootView and returns null when no view has the ID,
        // which the null checks depend on.
        GifImageView ivDownloadComplete = (GifImageView) ViewBindings.findChildViewById(rootView, R.id.iv_download_complete);
        if (ivDownloadComplete != null) {
            id = R.id.progressBar3;
            ProgressBar progressBar3 = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar3);
            if (progressBar3 != null) {
                id = R.id.rl_before_download;
                RelativeLayout rlBeforeDownload = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rl_before_download);
                if (rlBeforeDownload != null) {
                    id = R.id.rl_cancel_button_layout;
                    RelativeLayout rlCancelButtonLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rl_cancel_button_layout);
                    if (rlCancelButtonLayout != null) {
                        id = R.id.rl_confirm_button_layout;
                        RelativeLayout rlConfirmButtonLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rl_confirm_button_layout);
                        if (rlConfirmButtonLayout != null) {
                            id = R.id.rl_download_complete;
                            RelativeLayout rlDownloadComplete = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rl_download_complete);
                            if (rlDownloadComplete != null) {
                                id = R.id.rl_downloading;
                                RelativeLayout rlDownloading = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rl_downloading);
                                if (rlDownloading != null) {
                                    id = R.id.tv_annotation_home_button;
                                    TextView tvAnnotationHomeButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_annotation_home_button);
                                    if (tvAnnotationHomeButton != null) {
                                        id = R.id.tv_annotation_phone_name;
                                        TextView tvAnnotationPhoneName = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_annotation_phone_name);
                                        if (tvAnnotationPhoneName != null) {
                                            id = R.id.tv_download_complete;
                                            TextView tvDownloadComplete = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_download_complete);
                                            if (tvDownloadComplete != null) {
                                                id = R.id.tv_phone_name;
                                                TextView tvPhoneName = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_phone_name);
                                                if (tvPhoneName != null) {
                                                    id = R.id.tv_progress_message;
                                                    TextView tvProgressMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_progress_message);
                                                    if (tvProgressMessage != null) {
                                                        id = R.id.tv_title_phone_name_title;
                                                        TextView tvTitlePhoneNameTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_title_phone_name_title);
                                                        if (tvTitlePhoneNameTitle != null) {
                                                            // Reached only after all thirteen checks pass, so no
                                                            // field of the result is null.
                                                            return new FragmentFileReceiveBinding((FrameLayout) rootView, ivDownloadComplete, progressBar3, rlBeforeDownload, rlCancelButtonLayout, rlConfirmButtonLayout, rlDownloadComplete, rlDownloading, tvAnnotationHomeButton, tvAnnotationPhoneName, tvDownloadComplete, tvPhoneName, tvProgressMessage, tvTitlePhoneNameTitle);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing numeric ID into its package:type/entry name, so the
        // message names the view that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a caller never receives a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
