// Stand-in for the carrier SDK's Logger (com.chinaMobile.sms), written for this project from its
// callers.
package com.chinaMobile.sms;

import android.util.Log;

public class Logger {

    /**
     * Writes msg as one line of the Android log under tag.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
