package cn.zenrorel.eky.newstock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.newstock.InOrderProductEditFragment;
import cn.zenrorel.eky.fragment.newstock.NewInOrderFragment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.util.Session;
import com.google.android.material.tabs.TabLayout;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Stock overview and search, a stock row's detail (its batches and change log), in- and out-orders posted with their quantities and units, low-stock and expiry warnings, catalogue; the batch rule. */
public class StockJobsTest extends StockTestBase {

    /** The overview lists every stock row of the server, and its search (the bar's search icon) shows the rows found. */
    @Test
    public void inventoryEntranceListsStockOfTheServer() throws Exception {
        logInWithStockConfig();
        server.post("proxy/inventory/products", "{\"count\":12,\"isLowLimit\":true,\"product\":{\"name\":\"Gloves M\",\"specification\":\"100/box\",\"unit\":\"盒\"},\"warehouse\":{\"id\":3,\"name\":\"Main store\"}}");
        server.post("proxy/inventory/products", "{\"count\":4,\"product\":{\"name\":\"Masks\",\"specification\":\"50/box\",\"unit\":\"盒\"},\"warehouse\":{\"id\":3,\"name\":\"Main store\"}}");

        Activity activity = openEntrance("inventory");

        waitUntil(() -> onScreen(find(activity.getWindow().getDecorView(), "Gloves M")) && onScreen(find(activity.getWindow().getDecorView(), "Masks")));
        assertTrue(shows(activity, "100/box"));
        assertTrue(shows(activity, "数量：12盒"));
        assertTrue(received("GET", "proxy/inventory/products", null));

        tap(searchIcon(activity.getWindow().getDecorView()));
        Activity search = openStarted();
        ((EditText) search.findViewById(R.id.search_name)).setText("box");

        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.startsWith("proxy/inventory/products") && String.valueOf(r.query).contains("box")));
        waitUntil(() -> onScreen(find(search.getWindow().getDecorView(), "Gloves M")) && onScreen(find(search.getWindow().getDecorView(), "Masks")));
    }

    /** A stock row opens its detail: on a phone, its header leaves room for the pager of batches and change log. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void stockRowOpensItsDetailWithItsExpiryMark() throws Exception {
        logInWithStockConfig();
        server.post("proxy/inventory/products", "{\"id\":8,\"count\":12,\"isValidPeriod\":true,\"product\":{\"productId\":8,\"name\":\"Gloves M\","
                + "\"specification\":\"100/box\",\"unit\":\"box\",\"valuationType\":1},\"warehouse\":{\"id\":3,\"name\":\"Main store\"}}");
        server.post("proxy/inventory/products/8/batches", "{\"batchNumber\":\"B-01\",\"count\":5,\"price\":2,\"amount\":10}");
        server.post("proxy/inventory/products/8/batches", "{\"batchNumber\":\"B-02\",\"count\":7,\"price\":2,\"amount\":14}");
        server.post("proxy/inventory/products/8/audit-logs", "{\"operatorTime\":\"2024-05-06T10:00:00\",\"count\":3,\"inventoryType\":0,\"actionName\":\"采购入库\",\"amount\":7.5}");
        server.post("proxy/inventory/products/8/audit-logs", "{\"operatorTime\":\"2024-05-07T10:00:00\",\"count\":-1,\"inventoryType\":1,\"actionName\":\"领用出库\",\"amount\":2.5}");
        Activity list = openEntrance("inventory");
        waitUntil(() -> shows(list, "Gloves M"));

        tap(rowOf(list, "Gloves M"));
        Activity detail = openStarted();

        waitUntil(() -> shows(detail, "Main store") && shows(detail, "100/box"));
        assertTrue(detail.findViewById(R.id.tv_valid_period).isShown());
        assertFalse(detail.findViewById(R.id.tv_low_limit).isShown());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("inventory/products/8") && r.query.contains("warehouseId=3")));
        // Its pager below the header: the batches, scrolled, then the change log tab.
        View window = detail.getWindow().getDecorView();
        waitUntil(() -> onScreen(find(window, "B-01")));
        settle();
        scrollPastRow(find(window, "B-01"));
        waitUntil(() -> onScreen(find(window, "B-02")));
        tap(((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(1).view);
        waitUntil(() -> onScreen(find(window, "2024/05/06")));
        settle();
        scrollPastRow(find(window, "2024/05/06"));
        waitUntil(() -> onScreen(find(window, "2024/05/07")));
    }

    /** From a scanned code: the stock detail Home opens shows the product, whose header, tapped, opens the product's detail from the server. */
    @Test
    public void scannedStockDetailOpensItsProduct() throws Exception {
        logInWithStockConfig();
        Intent intent = cn.zenrorel.eky.fragment.newstock.StockDetailFragmentV1.buildPickIntent(context, "2200001", cn.zenrorel.service.rest.RestHelper
                .getInstanceByJSON("{\"name\":\"Gloves M\",\"specification\":\"100/box\",\"productUnityId\":9,\"inventoryCount\":12,\"unit\":\"box\"}",
                        cn.zenrorel.service.bean.newstock.StockDetail.class));
        Activity detail = org.robolectric.Robolectric.buildActivity(cn.zenrorel.service.app.ContainerActivity.class, intent).setup().get();
        waitUntil(() -> onScreen(find(detail.getWindow().getDecorView(), "Gloves M")));
        assertTrue(shows(detail, "规格:100/box"));

        server.put("proxy/products/9/unity", "{\"name\":\"Nitrile gloves\",\"producer\":\"Acme\",\"isEnabled\":true}");
        tap(detail.findViewById(R.id.rl_product));
        Activity product = openStarted();
        waitUntil(() -> shows(product, "Nitrile gloves"));
    }

    /** From a scanned code: a batch page the server sends without its item list shows the batch tab empty. */
    @Test
    public void scannedStockDetailWithoutBatchItemsShowsNone() throws Exception {
        logInWithStockConfig();
        server.put("proxy/inventory/products/barCode/batches", "{\"pageIndex\":1,\"pageCount\":0,\"totalCount\":0}");
        Intent intent = cn.zenrorel.eky.fragment.newstock.StockDetailFragmentV1.buildPickIntent(context, "2200001", cn.zenrorel.service.rest.RestHelper
                .getInstanceByJSON("{\"name\":\"Gloves M\",\"productUnityId\":9,\"inventoryCount\":12,\"unit\":\"box\"}",
                        cn.zenrorel.service.bean.newstock.StockDetail.class));
        Activity detail = org.robolectric.Robolectric.buildActivity(cn.zenrorel.service.app.ContainerActivity.class, intent).setup().get();

        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("barCode/batches")));
        waitUntilAnswered();
        waitUntil(() -> onScreen(find(detail.getWindow().getDecorView(), "暂无数据")));
    }

    /** A pull on the expiry warnings while the server can't be reached ends (the header rolls back up). */
    @Test
    public void expiredWarningsPullWithoutConnectionEnds() throws Exception {
        logIn();
        server.post("proxy/inventory/expired-warning", "{\"count\":2,\"isValidPeriod\":true,\"product\":{\"name\":\"Masks\",\"unit\":\"box\"},\"warehouse\":{\"id\":3,\"name\":\"Main store\"}}");
        Activity activity = openEntrance("expiredWarning");
        waitUntil(() -> shows(activity, "Masks"));
        in.srain.cube.views.ptr.PtrFrameLayout pull = ((cn.zenrorel.core.widget.CompoundedLoadRecyclerView) activity.findViewById(R.id.compoundedLoadRecyclerView)).getSwipeRefreshLayout();
        waitUntil(() -> !pull.isRefreshing());
        java.util.concurrent.atomic.AtomicBoolean begun = refreshBegins(pull);
        server.stop();

        drag(pull, 300);

        assertTrue(begun.get());
        waitUntil(() -> !pull.isRefreshing());
    }

    @Test
    public void expiredEntranceMarksOnlyTheExpiringProduct() throws Exception {
        logIn();
        server.post("proxy/inventory/expired-warning", "{\"count\":2,\"isValidPeriod\":true,\"product\":{\"name\":\"Masks\",\"unit\":\"box\"},\"warehouse\":{\"id\":3,\"name\":\"Main store\"}}");
        server.post("proxy/inventory/expired-warning", "{\"count\":5,\"isValidPeriod\":false,\"product\":{\"name\":\"Gloves M\",\"unit\":\"box\"},\"warehouse\":{\"id\":3,\"name\":\"Main store\"}}");

        Activity activity = openEntrance("expiredWarning");

        waitUntil(() -> shows(activity, "Masks") && shows(activity, "Gloves M"));
        assertTrue(rowOf(activity, "Masks").findViewById(R.id.tv_valid_period).isShown());
        assertFalse(rowOf(activity, "Gloves M").findViewById(R.id.tv_valid_period).isShown());
    }

    /** Lets a list's pull-to-refresh header, which shows its loading for at least half a second, roll back up. */
    private static void settle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** The intent as the system hands it to the started activity: a copy through a parcel (Robolectric hands over the caller's own objects). */
    private static Intent parceled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The right slot of the screen's own bar (the one that holds its icon; the pages inside have bars too). */
    private static View filledBarSlot(View v) {
        if (v.getId() == R.id.action_bar_right && ((ViewGroup) v).getChildCount() > 0) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = filledBarSlot(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    /** The search icon of the stock screen's bar (the bar slot that holds one). */
    private static View searchIcon(View v) {
        if (v.getId() == R.id.action_bar_right && ((ViewGroup) v).getChildCount() > 0) return ((ViewGroup) ((ViewGroup) v).getChildAt(0)).getChildAt(0);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = searchIcon(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    private Activity inOrderOf(int count, String unit) throws Exception {
        StockItem item = cn.zenrorel.service.rest.RestHelper.getInstanceByJSON("{\"count\":" + count + ",\"price\":2.5,\"product\":{\"id\":8,"
                + "\"name\":\"Gloves M\",\"unit\":\"" + unit + "\"},\"warehouse\":{\"id\":3,\"name\":\"Main store\"}}", StockItem.class);
        // As InOrderChooseProductFragment hands the chosen products on.
        return org.robolectric.Robolectric.buildActivity(cn.zenrorel.eky.NewInOrderActivity.class,
                NewInOrderFragment.buildPickIntent(context, Collections.singletonList(item), count * 2.5, null, 0, "Dental Supply Co")).setup().get();
    }

    /** The stock-in picker (Home "+" new stock-in) lists the clinic's categories and the products of the chosen one. */
    @Test
    public void inOrderPickerListsCategoriesAndTheirProducts() throws Exception {
        long officeId = logIn().getProvider().getWorkingOffices().get(0).getId();
        server.put("proxy/inventory/config", "[{\"officeId\":" + officeId + ",\"warehouses\":[{\"id\":3,\"name\":\"Main store\"}],\"dealers\":[],"
                + "\"inventoryProductSearchConditions\":[],\"productNewCategories\":[{\"id\":20,\"name\":\"Consumables\"},{\"id\":21,\"name\":\"Implants\"}]}]");
        server.post("proxy/products", "{\"id\":31,\"productId\":31,\"name\":\"Composite A2\",\"unit\":\"tube\"}");
        server.post("proxy/products", "{\"id\":32,\"productId\":32,\"name\":\"Bonding agent\",\"unit\":\"bottle\"}");
        openEntrance("inventory");
        waitUntil(() -> Session.getInstance(context).mStockConfigs != null);

        Activity picker = openEntrance("postInOrder");

        View window = picker.getWindow().getDecorView();
        waitUntil(() -> onScreen(find(window, "Consumables")) && onScreen(find(window, "Implants"))
                && onScreen(find(window, "Composite A2")) && onScreen(find(window, "Bonding agent")));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("proxy/products") && r.query.contains("categoriesIds=20")));
    }

    /** From the Home "+" new stock-in: a product given a count and cost in its editor counts for 下一步, and the in-order form it opens posts it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void chosenProductIsPostedAsAnInOrder() throws Exception {
        logInWithStockConfig();
        server.post("proxy/products", "{\"id\":31,\"productId\":31,\"name\":\"Composite A2\",\"unit\":\"tube\"}");
        openEntrance("inventory");
        waitUntil(() -> Session.getInstance(context).mStockConfigs != null);
        Activity picker = openEntrance("postInOrder");
        View window = picker.getWindow().getDecorView();
        waitUntil(() -> onScreen(find(window, "Composite A2")));

        tap(rowOf(picker, "Composite A2"));
        Intent editing = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity editor = org.robolectric.Robolectric.buildActivity(cn.zenrorel.service.app.FloatingCenterActivity.class, parceled(editing)).setup().get();
        View plus = find(editor.getWindow().getDecorView(), "+");
        tap(plus);
        tap(plus);
        EditText price = ((cn.zenrorel.eky.widget.CommonTitleContentViewWithEditText) editor.findViewById(R.id.content_price)).getContentView();
        tap(price);
        shadowOf(editor).setCurrentFocus(price); // Robolectric's activity reports no focus of its own; the tap focused the field
        price.setText("15");
        tap(editor.findViewById(R.id.tv_confirm));
        shadowOf(picker).receiveResult(editing, shadowOf(editor).getResultCode(), parceled(shadowOf(editor).getResultIntent()));
        waitUntil(() -> onScreen(find(window, "15.00")));

        tap(find(window, "下一步（3）"));
        Activity form = openStarted();
        View page = form.getWindow().getDecorView();
        waitUntil(() -> onScreen(find(page, "Composite A2")));
        // The supplier from its choice, the handler as the staff picker answers.
        tap(form.findViewById(R.id.content_dealers));
        Intent choosing = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity choice = org.robolectric.Robolectric.buildActivity(cn.zenrorel.service.app.FloatingContainerActivity.class, choosing).setup().get();
        tap(find(choice.getWindow().getDecorView(), "Dental Supply Co"));
        shadowOf(form).receiveResult(choosing, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        tap(form.findViewById(R.id.content_receiver));
        Doctor handler = new Doctor();
        handler.setId(4);
        handler.setName("Dr Wang");
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("doctor", handler));
        tap(form.findViewById(R.id.tv_exe)); // 入库

        waitUntil(() -> received("POST", "proxy/inventory/in-orders", "\"count\":3"));
        assertTrue(received("POST", "proxy/inventory/in-orders", "\"price\":15"));
        assertTrue(received("POST", "proxy/inventory/in-orders", "\"unit\":\"tube\""));
        assertTrue(received("POST", "proxy/inventory/in-orders", "\"dealer\":\"Dental Supply Co\""));
    }

    @Test
    public void inOrderWithoutHandlerIsNotPosted() throws Exception {
        logInWithStockConfig();
        Activity activity = inOrderOf(3, "box");

        tap(activity.findViewById(R.id.tv_exe));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(received("POST", "proxy/inventory/in-orders", null));
    }

    /** The "product" entrance lists the catalogue of the clinic's first category, every product on screen. */
    @Test
    public void productEntranceListsTheCategorysProducts() throws Exception {
        logInWithStockConfig();
        server.post("proxy/products/unities", "{\"id\":31,\"name\":\"Composite A2\",\"producer\":\"Acme\",\"unit\":\"tube\"}");
        server.post("proxy/products/unities", "{\"id\":32,\"name\":\"Bonding agent\",\"producer\":\"Acme\",\"unit\":\"bottle\"}");
        // The clinic's stock settings are fetched before (the Home screen does it; here the stock screen).
        openEntrance("inventory");
        waitUntil(() -> Session.getInstance(context).mStockConfigs != null);

        Activity activity = openEntrance("product");

        waitUntil(() -> onScreen(find(activity.getWindow().getDecorView(), "Composite A2")) && onScreen(find(activity.getWindow().getDecorView(), "Bonding agent")));
        assertTrue(shows(activity, "Consumables"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("products/unities") && r.query.contains("categoriesIds=20")));
    }

    /** The catalogue's search, typed into quickly, shows what the last text finds, not the answers to the texts typed before it. */
    @Test
    public void productSearchShowsWhatTheLastTextFinds() throws Exception {
        logInWithStockConfig();
        for (int i = 1; i <= 12; i++) server.post("proxy/products/unities", "{\"id\":" + i + ",\"name\":\"Gauze " + i + "\",\"specifications\":[]}");
        server.post("proxy/products/unities", "{\"id\":40,\"name\":\"Bur one\",\"specifications\":[]}");
        openEntrance("inventory");
        waitUntil(() -> Session.getInstance(context).mStockConfigs != null);
        Activity activity = openEntrance("product");
        waitUntil(() -> shows(activity, "Gauze 1"));
        ViewGroup bar = (ViewGroup) ((ViewGroup) filledBarSlot(activity.getWindow().getDecorView())).getChildAt(0);
        tap(bar.getChildAt(bar.getChildCount() - 1)); // the search icon
        waitUntil(() -> shows(activity, "Gauze 1")); // the search page's own list (the catalogue page is hidden)

        EditText text = activity.findViewById(R.id.search_name);
        text.setText("G");
        text.setText("Bur");

        waitUntil(() -> shows(activity, "Bur one"));
        assertFalse(shows(activity, "Gauze"));
    }

    /** From a stock row's + menu (出库): the product tapped in the out-order picker gets its quantity in its editor (确定), and the
     *  out-order form 下一步 opens posts the quantity chosen to take out (not the stock balance) in its unit, from its warehouse, to its receiver. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void outOrderIsPostedWithTheChosenQuantity() throws Exception {
        long officeId = logInWithStockConfig();
        server.put("proxy/v2/officePreset", "{\"officeId\":" + officeId + "}");
        cn.zenrorel.service.util.Permission.getInstance(context).setPermissions(Collections.singletonList("inventoryOperation.stockOutBrowser"));
        server.post("proxy/inventory/products", "{\"id\":8,\"count\":12,\"price\":2.5,\"product\":{\"id\":8,\"productId\":8,\"name\":\"Gloves M\","
                + "\"unit\":\"box\",\"isEnabled\":true},\"warehouse\":{\"id\":3,\"name\":\"Main store\"}}");
        Activity list = openEntrance("inventory");
        waitUntil(() -> shows(list, "Gloves M"));
        tap(rowOf(list, "Gloves M"));
        Activity detail = openStarted();
        waitUntil(() -> shows(detail, "Main store"));
        tap(filledBarSlot(detail.getWindow().getDecorView())); // the bar's + icon
        tap(find(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "出库"));
        Activity picker = openStarted();
        View window = picker.getWindow().getDecorView();
        waitUntil(() -> onScreen(find(window, "Gloves M")));

        tap(rowOf(picker, "Gloves M"));
        Intent editing = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity editor = org.robolectric.Robolectric.buildActivity(cn.zenrorel.service.app.FloatingCenterActivity.class, parceled(editing)).setup().get();
        tap(find(editor.getWindow().getDecorView(), "+"));
        tap(find(editor.getWindow().getDecorView(), "确定"));
        shadowOf(picker).receiveResult(editing, shadowOf(editor).getResultCode(), parceled(shadowOf(editor).getResultIntent()));
        tap(find(window, "下一步"));
        Activity activity = openStarted();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the pickers are the next ones started, not the form
        Doctor sender = new Doctor();
        sender.setId(4);
        sender.setName("Dr Wang");
        // The staff and receiver pickers, tapped, answer with the chosen sender and unit.
        tap(activity.findViewById(R.id.content_sender));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("doctor", sender));
        tap(activity.findViewById(R.id.content_receiver));
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null); // once the office presets are in
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("bundle_item_unit", new cn.zenrorel.service.bean.CommonIdNameBean(6, "Surgery 2")));

        tap(activity.findViewById(R.id.tv_exe));

        waitUntil(() -> received("POST", "proxy/inventory/out-orders", "\"count\":2,"));
        assertTrue(received("POST", "proxy/inventory/out-orders", "\"unit\":\"box\""));
        assertTrue(received("POST", "proxy/inventory/out-orders", "\"name\":\"Surgery 2\""));
        assertFalse(received("POST", "proxy/inventory/out-orders", "\"count\":12,"));
    }

    /** Batch rule: a product kept by batch number is not taken into an in-order without its batch. */
    @Test
    public void batchProductWithoutBatchNumberIsRefused() throws Exception {
        logIn();
        StockItem item = cn.zenrorel.service.rest.RestHelper.getInstanceByJSON("{\"count\":1,\"price\":2.5,\"product\":{\"id\":8,\"name\":\"Implant\","
                + "\"unit\":\"pcs\",\"isBatchNoEnabled\":true},\"warehouse\":{\"id\":3,\"name\":\"Main store\"}}", StockItem.class);
        // As the in-order product list opens a chosen product for editing.
        Activity activity = org.robolectric.Robolectric.buildActivity(cn.zenrorel.service.app.FloatingCenterActivity.class,
                InOrderProductEditFragment.buildPickIntent(context, item, 0)).setup().get();

        tap(activity.findViewById(R.id.tv_confirm));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("请填写批次", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lowLimitEntranceListsProductsUnderTheirLimit() throws Exception {
        logIn();
        server.post("proxy/inventory/low-limit-warning", "{\"count\":1,\"lowLimit\":10,\"product\":{\"name\":\"Masks\",\"unit\":\"box\"},\"warehouse\":{\"id\":3,\"name\":\"Main store\"}}");

        Activity activity = openEntrance("lowLimitWarning");

        waitUntil(() -> shows(activity, "Masks"));
        assertTrue(received("GET", "proxy/inventory/low-limit-warning", null));
    }

    /** Header: the overview's bar offers 库存 and 出入库记录; the second switches the screen from the stock list to the in/out records. */
    @Test
    public void headerSwitchesToTheOrderRecords() throws Exception {
        logInWithStockConfig();
        Activity activity = openEntrance("inventory");
        android.widget.RadioButton stock = activity.findViewById(R.id.rb_stock);
        android.widget.RadioButton records = activity.findViewById(R.id.rb_operate_record);
        assertEquals("库存", stock.getText().toString());
        assertEquals("出入库记录", records.getText().toString());
        tap(records);
        androidx.fragment.app.Fragment screen = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> screen.getChildFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof cn.zenrorel.eky.fragment.newstock.OperateRecordFragment && f.getView() != null && f.getView().isShown()));
        assertFalse(screen.getChildFragmentManager().findFragmentByTag("TAG_Stock").getView().isShown());
    }
}
