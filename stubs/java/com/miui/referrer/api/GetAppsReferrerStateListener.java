// Stand-in for Xiaomi's referrer interface (not served), which AppsFlyer's init loads.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
