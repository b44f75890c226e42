// Stand-in for the HMS IapClient: unpaid, but for checkout results carrying a signed purchase (owned until consumed).
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public class IapClient {
    private static final List<String> ownedData = new ArrayList<>();
    private static final List<String> ownedSignatures = new ArrayList<>();

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent checkout = new Intent("com.huawei.hms.iap.action.CHECKOUT").putExtra("developerPayload", req.getDeveloperPayload());
        return new Task<>(new PurchaseIntentResult(new Status(0, checkout)), null);
    }

    /**
     * Stands in for the store's records by keeping each checkout in static lists that every client
     * shares; missing extras count as cancelled.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        String purchaseData = data == null ? null : data.getStringExtra("inAppPurchaseData");
        String signature = data == null ? null : data.getStringExtra("inAppDataSignature");
        if (purchaseData == null || signature == null) {
            return new PurchaseResultInfo(60000, "cancelled");
        }
        ownedData.add(purchaseData);
        ownedSignatures.add(signature);
        return new PurchaseResultInfo(0, "success");
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return new Task<>(new OwnedPurchasesResult(new ArrayList<>(ownedData), new ArrayList<>(ownedSignatures)), null);
    }

    /**
     * Matches the token only as a quoted substring of the stored JSON.
     */
    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (int i = 0; i < ownedData.size(); i++) {
            if (ownedData.get(i).contains("\"" + req.getPurchaseToken() + "\"")) {
                ownedData.remove(i);
                ownedSignatures.remove(i);
                return new Task<>(new ConsumeOwnedPurchaseResult(), null);
            }
        }
        return new Task<>(null, new Exception("purchase not owned"));
    }
}
