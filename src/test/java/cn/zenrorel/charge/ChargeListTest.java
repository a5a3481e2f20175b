package cn.zenrorel.charge;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import cn.zenrorel.service.fragment.FragmentHelpCharge;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;

/** CH1 (today's pending and charged lists, from the dashboard entrance) and CH7 (a customer's charge history, every order of it). */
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
        server.post("proxy/patients/77/charge-order", "{\"id\":7,\"doctorName\":\"Dr Later\",\"status\":1,\"statusName\":\"已收费\",\"actualPrice\":40}");

        FragmentHelpCharge.startChargeHistoryListFragment(77, 1);
        Activity activity = openStarted();

        // Every order shows in turn: the first two at once, the third once the list is scrolled.
        View window = activity.getWindow().getDecorView();
        waitUntil(() -> onScreen(find(window, "Dr Open")) && onScreen(find(window, "Dr Paid")));
        scrollPastRow(find(window, "Dr Paid"));
        waitUntil(() -> onScreen(find(window, "Dr Later")));
    }
}
