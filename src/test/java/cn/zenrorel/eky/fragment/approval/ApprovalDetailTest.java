/*
 * Each test registers a workflow detail JSON with the test server and opens an approval detail
 * screen from its pick intent. It waits for a known field to show, then checks which action labels
 * appear for the request's status and userOperation type. Type 1 shows 批准 and 拒绝, type 2 shows
 * only 撤销, and a status 2 request without userOperation shows 已批准 and no action. The tests that
 * act go through act, which answers the comment screen in place of a user, and then wait until the
 * server has received the expected POST body.
 */
package cn.zenrorel.eky.fragment.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import cn.zenrorel.charge.ChargeTestBase;
import cn.zenrorel.eky.R;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Approve a charge discount request, reject a stock use request; an approval's actions by state. */
public class ApprovalDetailTest extends ChargeTestBase {

    private void chargeRequest(int operation) {
        // The operation becomes userOperation.type and picks the actions shown. taskId 7 is what
        // an approve sends, while recallStep id 8 is what a recall sends, as the two tests that
        // use this helper assert.
        server.post("proxy/workflow/charge-order-detail", "{\"id\":55,\"status\":1,\"patientName\":\"Zhang San\",\"totalPrice\":1000,"
                + "\"discount\":80,\"chargeOrderId\":9,\"taskId\":7,\"workflowType\":1,\"referenceId\":55,"
                + "\"userOperation\":{\"type\":" + operation + ",\"recallStep\":{\"id\":8}},\"workflowName_\":\"收费审批\"}");
    }

    /** Taps the action, writes the comment on the comment screen it opens, and hands it back. */
    private void act(Activity activity, String action, String comment) {
        tap(find(activity.getWindow().getDecorView(), action));
        ShadowActivity shadow = shadowOf(activity);
        // The comment screen is never built. Only its start intent is taken, so a result can be
        // faked against it.
        Intent commentScreen = shadow.getNextStartedActivityForResult().intent;
        // Pausing before the result and resuming after it matches the order a real return follows.
        // Here the result arrives while the screen is paused, and onResume runs after it.
        controller.pause(); // the comment screen covers this one; its answer comes before onResume
        // The comment is handed back as the "text" extra with RESULT_OK, the way the comment
        // screen answers.
        shadow.receiveResult(commentScreen, Activity.RESULT_OK, new Intent().putExtra("text", comment));
        controller.resume();
    }

    @Test
    public void approveAChargeDiscount() throws Exception {
        chargeRequest(1);
        server.put("proxy/workflow/approve", "true");
        // As a row of the approval list opens it.
        Activity activity = open(ApprovalDetailFragment.buildPickIntent(context, 55, true, "收费审批"));
        waitUntil(() -> shows(activity, "Zhang San"));
        assertTrue(shows(activity, "拒绝"));

        act(activity, "批准", "fine");
        // The approve body carries taskId 7 from the detail, not the request id 55.
        waitUntil(() -> received("POST", "proxy/workflow/approve", "\"taskId\":7"));
        // The comment typed in act must also reach the same approve request.
        assertTrue(received("POST", "proxy/workflow/approve", "fine"));
    }

    @Test
    public void ownRequestOffersOnlyRecall() throws Exception {
        chargeRequest(2);
        server.put("proxy/workflow/recall", "true");
        Activity activity = open(ApprovalDetailFragment.buildPickIntent(context, 55, true, "收费审批"));
        waitUntil(() -> shows(activity, "Zhang San"));
        // With type 2 the approve action is absent, so only the recall path is exercised.
        assertFalse(shows(activity, "批准"));

        act(activity, "撤销", "sent twice");
        // A recall sends recallStep's id, 8, rather than the detail's taskId 7.
        waitUntil(() -> received("POST", "proxy/workflow/recall", "\"taskId\":8"));
    }

    @Test
    public void finishedRequestOffersNoAction() throws Exception {
        // This answer has no userOperation and status 2, so the screen offers no action.
        server.post("proxy/workflow/charge-order-detail", "{\"id\":55,\"status\":2,\"patientName\":\"Zhang San\",\"totalPrice\":1000,"
                + "\"discount\":80,\"chargeOrderId\":9,\"workflowType\":1}");
        // The boolean passed to the pick intent is false here, unlike in the acting tests.
        Activity activity = open(ApprovalDetailFragment.buildPickIntent(context, 55, false, "收费审批"));
        waitUntil(() -> shows(activity, "Zhang San"));
        assertTrue(shows(activity, "已批准"));
        assertFalse(shows(activity, "批准") || shows(activity, "拒绝") || shows(activity, "撤销"));
    }

    /** The user's own transfer request, a long page on a phone, keeps 撤销 in reach below it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void ownTransferRequestIsRecalled() throws Exception {
        // The transfer screen reads the patient names from referenceSnapshotObj. Its recall must
        // send recallStep's id, 14, and not taskId 13.
        server.post("proxy/workflow/advance-payment-transfer-detail", "{\"id\":77,\"status\":1,\"taskId\":13,\"workflowType\":6,\"referenceId\":77,"
                + "\"applicationTime\":\"2024-01-02T10:00:00\",\"applicant\":\"Nurse Lin\",\"workflowName_\":\"转账审批\",\"userOperation\":{\"type\":2,\"recallStep\":{\"id\":14}},"
                + "\"referenceSnapshotObj\":{\"fromPatientName\":\"Zhang San\",\"toPatientName\":\"Li Si\",\"principalAmount\":100}}");
        server.put("proxy/workflow/recall", "true");
        // The small-phone qualifier above makes this page long, so 撤销 has to stay reachable below
        // the content.
        Activity activity = open(TransferAccountsApprovalDetailFragment.buildPickIntent(context, 77, true, "转账审批"));
        waitUntil(() -> shows(activity, "Li Si"));

        act(activity, "撤销", "wrong card");
        waitUntil(() -> received("POST", "proxy/workflow/recall", "\"taskId\":14"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void rejectAStockUseRequest() throws Exception {
        server.post("proxy/workflow/inventory-take-order-detail", "{\"id\":66,\"status\":1,\"taskId\":12,\"applicationTime\":\"2024-01-02T10:00:00\","
                + "\"workflowType\":3,\"referenceId\":66,\"orderNumber\":\"LY-66\",\"applicant\":\"Nurse Lin\",\"userOperation\":{\"type\":1}}");
        server.put("proxy/workflow/reject", "true");
        Activity activity = open(UseApprovalDetailFragment.buildPickIntent(context, 66, true, "领用审批"));
        // Waiting for 拒绝 shows that the detail and its actions have loaded, since this answer
        // carries no patient name.
        waitUntil(() -> shows(activity, "拒绝"));
        // The order number's 复制 copies it.
        tap(find(activity.getWindow().getDecorView(), "复制"));
        // The clipboard text is checked for the order number LY-66 from the answer.
        assertTrue(String.valueOf(((android.content.ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText()).contains("LY-66"));

        act(activity, "拒绝", "not now");
        waitUntil(() -> received("POST", "proxy/workflow/reject", "not now"));
    }

    /** A charge request without a discount (0) is due in full. */
    @Test
    public void undiscountedRequestIsDueInFull() throws Exception {
        server.post("proxy/workflow/charge-order-detail", "{\"id\":55,\"status\":1,\"patientName\":\"Zhang San\",\"totalPrice\":1000,"
                + "\"discount\":0,\"workflowType\":1}");
        Activity activity = open(ApprovalDetailFragment.buildPickIntent(context, 55, false, "收费审批"));
        waitUntil(() -> shows(activity, "Zhang San"));
        // With totalPrice 1000 and discount 0, the amount due shows as ¥1000.00, the full price.
        assertEquals("¥1000.00", text(activity.getWindow().getDecorView(), R.id.tv_cost_need));
    }

    /** A decided request shows in its history who decided it and their note. */
    @Test
    public void decidedRequestShowsItsHistory() throws Exception {
        // The same decided fields go into both answers, so every screen is checked for the same
        // executor and note.
        String decided = "\"status\":2,\"taskExecutorName\":\"Dr Wu\",\"taskNotes\":\"ok by me\",\"applicationTime\":\"2024-01-02T10:00:00\"";
        server.post("proxy/workflow/charge-order-detail", "{\"id\":55," + decided + "}");
        server.post("proxy/workflow/advance-payment-transfer-detail", "{\"id\":77," + decided + "}");
        for (Intent intent : Arrays.asList(ApprovalDetailFragment.buildPickIntent(context, 55, false, "收费审批"),
                BillForChargeApprovalDetailFragment.buildPickIntent(context, 55, false, "开单审批"),
                TransferAccountsApprovalDetailFragment.buildPickIntent(context, 77, false, "转账审批"))) {
            Activity activity = open(intent);
            waitUntil(() -> shows(activity, "已批准"));
            // The intent's text names the failing screen in the assertion message.
            assertTrue(intent.toString(), shows(activity, "Dr Wu") && shows(activity, "ok by me"));
        }
    }
}
