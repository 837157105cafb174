/*
 * Drives the nearby-store map screen: it inflates a view binding, forwards lifecycle, map-ready,
 * click, permission-result and Google API client callbacks to the injected MapPresenter, and
 * offers package-private view methods that the presenter calls back. Those methods switch one info
 * panel between four states (fail, list, details, loading), fill in store details, and show
 * buttons that open system settings. All views are reached through the shared binding. The
 * presenter must be injected and given this activity before its own onCreate runs.
 */
package jp.co.welrirel.printsystem.printsmash.view.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;

import javax.inject.Inject;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.ActivityMapBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.entity.StoreClass;
import jp.co.welrirel.printsystem.printsmash.entity.constants.SearchStoreGeographicFilterCompany;
import jp.co.welrirel.printsystem.printsmash.view.custom.StoreListMapAdapter;

/**
 * マップ画面のアクティビティ.
 *
 */
public class MapActivity extends FragmentActivity implements OnMapReadyCallback,
        View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /** ログ用タグ.  */
    private static final String TAG = "MapActivity";

    /*
     * マップ情報表示の状態 0:失敗 1:リスト 2:詳細 3:ロード画面
     */
    private static final int FAIL_CLIENT = 0;
    /** 店舗リスト表示. */
    private static final int SUCCESS_LIST = 1;
    /** 店舗詳細表示. */
    private static final int DETAILS = 2;

    /**
     * Created on the first showStoreList call and reused after that, so later calls only refresh
     * it and never swap in a new list.
     */
    private StoreListMapAdapter storeListAdapter;

    /**
     * Set by the DI graph at the start of onCreate; nearly all screen logic is delegated to it.
     */
    @Inject
    MapPresenter mapPresenter;

    /**
     * Null until onCreate inflates it, so any view method called before onCreate would throw a
     * NullPointerException.
     */
    private ActivityMapBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because mapPresenter is used a few lines later and would
        // still be null without it.
        PrintSmashApplication.getInstance().di().inject(this);

        // The binding is inflated before initWidget, which passes its root to setContentView.
        binding = ActivityMapBinding.inflate(getLayoutInflater());

        initWidget();
        // The presenter receives this activity before its onCreate, so it can call back into the
        // view methods below.
        mapPresenter.setActivity(this);
        mapPresenter.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading text is reset on every resume, before the presenter starts its work.
        binding.tvLoading.setText(R.string.topscreen_searching_stores);
        mapPresenter.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mapPresenter.onPostResume();
    }

    @Override
    protected void onStart() {
        // The presenter is notified before the framework's onStart runs, which is the reverse of
        // the order used in onStop.
        mapPresenter.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapPresenter.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The button images are cleared on teardown, before the presenter is destroyed.
        binding.ivStoreFilterButton.setImageDrawable(null);
        binding.ivSearchNarrowingButton.setImageDrawable(null);


        mapPresenter.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapPresenter.onMapReady(googleMap);
    }

    @Override
    public void onBackPressed() {
        // Inside the store details the back key returns to the list; otherwise it leaves for the
        // top screen. super.onBackPressed is never called, so the default finish does not happen
        // here.
        if (mapPresenter.isInDetails()) {
            mapPresenter.onBackPressed();
        } else {
            mapPresenter.backToTopScreen();
        }
    }

    @Override
    public void onClick(View v) {

        // One listener serves the filter buttons, the toolbar back and close layouts, and the
        // store rows (the adapter receives this), so the view id picks the action.
        switch (v.getId()) {
            case R.id.ivStoreFilterButton:
                mapPresenter.showFilterCompanyMenu();
                break;
            case R.id.ivSearchNarrowingButton:
                mapPresenter.showNarrowMenu();
                break;
            case R.id.rl_toolbar_back_layout:
                mapPresenter.onBackPressed();
                break;
            case R.id.rl_toolbar_close_button_layout:
                mapPresenter.backToTopScreen();
                break;
            case R.id.rl_row_store_container:
                Log.i(TAG, " R.id.rl_row_store_container ");
                // The row's tag, stored under the tag_storelistadapter_listener key, must hold an
                // integer index. A missing tag throws a NullPointerException, and a non-numeric
                // tag throws a NumberFormatException.
                mapPresenter.selectStore(Integer.parseInt(v.getTag(R.string.tag_storelistadapter_listener).toString()));
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The framework handles the result first, then the presenter decides what to do with it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mapPresenter.onRequestPermissionResults(requestCode, permissions, grantResults);
    }

    @Override
    public void onConnected(Bundle bundle) {
        mapPresenter.onConnected(bundle);
    }

    @Override
    public void onConnectionSuspended(int i) {
        mapPresenter.onConnectionSuspended(i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        mapPresenter.onConnectionFailed(connectionResult);
    }

    /**
     * Gives outside code access to the injected presenter.
     */
    public MapPresenter getPresenter() {
        return mapPresenter;
    }

    /**
     * ウィジェットの初期化処理.
     */
    private void initWidget() {

        // Sets the inflated binding root as the content view, so the views below are the ones on
        // screen.
        setContentView(binding.getRoot());

        binding.mapHeader.tvToolbarText.setText(R.string.topscreen_local_store);
        // The back button starts hidden; showBackButton(true) reveals it when the details view
        // opens.
        binding.mapHeader.rlToolbarBackLayout.setVisibility(View.INVISIBLE);

        // Only the two filter buttons are wired here; the back and close layouts get this listener
        // in showBackButton and showCloseButton.
        binding.ivStoreFilterButton.setOnClickListener(this);
        binding.ivSearchNarrowingButton.setOnClickListener(this);


    }

    /**
     * 店舗の詳細情報を表示させる.
     *
     * @param selectedStore 選択された店舗情報.
     */
    void showStoreDetails(StoreClass selectedStore) {

        // A null store is ignored, and the panel stays in whatever state it was in.
        if (selectedStore == null) {
            return;
        }


        // The panel switches to details and the back button appears before the fields are filled.
        setMapInfoDisplay(DETAILS);
        showBackButton(true);

        binding.ivInfoStoreIcon.setImageResource(selectedStore.getStoreIcon());
        // Company name and store name are joined with one space, so "A" and "B" are shown as "A
        // B".
        binding.tvInfoStoreName.setText(selectedStore.getCompanyName() + " " + selectedStore.getStoreName());
        binding.tvInfoStoreAddress.setText(selectedStore.getAddress());
        binding.tvInfoStoreNumber.setText("TEL : " + selectedStore.getPhoneNumber());

        // storeType picks the photo and scan status icons (ok, caution or ng). It also picks each
        // paper label's colour: text_color_all_lt marks a supported paper and colorIncapableLabel
        // one that is not.
        String storeType = selectedStore.getStoreType();

        if (storeType != null) {
            switch (storeType) {
                // Photo is ok and scan is ng; only L, glossy and copy paper are shown as
                // supported.
                case "AriesCVS":
                    binding.ivPhotoStatus.setImageResource(R.drawable.custom_store_status_ok);
                    binding.ivScanStatus.setImageResource(R.drawable.custom_store_status_ng);
                    binding.tvPhotoPaperL.setTextColor(getResources().getColor(R.color.text_color_all_lt));
                    binding.tvPhotoPaperSquare.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPhotoGlossyPaper.setTextColor(getResources().getColor(R.color.text_color_all_lt));
                    binding.tvPhotoCopyPaper.setTextColor(getResources().getColor(R.color.text_color_all_lt));
                    binding.tvPhotoStickerPaperL.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPhotoStickerPaperSquare.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPhotoPostcardPaper.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPdfStickerPaper.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPdfPostcardPaper.setTextColor(getResources().getColor(R.color.colorIncapableLabel));

                    break;
                // Photo shows caution and scan is ng; only glossy and copy paper are shown as
                // supported.
                case "LimitedAriesCVS":
                    binding.ivPhotoStatus.setImageResource(R.drawable.custom_store_status_caution);
                    binding.ivScanStatus.setImageResource(R.drawable.custom_store_status_ng);
                    binding.tvPhotoPaperL.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPhotoPaperSquare.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPhotoGlossyPaper.setTextColor(getResources().getColor(R.color.text_color_all_lt));
                    binding.tvPhotoCopyPaper.setTextColor(getResources().getColor(R.color.text_color_all_lt));
                    binding.tvPhotoStickerPaperL.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPhotoStickerPaperSquare.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPhotoPostcardPaper.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPdfStickerPaper.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPdfPostcardPaper.setTextColor(getResources().getColor(R.color.colorIncapableLabel));

                    break;

                // Photo and scan are both ok, and every paper label is shown as supported.
                case "Griffin2CVS":
                    binding.ivPhotoStatus.setImageResource(R.drawable.custom_store_status_ok);
                    binding.ivScanStatus.setImageResource(R.drawable.custom_store_status_ok);
                    binding.tvPhotoPaperL.setTextColor(getResources().getColor(R.color.text_color_all_lt));
                    binding.tvPhotoPaperSquare.setTextColor(getResources().getColor(R.color.text_color_all_lt));
                    binding.tvPhotoGlossyPaper.setTextColor(getResources().getColor(R.color.text_color_all_lt));
                    binding.tvPhotoCopyPaper.setTextColor(getResources().getColor(R.color.text_color_all_lt));
                    binding.tvPhotoStickerPaperL.setTextColor(getResources().getColor(R.color.text_color_all_lt));
                    binding.tvPhotoStickerPaperSquare.setTextColor(getResources().getColor(R.color.text_color_all_lt));
                    binding.tvPhotoPostcardPaper.setTextColor(getResources().getColor(R.color.text_color_all_lt));
                    binding.tvPdfStickerPaper.setTextColor(getResources().getColor(R.color.text_color_all_lt));
                    binding.tvPdfPostcardPaper.setTextColor(getResources().getColor(R.color.text_color_all_lt));

                    break;
                // An unrecognised type is logged and then displayed exactly like LimitedAriesCVS.
                default:

                    Log.e(TAG, "Unknown storeType:" + storeType);
                    binding.ivPhotoStatus.setImageResource(R.drawable.custom_store_status_caution);
                    binding.ivScanStatus.setImageResource(R.drawable.custom_store_status_ng);
                    binding.tvPhotoPaperL.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPhotoPaperSquare.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPhotoGlossyPaper.setTextColor(getResources().getColor(R.color.text_color_all_lt));
                    binding.tvPhotoCopyPaper.setTextColor(getResources().getColor(R.color.text_color_all_lt));
                    binding.tvPhotoStickerPaperL.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPhotoStickerPaperSquare.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPhotoPostcardPaper.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPdfStickerPaper.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    binding.tvPdfPostcardPaper.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
                    break;
            }

        } else {
            // A missing type is logged and gets the same display as LimitedAriesCVS.
            Log.e(TAG, "storeType is NULL.");
            binding.ivPhotoStatus.setImageResource(R.drawable.custom_store_status_caution);
            binding.ivScanStatus.setImageResource(R.drawable.custom_store_status_ng);
            binding.tvPhotoPaperL.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
            binding.tvPhotoPaperSquare.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
            binding.tvPhotoGlossyPaper.setTextColor(getResources().getColor(R.color.text_color_all_lt));
            binding.tvPhotoCopyPaper.setTextColor(getResources().getColor(R.color.text_color_all_lt));
            binding.tvPhotoStickerPaperL.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
            binding.tvPhotoStickerPaperSquare.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
            binding.tvPhotoPostcardPaper.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
            binding.tvPdfStickerPaper.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
            binding.tvPdfPostcardPaper.setTextColor(getResources().getColor(R.color.colorIncapableLabel));
        }

    }

    /**
     * リスト表示に戻るボタンの表示制御.
     *
     * @param enable trueのとき表示.
     */
    void showBackButton(boolean enable) {
        // INVISIBLE rather than GONE, so the toolbar layout keeps its space when the button is
        // hidden.
        int visibility = enable ? View.VISIBLE : View.INVISIBLE;
        binding.mapHeader.rlToolbarBackLayout.setVisibility(visibility);
        binding.mapHeader.tvBackListText.setVisibility(visibility);

        // The click listener is attached only while the button is visible, so a hidden back layout
        // cannot reach onClick.
        if (visibility == View.VISIBLE) {
            binding.mapHeader.rlToolbarBackLayout.setOnClickListener(this);
        } else {
            binding.mapHeader.rlToolbarBackLayout.setOnClickListener(null);
        }
    }

    /**
     * 失敗時のテキストの表示文言を変える.
     *
     * @param status nullのとき接続失敗. null以外のときサーバーエラー.
     */
    void prepareFailedResponseText(String status) {
        // The list and all three settings buttons are hidden first. Then a null status selects the
        // connection-failure message, and any non-null status selects the server-error message.
        binding.lvMapStoreItemContainer.setVisibility(View.GONE);
        binding.tvSetPermissionOn.setVisibility(View.GONE);
        binding.tvSetGpsOn.setVisibility(View.GONE);
        binding.tvSetAccuracyMode.setVisibility(View.GONE);
        binding.tvStoreFailText.setText(status == null ? getResources().getString(R.string.topscreen_failed_connection) : getResources().getString(R.string.topscreen_server_error));

        // The panel switches to the fail state, and the back button is hidden because there are no
        // details to return to.
        setMapInfoDisplay(FAIL_CLIENT);
        showBackButton(false);
    }


    /**
     * 店舗リストを表示.
     *
     * @param storeList 取得できた店舗の情報.
     */
    void showStoreList(ArrayList<StoreClass> storeList) {
        setMapInfoDisplay(SUCCESS_LIST);
        showBackButton(false);
        // On later calls the storeList argument is not used, and only notifyDataSetChanged runs.
        // New results show only if they were put into the list the adapter was built with.
        if (storeListAdapter != null) {
            storeListAdapter.notifyDataSetChanged();
        } else {
            storeListAdapter = new StoreListMapAdapter(getApplicationContext(), storeList, this);
            binding.lvMapStoreItemContainer.setAdapter(storeListAdapter);
        }
    }

    /*************************************************************** UI SECTION START */

    /**
     * マップ画面の変換.
     *
     * @param targetState 変更後のステータス値 0:失敗 1:リスト 2:詳細 3:ロード画面 のいずれか.
     */
    void setMapInfoDisplay(int targetState) {

        // Rows are indexed by state (0 fail, 1 list, 2 details, 3 loading), and columns map to the
        // fail, list, details and loading containers. For example, DETAILS = 2 makes only the
        // details container VISIBLE. State 3 has no constant in this class, and any value outside
        // 0 to 3 throws an ArrayIndexOutOfBoundsException.
        int[][] targetVisibility = {//rlfailcontainer listcontainer detailcontainer loading
                {View.VISIBLE, View.GONE, View.GONE, View.GONE},
                {View.GONE, View.VISIBLE, View.GONE, View.GONE},
                {View.GONE, View.GONE, View.VISIBLE, View.GONE},
                {View.GONE, View.GONE, View.GONE, View.VISIBLE}
        };

        binding.rlStoreFailContainer.setVisibility(targetVisibility[targetState][0]);
        binding.lvMapStoreItemContainer.setVisibility(targetVisibility[targetState][1]);
        binding.rlMapStoreDetailsContainer.setVisibility(targetVisibility[targetState][2]);
        binding.rlLoadingContainer.setVisibility(targetVisibility[targetState][3]);

    }

    /**
     * 企業絞り込みボタンの画像設定.
     *
     * @param type 絞り込みタイプ.
     */
    void setFilterCompanyButtonImage(SearchStoreGeographicFilterCompany type) {

        // Only ALL shows the "off" icon; any other company filter, including null, shows it lit.
        if (type == SearchStoreGeographicFilterCompany.ALL) {
            binding.ivStoreFilterButton.setImageResource(R.drawable.button_store_filter_off);
        } else {
            binding.ivStoreFilterButton.setImageResource(R.drawable.button_store_filter_on);
        }
    }

    /**
     * 店舗情報取得ボタンに検索条件が絞られている状態ではフィルタ点灯.
     *
     * @param enable trueでON.
     */
    void setSearchFilterButtonImage(boolean enable) {

        // The narrowing button is lit while search conditions are narrowed.
        if (enable) {
            binding.ivSearchNarrowingButton.setImageResource(R.drawable.search_narrow_on);
        } else {
            binding.ivSearchNarrowingButton.setImageResource(R.drawable.search_narrow_off);
        }
    }

    /**
     * 失敗時のメッセージを設定.
     *
     * @param stringCode 表示するメッセージのID.
     */
    void setFailText(int stringCode) {
        // This shows the message but does not change the panel state; the fail container's
        // visibility is set elsewhere through setMapInfoDisplay.
        binding.tvStoreFailText.setText(stringCode);
        binding.tvStoreFailText.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all three settings shortcuts together, for example before a different failure reason
     * is shown.
     */
    void setButtonGone() {
        binding.tvSetGpsOn.setVisibility(View.GONE);
        binding.tvSetAccuracyMode.setVisibility(View.GONE);
        binding.tvSetPermissionOn.setVisibility(View.GONE);
    }

    void setVisibleRetryButton() {
        // Taps on the fail container are only logged.
        binding.rlStoreFailContainer.setOnClickListener(v -> Log.i(TAG, "rlStoreFailContainer on click "));
        binding.tvSetPermissionOn.setVisibility(View.VISIBLE);
        binding.tvSetPermissionOn.setClickable(true);
        // Opens this app's details page in system settings, found by its package name, so the user
        // can change the app's permissions. FLAG_ACTIVITY_NEW_TASK starts that page as a separate
        // task.
        binding.tvSetPermissionOn.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    void setVisibleGpsButton() {
        binding.tvSetGpsOn.setVisibility(View.VISIBLE);
        binding.tvSetGpsOn.setClickable(true);
        // Opens the system location-source settings so the user can turn location on.
        binding.tvSetGpsOn.setOnClickListener(v -> {
            Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            gpsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(gpsIntent);
        });
    }

    void setVisibleAccuracyButton() {
        binding.tvSetAccuracyMode.setVisibility(View.VISIBLE);
        binding.tvSetAccuracyMode.setClickable(true);
        // Opens the same location-source settings screen as the GPS button.
        binding.tvSetAccuracyMode.setOnClickListener(v -> {
            Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            gpsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(gpsIntent);
        });
    }

    void motionStart() {
        // Sends the main content layout's transition back to its start state.
        binding.clMapMainContent.transitionToStart();
    }

    /**
     * Once shown, the close button routes through onClick to backToTopScreen; no method in this
     * class hides it again.
     */
    void showCloseButton(){
        binding.mapHeader.rlToolbarCloseButtonLayout.setVisibility(View.VISIBLE);
        binding.mapHeader.rlToolbarCloseButtonLayout.setOnClickListener(this);
    }

    /************ UI SECTION END */

}
