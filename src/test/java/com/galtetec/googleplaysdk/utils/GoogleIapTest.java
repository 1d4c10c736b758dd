/*
 * Runs GoogleIap and LgPlayUtils under Robolectric against the test billing client and records
 * every callback in lists. Each test calls GameHost.start first. Owned purchases come from
 * PlayStoreForTests.leaveOwned, which leaves "gem_500" owned under "player-1". The assertions read
 * answers for error and consumption outcomes, and owned and history for query results, right after
 * the calls with no waiting, so each callback has run by the time its call returns.
 */
package com.galtetec.googleplaysdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStoreForTests;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.galtetec.googleplaysdk.bean.LgPurchase;
import com.galtetec.googleplaysdk.callback.ConsumptionInterface;
import com.galtetec.googleplaysdk.callback.OnPurchasesHistoryList;
import com.galtetec.googleplaysdk.callback.PurchasesResultInterface;
import com.galtetec.googleplaysdk.callback.QuerySkuDetailsInterface;
import com.selvelor.idlepoe.galtetec.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleIapTest {
    /**
     * Error and consumption outcomes as short words, in the order they arrived.
     */
    private final List<String> answers = new ArrayList<>();
    private final List<Purchase> owned = new ArrayList<>();
    private final List<PurchaseHistoryRecord> history = new ArrayList<>();

    /**
     * A failed owned query records "none owned" instead of a list, so an empty result shows up in
     * answers.
     */
    private final PurchasesResultInterface ownedPurchases = new PurchasesResultInterface() {
        @Override
        public void onBillingSetupFinished(List<Purchase> purchases) {
            owned.addAll(purchases);
        }

        @Override
        public void onError(String message) {
            answers.add("none owned");
        }
    };

    private final OnPurchasesHistoryList historyRecords = new OnPurchasesHistoryList() {
        @Override
        public void onPurchaseHistoryResponse(List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
            history.addAll(purchaseHistoryRecordList);
        }

        @Override
        public void onError(String message) {
            answers.add("no history");
        }
    };

    private final ConsumptionInterface consumption = new ConsumptionInterface() {
        @Override
        public void successful() {
            answers.add("consumed");
        }

        @Override
        public void onError(String msg) {
            answers.add("not consumed");
        }
    };

    @Test
    public void productDetailsForKnownIdsOnly() {
        // Must come before any GoogleIap call, since the billing code works on the activity
        // GameHost sets up.
        GameHost.start();
        QuerySkuDetailsInterface details = new QuerySkuDetailsInterface() {
            @Override
            public void succ(List<ProductDetails> productDetailsList) {
                ProductDetails product = productDetailsList.get(0);
                answers.add(product.getProductId() + ":" + product.getProductType());
            }

            @Override
            public void fail(int ErrorCode, String msg) {
                answers.add("fail " + ErrorCode);
            }
        };
        GoogleIap.getInstance().querySkuDetailsInapp("gem_100", details);
        GoogleIap.getInstance().querySkuDetailsSubs("vip", details);
        // A blank id gets no details and fails with code 20, which ends the expected list.
        GoogleIap.getInstance().querySkuDetailsInapp(" ", details);

        assertEquals(List.of("gem_100:inapp", "vip:subs", "fail 20"), answers);
    }

    @Test
    public void ownedPurchasesHistoryAcknowledgeAndConsume() {
        // GameHost.start returns the context that leaveOwned buys through.
        PlayStoreForTests.leaveOwned(GameHost.start(), "gem_500");
        GoogleIap iap = GoogleIap.getInstance();
        // No subscription is owned, so this records the first "none owned"; the in-app query then
        // adds the gem_500 purchase to owned.
        iap.queryPurchasesAsyncSubs(ownedPurchases);
        iap.queryPurchasesAsyncInapp(ownedPurchases);
        Purchase purchase = owned.get(owned.size() - 1);
        assertEquals(List.of("gem_500"), purchase.getProducts());

        // A null listener is accepted here, and the acknowledgement still shows on the Purchase
        // object itself.
        iap.acknowledgePurchase(purchase.getPurchaseToken(), purchase.getOriginalJson(), null);
        assertTrue(purchase.isAcknowledged());
        iap.handlePurchase(purchase.getPurchaseToken(), "", consumption);
        // The same token consumed twice: the first call records "consumed" and the second "not
        // consumed".
        iap.handlePurchase(purchase.getPurchaseToken(), "", consumption);
        // History still lists the purchase after it is consumed, matched by its token.
        iap.queryPurchaseHistoryAsyncInapp(historyRecords);

        assertEquals(List.of("none owned", "consumed", "not consumed"), answers);
        assertEquals(purchase.getPurchaseToken(), history.get(history.size() - 1).getPurchaseToken());
    }

    @Test
    public void inspectionConsumesLeftoverPurchases() {
        PlayStoreForTests.leaveOwned(GameHost.start(), "gem_500");
        // Inspection consumes the leftover gem_500, so the in-app query that follows finds nothing
        // owned.
        GoogleIap.getInstance().startInspect();
        GoogleIap.getInstance().queryPurchasesAsyncInapp(ownedPurchases);

        assertEquals(List.of("none owned"), answers);
    }

    @Test
    public void lgPurchaseConversionsAndJsonRoundTrip() {
        PlayStoreForTests.leaveOwned(GameHost.start(), "gem_500");
        GoogleIap.getInstance().queryPurchasesAsyncInapp(ownedPurchases);
        Purchase purchase = owned.get(owned.size() - 1);
        LgPlayUtils utils = LgPlayUtils.getInstance();

        LgPurchase converted = utils.purchaseConvert(purchase, "gem_500");
        assertEquals(purchase.getOrderId(), converted.getOrderId());
        assertEquals("player-1", converted.getObfuscatedAccountId());
        assertEquals(1, converted.getStats());

        GoogleIap.getInstance().queryPurchaseHistoryAsyncInapp(historyRecords);
        // A history record carries no order id, so the converted order id is "".
        LgPurchase fromHistory = utils.purchaseHistoryRecordConvert(history.get(history.size() - 1), "gem_500");
        assertEquals(purchase.getPurchaseToken(), fromHistory.getPurchaseToken());
        assertEquals("", fromHistory.getOrderId());
        // Fills the account id, order id and package name back into fromHistory in place; the
        // round trip below checks them.
        utils.purchaseHistoryRecordConvert(fromHistory, "player-1", purchase.getOrderId(), purchase.getPackageName());

        // setStats returns the purchase, so it chains straight into purchaseJson. The JSON round
        // trip keeps the order id, account id, purchase time and new stats.
        LgPurchase back = utils.jsonPurchase(utils.purchaseJson(utils.setStats(fromHistory, 2)));
        assertEquals(purchase.getOrderId(), back.getOrderId());
        assertEquals("player-1", back.getObfuscatedAccountId());
        assertEquals(purchase.getPurchaseTime(), back.getPurchaseTime());
        assertEquals(2, back.getStats());
    }
}
