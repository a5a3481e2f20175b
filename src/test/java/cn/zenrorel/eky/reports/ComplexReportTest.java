/*
 * Checks that the achievement report opens in ContainerActivity, shows the charge count from the
 * detail-statistics answer, and asks for figures starting today. Each test pins the default time
 * zone to Asia/Shanghai before it works out "today", then answers both report endpoints on
 * `server` with canned JSON. It then builds the activity with Robolectric and polls until
 * tv_charge_pen reads "9". The deviceZone field holds the zone from before the test, and
 * restoreZone puts it back after each test so later tests see the device zone again.
 */
package cn.zenrorel.eky.reports;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.reports.ComplexReportFragment;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.util.Session;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.server.StandInServer;

/** The achievement report (entrance reportAchievement) of the current clinic. */
public class ComplexReportTest extends SignedInTest {
    /**
     * Read when the instance is made, before any test body changes the default. JUnit makes a new
     * instance for each test method, so this is always the zone from before that test.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void showsTheDayOfTheClinic() throws Exception {
        // The zone is set before the formatter is built because SimpleDateFormat takes the default
        // zone when it is constructed. A formatter made earlier would keep the device zone and
        // could name a different day near midnight.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        signIn("13800000011");
        // The same string goes into the canned summaryDate and into the expected startDate, so the
        // stub and the check agree on the day.
        String today = day.format(Calendar.getInstance().getTime());
        server.put("proxy/reports/achievement/summary-statistics",
                "{\"data\":[{\"summaryDate\":\"" + today + "T00:00:00\",\"totalPlanPriceAmount\":500,\"totalActualPriceAmount\":400}]}");
        server.put("proxy/reports/achievement/detail-statistics",
                "{\"data\":{\"detailPlanSum\":500,\"detailActualSum\":400,\"chargeCount\":9,\"unitPrice\":44.4}}");
        Activity activity = Robolectric.buildActivity(ContainerActivity.class, ComplexReportFragment.buildViewIntent(context)).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // Waits both for the view to exist and for "9", the chargeCount in the canned detail
        // answer. The text only appears once that answer has been bound.
        waitUntil(() -> root.findViewById(R.id.tv_charge_pen) != null && "9".equals(text(root, R.id.tv_charge_pen)));
        StandInServer.Request r = null;
        // Keeps the last matching request, so if the screen asks again its latest query is the one
        // checked. If none matched, r stays null and the assert below throws NullPointerException.
        for (StandInServer.Request x : server.requests()) if (x.path.endsWith("achievement/detail-statistics")) r = x;
        assertTrue(r.query, r.query.contains("startDate=" + today));
    }

    /** For a user with no role yet: the report opens and shows the clinic's figures. */
    @Test
    public void opensForAUserWithoutRoles() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
        signIn("13800000012");
        Doctor provider = Session.getInstance(context).getProvider();
        // The empty role list only reaches the screen because the provider is written back with
        // setProvider before the activity is built.
        provider.getUser().setRoles(new ArrayList<>());
        Session.getInstance(context).setProvider(provider);
        server.put("proxy/reports/achievement/summary-statistics",
                "{\"data\":[{\"summaryDate\":\"" + today + "T00:00:00\",\"totalPlanPriceAmount\":500,\"totalActualPriceAmount\":400}]}");
        server.put("proxy/reports/achievement/detail-statistics",
                "{\"data\":{\"detailPlanSum\":500,\"detailActualSum\":400,\"chargeCount\":9,\"unitPrice\":44.4}}");
        Activity activity = Robolectric.buildActivity(ContainerActivity.class, ComplexReportFragment.buildViewIntent(context)).setup().get();
        View root = activity.findViewById(android.R.id.content);
        waitUntil(() -> root.findViewById(R.id.tv_charge_pen) != null && "9".equals(text(root, R.id.tv_charge_pen)));
    }
}
