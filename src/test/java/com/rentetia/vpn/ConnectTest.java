/*
 * Drives a full connect through MainActivity under Robolectric: the VPN permission check, the
 * server choice, profile building and the state text on screen. Each test starts with VPN
 * permission already given, because a null prepare result means nothing has to be asked.
 * stopTheVpn resets the static VPN state afterwards so CONNECTED does not carry into the next
 * test. connect() stores the bundled list under "ips"/"ipsu" and selects France before clicking.
 * State and duration changes arrive as local broadcasts, which need the main looper idled.
 */
package com.rentetia.vpn;

import static com.rentetia.vpn.AppTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rentetia.vpn.data.Settings;
import com.rentetia.vpn.logic.PinkVPNApplication;
import com.rentetia.vpn.tools.ProfilePriorityArrangement;
import com.rentetia.vpn.tools.crypto_engine;
import com.rentetia.vpn.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;

import java.util.ArrayList;
import java.util.List;

import de.blinkt.openvpn.core.OpenVPNThread;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    /**
     * Each line is address:port:proto|country. Japan is fourth, and the Random case expects it
     * left out, which relies on Japan being in the random blacklist resource.
     */
    private static final String[] SERVERS = {"127.0.0.1:1194:udp|Germany", "127.0.0.2:443:tcp|Germany",
            "127.0.0.3:1194:udp|France", "127.0.0.4:1194:udp|Japan"};
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void start() {
        ShadowVpnService.setPrepareResult(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopTheVpn() {
        OpenVPNThread.stop();
    }

    @Test
    public void connectsToTheCachedListOnlyOnceItIsLoaded() throws Exception {
        // With ReadyConfig cleared, the first click finds no list, so the status shows the
        // not-loaded text and the button stays Connect. The later connect() then reaches
        // CONNECTED.
        PinkVPNApplication.ReadyConfig = null;
        activity.findViewById(R.id.connect).performClick();
        idle();
        assertEquals(activity.getString(R.string.servers_not_loaded_yet), text(activity, R.id.status));
        assertEquals("Connect", text(activity, R.id.connect));

        connect();
        assertEquals("CONNECTED", text(activity, R.id.status));
        assertEquals("Disconnect", text(activity, R.id.connect));
        assertEquals(2, ShadowLog.getLogsForTag("AppOpenAd").size());
    }

    @Test
    public void connectsOnceTheVpnPermissionIsGiven() throws Exception {
        // A non-null prepare result means permission is still needed. The first connect only
        // starts the permission activity, and the button stays Connect.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PERMISSION"));
        connect();
        assertEquals("Connect", text(activity, R.id.connect));

        Intent permission = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_OK travels through onActivityResult to ConnectToVPN, which then connects.
        shadowOf(activity).receiveResult(permission, Activity.RESULT_OK, null);
        idle();
        assertEquals("CONNECTED", text(activity, R.id.status));
    }

    @Test
    public void disconnectsWithTheSameButton() throws Exception {
        connect();
        // The button now reads Disconnect, so this click goes to stopVpn, and the state broadcast
        // brings back DISCONNECTED.
        activity.findViewById(R.id.connect).performClick();
        idle();

        assertEquals("DISCONNECTED", text(activity, R.id.status));
        assertEquals("Connect", text(activity, R.id.connect));
    }

    @Test
    public void tellsTheUserAfterThreeHoursAndDisconnectsAfterTen() throws Exception {
        connect();
        // The duration goes out as the "duration" extra of the "connectionState" local broadcast.
        // 03:00:00 leads to TimeUP, and 10:00:00 to SecondTimeOut and a disconnect.
        sendDuration("03:00:00");
        assertEquals(activity.getString(R.string.time_up), text(activity, R.id.status));

        sendDuration("10:00:00");
        assertEquals("DISCONNECTED", text(activity, R.id.status));
    }

    @Test
    public void shuffleLeavesOutTheBlacklistForRandomAndKeepsOnlyTheChosenCountry() {
        List<String> result = new ArrayList<>();
        // result::addAll serves as the ResultListener, so Done's list lands in result. The
        // assertions come right after Shuffle, so Shuffle must call it synchronously.
        ProfilePriorityArrangement arrangement = new ProfilePriorityArrangement(result::addAll, context);

        // Shuffle gets a copy, so any reordering it does leaves SERVERS as declared for the next
        // call. Random drops the blacklisted Japan line: 4 lines give 3.
        arrangement.Shuffle(SERVERS.clone(), "Random");
        assertEquals(3, result.size());
        assertFalse(result.contains(SERVERS[3]));

        result.clear();
        // Only the two Germany lines remain, tcp and udp alike.
        arrangement.Shuffle(SERVERS.clone(), "Germany");
        assertEquals(2, result.size());
        assertTrue(result.contains(SERVERS[0]) && result.contains(SERVERS[1]));
    }

    @Test
    public void theProfileTakesTheServersAddressPortAndProto() {
        String tcp = new crypto_engine().single_file_generator(SERVERS[1]);
        // Address and port appear separated by a space, with only the proto named in the line's
        // third field.
        assertTrue(tcp.contains("127.0.0.2 443") && tcp.contains("proto tcp") && !tcp.contains("proto udp"));

        String udp = new crypto_engine().single_file_generator(SERVERS[2]);
        assertTrue(udp.contains("127.0.0.3 1194") && udp.contains("proto udp") && !udp.contains("proto tcp"));
    }

    private void connect() throws Exception {
        // Puts the bundled list where the loaded list is cached, so LoadFromSharedPreferences
        // finds it, then selects France before the click.
        context.getSharedPreferences("ips", Context.MODE_PRIVATE).edit().putString("ipsu", ServerListTest.bundledList(context)).apply();
        new Settings(context).setSelectedCountry("France");
        activity.findViewById(R.id.connect).performClick();
        idle();
    }

    private void sendDuration(String duration) {
        // Carries only the duration extra. idle() then delivers it to the activity's receiver.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("connectionState").putExtra("duration", duration));
        idle();
    }

    private static void idle() {
        // Runs everything posted to the main looper, including runOnUiThread updates and local
        // broadcasts, before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
