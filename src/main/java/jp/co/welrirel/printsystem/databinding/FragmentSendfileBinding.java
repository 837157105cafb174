/*
 * Holds typed references to the views of the fragment_sendfile layout, so callers read fields
 * instead of looking views up by id. Instances come only from bind, which can be called directly
 * on an inflated root or reached through the inflate overloads, which inflate the layout and pass
 * its root on. bind resolves eight child views in a fixed order and builds the binding only when
 * each one is found. Otherwise it throws a NullPointerException naming the first missing id. The
 * root of the layout must be a FrameLayout, because bind casts it.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

import pl.droidsonroids.gif.GifImageView;

public final class FragmentSendfileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GifImageView givConnectWifiPrinterPincodelessGif;

  @NonNull
  public final ImageView ivCheckImage;

  @NonNull
  public final RelativeLayout rlPinCodeLessView;

  @NonNull
  public final RelativeLayout rlSendButtonLayoutPinCodeLess;

  @NonNull
  public final RelativeLayout rlWifiConnectDetail;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvExplainPinCodeLess;

  @NonNull
  public final TextView tvWifiSsid;

  private FragmentSendfileBinding(@NonNull FrameLayout rootView,
      @NonNull GifImageView givConnectWifiPrinterPincodelessGif, @NonNull ImageView ivCheckImage,
      @NonNull RelativeLayout rlPinCodeLessView, @NonNull RelativeLayout rlSendButtonLayoutPinCodeLess,
      @NonNull RelativeLayout rlWifiConnectDetail, @NonNull TextView textView,
      @NonNull TextView tvExplainPinCodeLess, @NonNull TextView tvWifiSsid) {
    this.rootView = rootView;
    this.givConnectWifiPrinterPincodelessGif = givConnectWifiPrinterPincodelessGif;
    this.ivCheckImage = ivCheckImage;
    this.rlPinCodeLessView = rlPinCodeLessView;
    this.rlSendButtonLayoutPinCodeLess = rlSendButtonLayoutPinCodeLess;
    this.rlWifiConnectDetail = rlWifiConnectDetail;
    this.textView = textView;
    this.tvExplainPinCodeLess = tvExplainPinCodeLess;
    this.tvWifiSsid = tvWifiSsid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout params from a
    // container; the caller places getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout root rather than parent,
    // and that root is the view bind needs. parent still supplies layout params, and attaching the
    // root happens in the next step instead.
    View root = inflater.inflate(R.layout.fragment_sendfile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any break leaves this block with id still holding the lookup that failed, so the code after
    // the block reports that view; falling through to the return means all eight lookups
    // succeeded.
    missingId: {
      id = R.id.givConnectWifiPrinterPincodelessGif;
      // findChildViewById searches the children of rootView and their descendants, so the root
      // itself is never a match for these ids.
      GifImageView givConnectWifiPrinterPincodelessGif = ViewBindings.findChildViewById(rootView, id);
      if (givConnectWifiPrinterPincodelessGif == null) {
        break missingId;
      }

      id = R.id.iv_check_image;
      ImageView ivCheckImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckImage == null) {
        break missingId;
      }

      id = R.id.rlPinCodeLessView;
      RelativeLayout rlPinCodeLessView = ViewBindings.findChildViewById(rootView, id);
      if (rlPinCodeLessView == null) {
        break missingId;
      }

      id = R.id.rlSendButtonLayoutPinCodeLess;
      RelativeLayout rlSendButtonLayoutPinCodeLess = ViewBindings.findChildViewById(rootView, id);
      if (rlSendButtonLayoutPinCodeLess == null) {
        break missingId;
      }

      id = R.id.rl_wifi_connect_detail;
      RelativeLayout rlWifiConnectDetail = ViewBindings.findChildViewById(rootView, id);
      if (rlWifiConnectDetail == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvExplainPinCodeLess;
      TextView tvExplainPinCodeLess = ViewBindings.findChildViewById(rootView, id);
      if (tvExplainPinCodeLess == null) {
        break missingId;
      }

      id = R.id.tv_wifi_ssid;
      TextView tvWifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiSsid == null) {
        break missingId;
      }

      return new FragmentSendfileBinding((FrameLayout) rootView, givConnectWifiPrinterPincodelessGif,
          ivCheckImage, rlPinCodeLessView, rlSendButtonLayoutPinCodeLess, rlWifiConnectDetail,
          textView, tvExplainPinCodeLess, tvWifiSsid);
    }
    // Example: if iv_check_image is absent, id still equals R.id.iv_check_image, and its resource
    // name, ending in id/iv_check_image, goes into the exception message. The six views after it
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
