/*
 * Gives typed access to the root and seven views of the row_file_item layout: two ImageViews, a
 * LinearLayout, two RelativeLayout containers and two TextViews. inflate creates the row and
 * passes its root to bind, which finds each view by id and builds the object only if all seven are
 * present. Otherwise bind throws with the first missing view's resource name, and getRoot returns
 * the RelativeLayout root.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

public final class RowFileItemBinding implements ViewBinding {
  /**
   * The row's top view, returned by getRoot; it is the view a list adapter would place or reuse.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * cbRowItem is an ImageView, not a CheckBox, so it has no checked property; any on or off look
   * has to come from the image it shows.
   */
  @NonNull
  public final ImageView cbRowItem;

  @NonNull
  public final ImageView ivRowItem;

  @NonNull
  public final LinearLayout llPdfDetails;

  @NonNull
  public final RelativeLayout rlListItemCheckContainer;

  @NonNull
  public final RelativeLayout rlListItemTextContainer;

  @NonNull
  public final TextView tvPdfDetails;

  @NonNull
  public final TextView tvPdfFilename;

  /**
   * Only bind calls this, after confirming that every argument is non-null.
   */
  private RowFileItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cbRowItem,
      @NonNull ImageView ivRowItem, @NonNull LinearLayout llPdfDetails,
      @NonNull RelativeLayout rlListItemCheckContainer,
      @NonNull RelativeLayout rlListItemTextContainer, @NonNull TextView tvPdfDetails,
      @NonNull TextView tvPdfFilename) {
    this.rootView = rootView;
    this.cbRowItem = cbRowItem;
    this.ivRowItem = ivRowItem;
    this.llPdfDetails = llPdfDetails;
    this.rlListItemCheckContainer = rlListItemCheckContainer;
    this.rlListItemTextContainer = rlListItemTextContainer;
    this.tvPdfDetails = tvPdfDetails;
    this.tvPdfFilename = tvPdfFilename;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true. The parent also lets the inflater
   * give the row root proper layout params, which matters for rows created for a list container.
   */
  @NonNull
  public static RowFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the row root; attaching here would make inflate
    // return parent instead and break bind.
    View root = inflater.inflate(R.layout.row_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFileItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it identifies the first view that
    // was not found.
    int id;
    missingId: {
      id = R.id.cb_row_item;
      ImageView cbRowItem = ViewBindings.findChildViewById(rootView, id);
      if (cbRowItem == null) {
        break missingId;
      }

      id = R.id.iv_row_item;
      ImageView ivRowItem = ViewBindings.findChildViewById(rootView, id);
      if (ivRowItem == null) {
        break missingId;
      }

      id = R.id.ll_pdf_details;
      LinearLayout llPdfDetails = ViewBindings.findChildViewById(rootView, id);
      if (llPdfDetails == null) {
        break missingId;
      }

      id = R.id.rl_list_item_check_container;
      RelativeLayout rlListItemCheckContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlListItemCheckContainer == null) {
        break missingId;
      }

      id = R.id.rl_list_item_text_container;
      RelativeLayout rlListItemTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlListItemTextContainer == null) {
        break missingId;
      }

      id = R.id.tv_pdf_details;
      TextView tvPdfDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfDetails == null) {
        break missingId;
      }

      id = R.id.tv_pdf_filename;
      TextView tvPdfFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfFilename == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new RowFileItemBinding((RelativeLayout) rootView, cbRowItem, ivRowItem, llPdfDetails,
          rlListItemCheckContainer, rlListItemTextContainer, tvPdfDetails, tvPdfFilename);
    }
    // For example, with iv_row_item absent, the cb_row_item lookup succeeds, the next returns
    // null, and the message names the entry id/iv_row_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
