/*
 * Wraps an ad SDK's singleton setup and rewarded-video calls for Unity scripts, with ad events
 * returned to Unity as messages through one UnityAdCallback. The first id given to
 * setAdmobRewardedVideoAdId is kept in _adId and used by both the availability check and
 * showRewardedVideoAd. Until that id is set, availability reports false. Pause and resume hand
 * Unity's current activity to the SDK.
 */
package com.selvelor.idlepoe.galtetec

import com.galtetec.admobsdk.admobInit.AdmobInit
import com.galtetec.admobsdk.admobUtils.AdmobUtils
import com.unity3d.player.UnityPlayer

class GaltetecAdService {
    /**
     * Created once and reused for every shown ad; its protocol starts with an empty target, so ad
     * events are dropped until setCallbackProtocol names a target object.
     */
    private val _callback = UnityAdCallback(UnityAdCallbackProtocol())
    private var _adId: String = ""

    fun initializeAds() {
        AdmobInit.getInstance().admobInit()
    }

    fun initializeIronSource(appKey: String) {
        AdmobInit.getInstance().isInit(appKey)
    }

    fun initializePangle(appId: String, appName: String) {
        // No-op.
    }

    fun setAdmobRewardedVideoAdId(id1: String, id2: String)
    {
        AdmobInit.getInstance().rewardVideoAdId(id1, id2);
        // Only the first id is remembered here; id2 reaches the SDK but is not used by the
        // availability check or show.
        _adId = id1;
    }

    fun setIronSourceRewardedVideoAdPlacement(placement1: String, placement2: String)
    {
        AdmobInit.getInstance().isRewardVideoAdId(placement1, placement2);
    }

    fun isRewardedVideoAdAvailable(): Boolean
    {
        if(_adId.isEmpty())
            return false;

        return AdmobUtils.queryCashRewardVideoA(_adId);
    }

    fun setCallbackProtocol(targetGameObject: String, onAdError: String, onClose: String, onShow: String, onReward: String, onShowError: String)
    {
        // These writes go into the protocol object the callback reads at event time, so new names
        // also apply to an ad that is already showing.
        _callback.protocol.targetGameObject = targetGameObject
        _callback.protocol.onAdErrorMessage = onAdError
        _callback.protocol.onCloseMessage = onClose
        _callback.protocol.onShowMessage = onShow
        _callback.protocol.onRewardMessage = onReward
        _callback.protocol.onShowErrorMessage = onShowError
    }

    fun setMaxParallelAds(count: Int)
    {
        AdmobInit.getInstance().setParallel(count);
    }

    fun showRewardedVideoAd()
    {
        AdmobUtils.showRewardedVideoAd(_adId, _callback);
    }

    fun onApplicationPaused()
    {
        AdmobInit.getInstance().onPause(UnityPlayer.currentActivity);
    }

    fun onApplicationResumed()
    {
        AdmobInit.getInstance().onResume(UnityPlayer.currentActivity);
    }
}
