/*
 * Hosts a three-page swipeable tutorial whose state lives in an injected
 * TextCopyTutorialPresenter. onCreate injects the presenter, binds it to this activity and
 * attaches a pager adapter that asks the presenter for one fragment per page. Page changes flow
 * through onPageSelected into the presenter, which records the index and calls back into
 * setSelected and showPageDots here to update the three indicator dots. The close button also
 * routes through the presenter, which sets the result and finishes the activity.
 */
package jp.co.welrirel.printsystem.printsmash.view.textcopytutorial;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import javax.inject.Inject;

import jp.co.welrirel.printsystem.databinding.ActivityTextCopyTutorialBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;

public class TextCopyTutorialActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    @Inject
    TextCopyTutorialPresenter tutorialPresenter;

    ActivityTextCopyTutorialBinding binding;

    private final static String TAG = "TCTutorialActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills tutorialPresenter; this must run before any presenter call below, since the field
        // is null until then.
        PrintSmashApplication.getInstance().di().inject(this);

        // Window features have to be requested before setContentView, which is why this precedes
        // the inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // hide the action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        binding = ActivityTextCopyTutorialBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // setActivity must come before onCreate(true): onCreate selects page 0, which calls back
        // into setSelected here and needs the activity set; setActivity also creates the
        // preference helper that the presenter's onResume uses.
        tutorialPresenter.setActivity(this);
        tutorialPresenter.onCreate(true);
        // Instantiate the pager adapter and attach it to the ViewPager.
        ScreenSlidePagerAdapter screenSlidePagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        binding.pager.setAdapter(screenSlidePagerAdapter);
        binding.pager.addOnPageChangeListener(this);

        binding.tutorialClose.setOnClickListener(view -> tutorialPresenter.finishTutorial());

    }

    @Override
    protected void onResume() {
        super.onResume();
        tutorialPresenter.onResume();
    }
    // ------------ ViewPager.OnPageChangeListener ---------------//

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Each page change stores the index in the presenter, which also refreshes the indicator dots
     * via setSelected, and then brings the dot row in.
     */
    @Override
    public void onPageSelected(int position) {
        Log.e(TAG, "onPageSelected : " + position);

        tutorialPresenter.setSelected(position);
        tutorialPresenter.showPageDots();
    }

    public TextCopyTutorialPresenter getTextCopyTutorialPresenter() {
        return tutorialPresenter;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Enables only the indicator whose index equals selectedPage and disables the rest; for
     * example 1 enables ivPage1 only, while -1 or 3 leaves all three disabled.
     */
    void setSelected(int selectedPage) {
        Log.i(TAG, " setSelectedPage ");

        ImageView[] indicators = {binding.ivPage0, binding.ivPage1, binding.ivPage2};
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setEnabled(i == selectedPage);
        }
    }

    void showPageDots() {
        // The alpha animation starts on a later frame, so the row is made visible on the next line
        // and then brought to full opacity over 300 ms.
        binding.rlPageDotsLayout.animate().alpha(1.0f).setDuration(300);
        binding.rlPageDotsLayout.setVisibility(View.VISIBLE);
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Maps pager positions 1 and 2 to TUTORIAL_1 and TUTORIAL_2; position 0 and any other
            // value fall through to TUTORIAL_0.
            if (position == 1) {
                return tutorialPresenter.getTextCopyTutorialFragment(TextCopyTutorialPresenter.TUTORIAL_1);
            } else if (position == 2) {
                return tutorialPresenter.getTextCopyTutorialFragment(TextCopyTutorialPresenter.TUTORIAL_2);
            }
            return tutorialPresenter.getTextCopyTutorialFragment(TextCopyTutorialPresenter.TUTORIAL_0);
        }

        @Override
        public int getCount() {
            // Three pages, matching the three branches above and the three indicator views in
            // setSelected.
            return TextCopyTutorialPresenter.NUM_PAGES;
        }
    }
}
