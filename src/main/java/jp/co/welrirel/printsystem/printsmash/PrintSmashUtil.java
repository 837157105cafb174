/*
 * Static helpers shared by the app's screens: a single lazily created Volley queue, Universal
 * Image Loader display options, runtime permission and location checks, MIME type lookup, locale
 * and date rewriting, print type switching and free space checks. The only static state is the
 * request queue; other shared state lives in the SharedPreferences wrappers that each method
 * builds per call. In the location path, getUserLocation stores the last fused location into
 * StoreListSharedPref asynchronously, and hasUserLocation later reads those stored coordinates
 * together with provider and permission state. A locale change goes through
 * onConfigurationChanged, which hands the locale to the stored dates, records it, sets the splash
 * flag and restarts from the top screen.
 */
package jp.co.welrirel.printsystem.printsmash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.repository.StoreListSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.wifi.WifiController;
import jp.co.welrirel.printsystem.printsmash.view.print.PrintActivity;

public class PrintSmashUtil {

    /**
     * Created on the first getRequestQueue call and kept for the life of the process; in this
     * class it is only read and set inside that synchronized getter, so two threads cannot create
     * two queues.
     */
    private static RequestQueue requestQueue;

    /**
     * The one Volley queue of the process, on the application context, so its dispatcher threads
     * serve every request instead of each request starting its own.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // Taking the application context rather than the caller's keeps this static queue from
            // holding on to a finished Activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Bit flags for availableMemoryCheck, combined with |: 1 checks internal storage, 2 checks
     * external storage, and 3 checks both.
     */
    public static final int MEM_CHECK_MODE_INTERNAL = 1;
    public static final int MEM_CHECK_MODE_EXTERNAL = 2;
    /**
     * コンストラクタ
     */
    private PrintSmashUtil(){
        // Throwing here means the class cannot be instantiated even through reflection; every
        // member is used statically.
        throw new IllegalStateException("PrintSmashUtil class");
    }

    private static final String TAG = "PrintSmashUtil";


    /**
     * Passed to requestPermissions by requestLocationPermission; isLocationPermitted needs both
     * entries granted.
     */
    private static final String[] locationPermissions=new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Read by isReadWriteExternalStoragePermitted, which fails on the first entry that is not
     * granted.
     */
    private static final String[] readWritePermissionsOld=new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Requested in a single dialog by requestAllNeededPermission.
     */
    private static final String[] allNeededPermissionsOld=new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_SETTINGS
    };

    /**
     * Requested in a single dialog by requestConnectionPermissions.
     */
    private static final String[] connectionPermissions=new String[] {
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE
    };

    public static void prepareLocale(Context applicationContext) {

        SettingsSharedPref settingsSharedPref=new SettingsSharedPref(applicationContext);
        // Stores only the language code of the current configuration locale, such as "ja" or "en",
        // so the region part is not kept.
        settingsSharedPref.setLocale(applicationContext.getResources().getConfiguration().locale.getLanguage());
    }


    /**
     * A placeholder resource is shown both while loading and on failure. RGB_565 uses 2 bytes per
     * pixel instead of 4 and drops alpha, which halves bitmap memory. Results are cached in memory
     * and on disk, and EXIF orientation is applied.
     */
    public static DisplayImageOptions getImageOptions(int defResource) {

        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defResource)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(defResource)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public static DisplayImageOptions getImageOptionsOptimized() {

        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        options.inSampleSize=4;
        // Because the last write to inJustDecodeBounds is false, the loader decodes pixels.
        // inSampleSize 4 decodes at a quarter of the width and height, so a 4000x3000 file becomes
        // 1000x750, which is 1/16 of the pixels.
        options.inJustDecodeBounds=false;

        // EXACTLY scales the image down to the target view size, and the fade in lasts 300 ms.
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .decodingOptions(options)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * Same decoding and fade as getImageOptionsOptimized, plus the placeholder used while loading
     * and on failure.
     */
    public static DisplayImageOptions getImageOptionsWithSampleSize(int defResource) {

        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        options.inSampleSize=4;
        options.inJustDecodeBounds=false;

        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defResource)
                .imageScaleType(ImageScaleType.EXACTLY)

                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(defResource)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .decodingOptions(options)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * Bare options: caching and EXIF orientation only, with no placeholder, sampling or bitmap
     * config change.
     */
    public static DisplayImageOptions getImageOptions() {

        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Caching and EXIF orientation, plus decoding options whose sample size comes from
     * calculateInSampleSize against a 150 by 150 target.
     */
    public static DisplayImageOptions getImageOptionsWithSampleSize() {

        //First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        //Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 150, 150);
        //Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .decodingOptions(options)
                .build();
    }

    /**
     * Finds the largest power of two that keeps both halved dimensions at or above the request.
     * For a 4000x3000 image and a 150x150 request, the halves are 2000 and 1500, and the size goes
     * 1, 2, 4, 8, 16 before 1500/16 = 93 drops below 150. The result is 16, which decodes at
     * 250x187. An image no larger than the request in either dimension gets 1.
     */
    @SuppressWarnings("SameReturnValue")
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        //Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            //Calculate the largest inSampleSize value that is a power of 2 and keeps both
            //height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Takes the three 8-bit colour channels out of an ARGB int, ignoring alpha. The pixel counts
     * as gray only when all three are equal, so 0xFF808080 is gray and 0xFF808081 is not.
     */
    private static boolean isGrayScalePixel(int pixel){

        int red = (pixel & 0x00ff0000) >> 16;
        int green = (pixel & 0x0000ff00) >> 8;
        int blue = pixel & 0x000000ff;

        if( (red==green)&&(green==blue))
            return true;

        return false;
    }

    public static boolean hasNetworkConnection(Context context) {
        Log.e(TAG," hasNetworkConnection ");
        // getInstance is called with the application context, and its result dropped, before the
        // static isConnected is read.
        WifiController.Companion.getInstance(context.getApplicationContext());
        return WifiController.isConnected();

    }

    /**
     * Counts location as on when either the GPS or the network provider is enabled, so a
     * network-only location setting passes.
     */
    public static boolean isGPSOn(Context context) {

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE) ;

            //Location Service status
            return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) || (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean hasUserLocation(Context context) {


        Log.i(TAG," hasUserLocation ");

        StoreListSharedPref storeListSharedPref = new StoreListSharedPref(context);

        // All four conditions must hold: both stored coordinates are non-null, a provider is on,
        // and both location permissions are granted. The coordinates come from the asynchronous
        // store in getUserLocation.
        return (storeListSharedPref.getUserLong() != null && storeListSharedPref.getUserLat() != null && PrintSmashUtil.isGPSOn(context) && isLocationPermitted(context));


    }

    /**
     * A true result only means the last-location request was started. The coordinates are written
     * later by the success listener, and a null location leaves the stored ones unchanged.
     */
    public static boolean getUserLocation(Context context, GoogleApiClient googleApiClient, final StoreListSharedPref storeListSharedPref) {

        Log.i(TAG," getUserLocation ");

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            Log.i(TAG," checkSelfPermission failed ");
            return false;
        }

        // This needs both permissions, while the check above only rejects the case where neither
        // is granted; with only coarse granted, the code reaches this point and returns false.
        if(isLocationPermitted(context)){

            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
            fusedLocationProviderClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            Log.i(TAG,"Last location onSuccess");
                            if (location != null) {
                                // Latitude and longitude are stored as decimal strings built by
                                // concatenation, in the form hasUserLocation tests for null.
                                storeListSharedPref.storeUserLocation("" + location.getLatitude(), "" + location.getLongitude());
                            } else {
                                Log.e(TAG, "Last location is null ");
                            }
                        }
                    });
            return true;
        } else {
            Log.e(TAG," checkSelfPermission failed ");
            return false;
        }

    }

    public static boolean isLocationPermitted(Context context) {

        int result1= ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION);
        int result2=ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both fine and coarse must be granted; fine alone or coarse alone gives false.
        return (result1==PackageManager.PERMISSION_GRANTED && result2==PackageManager.PERMISSION_GRANTED);
    }

    public static void requestLocationPermission(Activity activity,int requestCode) {
        Log.i(TAG," requestLocationPermission ");
        // Prompts only when the pair is not fully granted; the answer arrives in the activity's
        // onRequestPermissionsResult under requestCode.
        if(!isLocationPermitted(activity))
            ActivityCompat.requestPermissions(activity,locationPermissions,requestCode);
        else
            Log.i(TAG,"User lcoation is already permitted.");

    }

    /**
     * True only when reading and writing external storage are both granted.
     */
    public static boolean isReadWriteExternalStoragePermitted(Context context) {
        for (String permission : readWritePermissionsOld) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestReadWriteExternalPermission(Activity activity,int requestCode) {
        Log.i(TAG," requestReadWritePermissions ");

    }

    public static void requestAllNeededPermission(Activity activity,int requestCode) {
        Log.i(TAG," requestAllNeededPermission ");

        ActivityCompat.requestPermissions(activity,allNeededPermissionsOld,requestCode);

    }

    public static void requestConnectionPermissions(Activity activity,int requestCode) {
        Log.i(TAG," requestConnectionPermissions ");
        ActivityCompat.requestPermissions(activity,connectionPermissions,requestCode);
    }


    /**
     * Decodes the whole file, scales it to a quarter of each dimension with filtering, then tests
     * each pixel with isGrayScalePixel. A 4000x3000 photo is checked as 1000x750, that is 750000
     * pixels. Filtering blends neighbouring pixels, so the verdict describes the scaled copy.
     */
    public static boolean isImageGrayScale(String filePath) {

        File imageFile=new File(filePath);
        BitmapFactory.Options options=new BitmapFactory.Options();
        Bitmap bitmap=BitmapFactory.decodeFile(imageFile.getAbsolutePath(),options);
        int imageHeight=bitmap.getHeight();
        int imageWidth=bitmap.getWidth();

        imageWidth/=4;
        imageHeight/=4;

        bitmap=Bitmap.createScaledBitmap(bitmap,imageWidth,imageHeight,true);
        boolean isGrayScale=true;
        // i walks x and j walks y, matching the argument order of getPixel(x, y).
        for(int i=0;i<imageWidth;i++){
            for(int j=0;j<imageHeight;j++){
                if(!isGrayScalePixel(bitmap.getPixel(i,j))){
                    isGrayScale=false;
                    break;
                }

            }
        }

        return isGrayScale;
    }

    @SuppressWarnings("SameReturnValue")
    public static int safeLongToInt(long l) {
        // Rejects values outside the int range instead of letting them wrap: 2147483647L comes
        // back unchanged, while 2147483648L throws.
        if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
            throw new IllegalArgumentException
                    (l + " cannot be cast to int without changing its value.");
        }
        return (int) l;
    }


    /**
     * Returns the detected type only if it equals one of the allowed strings exactly, with case
     * counting. A path ending in ".pdf" gives "application/pdf" with {"application/pdf"} and null
     * with {"image/png"}; a null or empty detection gives null.
     */
    public static String getMimeType(String temp, String[] mimeTypes) {
        String type = getMimeType(temp);
        if (type != null && !type.isEmpty()) {
            for (String mimeType : mimeTypes) {
                if (mimeType.equals(type)) {
                    return type;
                }
            }
        }
        return null;
    }

    /**
     * 拡張子からMIMEタイプを取得する。
     * @param fileUrl
     *            ファイルパス(file://sdcard/pdfsample.pdf、content://media/external/file/1)
     * @return MIMEタイプ
     */
    @SuppressWarnings({"MethodWithTooManyBranches","deprecation"})
    public static String getMimeType(String fileUrl){
        Log.i(TAG," getMimeType ");
        Log.i(TAG,"fileUrl : "+fileUrl);
        // getFileExtensionFromUrl can return an empty extension for names with characters it does
        // not accept, such as spaces, and the map lookup matches lowercase extensions. Both cases
        // leave resultMime null and lead to the fallback below.
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
        String resultMime;
        resultMime= MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Log.i(TAG,"acquired extension : "+extension);
        Log.i(TAG,"acquired resultMime : "+resultMime);

        if(resultMime == null || "".equalsIgnoreCase(resultMime)){
            //提供されたMIMEタイプを取り出ず。
            // Then extract via last name.

            int dotIndex=fileUrl.lastIndexOf('.');
            // The fallback uses the raw text after the last dot and compares it ignoring case, so
            // "my doc.PDF" still maps to "application/pdf". A string with no dot yields "", which
            // matches none of the branches.
            String lastname=dotIndex >= 0 ? fileUrl.substring(dotIndex) : "";

            Log.i(TAG,"lastname : "+lastname);

            if(".png".equalsIgnoreCase(lastname)){
                resultMime="image/png";
            } else if(".jpg".equalsIgnoreCase(lastname) ||".jpeg".equalsIgnoreCase(lastname)){
                resultMime="image/jpeg";
            } else if(".pdf".equalsIgnoreCase(lastname)){
                resultMime="application/pdf";
            }
            else {
                resultMime= MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }

        }

        Log.i(TAG,"returning resultMime : "+resultMime);


        return resultMime;
    }


    /**
     * The context must be an Activity, because dueChangeStartTopScreen casts it. The restart runs
     * last because it finishes the current activities after the preferences have been written.
     */
    public static void onConfigurationChanged(Locale changedLocale,Context context) {
        Log.d(TAG," onConfigurationChanged ");


        changeDateToLocale(context,changedLocale);
        FilePickerSharedPref filePickerSharedPref=new FilePickerSharedPref(context);
        SettingsSharedPref settingsSharedPref=new SettingsSharedPref(context);
        filePickerSharedPref.setLastLocale(changedLocale);
        settingsSharedPref.setSplash(true);
        PrintSmashUtil.dueChangeStartTopScreen(context);
    }


    public static void dueChangeStartTopScreen(Context context) {
        Log.d(TAG," dueChangeStartTopScreen ");
        // Any context that is not an Activity throws ClassCastException here.
        Activity activity=(Activity)context;
        // Finishes this activity and the ones below it in the task that share its affinity; the
        // top screen is then launched in a new or cleared task.
        ActivityCompat.finishAffinity(activity);


        Intent intent=new Intent(context,TopScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);


    }



    /**
     * Rewrites a file date ("date time", the date in the default locale) with the date in the
     * DEFAULT style of the context's locale; the time after the last space stays. A date that
     * can't be read is returned unchanged.
     */
    public static String changeDateToFormat(String date, Context context) {
        try {
            // DateFormat.parse(String) reads from the start of the text and ignores whatever
            // follows, so a "date time" string parses and the time part is skipped.
            Date parsed = DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.getDefault()).parse(date);
            // The text after the last space is taken as the time and appended unchanged after the
            // reformatted date.
            String[] parts = date.split(" ");
            return DateFormat.getDateInstance(DateFormat.DEFAULT, context.getResources().getConfiguration().locale)
                    .format(parsed) + " " + parts[parts.length - 1];
        } catch (Exception e) {
            Log.e(TAG, " changeDateToFormat " + date, e);
            return date;
        }
    }

    /**
     * Hands the new locale to FilePickerSharedPref.dueChangeLangChangeDate.
     */
    public static void changeDateToLocale(Context context,Locale locale) {
        FilePickerSharedPref filePickerSharedPref=new FilePickerSharedPref(context);
        filePickerSharedPref.dueChangeLangChangeDate(locale);
    }


    /**
     * Toggles the stored print type: PRINT_PHOTO becomes PRINT_PDF, and any other value becomes
     * PRINT_PHOTO. The preference is written before the current activity is finished and a new
     * PrintActivity is started.
     */
    public static void forceChangeTypeOfPrint(Activity activity) {
        Log.i(TAG," forceChangeTypeOfPrint ");
        PrintSharedPref printSharedPref=new PrintSharedPref(activity);
        if(printSharedPref.getTypeOfPrint()==PrintSharedPref.PRINT_PHOTO){
            Log.i(TAG,"changing into PRINT_PDF ");
            printSharedPref.setTypeOfPrint(PrintSharedPref.PRINT_PDF);
        } else {
            Log.i(TAG,"changing into PRINT_PHOTO ");
            printSharedPref.setTypeOfPrint(PrintSharedPref.PRINT_PHOTO);
        }
        Intent printIntent =new Intent(activity,PrintActivity.class);
        activity.finish();
        activity.startActivity(printIntent);


    }


    /**
     * limit is in bytes. Internal storage is checked first, and external storage is only queried
     * if internal storage passed; modes 0 returns true. With modes 3, a 100 MB limit and 50 MB
     * free internally, the result is false and external storage is never read.
     */
    public static boolean availableMemoryCheck(int modes, long limit){

        boolean ret = true;
        if ((MEM_CHECK_MODE_INTERNAL & modes) != 0){
            if (limit > getAvailableMemorySize(Environment.getDataDirectory())){
                ret = false;
            }
        }
        if (ret && (MEM_CHECK_MODE_EXTERNAL & modes) != 0){
            if (limit > getAvailableMemorySize(Environment.getExternalStorageDirectory())){
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Free space available to the app is the available block count times the block size, for
     * example 25000 blocks of 4096 bytes gives 102400000 bytes. A null file gives 0, which fails
     * any positive limit.
     */
    private static long getAvailableMemorySize(File targetFile){
        long ret = 0;
        if (targetFile != null){
            StatFs stat = new StatFs(targetFile.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            ret = availableBlocks*blockSize;
        }
        return ret;
    }

    public static boolean isLocationOn(Context context){
        // Starting from LOCATION_MODE_OFF means a missing setting is treated as off.
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(),Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG,"No location setting found", e);
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    public static boolean isLocationSettingOff(Context context){
        // True when the location mode is off or when fine and coarse permission are not both
        // granted.
        return !PrintSmashUtil.isLocationOn(context) || !PrintSmashUtil.isLocationPermitted(context);
    }

}
