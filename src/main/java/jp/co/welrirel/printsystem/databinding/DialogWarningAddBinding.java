/*
 * Collects the fourteen named child views of the dialog_warning_add layout, plus its
 * RelativeLayout root, into final fields so callers reach each one directly. An instance comes
 * from either inflate overload, which inflates the layout and passes the root to bind, or from
 * bind used alone on an already inflated view. bind checks each child in a fixed order and throws
 * on the first one that is absent, so every field of a built instance is non-null. The fields
 * never change after construction, but the views they point to stay mutable.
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

public final class DialogWarningAddBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, this is the same object bind received, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivWarningImagePhoto;

    @NonNull
    public final RelativeLayout rlErrors;

    @NonNull
    public final RelativeLayout rlFilesCannotBeAdded;

    @NonNull
    public final RelativeLayout rlOkButtonLayout;

    @NonNull
    public final RelativeLayout rlSmallOnlyAddableFiles;

    @NonNull
    public final RelativeLayout rlWarningIvAndTv;

    @NonNull
    public final TextView tvErrors;

    @NonNull
    public final TextView tvFfIncluded;

    @NonNull
    public final TextView tvOkButtonText;

    @NonNull
    public final TextView tvSmallOnlyAddableFiles;

    @NonNull
    public final TextView tvWarningTextLarge;

    @NonNull
    public final TextView tvWarningTransmissionMessageFaq;

    @NonNull
    public final RelativeLayout warningContent;

    @NonNull
    public final RelativeLayout warningTransmissionMessageFaq;

    /**
     * Private so that only bind can create an instance, which means every argument has already
     * passed its null check before it gets here.
     */
    private DialogWarningAddBinding(@NonNull RelativeLayout rootView,
                                    @NonNull ImageView ivWarningImagePhoto,
                                    @NonNull RelativeLayout rlErrors,
                                    @NonNull RelativeLayout rlFilesCannotBeAdded,
                                    @NonNull RelativeLayout rlOkButtonLayout,
                                    @NonNull RelativeLayout rlSmallOnlyAddableFiles,
                                    @NonNull RelativeLayout rlWarningIvAndTv,
                                    @NonNull TextView tvErrors,
                                    @NonNull TextView tvFfIncluded,
                                    @NonNull TextView tvOkButtonText,
                                    @NonNull TextView tvSmallOnlyAddableFiles,
                                    @NonNull TextView tvWarningTextLarge,
                                    @NonNull TextView tvWarningTransmissionMessageFaq,
                                    @NonNull RelativeLayout warningContent,
                                    @NonNull RelativeLayout warningTransmissionMessageFaq) {
        this.rootView = rootView;
        this.ivWarningImagePhoto = ivWarningImagePhoto;
        this.rlErrors = rlErrors;
        this.rlFilesCannotBeAdded = rlFilesCannotBeAdded;
        this.rlOkButtonLayout = rlOkButtonLayout;
        this.rlSmallOnlyAddableFiles = rlSmallOnlyAddableFiles;
        this.rlWarningIvAndTv = rlWarningIvAndTv;
        this.tvErrors = tvErrors;
        this.tvFfIncluded = tvFfIncluded;
        this.tvOkButtonText = tvOkButtonText;
        this.tvSmallOnlyAddableFiles = tvSmallOnlyAddableFiles;
        this.tvWarningTextLarge = tvWarningTextLarge;
        this.tvWarningTransmissionMessageFaq = tvWarningTransmissionMessageFaq;
        this.warningContent = warningContent;
        this.warningTransmissionMessageFaq = warningTransmissionMessageFaq;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWarningAddBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the returned root is detached and carries
        // no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWarningAddBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed to false so the call returns the layout root itself. When
        // attachToParent is true, the parent must be non-null, or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.dialog_warning_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required id among rootView's descendants with ViewBindings.findChildViewById,
     * which returns null when nothing matches. A null result breaks out of the labeled block,
     * which skips construction and falls through to the exception.
     */
    @NonNull public static DialogWarningAddBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is reassigned before every lookup, so after a break it still names the view that
            // could not be found.
            id = R.id.iv_warning_image_photo;
            // The generic result is checked against ImageView at this assignment. A view of an
            // unrelated class under this id fails with ClassCastException instead of reaching the
            // break.
            ImageView ivWarningImagePhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivWarningImagePhoto == null) {
                break missingId;
            }

            id = R.id.rl_errors;
            RelativeLayout rlErrors = ViewBindings.findChildViewById(rootView, id);
            if (rlErrors == null) {
                break missingId;
            }

            id = R.id.rl_files_cannot_be_added;
            RelativeLayout rlFilesCannotBeAdded = ViewBindings.findChildViewById(rootView, id);
            if (rlFilesCannotBeAdded == null) {
                break missingId;
            }

            // rl_ok_button_layout and warning_content are also looked up in other dialog layouts.
            // The shared id constants cause no clash, because each search is confined to this
            // rootView's subtree.
            id = R.id.rl_ok_button_layout;
            RelativeLayout rlOkButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlOkButtonLayout == null) {
                break missingId;
            }

            id = R.id.rl_small_only_addable_files;
            RelativeLayout rlSmallOnlyAddableFiles = ViewBindings.findChildViewById(rootView, id);
            if (rlSmallOnlyAddableFiles == null) {
                break missingId;
            }

            id = R.id.rl_warning_iv_and_tv;
            RelativeLayout rlWarningIvAndTv = ViewBindings.findChildViewById(rootView, id);
            if (rlWarningIvAndTv == null) {
                break missingId;
            }

            id = R.id.tv_errors;
            TextView tvErrors = ViewBindings.findChildViewById(rootView, id);
            if (tvErrors == null) {
                break missingId;
            }

            id = R.id.tv_ff_included;
            TextView tvFfIncluded = ViewBindings.findChildViewById(rootView, id);
            if (tvFfIncluded == null) {
                break missingId;
            }

            id = R.id.tv_ok_button_text;
            TextView tvOkButtonText = ViewBindings.findChildViewById(rootView, id);
            if (tvOkButtonText == null) {
                break missingId;
            }

            id = R.id.tv_small_only_addable_files;
            TextView tvSmallOnlyAddableFiles = ViewBindings.findChildViewById(rootView, id);
            if (tvSmallOnlyAddableFiles == null) {
                break missingId;
            }

            id = R.id.tv_warning_text_large;
            TextView tvWarningTextLarge = ViewBindings.findChildViewById(rootView, id);
            if (tvWarningTextLarge == null) {
                break missingId;
            }

            id = R.id.tv_warning_transmission_message_faq;
            TextView tvWarningTransmissionMessageFaq = ViewBindings.findChildViewById(rootView, id);
            if (tvWarningTransmissionMessageFaq == null) {
                break missingId;
            }

            id = R.id.warning_content;
            RelativeLayout warningContent = ViewBindings.findChildViewById(rootView, id);
            if (warningContent == null) {
                break missingId;
            }

            id = R.id.warning_transmission_message_faq;
            RelativeLayout warningTransmissionMessageFaq = ViewBindings.findChildViewById(rootView, id);
            if (warningTransmissionMessageFaq == null) {
                break missingId;
            }

            // The cast assumes the layout root is a RelativeLayout; any other root type throws
            // ClassCastException here even when all children were found.
            return new DialogWarningAddBinding((RelativeLayout) rootView, ivWarningImagePhoto,
                    rlErrors, rlFilesCannotBeAdded, rlOkButtonLayout, rlSmallOnlyAddableFiles,
                    rlWarningIvAndTv, tvErrors, tvFfIncluded, tvOkButtonText, tvSmallOnlyAddableFiles,
                    tvWarningTextLarge, tvWarningTransmissionMessageFaq, warningContent,
                    warningTransmissionMessageFaq);
        }
        // Reached only through a break. getResourceName turns the numeric id into a
        // package:type/entry string, so a missing tv_errors gives a message ending in
        // :id/tv_errors. If rl_errors and tv_errors are both absent, rl_errors is reported,
        // because it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
