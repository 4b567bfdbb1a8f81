/*
 * Keeps two user choices in the private "settings" SharedPreferences file: the pipe-joined list of
 * countries and the country picked from it. Both read back as "Random" until something is stored.
 */
package com.rentetia.vpn.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * is class for keeping the user settings
 */
public class Settings {

    private SharedPreferences preferences;

    public Settings(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void writeCountries(String countries) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new list.
        preferences.edit().putString("countries", countries).apply();
    }

    public String readCountries() {
        return preferences.getString("countries", "Random");
    }

    public void setSelectedCountry(String country) {
        preferences.edit().putString("selected_country", country).apply();
    }

    public String getSelectedCountry() {
        return preferences.getString("selected_country", "Random");
    }
}
