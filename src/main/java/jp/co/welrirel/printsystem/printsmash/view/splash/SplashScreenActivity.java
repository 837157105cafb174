/*
 * Shows the splash layout and hands the launch sequence to a presenter built from this activity.
 * onCreate builds the presenter and calls its onCreate, and onResume calls its onResume, which
 * starts the timed shrink animation that later finishes this activity. Back presses are swallowed,
 * so only the presenter closes the screen.
 */
package jp.co.welrirel.printsystem.printsmash.view.splash;

import android.app.Activity;
import android.os.Bundle;

import jp.co.welrirel.printsystem.R;

/**
 * Create Splash Screen Activity
 * This activity shows splash screen when
 * PrintSmash App Opens.
 */

public class SplashScreenActivity extends Activity {

    private SplashScreenPresenter splashScreenPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        splashScreenPresenter = new SplashScreenPresenter(SplashScreenActivity.this);
        splashScreenPresenter.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the presenter if it is missing, so onResume never calls into a null field.
        if (splashScreenPresenter == null)
            splashScreenPresenter = new SplashScreenPresenter(SplashScreenActivity.this);
        splashScreenPresenter.onResume();
    }

    /**
     * Uses the same lazy creation as onResume, so callers always get a presenter bound to this
     * activity.
     */
    public SplashScreenPresenter getPresenter() {
        if (splashScreenPresenter == null)
            splashScreenPresenter = new SplashScreenPresenter(SplashScreenActivity.this);
        return splashScreenPresenter;
    }

    /**
     * Not calling super keeps Back from finishing the splash before the animation ends.
     */
    @Override
    public void onBackPressed() {
        //empty implementation
    }
}
