/*
 * Result of a product details query: the details list, or an error code with a message; a blank id
 * gives code 20.
 */
package com.galtetec.googleplaysdk.callback;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface QuerySkuDetailsInterface {
    void succ(List<ProductDetails> productDetailsList);

    void fail(int ErrorCode, String msg);
}
