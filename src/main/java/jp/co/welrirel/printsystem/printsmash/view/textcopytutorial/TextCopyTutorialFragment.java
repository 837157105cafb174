/*
 * Shows one tutorial page whose layout resource id arrives in the argument bundle under
 * TextCopyTutorialPresenter.BUNDLE_LAYOUT_ID. onCreateView reads and keeps that id, and onResume
 * asks the hosting TextCopyTutorialActivity's presenter for the selected page to decide whether to
 * show the page dots. Apart from that, onStart and onResume only log which page layout is active.
 */
package jp.co.welrirel.printsystem.printsmash.view.textcopytutorial;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jp.co.welrirel.printsystem.R;

public class TextCopyTutorialFragment extends Fragment {

    private static final String TAG = "TextCTutorialFragment";
    /**
     * -1 until onCreateView reads the arguments; onStart and onResume compare it with the three
     * step layouts.
     */
    private int layoutId = -1;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();

        // getInt returns 0 when the key is absent, which the check below treats like any other
        // non-positive id.
        layoutId = args.getInt(TextCopyTutorialPresenter.BUNDLE_LAYOUT_ID);
        if (layoutId <= 0) {
            Log.e(TAG, "Handling as default layout");
            // Falls back to R.layout.fragment_tutorial_step00, which is not one of the three text
            // copy step layouts, so the switches below take their default branch for it.
            layoutId = R.layout.fragment_tutorial_step00;
        }
        View v = inflater.inflate(layoutId, container, false);

        return v;
    }

    @Override
    public void onResume() {
        TextCopyTutorialPresenter presenter;
        super.onResume();

        // The cast expects the host to be TextCopyTutorialActivity; getActivity returns null once
        // the fragment is detached, which leaves presenter null and skips the dots.
        TextCopyTutorialActivity pkTutorialActivity = (TextCopyTutorialActivity)getActivity();
        int selectedPage = -1;
        if (pkTutorialActivity != null) {
            presenter = pkTutorialActivity.getTextCopyTutorialPresenter();
            if (presenter != null) {
                selectedPage = presenter.getSelectedPage();
            }
        } else {
            presenter = null;
        }
        // Page index 2 is the last of the three pages; on any other selected page, including -1
        // from a presenter that has not selected one yet, the dots are shown.
        if (selectedPage != 2 && presenter != null) {
            presenter.showPageDots();
        }

        switch (layoutId) {
            case R.layout.fragment_text_copy_tutorial_step00:
                Log.i(TAG, "Tutorial 0 ");

                break;

            case R.layout.fragment_text_copy_tutorial_step01:
                Log.i(TAG, "Tutorial 1 ");
                break;

            case R.layout.fragment_text_copy_tutorial_step02:
                Log.i(TAG, "Tutorial 2 ");
                break;

            default:
                Log.i(TAG, "DEFAULT Tutorial");
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, " onStart ");

        switch (layoutId) {
            case R.layout.fragment_text_copy_tutorial_step00:
                Log.i(TAG, "Tutorial 0 ");
                break;

            case R.layout.fragment_text_copy_tutorial_step01:
                Log.i(TAG, "Tutorial 1 ");
                break;

            case R.layout.fragment_text_copy_tutorial_step02:
                Log.i(TAG, "Tutorial 2 ");
                break;

            default:
                Log.i(TAG, "no snackBar needed ");
                break;
        }
    }
}
