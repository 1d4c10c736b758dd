/*
 * Wraps the Google Play Billing client in one shared instance that runs in-app and subscription
 * purchases, product and purchase queries, acknowledgement and consumption, and reports each step
 * as an "order_info" event through AppsflyerInit. A purchase starts at googleInapp or googleSubs,
 * which set the shared productType and pass to googlePlay: it stores the product id, account id
 * and attribution map, connects, queries product details and launches a billing flow for each
 * product returned. The outcome arrives at purchasesUpdatedListener, which posts the purchase,
 * starts acknowledgement, sends revenue validation and notifies the stored PlayInterface. A
 * successful acknowledgement consumes the token and runs queryPurchaseError, which consumes every
 * in-app purchase in the history and revalidates current purchases. productType, productId,
 * afParameters and playInterface are plain instance fields, so each public call overwrites the
 * values that earlier pending callbacks will read.
 */
package com.galtetec.googleplaysdk.utils;

import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.galtetec.appsflyersdk.callback.PlayCallback;
import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.googleplaysdk.bean.LgPurchase;
import com.galtetec.googleplaysdk.callback.ConsumptionInterface;
import com.galtetec.googleplaysdk.callback.OnBillingSetupFinishedInterface;
import com.galtetec.googleplaysdk.callback.OnPurchasesHistoryList;
import com.galtetec.googleplaysdk.callback.PlayInterface;
import com.galtetec.googleplaysdk.callback.PurchasesResultInterface;
import com.galtetec.googleplaysdk.callback.QuerySkuDetailsInterface;
import com.galtetec.googleplaysdk.callback.StartPlayInterface;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.Utils;
import com.galtetec.loginsdk.loginutils.LoginUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleIap {
    String[] map;
    /**
     * Key in afParameters whose value is the price string that appsflyerPurchase requires before
     * it sends validation; the sweep in queryPurchasesAsync() sets it to "0".
     */
    public static final String REVENUE = "REVENUE";
    /**
     * Set to true only by the setup callback in retryBillingServiceConnection, where it ends that
     * method's loop.
     */
    boolean isConnectionEstablished = false;
    /**
     * Attribution map for the current purchase; googlePlay replaces it with the caller's own map
     * object, so keys added here later (af_content_id, lg_id) also appear in the map the caller
     * passed in.
     */
    private Map<String, String> afParameters = new HashMap<>();//af所需数据
    private String productId = "";
    private String productType = "",accountId;
    public PlayInterface playInterface;
    /**
     * When afchase is true, purchasesUpdatedListener skips appsflyerPurchase for new purchases.
     */
    private boolean PlayAf=false,afchase=false;
    private static final String ConsError="订单消耗失败";
    private static final String NOTHING_FOUND_MESSAGE="未找到需要查询数据";
    private static final String CONNECTION_FAILED_MESSAGE="google 连接失败";
    private static final String Errormsg2="用户取消购买";
    private static final String Errormsg3="未知错误";
    /**
     * The two product-type strings match BillingClient.ProductType values and are written into
     * productType by the public wrappers before each query.
     */
    private static final String GOOGLEINAPP = "inapp";
    /**
     * Sent with CONNECTION_FAILED_MESSAGE when the billing service disconnects during
     * startConnection.
     */
    private static final int CONNECTION_FAILED_CODE = 17;
    private static final String NO_PRODUCT_MESSAGE="未查询到商品";
    private static final int ErrorCode2 = 18;
    private static final int ErrorCode3 = 19;
    /**
     * Sent with NO_PRODUCT_MESSAGE when a product query succeeds but returns no products.
     */
    private static final int NO_PRODUCT_CODE = 20;
    private static final  String GOOGLESUBS = "subs";
    private static final String Errormsg5="订单验证失败";
    private static final int ErrorCode5 = 21;
    /**
     * Chooses where success is reported: true reports it in purchasesUpdatedListener straight
     * after posting; false defers it to the acknowledgement callback, which then reports either
     * success or failure.
     */
    private boolean verifyResult=true;
    private static GoogleIap googleIap;

    /**
     * Creates the instance on first call; its field initializers run then, so billingClient is
     * built with whatever activity GameConfig.getActivity() returns at that moment.
     */
    public static GoogleIap getInstance() {
        if (googleIap == null) {
            googleIap = new GoogleIap();
        }
        return googleIap;
    }

    public  boolean isAfchase() {
        return afchase;
    }

    public void setAfchase(boolean afchase) {
        this.afchase = afchase;
    }

    // 创建 PurchasesUpdatedListener 对象
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            // Every returned purchase is converted, logged with stats "1" and its token, posted,
            // and sent to acknowledgement before the caller is told.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    // productId is the field googlePlay stored, so the LgPurchase carries the id
                    // of the last product requested.
                    LgPurchase lgPurchase = LgPlayUtils.getInstance().purchaseConvert(purchase,productId);
                    order(purchase.getOriginalJson(),"play","1",purchase.getPurchaseToken());
                    LgPlayUtils.getInstance().playPost(lgPurchase);
                    // Acknowledgement is asynchronous; with verifyResult false its callback is
                    // what reports success or failure for this purchase.
                    handleacknowledgePurchase(purchase,playInterface,lgPurchase);
                    if(!afchase) {appsflyerPurchase(purchase);}
                    lgPurchase.setOrderJson(purchase.getOriginalJson());
                    // With verifyResult false the loop moves on, leaving the success call to the
                    // acknowledgement callback.
                    if (!getInstance().isVerifyResult()){continue;}
                    playInterface.succ(lgPurchase);
                }
                Utils.log("购买成功");
                // 处理正常购买结果
            } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Cancellation reaches the caller as the billing response code with its debug
                // message; the order event then carries that message in the json field with stats
                // "0".
                playInterface.fail(result.getResponseCode(),result.getDebugMessage());
                Utils.log("购买出错"+result.getDebugMessage());
                order(result.getDebugMessage(),"play","0","");
                // 处理用户取消请求的结果
            } else if (result.getResponseCode() ==  BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                playInterface.fail(result.getResponseCode(),result.getDebugMessage());
                // On an owned item the history sweep also runs, consuming past in-app purchases so
                // the product may be bought again.
                queryPurchaseError();
                order(result.getDebugMessage(),"play","0","");
            }else {
                playInterface.fail(result.getResponseCode(),result.getDebugMessage());
                Utils.log("购买出错2"+result.getDebugMessage());
                order(result.getDebugMessage(),"play","0","");
            }
        }
    };

    /**
     * Every query wrapper connects through here first. Disconnection reports
     * CONNECTION_FAILED_CODE; a setup result other than OK reaches neither callback, so the caller
     * gets no answer in that case.
     */
    private void startConnection(StartPlayInterface startPlayInterface) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                startPlayInterface.fail(CONNECTION_FAILED_CODE,CONNECTION_FAILED_MESSAGE);
                Utils.log("连接Google出错");
            }
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    startPlayInterface.succ();
                    Utils.log("连接Google成功");
                }
            }
        });
    }
    /**
     * Reads the shared productType, so the caller must set it first, as querySkuDetailsInapp and
     * querySkuDetailsSubs do; before any wrapper runs it is the empty string. No connection is
     * made here, so the client must already be connected. OK with products calls succ, OK with
     * none calls fail with NO_PRODUCT_CODE, and any other code is passed on; each case logs an
     * order event with empty json and token.
     */
    public void queryProductDetails(String productId, QuerySkuDetailsInterface querySkuDetailsInterface ) {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(productId)
                                                .setProductType(productType)
                                                .build()))
                        .build();
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        // check billingResult
                        // process returned productDetailsList
                        if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                            if (productDetailsList==null||productDetailsList.size()==0) {
                                querySkuDetailsInterface.fail(NO_PRODUCT_CODE, NO_PRODUCT_MESSAGE);
                                Utils.log("查询商品为0或者空" );
                                order("","queryProductDetails","0","");
                            }else{
                                querySkuDetailsInterface.succ(productDetailsList);
                                Utils.log("查询商品成功");
                                order("","queryProductDetails","1","");
                            }
                        }else{
                            querySkuDetailsInterface.fail(billingResult.getResponseCode(),billingResult.getDebugMessage());
                            Utils.log("查询商品失败"+billingResult.getDebugMessage());
                            order("","queryProductDetails","0","");
                        }
                    }
                }
        );
    }

    /**
     * Starts one billing flow for a single product, tagged with the account id stored by
     * googlePlay, on the activity from GameConfig; the outcome arrives later in
     * purchasesUpdatedListener, not here.
     */
    public void launchBillingFlow(ProductDetails productDetails ) {
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(accountId)
                .build();
        // Launch the billing flow
        billingClient.launchBillingFlow(GameConfig.getActivity(), billingFlowParams);
    }

    /**
     * Consumes the given token; the result goes to consumptionInterface and is logged as a
     * "consumption" order event with the token the callback returns.
     */
    public void handlePurchase(String purchaseToken,String type, ConsumptionInterface consumptionInterface) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                    consumptionInterface.successful();
                    order("","consumption","1",purchaseToken);
                    Utils.log("消耗成功");
                }else{
                    order("","consumption","0",purchaseToken);
                    consumptionInterface.onError(billingResult.getDebugMessage());
                    Utils.log("消耗失败"+billingResult.getDebugMessage());
                }

            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }



    /**
     * Declared after purchasesUpdatedListener because field initializers run in textual order, so
     * the listener is already set when it is passed to the builder; enablePendingPurchases lets
     * the library deliver pending transactions.
     */
    private BillingClient billingClient = BillingClient.newBuilder(GameConfig.getActivity())
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build();

    /**
     * Needs a non-empty REVENUE entry in afParameters; without it a toast asks for the price and
     * no validation is sent. Only the first separator kind found, checked as comma, then
     * ideographic full stop, then fullwidth comma, is turned into a dot, so "6,99" becomes "6.99".
     */
    private void appsflyerPurchase(Purchase purchase) {
        String revenue = afParameters.get(REVENUE);
        if (revenue != null&&!revenue.isEmpty()){
            // Writes into the shared map, which is often the caller's own map object.
            afParameters.put("af_content_id", productId);
            //检查是否有",。，一类的 替换成. 避免报错
            if (revenue.contains(",")){
                revenue=revenue.replace(",",".");
            }else if (revenue.contains("。")){
                revenue=revenue.replace("。",".");
            }else if (revenue.contains("，")){
                revenue=revenue.replace("，",".");
            }
            Utils.log(afParameters.toString()+purchase.getOrderId());
            // Both validation callbacks only log, so the purchase flow does not wait on or react
            // to validation.
            AppsflyerInit.getInstance().playValidation(GameConfig.getActivity(), purchase.getOrderId(),
            purchase.getSignature(),purchase.getOriginalJson(), revenue, afParameters, new PlayCallback() {
                @Override
                public void onValidateInApp() {
                    Utils.log("onValidateInApp");
                }

                @Override
                public void onValidateInAppFailure(String s) {
                    Utils.log("onValidateInAppFailure:"+s);
                }
            });
        }else {
            Toast.makeText(GameConfig.getActivity(),"请传入对应价格",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Acts only on purchases in state PURCHASED that are not yet acknowledged; pending or already
     * acknowledged purchases pass through untouched.
     */
    public void handleacknowledgePurchase(Purchase purchase, PlayInterface playInterface, LgPurchase lgPurchase){
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED ) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // On OK: log verification "1", report success if verifyResult is false,
                        // consume the token, then sweep older purchases.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            order(purchase.getOriginalJson(),"verification","1",purchase.getPurchaseToken());
                            if (!getInstance().isVerifyResult()){
                                GoogleIap.this.playInterface.succ(lgPurchase);
                            }
                            // The consumption result is not passed on; only the order event inside
                            // handlePurchase records it.
                            handlePurchase(purchase.getPurchaseToken(),"", new ConsumptionInterface() {
                                @Override
                                public void successful() {
                                }
                                @Override
                                public void onError(String msg) {
                                }
                            });
                            queryPurchaseError();
                        } else {
                            // On failure the caller hears of it only when verifyResult is false;
                            // otherwise success was already reported by the listener.
                            order(purchase.getOriginalJson(),"verification","0",purchase.getPurchaseToken());
                            if (!getInstance().isVerifyResult()){
                                GoogleIap.this.playInterface.fail(billingResult.getResponseCode(),billingResult.getDebugMessage());
                            }
                        }
                    }
                });
            }
        }
    }
    /**
     * Connects, then lists current purchases of the stored productType. OK with purchases calls
     * onBillingSetupFinished; OK with none, or any other code, calls onError with
     * NOTHING_FOUND_MESSAGE; SERVICE_DISCONNECTED and connection failure call onError with
     * CONNECTION_FAILED_MESSAGE. A connection failure logs no order event.
     */
    public void queryPurchasesAsync(PurchasesResultInterface purchasesResultInterface) {
        startConnection(new StartPlayInterface() {
            @Override
            public void fail(int ErrorCode, String msg) {
                purchasesResultInterface.onError(CONNECTION_FAILED_MESSAGE);
            }

            @Override
            public void succ() {
                // productType is read here, inside the connection callback, so a wrapper call made
                // while connecting changes which type is queried.
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(productType).build(),new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                                    if (purchases==null||purchases.size()==0){
                                        purchasesResultInterface.onError(NOTHING_FOUND_MESSAGE);
                                        Utils.log("未找到查询订单");
                                        order("","queryPurchasesAsync","0","");
                                    }else{
                                        purchasesResultInterface.onBillingSetupFinished(purchases);
                                        order("","queryPurchasesAsync","1","");
                                    }
                                }else if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.SERVICE_DISCONNECTED){
                                    Utils.log("查询订单出错"+billingResult.toString());
                                    order("","queryPurchasesAsync","0","");
                                    purchasesResultInterface.onError(CONNECTION_FAILED_MESSAGE);
                                }else{
                                    order("","queryPurchasesAsync","0","");
                                    purchasesResultInterface.onError(NOTHING_FOUND_MESSAGE);
                                }
                            }
                        });
            }
        });

    }
    /**
     * Same connect-then-query shape as queryPurchasesAsync but over purchase history; a connection
     * failure here also logs a failed order event.
     */
    public void queryPurchaseHistoryAsync(OnPurchasesHistoryList onPurchasesHistoryList) {
        startConnection(new StartPlayInterface() {
            @Override
            public void fail(int ErrorCode, String msg) {
                onPurchasesHistoryList.onError(CONNECTION_FAILED_MESSAGE);
                order("","queryPurchaseHistoryAsync","0","");
            }

            @Override
            public void succ() {
                billingClient.queryPurchaseHistoryAsync(
                        QueryPurchaseHistoryParams.newBuilder()
                                .setProductType(productType)
                                .build(),
                        new PurchaseHistoryResponseListener() {
                            public void onPurchaseHistoryResponse(
                                    BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                                if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                                    if (purchaseHistoryRecordList==null||purchaseHistoryRecordList.size()==0) {
                                        onPurchasesHistoryList.onError(NOTHING_FOUND_MESSAGE);
                                        Utils.log("提取交易失败"+billingResult.getDebugMessage());
                                        order("","queryPurchaseHistoryAsync","0","");
                                    }else{
                                        onPurchasesHistoryList.onPurchaseHistoryResponse(purchaseHistoryRecordList);
                                        Utils.log("提取交易成功");
                                        // The json field holds the record count, so three records
                                        // log "3".
                                        order(purchaseHistoryRecordList.size()+"","queryPurchaseHistoryAsync","1","");
                                    }
                                }else{
                                    onPurchasesHistoryList.onError(NOTHING_FOUND_MESSAGE);
                                    Utils.log("提取交易失败");
                                    order("","queryPurchaseHistoryAsync","0","");
                                }
                            }
                        });
            }
        });
    }


    /**
     * Resets afParameters to the caller's map, stores the product, account and callback, logs two
     * start events, then connects, queries the product and launches a flow for each product found.
     */
    private void googlePlay(String id, String accountId, Map<String, String> jsonMap, PlayInterface playInterface) {
        // isNull clears the previous attribution map before returning the new one; a null map
        // becomes a fresh empty map.
        afParameters=isNull(jsonMap);
        this.productId=id;
        this.accountId=isNull(accountId);
        this.playInterface=playInterface;
        Utils.log("ID"+id);
        // When jsonMap is non-null it is the same object as afParameters, so lg_id lands in the
        // attribution data too; when null, a new map is used only for the two events below.
        if (jsonMap == null) {
            jsonMap = new HashMap<>();
        } else {
            jsonMap.put("lg_id", id);
        }
        // Both start events log stats "0" with the product id as json, before any connection is
        // made.
        order(id, "activatePlay", "0", "",jsonMap);
        order(id,"activateGooglePlay","0","", jsonMap);

        startConnection(new StartPlayInterface() {
            @Override
            public void fail(int ErrorCode, String msg) {
                playInterface.fail(ErrorCode,msg);
                Utils.log("支付"+msg+ErrorCode);
            }
            @Override
            public void succ() {
                    // queryProductDetails runs only after setup succeeds, which meets its need for
                    // a live connection.
                    queryProductDetails(id, new QuerySkuDetailsInterface() {
                                @Override
                                public void succ(List<ProductDetails> productDetailsList) {
                                    Utils.log("查询成功");
                                    for (ProductDetails productDetails:productDetailsList){
                                        Utils.log("查询发起");
                                        launchBillingFlow(productDetails);}
                                }

                                @Override
                                public void fail(int ErrorCode, String msg) {
                                        // Query failures reach the purchase caller's fail with the
                                        // query's own code and message.
                                        playInterface.fail(ErrorCode,msg);
                                        Utils.log("查询"+msg+ErrorCode);
                                }
                            });
            }
        });
    }

    /**
     * Sets productType to subscriptions before googlePlay, because queryProductDetails reads it
     * for the query.
     */
    public void googleSubs(String id, Map<String, String> jsonMap, String accountId,
                           PlayInterface playInterface) {
        this.playInterface=playInterface;
        productType= GOOGLESUBS;
        googlePlay( id,  accountId,
                 jsonMap,  playInterface);
    }

    /**
     * Same as googleSubs but for in-app products.
     */
    public void googleInapp(String id, Map<String, String> jsonMap, String accountId,
                            PlayInterface playInterface) {
        this.playInterface=playInterface;
        productType= GOOGLEINAPP;
        googlePlay( id,  accountId,
                jsonMap,  playInterface);
    }

    /**
     * Each query wrapper only sets productType and delegates; the shared field keeps that value
     * for every later call until another wrapper changes it.
     */
    public void queryPurchasesAsyncInapp(PurchasesResultInterface purchasesResultInterface){
        productType= GOOGLEINAPP;
        queryPurchasesAsync(purchasesResultInterface);
    }

    public void queryPurchasesAsyncSubs(PurchasesResultInterface purchasesResultInterface){
        productType= GOOGLESUBS;
        queryPurchasesAsync(purchasesResultInterface);
    }

    public void queryPurchaseHistoryAsyncInapp(OnPurchasesHistoryList onPurchasesHistoryList){
        productType= GOOGLEINAPP;
        queryPurchaseHistoryAsync(onPurchasesHistoryList);
    }

    public void queryPurchaseHistoryAsyncSubs(OnPurchasesHistoryList onPurchasesHistoryList){
        productType= GOOGLESUBS;
        queryPurchaseHistoryAsync(onPurchasesHistoryList);
    }
    public  void querySkuDetailsInapp(String productId , QuerySkuDetailsInterface querySkuDetailsInterface){
        productType=GOOGLEINAPP;
        queryProductDetails(productId,querySkuDetailsInterface);
    }
    public  void querySkuDetailsSubs(String productId , QuerySkuDetailsInterface querySkuDetailsInterface){
        productType=GOOGLESUBS;
        queryProductDetails(productId,querySkuDetailsInterface);
    }

    /**
     * Calls isEmpty on its argument, so the account id must be non-null; any non-null value comes
     * back as an equal string.
     */
    private String isNull(String account){
        if (account.isEmpty()){
            return "";
        }else{
            return account;
        }
    }
    /**
     * Clears the current afParameters first and then returns the given map, or a new map for null.
     * When given afParameters itself, as in queryPurchasesAsync(), the same object comes back
     * already emptied.
     */
    private Map isNull(Map<String,String> map){
        if (this.afParameters!=null){
            afParameters.clear();
        }
        if (map==null){
            return new HashMap<String, String>();
        }else {
            return map;
        }
    }

    /**
     * Sends one "order_info" event with json, type, stats and token; across this class stats "1"
     * marks success and "0" failure or start.
     */
    public void order(String json,String type,String stats,String token){
        Map<String,Object> map = new HashMap<>();
        map.put("json",json);
        map.put("type",type);
        map.put("stats",stats);
        map.put("token",token);
        AppsflyerInit.getInstance().event(GameConfig.getActivity(), map, "order_info");
    }

    /**
     * The extra map is added last, so its keys replace json, type, stats or token if they share a
     * name.
     */
    public void order(String json,String type,String stats,String token,Map<String,String> map){
        Map<String,Object> eventValues = new HashMap<>();
        eventValues.put("json",json);
        eventValues.put("type",type);
        eventValues.put("stats",stats);
        eventValues.put("token",token);
        eventValues.putAll(map);
        AppsflyerInit.getInstance().event(GameConfig.getActivity(), eventValues, "order_info");
    }
    /**
     * Calls startConnection until isConnectionEstablished is true or three calls have thrown;
     * tries grows only when startConnection throws, and the flag is set only from the asynchronous
     * setup callback.
     */
    private void retryBillingServiceConnection(OnBillingSetupFinishedInterface onBillingSetupFinishedInterface) {
        int tries = 1;
        do {
            try {
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            isConnectionEstablished=true;
                            onBillingSetupFinishedInterface.succ();
                        }
                    }
                    @Override
                    public void onBillingServiceDisconnected() {
                        // Try to restart the connection on the next request to
                        // Google Play by calling the startConnection() method.
                    }

                });

            } catch (Exception exception) {
                tries++;
            }
        } while (tries <= 3 && !isConnectionEstablished );
    }

    /**
     * Runs two sweeps side by side: the in-app purchase history, whose tokens are each consumed,
     * and current purchases, which are sent for revenue validation. productType is left at inapp
     * by the first call, so the second lists in-app purchases too.
     */
    public void queryPurchaseError(){
        queryPurchaseHistoryAsyncInapp(new OnPurchasesHistoryList() {
            @Override
            public void onPurchaseHistoryResponse(List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                //消耗未消耗的订单
                for (int i=0;i<purchaseHistoryRecordList.size();i++){
                    PurchaseHistoryRecord purchase = purchaseHistoryRecordList.get(i);
                    // Only the first product id of each history record is taken.
                    String productId = purchase.getProducts().get(0);
                    error(productId, purchase);
                }

            }

            @Override
            public void onError(String message) {
            }
        });
        queryPurchasesAsync();//验证未消耗的订单
    }

    private void error(String productId, PurchaseHistoryRecord purchase){
        handlePurchaseGpa(purchase.getPurchaseToken(), productId);
    }

    /**
     * Acknowledges a token supplied by the caller. OK logs verification "1" and reruns the
     * current-purchase sweep; ITEM_NOT_OWNED logs verification "0"; other codes are only written
     * to the log.
     */
    public void acknowledgePurchase(String purchaseId, String originalJson,LgPurchase purchase){
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseId)//外部传入
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    order(originalJson,"verification","1",purchaseId);
                    Utils.log("验证异常订单成功");
                    queryPurchasesAsync();
                } else if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_NOT_OWNED){
                    Utils.log("验证过期"+billingResult.getResponseCode());
                    order(originalJson,"verification","0",purchaseId);
                } else {
                    Utils.log("验证异常订单失败"+billingResult.getResponseCode());
                }
            }
        });
    }

    /**
     * Sends every current purchase of the stored productType for validation with zero revenue,
     * tagged as an error record with the logged-in user; a failed or empty query ends silently.
     */
    private void queryPurchasesAsync() {
        queryPurchasesAsync(new PurchasesResultInterface() {
            @Override
            public void onBillingSetupFinished(List<Purchase> purchases) {
                for (int i=0;i<purchases.size();i++){
                    Purchase purchase =  purchases.get(i);
                    Utils.log("检查订单完整性");
                    String user = LoginUtils.getInstance().getUser();
                    // isNull empties afParameters and returns the same map, so each purchase is
                    // sent with just REVENUE "0", lg_type and lg_user, on top of the af_content_id
                    // that appsflyerPurchase adds.
                    afParameters=isNull(afParameters);
                    afParameters.put(REVENUE,"0");
                    afParameters.put("lg_type","error");
                    afParameters.put("lg_user",user);
                    appsflyerPurchase(purchase);
                }
            }
            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Consumes a token without a caller callback; the outcome is only logged and recorded as a
     * "consumption" order event.
     */
    public void handlePurchaseGpa(String purchaseToken,String type) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                    order("","consumption","1",purchaseToken);
                    Utils.log("消耗成功");
                    Utils.log("处理异常消耗成功");
                }else{
                    Utils.log("处理异常消耗失败");
                    order("","consumption","0",purchaseToken);
                    Utils.log("消耗失败"+billingResult.getDebugMessage());
                }

            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Public entry for the sweep; GameConfig must already hold an activity, as the client and
     * events use it.
     */
    public void startInspect() {
        queryPurchaseError();
    }

    public boolean isVerifyResult() {
        return verifyResult;
    }

    /**
     * Passing false makes purchase success wait for a successful acknowledgement; true reports it
     * as soon as the purchase is posted.
     */
    public void setVerifyResult(boolean switchValue) {
        this.verifyResult = switchValue;
    }
}
