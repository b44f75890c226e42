/*
 * Sets up Huawei Mobile Services for a game and routes its account, payment, real-name and update
 * flows through one static entry point. init must run first: it starts the sign-in and pay
 * managers, the apps client and analytics, then builds and connects a shared HuaweiApiClient whose
 * outcome is reported once to the caller's callback. The activity lifecycle hooks show or hide the
 * floating buoy while connected and otherwise try to reconnect. The real-name check and the
 * purchase recovery in Game both run as chains of asynchronous callbacks, and destroy releases the
 * shared client, the buoy and both managers.
 */
package com.zeus.sdk.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;
import com.zeus.pay.ZeusPay;
import com.zeus.sdk.huawei.pay.CipherUtil;
import com.zeus.sdk.huawei.pay.HuaweiPayCallback;
import com.zeus.sdk.huawei.pay.HuaweiPayInfo;
import com.zeus.sdk.huawei.pay.HuaweiPayManager;
import com.zeus.sdk.huawei.pay.PayOrderInfo;
import com.zeus.sdk.huawei.realname.HuaweiRealNameCertificationCallback;
import com.zeus.sdk.huawei.signin.HuaweiSignInManager;
import com.zeus.sdk.huawei.signin.HuaweiSingInCallback;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class HMSAgent {
    private static final String TAG = HMSAgent.class.getName();

    /**
     * Request code passed to startActivityForResult when opening the certification screen;
     * onActivityResult here only logs, so the screen's result is not turned into a callback.
     */
    private static final int HUAWEI_REAL_NAME_CERTIFICATION_CODE = 111111;

    /**
     * Held only until the first connection outcome after init, then cleared, so it fires at most
     * once per init; connects started later from onResume or onPause find it null and report
     * nothing.
     */
    private static HuaweiInitCallback sHuaweiInitCallback;
    /**
     * The one shared client for all flows here; each init replaces it and destroy disconnects and
     * clears it.
     */
    private static HuaweiApiClient sApiClient;

    /**
     * Created on first use in onResume or onPause and kept until destroy, so later activities
     * reuse the first one's buoy.
     */
    private static BuoyClient sBuoyClient;

    /**
     * Shared by every client init builds, so success always goes to whichever init callback is
     * pending at that moment.
     */
    private static HuaweiApiClient.ConnectionCallbacks mConnectionCallbacks = new HuaweiApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected() {
            LogUtils.d(TAG, "[HuaweiApiClient] onConnected");
            // Cleared after one call so a reconnect does not report success to the same caller
            // twice.
            if (sHuaweiInitCallback != null) {
                sHuaweiInitCallback.success();
                sHuaweiInitCallback = null;
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
            LogUtils.d(TAG, "[HuaweiApiClient] onConnectionSuspended:" + cause);
        }
    };

    private static HuaweiApiClient.OnConnectionFailedListener mOnConnectionFailedListener = new HuaweiApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            LogUtils.d(TAG, "[HuaweiApiClient] onConnectionFailed:" + result.getErrorCode());
            // Forwards the HMS error code and message unchanged, then clears the callback just as
            // the success path does.
            if (sHuaweiInitCallback != null) {
                sHuaweiInitCallback.onFailed(result.getErrorCode(), result.getErrorMessage());
                sHuaweiInitCallback = null;
            }
        }
    };

    /**
     * Passes the application to the HMS utility; needed when the Application object is available
     * earlier than an activity.
     */
    public static void setApplication(Application app) {
        HuaweiMobileServicesUtil.setApplication(app);
    }

    /**
     * Starts the sign-in and pay managers before connecting, so login and pay can be called as
     * soon as success is reported. The connection result arrives later through the shared
     * listeners, not from this method.
     */
    public static void init(Activity activity, final HuaweiInitCallback callback) {
        sHuaweiInitCallback = callback;
        HuaweiSignInManager.init(activity.getApplicationContext());
        HuaweiPayManager.init(activity);

        JosAppsClient appsClient = JosApps.getJosAppsClient(activity, null);
        appsClient.init();

        HiAnalyticsTools.enableLog();
        HiAnalytics.getInstance(activity);

        // Disconnects a client left by an earlier init so that only one stays connected; its
        // listeners are the same shared objects.
        if (sApiClient != null) {
            sApiClient.disconnect();
        }
        sApiClient = new HuaweiApiClient.Builder(activity)
                .addApi(HuaweiGame.GAME_API)
                .addConnectionCallbacks(mConnectionCallbacks)
                .addOnConnectionFailedListener(mOnConnectionFailedListener)
                .build();
        // Connects asynchronously; success or failure comes back through mConnectionCallbacks or
        // mOnConnectionFailedListener.
        sApiClient.connect(activity);
    }

    public static HuaweiApiClient getApiClient() {
        return sApiClient;
    }

    /**
     * After this, the lifecycle hooks and the certification methods do nothing until init is
     * called again, because they all check sApiClient for null first.
     */
    public static void destroy() {
        if (sApiClient != null) {
            sApiClient.disconnect();
            sApiClient = null;
        }
        sBuoyClient = null;
        HuaweiSignInManager.destroy();
        HuaweiPayManager.destroy();
    }

    /**
     * The result comes back through HuaweiCheckUpdateCallBack, which keeps only a weak reference
     * to the activity.
     */
    public static void checkUpdate(Activity activity){
        AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(activity);
        appUpdateClient.checkAppUpdate(activity, new HuaweiCheckUpdateCallBack(activity));
    }

    /**
     * Does nothing when the activity has already been collected or no update info came back.
     */
    private static void checkUpdatePop(Activity activity, ApkUpgradeInfo info) {
        if (activity == null || info == null) {
            return;
        }
        LogUtils.d(TAG, "[huawei check update pop show] ");
        AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(activity);
        // A compulsory-update flag of exactly 1 makes the dialog forced; any other value shows it
        // as optional.
        appUpdateClient.showUpdateDialog(activity, info, info.getIsCompulsoryUpdate_() == 1);
    }

    public static void onResume(Activity activity) {
        if (sApiClient != null) {
            if (sApiClient.isConnected()) {
                // The buoy client is created lazily from the first activity seen while connected,
                // then reused until destroy.
                if (sBuoyClient == null) {
                    sBuoyClient = Games.getBuoyClient(activity);
                }
                sBuoyClient.showFloatWindow();
            } else {
                // When the client is not connected, the buoy is not shown on this resume; it first
                // appears on a later resume once the connect has succeeded.
                sApiClient.connect(activity);
            }
        }
    }

    /**
     * Mirrors onResume: hides the buoy when connected, otherwise starts a connect without hiding
     * anything.
     */
    public static void onPause(Activity activity) {
        if (sApiClient != null) {
            if (sApiClient.isConnected()) {
                if (sBuoyClient == null) {
                    sBuoyClient = Games.getBuoyClient(activity);
                }
                sBuoyClient.hideFloatWindow();
            } else {
                sApiClient.connect(activity);
            }
        }
    }

    /**
     * Only logs, so the certification screen started with HUAWEI_REAL_NAME_CERTIFICATION_CODE
     * produces no further callback through this class.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "[onActivityResult] requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
    }

    public static void realNameCertification(Activity activity, HuaweiRealNameCertificationCallback callback) {
        getCertificationInfo(activity, callback);
    }

    /**
     * Failure codes: -1 no client, -2 not connected (a connect is also started so a later call can
     * succeed), -3 no result or status, -4 non-zero status. On status 0 the adult flag picks the
     * path: -1 opens the certification screen, 0 reports age 16, 1 reports age 18, and any other
     * value reports nothing.
     */
    private static void getCertificationInfo(final Activity activity, final HuaweiRealNameCertificationCallback callback) {
        if (sApiClient != null) {
            if (sApiClient.isConnected()) {
                PendingResult<PlayerCertificationInfo> pendingRst = HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(sApiClient);
                pendingRst.setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
                    @Override
                    public void onResult(PlayerCertificationInfo result) {
                        if (result != null && result.getStatus() != null) {
                            Status status = result.getStatus();
                            int rstCode = status.getStatusCode();
                            if (rstCode == 0) {
                                int hasAdult = result.hasAdault();
                                LogUtils.d(TAG, "[getCertificationInfo] hasAdult:" + hasAdult);
                                if (hasAdult == -1) {
                                    // With the flag at -1 the callback is handed on; from here
                                    // only failures are reported, since success only launches an
                                    // activity.
                                    getPlayerCertificationIntent(activity, callback);
                                } else if (hasAdult == 0) {
                                    if (callback != null) {
                                        callback.onRealNameCertificationSuccess(16);
                                    }
                                } else if (hasAdult == 1) {
                                    if (callback != null) {
                                        callback.onRealNameCertificationSuccess(18);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onRealNameCertificationFailed(-4, "certification failed");
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onRealNameCertificationFailed(-3, "certification request failed");
                            }
                        }
                    }
                });
            } else {
                sApiClient.connect(activity);
                if (callback != null) {
                    callback.onRealNameCertificationFailed(-2, "sApiClient is not connected");
                }
            }
        } else {
            if (callback != null) {
                callback.onRealNameCertificationFailed(-1, "sApiClient is null");
            }
        }
    }

    /**
     * Reports -5 with the raw code for non-zero statuses other than 7016, and -4 for a missing
     * result. When the client is null or not connected it reports nothing, starting a connect in
     * the second case.
     */
    private static void getPlayerCertificationIntent(final Activity activity, final HuaweiRealNameCertificationCallback callback) {
        if (sApiClient != null) {
            if (sApiClient.isConnected()) {
                PendingResult<CertificateIntentResult> pendingRst = HuaweiGame.HuaweiGameApi.getPlayerCertificationIntent(sApiClient);
                pendingRst.setResultCallback(new ResultCallback<CertificateIntentResult>() {
                    @Override
                    public void onResult(CertificateIntentResult result) {
                        if (result != null && result.getStatus() != null) {
                            Status status = result.getStatus();
                            int statusCode = status.getStatusCode();
                            LogUtils.d(TAG, "[getPlayerCertificationIntent] statusCode:" + statusCode);
                            if (statusCode == 0) {
                                Intent intent = result.getCertificationIntent();
                                // startActivityForResult is called on the activity given to
                                // realNameCertification, so that activity receives the result.
                                activity.startActivityForResult(intent, HUAWEI_REAL_NAME_CERTIFICATION_CODE);
                            } else if (statusCode == 7016) {
                                // do nothing
                            } else {
                                if (callback != null) {
                                    callback.onRealNameCertificationFailed(-5, "result failed:" + statusCode);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onRealNameCertificationFailed(-4, "result is null");
                            }
                        }
                    }
                });
            } else {
                sApiClient.connect(activity);
            }
        }
    }

    /**
     * Thin wrappers over the sign-in and pay managers, plus recovery of purchases that were paid
     * but not yet consumed.
     */
    public static class Game {
        public static void login(Activity activity, HuaweiSingInCallback callback) {
            HuaweiSignInManager.login(activity, callback);
        }

        public static void pay(Activity activity, HuaweiPayInfo payInfo, PayOrderInfo payOrderInfo, String publicKey, HuaweiPayCallback callback) {
            HuaweiPayManager.pay(activity, payInfo, payOrderInfo, publicKey, callback);
        }

        /**
         * Walks the owned purchases in order and fully handles only the first one that is
         * purchased, has a valid signature and a parsable payload. It then uploads the cached
         * order info, consumes the purchase and reports the product, and returns, so one call
         * recovers at most one purchase. If no entry qualifies, or the list is null or empty,
         * onPayFailed(-1, "") is sent.
         */
        public static void queryPurchase(final Context context, final String publicKey, final HuaweiPayCallback payCallback) {
            HuaweiPayManager.getPurchase(context, new HuaweiPayManager.OnGetPurchaseCallback() {
                @Override
                public void onGetPurchase(List<String> inAppPurchaseDataList, List<String> inAppSignatureList) {
                    if (inAppPurchaseDataList != null && inAppPurchaseDataList.size() > 0) {
                        for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                            String inAppPurchaseData = inAppPurchaseDataList.get(i);
                            // The signature list is read at the same index, so it must be in step
                            // with the data list.
                            String inAppPurchaseDataSignature = inAppSignatureList.get(i);
                            try {
                                InAppPurchaseData data = new InAppPurchaseData(inAppPurchaseData);
                                int purchaseState = data.getPurchaseState();
                                // Entries whose purchase state is not 0 are skipped as not paid.
                                if (purchaseState != 0) {
                                    continue;
                                }
                                // Signature is checked against the caller's public key before any
                                // order data is trusted; a mismatch moves on to the next entry.
                                boolean ret = CipherUtil.doCheck(inAppPurchaseData, inAppPurchaseDataSignature, publicKey);
                                if (!ret) {
                                    continue;
                                }
                                final String productId = data.getProductId();

                                String productName = data.getProductName();

                                String token = data.getPurchaseToken();

                                final String channelOrderId = data.getOrderID();
                                String developerPayload = data.getDeveloperPayload();
                                // The developer payload must be JSON with a zeusOrderId string,
                                // otherwise an exception skips this entry through the outer catch.
                                JSONObject object = new JSONObject(developerPayload);
                                final String zeusOrderId = object.getString("zeusOrderId");
                                // Cached order JSON is looked up by zeusOrderId. For example,
                                // {"productId":"p1"} becomes
                                // {"productId":"p1","channelOrderId":<order
                                // id>,"ext":{"purchaseToken":<token>,"productId":"p1"}}. The ext
                                // productId comes from the cached JSON, not from the purchase
                                // data.
                                String jsonData = ZeusCache.getInstance().getString(zeusOrderId);
                                String payOrderInfo = null;
                                if (!TextUtils.isEmpty(jsonData)) {
                                    try {
                                        LogUtils.d(TAG, "[PayOrderInfo] " + jsonData);
                                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonData);
                                        jsonObject.put("channelOrderId", channelOrderId);
                                        com.alibaba.fastjson.JSONObject extObject = new com.alibaba.fastjson.JSONObject();
                                        extObject.put("purchaseToken", token);
                                        extObject.put("productId", jsonObject.getString("productId"));
                                        jsonObject.put("ext", extObject);
                                        payOrderInfo = jsonObject.toJSONString();
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                                if (!TextUtils.isEmpty(payOrderInfo)) {
                                    LogUtils.d(TAG, "[PayOrderInfo] " + payOrderInfo);
                                    ZeusPay.getInstance().uploadPayOrderInfo(payOrderInfo, new RequestCallback() {
                                        @Override
                                        public void onSuccess(String result) {
                                            LogUtils.d(TAG, "[uploadPayOrderInfo onSuccess] " + result);
                                            // The cache entry is deleted only after a successful
                                            // upload; on failure it stays under the same key.
                                            ZeusCache.getInstance().delete(zeusOrderId);
                                        }

                                        @Override
                                        public void onFailed(int code, String msg) {

                                        }
                                    });
                                }
                                // Runs whether or not the upload happened or succeeded; the
                                // success callback carries only the productId from the purchase
                                // data.
                                HuaweiPayManager.consumePurchase(context, publicKey, inAppPurchaseData, inAppPurchaseDataSignature, new HuaweiPayManager.OnConsumePurchaseCallback() {
                                    @Override
                                    public void onSuccess(ConsumeOwnedPurchaseResult result) {
                                        if (payCallback != null) {
                                            HuaweiPayInfo payInfo = new HuaweiPayInfo();
                                            payInfo.productId = productId;
                                            payCallback.onPaySuccess(payInfo);
                                        }
                                    }

                                    @Override
                                    public void onFailed(int code, String msg) {
                                        if (payCallback != null) {
                                            payCallback.onPayFailed(code, msg, null);
                                        }
                                    }
                                });
                                // Returning here means the fallback failure below is not sent once
                                // a purchase has been handed to consume.
                                return;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    // Reached only when no entry passed every check above.
                    if (payCallback != null) {
                        payCallback.onPayFailed(-1, "", null);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (payCallback != null) {
                        payCallback.onPayFailed(code, msg, null);
                    }
                }
            });
        }
    }

    /**
     * Holds the activity weakly so a pending update check does not keep it alive; if it is gone,
     * checkUpdatePop returns without showing anything.
     */
    private static class HuaweiCheckUpdateCallBack implements CheckUpdateCallBack {
        private final WeakReference<Activity> mReference;

        HuaweiCheckUpdateCallBack(Activity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                try {
                    int status = intent.getIntExtra("status", -1);
                    int rtnCode = intent.getIntExtra("failcause", -1);
                    String rtnMessage = intent.getStringExtra("failreason");
                    boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                    int installType = intent.getIntExtra("buttonstatus", -1);
                    // Only the serialized update info decides the outcome: an ApkUpgradeInfo shows
                    // the dialog, and anything else, including null, is logged as a failed check.
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if (info instanceof ApkUpgradeInfo) {
                        LogUtils.d(TAG, "[huawei check update success] ");
                        ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
                        checkUpdatePop(this.mReference.get(), upgradeInfo);
                    } else {
                        LogUtils.d(TAG, "[huawei check update failed] ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            LogUtils.d(TAG, "[huawei check update failed] AppGallery is not installed");
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            LogUtils.d(TAG, "[huawei check update failed] onMarketStoreError, status: " + responseCode);
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            LogUtils.d(TAG, "[huawei check update failed] onUpdateStoreError, status: " + responseCode);
        }
    }
}
