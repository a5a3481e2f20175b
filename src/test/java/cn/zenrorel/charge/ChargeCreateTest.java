package cn.zenrorel.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import cn.zenrorel.charge.fragment.ConfirmChargeFragmentV2;
import cn.zenrorel.charge.fragment.SearchChargeItemFragment;
import cn.zenrorel.charge.fragment.EditChargeFragment;
import cn.zenrorel.charge.fragment.SimpleChargeEditFragment;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.ConfigCharge;
import cn.zenrorel.service.fragment.FragmentHelpCharge;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.widget.ChooseApptView;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Pick the items of a new charge, bill a pending charge with split tenders (on the V1 or the switched-on V2 screen; QR pay), and the cart's totals. */
@Config(qualifiers = "w360dp-h640dp")
public class ChargeCreateTest extends ChargeTestBase {

    private static final String CONFIG = "[{\"enabledPaymentType\":[\"现金\",\"银行卡\"],\"chargeItems\":["
            + "{\"id\":3,\"itemCatagoryId\":1,\"itemCatagoryName\":\"Treatment\",\"itemName\":\"Filling\",\"price\":150,\"allowDiscount\":true},"
            + "{\"id\":4,\"itemCatagoryId\":1,\"itemCatagoryName\":\"Treatment\",\"itemName\":\"X-ray\",\"price\":50,\"allowDiscount\":false}]}]";

    /** Start: a new charge for patient 77 of office 1, opened once the office's items show. */
    private Activity openNewCharge() throws Exception {
        server.put("proxy/charge/config", CONFIG);
        Patient patient = new Patient();
        patient.setId(77);
        patient.setOfficeId(1);
        FragmentHelpCharge.startCreateChargeFragment(patient, new Appointment());
        Activity activity = openStarted();
        waitUntil(() -> shows(activity, "Filling"));
        return activity;
    }

    @Test
    public void pickItemsForANewCharge() throws Exception {
        server.post("proxy/patients", "{\"id\":77,\"name\":\"Zhang San\"}"); // the confirm step reads its patient
        Activity activity = openNewCharge();

        tap(row(find(activity.getWindow().getDecorView(), "Filling")));
        assertEquals("1", ((TextView) activity.findViewById(R.id.total_count)).getText().toString());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("proxy/charge/config") && r.query.contains("officeIds=1")));

        // By search: the search screen's count follows its picks too.
        tap(activity.findViewById(R.id.search_wrap));
        shadowOf(Looper.getMainLooper()).idle();
        View search = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchChargeItemFragment).findFirst().get().getView();
        ((EditText) search.findViewById(R.id.search_name)).setText("X");
        shadowOf(Looper.getMainLooper()).idle();
        tap(row(find(search, "X-ray")));
        assertEquals("2", ((TextView) search.findViewById(R.id.total_count)).getText().toString());

        // 收费 from the search page goes on to the confirm step with both items.
        tap(find(search, "收费"));
        waitUntil(() -> fragmentView(activity, cn.zenrorel.charge.fragment.ConfirmChargeFragment.class) != null);
        View confirm = fragmentView(activity, cn.zenrorel.charge.fragment.ConfirmChargeFragment.class);
        waitUntil(() -> text(confirm, R.id.total_price).contains("200"));
    }

    /** Item edit: 下一步 after a pick opens the edit screen with the item's row; one more of it goes on to the confirm step. */
    @Test
    public void editTheItemsOfANewCharge() throws Exception {
        server.post("proxy/patients", "{\"id\":77,\"name\":\"Zhang San\"}"); // the charge screen reads its patient
        Activity activity = openNewCharge();
        tap(row(find(activity.getWindow().getDecorView(), "Filling")));
        tap(activity.findViewById(R.id.button_warp)); // the bar of the picked items, with their count

        waitUntil(() -> fragmentView(activity, EditChargeFragment.class) != null);
        androidx.recyclerview.widget.RecyclerView items = fragmentView(activity, EditChargeFragment.class).findViewById(R.id.recycler);
        waitUntil(() -> items.getChildCount() == 1 && tappable(items.getChildAt(0)));
        View item = items.getChildAt(0);
        assertEquals("Filling", ((TextView) item.findViewById(R.id.name)).getText().toString());
        assertTrue(tappable(item.findViewById(R.id.add)));
        tap(item.findViewById(R.id.add));
        waitUntil(() -> "2.0".contentEquals(((TextView) items.getChildAt(0).findViewById(R.id.count)).getText()));
        clickActionBarRight(fragmentView(activity, EditChargeFragment.class));
        waitUntil(() -> fragmentView(activity, cn.zenrorel.charge.fragment.ConfirmChargeFragment.class) != null);
        View confirm = fragmentView(activity, cn.zenrorel.charge.fragment.ConfirmChargeFragment.class);
        waitUntil(() -> text(confirm, R.id.total_price).contains("300")); // two Fillings of 150
    }

    /** Leaving the new charge takes the tips overlay it laid over the screen off the window manager with the screen. */
    @Test
    public void leavingANewChargeRemovesItsTipsOverlay() throws Exception {
        Activity activity = openNewCharge();
        androidx.fragment.app.Fragment charge = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof cn.zenrorel.charge.fragment.CreateChargeFragment).findFirst().get();
        View overlay = org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.util.ReflectionHelpers.getField(charge, "_floatingAlertDialog"), "_grayBackgroundView");
        assertTrue(overlay.isAttachedToWindow());

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlay.isAttachedToWindow());
    }

    /** Simple: from a patient's charge history, 简易收费 and a picked category lead to the price page; the typed price is kept for the confirm step. */
    @Test
    public void simpleChargeKeepsTheTypedPrice() throws Exception {
        long office = logIn().getProvider().getWorkingOffices().get(0).getId();
        server.put("proxy/charge/config", CONFIG.replace("\"chargeItems\"", "\"chargeItemCategories\":[{\"id\":1,\"name\":\"Treatment\"}],\"chargeItems\""));
        server.put("proxy/v2/officePreset", "{\"officeId\":" + office + "}");
        server.put("proxy/patients/77/membership", "{}");
        server.post("proxy/patients", "{\"id\":77,\"name\":\"Zhang San\"}");
        FragmentHelpCharge.startChargeHistoryListFragment(77, office);
        Activity history = openStarted();
        tap(history.findViewById(R.id.action_bar_right)); // new charge
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "简易收费") != null);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "简易收费"));

        Activity simple = openStarted();
        waitUntil(() -> shows(simple, "Treatment"));
        tap(row(find(simple.getWindow().getDecorView(), "Treatment")));
        tap(simple.findViewById(R.id.action_bar_right)); // 下一步
        waitUntil(() -> fragmentView(simple, SimpleChargeEditFragment.class) != null);
        View page = fragmentView(simple, SimpleChargeEditFragment.class);
        EditText price = ((ViewGroup) page.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.single_price);
        assertTrue(tappable(price));
        price.requestFocus();
        price.setText("180");
        clickActionBarRight(page); // 下一步: the typed price leaves its field
        waitUntil(() -> fragmentView(simple, cn.zenrorel.charge.fragment.ConfirmChargeFragment.class) != null);
        View confirm = fragmentView(simple, cn.zenrorel.charge.fragment.ConfirmChargeFragment.class);
        waitUntil(() -> text(confirm, R.id.total_price).contains("180"));
    }

    /** Puts a pending order (detail mode, one Filling) paid with these tenders on the server and opens it from today's list. */
    private Activity confirmPendingOrder(String config, String payments) throws Exception {
        server.put("proxy/charge/config", config);
        server.post("proxy/charge/orders", "{\"id\":9,\"doctorName\":\"Dr Wu\",\"status\":2,\"workflowStatus\":0,\"orderType\":\"detail\",\"statusName\":\"待收费\"}");
        server.put("proxy/charge/getOrderDetail", "{\"srcOrder\":{\"id\":9,\"officeId\":1,\"patientId\":77,\"status\":2,\"orderType\":\"detail\","
                + "\"appointmentId\":21,\"visitingTime\":\"2024-01-02T10:00:00\",\"payee\":{\"id\":5,\"name\":\"Cashier\"},\"payments\":" + payments + ","
                + "\"items\":[{\"chargeItemId\":3,\"itemCatagoryId\":1,\"itemName\":\"Filling\",\"price\":150,\"count\":1}]}}");
        server.put("proxy/charge/billing-period/latest-closed", "{}");
        server.post("proxy/patients/77/appts", "{\"id\":21,\"startTime\":\"2024-01-02T10:00:00\"}");
        server.put("proxy/patients/77/membership", "{}");
        server.post("proxy/patients", "{\"id\":77,\"name\":\"Zhang San\"}");

        FragmentHelpCharge.startChargeScheduleFragment(0);
        Activity list = openStarted();
        waitUntil(() -> shows(list, "Dr Wu"));
        tap(row(find(list.getWindow().getDecorView(), "Dr Wu")));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity confirm = openStarted();
        waitUntil(() -> shows(confirm, "Filling"));
        // The page loads the order's appointment 200 ms after it opens; its answer, once in, moves the focus and the tenders.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        waitUntilAnswered();
        return confirm;
    }

    /** The order's cash tender and a card tender added with the add-tender button, then 收费. */
    @Test
    public void billAPendingChargeWithTwoTenders() throws Exception {
        Activity confirm = confirmPendingOrder(CONFIG, "[{\"name\":\"现金\",\"value\":100}]");
        addTenders(confirm, "现金", "银行卡");
        View card = find(confirm.getWindow().getDecorView(), "银行卡");
        ((EditText) ((View) card.getParent().getParent()).findViewById(R.id.et_amount)).setText("50");
        tap(confirm.findViewById(R.id.payment));

        waitUntil(() -> received("POST", "proxy/charge/order/bill", "银行卡"));
        assertTrue(received("POST", "proxy/charge/order/bill", "现金"));
    }

    /** Tenders picked again in another order keep the order's amounts by position (card takes cash's 100, cash card's 20). */
    @Test
    public void reorderedTendersKeepTheirAmounts() throws Exception {
        Activity confirm = confirmPendingOrder(CONFIG, "[{\"name\":\"现金\",\"value\":100},{\"name\":\"银行卡\",\"value\":20}]");
        addTenders(confirm, "银行卡", "现金");
        tap(confirm.findViewById(R.id.payment));

        waitUntil(() -> received("POST", "proxy/charge/order/bill", "银行卡"));
        java.util.Map<String, Double> paid = billedPayments();
        assertEquals(100, paid.get("银行卡"), 0.001);
        assertEquals(20, paid.get("现金"), 0.001);
    }

    /** On V2: deleting an added tender keeps the amount typed in the order's row. */
    @Test
    public void deletingATenderKeepsTheAmountsTypedInOtherRows() throws Exception {
        useV2Screens();
        Activity confirm = confirmPendingOrder(CONFIG, "[{\"name\":\"现金\",\"value\":150}]");
        addTenders(confirm, "现金", "银行卡");
        View cash = (View) find(confirm.getWindow().getDecorView(), "现金").getParent().getParent();
        ((EditText) cash.findViewById(R.id.et_amount)).setText("100");
        View card = (View) find(confirm.getWindow().getDecorView(), "银行卡").getParent().getParent();
        scrollTo(card.findViewById(R.id.delete));
        tap(card.findViewById(R.id.delete));
        waitUntil(() -> !shows(confirm, "银行卡"));
        tap(confirm.findViewById(R.id.payment));

        waitUntil(() -> received("POST", "proxy/charge/order/bill", "现金"));
        assertEquals(100, billedPayments().get("现金"), 0.001);
    }

    /** The tenders (name to value) of the last bill the stand-in received. */
    private java.util.Map<String, Double> billedPayments() {
        String body = null;
        for (standin.server.StandInServer.Request r : server.requests())
            if (r.method.equals("POST") && r.path.equals("proxy/charge/order/bill")) body = r.body;
        java.util.Map<String, Double> paid = new java.util.HashMap<>();
        for (com.google.gson.JsonElement p : com.google.gson.JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("payments")) {
            com.google.gson.JsonObject payment = p.getAsJsonObject();
            paid.put(payment.get("name").getAsString(), payment.has("value") ? payment.get("value").getAsDouble() : 0);
        }
        return paid;
    }

    @Test
    public void serverSwitchOpensTheV2ConfirmScreen() throws Exception {
        useV2Screens();
        Activity confirm = confirmPendingOrder(CONFIG, "[{\"name\":\"现金\",\"value\":150}]");
        assertTrue(((FragmentActivity) confirm).getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConfirmChargeFragmentV2));

        // The note row, below the staff rows, takes the note.
        View noteRow = confirm.findViewById(R.id.note_wrapper);
        scrollTo(confirm.findViewById(R.id.front_desk)); // a long form: past the staff rows first
        scrollTo(noteRow);
        tap(noteRow);
        EditText note = confirm.findViewById(R.id.note);
        assertTrue(note.isFocused());
        note.setText("second visit");
        tap(confirm.findViewById(R.id.payment));
        waitUntil(() -> received("POST", "proxy/charge/order/bill", "现金"));
        assertTrue(received("POST", "proxy/charge/order/bill", "second visit"));
    }

    @Test
    public void qrPaymentStaysUnpaidUntilThePayerPays() throws Exception {
        Activity confirm = confirmPendingOrder(CONFIG.replace("\"银行卡\"]", "\"银行卡\",\"微信支付\"],\"allowWeixinPay\":true,\"enableF2FPay\":true"),
                "[{\"name\":\"微信支付\",\"value\":150}]");
        tap(confirm.findViewById(R.id.payment));

        waitUntil(() -> server.payments().size() == 1 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String trade = server.payments().get(0);
        Activity pay = openStarted(); // the QR screen, polling every 3 s
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("GET") && String.valueOf(r.query).contains(trade)));
        assertFalse(pay.isFinishing());

        server.markPaid(trade);
        waitUntil(pay::isFinishing);
        controller.pause().stop().destroy(); // ends the poll
    }

    @Test
    public void orderDiscountSkipsItemsThatDoNotAllowIt() {
        ConfigChargeCache cache = ConfigChargeCache.getInstance(context);
        ChargeOrder order = new ChargeOrder();
        order.setDiscount(80);
        ConfigChargeCache.CreatorInfo info = new ConfigChargeCache.CreatorInfo();
        info.officeId = 1;
        cache.init(info, order);
        List<ConfigCharge> config = GSONUtil.buildGson().fromJson(CONFIG, new TypeToken<List<ConfigCharge>>() {}.getType());
        cache.buildConfig(1L, config);
        cache.addItem(3);
        cache.addItem(4);

        ConfigChargeCache.Subtotal subtotal = cache.getSubTotal(1);
        assertEquals(200, subtotal.totalPrice, 0.001);
        assertEquals(150 * 0.8 + 50, subtotal.discountPrice, 0.001);
    }

    @Test
    public void apptPickerDropsTheAppointmentsOfAnEarlierList() {
        Activity activity = org.robolectric.Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChooseApptView picker = new ChooseApptView(activity, com.bigkoo.my.TimePickerView.Type.YEAR_MONTH_DAY);
        picker.setAllowFutureAppt(true);
        Appointment[] picked = new Appointment[1];
        picker.setOnTimeSelectListener(appt -> picked[0] = appt);
        Appointment earlier = new Appointment();
        earlier.setId(21);
        earlier.setStartTime("2024-01-02T10:00:00");
        picker.setAppts(new ArrayList<>(Collections.singletonList(earlier)));
        picker.setAppts(new ArrayList<>()); // the next patient has no appointments
        picker.show();

        tap(picker.findViewById(R.id.switch_type));
        tap(picker.findViewById(R.id.confirm));
        assertEquals(0, picked[0].getId());
    }

    /** The view of the shown fragment of this class in the activity, or null. */
    static View fragmentView(Activity activity, Class<?> cls) {
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
            if (cls.isInstance(f) && f.getView() != null && f.getView().isShown()) return f.getView();
        return null;
    }

    /** Taps the action bar's right button of the fragment whose view this is (each page of the screen has its own bar). */
    static void clickActionBarRight(View page) {
        tap(page.findViewById(R.id.action_bar_right));
    }

    /** The list row holding a text (rows take the taps). */
    static View row(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
