/*
 * Robolectric tests of product screens: editing a product from its detail, and the unique-code
 * check that records a used consumable against a charge line. Server answers are registered before
 * screens start, and sent requests are checked through received or by scanning server.requests().
 * The local open helper builds the started activity of an expected class while passing over others
 * in the queue, unlike CustomerDocTest.openStarted, which takes the last. toast reads the latest
 * toast after running pending main-thread work, and fieldOf finds a form row by its label text.
 */
package cn.zenrorel.business.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cn.zenrorel.business.R;
import cn.zenrorel.business.product.detail.ProductDetailAct;
import cn.zenrorel.business.product.edit.ProductEditAct;
import cn.zenrorel.business.product.verification.ProductUniqueCodeVerificationByManualAct;
import cn.zenrorel.business.product.verification.ProductUniqueCodeVerificationByScanAct;
import cn.zenrorel.business.product.verification.ProductUniqueCodeVerificationListAct;
import cn.zenrorel.service.provider.IProductUniqueCodeVerificationProvider;
import cn.zenrorel.testing.AppTestBase;
import com.alibaba.android.arouter.launcher.ARouter;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class ProductJobsTest extends AppTestBase {

    /** The detail screen, opened by route as the stock screens open it, shows the server's product; its 编辑 opens the
     *  edit form filled with the product, and 保存 sends the product with the changed name. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void detailEditsProduct() throws Exception {
        logIn();
        // The product carries categoryId 21, a producer company and one specification with unit 盒;
        // the save must send these back unchanged.
        server.put("proxy/v2/product/getUnity", "{\"id\":7,\"name\":\"Implant kit\",\"producer\":\"Acme\",\"producerCompany\":\"Acme Ltd\","
                + "\"categoryId\":21,\"isEnabled\":true,\"specifications\":[{\"specification\":\"10支\",\"unit\":\"盒\",\"isEnabled\":true}]}");
        // Category 21 种植 sits under 20 耗材, so the form shows the joined name "耗材-种植" once
        // categories are loaded.
        server.put("proxy/v2/product/productCategory", "{\"items\":[{\"id\":20,\"name\":\"耗材\",\"items\":[{\"id\":21,\"name\":\"种植\"}]}]}");
        // Brands and units served for the form's pickers; the product's brand Acme is among them.
        server.put("proxy/v2/product/getSystemSettingItems", "{\"productBrands\":[{\"itemName\":\"Acme\"},{\"itemName\":\"Zeta\"}],"
                + "\"productUnits\":[{\"itemName\":\"盒\"},{\"itemName\":\"支\"}]}");
        ARouter.getInstance().build("/product/detail").withLong("id", 7).withBoolean("showEdit", true).navigation();
        Activity detail = open(ProductDetailAct.class);
        // The name view may not be inflated yet, hence the null check before reading its text.
        waitUntil(() -> detail.findViewById(R.id.tv_product_name) != null
                && "Implant kit".contentEquals(((TextView) detail.findViewById(R.id.tv_product_name)).getText()));
        TextView edit = detail.findViewById(R.id.tvRight);
        assertEquals("编辑", edit.getText().toString());
        tap(edit);
        Activity form = open(ProductEditAct.class);
        // Waiting on the category label ensures the form is filled before its fields are read.
        waitUntil(() -> find(form.getWindow().getDecorView(), "耗材-种植") != null);
        EditText name = fieldOf(form, "物品名称").findViewById(R.id.etInput);
        assertEquals("Implant kit", name.getText().toString());
        assertEquals("Acme Ltd", ((TextView) fieldOf(form, "生产厂家").findViewById(R.id.etInput)).getText().toString());
        assertEquals("Acme", ((TextView) fieldOf(form, "品牌").findViewById(R.id.tvValue)).getText().toString());
        name.setText("Implant kit B");
        tap(form.findViewById(R.id.tvRight));
        waitUntil(() -> received("POST", "proxy/v2/product/saveUnity", "\"name\":\"Implant kit B\""));
        assertTrue(received("POST", "proxy/v2/product/saveUnity", "\"categoryId\":21"));
        assertTrue(received("POST", "proxy/v2/product/saveUnity", "\"producerCompany\":\"Acme Ltd\""));
        assertTrue(received("POST", "proxy/v2/product/saveUnity", "\"unit\":\"盒\""));
    }

    /** From a billed charge's line (its 关联耗材, with the product-use check on): a code typed by hand is checked, added and then
     *  reported as used for the charge's line. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void manualCodeIsSavedAsUsed() throws Exception {
        long officeId = logIn().getProvider().getWorkingOffices().get(0).getId();
        server.put("proxy/v2/inventory/check-product-use-log",
                "{\"productId\":3,\"name\":\"Implant\",\"unicode\":\"UC001\",\"useResult\":true}");
        // The server's switch and the clinic's preset, as the home screen keeps them.
        cn.zenrorel.service.bean.system.VersionConfig switches = new cn.zenrorel.service.bean.system.VersionConfig();
        // Turns on the product-use check switch that the charge screen consults.
        switches.saas_inventory_check_product_use_enable_v1 = true;
        cn.zenrorel.service.util.Session.getInstance(context).setV2Config(switches);
        // Marks the user's office as managing unique codes in the stored preset.
        context.getSharedPreferences("preset", android.content.Context.MODE_PRIVATE).edit().putString("eky_key_sass_preset",
                "[{\"officeId\":" + officeId + ",\"isProductUnicodeManagementEnabled\":true}]").commit();
        // Order 9 in office 11 with one line, id 55; the final save must mention both numbers.
        server.put("proxy/charge/getOrderDetail", "{\"srcOrder\":{\"id\":9,\"officeId\":11,\"patientId\":77,\"status\":1,\"workflowStatus\":0,"
                + "\"orderType\":\"detail\",\"totalPrice\":150,\"actualPrice\":150,\"items\":[{\"id\":55,\"chargeItemId\":3,\"itemName\":\"Implant placement\","
                + "\"price\":150,\"count\":1}]},\"childOrders\":[]}");
        server.put("proxy/charge/order/hasUnbilledChildOrder", "false");
        server.put("proxy/charge/billing-period/latest-closed", "{}");
        server.put("proxy/patients/77/membership", "{}");
        server.put("proxy/patients/77/simple", "{\"id\":77,\"name\":\"Zhang San\"}");
        // 9 matches the served order's id.
        Intent detail = cn.zenrorel.charge.fragment.ApprovalChargeFragment.buildPickIntent(context, 9, 0, true);
        @SuppressWarnings("unchecked")
        Activity order = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(detail.getComponent().getClassName()), detail).setup().get();
        waitUntil(() -> find(order.getWindow().getDecorView(), "关联耗材") != null);
        waitUntilAnswered(); // each later answer draws the rows anew, leaving an earlier row's link off the page
        TextView link = find(order.getWindow().getDecorView(), "关联耗材");
        // The link may lie below the visible part of the page, so it is scrolled into view before
        // the tap.
        scrollTo(link);
        tap(link);
        Activity scan = open(ProductUniqueCodeVerificationByScanAct.class);
        tap(scan.findViewById(R.id.tvManual));
        Activity manual = open(ProductUniqueCodeVerificationByManualAct.class);
        ((EditText) manual.findViewById(R.id.etCode)).setText(" UC001 ");
        tap(manual.findViewById(R.id.tvSubmit));
        waitUntil(() -> "唯一码：UC001".contentEquals(((TextView) manual.findViewById(R.id.tvUniqueCode)).getText()));
        // The success view must be visible, proving the check answered useResult true.
        assertEquals(View.VISIBLE, manual.findViewById(R.id.vSuccess).getVisibility());
        // Adds the checked code and opens the list of codes to confirm.
        tap(manual.findViewById(R.id.tvSubmitUniqueCode));
        Activity list = open(ProductUniqueCodeVerificationListAct.class);
        waitUntil(() -> shows(list, "唯一码：UC001"));
        // The submit button is found by its string resource so the test follows the shown text.
        tap(find(list.getWindow().getDecorView(), list.getString(R.string.product_verification_submit)));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("save-product-use-log")));
        // Bodies of every save request are joined, so the checks pass wherever the values appear.
        String body = server.requests().stream().filter(r -> r.path.endsWith("save-product-use-log"))
                .map(r -> r.body).collect(Collectors.joining());
        // UC001 is the code, 55 the order line and 11 the order's office.
        assertTrue(body, body.contains("\"UC001\"") && body.contains("55") && body.contains("11"));
    }

    /** Unique-code rule: a blank code and a code already in the list are refused without asking the server. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void blankOrRepeatedCodeIsRefused() throws Exception {
        logIn();
        server.put("proxy/v2/inventory/check-product-use-log",
                "{\"productId\":3,\"name\":\"Implant\",\"unicode\":\"UC001\",\"useResult\":true}");
        ARouter.getInstance().navigation(IProductUniqueCodeVerificationProvider.class).link(11L, 55L);
        tap(open(ProductUniqueCodeVerificationByScanAct.class).findViewById(R.id.tvManual));
        Activity manual = open(ProductUniqueCodeVerificationByManualAct.class);
        // Submitting with nothing typed must be refused by a toast.
        tap(manual.findViewById(R.id.tvSubmit));
        assertEquals("请输入正确的唯一码", toast());
        ((EditText) manual.findViewById(R.id.etCode)).setText("UC001");
        tap(manual.findViewById(R.id.tvSubmit));
        waitUntil(() -> "唯一码：UC001".contentEquals(((TextView) manual.findViewById(R.id.tvUniqueCode)).getText()));
        // Moves on to a next code; the submit after it must be refused because UC001 is already
        // listed.
        tap(manual.findViewById(R.id.tvNextUniqueCode));
        tap(manual.findViewById(R.id.tvSubmit));
        assertEquals("相同唯一码已保存在耗材清单中，请先进行确认使用", toast());
        // Only the first UC001 reached the check endpoint; neither refusal asked the server.
        assertEquals(1, server.requests().stream().filter(r -> r.path.endsWith("check-product-use-log")).count());
    }

    /** Builds the activity of the given class that the app started (a permission screen may come in between). */
    private static <T extends Activity> T open(Class<T> c) {
        // Intents of other classes are taken off the queue and dropped until the wanted one is
        // found.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (c.getName().equals(i.getComponent().getClassName())) return Robolectric.buildActivity(c, i).setup().get();
        }
        // Reached when the queue empties without the wanted class.
        throw new AssertionError(c.getSimpleName() + " not started");
    }

    /** Text of the last toast (the app's toast helper puts it in its own view). */
    private static String toast() {
        // Runs pending main-thread work so a toast posted by the last tap is present.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View v = ShadowToast.getLatestToast().getView();
        // The toast's view is either a TextView itself or a group holding the standard message
        // view.
        return v instanceof TextView ? ((TextView) v).getText().toString() : ((TextView) ((android.view.ViewGroup) v).findViewById(android.R.id.message)).getText().toString();
    }

    /** The form field whose label shows this text. */
    private static View fieldOf(Activity activity, String label) {
        // The label's parent is the whole field row, where the input or value view is then looked
        // up.
        return (View) find(activity.getWindow().getDecorView(), label).getParent();
    }
}
