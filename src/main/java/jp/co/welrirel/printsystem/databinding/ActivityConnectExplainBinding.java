/*
 * Gives typed access to the views of the activity_connect_explain layout. inflate builds the view
 * tree from that layout and hands its root to bind. bind looks up each required child by id and
 * throws on the first one absent; only when all are found does the private constructor store them
 * in final fields. A caller uses either inflate, or bind on a tree it already holds, then reads
 * the public fields and getRoot.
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
import androidx.viewpager2.widget.ViewPager2;

import jp.co.welrirel.printsystem.R;

public final class ActivityConnectExplainBinding implements ViewBinding {
  /**
   * Same object as rlTutorialOverallLayout, since both come from casting the bound root to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout closeButton;

  @NonNull
  public final TextView connectExplainTitle;

  @NonNull
  public final ImageView ivPage0;

  @NonNull
  public final ImageView ivPage1;

  @NonNull
  public final ImageView ivPage2;

  @NonNull
  public final LinearLayout llExplainBottomDots;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final RelativeLayout rlContainerLayout;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it always equals getRoot().
   */
  @NonNull
  public final RelativeLayout rlTutorialOverallLayout;

  private ActivityConnectExplainBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout closeButton, @NonNull TextView connectExplainTitle,
      @NonNull ImageView ivPage0, @NonNull ImageView ivPage1, @NonNull ImageView ivPage2,
      @NonNull LinearLayout llExplainBottomDots, @NonNull ViewPager2 pager,
      @NonNull RelativeLayout rlContainerLayout,
      @NonNull RelativeLayout rlTutorialOverallLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.connectExplainTitle = connectExplainTitle;
    this.ivPage0 = ivPage0;
    this.ivPage1 = ivPage1;
    this.ivPage2 = ivPage2;
    this.llExplainBottomDots = llExplainBottomDots;
    this.pager = pager;
    this.rlContainerLayout = rlContainerLayout;
    this.rlTutorialOverallLayout = rlTutorialOverallLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectExplainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-supplied layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand below, so parent only supplies layout params here; with
    // attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_connect_explain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectExplainBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id naming the
    // first missing view in lookup order and skips the remaining lookups; e.g. if both
    // close_button and pager are missing, the error names close_button.
    missingId: {
      id = R.id.close_button;
      RelativeLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.connect_explain_title;
      TextView connectExplainTitle = ViewBindings.findChildViewById(rootView, id);
      if (connectExplainTitle == null) {
        break missingId;
      }

      id = R.id.iv_page_0;
      ImageView ivPage0 = ViewBindings.findChildViewById(rootView, id);
      if (ivPage0 == null) {
        break missingId;
      }

      id = R.id.iv_page_1;
      ImageView ivPage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPage1 == null) {
        break missingId;
      }

      id = R.id.iv_page_2;
      ImageView ivPage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPage2 == null) {
        break missingId;
      }

      id = R.id.ll_explain_bottom_dots;
      LinearLayout llExplainBottomDots = ViewBindings.findChildViewById(rootView, id);
      if (llExplainBottomDots == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rl_container_layout;
      RelativeLayout rlContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlContainerLayout == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a root that is not a RelativeLayout fails here
      // with ClassCastException, but only after every lookup above succeeded.
      RelativeLayout rlTutorialOverallLayout = (RelativeLayout) rootView;

      return new ActivityConnectExplainBinding((RelativeLayout) rootView, closeButton,
          connectExplainTitle, ivPage0, ivPage1, ivPage2, llExplainBottomDots, pager,
          rlContainerLayout, rlTutorialOverallLayout);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
