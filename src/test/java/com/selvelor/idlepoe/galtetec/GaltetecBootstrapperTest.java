/*
 * Checks that initializeServices returns false while UnityPlayer.currentActivity is null, and true
 * once GameHost supplies an activity, which GameConfig then holds.
 */
package com.selvelor.idlepoe.galtetec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galtetec.interactivesdk.config.GameConfig;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GaltetecBootstrapperTest {
    @Test
    public void initializeServicesNeedsTheGameActivity() {
        UnityPlayer.currentActivity = null;
        assertFalse(new GaltetecBootstrapper().initializeServices());

        // start already runs initializeServices once, so the next call is a repeat and must still
        // return true.
        GameHost.start();
        assertTrue(new GaltetecBootstrapper().initializeServices());
        assertSame(UnityPlayer.currentActivity, GameConfig.getActivity());
    }
}
