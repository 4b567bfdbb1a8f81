package com.rentetia.vpn.logic;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.rentetia.vpn.data.RemoteConfigReceiver;
import com.rentetia.vpn.google.AdGenerator;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Collections;
import java.util.List;

/**
 * Application class that sets up the configurations
 * and ads in the Application context
 */

public class PinkVPNApplication extends Application {

    //is for getting user geolocation
    public static String UserGeoLocation;
    public static String ReadyConfig;
    private static AdGenerator.AppOpenManager appOpenManager;
    public static RemoteConfigReceiver remoteConfigReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        InitializeMethods();
        AdArrangement();
    }
    public void InitializeMethods() {
        //is for checking users location
        UserGeoLocation = CheckUserGeoLocation();
        //is for getting information from remote
        remoteConfigReceiver = new RemoteConfigReceiver(this);
        //is for adding test devices id Ad
        List testDeviceIDs = Collections.singletonList("YOUR_TEST_DEVICE_ID");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIDs).build();
        MobileAds.setRequestConfiguration(configuration);
        //is for initializing ads
        MobileAds.initialize(this);

    }

    //============= methods=========================

    public void AdArrangement() {
        appOpenManager = new AdGenerator.AppOpenManager(this);
    }

    //is for checking users location
    public String CheckUserGeoLocation() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimCountryIso();
    }

}
