/*
 * Drives a fresh install through its first run: the first launch opens on the tutorial, closing it
 * leads to the terms, and agreeing reaches the top screen. A second launch in the same test opens
 * straight on the top screen, so the first run's answers must outlast the first launch.
 */
package jp.co.welrirel.printsystem;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.welrirel.printsystem.printsmash.TopScreenActivity;
import jp.co.welrirel.printsystem.printsmash.view.eula.EulaActivity;
import jp.co.welrirel.printsystem.printsmash.view.tutorial.TutorialActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Starts the hosts the app talks to before any launch.
        Hosts.start();
    }

    @Test
    public void firstRunGoesThroughTutorialAndEulaThenSecondStartShowsTopScreen() {
        AppDriver app = new AppDriver().launch();
        assertEquals(TutorialActivity.class, app.current().getClass());

        app.tap("id/tutorial_close");
        assertEquals(EulaActivity.class, app.current().getClass());

        app.tap("Agree and Continue");
        assertEquals(TopScreenActivity.class, app.current().getClass());

        AppDriver second = new AppDriver().launch();
        assertEquals(TopScreenActivity.class, second.current().getClass());
    }
}
