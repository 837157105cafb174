package jp.co.welrirel.printsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.welrirel.printsystem.printsmash.entity.InfoClass;
import jp.co.welrirel.printsystem.printsmash.repository.NotificationsSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.notification.NotificationActivity;
import jp.co.welrirel.printsystem.printsmash.view.notification.ServerRequest;
import jp.co.welrirel.printsystem.printsmash.view.settings.UpdatedSettingsActivity;

/** J10: the notification list from the company stand-in, its new-message dialog, list and badge. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Items 1 and 2, given oldest first; the list screen shows them newest first.
     */
    private static final String[] TWO = {item(1, "Print service started"), item(2, "Store search maintenance")};
    private static final String NEW_INFO = "There is new information.";

    @Before
    public void setUp() {
        Hosts.start();
        // As the first run leaves them: tutorial seen, terms accepted.
        SettingsSharedPref settings = new SettingsSharedPref(RuntimeEnvironment.getApplication());
        settings.setTutorial(true);
        settings.setEula(true);
    }

    @After
    public void tearDown() {
        Hosts.company.setNotifications(null);
    }

    @Test
    public void newListShowsDialogThenListNewestFirstWithUnreadBadgeInSettings() {
        // Location is not granted in this test, so an OK is tapped after launch before the
        // new-information dialog comes; the tests that grant it skip that tap.
        Hosts.company.setNotifications(feed("1", "2024-06-01", TWO));
        AppDriver app = new AppDriver().launch();
        app.tap("OK");
        app.until(() -> app.dialog() != null);
        assertTrue(app.screenText(), app.screenText().contains(NEW_INFO));

        app.tap("Later");
        app.tap("id/rl_info_button_layout");
        assertEquals(UpdatedSettingsActivity.class, app.current().getClass());
        // Both items are unread, so the badge shows 2; after the list has been opened and left,
        // the badge is gone.
        assertEquals("2", text(app, "id/tv_notif_number_update"));

        app.tap("id/rl_6th_text_layout");
        assertEquals(NotificationActivity.class, app.current().getClass());
        // Number 2 is shown above number 1.
        assertEquals(List.of("Store search maintenance", "Print service started"), titles(app));
        String screen = app.screenText();
        assertTrue(screen, screen.indexOf("Store search maintenance") < screen.indexOf("Print service started"));

        app.tap("id/rl_toolbar_back_layout");
        assertEquals(UpdatedSettingsActivity.class, app.current().getClass());
        assertNull("badge hidden once read", app.find(root(app), "id/rl_notification_layout"));
    }

    @Test
    public void notificationAddedLaterShowsAsNewWhenTheAppIsOpenedAgain() {
        grantLocation();
        Hosts.company.setNotifications(feed("1", "2024-06-01", TWO));
        AppDriver app = new AppDriver().launch();
        app.until(() -> app.dialog() != null);
        app.tap("Later");

        Hosts.company.setNotifications(feed("2", "2024-07-01", TWO[0], TWO[1], item(3, "Scanning at more stores")));
        // Coming back to the app fetches the feed again; version 2 with item 3 counts as new, and
        // View Now opens the list with item 3 on top.
        app.leaveAndReturn();
        app.until(() -> app.dialog() != null);
        assertTrue(app.screenText(), app.screenText().contains(NEW_INFO));
        app.tap("View Now");
        assertEquals(NotificationActivity.class, app.current().getClass());
        assertEquals(List.of("Scanning at more stores", "Store search maintenance", "Print service started"), titles(app));
    }

    @Test
    public void newListArrivingOnTheSettingsScreenUpdatesItsBadgeInsteadOfTheDialog() {
        grantLocation();
        Hosts.company.setNotifications(feed("1", "2024-06-01", TWO));
        AppDriver app = new AppDriver().launch();
        app.until(() -> app.dialog() != null);
        app.tap("Later");
        app.tap("id/rl_info_button_layout");
        assertEquals("2", text(app, "id/tv_notif_number_update"));

        Hosts.company.setNotifications(feed("2", "2024-07-01", TWO[0], TWO[1], item(3, "Scanning at more stores")));
        app.leaveAndReturn();
        // The fetch runs in the background, so the test waits for the badge to show 3; on this
        // screen the new list updates the badge and no dialog opens.
        app.until(() -> "3".equals(text(app, "id/tv_notif_number_update")));
        assertEquals(UpdatedSettingsActivity.class, app.current().getClass());
        assertEquals("3", text(app, "id/tv_notif_number_update"));
        assertNull(app.dialog());
    }

    @Test
    public void onlyAChangedListIsNewAndUnreadCountsNumbersAboveTheLatestSeen() {
        grantLocation();
        NotificationsSharedPref stored = new NotificationsSharedPref(RuntimeEnvironment.getApplication());
        Hosts.company.setNotifications(feed("1", "2024-06-01", TWO));
        AppDriver app = new AppDriver().launch();
        app.until(() -> app.dialog() != null);
        assertNotNull("first list is new", app.dialog());
        app.tap("Later");
        assertEquals(2, stored.getLatestNotificationsCount());

        // The same version and date again do not count as new, and the count stays at 2.
        fetch(app);
        assertNull("same version and date: not new", app.dialog());
        assertEquals(2, stored.getLatestNotificationsCount());

        // Only number 3 is above the latest seen (2); number 0 is older.
        Hosts.company.setNotifications(feed("1", "2024-07-01", item(0, "Old news"), TWO[0], TWO[1], item(3, "Scanning at more stores")));
        fetch(app);
        assertNotNull("new update date: new", app.dialog());
        // The new update date makes the list new under the same version: the count grows by one (2
        // to 3), the highest number becomes 3, and all four items are kept.
        assertEquals(3, stored.getLatestNotificationsCount());
        assertEquals(3, stored.getLatestNotificationNumber());
        assertEquals(4, stored.getNotifications().getInfo().size());
    }

    @Test
    public void malformedAnswerLeavesTheStoredListAndCountUntilItIsPutRight() {
        grantLocation();
        NotificationsSharedPref stored = new NotificationsSharedPref(RuntimeEnvironment.getApplication());
        Hosts.company.setNotifications(feed("1", "2024-06-01", TWO));
        AppDriver app = new AppDriver().launch();
        app.until(() -> app.dialog() != null);
        app.tap("Later");

        int unread = stored.getLatestNotificationsCount();
        String three = item(3, "Scanning at more stores");
        // Item 4 has no title. The whole answer is refused, so the stored list, the count and the
        // dialog all stay as they were, and fetching twice changes nothing either.
        String noTitle = "{\"number\":\"4\",\"type\":\"Info\",\"message\":\"m\",\"updateDate\":\"2024-07-01\"}";
        Hosts.company.setNotifications(feed("2", "2024-07-01", TWO[0], TWO[1], three, noTitle));
        fetch(app);
        fetch(app);
        assertNull(app.dialog());
        List<String> titles = new ArrayList<>();
        for (InfoClass info : stored.getNotifications().getInfo()) {
            titles.add(info.getTitle());
        }
        assertEquals(List.of("Store search maintenance", "Print service started"), titles);
        assertEquals("unread count", unread, stored.getLatestNotificationsCount());

        // The feed is put right under the same version: the next fetch reads it
        Hosts.company.setNotifications(feed("2", "2024-07-01", TWO[0], TWO[1], three, item(4, "New paper sizes")));
        fetch(app);
        assertEquals(4, stored.getNotifications().getInfo().size());
        // Under the same version and date the corrected feed is now taken: items 3 and 4 are above
        // the latest seen, so the count grows by two and four items are stored.
        assertEquals("unread count", unread + 2, stored.getLatestNotificationsCount());
    }

    /**
     * Grants both location permissions, so launch does not stop for the OK that the first test
     * taps.
     */
    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The request the top screen makes at start, until the stand-in has answered it. */
    private static void fetch(AppDriver app) {
        int asked = Hosts.company.requests().size();
        new ServerRequest(app.current()).getNotificationInBackground(app.current());
        app.until(() -> Hosts.company.requests().size() > asked);
    }

    private static android.view.View root(AppDriver app) {
        return app.current().getWindow().getDecorView();
    }

    /**
     * Null when the view is not found, as when the badge is hidden.
     */
    private static String text(AppDriver app, String id) {
        TextView view = (TextView) app.find(root(app), id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Read from the list's adapter, in the order it shows them.
     */
    private static List<String> titles(AppDriver app) {
        ListView list = (ListView) app.find(root(app), "id/lv_notification");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((InfoClass) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /**
     * The number goes in as a string, and the title goes in without escaping, so it must hold no
     * quote. The month digit is number % 9 + 1, so item 3 gets month 4 and any number gives a
     * month from 1 to 9.
     */
    private static String item(int number, String title) {
        return "{\"number\":\"" + number + "\",\"type\":\"Info\",\"title\":\"" + title
                + "\",\"message\":\"About " + title + ".\",\"updateDate\":\"2024-0" + (number % 9 + 1) + "-01\"}";
    }

    /**
     * The version and update go in as strings, and the items are joined with commas in the order
     * given.
     */
    private static String feed(String version, String update, String... items) {
        return "{\"version\":\"" + version + "\",\"update\":\"" + update + "\",\"info\":[" + String.join(",", items) + "]}";
    }
}
