/*
 * Gives the game the signed-in HUAWEI ID, or a failure code and message.
 */
package com.zeus.sdk.huawei.signin;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public interface HuaweiSingInCallback {
    void onSignInSuccess(AuthHuaweiId authHuaweiId);

    void onSignInFailed(int code, String msg);
}
