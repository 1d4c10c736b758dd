/*
 * Mutable Unity target and message names shared by the ad service and callback; all start empty.
 */
package com.selvelor.idlepoe.galtetec

internal class UnityAdCallbackProtocol {
    var targetGameObject: String = ""
    var onAdErrorMessage: String = ""
    var onCloseMessage: String = ""
    var onShowMessage: String = ""
    var onRewardMessage: String = ""
    var onShowErrorMessage: String = ""
}
