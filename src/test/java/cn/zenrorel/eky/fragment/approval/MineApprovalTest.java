/*
 * These tests cover the my-approvals list. A pending row whose taskExecutors include the logged-in
 * user opens a detail offering 批准 and 拒绝. Picking last year's March on the month screen makes
 * three workflow requests carry that month's start and end times. Screens opened for a result are
 * built from the intent the list started, and their result is handed back by hand.
 */
package cn.zenrorel.eky.fragment.approval;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import cn.zenrorel.charge.ChargeTestBase;
import cn.zenrorel.service.app.FloatingContainerActivity;
import cn.zenrorel.service.bean.SassUser;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** My approvals, the pending tab; a row the user executes opens its detail with the actions. */
public class MineApprovalTest extends ChargeTestBase {

    @Test
    public void pendingApprovalOpensItsDetail() throws Exception {
        SassUser user = logIn();
        // The logged-in user's id is placed in taskExecutors, making the user this request's
        // executor.
        server.post("proxy/workflow/pending", "{\"id\":3,\"workflowType\":1,\"referenceId\":55,\"status\":1,\"workflowName_\":\"收费审批\","
                + "\"applicant\":\"Nurse Lin\",\"taskExecutors\":[{\"executorId\":" + user.getId() + "}]}");
        server.post("proxy/workflow/charge-order-detail", "{\"id\":55,\"status\":1,\"patientName\":\"Zhang San\",\"totalPrice\":1000,"
                + "\"discount\":100,\"taskId\":7,\"workflowType\":1,\"userOperation\":{\"type\":1}}");

        // As the home grid's "Approval" entry opens it.
        Activity list = open(MineApprovalFragment.buildPickIntent(context));
        waitUntil(() -> shows(list, "申请人：Nurse Lin"));
        // The list's first load asks for page 1.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("proxy/workflow/pending") && r.query.contains("pageIndex=1")));

        // row climbs from the label to the list item, so the tap lands on the item's click
        // handler.
        tap(row(find(list.getWindow().getDecorView(), "申请人：Nurse Lin")));
        Activity detail = openStarted();
        waitUntil(() -> shows(detail, "Zhang San"));
        assertTrue(shows(detail, "批准") && shows(detail, "拒绝"));
    }

    @Test
    public void chosenMonthIsListed() throws Exception {
        logIn();
        Activity list = open(MineApprovalFragment.buildPickIntent(context));
        waitUntil(() -> shows(list, "暂无数据"));
        // The real sleep and the two seconds of looper time let the lists finish loading before
        // the month is picked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the lists settle before the user picks

        // The month choice at the top right, then last year's March.
        shadowOf(list).getNextStartedActivityForResult(); // the list's own start
        // The label's parent is tapped, taking it as the clickable month control.
        tap((View) find(list.getWindow().getDecorView(), "选择月份").getParent());
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        // The month screen is built from the intent the list started.
        Activity months = Robolectric.buildActivity(FloatingContainerActivity.class, pick.intent).setup().get();
        waitUntil(() -> shows(months, "上一年"));
        tap(find(months.getWindow().getDecorView(), "上一年"));
        tap(find(months.getWindow().getDecorView(), "3月"));
        // The month screen's own result code and intent are passed back to the list.
        shadowOf(list).receiveResult(pick.intent, shadowOf(months).getResultCode(), shadowOf(months).getResultIntent());

        String march = (DateTime.now().getYear() - 1) + "-03";
        // Queries are URL-decoded before matching. The wait ends once exactly three workflow
        // requests span the first to the 31st of last year's March.
        waitUntil(() -> server.requests().stream().filter(r -> r.path.startsWith("proxy/workflow/"))
                .map(r -> URLDecoder.decode(r.query, StandardCharsets.UTF_8))
                .filter(q -> q.contains("startTime=" + march + "-01T00:00:00") && q.contains("endTime=" + march + "-31T23:59:59")).count() == 3);
    }

    /**
     * The walk stops at the view whose parent is the RecyclerView, which is the row item.
     */
    private static android.view.View row(android.view.View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (android.view.View) v.getParent();
        return v;
    }
}
