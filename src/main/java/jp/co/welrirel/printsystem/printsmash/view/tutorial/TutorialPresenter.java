/*
 * Holds the tutorial's page and layout constants and the selected-page state, and sits between
 * TutorialActivity and TutorialFragment. setActivity must run first, because setSelected,
 * onResume, finishTutorial and slideToAbove all use the activity or the shared-pref helper it
 * creates. It builds each page's fragment from a layout id, gates the start button on isSettings,
 * and finishes the activity with a result code.
 */
package jp.co.welrirel.printsystem.printsmash.view.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;

public class TutorialPresenter implements BasePresenter {

  private static final String TAG = "TutorialPresenter";
  /**
   * TutorialFragment.onCreateView reads this same key back.
   */
  public static String BUNDLE_LAYOUTID = "layout_id";

  /**
   * STEP_n values are both pager positions and dot indices; NUM_PAGES of 4 covers positions 0 to
   * 3.
   */
  public static final int STEP_0 = 0;
  public static final int STEP_1 = 1;
  public static final int STEP_2 = 2;
  public static final int STEP_3 = 3;

  public static final int NUM_PAGES = 4;

  /**
   * TUTORIAL_n is the layout id for page STEP_n.
   */
  public static final int TUTORIAL_0 = R.layout.fragment_tutorial_step00;
  public static final int TUTORIAL_1 = R.layout.fragment_tutorial_step01;
  public static final int TUTORIAL_2 = R.layout.fragment_tutorial_step02;
  public static final int TUTORIAL_3 = R.layout.fragment_tutorial_step03;

  Snackbar snackbar;
  CoordinatorLayout layout;
  Snackbar.SnackbarLayout snackbarLayout;

  private TutorialActivity tutorialActivity;

  private FilePickerSharedPref filePickerSharedPref;

  /**
   * Stays -1 until onCreate selects STEP_0.
   */
  private int selectedPage = -1;
  private boolean isSettings = false;

  public TutorialPresenter() {
  }

  void setActivity(final TutorialActivity tutorialActivity) {
    this.tutorialActivity = tutorialActivity;
    filePickerSharedPref = new FilePickerSharedPref(tutorialActivity);
  }

  @Override
  public void onCreate() {
    Log.i(TAG, " onCreate ");
    setSelected(STEP_0);
  }

  public void onCreate(final boolean isSettings) {
    // Stored before onCreate so that later slideToAbove calls see the settings mode.
    this.isSettings = isSettings;
    onCreate();
    Log.i(TAG, " onCreate ");
  }

  @Override
  public void onCreateView() {
    Log.i(TAG, " onCreateView ");
  }

  @Override
  public void onResume() {
    Log.i(TAG, " onResume() ");

    // Runs on every resume of the activity.
    filePickerSharedPref.onLocaleChanged(tutorialActivity);
  }

  public int getSelectedPage() {
    Log.i(TAG, " getSelectedPage ");

    return selectedPage;
  }

  public void setSelected(final int selectedPage) {
    Log.i(TAG, " setSelectedPage ");
    this.selectedPage = selectedPage;
    // Keeps the stored page and the activity's enabled dot in step.
    tutorialActivity.setSelected(selectedPage);
  }

  public void finishTutorial() {
    Log.i(TAG, " finishTutorial ");
    final Intent data = new Intent();
    // The caller gets this result code with an Intent that carries no extras.
    tutorialActivity.setResult(11000, data);
    tutorialActivity.finish();
  }


  public void slideToAbove() {
    Log.i(TAG, " slideToAbove ");

    Log.d(TAG, "isSettings : " + isSettings);
    // Repeats the activity's own first-run check, so settings mode never shows the start button
    // from either caller.
    if (!isSettings) {
      tutorialActivity.slideToAbove();
    }
  }

  public TutorialFragment getTutorialFragment(final int layoutId) {
    Log.i(TAG, " getTutorialFragment ");
    final Bundle args = new Bundle();
    final TutorialFragment fragment = new TutorialFragment();
    // Any id other than TUTORIAL_1 to TUTORIAL_3 is stored as TUTORIAL_0; for example, 0 yields
    // the step-00 page.
    switch (layoutId) {
      case TUTORIAL_1:
        args.putInt(BUNDLE_LAYOUTID, TUTORIAL_1);
        break;
      case TUTORIAL_2:
        args.putInt(BUNDLE_LAYOUTID, TUTORIAL_2);
        break;
      case TUTORIAL_3:
        args.putInt(BUNDLE_LAYOUTID, TUTORIAL_3);
        break;
      default:
        args.putInt(BUNDLE_LAYOUTID, TUTORIAL_0);
    }

    fragment.setArguments(args);
    return fragment;
  }
}
