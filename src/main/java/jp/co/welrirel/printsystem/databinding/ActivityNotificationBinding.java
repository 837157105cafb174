/*
 * Binds the activity_notification layout: a RelativeLayout root holding a notification ListView
 * and a toolbar header that is wrapped in a ComponentToolbarBinding. Both inflate overloads
 * delegate to bind. bind checks the list first and then the header, stops at the first missing ID
 * and throws with that ID's resource name. Otherwise it returns an instance whose fields stay
 * fixed for its lifetime.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

public final class ActivityNotificationBinding implements ViewBinding {
  /**
   * bind casts the supplied view to RelativeLayout, so the layout's root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lvNotification;

  @NonNull
  public final ComponentToolbarBinding notificationHeader;

  private ActivityNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView lvNotification, @NonNull ComponentToolbarBinding notificationHeader) {
    this.rootView = rootView;
    this.lvNotification = lvNotification;
    this.notificationHeader = notificationHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root comes back and is attached only when
    // attachToParent is true, which also requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID reported in the exception.
    int id;
    missingId: {
      id = R.id.lv_notification;
      ListView lvNotification = ViewBindings.findChildViewById(rootView, id);
      if (lvNotification == null) {
        break missingId;
      }

      id = R.id.notification_header;
      View notificationHeader = ViewBindings.findChildViewById(rootView, id);
      if (notificationHeader == null) {
        break missingId;
      }
      // The header's own children are resolved here, after the list lookup has succeeded.
      ComponentToolbarBinding binding_notificationHeader = ComponentToolbarBinding.bind(notificationHeader);

      return new ActivityNotificationBinding((RelativeLayout) rootView, lvNotification,
          binding_notificationHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
