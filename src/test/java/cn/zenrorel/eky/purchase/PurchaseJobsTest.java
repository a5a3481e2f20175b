/*
 * Covers the purchase-order screens using helpers from StockTestBase: logIn, openEntrance,
 * openStarted, shows, rowOf and received. Each test seeds purchase orders on the test server and
 * opens the order list, an order detail, the logistics list or the in-order form. It then acts on
 * the screen and checks what is shown, which activity starts next, or which request body reached
 * the server. The last test follows the pendingInOrder entrance to check which waybill lines are
 * carried to stock-in.
 */
package cn.zenrorel.eky.purchase;

import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.purchase.FastInOrderFragment;
import cn.zenrorel.eky.fragment.purchase.PurchaseDetailFragment;
import cn.zenrorel.service.util.Session;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import cn.zenrorel.eky.newstock.StockTestBase;
import org.junit.Test;

/** The mall purchase orders of the month, from the "purchase" entrance; an order's detail; receiving the undelivered part of an order. */
public class PurchaseJobsTest extends StockTestBase {

    @Test
    public void purchaseEntranceListsOrders() throws Exception {
        logIn();
        // A single order whose statusName is 待入库; the list row shows both its dealer and that
        // status.
        server.post("proxy/products/purchase-orders", "{\"orderId\":7,\"orderNo\":\"PO-7\",\"dealer\":\"Dental Supply Co\",\"status\":1,\"statusName\":\"待入库\",\"totalCount\":4,\"waybills\":[]}");

        Activity activity = openEntrance("purchase");

        waitUntil(() -> shows(activity, "Dental Supply Co"));
        assertTrue(shows(activity, "待入库"));
    }

    /** The orders come ten to a page; the list scrolled to its end loads the next page below the first, which stays. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrolledToItsEndTheListAddsTheNextPage() throws Exception {
        logIn();
        // 'a' to 'l' posts twelve orders, with orderId 97 to 108 and dealers Dealer a to Dealer l.
        // At ten to a page, Dealer k and Dealer l arrive only with page 2.
        for (char c = 'a'; c <= 'l'; c++)
            server.post("proxy/products/purchase-orders", "{\"orderId\":" + (int) c + ",\"dealer\":\"Dealer " + c + "\",\"status\":1,\"statusName\":\"待审批\",\"waybills\":[]}");
        Activity activity = openEntrance("purchase");
        View window = activity.getWindow().getDecorView();
        RecyclerView list = ((CompoundedLoadRecyclerView) activity.findViewById(R.id.list_view)).getRecyclerView();
        waitUntil(() -> onScreen(find(window, "Dealer a")));

        // Drags the list up by 400 px at most 30 times until Dealer l is on screen; the bound ends
        // the loop if no page ever loads.
        for (int i = 0; i < 30 && !onScreen(find(window, "Dealer l")); i++) drag(list, -400);

        waitUntil(() -> onScreen(find(window, "Dealer l")));
        // A request with pageIndex=2 shows that the last rows came from a second page request.
        assertTrue(received("GET", "proxy/products/purchase-orders", null) && server.requests().stream().anyMatch(r -> String.valueOf(r.query).contains("pageIndex=2")));
        // Back at the top, the first page is still there.
        for (int i = 0; i < 30 && !onScreen(find(window, "Dealer a")); i++) drag(list, 400);
        assertTrue(onScreen(find(window, "Dealer a")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void orderRowOpensItsDetail() throws Exception {
        logIn();
        // A status 3 order with notes, so the detail has a distinct line to wait for.
        server.post("proxy/products/purchase-orders", "{\"id\":7,\"payOrderId\":7,\"orderId\":7,\"payOrderNo\":\"PO-7\",\"dealer\":\"Dental Supply Co\",\"status\":3,"
                + "\"statusName\":\"已入库\",\"notes\":\"Leave at the desk\",\"createDate\":\"2024-05-06T10:00:00\",\"waybills\":[]}");
        Activity list = openEntrance("purchase");
        waitUntil(() -> shows(list, "Dental Supply Co"));

        tap(rowOf(list, "Dental Supply Co"));
        Activity detail = openStarted();

        waitUntil(() -> shows(detail, "Leave at the desk"));
        assertTrue(shows(detail, "PO-7"));
        tap(find(detail.getWindow().getDecorView(), "复制")); // the order number's
        // The copy button must have put the order number on the system clipboard.
        assertTrue(String.valueOf(((android.content.ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText()).contains("PO-7"));
        // The detail fetches the order by its id in the path, purchase-orders/7.
        assertTrue(server.requests().stream().anyMatch(r -> r.method.equals("GET") && r.path.endsWith("purchase-orders/7")));
    }

    /** The order's logistics link tapped before the order has come (here the server can't be reached) does nothing. */
    @Test
    public void logisticsLinkBeforeTheOrderHasComeDoesNothing() throws Exception {
        logIn();
        // With the server stopped, the detail never receives its order.
        server.stop();
        Activity detail = Robolectric.buildActivity(cn.zenrorel.service.app.ContainerActivity.class, PurchaseDetailFragment.buildPickIntent(context, 7)).setup().get();
        waitUntilAnswered();

        tap(find(detail.getWindow().getDecorView(), "物流信息"));

        // The logistics tap starts no activity while the order is missing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** From the order's logistics, stock-in of a shipped waybill that lists no products opens the in-order form. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void waybillWithoutProductsOpensTheInOrderForm() throws Exception {
        logIn();
        // Order 7 of type 1 whose one waybill has status 1 and no products list.
        server.post("proxy/products/purchase-orders", "{\"id\":7,\"payOrderId\":7,\"orderId\":7,\"payOrderNo\":\"PO-7\",\"dealer\":\"Dental Supply Co\",\"type\":1,\"status\":1,\"createDate\":\"2024-05-06T10:00:00\","
                + "\"waybills\":[{\"status\":1,\"statusName\":\"运输中\",\"company\":\"SF Express\",\"wayBillNo\":\"SF100\"}]}");
        Activity detail = Robolectric.buildActivity(cn.zenrorel.service.app.ContainerActivity.class, PurchaseDetailFragment.buildPickIntent(context, 7)).setup().get();
        waitUntil(() -> shows(detail, "PO-7"));

        tap(find(detail.getWindow().getDecorView(), "物流信息"));
        Activity logistics = openStarted();
        waitUntil(() -> shows(logistics, "SF100"));
        // Taps the waybill row's own stock_in button, not the row itself.
        tap(rowOf(logistics, "SF100").findViewById(R.id.stock_in));

        Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the class-name suffix is checked, so the test does not depend on the package.
        assertTrue(in.getComponent().getClassName().endsWith("NewInOrderActivity"));
    }

    /** The in-order for delivered waybills carries the supplier picked on its form. */
    @Test
    public void fastInOrderSendsThePickedSupplier() throws Exception {
        logInWithStockConfig();
        Activity form = Robolectric.buildActivity(cn.zenrorel.eky.NewInOrderActivity.class, FastInOrderFragment.buildPickIntent(context, "SF100")).setup().get();
        // The form's dealer choice needs the stock configs that logInWithStockConfig loads, so the
        // test waits for Session to hold them.
        waitUntil(() -> Session.getInstance(context).mStockConfigs != null);

        tap(form.findViewById(R.id.content_dealers));
        // The dealer picker is started for a result. The test builds it, taps a dealer and hands
        // its result back to the form by hand, since Robolectric does not return it on its own.
        Intent choosing = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity choice = Robolectric.buildActivity(cn.zenrorel.service.app.FloatingContainerActivity.class, choosing).setup().get();
        tap(find(choice.getWindow().getDecorView(), "Dental Supply Co"));
        shadowOf(form).receiveResult(choosing, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        // tv_exe submits the form; the save body must carry both the waybill number given to
        // buildPickIntent and the picked dealer.
        tap(form.findViewById(R.id.tv_exe));

        waitUntil(() -> received("POST", "proxy/inventory/in-orders/v3/save", "\"waybillNo\":\"SF100\""));
        assertTrue(received("POST", "proxy/inventory/in-orders/v3/save", "\"dealer\":\"Dental Supply Co\""));
    }

    @Test
    public void pendingOrderReceivesOnlyItsUndeliveredLines() throws Exception {
        logIn();
        // One delivered waybill with two lines: Gloves M has 2 of 5 still out of storage, and
        // Masks has all 4 in (unInStorageNum 0).
        server.post("proxy/products/purchase-orders", "{\"orderId\":8,\"orderNo\":\"PO-8\",\"payOrderNo\":\"PO-8\",\"dealer\":\"Dental Supply Co\",\"type\":0,\"status\":1,"
                + "\"waybills\":[{\"status\":3,\"products\":[{\"count\":5,\"amount\":10,\"unInStorageNum\":2,\"inStorageNum\":3,\"product\":{\"id\":8,\"name\":\"Gloves M\"}},"
                + "{\"count\":4,\"amount\":8,\"unInStorageNum\":0,\"inStorageNum\":4,\"product\":{\"id\":9,\"name\":\"Masks\"}}]}]}");

        Activity activity = openEntrance("pendingInOrder");
        waitUntil(() -> shows(activity, "PO-8"));
        tap(activity.findViewById(R.id.stock_in));

        Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The StockItems argument lists the lines to receive: the line with unInStorageNum 2 is
        // kept, and the one with 0 is left out.
        String items = in.getBundleExtra("fragmentArgs").getString(cn.zenrorel.eky.fragment.newstock.NewInOrderFragment.StockItems);
        assertTrue(items.contains("Gloves M"));
        assertFalse(items.contains("Masks"));
    }
}
