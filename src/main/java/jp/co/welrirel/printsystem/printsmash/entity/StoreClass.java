/*
 * Store record built from the search answer, with getters for display. getIconName maps the
 * company name to a fixed lowercase key, and getStoreIcon maps that key to a drawable, so the key
 * and the icon always agree on the company. A null or unknown company falls to the other key and
 * icon.
 */
package jp.co.welrirel.printsystem.printsmash.entity;

import java.util.ArrayList;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.entity.constants.StoreName;

/**
 * A store of the store search answer. Values are kept as the server sent them (strings), and the
 * list is stored with Gson by StoreListSharedPref.
 */
public class StoreClass {

    private String storeName;
    private String companyName;
    private String address;
    private String phoneNumber;
    private ArrayList<String> serviceList;
    /**
     * Distance and coordinates stay strings as sent; any number parsing is left to the caller.
     */
    private String distance;
    private String storeLatitude;
    private String storeLongitude;
    private String storeType;

    /**
     * Keeps each argument as passed, with no checks, so any of them may be null.
     */
    public StoreClass(String storeName, String companyName, String address, String phoneNumber,
                      ArrayList<String> serviceList, String distance, String storeLatitude,
                      String storeLongitude, String storeType) {
        this.storeName = storeName;
        this.companyName = companyName;
        this.address = address;
        this.phoneNumber = phoneNumber;
        this.serviceList = serviceList;
        this.distance = distance;
        this.storeLatitude = storeLatitude;
        this.storeLongitude = storeLongitude;
        this.storeType = storeType;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDistance() {
        return distance;
    }

    public String getStoreLatitude() {
        return storeLatitude;
    }

    public String getStoreLongitude() {
        return storeLongitude;
    }

    public String getStoreType() {
        return storeType;
    }

    /**
     * The company part of the marker icon keys that StoreIconManager caches ("normal_" and
     * "selected_" + this name).
     */
    public String getIconName() {
        // A switch on a null String throws NullPointerException, so a missing company name is
        // handled before it.
        if (companyName == null) {
            return "other";
        }
        switch (companyName) {
            case StoreName.LAWSON:
                return "lawson";
            case StoreName.FAMILY_MART:
                return "family_mart";
            case StoreName.MINISTOP:
                return "ministop";
            case StoreName.CIRCLE_K:
                return "circlek";
            case StoreName.SUNKS:
                return "sunkus";
            case StoreName.AEON:
                return "aeon";
            case StoreName.POPLAR:
            // Both company names of this group share one icon key.
            case StoreName.POPLAR_GROUP:
                return "poplar";
            default:
                // Any company name not among the constants, including an empty one, gives other.
                return "other";
        }
    }

    /** The company's icon of the store list and the store details. */
    public int getStoreIcon() {
        // Goes through getIconName instead of the company name, so the mapping is kept in one
        // place; for example, a POPLAR_GROUP store gives poplar and then custom_store_icon_poplar.
        switch (getIconName()) {
            case "lawson":
                return R.drawable.custom_store_icon_lowson;
            case "family_mart":
                return R.drawable.custom_store_icon_familymart;
            case "ministop":
                return R.drawable.custom_store_icon_ministop;
            case "circlek":
                return R.drawable.custom_store_icon_circle_k;
            case "sunkus":
                return R.drawable.custom_store_icon_sunkus;
            case "aeon":
                return R.drawable.custom_store_icon_aeon;
            case "poplar":
                return R.drawable.custom_store_icon_poplar;
            default:
                // Reached for the other key, so null and unknown companies share this icon.
                return R.drawable.custom_store_icon_othe;
        }
    }
}
