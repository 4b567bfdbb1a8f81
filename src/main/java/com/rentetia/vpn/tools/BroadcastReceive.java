/*
 * Logs a fixed verbose debug message for any broadcast it receives and ignores the intent's
 * contents.
 */
package com.rentetia.vpn.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BroadcastReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("TAG_DEBUG", "Received");
    }
}
