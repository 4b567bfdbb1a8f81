// Stand-in for the OpenVPN library's OpenVPNService, which can't be had here: keeps the VPN state and sends each change
// as a LocalBroadcastManager broadcast, action "connectionState", extra "state", as the real service does.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class OpenVPNService {

    private static String status = "DISCONNECTED";
    private static Context context;

    public static String getStatus() {
        return status;
    }

    public static void setStatus(Context from, String state) {
        if (from != null) {
            context = from.getApplicationContext();
        }
        status = state;
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("connectionState").putExtra("state", state));
        }
    }
}
