package jp.co.welrirel.printsystem;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentCallbacks2;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import jp.co.welrirel.printsystem.printsmash.PrintSmashUtil;
import jp.co.welrirel.printsystem.printsmash.repository.ScanSessionIdSharedPref;
import jp.co.welrirel.printsystem.printsmash.usecase.wifi.WifiController;
import jp.co.welrirel.printsystem.printsmash.usecase.wifi.WifiSearchToastManager;
import jp.co.welrirel.printsystem.printsmash.usecase.wifi.WifiToastManager;

import androidx.core.content.FileProvider;

import com.android.volley.RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays Android's part for a run of the app under Robolectric: starts the launcher activity as
 * the manifest names it, starts each activity the app starts, hands results back to the caller
 * when one finishes, lets the main looper and the app's background threads run, and reads,
 * taps and draws what is on the screen.
 */
public class AppDriver {

    /** An activity on the back stack, with the one that started it for a result. */
    static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode, Intent intent) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    /** The app's process of the run before, whose screens end when a new process starts. */
    private static AppDriver last;
    /** Real time of the last tap: a person doesn't tap twice within a second (ActivityBase drops such taps). */
    private long lastTap;
    /** Intents the app started that no activity of this app handles (browser, pickers, settings). */
    public final List<Intent> external = new ArrayList<>();
    /** The other app's activity in front of the app's screens (the last one the app started), or null. */
    private ShadowActivity.IntentForResult away;

    public Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Binds each intent-filter action of the manifest's services to a service built from its
     * class, as Android resolves a bindService intent.
     */
    private void registerServices() throws Exception {
        PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo service : info.services) {
            for (IntentFilter filter : shadowOf(context().getPackageManager()).getIntentFiltersForService(
                    new ComponentName(context(), service.name))) {
                for (int i = 0; i < filter.countActions(); i++) {
                    Intent intent = new Intent(filter.getAction(i)).setPackage(context().getPackageName());
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.name);
                    IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
                    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                            intent, new ComponentName(context(), service.name), binder);
                }
            }
        }
    }

    /**
     * The device is at this place: the app may use location (both location permissions granted),
     * location is on, and the GPS provider reports this position.
     */
    public AppDriver location(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = context().getSystemService(LocationManager.class);
        if (!manager.isLocationEnabled()) {
            shadowOf(manager).setLocationEnabled(true);
        }
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        return this;
    }

    /**
     * A new AppDriver is a new process of the app. Android starts the app in a new process, while
     * runs in one JVM share the app's statics: the process-wide state an earlier run left (the
     * app's folders, the bound transport service, the scan session's preferences, the Wi-Fi
     * controller with its receivers and scan thread, the Wi-Fi toasts' timers, the request queue
     * with its threads, FileProvider's roots, which name that run's folders) is emptied, and the controller is made again for this
     * run's application, as its onCreate does. The manifest's services are there to be bound, as
     * Android resolves them.
     */
    public AppDriver() {
        // The earlier process is gone, and with it its screens: their timers and threads stop.
        if (last != null) {
            for (Screen screen : last.stack) {
                screen.controller.get().finish();
            }
        }
        last = this;
        CommonIFData.setSdcardRootDir("");
        CommonIFData.setSdCacheRootDir("");
        CommonIFData.setRootPath("");
        CommonIFData.setSendTray("");
        CommonIFData.setSdRootPath("");
        CommonIFData.setSendTrayPath("");
        CommonIFData.setSdThumbPath("");
        CommonIFData.setIfTransportCtl(null);
        try {
            Field session = ScanSessionIdSharedPref.class.getDeclaredField("sharedPref");
            session.setAccessible(true);
            session.set(null, null);
            Field queue = PrintSmashUtil.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            if (queue.get(null) != null) {
                ((RequestQueue) queue.get(null)).stop();
            }
            queue.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            for (Class<?> toasts : new Class<?>[] {WifiSearchToastManager.class, WifiToastManager.class}) {
                Field timer = toasts.getDeclaredField("timer");
                timer.setAccessible(true);
                if (timer.get(null) != null) {
                    ((Timer) timer.get(null)).cancel();
                }
                timer.set(null, null);
            }
            Field instance = WifiController.class.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) != null) {
                try {
                    context().unregisterReceiver((WifiController) instance.get(null));
                } catch (IllegalArgumentException e) {
                    // it was an earlier application's
                }
                Field thread = WifiController.class.getDeclaredField("wifiScanThread");
                thread.setAccessible(true);
                ((Thread) thread.get(null)).interrupt();
            }
            Object[][] initial = {{"instance", null}, {"wifiState", WifiController.WifiState.IDLE}, {"mNetwork", null},
                    {"detectedSSID", ""}, {"isSpecificWifiMode", false}, {"isRequestFailed", false},
                    {"mIpAddress", null}, {"mIpPrefix", null}};
            for (Object[] field : initial) {
                Field f = WifiController.class.getDeclaredField((String) field[0]);
                f.setAccessible(true);
                f.set(null, field[1]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        WifiController.Companion.getInstance(context());
        try {
            registerServices();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity of the manifest's MAIN/LAUNCHER intent, as the home screen does. */
    public AppDriver launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        List<ResolveInfo> found = context().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        main.setClassName(context(), found.get(0).activityInfo.name);
        return start(main);
    }

    /**
     * Starts an activity from outside the app (a share intent, or a screen by its explicit
     * intent), then settles.
     */
    public AppDriver start(Intent intent) {
        push(intent, null, -1);
        settle();
        return this;
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, Activity caller, int requestCode) {
        if (!stack.isEmpty()) {
            stack.peek().controller.pause().stop();
        }
        try {
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            ReflectionHelpers.callInstanceMethod(controller, "attach", ReflectionHelpers.ClassParameter.from(Bundle.class, null));
            receiversGetTheActivity(controller.get());
            stack.push(new Screen(controller.setup(), caller, requestCode, intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Android hands a broadcast to a receiver with the context that registered it: the activity,
     * for a screen's receiver (the app's receivers ask it which screen they serve), where
     * Robolectric hands the sender's. The attached activity's base context passes on the receivers
     * registered through it so that they get the activity, and the last sticky broadcast of their
     * action after the registering call has returned, as Android does.
     */
    private static void receiversGetTheActivity(Activity activity) {
        Map<BroadcastReceiver, BroadcastReceiver> registered = new IdentityHashMap<>();
        ContextWrapper base = new ContextWrapper(activity.getBaseContext()) {
            @Override
            public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
                BroadcastReceiver delivery = registered.computeIfAbsent(receiver, r -> new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        PendingResult result = getPendingResult();
                        Runnable deliver = () -> {
                            if (registered.get(r) == this) {
                                // The pending result tells the receiver whether this is a sticky broadcast's replay.
                                r.setPendingResult(result);
                                r.onReceive(activity, intent);
                                r.setPendingResult(null);
                            }
                        };
                        if (isInitialStickyBroadcast()) {
                            new Handler(Looper.getMainLooper()).post(deliver);
                        } else {
                            deliver.run();
                        }
                    }
                });
                return super.registerReceiver(delivery, filter);
            }

            @Override
            public void unregisterReceiver(BroadcastReceiver receiver) {
                BroadcastReceiver delivery = registered.remove(receiver);
                super.unregisterReceiver(delivery != null ? delivery : receiver);
            }
        };
        ReflectionHelpers.setField(ContextWrapper.class, activity, "mBase", base);
    }

    /** Lets time pass on the main looper (in steps, with the app's threads running) for a while. */
    public AppDriver idle(Duration duration) {
        long steps = Math.max(1, duration.toMillis() / 100);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawFrame();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    private Canvas frame;

    /** Draws the screen once, as each display frame does: view animations (a pager's scroll) go on. */
    private void drawFrame() {
        Activity activity = current();
        View decor = activity == null || activity.isFinishing() ? null : activity.getWindow().getDecorView();
        if (decor == null || decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        }
        decor.draw(frame);
    }

    /** Runs the app for a few seconds and follows every activity start and finish it makes. */
    public AppDriver settle() {
        boolean changed = true;
        for (int round = 0; changed && round < 20; round++) {
            idle(Duration.ofSeconds(3));
            // While the app shows its progress spinner it is still working: a person waits.
            boolean busy = dialog() instanceof ProgressDialog;
            changed = follow() || busy;
        }
        return this;
    }

    /** Lets the app run (up to 20 s), following its screens, until the condition holds, then settles. */
    public AppDriver until(BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            idle(Duration.ofMillis(200));
            follow();
        }
        return settle();
    }

    /** Starts the activities the app started and closes the one that finished; whether any did. */
    private boolean follow() {
        boolean changed = false;
        for (Screen screen : new ArrayList<>(stack)) {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(screen.controller.get()).getNextStartedActivityForResult()) != null) {
                Intent intent = next.intent;
                if (isOwnActivity(intent)) {
                    push(intent, screen.controller.get(), next.requestCode);
                } else {
                    external.add(intent);
                    // Another app's activity comes in front: the app's screen pauses and stops. (The
                    // system's permission dialog over the app is not played: Device answers it.)
                    if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                        if (away == null) {
                            stack.peek().controller.pause().stop();
                        }
                        away = next;
                    }
                }
                changed = true;
            }
        }
        Screen top = stack.peek();
        if (top != null && top.controller.get().isFinishing()) {
            stack.pop();
            ShadowActivity shadow = shadowOf(top.controller.get());
            top.controller.pause().stop().destroy();
            Screen below = stack.peek();
            if (below != null) {
                comeBack(below, top.caller == below.controller.get() && top.requestCode >= 0 ? top.intent : null,
                        shadow.getResultCode(), shadow.getResultIntent());
            }
            changed = true;
        }
        return changed;
    }

    /**
     * The other app's activity in front ends, handing this result to the request that opened it
     * (null: the app asked for none): the app's screen restarts, gets the result and resumes.
     */
    public AppDriver returnFromOtherApp(Intent request, int resultCode, Intent result) {
        if (away == null) {
            throw new AssertionError("no other app is in front of\n" + screenText());
        }
        away = null;
        comeBack(stack.peek(), request, resultCode, result);
        return settle();
    }

    /**
     * A stopped screen comes to the front again: it restarts, gets the result of its request (null:
     * it asked for none) and resumes, as Android does.
     */
    private static void comeBack(Screen screen, Intent request, int resultCode, Intent result) {
        screen.controller.restart();
        if (request != null) {
            shadowOf(screen.controller.get()).receiveResult(request, resultCode, result);
        }
        screen.controller.resume();
    }

    /** The user leaves the other app's activity in front with its back key: it ends without a result. */
    public AppDriver back() {
        return returnFromOtherApp(away != null && away.requestCode >= 0 ? away.intent : null, Activity.RESULT_CANCELED, null);
    }

    /**
     * The user goes to the home screen and opens the app again: the top activity stops, Android
     * tells the app its UI is hidden (onTrimMemory), then the activity restarts and resumes.
     */
    public AppDriver leaveAndReturn() {
        Screen top = stack.peek();
        top.controller.pause().stop();
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        top.controller.restart().resume();
        return settle();
    }

    private boolean isOwnActivity(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getPackageName().equals(context().getPackageName());
        }
        return false;
    }

    /** The activity on top of the back stack. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /**
     * The dialog on top, if one shows: a dialog of an activity below the top one stays behind it
     * (and shows when that activity is on top again).
     */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && (!(owner instanceof Activity) || owner == current())) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /**
     * Taps the view that shows this text, or has this id name ("id/name"), or the list row holding
     * it, then settles.
     */
    public AppDriver tap(String target) {
        click(target);
        return settle();
    }

    /** One tap of a quick series (e.g. hidden taps): taps, then lets only a moment pass. */
    public AppDriver quickTap(String target) {
        click(target);
        return idle(Duration.ofMillis(300));
    }

    private void click(String target) {
        View view = find(root(), target);
        // A person waits a while for what they mean to tap to show (the app's threads may be at work).
        for (long end = System.currentTimeMillis() + 10000; view == null && System.currentTimeMillis() < end; ) {
            idle(Duration.ofMillis(500));
            view = find(root(), target);
        }
        if (view == null) {
            throw new AssertionError("nothing to tap named \"" + target + "\" on\n" + screenText());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                // A row of a list without its own listener: the list takes the tap as an item click.
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        long wait = lastTap + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTap = System.currentTimeMillis();
        view.performClick();
    }

    /** Swipes the pager (ViewPager or ViewPager2) shown by this target to its next page, then settles. */
    public AppDriver swipe(String target) {
        View view = find(root(), target);
        if (view instanceof androidx.viewpager.widget.ViewPager) {
            androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) view;
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        } else if (view instanceof androidx.viewpager2.widget.ViewPager2) {
            androidx.viewpager2.widget.ViewPager2 pager = (androidx.viewpager2.widget.ViewPager2) view;
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        } else {
            throw new AssertionError("no pager to swipe named \"" + target + "\" on\n" + screenText());
        }
        return settle();
    }

    /** The visible view that shows this text, or has this id name ("id/name"), or null. */
    public View find(View view, String target) {
        if (!view.isShown() || besideScreen(view)) {
            return null;
        }
        if (target.startsWith("id/") && view.getId() != View.NO_ID
                && context().getResources().getIdentifier(target.substring(3), "id", context().getPackageName()) == view.getId()) {
            return view;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(target)) {
            return view;
        }
        if (view.getContentDescription() != null && view.getContentDescription().toString().equalsIgnoreCase(target)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts of the visible screen (the dialog on top, if one shows), one line each, and the
     * address of each web page shown.
     */
    public String screenText() {
        StringBuilder out = new StringBuilder();
        out.append("== ").append(current().getClass().getSimpleName());
        if (dialog() != null) {
            out.append(" (dialog)");
        }
        out.append('\n');
        collect(root(), out);
        return out.toString();
    }

    /** A view laid out left or right of the window, such as a pager's neighbour page. */
    private static boolean besideScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int width = view.getRootView().getWidth();
        return width > 0 && view.getWidth() > 0 && (at[0] >= width || at[0] + view.getWidth() <= 0);
    }

    private void collect(View view, StringBuilder out) {
        if (!view.isShown() || besideScreen(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view.isClickable() ? "[" : "").append(((TextView) view).getText())
                    .append(view.isClickable() ? "]" : "").append('\n');
        } else if (view.isClickable() && view.getContentDescription() != null) {
            out.append('[').append(view.getContentDescription()).append("]\n");
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            // A WebView draws blank here: the page it loaded stands for it.
            out.append("(web page: ").append(shadowOf((WebView) view).getLastLoadedUrl()).append(")\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the visible screen (with the dialog on top, if one shows) into a PNG file. */
    public File screenshot(File file) throws IOException {
        View view = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        if (dialog() != null) {
            View top = dialog().getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
