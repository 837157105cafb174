/*
 * Binds the tutorial screen's layout to typed view references, so callers reach the pager, the
 * four page images, the dot row and the button areas without their own id lookups. Both inflate
 * overloads build the view tree and then hand it to bind; bind can also be called directly on a
 * tree that already exists. bind resolves every required id in a fixed order and only then calls
 * the private constructor, so an instance exists only when every view was found. All references
 * are final and are set once, which ties each binding to the single tree it was built from.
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
import androidx.viewpager.widget.ViewPager;

import jp.co.welrirel.printsystem.R;

public final class ActivityTutorialBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns. bind casts the given view to
   * RelativeLayout for it, so a layout whose root is another type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPage0;

  @NonNull
  public final ImageView ivPage1;

  @NonNull
  public final ImageView ivPage2;

  @NonNull
  public final ImageView ivPage3;

  @NonNull
  public final LinearLayout llTutorialBottomDots;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RelativeLayout rlContainerLayout;

  @NonNull
  public final RelativeLayout rlPageDotsLayout;

  @NonNull
  public final RelativeLayout rlStartButtonLayout;

  /**
   * bind fills this with the root view itself and does no id lookup, so it holds the same object
   * as rootView.
   */
  @NonNull
  public final RelativeLayout rlTutorialOverallLayout;

  @NonNull
  public final TextView startButtonText;

  @NonNull
  public final RelativeLayout tutorialClose;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked for
   * null.
   */
  private ActivityTutorialBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPage0,
      @NonNull ImageView ivPage1, @NonNull ImageView ivPage2, @NonNull ImageView ivPage3,
      @NonNull LinearLayout llTutorialBottomDots, @NonNull ViewPager pager,
      @NonNull RelativeLayout rlContainerLayout, @NonNull RelativeLayout rlPageDotsLayout,
      @NonNull RelativeLayout rlStartButtonLayout, @NonNull RelativeLayout rlTutorialOverallLayout,
      @NonNull TextView startButtonText, @NonNull RelativeLayout tutorialClose) {
    this.rootView = rootView;
    this.ivPage0 = ivPage0;
    this.ivPage1 = ivPage1;
    this.ivPage2 = ivPage2;
    this.ivPage3 = ivPage3;
    this.llTutorialBottomDots = llTutorialBottomDots;
    this.pager = pager;
    this.rlContainerLayout = rlContainerLayout;
    this.rlPageDotsLayout = rlPageDotsLayout;
    this.rlStartButtonLayout = rlStartButtonLayout;
    this.rlTutorialOverallLayout = rlTutorialOverallLayout;
    this.startButtonText = startButtonText;
    this.tutorialClose = tutorialClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so the inflater can build layout params for the
    // root; attaching is done separately through addView. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id still set for the error message.
    int id;
    // Lookups run in field order, and views found before a miss are dropped. When several ids are
    // missing, only the first one in this order is reported.
    missingId: {
      id = R.id.iv_page_0;
      // findChildViewById is generic, so a view with this id but of another class fails with
      // ClassCastException at this assignment rather than returning null.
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

      id = R.id.iv_page_3;
      ImageView ivPage3 = ViewBindings.findChildViewById(rootView, id);
      if (ivPage3 == null) {
        break missingId;
      }

      id = R.id.ll_tutorial_bottom_dots;
      LinearLayout llTutorialBottomDots = ViewBindings.findChildViewById(rootView, id);
      if (llTutorialBottomDots == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rl_container_layout;
      RelativeLayout rlContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlContainerLayout == null) {
        break missingId;
      }

      id = R.id.rl_page_dots_layout;
      RelativeLayout rlPageDotsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlPageDotsLayout == null) {
        break missingId;
      }

      id = R.id.rl_start_button_layout;
      RelativeLayout rlStartButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlStartButtonLayout == null) {
        break missingId;
      }

      // No lookup here: the root is reused as this field, cast to RelativeLayout.
      RelativeLayout rlTutorialOverallLayout = (RelativeLayout) rootView;

      id = R.id.start_button_text;
      TextView startButtonText = ViewBindings.findChildViewById(rootView, id);
      if (startButtonText == null) {
        break missingId;
      }

      id = R.id.tutorial_close;
      RelativeLayout tutorialClose = ViewBindings.findChildViewById(rootView, id);
      if (tutorialClose == null) {
        break missingId;
      }

      return new ActivityTutorialBinding((RelativeLayout) rootView, ivPage0, ivPage1, ivPage2,
          ivPage3, llTutorialBottomDots, pager, rlContainerLayout, rlPageDotsLayout,
          rlStartButtonLayout, rlTutorialOverallLayout, startButtonText, tutorialClose);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry, so a missing start_button_text gives a message ending in
    // id/start_button_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
