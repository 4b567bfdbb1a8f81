package com.rentetia.vpn.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.rentetia.vpn.R;
import com.rentetia.vpn.data.Settings;
import com.rentetia.vpn.logic.PinkVPNApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class ProfilePrepare {

    interfaces.FileReaderListener fileReaderListener;
    Context activity;
    crypto_engine cryptoengine = new crypto_engine();

    public ProfilePrepare(interfaces.FileReaderListener fileReaderListener, Context activity) {
        this.fileReaderListener = fileReaderListener;
        this.activity = activity;
    }

    /**
     * is main method for divide all methods to two way,
     * one way to read config from storage
     * and the other one is DOWNLOAD and load from online server
     *
     * @param STREAM the way that Stream want to load config
     */


    public void LoadStream(enums.StreamJop STREAM) {
        new Thread(() -> {
            android.os.Process.setThreadPriority(-20);
            try (InputStream inputStream = activity.getResources().openRawResource(R.raw.test)) {
                Log.v("TAGOFLOAD", "started to stream servers");
                InputStreamReader inputreader = null;
                String server_str = "";

                //is for only downloading config
                if (STREAM == enums.StreamJop.DOWNLOAD){
                    String path= PinkVPNApplication.remoteConfigReceiver.LinksAddress();
                    inputreader = new InputStreamReader(new URL(path).openStream());
                }else {
                    inputreader=new InputStreamReader(inputStream);
                }

                //is reading all content
                try (BufferedReader buffreader = new BufferedReader(inputreader)) {
                    String line;

                    //is seeing if there is something to read
                    while ((line = buffreader.readLine()) != null) {
                        server_str += line + "\n";
                    }
                }
                Log.v("TAGOFLOAD", "Decrypt start");
                fileReaderListener.OVPNFileDecrypting();
                //is for decrypting the loaded config
                Decrypt(server_str, STREAM);
                Log.v("TAGOFLOAD", "Decrypt finish");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("TAGOFLOAD", e.toString());
            }
        }).start();
    }


    public void LoadFromSharedPreferences() {
        String decrypted_config = "";
        try {
            if (PinkVPNApplication.ReadyConfig ==null)
                PinkVPNApplication.ReadyConfig="";
            //is for reading data and assigned them to ready configs
            if (PinkVPNApplication.ReadyConfig.equals("")) {
                SharedPreferences shrd = activity.getSharedPreferences("ips", Context.MODE_PRIVATE);
                String base_decode_formatted_file = shrd.getString("ipsu", "");
                //is for decrypt processor that to give the config
                decrypted_config = cryptoengine.Decrypt_processor(base_decode_formatted_file);
                PinkVPNApplication.ReadyConfig = decrypted_config;

            } else {
                decrypted_config = PinkVPNApplication.ReadyConfig;
            }
        } catch (Exception e) {
            Log.v("TAGOFLOAD", "FAILED" + e.toString());
        }

        if (decrypted_config!=null){
            //is for notifying that is downloading configs
            if (decrypted_config.equals("")) {
                fileReaderListener.OVPNFileNotLoadedYet();
            }else {
                //second part that notify all the list is ready to give place to user
                StringSplitter(decrypted_config);
            }
        }else {
            //third part that notify all the list is not ready to user
            fileReaderListener.OVPNFileNotLoadedYet();
        }

    }

    /**
     * this is a method for calculating if wait was to long or not
     */

    public void TimeOutNotifier() {
        new Thread(() -> {
            String CachedIPs="";
            try {
                Thread.sleep(7000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                CachedIPs = activity.getSharedPreferences("ips", Context.MODE_PRIVATE).getString("ipsu", "");
            } catch (Exception e) {
            }
            if (CachedIPs.equals("")) {
                //First part is notifying that wait is to long
                fileReaderListener.OVPNFileTimeout();
            }
        }).start();

    }

    /**
     * this is a method for checking downloading ready config for first time
     */

    public void CheckLoadFromSharedPreferences() {
        String CachedIPs = "";
        try {
            CachedIPs = activity.getSharedPreferences("ips", Context.MODE_PRIVATE).getString("ipsu", "");
        } catch (Exception e) {

        }
        if (CachedIPs.equals("")) {
            //First sending that downloading is still loading
            fileReaderListener.OVPNFileNotLoadedYet();
        }
    }



    //==============method for splitting server string to array=========
    public void StringSplitter(String Servers) {

        String[] splited = Servers.split("~");
        fileReaderListener.OnOVPNFileReaderResult(splited);
    }

    //==============writing Countries List===============
    public void CountriesListWriter(String Servers) {
        String Countries = "Random";
        String[] splited = Servers.split("~");
        for (String splite : splited) {
            if (!("|" + Countries + "|").contains("|" + getConfigCountry(splite) + "|")) {
                Countries = Countries + "|" + getConfigCountry(splite);
            }
        }

        new Settings(activity).writeCountries(Countries);

    }

    private void Decrypt(String ReadedOVPN, enums.StreamJop STREAM) {

        String decrypted = cryptoengine.Decrypt_processor(ReadedOVPN);
        if (decrypted != null) {
            fileReaderListener.OVPNFileDownloadFinish();
            SharedPreferences.Editor shrd = activity.getSharedPreferences("ips", Context.MODE_PRIVATE).edit();
            shrd.putString("ipsu", ReadedOVPN);
            shrd.apply();
            CountriesListWriter(decrypted);
        }

    }


    //*************** getConfigCountry************
    public String getConfigCountry(String Config) {
        String[] servers_parts = Config.split("\\|");
        if (servers_parts.length > 1) {
            return servers_parts[1];
        } else {
            return "UNDEF";
        }

    }

    //*************** end getConfigCountry **********
}
