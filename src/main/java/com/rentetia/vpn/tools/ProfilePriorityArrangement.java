/*
 * Shuffles an array of server entries and passes the survivors to the result listener. For a named
 * country it keeps only entries with that country; for "Random" it keeps entries whose country is
 * not on the remotely supplied blacklist. An entry's country is the second "|"-separated field.
 */
package com.rentetia.vpn.tools;

import android.content.Context;

import com.rentetia.vpn.logic.PinkVPNApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * class for shuffling the configs and choosing the ones
 * that match the selected country
 */
public class ProfilePriorityArrangement {

    private interfaces.ResultListener resultListner;
    private Context context;

    public ProfilePriorityArrangement(interfaces.ResultListener resultListner, Context context) {
        this.resultListner = resultListner;
        this.context = context;
    }

    public void Shuffle(String[] Servers, String Country) {
        List<String> filtered_shuffled;

        // Arrays.asList wraps the caller's array without copying, so the shuffle below reorders
        // the caller's Servers array in place.
        List<String> servers_list = Arrays.asList(Servers);

        Collections.shuffle(servers_list, new Random(System.currentTimeMillis()));
        filtered_shuffled = new ArrayList<>();
        if (!Country.equals("Random")) {
            for (String server : servers_list) {
                if (getConfigCountry(server).equals(Country)) {
                    filtered_shuffled.add(server);
                }
            }
        }
        else {
            for (String server : servers_list) {
                // The blacklist is fetched once per server, and entries with no "|" are checked as
                // "UNDEF".
                if (!PinkVPNApplication.remoteConfigReceiver.RandomCountryBlackList().contains(getConfigCountry(server))) {
                    filtered_shuffled.add(server);
                }
            }
        }

        resultListner.Done(filtered_shuffled);
    }

    public String getConfigCountry(String Config) {
        String[] servers_parts = Config.split("\\|");
        if (servers_parts.length > 1) {
            return servers_parts[1];
        } else {
            return "UNDEF";
        }

    }

    public void Nothing(String[] Servers) {
        resultListner.Done(Arrays.asList(Servers));
    }
}
