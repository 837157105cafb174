/*
 * Drives the app's top screen by wiring click targets on the inflated view binding and forwarding
 * each lifecycle, permission, activity-result, new-intent and Google API connection callback to
 * the injected TopScreenPresenter. The presenter receives this activity in onCreate and calls back
 * into the public view methods to toggle the splash, loading spinner, store list and error or
 * retry texts. Every tap arrives at the single onClick and is routed to a presenter action by view
 * id, including store rows, which carry their store id as a view tag. The splash is removed by a
 * delayed scale animation whose end notifies the presenter.
 */
package jp.co.welrirel.printsystem.printsmash;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import javax.inject.Inject;

import jp.co.welrirel.printsystem.ActivityBase;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.ActivityTopScreenBinding;
import jp.co.welrirel.printsystem.databinding.DialogPermissionNeverShowAgainBinding;
import jp.co.welrirel.printsystem.databinding.DialogUpdatedEndUserLisenceAgreementBinding;
import jp.co.welrirel.printsystem.printsmash.entity.StoreClass;
import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager;
import jp.co.welrirel.printsystem.printsmash.view.custom.StoreListAdapter;
import jp.co.welrirel.printsystem.printsmash.view.topscreen.TopScreenPresenter;

/**
 * Top screen: print/scan entry points, splash animation and nearby store list.
 */
public class TopScreenActivity extends ActivityBase implements View.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * The single binding for the inflated layout; every view method reaches its widgets through
     * it, so it must be set before any presenter call that touches the view.
     */
    private ActivityTopScreenBinding activityTopScreenBinding;
    /**
     * Replaced by a new animation each time the timer in startAnimation finishes.
     */
    private ScaleAnimation scaleAnimation;

    /**
     * Filled by the Dagger members injector during onCreate and null until then, so nothing may
     * use it earlier.
     */
    @Inject // inject presenter
    TopScreenPresenter topScreenPresenter;

    /**
     * Written only on the allow-button tap, before the system permission request is shown.
     */
    private SettingsSharedPref settingsSharedPref;

    private FireBaseAnalyticsManager mFireBaseAnalyticsManager;

    /**
     * Layout parameters of the splash view, fetched and resized inside startAnimation's timer
     * callback.
     */
    RelativeLayout.LayoutParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = "TopScreenActivity";
        // Injection must come before the presenter calls below, because the presenter field stays
        // null until this returns.
        PrintSmashApplication.getInstance().di().inject(this); // inject to dagger
        Log.d(TAG, "onCreate");
        activityTopScreenBinding = ActivityTopScreenBinding.inflate(getLayoutInflater());
        setContentView(activityTopScreenBinding.getRoot());

        settingsSharedPref = new SettingsSharedPref(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFireBaseAnalyticsManager = new FireBaseAnalyticsManager(firebaseAnalytics);


        initWidget();

        // The presenter gets this activity before its own onCreate, so it can already call view
        // methods such as showLoading or prepareHeader during setup.
        topScreenPresenter.setActivity(this); // set activity context to presenter
        topScreenPresenter.onCreate(); // call presenter oncreate
        // The base onCreate runs last, after the layout, listeners and presenter are ready.
        super.onCreate(savedInstanceState);

    }

    /**
     * Initialize widget
     */
    private void initWidget() {
        // Only these seven containers are wired here; the GPS, accuracy and permission retry texts
        // get this listener later from showGps, showAccuracy and prepareRetry. setOnClickListener
        // also makes each view clickable, so prepareHeader has to run after this to disable map
        // and search.
        activityTopScreenBinding.rlFindLocalStoreContainer.setOnClickListener(this);
        activityTopScreenBinding.rlMapTextContainer.setOnClickListener(this);
        activityTopScreenBinding.rlSearchTextContainer.setOnClickListener(this);
        activityTopScreenBinding.rlTopPdfButtonLayout.setOnClickListener(this);
        activityTopScreenBinding.rlTopPhotoButtonLayout.setOnClickListener(this);
        activityTopScreenBinding.rlTopScanButtonLayout.setOnClickListener(this);
        activityTopScreenBinding.rlInfoButtonLayout.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        topScreenPresenter.onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        // Labels are set again from string resources on every resume, so they match the current
        // resource configuration whenever the screen returns.
        activityTopScreenBinding.tvPrintPhotoButtonText.setText(R.string.photoPrint);
        activityTopScreenBinding.tvPrintPdfButtonText.setText(R.string.PDFPrint);
        activityTopScreenBinding.tvScanButtonText.setText(R.string.saveScanData);
        activityTopScreenBinding.tvMapText.setText(R.string.topscreen_map);
        activityTopScreenBinding.tvLocalStoreText.setText(R.string.topscreen_local_store);
        activityTopScreenBinding.tvSearchText.setText(R.string.topscreen_search);
        activityTopScreenBinding.tvLoading.setText(R.string.topscreen_searching_stores);
        activityTopScreenBinding.tvFindLocalStoreText.setText(R.string.topscreen_find_local_store);
        activityTopScreenBinding.tvSetGpsOn.setText(R.string.set_location_services);
        activityTopScreenBinding.tvSetPermissionOn.setText(R.string.set_location_permission);
        activityTopScreenBinding.tvSetAccuracyMode.setText(R.string.set_accuracy_mode);

        topScreenPresenter.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        topScreenPresenter.onPause();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Base handling runs first, then the presenter receives the raw request and result codes.
        topScreenPresenter.onActivityResult( requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        topScreenPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        topScreenPresenter.onDestroy();
    }

    @Override
    public void onClick(View v) {

        Log.d(TAG, "onClick :" + v.getId());
        Log.d(TAG, "2131296948");
        // Any tap that the base class's isAllowedTap(1000) check rejects is dropped before
        // routing.
        if (!isAllowedTap(1000)) { return; }
        // One listener serves every clickable view; the view id picks the case, and an id with no
        // case is ignored.
        switch (v.getId()) {
            case R.id.rl_top_photo_button_layout: // print photo button
                topScreenPresenter.printPhoto();
                break;
            case R.id.rl_top_pdf_button_layout: // print pdf button
                topScreenPresenter.printPDF();
                break;
            case R.id.rl_top_scan_button_layout: // do scan button
                topScreenPresenter.doScan();
                break;
            case R.id.rl_map_text_container: // map button
                // The analytics event is logged before the presenter moves to the map.
                mFireBaseAnalyticsManager.setAnalytics(AnalyticsId.SHOW_MAP_FROM_TOP);
                topScreenPresenter.proceedMap();
                break;
            case R.id.rl_search_text_container: // search shop button
                // The old rows are hidden before a new search; showLoading and showStoreContainer
                // then decide what appears.
                activityTopScreenBinding.lvStoreItemContainer.setVisibility(View.GONE);
                topScreenPresenter.searchForStores();
                break;
            case R.id.rl_info_button_layout: // to show settings, about and Eula
                topScreenPresenter.showInfoSettings();
                break;
            case R.id.rl_find_local_store_container: // find nearby stores
                topScreenPresenter.findLocalStoresNearby();
                break;
            case R.id.tv_set_permission_on: // retry location permission
                topScreenPresenter.retryPermission();
                break;
            case R.id.tv_set_gps_on: // retry location services
            case R.id.tv_set_accuracy_mode: // retry location accuracy mode
                topScreenPresenter.retryGps();
                break;
            case R.id.rl_row_store_container: // show details of the tapped store
                Log.i(TAG, " R.id.rl_row_store_container ");
                mFireBaseAnalyticsManager.setAnalytics(AnalyticsId.SHOW_STORE_FROM_TOP);
                // The row view must carry its store id as a tag under this key; a missing tag
                // throws NullPointerException and a non-numeric one NumberFormatException, neither
                // caught here.
                int id = Integer.parseInt(v.getTag(R.string.tag_storelistadapter_listener).toString());
                topScreenPresenter.showStoreDetails(id);
                break;
            case R.id.rl_allow_button_layout: // request location permission
                // The tap is recorded before the presenter shows the system permission request.
                settingsSharedPref.setPermissionTap(true);
                topScreenPresenter.showPermissionAndroid();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d(TAG, "onRequestPermissionsResult");
        // Like the connection callbacks below, results go to the presenter unchanged after the
        // base class sees them.
        topScreenPresenter.onRequestPermissionResults(requestCode, permissions, grantResults);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected" );
        topScreenPresenter.onConnected(bundle);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended");
        topScreenPresenter.onConnectionSuspended(i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed" );
        topScreenPresenter.onConnectionFailed(connectionResult);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("New Intent", intent+"");
        // The presenter sees the new intent before setIntent, so getIntent() still returns the
        // previous intent during that call.
        topScreenPresenter.onNewIntent(intent);
        setIntent(intent);
    }


    @Override
    public void onBackPressed() {

        // An IllegalStateException from the default back handling is logged, and the activity is
        // finished directly instead of crashing.
        try {
            super.onBackPressed();

        } catch (IllegalStateException e) {
            Log.e(TAG, "Exception", e);
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The presenter's onResume and onPause also run on focus changes, so each can fire twice
        // in a row, for example onResume followed by focus gain; presenter code must cope with
        // repeated calls.
        if (hasFocus) {
            topScreenPresenter.onResume();
        } else {
            topScreenPresenter.onPause();
        }
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * Get presenter.
     *
     * @return presenter
     */
    public TopScreenPresenter getPresenter() {
        return topScreenPresenter;
    }

    /**
     * Show dialog telling that the end user licence agreement was updated.
     */
    public void showUpdatedEndUserLisenceAgreementDialog() {

        // The Open button and the back key both dismiss this dialog and open the EULA through the
        // presenter, while touching outside does nothing.
        final Dialog dialog = new Dialog(this);
        DialogUpdatedEndUserLisenceAgreementBinding dialogBinding = DialogUpdatedEndUserLisenceAgreementBinding.inflate(getLayoutInflater());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogBinding.getRoot());

        dialogBinding.rlOpenButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                topScreenPresenter.showEULA();
            }
        });


        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming back here keeps the default cancel path from running, so back always
                // leads to showEULA rather than a silent cancel.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    topScreenPresenter.showEULA();
                    return true;
                } else {
                    return false; // pass on to be processed as normal
                }
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void invisibleListView() {
        // Hides only the store rows; the list container and any message keep their state.
        activityTopScreenBinding.lvStoreItemContainer.setVisibility(View.GONE);
    }

    public void visibleStoreList() {
        // Shows the list container in place of the find-local-store prompt; the rows inside keep
        // their state until showStoreContainer or showLoading changes them.
        activityTopScreenBinding.rlStoreListContainer.setVisibility(View.VISIBLE);
        activityTopScreenBinding.rlFindLocalStoreContainer.setVisibility(View.GONE);
    }


    public void visibleFindLocalStore() {
        // Resets to the prompt state, hiding the list container and the rows.
        activityTopScreenBinding.rlStoreListContainer.setVisibility(View.GONE);
        activityTopScreenBinding.rlFindLocalStoreContainer.setVisibility(View.VISIBLE);
        activityTopScreenBinding.lvStoreItemContainer.setVisibility(View.GONE);
    }

    public boolean isVisibleSplashScreen() {
        // True only while the overlay is VISIBLE; both GONE and INVISIBLE count as hidden.
        return activityTopScreenBinding.flSplashMainLayout.getVisibility() == View.VISIBLE;
    }

    public void invisibleSplashScreen() {
        activityTopScreenBinding.flSplashMainLayout.setVisibility(View.GONE);
    }

    public void visibleSplashScreen() {
        activityTopScreenBinding.flSplashMainLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Show list of stores.
     * @param response stores to show
     */
    public void showStoreContainer(ArrayList<StoreClass> response) {
        // Clears every error and retry text so only the list remains.
        activityTopScreenBinding.tvStoreFailText.setVisibility(View.GONE);
        activityTopScreenBinding.tvSetGpsOn.setVisibility(View.GONE);
        activityTopScreenBinding.tvSetPermissionOn.setVisibility(View.GONE);
        activityTopScreenBinding.tvSetAccuracyMode.setVisibility(View.GONE);
        // Copies the response into a new list for the adapter; a null response throws
        // NullPointerException from addAll, and an empty one gives an empty list.
        ArrayList<StoreClass> storeClassArrayList = new ArrayList<>();
        storeClassArrayList.addAll(response);
        activityTopScreenBinding.lvStoreItemContainer.setVisibility(View.VISIBLE);
        // This activity is the adapter's listener, so row taps reach onClick under
        // rl_row_store_container.
        StoreListAdapter storeListAdapter = new StoreListAdapter(getApplicationContext(), storeClassArrayList, this);
        activityTopScreenBinding.lvStoreItemContainer.setAdapter(storeListAdapter);
        // consume move events so the list does not scroll
        activityTopScreenBinding.lvStoreItemContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE is consumed, so the list cannot scroll, but down and up events
                // still reach the rows as taps.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        activityTopScreenBinding.lvStoreItemContainer.setVisibility(View.VISIBLE);
    }

    public void showLoading( boolean displayLoading) {
        Log.i(TAG, " showLoading ");
        // With true the spinner shows and the rows and every message are hidden; with false only
        // the spinner is hidden, so the caller must then show the rows or a message itself.
        if (displayLoading) {
            activityTopScreenBinding.rlLoadingContainer.setVisibility(View.VISIBLE);
            activityTopScreenBinding.lvStoreItemContainer.setVisibility(View.GONE);
            activityTopScreenBinding.tvStoreFailText.setVisibility(View.GONE);
            activityTopScreenBinding.tvSetGpsOn.setVisibility(View.GONE);
            activityTopScreenBinding.tvSetPermissionOn.setVisibility(View.GONE);
            activityTopScreenBinding.tvSetAccuracyMode.setVisibility(View.GONE);
        } else {
            activityTopScreenBinding.rlLoadingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Show the given message in place of the store list.
     */
    public void showEmptyStoreText(int stringId) {
        // stringId must be a string resource id, or getString below throws
        // Resources.NotFoundException.
        activityTopScreenBinding.rlFindLocalStoreContainer.setVisibility(View.GONE);
        activityTopScreenBinding.rlStoreListContainer.setVisibility(View.VISIBLE);
        activityTopScreenBinding.lvStoreItemContainer.setVisibility(View.GONE);
        activityTopScreenBinding.rlLoadingContainer.setVisibility(View.GONE);
        activityTopScreenBinding.tvSetPermissionOn.setVisibility(View.GONE);
        activityTopScreenBinding.tvSetGpsOn.setVisibility(View.GONE);
        activityTopScreenBinding.tvSetAccuracyMode.setVisibility(View.GONE);
        activityTopScreenBinding.tvStoreFailText.setText(getResources().getString(stringId));
        activityTopScreenBinding.tvStoreFailText.setVisibility(View.VISIBLE);
    }

    public void showGps() {
        // Setting this activity as listener sends taps to the tv_set_gps_on case in onClick, which
        // calls retryGps.
        activityTopScreenBinding.tvSetGpsOn.setVisibility(View.VISIBLE);
        activityTopScreenBinding.tvSetGpsOn.setClickable(true);
        activityTopScreenBinding.tvSetGpsOn.setOnClickListener(this);
    }

    public void showAccuracy() {
        // Taps land on the same retryGps case in onClick as the GPS text.
        activityTopScreenBinding.tvSetAccuracyMode.setVisibility(View.VISIBLE);
        activityTopScreenBinding.tvSetAccuracyMode.setClickable(true);
        activityTopScreenBinding.tvSetAccuracyMode.setOnClickListener(this);
    }

    /**
     * Show error text when fetching stores failed: connection failure if no message, server error otherwise.
     */
    public void prepareFailedResponseText(String errorMessage) {
        activityTopScreenBinding.lvStoreItemContainer.setVisibility(View.GONE);
        activityTopScreenBinding.rlLoadingContainer.setVisibility(View.GONE);
        activityTopScreenBinding.tvSetPermissionOn.setVisibility(View.GONE);
        activityTopScreenBinding.tvSetGpsOn.setVisibility(View.GONE);
        activityTopScreenBinding.tvSetAccuracyMode.setVisibility(View.GONE);
        String errorText;

        // The message content is never displayed; only whether it is null picks the text.
        if ( errorMessage == null) {
            errorText =  getResources().getString(R.string.topscreen_failed_connection);
        } else {
            errorText =  getResources().getString(R.string.topscreen_server_error);
        }

        activityTopScreenBinding.tvStoreFailText.setText(errorText);
        activityTopScreenBinding.tvStoreFailText.setVisibility(View.VISIBLE);


    }


    public void startAnimation() {
        // Ticks come every 600 ms but onTick is empty, so the timer works as a single 1100 ms
        // delay before the shrink starts.
        new CountDownTimer(1100, 600) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                params = (RelativeLayout.LayoutParams) activityTopScreenBinding.splashScreen.getLayoutParams();

                // Both sides take the full display height, giving a square for the circle
                // background, e.g. 1920 x 1920 px on a 1080 x 1920 display.
                DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                params.width = displayMetrics.heightPixels;
                params.height = displayMetrics.heightPixels;
                Log.d("height", "val: " + params.height);
                Log.d("width", "val: " + params.width);
                activityTopScreenBinding.splashScreen.requestLayout();
                activityTopScreenBinding.splashScreen.setBackground(getResources().getDrawable(R.drawable.circle));
                int[] location = new int[2];
                float pivotY;
                // The starting pivot Y is the icon's top edge in screen coordinates.
                activityTopScreenBinding.ivSplashIcon.getLocationOnScreen(location);
                pivotY = location[1];
                Log.d(TAG, "pivotY:" + pivotY);
                Log.d(TAG, "getTag:" + activityTopScreenBinding.topScreenLayout.getTag());
                // fall back to a fixed ratio when the icon position is off screen
                if (pivotY >= params.height) {
                    // For example, with a height of 1920 an out-of-range pivot becomes 1920 *
                    // 0.159 = 305.28 px.
                    pivotY = params.height * 0.159f;
                } else if (pivotY <= 0) {
                    pivotY = params.height * 0.159f;
                }
                Log.d(TAG, "pivotY:" + pivotY);
                // Shrinks from full width and 0.61 of the height down to nothing, pivoting at the
                // horizontal centre and at the absolute pivotY, over 1000 ms.
                scaleAnimation = new ScaleAnimation(1f, 0f, 0.61f, 0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.ABSOLUTE,pivotY);
                scaleAnimation.setDuration(1000);
                scaleAnimation.setAnimationListener (new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Log.d(TAG, "onAnimationStart");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Log.d(TAG, "onAnimationEnd");
                        // The splash views are hidden before the presenter is told, so
                        // isVisibleSplashScreen already returns false inside onAnimationEnd.
                        activityTopScreenBinding.flSplashMainLayout.setVisibility(View.GONE);
                        activityTopScreenBinding.ivSplashIcon.setVisibility(View.GONE);
                        activityTopScreenBinding.splashScreen.setVisibility(View.GONE);
                        activityTopScreenBinding.splashScreen.setVisibility(View.GONE);
                        topScreenPresenter.onAnimationEnd();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        Log.d(TAG, "onAnimationRepeat");
                    }
                });
                activityTopScreenBinding.splashScreen.startAnimation(scaleAnimation);
            }
        }.start();
    }

    public void showPermissionDeniedDialog() {

        final DialogPermissionNeverShowAgainBinding dialogBinding = DialogPermissionNeverShowAgainBinding.inflate(getLayoutInflater());
        final Dialog permissionDeniedDialog = new Dialog(this);
        permissionDeniedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDeniedDialog.setContentView(dialogBinding.getRoot());
        // Not cancelable, so neither touching outside nor the default back handling closes it;
        // only the Close button and the key listener below dismiss it.
        permissionDeniedDialog.setCancelable(false);

        dialogBinding.rlCloseButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDeniedDialog.dismiss();
            }
        });
        // back button press
        permissionDeniedDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,KeyEvent event) {
                // Back dismisses explicitly despite setCancelable(false); returning false leaves
                // the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                }
                return false;
            }
        });

        permissionDeniedDialog.show();
    }
    public void prepareHeader(boolean locationPermissionGranted) {
        Log.i(TAG, " prepareHeader ");
        // When granted, map and search are clickable and use the primary colour; otherwise they
        // are made unclickable and greyed out. A later setOnClickListener on either view would
        // make it clickable again.
        if (locationPermissionGranted) {
            activityTopScreenBinding.rlMapTextContainer.setClickable(true);
            activityTopScreenBinding.rlSearchTextContainer.setClickable(true);
            activityTopScreenBinding.tvMapText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            activityTopScreenBinding.tvSearchText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } else {
            activityTopScreenBinding.rlMapTextContainer.setClickable(false);
            activityTopScreenBinding.rlSearchTextContainer.setClickable(false);
            activityTopScreenBinding.tvMapText.setTextColor(ContextCompat.getColor(this, R.color.colorDisableButton));
            activityTopScreenBinding.tvSearchText.setTextColor(ContextCompat.getColor(this, R.color.colorDisableButton));
        }
    }


    public void prepareRetry() {
        activityTopScreenBinding.rlStoreFailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "rlStoreFailContainer on click ");
            }
        });
        // Shows the permission retry text and sends its taps to the retryPermission case in
        // onClick.
        activityTopScreenBinding.tvSetPermissionOn.setVisibility(View.VISIBLE);
        activityTopScreenBinding.tvSetPermissionOn.setClickable(true);
        activityTopScreenBinding.tvSetPermissionOn.setOnClickListener(this);
    }


}
