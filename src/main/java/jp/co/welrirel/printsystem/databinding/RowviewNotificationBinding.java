/*
 * Wraps the notification row layout: inflate builds the view tree, bind finds its four text views
 * by id, and the resulting object exposes them as fields, with getRoot returning the root
 * LinearLayout. Binding fails with an exception instead of yielding null fields, so code holding
 * an instance can use every field directly.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

public final class RowviewNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNotifDate;

  @NonNull
  public final TextView tvNotifMessage;

  @NonNull
  public final TextView tvNotifTitle;

  @NonNull
  public final TextView tvNotifType;

  private RowviewNotificationBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNotifDate,
      @NonNull TextView tvNotifMessage, @NonNull TextView tvNotifTitle,
      @NonNull TextView tvNotifType) {
    this.rootView = rootView;
    this.tvNotifDate = tvNotifDate;
    this.tvNotifMessage = tvNotifMessage;
    this.tvNotifTitle = tvNotifTitle;
    this.tvNotifType = tvNotifType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowviewNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowviewNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding the view by hand yields the same tree
    // either way, so bind always receives the row's own root view, never the parent.
    View root = inflater.inflate(R.layout.rowview_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowviewNotificationBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the last looked-up id is reported if one is missing.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding that view's id.
    // For example, if tv_notif_title is absent, the date and message lookups pass, id holds
    // R.id.tv_notif_title, and the thrown message names that resource.
    missingId: {
      id = R.id.tv_notif_date;
      TextView tvNotifDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifDate == null) {
        break missingId;
      }

      id = R.id.tv_notif_message;
      TextView tvNotifMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifMessage == null) {
        break missingId;
      }

      id = R.id.tv_notif_title;
      TextView tvNotifTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifTitle == null) {
        break missingId;
      }

      id = R.id.tv_notif_type;
      TextView tvNotifType = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifType == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a LinearLayout.
      return new RowviewNotificationBinding((LinearLayout) rootView, tvNotifDate, tvNotifMessage,
          tvNotifTitle, tvNotifType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
