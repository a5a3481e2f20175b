package cn.zenrorel.business.community;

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

public class BrandReservationTest extends AppTestBase {

    /** BZ2: a brand zone's event entrance (its eky://brandZone/formTemplate link) opens the reservation form, which sends the fields filled in with the form template id. */
    @Test
    public void reservationFromBrandZoneSubmitsForm() throws Exception {
        logIn();
        server.put("core/v1/brand-zone/getBrand", "{\"rid\":\"b1\",\"name\":\"Acme Dental\",\"mediaData\":{\"navItems\":[{\"link\":"
                + "\"eky://brandZone/formTemplate?rid=f9\",\"canView\":true,\"cover\":{\"id\":\"c1\",\"url\":\"\",\"width\":750,\"height\":300,\"canView\":true}}]}}");
        server.put("core/v1/brand-zone/getFormTemplateAndData", "{\"template\":{\"name\":\"Open day\",\"fieldItems\":["
                + "{\"name\":\"clinic\",\"displayName\":\"诊所\",\"inputType\":\"text\",\"required\":true,\"value\":{}}]},"
                + "\"data\":{\"fieldDataItems\":[{\"name\":\"clinic\",\"value\":{\"rawValue\":\"Smile\"}}]}}");
        NavigationUtil.handle(context, "eky://brandZone/brand?rid=b1");
        Activity zone = CustomerDocTest.openStarted();
        waitUntil(() -> "Acme Dental".equals(text(zone.findViewById(R.id.toolbar), R.id.tvTitle)));
        // the entrance banner's page: its pager's list holds the cover image the user taps
        ViewGroup pager = (ViewGroup) ((ViewGroup) zone.findViewById(R.id.vEntrance)).getChildAt(0);
        View cover = ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        assertTrue(cover.getHeight() > 0);
        cover.performClick();
        Activity form = CustomerDocTest.openStarted();
        waitUntil(() -> "Open day".equals(text(form.findViewById(R.id.toolbar), R.id.tvTitle)));
        EditText clinic = form.findViewById(R.id.editText);
        assertTrue("Smile".contentEquals(clinic.getText()));
        clinic.setText("Smile Dental");
        form.findViewById(R.id.tvSubmit).performClick();
        waitUntil(() -> received("POST", "core/v1/brand-zone/submitForm", "\"rawValue\":\"Smile Dental\""));
        assertTrue(received("POST", "core/v1/brand-zone/submitForm", "\"templateRid\":\"f9\""));
    }
}
