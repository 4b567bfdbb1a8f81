/*
 * Robolectric checks of the app at start-up, of the share and rate buttons, and of the manifest
 * broadcast receiver. Each test builds MainActivity with setup(), which runs create, start and
 * resume, then reads the views, the application object and the log. The AppOpenAd log entry is
 * there because an app open ad is shown when the activity starts.
 */
package com.rentetia.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.rentetia.vpn.logic.PinkVPNApplication;
import com.rentetia.vpn.tools.BroadcastReceive;
import com.rentetia.vpn.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsTheApplicationAndTheMainScreenWithAnAppOpenAd() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof PinkVPNApplication);
        // The address comes from a string resource through the application's static
        // RemoteConfigReceiver. ServerListTest serves its download on this same host, port and
        // path.
        assertEquals("http://localhost:8088/test", PinkVPNApplication.remoteConfigReceiver.LinksAddress());
        assertEquals(activity.getString(R.string.servers_not_loaded_yet), text(activity, R.id.status));
        assertEquals("Connect", text(activity, R.id.connect));
        assertEquals("Random", text(activity, R.id.country));
        // get(0) needs at least one entry. The message ends with the activity's local class name,
        // which shows the ad was shown on this screen.
        assertTrue(ShadowLog.getLogsForTag("AppOpenAd").get(0).msg.endsWith("shown on ui.MainActivity"));
    }

    @Test
    public void sharesTheAppAndOpensItsStorePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.share).performClick();
        // getNextStartedActivity removes intents in start order, so the share intent must be read
        // before rate is clicked.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.intent_title_share_app), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.intent_body_share_app), share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.rentetia.vpn", rate.getDataString());
    }

    @Test
    public void theManifestReceiverLogsABroadcast() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("test").setClass(RuntimeEnvironment.getApplication(), BroadcastReceive.class));
        // sendBroadcast only queues the delivery. Idling the main looper runs the receiver before
        // the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Received", ShadowLog.getLogsForTag("TAG_DEBUG").get(0).msg);
    }

    /**
     * The other test classes reach this through a static import. It casts, so the id must belong
     * to a TextView.
     */
    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
