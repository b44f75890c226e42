// Stand-in for the HMS AppUpdateClient: the store has a newer version only when a test sets newVersion.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public static ApkUpgradeInfo newVersion;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        Intent intent = new Intent();
        if (newVersion != null) {
            intent.putExtra("updatesdk_update_info", newVersion);
        }
        callback.onUpdateInfo(intent);
    }

    /**
     * A plain dialog whose Update button only closes it, whereas HMS shows its own update screen.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isForce) {
        new AlertDialog.Builder(context)
                .setMessage("A new version is available")
                .setPositiveButton("Update", null)
                .setCancelable(!isForce)
                .show();
    }
}
