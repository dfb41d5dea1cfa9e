package com.prinedor.util;

import android.util.Log;

/**
 * Debug logging; every message goes to the error log under the app's tag unless a tag is given.
 */
public class LogUtil {
    private static final String TAG = "prinedor";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
