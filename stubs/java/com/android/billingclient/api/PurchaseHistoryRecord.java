// Stand-in for a piece of the Google Play Billing client (not served); see BillingClient.
package com.android.billingclient.api;

import java.util.List;

public final class PurchaseHistoryRecord {
    private final Purchase purchase;

    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    public long getPurchaseTime() {
        return purchase.getPurchaseTime();
    }

    public String getDeveloperPayload() {
        return purchase.getDeveloperPayload();
    }

    public int getQuantity() {
        return purchase.getQuantity();
    }

    public List<String> getProducts() {
        return purchase.getProducts();
    }
}
