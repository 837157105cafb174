/*
 * Hosts the scan flow as a screen that owns a view pager of tab pages and a tab image strip, and
 * forwards its lifecycle, back, result, dialog and permission callbacks to an injected
 * ScanPresenter. onCreate injects the presenter, sets up shared singletons and the view binding,
 * hands itself to the presenter and restores the saved tab index before calling the presenter's
 * onCreate. configViewPager, selectTab and setHeader are package-private for callers in the same
 * package, and configViewPager must run before selectTab because only it assigns viewPager. The
 * current tab index lives in the presenter and is saved under CURRENT_TAB across recreation.
 */
package jp.co.welrirel.printsystem.printsmash.view.scan;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Inject;

import jp.co.welrirel.printsystem.ActivityBase;
import jp.co.welrirel.printsystem.GetScanStatusManager;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.ActivityScanBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.repository.ScanSessionIdSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager;
import jp.co.welrirel.printsystem.printsmash.usecase.scan.ScanDataManager;

public class ScanActivity extends ActivityBase implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * The constant TAG.
     */
    private static final String TAG = "ScanActivity";
    /**
     * Bundle key under which the one-bundle onSaveInstanceState stores the presenter's current tab
     * index; onCreate reads it back.
     */
    private static final String CURRENT_TAB = "current tab";

    /**
     * The constant SCAN_FILE_COPY_REQUEST_CODE.
     */
    protected static final int SCAN_FILE_COPY_REQUEST_CODE = 43;

    /**
     * The view pager.
     */
    private ViewPager viewPager;

    /**
     * The Fire base analytics manager.
     */
    private FireBaseAnalyticsManager fireBaseAnalyticsManager;

    //Avoid double click
    private long mLastClickTime = 0;

    /**
     * Assigned in onCreate, so setHeader, selectTab, configViewPager and getBinding need onCreate
     * to have run first.
     */
    private ActivityScanBinding binding;

    /**
     * Filled by the injection call in onCreate; every lifecycle forward below dereferences it.
     */
    @Inject
    ScanPresenter scanPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes right after super.onCreate and before any presenter call; moving it
        // later would leave scanPresenter null when setActivity runs.
        PrintSmashApplication.getInstance().di().inject(this);

        //create singleton class
        ScanSessionIdSharedPref.setNewInstance(getApplicationContext());

        //Initialize FirebaseAnalytics
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The wrapper is kept in a field so other code can reach it through
        // getFireBaseAnalyticsManager.
        fireBaseAnalyticsManager = new FireBaseAnalyticsManager(firebaseAnalytics);

        //Create instance
        ScanDataManager.setNewInstance(getApplicationContext());

        Log.d(TAG, " onCreate");

        //remove support bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        //inflate view
        binding = ActivityScanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.scanHeader.rlToolbarBackLayout.setOnClickListener(this);
        binding.scanHeader.rlToolbarAddButtonLayout.setOnClickListener(this);

        // The presenter receives this activity before its own onCreate, so presenter code can
        // reach the view methods here from the start.
        scanPresenter.setActivity(this);

        // On a fresh start there is no bundle and the presenter keeps its own default tab; after
        // recreation the saved index is restored before the presenter's onCreate runs.
        if (savedInstanceState != null) {
            scanPresenter.setCurrentTab(savedInstanceState.getInt(CURRENT_TAB));
        }

        scanPresenter.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, " onStart");
        scanPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, " onResume");
        scanPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, " onPause");
        scanPresenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, " onStop");
        scanPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, " onDestroy");
        // The presenter is torn down before super.onDestroy, while the activity is still fully
        // alive.
        scanPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, " onRestoreInstanceState ");
        super.onRestoreInstanceState(savedInstanceState);
        scanPresenter.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * This persistable two-argument variant does not write CURRENT_TAB; only the one-bundle
     * variant further down does.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        Log.d(TAG, " onSaveInstanceState(...) ");
        super.onSaveInstanceState(outState, outPersistentState);
        scanPresenter.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        scanPresenter.onConfigurationChange(newConfig);
    }

    /**
     * getScanPresenter and getPresenter return the same injected instance.
     */
    public ScanPresenter getScanPresenter() {
        return this.scanPresenter;
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, " onClick ");
        switch (v.getId()) {
            case R.id.rl_toolbar_add_button_layout:
                // A tap within 1000 ms of the last accepted tap is dropped; e.g. accepted at 5000
                // ms, a tap at 5600 is ignored and one at 6100 is accepted and becomes the new
                // reference. Only the add area is debounced; back is not.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                break;
            case R.id.rl_toolbar_back_layout:
                // The toolbar back area delegates to the presenter's previous-tab step on every
                // tap.
                scanPresenter.proceedToPreviousTab();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, " onNewIntent ");
        Log.d("New Intent", "" + intent);
        // The presenter sees the new intent before setIntent, so inside that call getIntent still
        // returns the previous intent.
        scanPresenter.onNewIntent(intent);
        this.setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, " onBackPressed ");
        // super.onBackPressed is not called, so the presenter alone decides what the back key
        // does.
        scanPresenter.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, " onSaveInstanceState ");
        // The tab is written before super, and onCreate reads it with getInt, which yields 0 if
        // the key is absent.
        outState.putInt(CURRENT_TAB, scanPresenter.getCurrentTab());
        super.onSaveInstanceState(outState);
        scanPresenter.onSaveInstanceState(outState);
    }

    public ScanPresenter getPresenter() {
        return scanPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        scanPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog creation by id is delegated to the copy task held by the presenter, so that field
        // must be set whenever an id-based dialog is requested.
        return scanPresenter.copyFileAsyncTask.onCreateDialog(id);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onConnected");
        scanPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public FireBaseAnalyticsManager getFireBaseAnalyticsManager() {
        return fireBaseAnalyticsManager;
    }

    /**
     * Hides the add button and sets the scan title; selectTab calls it on every tab change.
     */
    void setHeader() {
        Log.i(TAG, " setHeader() ");
        //setting scan activity visibility of header
        binding.scanHeader.rlToolbarAddButtonLayout.setVisibility(View.GONE);

        //Set scan activity header's title
        binding.scanHeader.tvToolbarText.setText(R.string.title_activity_scan);
    }

    void selectTab(int tabNum, boolean isSmoothScroll) {
        Log.i(TAG, " selectTab() ");
        // Holds one tab-strip image per tab index 0 to 3; it is read in the switch below and
        // recycled afterwards.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.custom_tab_scan);
        // Auto connect listener is only active on tab 2
        if (tabNum == 2) {
            scanPresenter.prepareAutoConnectListener();
        } else {
            scanPresenter.unregisterAutoConnectListener();
        }
        Bitmap bmpTab;
        switch (tabNum) {
            case 0: {
                bmpTab = BitmapFactory.decodeResource(getResources(),
                        typedArray.getResourceId(0, 0));
                scanPresenter.setCurrentTab(0);
                break;
            }
            case 1: {
                bmpTab = BitmapFactory.decodeResource(getResources(),
                        typedArray.getResourceId(1, 0));
                scanPresenter.setCurrentTab(1);
                break;
            }
            case 2: {
                bmpTab = BitmapFactory.decodeResource(getResources(),
                        typedArray.getResourceId(2, 0));
                scanPresenter.setCurrentTab(2);
                break;
            }
            case 3: {
                bmpTab = BitmapFactory.decodeResource(getResources(),
                        typedArray.getResourceId(3, 0));
                scanPresenter.setCurrentTab(3);
                // Entering tab 3 resets both polling states to POLLING_YET, so a state from an
                // earlier pass does not carry over.
                scanPresenter.setReadyPollingState(GetScanStatusManager.ScanPollingState.POLLING_YET);
                scanPresenter.setFinishedPollingState(GetScanStatusManager.ScanPollingState.POLLING_YET);

                break;
            }
            default: {
                // An index outside 0 to 3 falls back to the first image and records tab 0 in the
                // presenter.
                Log.i(TAG, "selectTab    tabPosition : " + tabNum);
                Log.i(TAG, "tabPosition should be handled properly.");
                bmpTab = BitmapFactory.decodeResource(getResources(),
                        typedArray.getResourceId(0, 0));
                scanPresenter.setCurrentTab(0);
                break;
            }
        }
        // Recycled only after every getResourceId call; reading it after recycle would fail.
        typedArray.recycle();

        // Crops 10% off the top and bottom; e.g. a 400x200 image gives intTabCutYPos 20 and a
        // 400x160 slice.
        final int intTabCutYPos = (int) (bmpTab.getHeight() * 0.1);
        final Bitmap bmpTabCut = Bitmap.createBitmap(
                bmpTab, 0, intTabCutYPos,
                bmpTab.getWidth(), bmpTab.getHeight() - (intTabCutYPos * 2));

        final Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // Scales the slice to the full display width while keeping its aspect; continuing the
        // example, aspect 2.5 on a 1080-pixel-wide display gives 1080x432.
        float aspect = (float) bmpTabCut.getWidth() / bmpTabCut.getHeight();
        int width = size.x;
        int height = (int) (width / aspect);
        Bitmap bmpTabFix = Bitmap.createScaledBitmap(bmpTabCut, width, height, true);
        // createScaledBitmap can return its source when the size already matches, so the slice is
        // recycled only when a new bitmap was made; otherwise the displayed bitmap itself would be
        // recycled.
        if (bmpTabFix != bmpTabCut) {
            bmpTabCut.recycle();
        }

        binding.ivTab.setImageBitmap(bmpTabFix);
        setHeader();

        // viewPager is null until configViewPager has run.
        viewPager.setCurrentItem(tabNum, isSmoothScroll);
    }

    /**
     * Creates the pager adapter, stores the pager in viewPager and attaches a listener that reacts
     * to page selection and scroll state.
     */
    void configViewPager() {
        Log.i(TAG, " configViewPager ");
        final ScanSectionsPagerAdapter sectionsPagerAdapter =
                new ScanSectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPage with the sections adapter.
        viewPager = binding.vpFragmentContainer;
        viewPager.setAdapter(sectionsPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("SELECT TAB", "SELECTED TAB " + position);
                // Page 1 shows the operate back button and page 3 applies the file receive
                // setting; other pages need no action on selection.
                switch (position) {
                    case 1:
                        scanPresenter.showOperateBackButton();
                        break;
                    case 3:
                        scanPresenter.setFileReceiveSetting();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "scroll state change : " + state);
                // Every scroll state change hides the soft keyboard so it does not stay open over
                // the next page.
                final InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
            }
        });
    }

    /**
     * True on every page except the connect page.
     */
    boolean isNotShowLocationDialog() {
        return binding.vpFragmentContainer.getCurrentItem() != ScanPresenter.CONNECT;
    }

    /**
     * Null until onCreate has inflated the layout.
     */
    public ActivityScanBinding getBinding(){
        return binding;
    }
}
