/*
 * Shows the file preview layout and creates a settings store with this activity as its context
 * each time the activity is created; resuming does nothing beyond the framework call.
 */
package jp.co.welrirel.printsystem.printsmash.view.preview;

import android.app.Activity;
import android.os.Bundle;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;

/**
 * Displays Preview for Files
 */


public class PreviewActivity extends Activity {

    /**
     * Built in onCreate after the layout is set; nothing in this class reads it afterwards.
     */
    private SettingsSharedPref settingsSharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_file);

        settingsSharedPref = new SettingsSharedPref(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
