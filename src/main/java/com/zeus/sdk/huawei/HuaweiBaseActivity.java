package com.zeus.sdk.huawei;

import android.app.Activity;

/**
 * Base of the SDK's own screens.
 */
public class HuaweiBaseActivity extends Activity {
}
