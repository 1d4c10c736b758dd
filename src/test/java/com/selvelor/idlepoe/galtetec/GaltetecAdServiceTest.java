/*
 * Drives GaltetecAdService the way the game does, with AdMob only. It checks the calls the game
 * receives, read through GameHost.messages as "Game.<method>(<args>)", and the AdMob load log
 * lines. gameAds sets up a service whose callbacks go to the object "Game" under the method names
 * the tests expect.
 */
package com.selvelor.idlepoe.galtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtetec.interactivesdk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** AdMob alone: IronSource is never initialized in this class (each test class has a JVM of its own). */
@RunWith(RobolectricTestRunner.class)
public class GaltetecAdServiceTest {
    /**
     * The callback protocol names the target object, then the methods for ad error, close, show,
     * reward and show error, in that order.
     */
    private static GaltetecAdService gameAds() {
        GameHost.start();
        GaltetecAdService ads = new GaltetecAdService();
        ads.setCallbackProtocol("Game", "OnAdError", "OnClose", "OnShow", "OnReward", "OnShowError");
        return ads;
    }

    @Test
    public void rewardedShowFromAdMobReachesTheGame() {
        GaltetecAdService ads = gameAds();
        ads.initializeAds();
        ads.setAdmobRewardedVideoAdId("admob-1", "admob-2");
        ads.setIronSourceRewardedVideoAdPlacement("placement-1", "placement-2");
        // Parallel 2 tops each id up to two ads: one more load for each, on top of the one already
        // started.
        ads.setMaxParallelAds(2);
        assertTrue(ads.isRewardedVideoAdAvailable());

        ads.showRewardedVideoAd();

        assertEquals(List.of("Game.OnShow()", "Game.OnReward()", "Game.OnClose()"), GameHost.messages());
        List<String> loads = GameHost.logs(Utils.TAG);
        loads.removeIf(line -> !line.endsWith("加载成功:admob-1"));
        // Two loads to fill admob-1 plus one replacement after the show give three success lines,
        // and one ad is still ready afterwards.
        assertEquals("two ready, then one replacement", 3, loads.size());
        assertTrue(ads.isRewardedVideoAdAvailable());
    }

    @Test
    public void withNoAdTheGameGetsItsAdErrorAndWithNoTargetNothing() {
        GameHost.start();
        GaltetecAdService ads = new GaltetecAdService();
        // With no callback protocol set there is no target, so the game receives nothing, not even
        // the ad error.
        ads.showRewardedVideoAd();
        assertEquals(List.of(), GameHost.messages());

        ads = gameAds();
        assertFalse("no ad id set yet", ads.isRewardedVideoAdAvailable());
        ads.showRewardedVideoAd();

        // No ad id is set, so the id in the error message is empty.
        assertEquals(List.of("Game.OnAdError(no rewarded video ad is ready for )"), GameHost.messages());
    }
}
