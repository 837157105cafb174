/*
 * Shows the scan usage guide and forwards its taps to ScanOperatingPresenter, which is injected in
 * onCreate. The presenter calls back into inflateView, showBackButton, showWiFiGuidanceDialog and
 * scrollPotal. Click listeners are attached on each resume through the presenter. The next button
 * checks free storage before the flow moves on.
 */
package jp.co.welrirel.printsystem.printsmash.view.scan;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.FragmentScanGuideBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.view.dialog.WiFiGuidanceDialogFragment;

/**
 * [Scan] Displays guide of how to use Scan, moves to the next tab using the next button
 */

public class ScanOperatingFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "ScanOperatingFragment";

    @Inject
    ScanOperatingPresenter scanOperatingPresenter;

    private FragmentScanGuideBinding binding;

    /**
     * Elapsed-realtime milliseconds of the last accepted click; taps within 1000 ms of it are
     * ignored.
     */
    private long mLastClickTime = 0;

    /**
     * 1024 × 1024 × 1024 = 1,073,741,824 bytes, passed as the minimum free size to
     * availableMemoryCheck.
     */
    private static final long MINIMUM_LIMIT_SCAN_DATA_SIZE = 1024 * 1024 * 1024;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PrintSmashApplication application = PrintSmashApplication.getInstance();
        // Injection must come before setFragment, since the presenter field is null until then.
        application.di().inject(this);
        scanOperatingPresenter.setFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        binding = FragmentScanGuideBinding.inflate(inflater ,container, false);
        scanOperatingPresenter.onCreateView();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        scanOperatingPresenter.onResume();
    }
    public void onPause(){
        super.onPause();
        scanOperatingPresenter.onPause();
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG,"onClick("+v.getId()+")");
        // Prevent double tap and stutter
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.iv_new_portal:
                scanOperatingPresenter.selectPortal(false);
                break;
            case R.id.iv_new_portal_fm2nd:
                scanOperatingPresenter.selectPortal(true);
                break;
            case R.id.rl_next_button_layout:
                Log.d(TAG, "go to wifi");
                // Too little free storage shows the storage alert and stays on this tab; otherwise
                // the next-button flow starts.
                if (!PrintSmashUtil.availableMemoryCheck(3, MINIMUM_LIMIT_SCAN_DATA_SIZE)){
                    scanOperatingPresenter.showShortageStorageEmptySize();
                    break;
                }
                scanOperatingPresenter.onClickNextButton();
                break;
            case R.id.rl_toolbar_back_layout:
                Log.d(TAG, "back");
                scanOperatingPresenter.proceedToPreviousTab();
                break;
        }
    }

    public ScanOperatingPresenter getScanOperatingPresenter() {
        return scanOperatingPresenter;
    }

    void inflateView() {
        binding.ivNewPortal.setOnClickListener(this);
        binding.ivNewPortalFm2nd.setOnClickListener(this);

        //Header
        ((ScanActivity) getActivity()).getBinding().scanHeader.rlToolbarBackLayout.setOnClickListener(this);
        binding.rlNextButtonLayout.setOnClickListener(this);
    }

    void showBackButton(boolean visible) {
        int val = visible ? View.VISIBLE:View.INVISIBLE;
        ((ScanActivity) getActivity()).getBinding().scanHeader.rlToolbarBackLayout.setVisibility(val);
        ((ScanActivity) getActivity()).getBinding().scanHeader.tvBackListText.setVisibility(View.INVISIBLE);
    }
    void showWiFiGuidanceDialog() {
        WiFiGuidanceDialogFragment dialogFragment = WiFiGuidanceDialogFragment.Companion.newInstance(2);
        dialogFragment.setGuidanceButtonCallback(new WiFiGuidanceDialogFragment.GuidanceButtonCallback() {
            @Override
            public void callBack() {
                // en: on accept Wi-Fi Guidance, next tab is going to appear(use case scenario)
                // jp: Wi-Fi確認ダイアログでOKした場合に処理
                scanOperatingPresenter.proceedToNextTab();
            }
        });
        dialogFragment.show(requireActivity().getSupportFragmentManager(), "dialogFragment");
    }

    void scrollPotal(boolean new2nd) {
        // The border's getTop is relative to llOparation, so the container's top is added to get a
        // position inside the scroll view. The values are only meaningful after layout.
        int destination = new2nd ? binding.border2.getTop() + binding.llOparation.getTop() : binding.border1.getTop() + binding.llOparation.getTop();
        binding.svOperating.scrollTo(0, destination);
    }

}
