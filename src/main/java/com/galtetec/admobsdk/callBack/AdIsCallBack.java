/*
 * Outcome of an IronSource interstitial load: loaded, or failed with IronSource's error object.
 */
package com.galtetec.admobsdk.callBack;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface AdIsCallBack {
    void onLoad();

    void onLoadError(IronSourceError ironSourceError);
}
