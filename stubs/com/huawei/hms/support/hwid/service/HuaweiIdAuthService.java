// Stand-in for the HMS HuaweiIdAuthService: its sign-in Intent opens the HUAWEI ID account screen.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

public class HuaweiIdAuthService {
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.action.SIGN_IN");
    }
}
