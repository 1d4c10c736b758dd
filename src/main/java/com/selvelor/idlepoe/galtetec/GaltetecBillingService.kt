/*
 * Bridges Unity scripts to Google Play in-app billing through a mailbox keyed by caller-chosen
 * integer tokens. Each request stores its outcome in the map for its kind under the token, then
 * sends the matching Unity message with the token as argument, and Unity fetches the outcome with
 * the matching get method, which removes it. setCallbackProtocol must run first, because
 * sendMessage drops any message while the target or message name is empty. Product ids and
 * purchase arguments are buffered by the add methods before a request.
 */
package com.selvelor.idlepoe.galtetec

import android.util.Log
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.galtetec.googleplaysdk.bean.LgPurchase
import com.galtetec.googleplaysdk.callback.PlayInterface
import com.galtetec.googleplaysdk.callback.PurchasesResultInterface
import com.galtetec.googleplaysdk.utils.GoogleIap
import com.galtetec.googleplaysdk.utils.GooglePlayUtils
import com.galtetec.googleplaysdk.utils.LgPlayUtils
import com.galtetec.interactivesdk.utils.Utils
import com.unity3d.player.UnityPlayer

class GaltetecBillingService {
    /**
     * Outcome maps hold one entry per token until fetched; reusing a token before fetching
     * overwrites the earlier outcome.
     */
    private val _products: MutableMap<Int, List<ProductDetails>> = mutableMapOf<Int, List<ProductDetails>>()
    private val _purchases: MutableMap<Int, List<LgPurchase>> = mutableMapOf<Int, List<LgPurchase>>()
    private val _purchaseResults: MutableMap<Int, LgPurchase> = mutableMapOf<Int, LgPurchase>()
    private val _consumptionResults: MutableMap<Int, Boolean> = mutableMapOf<Int, Boolean>();

    private val _productIds: MutableList<String> = mutableListOf<String>();
    private val _purchaseArgs: MutableMap<String, String> = mutableMapOf<String, String>()

    private var _targetGameObject: String = ""
    private var _onProductsReady: String = ""
    private var _onPurchasesReady: String = ""
    private var _onPurchaseResultReady: String = ""
    private var _onConsumptionResultReady: String = ""

    fun initialize()
    {
        InternalServices.initAppsFlyer();
    }

    fun setCallbackProtocol(targetGameObject: String, onProductsReady: String, onPurchasesReady: String, onPurchaseResultReady: String, onConsumptionResultReady: String)
    {
        _targetGameObject = targetGameObject
        _onProductsReady = onProductsReady
        _onPurchasesReady = onPurchasesReady
        _onPurchaseResultReady = onPurchaseResultReady
        _onConsumptionResultReady = onConsumptionResultReady
        Log.e("llgg", _targetGameObject + _onProductsReady + _onPurchasesReady + _onPurchaseResultReady + _onConsumptionResultReady  + "::::setCallbackProtocol")
    }

    fun addProductIdToQuery(productId: String)
    {
        _productIds.add(productId);
    }

    fun addPurchaseArgument(name: String, arg: String)
    {
        _purchaseArgs.put(name, arg);
    }

    fun clearProductIds()
    {
        _productIds.clear();
    }

    fun clearPurchaseArguments()
    {
        _purchaseArgs.clear();
    }

    fun queryProducts(token: Int, type: String)
    {
        // The ids buffered by addProductIdToQuery are discarded and type is not read, so the
        // token's product list is always stored empty and announced right away.
        _productIds.clear();

        Log.e("llgg","::::queryProducts")

        _products.put(token, mutableListOf<ProductDetails>());
        sendMessage(_onProductsReady, token);

        // Runs only after the empty result is already stored and announced to Unity.
        GoogleIap.getInstance().startInspect()
    }

    fun consumePurchase(token: Int, id: String)
    {
        // The result is recorded as true for the token without reading id, and startInspect runs
        // afterwards.
        _consumptionResults.put(token, true);
        sendMessage(_onConsumptionResultReady, token);

        GoogleIap.getInstance().startInspect()
    }

    fun purchase(token: Int, id: String, priceInUsd: String, state: String)
    {
        // A private copy is taken so the shared buffer can be reset at once; each purchase thus
        // gets only the arguments added since the previous purchase.
        var args = _purchaseArgs.toMutableMap()

        _purchaseArgs.clear();

        args.put("af_content_id", id)
        Log.e("llgg","::::purchase")

        GooglePlayUtils.googlePlay(UnityPlayer.currentActivity , id, GooglePlayUtils.INAPP, object : PlayInterface {
            // Nothing is stored on failure, so getPurchaseResult returns null for this token,
            // which is how Unity tells failure from success.
            override fun fail(code: Int, message: String?) {
                sendMessage(_onPurchaseResultReady, token);
                Log.e("llgg",message+code+"::::fail")
            }

            // A null result throws a NullPointerException here, before anything is stored or any
            // message is sent.
            override fun succ(result: LgPurchase?) {
                _purchaseResults.put(token, result!!);
                sendMessage(_onPurchaseResultReady, token);

                Log.e("llgg",result.toString()+"::::succ")
            }
            // Handled like succ for Unity, and the order id is also added to this purchase's
            // argument copy.
            override fun expend(result: LgPurchase?) {
                Log.e("llgg",result.toString()+"::::expend")

                val orderId = result!!.orderId
                args.put("order", orderId.toString())

                _purchaseResults.put(token, result);
                sendMessage(_onPurchaseResultReady, token);
            }
        }, state)

    }

    fun queryPendingPurchases(token: Int)
    {
        GoogleIap.getInstance().queryPurchasesAsyncInapp(object : PurchasesResultInterface {
            // Each Purchase is converted using only its first product id; a null list or a
            // purchase with no products throws before the list is stored or announced.
            override fun onBillingSetupFinished(purchases: List<Purchase>?) {
                // Same order as queryProducts: store the list first, then notify.
                _purchases.put(token, purchases!!.map { LgPlayUtils.getInstance().purchaseConvert(it, it.products[0]) });
                sendMessage(_onPurchasesReady, token);
            }

            override fun onError(message: String?) {
                // No purchases (or no connection): an empty list.
                _purchases.put(token, listOf());
                sendMessage(_onPurchasesReady, token);
            }
        })
    }

    fun getProductList(token: Int): List<ProductDetails>?
    {
        // Reading removes the entry, so a second call with the same token returns null.
        var products = _products.get(token);

        _products.remove(token);

        Log.e("llgg", token.toString() + "::::getPurchaseList");

        return products;
    }

    fun getPurchaseList(token: Int): List<LgPurchase>?
    {
        var purchases = _purchases.get(token);

        _purchases.remove(token);

        Log.e("llgg", token.toString() + "::::getPurchaseList");

        return purchases;
    }


    fun getPurchaseResult(token: Int): LgPurchase?
    {
        Log.e("llgg", "::::getPurchaseResult" + token);
        Log.e("llgg", "::::getPurchaseResult" + _purchaseResults);

        Utils.log("[poe]getPurchaseResult");

        var result = _purchaseResults[token];

        // Removal is skipped only when there is nothing to remove, so the effect matches
        // getProductList.
        if(result != null)
            _purchaseResults.remove(token);

        return result;
    }

    fun getConsumptionResult(token: Int): Boolean
    {
        // A missing token reads as false, so an unknown or already-fetched token looks the same as
        // not consumed.
        var consumed = _consumptionResults[token] ?: false;

        _consumptionResults.remove(token);

        Log.e("llgg", "::::getConsumptionResult");

        return consumed;
    }

    /**
     * The token travels as its decimal string, for example 7 becomes "7", which Unity parses back
     * to look up the result.
     */
    private fun sendMessage(msg: String, token: Int)
    {
        Log.e("llgg", msg + token + "::::sendMessage")
        if (_targetGameObject.isEmpty())
            return

        if(msg.isEmpty())
            return

        UnityPlayer.UnitySendMessage(_targetGameObject, msg, token.toString());
    }
}
