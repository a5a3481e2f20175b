/*
 * Opens the staff performance report in the container by its route name and checks both its
 * request and its display. The summary's actualPrice 1234.5 must show as ¥ 1234.50, and the detail
 * request must carry the office id and the day search type. Tapping the date switch must bring a
 * request with the month search type, and the charge-items row must start a container for
 * ChargeItemFragment.
 */
package cn.zenrorel.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import cn.zenrorel.eky.R;
import cn.zenrorel.report.fragment.performance.ChargeItemFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.fragment.FragmentHelpReport;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.server.StandInServer;

/** "my performance" (entrance meRevenueReport), opened by its route in the container. */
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
        // Keeps the last matching request, so r is the newest detail query; it stays null if none
        // matched.
        for (StandInServer.Request x : server.requests()) if (x.path.endsWith("staff/achievement/detail")) r = x;
        assertTrue(r.query, r.query.contains("officeId=" + office.getId()));
        // searchType is compared in its percent-encoded form, as it stands in the raw query.
        assertTrue(r.query, r.query.contains("searchType=%E6%97%A5"));

        // the day/month switch, tapped, asks the month; the charge-items row, tapped, opens their distribution
        View root = activity.findViewById(android.R.id.content);
        tap(root.findViewById(R.id.date_type_switch));
        waitUntil(() -> server.requests().stream().anyMatch(x -> x.path.endsWith("staff/achievement/detail") && x.query.contains("searchType=%E6%9C%88")));
        scrollTo(root.findViewById(R.id.charging_items));
        tap(root.findViewById(R.id.charging_items));
        // Only the started intent is checked; no activity is built from it.
        assertEquals(ChargeItemFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS_NAME));
    }
}
