/*
 * Opens the two lists reached from the Messages tab, the work notices and the assistant's
 * messages, and checks their order, paging, time format and the update offer. Each test puts a
 * one-row core/messages answer and posts list items to the server. clickTabRow(1, 0) taps that
 * row, and start builds the activity its intent names. The RecyclerView is taken out of the
 * screen's CompoundedLoadRecyclerView by list, and rows are read through row, which binds a fresh
 * view holder so that positions off screen can still be checked. Item counts include one load-more
 * footer.
 */
package cn.zenrorel.eky.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.dlg.UpdateDialog2Fragment;
import cn.zenrorel.eky.fragment.main.MessagesTestBase;
import cn.zenrorel.service.util.DownloadService2;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Fixes a 360x640 dp phone window, which the drag distances and onScreen checks rely on.
 */
@Config(qualifiers = "w360dp-h640dp")
public class MessageCentreTest extends MessagesTestBase {

    /** The work-notice row of the Messages tab opens the notices, oldest on top, times in UTC+8. */
    @Test
    public void workNoticesOpenOldestFirst() throws Exception {
        logIn("13800000008");
        server.put("core/messages", "{\"items\":[{\"type\":2,\"title\":\"工作通知\",\"content\":\"考勤日报\",\"unreads\":2,"
                + "\"setting\":{\"dayAttendanceReportDisturb\":true},\"payload\":{}}]}");
        // Posted newest first; the list is expected to reverse them, so the older May 1 notice
        // lands at position 0.
        server.post("core/messages/work/messages", "{\"type\":\"work.attendance.day\",\"at\":\"2024-05-02T01:00:00.000Z\","
                + "\"payload\":{\"title\":\"考勤日报\",\"content\":\"5月2日 出勤8人\",\"date\":\"2024-05-02\"}}");
        server.post("core/messages/work/messages", "{\"type\":\"work.attendance.day\",\"at\":\"2024-05-01T01:00:00.000Z\","
                + "\"payload\":{\"title\":\"考勤日报\",\"content\":\"5月1日 出勤7人\",\"date\":\"2024-05-01\"}}");

        RecyclerView list = list(start(clickTabRow(1, 0)));
        waitUntil(() -> count(list) == 2 + 1); // the rows, then the list's load-more footer
        assertEquals("5月1日 出勤7人", text(row(list, 0), R.id.tv_content));
        assertEquals("5月2日 出勤8人", text(row(list, 1), R.id.tv_content));
        // The time comes from 2024-05-02T01:00Z shifted by eight hours to 09:00 and shown as
        // yyyy/MM/dd HH:mm.
        assertEquals("2024/05/02 09:00", text(row(list, 1), R.id.tv_time));
    }

    /** The work notices, pulled down at their top, load the older page above the ones shown. */
    @Test
    public void olderWorkNoticesLoadAboveTheShownOnes() throws Exception {
        logIn("13800000016");
        server.put("core/messages", "{\"items\":[{\"type\":2,\"title\":\"工作通知\",\"content\":\"考勤日报\",\"unreads\":2,"
                + "\"setting\":{\"dayAttendanceReportDisturb\":true},\"payload\":{}}]}");
        for (int day = 21; day >= 1; day--) // newest first, as the server lists them, 20 to a page
            server.post("core/messages/work/messages", "{\"type\":\"work.attendance.day\",\"at\":\"2024-05-" + (day < 10 ? "0" : "") + day
                    + "T01:00:00.000Z\",\"payload\":{\"title\":\"考勤日报\",\"content\":\"5月" + day + "日\"}}");

        RecyclerView list = list(start(clickTabRow(1, 0)));
        // With 21 notices at 20 to a page, the first load holds days 2 to 21, oldest on top, plus
        // the footer.
        waitUntil(() -> count(list) == 20 + 1); // the rows, then the list's load-more footer
        while (list.canScrollVertically(-1)) drag(list, 400);
        // The loop above scrolls to the very top; this extra 300 px drag from there is the pull
        // that asks for the older page.
        drag(list, 300);
        // One more row, the May 1 notice, is expected: 21 rows plus the footer.
        waitUntil(() -> count(list) == 21 + 1);
        assertEquals("5月1日", text(row(list, 0), R.id.tv_content));
        assertEquals("5月2日", text(row(list, 1), R.id.tv_content));
        // Position 20 is the last row, so the newest notice stays at the bottom after the older
        // page is inserted above.
        assertEquals("5月21日", text(row(list, 20), R.id.tv_content));
    }

    /** The assistant row opens the assistant's messages, oldest on top, an offered update titled with its version. */
    @Test
    public void assistantMessagesShowOfferedUpdate() throws Exception {
        logIn("13800000009");
        server.put("core/messages", "{\"items\":[{\"type\":1,\"title\":\"管理助手\",\"content\":\"新版本\",\"unreads\":1,\"payload\":{}}]}");
        // This message carries payload type 2 with an appVersion, which the row turns into its
        // title; the welcome message below has no payload.
        server.post("core/messages/ekySecretary/messages", "{\"at\":\"2024-05-03T08:00:00.000+08:00\",\"content\":\"修复了若干问题\","
                + "\"payload\":{\"type\":2,\"appVersion\":\"4.9.0\",\"postId\":77}}");
        server.post("core/messages/ekySecretary/messages", "{\"at\":\"2024-05-01T08:00:00.000+08:00\",\"content\":\"欢迎使用\"}");

        RecyclerView list = list(start(clickTabRow(1, 0)));
        waitUntil(() -> count(list) == 2 + 1); // the rows, then the list's load-more footer
        assertEquals("欢迎使用", text(row(list, 0), R.id.tv_content));
        // The expected title is the app_update resource formatted with the version, so the test
        // follows that string's wording.
        assertEquals(context.getString(R.string.app_update, "4.9.0"), text(row(list, 1), R.id.tv_title));
        assertEquals("修复了若干问题", text(row(list, 1), R.id.tv_content));
    }

    /** Install step: the offered update's button reads the published version; agreeing starts its download. */
    @Test
    public void offeredUpdateIsDownloadedWhenAgreed() throws Exception {
        logIn("13800000013");
        server.put("core/messages", "{\"items\":[{\"type\":1,\"title\":\"管理助手\",\"content\":\"新版本\",\"unreads\":1,\"payload\":{}}]}");
        server.post("core/messages/ekySecretary/messages", "{\"at\":\"2024-05-03T08:00:00.000+08:00\",\"content\":\"修复了若干问题\","
                + "\"payload\":{\"type\":2,\"appVersion\":\"4.9.0\",\"postId\":77}}");
        // The published download URL points back at the test server, so the extra checked at the
        // end can be compared with server.url().
        server.put("eky/current.json", "{\"version\":195,\"versionName\":\"4.9.0\",\"desc\":\"修复了若干问题\",\"url\":\"" + server.url() + "/eky/app.apk\"}");

        FragmentActivity activity = start(clickTabRow(1, 0));
        RecyclerView list = list(activity);
        // Waits for the item plus footer and for at least one laid-out child, because the button
        // is taken from getChildAt(0), a real attached view rather than a bound copy.
        waitUntil(() -> count(list) == 1 + 1 && list.getChildCount() >= 1);
        tap(list.getChildAt(0).findViewById(R.id.tv_big_button));
        // dialog returns null until the fragment is added, and its view is null before creation,
        // so each is checked before the next.
        waitUntil(() -> dialog(activity) != null && dialog(activity).getView() != null && onScreen(find(dialog(activity).getView(), "确定")));
        assertEquals("4.9.0", text(dialog(activity).getView(), R.id.version));
        tap(find(dialog(activity).getView(), "确定"));
        // Started services are drained in order until the download service appears, skipping any
        // started earlier.
        Intent download;
        do download = shadowOf((Application) context).getNextStartedService(); // the chat services come first
        while (!download.getComponent().getClassName().equals(DownloadService2.class.getName()));
        // The download must be asked for exactly the URL published in current.json.
        assertEquals(server.url() + "/eky/app.apk", download.getStringExtra("url"));
    }

    /**
     * Returns the first update dialog among the activity's fragments, or null while none is added,
     * which the waits treat as "not yet".
     */
    private static DialogFragment dialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof UpdateDialog2Fragment) return (DialogFragment) f;
        return null;
    }

    /**
     * The inner RecyclerView is the one whose adapter count and row read.
     */
    private static RecyclerView list(Activity activity) {
        return ((CompoundedLoadRecyclerView) activity.findViewById(R.id.list)).getRecyclerView();
    }
}
