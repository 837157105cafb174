package jp.co.welrirel.printsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;

/** The store jobs from the top screen: nearby stores (J8) and the store map (J9). */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private Context context;

    @Before
    public void setUp() {
        Hosts.start();
        context = RuntimeEnvironment.getApplication();
        // As the first run leaves them: tutorial closed, terms accepted, permission dialog tapped.
        SettingsSharedPref settings = new SettingsSharedPref(context);
        settings.setTutorial(true);
        settings.setEula(true);
        settings.setPermissionTap(true);
    }

    @Test
    public void withLocationOffTheTopScreenAsksToTurnItOn() {
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        AppDriver app = new AppDriver().launch();

        assertTrue(app.screenText(), app.screenText().contains(context.getString(R.string.topscreen_failed_permission_or_location)));
        app.external.clear();
        app.tap(context.getString(R.string.set_location_services));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, app.external.get(0).getAction());
    }
}
