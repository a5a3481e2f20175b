/*
 * Fills the base class's mPushMessage from a key/value map and, when a notification is opened,
 * sends the user to its target. For types 11, 12 and 16 a timer opens the link's activity after
 * 500 ms. If a subscriber answers the AliveEvent first, a NotificationEvent carrying the link is
 * posted instead and the timer is cancelled. Other types post a NotificationEvent carrying the
 * type and, for 17 and 18, the link.
 */
package cn.zenrorel.eky.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import cn.zenrorel.eky.event.AliveEvent;
import cn.zenrorel.eky.event.NotificationEvent;
import cn.zenrorel.service.util.NavigationUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class NoticeMessageHandler extends BaseMessageHandler {

    public NoticeMessageHandler(Context context) {
        super(context);
    }

    /**
     * A null map leaves the previous mPushMessage unchanged. Otherwise a fresh PushMessage is
     * built, unknown keys are skipped, and any field missing from the map keeps PushMessage's
     * default.
     */
    public void initMessager(Map<String, String> maps) {
        if (maps == null) {
            return;
        }

        mPushMessage = new PushMessage();
        for (Map.Entry<String, String> entry : maps.entrySet()){
            String key = entry.getKey();
            if ("id".equals(key)){
                mPushMessage.setId(entry.getValue());
            } else if ("name".equals(key)){
                mPushMessage.setName(entry.getValue());
            } else if ("alert".equals(key)){
                mPushMessage.setAlert(entry.getValue());
            } else if ("timestamp".equals(key)){
                // A timestamp that is not numeric, such as "abc", is stored as 0 instead of
                // failing the parse.
                long timestamp = 0;
                try {
                    timestamp = Long.parseLong(entry.getValue());
                } catch (NumberFormatException ignored) {
                }

                mPushMessage.setTimestamp(timestamp);
            } else if ("body".equals(key)){
                mPushMessage.setBody(entry.getValue());
            } else if ("link".equals(key)){
                mPushMessage.setLink(entry.getValue());
            }
        }
    }


    public void onNotificationOpened() {
        if (mIntentType == -1) {
            return;
        }
        if (mIntentType == 11 || mIntentType == 12 || mIntentType == 16){
            try {
                // The task cancels the timer after its single run, which ends the timer's
                // background thread.
                final Timer timer = new Timer();
                final TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // If buildSchemaIntent returns null, nothing opens. FLAG_ACTIVITY_NEW_TASK
                        // lets startActivity run from a context that is not an activity, which is
                        // needed here because the call comes from the timer thread.
                        Intent intent = NavigationUtil.buildSchemaIntent(mContext, mPushMessage.getLink());
                        if (intent != null) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                        timer.cancel();
                    }
                };

                AliveEvent aliveEvent = new AliveEvent();
                // Runs only if an event subscriber calls it. Cancelling timerTask and timer stops
                // the delayed launch if it has not already run, so the subscriber handles the link
                // instead.
                aliveEvent.callBack = new AliveEvent.AliveCallBack() {
                    @Override
                    public void callBack() {
                        final NotificationEvent notificationEvent = new NotificationEvent();
                        notificationEvent.uri = Uri.parse(mPushMessage.getLink());

                        //主线程post事件
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(notificationEvent);
                                timerTask.cancel();
                                timer.cancel();
                            }
                        });
                    }
                };
                //等待MainActivity 加载成功
                EventBus.getDefault().post(aliveEvent);
                //延迟500毫秒执行
                timer.schedule(timerTask, 500);
            } catch (Exception e) {
                // An exception raised while this navigation is being set up shows a short toast
                // instead. The method returns in both cases and never reaches the generic event
                // below.
                Toast.makeText(mContext, "该链接有误!", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        final NotificationEvent notificationEvent = new NotificationEvent();
        notificationEvent.flag = mIntentType;
        // Only types 17 and 18 attach the link as a uri, and a null link gives a null uri. Every
        // other type sends only the flag.
        if (mIntentType == 17) {
            notificationEvent.uri = mPushMessage.getLink() == null ? null : Uri.parse(mPushMessage.getLink());
        } else if (mIntentType == 18){
            notificationEvent.uri = mPushMessage.getLink() == null ? null : Uri.parse(mPushMessage.getLink());
        }

        //主线程post事件
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(notificationEvent);
            }
        });
    }
}
