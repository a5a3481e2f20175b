package cn.zenrorel.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CommonUtil {

    /**
     * The request flag that every request sends as its Req-Flag header: the application's REQ_FLAG
     * meta-data, or "" when the manifest declares none.
     */
    public static String getReqFlag(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("REQ_FLAG") != null) {
                return String.valueOf(metaData.get("REQ_FLAG"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
