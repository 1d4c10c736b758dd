/*
 * Outcome of a purchase flow: failure code with a message, success with the purchase, or expend
 * with it.
 */
package com.galtetec.googleplaysdk.callback;

import com.galtetec.googleplaysdk.bean.LgPurchase;

public interface PlayInterface {
    void fail(int code, String message);

    void succ(LgPurchase result);

    void expend(LgPurchase result);
}
