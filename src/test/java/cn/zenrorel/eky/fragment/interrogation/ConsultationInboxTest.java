/*
 * Tests that the consultation inbox shows the online status the server reports and sends a change
 * when the toggle is switched. An IM service and a registered user must be in place before the
 * inbox opens.
 */
package cn.zenrorel.eky.fragment.interrogation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.main.MessagesTestBase;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.ImService;
import cn.zenrorel.imlib.bean.ImUser;
import cn.zenrorel.service.bean.SassUser;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * A fixed 360×640 dp screen keeps the layout, and so the toggle's position, the same on every run.
 */
@Config(qualifiers = "w360dp-h640dp")
public class ConsultationInboxTest extends MessagesTestBase {

    /** The consultation inbox shows the account's online status from the server; switching it off sends "offline". */
    @Test
    public void inboxShowsOnlineStatusAndSwitchesOff() throws Exception {
        SassUser me = logIn("13800000010");
        Robolectric.buildService(ImService.class).create();
        ImUser user = new ImUser();
        user.setTenantId(me.getTenantId());
        // The IM id joins the tenant id and the provider id with an underscore.
        user.setId(me.getTenantId() + "_" + me.getProvider().getId());
        user.setName(me.getProvider().getName());
        ImConversationCenter.getInstance().register(user, cn.zenrorel.service.util.Session.getInstance(context).getAccessToken());
        // Every PUT to online-status gets "online" back, until the toggle is switched.
        server.put("online-status", "{\"status\":\"online\"}");

        Activity inbox = start(ImConversationListFragment.buildPickIntent(context));
        waitUntil(() -> "在线".equals(text(inbox, R.id.tv_status_text)));
        // The toggle reports the status shown to the server as a change; the user acts once that answer is in.
        waitUntil(() -> received("PUT", "online-status", "online") && ((FragmentActivity) inbox).getSupportFragmentManager()
                .getFragments().get(0).getChildFragmentManager().getFragments().isEmpty());
        tap(inbox.findViewById(R.id.toggle_button));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("PUT")
                && r.path.endsWith("online-status") && r.body.contains("offline")));
        // The label changes only after the offline request has gone out.
        waitUntil(() -> "离线".equals(text(inbox, R.id.tv_status_text)));
    }
}
