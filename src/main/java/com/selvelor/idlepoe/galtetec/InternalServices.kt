/*
 * Holds SDK state shared by the analytics and billing services: initAppsFlyer starts AppsFlyer
 * from the current activity's application once, and later calls return early through the flag.
 */
package com.selvelor.idlepoe.galtetec

import com.galtetec.appsflyersdk.init.AppsflyerInit
import com.unity3d.player.UnityPlayer

internal object InternalServices {
    val playPublicKey = "YOUR_PLAY_LICENSE_PUBLIC_KEY"

    var appsFlyerInitialized = false

    fun initAppsFlyer()
    {
        if (appsFlyerInitialized) {
            return;
        }

        AppsflyerInit.getInstance().init(UnityPlayer.currentActivity.application, "YOUR_APPSFLYER_DEV_KEY");

        appsFlyerInitialized = true;
    }
}
