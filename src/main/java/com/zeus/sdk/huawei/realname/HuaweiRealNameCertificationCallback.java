/*
 * Reports the player's certified age, or a failure code and message.
 */
package com.zeus.sdk.huawei.realname;

public interface HuaweiRealNameCertificationCallback {
    void onRealNameCertificationSuccess(int age);

    void onRealNameCertificationFailed(int code, String msg);
}
