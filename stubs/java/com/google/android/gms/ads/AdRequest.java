// Stand-in for a piece of Google Mobile Ads (AdMob, not served); see rewarded/RewardedAd.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
