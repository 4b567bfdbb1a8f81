/*
 * Connection states, and whether server configs are downloaded or read from storage.
 */
package com.rentetia.vpn.tools;

public class enums {
    public enum MainState {
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
    }
    public enum StreamJop {
        DOWNLOAD,
        LOAD_FROM_STORAGE,
    }
}
