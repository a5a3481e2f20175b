/*
 * Opens the attendance statistics screen as two kinds of member. One is signed in without
 * schedule.attendanceList and gets their own month from personalRecords. The other holds that
 * permission and gets the day report from all-staff-reports. The day-report tests tap counters,
 * read the intents the screen starts and build them into activities by hand. One test reseeds the
 * server's answer and picks the office again to check that the counts redraw.
 */
package cn.zenrorel.eky.punchclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.punchclock.PunchDayDetailFragment;
import cn.zenrorel.eky.fragment.punchclock.PunchPersonalMonthFragment;
import cn.zenrorel.eky.fragment.punchclock.PunchStatisticsFragment;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** "考勤统计" of the clock-in screen; a member without the attendance list sees their own month. */
@Config(qualifiers = "w360dp-h640dp")
public class PunchStatisticsTest extends SignedInTest {

    @Test
    public void memberSeesTheirOwnMonth() throws Exception {
        // Without schedule.attendanceList, the screen asks for and shows this member's own month.
        signIn("13800000010");
        server.put("proxy/attendance-schedule/personalRecords",
                "{\"items\":[{\"state\":1,\"displayName\":\"迟到\",\"count\":2,\"weeksInMonth\":[]}]}");
        Activity activity = Robolectric.buildActivity(ContainerActivity.class, PunchStatisticsFragment.buildPickIntent(context)).setup().get();
        // The row view appears only once the answer is bound, hence the null check before reading
        // its text.
        waitUntil(() -> {
            View v = activity.findViewById(R.id.tv_type);
            return v != null && "迟到".equals(((TextView) v).getText().toString());
        });
        TextView count = activity.findViewById(R.id.tv_number);
        assertTrue("2".equals(count.getText().toString()));
        StandInServer.Request r = null;
        // Keeps the last personalRecords request, so the query checked is the most recent one.
        for (StandInServer.Request x : server.requests()) if (x.path.endsWith("personalRecords")) r = x;
        // The query must name the current month as yyyy-MM and the signed-in office's id.
        assertTrue(r.query, r.query.contains("date=" + DateTime.now().toString("yyyy-MM")) && r.query.contains("officeId=" + office.getId()));
    }

    /** Day report: its counters and 考勤明细, tapped where they show, open the day's detail of that state; the detail
     * lists the late members, and a member tapped opens their month. */
    @Test
    public void dayReportEntriesOpenTheDetail() throws Exception {
        // With schedule.attendanceList, the same entry shows the day report instead.
        signIn("13800000012", "schedule.attendanceList");
        // Nine expected and seven present; state 1 (late) holds one member and state 2 holds none.
        server.put("proxy/attendance-schedule/all-staff-reports", "{\"attendanceCount\":9,\"actualAttendanceCount\":7,\"items\":["
                + "{\"state\":1,\"displayName\":\"迟到\",\"providersGroupByID\":[{\"name\":\"Wang\",\"providerId\":5,\"count\":1}]},"
                + "{\"state\":2,\"displayName\":\"早退\",\"providersGroupByID\":[]}]}");
        Activity activity = Robolectric.buildActivity(ContainerActivity.class, PunchStatisticsFragment.buildPickIntent(context)).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> "1".equals(text(root, R.id.tv_late_num)));
        // Parallel arrays: the word at each index must open PunchDayDetailFragment with arg_state
        // from the same index. For example, 位置异常 gives 5 and 考勤明细 gives -1. States 4 and 5 are
        // absent from the answer, yet their counters still open the detail.
        String[] words = {"迟到", "早退", "缺卡", "位置异常", "考勤明细"};
        int[] states = {1, 2, 4, 5, -1};
        Intent late = null;
        View day = root.findViewById(R.id.view_content_normal);
        for (int i = 0; i < words.length; i++) {
            tap(find(day, words[i]));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(words[i], PunchDayDetailFragment.class.getName(), next.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS_NAME));
            assertEquals(words[i], states[i], next.getBundleExtra(ContainerActivity.EXTRA_FRAGMENT_ARGS).getInt("arg_state"));
            // Only the late counter's intent is kept, for opening its detail below.
            if (i == 0) late = next;
        }
        // the day and the clinic, tapped, offer their choices
        tap(root.findViewById(R.id.tv_time));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // The kept intent opens the late detail, which lists the member from providersGroupByID.
        Activity detail = Robolectric.buildActivity(ContainerActivity.class, late).setup().get();
        View list = detail.getWindow().getDecorView();
        waitUntil(() -> onScreen(find(list, "Wang")));
        tap(find(list, "Wang"));
        // Tapping that member starts their month, PunchPersonalMonthFragment.
        Intent month = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PunchPersonalMonthFragment.class.getName(), month.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS_NAME));
    }

    /** Day report: the clinic picked again, its new day without late arrivals shows a late count of 0. */
    @Test
    public void dayReportCountsFollowTheNewAnswer() throws Exception {
        signIn("13800000012", "schedule.attendanceList");
        server.put("proxy/attendance-schedule/all-staff-reports", "{\"attendanceCount\":9,\"actualAttendanceCount\":7,\"items\":["
                + "{\"state\":1,\"displayName\":\"迟到\",\"providersGroupByID\":[{\"name\":\"Wang\",\"providerId\":5,\"count\":1}]}]}");
        Activity activity = Robolectric.buildActivity(ContainerActivity.class, PunchStatisticsFragment.buildPickIntent(context)).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> "1".equals(text(root, R.id.tv_late_num)));
        // The second answer replaces the first: no state 1 item, one state 2 member and eight
        // present.
        server.put("proxy/attendance-schedule/all-staff-reports", "{\"attendanceCount\":9,\"actualAttendanceCount\":8,\"items\":["
                + "{\"state\":2,\"displayName\":\"早退\",\"providersGroupByID\":[{\"name\":\"Li\",\"providerId\":6,\"count\":1}]}]}");
        // Picking the office again from its popup requests the report anew.
        tap(root.findViewById(R.id.fl_office));
        tap(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), office.getAbbreviation()));
        // Waiting on the leave-early count confirms that the new answer is drawn before the late
        // count is checked for 0.
        waitUntil(() -> "1".equals(text(root, R.id.tv_leave_early)));
        assertEquals("0", text(root, R.id.tv_late_num));
    }
}
