package cn.zenrorel.eky.push;

import android.content.Context;

import cn.zenrorel.service.event.MessageEvent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Receives Alibaba Cloud Push. A pass-through message (its content is the push JSON) goes through
 * MessageHandler, which applies its side effects and posts the app's own notification. A
 * notification shown by the push service carries the push fields as its extras: NoticeMessageHandler
 * applies the side effects on arrival and routes to the target once the user opens it.
 */
public class PushMessageReceiver extends MessageReceiver {

    @Override
    protected void onMessage(Context context, CPushMessage message) {
        MessageHandler handler = new MessageHandler(context);
        handler.initMessager(message);
        handler.initIntentType();
        handler.handleMessage();
        handler.builderNotification(new MessageEvent(handler.mPushMessage.getId(), message.getTitle(), handler.mPushMessage.getLink()));
    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        NoticeMessageHandler handler = new NoticeMessageHandler(context);
        handler.initMessager(extraMap);
        handler.initIntentType();
        handler.handleMessage();
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        NoticeMessageHandler handler = new NoticeMessageHandler(context);
        handler.initMessager((Map<String, String>) new Gson().fromJson(extraMap, new TypeToken<Map<String, String>>() {}.getType()));
        handler.initIntentType();
        handler.onNotificationOpened();
    }
}
