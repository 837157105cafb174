/*
 * Runs the launch splash in stages. onCreate starts the legacy start presenter, finds the splash
 * icon and stores false as the splash flag in settings. The first onResume starts an 1100 ms
 * timer; when it fires, the splash layout becomes a square whose side is the screen height, gets a
 * circle background and shrinks to nothing over 1000 ms. When the shrink ends, the legacy
 * presenter prepares its port, both views are hidden and the activity finishes with result code
 * 10000. onCreate must run before the timer fires, because the finish step uses the icon it finds.
 */
package jp.co.welrirel.printsystem.printsmash.view.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.legacy.LegacyStartPresenter;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;

/**
 * This Presenter handles Splash Screen for App
 * When App is Launched
 */

public class SplashScreenPresenter implements BasePresenter {
    private ImageView splashIcon;
    private Context context;
    private Activity activity;
    private Animation circular_animation;
    private AnimationDrawable frameAnimation;
    private ScaleAnimation scaleAnimation;
    private LinearLayout ll_splash_screen;
    private LegacyStartPresenter legacyStartPresenter;
    private ImageView animateAndroid;
    /**
     * Set on the first onResume, so later resumes do not start a second timer and a second shrink
     * and finish.
     */
    private boolean animationStarted;

    public SplashScreenPresenter(Context context) {
        this.context = context;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        this.activity = (Activity) context;
        legacyStartPresenter = new LegacyStartPresenter(context);
    }


    @Override
    public void onCreate() {
        legacyStartPresenter.onCreate();
        splashIcon = (ImageView) activity.findViewById(R.id.iv_splash_icon);
        SettingsSharedPref settingsSharedPref = new SettingsSharedPref(context);
        settingsSharedPref.setSplash(false);
    }

    @Override
    public void onResume() {
        if (!animationStarted) {
            animationStarted = true;
            startAnimation();
        }
    }

    /**
     * This method animates Launch Screen
     * When App is Opened
     */
    private void startAnimation() {
        // The shrink starts after 1100 ms, and the 600 ms ticks do nothing. Only the first
        // onResume starts the timer.
        new CountDownTimer(1100, 600) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // If the activity is already closing when the timer fires, the layout changes, the
                // animation and the second finish are all skipped.
                if (activity.isFinishing()) {
                    return;
                }
                ll_splash_screen = (LinearLayout) activity.findViewById(R.id.splash_screen);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_splash_screen.getLayoutParams();
                // Both sides take heightPixels from the system display metrics, so on a 1080x1920
                // portrait screen the layout becomes 1920 by 1920.
                params.width = Resources.getSystem().getDisplayMetrics().heightPixels;
                params.height = Resources.getSystem().getDisplayMetrics().heightPixels;
                Log.d("height", "val: " + params.height);
                Log.d("width", "val: " + params.width);
                // Needed so the new width and height take effect on the next layout pass.
                ll_splash_screen.requestLayout();
                ll_splash_screen.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle));
                int[] location = new int[2];
                splashIcon.getLocationOnScreen(location);
                // The pivot Y is the icon's top edge on screen; for an icon 800 px down, the
                // shrink centres at y 800.
                float pivotY = location[1];
                // Scales both axes from full size (1) to zero, with the X pivot at half the
                // layout's own width.
                scaleAnimation = new ScaleAnimation(
                        1, 0, 1, 0
                        , ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.ABSOLUTE, pivotY);
                scaleAnimation.setDuration(1000);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Port preparation starts only after the shrink has fully played, just
                        // before the screen closes.
                        legacyStartPresenter.preparePort();
                        splashIcon.setVisibility(View.GONE);
                        ll_splash_screen.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        // Returns result code 10000 with an empty intent to the caller that
                        // started this activity for a result.
                        activity.setResult(10000, intent);
                        activity.finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ll_splash_screen.startAnimation(scaleAnimation);
            }
        }.start();
    }

    /**
     * Left empty; views are looked up in onCreate and in the timer's onFinish instead.
     */
    @Override
    public void onCreateView() {

    }
}
