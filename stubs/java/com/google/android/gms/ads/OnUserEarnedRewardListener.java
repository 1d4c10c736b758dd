// Stand-in for a piece of Google Mobile Ads (AdMob, not served); see rewarded/RewardedAd.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
