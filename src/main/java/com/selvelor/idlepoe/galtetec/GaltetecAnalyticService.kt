package com.selvelor.idlepoe.galtetec

import android.app.Activity
import com.galtetec.appsflyersdk.init.AppsflyerInit
import com.unity3d.player.UnityPlayer

class GaltetecAnalyticService {
    /**
     * Parameters persist across trackEvent calls until clearData; a repeated key overwrites the
     * earlier value.
     */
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
        var currentActivity: Activity? = UnityPlayer.currentActivity;

        // Events sent before initialize() are dropped, not queued.
        if(InternalServices.appsFlyerInitialized == false)
            return;

        AppsflyerInit.getInstance().event(currentActivity, _data, name);
    }
}
