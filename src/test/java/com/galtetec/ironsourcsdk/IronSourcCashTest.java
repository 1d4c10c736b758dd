/*
 * Tests the IronSource side with AdMob left uninitialized. It covers the rewarded fallback when no
 * AdMob ad is ready, pause and resume forwarding, the integration check, an interstitial load and
 * show cycle, and network-name normalization. IronSource calls show up as log lines under the tag
 * "IronSource" and SDK lines under Utils.TAG. GameHost.idle runs after each asynchronous step,
 * before results are checked.
 */
package com.galtetec.ironsourcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtetec.admobsdk.callBack.AdInterstitialCallBack;
import com.galtetec.admobsdk.callBack.AdIsCallBack;
import com.galtetec.interactivesdk.utils.Utils;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.selvelor.idlepoe.galtetec.GaltetecAdService;
import com.selvelor.idlepoe.galtetec.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** IronSource without AdMob: AdMob is never initialized in this class. */
@RunWith(RobolectricTestRunner.class)
public class IronSourcCashTest {
    private final List<String> events = new ArrayList<>();

    /**
     * Keeps only the SDK log lines for one AppsFlyer event name, so pingbacks can be counted and
     * inspected.
     */
    private static List<String> appsFlyerEvents(String name) {
        List<String> lines = GameHost.logs(Utils.TAG);
        lines.removeIf(line -> !line.startsWith("AppsFlyer event " + name));
        return lines;
    }

    @Test
    public void rewardedShowFallsBackToIronSourceWithThePairedPlacement() {
        GameHost.start();
        GaltetecAdService ads = new GaltetecAdService();
        ads.setCallbackProtocol("Game", "OnAdError", "OnClose", "OnShow", "OnReward", "OnShowError");
        // IronSource is initialized but AdMob is not, so a rewarded show can only be served
        // through the IronSource branch.
        ads.initializeIronSource("app-key");
        ads.setAdmobRewardedVideoAdId("admob-1", "admob-2");
        ads.setIronSourceRewardedVideoAdPlacement("placement-1", "placement-2");
        GameHost.idle();
        assertTrue(ads.isRewardedVideoAdAvailable());

        // The ad service shows for admob-1, so the pingback must carry placement-1, the placement
        // paired with that id.
        ads.showRewardedVideoAd();
        GameHost.idle();

        assertEquals(List.of("Game.OnShow()", "Game.OnReward()", "Game.OnClose()"), GameHost.messages());
        List<String> reported = appsFlyerEvents("admob_rwd_pingback");
        assertEquals(1, reported.size());
        assertTrue(reported.get(0), reported.get(0).contains("placement=placement-1"));
        assertTrue(reported.get(0), reported.get(0).contains("Network=IronSource"));
        // One ad worth 1000 micros goes through AdCashUtils.adMoney; a running total equal to that
        // value means no other ad was counted before in this run.
        assertTrue(GameHost.logs(Utils.TAG).contains("ad value 1000 micros, total 1000 micros"));
    }

    @Test
    public void pauseAndResumeReachIronSource() {
        GameHost.start();
        GaltetecAdService ads = new GaltetecAdService();
        // Pause and resume are logged by IronSource in call order: onPause first, then onResume.
        ads.onApplicationPaused();
        ads.onApplicationResumed();

        List<String> calls = GameHost.logs("IronSource");
        assertTrue(calls.get(0), calls.get(0).startsWith("onPause"));
        assertTrue(calls.get(1), calls.get(1).startsWith("onResume"));
    }

    @Test
    public void testSdkValidatesTheIntegration() {
        GameHost.start();
        // testSdk reaches IronSource's integration validation, and that is its first logged
        // IronSource call.
        IronSourcInit.getInstance().testSdk();

        assertTrue(GameHost.logs("IronSource").get(0).startsWith("validateIntegration"));
    }

    @Test
    public void interstitialLoadsShowsOnceAndReloadsAfterAFailedShow() {
        GameHost.start();
        IronSourcInit.getInstance().ironSourcInit("app-key");
        // Nothing is loaded before loadInterstitial, so availability starts false.
        assertFalse(IronSourcCash.queryCashInterstitialAd());
        IronSourcCash.loadInterstitial("level_end", new AdIsCallBack() {
            @Override
            public void onLoad() {
                events.add("load");
            }

            @Override
            public void onLoadError(IronSourceError ironSourceError) {
                events.add("loadError");
            }
        });
        GameHost.idle();
        assertTrue(IronSourcCash.queryCashInterstitialAd());

        AdInterstitialCallBack shows = new AdInterstitialCallBack() {
            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onClose() {
                events.add("close");
            }

            @Override
            public void onShowAdError(String error) {
                events.add("showError");
            }
        };
        IronSourcCash.showInterstitial("level_end", shows);
        GameHost.idle();
        // A shown interstitial is used up, so availability drops to false until another load.
        assertFalse(IronSourcCash.queryCashInterstitialAd());
        // With no ad loaded, this second show fails with showError, and the failure starts a new
        // load.
        IronSourcCash.showInterstitial("level_end", shows);
        GameHost.idle();

        assertEquals(List.of("load", "show", "close", "showError"), events);
        assertTrue("a failed show loads another", IronSourcCash.queryCashInterstitialAd());
        // One successful show gives one interstitial pingback, and the interstitial path sends no
        // rewarded pingback.
        assertEquals(1, appsFlyerEvents("admob_intl_pingback").size());
        assertEquals(List.of(), appsFlyerEvents("admob_rwd_pingback"));
    }

    @Test
    public void networkNamesAreNormalized() throws Exception {
        GameHost.start();
        // networkAdapterName is private static, so it is reached through reflection and invoked
        // with a null receiver.
        Method normalize = IronSourcCash.class.getDeclaredMethod("networkAdapterName", String.class);
        normalize.setAccessible(true);
        // Pairs of input and expected name; most lowercase network ids map to a display name, and
        // "mintegral" comes back as given.
        String[][] names = {{"unityads", "Unity"}, {"facebook", "Facebook"}, {"applovin", "Applovin"},
                {"ironsource", "IronSource"}, {"pangle", "Pangle"}, {"vungle", "Vungle"}, {"admob", "Admob"},
                {"tapjoy", "Tapjoy"}, {"adcolony", "AdColony"}, {"mintegral", "mintegral"}};
        for (String[] name : names) {
            assertEquals(name[1], normalize.invoke(null, name[0]));
        }
    }
}
