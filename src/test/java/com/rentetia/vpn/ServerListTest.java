/*
 * Checks how the servers list is loaded and stored: a download from a local HTTP server at the
 * links address, the fallback to the bundled raw list when no server answers, the country dialog,
 * the decryptor on a file without markers, and how the countries string is built. The list is
 * cached in the "ips" preference under "ipsu". waitForTheList polls that key in real time, because
 * loading finishes off the test thread, then idles the main looper so the screen callbacks run.
 */
package com.rentetia.vpn;

import static com.rentetia.vpn.AppTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.rentetia.vpn.data.Settings;
import com.rentetia.vpn.tools.ProfilePrepare;
import com.rentetia.vpn.tools.crypto_engine;
import com.rentetia.vpn.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ServerListTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void downloadsTheListFromTheLinksAddressAndCachesIt() throws Exception {
        byte[] list = bundledList(context).getBytes();
        // Port 8088 and path /test match the links address that AppTest reads from resources. A
        // backlog of 0 leaves the queue size to the system.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8088), 0);
        server.createContext("/test", exchange -> {
            // The declared length equals the byte count, so the client reads exactly the list.
            exchange.sendResponseHeaders(200, list.length);
            exchange.getResponseBody().write(list);
            exchange.close();
        });
        server.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waiting inside try keeps the server up until the list is stored. stop(0) in finally
            // frees the port even when an assertion fails.
            waitForTheList(context, 5000);
            assertEquals(activity.getString(R.string.servers_loaded), text(activity, R.id.status));
        } finally {
            server.stop(0);
        }
        // The download is cached byte for byte, and its countries give Random followed by each
        // country once.
        assertEquals(new String(list), context.getSharedPreferences("ips", Context.MODE_PRIVATE).getString("ipsu", ""));
        assertEquals("Random|Germany|France|Japan", new Settings(context).readCountries());
    }

    @Test
    public void fallsBackToTheBundledListWhenTheDownloadTimesOut() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No server listens here, so the list falls back to the bundled one. The 12000 ms wait
        // leaves room for the download timeout.
        waitForTheList(context, 12000);

        assertEquals(activity.getString(R.string.servers_loaded), text(activity, R.id.status));
        assertEquals(bundledList(context), context.getSharedPreferences("ips", Context.MODE_PRIVATE).getString("ipsu", ""));
        assertEquals("Random|Germany|France|Japan", new Settings(context).readCountries());
    }

    @Test
    public void theChosenCountryIsStoredAndReadBack() {
        new Settings(context).writeCountries("Random|Germany|France|Japan");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.country).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[]{"Random", "Germany", "France", "Japan"}, dialog.getItems());
        // Index 2 is France in the order shown, and it is both stored and shown on the button.
        dialog.clickOnItem(2);

        assertEquals("France", new Settings(context).getSelectedCountry());
        assertEquals("France", text(activity, R.id.country));
    }

    @Test
    public void aFileWithoutTheMarkersDecryptsToNull() {
        // Input without the markers yields null rather than an exception.
        assertNull(new crypto_engine().Decrypt_processor("no markers here"));
    }

    @Test
    public void theCountriesListKeepsRandomFirstAndEachCountryOnce() {
        // A null listener is enough because only the countries string is written. Lines split on
        // ~. The line without a country becomes UNDEF, Germany appears once despite two lines, and
        // Niger stays apart from Nigeria, so whole names are compared.
        new ProfilePrepare(null, context).CountriesListWriter("1.1.1.1:1:udp|Germany~2.2.2.2:2:tcp|France~3.3.3.3:3:udp|Germany~4.4.4.4:4:udp~5.5.5.5:5:udp|Nigeria~6.6.6.6:6:udp|Niger");

        assertEquals("Random|Germany|France|UNDEF|Nigeria|Niger", new Settings(context).readCountries());
    }

    static String bundledList(Context context) throws Exception {
        try (InputStream in = context.getResources().openRawResource(R.raw.test)) {
            // Returns the raw resource as a String in the default charset. ConnectTest caches this
            // same text.
            return new String(in.readAllBytes());
        }
    }

    static void waitForTheList(Context context, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Polls every 100 ms until the key is non-empty or the deadline passes. On timeout it
        // returns quietly, and the assertions report the failure.
        while (context.getSharedPreferences("ips", Context.MODE_PRIVATE).getString("ipsu", "").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // The extra 200 ms gives the loader time to post its callbacks after writing the key, and
        // idle then runs them on the main looper.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
