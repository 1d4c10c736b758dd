/*
 * Result of a purchase history query: the history records, or an error message.
 */
package com.galtetec.googleplaysdk.callback;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

public interface OnPurchasesHistoryList {
    void onPurchaseHistoryResponse(List<PurchaseHistoryRecord> purchaseHistoryRecordList);

    void onError(String message);
}
