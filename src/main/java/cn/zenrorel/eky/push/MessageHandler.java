/*
 * Turns a push message that the base class has parsed into a system notification, using the base
 * state mPushMessage, mIntentType and _settings. initMessager keeps the SDK message for its title
 * and passes its content to the base parser. The builderNotification overloads apply the same
 * gating and then hand the title, alert and link to NotificationBuilder.
 */
package cn.zenrorel.eky.push;

import android.content.Context;

import cn.zenrorel.service.event.MessageEvent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

public class MessageHandler extends BaseMessageHandler {


    private NotificationBuilder mNotificationBuilder;

    /**
     * Set only by initMessager. While it is null, the title comes from mPushMessage instead.
     */
    private CPushMessage mCPushMessage;

    public MessageHandler(Context context) {
        super(context);
        mNotificationBuilder = new NotificationBuilder(context);
    }

    public void initMessager(CPushMessage message) {
        mCPushMessage = message;
        // Must run before builderNotification, which reads the mIntentType and mPushMessage that
        // come out of this parse.
        initMessager(message.getContent());
    }

    public void builderNotification() {
        // No notification is shown when notices are turned off, when the type is -1, 8 or 9, or
        // when the app is in the foreground.
        if (!_settings.getNotice()) {
            return;
        }

        if (mIntentType == -1) {
            return;
        }

        if (mIntentType == 8 || mIntentType == 9){
            return;
        }

        if (SimpleActivityLifecycle.instance().isForeground()) {
            return;
        }

        // The alert is used both as the content text and as the ticker.
        mNotificationBuilder.buildNotification(
                mCPushMessage == null ? mPushMessage.getTitle() : mCPushMessage.getTitle(),
                mPushMessage.getAlert(),
                mPushMessage.getAlert(),
                mIntentType,
                mPushMessage.getLink()
        );

    }


    /**
     * Same gating as the other overload, but also passes the event on so the tap intent can carry
     * it as an extra.
     */
    public void builderNotification(MessageEvent event) {
        if (!_settings.getNotice()) {
            return;
        }

        if (mIntentType == -1) {
            return;
        }

        if (mIntentType == 8 || mIntentType == 9){
            return;
        }

        if (SimpleActivityLifecycle.instance().isForeground()) {
            return;
        }


        mNotificationBuilder.buildNotification(
                mCPushMessage == null ? mPushMessage.getTitle() : mCPushMessage.getTitle(),
                mPushMessage.getAlert(),
                mPushMessage.getAlert(),
                mIntentType,
                mPushMessage.getLink(),
                event
        );

    }
}
