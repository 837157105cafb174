/*
 * Fragment for the receive step of the scan screen. It shows a before-download, a downloading and
 * a complete panel, and passes taps and lifecycle events to an injected FileReceivePresenter,
 * which calls back into the package-level show and change methods here to switch the UI. onCreate
 * must inject the presenter and hand it this fragment before anything else, because the presenter
 * reads the hosting ScanActivity through it. The header back button and its label belong to the
 * ScanActivity binding, so several methods cast getActivity() to ScanActivity. The panels and the
 * cancel and confirm buttons live in this fragment's own binding.
 */
package jp.co.welrirel.printsystem.printsmash.view.scan;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Inject;

import jp.co.welrirel.printsystem.GetScanStatusManager;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.ActivityScanBinding;
import jp.co.welrirel.printsystem.databinding.FragmentFileReceiveBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager;

import pl.droidsonroids.gif.GifDrawable;

public class FileReceiveFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "FileReceiveFragment";
	/**
	 * Assigned in onCreateView and null before it, which is why showHistoryButton and
	 * showCancelButton check it first.
	 */
	private FragmentFileReceiveBinding binding;

	@Inject
	FileReceivePresenter fileReceivePresenter;

	private FireBaseAnalyticsManager fireBaseAnalyticsManager;

	/**
	 * elapsedRealtime in milliseconds of the last click that onClick accepted, used to drop
	 * repeated taps.
	 */
	private long mLastClickTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fills fileReceivePresenter; this must run before setFragment below, or that field is
		// still null.
		PrintSmashApplication.getInstance().di().inject(this);

		// setFragment reads getActivity() and getContext(); both are available here because
		// onCreate runs after the fragment is attached.
		fileReceivePresenter.setFragment(this);

		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
		// Created before any download can start; the presenter reads it through
		// getFireBaseAnalyticsManager when it builds its download and notify managers.
		this.fireBaseAnalyticsManager = new FireBaseAnalyticsManager(firebaseAnalytics);

        fileReceivePresenter.onCreate();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, " onCreateView(...) ");

        binding = FragmentFileReceiveBinding.inflate(getLayoutInflater(), container, false);

        fileReceivePresenter.onCreateView();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        fileReceivePresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
		// Clears keep-screen-on before the presenter stops polling, so the screen may sleep while
		// the fragment is paused.
		isKeepScreen(false);
        fileReceivePresenter.onPause();
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick(" + v.getId() + ")");

        //２度呼びの防止
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        final int id = v.getId();
        switch (id) {
			case R.id.rl_toolbar_back_layout:
				Log.d(TAG, "back");
				fileReceivePresenter.backButtonTapped();
				break;
            case R.id.rl_cancel_button_layout:
                Log.d(TAG, "cancel");
				// Hides the cancel button at once, so it cannot be tapped again while the
				// presenter marks the download as canceled.
				showCancelButton(false);
				fileReceivePresenter.cancelButtonTapped();
                break;
            case R.id.rl_confirm_button_layout:
                Log.d(TAG, "confirm scan file");
				// Brings back the header back button and hides its label before the presenter
				// moves to the next tab.
				showBackButton(true);
				fileReceivePresenter.proceedToNextTab();
                break;
        }
    }

	void onBackPressed() {
		Log.d(TAG, " onBackPressed ");
		fileReceivePresenter.onBackPressed();
	}

	/**
	 * Despite its name, this sets or clears FLAG_KEEP_SCREEN_ON on the host window; getActivity()
	 * is dereferenced, so the fragment must be attached.
	 */
	void isKeepScreen(boolean isKeep){
		if(isKeep){
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public FileReceivePresenter getFileReceivePresenter() {
		return fileReceivePresenter;
	}

	public FireBaseAnalyticsManager getFireBaseAnalyticsManager() {
		return fireBaseAnalyticsManager;
	}

	public void inflateView() {
		// The back button belongs to the activity's header, so this fragment registers itself as
		// its listener; the presenter calls this from setFileReceiveSetting.
		final ActivityScanBinding activityScanBinding = ((ScanActivity)getActivity()).getBinding();
		activityScanBinding.scanHeader.rlToolbarBackLayout.setOnClickListener(this);
	}

	void showCancel() {
		binding.tvProgressMessage.setText(R.string.now_canceling);
	}

	void showSmartPhoneName() {
		binding.tvPhoneName.setText(GetScanStatusManager.getSmartPhoneName());
	}

	void changeView(FileReceivePresenter.ViewType viewType) {
		switch (viewType) {
			case DOWNLOADING:
				showBackButton(false);
				showCancelButton(true);
				binding.rlBeforeDownload.setVisibility(View.INVISIBLE);
				binding.rlDownloading.setVisibility(View.VISIBLE);
				binding.tvProgressMessage.setText(R.string.now_processing);
				binding.rlDownloadComplete.setVisibility(View.INVISIBLE);
				// The cancel listener is attached only when the downloading panel is shown.
				binding.rlCancelButtonLayout.setOnClickListener(this);
				break;
			case COMPLETE:
				// showTopButton dereferences getActivity(), so the COMPLETE branch skips every
				// update when the fragment has no activity.
				if (getActivity() == null) {
					break;
				}
				showTopButton(true);
				showHistoryButton(true);
				showCancelButton(false);
				binding.rlBeforeDownload.setVisibility(View.INVISIBLE);
				binding.rlDownloading.setVisibility(View.INVISIBLE);
				binding.rlDownloadComplete.setVisibility(View.VISIBLE);
				animateCompleteImage();
				// The confirm listener is attached only once the complete panel is shown.
				binding.rlConfirmButtonLayout.setOnClickListener(this);
				isKeepScreen(false);
				break;
			// Reached for SHOW_PHONE_NAME, the presenter's starting view type.
			default:
				showTopButton(false);
				showCancelButton(false);
				binding.rlBeforeDownload.setVisibility(View.VISIBLE);
				binding.rlDownloading.setVisibility(View.INVISIBLE);
				binding.rlDownloadComplete.setVisibility(View.INVISIBLE);
				break;
		}
	}

	void showProcessing() {
		binding.tvProgressMessage.setText(R.string.now_processing);
	}

	/**
	 * showBackButton and showTopButton both toggle the same header layout; this one always hides
	 * the label, so the button shows without the top-title text.
	 */
	void showBackButton(boolean isshow) {
		int backButtonVisible = isshow
				? View.VISIBLE
				: View.INVISIBLE;
		ActivityScanBinding activityScanBinding = ((ScanActivity) getActivity()).getBinding();
		activityScanBinding.scanHeader.rlToolbarBackLayout.setVisibility(backButtonVisible);
		activityScanBinding.scanHeader.tvBackListText.setVisibility(View.INVISIBLE);
	}

	void showTopButton(boolean isshow) {
		int buttonVisible = isshow
				? View.VISIBLE
				: View.INVISIBLE;
		ActivityScanBinding activityScanBinding = ((ScanActivity)getActivity()).getBinding();
		activityScanBinding.scanHeader.rlToolbarBackLayout.setVisibility(buttonVisible);
		// When COMPLETE is shown, the label reads as the top button. The presenter's
		// backButtonTapped then returns to main instead of the previous tab.
		activityScanBinding.scanHeader.tvBackListText.setText(getActivity().getString(R.string.top_button_title));
		activityScanBinding.scanHeader.tvBackListText.setVisibility(buttonVisible);
	}

	void showHistoryButton(boolean isshow) {
		if (binding == null || binding.rlConfirmButtonLayout == null) {
			return;
		}

		int rlConfirmButtonVisible = isshow
				? View.VISIBLE
				: View.INVISIBLE;
		binding.rlConfirmButtonLayout.setVisibility(rlConfirmButtonVisible);
	}

	void showCancelButton(boolean isshow) {
		if (binding == null || binding.rlCancelButtonLayout == null) {
			return;
		}

		int rlCancelButtonVisible = isshow
				? View.VISIBLE
				: View.INVISIBLE;
		binding.rlCancelButtonLayout.setVisibility(rlCancelButtonVisible);
	}

	/**
	 * The presenter's onBackPressed uses this to ignore the system back key while the header
	 * button is hidden, as it is during DOWNLOADING.
	 */
	boolean isVisibleBackButton() {
		ActivityScanBinding activityScanBinding = ((ScanActivity) getActivity()).getBinding();
		return activityScanBinding.scanHeader.rlToolbarBackLayout.getVisibility() == View.VISIBLE;
	}

	void animateCompleteImage() {
		binding.ivDownloadComplete.setImageResource(R.drawable.complete_icon_photo);
		// The cast throws ClassCastException unless the image view holds a GifDrawable. The
		// animation is then limited to one loop, stopped and reset.
		GifDrawable drawable = (GifDrawable) binding.ivDownloadComplete.getDrawable();
		drawable.setLoopCount(1);
		drawable.stop();
		drawable.reset();
	}

}
