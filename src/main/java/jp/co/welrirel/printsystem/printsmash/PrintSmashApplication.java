/*
 * Sets up process-wide state when the app starts. It installs MultiDex, configures the shared
 * ImageLoader, records locale, version and a splash flag in SettingsSharedPref, obtains the
 * WifiController, clears scan data through ScanDataManager, and builds the DiComponent that
 * screens reach through di(). The static instance for getInstance is published only at the end of
 * onCreate. onTrimMemory records in settings when the app's UI has been hidden.
 */
package jp.co.welrirel.printsystem.printsmash;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import jp.co.welrirel.printsystem.DebugLog;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.scan.ScanDataManager;
import jp.co.welrirel.printsystem.printsmash.usecase.wifi.WifiController;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule;

/**
 * The type Print smash application.
 */
public class PrintSmashApplication extends Application {

    /**
     * The constant TAG.
     */
    private static String TAG = "PrintSmashApplication";

    private DiComponent diComponent;

    /**
     * Stays null until onCreate finishes, because setsInstance is the last step there.
     */
    private static PrintSmashApplication sInstance;

    private WifiController wifiController = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that the rest of startup can load
        // classes from secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, " onCreate ");
        SettingsSharedPref settingsSharedPref = new SettingsSharedPref(getApplicationContext());
        initImageLoader(getApplicationContext());
        // Stores only the country part of the current locale, for example "JP" for a ja_JP
        // configuration.
        settingsSharedPref.setLocale(getResources().getConfiguration().locale.getCountry());
        String appVersion;
        // If the package-info lookup throws, the version falls back to the R.string.version
        // resource and startup continues.
        try {
            appVersion = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
            Log.e(TAG, "Exception cause : " + e.getCause());
            Log.e(TAG, "Setting version as default");
            appVersion = getResources().getString(R.string.version);
        }
        settingsSharedPref.setVersion(appVersion);
        // The splash flag is set to true on every process start.
        settingsSharedPref.setSplash(true);
        wifiController = WifiController.Companion.getInstance(getApplicationContext());

        DebugLog.setLogEnabled(true);
        DebugLog.setDebugEnabled(true);

        // Runs before initializeInjector, so this clean-up is finished before the DI component
        // exists.
        ScanDataManager.deleteInnerScanData(getApplicationContext());

        initializeInjector();
        // Because the instance is published last, getInstance returns null during the steps above
        // and for any code they call.
        setsInstance(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i(TAG," onTerminate ");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.i(TAG," onTrimMemory ");
        SettingsSharedPref settingsSharedPref = new SettingsSharedPref(getApplicationContext());
        // TRIM_MEMORY_UI_HIDDEN is delivered when all of the app's UI leaves the screen; that
        // moment is stored as the fromBackground setting.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Log.i(TAG,"TRIM_MEMORY_UI_HIDDEN");
            settingsSharedPref.setFromBackground(true);
        }

        // The complete level is only logged; no memory is released here.
        if (level == TRIM_MEMORY_COMPLETE) {
            Log.i(TAG,"TRIM_MEMORY_COMPLETE");
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG," onConfigurationChanged ");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.i(TAG," onLowMemory ");
    }

    /**
     * Init image loader.
     *
     * @param context the context
     */
    private static void initImageLoader(Context context) {
        // 50 × 1024 × 1024 = 52,428,800 bytes, used as the limit for both the memory cache and the
        // disk cache.
        final int memory50M = 50 * 1024 * 1024;

        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(context)
                        .threadPriority(Thread.NORM_PRIORITY - 2)
                        .memoryCacheSize(memory50M)
                        .denyCacheImageMultipleSizesInMemory()
                        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                        .diskCacheSize(memory50M)
                        .tasksProcessingOrder(QueueProcessingType.FIFO)
                        .writeDebugLogs()
                        .build();

        // Loader threads run at NORM_PRIORITY − 2 = 3, below normal threads, and queued loads run
        // first in, first out; denyCacheImageMultipleSizesInMemory keeps only one size of each
        // image in memory.
        ImageLoader.getInstance().init(config);
    }

    private void initializeInjector() {
        // Because the module is built with the application context, the builder's no-argument
        // default is never used on this path.
        this.diComponent = DaggerDiComponent.builder()
                .presenterModule(new PresenterModule(this.getApplicationContext()))
                .build();
    }

    /**
     * Returns null if called before onCreate has built the component, and afterwards returns
     * whatever component setDiComponent last set.
     */
    public DiComponent di() {
        return this.diComponent;
    }

    /**
     * Both static accessors lock on the class, so a reader sees the value written by setsInstance.
     */
    public static synchronized PrintSmashApplication getInstance(){
        return sInstance;
    }

    private static synchronized void setsInstance(PrintSmashApplication sInstance) {
        PrintSmashApplication.sInstance = sInstance;
    }

    public void setDiComponent(DiComponent diComponent) {
        this.diComponent = diComponent;
    }
}
