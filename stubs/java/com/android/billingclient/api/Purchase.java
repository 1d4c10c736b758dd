// Stand-in for a piece of the Google Play Billing client (not served); see BillingClient.
package com.android.billingclient.api;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String orderId;
    private final String purchaseToken;
    private final String packageName;
    private final List<String> products;
    final String productType;
    private final AccountIdentifiers accountIdentifiers;
    private final long purchaseTime = System.currentTimeMillis();
    private final String originalJson;
    /**
     * BillingClient.acknowledgePurchase sets this in place, so objects already handed out change
     * too; a real Purchase reads it from its JSON, which here never gains the flag.
     */
    boolean acknowledged;

    Purchase(String orderId, String purchaseToken, String packageName, ProductDetails product, String obfuscatedAccountId) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.packageName = packageName;
        this.products = Collections.singletonList(product.getProductId());
        this.productType = product.getProductType();
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("orderId", orderId);
        json.put("packageName", packageName);
        json.put("productId", products.get(0));
        json.put("purchaseTime", purchaseTime);
        json.put("purchaseState", 0);
        json.put("purchaseToken", purchaseToken);
        json.put("obfuscatedAccountId", obfuscatedAccountId);
        json.put("quantity", 1);
        this.originalJson = JSON.toJSONString(json);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getProducts() {
        return products;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    /** Nothing signs purchases here: there is no Play signing key on this machine. */
    public String getSignature() {
        return "";
    }

    public String getDeveloperPayload() {
        return "";
    }

    /**
     * Fixed at 1 here, while the real Purchase reads the quantity from its JSON.
     */
    public int getQuantity() {
        return 1;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
