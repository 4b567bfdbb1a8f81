package com.rentetia.vpn.logic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.RemoteException;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rentetia.vpn.data.Settings;
import com.rentetia.vpn.tools.interfaces;
import com.rentetia.vpn.ui.MainActivity;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNThread;

/**
 * is class for connecting to VPN from the MainActivity
 *
 */

public class ConnectToVPN extends MainActivity {

    private MainActivity activity;
    private interfaces.OpenVPNListener openVPNListener;
    private OpenVPNThread vpnThread = new OpenVPNThread();
    private OpenVPNService vpnService = new OpenVPNService();
    private String Config;

    public ConnectToVPN(Activity activity, interfaces.OpenVPNListener openVPNListener) {
        this.activity = (MainActivity) activity;
        this.openVPNListener = openVPNListener;
    }

    public void initialize() {
        LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, new IntentFilter("connectionState"));
    }

    //is for checking what the state of VPN is
    public void isServiceRunning() {
        openVPNListener.onNewState(OpenVPNService.getStatus());

    }

    //is for disconnecting connection================================
    public void Disconnect() {
        vpnThread.stopProcess();
    }

    public boolean stopVpn() {
        try {
            OpenVPNThread.stop();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //is for starting to connect===================================================================
    public void StartConnection(String OVPN) {

        Config = OVPN;
        Intent intent = VpnService.prepare(activity);

        //is for checking if OVPN is ready to connect or not
        if (intent != null) {
            activity.startActivityForResult(intent, 0);
        } else {
            OnActivityResult(0, RESULT_OK, null);
            openVPNListener.onAdToShow();

        }
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK) {
            try {
                //is connecting to the configs that is ready
                Settings settings = new Settings(this.activity);
                OpenVpnApi.startVpn(activity, Config, settings.getSelectedCountry(), null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
                openVPNListener.onNewState("DISCONNECTED");
            }
        }
    }


    //is for updating information while connecting is happening on activity
    /// open vpn listener=========================
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //is for checking the state
            try {
                String state = intent.getStringExtra("state");
                if (state != null) {
                    //is sending state to the MainActivity
                    openVPNListener.onNewState(state);
                }
            } catch (Exception e) {
            }
            //is for checking connection duration========================
            try {
                String timeup = intent.getStringExtra("duration");
                if (timeup != null) {

                    // Get time
                    Log.v("TAG_STATE", timeup);
                    String[] duration = timeup.split(":");
                    int hours = Integer.parseInt(duration[0]);

                    //is for checking first timeout
                    if (hours >= 3) {
                        //is for sending time of connection
                        openVPNListener.TimeUP();
                    }

                    //is for checking second timeout
                    if (hours >= 10) {
                        //is for notifying activity timeout has been passed
                        openVPNListener.SecondTimeOut();
                    }

                }
            } catch (Exception e) {
            }

        }
    };
}
