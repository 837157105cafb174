/*
 * Binds the views of the activity_text_copy_tutorial layout to typed final fields, so callers can
 * reach them without repeated findViewById calls. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up each required child by id in a fixed order, casts the root
 * to RelativeLayout and passes everything to the private constructor. A binding exists only when
 * every lookup succeeds; the first absent id ends bind with a NullPointerException that names that
 * id.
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

public final class ActivityTextCopyTutorialBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the same object as
   * rlTutorialOverallLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView ivPage0;

  @NonNull
  public final ImageView ivPage1;

  @NonNull
  public final ImageView ivPage2;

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
   * Not found by id: bind fills it with the root view itself, so this field and getRoot refer to
   * one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlTutorialOverallLayout;

  @NonNull
  public final TextView startButtonText;

  @NonNull
  public final RelativeLayout tutorialClose;

  @NonNull
  public final TextView tutorialTitle;

  private ActivityTextCopyTutorialBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView ivPage0, @NonNull ImageView ivPage1,
      @NonNull ImageView ivPage2, @NonNull LinearLayout llTutorialBottomDots,
      @NonNull ViewPager pager, @NonNull RelativeLayout rlContainerLayout,
      @NonNull RelativeLayout rlPageDotsLayout, @NonNull RelativeLayout rlStartButtonLayout,
      @NonNull RelativeLayout rlTutorialOverallLayout, @NonNull TextView startButtonText,
      @NonNull RelativeLayout tutorialClose, @NonNull TextView tutorialTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.ivPage0 = ivPage0;
    this.ivPage1 = ivPage1;
    this.ivPage2 = ivPage2;
    this.llTutorialBottomDots = llTutorialBottomDots;
    this.pager = pager;
    this.rlContainerLayout = rlContainerLayout;
    this.rlPageDotsLayout = rlPageDotsLayout;
    this.rlStartButtonLayout = rlStartButtonLayout;
    this.rlTutorialOverallLayout = rlTutorialOverallLayout;
    this.startButtonText = startButtonText;
    this.tutorialClose = tutorialClose;
    this.tutorialTitle = tutorialTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextCopyTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextCopyTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root while still letting a given
    // parent supply layout params; attaching is left to the flag below, and with attachToParent
    // true the parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_text_copy_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field-name order, so when several views are absent the exception names the one
   * earliest in that order; for example, a layout missing both pager and tutorial_title reports
   * pager.
   */
  @NonNull
  public static ActivityTextCopyTutorialBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id still in 'id'.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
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

      // The cast comes before the last three lookups, so a root that is not a RelativeLayout
      // throws ClassCastException even if those later children are also missing.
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

      id = R.id.tutorial_title;
      TextView tutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTitle == null) {
        break missingId;
      }

      return new ActivityTextCopyTutorialBinding((RelativeLayout) rootView, closeButton, ivPage0,
          ivPage1, ivPage2, llTutorialBottomDots, pager, rlContainerLayout, rlPageDotsLayout,
          rlStartButtonLayout, rlTutorialOverallLayout, startButtonText, tutorialClose,
          tutorialTitle);
    }
    // Reached only through a break, because a full set of views returns above; the numeric id is
    // turned into its full resource name, of the form package:id/pager, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
