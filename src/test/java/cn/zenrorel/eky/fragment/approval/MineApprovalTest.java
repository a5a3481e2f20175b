package cn.zenrorel.eky.fragment.approval;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import cn.zenrorel.charge.ChargeTestBase;
import cn.zenrorel.service.bean.SassUser;
import org.junit.Test;

/** AV1: my approvals, the pending tab; a row the user executes opens its detail with the actions. */
public class MineApprovalTest extends ChargeTestBase {

    @Test
    public void pendingApprovalOpensItsDetail() throws Exception {
        SassUser user = logIn();
        server.post("proxy/workflow/pending", "{\"id\":3,\"workflowType\":1,\"referenceId\":55,\"status\":1,\"workflowName_\":\"收费审批\","
                + "\"applicant\":\"Nurse Lin\",\"taskExecutors\":[{\"executorId\":" + user.getId() + "}]}");
        server.post("proxy/workflow/charge-order-detail", "{\"id\":55,\"status\":1,\"patientName\":\"Zhang San\",\"totalPrice\":1000,"
                + "\"discount\":100,\"taskId\":7,\"workflowType\":1,\"userOperation\":{\"type\":1}}");

        // As the home grid's "Approval" entry opens it.
        Activity list = open(MineApprovalFragment.buildPickIntent(context));
        waitUntil(() -> shows(list, "申请人：Nurse Lin"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("proxy/workflow/pending") && r.query.contains("pageIndex=1")));

        row(find(list.getWindow().getDecorView(), "申请人：Nurse Lin")).performClick();
        Activity detail = openStarted();
        waitUntil(() -> shows(detail, "Zhang San"));
        assertTrue(shows(detail, "批准") && shows(detail, "拒绝"));
    }

    private static android.view.View row(android.view.View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (android.view.View) v.getParent();
        return v;
    }
}
