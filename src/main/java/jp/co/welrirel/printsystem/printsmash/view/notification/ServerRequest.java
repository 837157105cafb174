/*
 * Fetches the notification feed from a server chosen by the stored server location. It rebuilds
 * the saved notification list when the feed's version or update date differs from the saved one,
 * or when the device locale has changed. The constructor casts its context to an Activity, which
 * is later used for the locale check, for refreshing a settings screen and for the new-message
 * dialog. The background task only builds and queues a Volley GET request that carries an API key
 * header. Parsing, saving and any UI work happen in the response callback, which shares state
 * through the notification and settings preference helpers.
 */
package jp.co.welrirel.printsystem.printsmash.view.notification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.welrirel.printsystem.CommonFunc;
import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.DialogNotifyNewMessageBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.entity.InfoClass;
import jp.co.welrirel.printsystem.printsmash.entity.NotificationClass;
import jp.co.welrirel.printsystem.printsmash.repository.NotificationsSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.ServerSelectionSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.settings.UpdatedSettingsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequest {
    private static String s_strEXCEPTION = "Exception";
    /**
     * Holds the last dialog built by showMessageDialog, so that a later call can see whether it is
     * still open.
     */
    private Dialog dialogMessage = null;
    private final String TAG = "ServerRequest";

    private ServerSelectionSharedPref serverSelectionSharedPref;
    private Context context;

    private NotificationsSharedPref notificationsSharedPref;
    private SettingsSharedPref settingsSharedPref;

    private Activity activity;
    private CommonFunc cmnfnc = null;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The preference
     * helpers are built once here and shared by the response callback and the dialog code.
     */
    public ServerRequest(Context context) {
        this.context = context;
        serverSelectionSharedPref = new ServerSelectionSharedPref(this.context);
        this.activity = (Activity) this.context;

        if (cmnfnc == null) {
            cmnfnc = new CommonFunc(activity.getApplicationContext());
        }

        settingsSharedPref = new SettingsSharedPref(context);
        notificationsSharedPref = new NotificationsSharedPref(context);
    }

    /**
     * Starts a fetch with no flag checks. Resources and the host are read through the given
     * context, but the response still uses this object's activity and helpers.
     */
    public void getNotificationInBackground(Context backgroundActivity) {

        Log.i(TAG, " getNotificationInBackground ");

        ServerRequest.getNotificationAsyncTaskAfterBackground getNotificationTaskAfterBackground
                = new ServerRequest.getNotificationAsyncTaskAfterBackground(backgroundActivity);
        getNotificationTaskAfterBackground.execute();
    }

    public void getNotificationAfterBackground() {

        Log.i(TAG, " getNotificationAfterBackground ");

        // Queues a fetch only when the splash flag is false and the EULA flag is true; otherwise
        // this method does nothing.
        if (!settingsSharedPref.getSplash() && settingsSharedPref.getEULA()) {
            Log.i(TAG, "Fetching new notifications");

            ServerRequest.getNotificationAsyncTaskAfterBackground getNotificationTaskAfterBackground
                    = new ServerRequest.getNotificationAsyncTaskAfterBackground(this.context);
            getNotificationTaskAfterBackground.execute();
        }
    }

    /**
     * Replaces the activity that later responses use for the settings refresh, the dialog and the
     * locale check. It does not change the context given to new tasks.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The task's only work is to build and queue the request. It finishes as soon as the request
     * is added, before any response arrives.
     */
    public class getNotificationAsyncTaskAfterBackground extends AsyncTask<Void, Void, Void> {

        Context currentActivity;

        public getNotificationAsyncTaskAfterBackground(Context activity) {
            currentActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... args) {
            Log.i(TAG, " getNotificationTaskAfterBackground.doInBackground ");

            String url;

            // This local helper is read only for the locale log below, and it hides the field of
            // the same name inside this method.
            final SettingsSharedPref settingsSharedPref = new SettingsSharedPref(currentActivity);
            String host;

            // Picks the host from the stored server location. Any unknown value falls back to the
            // production address.
            if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_PROD) {
                host = currentActivity.getString(R.string.prod_address);
            } else if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_QA) {
                host = currentActivity.getString(R.string.qa_address);
            } else if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_DEV) {
                host = currentActivity.getString(R.string.dev_address);
            } else {
                Log.i(TAG, "Default catch for Environment check");
                host = currentActivity.getString(R.string.prod_address);
            }

            // The URL is the host, then the API path, then the OS suffix. The locale check below
            // only logs and never changes the URL.
            url =  host + currentActivity.getString(R.string.notification_api) + currentActivity.getString(R.string.notification_api_os);
            if (settingsSharedPref.isJapanLocale()) {
                Log.i(TAG, "Checking for notification in japanese locale (JA)");
            } else {
                Log.i(TAG, "Checking for notification in default locale (EN)");
            }

            Log.i(TAG, "url is " + url);

            // The queue comes from PrintSmashUtil for this task's context.
            RequestQueue queue = PrintSmashUtil.getRequestQueue(currentActivity);

            // Request a json response from the provided URL.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (com.android.volley.Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i(TAG, " getNotificationTaskAfterBackground.onResponse ");
                            try {
                                // Called first. It also saves the current locale, so only the
                                // first response after a locale change sees true.
                                boolean isLocaleChanged = isLocaleChanged();

                                final String version = response.getString("version");
                                Log.i(TAG, "version : " + version);
                                // Both comparisons ignore case. These two flags are only logged,
                                // and the condition below repeats the same checks.
                                boolean isVersionDifferent = !version.equalsIgnoreCase(notificationsSharedPref.getVersion()) ? true : false;
                                Log.i(TAG, "version is new : " + isVersionDifferent);


                                final String update = response.getString("update");
                                Log.i(TAG, "update : " + update);
                                boolean isUpdateDateDifferent = !update.equalsIgnoreCase(notificationsSharedPref.getVersionDate()) ? true : false;
                                Log.i(TAG, "update is new : " + isUpdateDateDifferent);

                                // Example: a matching saved version, a saved date that differs
                                // from the feed's and an unchanged locale give true, so the list
                                // is rebuilt. If all three are unchanged, control goes to the log
                                // in the else branch.
                                if (!version.equalsIgnoreCase(notificationsSharedPref.getVersion())
                                        || !update.equalsIgnoreCase(notificationsSharedPref.getVersionDate())
                                        || isLocaleChanged) {

                                    Log.i(TAG, "NEW VERSION");

                                    final ArrayList<InfoClass> info = new ArrayList<InfoClass>();
                                    JSONArray array = response.getJSONArray("info");
                                    Log.i("JSON", array.toString());

                                    final int arrayLength = array.length();

                                    // If any of the five fields is missing, getString throws
                                    // JSONException, caught at the end. Version, date and the
                                    // list are then not saved, and neither is the unread count,
                                    // so a retried feed does not count its items twice.
                                    int unreadCount = notificationsSharedPref.getLatestNotificationsCount();
                                    // An item counts as unread only when its number is above the
                                    // stored highest number, which this loop leaves unchanged; the
                                    // second loop raises it afterwards. Example: with a stored
                                    // highest of 5, items numbered 4, 6 and 7 add 2.
                                    for (int i = 0; i < arrayLength; i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        String number = object.getString("number");
                                        String type = object.getString("type");
                                        String title = object.getString("title");
                                        String message = object.getString("message");
                                        String date = object.getString("updateDate");

                                        Log.i("SERVERREQUEST", "---1 : " + date);
                                        // Dashes become slashes so that a date written with dashes
                                        // can parse against the yyyy/MM/dd pattern in
                                        // getUpdateString.
                                        Pattern pattern = Pattern.compile("-");
                                        Matcher match = pattern.matcher(date);
                                        date = match.replaceAll("/");
                                        Log.i("SERVERREQUEST", "---2 : " + date);
                                        String updateDate = getUpdateString(date);
                                        Log.i("SERVERREQUEST", "---5 : " + updateDate);
                                        info.add(new InfoClass(number, type, title, message, updateDate));

                                        try {
                                            // A non-numeric number is logged. Its item stays in
                                            // the list but is not counted as unread.
                                            int numberFile = Integer.valueOf(number).intValue();

                                            if (numberFile > notificationsSharedPref.getLatestNotificationNumber()) {
                                                unreadCount++;
                                            }
                                        } catch (Exception e) {
                                            Log.e(TAG, s_strEXCEPTION, e);
                                        }
                                    }
                                    // The count adds to the stored value instead of replacing it,
                                    // so unread items build up until the notification screen sets
                                    // the count to zero.
                                    notificationsSharedPref.setLatestNotificationsCount(unreadCount);

                                    // adding last updated notification number into shared preferences
                                    for (int i = 0; i < arrayLength; i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        String number = object.getString("number");

                                        try {
                                            int tempLatestNotificationNumber = Integer.valueOf(number).intValue();

                                            // The stored value is read again on each pass, so
                                            // after the loop it holds the largest numeric number
                                            // seen. It stays unchanged if no number is higher.
                                            if (tempLatestNotificationNumber > notificationsSharedPref.getLatestNotificationNumber()) {
                                                notificationsSharedPref.setLatestNotificationNumber(tempLatestNotificationNumber);
                                            }
                                        } catch (Exception e) {
                                            Log.e(TAG, s_strEXCEPTION, e);
                                        }
                                    }

                                    // Sorts ascending by numeric number, then the reverse below
                                    // puts the highest number first. Numbers that fail to parse
                                    // sort below all numeric ones.
                                    Collections.sort(info, new Comparator<InfoClass>() {
                                        @Override
                                        public int compare(final InfoClass object1, final InfoClass object2) {
                                            Integer ii1 = parseNumber(object1.getNumber());
                                            Integer ii2 = parseNumber(object2.getNumber());
                                            if (ii1 == null || ii2 == null) {
                                                return ii1 == null ? (ii2 == null ? 0 : -1) : 1;
                                            }
                                            return ii1.compareTo(ii2);
                                        }
                                    });

                                    Collections.reverse(info);
                                    final NotificationClass noti = new NotificationClass(version, update, info);

                                    // Version and date are saved only after every item has parsed.
                                    // setVersionLooked(false) marks the new feed as not yet
                                    // viewed, and the notification screen sets it back to true.
                                    notificationsSharedPref.setVersion(version);
                                    notificationsSharedPref.setVersionDate(update);
                                    notificationsSharedPref.setVersionLooked(false);

                                    // A new helper built on the task's context stores the list.
                                    // From here to the end of the block it hides the field of the
                                    // same name.
                                    NotificationsSharedPref notificationsSharedPref = new NotificationsSharedPref(currentActivity);
                                    notificationsSharedPref.setNotifications(noti);

                                    // refresh the settings screen, or else show the new message dialog
                                    if (activity instanceof UpdatedSettingsActivity) {
                                        // If the settings screen's presenter is null, neither a
                                        // refresh nor the dialog happens.
                                        if (((UpdatedSettingsActivity) activity).getUpdatedSettingsPresenter() != null) {
                                            ((UpdatedSettingsActivity) activity).getUpdatedSettingsPresenter().setNotification();
                                        }
                                    } else {
                                        showMessageDialog();
                                    }
                                } else {
                                    Log.i(TAG, "not a new version");
                                }

                            } catch (JSONException e) {
                                // A missing or wrongly typed field ends processing with only a
                                // log. Anything saved before the failure stays saved.
                                Log.e(TAG, "JSONException", e);
                            } catch (Exception e) {
                                Log.e(TAG, s_strEXCEPTION, e);
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.i(TAG, " getNotificationTaskAfterBackground.onErrorResponse ");
                            // Network and HTTP errors are only logged. No retry is made and the
                            // saved data is unchanged.
                            Log.e("ERROR", error.toString());
                        }
                    }) {
                // Header name and key value come from resources chosen by server location. Any
                // unknown location sends the prod key, as it is sent to the prod host.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();

                    String SERVICE_API_KEY = "";

                    if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_PROD) {
                        SERVICE_API_KEY = currentActivity.getString(R.string.header_item_api_key_prod);
                    } else if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_QA) {
                        SERVICE_API_KEY = currentActivity.getString(R.string.header_item_api_key_qa);
                    } else if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_DEV) {
                        SERVICE_API_KEY = currentActivity.getString(R.string.header_item_api_key_dev);
                    } else {
                        Log.i(TAG, "Default catch for Environment check");
                        SERVICE_API_KEY = currentActivity.getString(R.string.header_item_api_key_prod);
                    }

                    headers.put(currentActivity.getResources().getString(R.string.header_key_api_key), SERVICE_API_KEY);
                    return headers;
                }
            };

            // Adding the request to the queue is the last step of doInBackground. The listeners
            // above run later, when Volley delivers the result.
            queue.add(jsObjRequest);

            return null;
        }

        @Override
        protected void onPostExecute(Void Void) {
            super.onPostExecute(Void);
        }

        /**
         * Parses a yyyy/MM/dd string and formats it again in the device's default date style. Any
         * parse failure returns the input unchanged; for example, abc returns abc.
         */
        private String getUpdateString(String updateDateStr) {
            String updateDate = updateDateStr;
            try {
                SimpleDateFormat originalFmt = new SimpleDateFormat("yyyy/MM/dd", java.util.Locale.getDefault());
                Log.i("SERVERREQUEST", "---3 : " + updateDate);
                Date date = originalFmt.parse(updateDate);
                DateFormat dateFormat = SimpleDateFormat.getDateInstance();
                String strNowDate = dateFormat.format(date);
                Log.i("SERVERREQUEST", "---4 : " + strNowDate);
                updateDate = strNowDate;
            } catch (Exception e) {
                Log.e(TAG, s_strEXCEPTION, e);
            }
            return updateDate;
        }
    }

    /**
     * Builds and shows a dialog with a look later button and a look now button. Only the look now
     * button opens the notification screen.
     */
    public void showMessageDialog() {

        Log.d(TAG, "[showMessageDialog] started");

        // Returns early only when the previous dialog is showing and the stored flag is also true.
        // Otherwise a new dialog replaces the reference.
        if (dialogMessage != null) {
            if (dialogMessage.isShowing()) {
                if (notificationsSharedPref.isDialogShowing()) {
                    // the dialog is already open
                    return;
                }
            }
        }

        // Built on the current activity field, so a call to setActivity changes which screen the
        // dialog appears on.
        dialogMessage = new Dialog(activity);

        DialogNotifyNewMessageBinding dialogNotifyNewMessageBinding = DialogNotifyNewMessageBinding.inflate(activity.getLayoutInflater());
        dialogMessage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMessage.setContentView(dialogNotifyNewMessageBinding.getRoot());

        // Both buttons clear the stored flag before dismissing, which keeps the flag in step with
        // the dialog.
        dialogNotifyNewMessageBinding.rlCancelButtonLayout.setOnClickListener(v -> {
            Log.d(TAG, "[NewMessageDialog] Pushed \"Look Later\"");
            notificationsSharedPref.setDialogShowing(false);
            dialogMessage.dismiss();
        });

        dialogNotifyNewMessageBinding.rlOkButtonLayout.setOnClickListener(v -> {
            Log.d(TAG, "[NewMessageDialog] Pushed \"Look Now\"");
            notificationsSharedPref.setDialogShowing(false);
            dialogMessage.dismiss();
            showMessageViewActivity();
        });

        // Back can close the dialog through the key listener below, but a touch outside it does
        // not.
        dialogMessage.setCancelable(true);
        dialogMessage.setCanceledOnTouchOutside(false);
        dialogMessage.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                // The flag is cleared for every key event, even ones that leave the dialog open.
                // Back dismisses the dialog, and search is consumed so it has no effect.
                synchronized (CommonIFData.keyLock) {

                    notificationsSharedPref.setDialogShowing(false);

                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        Log.d(TAG, "[NewMessageDialog] KEYCODE_BACK");
                        dialog.dismiss();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    }
                }
                return false;
            }
        });

        Log.d(TAG, "[NewMessageDialog] Show dialog");
        // The flag is set after show, so that the early return above can detect an open dialog.
        dialogMessage.show();
        notificationsSharedPref.setDialogShowing(true);


        // showNewInformationBadge only writes a log line.
        showNewInformationBadge();
    }

    private void showNewInformationBadge() {
        Log.i(TAG, " showNewInformationBadge ");
    }

    /**
     * Returns null instead of throwing for null or non-numeric text. The sort comparator ranks
     * null below every number.
     */
    private static Integer parseNumber(String number) {
        try {
            return Integer.valueOf(number);
        } catch (Exception e) {
            return null;
        }
    }

    private void showMessageViewActivity() {
        Log.i(TAG, " showNotification ");

        // Opens the notification screen from the current activity without extras, since that
        // screen reads the saved preferences.
        Intent intent = new Intent(activity, NotificationActivity.class);

        activity.startActivity(intent);
    }

    /**
     * Compares the current configuration locale with the saved one, ignoring case, and saves the
     * current one when they differ, so each change is reported once. Example: saved en_US and
     * current ja_JP returns true and stores ja_JP, and the next call returns false.
     */
    private boolean isLocaleChanged() {

        Log.i(TAG, " isLocaleChanged ");

        Configuration config = activity.getResources().getConfiguration();
        String lastLocale = settingsSharedPref.getLastLocale();
        Locale currentLocale = config.locale;
        Log.i(TAG, "locale.toString : " + currentLocale.toString());

        if (!lastLocale.equalsIgnoreCase(currentLocale.toString())) {
            settingsSharedPref.setLastLocale(currentLocale.toString());
            Log.i(TAG, "Returning as true");
            return true;
        } else {
            Log.i(TAG, "Returning as false");
            return false;
        }
    }

}
