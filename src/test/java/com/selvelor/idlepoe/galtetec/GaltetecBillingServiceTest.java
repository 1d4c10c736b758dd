/*
 * Runs GaltetecBillingService end to end against the test billing client and a local order server.
 * It checks the messages sent to "Shop" and the results kept for the game to fetch by request
 * number. The game receives "<method>(<number>)" and then calls the matching getter, which removes
 * the stored entry, so a second get returns null or false. Paid state is reset after each test so
 * a paid purchase in one test does not carry into the next.
 */
package com.selvelor.idlepoe.galtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStoreForTests;
import com.galtetec.googleplaysdk.bean.LgPurchase;
import com.galtetec.googleplaysdk.utils.LgPlayUtils;
import com.galtetec.interactivesdk.utils.Utils;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class GaltetecBillingServiceTest {
    /**
     * Runs after every test, including failed ones, so the static paid switch starts false each
     * time.
     */
    @After
    public void unpaid() {
        PlayStoreForTests.setPaid(false);
    }

    /**
     * initialize runs before setCallbackProtocol; results that come back before a target is set
     * are kept but not announced.
     */
    private static GaltetecBillingService gameBilling() {
        GameHost.start();
        GaltetecBillingService billing = new GaltetecBillingService();
        billing.initialize();
        billing.setCallbackProtocol("Shop", "OnProducts", "OnPurchases", "OnPurchaseResult", "OnConsumption");
        return billing;
    }

    @Test
    public void unpaidPurchaseTellsTheGameWithNoResult() {
        GaltetecBillingService billing = gameBilling();
        // Unpaid, the purchase still sends its result message, but there is no purchase to fetch.
        billing.purchase(1, "gem_100", "0.99", "player-7");

        assertEquals(List.of("Shop.OnPurchaseResult(1)"), GameHost.messages());
        assertNull(billing.getPurchaseResult(1));
    }

    @Test
    public void paidPurchaseIsAcknowledgedConsumedAndUploaded() throws Exception {
        // The order server listens at the base URL taken from the lgplay.baseUrl system property,
        // where uploads are sent.
        OrderServer orderServer = new OrderServer(System.getProperty("lgplay.baseUrl"));
        try {
            GaltetecBillingService billing = gameBilling();
            // Set after setup, so only this purchase goes through as paid.
            PlayStoreForTests.setPaid(true);
            billing.purchase(2, "gem_100", "0.99", "player-7");

            assertEquals(List.of("Shop.OnPurchaseResult(2)"), GameHost.messages());
            LgPurchase result = billing.getPurchaseResult(2);
            assertTrue(result.getOrderId(), result.getOrderId().startsWith("GPA."));
            assertEquals("gem_100", result.getSkus());
            assertEquals("player-7", result.getObfuscatedAccountId());
            assertNull("the getter removes what it returns", billing.getPurchaseResult(2));

            // The paid purchase was consumed, so nothing is left pending.
            billing.queryPendingPurchases(3);
            assertEquals(List.of(), billing.getPurchaseList(3));
            List<String> orders = GameHost.logs(Utils.TAG);
            // Exactly one verification line with stats=1 means the purchase was acknowledged once.
            orders.removeIf(line -> !(line.contains("type=verification") && line.contains("stats=1")));
            assertEquals("acknowledged", 1, orders.size());

            // The upload is asynchronous, so the test waits up to 10 seconds for the order server
            // to receive it.
            String uploaded = orderServer.orders.poll(10, TimeUnit.SECONDS);
            assertNotNull("the order server got no order", uploaded);
            assertEquals(result.getOrderId(), LgPlayUtils.getInstance().jsonPurchase(uploaded).getOrderId());
        } finally {
            // Stops the server even when an assertion fails, so its port is freed.
            orderServer.stop();
        }
    }

    @Test
    public void pendingPurchasesReachTheGameUnderTheirToken() {
        GaltetecBillingService billing = gameBilling();
        // Queried before anything is owned, so request 4 gets an empty list; request 5 runs after
        // leaveOwned and sees gem_500.
        billing.queryPendingPurchases(4);
        PlayStoreForTests.leaveOwned(UnityPlayer.currentActivity, "gem_500");
        billing.queryPendingPurchases(5);

        assertEquals(List.of("Shop.OnPurchases(4)", "Shop.OnPurchases(5)"), GameHost.messages());
        assertEquals(List.of(), billing.getPurchaseList(4));
        List<LgPurchase> pending = billing.getPurchaseList(5);
        assertEquals(1, pending.size());
        assertEquals("gem_500", pending.get(0).getSkus());
    }

    @Test
    public void resultsWaitWithoutATargetAndEachGetterTakesItsEntry() {
        GameHost.start();
        GaltetecBillingService billing = new GaltetecBillingService();
        billing.addProductIdToQuery("gem_100");
        // No target is set yet, so request 6 stores its product list without sending a message.
        billing.queryProducts(6, "inapp");
        // The product method name is empty, so request 8 also sends no message, while consumption
        // 7 does.
        billing.setCallbackProtocol("Shop", "", "OnPurchases", "OnPurchaseResult", "OnConsumption");
        billing.consumePurchase(7, "gem_100");
        billing.queryProducts(8, "inapp");

        assertEquals("no target, then no message name", List.of("Shop.OnConsumption(7)"), GameHost.messages());
        assertEquals(List.of(), billing.getProductList(6));
        // The first get takes the stored empty list, so the second finds nothing and returns null.
        assertNull(billing.getProductList(6));
        assertTrue(billing.getConsumptionResult(7));
        // The first get takes true, and the second gets false because the entry is gone.
        assertFalse(billing.getConsumptionResult(7));
        // Request numbers that were never used give null.
        assertNull(billing.getPurchaseList(9));
        assertNull(billing.getPurchaseResult(9));
    }
}
