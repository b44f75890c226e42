// Stand-in for the HMS ApkUpgradeInfo.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private int isCompulsoryUpdate_;

    public int getIsCompulsoryUpdate_() {
        return isCompulsoryUpdate_;
    }

    public void setIsCompulsoryUpdate_(int isCompulsoryUpdate) {
        isCompulsoryUpdate_ = isCompulsoryUpdate;
    }
}
