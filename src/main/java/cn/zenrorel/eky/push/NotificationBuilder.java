/*
 * Posts a system notification for a push message. buildNotification makes sure the channel exists
 * on API 26 and above, fills the shared builder, and posts the result with the message type as its
 * notification id. The tap action comes from getDefalutIntent, which tries the link through
 * buildSchemaIntent for types above 10 and otherwise opens MainActivity with the type as an extra.
 */
package cn.zenrorel.eky.push;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.web.StudyViewPostFragment;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.event.MessageEvent;

public class NotificationBuilder {

    private Context _context;

    private NotificationManager _notificationManager;

    /**
     * One builder is reused for every notification. Each call overwrites the same fields, so no
     * value from an earlier notice leaks into a later one.
     */
    private NotificationCompat.Builder _builder;

    /**
     * setChannelId below repeats this literal, so the two must stay equal.
     */
    private static final String CHANNEL_ID = "001";

    public NotificationBuilder(Context context){
        this._context = context;
        _builder = new NotificationCompat.Builder(context);

        _notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void buildNotification(String title, String content, String ticker, int flag, String intentExtra){
        // The five-argument form passes a null event, which picks the non-event intent flags.
        this.buildNotification(title, content, ticker, flag, intentExtra, null);
    }

    @TargetApi(26)
    public void buildNotification(String title, String content, String ticker, int flag, String intentExtra, MessageEvent event){
        // createNotificationChannel with an id that already exists does not create a duplicate, so
        // the channel can be declared on every call.
        if (Build.VERSION.SDK_INT >= 26){
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    "eky_channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setShowBadge(true);
            _notificationManager.createNotificationChannel(notificationChannel);
        }

        _builder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(getDefalutIntent(flag, intentExtra, event))
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setChannelId("001")
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.ic_launcher);
        // The type doubles as the notification id, so a second type 5 notice replaces the first
        // one instead of stacking beside it.
        _notificationManager.notify(flag, _builder.build());
    }

    /**
     * Types above 10 open their link when it can be opened. All others open MainActivity with the
     * type under the "flags" extra.
     */
    private PendingIntent getDefalutIntent(int flag,String intetnExtra, MessageEvent event){
        Intent intent = null;
        if (flag > 10) {
            intent = buildSchemaIntent(_context, intetnExtra, event);
        }
        if (intent == null) {
            intent = new Intent();
            intent.setClass(_context, MainActivity.class);
            if(event != null){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("flags", flag);
                intent.putExtra("messageEvent",event);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flags", flag);
            }
        }
        // The request code is the type, and FLAG_CANCEL_CURRENT replaces any pending intent with
        // that code, so tapping uses the extras of the newest notice of that type.
        PendingIntent pendingIntent = PendingIntent.getActivity(_context, flag, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pendingIntent;
    }

    public static Intent buildSchemaIntent(Context context, String link, MessageEvent event){
        Intent intent = null;
        if (link == null) {
            return intent;
        }

        if(link.startsWith("eky://")){
            intent = new Intent();
            intent.setData(Uri.parse(link));
            intent.setClass(context, MainActivity.class);
            if(event != null){
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("messageEvent", event);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        } else if(link.startsWith("https://") || link.startsWith("http://")) {
            Note note = new Note();
            note.setUrl(link);
            intent = StudyViewPostFragment.buildViewIntent(context,note.toJsonString(),true,true);
        }
        return intent;
    }
}
