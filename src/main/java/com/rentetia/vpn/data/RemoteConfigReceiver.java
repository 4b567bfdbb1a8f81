package com.rentetia.vpn.data;

import android.content.Context;

import com.rentetia.vpn.R;

import java.util.Arrays;
import java.util.List;

/**
 * is class for the remote settings, read from their in-app values
 */
public class RemoteConfigReceiver {

    private Context context;

    public RemoteConfigReceiver(Context context) {
        this.context = context;
    }

    //is the address of the servers list
    public String LinksAddress() {
        return context.getString(R.string.links_address);
    }

    //is the countries left out of a random choice
    public List<String> RandomCountryBlackList() {
        return Arrays.asList(context.getResources().getStringArray(R.array.random_country_black_list));
    }
}
