package cn.zenrorel.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import cn.zenrorel.eky.R;
import cn.zenrorel.report.fragment.appt.AppointmentListFragment;
import cn.zenrorel.report.fragment.appt.AppointmentMainFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.fragment.FragmentHelpReport;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.server.StandInServer;

/** R3: the report centre (Home grid "Revenue report"), opened by its route. */
public class ReportCentreTest extends SignedInTest {

    private Activity open() {
        Intent intent = new Intent(context, ContainerActivity.class)
                .putExtra(ContainerActivity.EXTRA_FRAGMENT_ROUTE_NAME, FragmentHelpReport.REPORT_MAINREPORTFRAGMENT)
                .putExtra(ContainerActivity.EXTRA_FRAGMENT_ARGS, new Bundle());
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheLastSevenDaysOfTheClinic() throws Exception {
        signIn("13800000005", "operation.apptAnalysis");
        server.put("proxy/v2/report/finance/income-summary", "{\"apptCount\":12,\"patientCount\":3,\"inCome\":100}");
        server.put("proxy/v2/report/inventory/overview/search", "{\"items\":[]}");
        Activity activity = open();
        View root = activity.findViewById(android.R.id.content);
        waitUntil(() -> "12".equals(text(root, R.id.appt_count)));
        assertTrue(onScreen(root.findViewById(R.id.appt_count)));
        StandInServer.Request r = null;
        for (StandInServer.Request x : server.requests()) if (x.path.endsWith("finance/income-summary")) r = x;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        String end = day.format(c.getTime());
        c.add(Calendar.DAY_OF_YEAR, -6);
        assertTrue(r.query, r.query.contains("officeId=" + office.getId()));
        assertTrue(r.query, r.query.contains("startDate=" + day.format(c.getTime())) && r.query.contains("endDate=" + end));
        assertEquals(View.VISIBLE, root.findViewById(R.id.appt_report).getVisibility());
    }

    /** R3 sub-screen: the centre's appointment row, tapped on screen, opens the appointment report, which shows its rate rows under the pull-to-refresh frame; a pull reloads the graph. */
    @Test
    public void appointmentReportShowsAndPullReloads() throws Exception {
        signIn("13800000005", "operation.apptAnalysis");
        server.put("proxy/v2/report/appt/graph", "{\"apptRate\":0.5,\"items\":[{\"date\":\"2024-05-06\",\"startDate\":\"2024-05-06\",\"endDate\":\"2024-05-06\",\"count\":3}]}");
        server.put("proxy/v2/report/inventory/overview/search", "{\"items\":[]}");
        Activity centre = open();
        waitUntil(() -> onScreen(centre.findViewById(R.id.appt_report)));
        tap(centre.findViewById(R.id.appt_report));
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(AppointmentMainFragment.class.getName(), next.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS_NAME));
        Activity activity = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        View root = activity.findViewById(android.R.id.content);
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("appt/graph")));
        long asked = server.requests().stream().filter(r -> r.path.endsWith("appt/graph")).count();
        drag(root.findViewById(R.id.swipe_refresh), 300);
        waitUntil(() -> server.requests().stream().filter(r -> r.path.endsWith("appt/graph")).count() > asked);
        // the week switch, tapped, asks the graph by weeks; the list row opens the appointment list
        tap(root.findViewById(R.id.type_week));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("appt/graph") && r.query.contains("dateType=2")));
        tap(root.findViewById(R.id.appt_list));
        assertEquals(AppointmentListFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS_NAME));
        // the rates sit below the chart: the report scrolls up to them
        scrollTo(root.findViewById(R.id.deal_precent));
        assertTrue(onScreen(root.findViewById(R.id.appt_precent)) && onScreen(root.findViewById(R.id.deal_precent)));
    }

    @Test
    public void withoutReportPermissionsShowsNoReport() throws Exception {
        signIn("13800000006");
        Activity activity = open();
        View root = activity.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_report).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.appt_report).getVisibility());
    }
}
