// Stand-in for the BJCA doctor e-signature SDK (not served by any registry): the service's base address; there is no service here, so it is empty.
package cn.org.bjca.sdk.core.values;

import android.content.Context;

public class DoctorUrl {
    private static final DoctorUrl INSTANCE = new DoctorUrl();

    public static DoctorUrl getInstance(Context context) {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return "";
    }
}
