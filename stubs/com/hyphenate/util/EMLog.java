/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's EMLog. The served SDK needs native libraries and
 * Easemob's servers, which can't be had here; see com.hyphenate.chat.EMClient.
 */
package com.hyphenate.util;

import android.util.Log;

/** The IM layer's log: errors always, debug lines only in debug mode (EMClient.setDebugMode). */
public class EMLog {
    static boolean debugMode;

    public static void setDebugMode(boolean on) {
        debugMode = on;
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }
}
