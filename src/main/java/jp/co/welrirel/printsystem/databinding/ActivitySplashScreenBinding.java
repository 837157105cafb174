/*
 * Binds the views of the activity_splash_screen layout to typed final fields. inflate builds the
 * tree and hands its root to bind. bind casts the root to FrameLayout for flSplashMainLayout,
 * looks up the seven other views by id in field order, and throws a NullPointerException naming
 * the first id it cannot find.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

public final class ActivitySplashScreenBinding implements ViewBinding {
  /**
   * Same object as flSplashMainLayout, because bind casts the one root view for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flSplashMainLayout;

  @NonNull
  public final ImageView ivSplashIcon;

  @NonNull
  public final ImageView ivSplashIcon2;

  @NonNull
  public final LinearLayout llCenterMarker;

  @NonNull
  public final LinearLayout llPrintButtonLayout;

  @NonNull
  public final RelativeLayout rlTopPdfButtonLayout;

  @NonNull
  public final RelativeLayout rlTopPhotoButtonLayout;

  @NonNull
  public final LinearLayout splashScreen;

  /**
   * Called only from bind, with every argument already checked to be non-null. Several parameters
   * share the LinearLayout or RelativeLayout type, so their order must match bind's call exactly.
   */
  private ActivitySplashScreenBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flSplashMainLayout, @NonNull ImageView ivSplashIcon,
      @NonNull ImageView ivSplashIcon2, @NonNull LinearLayout llCenterMarker,
      @NonNull LinearLayout llPrintButtonLayout, @NonNull RelativeLayout rlTopPdfButtonLayout,
      @NonNull RelativeLayout rlTopPhotoButtonLayout, @NonNull LinearLayout splashScreen) {
    this.rootView = rootView;
    this.flSplashMainLayout = flSplashMainLayout;
    this.ivSplashIcon = ivSplashIcon;
    this.ivSplashIcon2 = ivSplashIcon2;
    this.llCenterMarker = llCenterMarker;
    this.llPrintButtonLayout = llPrintButtonLayout;
    this.rlTopPdfButtonLayout = rlTopPdfButtonLayout;
    this.rlTopPhotoButtonLayout = rlTopPhotoButtonLayout;
    this.splashScreen = splashScreen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left off so the returned view is the layout root and not the parent.
    // attachToParent true then adds the view itself, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // before any missing-view message. This field is never looked up by id.
      FrameLayout flSplashMainLayout = (FrameLayout) rootView;

      id = R.id.iv_splash_icon;
      ImageView ivSplashIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashIcon == null) {
        break missingId;
      }

      id = R.id.iv_splash_icon2;
      ImageView ivSplashIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashIcon2 == null) {
        break missingId;
      }

      id = R.id.ll_center_marker;
      LinearLayout llCenterMarker = ViewBindings.findChildViewById(rootView, id);
      if (llCenterMarker == null) {
        break missingId;
      }

      id = R.id.ll_print_button_layout;
      LinearLayout llPrintButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPrintButtonLayout == null) {
        break missingId;
      }

      id = R.id.rl_top_pdf_button_layout;
      RelativeLayout rlTopPdfButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTopPdfButtonLayout == null) {
        break missingId;
      }

      id = R.id.rl_top_photo_button_layout;
      RelativeLayout rlTopPhotoButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTopPhotoButtonLayout == null) {
        break missingId;
      }

      id = R.id.splash_screen;
      // findChildViewById does not match the root itself, so splash_screen must be a LinearLayout
      // inside the root FrameLayout and cannot be the root.
      LinearLayout splashScreen = ViewBindings.findChildViewById(rootView, id);
      if (splashScreen == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so getRoot returns the same FrameLayout that
      // flSplashMainLayout holds.
      return new ActivitySplashScreenBinding((FrameLayout) rootView, flSplashMainLayout,
          ivSplashIcon, ivSplashIcon2, llCenterMarker, llPrintButtonLayout, rlTopPdfButtonLayout,
          rlTopPhotoButtonLayout, splashScreen);
    }
    // For example, a missing splash_screen is reported as
    // "jp.co.welrirel.printsystem:id/splash_screen".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
