// Stand-in for the SensorsData SA SDK (not served by any registry): analytics kept in memory, nothing is sent.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.deeplink.SensorsDataDeepLinkCallback;

import org.json.JSONObject;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private String loginId;
    private SensorsDataDynamicSuperProperties dynamicSuperProperties;
    private SensorsDataDeepLinkCallback deepLinkCallback;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Empty in this stub, unlike the SensorsData SDK, which records the event with its properties
     * and sends it to the analytics server, so no event is collected here.
     */
    public void track(String eventName, JSONObject properties) {
    }

    public void trackViewScreen(String url, JSONObject properties) {
    }

    public void trackTimerStart(String eventName) {
    }

    public void trackTimerEnd(String eventName, JSONObject properties) {
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void profileSet(JSONObject properties) {
    }

    public void profileSetOnce(JSONObject properties) {
    }

    public void setViewProperties(View view, JSONObject properties) {
    }

    public void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties properties) {
        this.dynamicSuperProperties = properties;
    }

    public void setDeepLinkCallback(SensorsDataDeepLinkCallback callback) {
        this.deepLinkCallback = callback;
    }
}
