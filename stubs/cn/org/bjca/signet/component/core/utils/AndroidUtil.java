// Stand-in for the BJCA signet component (not served by any registry): hands results to the caller's Handler.
package cn.org.bjca.signet.component.core.utils;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.component.core.exceptions.SignetApiException;

public class AndroidUtil {
    /** Message code for a failed request; its obj is the error text. */
    public static final int MSG_ERROR = 2116;

    public static void sendMessage(int what, Object obj, Handler handler) {
        if (handler != null) Message.obtain(handler, what, obj).sendToTarget();
    }

    public static void handleException(SignetApiException e, Handler handler) {
        sendMessage(MSG_ERROR, e.getMessage(), handler);
    }
}
