/*
 * Starts screens that no menu reaches with an explicit intent through AppDriver.start, after
 * checking that the package manager resolves each intent. Each test first prepares what its screen
 * uses, such as storage permissions or mounted external storage, then looks for views or texts on
 * the started activity. The splash test registers lifecycle callbacks before the start and records
 * an activity when it resumes with the splash icon. After the start it checks that this activity
 * is finishing and holds the expected result code.
 */
package jp.co.welrirel.printsystem.printsmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ExpandableListView;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import jp.co.welrirel.printsystem.AppDriver;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.view.filelist.FileListActivity;
import jp.co.welrirel.printsystem.printsmash.view.legacy.SendTrayLegacyActivity;
import jp.co.welrirel.printsystem.printsmash.view.preview.PreviewActivity;
import jp.co.welrirel.printsystem.printsmash.view.splash.SplashScreenActivity;

/**
 * The new version's screens that no menu reaches, each started by an explicit intent as Android
 * starts a declared activity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    /** An explicit intent for the activity, which Android resolves only if the manifest declares it. */
    private static Intent intent(Class<? extends Activity> cls) {
        // resolveActivity returns null for an activity the manifest does not declare, and the
        // assert turns that into a failure naming the class before anything is started.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        assertNotNull(cls.getSimpleName() + " is not declared",
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    @Test
    public void fileListOpensWithToolbarSearchAndEmptyResult() {
        // Both storage permissions are granted to the application before the start, when the
        // screen is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver app = new AppDriver().start(intent(FileListActivity.class));

        Activity screen = app.current();
        assertEquals(FileListActivity.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.sv_search) instanceof SearchView);
        assertTrue(screen.findViewById(R.id.elv_file_list) instanceof ExpandableListView);
        // The search starts at the decor view, so texts anywhere in the window count; with no
        // files the list shows its empty message.
        assertNotNull(app.find(screen.getWindow().getDecorView(), "No files found."));
        assertNotNull(app.find(screen.getWindow().getDecorView(), "Add"));
    }

    @Test
    public void legacySendTrayOpensWithItsTitle() {
        // External storage is reported as mounted before the screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver app = new AppDriver().start(intent(SendTrayLegacyActivity.class));

        assertEquals(SendTrayLegacyActivity.class, app.current().getClass());
        assertNotNull(app.find(app.current().getWindow().getDecorView(), "Send Tray"));
    }

    @Test
    public void secondPreviewOpensWithThePreviewLayout() {
        AppDriver app = new AppDriver().start(intent(PreviewActivity.class));

        assertEquals(PreviewActivity.class, app.current().getClass());
        assertNotNull(app.current().findViewById(R.id.iv_preview_photo));
    }

    @Test
    public void splashShowsTheIconThenFinishesWithItsResult() {
        List<Activity> shown = new ArrayList<>();
        // Registered before the start so that the splash's resume is seen; only an activity
        // holding the splash icon view is recorded.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) {
                if (activity.findViewById(R.id.iv_splash_icon) != null) {
                    shown.add(activity);
                }
            }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });

        new AppDriver().start(intent(SplashScreenActivity.class));

        // Exactly one recorded resume means the splash showed once.
        assertEquals(1, shown.size());
        assertEquals(SplashScreenActivity.class, shown.get(0).getClass());
        // Finishing with result code 10000 right after the start means the splash ended itself
        // with that result.
        assertTrue(shown.get(0).isFinishing());
        assertEquals(10000, shadowOf(shown.get(0)).getResultCode());
    }
}
