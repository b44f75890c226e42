// Stand-in for the HMS HuaweiIdAuthManager: the account screen answers with "openId" and "displayName" extras.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("openId") == null) {
            // Failures are a plain Exception; HMS fails with an ApiException holding a status
            // code.
            return new Task<>(null, new Exception("sign in cancelled"));
        }
        return new Task<>(new AuthHuaweiId(data.getStringExtra("openId"), data.getStringExtra("displayName")), null);
    }
}
