/*
 * Hosts the print flow screen. It injects a PrintPresenter through the application's dependency
 * graph and forwards lifecycle, result, permission, new-intent, back and configuration events to
 * it. It also builds the header and the ViewPager that the presenter drives. On creation it starts
 * a new scan session id and wraps Firebase Analytics in a FireBaseAnalyticsManager. The header add
 * button opens the presenter's file picker behind a 1000 ms double-tap guard. The photo picker
 * launcher passes the chosen URIs, at most 50, to the presenter.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import javax.inject.Inject;

import jp.co.welrirel.printsystem.ActivityBase;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.ActivityPrintBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId;
import jp.co.welrirel.printsystem.printsmash.repository.ScanSessionIdSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager;
import jp.co.welrirel.printsystem.printsmash.view.custom.SectionsPagerAdapter;

public class PrintActivity extends ActivityBase implements View.OnClickListener,
    ActivityCompat.OnRequestPermissionsResultCallback {

  private static final String CURRENT_TAB = "current tab";
  /**
   * Holds the elapsedRealtime of the last accepted add tap; starts at 0 so the first tap always
   * passes.
   */
  private long mLastClickTime = 0;
  private ActivityPrintBinding binding;
  private FireBaseAnalyticsManager fireBaseAnalyticsManager;
  @Inject
  PrintPresenter printPresenter;
  /**
   * Registered in a field initializer, before the activity starts, as the Activity Result API
   * requires. printPresenter is read only when a result is delivered, after onCreate has injected
   * it.
   */
  ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia =
      registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(50), uris -> {
        // Callback is invoked after the user selects media items or closes the
        // photo picker.
        printPresenter.pickVisualMediaResult(uris);
        Log.d("PhotoPicker", "Number of items selected: " + uris.size());
      });

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must come first because printPresenter is used below.
    PrintSmashApplication.getInstance().di().inject(this);

    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    // set parameter of the session id
    ScanSessionIdSharedPref.setNewInstance(getApplicationContext());
    //Firebase Analytics
    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    fireBaseAnalyticsManager = new FireBaseAnalyticsManager(mFirebaseAnalytics);
    // TAG is the field inherited from ActivityBase, set here before the first log call.
    TAG = "PrintActivity";
    Log.d(TAG, " onCreate");

    binding = ActivityPrintBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    binding.printHeader.rlToolbarBackLayout.setOnClickListener(this);
    binding.printHeader.rlToolbarAddButtonLayout.setOnClickListener(this);

    // The presenter gets its view before the saved tab is restored and before its onCreate runs.
    printPresenter.setActivity(this);
    // On recreation, the saved tab is restored and the presenter is told not to jump to the
    // selection page on start.
    if (null != savedInstanceState) {
      printPresenter.setCurrentTab(savedInstanceState.getInt(CURRENT_TAB));
      printPresenter.setGoToSelectionOnStart(false);
    }
    printPresenter.onCreate();
  }

  @Override
  protected void onStart() {
    super.onStart();
    Log.d(TAG, " onStart");
    printPresenter.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    Log.d(TAG, " onResume");
    printPresenter.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    Log.d(TAG, " onPause");
    printPresenter.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    Log.d(TAG, " onStop");
    printPresenter.onStop();
  }

  @Override
  protected void onDestroy() {
    Log.d(TAG, " onDestroy");
    // The presenter is torn down before the activity's own onDestroy.
    printPresenter.onDestroy();
    super.onDestroy();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    Log.d(TAG, " onRestoreInstanceState ");
    super.onRestoreInstanceState(savedInstanceState);
    printPresenter.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    Log.d(TAG, " onSaveInstanceState(...) ");
    super.onSaveInstanceState(outState, outPersistentState);
    printPresenter.onSaveInstanceState(outState, outPersistentState);
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    printPresenter.onConfigurationChange(newConfig);
  }

  @Override
  public void onClick(View v) {

    Log.d(TAG, " onClick ");
    switch (v.getId()) {
      case R.id.rl_toolbar_back_layout:
        printPresenter.proceedToPreviousTab();
        break;
      case R.id.rl_toolbar_add_button_layout:
        // Preventing multiple clicks, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
          return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        printPresenter.startFilePicker();
        break;
      default:
        break;
    }
  }

  /**
   * The presenter gets the new intent as an argument before setIntent, so getIntent still returns
   * the old one during that call.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Log.d(TAG, " onNewIntent ");
    Log.d("New Intent", "" + intent);
    printPresenter.onNewIntent(intent);
    setIntent(intent);
  }

  /**
   * super is not called, so back always goes through the presenter's tab navigation.
   */
  @Override
  public void onBackPressed() {
    Log.d(TAG, " onBackPressed ");
    printPresenter.proceedToPreviousTab();
  }

  @Override
  protected void onSaveInstanceState(Bundle savedInstanceState) {
    Log.d(TAG, " onSaveInstanceState ");
    // The tab is stored under CURRENT_TAB, which onCreate reads back on recreation.
    savedInstanceState.putInt(CURRENT_TAB, printPresenter.getCurrentTab());
    super.onSaveInstanceState(savedInstanceState);
    printPresenter.onSaveInstanceState(savedInstanceState);
  }

  public PrintPresenter getPresenter() {
    return printPresenter;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only requestCode and data reach the presenter.
    printPresenter.onActivityResult(requestCode, data);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    super.onCreateDialog(id);
    // The dialog comes from the presenter's copyFileAsyncTask; the result of super is discarded.
    return printPresenter.copyFileAsyncTask.onCreateDialog(id);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Log.d(TAG, "onConnected");
    printPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  public FireBaseAnalyticsManager getFireBaseAnalyticsManager() {
    return this.fireBaseAnalyticsManager;
  }

  /**
   * Passes the id to the existing manager rather than replacing it.
   */
  public void setFireBaseAnalyticsManager(AnalyticsId analyticsId) {
    this.fireBaseAnalyticsManager.setAnalytics(analyticsId);
  }

  /**
   * The add button shows only on the SELECT tab; the title and add text follow the photo or PDF
   * mode.
   */
  public void setHeader() {
    Log.i(TAG, " setHeader ");

    if (printPresenter.getCurrentTab() == PrintPresenter.SELECT) {
      binding.printHeader.rlToolbarAddButtonLayout.setVisibility(View.VISIBLE);
      binding.printHeader.rlToolbarAddButtonLayout.setOnClickListener(this);
    } else {
      binding.printHeader.rlToolbarAddButtonLayout.setVisibility(View.GONE);
    }
    if (printPresenter.isPhoto()) {
      binding.printHeader.tvToolbarText.setText(getString(R.string.title_activity_print_photo));
      binding.printHeader.tvAdd.setText(getString(R.string.toolbar_addbutton));
    } else {
      binding.printHeader.tvToolbarText.setText(getString(R.string.title_activity_print_pdf));
      binding.printHeader.tvAdd.setText(getString(R.string.toolbar_addpdfbutton));
    }
  }

  public void setImageBitmap(Bitmap bmp) {
    binding.ivTab.setImageBitmap(bmp);
  }

  /**
   * A new adapter is built on each call, with its pages chosen by isPhoto. The pager is handed to
   * the presenter and then reached through its getter.
   */
  public void configViewPager() {
    Log.i(TAG, " configViewPager ");
    SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(),
        printPresenter.isPhoto());
    printPresenter.setViewPager(binding.vpFragmentContainer);
    printPresenter.getViewPager().setAdapter(sectionsPagerAdapter);

    printPresenter.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        Log.d(TAG, "SELECTED TAB " + position);
        pageSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        Log.d(TAG, "scroll state change : " + state);

        // Any scroll state change hides the soft keyboard.
        InputMethodManager imm =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(printPresenter.getViewPager().getWindowToken(), 0);
      }
    });
  }

  public void pageSelected(int position) {

    // Selecting the send page closes any dialog left open by SendFileFragment.
    if (position == PrintPresenter.SEND) {
      closeDialog();
    }
  }

  public void closeDialog() {
    /* To close alert dialog if it is visible. */
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    if (fragments != null) {
      // Stops at the first SendFileFragment found.
      for (Fragment fragment : fragments) {
        if (fragment instanceof SendFileFragment) {
          SendFilePresenter presenter = ((SendFileFragment) fragment).getSendFilePresenter();
          if (null != presenter) {
            presenter.closeOpenedDialog();
          }
          break;
        }
      }
    }
  }

  public boolean isNotOnConnectPage() {
    // Returns true for every page except the connect page.
    return binding.vpFragmentContainer.getCurrentItem() != PrintPresenter.CONNECT;
  }

  /**
   * Package-private so classes in this package can reach the views.
   */
  ActivityPrintBinding getBinding() {
    return binding;
  }
}
