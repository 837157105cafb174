/*
 * View binding for fragment_scan_guide: inflate builds the layout and passes the root to bind,
 * which finds seven required children by ID and only then constructs the binding. The first view
 * not found ends the search, and bind throws with that ID's resource name. The two borders are
 * typed as plain View, so any view class in the layout matches them.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.co.welrirel.printsystem.R;

/**
 * Holds the views of the fragment_scan_guide layout: the scan operating guide and its next button.
 */
public final class FragmentScanGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as View, not a subclass, so whatever view class the layout uses for border1 is
   * accepted.
   */
  @NonNull
  public final View border1;

  @NonNull
  public final View border2;

  @NonNull
  public final ImageView ivNewPortal;

  @NonNull
  public final ImageView ivNewPortalFm2nd;

  @NonNull
  public final LinearLayout llOparation;

  @NonNull
  public final RelativeLayout rlNextButtonLayout;

  @NonNull
  public final ScrollView svOperating;

  /**
   * Private: only bind calls it, after all seven views are found non-null.
   */
  private FragmentScanGuideBinding(@NonNull RelativeLayout rootView, @NonNull View border1, @NonNull View border2, @NonNull ImageView ivNewPortal, @NonNull ImageView ivNewPortalFm2nd, @NonNull LinearLayout llOparation, @NonNull RelativeLayout rlNextButtonLayout, @NonNull ScrollView svOperating) {
    this.rootView = rootView;
    this.border1 = border1;
    this.border2 = border2;
    this.ivNewPortal = ivNewPortal;
    this.ivNewPortalFm2nd = ivNewPortalFm2nd;
    this.llOparation = llOparation;
    this.rlNextButtonLayout = rlNextButtonLayout;
    this.svOperating = svOperating;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. A given parent only supplies layout params, and addView adds the root
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scan_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanGuideBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the return; id then still holds the ID of the view that was
    // missing.
    missingId: {
      id = R.id.border1;
      View border1 = ViewBindings.findChildViewById(rootView, id);
      if (border1 == null) {
        break missingId;
      }

      id = R.id.border2;
      View border2 = ViewBindings.findChildViewById(rootView, id);
      if (border2 == null) {
        break missingId;
      }

      id = R.id.iv_new_portal;
      ImageView ivNewPortal = ViewBindings.findChildViewById(rootView, id);
      if (ivNewPortal == null) {
        break missingId;
      }

      id = R.id.iv_new_portal_fm2nd;
      ImageView ivNewPortalFm2nd = ViewBindings.findChildViewById(rootView, id);
      if (ivNewPortalFm2nd == null) {
        break missingId;
      }

      id = R.id.ll_oparation;
      LinearLayout llOparation = ViewBindings.findChildViewById(rootView, id);
      if (llOparation == null) {
        break missingId;
      }

      id = R.id.rl_next_button_layout;
      RelativeLayout rlNextButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlNextButtonLayout == null) {
        break missingId;
      }

      id = R.id.sv_operating;
      ScrollView svOperating = ViewBindings.findChildViewById(rootView, id);
      if (svOperating == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; a root of another type fails here with
      // ClassCastException instead of the missing-view error.
      return new FragmentScanGuideBinding((RelativeLayout) rootView, border1, border2, ivNewPortal, ivNewPortalFm2nd, llOparation, rlNextButtonLayout, svOperating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with a message such as Missing required view with ID:
    // jp.co.welrirel.printsystem:id/sv_operating.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
