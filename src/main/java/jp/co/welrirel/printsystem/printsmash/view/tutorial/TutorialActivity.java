/*
 * Runs a four-page swipeable tutorial: a ViewPager adapter asks the presenter for one
 * TutorialFragment per position, and the presenter records the selected page and calls back here
 * to update the indicator dots and the start button. The boolean "isSettings" extra decides
 * whether the last page shows a start button and whether back is allowed. Tapping the close view
 * or the start button stores the tutorial flag and lets the presenter finish with a result. The
 * binding must be inflated and setActivity called before presenter.onCreate, because onCreate
 * calls back into setSelected, which reads the binding's dots.
 */
package jp.co.welrirel.printsystem.printsmash.view.tutorial;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import javax.inject.Inject;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.ActivityTutorialBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;

public class TutorialActivity extends AppCompatActivity implements
    View.OnClickListener, ViewPager.OnPageChangeListener  {

  @Inject
  TutorialPresenter tutorialPresenter;


  private ActivityTutorialBinding binding;
  private static final String TAG = "TutorialActivity";
  boolean isSettings = false;
  private TutorialFragment tutorialStep0;
  private TutorialFragment tutorialStep1;
  private TutorialFragment tutorialStep2;
  private TutorialFragment tutorialStep3;

  private SettingsSharedPref settingsSharedPref;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills tutorialPresenter through the Dagger members injector, so this must come before any
    // presenter call below.
    PrintSmashApplication.getInstance().di().inject(this);

    // Window features must be requested before setContentView adds content.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    binding = ActivityTutorialBinding.inflate(getLayoutInflater());
    final View view = binding.getRoot();
    setContentView(view);

    tutorialPresenter.setActivity(this);

    settingsSharedPref = new SettingsSharedPref(this);

    final Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // A missing extra keeps the first-run default of false.
      isSettings = bundle.getBoolean("isSettings", false);
    }

    // Both branches select page 0; only the boolean overload also stores the flag that
    // presenter.slideToAbove checks.
    if (isSettings) {
      tutorialPresenter.onCreate(isSettings);
    } else {
      tutorialPresenter.onCreate();
    }

    final ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());

    binding.pager.setAdapter(adapter);
    binding.pager.setOnPageChangeListener(this);
    binding.tutorialClose.setOnClickListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    tutorialPresenter.onResume();
  }

  @Override
  public void onClick(final View v) {
    // The flag is stored before finishing, and the start button shares this listener, so either
    // tap records it.
    settingsSharedPref.setTutorial(true);

    tutorialPresenter.finishTutorial();
  }

  /**
   * Each getItem call builds a new fragment and overwrites the matching tutorialStepN field, so a
   * field holds the latest instance the pager created for that position; any unknown position
   * falls back to step 0.
   */
  private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
    public ScreenSlidePagerAdapter(final FragmentManager supportFragmentManager) {
      super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(final int position) {
      if (position == TutorialPresenter.STEP_1) {
        tutorialStep1 = tutorialPresenter.getTutorialFragment(TutorialPresenter.TUTORIAL_1);
        return tutorialStep1;
      } else if (position == TutorialPresenter.STEP_2) {
        tutorialStep2 = tutorialPresenter.getTutorialFragment(TutorialPresenter.TUTORIAL_2);
        return tutorialStep2;
      } else if (position == TutorialPresenter.STEP_3) {
        tutorialStep3 = tutorialPresenter.getTutorialFragment(TutorialPresenter.TUTORIAL_3);
        return tutorialStep3;
      } else {
        tutorialStep0 = tutorialPresenter.getTutorialFragment(TutorialPresenter.TUTORIAL_0);
        return tutorialStep0;
      }
    }

    @Override
    public int getCount() {
      // Must stay equal to the four dots that setSelected indexes.
      return TutorialPresenter.NUM_PAGES;
    }
  }

  @Override
  public void onPageScrolled(final int position, final float positionOffset,
      final int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(final int position) {
    Log.e(TAG, "onPageSelected : " + position);
    // Records the page and moves the enabled dot before the GIF is rewound.
    tutorialPresenter.setSelected(position);
    setGif(position);
    // Any page but the last shows the dots and hides the start button. On the last page in
    // first-run mode, the presenter shows the start button. In settings mode the layout is left as
    // it was.
    if (position != TutorialPresenter.STEP_3) {
      showPageDots();
    } else if (!isSettings) {
      tutorialPresenter.slideToAbove();
    }
  }

  @Override
  public void onPageScrollStateChanged(final int state) {

  }

  @Override
  public void onBackPressed() {
    // Back is honoured only when opened from settings; on first run it is swallowed, so the close
    // or start button is the only way out.
    if (isSettings) {
      super.onBackPressed();
    }
  }


  public TutorialPresenter getTutorialPresenter() {
    return tutorialPresenter;
  }

  /**
   * Every dot is disabled and only the one at pos is re-enabled; a pos outside 0..3, such as -1,
   * leaves all dots disabled.
   */
  void setSelected(final int pos) {
    final ImageView[] arrayDots = {
        binding.ivPage0,
        binding.ivPage1,
        binding.ivPage2,
        binding.ivPage3
    };

    for (int i = 0; i < TutorialPresenter.NUM_PAGES; i++) {
      arrayDots[i].setEnabled(false);

      if (i == pos) {
        arrayDots[i].setEnabled(true);
      }
    }
  }

  /**
   * A step field stays null until the pager has created that page, and then the rewind is skipped.
   */
  void setGif(final int selectedPage) {
    switch (selectedPage) {
      case TutorialPresenter.STEP_1:
        if (tutorialStep1 != null) {
          tutorialStep1.setGif(TutorialPresenter.STEP_1);
        }
        break;
      case TutorialPresenter.STEP_2:
        if (tutorialStep2 != null) {
          tutorialStep2.setGif(TutorialPresenter.STEP_2);
        }
        break;
      case TutorialPresenter.STEP_3:
        if (tutorialStep3 != null) {
          tutorialStep3.setGif(TutorialPresenter.STEP_3);
        }
        break;
      default:
        if (tutorialStep0 != null) {
          tutorialStep0.setGif(TutorialPresenter.STEP_0);
        }
    }
  }

  void showPageDots() {
    Log.i(TAG, " showPageDots ");
    binding.rlStartButtonLayout.setVisibility(View.GONE);
    // The fade to full opacity runs over 300 ms while visibility changes at once.
    binding.rlPageDotsLayout.animate().alpha(1f).setDuration(300);
    binding.rlPageDotsLayout.setVisibility(View.VISIBLE);
  }

  public void slideToAbove() {
    // Gives the start button the same onClick as the close view, so it also stores the flag and
    // finishes.
    binding.rlStartButtonLayout.setOnClickListener(this);
    binding.rlStartButtonLayout.setVisibility(View.VISIBLE);
    binding.startButtonText.setText(R.string.tutorial_start);
  }
}
