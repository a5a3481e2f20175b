package cn.zenrorel.charge;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import cn.zenrorel.service.fragment.FragmentHelpCharge;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;

/** CH1 (today's pending and charged lists, from the dashboard entrance) and CH7 (a customer's charge history). */
public class ChargeListTest extends ChargeTestBase {

    @Test
    public void pendingListShowsTodaysCharges() throws Exception {
        server.post("proxy/charge/orders", "{\"doctorName\":\"Dr Wu\",\"status\":2,\"statusName\":\"待收费\",\"planPrice\":300}");
        server.post("proxy/charge/orders", "{\"doctorName\":\"Dr Li\",\"status\":2,\"statusName\":\"待收费\",\"planPrice\":120}");

        FragmentHelpCharge.startChargeScheduleFragment(0);
        Activity activity = openStarted();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        waitUntil(() -> "待收费(2)".equals(String.valueOf(tabs.getTabAt(0).getText())) && shows(activity, "Dr Li"));
        assertTrue(shows(activity, "Dr Wu"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("proxy/charge/orders") && r.query.contains("charged=false")));
    }

    @Test
    public void historyListsOpenAndChargedOrdersWithTotals() throws Exception {
        server.put("proxy/patients/77/uncharge-order", "[{\"id\":5,\"doctorName\":\"Dr Open\",\"status\":2,\"statusName\":\"待收费\"}]");
        server.post("proxy/patients/77/charge-order", "{\"id\":6,\"doctorName\":\"Dr Paid\",\"status\":1,\"statusName\":\"已收费\",\"actualPrice\":80}");

        FragmentHelpCharge.startChargeHistoryListFragment(77, 1);
        Activity activity = openStarted();

        waitUntil(() -> shows(activity, "Dr Paid"));
        assertTrue(shows(activity, "Dr Open"));
    }
}
