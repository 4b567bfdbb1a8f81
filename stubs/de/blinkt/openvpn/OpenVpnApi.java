// Stand-in for the OpenVPN library's OpenVpnApi, which can't be had here: opens no tunnel; the service stand-in takes the state CONNECTED.
package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;

import de.blinkt.openvpn.core.OpenVPNService;

public class OpenVpnApi {

    public static void startVpn(Context context, String config, String name, String user, String password) throws RemoteException {
        OpenVPNService.setStatus(context, "CONNECTED");
    }
}
