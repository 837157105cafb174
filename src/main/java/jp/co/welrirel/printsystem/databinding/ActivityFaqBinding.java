/*
 * Gives typed access to the activity_faq layout: a WebView plus a toolbar header kept as its own
 * nested ComponentToolbarBinding. bind looks up both by id and throws on the first one missing.
 * inflate feeds bind a freshly inflated tree.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

public final class ActivityFaqBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComponentToolbarBinding faqHeader;

  @NonNull
  public final WebView wvSite;

  private ActivityFaqBinding(@NonNull RelativeLayout rootView,
      @NonNull ComponentToolbarBinding faqHeader, @NonNull WebView wvSite) {
    this.rootView = rootView;
    this.faqHeader = faqHeader;
    this.wvSite = wvSite;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaqBinding bind(@NonNull View rootView) {
    int id;
    // The header is found as a plain View, and what gets stored is the nested binding that
    // ComponentToolbarBinding.bind builds from it, not the raw View.
    missingId: {
      id = R.id.faq_header;
      View faqHeader = ViewBindings.findChildViewById(rootView, id);
      if (faqHeader == null) {
        break missingId;
      }
      ComponentToolbarBinding binding_faqHeader = ComponentToolbarBinding.bind(faqHeader);

      id = R.id.wv_site;
      WebView wvSite = ViewBindings.findChildViewById(rootView, id);
      if (wvSite == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after both views were found.
      return new ActivityFaqBinding((RelativeLayout) rootView, binding_faqHeader, wvSite);
    }
    // id still holds whichever of faq_header or wv_site was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
