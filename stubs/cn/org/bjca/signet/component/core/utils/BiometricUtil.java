// Stand-in for the BJCA signet component (not served by any registry): fingerprint checks; with no certificate to unlock here, the check ends as cancelled (2115, as DialogUtil uses it).
package cn.org.bjca.signet.component.core.utils;

import android.content.Context;
import android.os.Handler;

public class BiometricUtil {
    static final int MSG_CANCELLED = 2115;

    public static void biometric(Context context, Handler handler, String md5) {
        AndroidUtil.sendMessage(MSG_CANCELLED, null, handler);
    }

    public static void fingerprint(Context context, Handler handler, String md5) {
        AndroidUtil.sendMessage(MSG_CANCELLED, null, handler);
    }
}
