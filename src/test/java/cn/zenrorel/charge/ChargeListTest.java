package cn.zenrorel.charge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.charge.fragment.ChargeListFragment;
import cn.zenrorel.service.fragment.FragmentHelpCharge;
import cn.zenrorel.service.util.Settings;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;

/** Today's pending and charged lists, from the dashboard entrance, and a customer's charge history, every order of it. */
public class ChargeListTest extends ChargeTestBase {

    @Test
    public void pendingAndChargedTabsListTheirOwnOrders() throws Exception {
        server.post("proxy/charge/orders", "{\"doctorName\":\"Dr Paid\",\"charged\":true,\"status\":1,\"statusName\":\"已收费\",\"actualPrice\":80}");
        server.post("proxy/charge/orders", "{\"doctorName\":\"Dr Wu\",\"charged\":false,\"status\":2,\"statusName\":\"待收费\",\"planPrice\":300}");
        server.post("proxy/charge/orders", "{\"doctorName\":\"Dr Li\",\"charged\":false,\"status\":2,\"statusName\":\"待收费\",\"planPrice\":120}");

        FragmentHelpCharge.startChargeScheduleFragment(0);
        Activity activity = openStarted();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        waitUntil(() -> "待收费(2)".equals(String.valueOf(tabs.getTabAt(0).getText()))
                && "已收费(1)".equals(String.valueOf(tabs.getTabAt(1).getText())) && find(page(activity, false), "Dr Wu") != null);
        assertNull(find(page(activity, false), "Dr Paid"));
        assertNotNull(find(page(activity, true), "Dr Paid"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("proxy/charge/orders") && r.query.contains("charged=false")));
    }

    /** A page of today's orders that the server sends without its item list shows the empty list. */
    @Test
    public void pageWithoutItemsShowsNoOrders() throws Exception {
        server.put("proxy/charge/orders", "{\"pageIndex\":1,\"totalCount\":0}");

        FragmentHelpCharge.startChargeScheduleFragment(0);
        Activity activity = openStarted();
        waitUntil(() -> page(activity, false) != null && onScreen(find(page(activity, false), "暂无数据")));
    }

    /** A next page that fails to load (the server out of reach) ends its load-more with the failure, and the next load-more fetches that page. */
    @Test
    public void failedLoadMoreLoadsThatPageNextTime() throws Exception {
        for (int i = 1; i <= 12; i++) server.post("proxy/charge/orders", "{\"doctorName\":\"Dr " + i + "\",\"charged\":false,\"status\":2,\"statusName\":\"待收费\"}");
        FragmentHelpCharge.startChargeScheduleFragment(0);
        Activity activity = openStarted();
        waitUntil(() -> page(activity, false) != null && find(page(activity, false), "Dr 1") != null);
        RecyclerView list = page(activity, false).findViewById(R.id.__recycler_view);

        Settings.getInstance(context).setCurrentRewriteUri("http://127.0.0.1:9"); // nothing listens there
        while (list.canScrollVertically(1)) drag(list, -300);
        waitUntil(() -> find(list, "获取失败") != null);
        Settings.getInstance(context).setCurrentRewriteUri(server.url());
        drag(list, 150);
        while (list.canScrollVertically(1)) drag(list, -300);
        waitUntil(() -> list.getAdapter().getItemCount() == 13); // the 12 orders and the footer
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("proxy/charge/orders") && r.query.contains("pageIndex=2")));
    }

    /** The list of one tab, the pending (charged false) or the charged one, once the pager made it. */
    private static View page(Activity activity, boolean charged) {
        for (Fragment host : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
            for (Fragment list : host.getChildFragmentManager().getFragments())
                if (list.getArguments().getBoolean(ChargeListFragment.ARG_TYPE) == charged) return list.getView();
        return null;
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

    /** A charged page that the server sends without its item list leaves the open orders listed. */
    @Test
    public void historyPageWithoutItemsKeepsTheOpenOrders() throws Exception {
        server.put("proxy/patients/77/uncharge-order", "[{\"id\":5,\"doctorName\":\"Dr Open\",\"status\":2,\"statusName\":\"待收费\"}]");
        server.put("proxy/patients/77/charge-order", "{\"pageIndex\":1,\"totalPrice\":0,\"totalOverdue\":0}");

        FragmentHelpCharge.startChargeHistoryListFragment(77, 1);
        Activity activity = openStarted();
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.equals("proxy/patients/77/charge-order"))
                && onScreen(find(activity.getWindow().getDecorView(), "Dr Open")));
    }
}
