package cn.zenrorel.eky.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.web.WebPagesTest;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.util.Settings;
import com.alibaba.sdk.android.push.MessageReceiver;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Pushes from the push service reach the app's receiver, show a notification and open their link. */
public class PushTest extends SignedInTest {
    private static final String LINK = "eky://webview/outerLink?url=https%3A%2F%2Fnotice.example%2F1";

    @Before
    public void setUp() throws Exception {
        signIn("13800000095");
        // earlier tests leave their activities started (the app counts as in front)
        ReflectionHelpers.setField(SimpleActivityLifecycle.instance(), "_started", 0);
    }

    /** A pass-through message of a custom notice becomes a notification whose tap opens the notice's link. */
    @Test
    public void messageShowsNotification() {
        Intent push = new Intent(MessageReceiver.ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
                .putExtra("title", "诊所通知")
                .putExtra("content", "{\"id\":\"m1\",\"name\":\"msg.notice\",\"alert\":\"新活动上线\",\"link\":\"" + LINK + "\"}");
        context.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(manager).getNotification(11);
        assertEquals("诊所通知", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("新活动上线", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(LINK, shadowOf(n.contentIntent).getSavedIntent().getDataString());
    }

    /** An appointment push carries no link: its notification opens the main screen on the appointment reminders. */
    @Test
    public void appointmentPushOpensMainScreen() {
        Intent push = new Intent(MessageReceiver.ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
                .putExtra("title", "预约提醒")
                .putExtra("content", "{\"id\":\"m3\",\"name\":\"appt.created\",\"alert\":\"新预约\",\"body\":{\"id\":1}}");
        context.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getNotification(13).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(13, tap.getIntExtra("flags", -1));
    }

    /** A notification shown by the push service, once opened while the app is not running, opens its link. */
    @Test
    public void openedNotificationFollowsItsLink() {
        Intent opened = new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra("title", "诊所通知").putExtra("summary", "新活动上线")
                .putExtra("extraMap", "{\"id\":\"m2\",\"name\":\"msg.notice\",\"link\":\"" + LINK + "\"}");
        context.sendBroadcast(opened);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(LINK, next.getDataString());

        // The system hands the link to the activity that declares its scheme; the main screen follows it.
        ResolveInfo target = context.getPackageManager().resolveActivity(next, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        Settings.getInstance(context).shouldDisplayIntroduce(true); // the introduction was seen
        Robolectric.buildActivity(MainActivity.class, next).setup();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity notice = Robolectric.buildActivity(ContainerActivity.class, page).setup().get();
        waitUntil(() -> "https://notice.example/1".equals(WebPagesTest.loaded(notice)));
    }
}
