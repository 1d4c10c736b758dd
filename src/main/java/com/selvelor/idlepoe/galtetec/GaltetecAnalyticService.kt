/*
 * Collects event parameters in a shared map and sends them with each named AppsFlyer event; events
 * are dropped until AppsFlyer is initialized, and parameters persist until clearData.
 */
package com.selvelor.idlepoe.galtetec

import com.galtetec.appsflyersdk.init.AppsflyerInit
import com.unity3d.player.UnityPlayer

class GaltetecAnalyticService {
    val _data: MutableMap<String, Any> = mutableMapOf<String, Any>();

    fun appendData(key: String, value: Any)
    {
        _data.put(key, value);
    }

    fun clearData()
    {
        _data.clear();
    }

    fun initialize()
    {
        InternalServices.initAppsFlyer();
    }

    fun trackEvent(name: String)
    {
        if(!InternalServices.appsFlyerInitialized)
            return;

        AppsflyerInit.getInstance().event(UnityPlayer.currentActivity, _data, name);
    }
}
