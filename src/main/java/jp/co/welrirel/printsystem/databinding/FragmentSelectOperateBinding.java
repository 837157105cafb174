/*
 * View binding for fragment_select_operate: bind finds the two RelativeLayout buttons by ID under
 * the root and builds the binding only when both exist, and inflate creates the layout and calls
 * bind. A missing view makes bind throw with its resource name.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.co.welrirel.printsystem.R;

/**
 * Holds the views of the fragment_select_operate layout: the two operation buttons.
 */
public final class FragmentSelectOperateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlMultiCopyOperateButton;

  @NonNull
  public final RelativeLayout rlQRCodeButtonLayout;

  /**
   * Private, so the two button fields are set only by bind after both lookups returned non-null.
   */
  private FragmentSelectOperateBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlMultiCopyOperateButton, @NonNull RelativeLayout rlQRCodeButtonLayout) {
    this.rootView = rootView;
    this.rlMultiCopyOperateButton = rlMultiCopyOperateButton;
    this.rlQRCodeButtonLayout = rlQRCodeButtonLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectOperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when a parent is given; the parent only supplies layout params, and
    // addView attaches the root when asked.
    View root = inflater.inflate(R.layout.fragment_select_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectOperateBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's ID, which the
    // throw below turns into its name.
    missingId: {
      id = R.id.rlMultiCopyOperateButton;
      RelativeLayout rlMultiCopyOperateButton = ViewBindings.findChildViewById(rootView, id);
      if (rlMultiCopyOperateButton == null) {
        break missingId;
      }

      id = R.id.rlQRCodeButtonLayout;
      RelativeLayout rlQRCodeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlQRCodeButtonLayout == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout; otherwise this cast throws ClassCastException.
      return new FragmentSelectOperateBinding((RelativeLayout) rootView, rlMultiCopyOperateButton, rlQRCodeButtonLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
