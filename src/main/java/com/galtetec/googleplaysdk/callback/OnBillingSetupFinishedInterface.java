/*
 * A single signal that billing setup finished successfully.
 */
package com.galtetec.googleplaysdk.callback;

public interface OnBillingSetupFinishedInterface {
    void succ();
}
