/*
 * Events of one interstitial show: shown, closed, or failed with a message.
 */
package com.galtetec.admobsdk.callBack;

public interface AdInterstitialCallBack {
    void onShow();

    void onClose();

    void onShowAdError(String error);
}
