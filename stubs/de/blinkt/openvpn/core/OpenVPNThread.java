// Stand-in for the OpenVPN library's OpenVPNThread, which can't be had here: stopping takes the service stand-in to DISCONNECTED.
package de.blinkt.openvpn.core;

public class OpenVPNThread {

    public static void stop() {
        OpenVPNService.setStatus(null, "DISCONNECTED");
    }

    public void stopProcess() {
        stop();
    }
}
