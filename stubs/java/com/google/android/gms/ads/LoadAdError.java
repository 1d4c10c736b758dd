// Stand-in for a piece of Google Mobile Ads (AdMob, not served); see rewarded/RewardedAd.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
