/*
 * Holds the tutorial's selected page and turns user actions into calls on the bound
 * TextCopyTutorialActivity. setActivity must come first, since setSelected, showPageDots,
 * finishTutorial and onResume all use the activity or the preference helper it creates. The
 * activity's pager adapter calls getTextCopyTutorialFragment to build pages, each fragment
 * carrying its layout id in a bundle under BUNDLE_LAYOUT_ID.
 */
package jp.co.welrirel.printsystem.printsmash.view.textcopytutorial;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;

public class TextCopyTutorialPresenter implements BasePresenter {


    private final static String TAG = "TCTutorialPresenter";
    /**
     * Layout resource ids that double as page keys: the adapter passes one in and the fragment
     * inflates whichever one its bundle holds.
     */
    static final int TUTORIAL_0 = R.layout.fragment_text_copy_tutorial_step00;
    static final int TUTORIAL_1 = R.layout.fragment_text_copy_tutorial_step01;
    static final int TUTORIAL_2 = R.layout.fragment_text_copy_tutorial_step02;

    /**
     * Bundle key read by TextCopyTutorialFragment.onCreateView; both sides must use this same
     * string.
     */
    static String BUNDLE_LAYOUT_ID = "layout_id";


    /**
     * The number of tutorial pages (wizard steps) to show.
     */
    static final int NUM_PAGES = 3;
    static final int STEP_3 = 3;

    /**
     * -1 until onCreate selects page 0; the fragment treats 2 as the last page when deciding
     * whether to show the dots.
     */
    private int selectedPage = -1;

    private TextCopyTutorialActivity tutorialActivity;

    private FilePickerSharedPref filePickerSharedPref;

    public void setActivity(TextCopyTutorialActivity activity)
    {
        this.tutorialActivity=activity;
        filePickerSharedPref = new FilePickerSharedPref(activity);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, " onCreate ");
        // Also enables the first indicator dot through the activity, so the activity must already
        // be set.
        setSelected(0);
    }

    public void onCreate(boolean isSm) {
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
        filePickerSharedPref.onLocaleChanged(tutorialActivity);
    }

    int getSelectedPage() {
        Log.i(TAG, " getSelectedPage ");
        return selectedPage;
    }

    public void setSelected(int selectedPage) {
        Log.i(TAG, " setSelectedPage ");
        this.selectedPage = selectedPage;
        tutorialActivity.setSelected(selectedPage);
    }

    void finishTutorial() {
        Log.i(TAG, " finishTutorial ");
        Intent intent = new Intent();
        // Result code 11000 with an empty intent is returned to the caller that started this
        // activity for a result.
        tutorialActivity.setResult(11000, intent);
        tutorialActivity.finish();
    }

    void showPageDots() {
        Log.i(TAG, " showPageDots ");
        tutorialActivity.showPageDots();
    }

    TextCopyTutorialFragment getTextCopyTutorialFragment(int layoutId) {
        Log.i(TAG, " getTutorialFragment ");
        Bundle bundle = new Bundle();
        TextCopyTutorialFragment fragment = new TextCopyTutorialFragment();

        // Each known step id is stored as itself; any other id, such as 0, is stored as
        // TUTORIAL_0, so every fragment built here gets one of the three step layouts.
        switch (layoutId) {
            case R.layout.fragment_text_copy_tutorial_step00:

                bundle.putInt(BUNDLE_LAYOUT_ID, TUTORIAL_0);
                break;

            case R.layout.fragment_text_copy_tutorial_step01:
                bundle.putInt(BUNDLE_LAYOUT_ID, TUTORIAL_1);
                break;

            case R.layout.fragment_text_copy_tutorial_step02:
                bundle.putInt(BUNDLE_LAYOUT_ID, TUTORIAL_2);
                break;
            default:
                bundle.putInt(BUNDLE_LAYOUT_ID, TUTORIAL_0);
                break;

        }

        fragment.setArguments(bundle);
        return fragment;
    }

}
