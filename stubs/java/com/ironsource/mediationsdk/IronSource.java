// Stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk, not served): a plain ad
// network on this device. Before init nothing is available and shows and loads fail through the
// listeners; after it a rewarded ad is always ready, each interstitial load readies one and each
// show uses it up. Every shown ad reports one impression to the impression listeners.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.List;

public class IronSource {
    private static final String TAG = "IronSource";
    private static final String NETWORK = "ironsource";
    /** What the stand-in network pays for one impression, in USD (1 USD eCPM). */
    private static final double REVENUE = 0.001;
    private static String appKey;
    private static boolean interstitialReady;
    private static double lifetimeRevenue;
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static final List<ImpressionDataListener> impressionDataListeners = new ArrayList<>();

    /**
     * Any key, even an empty one, is accepted and takes effect at once, while the real SDK
     * initializes asynchronously and reports the result.
     */
    public static void init(Activity activity, String appKey) {
        IronSource.appKey = appKey;
        Log.i(TAG, "init " + appKey);
    }

    /**
     * Only logs here; no ad state in this stub depends on resume or pause.
     */
    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionDataListeners.add(listener);
    }

    public static boolean isRewardedVideoAvailable() {
        return appKey != null;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showRewardedVideo(String placement) {
        if (rewardedVideoListener == null) {
            return;
        }
        if (!isRewardedVideoAvailable()) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError("no rewarded video: the SDK is not initialized"));
            return;
        }
        rewardedVideoListener.onRewardedVideoAdOpened();
        impression("rewarded_video", placement);
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(placement));
        rewardedVideoListener.onRewardedVideoAdClosed();
    }

    public static void loadInterstitial() {
        if (interstitialListener == null) {
            return;
        }
        if (appKey == null) {
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("no interstitial: the SDK is not initialized"));
            return;
        }
        interstitialReady = true;
        interstitialListener.onInterstitialAdReady();
    }

    public static void showInterstitial(String placement) {
        if (interstitialListener == null) {
            return;
        }
        if (!interstitialReady) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError("no interstitial is loaded"));
            return;
        }
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        impression("interstitial", placement);
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }

    private static void impression(String adUnit, String placement) {
        // Each impression pays a fixed 0.001, and lifetimeRevenue is a static running sum, so
        // three shows give about 0.003; real impression data carries the revenue the network
        // actually reported.
        lifetimeRevenue += REVENUE;
        ImpressionData data = new ImpressionData(adUnit, NETWORK, placement, REVENUE, lifetimeRevenue);
        for (ImpressionDataListener listener : impressionDataListeners) {
            listener.onImpressionSuccess(data);
        }
    }
}
