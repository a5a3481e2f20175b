// Stand-in for the Aliyun push SDK (not served by any registry): the push service, with no push channel.
// No message ever arrives; registration and bindings are kept in memory and answered at once so the app's own binding flow runs.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {
    private String deviceId;
    private String account;
    private final Set<String> tags = new LinkedHashSet<>();

    /** A per-install id, kept in the app's preferences. */
    public void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cloud_push_stand_in", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).apply();
        }
    }

    public void register(Context context, CommonCallback callback) {
        init(context);
        callback.onSuccess(deviceId);
    }

    public void register(Context context, String appKey, String appSecret, CommonCallback callback) {
        register(context, callback);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        account = null;
        callback.onSuccess(null);
    }

    public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        this.tags.addAll(Arrays.asList(tags));
        if (callback != null) callback.onSuccess(String.join(",", tags));
    }
}
