// Stand-in for the HMS JosAppsClient.
package com.huawei.hms.jos;

public class JosAppsClient {
    public void init() {
    }
}
