/*
 * Binds the views of the fragment_wifi_connect layout to typed final fields, so callers reach them
 * without doing their own lookups. An instance comes from either inflate overload, or from bind
 * when the caller already holds an inflated view; both inflate paths end in bind. bind looks up
 * each required child ID in a fixed order, and it calls the private constructor only when every
 * lookup has found a view. A missing ID aborts with a NullPointerException that names it, so no
 * instance is ever built with a null field. After construction the object holds only final
 * references and shares no other state.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements ViewBinding so that generic code can call getRoot without knowing the concrete
 * layout. Every field is final and is set exactly once in the constructor, so the references never
 * change after bind returns.
 */
public final class FragmentWifiConnectBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the return type to FrameLayout. bind
   * guarantees that type by casting the view it is given before constructing.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View border1;

  @NonNull
  public final View border2;

  @NonNull
  public final View border3;

  /**
   * The fm2 flow images 01 to 03 are typed GifImageView, while ivFm2OperatingFlow04 below is a
   * plain ImageView. GifImageView-specific methods are therefore available only on the first three
   * of this group.
   */
  @NonNull
  public final GifImageView ivFm2OperatingFlow01;

  @NonNull
  public final GifImageView ivFm2OperatingFlow02;

  @NonNull
  public final GifImageView ivFm2OperatingFlow03;

  @NonNull
  public final ImageView ivFm2OperatingFlow04;

  @NonNull
  public final TextView ivFm2OperatingFlowText01;

  @NonNull
  public final TextView ivFm2OperatingFlowText02;

  @NonNull
  public final TextView ivFm2OperatingFlowText03;

  @NonNull
  public final TextView ivFm2OperatingFlowText04;

  @NonNull
  public final TextView ivFm2OperatingFlowText05;

  /**
   * Typed RelativeLayout, like ivNewPortal and ivOldPortal further down, so ViewGroup methods
   * apply to these three fields and image methods do not.
   */
  @NonNull
  public final RelativeLayout ivFmPortal;

  @NonNull
  public final GifImageView ivNewOperatingFlow01;

  @NonNull
  public final GifImageView ivNewOperatingFlow02;

  @NonNull
  public final GifImageView ivNewOperatingFlow03;

  /**
   * The new-flow text fields exist for indexes 01, 02, 04 and 05 only, matching the four IDs that
   * bind looks up for this group.
   */
  @NonNull
  public final TextView ivNewOperatingFlowText01;

  @NonNull
  public final TextView ivNewOperatingFlowText02;

  @NonNull
  public final TextView ivNewOperatingFlowText04;

  @NonNull
  public final TextView ivNewOperatingFlowText05;

  @NonNull
  public final RelativeLayout ivNewPortal;

  @NonNull
  public final RelativeLayout ivOldPortal;

  @NonNull
  public final GifImageView ivOperatingFlow01;

  @NonNull
  public final GifImageView ivOperatingFlow02;

  @NonNull
  public final GifImageView ivOperatingFlow03;

  @NonNull
  public final GifImageView ivOperatingFlow04;

  @NonNull
  public final TextView ivOperatingFlowText01;

  @NonNull
  public final TextView ivOperatingFlowText02;

  @NonNull
  public final TextView ivOperatingFlowText03;

  @NonNull
  public final TextView ivOperatingFlowText04;

  @NonNull
  public final TextView ivOperatingFlowText05;

  @NonNull
  public final TextView ivOperatingFlowText06;

  @NonNull
  public final LinearLayout llOldSelect;

  @NonNull
  public final LinearLayout llOparation;

  @NonNull
  public final LinearLayout llPortalSelect;

  @NonNull
  public final RelativeLayout rlTopPhotoButtonLayout;

  @NonNull
  public final ScrollView svOperating;

  @NonNull
  public final TextView tvPortalSelect;

  @NonNull
  public final TextView tvSubtitleBun;

  @NonNull
  public final TextView tvTitleBun;

  /**
   * Private, so the only route to an instance is bind, which has already checked that each
   * argument is non-null. The constructor performs no checks of its own and only stores
   * references.
   */
  private FragmentWifiConnectBinding(@NonNull FrameLayout rootView, @NonNull View border1,
      @NonNull View border2, @NonNull View border3, @NonNull GifImageView ivFm2OperatingFlow01,
      @NonNull GifImageView ivFm2OperatingFlow02, @NonNull GifImageView ivFm2OperatingFlow03,
      @NonNull ImageView ivFm2OperatingFlow04, @NonNull TextView ivFm2OperatingFlowText01,
      @NonNull TextView ivFm2OperatingFlowText02, @NonNull TextView ivFm2OperatingFlowText03,
      @NonNull TextView ivFm2OperatingFlowText04, @NonNull TextView ivFm2OperatingFlowText05,
      @NonNull RelativeLayout ivFmPortal, @NonNull GifImageView ivNewOperatingFlow01,
      @NonNull GifImageView ivNewOperatingFlow02, @NonNull GifImageView ivNewOperatingFlow03,
      @NonNull TextView ivNewOperatingFlowText01, @NonNull TextView ivNewOperatingFlowText02,
      @NonNull TextView ivNewOperatingFlowText04, @NonNull TextView ivNewOperatingFlowText05,
      @NonNull RelativeLayout ivNewPortal, @NonNull RelativeLayout ivOldPortal,
      @NonNull GifImageView ivOperatingFlow01, @NonNull GifImageView ivOperatingFlow02,
      @NonNull GifImageView ivOperatingFlow03, @NonNull GifImageView ivOperatingFlow04,
      @NonNull TextView ivOperatingFlowText01, @NonNull TextView ivOperatingFlowText02,
      @NonNull TextView ivOperatingFlowText03, @NonNull TextView ivOperatingFlowText04,
      @NonNull TextView ivOperatingFlowText05, @NonNull TextView ivOperatingFlowText06,
      @NonNull LinearLayout llOldSelect, @NonNull LinearLayout llOparation,
      @NonNull LinearLayout llPortalSelect, @NonNull RelativeLayout rlTopPhotoButtonLayout,
      @NonNull ScrollView svOperating, @NonNull TextView tvPortalSelect,
      @NonNull TextView tvSubtitleBun, @NonNull TextView tvTitleBun) {
    this.rootView = rootView;
    this.border1 = border1;
    this.border2 = border2;
    this.border3 = border3;
    this.ivFm2OperatingFlow01 = ivFm2OperatingFlow01;
    this.ivFm2OperatingFlow02 = ivFm2OperatingFlow02;
    this.ivFm2OperatingFlow03 = ivFm2OperatingFlow03;
    this.ivFm2OperatingFlow04 = ivFm2OperatingFlow04;
    this.ivFm2OperatingFlowText01 = ivFm2OperatingFlowText01;
    this.ivFm2OperatingFlowText02 = ivFm2OperatingFlowText02;
    this.ivFm2OperatingFlowText03 = ivFm2OperatingFlowText03;
    this.ivFm2OperatingFlowText04 = ivFm2OperatingFlowText04;
    this.ivFm2OperatingFlowText05 = ivFm2OperatingFlowText05;
    this.ivFmPortal = ivFmPortal;
    this.ivNewOperatingFlow01 = ivNewOperatingFlow01;
    this.ivNewOperatingFlow02 = ivNewOperatingFlow02;
    this.ivNewOperatingFlow03 = ivNewOperatingFlow03;
    this.ivNewOperatingFlowText01 = ivNewOperatingFlowText01;
    this.ivNewOperatingFlowText02 = ivNewOperatingFlowText02;
    this.ivNewOperatingFlowText04 = ivNewOperatingFlowText04;
    this.ivNewOperatingFlowText05 = ivNewOperatingFlowText05;
    this.ivNewPortal = ivNewPortal;
    this.ivOldPortal = ivOldPortal;
    this.ivOperatingFlow01 = ivOperatingFlow01;
    this.ivOperatingFlow02 = ivOperatingFlow02;
    this.ivOperatingFlow03 = ivOperatingFlow03;
    this.ivOperatingFlow04 = ivOperatingFlow04;
    this.ivOperatingFlowText01 = ivOperatingFlowText01;
    this.ivOperatingFlowText02 = ivOperatingFlowText02;
    this.ivOperatingFlowText03 = ivOperatingFlowText03;
    this.ivOperatingFlowText04 = ivOperatingFlowText04;
    this.ivOperatingFlowText05 = ivOperatingFlowText05;
    this.ivOperatingFlowText06 = ivOperatingFlowText06;
    this.llOldSelect = llOldSelect;
    this.llOparation = llOparation;
    this.llPortalSelect = llPortalSelect;
    this.rlTopPhotoButtonLayout = rlTopPhotoButtonLayout;
    this.svOperating = svOperating;
    this.tvPortalSelect = tvPortalSelect;
    this.tvSubtitleBun = tvSubtitleBun;
    this.tvTitleBun = tvTitleBun;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout on every call. When inflate ran with attachToParent true, this
    // is the child that was added to parent, not parent itself.
    return rootView;
  }

  @NonNull
  public static FragmentWifiConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes take effect only once the caller adds the root to a parent.
    return inflate(inflater, null, false);
  }

  /**
   * Full overload: parent may be null only when attachToParent is false, because the attach branch
   * calls addView on it directly.
   */
  @NonNull
  public static FragmentWifiConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false at this call. With true, LayoutInflater would return parent
    // instead of the new root, and bind would then search from the wrong view. A non-null parent
    // still supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.fragment_wifi_connect, parent, false);
    if (attachToParent) {
      // Adding the root here gives the same tree as an attaching inflate, while root keeps
      // pointing at the layout's own top view. This branch requires parent to be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    // All lookups happen in bind. If one fails, its NullPointerException reaches the caller from
    // here, and with attachToParent true the root has already been added to parent by then.
    return bind(root);
  }

  @NonNull
  public static FragmentWifiConnectBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labelled block lets every failed lookup jump to the shared error path after it with one
    // break, while id keeps the last ID tried. For example, if border1 and border2 are found but
    // border3 is not, the break happens with id equal to R.id.border3, and the message names
    // border3 rather than any view checked earlier.
    missingId: {
      // id is assigned before each lookup rather than after it, so at any break it already refers
      // to the view that was not found.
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

      id = R.id.border3;
      View border3 = ViewBindings.findChildViewById(rootView, id);
      if (border3 == null) {
        break missingId;
      }

      // The lookup result is cast to the declared variable type. If a view with this ID exists but
      // is not a GifImageView, the assignment throws ClassCastException instead of taking the
      // missing-view path.
      id = R.id.iv_fm2_operating_flow_01;
      GifImageView ivFm2OperatingFlow01 = ViewBindings.findChildViewById(rootView, id);
      if (ivFm2OperatingFlow01 == null) {
        break missingId;
      }

      id = R.id.iv_fm2_operating_flow_02;
      GifImageView ivFm2OperatingFlow02 = ViewBindings.findChildViewById(rootView, id);
      if (ivFm2OperatingFlow02 == null) {
        break missingId;
      }

      id = R.id.iv_fm2_operating_flow_03;
      GifImageView ivFm2OperatingFlow03 = ViewBindings.findChildViewById(rootView, id);
      if (ivFm2OperatingFlow03 == null) {
        break missingId;
      }

      id = R.id.iv_fm2_operating_flow_04;
      // Declared as ImageView, so a GifImageView at this ID is accepted too, since GifImageView
      // extends ImageView.
      ImageView ivFm2OperatingFlow04 = ViewBindings.findChildViewById(rootView, id);
      if (ivFm2OperatingFlow04 == null) {
        break missingId;
      }

      id = R.id.iv_fm2_operating_flow_text01;
      TextView ivFm2OperatingFlowText01 = ViewBindings.findChildViewById(rootView, id);
      if (ivFm2OperatingFlowText01 == null) {
        break missingId;
      }

      id = R.id.iv_fm2_operating_flow_text02;
      TextView ivFm2OperatingFlowText02 = ViewBindings.findChildViewById(rootView, id);
      if (ivFm2OperatingFlowText02 == null) {
        break missingId;
      }

      id = R.id.iv_fm2_operating_flow_text03;
      TextView ivFm2OperatingFlowText03 = ViewBindings.findChildViewById(rootView, id);
      if (ivFm2OperatingFlowText03 == null) {
        break missingId;
      }

      id = R.id.iv_fm2_operating_flow_text04;
      TextView ivFm2OperatingFlowText04 = ViewBindings.findChildViewById(rootView, id);
      if (ivFm2OperatingFlowText04 == null) {
        break missingId;
      }

      id = R.id.iv_fm2_operating_flow_text05;
      TextView ivFm2OperatingFlowText05 = ViewBindings.findChildViewById(rootView, id);
      if (ivFm2OperatingFlowText05 == null) {
        break missingId;
      }

      // For containers, only presence is checked: an empty RelativeLayout with this ID passes, and
      // only its absence breaks out.
      id = R.id.iv_fm_portal;
      RelativeLayout ivFmPortal = ViewBindings.findChildViewById(rootView, id);
      if (ivFmPortal == null) {
        break missingId;
      }

      id = R.id.iv_new_operating_flow_01;
      GifImageView ivNewOperatingFlow01 = ViewBindings.findChildViewById(rootView, id);
      if (ivNewOperatingFlow01 == null) {
        break missingId;
      }

      id = R.id.iv_new_operating_flow_02;
      GifImageView ivNewOperatingFlow02 = ViewBindings.findChildViewById(rootView, id);
      if (ivNewOperatingFlow02 == null) {
        break missingId;
      }

      id = R.id.iv_new_operating_flow_03;
      GifImageView ivNewOperatingFlow03 = ViewBindings.findChildViewById(rootView, id);
      if (ivNewOperatingFlow03 == null) {
        break missingId;
      }

      id = R.id.iv_new_operating_flow_text01;
      TextView ivNewOperatingFlowText01 = ViewBindings.findChildViewById(rootView, id);
      if (ivNewOperatingFlowText01 == null) {
        break missingId;
      }

      id = R.id.iv_new_operating_flow_text02;
      TextView ivNewOperatingFlowText02 = ViewBindings.findChildViewById(rootView, id);
      if (ivNewOperatingFlowText02 == null) {
        break missingId;
      }

      // After text02 the next ID tried is text04. Only four new-flow text IDs are required, so no
      // entry with a text03 suffix is needed for this group.
      id = R.id.iv_new_operating_flow_text04;
      TextView ivNewOperatingFlowText04 = ViewBindings.findChildViewById(rootView, id);
      if (ivNewOperatingFlowText04 == null) {
        break missingId;
      }

      id = R.id.iv_new_operating_flow_text05;
      TextView ivNewOperatingFlowText05 = ViewBindings.findChildViewById(rootView, id);
      if (ivNewOperatingFlowText05 == null) {
        break missingId;
      }

      id = R.id.iv_new_portal;
      RelativeLayout ivNewPortal = ViewBindings.findChildViewById(rootView, id);
      if (ivNewPortal == null) {
        break missingId;
      }

      id = R.id.iv_old_portal;
      RelativeLayout ivOldPortal = ViewBindings.findChildViewById(rootView, id);
      if (ivOldPortal == null) {
        break missingId;
      }

      id = R.id.iv_operating_flow_01;
      GifImageView ivOperatingFlow01 = ViewBindings.findChildViewById(rootView, id);
      if (ivOperatingFlow01 == null) {
        break missingId;
      }

      id = R.id.iv_operating_flow_02;
      GifImageView ivOperatingFlow02 = ViewBindings.findChildViewById(rootView, id);
      if (ivOperatingFlow02 == null) {
        break missingId;
      }

      id = R.id.iv_operating_flow_03;
      GifImageView ivOperatingFlow03 = ViewBindings.findChildViewById(rootView, id);
      if (ivOperatingFlow03 == null) {
        break missingId;
      }

      id = R.id.iv_operating_flow_04;
      GifImageView ivOperatingFlow04 = ViewBindings.findChildViewById(rootView, id);
      if (ivOperatingFlow04 == null) {
        break missingId;
      }

      // The six operating-flow text IDs are checked in numeric order. A layout missing several of
      // them reports only the lowest-numbered one, since the first failure ends the block.
      id = R.id.iv_operating_flow_text01;
      TextView ivOperatingFlowText01 = ViewBindings.findChildViewById(rootView, id);
      if (ivOperatingFlowText01 == null) {
        break missingId;
      }

      id = R.id.iv_operating_flow_text02;
      TextView ivOperatingFlowText02 = ViewBindings.findChildViewById(rootView, id);
      if (ivOperatingFlowText02 == null) {
        break missingId;
      }

      id = R.id.iv_operating_flow_text03;
      TextView ivOperatingFlowText03 = ViewBindings.findChildViewById(rootView, id);
      if (ivOperatingFlowText03 == null) {
        break missingId;
      }

      id = R.id.iv_operating_flow_text04;
      TextView ivOperatingFlowText04 = ViewBindings.findChildViewById(rootView, id);
      if (ivOperatingFlowText04 == null) {
        break missingId;
      }

      id = R.id.iv_operating_flow_text05;
      TextView ivOperatingFlowText05 = ViewBindings.findChildViewById(rootView, id);
      if (ivOperatingFlowText05 == null) {
        break missingId;
      }

      id = R.id.iv_operating_flow_text06;
      TextView ivOperatingFlowText06 = ViewBindings.findChildViewById(rootView, id);
      if (ivOperatingFlowText06 == null) {
        break missingId;
      }

      // The three LinearLayout lookups follow the same rule as the rest: the object found must be
      // a LinearLayout, or the assignment throws ClassCastException.
      id = R.id.ll_old_select;
      LinearLayout llOldSelect = ViewBindings.findChildViewById(rootView, id);
      if (llOldSelect == null) {
        break missingId;
      }

      id = R.id.ll_oparation;
      LinearLayout llOparation = ViewBindings.findChildViewById(rootView, id);
      if (llOparation == null) {
        break missingId;
      }

      id = R.id.ll_portal_select;
      LinearLayout llPortalSelect = ViewBindings.findChildViewById(rootView, id);
      if (llPortalSelect == null) {
        break missingId;
      }

      id = R.id.rl_top_photo_button_layout;
      RelativeLayout rlTopPhotoButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTopPhotoButtonLayout == null) {
        break missingId;
      }

      // Declared as ScrollView, so any view found under this ID must be a ScrollView or a subclass
      // of it.
      id = R.id.sv_operating;
      ScrollView svOperating = ViewBindings.findChildViewById(rootView, id);
      if (svOperating == null) {
        break missingId;
      }

      id = R.id.tv_portal_select;
      TextView tvPortalSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvPortalSelect == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_bun;
      TextView tvSubtitleBun = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleBun == null) {
        break missingId;
      }

      // Last of the required lookups. Passing it means every field the constructor needs has a
      // non-null value.
      id = R.id.tv_title_bun;
      TextView tvTitleBun = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBun == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast requires the layout root to be a
      // FrameLayout; any other root type throws ClassCastException here, after all child checks
      // have already passed. The arguments follow the constructor's parameter order exactly, so
      // adding a view means updating the field, the constructor and this call together.
      return new FragmentWifiConnectBinding((FrameLayout) rootView, border1, border2, border3,
          ivFm2OperatingFlow01, ivFm2OperatingFlow02, ivFm2OperatingFlow03, ivFm2OperatingFlow04,
          ivFm2OperatingFlowText01, ivFm2OperatingFlowText02, ivFm2OperatingFlowText03,
          ivFm2OperatingFlowText04, ivFm2OperatingFlowText05, ivFmPortal, ivNewOperatingFlow01,
          ivNewOperatingFlow02, ivNewOperatingFlow03, ivNewOperatingFlowText01,
          ivNewOperatingFlowText02, ivNewOperatingFlowText04, ivNewOperatingFlowText05, ivNewPortal,
          ivOldPortal, ivOperatingFlow01, ivOperatingFlow02, ivOperatingFlow03, ivOperatingFlow04,
          ivOperatingFlowText01, ivOperatingFlowText02, ivOperatingFlowText03, ivOperatingFlowText04,
          ivOperatingFlowText05, ivOperatingFlowText06, llOldSelect, llOparation, llPortalSelect,
          rlTopPhotoButtonLayout, svOperating, tvPortalSelect, tvSubtitleBun, tvTitleBun);
    }
    // getResourceName returns the full "package:type/entry" form. For example, a missing border1
    // yields "jp.co.welrirel.printsystem:id/border1" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break from the labelled block. The concatenated resource name lets a
    // log identify which layout entry to check, and because the method throws here, no partially
    // filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
