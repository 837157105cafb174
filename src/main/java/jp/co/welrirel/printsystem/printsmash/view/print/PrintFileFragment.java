/*
 * Shows the print-complete screen, choosing an attention image and an animated completion icon by
 * print type and MFP version. onCreate binds the injected PrintFilePresenter. The presenter's
 * onResume calls back into inflateView, which loads both images and hands the GIF to startAnim,
 * and onPause lets the presenter cancel that work. Back taps in the host header reach the
 * presenter through onClick, behind a one-second guard.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import javax.inject.Inject;

import jp.co.welrirel.printsystem.CommonIFData;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.ActivityPrintBinding;
import jp.co.welrirel.printsystem.databinding.FragmentPrintfileBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;

import pl.droidsonroids.gif.GifDrawable;

public class PrintFileFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "PrintFileFragment";

    @Inject
    PrintFilePresenter printFilePresenter;

    /**
     * Set in onCreateView; inflateView reads it, so that call must come after onCreateView, as it
     * does when reached from onResume.
     */
    private FragmentPrintfileBinding binding;
    /**
     * Elapsed-realtime milliseconds of the last accepted click; starting at 0 lets the first click
     * through once the device has been up for more than a second.
     */
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must precede setFragment, since the presenter field is null until then;
        // setFragment also reads getActivity(), which is attached by onCreate.
        PrintSmashApplication.getInstance().di().inject(this);

        printFilePresenter.setFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPrintfileBinding.inflate(inflater, container, false);

        printFilePresenter.onCreateView();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        printFilePresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        printFilePresenter.onPause();
    }

    @Override
    public void onClick(View view) {
        Log.d("onClick", view.getId() + "");
        // Taps within 1000 ms of the last accepted one are dropped: accepted at 5000 ms, a tap at
        // 5600 ms is ignored and one at 6100 ms goes through.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if(view.getId() == R.id.rl_toolbar_back_layout) {
            Log.d(TAG, "back");
            printFilePresenter.proceedToPreviousTab();
        }
    }

    public PrintFilePresenter getPrintFilePresenter() { return this.printFilePresenter; }

    void inflateView(boolean isPhoto) {
        // The back button sits in the activity's shared header, so setting this fragment as its
        // listener replaces whichever fragment registered before. The cast needs the host to be a
        // PrintActivity.
        ActivityPrintBinding activityBinding = ((PrintActivity)getActivity()).getBinding();
        activityBinding.printHeader.rlToolbarBackLayout.setOnClickListener(this);

        // イメージロード
        ImageLoader imageLoader = ImageLoader.getInstance();

        // Both stay -1 unless a case below assigns them; the attention image keeps -1 for MFP
        // versions other than GRIFFIN and PINCODELESS_ARIES.
        int completeAttentionImageSrc = -1;
        int completeImageSrc = -1;
        // 完了画面の画像もMFPの種類によって切り替え
        if (isPhoto) {
            switch (CommonIFData.getMfpVersion()) {
                case GRIFFIN:
                    completeAttentionImageSrc = R.drawable.complete_attention_photo_pincodeless;
                    break;
                case PINCODELESS_ARIES:
                    completeAttentionImageSrc = R.drawable.complete_attention_photo;
                    break;
                default:
                    break;
            }
            completeImageSrc = R.drawable.complete_icon_photo;
        } else {
            switch (CommonIFData.getMfpVersion()) {
                case GRIFFIN:
                    completeAttentionImageSrc = R.drawable.complete_attention_pdf_pincodeless;
                    break;
                case PINCODELESS_ARIES:
                    completeAttentionImageSrc = R.drawable.complete_attention_pdf;
                    break;
                default:
                    break;
            }
            completeImageSrc = R.drawable.complete_icon_pdf;
        }
        imageLoader.displayImage("drawable://" + completeAttentionImageSrc, binding.ivCompleteAttentionImage);
        binding.ivCompleteImage.setImageResource(completeImageSrc);

        // The cast needs the image view to have produced a GifDrawable from the icon resource just
        // set; any other drawable type throws ClassCastException here.
        GifDrawable completePDrawable = (GifDrawable) binding.ivCompleteImage.getDrawable();
        printFilePresenter.startAnim(completePDrawable);

    }
}
