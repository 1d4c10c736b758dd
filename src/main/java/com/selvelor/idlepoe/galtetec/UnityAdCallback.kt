/*
 * Relays rewarded-ad events from the ad SDK to Unity. Each event sends the message name stored in
 * the shared protocol to its target object. The two error events pass the SDK's error text, and
 * the others pass an empty string. Every event is dropped while no target object is set. The
 * protocol is read when each event fires, so names changed by setCallbackProtocol apply at once.
 */
package com.selvelor.idlepoe.galtetec

import com.galtetec.admobsdk.callBack.AdRewardedCallBack
import com.unity3d.player.UnityPlayer

internal class UnityAdCallback(val protocol: UnityAdCallbackProtocol) : AdRewardedCallBack {
    override fun onAdError(error: String?) {
        if (protocol.targetGameObject.isEmpty()) {
            return
        }

        UnityPlayer.UnitySendMessage(protocol.targetGameObject, protocol.onAdErrorMessage, error)
    }

    override fun onClose() {
        if (protocol.targetGameObject.isEmpty()) {
            return
        }

        UnityPlayer.UnitySendMessage(
            protocol.targetGameObject,
            protocol.onCloseMessage,
            ""
        )
    }

    override fun onShow() {
        if (protocol.targetGameObject.isEmpty()) {
            return
        }

        UnityPlayer.UnitySendMessage(
            protocol.targetGameObject,
            protocol.onShowMessage,
            ""
        )
    }

    override fun onReward() {
        if (protocol.targetGameObject.isEmpty()) {
            return
        }

        UnityPlayer.UnitySendMessage(
            protocol.targetGameObject,
            protocol.onRewardMessage,
            ""
        )
    }

    override fun onShowError(error: String?) {
        if (protocol.targetGameObject.isEmpty()) {
            return
        }

        UnityPlayer.UnitySendMessage(protocol.targetGameObject, protocol.onShowErrorMessage, error)
    }
}
