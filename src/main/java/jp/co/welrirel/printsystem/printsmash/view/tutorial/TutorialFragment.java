/*
 * One fragment class serves all four tutorial pages. The layout id in its arguments, stored under
 * BUNDLE_LAYOUTID, chooses which of the four view bindings is inflated, and only that binding is
 * ever set. On resume it shows the host's page dots unless the presenter's selected page is the
 * last, then rewinds its own GIF. The host must be a TutorialActivity because getActivity() is
 * cast to it, and the activity also calls setGif when a page is selected.
 */
package jp.co.welrirel.printsystem.printsmash.view.tutorial;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.FragmentTutorialStep00Binding;
import jp.co.welrirel.printsystem.databinding.FragmentTutorialStep01Binding;
import jp.co.welrirel.printsystem.databinding.FragmentTutorialStep02Binding;
import jp.co.welrirel.printsystem.databinding.FragmentTutorialStep03Binding;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class TutorialFragment extends Fragment {

  private int layoutId = -1;

  private FragmentTutorialStep00Binding step00Binding;
  private FragmentTutorialStep01Binding step01Binding;
  private FragmentTutorialStep02Binding step02Binding;
  private FragmentTutorialStep03Binding step03Binding;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    // The arguments come from TutorialPresenter.getTutorialFragment.
    this.layoutId = getArguments().getInt(TutorialPresenter.BUNDLE_LAYOUTID);

    if (layoutId == R.layout.fragment_tutorial_step00) {
      step00Binding = FragmentTutorialStep00Binding.inflate(inflater, container, false);
      return step00Binding.getRoot();
    } else if (layoutId == R.layout.fragment_tutorial_step01) {
      step01Binding = FragmentTutorialStep01Binding.inflate(inflater, container, false);
      return step01Binding.getRoot();
    } else if (layoutId == R.layout.fragment_tutorial_step02) {
      step02Binding = FragmentTutorialStep02Binding.inflate(inflater, container, false);
      return step02Binding.getRoot();
    } else if (layoutId == R.layout.fragment_tutorial_step03) {
      step03Binding = FragmentTutorialStep03Binding.inflate(inflater, container, false);
      return step03Binding.getRoot();
    } else {
      Log.e("TutorialFragment", "Handling as default layout");
      // Rewriting layoutId keeps the later switches in step with the binding actually inflated, so
      // setGif reads step00Binding.
      layoutId = R.layout.fragment_tutorial_step00;
      step00Binding = FragmentTutorialStep00Binding.inflate(inflater, container, false);
      return step00Binding.getRoot();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.i("TutorialFragment", " onResume() ");

    Log.i("TutorialFragment", "selectedPage : "
        + ((TutorialActivity) getActivity()).getTutorialPresenter().getSelectedPage());
    // Leaves the dots hidden on the last page, matching TutorialActivity.onPageSelected.
    if (((TutorialActivity) getActivity()).getTutorialPresenter().getSelectedPage()
        != TutorialPresenter.STEP_3) {
      ((TutorialActivity) getActivity()).showPageDots();
    }

    // Maps the inflated layout to its step index, so setGif reaches the binding that onCreateView
    // set.
    switch (layoutId) {
      case R.layout.fragment_tutorial_step00:
        Log.i("TutorialFragment", "Tutorial 0 ");
        setGif(TutorialPresenter.STEP_0);
        break;
      case R.layout.fragment_tutorial_step01:
        Log.i("TutorialFragment", "Tutorial 1 ");
        setGif(TutorialPresenter.STEP_1);
        break;
      case R.layout.fragment_tutorial_step02:
        Log.i("TutorialFragment", "Tutorial 2 ");
        setGif(TutorialPresenter.STEP_2);
        break;
      case R.layout.fragment_tutorial_step03:
        Log.i("TutorialFragment", "Tutorial 3 ");
        setGif(TutorialPresenter.STEP_3);
        break;
      default:
        Log.i("TutorialFragment: ", "DEFAULT TUtorial");
        setGif(TutorialPresenter.STEP_0);
        break;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    Log.i("TutorialFragment", " onStart ");

    // Only logs which layout started; no state changes here.
    switch (layoutId) {
      case R.layout.fragment_tutorial_step00:
        Log.i("TutorialFragment", "Tutorial 0 ");
        break;
      case R.layout.fragment_tutorial_step01:
        Log.i("TutorialFragment", "Tutorial 1 ");
        break;
      case R.layout.fragment_tutorial_step02:
        Log.i("TutorialFragment", "Tutorial 2 ");
        break;
      case R.layout.fragment_tutorial_step03:
        Log.i("TutorialFragment", "Tutorial 3 ");
        break;
      default:
        Log.i("TutorialFragment", "no snackbar needed ");
        break;
    }
  }

  /**
   * The presenter shows the start button only when the tutorial was not opened from settings.
   */
  public void slideToAbove() {
    ((TutorialActivity) getActivity()).getTutorialPresenter().slideToAbove();
  }

  // Rewinds the step's animation so that it plays once from the first frame.
  void setGif(final int i) {
    // The step i must match the layout this fragment inflated, since the other three bindings stay
    // null.
    GifImageView gifImageView = null;

    switch (i) {
      case TutorialPresenter.STEP_1:
        gifImageView = step01Binding.ivStep01Animation;
        break;
      case TutorialPresenter.STEP_2:
        gifImageView = step02Binding.ivStep02Animation;
        break;
      case TutorialPresenter.STEP_3:
        gifImageView = step03Binding.ivStep03Animation;
        break;
      default:
        gifImageView = step00Binding.ivStep00Animation;
        break;
    }

    // The cast requires the layout's image to be a GIF loaded as a GifDrawable.
    final GifDrawable gifDrawable = (GifDrawable) gifImageView.getDrawable();
    gifDrawable.setLoopCount(1);
    gifDrawable.stop();
    gifDrawable.reset();
  }
}
