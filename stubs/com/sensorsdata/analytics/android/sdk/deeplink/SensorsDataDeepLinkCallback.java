// Stand-in for the SensorsData SA SDK (not served by any registry): only the members the app calls.
package com.sensorsdata.analytics.android.sdk.deeplink;

public interface SensorsDataDeepLinkCallback {
    void onReceive(String url, boolean isAuto, long appCallTime);
}
