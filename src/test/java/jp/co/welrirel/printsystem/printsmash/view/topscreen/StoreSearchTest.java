/*
 * Runs the store search request against a local server and checks what it leaves behind: the names
 * it stores, or the message the map screen's failure text shows. Each test starts a request in the
 * background and then calls waitFor, which lets main-thread work run until the expected result
 * appears. The second test stops the company server, serves a reply on the company port from a
 * bare HttpServer, and then restarts the company server in a finally block. bindCompanyPort
 * retries each bind while the previous server still holds the port.
 */
package jp.co.welrirel.printsystem.printsmash.view.topscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.welrirel.printsystem.Hosts;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.entity.StoreClass;
import jp.co.welrirel.printsystem.printsmash.entity.constants.SearchStoreGeographicFilterCompany;
import jp.co.welrirel.printsystem.printsmash.entity.constants.SearchStoreGeographicServiceType;
import jp.co.welrirel.printsystem.printsmash.repository.StoreListSharedPref;
import jp.co.welrirel.printsystem.printsmash.view.map.MapActivity;
import jp.co.welrirel.printsystem.stubs.CompanyServerStub;

/** The store search request (SearchStoreGeographicServerRequest) against the company stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreSearchTest {

    private static final LatLng NEAR = new LatLng(35.6903, 139.7003);

    private Context context;
    private StoreListSharedPref stores;

    @Before
    public void setUp() {
        Hosts.start();
        context = RuntimeEnvironment.getApplication();
        stores = new StoreListSharedPref(context);
    }

    /** Runs the main looper while the request's threads work, until the condition holds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 100 rounds of 50 ms real sleep plus 100 ms of looper time, so it
        // gives up after about 5 s without failing. The assertion that follows then reports the
        // timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Unlike Supplier, this lets the bind lambdas throw IOException.
     */
    interface Bind<T> {
        T bind() throws java.io.IOException;
    }

    /** A stopped server's port comes free a moment later (its selector closes it). */
    private static <T> T bindCompanyPort(Bind<T> bind) throws Exception {
        // Only BindException is retried: there are 41 attempts (i from 0 to 40) with about 2 s of
        // sleeps in all, and then the last exception is rethrown. Any other exception passes
        // through at once.
        for (int i = 0; ; i++) {
            try {
                return bind.bind();
            } catch (java.net.BindException e) {
                if (i == 40) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    /**
     * The names keep the stored order, so comparing against a List also checks the order and the
     * count.
     */
    private List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (StoreClass store : stores.getStoresPref()) {
            names.add(store.getStoreName());
        }
        return names;
    }

    @Test
    public void companyAndServiceFiltersGoIntoTheRequest() throws Exception {
        // The stored list is reset first, because the wait below only watches for a stored string
        // to appear.
        stores.resetStoresPref();
        new SearchStoreGeographicServerRequest(context, 100, NEAR, 2000,
                SearchStoreGeographicServiceType.SCAN.getValue(),
                SearchStoreGeographicFilterCompany.LAWSON.getValue()).getStoreListInBackground();
        waitFor(() -> stores.getStoresPrefAsString() != null);

        // Of the two Lawson stores within 2 km only Momiji Heights offers scanning.
        assertEquals(List.of("Momiji Heights"), storedNames());
    }

    @Test
    public void failedOrMalformedAnswersShowTheAppsMessages() throws Exception {
        // setup() takes the activity through its start-up lifecycle, so findViewById can reach the
        // failure text.
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        TextView failText = map.findViewById(R.id.tv_store_fail_text);
        stores.clearLocationPref();

        // Without a position the server answers result "1".
        new SearchStoreGeographicServerRequest(map, 100).getStoreListInBackground();
        // The text is only shown once a failure message is displayed, so being shown is the signal
        // that the request has finished.
        waitFor(() -> failText.isShown());
        assertEquals(map.getString(R.string.topscreen_server_error), failText.getText().toString());

        Hosts.company.stop();
        // The finally block restarts the company server even when an assertion fails, so later
        // tests still reach it.
        try {
            // No server at all: the connection fails.
            failText.setText("");
            new SearchStoreGeographicServerRequest(map, 100, NEAR).getStoreListInBackground();
            // The text was emptied just before, so any text now is this request's message.
            waitFor(() -> failText.getText().length() > 0);
            assertEquals(map.getString(R.string.topscreen_failed_connection), failText.getText().toString());

            // A store without its fields: the answer can't be read.
            HttpServer broken = bindCompanyPort(() -> HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), CompanyServerStub.DEFAULT_PORT), 0));
            broken.createContext("/", ex -> {
                // The result is "0", but the store has only a name. The request connects and gets
                // an answer yet cannot read it, so the test expects the server-error message
                // rather than the connection one.
                byte[] body = "{\"result\":\"0\",\"storeList\":[{\"storeName\":\"Half\"}]}".getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            broken.start();
            try {
                failText.setText("");
                new SearchStoreGeographicServerRequest(map, 100, NEAR).getStoreListInBackground();
                waitFor(() -> failText.getText().length() > 0);
                assertEquals(map.getString(R.string.topscreen_server_error), failText.getText().toString());
            } finally {
                // stop(0) returns without waiting for exchanges to finish, so the restart below
                // can reuse the port soon after.
                broken.stop(0);
            }
        } finally {
            // The port comes free shortly after the stop, so the restart goes through the same
            // retry loop as the earlier bind.
            bindCompanyPort(() -> Hosts.company.start(CompanyServerStub.DEFAULT_PORT));
        }
    }
}
