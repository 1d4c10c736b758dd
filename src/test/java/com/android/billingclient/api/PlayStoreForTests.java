package com.android.billingclient.api;

import android.content.Context;

import java.util.Collections;

/** Test code alone: switches the billing stand-in to paid, or leaves a purchase owned. */
public final class PlayStoreForTests {
    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }

    /** Buys productId through a client of its own that never finishes the purchase, so it stays owned. */
    public static void leaveOwned(Context context, String productId) {
        boolean paid = BillingClient.paid;
        BillingClient.paid = true;
        BillingClient.newBuilder(context).setListener((result, purchases) -> { }).build().launchBillingFlow(null,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(new ProductDetails(productId, "inapp")).build()))
                        .setObfuscatedAccountId("player-1").build());
        BillingClient.paid = paid;
    }
}
