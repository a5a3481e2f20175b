/*
 * Robolectric test of e-signing a patient document. It switches e-sign on for the user's first
 * office through the stored preset, serves a saved document and the staff allowed to sign it, then
 * walks from the document list through the detail, the signer pick and the preview, ending with
 * the request that creates and signs the document.
 */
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import cn.zenrorel.service.util.PresetDataManage;

public class CustomerDocSignTest extends AppTestBase {

    /**
     * A saved document's 签署 (its detail, opened from the customer's documents on a phone, where the clinic signs
     * documents) offers both doctors; the one chosen signs, and the preview's 提交签名 sends the document after showing its text.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void signChoosesStaffPreviewsAndSends() throws Exception {
        // The first working office's id is used in both the preset and the document so the two
        // match.
        long office = logIn().getProvider().getWorkingOffices().get(0).getId();
        // commit writes synchronously, so the preset is in the preferences before the manager is
        // obtained below.
        context.getSharedPreferences("preset", 0).edit().putString(PresetDataManage.KEY_SASS_PRESET,
                "[{\"officeId\":" + office + ",\"isEsignEnabled\":true}]").commit();
        PresetDataManage.getInstance(context);
        // esignState 0 with 已保存 is the saved state whose detail offers 签署.
        String doc = "{\"id\":31,\"name\":\"种植知情同意书\",\"officeId\":" + office
                + ",\"patientId\":5,\"esignState\":0,\"esignStateName\":\"已保存\",\"content\":\"<p>本人同意种植</p>\"}";
        server.post("proxy/v1/esign/searchEsignPatientDoc", doc);
        server.put("proxy/v1/esign/getEsignPatientDocDetail", doc);
        // Both providers share the job 医生, so the signer row is labelled 医生 and the selector lists
        // exactly two options.
        server.put("proxy/v1/esign/getEnableEsignProvider", "{\"jobs\":[\"医生\"],\"items\":[{\"providerId\":1,\"providerName\":\"Dr Li\",\"job\":\"医生\"},"
                + "{\"providerId\":2,\"providerName\":\"Dr Wang\",\"job\":\"医生\"}]}");
        ARouter.getInstance().build("/customerV2/doc/list").withLong("id", 5).withLong("officeId", office).navigation();
        Activity list = CustomerDocTest.openStarted();
        RecyclerView docs = list.findViewById(R.id.recyclerView);
        waitUntil(() -> docs.getChildCount() > 0 && docs.getChildAt(0).findViewById(R.id.tvDocName) != null);
        tap(docs.getChildAt(0));
        Activity detail = CustomerDocTest.openStarted();
        TextView sign = detail.findViewById(R.id.tvSubmit);
        waitUntil(() -> onScreen(sign));
        tap(sign);

        Activity signing = CustomerDocTest.openStarted();
        RecyclerView rv = signing.findViewById(R.id.rvEmployee);
        waitUntil(() -> rv.getChildCount() > 0);
        assertEquals("医生", text(rv.getChildAt(0), R.id.tvLabel));
        tap(rv.getChildAt(0).findViewById(R.id.tvValue));
        // Keeps the request intent, since the result at 134 is handed over by hand to the signing
        // screen.
        ShadowActivity.IntentForResult pick = shadowOf(signing).getNextStartedActivityForResult();
        Activity selector = CustomerDocTest.openStarted();
        RecyclerView options = selector.findViewById(R.id.recyclerView);
        waitUntil(() -> options.getChildCount() == 2);
        // Index 1 is the second item, Dr Wang, whose providerId 2 is what the final request must
        // carry as signProviderId.
        assertEquals("Dr Wang", text(options.getChildAt(1), R.id.tvLabel));
        tap(options.getChildAt(1));
        // Delivers the selector's result code and intent to the signing screen.
        shadowOf(signing).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        waitUntil(() -> "Dr Wang".equals(text(rv.getChildAt(0), R.id.tvValue)));
        tap(signing.findViewById(R.id.tvSubmit));
        Activity preview = CustomerDocTest.openStarted();
        waitUntil(() -> ((TextView) preview.findViewById(R.id.tvCOntent)).getText().toString().contains("本人同意种植"));
        tap(preview.findViewById(R.id.tvSubmit));
        waitUntil(() -> received("POST", "proxy/v1/esign/addPatientDocThenSign", "\"signProviderId\":2"));
        assertTrue(received("POST", "proxy/v1/esign/addPatientDocThenSign", "\"keyword\":\"患者签名\""));
    }
}
