/*
 * Shows the license text and records acceptance through an injected presenter. onCreate injects
 * the presenter, hands it this activity and wires the proceed button; on each resume the presenter
 * calls back setEULAText to load the text. An intent extra marks an opening from settings, in
 * which case the button reads close, the image is cleared and back navigation is allowed;
 * otherwise back presses are ignored, so the screen can only be left through proceed.
 */
package jp.co.welrirel.printsystem.printsmash.view.eula;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import javax.inject.Inject;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.ActivityEulaBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;

public class EulaActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "EulaActivity";
    private ActivityEulaBinding binding;
    @Inject
    EulaPresenter eulaPresenter;

    private boolean isSettingScreen;

    /**
     * on create method
     *
     * @param savedInstanceState saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any use of eulaPresenter, which stays null until injection fills it.
        PrintSmashApplication.getInstance().di().inject(this);
        binding = ActivityEulaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing extra counts as false, which is first-run mode.
        isSettingScreen = getIntent().getBooleanExtra("isSettingScreen", false);
        if (isSettingScreen) {
            binding.text.setText(R.string.close);
            //remove image
            binding.imge.setImageDrawable(null);
        }

        eulaPresenter.setActivity(this);
        //call oncreate from eulaPresenter presenter
        eulaPresenter.onCreate();

        // set onc click listener on proceed button
        this.binding.btnProceed.setOnClickListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        eulaPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //call Resume from EulePresenter
        eulaPresenter.onResume();

    }

    @Override
    public void onClick(View v) {
        //if clikcked from proceed button
        if (v.getId() == R.id.btn_proceed) {
            //eula press call
            eulaPresenter.proceed();
        }
    }

    /**
     * Called by the presenter from onResume, so the text is reloaded on every resume and follows
     * the locale setting at that moment.
     */
    void setEULAText() {
        Log.i(TAG, " setEULAText ");
        binding.eulaText.setText(eulaPresenter.getEulaString(this));
    }


    /**
     * ON back press method
     */
    @Override
    public void onBackPressed() {
        // When false nothing happens, so back cannot skip accepting; if the default handling
        // throws IllegalStateException, the activity is finished directly.
        if (isSettingScreen) {
            try {
                super.onBackPressed();
            } catch (IllegalStateException ex) {
                finish();
            }
        }
    }

}
