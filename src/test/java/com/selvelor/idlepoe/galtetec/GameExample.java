/*
 * Runs every service against the stub SDKs in one Robolectric test. play() runs a step, idles the
 * main looper, then prints only the "Unity" log lines that are new since the last step. Billing
 * results are fetched by request id outside play(), after their step's looper work has already
 * been drained.
 */
package com.selvelor.idlepoe.galtetec;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start: plays the Unity game's part under Robolectric, calling the services in a game's order
 * and printing each message the game receives and each result it then fetches.
 * Run by name: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Index of the first Unity log line not yet printed. messages() returns the whole log each
     * time, so this counter keeps each line from printing twice.
     */
    private int received;

    private void play(String call, Runnable action) {
        System.out.println("game: " + call);
        action.run();
        // Posted work runs only when the looper idles; without this, a step's messages would print
        // under the next step.
        GameHost.idle();
        List<String> messages = GameHost.messages();
        for (; received < messages.size(); received++) {
            System.out.println("  received " + messages.get(received));
        }
    }

    private static void fetched(String getter, Object result) {
        System.out.println("  fetched " + getter + " = " + result);
    }

    @Test
    public void playTheGame() {
        // GameHost.start would already run initializeServices, so the activity is set directly,
        // and the first step runs the bootstrapper itself to print its result.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        GaltetecAdService ads = new GaltetecAdService();
        GaltetecBillingService billing = new GaltetecBillingService();
        GaltetecAnalyticService analytics = new GaltetecAnalyticService();

        play("initializeServices", () -> fetched("initializeServices()", new GaltetecBootstrapper().initializeServices()));
        play("callback protocols", () -> {
            ads.setCallbackProtocol("AdManager", "OnAdError", "OnAdClosed", "OnAdShown", "OnAdRewarded", "OnAdShowError");
            billing.setCallbackProtocol("Shop", "OnProductsReady", "OnPurchasesReady", "OnPurchaseResultReady", "OnConsumptionResultReady");
        });
        play("ad ids and placements", () -> {
            ads.setAdmobRewardedVideoAdId("admob-rewarded-1", "admob-rewarded-2");
            ads.setIronSourceRewardedVideoAdPlacement("DefaultRewardedVideo", "ShopRewardedVideo");
        });
        play("initializeAds, initializeIronSource", () -> {
            ads.initializeAds();
            ads.initializeIronSource("ironsource-app-key");
        });
        play("isRewardedVideoAdAvailable", () -> fetched("isRewardedVideoAdAvailable()", ads.isRewardedVideoAdAvailable()));
        play("showRewardedVideoAd", ads::showRewardedVideoAd);

        play("billing initialize", billing::initialize);
        play("queryProducts(1)", () -> {
            billing.addProductIdToQuery("gem_100");
            billing.queryProducts(1, "inapp");
        });
        fetched("getProductList(1)", billing.getProductList(1));
        // Nothing in this package can set the billing stub's package-private paid flag, so this
        // flow ends in USER_CANCELED.
        play("purchase(2, gem_100)", () -> billing.purchase(2, "gem_100", "0.99", "player-1"));
        fetched("getPurchaseResult(2)", billing.getPurchaseResult(2));
        play("queryPendingPurchases(3)", () -> billing.queryPendingPurchases(3));
        fetched("getPurchaseList(3)", billing.getPurchaseList(3));

        play("analytics level_up", () -> {
            analytics.initialize();
            analytics.appendData("level", 12);
            analytics.trackEvent("level_up");
        });
    }
}
