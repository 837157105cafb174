/*
 * Binds the activity_print layout: a RelativeLayout root that holds a tab image, a tab container,
 * a view pager that cannot be swiped, and a toolbar view exposed as printHeader. inflate builds
 * the layout and passes its root to bind. bind looks up the children in a fixed order and returns
 * an instance only when all of them exist; otherwise it throws with the first missing id.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.view.custom.CustomNoSwipeViewPager;

public final class ActivityPrintBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTab;

  /**
   * The same object as rootView, because bind assigns the cast root instead of searching for a
   * child.
   */
  @NonNull
  public final RelativeLayout overallLayoutPrint;

  /**
   * A nested toolbar binding, so its inner views are reached through printHeader's fields.
   */
  @NonNull
  public final ComponentToolbarBinding printHeader;

  @NonNull
  public final LinearLayout rlTabContainer;

  @NonNull
  public final CustomNoSwipeViewPager vpFragmentContainer;

  private ActivityPrintBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivTab,
      @NonNull RelativeLayout overallLayoutPrint, @NonNull ComponentToolbarBinding printHeader,
      @NonNull LinearLayout rlTabContainer, @NonNull CustomNoSwipeViewPager vpFragmentContainer) {
    this.rootView = rootView;
    this.ivTab = ivTab;
    this.overallLayoutPrint = overallLayoutPrint;
    this.printHeader = printHeader;
    this.rlTabContainer = rlTabContainer;
    this.vpFragmentContainer = vpFragmentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; adding to it happens below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    // Checks run in the order iv_tab, print_header, rl_tab_container, vp_fragment_container. If
    // iv_tab exists but print_header does not, id still holds R.id.print_header when the block is
    // left.
    missingId: {
      id = R.id.iv_tab;
      ImageView ivTab = ViewBindings.findChildViewById(rootView, id);
      if (ivTab == null) {
        break missingId;
      }

      // Needs no lookup or null check, since the root itself fills this field; a root that is not
      // a RelativeLayout fails here with ClassCastException.
      RelativeLayout overallLayoutPrint = (RelativeLayout) rootView;

      id = R.id.print_header;
      // Kept as a plain View because ComponentToolbarBinding.bind wraps it and checks its own
      // children.
      View printHeader = ViewBindings.findChildViewById(rootView, id);
      if (printHeader == null) {
        break missingId;
      }
      ComponentToolbarBinding binding_printHeader = ComponentToolbarBinding.bind(printHeader);

      id = R.id.rl_tab_container;
      LinearLayout rlTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlTabContainer == null) {
        break missingId;
      }

      id = R.id.vp_fragment_container;
      CustomNoSwipeViewPager vpFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (vpFragmentContainer == null) {
        break missingId;
      }

      return new ActivityPrintBinding((RelativeLayout) rootView, ivTab, overallLayoutPrint,
          binding_printHeader, rlTabContainer, vpFragmentContainer);
    }
    // Runs only after a break; the numeric id is turned into its resource name so the message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
