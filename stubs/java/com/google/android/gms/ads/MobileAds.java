// Stand-in for Google Mobile Ads (AdMob, not served): initialize switches the stand-in network on;
// rewarded/RewardedAd loads fail before it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
        Log.i("AdMob", "initialize " + context.getPackageName());
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
