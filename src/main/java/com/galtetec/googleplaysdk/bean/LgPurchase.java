/*
 * A mutable record with one getter and one setter per field and no checks, so each field keeps its
 * Java default (null or 0) until it is set.
 */
package com.galtetec.googleplaysdk.bean;

/**
 * A Play purchase as the game and the order server see it; fastjson reads and writes it through
 * its getters and setters.
 */
public class LgPurchase {
    /**
     * Left as an empty string when the purchase is built from a history record, until the
     * four-argument purchaseHistoryRecordConvert fills it in.
     */
    private String orderId;
    private String packageName;
    private String purchaseToken;
    private String developerPayload;
    /**
     * Carries the player id passed as the purchase state, such as "player-7" in the billing test.
     */
    private String obfuscatedAccountId;
    /**
     * A single string; in the tests it holds one product id, such as "gem_100".
     */
    private String skus;
    private String orderJson;
    /**
     * The tests check that this survives a JSON round trip unchanged from Play's purchase time.
     */
    private long purchaseTime;
    private int quantity;
    /**
     * Status number: purchaseConvert sets 1, which the billing test reads as acknowledged
     * ("stats=1"), and setStats overwrites it, as with 2 in the round-trip test.
     */
    private int stats;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public void setObfuscatedAccountId(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getSkus() {
        return skus;
    }

    public void setSkus(String skus) {
        this.skus = skus;
    }

    public String getOrderJson() {
        return orderJson;
    }

    public void setOrderJson(String orderJson) {
        this.orderJson = orderJson;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getStats() {
        return stats;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }
}
