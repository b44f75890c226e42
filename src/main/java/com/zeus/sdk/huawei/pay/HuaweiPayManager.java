/*
 * Runs HUAWEI IAP consumable purchases through static methods and static state. pay caches the
 * order and asks IAP for a purchase intent; on success it stores the checkout status, pay info,
 * key and callback, then opens HuaweiPayActivity. That screen calls startCheckout and payResult,
 * which read the stored state. A second pay whose intent succeeds overwrites the state of the
 * first. getPurchase and consumePurchase call IAP directly and use none of that state.
 */
package com.zeus.sdk.huawei.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.zeus.core.cache.ZeusCache;
import com.zeus.sdk.huawei.HMSAgent;

import java.util.List;

/**
 * HUAWEI IAP for consumables; one purchase at a time is kept until its checkout is back.
 */
public class HuaweiPayManager {
    /**
     * Passed as the price type both to the purchase intent and to the owned-purchases query, so
     * both requests name the same kind of product.
     */
    private static final int PRICE_TYPE_CONSUMABLE = 0;

    /**
     * These four are set only by a successful purchase intent and cleared by destroy. A null
     * status makes startCheckout fail with -2.
     */
    private static Status sCheckoutStatus;
    private static HuaweiPayInfo sPayInfo;
    private static String sPublicKey;
    private static HuaweiPayCallback sPayCallback;

    public interface OnGetPurchaseCallback {
        void onGetPurchase(List<String> inAppPurchaseDataList, List<String> inAppSignatureList);

        void onFailed(int code, String msg);
    }

    public interface OnConsumePurchaseCallback {
        void onSuccess(ConsumeOwnedPurchaseResult result);

        void onFailed(int code, String msg);
    }

    /**
     * Must run before pay, because pay writes to ZeusCache, whose preferences are set only by this
     * call.
     */
    public static void init(Activity activity) {
        ZeusCache.getInstance().init(activity);
    }

    /**
     * Afterwards a HuaweiPayActivity finishes at once, and a failed checkout result reaches no
     * callback.
     */
    public static void destroy() {
        sCheckoutStatus = null;
        sPayInfo = null;
        sPublicKey = null;
        sPayCallback = null;
    }

    public static void pay(final Activity activity, final HuaweiPayInfo payInfo, PayOrderInfo payOrderInfo, final String publicKey, final HuaweiPayCallback callback) {
        // The order is cached under its zeusOrderId before IAP is asked, so it stays stored even
        // if the intent request fails; a repeated id replaces the earlier entry.
        ZeusCache.getInstance().putString(payOrderInfo.zeusOrderId, JSON.toJSONString(payOrderInfo));
        // The developer payload is {"zeusOrderId": id}. HuaweiPayTest reads it from the checkout
        // intent and echoes it in the purchase it answers with.
        JSONObject payload = new JSONObject();
        payload.put("zeusOrderId", payOrderInfo.zeusOrderId);
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(payInfo.productId);
        req.setPriceType(PRICE_TYPE_CONSUMABLE);
        req.setDeveloperPayload(payload.toJSONString());
        Iap.getIapClient(activity).createPurchaseIntent(req).addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // State is stored only here, once IAP accepts the request, so a failed request
                // leaves the previous purchase's state in place.
                sCheckoutStatus = result.getStatus();
                sPayInfo = payInfo;
                sPublicKey = publicKey;
                sPayCallback = callback;
                activity.startActivity(new Intent(activity, HuaweiPayActivity.class));
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // With a null callback the failure is dropped. Code -1 marks a failed intent
                // request.
                if (callback != null) {
                    callback.onPayFailed(-1, e.getMessage(), payInfo);
                }
            }
        });
    }

    static boolean startCheckout(Activity activity, int requestCode) {
        try {
            // Throws NullPointerException when no intent has succeeded or destroy has cleared the
            // status; the catch reports that case as -2 as well.
            sCheckoutStatus.startResolutionForResult(activity, requestCode);
            return true;
        } catch (Exception e) {
            if (sPayCallback != null) {
                sPayCallback.onPayFailed(-2, "[checkout exception] " + e.getMessage(), sPayInfo);
            }
            return false;
        }
    }

    /**
     * A paid checkout is delivered by HMSAgent.Game.queryPurchase.
     */
    static void payResult(Activity activity, Intent data) {
        PurchaseResultInfo info = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
        // Only return code 0 goes on to queryPurchase, with the stored key and callback. Any other
        // code goes to onPayFailed with its message and the pay info held since pay;
        // HuaweiPayTest's cancelled checkout gives 60000 and "cancelled".
        if (info.getReturnCode() == 0) {
            HMSAgent.Game.queryPurchase(activity, sPublicKey, sPayCallback);
        } else if (sPayCallback != null) {
            sPayCallback.onPayFailed(info.getReturnCode(), info.getErrMsg(), sPayInfo);
        }
    }

    /**
     * Asks IAP for the owned consumables and passes the data list and signature list on as
     * returned; any failure becomes -1 with the exception's message.
     */
    public static void getPurchase(Context context, final OnGetPurchaseCallback callback) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(PRICE_TYPE_CONSUMABLE);
        Iap.getIapClient(context).obtainOwnedPurchases(req).addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                callback.onGetPurchase(result.getInAppPurchaseDataList(), result.getInAppSignature());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailed(-1, e.getMessage());
            }
        });
    }

    public static void consumePurchase(Context context, String publicKey, String inAppPurchaseData, String inAppDataSignature, final OnConsumePurchaseCallback callback) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        try {
            // The purchase token is parsed from the data JSON. Data that InAppPurchaseData cannot
            // parse is reported as -1, and no consume request is sent.
            req.setPurchaseToken(new InAppPurchaseData(inAppPurchaseData).getPurchaseToken());
        } catch (Exception e) {
            callback.onFailed(-1, e.getMessage());
            return;
        }
        Iap.getIapClient(context).consumeOwnedPurchase(req).addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailed(-1, e.getMessage());
            }
        });
    }
}
