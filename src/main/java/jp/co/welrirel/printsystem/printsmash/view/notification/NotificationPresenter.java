/*
 * Runs the notification screen. setActivity stores the activity and builds a file-picker
 * preference helper, and it must run first because onResume uses both. Each resume applies any
 * locale change through that helper, marks the stored notification version as looked at and sets
 * the stored new-notification count to zero. It then reads the saved notification list. setPage
 * gives a non-empty list to the activity and resets the new-notification markers, while a null or
 * empty list only logs an error. backToSettings leaves the screen by finishing the activity.
 */
package jp.co.welrirel.printsystem.printsmash.view.notification;

import android.util.Log;

import jp.co.welrirel.printsystem.printsmash.entity.NotificationClass;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.NotificationsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;

public class NotificationPresenter implements BasePresenter {

    private static final String TAG = "NotificationPresenter";
    private NotificationActivity notificationActivity;

    private NotificationsSharedPref notificationsSharedPref;
    private FilePickerSharedPref filePickerSharedPref;

    public void setActivity(NotificationActivity activity) {
        this.notificationActivity = activity;
        filePickerSharedPref = new FilePickerSharedPref(activity);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, " onCreate ");
    }

    @Override
    public void onCreateView() {
        Log.i(TAG, " onCreateView ");
    }

    @Override
    public void onResume() {
        Log.i(TAG, " onResume ");

        // This line requires setActivity to have run already, since both the helper and the
        // activity come from that call.
        filePickerSharedPref.onLocaleChanged(notificationActivity);

        getNotification();
    }

    public void getNotification() {
        Log.i(TAG, " onResume ");

        notificationsSharedPref = new NotificationsSharedPref(notificationActivity);
        notificationsSharedPref.setVersionLooked(true);
        notificationsSharedPref.setLatestNotificationsCount(0);

        setPage(notificationsSharedPref.getNotifications());
    }

    public void setPage(NotificationClass notifications) {

        Log.i(TAG, " setPage ");

        if (notifications != null && notifications.getInfo().size() > 0) {

            notificationActivity.setListView(notifications.getInfo());

            // setPage can be called directly, before getNotification has built the helper, so the
            // helper is created here when missing.
            if (notificationsSharedPref == null) {
                notificationsSharedPref = new NotificationsSharedPref(notificationActivity);
            }
            notificationsSharedPref.resetNewNotifications();
        } else {
            Log.e(TAG, "There is nothing to render");
        }
    }

    public void backToSettings() {
        Log.i(TAG, " backToSettings ");
        notificationActivity.finish();
    }
}
