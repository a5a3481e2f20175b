package cn.zenrorel.business.community;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import cn.zenrorel.business.R;
import cn.zenrorel.business.customer.CustomerDocTest;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.testing.AppTestBase;
import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h640dp")
public class BrandReservationTest extends AppTestBase {

    /** A brand zone's event banner (its eky://brandZone/formTemplate link), tapped where it shows, opens the reservation form;
     *  the empty required 诊所名称 stops the submit with the field's hint, the filled form is sent with the form template id and the
     *  server's success shows 提交成功. */
    @Test
    public void reservationFromBrandZoneSubmitsForm() throws Exception {
        logIn();
        server.put("core/v1/brand-zone/getBrand", "{\"rid\":\"b1\",\"name\":\"Acme Dental\",\"mediaData\":{\"navItems\":[{\"link\":"
                + "\"eky://brandZone/formTemplate?rid=f9\",\"canView\":true,\"cover\":{\"id\":\"c1\",\"url\":\"\",\"width\":750,\"height\":300,\"canView\":true}}]}}");
        server.put("core/v1/brand-zone/getFormTemplateAndData", "{\"template\":{\"name\":\"Open day\",\"fieldItems\":["
                + "{\"name\":\"clinic\",\"displayName\":\"诊所名称\",\"inputType\":\"text\",\"required\":true,\"placeholder\":\"请输入诊所名称\",\"value\":{}}]}}");
        server.put("core/v1/brand-zone/submitForm", "{\"success\":true}");
        NavigationUtil.handle(context, "eky://brandZone/brand?rid=b1");
        Activity zone = CustomerDocTest.openStarted();
        waitUntil(() -> "Acme Dental".equals(text(zone.findViewById(R.id.toolbar), R.id.tvTitle)));
        // the entrance banner's page: its pager's list holds the cover image the user taps
        waitUntil(() -> ((ViewGroup) zone.findViewById(R.id.vEntrance)).getChildCount() > 0);
        ViewGroup pager = (ViewGroup) ((ViewGroup) zone.findViewById(R.id.vEntrance)).getChildAt(0);
        waitUntil(() -> ((ViewGroup) pager.getChildAt(0)).getChildCount() > 0 && onScreen(((ViewGroup) pager.getChildAt(0)).getChildAt(0)));
        tap(((ViewGroup) pager.getChildAt(0)).getChildAt(0));
        Activity form = CustomerDocTest.openStarted();
        waitUntil(() -> "Open day".equals(text(form.findViewById(R.id.toolbar), R.id.tvTitle)));
        View submit = form.findViewById(R.id.tvSubmit);
        tap(submit);
        assertTrue(onScreen(find(form.getWindow().getDecorView(), "请输入诊所名称")));
        assertFalse(received("POST", "core/v1/brand-zone/submitForm", null));
        ((EditText) form.findViewById(R.id.editText)).setText("Smile Dental");
        tap(submit);
        waitUntil(() -> received("POST", "core/v1/brand-zone/submitForm", "\"rawValue\":\"Smile Dental\""));
        assertTrue(received("POST", "core/v1/brand-zone/submitForm", "\"templateRid\":\"f9\""));
        waitUntil(() -> onScreen(find(form.getWindow().getDecorView(), "提交成功")));
    }
}
