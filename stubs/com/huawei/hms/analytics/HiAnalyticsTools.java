// Stand-in for the HMS HiAnalyticsTools.
package com.huawei.hms.analytics;

public class HiAnalyticsTools {
    public static void enableLog() {
    }
}
