/*
 * Drives the print-complete screen for PrintFileFragment. setFragment caches the fragment, its
 * PrintActivity and a PrintSharedPref, and onResume uses the stored print type to have the
 * fragment inflate its images. startAnim runs a self-reposting Runnable that waits until the
 * activity presenter's current tab is PRINT and then limits the completion GIF to one loop.
 * onPause cancels that Runnable and onResume restarts it.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import android.os.Handler;
import android.util.Log;

import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;

import pl.droidsonroids.gif.GifDrawable;

public class PrintFilePresenter implements BasePresenter {
    private static final String TAG = "PrintFilePresenter";

    private PrintFileFragment printFileFragment;
    private PrintActivity printActivity;
    private PrintSharedPref printSharedPref;

    /**
     * Both are null until the first startAnim, so the null checks in onPause and onResume make
     * those methods do nothing before then.
     */
    private Handler handler;
    private Runnable runnable;

    public void setFragment(PrintFileFragment printFileFragment) {
        this.printFileFragment = printFileFragment;
        this.printActivity = (PrintActivity) printFileFragment.getActivity();
        this.printSharedPref = new PrintSharedPref(printActivity);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, " onCreate ");

    }

    @Override
    public void onCreateView() {
        Log.i(TAG, " onCreateView() ");

    }

    @Override
    public void onResume() {
        Log.i(TAG, " onResume() ");
        printFileFragment.inflateView(printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PHOTO);
        // inflateView has just run startAnim, which already posted the new runnable; removing and
        // then posting leaves exactly one pending copy instead of two.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    public void onPause() {
        Log.i(TAG, " onPause ");
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    void startAnim(GifDrawable completePDrawable) {
        handler = new Handler();
        PrintPresenter printPresenter = printActivity.getPresenter();

        // 完了タブに到達するまで再投稿し、到達したらアニメーションを1回で止める
        runnable = new Runnable() {
            @Override
            public void run() {
                // A null drawable ends the chain without reposting.
                if (completePDrawable != null) {
                    if (printPresenter.getCurrentTab() == PrintPresenter.PRINT) {
                        completePDrawable.setLoopCount(1);
                        completePDrawable.stop();
                        completePDrawable.reset();
                    } else {
                        // Not on the PRINT tab yet, so the runnable requeues itself on the same
                        // looper; the check repeats on every pass until the tab changes or onPause
                        // removes it.
                        handler.post(runnable);
                    }
                }
            }
        };
        handler.post(runnable);
    }

    public void proceedToPreviousTab() {
        Log.d(TAG, "proceedToPreviousTab");
        printActivity.getPresenter().proceedToPreviousTab();
    }
}
