// Stand-in for the SensorsData SA SDK (not served by any registry): only the members the app calls.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface SensorsDataDynamicSuperProperties {
    JSONObject getDynamicSuperProperties();
}
