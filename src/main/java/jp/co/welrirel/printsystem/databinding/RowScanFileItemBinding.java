/*
 * Gives typed access to the root and nine views of the row_scan_file_item layout: three
 * ImageViews, a LinearLayout, two RelativeLayout containers and three TextViews. It uses five of
 * the same ids as RowFileItemBinding (cb_row_item, iv_row_item, ll_pdf_details and both list-item
 * containers) and adds save_scan_item plus date, filename and filesize text views. inflate builds
 * the row and hands its root to bind, which checks each id in turn and throws with the first
 * missing view's resource name. getRoot returns the RelativeLayout root.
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

public final class RowScanFileItemBinding implements ViewBinding {
  /**
   * The row's top view, exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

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

  /**
   * An ImageView with no listener or image set in this class; whatever holds the binding decides
   * what it shows and how taps on it are handled.
   */
  @NonNull
  public final ImageView saveScanItem;

  @NonNull
  public final TextView tvScanDate;

  @NonNull
  public final TextView tvScanFilename;

  @NonNull
  public final TextView tvScanFilesize;

  /**
   * Called only from bind once all nine views have been found, so every stored reference is
   * non-null.
   */
  private RowScanFileItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cbRowItem,
      @NonNull ImageView ivRowItem, @NonNull LinearLayout llPdfDetails,
      @NonNull RelativeLayout rlListItemCheckContainer,
      @NonNull RelativeLayout rlListItemTextContainer, @NonNull ImageView saveScanItem,
      @NonNull TextView tvScanDate, @NonNull TextView tvScanFilename,
      @NonNull TextView tvScanFilesize) {
    this.rootView = rootView;
    this.cbRowItem = cbRowItem;
    this.ivRowItem = ivRowItem;
    this.llPdfDetails = llPdfDetails;
    this.rlListItemCheckContainer = rlListItemCheckContainer;
    this.rlListItemTextContainer = rlListItemTextContainer;
    this.saveScanItem = saveScanItem;
    this.tvScanDate = tvScanDate;
    this.tvScanFilename = tvScanFilename;
    this.tvScanFilesize = tvScanFilesize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the row root gets no layout params from a
   * container.
   */
  @NonNull
  public static RowScanFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it.
   */
  @NonNull
  public static RowScanFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the step below because inflating with attachment would return the
    // parent, and bind must receive the row's own root.
    View root = inflater.inflate(R.layout.row_scan_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so a missing id throws even after the row has joined
    // parent.
    return bind(root);
  }

  @NonNull
  public static RowScanFileItemBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it still holds the id of the view that
    // returned null.
    int id;
    // Leaving this labeled block early skips the constructor and falls through to the error path.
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

      // Checked after the two containers and before the text views, so a layout lacking both
      // save_scan_item and tv_scan_date reports save_scan_item.
      id = R.id.save_scan_item;
      ImageView saveScanItem = ViewBindings.findChildViewById(rootView, id);
      if (saveScanItem == null) {
        break missingId;
      }

      id = R.id.tv_scan_date;
      TextView tvScanDate = ViewBindings.findChildViewById(rootView, id);
      if (tvScanDate == null) {
        break missingId;
      }

      id = R.id.tv_scan_filename;
      TextView tvScanFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvScanFilename == null) {
        break missingId;
      }

      id = R.id.tv_scan_filesize;
      TextView tvScanFilesize = ViewBindings.findChildViewById(rootView, id);
      if (tvScanFilesize == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root must be a RelativeLayout or this cast
      // throws ClassCastException.
      return new RowScanFileItemBinding((RelativeLayout) rootView, cbRowItem, ivRowItem,
          llPdfDetails, rlListItemCheckContainer, rlListItemTextContainer, saveScanItem, tvScanDate,
          tvScanFilename, tvScanFilesize);
    }
    // For example, if only tv_scan_filesize is missing, the first eight lookups pass, the ninth
    // breaks, and getResourceName yields a name ending in id/tv_scan_filesize for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
