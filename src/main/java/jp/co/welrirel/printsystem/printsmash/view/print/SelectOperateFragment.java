/*
 * Shows the step where the user either turns QR-code mode on (QR button) or off (multi-copy
 * button) before moving to the next tab. Clicks on these two buttons and on the shared header back
 * button pass a one-second debounce in onClick and go to SelectOperatePresenter. The presenter
 * calls showQrGuidanceDialog when guidance is needed, and the dialog's button routes back to the
 * presenter.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.ActivityPrintBinding;
import jp.co.welrirel.printsystem.databinding.FragmentSelectOperateBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.view.dialog.QrGuidanceDialogFragment;

public class SelectOperateFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "SelectOperateFragment";

    @Inject
    SelectOperatePresenter presenter;

    private FragmentSelectOperateBinding binding;
    /**
     * Elapsed-realtime milliseconds of the last accepted click; onClick uses it to ignore repeats
     * within one second.
     */
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrintSmashApplication.getInstance().di().inject(this);

        presenter.setFragment(this);
        // setFragment runs first so the presenter has its activity, PrintPresenter and preference
        // helpers when its lifecycle starts.
        presenter.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSelectOperateBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isSetFragmentInfo is true when any cached reference is null. Rebinding is then needed
        // because presenter.onResume reads printSharedPref and calls back into this fragment.
        if (presenter.isSetFragmentInfo()) {
            presenter.setFragment(this);
        }
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.onPause();
    }

    @Override
    public void onClick(View view) {
        Log.d("onClick", view.getId() + "");
        // With the same 1000 ms guard, a second tap 400 ms after an accepted one does nothing, so
        // a double tap cannot trigger two tab moves.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        int id = view.getId();
        if (id == R.id.rlMultiCopyOperateButton) {
            Log.d(TAG, "MultiCopy");
            presenter.onClickGuidanceButton();
        } else if (id == R.id.rlQRCodeButtonLayout) {
            Log.d(TAG, "QRCode");
            presenter.onClickQRButton();
        } else if (id == R.id.rl_toolbar_back_layout) {
            Log.d(TAG, "back");
            presenter.proceedToPreviousTab();
        }
    }

    public SelectOperatePresenter getOperatingPresenter() {
        return this.presenter;
    }

    void inflateView(boolean isPhoto) {
        ActivityPrintBinding activityBinding = ((PrintActivity)getActivity()).getBinding();

        binding.rlQRCodeButtonLayout.setOnClickListener(this);
        binding.rlMultiCopyOperateButton.setOnClickListener(this);
        // Registering on the activity header replaces whichever fragment held the back listener
        // before.
        activityBinding.printHeader.rlToolbarBackLayout.setOnClickListener(this);

    }

    void showQrGuidanceDialog() {
        QrGuidanceDialogFragment dialogFragment = QrGuidanceDialogFragment.Companion.newInstance();
        // ガイダンスボタンが押されたときのコールバックメソッド
        dialogFragment.setGuidanceButtonCallback(new QrGuidanceDialogFragment.GuidanceButtonCallback() {
            @Override
            public void callBack() {
                presenter.showWiFiGuidanceDialog();
            }
        });

        dialogFragment.show(requireActivity().getSupportFragmentManager(), "dialogFragment");
    }
}
