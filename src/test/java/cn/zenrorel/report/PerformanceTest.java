package cn.zenrorel.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.fragment.FragmentHelpReport;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.server.StandInServer;

/** R4: "my performance" (entrance meRevenueReport), opened by its route in the container. */
public class PerformanceTest extends SignedInTest {

    @Test
    public void showsTheStaffTotalsOfTheDay() throws Exception {
        signIn("13800000004");
        server.put("proxy/v2/report/staff/achievement/detail",
                "{\"providerId\":1,\"summary\":{\"actualPrice\":1234.5,\"overdue\":20},\"items\":[]}");
        Intent intent = new Intent(context, ContainerActivity.class)
                .putExtra(ContainerActivity.EXTRA_FRAGMENT_ROUTE_NAME, FragmentHelpReport.REPORT_PERFORMANCEFRAGMENT)
                .putExtra(ContainerActivity.EXTRA_FRAGMENT_ARGS, new Bundle());
        Activity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        waitUntil(() -> text(activity.findViewById(android.R.id.content), R.id.actualPrice).equals("¥ 1234.50"));
        StandInServer.Request r = null;
        for (StandInServer.Request x : server.requests()) if (x.path.endsWith("staff/achievement/detail")) r = x;
        assertTrue(r.query, r.query.contains("officeId=" + office.getId()));
        assertTrue(r.query, r.query.contains("searchType=%E6%97%A5"));
    }
}
