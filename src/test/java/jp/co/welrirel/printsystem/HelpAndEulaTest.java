/*
 * Robolectric tests of the help screens and the terms of use. They cover the tutorial from
 * settings and on first run, terms after an update, from settings and in Japanese, the text-copy
 * tutorial, specifications and the connection explanation. openSettings seeds the preferences so
 * launch lands on the top screen, then opens settings. shown looks up a view by "id/..." name or
 * by visible text in the current window. litDot reads the page-indicator dots to find which page
 * is lit.
 */
package jp.co.welrirel.printsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.welrirel.printsystem.printsmash.TopScreenActivity;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.connectexplain.ConnectExplainActivity;
import jp.co.welrirel.printsystem.printsmash.view.eula.EulaActivity;
import jp.co.welrirel.printsystem.printsmash.view.settings.UpdatedSettingsActivity;
import jp.co.welrirel.printsystem.printsmash.view.specification.SpecificationActivity;
import jp.co.welrirel.printsystem.printsmash.view.textcopytutorial.TextCopyTutorialActivity;
import jp.co.welrirel.printsystem.printsmash.view.tutorial.TutorialActivity;

/** J13 help screens and J15 terms of use. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndEulaTest {

    /**
     * Set by each test's launch; shown and litDot read it, so no test may call them before
     * launching.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        Hosts.start();
    }

    /** Starts from the top screen as the first run leaves the app, then opens settings. */
    private void openSettings() {
        SettingsSharedPref prefs = new SettingsSharedPref(RuntimeEnvironment.getApplication());
        // Tutorial, terms and permission tap all marked done skip every first-run screen.
        prefs.setTutorial(true);
        prefs.setEula(true);
        prefs.setPermissionTap(true);
        app = new AppDriver().launch();
        app.tap("Settings");
        assertEquals(UpdatedSettingsActivity.class, app.current().getClass());
    }

    private View shown(String target) {
        // Returns null when nothing matches, which the assertNull checks rely on.
        return app.find(app.current().getWindow().getDecorView(), target);
    }

    /** The page whose dot is lit. */
    private int litDot(int pages) {
        // -1 means no dot lit; the assert inside the loop fails if a second dot is enabled, so
        // exactly one page is lit. E.g. with 4 pages and iv_page_3 enabled it returns 3.
        int lit = -1;
        for (int i = 0; i < pages; i++) {
            if (shown("id/iv_page_" + i).isEnabled()) {
                assertEquals(-1, lit);
                lit = i;
            }
        }
        return lit;
    }

    @Test
    public void tutorialFromSettingsPagesThroughWithoutStartButton() {
        openSettings();
        app.tap("Tutorial");
        assertEquals(TutorialActivity.class, app.current().getClass());
        assertEquals(0, litDot(4));
        // Three swipes from page 0 reach the last of four pages; opened from settings, that page
        // has no start button.
        app.swipe("id/pager").swipe("id/pager").swipe("id/pager");
        assertNull(shown("id/rl_start_button_layout"));
        assertEquals(3, litDot(4));

        app.tap("id/tutorial_close");
        assertEquals(UpdatedSettingsActivity.class, app.current().getClass());
    }

    @Test
    public void firstRunTutorialEndsWithStartButtonThenTermsThenLocationDialog() {
        app = new AppDriver().launch();
        assertEquals(TutorialActivity.class, app.current().getClass());
        app.swipe("id/pager").swipe("id/pager");
        assertNull(shown("id/rl_start_button_layout"));
        // On first run the start button is absent on page 2 and only shown after the third swipe,
        // on the last page.
        app.swipe("id/pager").tap("Start");
        assertEquals(EulaActivity.class, app.current().getClass());
        assertNotNull(shown("id/imge"));

        // Back is ignored here: after settle the terms screen is still current.
        app.current().onBackPressed();
        app.settle();
        assertEquals(EulaActivity.class, app.current().getClass());
        app.tap("Agree and Continue");
        assertEquals(TopScreenActivity.class, app.current().getClass());
        // After agreeing, the top screen shows a dialog with an allow button.
        assertNotNull(app.find(app.dialog().getWindow().getDecorView(), "id/rl_allow_button_layout"));
    }

    @Test
    public void termsAcceptedInTheOlderVersionAskToReadTheUpdatedTerms() {
        new SettingsSharedPref(RuntimeEnvironment.getApplication()).setTutorial(true);
        // Tutorial done plus this state is the case the test name calls terms accepted in the
        // older version.
        new CommonFunc(RuntimeEnvironment.getApplication()).setState(true);
        app = new AppDriver().launch();
        assertEquals(TopScreenActivity.class, app.current().getClass());
        app.tap("Read the Terms");
        assertEquals(EulaActivity.class, app.current().getClass());
        app.tap("Agree and Continue");
        assertNotNull(app.find(app.dialog().getWindow().getDecorView(), "id/rl_allow_button_layout"));
        // Agreeing clears the updated-terms flag, so the prompt does not come back.
        assertFalse(new SettingsSharedPref(RuntimeEnvironment.getApplication()).isUpdateEULA());
    }

    @Test
    public void termsFromSettingsCloseWithoutAgreeing() {
        openSettings();
        app.tap("Terms of Use");
        assertEquals(EulaActivity.class, app.current().getClass());
        // Opened from settings, the button reads Close instead of the agree label.
        assertEquals("Close", ((TextView) shown("id/text")).getText().toString());
        assertTrue(((TextView) shown("id/eula_text")).getText().toString().contains("Printing is paid for at the store"));
        app.tap("Close");
        assertEquals(UpdatedSettingsActivity.class, app.current().getClass());
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void termsShowInJapaneseOnAJapanesePhone() {
        // No preferences are seeded, so launch shows the first-run tutorial; closing it leads
        // straight to the terms.
        app = new AppDriver().launch();
        app.tap("id/tutorial_close");
        assertEquals(EulaActivity.class, app.current().getClass());
        assertTrue(((TextView) shown("id/eula_text")).getText().toString().contains("利用規約"));
    }

    @Test
    public void textCopyTutorialAndSpecificationsOpenFromSettings() {
        openSettings();
        app.tap("How to print copied text");
        assertEquals(TextCopyTutorialActivity.class, app.current().getClass());
        // The text-copy tutorial has three pages; two swipes reach the last.
        assertEquals(0, litDot(3));
        app.swipe("id/pager").swipe("id/pager");
        assertEquals(2, litDot(3));
        // Close returns to settings, where the next row is tapped.
        app.tap("Close");

        app.tap("Specifications");
        assertEquals(SpecificationActivity.class, app.current().getClass());
        assertNotNull(shown("Up to 50 photos"));
        app.tap("id/rl_toolbar_back_layout");
        assertEquals(UpdatedSettingsActivity.class, app.current().getClass());
    }

    @Test
    public void connectionExplanationPagesThroughAndHidesItsTitleOnTheChecklist() {
        openSettings();
        // As the print and scan screens open it from their connection-failed dialogs.
        app.start(new Intent(app.context(), ConnectExplainActivity.class));
        assertEquals(0, litDot(3));
        assertNotNull(shown("Connect to the printer's Wi-Fi"));
        app.swipe("id/pager");
        assertEquals(1, litDot(3));
        assertNotNull(shown("id/connect_explain_title"));
        app.swipe("id/pager");
        assertEquals(2, litDot(3));
        // On the third page the title is hidden and the checklist heading is shown instead.
        assertNull(shown("id/connect_explain_title"));
        assertNotNull(shown("Check these points"));

        app.tap("Close");
        assertEquals(UpdatedSettingsActivity.class, app.current().getClass());
    }
}
