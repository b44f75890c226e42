/*
 * Drives a one-shot Huawei ID sign-in for games. onCreate builds the game auth parameters and
 * launches the sign-in screen, and onActivityResult parses the returned intent and reports the
 * outcome through HuaweiSignInManager. Each failure path reports its own code: -1 when launching
 * throws, -2 when parsing throws, and -3 when the parsed task fails.
 */
package com.zeus.sdk.huawei.signin;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.huawei.HuaweiBaseActivity;

public class HuaweiSignInActivity extends HuaweiBaseActivity {

    private static final String TAG = HuaweiSignInActivity.class.getName();

    /**
     * Matched in onActivityResult so that only the result of the launch in onCreate is handled;
     * other request codes go to the default branch and are ignored.
     */
    private static final int HUAWEI_SIGN_IN_REQUEST_CODE = 101010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            LogUtils.d(TAG, "[huawei sign in start] ");
            // Uses the game-specific default request parameters; the service built from them
            // supplies the intent that shows the sign-in screen.
            HuaweiIdAuthParams authParams =
                    new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
            HuaweiIdAuthService service = HuaweiIdAuthManager.getService(this, authParams);
            startActivityForResult(service.getSignInIntent(), HUAWEI_SIGN_IN_REQUEST_CODE);
        } catch (Exception e) {
            LogUtils.e(TAG, "[huawei sign in exception] " + e.getMessage());
            // Reports -1 and closes the activity, so the caller is not left on a screen that never
            // started sign-in.
            HuaweiSignInManager.signInFailed(this, -1, "[huawei sign in exception] " + e.getMessage());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case HUAWEI_SIGN_IN_REQUEST_CODE: {
                try {
                    LogUtils.d(TAG, "[huawei sign in result] " + data);
                    // Turns the returned intent into an asynchronous task whose listeners deliver
                    // either the signed-in account or the error.
                    Task<AuthHuaweiId> task = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
                    task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                        @Override
                        public void onSuccess(AuthHuaweiId authHuaweiId) {
                            LogUtils.d(TAG, "[huawei sign in success] user info: " + authHuaweiId);
                            HuaweiSignInManager.signInSuccess(HuaweiSignInActivity.this, authHuaweiId);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            LogUtils.e(TAG, "[huawei sign in failed] " + e.getMessage());
                            HuaweiSignInManager.signInFailed(HuaweiSignInActivity.this, -3, "[huawei sign in failed] " + e.getMessage());
                        }
                    });
                    // Finishes right after registering the listeners rather than inside them, so
                    // the activity closes without waiting for either callback.
                    finish();
                } catch (Exception e) {
                    LogUtils.e(TAG, "[huawei sign in exception] " + e.getMessage());
                    // -2 marks an exception thrown while parsing or registering listeners, which
                    // is distinct from -3, reported by the task through onFailure.
                    HuaweiSignInManager.signInFailed(this, -2, "[huawei sign in exception] " + e.getMessage());
                    finish();
                }
            }

            default:
                break;
        }
    }
}
