/*
 * Drives a map screen that shows nearby stores as markers and as either a list or a single-store
 * detail view, holding the screen's state while the activity forwards lifecycle, location-client,
 * map and broadcast callbacks to it. When the camera comes to rest, the visible region's center
 * and corner distance feed a background store search. Its completion through
 * showStoreListFromAsyncTask reloads stores from shared preferences, trims them to the visible
 * bounds and redraws. prepareViewState is the common refresh path: it picks list, details or an
 * error message, may pan the camera, and reconciles markers keyed by company, name and
 * coordinates. The camera position survives stop and restart through the activity's intent extras.
 */
package jp.co.welrirel.printsystem.printsmash.view.map;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.util.Pair;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.entity.StoreClass;
import jp.co.welrirel.printsystem.printsmash.entity.constants.SearchStoreGeographicFilterCompany;
import jp.co.welrirel.printsystem.printsmash.entity.constants.SearchStoreGeographicServiceType;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.StoreListSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.map.StoreIconManager;
import jp.co.welrirel.printsystem.printsmash.view.custom.ArrayAdapterWithIcon;
import jp.co.welrirel.printsystem.printsmash.view.custom.CustomBroadcastReceiver;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;
import jp.co.welrirel.printsystem.printsmash.view.topscreen.SearchStoreGeographicServerRequest;

public class MapPresenter implements BasePresenter {

    private static final String TAG = "MapPresenter";

    private FilePickerSharedPref filePickerSharedPref;
    /**
     * Extra key under which onStop saves the camera position in the activity's intent; onCreate,
     * onResume and onMapReady read it back to restore the view.
     */
    private static final String CAMERA_LOCATION = "Camera Location";
    CameraPosition cameraPosition;
    /**
     * Modes passed to mapActivity.setMapInfoDisplay to switch the info panel.
     */
    final static int DISPLAY_ERROR = 0;
    final static int DISPLAY_LIST = 1;
    final static int DISPLAY_DETAILS = 2;
    final static int DISPLAY_LOADING = 3;
    public final static int LIST = 0;
    public final static int DETAILS = 1;
    /**
     * カメラ移動時のズームレベル
     */
    private static final float CENTER_ZOOM = 16;
    /**
     * A single receiver instance is registered for three actions; isReceiverRegistered guards
     * against registering it twice, because onCreate, onStart and onResume all call
     * prepareBroadcastReceiver.
     */
    private BroadcastReceiver broadcastReceiver = new CustomBroadcastReceiver();
    private boolean isReceiverRegistered = false;

    private boolean isStarting = true;

    private GoogleMap map;
    private GoogleApiClient mGoogleApiClient;
    private View mapView;
    private MapActivity mapActivity;
    private SearchStoreGeographicFilterCompany filterCompany = SearchStoreGeographicFilterCompany.ALL;
    private SearchStoreGeographicServiceType serviceType = SearchStoreGeographicServiceType.ALL;
    private StoreIconManager storeIconManager = new StoreIconManager();
    /**
     * Set by showStoreListFromAsyncTask so that prepareSelectedStore looks the selected store up
     * again by key instead of trusting its old index.
     */
    boolean hasStoreListChanged;
    private ArrayList<StoreClass> storeList = new ArrayList<>();
    /**
     * Index into storeList of the store shown in details; -1 means no selection.
     */
    private int selectedStorePos = -1;
    private boolean isStoreInDetails = false;
    private StoreListSharedPref storeListSharedPref;
    private SettingsSharedPref settingsSharedPref;
    /**
     * Cleared only in prepareSelectedStore; until then clearOutOfRangeStores keeps every stored
     * store and the selected store decides the first center position.
     */
    private boolean isInitialSet = true;
    /**
     * True until the first camera-idle event or an explicit goToLocation(); while true, camera
     * moves also set the zoom and the idle callback runs adjustZoom.
     */
    private boolean willZoomToDefault = true;
    private boolean isStoreSelect = false;

    /**
     * Must run before any lifecycle method, since every other method uses mapActivity and the
     * three shared-preference wrappers built here.
     */
    public void setActivity(MapActivity activity) {
        this.mapActivity = activity;
        this.filePickerSharedPref = new FilePickerSharedPref(mapActivity);
        this.storeListSharedPref = new StoreListSharedPref(activity);
        this.settingsSharedPref = new SettingsSharedPref(activity);
    }

    @Override
    public void onCreate() {
        // Extras come from the launching intent, or from values onStop wrote into it, so a
        // restarted screen can return to the same store and camera.
        Bundle bundle = mapActivity.getIntent().getExtras();
        if (bundle != null) {
            isStoreInDetails = bundle.getBoolean("isStoreDetails");
            selectedStorePos = bundle.getInt("selectedStorePos");
            cameraPosition = bundle.getParcelable(CAMERA_LOCATION);
            isStoreSelect = bundle.getBoolean("isStoreSelect");
        }
        prepareBroadcastReceiver();

        // Coordinates are stored as strings and parsed here; centerPosition stays null when no
        // user location is saved, and goToLocation(LatLng) then does nothing.
        if (hasUserLocation()) {
            centerPosition = new LatLng(
                Double.parseDouble(storeListSharedPref.getUserLat()),
                Double.parseDouble(storeListSharedPref.getUserLong()));
        }
        // Icons are cached here, before any marker is drawn, because getStoreMarker reads bitmaps
        // only from this cache.
        storeIconManager.createIconCache();
        storeIconManager.cacheMarkerIcons(mapActivity);
    }

    private boolean isSearching = false;

    public void setIsSearching(boolean isSearching) {
        this.isSearching = isSearching;
    }

    /**
     * Markers now on the map, keyed by getStoreKeyString; drawInMap replaces this map after each
     * redraw.
     */
    private HashMap<String, Marker> mapMarker = new HashMap<>();


    private LatLng centerPosition = null;

    @Override
    public void onCreateView() {
        Log.d(TAG, " onCreateView ");
    }

    @Override
    public void onResume() {
        settingsSharedPref.setSplash(false);
        filePickerSharedPref.onLocaleChanged(mapActivity);

        showCloseButton();
        prepareBroadcastReceiver();
        if (hasUserLocation()) {
            centerPosition = new LatLng(
                Double.parseDouble(storeListSharedPref.getUserLat()),
                Double.parseDouble(storeListSharedPref.getUserLong()));
        }
        // Re-read on every resume because onStop may have written a newer camera position into the
        // intent.
        Bundle bundle = mapActivity.getIntent().getExtras();
        if (bundle != null) {
            cameraPosition = bundle.getParcelable(CAMERA_LOCATION);
        }
    }

    void onPostResume() {
        // With no map yet, the fragment is looked up after a 200 ms delay and the activity is
        // passed as the map callback; mapView is kept so onMapReady can move the map's built-in
        // buttons. With a map already held, the camera is restored or the view refreshed right
        // away.
        if (null == map) {
            // マップフラグメントの取得と地図の準備を少し遅らせて行う
            new android.os.Handler().postDelayed(
                () -> {
                    SupportMapFragment supportMapFragment = (SupportMapFragment) mapActivity
                        .getSupportFragmentManager()
                        .findFragmentById(R.id.fMap);
                    mapView = supportMapFragment.getView();
                    supportMapFragment.getMapAsync(mapActivity);
                },
                200
            );
        } else {
            Log.i(TAG, "Map is not null.");
            if (cameraPosition != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraPosition.target, cameraPosition.zoom));
            } else {
                // initialize property and UI
                prepareViewState(true);
            }
        }
    }

    public void onStart() {
        Log.i(TAG, " onStart ");
        prepareLocationService();
        mGoogleApiClient.connect();
        prepareBroadcastReceiver();
    }

    public void onPause() {
        Log.i(TAG, " onPause ");
    }

    /**
     * Saving the camera into the intent lets onCreate and onResume restore it; resetting the flag
     * lets the next onStart register the receiver again.
     */
    public void onStop() {
        Log.i(TAG, " onStop ");
        mGoogleApiClient.disconnect();
        mapActivity.unregisterReceiver(broadcastReceiver);
        isReceiverRegistered = false;
        if (map != null) {
            mapActivity.getIntent().putExtra(CAMERA_LOCATION, map.getCameraPosition());
        }
    }

    public void onDestroy() {
        Log.i(TAG, " onDestroy ");
    }

    /**
     * Once the location client connects, the current user location is requested and stored through
     * PrintSmashUtil.
     */
    public void onConnected(Bundle bundle) {
        Log.i(TAG, " onConnected ");
        getUserLocation();
    }

    public void onConnectionSuspended(int i) {
        Log.i(TAG, " onConnectionSuspended ");
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, " onConnectionFailed ");
    }

    public void onMapReady(GoogleMap googleMap) {
        Log.i(TAG, " onMapReady ");
        // Without fine or coarse location permission the map is not stored, so map stays null and
        // the next onPostResume requests it again.
        if (PackageManager.PERMISSION_GRANTED !=
            ActivityCompat.checkSelfPermission(mapActivity, Manifest.permission.ACCESS_FINE_LOCATION) &&
            PackageManager.PERMISSION_GRANTED !=
                ActivityCompat.checkSelfPermission(mapActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        this.map = googleMap;
        this.map.getUiSettings().setMapToolbarEnabled(false);
        // A one-pixel padding on every side is applied before the camera is set up.
        this.map.setPadding(1, 1, 1, 1);
        final String googleMapMyLocationButtonId = "1";
        final String googleMapCompassButtonId = "2";
        // Finds the view with id 1 inside the map view, then the view with id 2 among its
        // siblings, and re-anchors that one from the top to the bottom of its RelativeLayout, with
        // 30 px right and bottom margins. This is skipped when the view with id 1 is absent.
        if (null != mapView &&
            null != mapView.findViewById(Integer.parseInt(googleMapMyLocationButtonId))) {
            View relativeLayoutParams = (View)
                mapView.findViewById(Integer.parseInt(googleMapMyLocationButtonId)).getParent();
            RelativeLayout.LayoutParams locationButtonLayout = (RelativeLayout.LayoutParams)
                relativeLayoutParams.findViewById(Integer.parseInt(googleMapCompassButtonId)).getLayoutParams();
            locationButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            locationButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            locationButtonLayout.setMargins(0, 0, 30, 30);
        }
        if (isLocationPermitted()) {
            this.map.setMyLocationEnabled(true);
            // falseを返し、既定の動作に任せる
            this.map.setOnMyLocationButtonClickListener(() -> false);
        }

        // Clicks go to setOnMarkerClickListener, which opens the clicked store's details.
        this.map.setOnMarkerClickListener(
            this::setOnMarkerClickListener
        );
        this.map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            // 空白だけのビューを情報ウィンドウとして使う
            @Override
            public View getInfoWindow(Marker marker) {
                TextView v = new TextView(mapActivity);
                v.setText(" ");
                return v;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        // The idle listener drives every store search, so it is set before the first camera move
        // below.
        this.map.setOnCameraIdleListener(this.onCameraIdleListener());
        if (cameraPosition != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraPosition.target, cameraPosition.zoom));
        } else {
            // initialize property and UI
            prepareViewState(true);
        }
    }

    /**
     * Clears the selection and leaves details, then redraws the list and markers without moving
     * the camera.
     */
    public void onBackPressed() {
        Log.i(TAG, " onBackPressed ");
        mapActivity.motionStart();
        selectedStorePos = -1;
        selectedStore = null;
        isStoreInDetails = false;
        prepareViewState(false);
    }

    public void onRequestPermissionResults(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, " onRequestPermissionsResult ");
        // The request code and result arrays are ignored; the permission is checked again
        // directly.
        if (isLocationPermitted()) {
            Log.i(TAG, "Location is granted");
            prepareViewState(true);
        } else {
            Log.i(TAG, "Location is still denied");
        }
    }

    private void prepareLocationService() {
        Log.i(TAG, " prepareLocationService ");
        // The client is built only once and reused across onStart calls; the activity gets its
        // connection callbacks.
        if (null == mGoogleApiClient) {
            mGoogleApiClient = new GoogleApiClient.Builder(mapActivity)
                .addConnectionCallbacks(mapActivity)
                .addOnConnectionFailedListener(mapActivity)
                .addApi(LocationServices.API)
                .build();
        }
    }

    private void prepareBroadcastReceiver() {
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        mapActivity.registerReceiver(broadcastReceiver,
            new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        mapActivity.registerReceiver(broadcastReceiver,
            new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        mapActivity.registerReceiver(broadcastReceiver,
            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Common refresh path. Stores are reloaded first. If all five checks in isFailedState pass,
     * the details or list view is shown and the camera may pan to centerPosition. Otherwise an
     * error message is shown and panning needs a saved user location. Markers are redrawn in both
     * cases.
     */
    private void prepareViewState(boolean shouldPanToCurrentLocation) {

        Log.i(TAG, " prepareViewState ");
        prepareStores();
        if (!isFailedState()) {
            if (isInDetails()) {
                prepareSelectedStore();
                mapActivity.showStoreDetails(selectedStore);
            } else {
                mapActivity.showStoreList(storeList);
            }
            if (shouldPanToCurrentLocation) {
                goToLocation(centerPosition);
            }
        } else {
            prepareEmptyStore();
            if (shouldPanToCurrentLocation && hasUserLocation()) {
                goToLocation(centerPosition);
            }
        }
        drawInMap();
    }

    private StoreClass selectedStore = null;

    /**
     * If the list was replaced while a store was selected, the selection is kept and its index is
     * found again by key; otherwise the index picks the store, and an index out of range clears
     * it. On the first call, or right after selectStore, a found store also becomes the new
     * center.
     */
    private void prepareSelectedStore() {
        // 表示しようとしている店舗がまだ存在しているか確認し、フラグをもとにアップデートする
        if (selectedStore != null && hasStoreListChanged) {
            // selectedStorePosを更新する
            updateSelectedStorePosition();
            hasStoreListChanged = false;
        } else if (0 <= selectedStorePos && selectedStorePos < storeList.size()) {
            selectedStore = storeList.get(selectedStorePos);
        } else {
            selectedStore = null;
        }
        hasStoreListChanged = false;

        if (isInitialSet || isStoreSelect) {
            if (selectedStore != null) {
                centerPosition = new LatLng(
                    Double.parseDouble(selectedStore.getStoreLatitude()),
                    Double.parseDouble(selectedStore.getStoreLongitude()));
            }
            isInitialSet = false;
            isStoreSelect = false;
        }
    }

    /**
     * Ignored when the list is empty or pos is at or past its end. Otherwise details open for that
     * store and the camera pans to it, since isStoreSelect makes prepareSelectedStore center on
     * the store.
     */
    public void selectStore(int pos) {

        if (!storeList.isEmpty() && pos < storeList.size()) {
            isStoreInDetails = true;
            isStoreSelect = true;
            selectedStorePos = pos;
            prepareViewState(true);
            mapActivity.motionStart();
        }
    }

    private void clearStoreList() {
        if (storeList != null) {
            storeList.clear();
        }
    }

    /**
     * Drops stores whose coordinates fall outside the map's visible bounds, so the list matches
     * what the camera shows. It keeps all stores before the map exists or during the initial
     * set-up.
     */
    private void clearOutOfRangeStores() {
        if (null == map || storeList == null || isInitialSet) {
            return;
        }
        LatLngBounds mapBounds = map.getProjection().getVisibleRegion().latLngBounds;
        Iterator<StoreClass> iterator = storeList.iterator();
        while (iterator.hasNext()) {
            StoreClass store = iterator.next();
            LatLng storeLatLng = new LatLng(
                Double.parseDouble(store.getStoreLatitude()),
                Double.parseDouble(store.getStoreLongitude()));
            if (!mapBounds.contains(storeLatLng)) {
                iterator.remove();
            }
        }
    }

    /**
     * While a search is running the current list is kept. Otherwise the list is rebuilt from the
     * stores saved in shared preferences and trimmed to the visible region.
     */
    private void prepareStores() {
        Log.i(TAG, " prepareStores ");
        if (isSearching) {
            return;
        }
        clearStoreList();
        if (storeListSharedPref.getStoresPrefAsString() != null &&
            storeListSharedPref.getStoresPref().size() > 0) {
            storeList.addAll(storeListSharedPref.getStoresPref());
        }
        clearOutOfRangeStores();
    }

    /**
     * A failed state means no network, GPS off, no location permission, an empty store list or no
     * saved user location; the order matters only for short-circuiting.
     */
    private boolean isFailedState() {
        Log.i(TAG, " isFailedState ");
        return !hasNetworkConnection()
            || !isGPSon()
            || !isLocationPermitted()
            || !hasNearbyStore()
            || !hasUserLocation();
    }

    private void prepareEmptyStore() {
        Log.i(TAG, " prepareEmptyStore ");

        // Runs when there are stores, or when not in details. The message comes from the first
        // failing check in the same order as isFailedState. A missing user location also triggers
        // a new location request.
        if (hasNearbyStore() || !isInDetails()) {
            if (isStarting && isLocationOn() && isLocationPermitted()) {
                mapActivity.setMapInfoDisplay(DISPLAY_LOADING);
                mapActivity.showBackButton(false);
            }
            mapActivity.setButtonGone();
            if (!hasNetworkConnection()) {
                Log.i(TAG, " !hasNetworkConnection() ");
                mapActivity.setFailText(R.string.topscreen_failed_connection);
            } else if (!isGPSon()) {
                Log.i(TAG, " !isGPSon() ");
                mapActivity.setFailText(R.string.topscreen_failed_permission_or_location);
                mapActivity.setVisibleGpsButton();
            } else if (!isLocationPermitted()) {
                Log.i(TAG, " !isLocationPermitted() ");
                mapActivity.setFailText(R.string.topscreen_failed_permission_or_location);
                mapActivity.setVisibleRetryButton();
            } else if (!hasUserLocation()) {
                Log.i(TAG, " !hasUserLocation() ");
                getUserLocation();
                mapActivity.setFailText(R.string.topscreen_failed_userlocation);
                mapActivity.setVisibleAccuracyButton();
            } else if (!hasNearbyStore()) {
                Log.i(TAG, " !hasNearbyStore() ");
                mapActivity.setFailText(R.string.topscreen_no_stores);
            } else {
                Log.e(TAG, " catching as default ");
                mapActivity.setFailText(R.string.topscreen_failed_connection);
            }
            mapActivity.setMapInfoDisplay(DISPLAY_ERROR);
            mapActivity.showBackButton(false);
        }
    }

    private boolean hasNearbyStore() {
        Log.e(TAG, " hasNearbyStore ");
        return storeList != null && !storeList.isEmpty();
    }

    /**
     * Runs 200 ms later on the main looper. Each store gets a marker that is reused or added,
     * unselected markers are hidden, and markers whose keys are no longer drawn are removed before
     * the new key map replaces mapMarker.
     */
    private void drawInMap() {
        Log.i(TAG, " drawInMap ");

        new android.os.Handler().postDelayed(
            () -> {
                HashMap<String, Marker> drawnStores = new HashMap<>();
                for (int i = 0; i < storeList.size(); i++) {
                    Pair<String, Marker> markerKeyValuePair = drawIconInMap(i, storeList.get(i));
                    if (markerKeyValuePair != null) {
                        drawnStores.put(markerKeyValuePair.first, markerKeyValuePair.second);
                    }
                }
                removeInvisibleMarkers(drawnStores);
                mapMarker.clear();
                mapMarker = drawnStores;
            },
            200
        );
    }

    /**
     * Compares by key only; a store that is still listed keeps its existing marker object.
     */
    private void removeInvisibleMarkers(HashMap<String, Marker> drawnStores) {
        // マップから見えなくなったマーカーをマップから削除する
        if (mapMarker.size() > 0) {
            for (String key : mapMarker.keySet()) {
                Marker m = drawnStores.get(key);
                if (m == null) {
                    mapMarker.get(key).remove();
                }
            }
        }
    }

    /**
     * Returns null only when no map is held. Z-index is 3 for the selected store, 4 for a store
     * that shares coordinates with an earlier different entry, and 5 otherwise. The selected
     * marker's blank info window is opened.
     */
    private Pair<String, Marker> drawIconInMap(int pos, StoreClass store) {
        if (null == map) {
            Log.i(TAG, " map is null ");
            return null;
        }
        Double lat = Double.parseDouble(store.getStoreLatitude());
        Double lng = Double.parseDouble(store.getStoreLongitude());
        String storeKey = getStoreKeyString(store);
        String type = store.getIconName();
        Marker m;
        LatLng latLng = new LatLng(lat, lng);

        if (null != selectedStore && getStoreKeyString(selectedStore).equals(storeKey)) {
            m = getStoreMarker(storeKey, "selected_" + type, latLng);
            m.setZIndex(3f);
            m.showInfoWindow();
        } else {
            m = getStoreMarker(storeKey, "normal_" + type, latLng);
            if (sameLocationExists(store)) {
                m.setZIndex(4f);
            } else {
                m.setZIndex(5f);
            }
            m.hideInfoWindow();
        }
        // The tag holds the list index, but clicks find the store again by matching the marker
        // title in getStoreListPosition.
        m.setTag(pos);
        return new Pair<>(
            storeKey,
            m
        );
    }

    /**
     * Markers are found by key in mapMarker: an existing one only gets its icon swapped, while a
     * new one is added with the key as its title so clicks can be mapped back to a store.
     */
    private Marker getStoreMarker(String storeKey, String type, LatLng latlng) {
        Marker m = mapMarker.get(storeKey);
        if (null != m) {
            m.setIcon(BitmapDescriptorFactory.fromBitmap(storeIconManager.getBitmapFromIconCache(type)));
        } else {
            MarkerOptions mo = new MarkerOptions()
                .position(latlng)
                .title(storeKey)
                .icon(BitmapDescriptorFactory.fromBitmap(storeIconManager.getBitmapFromIconCache(type)));
            m = map.addMarker(mo);
        }
        return m;
    }

    /**
     * Coordinate strings are compared exactly, and the first list entry with the same coordinates
     * decides. Example: for stores A then B at one spot, A matches itself first and gives false,
     * while B matches A and gives true.
     */
    private boolean sameLocationExists(StoreClass store) {
        for (StoreClass s : storeList) {
            if (store.getStoreLatitude().equals(s.getStoreLatitude())
                && store.getStoreLongitude().equals(s.getStoreLongitude())) {

                return !(getStoreKeyString(store).equals(getStoreKeyString(s)));
            }
        }
        return false;
    }

    /**
     * Returning false keeps the map's default click behaviour of centering on the marker and
     * opening its info window, on top of showing the store's details.
     */
    boolean setOnMarkerClickListener(Marker marker) {
        Log.i(TAG, " onMarkerClick ");
        int storePos = getStoreListPosition(marker);
        if (0 <= storePos && storePos < storeList.size()) {
            Log.i(TAG, "storePos: " + storePos);
            Log.i(TAG, "store name : " + storeList.get(storePos).getStoreName());
            Log.i(TAG, "company name : " + storeList.get(storePos).getCompanyName());

            isStoreInDetails = true;
            selectedStorePos = storePos;
            prepareViewState(false);
        } else {
            Log.i(TAG, "storePos is not valid");
        }
        mapActivity.motionStart();
        return false;
    }

    /**
     * Called when a search finishes. The list-changed flag makes prepareSelectedStore find the
     * selected store again in the new results.
     */
    public void showStoreListFromAsyncTask() {
        Log.i(TAG, " showStoreListFromAsyncTask ");
        setIsSearching(false);
        hasStoreListChanged = true;
        prepareViewState(false);

    }

    public void showCloseButton() {
        Log.i(TAG, "showCloseBUtton");
        mapActivity.showCloseButton();
    }

    public void backToTopScreen() {
        Log.i(TAG, "backToTopScreen");
        Intent returnIntent = new Intent();
        // Returns an empty intent with this result code to the caller before closing.
        mapActivity.setResult(1110, returnIntent);
        mapActivity.finish();
    }

    /**
     * Googleマップのデタールズ画面にしているか確認する
     *
     * @return 　詳細画面の場合true
     */
    public boolean isInDetails() {
        return isStoreInDetails;
    }

    /**
     * Animates to the saved user location at CENTER_ZOOM. Clearing willZoomToDefault keeps later
     * pans at the current zoom and stops the idle callback from running adjustZoom.
     */
    public void goToLocation() {
        if (map != null) {
            if (hasUserLocation()) {
                LatLng latLng = new LatLng(
                    Double.parseDouble(storeListSharedPref.getUserLat()),
                    Double.parseDouble(storeListSharedPref.getUserLong()));
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, CENTER_ZOOM));
                willZoomToDefault = false;
            }
        }
    }

    /**
     * Does nothing for a null target, no map, location services off or no permission. The zoom is
     * only reset while willZoomToDefault is still set.
     */
    public void goToLocation(LatLng latLng) {
        Log.d(TAG, "goToLocation(...)");
        if (null != latLng && null != map && isLocationOn() && isLocationPermitted()) {
            if (willZoomToDefault) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, CENTER_ZOOM));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        }
     }

    private void startStoreRequest() {
        Log.i(TAG, " startStoreRequest() ");
        if (null != map && isLocationOn() && isLocationPermitted()) {
            startStoreRequest(
                new LatLng(
                    map.getCameraPosition().target.latitude,
                    map.getCameraPosition().target.longitude)
            );
        } else {
            Log.i(TAG, "Can't start store server request. Map is still null");
        }
    }

    /**
     * The search radius is the distance in meters from the visible region's center to its
     * southwest corner, truncated to an int; the search is centered on the camera target. The
     * loading panel is shown only in list mode so an open details view stays visible.
     */
    private void startStoreRequest(LatLng latLng) {
        Log.i(TAG, " startStoreRequest(...) ");
        VisibleRegion vr = map.getProjection().getVisibleRegion();
        double bottomLeftLongitude = vr.latLngBounds.southwest.longitude;
        double bottomLeftLatitude = vr.latLngBounds.southwest.latitude;
        Location mapCenter = new Location("center");
        mapCenter.setLatitude(vr.latLngBounds.getCenter().latitude);
        mapCenter.setLongitude(vr.latLngBounds.getCenter().longitude);
        Location mapCornier = new Location("bottomLeft");
        mapCornier.setLatitude(bottomLeftLatitude);
        mapCornier.setLongitude(bottomLeftLongitude);

        float dis = mapCenter.distanceTo(mapCornier);
        int range = (int) dis;
        Log.i(TAG, "Map.zoom " + (int) map.getCameraPosition().zoom);
        Log.i(TAG, "range   : " + range);
        Log.i(TAG, "dis   : " + dis);
        Log.i(TAG, "dis(int)   : " + range);

        SearchStoreGeographicServerRequest request =
            new SearchStoreGeographicServerRequest(
                mapActivity,
                100,
                latLng,
                range,
                serviceType.getValue(),
                filterCompany.getValue());

        if (!isInDetails()) {
            mapActivity.setMapInfoDisplay(DISPLAY_LOADING);
            mapActivity.showBackButton(false);
        }
        request.getStoreListInBackground();
    }

    /**
     * On each idle the camera target becomes centerPosition. The first idle also runs adjustZoom,
     * and a new search starts unless one is already running.
     */
    private GoogleMap.OnCameraIdleListener onCameraIdleListener() {
        Log.i(TAG, " onCameraIdleListener ");
        return () -> {
            Log.i(TAG, " onCameraIdle ");
            centerPosition = map.getCameraPosition().target;
            if (willZoomToDefault) {
                adjustZoom();
                willZoomToDefault = false;
            }
            if (!isSearching) {
                startStoreRequest();
            }
        };
    }

    private boolean isGPSon() {
        return PrintSmashUtil.isGPSOn(mapActivity);
    }

    private boolean hasNetworkConnection() {
        return PrintSmashUtil.hasNetworkConnection(mapActivity);
    }

    private boolean hasUserLocation() {
        return PrintSmashUtil.hasUserLocation(mapActivity);
    }

    private boolean isLocationPermitted() {
        return PrintSmashUtil.isLocationPermitted(mapActivity);
    }

    /**
     * Asks for the user location with the connected client and stores it in the store-list
     * preferences.
     */
    private boolean getUserLocation() {
        return PrintSmashUtil.getUserLocation(mapActivity, mGoogleApiClient, storeListSharedPref);
    }

    /**
     * INTERNET_CONENCT and GPS_ON start a new search when all prerequisites hold and otherwise only
     * refresh the view. GPS_OFF and INTERNET_DISCONENCT always only refresh the view.
     */
    public void onBroadcastReceive(int state) {
        // Computed once before the switch, so the connect and GPS-on cases search only when
        // network, permission and GPS all hold and no search is running.
        boolean canSearch =
            hasNetworkConnection() && isLocationPermitted()
                && isGPSon() && !isSearching;
        switch (state) {
            case CustomBroadcastReceiver.INTERNET_CONENCT:
            case CustomBroadcastReceiver.GPS_ON:
                if (canSearch) {
                    startStoreRequest();
                } else {
                    prepareViewState(false);
                }
                break;
            case CustomBroadcastReceiver.GPS_OFF:
            case CustomBroadcastReceiver.INTERNET_DISCONENCT:
                prepareViewState(false);
                break;
            default:
                break;
        }
    }

    public void onFailedResponse(String errorMessage) {
        Log.e(TAG, " onFailedResponse ");
        Log.e(TAG, "error : " + errorMessage);
        setIsSearching(false);
        // Passing null leaves prepareFailedResponseText to its own default text;
        // onFailedResponseEx passes the exception message instead.
        mapActivity.prepareFailedResponseText(null);
    }

    public void onFailedResponseEx(String exceptionMessage) {
        setIsSearching(false);
        mapActivity.prepareFailedResponseText(exceptionMessage);
    }

    /**
     * @param marker 店舗のマーカー
     * @return タイトルが一致するstoreList内の店舗のインデックス. ない場合"-1"
     */
    public int getStoreListPosition(Marker marker) {
        for (int i = 0; i < storeList.size(); i++) {
            String storeKey = getStoreKeyString(storeList.get(i));
            if (marker.getTitle().equals(storeKey)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Leaves selectedStorePos at -1 when the selected store is not in the new list.
     */
    private void updateSelectedStorePosition() {
        selectedStorePos = -1;
        for (int i = 0; i < storeList.size(); i++) {
            String storeKey = getStoreKeyString(storeList.get(i));
            if (null != selectedStore && getStoreKeyString(selectedStore).equals(storeKey)) {
                selectedStorePos = i;
                break;
            }
        }
    }

    /**
     * Two stores with the same company, name and coordinates share one key and so one marker.
     */
    private String getStoreKeyString(StoreClass store) {
        return store.getCompanyName() + "_"
            + store.getStoreName() + "_"
            + store.getStoreLatitude() + "_"
            + store.getStoreLongitude();
    }

    /**
     * 位置情報がオンになっているかどうかを判定する
     *
     * @return オン→true
     * オフ→false
     */
    private boolean isLocationOn() {
        // A missing setting is treated as location off.
        try {
            return Settings.Secure.getInt(mapActivity.getContentResolver(),
                Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "No location setting found", e);
            return false;
        }
    }

    /**
     * Zoom is CENTER_ZOOM minus log2 of the ratio between the chosen store's distance and the
     * previous half-width (center to east edge at the center latitude), truncated to an int and
     * capped at CENTER_ZOOM. Example: with a ratio of 4 the zoom is 16 - 2 = 14. With a ratio of
     * 3, 16 - 1.585 truncates to 14. With 0.5 it gives 17, capped to 16.
     */
    private void adjustZoom() {
        // 前回の表示範囲と店舗までの距離をもとにズームレベルを算出する
        final int DEFAULT_ZOOM = 14;
        final int ZOOM_SCALE = 2;
        int resultsSize = storeListSharedPref.getStoresPref().size();

        if (resultsSize <= 0) {
            // 店舗が何もなければデフォルトのズームにする
            map.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));
            return;
        }

        // 前回のビューポートの右端とマップ中心からの距離
        LatLngBounds projBounds = map.getProjection().getVisibleRegion().latLngBounds;
        LatLng centerOfPreviousLatLng = projBounds.getCenter();
        LatLng eastmostOfPreviousLatLng = projBounds.northeast;
        Location centerOfPreviousLocation = new Location("mapCenter");
        centerOfPreviousLocation.setLatitude(centerOfPreviousLatLng.latitude);
        centerOfPreviousLocation.setLongitude(centerOfPreviousLatLng.longitude);
        Location eastmostOfPreviousLocation = new Location("mapCorner");
        eastmostOfPreviousLocation.setLatitude(centerOfPreviousLatLng.latitude);
        eastmostOfPreviousLocation.setLongitude(eastmostOfPreviousLatLng.longitude);
        double distanceOfPreviousLatLng = centerOfPreviousLocation.distanceTo(eastmostOfPreviousLocation);
        Log.d(TAG, "oldDistance: " + distanceOfPreviousLatLng);
        // 店舗（選択済み・なければリストの最後の店舗）までの距離
        StoreClass storeToZoom;
        // The selected store is used only right after selectStore and with a valid index;
        // otherwise the last stored result is used.
        if (isStoreSelect
            && 0 <= selectedStorePos && selectedStorePos < resultsSize) {
            storeToZoom = storeListSharedPref.getStoresPref().get(selectedStorePos);
        } else {
            storeToZoom = storeListSharedPref.getStoresPref().get(resultsSize - 1);
        }
        double distanceOfNewLatLng = Double.parseDouble(storeToZoom.getDistance());
        Log.d(TAG, "newDistance: " + distanceOfNewLatLng);
        // 前回のビューポートの距離との比率からズームレベルを計算
        double ratioOfNewToOldDistance = distanceOfNewLatLng / distanceOfPreviousLatLng;
        int roundedZoom = (int) (CENTER_ZOOM - Math.log(ratioOfNewToOldDistance) / Math.log(ZOOM_SCALE));
        Log.d(TAG, "calculatedZoom: " + roundedZoom);
        // CENTER_ZOOMを超えないようにする
        if (roundedZoom > CENTER_ZOOM) {
            roundedZoom = (int) CENTER_ZOOM;
            Log.d(TAG, "roundedZoom: " + roundedZoom);
        }
        map.moveCamera(CameraUpdateFactory.zoomTo(roundedZoom));
    }

    /**
     * 企業名フィルターのサブメニュー.
     */
    public void showFilterCompanyMenu() {
        String[] items = new String[6];
        items[0] = mapActivity.getString(R.string.store_filter_menu_none);
        items[1] = mapActivity.getString(R.string.store_filter_menu_familymart);
        items[2] = mapActivity.getString(R.string.store_filter_menu_poplar);
        items[3] = mapActivity.getString(R.string.store_filter_menu_ministop);
        items[4] = mapActivity.getString(R.string.store_filter_menu_lawson);

        items[5] = mapActivity.getString(R.string.popup_return);

        // The checked icon marks the current filter by its number.
        int[] icons = new int[5];
        Arrays.fill(icons, R.drawable.select_store_menu_checkbox_off);
        icons[filterCompany.getNumber()] = R.drawable.select_store_menu_checkbox_on;

        ArrayAdapterWithIcon filterCompanyAdapter
            = new ArrayAdapterWithIcon(mapActivity, items, icons, 15.0F);

        AlertDialog.Builder builder = new AlertDialog.Builder(mapActivity);

        builder.setCancelable(false);

        builder.setTitle(null);
        // Any choice other than CANCEL plays the motion. A changed filter updates the button,
        // returns to the list through onBackPressed and starts a new search at the current camera.
        builder.setAdapter(filterCompanyAdapter, (dialog, which) -> {
            SearchStoreGeographicFilterCompany filter = SearchStoreGeographicFilterCompany.Companion.getFilterCompany(which);
            Log.d(TAG, "which:" + which + ", filter:" + filter);
            if (filter != SearchStoreGeographicFilterCompany.CANCEL) {
                mapActivity.motionStart();
            }
            if (filter != SearchStoreGeographicFilterCompany.CANCEL
                && this.filterCompany != filter) {
                this.filterCompany = filter;
                mapActivity.setFilterCompanyButtonImage(filter);
                onBackPressed();
                startStoreRequest();
            }
        });
        // The dialog cannot be cancelled by touch, so the back key dismisses it explicitly;
        // returning false still lets the key be handled as usual.
        builder.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
            }
            return false;
        });

        builder.show();

    }

    /**
     * サービス種別で絞り込むメニュー.
     */
    public void showNarrowMenu() {
        String[] items = new String[8];
        items[0] = mapActivity.getString(R.string.map_list_menu_not_narrow);
        items[1] = mapActivity.getString(R.string.map_list_menu_postcard);
        items[2] = mapActivity.getString(R.string.map_list_menu_lsize_print);
        items[3] = mapActivity.getString(R.string.map_list_menu_sticker);
        items[4] = mapActivity.getString(R.string.map_list_menu_square);
        items[5] = mapActivity.getString(R.string.map_list_menu_pamphlet);
        items[6] = mapActivity.getString(R.string.map_list_menu_scan);

        items[7] = mapActivity.getString(R.string.popup_return);

        int[] icons = new int[7];
        Arrays.fill(icons, R.drawable.select_store_menu_checkbox_off);
        icons[serviceType.getNumber()] = R.drawable.select_store_menu_checkbox_on;

        ArrayAdapterWithIcon filterServiceAdapter
            = new ArrayAdapterWithIcon(mapActivity, items, icons, 15.0F);
        AlertDialog.Builder builder = new AlertDialog.Builder(mapActivity);

        builder.setCancelable(false);

        builder.setTitle(null);

        // A changed service type plays the motion through onBackPressed; picking the current type
        // plays it directly, and CANCEL does neither.
        builder.setAdapter(filterServiceAdapter, (dialog, which) -> {
            SearchStoreGeographicServiceType type = SearchStoreGeographicServiceType.Companion.getServiceType(which);
            Log.d(TAG, "which:" + which + ", type:" + type);
            if (type != SearchStoreGeographicServiceType.CANCEL
                && this.serviceType != type) {
                this.serviceType = type;
                mapActivity.setSearchFilterButtonImage(type != SearchStoreGeographicServiceType.ALL);
                onBackPressed();
                startStoreRequest();
            } else if (type != SearchStoreGeographicServiceType.CANCEL) {
                mapActivity.motionStart();
            }
        });
        builder.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
            }
            return false;
        });

        builder.show();
    }
}
