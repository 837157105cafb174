/*
 * Holds typed references to the views of the fragment_addfile layout so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * methods, which pass the new view on to bind, or hands an already inflated view straight to bind.
 * bind checks twenty required child views one after another and builds the instance only when all
 * of them are found; otherwise it throws. Every field is final and set once in the private
 * constructor, so the references never change after binding.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the root through
 * getRoot(); the public fields are how callers reach the child views.
 */
public final class FragmentAddfileBinding implements ViewBinding {
    public final RelativeLayout fileNumberSelectedRelativeLayout;
    public final ImageView ivDeleteButton;
    public final ImageView ivFilePhotoPdfNoContent;
    public final LinearLayout llAddfileFragmentLayout;
    public final LinearLayout llAddfileFragmentLayoutNocontent;
    public final LinearLayout llAddfileSelectdelete;
    public final ListView lvFileItemContainer;
    public final TextView nextButtonText;
    public final ImageView noContentPasteButton;
    public final ImageView pasteButton;
    public final RelativeLayout rlAddContainer;
    public final RelativeLayout rlAddfileListview;
    public final RelativeLayout rlDeleteContainer;
    /**
     * Declared as a LinearLayout, and bind casts the found view to LinearLayout, so the layout
     * element with this ID must be one.
     */
    public final LinearLayout rlFilePhotoPdfNoContent;
    public final RelativeLayout rlNextButtonLayout;
    public final RelativeLayout rlSelectUnselectContainer;
    /**
     * Private and exposed only through getRoot(), so the root cannot be read any other way.
     */
    private final FrameLayout rootView;
    public final TextView tvAddPhotoOrPdf;
    public final TextView tvAddText;
    public final TextView tvSelectUnselectText;
    public final TextView tvSelectedCountText;

    /**
     * Private, so the only way to get an instance is through bind, which calls this only after
     * checking that every child argument is non-null.
     */
    private FragmentAddfileBinding(FrameLayout rootView, RelativeLayout fileNumberSelectedRelativeLayout, ImageView ivDeleteButton, ImageView ivFilePhotoPdfNoContent, LinearLayout llAddfileFragmentLayout, LinearLayout llAddfileFragmentLayoutNocontent, LinearLayout llAddfileSelectdelete, ListView lvFileItemContainer, TextView nextButtonText, ImageView noContentPasteButton, ImageView pasteButton, RelativeLayout rlAddContainer, RelativeLayout rlAddfileListview, RelativeLayout rlDeleteContainer, LinearLayout rlFilePhotoPdfNoContent, RelativeLayout rlNextButtonLayout, RelativeLayout rlSelectUnselectContainer, TextView tvAddPhotoOrPdf, TextView tvAddText, TextView tvSelectUnselectText, TextView tvSelectedCountText) {
        this.rootView = rootView;
        this.fileNumberSelectedRelativeLayout = fileNumberSelectedRelativeLayout;
        this.ivDeleteButton = ivDeleteButton;
        this.ivFilePhotoPdfNoContent = ivFilePhotoPdfNoContent;
        this.llAddfileFragmentLayout = llAddfileFragmentLayout;
        this.llAddfileFragmentLayoutNocontent = llAddfileFragmentLayoutNocontent;
        this.llAddfileSelectdelete = llAddfileSelectdelete;
        this.lvFileItemContainer = lvFileItemContainer;
        this.nextButtonText = nextButtonText;
        this.noContentPasteButton = noContentPasteButton;
        this.pasteButton = pasteButton;
        this.rlAddContainer = rlAddContainer;
        this.rlAddfileListview = rlAddfileListview;
        this.rlDeleteContainer = rlDeleteContainer;
        this.rlFilePhotoPdfNoContent = rlFilePhotoPdfNoContent;
        this.rlNextButtonLayout = rlNextButtonLayout;
        this.rlSelectUnselectContainer = rlSelectUnselectContainer;
        this.tvAddPhotoOrPdf = tvAddPhotoOrPdf;
        this.tvAddText = tvAddText;
        this.tvSelectUnselectText = tvSelectUnselectText;
        this.tvSelectedCountText = tvSelectedCountText;
    }

    /**
     * Narrows the View return type of the ViewBinding interface to FrameLayout, which holds
     * because bind casts the root to FrameLayout before constructing.
     */
    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Form with no parent: the root is neither attached anywhere nor given layout params from a
     * parent, so the caller must add getRoot() to a hierarchy itself.
     */
    public static FragmentAddfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; when it is true, addView is called on
     * parent, and a null parent throws NullPointerException.
     */
    public static FragmentAddfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout's own root rather
        // than parent; passing parent still lets the inflater build layout params suited to the
        // parent's type.
        View root = inflater.inflate(R.layout.fragment_addfile, parent, false);
        if (attachToParent) {
            // Attaching after inflation has the same end result as inflating with attachToRoot
            // true, while bind still receives the inflated root instead of the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child in a fixed order, and the nested ifs stop at the first one that
     * returns null, so later views are never searched. Each found view is cast to its declared
     * type, so a view with the right ID but another class throws ClassCastException instead of the
     * NullPointerException below. rootView itself is cast to FrameLayout, so the layout's root
     * element must be one.
     */
    public static FragmentAddfileBinding bind(View rootView) {
        // id always holds the ID of the lookup in progress, so after a failed check it names the
        // missing view. Example: if fileNumberSelectedRelativeLayout and iv_delete_button are
        // found but iv_file_photo_pdf_no_content is not, id is R.id.iv_file_photo_pdf_no_content
        // when control reaches the throw.
        int id = R.id.fileNumberSelectedRelativeLayout;
        // findChildViewById searches beneath rootView and returns null rather than throwing when
        // nothing matches, which is what each null check depends on.
        RelativeLayout fileNumberSelectedRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.fileNumberSelectedRelativeLayout);
        if (fileNumberSelectedRelativeLayout != null) {
            id = R.id.iv_delete_button;
            ImageView ivDeleteButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_delete_button);
            if (ivDeleteButton != null) {
                id = R.id.iv_file_photo_pdf_no_content;
                ImageView ivFilePhotoPdfNoContent = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_file_photo_pdf_no_content);
                if (ivFilePhotoPdfNoContent != null) {
                    id = R.id.ll_addfile_fragment_layout;
                    LinearLayout llAddfileFragmentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_addfile_fragment_layout);
                    if (llAddfileFragmentLayout != null) {
                        id = R.id.ll_addfile_fragment_layout_nocontent;
                        LinearLayout llAddfileFragmentLayoutNocontent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_addfile_fragment_layout_nocontent);
                        if (llAddfileFragmentLayoutNocontent != null) {
                            id = R.id.ll_addfile_selectdelete;
                            LinearLayout llAddfileSelectdelete = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_addfile_selectdelete);
                            if (llAddfileSelectdelete != null) {
                                id = R.id.lv_file_item_container;
                                // The only ListView in the binding; it must be a ListView in the
                                // layout, or this cast fails.
                                ListView lvFileItemContainer = (ListView) ViewBindings.findChildViewById(rootView, R.id.lv_file_item_container);
                                if (lvFileItemContainer != null) {
                                    id = R.id.next_button_text;
                                    TextView nextButtonText = (TextView) ViewBindings.findChildViewById(rootView, R.id.next_button_text);
                                    if (nextButtonText != null) {
                                        id = R.id.noContentPasteButton;
                                        ImageView noContentPasteButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.noContentPasteButton);
                                        if (noContentPasteButton != null) {
                                            id = R.id.pasteButton;
                                            ImageView pasteButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.pasteButton);
                                            if (pasteButton != null) {
                                                id = R.id.rl_add_container;
                                                RelativeLayout rlAddContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rl_add_container);
                                                if (rlAddContainer != null) {
                                                    id = R.id.rl_addfile_listview;
                                                    RelativeLayout rlAddfileListview = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rl_addfile_listview);
                                                    if (rlAddfileListview != null) {
                                                        id = R.id.rl_delete_container;
                                                        RelativeLayout rlDeleteContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rl_delete_container);
                                                        if (rlDeleteContainer != null) {
                                                            id = R.id.rl_file_photo_pdf_no_content;
                                                            // Cast to LinearLayout to match the field type
                                                            // above.
                                                            LinearLayout rlFilePhotoPdfNoContent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.rl_file_photo_pdf_no_content);
                                                            if (rlFilePhotoPdfNoContent != null) {
                                                                id = R.id.rl_next_button_layout;
                                                                RelativeLayout rlNextButtonLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rl_next_button_layout);
                                                                if (rlNextButtonLayout != null) {
                                                                    id = R.id.rl_select_unselect_container;
                                                                    RelativeLayout rlSelectUnselectContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rl_select_unselect_container);
                                                                    if (rlSelectUnselectContainer != null) {
                                                                        id = R.id.tv_add_photo_or_pdf;
                                                                        TextView tvAddPhotoOrPdf = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_add_photo_or_pdf);
                                                                        if (tvAddPhotoOrPdf != null) {
                                                                            id = R.id.tv_add_text;
                                                                            TextView tvAddText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_add_text);
                                                                            if (tvAddText != null) {
                                                                                id = R.id.tv_select_unselect_text;
                                                                                TextView tvSelectUnselectText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_select_unselect_text);
                                                                                if (tvSelectUnselectText != null) {
                                                                                    id = R.id.tv_selected_count_text;
                                                                                    TextView tvSelectedCountText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_selected_count_text);
                                                                                    if (tvSelectedCountText != null) {
                                                                                        // Reached only when all twenty lookups succeeded, so
                                                                                        // every field of the new instance is non-null.
                                                                                        return new FragmentAddfileBinding((FrameLayout) rootView, fileNumberSelectedRelativeLayout, ivDeleteButton, ivFilePhotoPdfNoContent, llAddfileFragmentLayout, llAddfileFragmentLayoutNocontent, llAddfileSelectdelete, lvFileItemContainer, nextButtonText, noContentPasteButton, pasteButton, rlAddContainer, rlAddfileListview, rlDeleteContainer, rlFilePhotoPdfNoContent, rlNextButtonLayout, rlSelectUnselectContainer, tvAddPhotoOrPdf, tvAddText, tvSelectUnselectText, tvSelectedCountText);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any check failed. getResourceName turns the numeric ID into its full
        // package:type/entry name so the message says which view is absent; for example, if
        // tv_add_text was the first one not found, the message ends in id/tv_add_text.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller never receives a partly bound
        // instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
