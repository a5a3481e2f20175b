package cn.zenrorel.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import cn.zenrorel.charge.fragment.ApprovalChargeFragment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.util.Permission;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** View a charge order, cancel it, collect its arrears, refund it by item or by amount, and the actions an order's amounts allow. */
@Config(qualifiers = "w360dp-h640dp")
public class ChargeDetailTest extends ChargeTestBase {

    private static final String ITEM = "{\"id\":31,\"chargeItemId\":3,\"itemCatagoryId\":1,\"itemName\":\"Filling\",\"price\":150,\"count\":1,"
            + "\"actualPrice\":100,\"overdue\":50}";

    /** A billed order (status 1) as the server's order detail answers it. */
    private void billedOrder(double paid, double owed) {
        server.put("proxy/charge/getOrderDetail", "{\"srcOrder\":{\"id\":9,\"officeId\":1,\"patientId\":77,\"status\":1,"
                + "\"workflowStatus\":0,\"orderType\":\"detail\",\"totalPrice\":150,\"actualPrice\":" + paid + ",\"overdue\":" + owed
                + ",\"payDateTime\":\"2024-01-02 10:00:00\",\"items\":[" + ITEM + "]},\"childOrders\":[]}");
        server.put("proxy/charge/order/hasUnbilledChildOrder", "false");
        server.put("proxy/charge/billing-period/latest-closed", "{}");
        server.put("proxy/patients/77/membership", "{}");
        server.put("proxy/patients/77/simple", "{\"id\":77,\"name\":\"Zhang San\"}");
        server.put("proxy/charge/config", "[{\"enabledPaymentType\":[\"现金\",\"银行卡\"],\"chargeItems\":[{\"id\":3,\"itemCatagoryId\":1,"
                + "\"itemCatagoryName\":\"Treatment\",\"itemName\":\"Filling\",\"price\":150}]}]");
    }

    private Activity openOrder() throws Exception {
        // As a row of the charge lists opens it.
        Activity activity = open(ApprovalChargeFragment.buildPickIntent(context, 9, 0, true));
        waitUntil(() -> activity.findViewById(R.id.refund_wrap).isShown() || shows(activity, "Filling"));
        return activity;
    }

    @Test
    public void collectArrearsOfABilledOrder() throws Exception {
        billedOrder(100, 50);
        Activity order = openOrder();
        assertTrue(shows(order, "退费"));

        tap(find(order.getWindow().getDecorView(), "收欠费"));
        Activity owe = openStarted();
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.equals("proxy/charge/config")));
        waitUntil(() -> owe.findViewById(R.id.payment) != null && owe.findViewById(R.id.payment).isShown());
        assertEquals("50", ((EditText) owe.findViewById(R.id.et_total)).getText().toString().replace(".0", ""));

        addTenders(owe, "现金");
        View cash = find(owe.getWindow().getDecorView(), "现金");
        ((EditText) ((View) cash.getParent().getParent()).findViewById(R.id.et_amount)).setText("50");
        tap(owe.findViewById(R.id.payment));
        waitUntil(() -> received("POST", "proxy/charge/order/repay", "\"id\":9"));
        assertTrue(received("POST", "proxy/charge/order/repay", "现金"));
    }

    /** On V2: a tender row's pay way, changed with its one-choice picker, shows the picked way. */
    @Test
    public void arrearsTenderRowTakesThePickedPayWay() throws Exception {
        useV2Screens();
        billedOrder(100, 50);
        Activity order = openOrder();
        tap(find(order.getWindow().getDecorView(), "收欠费"));
        Activity owe = openStarted();
        waitUntil(() -> owe.findViewById(R.id.payment) != null && owe.findViewById(R.id.payment).isShown());
        addTenders(owe, "现金");
        pickCardForCashRow(owe);
    }

    /** On V1: a tender row's pay way, changed with its one-choice picker, shows the picked way. */
    @Test
    public void v1ArrearsTenderRowTakesThePickedPayWay() throws Exception {
        billedOrder(100, 50);
        Activity order = openOrder();
        tap(find(order.getWindow().getDecorView(), "收欠费"));
        Activity owe = openStarted();
        waitUntil(() -> shows(owe, "现金"));
        pickCardForCashRow(owe);
    }

    /** A pending repay order from today's list: a tender row's pay way, changed with its one-choice picker, shows the picked way. */
    @Test
    public void repayTenderRowTakesThePickedPayWay() throws Exception {
        billedOrder(0, 50);
        server.post("proxy/charge/orders", "{\"id\":9,\"doctorName\":\"Dr Wu\",\"charged\":false,\"status\":2,\"statusName\":\"待收费\","
                + "\"orderType\":\"detail\",\"feeType\":5,\"planPrice\":50}");
        cn.zenrorel.service.fragment.FragmentHelpCharge.startChargeScheduleFragment(0);
        Activity list = openStarted();
        waitUntil(() -> shows(list, "Dr Wu"));
        tap(find(list.getWindow().getDecorView(), "Dr Wu"));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity repay = openStarted();
        waitUntil(() -> shows(repay, "现金"));
        pickCardForCashRow(repay);
    }

    /** Picks 银行卡 for the cash tender row in the one-choice picker the row opens, and waits for the row to show it. */
    private void pickCardForCashRow(Activity screen) {
        waitUntilAnswered();
        View row = (View) find(screen.getWindow().getDecorView(), "现金").getParent().getParent();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        scrollTo(row.findViewById(R.id.pay_way_wrap));
        tap(row.findViewById(R.id.pay_way_wrap));
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("index", 1)); // 银行卡
        waitUntil(() -> shows(screen, "银行卡") && !shows(screen, "现金"));
    }

    @Test
    public void refundByItemListsTheOrdersItems() throws Exception {
        billedOrder(100, 0);
        Activity order = openOrder();
        tap(find(order.getWindow().getDecorView(), "退费"));

        ShadowActivity shadow = shadowOf(order);
        Intent choice = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(choice, Activity.RESULT_OK, new Intent().putExtra("index", 0)); // 按项目退费
        Activity refund = openStarted();
        waitUntil(() -> shows(refund, "Filling"));

        // Every item starts chosen (全选 checked): 下一步, then the reason and 确定 on the confirm page.
        assertTrue(((android.widget.CheckBox) find(refund.getWindow().getDecorView(), "全选")).isChecked());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the confirm page is the next one started, not the refund choice
        tap(find(refund.getWindow().getDecorView(), "下一步"));
        Activity confirm = openStarted();
        waitUntil(() -> shows(confirm, "Filling"));
        ((EditText) confirm.findViewById(R.id.note)).setText("wrong tooth");
        tap(find(confirm.getWindow().getDecorView(), "确定"));
        waitUntil(() -> received("POST", "proxy/charge/order/refund", "wrong tooth"));
    }

    @Test
    public void refundByAmountStartsFromThePaidAmount() throws Exception {
        billedOrder(100, 0);
        Activity order = openOrder();
        tap(find(order.getWindow().getDecorView(), "退费"));

        ShadowActivity shadow = shadowOf(order);
        Intent choice = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(choice, Activity.RESULT_OK, new Intent().putExtra("index", 1)); // 按金额退费
        Activity refund = openStarted();
        waitUntil(() -> shows(refund, "退费(按金额)") && refund.findViewById(R.id.et_amount).isShown());
        assertEquals("100.0", ((EditText) refund.findViewById(R.id.et_amount)).getText().toString());

        ((EditText) refund.findViewById(R.id.note)).setText("wrong tooth");
        tap(find(refund.getWindow().getDecorView(), "确定"));
        waitUntil(() -> received("POST", "proxy/charge/order/refund", "wrong tooth"));
    }

    /** By amount: with the amount cleared, 确定 asks for an amount and sends no refund. */
    @Test
    public void refundByAmountNeedsAnAmount() throws Exception {
        billedOrder(100, 0);
        Activity order = openOrder();
        tap(find(order.getWindow().getDecorView(), "退费"));

        ShadowActivity shadow = shadowOf(order);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("index", 1)); // 按金额退费
        Activity refund = openStarted();
        waitUntil(() -> shows(refund, "退费(按金额)") && refund.findViewById(R.id.et_amount).isShown());
        ((EditText) refund.findViewById(R.id.et_amount)).setText("");
        ((EditText) refund.findViewById(R.id.note)).setText("wrong tooth");
        tap(find(refund.getWindow().getDecorView(), "确定"));
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().stream().anyMatch(r -> r.path.equals("proxy/charge/order/refund")));
    }

    @Test
    public void cancelABilledOrderWithAReason() throws Exception {
        logIn();
        billedOrder(100, 0);
        Activity order = openOrder();
        // The cancel waits for the office's closed billing period (a toast until it has arrived).
        waitUntil(() -> {
            tap(moreButton(order));
            tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.blankout));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });

        Activity cancel = openStarted();
        ((EditText) cancel.findViewById(R.id.note)).setText("entered twice");
        tap(cancel.findViewById(R.id.confirm));
        waitUntil(() -> received("POST", "proxy/charge/order/9/cancel", "entered twice"));
    }

    /** Edit: a billed order's "modify" opens its staff and visit form; a newly chosen doctor is saved on the order. */
    @Test
    public void editABilledOrdersDoctor() throws Exception {
        logIn();
        Permission.getInstance(context).setPermissions(Arrays.asList("patientCharge.updateBilledOrder",
                "patientCharge.editChargeDetail", "patientCharge.changePayee"));
        billedOrder(100, 0);
        Activity order = openOrder();
        waitUntil(() -> { // as for a cancel, the office's closed billing period must have arrived
            tap(moreButton(order));
            tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.modify));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });

        Activity edit = openStarted();
        waitUntil(() -> onScreen(edit.findViewById(R.id.charge_doctor)));
        tap(edit.findViewById(R.id.charge_doctor));
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        Doctor doctor = new Doctor();
        doctor.setId(8);
        doctor.setName("Dr Li");
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("doctor", doctor));
        tap(edit.findViewById(R.id.tv_confirm));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("PUT") && r.path.endsWith("charge/order/9")
                && r.body.contains("Dr Li")));
    }

    /** On V2, turned (the phone turned): the edit form's visit time picker still offers the customer's appointments. */
    @Test
    public void turnedEditFormStillOffersTheAppointments() throws Exception {
        useV2Screens();
        logIn();
        Permission.getInstance(context).setPermissions(Arrays.asList("patientCharge.updateBilledOrder", "patientCharge.editChargeDetail"));
        billedOrder(100, 0);
        server.post("proxy/patients/77/appts", "{\"id\":21,\"startTime\":\"2024-01-02T10:00:00\"}");
        Activity order = openOrder();
        waitUntil(() -> { // as for a cancel, the office's closed billing period must have arrived
            tap(moreButton(order));
            tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.modify));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        openStarted();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the appointments load 200 ms after the form opens
        waitUntil(() -> received("GET", "proxy/patients/77/appts", null));
        waitUntilAnswered();

        Activity turned = controller.recreate().get();
        waitUntil(() -> onScreen(turned.findViewById(R.id.visit_time)));
        tap(turned.findViewById(R.id.visit_time));
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing() && shows(picker.getWindow().getDecorView(), "就诊日期")); // on the appointments, not on all dates
    }

    @Test
    public void amountsDecideRefundAndCollectActions() throws Exception {
        billedOrder(0, 50);
        Activity owingOnly = openOrder();
        assertTrue(shows(owingOnly, "收欠费"));
        assertFalse(shows(owingOnly, "退费"));
    }

    /** The "more" button of the order screen's own action bar (the pages inside have action bars too): modify / cancel. */
    private static View moreButton(Activity order) {
        ViewGroup screen = (ViewGroup) ((ViewGroup) order.findViewById(R.id.container)).getChildAt(0);
        for (int i = 0; i < screen.getChildCount(); i++)
            if (screen.getChildAt(i).getId() == R.id.action_bar) return screen.getChildAt(i).findViewById(R.id.action_bar_right);
        return null;
    }
}
