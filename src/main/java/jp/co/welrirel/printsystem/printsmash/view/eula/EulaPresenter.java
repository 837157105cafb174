package jp.co.welrirel.printsystem.printsmash.view.eula;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;

public class EulaPresenter implements BasePresenter {

    //Log filter setting
    private static final String TAG = "EULAPresenter";
    //View and related SharedPreferences
    private EulaActivity eulaActivity;
    private SettingsSharedPref settingsSharedPref;
    private FilePickerSharedPref filePickerSharedPref;

    /**
     * Method will be called by EulaActivity it self to become its presenter.
     *
     * @param eulaActivity the EULA activity
     */
    public void setActivity(EulaActivity eulaActivity) {
        // Must run before any other method here, because onResume, proceed and getEulaString all
        // use the activity or the preferences built from it.
        this.eulaActivity = eulaActivity;
        this.settingsSharedPref = new SettingsSharedPref(eulaActivity);
        this.filePickerSharedPref = new FilePickerSharedPref(this.eulaActivity);
    }

    /**
     * On Create Method of Eula presenter
     */
    @Override
    public void onCreate() {
        Log.i(TAG, " onCreate ");
    }

    public void onStart() {
        Log.i(TAG, " onStart ");
    }

    @Override
    public void onCreateView() {
        Log.i(TAG, " onCreateView ");

    }

    //Activity resume
    @Override
    public void onResume() {
        Log.i(TAG, " onResume ");
        filePickerSharedPref.onLocaleChanged(eulaActivity);
        //Set eula String on activity
        this.eulaActivity.setEULAText();
    }

    //Proceed button eula page
    public void proceed() {
        // sets EULA Status to true
        Log.i(TAG, " proceed ");
        // The flag is saved before the result is set and the activity finishes. The caller must
        // match result code 11100.
        settingsSharedPref.setEula(true);

        // return result to calling activity
        Intent intent = new Intent();
        eulaActivity.setResult(11100, intent);

        //Activity finished
        eulaActivity.finish();
    }

    /**
     * Loads EULA String from file
     * @param context context used to read the asset
     * @return String of EULA
     */
    String getEulaString(Context context) {
        String eulaString = "";
        String eulaPath;

        //Check locale make en default only jp special
        if (settingsSharedPref.isJapanLocale()) {   // Japanese
            Log.i(TAG, "Checking for notification_address_ja");
            eulaPath = context.getResources().getString(R.string.eula_ja_path);
        } else {
            Log.i(TAG, "Checking for notification_address");
            eulaPath = context.getResources().getString(R.string.eula_en_path);
        }
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStreamReader is = new InputStreamReader(context.getAssets().open(eulaPath), "UTF-8");
             BufferedReader reader = new BufferedReader(is)) {

            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is prefixed, not suffixed, so lines "A" and "B" give "\n\rA\n\rB".
                stringBuilder.append("\n\r").append(line);
            }
            // Assigned only after the whole file is read, so an IOException at open or mid-read
            // yields an empty string, never partial text.
            eulaString = stringBuilder.toString();
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }

        return eulaString;
    }
}
