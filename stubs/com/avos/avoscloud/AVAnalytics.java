// Stand-in for the LeanCloud analytics SDK (not served by any registry): events are not sent anywhere.
package com.avos.avoscloud;

import android.content.Context;

public class AVAnalytics {
    public static void onEvent(Context context, String eventId) {
    }
}
