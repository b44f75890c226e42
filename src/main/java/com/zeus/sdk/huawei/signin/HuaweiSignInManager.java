/*
 * Carries HUAWEI ID sign-in between the game and HuaweiSignInActivity through one static callback.
 * login stores the callback and opens the screen; the screen's outcome comes back through
 * signInSuccess or signInFailed.
 */
package com.zeus.sdk.huawei.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.zeus.core.utils.LogUtils;

/**
 * Keeps the game's callback while HuaweiSignInActivity runs.
 */
public class HuaweiSignInManager {
    private static final String TAG = HuaweiSignInManager.class.getName();

    private static HuaweiSingInCallback sCallback;

    public static void init(Context context) {
        LogUtils.d(TAG, "[init] " + context.getPackageName());
    }

    public static void destroy() {
        sCallback = null;
    }

    public static void login(Activity activity, HuaweiSingInCallback callback) {
        // A second login replaces the stored callback, so only the latest caller hears the
        // outcome.
        sCallback = callback;
        activity.startActivity(new Intent(activity, HuaweiSignInActivity.class));
    }

    public static void signInSuccess(Activity activity, AuthHuaweiId authHuaweiId) {
        // With the callback null, as after destroy, outcomes are dropped; HMSAgentTest's late
        // failure relies on this.
        if (sCallback != null) {
            sCallback.onSignInSuccess(authHuaweiId);
        }
    }

    public static void signInFailed(Activity activity, int code, String msg) {
        if (sCallback != null) {
            sCallback.onSignInFailed(code, msg);
        }
    }
}
