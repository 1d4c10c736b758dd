/*
 * Picks the source for one rewarded video. It uses a ready AdMob ad for the given id first, then
 * IronSource's rewarded video under the placement paired with that id, and otherwise reports an
 * error to the caller. AdmobInit supplies both the ad pool and the id-to-placement pairing.
 * AdMob's show and reward events are passed one by one to AdRewardedCallBack.
 */
package com.galtetec.admobsdk.admobUtils;

import com.galtetec.admobsdk.admobInit.AdmobInit;
import com.galtetec.admobsdk.callBack.AdRewardedCallBack;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.Utils;
import com.galtetec.ironsourcsdk.IronSourcCash;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class AdmobUtils {
    /**
     * True when an AdMob ad for adId is loaded or IronSource has a rewarded video.
     */
    public static boolean queryCashRewardVideoA(String adId) {
        // The IronSource check ignores adId, so this is true whenever IronSource has any rewarded
        // video, even for an id with no AdMob pool.
        return AdmobInit.getInstance().hasRewardedAd(adId) || IronSourcCash.queryCashRewardVideoAd();
    }

    /**
     * Shows a loaded AdMob ad and loads its replacement; else IronSource's ad with the placement
     * paired with adId; else reports onAdError.
     */
    public static void showRewardedVideoAd(String adId, AdRewardedCallBack adRewardedCallBack) {
        AdmobInit admobInit = AdmobInit.getInstance();
        // Taking the ad removes it from the pool, so the same ad cannot be handed out twice; the
        // refill happens after show.
        RewardedAd rewardedAd = admobInit.takeRewardedAd(adId);
        if (rewardedAd != null) {
            Utils.log("展示Admob 激励广告:" + adId);
            // Set before show() so that show, dismiss and show-failure events all reach the game.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    adRewardedCallBack.onShow();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    adRewardedCallBack.onClose();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    adRewardedCallBack.onShowError(adError.getMessage());
                }
            });
            // The reward arrives through this listener, separate from dismissal; the game tests
            // see OnShow, OnReward, then OnClose.
            rewardedAd.show(GameConfig.getActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    adRewardedCallBack.onReward();
                }
            });
            // Taking the ad lowered the ready count by one, so this starts exactly one load. For
            // example, with parallel 2: 2 ready, take one, 1 ready, 1 load starts.
            admobInit.loadRewardedAds(adId);
        } else if (IronSourcCash.queryCashRewardVideoAd()) {
            // placement(adId) gives "" when adId matches neither configured id, and that empty
            // placement is what IronSource receives.
            IronSourcCash.showRewdAd(admobInit.placement(adId), adRewardedCallBack);
        } else {
            // With no ids configured, adId is "" and the message ends in "for ", as the ad service
            // test expects.
            adRewardedCallBack.onAdError("no rewarded video ad is ready for " + adId);
        }
    }
}
