/*
 * Shows the pincodeless send step. It forwards each lifecycle callback it overrides, plus saved
 * state and activity results, to SendFilePresenter. The presenter calls back into
 * setPincodeLessViewLayout to pick the panel GIF and enable the send button, and into
 * setWifiSSIDText to show the network name. Taps pass a one-second debounce, and the send button
 * logs an analytics event before asking the presenter to send.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import android.content.Intent;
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

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.FragmentSendfileBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId;
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager;

public class SendFileFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "SendFileFragment";

    @Inject
    SendFilePresenter sendFilePresenter;

    private FragmentSendfileBinding binding;
    private long mLastClickTime = 0;
    /**
     * Built in onCreate from the context's FirebaseAnalytics instance; only the send tap records
     * through it.
     */
    private FireBaseAnalyticsManager fireBaseAnalyticsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection precedes every use of sendFilePresenter below, which is null until then.
        PrintSmashApplication.getInstance().di().inject(this);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        fireBaseAnalyticsManager = new FireBaseAnalyticsManager(firebaseAnalytics);

        sendFilePresenter.setFragment(this);
        sendFilePresenter.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("SendFileFragment", " onCreateView(...) ");
        binding = FragmentSendfileBinding.inflate(inflater, container, false);

        // Sets the whole activity window to resize for the soft keyboard. The mode stays on the
        // window after this fragment leaves unless something resets it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        sendFilePresenter.onCreateView();

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        sendFilePresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        sendFilePresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        sendFilePresenter.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter receives the same outState Bundle the framework keeps.
        sendFilePresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sendFilePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        Log.d("onClick", view.getId() + "");
        // The debounce also keeps a double tap from logging the analytics event twice or sending
        // twice.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        int id = view.getId();
        if (id == R.id.rlSendButtonLayoutPinCodeLess) {
            // The event is logged before the send starts, so it counts accepted taps whatever the
            // send's outcome.
            fireBaseAnalyticsManager.setAnalytics(AnalyticsId.SEND_FILE_PINCODELESS);
            sendFilePresenter.doSendFileToPrinter();
        } else if (id == R.id.rl_toolbar_back_layout) {
            sendFilePresenter.proceedToPreviousTab();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        sendFilePresenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendFilePresenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        sendFilePresenter.onDestroyView();
    }

    public SendFilePresenter getSendFilePresenter() { return this.sendFilePresenter; }

    void setPincodeLessViewLayout(boolean isAries, boolean isPhoto, boolean isQrCode) {
        Log.i(TAG, " PINCodeless Mode");
        binding.rlPinCodeLessView.setVisibility(View.VISIBLE);

        // Aries picks its GIF by photo or PDF and ignores isQrCode; other versions pick by QR or
        // tap and ignore isPhoto. For example, isAries false with isQrCode true gives the
        // panel02_qrcode image.
        if (isAries) {
            if (isPhoto) {
                binding.givConnectWifiPrinterPincodelessGif.setImageResource(R.drawable.connect_wifi_printer_photo_panel_pincodeless_aries);
            } else {
                binding.givConnectWifiPrinterPincodelessGif.setImageResource(R.drawable.connect_wifi_printer_pdf_panel_pincodeless_aries);
            }
        } else {
            if(isQrCode) {
                binding.givConnectWifiPrinterPincodelessGif.setImageResource(R.drawable.connect_wifi_printer_panel02_qrcode);
            } else {
                binding.givConnectWifiPrinterPincodelessGif.setImageResource(R.drawable.connect_wifi_printer_panel02_tap);
            }
        }

        binding.rlSendButtonLayoutPinCodeLess.setBackgroundDrawable(this.getActivity().getResources().getDrawable(R.drawable.state_top_photo_btn));
        // The listener is attached here and not in onCreateView, so the send button only responds
        // after the presenter has chosen this layout.
        binding.rlSendButtonLayoutPinCodeLess.setOnClickListener(this);

        sendFilePresenter.setWifiSSID(true);
    }

    void setWifiSSIDText(String ssid) {
        // binding must already exist, so the presenter may call this only after onCreateView.
        binding.tvWifiSsid.setText(ssid);
    }
}
