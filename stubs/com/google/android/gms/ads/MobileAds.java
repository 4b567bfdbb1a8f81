// Stand-in for Google Mobile Ads' MobileAds, which can't be had here: keeps the request configuration and only logs its start.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    private static RequestConfiguration requestConfiguration;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context) {
        Log.v("MobileAds", "initialized with test devices " + requestConfiguration.getTestDeviceIds());
    }
}
