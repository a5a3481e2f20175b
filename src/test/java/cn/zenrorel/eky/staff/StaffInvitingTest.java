/*
 * Checks both answers to an invitation to join another clinic. setUp signs in, answers the ack
 * endpoint with one new SaaS account, builds the invitation screen for member 77 of tenant t900,
 * and checks the clinic name it shows. Each test taps accept or refuse, waits for the screen to
 * finish, reads the sent ack body through ackBody(), and counts the session's SaaS accounts.
 */
package cn.zenrorel.eky.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.staff.StaffInvitingFragment;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.staff.Member;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import standin.server.StandInServer;

/** An invitation to join another clinic, accepted or refused. */
@Config(qualifiers = "w360dp-h640dp")
public class StaffInvitingTest extends SignedInTest {
    /**
     * Tenant t900 and member 77 match the Member built in setUp, so the screen's ack request lands
     * on this stubbed path.
     */
    private static final String ACK = "core/tenants/t900/members/77/ack";
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        signIn("13800000002");
        // The clinic's answer to an accepted invitation: the new SaaS account.
        server.put(ACK, "{\"saas\":[{\"id\":901,\"account\":\"13800000002\",\"tenantId\":\"t900\",\"tenantName\":\"Smile Clinic\",\"type\":\"saas\"}]}");
        // Parsed from JSON the same way as a server answer. id is a string here, as in the member
        // payloads elsewhere in these tests.
        Member member = (Member) RestHelper.getInstanceByJSON(
                "{\"id\":\"77\",\"name\":\"Li\",\"tenantId\":\"t900\",\"tenantName\":\"Smile Clinic\"}", Member.class);
        activity = Robolectric.buildActivity(ContainerActivity.class, StaffInvitingFragment.buildIntent(context, member)).setup().get();
        // Proves the fragment bound the member's tenantName before any test taps.
        assertEquals("Smile Clinic", text(activity.findViewById(android.R.id.content), R.id.company_name));
    }

    /**
     * Returns the body of the first request to the ack path, or null if the screen sent none, in
     * which case the assert message is null and contains() throws.
     */
    private String ackBody() {
        for (StandInServer.Request r : server.requests())
            if (r.path.endsWith(ACK)) return r.body;
        return null;
    }

    @Test
    public void acceptAddsTheClinicAccount() {
        tap(activity.findViewById(R.id.accept));
        waitUntil(() -> activity.isFinishing());
        assertTrue(ackBody(), ackBody().contains("\"accept\":true"));
        // The refuse test still counts 1 after its own ack, so the second account here comes from
        // the accept answer.
        assertEquals(2, Session.getInstance(context).getSassUsers().size());
    }

    @Test
    public void refuseKeepsTheAccounts() {
        tap(activity.findViewById(R.id.refuse));
        waitUntil(() -> activity.isFinishing());
        assertTrue(ackBody(), ackBody().contains("\"accept\":false"));
        assertEquals(1, Session.getInstance(context).getSassUsers().size());
    }
}
