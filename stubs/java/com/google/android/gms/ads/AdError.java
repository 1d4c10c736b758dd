// Stand-in for a piece of Google Mobile Ads (AdMob, not served); see rewarded/RewardedAd.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
