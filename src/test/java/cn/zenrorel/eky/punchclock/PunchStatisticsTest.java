package cn.zenrorel.eky.punchclock;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.punchclock.PunchStatisticsFragment;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.server.StandInServer;

/** PC2: "考勤统计" of the clock-in screen; a member without the attendance list sees their own month. */
public class PunchStatisticsTest extends SignedInTest {

    @Test
    public void memberSeesTheirOwnMonth() throws Exception {
        signIn("13800000010");
        server.put("proxy/attendance-schedule/personalRecords",
                "{\"items\":[{\"state\":1,\"displayName\":\"迟到\",\"count\":2,\"weeksInMonth\":[]}]}");
        Activity activity = Robolectric.buildActivity(ContainerActivity.class, PunchStatisticsFragment.buildPickIntent(context)).setup().get();
        waitUntil(() -> {
            View v = activity.findViewById(R.id.tv_type);
            return v != null && "迟到".equals(((TextView) v).getText().toString());
        });
        TextView count = activity.findViewById(R.id.tv_number);
        assertTrue("2".equals(count.getText().toString()));
        StandInServer.Request r = null;
        for (StandInServer.Request x : server.requests()) if (x.path.endsWith("personalRecords")) r = x;
        assertTrue(r.query, r.query.contains("date=" + DateTime.now().toString("yyyy-MM")) && r.query.contains("officeId=" + office.getId()));
    }
}
