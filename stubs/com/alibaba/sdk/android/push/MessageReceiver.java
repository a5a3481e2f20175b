// Stand-in for the Aliyun push SDK (not served by any registry): the base of the app's push receiver.
// The stand-in push service sends nothing; a broadcast sent on this device with one of the actions below is handed to the callbacks.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageReceiver extends BroadcastReceiver {
    /** A pass-through message: extras "title" and "content". */
    public static final String ACTION_MESSAGE_RECEIVED = "com.alibaba.push2.action.MESSAGE_RECEIVED";
    /** A notification shown by the push service: extras "title", "summary" and "extraMap" (a JSON object). */
    public static final String ACTION_NOTIFICATION_RECEIVED = "com.alibaba.push2.action.NOTIFICATION_RECEIVED";
    /** The user opened such a notification: same extras. */
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String extraMap = intent.getStringExtra("extraMap");
        if (ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            onMessage(context, new CPushMessage(title, intent.getStringExtra("content")));
        } else if (ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Map<String, String> map = new HashMap<>();
            try {
                JSONObject object = new JSONObject(extraMap == null ? "{}" : extraMap);
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, object.getString(key));
                }
            } catch (JSONException ignored) {
            }
            onNotification(context, title, intent.getStringExtra("summary"), map);
        } else if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotificationOpened(context, title, intent.getStringExtra("summary"), extraMap);
        }
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }
}
