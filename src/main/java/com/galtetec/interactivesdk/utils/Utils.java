/*
 * Writes SDK log lines at info level under the "galtetec" tag, which the tests filter on to read
 * events back.
 */
package com.galtetec.interactivesdk.utils;

import android.util.Log;

public class Utils {
    public static final String TAG = "galtetec";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
