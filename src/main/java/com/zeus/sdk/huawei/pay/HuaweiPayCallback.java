/*
 * How a purchase ends for the game; failures carry the pay info as well.
 */
package com.zeus.sdk.huawei.pay;

public interface HuaweiPayCallback {
    void onPaySuccess(HuaweiPayInfo payInfo);

    void onPayFailed(int code, String msg, HuaweiPayInfo payInfo);
}
