/*
 * Tests the HUAWEI pay flow end to end in Robolectric. A local HTTP server collects uploaded order
 * bodies, and a fresh RSA key pair signs purchase data as billing would. The first test follows a
 * signed paid checkout through the callback, the upload, the cache entry and a second query, then
 * a cancelled checkout. The second feeds purchases that must never be reported as paid.
 */
package com.zeus.sdk.huawei.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.huawei.hms.iap.Iap;
import com.sun.net.httpserver.HttpServer;
import com.zeus.core.cache.ZeusCache;
import com.zeus.sdk.huawei.HMSAgent;
import com.zeus.sdk.huawei.Recorder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPayTest {
    private final Recorder game = new Recorder();
    /**
     * Uploads arrive on ZeusPay's own thread, so a blocking queue lets the test wait for them with
     * a timeout.
     */
    private final BlockingQueue<String> uploads = new LinkedBlockingQueue<>();
    private HttpServer payServer;
    private KeyPair billingKey;
    private String publicKey;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the pay URL.
        payServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        payServer.createContext("/pay", exchange -> {
            uploads.add(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes("UTF-8"));
            exchange.close();
        });
        payServer.start();
        // ZeusPay reads this property at every upload, so setting it here sends uploads to this
        // test's server.
        System.setProperty("zeus.pay.url", "http://127.0.0.1:" + payServer.getAddress().getPort() + "/pay");
        billingKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // An RSA public key encodes in X.509 form, which CipherUtil.doCheck decodes with
        // X509EncodedKeySpec.
        publicKey = Base64.encodeToString(billingKey.getPublic().getEncoded(), Base64.NO_WRAP);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HMSAgent.init(activity, null);
    }

    @After
    public void tearDown() {
        payServer.stop(0);
    }

    @Test
    public void paidCheckoutIsUploadedConsumedAndReportedAndACancelledOneFails() throws Exception {
        HuaweiPayInfo payInfo = new HuaweiPayInfo();
        payInfo.productId = "gems100";
        PayOrderInfo orderInfo = new PayOrderInfo();
        orderInfo.zeusOrderId = "zeus-1";
        Activity payScreen = pay(payInfo, orderInfo);
        // The checkout carries pay's developer payload, {"zeusOrderId":"zeus-1"}, which the
        // purchase built below echoes.
        Intent checkout = shadowOf(payScreen).getNextStartedActivityForResult().intent;
        String purchase = purchase(checkout.getStringExtra("developerPayload"));
        shadowOf(payScreen).receiveResult(checkout, Activity.RESULT_OK, paid(purchase, sign(purchase)));

        // The paid outcome is already recorded before the upload is awaited. The upload maps the
        // purchase's orderId to channelOrderId and puts its token under ext.
        assertEquals("paid gems100", game.events.get(0));
        JSONObject uploaded = new JSONObject(uploads.poll(10, TimeUnit.SECONDS));
        assertEquals("order-1", uploaded.getString("channelOrderId"));
        assertEquals(new JSONObject(purchase).getString("purchaseToken"), uploaded.getJSONObject("ext").getString("purchaseToken"));
        // The cache entry goes away asynchronously, so the test polls up to 100 times at 50 ms,
        // about 5 s, before asserting it is gone.
        for (int i = 0; i < 100 && ZeusCache.getInstance().getString("zeus-1") != null; i++) {
            Thread.sleep(50);
        }
        assertNull(ZeusCache.getInstance().getString("zeus-1"));
        // Querying again must not report the purchase a second time; the only outcome is -1 with
        // an empty message.
        HMSAgent.Game.queryPurchase(activity, publicKey, game);
        assertEquals("failed -1 ", game.events.get(1));

        // A second pay reuses the same objects. Its cancelled checkout, with no data, fails with
        // 60000 and "cancelled" and returns the very payInfo object.
        payScreen = pay(payInfo, orderInfo);
        shadowOf(payScreen).receiveResult(shadowOf(payScreen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("failed 60000 cancelled", game.events.get(2));
        assertSame(payInfo, game.failedPayInfo);
    }

    @Test
    public void queryPurchaseSkipsUnpaidWronglySignedAndUnknownOrderPurchases() throws Exception {
        // org.json writes "purchaseState":0 without spaces, so the replace gives state 1, and the
        // signature is then made over the changed text.
        String unpaid = purchase("{\"zeusOrderId\":\"zeus-2\"}").replace("\"purchaseState\":0", "\"purchaseState\":1");
        String wronglySigned = purchase("{\"zeusOrderId\":\"zeus-2\"}");
        String noOrder = purchase("not json");
        // checkout answers, each making its purchase owned
        Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(paid(unpaid, sign(unpaid)));
        // The data is paired with another purchase's signature, so the check fails.
        Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(paid(wronglySigned, sign(noOrder)));
        Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(paid(noOrder, sign(noOrder)));

        // None of the three may be reported as paid; the query ends with -1 and an empty message.
        HMSAgent.Game.queryPurchase(activity, publicKey, game);

        assertEquals("[failed -1 ]", game.events.toString());
    }

    /** The game pays; the test answers the checkout started by the returned pay screen. */
    private Activity pay(HuaweiPayInfo payInfo, PayOrderInfo orderInfo) {
        HMSAgent.Game.pay(activity, payInfo, orderInfo, publicKey, game);
        return Robolectric.buildActivity(HuaweiPayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private static Intent paid(String purchase, String signature) {
        // The checkout result is parsed from these two extras: the purchase data and its
        // signature.
        return new Intent().putExtra("inAppPurchaseData", purchase).putExtra("inAppDataSignature", signature);
    }

    private static String purchase(String developerPayload) throws Exception {
        // purchaseState 0, which these tests treat as paid. A random token makes each purchase
        // distinct, and orderId is always order-1.
        return new JSONObject().put("purchaseState", 0).put("productId", "gems100").put("purchaseToken", UUID.randomUUID().toString())
                .put("orderId", "order-1").put("developerPayload", developerPayload).toString();
    }

    private String sign(String content) throws Exception {
        // Signs the UTF-8 bytes with the private key, using the algorithm and Base64 form that
        // CipherUtil.doCheck verifies.
        Signature signature = Signature.getInstance("SHA256WithRSA");
        signature.initSign(billingKey.getPrivate());
        signature.update(content.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
