/*
 * Checks the appointment analysis screen: the date ranges it asks the server for, its week tab,
 * its fallback when the current office is not among the working clinics, and its title and 新版报表
 * buttons. setUp pins the zone to Asia/Shanghai and builds `day` in that zone. It signs in,
 * answers both appointment endpoints, writes the cached preset, opens the screen and waits for
 * "7". The tests then read the recorded requests through last() and compare their queries with
 * ranges computed through the same formatter. restoreZone puts the device zone back after each
 * test.
 */
package cn.zenrorel.eky.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.reports.OperationsAnalysisFragment;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.fragment.FragmentHelpReport;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import com.google.android.material.tabs.TabLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import standin.server.StandInServer;

/** The appointment analysis of the current clinic, by day and by week. */
@Config(qualifiers = "w360dp-h640dp")
public class OperationsAnalysisTest extends SignedInTest {
    /**
     * Read per test instance, before setUp changes the default zone, so restoreZone can restore
     * it.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();
    private SimpleDateFormat day;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A clinic's phone in China: report days are China days.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Built after the zone change so every expected date in this class is a China day.
        day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Signs in with the extra code operation.apptAnalysis passed as it stands.
        signIn("13800000003", "operation.apptAnalysis");
        String today = day.format(Calendar.getInstance().getTime());
        // totalCount and appointmentTotalCount are both 7, so the "7" waited for below comes from
        // these answers.
        server.put("proxy/reports/appointment/summary-statistics", "{\"data\":[{\"summaryDate\":\"" + today + "T00:00:00\",\"totalCount\":7}]}");
        server.put("proxy/reports/appointment/detail-statistics", "{\"data\":{\"appointmentTotalCount\":7,\"appointmentRate\":50,\"examineRate\":40,\"chargeRate\":30}}");
        // the clinic's payment types are upgraded (its preset as the app caches it; the cache is app-wide)
        context.getSharedPreferences("preset", 0).edit().putString(PresetDataManage.KEY_SASS_PRESET,
                "[{\"officeId\":" + office.getId() + ",\"isPaymentTypeUpgradeFinished\":true}]").commit();
        // Built only after the preset is written, so the screen finds the office marked as
        // upgraded when it starts.
        activity = Robolectric.buildActivity(ContainerActivity.class, OperationsAnalysisFragment.buildViewIntent(context)).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // The tests below start only after this wait, so the first round of requests has already
        // been recorded.
        waitUntil(() -> root.findViewById(R.id.tv_appointment_num) != null && "7".equals(text(root, R.id.tv_appointment_num)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    /**
     * Scans every recorded request and keeps the last one whose path ends with the suffix, so a
     * repeated call wins over the earlier ones. Returns null when none match.
     */
    private StandInServer.Request last(String path) {
        StandInServer.Request found = null;
        for (StandInServer.Request r : server.requests()) if (r.path.endsWith(path)) found = r;
        return found;
    }

    @Test
    public void dayReportAsksTheLastTwoMonthsOfTheClinic() {
        // The expected endDate is tomorrow.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_YEAR, 1);
        Calendar start = (Calendar) end.clone();
        // Example: if tomorrow falls in month 5, start moves back to month 3 and then to its day
        // 1. The day range therefore covers the two months before tomorrow's month plus that month
        // up to tomorrow.
        start.add(Calendar.MONTH, -2);
        start.set(Calendar.DAY_OF_MONTH, 1);
        String q = last("appointment/summary-statistics").query;
        assertTrue(q, q.contains("officeId=" + office.getId()));
        assertTrue(q, q.contains("startDate=" + day.format(start.getTime()) + "&endDate=" + day.format(end.getTime())));
        String d = last("appointment/detail-statistics").query;
        // The detail query covers today up to tomorrow, unlike the summary's two-month range.
        assertTrue(d, d.contains("startDate=" + day.format(Calendar.getInstance().getTime()) + "&endDate=" + day.format(end.getTime())));
    }

    @Test
    public void weekReportCoversTheWeekFromMonday() {
        // Counts the requests made so far. The wait then needs the latest detail request to sit at
        // or past this index, which proves the tap caused it.
        int before = server.requests().size();
        TabLayout dates = activity.findViewById(R.id.date_tabLayout);
        tap(dates.getTabAt(1).view);
        // indexOf gives the position of the latest detail request in the recorded list.
        waitUntil(() -> server.requests().size() > before && last("appointment/detail-statistics") != null
                && server.requests().indexOf(last("appointment/detail-statistics")) >= before);
        // Uses the default zone (Shanghai, set in setUp) with Monday as the first day of the week.
        // Setting DAY_OF_WEEK to MONDAY then stays inside the current week, so on a Sunday it goes
        // back six days instead of forward one.
        Calendar monday = Calendar.getInstance(Locale.CHINA);
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String d = last("appointment/detail-statistics").query;
        assertTrue(d, d.contains("startDate=" + day.format(monday.getTime())));
        // The week tab reuses the same canned detail answer, so the figure stays "7".
        assertEquals("7", text(activity.findViewById(android.R.id.content), R.id.tv_appointment_num));
    }

    /** A current office that is not among the user's working clinics: the report opens on the first clinic. */
    @Test
    public void currentOfficeOutsideTheWorkingClinicsOpensOnTheFirstClinic() {
        // The id is one more than the signed-in office's id, so it can never equal it.
        Session.getInstance(context).setCurrentOffice("{\"id\":" + (office.getId() + 1) + ",\"name\":\"Elsewhere\",\"abbreviation\":\"Elsewhere\"}");
        int before = server.requests().size();
        // A second screen, built after the session change. `before` lets the wait accept only a
        // summary request made by this screen, not one left over from setUp.
        Activity other = Robolectric.buildActivity(ContainerActivity.class, OperationsAnalysisFragment.buildViewIntent(context)).setup().get();
        waitUntil(() -> server.requests().indexOf(last("appointment/summary-statistics")) >= before);
        String q = last("appointment/summary-statistics").query;
        assertTrue(q, q.contains("officeId=" + office.getId()));
        // The title shows the abbreviation of the office the report fell back to.
        assertEquals(office.getAbbreviation(), other.getTitle().toString());
    }

    /** The title opens the clinic list over the report and closes it again; 新版报表, shown once the clinic's
     * payment types are upgraded, opens the report centre. */
    @Test
    public void clinicListAndNewReport() {
        // Searches the whole window's views rather than only the content view.
        View root = activity.getWindow().getDecorView();
        // Looked up before the first tap, so this same view must already be in the layout; its
        // visibility is what changes.
        View clinics = root.findViewById(R.id.lv_pop);
        tap(root.findViewById(R.id.action_bar_center));
        waitUntil(() -> onScreen(clinics));
        // A second tap on the title hides the list again, checked by waiting for GONE.
        tap(root.findViewById(R.id.action_bar_center));
        waitUntil(() -> clinics.getVisibility() == View.GONE);
        tap(find(root, "新版报表"));
        // Robolectric records started activities without launching them; the recorded intent's
        // route extra names the screen that was asked for.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FragmentHelpReport.REPORT_MAINREPORTFRAGMENT, next.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_ROUTE_NAME));
    }
}
