/*
 * Fetches nearby stores from a remote store-search API and hands the result to whichever presenter
 * owns the calling screen. The constructors fix the search parameters (limit, range, centre point,
 * service type, company filter) and pick the presenter from the Context. getStoreListInBackground
 * starts an AsyncTask whose background step builds a JSON POST body and enqueues a Volley request.
 * The response listener parses the store array, replaces the list held in StoreListSharedPref,
 * then tells the presenter to show it; failures go to the presenter's failure methods. Both the
 * base URL and the API key header follow the server location saved in ServerSelectionSharedPref.
 */
package jp.co.welrirel.printsystem.printsmash.view.topscreen;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.TopScreenActivity;
import jp.co.welrirel.printsystem.printsmash.entity.StoreClass;
import jp.co.welrirel.printsystem.printsmash.entity.constants.SearchStoreGeographicFilterCompany;
import jp.co.welrirel.printsystem.printsmash.entity.constants.SearchStoreGeographicServiceType;
import jp.co.welrirel.printsystem.printsmash.repository.ServerSelectionSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.StoreListSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.map.MapActivity;
import jp.co.welrirel.printsystem.printsmash.view.map.MapPresenter;
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchStoreGeographicServerRequest {

    /**
     * Set only when the context is a TopScreenActivity or MapActivity; otherwise it stays null,
     * and since instanceof is false for null, every callback branch falls through to a log line.
     */
    private BasePresenter presenter;
    private StoreListSharedPref storeListSharedPref;
    private ServerSelectionSharedPref serverSelectionSharedPref;

    private Context context;

    /** ログタグ. */
    private static final String TAG = "S.S.GeoServerRequest";

    /**
     * Default of 100 stores, replaced only when a constructor receives a positive limit.
     */
    private int storeLimit = 100;
    /**
     * When null, setLocation falls back to the user coordinates saved in StoreListSharedPref.
     */
    private LatLng selectedLocation = null;
    private int range = 2000;
    /**
     * Both defaults are the ALL values; the six-argument constructor overwrites them without any
     * check.
     */
    private String filterCompany = SearchStoreGeographicFilterCompany.ALL.getValue();
    private String serviceType = SearchStoreGeographicServiceType.ALL.getValue();

    public SearchStoreGeographicServerRequest(Context context){
        this.context = context;
        this.storeListSharedPref = new StoreListSharedPref(context);
        this.serverSelectionSharedPref = new ServerSelectionSharedPref(context);
        if (context instanceof TopScreenActivity) {
            presenter = ((TopScreenActivity) context).getPresenter();
        } else if (context instanceof MapActivity) {
            presenter = ((MapActivity) context).getPresenter();
        }

    }

    /**
     * A non-positive limit keeps the default, e.g. passing 0 still sends a limit of 100.
     */
    public SearchStoreGeographicServerRequest(Context context, int storeLimit){
        this(context);

        if (storeLimit > 0) {
            this.storeLimit = storeLimit;
        }
    }

    /**
     * Same rule as the limit: a range of 0 or less keeps the default of 2000.
     */
    public SearchStoreGeographicServerRequest(Context context, int storeLimit, int range) {
        this(context, storeLimit);

        if (range > 0) {
            this.range = range;
        }
    }

    /**
     * The location is stored as given, so passing null keeps the shared-preference fallback.
     */
    public SearchStoreGeographicServerRequest(Context context, int storeLimit, LatLng selectedLocation){
        this(context, storeLimit);
        this.selectedLocation = selectedLocation;
    }

    /**
     * Unlike range, serviceType and filterCompany are taken as-is; a null leaves that key out of
     * the body, because JSONObject.put drops a key whose value is null.
     */
    public SearchStoreGeographicServerRequest(Context context, int storeLimit, LatLng selectedLocation, int range, String serviceType, String filterCompany){
        this(context, storeLimit, selectedLocation);

        if (range > 0) {
            this.range = range;
        }

        this.filterCompany = filterCompany;
        this.serviceType = serviceType;
    }

    // Main function that app will use ie call this method
    public void getStoreListInBackground() {

        Log.i(TAG," getStoreListInBackground ");

        StoreSearchAsyncTask storeSearchAsyncTask = new StoreSearchAsyncTask();

        Log.i(TAG," user lat : " + storeListSharedPref.getUserLat());
        Log.i(TAG," user long : " + storeListSharedPref.getUserLong());

        // Each call builds a new task, since an AsyncTask instance runs only once; the thread pool
        // lets searches run in parallel instead of waiting on the default serial executor.
        storeSearchAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }




    /**
     * doInBackground only builds and enqueues the Volley request and returns at once, so the real
     * outcome arrives later through the Volley listeners, not through this task's result.
     */
    private class StoreSearchAsyncTask extends AsyncTask<Void, Void, Void> {

        private static final String ERROR = "ERROR";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before the background step, so the presenter is marked as
            // searching before any request is sent.
            if(presenter instanceof MapPresenter){
                ((MapPresenter) presenter).setIsSearching(true);
            }
            else if (presenter instanceof TopScreenPresenter) {
                Log.i(TAG," onPreExecute.setIsSearching true ");
                ((TopScreenPresenter) presenter).setIsSearching(true);
            }
            Log.i(TAG," onPreExecute ");
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.i(TAG," doInBackground ");
            // The environment base address from getBaseStoreSearchURL is joined with the
            // store-list path resource.
            String url = getBaseStoreSearchURL() + context.getString(R.string.store_list_api);
            Log.i(TAG,"url is " + url);

            // One request queue is shared by all searches.
            final RequestQueue requestQueue = PrintSmashUtil.getRequestQueue(context);

            // Prepare request body
            JSONObject postParams = new JSONObject();

            // A JSONException here is only logged, so the request can still go out with a partial
            // body.
            try {

                setLocation(postParams);

                postParams.put("limit", storeLimit);
                postParams.put("range", range);
                Log.d("Locator Range", String.valueOf(range));
                // The app type is always sent as the fixed value "PS".
                postParams.put("appType", "PS");
                postParams.put("filterCompany", filterCompany);
                postParams.put("serviceType", serviceType);

            } catch (JSONException e) {
                Log.i(TAG,"JSONException e.getCause : " + e.getCause(),e);
            }

            final JsonObjectRequest stringRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    postParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            storeSearchSuccess(response);
                        }
                    },
                    new Response.ErrorListener(){
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Transport and HTTP failures reach onFailedResponse with the Volley
                            // error text, whereas a server result code other than "0" goes to
                            // onFailedResponseEx.
                            Log.e(ERROR,error.toString());
                            if(presenter instanceof TopScreenPresenter) {
                                ((TopScreenPresenter) presenter).onFailedResponse(error.toString());
                            }
                            else if(presenter instanceof MapPresenter){
                                ((MapPresenter) presenter).onFailedResponse(error.toString());
                            }
                            else{
                                Log.i(ERROR,"onErrorResponse else catch");
                            }
                        }
                    }
            ){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Volley calls getHeaders when it sends the request, so the key reflects the
                    // server location saved at that moment.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-type", "application/json");

                    String apiKey;
                    // The server location codes 1000, 2000 and 3000 select the prod, QA and dev
                    // API keys; any other value uses the prod key, as it goes to the prod host.
                    if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_PROD) {
                        apiKey = context.getString(R.string.header_item_api_key_prod);

                    } else if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_QA) {
                        apiKey = context.getString(R.string.header_item_api_key_qa);

                    } else if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_DEV) {
                        apiKey = context.getString(R.string.header_item_api_key_dev);
                    } else {
                        Log.i(TAG, "Default catch for Environment check");
                        apiKey = context.getString(R.string.header_item_api_key_prod);
                    }

                    headers.put(context.getResources().getString(R.string.header_key_api_key), apiKey);
                    return headers;
                }
            };

            //設定したタイムアウト時間をセットする
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(11000,
                    1,
                    1.0F));

            // Enqueued with the policy set just above: 11000 ms for the first attempt and one
            // retry, whose timeout grows by the 1.0 multiplier to 22000 ms (11000 + 11000 × 1.0).
            requestQueue.add(stringRequest);

            // Returns before any response exists; onPostExecute therefore fires while the request
            // is still pending.
            return null;
        }


        /**
         * A "result" of "0" means success; any other value is passed on unchanged as the error
         * text, and a missing key or malformed store raises JSONException, whose message is sent
         * instead.
         */
        private void storeSearchSuccess(JSONObject response) {
            try {
                String result = response.getString("result");

                Log.i("Store","Result: " + result);
                if ("0".equals(result)) {
                    ArrayList<StoreClass> storeList = new ArrayList<>();
                    addStoreInfo(storeList, response);
                    // Reset happens only after addStoreInfo has parsed every entry, so a parse
                    // failure leaves the previously stored list in place.
                    storeListSharedPref.resetStoresPref();
                    storeListSharedPref.addStoresPref(storeList);

                    // The presenter is told to show the list only after the preferences hold the
                    // new stores, which it presumably reads back.
                    if(presenter instanceof TopScreenPresenter) {
                        ((TopScreenPresenter) presenter).showStoreList();

                    }else if(presenter instanceof MapPresenter){
                        ((MapPresenter) presenter).showStoreListFromAsyncTask();
                    }else{
                        Log.i(ERROR,"Response else catch");
                    }

                } else {
                    showServerErrorView(result);
                }
            } catch (JSONException e) {
                Log.i("JSONError",e.toString(),e);
                showServerErrorView(e.toString());
            }
        }


        /**
         * Both the server result code and the JSON exception text reach the presenter through this
         * one path.
         */
        private void showServerErrorView(String result) {
            // Forward the server error result to the presenter
            if(presenter instanceof TopScreenPresenter) {
                ((TopScreenPresenter) presenter).onFailedResponseEx(result);
            }else if(presenter instanceof MapPresenter){
                ((MapPresenter) presenter).onFailedResponseEx(result);
            }
            else{
                Log.i(ERROR,"onErrorResponse else catch");
            }
        }

        /**
         * Every field is read with getString, so a single store missing any key aborts the whole
         * parse; numeric values such as distance and coordinates are kept as strings.
         */
        private void addStoreInfo(ArrayList<StoreClass> storeList, JSONObject response) throws JSONException {
            String storeName;
            String companyName;
            String address;
            String phoneNumber;
            String distance;
            String storeLatitude;
            String storeLongitude;
            String storeType;

            // A missing storeList array throws here, before any store is added.
            JSONArray jsonArray = response.getJSONArray("storeList");
            int storeListLength = jsonArray.length();

            Log.i("Store","Length: " + storeListLength);

            for (int i = 0; i < storeListLength; i++) {
                JSONObject storeJSONObject = jsonArray.getJSONObject(i);
                storeName = storeJSONObject.getString("storeName");
                companyName = storeJSONObject.getString("companyName");
                address = storeJSONObject.getString("address");
                phoneNumber = storeJSONObject.getString("phoneNumber");
                Log.i("Response","companyName : " + companyName + " || storeName : " + storeName);

                ArrayList<String> serviceList = new ArrayList<>();
                JSONArray services = storeJSONObject.getJSONArray("services");

                // Only the first entry of the services array is kept; an empty array gives an
                // empty service list rather than an error.
                if (services.length() > 0) {
                    JSONObject jsonObject0 = services.getJSONObject(0);
                    String service0 = jsonObject0.getString("service");
                    serviceList.add(service0);
                }

                distance = storeJSONObject.getString("distance");
                storeLatitude = storeJSONObject.getString("storeLatitude");
                storeLongitude = storeJSONObject.getString("storeLongitude");
                storeType = storeJSONObject.getString("storeType");

                // Add the parsed store to the list
                storeList.add(new StoreClass(storeName,
                        companyName,
                        address,
                        phoneNumber,
                        serviceList,
                        distance,
                        storeLatitude,
                        storeLongitude,
                        storeType));
            }
        }

        /**
         * Logging only: because the request is asynchronous, this runs before the Volley callbacks
         * and carries no search result.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.i(TAG," onPostExecute ");
            Log.i(TAG, "AsyncTask is done. Call back to TopScreenPresenter should be called");
        }

        /**
         * The saved server location selects the prod, QA or dev address; any other value falls
         * back to the prod address, matching the API key choice in getHeaders.
         */
        private String getBaseStoreSearchURL() {

            String url;

            if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_PROD) {
                url = context.getString(R.string.prod_address);

            } else if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_QA) {
                url = context.getString(R.string.qa_address);

            } else if (serverSelectionSharedPref.getServerLocation() == ServerSelectionSharedPref.MODE_DEV) {
                url = context.getString(R.string.dev_address);

            } else {
                Log.i(TAG, "Default catch for Environment check");
                url = context.getString(R.string.prod_address);
            }

            return url;
        }

        /**
         * Precedence is the explicitly selected location, then the saved user coordinates when
         * both latitude and longitude exist, else no coordinates are sent at all.
         */
        private void setLocation(JSONObject postParams) throws JSONException {
            if (selectedLocation != null) {
                Log.i(TAG,"selectedLocation is not null");
                Log.i(TAG, "longitude : " + selectedLocation.longitude);
                Log.i(TAG, "latitiude : " + selectedLocation.latitude);

                postParams.put("longitude", selectedLocation.longitude);
                postParams.put("latitude", selectedLocation.latitude);

            } else if (storeListSharedPref.getUserLong() != null && storeListSharedPref.getUserLat() != null){
                Log.i(TAG,"storeListSharedPref.getUserLocation is not null");
                // Double.parseDouble throws NumberFormatException on a malformed saved value,
                // which the JSONException catch in doInBackground does not handle.
                postParams.put("longitude", Double.parseDouble(storeListSharedPref.getUserLong()));
                postParams.put("latitude", Double.parseDouble(storeListSharedPref.getUserLat()));
            }
            else{
                Log.i(TAG,"default location");
            }
        }



    }

}
