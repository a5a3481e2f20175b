package cn.zenrorel.business.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.business.R;
import cn.zenrorel.testing.AppTestBase;
import com.alibaba.android.arouter.launcher.ARouter;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class CustomerDocSignTest extends AppTestBase {

    /** CD2: signing a document (opened from its detail) offers both doctors; the one chosen signs, and the preview shows the document's text before it is sent. */
    @Test
    public void signChoosesStaffPreviewsAndSends() throws Exception {
        long office = logIn().getProvider().getWorkingOffices().get(0).getId();
        server.post("proxy/v1/esign/searchEsignPatientDoc", "{\"id\":31,\"name\":\"种植知情同意书\",\"officeId\":" + office
                + ",\"patientId\":5,\"esignState\":0,\"content\":\"<p>本人同意种植</p>\"}");
        server.put("proxy/v1/esign/getEnableEsignProvider", "{\"jobs\":[\"医生\"],\"items\":[{\"providerId\":1,\"providerName\":\"Dr Li\",\"job\":\"医生\"},"
                + "{\"providerId\":2,\"providerName\":\"Dr Wang\",\"job\":\"医生\"}]}");
        ARouter.getInstance().build("/customerV2/doc/sign").withLong("id", 31).withLong("officeId", office)
                .withLong("customerId", 5).navigation();
        Activity sign = CustomerDocTest.openStarted();
        RecyclerView rv = sign.findViewById(R.id.rvEmployee);
        waitUntil(() -> rv.getChildCount() > 0);
        assertEquals("医生", text(rv.getChildAt(0), R.id.tvLabel));
        rv.getChildAt(0).findViewById(R.id.tvValue).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(sign).getNextStartedActivityForResult();
        Activity selector = CustomerDocTest.openStarted();
        RecyclerView options = selector.findViewById(R.id.recyclerView);
        waitUntil(() -> options.getChildCount() == 2);
        assertEquals("Dr Wang", text(options.getChildAt(1), R.id.tvLabel));
        options.getChildAt(1).performClick();
        shadowOf(sign).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        waitUntil(() -> "Dr Wang".equals(text(rv.getChildAt(0), R.id.tvValue)));
        sign.findViewById(R.id.tvSubmit).performClick();
        Activity preview = CustomerDocTest.openStarted();
        waitUntil(() -> ((TextView) preview.findViewById(R.id.tvCOntent)).getText().toString().contains("本人同意种植"));
        preview.findViewById(R.id.tvSubmit).performClick();
        waitUntil(() -> received("POST", "proxy/v1/esign/addPatientDocThenSign", "\"signProviderId\":2"));
        assertTrue(received("POST", "proxy/v1/esign/addPatientDocThenSign", "\"keyword\":\"患者签名\""));
    }
}
