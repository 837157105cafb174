/*
 * Binds the fragment_printfile layout, exposing its FrameLayout root, a plain ImageView and a
 * GifImageView from the pl.droidsonroids.gif library. The inflate methods create the view and hand
 * it to bind, which returns an instance only when both images are found and otherwise throws with
 * the missing ID's name.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

import pl.droidsonroids.gif.GifImageView;

public final class FragmentPrintfileBinding implements ViewBinding {
    public final ImageView ivCompleteAttentionImage;
    public final GifImageView ivCompleteImage;
    private final FrameLayout rootView;

    private FragmentPrintfileBinding(FrameLayout rootView, ImageView ivCompleteAttentionImage, GifImageView ivCompleteImage) {
        this.rootView = rootView;
        this.ivCompleteAttentionImage = ivCompleteAttentionImage;
        this.ivCompleteImage = ivCompleteImage;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentPrintfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching and adds to parent only when attachToParent is true, so parent
     * must then be non-null; bind always gets the layout's own root.
     */
    public static FragmentPrintfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_printfile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks iv_complete_attention_image first, then iv_complete_image; id holds whichever lookup
     * is in progress, so if the first is found and the second is not, the message names
     * iv_complete_image.
     */
    public static FragmentPrintfileBinding bind(View rootView) {
        int id = R.id.iv_complete_attention_image;
        ImageView ivCompleteAttentionImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_complete_attention_image);
        if (ivCompleteAttentionImage != null) {
            id = R.id.iv_complete_image;
            GifImageView ivCompleteImage = (GifImageView) ViewBindings.findChildViewById(rootView, R.id.iv_complete_image);
            if (ivCompleteImage != null) {
                // Both checks passed, so both image fields are non-null; the FrameLayout cast
                // throws ClassCastException if the root is another type.
                return new FragmentPrintfileBinding((FrameLayout) rootView, ivCompleteAttentionImage, ivCompleteImage);
            }
        }
        // Thrown instead of returning null, so a caller never gets a binding with a missing image.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
