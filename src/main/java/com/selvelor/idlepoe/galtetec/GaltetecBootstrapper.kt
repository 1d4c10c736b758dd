/*
 * Hands Unity's current activity to the SDK config and returns true; with no current activity it
 * does nothing and returns false.
 */
package com.selvelor.idlepoe.galtetec

import android.app.Activity
import com.galtetec.interactivesdk.config.GameConfig
import com.unity3d.player.UnityPlayer

class GaltetecBootstrapper {
    fun initializeServices() : Boolean
    {
        var currentActivity: Activity? = UnityPlayer.currentActivity
        if(currentActivity == null)
            return false;

        GameConfig.setActivity(currentActivity)

        return true;
    }
}
