/*
 * View binding for fragment_scan_filelist: inflate builds the layout and hands its root to bind.
 * Bind looks up the nine required children by ID and constructs the binding, with them as final
 * fields, only when every one is found. The first missing view stops the lookups, and bind throws
 * with that view's resource name. Callers keep the binding and reach the views through its public
 * fields, and getRoot gives the RelativeLayout to return as the fragment's view.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.co.welrirel.printsystem.R;

/**
 * Holds the views of the fragment_scan_filelist layout: the scan history list, its empty state and its buttons.
 */
public final class FragmentScanFilelistBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, which casts it to RelativeLayout there, so a root of any
   * other type fails with ClassCastException before this is set.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDeleteButton;

  @NonNull
  public final LinearLayout llScanFileFragmentLayout;

  @NonNull
  public final LinearLayout llScanFileFragmentLayoutNoContent;

  @NonNull
  public final ListView lvFileItemContainer;

  @NonNull
  public final RelativeLayout rlDeleteContainer;

  @NonNull
  public final RelativeLayout rlNextContainer;

  @NonNull
  public final RelativeLayout rlSelectUnselectContainer;

  @NonNull
  public final TextView tvSelectUnselectText;

  @NonNull
  public final TextView tvSelectedCountText;

  private FragmentScanFilelistBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDeleteButton, @NonNull LinearLayout llScanFileFragmentLayout, @NonNull LinearLayout llScanFileFragmentLayoutNoContent, @NonNull ListView lvFileItemContainer, @NonNull RelativeLayout rlDeleteContainer, @NonNull RelativeLayout rlNextContainer, @NonNull RelativeLayout rlSelectUnselectContainer, @NonNull TextView tvSelectUnselectText, @NonNull TextView tvSelectedCountText) {
    this.rootView = rootView;
    this.ivDeleteButton = ivDeleteButton;
    this.llScanFileFragmentLayout = llScanFileFragmentLayout;
    this.llScanFileFragmentLayoutNoContent = llScanFileFragmentLayoutNoContent;
    this.lvFileItemContainer = lvFileItemContainer;
    this.rlDeleteContainer = rlDeleteContainer;
    this.rlNextContainer = rlNextContainer;
    this.rlSelectUnselectContainer = rlSelectUnselectContainer;
    this.tvSelectUnselectText = tvSelectUnselectText;
    this.tvSelectedCountText = tvSelectedCountText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanFilelistBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not resolved against a container and
    // the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanFilelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here even when a parent is given: the parent only supplies layout
    // params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_scan_filelist, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanFilelistBinding bind(@NonNull View rootView) {
    // Always holds the ID being looked up, so after a break it names the view that was not found.
    int id;
    // Breaking out of this labelled block skips the return and reaches the throw below.
    missingId: {
      id = R.id.iv_delete_button;
      ImageView ivDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteButton == null) {
        break missingId;
      }

      id = R.id.ll_scan_file_fragment_layout;
      LinearLayout llScanFileFragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (llScanFileFragmentLayout == null) {
        break missingId;
      }

      id = R.id.ll_scan_file_fragment_layout_no_content;
      LinearLayout llScanFileFragmentLayoutNoContent = ViewBindings.findChildViewById(rootView, id);
      if (llScanFileFragmentLayoutNoContent == null) {
        break missingId;
      }

      id = R.id.lv_file_item_container;
      ListView lvFileItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (lvFileItemContainer == null) {
        break missingId;
      }

      id = R.id.rl_delete_container;
      RelativeLayout rlDeleteContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlDeleteContainer == null) {
        break missingId;
      }

      id = R.id.rl_next_container;
      RelativeLayout rlNextContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlNextContainer == null) {
        break missingId;
      }

      id = R.id.rl_select_unselect_container;
      RelativeLayout rlSelectUnselectContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectUnselectContainer == null) {
        break missingId;
      }

      id = R.id.tv_select_unselect_text;
      TextView tvSelectUnselectText = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectUnselectText == null) {
        break missingId;
      }

      id = R.id.tv_selected_count_text;
      TextView tvSelectedCountText = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCountText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the views are passed in declaration order.
      return new FragmentScanFilelistBinding((RelativeLayout) rootView, ivDeleteButton, llScanFileFragmentLayout, llScanFileFragmentLayoutNoContent, lvFileItemContainer, rlDeleteContainer, rlNextContainer, rlSelectUnselectContainer, tvSelectUnselectText, tvSelectedCountText);
    }
    // getResourceName gives the full name of the ID, for example
    // jp.co.welrirel.printsystem:id/iv_delete_button when the delete button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
