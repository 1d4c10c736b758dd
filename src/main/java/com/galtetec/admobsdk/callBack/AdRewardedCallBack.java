/*
 * Events of one rewarded video request: no ad ready, shown, reward earned, closed, or show failed.
 */
package com.galtetec.admobsdk.callBack;

public interface AdRewardedCallBack {
    void onAdError(String error);

    void onClose();

    void onShow();

    void onReward();

    void onShowError(String error);
}
