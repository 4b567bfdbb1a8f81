package com.rentetia.vpn.tools;

import java.util.List;

public class interfaces {
    //is for giving the arranged servers back
    public interface ResultListener {
        void Done(List<String> servers);
    }

    //is for notifying the steps of loading the servers list
    public interface FileReaderListener {
        void OVPNFileDecrypting();

        void OVPNFileNotLoadedYet();

        void OVPNFileTimeout();

        void OVPNFileDownloadFinish();

        void OnOVPNFileReaderResult(String[] servers);
    }

    //is for notifying the VPN state and the connection time
    public interface OpenVPNListener {
        void onNewState(String state);

        void onAdToShow();

        void TimeUP();

        void SecondTimeOut();
    }
}
