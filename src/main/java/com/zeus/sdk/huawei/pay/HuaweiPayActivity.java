/*
 * Lives for one checkout only. onCreate launches it for result and closes the screen at once if
 * that fails; the matching result is passed on before the screen closes.
 */
package com.zeus.sdk.huawei.pay;

import android.content.Intent;
import android.os.Bundle;

import com.zeus.sdk.huawei.HuaweiBaseActivity;

/**
 * The pay screen: starts the HUAWEI IAP checkout and hands its result to HuaweiPayManager.
 */
public class HuaweiPayActivity extends HuaweiBaseActivity {

    private static final int HUAWEI_PAY_REQUEST_CODE = 202020;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!HuaweiPayManager.startCheckout(this, HUAWEI_PAY_REQUEST_CODE)) {
            // startCheckout has already told the pay callback, when there is one, so nothing more
            // is reported here.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HUAWEI_PAY_REQUEST_CODE) {
            HuaweiPayManager.payResult(this, data);
            finish();
        }
    }
}
