package cn.zenrorel.business.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.business.R;
import cn.zenrorel.testing.AppTestBase;
import com.alibaba.android.arouter.launcher.ARouter;
import org.junit.Test;

public class CustomerDocSignTest extends AppTestBase {

    /** CD2: signing a document (opened from its detail) presets the only doctor and hands the chosen signers to the preview. */
    @Test
    public void signPresetsStaffThenPreviews() throws Exception {
        long office = logIn().getProvider().getWorkingOffices().get(0).getId();
        server.put("proxy/v1/esign/getEnableEsignProvider",
                "{\"jobs\":[\"医生\"],\"items\":[{\"providerId\":1,\"providerName\":\"Dr Li\",\"job\":\"医生\"}]}");
        ARouter.getInstance().build("/customerV2/doc/sign").withLong("id", 31).withLong("officeId", office)
                .withLong("customerId", 5).navigation();
        Activity sign = CustomerDocTest.openStarted();
        RecyclerView rv = sign.findViewById(R.id.rvEmployee);
        waitUntil(() -> rv.getChildCount() > 0);
        assertEquals("医生", text(rv.getChildAt(0), R.id.tvLabel));
        assertEquals("Dr Li", text(rv.getChildAt(0), R.id.tvValue));
        sign.findViewById(R.id.tvSubmit).performClick();
        Intent preview = shadowOf(sign.getApplication()).getNextStartedActivity();
        assertTrue(preview.getComponent().getClassName().endsWith("CustomerDocPreviewAct"));
        assertEquals(31, preview.getLongExtra("id", 0));
        assertEquals("[EsignKeyword(keyword=医生签名, signProviderId=1), EsignKeyword(keyword=患者签名, signProviderId=null)]",
                String.valueOf(preview.getParcelableArrayListExtra("keywords")));
    }
}
