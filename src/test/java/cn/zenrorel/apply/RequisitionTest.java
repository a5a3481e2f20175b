/*
 * Robolectric tests drive the requisition screens against the fake server from StockTestBase. Each
 * test seeds JSON for request paths, opens a screen either through FragmentHelpApply or through an
 * intent from a fragment's buildIntent, then taps views and waits on what shows. It then checks
 * the requests the server received by method, path and a fragment of the body. Before each test,
 * signIn logs in, keeps the first working office's id for the orders, and resets the repository
 * singletons and the product cache. Without that reset, one test's server or chosen products would
 * carry over into the next.
 */
package cn.zenrorel.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import cn.zenrorel.apply.bean.InventoryTakeOrder;
import cn.zenrorel.apply.fragment.ArticleApplyDetailFragment;
import cn.zenrorel.apply.fragment.CreateRequisitionApplyFragment;
import cn.zenrorel.apply.mvvm.data.ProductRepository;
import cn.zenrorel.apply.mvvm.data.RequisitionRepository;
import cn.zenrorel.apply.utils.ProductCache;
import cn.zenrorel.eky.newstock.StockTestBase;
import cn.zenrorel.service.app.NomalActivity;
import cn.zenrorel.service.fragment.FragmentHelpApply;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Permission;
import cn.zenrorel.service.util.Session;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Requisitions listed, every one of them, and voided; a requisition saved with its item quantities. */
public class RequisitionTest extends StockTestBase {

    /**
     * Id of the signed-in provider's first working office; it goes into each order's JSON and into
     * each buildIntent call.
     */
    private long officeId;

    @Before
    public void signIn() throws Exception {
        // get(0) needs the logged-in provider to have at least one working office.
        officeId = logIn().getProvider().getWorkingOffices().get(0).getId();
        // The repositories keep the first service built; each test has its own server.
        RequisitionRepository.Companion.setInstance(null);
        ProductRepository.Companion.setInstance(null);
        // The cache singleton holds the chosen products that later tests count with getSelects, so
        // it must start empty.
        ProductCache.Companion.getInstance().clear();
    }

    /**
     * Turns a JSON literal into the order a screen is opened with, so each test states only the
     * fields it needs.
     */
    private InventoryTakeOrder order(String json) {
        return (InventoryTakeOrder) RestHelper.getInstanceByJSON(json, InventoryTakeOrder.class);
    }

    @Test
    public void homeGridListsRequisitionsWithItemTotals() throws Exception {
        // Two requisitions are seeded on the same search path, and the list shows both in turn.
        server.post("proxy/v2/requisition/apply/search", "{\"id\":5,\"status\":1,\"applicantName\":\"Dr Li\",\"officeId\":" + officeId
                + ",\"recordCreatedTime\":\"2024-05-06T10:00:00\",\"items\":[{\"name\":\"Gloves M\",\"count\":2},{\"name\":\"Masks\",\"count\":5}]}");
        server.post("proxy/v2/requisition/apply/search", "{\"id\":6,\"status\":1,\"applicantName\":\"Dr Wu\",\"officeId\":" + officeId
                + ",\"recordCreatedTime\":\"2024-05-07T10:00:00\",\"items\":[{\"name\":\"Floss\",\"count\":1}]}");

        FragmentHelpApply.startRequisitionApplyFragment();
        Activity activity = openStarted();

        View window = activity.getWindow().getDecorView();
        // Every requisition shows in turn: the first at once, the next once the list is scrolled.
        waitUntil(() -> onScreen(find(window, "Masks")));
        assertTrue(shows(activity, "待审批"));
        // The total sums the first requisition's item counts: 2 gloves plus 5 masks gives 7.
        assertEquals("7", text(activity.getWindow().getDecorView(), R.id.amount_count));
        assertTrue(received("GET", "proxy/v2/requisition/apply/search", null));
        // Scrolling past the first row brings the second requisition, with its Floss item, on
        // screen.
        scrollPastRow(find(window, "Masks"));
        waitUntil(() -> onScreen(find(window, "Floss")));
    }

    /** The item picker of a new requisition (its "add" button) lists the categories and the products of the chosen one; a product added counts in the total; the sub-category chips open and close, the chosen products' panel drops a deleted one, and search opens. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void itemPickerListsCategoriesAndProducts() throws Exception {
        // Consumables has one child category, Gloves (id 22), which is what the sub-category chips
        // show; Implants has none.
        server.put("proxy/v2/inventory/productCategory", "{\"items\":[{\"id\":20,\"name\":\"Consumables\",\"items\":[{\"id\":22,\"name\":\"Gloves\"}]},{\"id\":21,\"name\":\"Implants\"}]}");
        server.post("proxy/v2/requisition/product/search", "{\"productId\":3,\"name\":\"Gloves M\",\"unit\":\"box\",\"sumCount\":10}");
        server.post("proxy/v2/requisition/product/search", "{\"productId\":4,\"name\":\"Masks\",\"unit\":\"box\"}");
        // The order has no id and status 0, so the screen opens as a new requisition for the
        // signed-in office.
        Activity create = Robolectric.buildActivity(NomalActivity.class,
                CreateRequisitionApplyFragment.Companion.buildIntent(context, order("{\"status\":0,\"receiverType\":0,\"officeId\":" + officeId + "}"), officeId)).setup().get();
        tap(create.findViewById(R.id.add));
        Activity picker = openStarted();
        View window = picker.getWindow().getDecorView();
        waitUntil(() -> onScreen(find(window, "Consumables")) && onScreen(find(window, "Implants")) && onScreen(find(window, "Gloves M")));

        // The "+" is looked up inside the Gloves M row's parent, so it is that product's button;
        // the total goes from 0 to 1.
        tap(find((View) find(window, "Gloves M").getParent(), "+"));
        waitUntil(() -> "合计: 1 件".equals(text(window, R.id.amount_count)));
        scrollPastRow(find(window, "Gloves M"));
        waitUntil(() -> onScreen(find(window, "Masks")));
        assertTrue(received("GET", "proxy/v2/requisition/product/search", null));

        View chips = window.findViewById(R.id.item_selects);
        // The open_child control toggles the chips: the first tap shows them and the second hides
        // them again.
        tap(window.findViewById(R.id.open_child));
        waitUntil(() -> onScreen(chips));
        tap(window.findViewById(R.id.open_child));
        waitUntil(() -> !chips.isShown());
        // Tapping the total opens the panel of chosen products, where each row has its own
        // delete_item.
        tap(window.findViewById(R.id.amount_count));
        View chosen = window.findViewById(R.id.selected_list);
        waitUntil(() -> onScreen(find(chosen, "Gloves M")));
        tap(((View) find(chosen, "Gloves M").getParent()).findViewById(R.id.delete_item));
        // Deleting the only chosen product drops the total back to 0 and removes its row from the
        // panel.
        waitUntil(() -> "合计: 0 件".equals(text(window, R.id.amount_count)) && find(chosen, "Gloves M") == null);
        // Tapping the panel's background closes it.
        tap(window.findViewById(R.id.operation_panel_bg));
        waitUntil(() -> !chosen.isShown());
        tap(window.findViewById(R.id.search));
        assertTrue(openStarted().findViewById(R.id.search_text) != null);
    }

    /** A pending requisition opened from the list, a long page on a phone, keeps 作废 in reach below it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pendingRequisitionIsVoidedOnTheServer() throws Exception {
        server.post("proxy/v2/inventory/requisition", "{\"id\":9,\"status\":0}");
        StringBuilder items = new StringBuilder();
        // Builds eight items, "Item 1" to "Item 8", joined by commas, so the detail page runs
        // longer than a 640dp phone screen.
        for (int i = 1; i <= 8; i++) items.append(i > 1 ? "," : "").append("{\"name\":\"Item ").append(i).append("\",\"count\":1}");
        server.post("proxy/v2/requisition/apply/search", "{\"id\":9,\"status\":0,\"applicantName\":\"Dr Li\",\"officeId\":" + officeId
                + ",\"recordCreatedTime\":\"2024-05-06T10:00:00\",\"items\":[" + items + "]}");
        FragmentHelpApply.startRequisitionApplyFragment();
        Activity list = openStarted();
        waitUntil(() -> onScreen(find(list.getWindow().getDecorView(), "Dr Li")));

        tap(rowOf(list, "Dr Li"));
        Activity activity = openStarted();
        tap(find(activity.getWindow().getDecorView(), "作废"));

        // The detail screen finishes once the void goes through, and the DELETE carries the
        // requisition's id, 9, in its path.
        waitUntil(activity::isFinishing);
        assertTrue(received("DELETE", "proxy/v2/inventory/requisition/9", null));
    }

    @Test
    public void handledRequisitionCanNeitherBeEditedNorVoided() throws Exception {
        // The order is opened straight on its detail page; status 3 is shown as 已处理.
        Activity activity = Robolectric.buildActivity(NomalActivity.class,
                ArticleApplyDetailFragment.Companion.buildIntent(context, order("{\"id\":9,\"status\":3,\"recordCreatedTime\":\"2024-05-06T10:00:00\"}"))).setup().get();

        assertTrue(shows(activity, "已处理"));
        // With the bottom bar gone, neither edit nor void can be reached.
        assertEquals(View.GONE, activity.findViewById(R.id.buttom_warp).getVisibility());
    }

    @Test
    public void editedRequisitionIsSavedWithItsQuantities() throws Exception {
        server.post("proxy/v2/requisition/product/search", "{\"productId\":3,\"name\":\"Gloves M\",\"unit\":\"box\"}");
        // Order 11 has one item, product 3 with count 4, and those values must appear in the saved
        // body.
        InventoryTakeOrder order = order("{\"id\":11,\"status\":0,\"receiverType\":0,\"officeId\":" + officeId
                + ",\"items\":[{\"id\":21,\"orderId\":11,\"productId\":3,\"name\":\"Gloves M\",\"count\":4}]}");
        Activity activity = Robolectric.buildActivity(NomalActivity.class,
                CreateRequisitionApplyFragment.Companion.buildIntent(context, order, officeId)).setup().get();
        // The order's items come back as chosen products with their counts.
        waitUntil(() -> ProductCache.Companion.getInstance().getSelects().size() == 1);

        tap(activity.findViewById(R.id.save));

        waitUntil(() -> received("POST", "proxy/v2/requisition/save", "\"count\":4"));
        assertTrue(received("POST", "proxy/v2/requisition/save", "\"productId\":3"));
        // Save, as opposed to submit, sends isSubmit false.
        assertTrue(received("POST", "proxy/v2/requisition/save", "\"isSubmit\":false"));
    }

    /** Picker: a count typed up to the stock (10 of 10) is taken; a count of 0 drops the product, so it is not saved with 0. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void typedCountUpToTheStockIsTakenAndZeroDropsTheProduct() throws Exception {
        server.put("proxy/v2/inventory/productCategory", "{\"items\":[{\"id\":20,\"name\":\"Consumables\"}]}");
        server.post("proxy/v2/requisition/product/search", "{\"productId\":3,\"name\":\"Gloves M\",\"unit\":\"box\",\"sumCount\":10}");
        Activity create = Robolectric.buildActivity(NomalActivity.class,
                CreateRequisitionApplyFragment.Companion.buildIntent(context, order("{\"status\":0,\"receiverType\":0,\"officeId\":" + officeId + "}"), officeId)).setup().get();
        tap(create.findViewById(R.id.add));
        Activity picker = openStarted();
        View window = picker.getWindow().getDecorView();
        waitUntil(() -> onScreen(find(window, "Gloves M")));
        // The count field belongs to the Gloves M row, found through the parent of the name's
        // view.
        EditText count = ((View) find(window, "Gloves M").getParent()).findViewById(R.id.want_count);

        // 10 equals the product's sumCount of 10, and the total shows 10.
        count.setText("10");
        waitUntil(() -> "合计: 10 件".equals(text(window, R.id.amount_count)));
        count.setText("0");
        // This is checked right after setText with no wait, so typing 0 must drop the product as
        // the text changes.
        assertEquals(0, ProductCache.Companion.getInstance().getSelects().size());
    }

    /** Picker: a count too long for a number, typed in the chosen products' panel, leaves the product chosen with its count. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void overlongCountInThePanelKeepsTheCount() throws Exception {
        server.put("proxy/v2/inventory/productCategory", "{\"items\":[{\"id\":20,\"name\":\"Consumables\"}]}");
        server.post("proxy/v2/requisition/product/search", "{\"productId\":3,\"name\":\"Gloves M\",\"unit\":\"box\",\"sumCount\":10}");
        Activity create = Robolectric.buildActivity(NomalActivity.class,
                CreateRequisitionApplyFragment.Companion.buildIntent(context, order("{\"status\":0,\"receiverType\":0,\"officeId\":" + officeId + "}"), officeId)).setup().get();
        tap(create.findViewById(R.id.add));
        View window = openStarted().getWindow().getDecorView();
        waitUntil(() -> onScreen(find(window, "Gloves M")));
        tap(find((View) find(window, "Gloves M").getParent(), "+"));
        tap(window.findViewById(R.id.amount_count));
        View chosen = window.findViewById(R.id.selected_list);
        waitUntil(() -> onScreen(find(chosen, "Gloves M")));

        ((EditText) ((View) find(chosen, "Gloves M").getParent()).findViewById(R.id.want_count)).setText("99999999999");

        assertEquals(1, ProductCache.Companion.getInstance().getSelects().get(0).getSelectCount());
    }

    /** A requisition for an operatory switched back to 个人 is saved with the user's own name as receiver. */
    @Test
    public void requisitionSwitchedToPersonalIsSavedWithTheUsersName() throws Exception {
        // Sets the user's permissions to this single entry before the screen is built.
        Permission.getInstance(context).setPermissions(Arrays.asList("Application.allowReplaceFillApplication"));
        server.post("proxy/v2/requisition/product/search", "{\"productId\":3,\"name\":\"Gloves M\",\"unit\":\"box\"}");
        // The order starts as receiverType 1 with receiver Room 2, and switching to 个人 must turn
        // both into the user's own values.
        InventoryTakeOrder order = order("{\"id\":11,\"status\":0,\"receiverType\":1,\"receiverName\":\"Room 2\",\"officeId\":" + officeId
                + ",\"items\":[{\"id\":21,\"orderId\":11,\"productId\":3,\"name\":\"Gloves M\",\"count\":4}]}");
        Activity activity = Robolectric.buildActivity(NomalActivity.class,
                CreateRequisitionApplyFragment.Companion.buildIntent(context, order, officeId)).setup().get();
        waitUntil(() -> ProductCache.Companion.getInstance().getSelects().size() == 1);

        // The type control starts an activity for a result, and the next line answers it directly.
        tap(activity.findViewById(R.id.apply_type));
        // the type list (个人, 代诊室领用, 代科室领用) answers its first entry
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("index", 0));
        tap(activity.findViewById(R.id.save));

        // The expected receiver is the logged-in provider's name from the session.
        String name = Session.getInstance(context).getSassUser().getProvider().getName();
        waitUntil(() -> received("POST", "proxy/v2/requisition/save", "\"receiverType\":0"));
        assertTrue(received("POST", "proxy/v2/requisition/save", "\"receiverName\":\"" + name + "\""));
    }
}
