// Stand-in for the HMS BuoyClient: the float window is a log line under the tag "BuoyClient".
package com.huawei.hms.jos.games.buoy;

import android.util.Log;

public class BuoyClient {
    public void showFloatWindow() {
        Log.d("BuoyClient", "float window shown");
    }

    public void hideFloatWindow() {
        Log.d("BuoyClient", "float window hidden");
    }
}
