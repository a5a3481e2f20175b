package cn.zenrorel.eky.dentallab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.dentallab.DentalLabListFragment;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The dental-lab orders of the clinic, opened from the Home grid. */
public class DentalLabTest extends SignedInTest {

    @Test
    public void ordersAreListed() throws Exception {
        signIn("13800000020");
        // The clinic has the dental-lab feature on (office preset).
        server.put("proxy/v2/officePreset", "{\"officeId\":" + office.getId() + ",\"isNewDentalLabEnabled\":true}");
        server.put("proxy/v1/dental-lab/getOrderStatusConfig", "{\"orderStatusDisplays\":[{\"name\":\"加工中\",\"status\":2}]}");
        server.put("proxy/v1/dental-lab/getDealer", "{\"items\":[{\"id\":1,\"name\":\"Bright Lab\"}]}");
        server.post("proxy/v1/dental-lab/getOrderList", "{\"orderNo\":\"DL-77\",\"patientName\":\"Zhang San\",\"dealer\":\"Bright Lab\","
                + "\"orderStatusDisplay\":{\"name\":\"加工中\"},\"items\":[]}");

        // As HomeFragmentV2 opens it from the function grid.
        Activity activity = Robolectric.buildActivity(ContainerActivity.class,
                DentalLabListFragment.buildPickIntent(context, null)).setup().get();
        waitUntil(() -> shows(activity.getWindow().getDecorView(), "技加工单号：DL-77"));
        assertTrue(shows(activity.getWindow().getDecorView(), "Zhang San"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("dental-lab/getOrderList") && r.body.contains("\"pageIndex\":1")));

        // the status filter, tapped in the filter bar, offers the server's statuses; the one picked filters the orders
        tap(activity.findViewById(R.id.l_title));
        View statuses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(() -> shows(statuses, "加工中"));
        tap(find(statuses, "加工中"));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("dental-lab/getOrderList") && r.body.contains("\"orderStatus\":\"2\"")));
    }

    /** A pull on the orders while the server can't be reached ends with the failure message. */
    @Test
    public void pullWithoutConnectionShowsTheFailure() throws Exception {
        signIn("13800000020");
        server.put("proxy/v2/officePreset", "{\"officeId\":" + office.getId() + ",\"isNewDentalLabEnabled\":true}");
        server.post("proxy/v1/dental-lab/getOrderList", "{\"orderNo\":\"DL-77\",\"patientName\":\"Zhang San\",\"items\":[]}");
        Activity activity = Robolectric.buildActivity(ContainerActivity.class,
                DentalLabListFragment.buildPickIntent(context, null)).setup().get();
        waitUntil(() -> shows(activity.getWindow().getDecorView(), "技加工单号：DL-77"));
        server.stop();

        drag(activity.findViewById(R.id.list_wrap), 300);

        waitUntil(() -> shows(activity.getWindow().getDecorView(), "获取数据失败"));
    }
}
