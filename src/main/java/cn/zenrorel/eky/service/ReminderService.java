/*
 * Long-polls a notification endpoint and turns each returned batch of topic messages into
 * status-bar notifications, cache flags and list refreshes. The runnable repeatedly calls get(),
 * which sends the last known sequence, reads the JSON reply and hands it to parseJson().
 * parseJson() routes each message by topic: it asks the message, conversation and post-reminder
 * fetchers to reload, posts notifications and pushes conversation updates to observers through the
 * handler. The fetchers report back through onData(), which stores each list in the shared Cache
 * according to the fetcher and its what code.
 */
package cn.zenrorel.eky.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Reminder;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.fetcher.MessagesFetcher;
import cn.zenrorel.service.fetcher.PostReminderFetcher;
import cn.zenrorel.service.fetcher.interrogation.ConversationsFetcher;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReminderService extends Service implements Fetcher.View<DataWrapper> {

    /**
     * These values serve at once as notification ids, PendingIntent request codes and the "flags"
     * extra passed to MainActivity, so each category replaces its own earlier notification.
     */
    public static final int NOTIFICATION_APPT = 0;
    public static final int NOTIFICATION_APPT_UPDATE = 1;// 预约更新包含备注更新
    public static final int NOTIFICATION_FOLLOWUP = 2;
    public static final int NOTIFICATION_INTERROGATION = 3;
    public static final int NOTIFICATION_COMMENT = 4;
    public static final int NOTIFICATION_FAV_SUPPORT = 5;
    public static final int NOTIFICATION_APPT_APPLY = 10;
    private NotificationManager _notificationManager;
    /**
     * Loops forever. A new get() starts only once more than 10000 ms have passed since the
     * previous one began; otherwise the loop sleeps 1 s. For example, if get() returns after 3 s,
     * the loop sleeps about seven times before the next request. A long poll that blocks past 10 s
     * is followed at once by the next request.
     */
    private Runnable _requestMessageThread = new Runnable() {

        @Override
        public void run() {
            long lastRequestTime = 0;
            while (true) {
                try {
                    // 距上次拉取超过10秒则再次拉取，否则等待1秒
                    if (System.currentTimeMillis() - lastRequestTime > 10000) {
                        lastRequestTime = System.currentTimeMillis();
                        get();
                    } else {
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private Thread _thread;
    private MessagesFetcher _messagesFetcher;
    private NotificationCompat.Builder _builder;
    private Settings _settings;

    private PostReminderFetcher _postReminderFetcher;
    private ConversationsFetcher _conversationsFetcher;
    private Cache _cache;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the service, not to the polling thread.
     */
    private Handler handler = new Handler();

    /**
     * The server's position in the message stream. It is sent with every request and replaced
     * whenever a reply carries "sequence". -1 is the value before any reply has arrived.
     */
    private int _sequence = -1;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 构造状态通知
     */
    @SuppressWarnings("deprecation")
    private void buildNotification(String title, String content, String ticker, int what) {

        // The global notice switch overrides every per-category setting that callers check.
        if (!_settings.getNotice())
            return;

        // The shared builder is reused for every notification, so each call sets every field again
        // rather than relying on earlier values.
        _builder.setContentTitle(title).setContentText(content).setContentIntent(getDefalutIntent(what, 16))
                .setTicker(ticker).setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true).setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.ic_launcher);

        _notificationManager.notify(what, _builder.build());
    }

    public PendingIntent getDefalutIntent(int what, int flags) {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("flags", what);
        // The request code equals what, so each category keeps its own PendingIntent.
        // FLAG_CANCEL_CURRENT makes sure the newest "flags" extra replaces any stale one.
        return PendingIntent.getActivity(this, what, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Parses one poll reply. If "$" is missing, or any message lacks "name" or "body", the
     * exception is caught at the bottom and the rest of the batch is dropped, including its
     * notifications. The sequence is stored before any message is processed, so it is kept even
     * when a later message fails.
     */
    void parseJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            JSONArray messages = jsonObject.getJSONArray("$");

            if (jsonObject.has("sequence"))
                _sequence = jsonObject.getInt("sequence");

            if (messages.length() > 0) {
                JSONObject msgObject;
                String topic, body;
                String content;

                int apptMsgCount = 0;
                int followupMsgCount = 0;

                int notifyMsgWhat = 0;
                List<Conversation> conversations = new ArrayList<Conversation>();
                List<Appointment> appts = new ArrayList<Appointment>();
                List<Followup> followups = new ArrayList<Followup>();
                Appointment appointment;
                Conversation conversation;
                Followup followup;

                for (int i = 0; i < messages.length(); i++) {
                    msgObject = messages.getJSONObject(i);
                    topic = msgObject.getString("name");
                    body = msgObject.getString("body");

                    // The first matching branch wins. The two appointment topics and the
                    // appointment-apply topic must match exactly, while the rest use contains(). A
                    // topic that contains both "followup" and "mcm" is therefore counted as a
                    // followup. Topics that match nothing are ignored.
                    if (topic != null && (topic.equals("appt.created") || topic.equals("appt.updated"))) {
                        // 有新预约

                        apptMsgCount++;
                        appointment = RestHelper.getInstanceByJSON(body, Appointment.class);

                        appts.add(appointment);
                    } else if (topic != null && topic.equals("apptapply.created")) {
                        // 有新预约请求

                        _messagesFetcher.get(2);
                    } else if (topic != null && topic.contains("followup")) {
                        // 有新随访

                        followupMsgCount++;
                        followup = RestHelper.getInstanceByJSON(body, Followup.class);
                        followups.add(followup);
                    } else if (topic != null && topic.contains("mcm")) {
                        // 可能问诊

                        conversation = RestHelper.getInstanceByJSON(body, Conversation.class);
                        conversations.add(conversation);
                    } else if (topic != null && topic.contains("core.post.mark")) {
                        // 点赞与收藏

                        content = "";
                        // This runs once per message. Several marks in one batch each request a
                        // reload and post under the same id, so only the last text stays visible.
                        if (topic.contains("core.post.mark.faved")) {
                            content += "有用户收藏了您的帖子";

                            _postReminderFetcher.getType(2);
                        } else {
                            content += "有用户赞了您的帖子";
                            // 请求赞
                            _postReminderFetcher.getType(3);
                        }
                        // These flags stay set; nothing in this class clears them.
                        _cache.setHasFavLikeNotice(true);
                        if (_settings.getSupportNotice()) {
                            buildNotification("赞与收藏", content, content, NOTIFICATION_FAV_SUPPORT);
                        }
                    } else if (topic != null && topic.contains("core.post.commented")) {
                        // 评论

                        // 通知
                        if (_settings.getCommentNotice()) {
                            buildNotification("用户评论", "有用户评论了您的帖子", "有用户评论了您的帖子", NOTIFICATION_COMMENT);
                        }
                        // 请求评论
                        _postReminderFetcher.getType(1);
                        _cache.setHasCommnetNotice(true);
                    }
                }

                // A single conversation reload and a single notification cover the whole batch;
                // for example, three mcm messages give a count of 3. The notification is skipped
                // while the app is in the foreground.
                if (!conversations.isEmpty()) {

                    // 消息
                    _conversationsFetcher.getAll();
                    content = "诊所有" + conversations.size() + "新的问诊信息";
                    if (!isRunningForeground(ReminderService.this) && _settings.getInterrogationNotice())
                        buildNotification("问诊信息", content, content, NOTIFICATION_INTERROGATION);

                }
                // Each conversation's message is marked with send status 1. It is then delivered
                // on the handler's thread to every observer that is still alive and watching the
                // same conversation id.
                for (final Conversation conv : conversations) {// 更新对话

                    conv.getMessage().setSendStatus(1);
                    for (final WeakReference observerWeakReference : _cache.getMsgObservers()) {

                        if (observerWeakReference.get() != null) {
                            if (conv.getConversationId().equals(
                                    ((Cache.OnMessageChangeObserver) observerWeakReference.get()).getConversationId())) {
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The weak reference is read again inside the runnable,
                                        // because the observer may be collected between the check
                                        // and the posted run.
                                        Cache.OnMessageChangeObserver observer = (Cache.OnMessageChangeObserver) observerWeakReference.get();
                                        if (observer != null)
                                            observer.messagedataChange(conv.getMessage());
                                    }
                                });
                            }
                        }
                    }
                }

                // When both kinds arrive together, one combined notification goes out under
                // NOTIFICATION_APPT and both lists are reloaded. For example, 2 appointments and 1
                // followup give "您有2条预约通知，1条随访通知." with id 0.
                if (apptMsgCount > 0 && followupMsgCount > 0) {
                    content = "您有" + apptMsgCount + "条预约通知，" + followupMsgCount + "条随访通知.";
                    _messagesFetcher.get(0);
                    _messagesFetcher.get(1);
                    if (_settings.getApptNotice())
                        buildNotification("预约提醒", content, content, NOTIFICATION_APPT);
                } else if (apptMsgCount > 0) {
                    _messagesFetcher.get(0);
                    content = "您有" + apptMsgCount + "条预约通知.";

                    // Only the first parsed appointment decides the category. If it has a
                    // record-updated time, the notification goes out as an update; otherwise it
                    // goes out as a new appointment.
                    if (!appts.isEmpty() && !TextUtils.isEmpty(appts.get(0).getRecordUpdatedTime())) {
                        notifyMsgWhat = NOTIFICATION_APPT_UPDATE;
                    } else {
                        notifyMsgWhat = NOTIFICATION_APPT;
                    }
                    if (_settings.getApptNotice())
                        buildNotification("预约提醒", content, content, notifyMsgWhat);

                } else if (followupMsgCount > 0) {
                    content = "您有" + followupMsgCount + "条随访通知.";
                    _messagesFetcher.get(1);

                    if (_settings.getFollowupNotice())
                        buildNotification("随访提醒", content, content, NOTIFICATION_FOLLOWUP);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 按主题长轮询拉取通知消息
    public void get() {
        // Blocks the calling thread for the full long poll, for the 30 s back-offs, or until the
        // connection fails.
        Settings settings = Settings.getInstance(getBaseContext());

        StringBuilder topic = new StringBuilder();
        // The getter results are not used, and the separator check never sees an empty builder
        // once "appt\\." has been added. As a result, the topic always holds all six patterns
        // joined by "|".
        settings.getApptNotice();
        topic.append("appt\\.");
        settings.getApptApplyNotice();
        if (!TextUtils.isEmpty(topic))
            topic.append("|");
        topic.append("apptapply\\.");
        settings.getFollowupNotice();
        if (!TextUtils.isEmpty(topic))
            topic.append("|");
        topic.append("followup\\.");
        settings.getInterrogationNotice();
        if (!TextUtils.isEmpty(topic))
            topic.append("|");
        topic.append("\\.mcm\\.");
        settings.getCommentNotice();
        if (!TextUtils.isEmpty(topic))
            topic.append("|");
        topic.append("core\\.post\\.commented");
        settings.getSupportNotice();
        if (!TextUtils.isEmpty(topic))
            topic.append("|");
        topic.append("core\\.post\\.mark");

        String result;
        URL url = null;

        // The regex alternation goes in as a single path segment, and the current sequence goes in
        // as a query parameter. The final address then passes through the instance settings'
        // rewriteUri.
        String uri = RestHelper.URI_NOTIFI.buildUpon().appendPath(topic.toString())
                .appendQueryParameter("sequence", String.valueOf(_sequence)).toString();

        HttpURLConnection urlConnection = null;

        try {
            url = new URL(_settings.rewriteUri(uri));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // Timeouts of 1800000 ms (30 minutes) let the server hold the request open until
            // messages arrive.
            urlConnection.setConnectTimeout(1800000);
            urlConnection.setReadTimeout(1800000);

            // With no access token, the method waits 30 s and returns without sending the request;
            // the finally block still disconnects.
            if (TextUtils.isEmpty(Session.getInstance(this).getAccessToken())) {

                Thread.sleep(30000);
                return;
            }
            urlConnection.setRequestProperty("Authorization", Session.getInstance(this).getAccessToken());

            // This call performs the request, so the Authorization header must be set before it.
            int resultCode = urlConnection.getResponseCode();

            if (resultCode == HttpURLConnection.HTTP_OK) {
                InputStream dataInputStream = urlConnection.getInputStream();
                String line = "";
                StringBuilder sb = new StringBuilder();
                if (null != dataInputStream) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(dataInputStream));

                    // The lines are joined without separators, which is enough for JSON.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();
                    dataInputStream.close();
                }
                result = sb.toString();
                parseJson(result);
            } else if (resultCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                Thread.sleep(30000);
                // 用户session过期
                return;
            }
        } catch (Exception e) {
            // 超时处理
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {

        // The what codes here match those requested in parseJson: 0 for appointments, 1 for
        // followups and 2 for appointment applies. A reply with null data is dropped.
        if (data.data != null && fetcher == _messagesFetcher) {
            if (data.what == 0) {

                // These are unchecked casts, so each fetcher must deliver the list type that
                // matches its what code.
                List<Reminder<Appointment>> appointments = (List<Reminder<Appointment>>) data.data;

                _cache.updateAppointments(appointments);
            } else if (data.what == 1) {
                List<Reminder<Followup>> followups = (List<Reminder<Followup>>) data.data;
                _cache.updateFollowUps(followups);
            } else if (data.what == 2) {
                List apptApplies = (List) data.data;
                _cache.updateApptApply(apptApplies);
            }
        } else if (data.data != null && fetcher == _conversationsFetcher) {
            ArrayList<Conversation> conversations = (ArrayList<Conversation>) data.data;
            // 存放到缓存
            _cache.updateConversations(conversations);
        } else if (data.data != null && fetcher == _postReminderFetcher) {

            List datas = (List) data.data;
            // These match the getType codes: 1 for comments, 2 for favourites and 3 for likes.
            if (data.what == 1) {
                _cache.updataCommentReminders(datas);
            } else if (data.what == 2) {
                _cache.updataFavReminders(datas);
            } else if (data.what == 3) {
                _cache.updataLikeReminders(datas);
            }

        }
    }

    /**
     * Returns true only if a running process named exactly like the package has foreground
     * importance. It returns false when the system gives no process list.
     */
    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(currentPackageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

}
