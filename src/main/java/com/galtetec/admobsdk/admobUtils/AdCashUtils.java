package com.galtetec.admobsdk.admobUtils;

import com.galtetec.interactivesdk.utils.Utils;

public class AdCashUtils {
    private static long totalMicros;

    /**
     * Adds one ad's value to the running total.
     */
    public static void adMoney(long micros) {
        totalMicros += micros;
        Utils.log("ad value " + micros + " micros, total " + totalMicros + " micros");
    }
}
