package com.galtetec.googleplaysdk.callback;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

public interface OnQurchasesHistoryList {
    void onPurchaseHistoryResponse(List<PurchaseHistoryRecord> purchaseHistoryRecordList);

    void onError(String message);
}
