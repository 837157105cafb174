/*
 * Holds typed references to the root and twenty-one views of the fragment_wifi_info layout, so
 * callers use fields instead of repeated findViewById calls. Either inflate overload builds the
 * view tree and hands its root to bind. bind looks up each id in a fixed order and calls the
 * private constructor only when every lookup succeeds; otherwise it throws with the missing view's
 * resource name. getRoot returns the top RelativeLayout for a fragment or activity to display, and
 * every field is final and set once.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

import pl.droidsonroids.gif.GifImageView;

public final class FragmentWifiInfoBinding implements ViewBinding {
  /**
   * The layout's outermost view, kept private and reached only through getRoot, which exposes it
   * as a RelativeLayout rather than a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flApboxImage;

  @NonNull
  public final FrameLayout flQrcode;

  /**
   * GifImageView comes from the pl.droidsonroids.gif library and can play an animated GIF
   * drawable; ivQrcode below is the same type.
   */
  @NonNull
  public final GifImageView ivApboxImage;

  @NonNull
  public final ImageView ivCheckImage;

  @NonNull
  public final ImageView ivOperatingFlowPrint;

  @NonNull
  public final ImageView ivOperatingFlowScan;

  @NonNull
  public final GifImageView ivQrcode;

  @NonNull
  public final RelativeLayout rlConnectWifi;

  @NonNull
  public final RelativeLayout rlQRCodeView;

  @NonNull
  public final RelativeLayout rlWifiConnectFaq;

  @NonNull
  public final RelativeLayout rlWifiConnectView;

  @NonNull
  public final RelativeLayout rlWifiConnectWarning;

  @NonNull
  public final ScrollView svConnectWifi;

  @NonNull
  public final ScrollView svQrCode;

  @NonNull
  public final TextView tvQrcodeOperation1;

  @NonNull
  public final TextView tvQrcodeOperation2;

  @NonNull
  public final TextView tvTitleInfo;

  @NonNull
  public final TextView tvTitleNotice;

  @NonNull
  public final TextView tvTitleSubInfo;

  @NonNull
  public final TextView tvWifiConnectFaq;

  @NonNull
  public final TextView tvWifiWarningText;

  /**
   * Stores views that are already located and checked; it runs no checks of its own because its
   * only caller, bind, reaches it after all twenty-one lookups return non-null.
   */
  private FragmentWifiInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flApboxImage, @NonNull FrameLayout flQrcode,
      @NonNull GifImageView ivApboxImage, @NonNull ImageView ivCheckImage,
      @NonNull ImageView ivOperatingFlowPrint, @NonNull ImageView ivOperatingFlowScan,
      @NonNull GifImageView ivQrcode, @NonNull RelativeLayout rlConnectWifi,
      @NonNull RelativeLayout rlQRCodeView, @NonNull RelativeLayout rlWifiConnectFaq,
      @NonNull RelativeLayout rlWifiConnectView, @NonNull RelativeLayout rlWifiConnectWarning,
      @NonNull ScrollView svConnectWifi, @NonNull ScrollView svQrCode,
      @NonNull TextView tvQrcodeOperation1, @NonNull TextView tvQrcodeOperation2,
      @NonNull TextView tvTitleInfo, @NonNull TextView tvTitleNotice,
      @NonNull TextView tvTitleSubInfo, @NonNull TextView tvWifiConnectFaq,
      @NonNull TextView tvWifiWarningText) {
    this.rootView = rootView;
    this.flApboxImage = flApboxImage;
    this.flQrcode = flQrcode;
    this.ivApboxImage = ivApboxImage;
    this.ivCheckImage = ivCheckImage;
    this.ivOperatingFlowPrint = ivOperatingFlowPrint;
    this.ivOperatingFlowScan = ivOperatingFlowScan;
    this.ivQrcode = ivQrcode;
    this.rlConnectWifi = rlConnectWifi;
    this.rlQRCodeView = rlQRCodeView;
    this.rlWifiConnectFaq = rlWifiConnectFaq;
    this.rlWifiConnectView = rlWifiConnectView;
    this.rlWifiConnectWarning = rlWifiConnectWarning;
    this.svConnectWifi = svConnectWifi;
    this.svQrCode = svQrCode;
    this.tvQrcodeOperation1 = tvQrcodeOperation1;
    this.tvQrcodeOperation2 = tvQrcodeOperation2;
    this.tvTitleInfo = tvTitleInfo;
    this.tvTitleNotice = tvTitleNotice;
    this.tvTitleSubInfo = tvTitleSubInfo;
    this.tvWifiConnectFaq = tvWifiConnectFaq;
    this.tvWifiWarningText = tvWifiWarningText;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns the concrete RelativeLayout, so callers
   * need no cast to use layout-specific methods.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root gets no layout params from a container, and nothing is
   * attached.
   */
  @NonNull
  public static FragmentWifiInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is added to it with addView.
   */
  @NonNull
  public static FragmentWifiInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here because LayoutInflater.inflate returns the parent, not the
    // inflated root, when it attaches, and bind needs the layout's own root. The parent is still
    // passed so the root receives layout params generated by it.
    View root = inflater.inflate(R.layout.fragment_wifi_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run after attachment, so a layout missing a required id throws even though its root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required ids, such as a root inflated elsewhere;
   * rootView itself must be a RelativeLayout, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static FragmentWifiInfoBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when a lookup returns null and the block is left, id still
    // holds that view's id for the error message.
    int id;
    // Labeled block used as a jump target: each failed lookup breaks straight to the error path
    // below, skipping the constructor call.
    missingId: {
      // Lookups run in this fixed sequence, so when several views are absent only the first one
      // reached is reported.
      id = R.id.fl_apbox_image;
      // ViewBindings.findChildViewById searches the views beneath rootView and returns null rather
      // than throwing when no view has the id.
      FrameLayout flApboxImage = ViewBindings.findChildViewById(rootView, id);
      if (flApboxImage == null) {
        break missingId;
      }

      id = R.id.fl_qrcode;
      FrameLayout flQrcode = ViewBindings.findChildViewById(rootView, id);
      if (flQrcode == null) {
        break missingId;
      }

      id = R.id.iv_apbox_image;
      GifImageView ivApboxImage = ViewBindings.findChildViewById(rootView, id);
      if (ivApboxImage == null) {
        break missingId;
      }

      id = R.id.iv_check_image;
      ImageView ivCheckImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckImage == null) {
        break missingId;
      }

      id = R.id.iv_operating_flow_print;
      ImageView ivOperatingFlowPrint = ViewBindings.findChildViewById(rootView, id);
      if (ivOperatingFlowPrint == null) {
        break missingId;
      }

      id = R.id.iv_operating_flow_scan;
      ImageView ivOperatingFlowScan = ViewBindings.findChildViewById(rootView, id);
      if (ivOperatingFlowScan == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      GifImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.rl_connect_wifi;
      RelativeLayout rlConnectWifi = ViewBindings.findChildViewById(rootView, id);
      if (rlConnectWifi == null) {
        break missingId;
      }

      id = R.id.rlQRCodeView;
      RelativeLayout rlQRCodeView = ViewBindings.findChildViewById(rootView, id);
      if (rlQRCodeView == null) {
        break missingId;
      }

      id = R.id.rl_wifi_connect_faq;
      RelativeLayout rlWifiConnectFaq = ViewBindings.findChildViewById(rootView, id);
      if (rlWifiConnectFaq == null) {
        break missingId;
      }

      id = R.id.rlWifiConnectView;
      RelativeLayout rlWifiConnectView = ViewBindings.findChildViewById(rootView, id);
      if (rlWifiConnectView == null) {
        break missingId;
      }

      id = R.id.rl_wifi_connect_warning;
      RelativeLayout rlWifiConnectWarning = ViewBindings.findChildViewById(rootView, id);
      if (rlWifiConnectWarning == null) {
        break missingId;
      }

      id = R.id.sv_connect_wifi;
      ScrollView svConnectWifi = ViewBindings.findChildViewById(rootView, id);
      if (svConnectWifi == null) {
        break missingId;
      }

      id = R.id.sv_qr_code;
      ScrollView svQrCode = ViewBindings.findChildViewById(rootView, id);
      if (svQrCode == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_operation_1;
      TextView tvQrcodeOperation1 = ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeOperation1 == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_operation_2;
      TextView tvQrcodeOperation2 = ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeOperation2 == null) {
        break missingId;
      }

      id = R.id.tv_title_info;
      TextView tvTitleInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleInfo == null) {
        break missingId;
      }

      id = R.id.tv_title_notice;
      TextView tvTitleNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNotice == null) {
        break missingId;
      }

      id = R.id.tv_title_sub_info;
      TextView tvTitleSubInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSubInfo == null) {
        break missingId;
      }

      id = R.id.tv_wifi_connect_faq;
      TextView tvWifiConnectFaq = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiConnectFaq == null) {
        break missingId;
      }

      id = R.id.tv_wifi_warning_text;
      TextView tvWifiWarningText = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiWarningText == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the root cast assumes the layout's top
      // element is a RelativeLayout.
      return new FragmentWifiInfoBinding((RelativeLayout) rootView, flApboxImage, flQrcode,
          ivApboxImage, ivCheckImage, ivOperatingFlowPrint, ivOperatingFlowScan, ivQrcode,
          rlConnectWifi, rlQRCodeView, rlWifiConnectFaq, rlWifiConnectView, rlWifiConnectWarning,
          svConnectWifi, svQrCode, tvQrcodeOperation1, tvQrcodeOperation2, tvTitleInfo,
          tvTitleNotice, tvTitleSubInfo, tvWifiConnectFaq, tvWifiWarningText);
    }
    // getResourceName turns the integer id into its full name of the form package:id/entry. For
    // example, if tv_title_notice were absent, the seventeen lookups before it would pass, the
    // block would break at that step, and the message would end in id/tv_title_notice.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time, so no caller ever reads one of the @NonNull fields as
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
