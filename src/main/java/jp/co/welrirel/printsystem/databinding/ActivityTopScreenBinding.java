/*
 * Binds the views of the activity_top_screen layout to typed final fields. inflate creates the
 * view tree and passes its root to bind. bind searches below rootView for each required id in
 * field-name order, keeping the id it is checking in a local so that a failed lookup can be
 * reported, and builds the binding through the private constructor only when all are found. Unlike
 * the tutorial binding, this root is kept as a plain View and never cast, so any view type can
 * serve as root; the topScreenLayout field holds that same root object.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

public final class ActivityTopScreenBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as View because bind never narrows the root, and identical to
   * topScreenLayout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout flSplashMainLayout;

  @NonNull
  public final ImageView ivAppLogo;

  @NonNull
  public final ImageView ivInfoButton;

  @NonNull
  public final ImageView ivSplashIcon;

  @NonNull
  public final ImageView ivSplashIcon2;

  @NonNull
  public final LinearLayout llCenterMarker;

  @NonNull
  public final LinearLayout llPrintButtonLayout;

  /**
   * A separate view from llPrintButtonLayout with its own id, and bind requires both; the
   * rlTop...Invi fields below pair with their plain counterparts under the same rule.
   */
  @NonNull
  public final LinearLayout llPrintButtonLayoutInvi;

  @NonNull
  public final ListView lvStoreItemContainer;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlFindLocalStoreContainer;

  @NonNull
  public final RelativeLayout rlInfoButtonLayout;

  @NonNull
  public final RelativeLayout rlListContainer;

  @NonNull
  public final RelativeLayout rlLoadingContainer;

  @NonNull
  public final RelativeLayout rlLocalStoreContainer;

  @NonNull
  public final RelativeLayout rlMapTextContainer;

  @NonNull
  public final RelativeLayout rlSearchTextContainer;

  @NonNull
  public final RelativeLayout rlStoreFailContainer;

  @NonNull
  public final RelativeLayout rlStoreHeaderContainer;

  @NonNull
  public final RelativeLayout rlStoreListContainer;

  @NonNull
  public final RelativeLayout rlStoreSearchContainer;

  @NonNull
  public final RelativeLayout rlTopPdfButtonLayout;

  @NonNull
  public final RelativeLayout rlTopPdfButtonLayoutInvi;

  @NonNull
  public final RelativeLayout rlTopPhotoButtonLayout;

  @NonNull
  public final RelativeLayout rlTopPhotoButtonLayoutInvi;

  @NonNull
  public final RelativeLayout rlTopScanButtonLayout;

  @NonNull
  public final RelativeLayout rlTopScanButtonLayoutInvi;

  @NonNull
  public final LinearLayout splashScreen;

  /**
   * Not looked up by id; bind stores rootView here, so changes made through topScreenLayout affect
   * the same view that getRoot returns.
   */
  @NonNull
  public final View topScreenLayout;

  @NonNull
  public final TextView tvFindLocalStoreText;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvLocalStoreText;

  @NonNull
  public final TextView tvMapText;

  @NonNull
  public final TextView tvPrintPdfButtonText;

  @NonNull
  public final TextView tvPrintPhotoButtonText;

  @NonNull
  public final TextView tvScanButtonText;

  @NonNull
  public final TextView tvSearchText;

  @NonNull
  public final TextView tvSetAccuracyMode;

  @NonNull
  public final TextView tvSetGpsOn;

  @NonNull
  public final TextView tvSetPermissionOn;

  @NonNull
  public final TextView tvStoreFailText;

  /**
   * Private, so bind is the only way to build an instance; it stores each reference without checks
   * and relies on bind having rejected nulls, and its parameter order must match the argument list
   * in bind exactly.
   */
  private ActivityTopScreenBinding(@NonNull View rootView,
      @NonNull RelativeLayout flSplashMainLayout, @NonNull ImageView ivAppLogo,
      @NonNull ImageView ivInfoButton, @NonNull ImageView ivSplashIcon,
      @NonNull ImageView ivSplashIcon2, @NonNull LinearLayout llCenterMarker,
      @NonNull LinearLayout llPrintButtonLayout, @NonNull LinearLayout llPrintButtonLayoutInvi,
      @NonNull ListView lvStoreItemContainer, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout rlFindLocalStoreContainer, @NonNull RelativeLayout rlInfoButtonLayout,
      @NonNull RelativeLayout rlListContainer, @NonNull RelativeLayout rlLoadingContainer,
      @NonNull RelativeLayout rlLocalStoreContainer, @NonNull RelativeLayout rlMapTextContainer,
      @NonNull RelativeLayout rlSearchTextContainer, @NonNull RelativeLayout rlStoreFailContainer,
      @NonNull RelativeLayout rlStoreHeaderContainer, @NonNull RelativeLayout rlStoreListContainer,
      @NonNull RelativeLayout rlStoreSearchContainer, @NonNull RelativeLayout rlTopPdfButtonLayout,
      @NonNull RelativeLayout rlTopPdfButtonLayoutInvi,
      @NonNull RelativeLayout rlTopPhotoButtonLayout,
      @NonNull RelativeLayout rlTopPhotoButtonLayoutInvi,
      @NonNull RelativeLayout rlTopScanButtonLayout,
      @NonNull RelativeLayout rlTopScanButtonLayoutInvi, @NonNull LinearLayout splashScreen,
      @NonNull View topScreenLayout, @NonNull TextView tvFindLocalStoreText,
      @NonNull TextView tvLoading, @NonNull TextView tvLocalStoreText,
      @NonNull TextView tvMapText, @NonNull TextView tvPrintPdfButtonText,
      @NonNull TextView tvPrintPhotoButtonText, @NonNull TextView tvScanButtonText,
      @NonNull TextView tvSearchText, @NonNull TextView tvSetAccuracyMode,
      @NonNull TextView tvSetGpsOn, @NonNull TextView tvSetPermissionOn,
      @NonNull TextView tvStoreFailText) {
    // Every field is final, so the set of views is fixed for the binding's lifetime, and a
    // re-inflated layout needs a new binding.
    this.rootView = rootView;
    this.flSplashMainLayout = flSplashMainLayout;
    this.ivAppLogo = ivAppLogo;
    this.ivInfoButton = ivInfoButton;
    this.ivSplashIcon = ivSplashIcon;
    this.ivSplashIcon2 = ivSplashIcon2;
    this.llCenterMarker = llCenterMarker;
    this.llPrintButtonLayout = llPrintButtonLayout;
    this.llPrintButtonLayoutInvi = llPrintButtonLayoutInvi;
    this.lvStoreItemContainer = lvStoreItemContainer;
    this.pbLoading = pbLoading;
    this.rlFindLocalStoreContainer = rlFindLocalStoreContainer;
    this.rlInfoButtonLayout = rlInfoButtonLayout;
    this.rlListContainer = rlListContainer;
    this.rlLoadingContainer = rlLoadingContainer;
    this.rlLocalStoreContainer = rlLocalStoreContainer;
    this.rlMapTextContainer = rlMapTextContainer;
    this.rlSearchTextContainer = rlSearchTextContainer;
    this.rlStoreFailContainer = rlStoreFailContainer;
    this.rlStoreHeaderContainer = rlStoreHeaderContainer;
    this.rlStoreListContainer = rlStoreListContainer;
    this.rlStoreSearchContainer = rlStoreSearchContainer;
    this.rlTopPdfButtonLayout = rlTopPdfButtonLayout;
    this.rlTopPdfButtonLayoutInvi = rlTopPdfButtonLayoutInvi;
    this.rlTopPhotoButtonLayout = rlTopPhotoButtonLayout;
    this.rlTopPhotoButtonLayoutInvi = rlTopPhotoButtonLayoutInvi;
    this.rlTopScanButtonLayout = rlTopScanButtonLayout;
    this.rlTopScanButtonLayoutInvi = rlTopScanButtonLayoutInvi;
    this.splashScreen = splashScreen;
    this.topScreenLayout = topScreenLayout;
    this.tvFindLocalStoreText = tvFindLocalStoreText;
    this.tvLoading = tvLoading;
    this.tvLocalStoreText = tvLocalStoreText;
    this.tvMapText = tvMapText;
    this.tvPrintPdfButtonText = tvPrintPdfButtonText;
    this.tvPrintPhotoButtonText = tvPrintPhotoButtonText;
    this.tvScanButtonText = tvScanButtonText;
    this.tvSearchText = tvSearchText;
    this.tvSetAccuracyMode = tvSetAccuracyMode;
    this.tvSetGpsOn = tvSetGpsOn;
    this.tvSetPermissionOn = tvSetPermissionOn;
    this.tvStoreFailText = tvStoreFailText;
  }

  /**
   * Gives ViewBinding callers the root view; it is the same object as topScreenLayout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is done separately below
    // so that bind always receives the inflated layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_top_screen, parent, false);
    // With attachToParent true the parent argument must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first failure, so a layout lacking both tv_loading and tv_store_fail_text
   * reports only tv_loading, which is searched earlier; adding that view then exposes the next one
   * on the following call.
   */
  @NonNull
  public static ActivityTopScreenBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id still in 'id'.
    int id;
    missingId: {
      // findChildViewById searches below rootView, not rootView itself, which is why the root's
      // own entry is assigned directly further down instead of being looked up.
      id = R.id.fl_splash_main_layout;
      RelativeLayout flSplashMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (flSplashMainLayout == null) {
        break missingId;
      }

      id = R.id.iv_app_logo;
      ImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.iv_info_button;
      ImageView ivInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoButton == null) {
        break missingId;
      }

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

      id = R.id.ll_print_button_layout_invi;
      LinearLayout llPrintButtonLayoutInvi = ViewBindings.findChildViewById(rootView, id);
      if (llPrintButtonLayoutInvi == null) {
        break missingId;
      }

      // The local's declared type sets the generic result type, so a view with this id but of a
      // different class throws ClassCastException at the assignment instead of taking the
      // missing-id path; the same holds for every lookup here.
      id = R.id.lv_store_item_container;
      ListView lvStoreItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (lvStoreItemContainer == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // The store-related container lookups that follow are all required; a layout that leaves out
      // any one of these areas makes bind fail for the whole screen.
      id = R.id.rl_find_local_store_container;
      RelativeLayout rlFindLocalStoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlFindLocalStoreContainer == null) {
        break missingId;
      }

      id = R.id.rl_info_button_layout;
      RelativeLayout rlInfoButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlInfoButtonLayout == null) {
        break missingId;
      }

      id = R.id.rl_list_container;
      RelativeLayout rlListContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlListContainer == null) {
        break missingId;
      }

      id = R.id.rl_loading_container;
      RelativeLayout rlLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlLoadingContainer == null) {
        break missingId;
      }

      id = R.id.rl_local_store_container;
      RelativeLayout rlLocalStoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlLocalStoreContainer == null) {
        break missingId;
      }

      id = R.id.rl_map_text_container;
      RelativeLayout rlMapTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlMapTextContainer == null) {
        break missingId;
      }

      id = R.id.rl_search_text_container;
      RelativeLayout rlSearchTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchTextContainer == null) {
        break missingId;
      }

      id = R.id.rl_store_fail_container;
      RelativeLayout rlStoreFailContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlStoreFailContainer == null) {
        break missingId;
      }

      id = R.id.rl_store_header_container;
      RelativeLayout rlStoreHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlStoreHeaderContainer == null) {
        break missingId;
      }

      id = R.id.rl_store_list_container;
      RelativeLayout rlStoreListContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlStoreListContainer == null) {
        break missingId;
      }

      id = R.id.rl_store_search_container;
      RelativeLayout rlStoreSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlStoreSearchContainer == null) {
        break missingId;
      }

      id = R.id.rl_top_pdf_button_layout;
      RelativeLayout rlTopPdfButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTopPdfButtonLayout == null) {
        break missingId;
      }

      // Each Invi view is searched right after its plain counterpart, so when both are missing the
      // plain id is the one reported.
      id = R.id.rl_top_pdf_button_layout_invi;
      RelativeLayout rlTopPdfButtonLayoutInvi = ViewBindings.findChildViewById(rootView, id);
      if (rlTopPdfButtonLayoutInvi == null) {
        break missingId;
      }

      id = R.id.rl_top_photo_button_layout;
      RelativeLayout rlTopPhotoButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTopPhotoButtonLayout == null) {
        break missingId;
      }

      id = R.id.rl_top_photo_button_layout_invi;
      RelativeLayout rlTopPhotoButtonLayoutInvi = ViewBindings.findChildViewById(rootView, id);
      if (rlTopPhotoButtonLayoutInvi == null) {
        break missingId;
      }

      id = R.id.rl_top_scan_button_layout;
      RelativeLayout rlTopScanButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTopScanButtonLayout == null) {
        break missingId;
      }

      id = R.id.rl_top_scan_button_layout_invi;
      RelativeLayout rlTopScanButtonLayoutInvi = ViewBindings.findChildViewById(rootView, id);
      if (rlTopScanButtonLayoutInvi == null) {
        break missingId;
      }

      // splashScreen is searched as a child like the others, so it must lie below the root; the
      // root itself cannot satisfy this id.
      id = R.id.splash_screen;
      LinearLayout splashScreen = ViewBindings.findChildViewById(rootView, id);
      if (splashScreen == null) {
        break missingId;
      }

      // Assigned from rootView with no search, so this entry cannot fail and can never appear in
      // the exception message.
      View topScreenLayout = rootView;

      id = R.id.tv_find_local_store_text;
      TextView tvFindLocalStoreText = ViewBindings.findChildViewById(rootView, id);
      if (tvFindLocalStoreText == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_local_store_text;
      TextView tvLocalStoreText = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalStoreText == null) {
        break missingId;
      }

      id = R.id.tv_map_text;
      TextView tvMapText = ViewBindings.findChildViewById(rootView, id);
      if (tvMapText == null) {
        break missingId;
      }

      id = R.id.tv_print_pdf_button_text;
      TextView tvPrintPdfButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintPdfButtonText == null) {
        break missingId;
      }

      id = R.id.tv_print_photo_button_text;
      TextView tvPrintPhotoButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintPhotoButtonText == null) {
        break missingId;
      }

      id = R.id.tv_scan_button_text;
      TextView tvScanButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvScanButtonText == null) {
        break missingId;
      }

      id = R.id.tv_search_text;
      TextView tvSearchText = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchText == null) {
        break missingId;
      }

      // tvSetAccuracyMode, tvSetGpsOn and tvSetPermissionOn are separate required lookups; a
      // layout variant that drops any one of them stops the binding from being built.
      id = R.id.tv_set_accuracy_mode;
      TextView tvSetAccuracyMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSetAccuracyMode == null) {
        break missingId;
      }

      id = R.id.tv_set_gps_on;
      TextView tvSetGpsOn = ViewBindings.findChildViewById(rootView, id);
      if (tvSetGpsOn == null) {
        break missingId;
      }

      id = R.id.tv_set_permission_on;
      TextView tvSetPermissionOn = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPermissionOn == null) {
        break missingId;
      }

      // This is the last lookup; once it passes, every required view is non-null and the
      // missing-id path can no longer be reached.
      id = R.id.tv_store_fail_text;
      TextView tvStoreFailText = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreFailText == null) {
        break missingId;
      }

      // Arguments are positional and many share a type, so swapping two RelativeLayout or TextView
      // arguments still compiles but puts views in the wrong fields; keep this list aligned with
      // the constructor's parameters.
      return new ActivityTopScreenBinding(rootView, flSplashMainLayout, ivAppLogo, ivInfoButton,
          ivSplashIcon, ivSplashIcon2, llCenterMarker, llPrintButtonLayout, llPrintButtonLayoutInvi,
          lvStoreItemContainer, pbLoading, rlFindLocalStoreContainer, rlInfoButtonLayout,
          rlListContainer, rlLoadingContainer, rlLocalStoreContainer, rlMapTextContainer,
          rlSearchTextContainer, rlStoreFailContainer, rlStoreHeaderContainer,
          rlStoreListContainer, rlStoreSearchContainer, rlTopPdfButtonLayout,
          rlTopPdfButtonLayoutInvi, rlTopPhotoButtonLayout, rlTopPhotoButtonLayoutInvi,
          rlTopScanButtonLayout, rlTopScanButtonLayoutInvi, splashScreen, topScreenLayout,
          tvFindLocalStoreText, tvLoading, tvLocalStoreText, tvMapText, tvPrintPdfButtonText,
          tvPrintPhotoButtonText, tvScanButtonText, tvSearchText, tvSetAccuracyMode, tvSetGpsOn,
          tvSetPermissionOn, tvStoreFailText);
    }
    // Reached only through a break, since the success path returns inside the block;
    // getResourceName turns the numeric id into a name of the form package:id/tv_loading for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // This exception reaches callers of bind or inflate unchanged; inflate does not catch it, so a
    // root already added to the parent stays attached even when bind fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
