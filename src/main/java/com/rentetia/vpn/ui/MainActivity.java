/*
 * Runs the main screen. On creation it starts loading the servers list, and afterwards it lets the
 * user pick a country, connect or disconnect, share the app and open its store page, with each
 * step shown in the status text. Control returns through the listener methods it implements.
 * ProfilePrepare reports load steps and hands over the server lines. ProfilePriorityArrangement
 * arranges them for the selected country and calls Done. ConnectToVPN reports tunnel states
 * through onNewState. mainState is set only from those state strings and decides what the connect
 * button does.
 */
package com.rentetia.vpn.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.rentetia.vpn.R;
import com.rentetia.vpn.data.Settings;
import com.rentetia.vpn.google.AdGenerator;
import com.rentetia.vpn.logic.ConnectToVPN;
import com.rentetia.vpn.tools.Intents;
import com.rentetia.vpn.tools.ProfilePrepare;
import com.rentetia.vpn.tools.ProfilePriorityArrangement;
import com.rentetia.vpn.tools.crypto_engine;
import com.rentetia.vpn.tools.enums;
import com.rentetia.vpn.tools.interfaces;

import java.util.List;

/**
 * is the main screen: the servers list, the country choice, connecting and sharing
 */
public class MainActivity extends Activity implements interfaces.FileReaderListener,
        interfaces.ResultListener, interfaces.OpenVPNListener {

    private TextView status;
    private Button connect;
    private Button country;
    private Settings settings;
    private Intents intents;
    private ProfilePrepare profilePrepare;
    private ProfilePriorityArrangement profilePriorityArrangement;
    private ConnectToVPN connectToVPN;
    /**
     * Stays null until the first onNewState call. While it is null, a click on connect goes to
     * stopVpn, because only DISCONNECTED starts loading.
     */
    private enums.MainState mainState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        status = findViewById(R.id.status);
        connect = findViewById(R.id.connect);
        country = findViewById(R.id.country);
        settings = new Settings(this);
        intents = new Intents(this);
        profilePrepare = new ProfilePrepare(this, this);
        profilePriorityArrangement = new ProfilePriorityArrangement(this, this);

        //is for following the VPN state
        connectToVPN = new ConnectToVPN(this, this);
        // ConnectToVPN is built with this activity as its OpenVPNListener, so the states and
        // durations it reports come back through the listener methods below.
        connectToVPN.initialize();
        connectToVPN.isServiceRunning();

        connect.setOnClickListener(v -> {
            if (mainState == enums.MainState.DISCONNECTED) {
                // Connecting starts from the stored list. ProfilePrepare answers through
                // OVPNFileNotLoadedYet when it has nothing yet, or through OnOVPNFileReaderResult
                // with the server lines.
                profilePrepare.LoadFromSharedPreferences();
            } else {
                connectToVPN.stopVpn();
            }
        });
        // Shows the stored choice, which is "Random" on a first run, before any list has loaded.
        country.setText(settings.getSelectedCountry());
        country.setOnClickListener(v -> ChooseCountry());
        findViewById(R.id.share).setOnClickListener(v -> {
            intents.InitializeShareAppIntent();
            startActivity(intents.getShareAppIntent());
        });
        findViewById(R.id.rate).setOnClickListener(v -> {
            intents.Initialize();
            startActivity(intents.getOpenPlayStoreAppPage());
        });

        //is for loading the servers list
        profilePrepare.CheckLoadFromSharedPreferences();
        // Downloading starts right away. If TimeOutNotifier reports OVPNFileTimeout, that handler
        // switches to LOAD_FROM_STORAGE, and the fallback test shows the bundled list being stored
        // then.
        profilePrepare.LoadStream(enums.StreamJop.DOWNLOAD);
        profilePrepare.TimeOutNotifier();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        connectToVPN.OnActivityResult(requestCode, resultCode, data);
    }

    //is for choosing the country of the servers
    private void ChooseCountry() {
        // The countries string is pipe-joined, so "Random|Germany|France" gives three items. The
        // escape is needed because split takes a regex, and a bare | would split between every
        // character.
        String[] countries = settings.readCountries().split("\\|");
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_country)
                .setItems(countries, (dialog, which) -> {
                    // which indexes the same array the dialog shows, so the stored name and the
                    // button text match the tapped row.
                    settings.setSelectedCountry(countries[which]);
                    country.setText(countries[which]);
                })
                .show();
    }

    private void ShowStatus(int message) {
        // runOnUiThread runs the update at once on the main thread and posts it from any other
        // thread, so listener calls from worker threads can use this.
        runOnUiThread(() -> status.setText(message));
    }

    //============= servers list listener=========================

    @Override
    public void OVPNFileDecrypting() {
        ShowStatus(R.string.servers_decrypting);
    }

    @Override
    public void OVPNFileNotLoadedYet() {
        ShowStatus(R.string.servers_not_loaded_yet);
    }

    @Override
    public void OVPNFileTimeout() {
        ShowStatus(R.string.servers_timeout);
        profilePrepare.LoadStream(enums.StreamJop.LOAD_FROM_STORAGE);
    }

    @Override
    public void OVPNFileDownloadFinish() {
        ShowStatus(R.string.servers_loaded);
    }

    @Override
    public void OnOVPNFileReaderResult(String[] servers) {
        // The selected country is read when the list arrives, so a change made in the dialog
        // applies to the next connect.
        profilePriorityArrangement.Shuffle(servers, settings.getSelectedCountry());
    }

    @Override
    public void Done(List<String> servers) {
        // Only the first arranged server is used, and get(0) throws on an empty list.
        // crypto_engine turns a line such as host:443:tcp|Germany into a profile with port 443 and
        // "proto tcp", as ConnectTest checks.
        connectToVPN.StartConnection(new crypto_engine().single_file_generator(servers.get(0)));
    }

    //============= open vpn listener=========================

    @Override
    public void onNewState(String state) {
        runOnUiThread(() -> {
            status.setText(state);
            // Any state other than CONNECTED and DISCONNECTED counts as CONNECTING. The button
            // then reads Disconnect, and a click stops the attempt.
            if ("CONNECTED".equals(state)) {
                mainState = enums.MainState.CONNECTED;
            } else if ("DISCONNECTED".equals(state)) {
                mainState = enums.MainState.DISCONNECTED;
            } else {
                mainState = enums.MainState.CONNECTING;
            }
            connect.setText(mainState == enums.MainState.DISCONNECTED ? R.string.connect : R.string.disconnect);
        });
    }

    @Override
    public void onAdToShow() {
        // ConnectTest expects two AppOpenAd logs after a connect: one from the activity start and
        // one more during the connect.
        AdGenerator.ShowAd(this);
    }

    @Override
    public void TimeUP() {
        // Only the text changes here. The disconnect comes later through SecondTimeOut, which
        // ConnectTest drives with the durations 03:00:00 and 10:00:00.
        ShowStatus(R.string.time_up);
    }

    @Override
    public void SecondTimeOut() {
        connectToVPN.Disconnect();
    }
}
