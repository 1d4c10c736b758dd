/*
 * Outcome of starting a purchase: an error code with a message, or success.
 */
package com.galtetec.googleplaysdk.callback;

public interface StartPlayInterface {
    void fail(int ErrorCode, String msg);

    void succ();
}
