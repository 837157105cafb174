/*
 * Gives typed access to the views of the activity_eula layout, including its scroll view, header
 * and text views. inflate builds the tree from that layout and passes its root to bind. bind finds
 * each required child by id, stops at the first one absent, and otherwise builds the binding
 * through the private constructor. Callers read the public final fields and getRoot afterwards.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityEulaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnProceed;

  @NonNull
  public final TextView eulaText;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView imge;

  @NonNull
  public final LinearLayout llEulaContent;

  /**
   * Holds the root view itself rather than a looked-up child, so it is the same object as
   * rootView.
   */
  @NonNull
  public final RelativeLayout rlEulaOverallLayout;

  @NonNull
  public final ScrollView svEulaContent;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tvEulaHeader;

  private ActivityEulaBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout btnProceed,
      @NonNull TextView eulaText, @NonNull RelativeLayout header, @NonNull ImageView imge,
      @NonNull LinearLayout llEulaContent, @NonNull RelativeLayout rlEulaOverallLayout,
      @NonNull ScrollView svEulaContent, @NonNull TextView text, @NonNull TextView tvEulaHeader) {
    this.rootView = rootView;
    this.btnProceed = btnProceed;
    this.eulaText = eulaText;
    this.header = header;
    this.imge = imge;
    this.llEulaContent = llEulaContent;
    this.rlEulaOverallLayout = rlEulaOverallLayout;
    this.svEulaContent = svEulaContent;
    this.text = text;
    this.tvEulaHeader = tvEulaHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEulaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets default layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params at inflation; attaching is done by addView below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEulaBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that a break leaves it holding the id that failed; every
    // later lookup is then skipped.
    missingId: {
      id = R.id.btn_proceed;
      RelativeLayout btnProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.eula_text;
      TextView eulaText = ViewBindings.findChildViewById(rootView, id);
      if (eulaText == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imge;
      ImageView imge = ViewBindings.findChildViewById(rootView, id);
      if (imge == null) {
        break missingId;
      }

      id = R.id.ll_eula_content;
      LinearLayout llEulaContent = ViewBindings.findChildViewById(rootView, id);
      if (llEulaContent == null) {
        break missingId;
      }

      // This cast sits between lookups: a root that is not a RelativeLayout throws
      // ClassCastException here only if the five earlier views were found, otherwise the
      // missing-view error is thrown first.
      RelativeLayout rlEulaOverallLayout = (RelativeLayout) rootView;

      id = R.id.sv_eula_content;
      ScrollView svEulaContent = ViewBindings.findChildViewById(rootView, id);
      if (svEulaContent == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_eula_header;
      TextView tvEulaHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvEulaHeader == null) {
        break missingId;
      }

      return new ActivityEulaBinding((RelativeLayout) rootView, btnProceed, eulaText, header, imge,
          llEulaContent, rlEulaOverallLayout, svEulaContent, text, tvEulaHeader);
    }
    // The message uses the resource name of id, e.g. the name for R.id.text if that view was the
    // first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
