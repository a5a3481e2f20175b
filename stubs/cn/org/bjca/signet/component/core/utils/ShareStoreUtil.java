// Stand-in for the BJCA signet component (not served by any registry): small values kept in the app's preferences.
package cn.org.bjca.signet.component.core.utils;

import android.content.Context;

public class ShareStoreUtil {
    public static String getInfo(Context context, String key) {
        return context.getSharedPreferences("signet_store", Context.MODE_PRIVATE).getString(key, null);
    }
}
