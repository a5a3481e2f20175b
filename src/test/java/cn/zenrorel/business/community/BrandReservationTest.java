package cn.zenrorel.business.community;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.business.R;
import cn.zenrorel.business.customer.CustomerDocTest;
import cn.zenrorel.testing.AppTestBase;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import org.junit.Test;

public class BrandReservationTest extends AppTestBase {

    /** BZ2: the event reservation form sends the filled fields with the form template id. */
    @Test
    public void reservationSubmitsForm() throws Exception {
        logIn();
        // The answer holds the template and the filled data under "data", as the reader expects.
        server.put("core/v1/brand-zone/getFormTemplateAndData", "{\"data\":{\"template\":{\"name\":\"Open day\",\"fieldItems\":["
                + "{\"name\":\"clinic\",\"displayName\":\"诊所\",\"inputType\":\"text\",\"required\":true,\"value\":{}}]},"
                + "\"data\":{\"fieldDataItems\":[{\"name\":\"clinic\",\"value\":{\"rawValue\":\"Smile\"}}]}}}");
        ARouter.getInstance().build("/communityV2/activity/reservation").withString("id", "f9").navigation();
        Activity form = CustomerDocTest.openStarted();
        waitUntil(() -> "Open day".equals(text(form.findViewById(R.id.toolbar), R.id.tvTitle)));
        form.findViewById(R.id.tvSubmit).performClick();
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("brand-zone/submitForm")));
        String body = server.requests().stream().filter(r -> r.path.endsWith("brand-zone/submitForm")).findFirst().get().body;
        assertTrue(body, body.contains("\"templateRid\":\"f9\"") && body.contains("Smile"));
    }
}
