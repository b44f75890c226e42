/*
 * Collects every callback the tests give the SDK into one ordered list of strings, so a test
 * checks all outcomes with a single list comparison. All four failure callbacks share the format
 * "failed <code> <msg>". String concatenation writes a null message as "null" and leaves a
 * trailing space for an empty one, as in "failed -1 ".
 */
package com.zeus.sdk.huawei;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.zeus.sdk.huawei.pay.HuaweiPayCallback;
import com.zeus.sdk.huawei.pay.HuaweiPayInfo;
import com.zeus.sdk.huawei.realname.HuaweiRealNameCertificationCallback;
import com.zeus.sdk.huawei.signin.HuaweiSingInCallback;

import java.util.ArrayList;
import java.util.List;

/** The game's side of every callback: records what the SDK reports, one line an event. */
public class Recorder implements HuaweiInitCallback, HuaweiRealNameCertificationCallback, HuaweiSingInCallback, HuaweiPayCallback {
    public final List<String> events = new ArrayList<>();
    /**
     * The last pay info passed to onPayFailed, kept so a test can check it is the same object the
     * game paid with.
     */
    public HuaweiPayInfo failedPayInfo;

    @Override
    public void success() {
        events.add("success");
    }

    @Override
    public void onFailed(int code, String msg) {
        events.add("failed " + code + " " + msg);
    }

    @Override
    public void onRealNameCertificationSuccess(int age) {
        events.add("age " + age);
    }

    @Override
    public void onRealNameCertificationFailed(int code, String msg) {
        onFailed(code, msg);
    }

    @Override
    public void onSignInSuccess(AuthHuaweiId authHuaweiId) {
        events.add("signed in " + authHuaweiId.getOpenId() + " " + authHuaweiId.getDisplayName());
    }

    @Override
    public void onSignInFailed(int code, String msg) {
        onFailed(code, msg);
    }

    @Override
    public void onPaySuccess(HuaweiPayInfo payInfo) {
        events.add("paid " + payInfo.productId);
    }

    @Override
    public void onPayFailed(int code, String msg, HuaweiPayInfo payInfo) {
        failedPayInfo = payInfo;
        onFailed(code, msg);
    }
}
