/*
 * Maps Google Play billing purchases and purchase history records into LgPurchase beans, converts
 * those beans to and from JSON with fastjson, and uploads an order as JSON to the order server. A
 * conversion from a history record leaves order id, package name and account id empty, and the
 * four-argument purchaseHistoryRecordConvert fills them in on the same object. playPost serializes
 * through purchaseJson and sends on a new thread. One shared instance is created lazily by
 * getInstance.
 */
package com.galtetec.googleplaysdk.utils;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.galtetec.googleplaysdk.bean.LgPurchase;
import com.galtetec.interactivesdk.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LgPlayUtils {
    /**
     * Shared instance, created by the first getInstance call and returned by every later call.
     */
    private static LgPlayUtils lgPlayUtils;
    // The setting lgplay.baseUrl points the order server elsewhere, e.g. at this machine.
    private final String baseUrl=System.getProperty("lgplay.baseUrl","https://billing.example:8443/");
    /**
     * Both endpoint URLs are fixed when the instance is built by appending paths straight onto
     * baseUrl, so the configured base must end with a slash; changing the property afterwards does
     * not affect an existing instance.
     */
    private final String updateUrl=baseUrl+"iap/upload";
    private final String checkUrl=baseUrl+"iap/check";
    /**
     * Any message, whatever its what code, triggers checkPlay.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            checkPlay();

        }
    };
    public static LgPlayUtils getInstance(){
        if (lgPlayUtils==null){
            lgPlayUtils=new LgPlayUtils();
        }
        return lgPlayUtils;
    }

    /**
     * 转换Purchase
     * @param purchase 谷歌Purchase
     */
    public LgPurchase purchaseConvert(Purchase purchase,String skus){
        LgPurchase lgPurchase=new LgPurchase();
        lgPurchase.setPurchaseTime(purchase.getPurchaseTime());
        lgPurchase.setPurchaseToken(purchase.getPurchaseToken());
        lgPurchase.setDeveloperPayload(purchase.getDeveloperPayload());
        lgPurchase.setOrderId(purchase.getOrderId());
        lgPurchase.setPackageName(purchase.getPackageName());
        lgPurchase.setPurchaseTime(purchase.getPurchaseTime());
        lgPurchase.setQuantity(purchase.getQuantity());
        lgPurchase.setSkus(skus);
        // Every new conversion starts in state 1; setStats changes it later.
        lgPurchase.setStats(1);
        lgPurchase.setObfuscatedAccountId(purchase.getAccountIdentifiers().getObfuscatedAccountId());
        return lgPurchase;
    }

    /**
     * 转换 PurchaseHistoryRecord
     */
    public LgPurchase purchaseHistoryRecordConvert(PurchaseHistoryRecord phr,String skus){
        LgPurchase lgPurchase=new LgPurchase();
        lgPurchase.setPurchaseTime(phr.getPurchaseTime());
        lgPurchase.setPurchaseToken(phr.getPurchaseToken());
        lgPurchase.setDeveloperPayload(phr.getDeveloperPayload());
        // History records carry no order id, package name or account id, so these are set to empty
        // strings rather than left null; pass the result to the four-argument overload to fill
        // them.
        lgPurchase.setOrderId("");
        lgPurchase.setPackageName("");
        lgPurchase.setPurchaseTime(phr.getPurchaseTime());
        lgPurchase.setQuantity(phr.getQuantity());
        lgPurchase.setSkus(skus);
        lgPurchase.setStats(1);
        lgPurchase.setObfuscatedAccountId("");
        return lgPurchase;
    }

    /**
     * 设置状态
     */
    public LgPurchase setStats(LgPurchase lgPurchase, int stats){
        lgPurchase.setStats(stats);

        return lgPurchase;
    }

    /**
     * 转换json
     */
    public String purchaseJson(LgPurchase lgPurchase){
        // fastjson serializes through the bean's getters; jsonPurchase reverses this into a new
        // LgPurchase.
        return JSON.toJSONString(lgPurchase);
    }

    /**
     * json转换Purchase
     */
    public LgPurchase jsonPurchase(String json){
        return JSON.parseObject(json,LgPurchase.class);
    }
    /**
     * Completes a history-record conversion by writing account id, order id and package name into
     * the given object and returning it, so the caller's instance changes in place.
     */
    public LgPurchase purchaseHistoryRecordConvert(LgPurchase lgPurchase,String accountId,String orderId,String packageName){
        lgPurchase.setObfuscatedAccountId(accountId);
        lgPurchase.setOrderId(orderId);
        lgPurchase.setPackageName(packageName);
        return lgPurchase;
    }
    /**
     * Uploads the order to updateUrl off the main thread and logs the answer.
     */
    public void playPost(LgPurchase purchase){
        // Serialized on the calling thread before the worker starts, so changes made to purchase
        // after this call do not reach the uploaded body.
        String json=purchaseJson(purchase);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection=(HttpURLConnection) new URL(updateUrl).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type","application/json");
                    try (OutputStream out=connection.getOutputStream()){
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    // HttpURLConnection.getInputStream throws IOException for an error status such
                    // as 404 or 500, so those answers end in the catch and are logged as failures
                    // rather than with their body.
                    try (InputStream in=connection.getInputStream()){
                        Utils.log("订单上传:"+connection.getResponseCode()+" "+new String(in.readAllBytes(),StandardCharsets.UTF_8));
                    }
                } catch (IOException e) {
                    Utils.log("订单上传失败:"+e);
                }
            }
        }).start();
    }

     public void skuPost(){
    }

     public void delePlay(String oId){
    }


    public void checkPlay(){
    }
}
