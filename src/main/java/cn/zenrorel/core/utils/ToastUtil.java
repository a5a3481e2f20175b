package cn.zenrorel.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new text replaces the toast still on screen. Empty texts and a null
 * context show nothing.
 */
public class ToastUtil {

    private static Toast toast;

    public static void setToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void setToastLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) return;
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }

    /**
     * A short toast on the application context, for callers that have no context at hand.
     */
    public static void setToast(String text) {
        show(com.blankj.utilcode.util.Utils.getApp(), text, Toast.LENGTH_SHORT);
    }
}
