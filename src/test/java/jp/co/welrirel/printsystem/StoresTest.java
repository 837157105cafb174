/*
 * Checks the store features reached from the top screen against the stores that Hosts serves.
 * setUp marks the first-run steps done in shared settings, so each launch opens on the top screen,
 * and the location given to the driver decides which stores are near. The nearby list is checked
 * by where store names sit in the screen text, the map by the titles of its markers, and the
 * company filter by both. The last test turns location off and checks the prompt and the settings
 * intent that its button sends out.
 */
package jp.co.welrirel.printsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.map.MapActivity;

/** The store jobs from the top screen: nearby stores (J8) and the store map (J9). */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /** 50 m from Sakuramachi 1-chome, then Kaede-dori, Tsubaki Plaza, Ichou-zaka... (stubs/data/company/stores.json) */
    private static final double LAT = 35.6903;
    /**
     * Together with LAT, the phone's position for the tests that expect stores nearby; the
     * far-away test passes its own coordinates.
     */
    private static final double LON = 139.7003;

    private Context context;

    @Before
    public void setUp() {
        Hosts.start();
        context = RuntimeEnvironment.getApplication();
        // As the first run leaves them: tutorial closed, terms accepted, permission dialog tapped.
        SettingsSharedPref settings = new SettingsSharedPref(context);
        // The launches in these tests expect the top screen, so all three flags are written before
        // any AppDriver starts.
        settings.setTutorial(true);
        settings.setEula(true);
        settings.setPermissionTap(true);
    }

    /** Positions of these texts on the screen, in this order; -1 for one that doesn't show. */
    private static List<Integer> positions(String screen, String... texts) {
        // Each result is an index into the screen text, or -1, and the list keeps the order of the
        // arguments.
        List<Integer> found = new ArrayList<>();
        for (String text : texts) {
            // The newlines on both sides make a text count only as a whole line, so the detail
            // line "ローソン Kaede-dori" does not match "Kaede-dori".
            found.add(screen.indexOf("\n" + text + "\n"));
        }
        return found;
    }

    private static GoogleMap googleMap(AppDriver app) {
        MapActivity map = (MapActivity) app.current();
        // The map arrives through a callback; the one-element array lets the lambda hand it out of
        // the callback.
        GoogleMap[] ready = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.fMap)).getMapAsync(m -> ready[0] = m);
        // The 100 ms idle gives the callback time to run; if it has not run by then, null is
        // returned.
        app.idle(Duration.ofMillis(100));
        return ready[0];
    }

    private static List<String> markerTitles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        // Each title joins company, store name, latitude and longitude with underscores, as the
        // expected titles below show.
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void nearbyStoresListTheThreeNearestAndOpenTheirDetails() {
        AppDriver app = new AppDriver().location(LAT, LON).launch();
        // Waiting for the third store means the list has loaded before the positions are read.
        app.until(() -> app.screenText().contains("\nTsubaki Plaza\n"));

        String screen = app.screenText();
        List<Integer> at = positions(screen, "Sakuramachi 1-chome", "Kaede-dori", "Tsubaki Plaza", "Ichou-zaka");
        // Each position after the one before it means the stores are listed nearest first.
        assertTrue(screen, 0 < at.get(0) && at.get(0) < at.get(1) && at.get(1) < at.get(2));
        // The fourth store's -1 means the list stops at three.
        assertEquals(screen, -1, (int) at.get(3));

        app.tap("Kaede-dori");
        assertEquals(MapActivity.class, app.current().getClass());
        // Tapping a row opens the map screen with that store's details: company and name on one
        // line, the address on the next.
        assertTrue(app.screenText(), app.screenText().contains("ローソン Kaede-dori\n2-5-8 Kaede, Sample-ku, Tokyo\n"));
    }

    @Test
    public void farFromEveryStoreTheTopScreenSaysSo() {
        // A position far from every listed store, so the top screen has none to show.
        AppDriver app = new AppDriver().location(35.80, 139.90).launch();
        app.until(() -> app.screenText().contains(context.getString(R.string.topscreen_no_stores)));

        assertTrue(app.screenText(), app.screenText().contains(context.getString(R.string.topscreen_no_stores)));
    }

    @Test
    public void storeMapShowsMarkersDetailsAndFiltersByCompany() {
        AppDriver app = new AppDriver().location(LAT, LON).launch();
        app.tap(context.getString(R.string.topscreen_map));
        GoogleMap map = googleMap(app);
        // Markers can appear after the map is ready, so the test waits until at least three are
        // there.
        app.until(() -> markerTitles(map).size() >= 3);
        List<String> titles = markerTitles(map);
        assertTrue(titles.toString(), titles.contains("ローソン_Kaede-dori_35.6921_139.6985"));
        assertTrue(titles.toString(), titles.contains("ファミリーマート_Sakuramachi 1-chome_35.6905_139.7008"));

        // A tap on a marker opens the store's details.
        map.performMarkerClick(map.getMarkers().get(titles.indexOf("ローソン_Kaede-dori_35.6921_139.6985")));
        // titles was built from getMarkers in its order, so the same index picks the marker with
        // that title.
        app.settle();
        assertTrue(app.screenText(), app.screenText().contains("ローソン Kaede-dori\n2-5-8 Kaede, Sample-ku, Tokyo\n"));

        // Closes the details, then opens the company filter and keeps only one company.
        app.tap(context.getString(R.string.popup_return));
        app.tap(context.getString(R.string.map_filter_company));
        app.tap(context.getString(R.string.store_filter_menu_lawson));
        // The filter has taken effect once a store of the other company leaves the list.
        app.until(() -> !app.screenText().contains("\nSakuramachi 1-chome\n"));
        String screen = app.screenText();
        List<Integer> at = positions(screen, "Kaede-dori", "Momiji Heights", "Sakuramachi 1-chome");
        // Two stores of the chosen company stay listed while the other company's store is gone.
        assertTrue(screen, at.get(0) > 0 && at.get(1) > 0);
        assertEquals(screen, -1, (int) at.get(2));
        // Every remaining marker must carry the chosen company's prefix.
        for (String title : markerTitles(map)) {
            assertTrue(title, title.startsWith("ローソン_"));
        }
        // Without this check the loop above would also pass with no markers at all.
        assertFalse(markerTitles(map).isEmpty());
    }

    @Test
    public void withLocationOffTheTopScreenAsksToTurnItOn() {
        // Location mode is switched off before the launch, so the top screen opens on the request
        // to turn it on.
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        AppDriver app = new AppDriver().launch();

        assertTrue(app.screenText(), app.screenText().contains(context.getString(R.string.topscreen_failed_permission_or_location)));
        // Clearing the intents sent so far makes index 0 the one sent by the next tap.
        app.external.clear();
        app.tap(context.getString(R.string.set_location_services));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, app.external.get(0).getAction());
    }
}
