/*
 * Tests the report centre on a 360 by 640 phone screen, opened through its route name by open.
 * Each test signs in with a set of permission codes, seeds report replies on the server, then
 * checks what the centre shows, what it requests and which screen each entry starts. Entry taps
 * are judged by the fragment class name carried on the started intent, and tapEach gathers those
 * intents so the breakdowns of every report can be walked in turn. An account without report
 * permissions must see the no-report state and no appointment entry.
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
import cn.zenrorel.report.fragment.appt.AppointmentMainFragment;
import cn.zenrorel.report.fragment.appt.AppointmentApptTypeFragment;
import cn.zenrorel.report.fragment.appt.AppointmentDoctorFragment;
import cn.zenrorel.report.fragment.appt.AppointmentItemFragment;
import cn.zenrorel.report.fragment.appt.AppointmentListFragment;
import cn.zenrorel.report.fragment.appt.AppointmentSourceTypeFragment;
import cn.zenrorel.report.fragment.appt.AppointmentTypeFragment;
import cn.zenrorel.report.fragment.cash.CashDetailFragment;
import cn.zenrorel.report.fragment.cash.CashListFragment;
import cn.zenrorel.report.fragment.cash.CashMainFragment;
import cn.zenrorel.report.fragment.cash.CashPayWayFragment;
import cn.zenrorel.report.fragment.consumables.ConsumablesMainFragment;
import cn.zenrorel.report.fragment.consumables.ConsumablesReviceFragment;
import cn.zenrorel.report.fragment.income.IncomeDoctorFragment;
import cn.zenrorel.report.fragment.income.IncomeItemFragment;
import cn.zenrorel.report.fragment.income.IncomeListFragment;
import cn.zenrorel.report.fragment.income.IncomeMainFragment;
import cn.zenrorel.report.fragment.income.IncomePayWayFragment;
import cn.zenrorel.report.fragment.income.IncomeSouceTypeFragment;
import cn.zenrorel.report.fragment.owe.OverdueListFragment;
import cn.zenrorel.report.fragment.owe.OweMainFragment;
import cn.zenrorel.report.fragment.patient.PatientAgeFragment;
import cn.zenrorel.report.fragment.patient.PatientListFragment;
import cn.zenrorel.report.fragment.patient.PatientMainFragment;
import cn.zenrorel.report.fragment.patient.PatientSexFragment;
import cn.zenrorel.report.fragment.patient.PatientSourceTypeFragment;
import cn.zenrorel.report.fragment.patient.PatientTagFragment;
import cn.zenrorel.report.fragment.patient.PatientVipTypeFragment;
import cn.zenrorel.report.fragment.purchase.ProductListFragment;
import cn.zenrorel.report.fragment.purchase.PurchaseMainFragment;
import cn.zenrorel.report.fragment.purchase.SupplierTypeFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.fragment.FragmentHelpReport;
import cn.zenrorel.service.util.PresetDataManage;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/** The report centre (Home grid "Revenue report"), opened by its route. */
@Config(qualifiers = "w360dp-h640dp")
public class ReportCentreTest extends SignedInTest {

    /**
     * Builds and fully sets up a container that resolves the main report fragment from its route
     * name, with empty arguments.
     */
    private Activity open() {
        Intent intent = new Intent(context, ContainerActivity.class)
                .putExtra(ContainerActivity.EXTRA_FRAGMENT_ROUTE_NAME, FragmentHelpReport.REPORT_MAINREPORTFRAGMENT)
                .putExtra(ContainerActivity.EXTRA_FRAGMENT_ARGS, new Bundle());
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheLastSevenDaysOfTheClinic() throws Exception {
        // Only the appointment-analysis permission is given, and with it the appointment entry
        // must be visible.
        signIn("13800000005", "operation.apptAnalysis");
        server.put("proxy/v2/report/finance/income-summary", "{\"apptCount\":12,\"patientCount\":3,\"inCome\":100}");
        // The inventory overview is answered with no items, so that call gets a reply too.
        server.put("proxy/v2/report/inventory/overview/search", "{\"items\":[]}");
        Activity activity = open();
        View root = activity.findViewById(android.R.id.content);
        // appt_count shows the summary's apptCount, 12.
        waitUntil(() -> "12".equals(text(root, R.id.appt_count)));
        assertTrue(onScreen(root.findViewById(R.id.appt_count)));
        StandInServer.Request r = null;
        // Keeps the last income-summary request, whose query is checked below.
        for (StandInServer.Request x : server.requests()) if (x.path.endsWith("finance/income-summary")) r = x;
        // The query dates are expected in yyyy-MM-dd under the default locale.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        String end = day.format(c.getTime());
        // Six days back from today: with today included, startDate to endDate spans seven days.
        c.add(Calendar.DAY_OF_YEAR, -6);
        assertTrue(r.query, r.query.contains("officeId=" + office.getId()));
        assertTrue(r.query, r.query.contains("startDate=" + day.format(c.getTime())) && r.query.contains("endDate=" + end));
        assertEquals(View.VISIBLE, root.findViewById(R.id.appt_report).getVisibility());
    }

    /** Sub-screen: the centre's appointment row, tapped on screen, opens the appointment report, which shows its rate rows under the pull-to-refresh frame; a pull reloads the graph. */
    @Test
    public void appointmentReportShowsAndPullReloads() throws Exception {
        // Besides the graph, the summary and inventory overview are answered so the centre can
        // load before the tap.
        signIn("13800000005", "operation.apptAnalysis");
        server.put("proxy/v2/report/appt/graph", "{\"apptRate\":0.5,\"items\":[{\"date\":\"2024-05-06\",\"startDate\":\"2024-05-06\",\"endDate\":\"2024-05-06\",\"count\":3}]}");
        server.put("proxy/v2/report/finance/income-summary", "{\"apptCount\":3}");
        server.put("proxy/v2/report/inventory/overview/search", "{\"items\":[]}");
        Activity centre = open();
        // Waits until the appointment entry is actually on screen, so it is not tapped while
        // hidden.
        waitUntil(() -> onScreen(centre.findViewById(R.id.appt_report)));
        tap(centre.findViewById(R.id.appt_report));
        // The centre starts a container intent; its fragment class is checked, then the same
        // intent is built into the report's own activity.
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(AppointmentMainFragment.class.getName(), next.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS_NAME));
        Activity activity = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        View root = activity.findViewById(android.R.id.content);
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("appt/graph")));
        // Counts the graph requests so far, so the pull below must add at least one more.
        long asked = server.requests().stream().filter(r -> r.path.endsWith("appt/graph")).count();
        // drag moves the swipe_refresh frame by 300 to pull it.
        drag(root.findViewById(R.id.swipe_refresh), 300);
        waitUntil(() -> server.requests().stream().filter(r -> r.path.endsWith("appt/graph")).count() > asked);
        // the week switch, tapped, asks the graph by weeks
        tap(find(root, "周"));
        // The weekly view asks the graph with dateType=2.
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("appt/graph") && r.query.contains("dateType=2")));
        // the rates sit below the chart: the report scrolls up to them
        scrollTo(root.findViewById(R.id.deal_precent));
        assertTrue(onScreen(root.findViewById(R.id.appt_precent)) && onScreen(root.findViewById(R.id.deal_precent)));
    }

    /** Entries: each report of the centre, and each breakdown of those reports, shows its word on a phone and,
     * tapped there, opens its screen. */
    @Test
    public void everyEntryOpensItsReport() throws Exception {
        // Holds every report permission code this test uses at once, so all seven report entries
        // can be tapped.
        signIn("13800000005", "financev2.report.app.revenue", "financev2.report.app.incash", "financev2.report.app.overdue",
                "supplychainReport.overview", "operation.apptAnalysis", "operation.patienttAnalysis", "supplychain.report.app.consume",
                "financev2.dailyCheckBussinessIncomeByItemSuperTypeReport");
        // the clinic's payment types are upgraded (its preset as the app caches it; the cache is app-wide)
        context.getSharedPreferences("preset", 0).edit().putString(PresetDataManage.KEY_SASS_PRESET,
                "[{\"officeId\":" + office.getId() + ",\"isPaymentTypeUpgradeFinished\":true}]").commit();
        server.put("proxy/v2/report/finance/income-summary", "{\"apptCount\":12,\"patientCount\":3,\"inCome\":100}");
        server.put("proxy/v2/report/inventory/overview/search", "{\"items\":[]}");
        // Every report graph is answered with one data point, so each report opened below has data
        // to lay out.
        for (String graph : new String[]{"finance/income-graph", "finance/incashflow-graph", "finance/overdue-graph", "appt/graph",
                "patient/graph", "inventory/purchase/graph", "inventory/product/graph"})
            server.put("proxy/v2/report/" + graph, "{\"items\":[{\"date\":\"2024-05-06\",\"startDate\":\"2024-05-06\",\"endDate\":\"2024-05-06\",\"amount\":3,\"count\":3}]}");
        // The LinkedHashMap from tapEach keeps tap order: income, cash flow, overdue, appointment,
        // patient, purchase, consumables.
        Map<String, Intent> reports = tapEach(open(), new Object[][]{
                {"营业收入报表", IncomeMainFragment.class}, {"现金流报表", CashMainFragment.class}, {"欠款报表", OweMainFragment.class},
                {"预约报表", AppointmentMainFragment.class}, {"患者报表", PatientMainFragment.class}, {"采购报表", PurchaseMainFragment.class},
                {"消耗报表", ConsumablesMainFragment.class}});
        // Row i lists the breakdowns of the i-th report above, so both arrays must keep the same
        // order and length; the two overdue rows both open OverdueListFragment and differ only in
        // their word.
        Object[][][] breakdowns = {
                {{"营业收入", IncomeListFragment.class}, {"医生营收分布", IncomeDoctorFragment.class}, {"就诊类型分布", IncomeSouceTypeFragment.class},
                        {"收费项目分布", IncomeItemFragment.class}, {"支付方式分布", IncomePayWayFragment.class}},
                {{"现金流明细", CashListFragment.class}, {"现金流构成", CashDetailFragment.class}, {"支付方式分布", CashPayWayFragment.class}},
                {{"欠费患者列表", OverdueListFragment.class}, {"欠费医生列表", OverdueListFragment.class}},
                {{"预约明细", AppointmentListFragment.class}, {"预约类型分布", AppointmentApptTypeFragment.class},
                        {"预约医生排行", AppointmentDoctorFragment.class}, {"预约项目排行", AppointmentItemFragment.class},
                        {"患者来源分布", AppointmentSourceTypeFragment.class}, {"就诊类型分布", AppointmentTypeFragment.class}},
                {{"新增患者", PatientListFragment.class}, {"性别分布", PatientSexFragment.class}, {"年龄分布", PatientAgeFragment.class},
                        {"会员类型分布", PatientVipTypeFragment.class}, {"标签分布", PatientTagFragment.class},
                        {"患者来源分布", PatientSourceTypeFragment.class}},
                {{"供应商分布", SupplierTypeFragment.class}, {"物品成本分布", ProductListFragment.class}},
                {{"领用单位分布", ConsumablesReviceFragment.class}}};
        int i = 0;
        // Each stored intent is built into its own report activity, whose breakdown rows are then
        // tapped through.
        for (Intent report : reports.values())
            tapEach(Robolectric.buildActivity(ContainerActivity.class, report).setup().get(), breakdowns[i++]);
    }

    /** Breakdown: check-in types that all count zero for the range show the no-data state, not an empty chart. */
    @Test
    public void checkInTypesAllZeroShowNoData() throws Exception {
        signIn("13800000005", "operation.apptAnalysis");
        // Both check-in types count 0, the case where a chart would have nothing to draw.
        server.put("proxy/v2/report/appt/checkintype", "{\"items\":[{\"name\":\"初诊\",\"count\":0},{\"name\":\"复诊\",\"count\":0}]}");
        // The breakdown is opened straight from its buildIntent with a fixed range, not through
        // the centre.
        Activity activity = Robolectric.buildActivity(ContainerActivity.class,
                AppointmentTypeFragment.buildIntent(context, office, "2024-05-06", "2024-05-12")).setup().get();
        View root = activity.getWindow().getDecorView();
        // The find check comes first, so onScreen is never given a missing view.
        waitUntil(() -> find(root, "暂无数据") != null && onScreen(find(root, "暂无数据")));
    }

    /** Taps each entry by its word (scrolling the page to it) and returns the screens they open, in order. */
    private Map<String, Intent> tapEach(Activity screen, Object[][] entries) {
        View root = screen.getWindow().getDecorView();
        // Keyed by word in tap order; the words within any one call here are distinct.
        Map<String, Intent> opened = new LinkedHashMap<>();
        for (Object[] entry : entries) {
            String word = (String) entry[0];
            // Waits for the word first, as entries may not be laid out yet when the screen opens.
            waitUntil(() -> find(root, word) != null);
            scrollTo(find(root, word));
            tap(find(root, word));
            // The intent taken is the one the tap started; the assertion message names the word
            // whose fragment class differed.
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(word, ((Class<?>) entry[1]).getName(), next.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS_NAME));
            opened.put(word, next);
        }
        return opened;
    }

    @Test
    public void withoutReportPermissionsShowsNoReport() throws Exception {
        // Signs in with no permission codes.
        signIn("13800000006");
        Activity activity = open();
        View root = activity.findViewById(android.R.id.content);
        // Checked right after setup, without waiting: the no-report state must already be visible
        // once the screen is built.
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_report).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.appt_report).getVisibility());
    }
}
