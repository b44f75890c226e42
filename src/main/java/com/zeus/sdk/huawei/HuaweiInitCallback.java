/*
 * Tells the game whether SDK initialization succeeded, or fails with a code and message.
 */
package com.zeus.sdk.huawei;

public interface HuaweiInitCallback {
    void success();

    void onFailed(int code, String msg);
}
