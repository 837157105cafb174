/*
 * Shows the list of files picked for printing, or an empty placeholder when there are none, and
 * sends taps and list events to an injected AddFilePresenter. The presenter is given the fragment
 * in onCreate and then calls back into the package-private methods here to switch layouts, update
 * counts and enable or disable buttons. Every view access goes through the view binding created in
 * onCreateView, so those callbacks are only valid once the view exists. The presenter's select
 * flag is set from here and read back when Next is tapped.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import javax.inject.Inject;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.FragmentAddfileBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager;
import jp.co.welrirel.printsystem.printsmash.view.custom.AddFileListAdapter;
import jp.co.welrirel.printsystem.utils.PDFFromClipBoard;

public class AddFileFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "AddFileFragment";

    /**
     * Package-private rather than private so the members injector in this package can assign it
     * directly.
     */
    @Inject
    AddFilePresenter addFilePresenter;

    private FragmentAddfileBinding binding;

    /**
     * ListView scroll state kept only in this field between onSaveInstanceListState and
     * onRestoreInstanceState; it is never written to a Bundle.
     */
    private Parcelable listState;

    private FireBaseAnalyticsManager fireBaseAnalyticsManager;

    private AddFileListAdapter addFileListAdapter;

    /**
     * Time of the last accepted debounced tap, in SystemClock.elapsedRealtime milliseconds; zero
     * lets the first tap through.
     */
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because addFilePresenter is still null until inject runs
        // and is used a few lines below.
        PrintSmashApplication.getInstance().di().inject(this);
        // firebase analytics
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        fireBaseAnalyticsManager = new FireBaseAnalyticsManager(firebaseAnalytics);

        // init Presenter
        addFilePresenter.setFragment(this);
        addFilePresenter.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, " onCreateView(...) ");
        // The binding is assigned before the presenter callback so any presenter call into the
        // binding-based methods below finds it set.
        binding = FragmentAddfileBinding.inflate(getLayoutInflater(), container, false);
        addFilePresenter.onCreateView();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter
        addFilePresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        addFilePresenter.onPause();
    }

    @Override
    public void onClick(View view) {
        // Select-all/unselect-all skips the debounce, so it reacts to every tap.
        if (view.getId() == R.id.rl_select_unselect_container) {
            addFilePresenter.checkOrUncheckAll();
        } else {
            // Ignores taps under 1000 ms after the last accepted one: a tap at 5000 ms is
            // accepted, one at 5600 ms is dropped (600 < 1000), and one at 6000 ms is accepted
            // (1000 is not < 1000).
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            switch (view.getId()) {
                // This container only gets this listener in inflateAsEmpty, so the case fires only
                // in the empty layout.
                case R.id.rl_add_container:
                    addFilePresenter.startFilePicker();
                    break;
                case R.id.pasteButton:
                case R.id.noContentPasteButton:
                    addFilePresenter.textCopyTapped();
                    break;
                case R.id.rl_delete_container:
                    addFilePresenter.showDeleteDialog();
                    break;
                case R.id.rl_next_button_layout:
                    // The flag is set through setSelectNextAndDeleteButton and
                    // setNoSelectNextAndDeleteButton; Next stays clickable either way, so an
                    // unselected tap ends in the dialog branch.
                    if (addFilePresenter.isSelect()) {
                        addFilePresenter.proceedToNextTab();
                    } else {
                        addFilePresenter.showDialog(13);
                    }
                    break;
            }
        }
    }

    public AddFilePresenter getAddFilePresenter() {
        return addFilePresenter;
    }

    public FireBaseAnalyticsManager getFireBaseAnalyticsManager() {
        return fireBaseAnalyticsManager;
    }

    /**
     * Registers the listeners that exist in both layouts; the add and select/unselect containers
     * are wired in inflateAsEmpty and inflateListOfFiles instead.
     */
    void inflateView() {
        Log.i(TAG, " inflateView ");
        // set event listeners for components
        binding.rlNextButtonLayout.setOnClickListener(this);
        binding.rlDeleteContainer.setOnClickListener(this);
        binding.pasteButton.setOnClickListener(this);
        binding.noContentPasteButton.setOnClickListener(this);
    }

    /**
     * Switches to the list layout and puts a new adapter over fileList, replacing any earlier one;
     * isPhoto only chooses the Next button label.
     */
    void inflateListOfFiles(boolean isPhoto, ArrayList<PrintSmashFileClass> fileList) {
        binding.llAddfileFragmentLayoutNocontent.setVisibility(View.GONE);
        binding.llAddfileFragmentLayout.setVisibility(View.VISIBLE);
        addFileListAdapter = new AddFileListAdapter(getContext(), this, fileList
        );
        binding.lvFileItemContainer.setAdapter(addFileListAdapter);
        binding.rlSelectUnselectContainer.setOnClickListener(this);
        // setting string of Next Button.
        if (isPhoto) {
            binding.nextButtonText.setText(getText(R.string.printphotoselected));
        } else {
            binding.nextButtonText.setText(getText(R.string.printpdfselected));
        }
    }

    /**
     * Switches to the empty layout; isPhoto picks the photo or PDF icon and texts.
     */
    void inflateAsEmpty(boolean isPhoto) {
        Log.i(TAG, " inflateAsEmpty ");
        binding.llAddfileFragmentLayoutNocontent.setVisibility(View.VISIBLE);
        binding.llAddfileFragmentLayout.setVisibility(View.GONE);
        binding.rlAddContainer.setOnClickListener(this);

        // display empty view
        if (isPhoto) {
            binding.ivFilePhotoPdfNoContent.setImageResource(R.drawable.select_photo_icon_no_file);
            binding.tvAddPhotoOrPdf.setText(getString(R.string.addphoto_text));
            binding.tvAddText.setText(getString(R.string.addbutton_text));
        } else {
            binding.ivFilePhotoPdfNoContent.setImageResource(R.drawable.select_pdf_icon_no_file);
            binding.tvAddPhotoOrPdf.setText(getString(R.string.addpdf_text));
            binding.tvAddText.setText(getString(R.string.addpdfbutton_text));
        }

    }

    void listUpdate () {
        // The adapter exists only after inflateListOfFiles, so in the empty layout this does
        // nothing.
        if (addFileListAdapter != null) {
            addFileListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs inflateListOfFiles to have run first, because addFileListAdapter has no null check
     * here.
     */
    int getListSize() {
        return addFileListAdapter.getCount();
    }

    void onRestoreInstanceState() {
        if (listState != null) {
            binding.lvFileItemContainer.onRestoreInstanceState(listState);
        }
    }

    void onSaveInstanceListState() {
        listState = binding.lvFileItemContainer.onSaveInstanceState();
    }

    void setButtonVisibleGone() {
        binding.pasteButton.setVisibility(View.GONE);
        binding.noContentPasteButton.setVisibility(View.GONE);
    }

    void setSelectOrUnSelectText(int textId) {
        binding.tvSelectUnselectText.setText(textId);
    }

    void prepareSelectedCountText(int count) {
        String text = getString(R.string.filesselected);
        // Puts the number first, e.g. a count of 3 gives "3 " followed by the filesselected
        // string.
        binding.tvSelectedCountText.setText(count + " " + text);
    }

    void setSelectNextAndDeleteButton() {
        binding.rlNextButtonLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.state_permission_btn));
        addFilePresenter.setSelect(true);

        // Full alpha 255 shows the delete icon as active, and setClickable(true) lets taps reach
        // onClick again.
        binding.ivDeleteButton.setImageAlpha(255);
        binding.rlDeleteContainer.setClickable(true);
    }

    void setNoSelectNextAndDeleteButton() {
        binding.rlNextButtonLayout.setBackgroundColor(getResources().getColor(R.color.LTGRAY));
        addFilePresenter.setSelect(false);

        // Alpha 96 dims the icon, and setClickable(false) stops the delete container's taps from
        // reaching onClick.
        binding.ivDeleteButton.setImageAlpha(96);
        binding.rlDeleteContainer.setClickable(false);
    }

    void setPasteButtonVisibility(boolean visibility) {
        if(visibility) {
            binding.pasteButton.setVisibility(View.VISIBLE);
        } else {
            // GONE also gives up the button's layout space, unlike INVISIBLE.
            binding.pasteButton.setVisibility(View.GONE);
        }
    }

    void setLayoutChangeListener() {
        if (addFileListAdapter != null) {
            // One-shot listener: it removes itself on its first call, so the dialog or detail view
            // is triggered once per setLayoutChangeListener call.
            binding.lvFileItemContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    binding.lvFileItemContainer.removeOnLayoutChangeListener(this);
                    if (PDFFromClipBoard.getHasSurrogatePairs()) {
                        addFilePresenter.showDialog(12);
                    } else {
                        addFilePresenter.displayDetail(0);
                    }
                }
            });
            // Forces the list to re-lay out, which fires the listener registered just above.
            addFileListAdapter.notifyDataSetChanged();
        }
    }

    void setScrollListener() {
        binding.lvFileItemContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Idle passes false and touch scrolling passes true; a fling reaches neither
                // branch, so nothing is reported for it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    addFilePresenter.pasteButtonVisibility(false);
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    addFilePresenter.pasteButtonVisibility(true);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
    }

}
