/*
 * A print-flow screen that explains how to operate each print portal, with a photo and a PDF
 * variant of its texts and images. In onCreate it receives its presenter by injection and
 * registers itself with it. Each onResume the presenter calls inflateView, which wires the click
 * listeners and fills in the content. Clicks are debounced and routed to the presenter. The
 * presenter then calls back into scrollPotal to jump to a portal section, or into
 * showWiFiGuidanceDialog before moving on.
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
import jp.co.welrirel.printsystem.databinding.FragmentWifiConnectBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.view.dialog.WiFiGuidanceDialogFragment;

public class OperatingFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "OperatingFragment";
    private FragmentWifiConnectBinding binding;

    /**
     * Time of the last accepted click, in the SystemClock.elapsedRealtime time base. Starting at 0
     * lets the first click through.
     */
    private long mLastClickTime = 0;

    @Inject
    OperatingPresenter operatingPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because operatingPresenter is null until this call assigns
        // it.
        PrintSmashApplication.getInstance().di().inject(this);
        // setFragment reads getActivity() and casts it to PrintActivity, so this fragment only
        // works when hosted by PrintActivity.
        operatingPresenter.setFragment(this);
        operatingPresenter.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentWifiConnectBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter answers by calling inflateView, so listeners and content are set up again
        // on every resume. That happens after onCreateView, so binding is already set.
        operatingPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        operatingPresenter.onPause();
    }

    @Override
    public void onClick(View v) {
        Log.d("onClick", v.getId()+"");
        // Ignore repeated clicks within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // Only accepted clicks move the timestamp. For example, clicks at 5000, 5800 and 6100 ms:
        // the 5800 click is dropped, and the 6100 click passes because 6100 - 5000 = 1100.
        mLastClickTime = SystemClock.elapsedRealtime();

        // A view ID not listed here does nothing.
        switch (v.getId()) {
            case R.id.iv_fm_portal:
                operatingPresenter.selectPortal(OperatingPresenter.PORTALTYPE_FM2);
                break;
            case R.id.iv_new_portal:
                operatingPresenter.selectPortal(OperatingPresenter.PORTALTYPE_GRIFFIN);
                break;
            case R.id.iv_old_portal:
                operatingPresenter.selectPortal(OperatingPresenter.PORTALTYPE_ARIES);
                break;
            case R.id.rl_top_photo_button_layout:
                Log.d(TAG, "go to wifi");
                operatingPresenter.onClickNextButton();
                break;
            case R.id.rl_toolbar_back_layout:
                Log.d(TAG, "back");
                operatingPresenter.proceedToPreviousTab();
                break;
        }
    }

    public OperatingPresenter getOperatingPresenter() {
        return operatingPresenter;
    }

    void inflateView(boolean photo) {
        // The back button sits in the activity's header rather than in this fragment's layout, so
        // its listener is set through PrintActivity's binding.
        ActivityPrintBinding parentBinding = ((PrintActivity) getActivity()).getBinding();
        binding.rlTopPhotoButtonLayout.setOnClickListener(this);
        parentBinding.printHeader.rlToolbarBackLayout.setOnClickListener(this);
        binding.ivOldPortal.setOnClickListener(this);
        binding.ivNewPortal.setOnClickListener(this);
        binding.ivFmPortal.setOnClickListener(this);

        setPrintTypeExplain(photo);
    }


    /**
     * true selects the photo strings and drawables and shows the two extra text lines. false
     * selects the PDF ones and hides those lines with GONE, so they take no space.
     */
    private void setPrintTypeExplain(boolean photo) {
        if(photo) {
            binding.ivOperatingFlowText01.setText(R.string.operating_select_photo_service);
            binding.ivOperatingFlowText02.setText(R.string.operating_select_photo_print);
            binding.ivNewOperatingFlowText02.setText(R.string.operating_select_photo_print_new);

            binding.ivOperatingFlow01.setImageResource(R.drawable.operating_flow_photo01);
            binding.ivOperatingFlow02.setImageResource(R.drawable.operating_flow_photo02);
            binding.ivOperatingFlow03.setImageResource(R.drawable.operating_flow_photo03);
            binding.ivOperatingFlow04.setImageResource(R.drawable.operating_flow_photo04);

            binding.ivNewOperatingFlow02.setImageResource(R.drawable.operating_new_flow_photo);

            binding.ivFm2OperatingFlowText03.setText(R.string.operating_select_photo_print_new);
            binding.ivFm2OperatingFlow03.setImageResource(R.drawable.operating_new_flow_photo_fm);

            binding.ivNewOperatingFlowText05.setVisibility(View.VISIBLE);
            binding.ivOperatingFlowText06.setVisibility(View.VISIBLE);
        } else {
            binding.ivOperatingFlowText01.setText(R.string.operating_select_print_service);
            binding.ivOperatingFlowText02.setText(R.string.operating_select_pdf_print);
            binding.ivNewOperatingFlowText02.setText(R.string.operating_select_pdf_print_new);

            binding.ivOperatingFlow01.setImageResource(R.drawable.operating_flow_pdf01);
            binding.ivOperatingFlow02.setImageResource(R.drawable.operating_flow_pdf02);
            binding.ivOperatingFlow03.setImageResource(R.drawable.operating_flow_pdf03);
            binding.ivOperatingFlow04.setImageResource(R.drawable.operating_flow_pdf04);
            binding.ivNewOperatingFlow02.setImageResource(R.drawable.operating_new_flow_pdf);

            binding.ivFm2OperatingFlowText03.setText(R.string.operating_select_pdf_print_new);
            binding.ivFm2OperatingFlow03.setImageResource(R.drawable.operating_new_flow_pdf_fm);

            binding.ivNewOperatingFlowText05.setVisibility(View.GONE);
            binding.ivOperatingFlowText06.setVisibility(View.GONE);
        }
    }

    /**
     * Each border's getTop is relative to its own parent, so llOparation's top is added to get the
     * scroll offset. Any key other than GRIFFIN or FM2, including ARIES or null, goes to border3.
     * equals is called on the constant, so a null key does not throw.
     */
    void scrollPotal(String portalType) {
        int positionY = 0;
        if (OperatingPresenter.PORTALTYPE_GRIFFIN.equals(portalType)) {
            positionY = binding.border1.getTop() + binding.llOparation.getTop();
        } else if (OperatingPresenter.PORTALTYPE_FM2.equals(portalType)) {
            positionY = binding.border2.getTop() + binding.llOparation.getTop();
        } else {
            positionY = binding.border3.getTop() + binding.llOparation.getTop();
        }
        binding.svOperating.scrollTo(0, positionY);
    }

    /**
     * portalType is the value the presenter passes: 0 for photo printing, 1 otherwise.
     */
    void showWiFiGuidanceDialog(int portalType) {
        WiFiGuidanceDialogFragment dialogFragment =
                WiFiGuidanceDialogFragment.Companion.newInstance(portalType);
        dialogFragment.setGuidanceButtonCallback(new WiFiGuidanceDialogFragment.GuidanceButtonCallback() {
            @Override
            public void callBack() {
                // Pressing the dialog's guidance button moves the print flow to the next tab.
                operatingPresenter.proceedToNextTab();
            }
        });
        dialogFragment.show(requireActivity().getSupportFragmentManager(), "dialogFragment");
    }
}
