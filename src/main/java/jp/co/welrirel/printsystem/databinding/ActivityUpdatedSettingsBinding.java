/*
 * Binds the updated settings screen's layout to typed references: image views, text rows, area
 * containers, four SwitchCompat toggles and a nested ComponentToolbarBinding for the header.
 * inflate builds the tree and hands it to bind. bind looks up each required id in turn, wraps the
 * header view in its own binding and passes everything to the private constructor. The result
 * holds final references to one view tree, with getRoot returning its RelativeLayout root. If any
 * required id is absent, bind builds no binding at all and throws, naming the first id it could
 * not find.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

public final class ActivityUpdatedSettingsBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns. bind casts the given view to
   * RelativeLayout for it, so any other root type fails with ClassCastException before a binding
   * is built.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv1stImage;

  @NonNull
  public final ImageView iv2ndImage;

  @NonNull
  public final ImageView iv3rdImage;

  @NonNull
  public final ImageView iv4thImage;

  /**
   * The numbered image, layout and text fields go from 4th straight to 6th. Each numbered field
   * has a matching constructor parameter and lookup step in bind, and all three have to stay in
   * step.
   */
  @NonNull
  public final ImageView iv6thImage;

  @NonNull
  public final ImageView iv7thImage;

  @NonNull
  public final ImageView iv8thImage;

  @NonNull
  public final ImageView iv9thImage;

  /**
   * Distinct from rlCheatCodeContainer below: the two are separate ids with different view types,
   * and bind requires both of them.
   */
  @NonNull
  public final LinearLayout llCheatCodeContainer;

  @NonNull
  public final RelativeLayout rl1stTextLayout;

  @NonNull
  public final RelativeLayout rl2ndTextLayout;

  @NonNull
  public final RelativeLayout rl3rdTextLayout;

  @NonNull
  public final RelativeLayout rl4thTextLayout;

  @NonNull
  public final RelativeLayout rl6thTextLayout;

  @NonNull
  public final RelativeLayout rl7thTextLayout;

  @NonNull
  public final RelativeLayout rl8thTextLayout;

  @NonNull
  public final RelativeLayout rl9thTextLayout;

  @NonNull
  public final RelativeLayout rlCenterArea;

  @NonNull
  public final RelativeLayout rlCheatCodeContainer;

  @NonNull
  public final RelativeLayout rlLeftArea;

  @NonNull
  public final RelativeLayout rlNotificationLayout;

  @NonNull
  public final RelativeLayout rlRightArea;

  /**
   * The four toggles are typed as SwitchCompat, so the layout must use that class for these ids; a
   * view of another class under the same id fails at the cast in bind.
   */
  @NonNull
  public final SwitchCompat sb1stSwitch;

  @NonNull
  public final SwitchCompat sb2ndSwitch;

  @NonNull
  public final SwitchCompat sb3rdSwitch;

  @NonNull
  public final SwitchCompat sb4rdSwitch;

  @NonNull
  public final TextView tv1stSubText;

  @NonNull
  public final TextView tv1stSwitchText;

  @NonNull
  public final TextView tv1stText;

  @NonNull
  public final TextView tv2ndSwitchText;

  @NonNull
  public final TextView tv2ndText;

  @NonNull
  public final TextView tv3rdSwitchText;

  @NonNull
  public final TextView tv3rdText;

  @NonNull
  public final TextView tv4rdSwitchText;

  @NonNull
  public final TextView tv4thText;

  @NonNull
  public final TextView tv6thText;

  @NonNull
  public final TextView tv7thText;

  @NonNull
  public final TextView tv8thText;

  @NonNull
  public final TextView tv9thText;

  @NonNull
  public final TextView tvNotifNumberUpdate;

  @NonNull
  public final TextView tvVerText;

  /**
   * Holds the nested binding built by ComponentToolbarBinding.bind from the header view, not the
   * header view itself, so the header's own children are reached through this object.
   */
  @NonNull
  public final ComponentToolbarBinding updateHeader;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null. Parameter
   * order matches the field order and the lookup order in bind, and the call in bind relies on
   * that positional order.
   */
  private ActivityUpdatedSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iv1stImage, @NonNull ImageView iv2ndImage, @NonNull ImageView iv3rdImage,
      @NonNull ImageView iv4thImage, @NonNull ImageView iv6thImage, @NonNull ImageView iv7thImage,
      @NonNull ImageView iv8thImage, @NonNull ImageView iv9thImage,
      @NonNull LinearLayout llCheatCodeContainer, @NonNull RelativeLayout rl1stTextLayout,
      @NonNull RelativeLayout rl2ndTextLayout, @NonNull RelativeLayout rl3rdTextLayout,
      @NonNull RelativeLayout rl4thTextLayout, @NonNull RelativeLayout rl6thTextLayout,
      @NonNull RelativeLayout rl7thTextLayout, @NonNull RelativeLayout rl8thTextLayout,
      @NonNull RelativeLayout rl9thTextLayout, @NonNull RelativeLayout rlCenterArea,
      @NonNull RelativeLayout rlCheatCodeContainer, @NonNull RelativeLayout rlLeftArea,
      @NonNull RelativeLayout rlNotificationLayout, @NonNull RelativeLayout rlRightArea,
      @NonNull SwitchCompat sb1stSwitch, @NonNull SwitchCompat sb2ndSwitch,
      @NonNull SwitchCompat sb3rdSwitch, @NonNull SwitchCompat sb4rdSwitch,
      @NonNull TextView tv1stSubText, @NonNull TextView tv1stSwitchText, @NonNull TextView tv1stText,
      @NonNull TextView tv2ndSwitchText, @NonNull TextView tv2ndText,
      @NonNull TextView tv3rdSwitchText, @NonNull TextView tv3rdText,
      @NonNull TextView tv4rdSwitchText, @NonNull TextView tv4thText, @NonNull TextView tv6thText,
      @NonNull TextView tv7thText, @NonNull TextView tv8thText, @NonNull TextView tv9thText,
      @NonNull TextView tvNotifNumberUpdate, @NonNull TextView tvVerText,
      @NonNull ComponentToolbarBinding updateHeader) {
    this.rootView = rootView;
    this.iv1stImage = iv1stImage;
    this.iv2ndImage = iv2ndImage;
    this.iv3rdImage = iv3rdImage;
    this.iv4thImage = iv4thImage;
    this.iv6thImage = iv6thImage;
    this.iv7thImage = iv7thImage;
    this.iv8thImage = iv8thImage;
    this.iv9thImage = iv9thImage;
    this.llCheatCodeContainer = llCheatCodeContainer;
    this.rl1stTextLayout = rl1stTextLayout;
    this.rl2ndTextLayout = rl2ndTextLayout;
    this.rl3rdTextLayout = rl3rdTextLayout;
    this.rl4thTextLayout = rl4thTextLayout;
    this.rl6thTextLayout = rl6thTextLayout;
    this.rl7thTextLayout = rl7thTextLayout;
    this.rl8thTextLayout = rl8thTextLayout;
    this.rl9thTextLayout = rl9thTextLayout;
    this.rlCenterArea = rlCenterArea;
    this.rlCheatCodeContainer = rlCheatCodeContainer;
    this.rlLeftArea = rlLeftArea;
    this.rlNotificationLayout = rlNotificationLayout;
    this.rlRightArea = rlRightArea;
    this.sb1stSwitch = sb1stSwitch;
    this.sb2ndSwitch = sb2ndSwitch;
    this.sb3rdSwitch = sb3rdSwitch;
    this.sb4rdSwitch = sb4rdSwitch;
    this.tv1stSubText = tv1stSubText;
    this.tv1stSwitchText = tv1stSwitchText;
    this.tv1stText = tv1stText;
    this.tv2ndSwitchText = tv2ndSwitchText;
    this.tv2ndText = tv2ndText;
    this.tv3rdSwitchText = tv3rdSwitchText;
    this.tv3rdText = tv3rdText;
    this.tv4rdSwitchText = tv4rdSwitchText;
    this.tv4thText = tv4thText;
    this.tv6thText = tv6thText;
    this.tv7thText = tv7thText;
    this.tv8thText = tv8thText;
    this.tv9thText = tv9thText;
    this.tvNotifNumberUpdate = tvNotifNumberUpdate;
    this.tvVerText = tvVerText;
    this.updateHeader = updateHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root that bind received, so it can be passed to setContentView or added to
    // a container.
    return rootView;
  }

  @NonNull
  public static ActivityUpdatedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdatedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent is used only for layout
    // params and the attach happens in the addView below. attachToParent true needs a non-null
    // parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_updated_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdatedSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id still set for the error message.
    int id;
    // Each step below stores its id before the lookup, so a break leaves the id of the view that
    // was not found. Lookups go in field order, so when several views are missing, only the first
    // one in this sequence is named.
    missingId: {
      id = R.id.iv_1st_image;
      // findChildViewById is generic: the result is cast to the declared type at this assignment,
      // so a view found under this id but of another class throws ClassCastException here instead
      // of falling into the missing-view path.
      ImageView iv1stImage = ViewBindings.findChildViewById(rootView, id);
      if (iv1stImage == null) {
        break missingId;
      }

      id = R.id.iv_2nd_image;
      ImageView iv2ndImage = ViewBindings.findChildViewById(rootView, id);
      if (iv2ndImage == null) {
        break missingId;
      }

      id = R.id.iv_3rd_image;
      ImageView iv3rdImage = ViewBindings.findChildViewById(rootView, id);
      if (iv3rdImage == null) {
        break missingId;
      }

      id = R.id.iv_4th_image;
      ImageView iv4thImage = ViewBindings.findChildViewById(rootView, id);
      if (iv4thImage == null) {
        break missingId;
      }

      id = R.id.iv_6th_image;
      ImageView iv6thImage = ViewBindings.findChildViewById(rootView, id);
      if (iv6thImage == null) {
        break missingId;
      }

      id = R.id.iv_7th_image;
      ImageView iv7thImage = ViewBindings.findChildViewById(rootView, id);
      if (iv7thImage == null) {
        break missingId;
      }

      id = R.id.iv_8th_image;
      ImageView iv8thImage = ViewBindings.findChildViewById(rootView, id);
      if (iv8thImage == null) {
        break missingId;
      }

      id = R.id.iv_9th_image;
      ImageView iv9thImage = ViewBindings.findChildViewById(rootView, id);
      if (iv9thImage == null) {
        break missingId;
      }

      // Both cheat code containers are required, the LinearLayout here and the RelativeLayout
      // further down, so a layout variant that drops either one cannot be bound.
      id = R.id.ll_cheat_code_container;
      LinearLayout llCheatCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCheatCodeContainer == null) {
        break missingId;
      }

      id = R.id.rl_1st_text_layout;
      RelativeLayout rl1stTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (rl1stTextLayout == null) {
        break missingId;
      }

      id = R.id.rl_2nd_text_layout;
      RelativeLayout rl2ndTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (rl2ndTextLayout == null) {
        break missingId;
      }

      id = R.id.rl_3rd_text_layout;
      RelativeLayout rl3rdTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (rl3rdTextLayout == null) {
        break missingId;
      }

      id = R.id.rl_4th_text_layout;
      RelativeLayout rl4thTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (rl4thTextLayout == null) {
        break missingId;
      }

      id = R.id.rl_6th_text_layout;
      RelativeLayout rl6thTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (rl6thTextLayout == null) {
        break missingId;
      }

      id = R.id.rl_7th_text_layout;
      RelativeLayout rl7thTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (rl7thTextLayout == null) {
        break missingId;
      }

      id = R.id.rl_8th_text_layout;
      RelativeLayout rl8thTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (rl8thTextLayout == null) {
        break missingId;
      }

      id = R.id.rl_9th_text_layout;
      RelativeLayout rl9thTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (rl9thTextLayout == null) {
        break missingId;
      }

      id = R.id.rl_center_area;
      RelativeLayout rlCenterArea = ViewBindings.findChildViewById(rootView, id);
      if (rlCenterArea == null) {
        break missingId;
      }

      id = R.id.rl_cheat_code_container;
      RelativeLayout rlCheatCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlCheatCodeContainer == null) {
        break missingId;
      }

      id = R.id.rl_left_area;
      RelativeLayout rlLeftArea = ViewBindings.findChildViewById(rootView, id);
      if (rlLeftArea == null) {
        break missingId;
      }

      id = R.id.rl_notification_layout;
      RelativeLayout rlNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlNotificationLayout == null) {
        break missingId;
      }

      id = R.id.rl_right_area;
      RelativeLayout rlRightArea = ViewBindings.findChildViewById(rootView, id);
      if (rlRightArea == null) {
        break missingId;
      }

      // First of the four SwitchCompat lookups. The SwitchCompat type comes from the androidx
      // appcompat widget package, so a framework Switch under this id would fail the cast.
      id = R.id.sb_1st_switch;
      SwitchCompat sb1stSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sb1stSwitch == null) {
        break missingId;
      }

      id = R.id.sb_2nd_switch;
      SwitchCompat sb2ndSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sb2ndSwitch == null) {
        break missingId;
      }

      id = R.id.sb_3rd_switch;
      SwitchCompat sb3rdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sb3rdSwitch == null) {
        break missingId;
      }

      id = R.id.sb_4rd_switch;
      SwitchCompat sb4rdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sb4rdSwitch == null) {
        break missingId;
      }

      // The text lookups that follow pair with the rows above: switch labels for the four toggles
      // and plain texts for the numbered rows, each required like the rest.
      id = R.id.tv_1st_sub_text;
      TextView tv1stSubText = ViewBindings.findChildViewById(rootView, id);
      if (tv1stSubText == null) {
        break missingId;
      }

      id = R.id.tv_1st_switch_text;
      TextView tv1stSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (tv1stSwitchText == null) {
        break missingId;
      }

      id = R.id.tv_1st_text;
      TextView tv1stText = ViewBindings.findChildViewById(rootView, id);
      if (tv1stText == null) {
        break missingId;
      }

      id = R.id.tv_2nd_switch_text;
      TextView tv2ndSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (tv2ndSwitchText == null) {
        break missingId;
      }

      id = R.id.tv_2nd_text;
      TextView tv2ndText = ViewBindings.findChildViewById(rootView, id);
      if (tv2ndText == null) {
        break missingId;
      }

      id = R.id.tv_3rd_switch_text;
      TextView tv3rdSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (tv3rdSwitchText == null) {
        break missingId;
      }

      id = R.id.tv_3rd_text;
      TextView tv3rdText = ViewBindings.findChildViewById(rootView, id);
      if (tv3rdText == null) {
        break missingId;
      }

      id = R.id.tv_4rd_switch_text;
      TextView tv4rdSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (tv4rdSwitchText == null) {
        break missingId;
      }

      id = R.id.tv_4th_text;
      TextView tv4thText = ViewBindings.findChildViewById(rootView, id);
      if (tv4thText == null) {
        break missingId;
      }

      id = R.id.tv_6th_text;
      TextView tv6thText = ViewBindings.findChildViewById(rootView, id);
      if (tv6thText == null) {
        break missingId;
      }

      id = R.id.tv_7th_text;
      TextView tv7thText = ViewBindings.findChildViewById(rootView, id);
      if (tv7thText == null) {
        break missingId;
      }

      id = R.id.tv_8th_text;
      TextView tv8thText = ViewBindings.findChildViewById(rootView, id);
      if (tv8thText == null) {
        break missingId;
      }

      id = R.id.tv_9th_text;
      TextView tv9thText = ViewBindings.findChildViewById(rootView, id);
      if (tv9thText == null) {
        break missingId;
      }

      // Required like every other view, so a layout without this text cannot be bound even on
      // screens that never show it.
      id = R.id.tv_notif_number_update;
      TextView tvNotifNumberUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifNumberUpdate == null) {
        break missingId;
      }

      id = R.id.tv_ver_text;
      TextView tvVerText = ViewBindings.findChildViewById(rootView, id);
      if (tvVerText == null) {
        break missingId;
      }

      id = R.id.updateHeader;
      // Looked up as a plain View because it is handed to ComponentToolbarBinding.bind rather than
      // stored directly.
      View updateHeader = ViewBindings.findChildViewById(rootView, id);
      if (updateHeader == null) {
        break missingId;
      }

      // Runs only after every lookup above has succeeded. The nested binding it returns is what
      // the updateHeader field holds.
      ComponentToolbarBinding binding_updateHeader = ComponentToolbarBinding.bind(updateHeader);

      // The same root is cast to RelativeLayout here and stored as rootView; the arguments follow
      // the constructor's parameter order one to one.
      return new ActivityUpdatedSettingsBinding((RelativeLayout) rootView, iv1stImage, iv2ndImage,
          iv3rdImage, iv4thImage, iv6thImage, iv7thImage, iv8thImage, iv9thImage,
          llCheatCodeContainer, rl1stTextLayout, rl2ndTextLayout, rl3rdTextLayout, rl4thTextLayout,
          rl6thTextLayout, rl7thTextLayout, rl8thTextLayout, rl9thTextLayout, rlCenterArea,
          rlCheatCodeContainer, rlLeftArea, rlNotificationLayout, rlRightArea, sb1stSwitch,
          sb2ndSwitch, sb3rdSwitch, sb4rdSwitch, tv1stSubText, tv1stSwitchText, tv1stText,
          tv2ndSwitchText, tv2ndText, tv3rdSwitchText, tv3rdText, tv4rdSwitchText, tv4thText,
          tv6thText, tv7thText, tv8thText, tv9thText, tvNotifNumberUpdate, tvVerText,
          binding_updateHeader);
    }
    // Reached only through a break, with id still holding the failed lookup. For example, if
    // tv_ver_text is absent, every earlier lookup passes, id holds R.id.tv_ver_text, and
    // getResourceName returns a name of the form package:id/tv_ver_text. The message then ends in
    // id/tv_ver_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
