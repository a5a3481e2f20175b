/*
 * Checks the staff screen of a clinic, reached through StaffManagerIdentityFragment's intent. Each
 * test signs in, answers the certification endpoint for the user's tenant with a state, and, for
 * certified clinics, answers the members endpoint. It then opens the screen and inspects its lists
 * or its add_staff button. The invite test goes one step further. It builds the invite form from
 * the intent the staff screen asked to start for a result, adds rows and fills them, and checks
 * that the POST to the members endpoint carries the typed values.
 */
package cn.zenrorel.eky.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.staff.StaffManagerIdentityFragment;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;

/** The Home grid's "Staff" screen of a certified clinic lists its members by state. */
@Config(qualifiers = "w360dp-h640dp")
public class StaffManagerTest extends SignedInTest {

    /**
     * setup() takes the activity through create, start and resume; the members load after that, so
     * callers still wait.
     */
    private Activity open() {
        return Robolectric.buildActivity(ContainerActivity.class, StaffManagerIdentityFragment.buildIntent(context)).setup().get();
    }

    @Test
    public void certifiedClinicListsJoinedAndInvitedStaff() throws Exception {
        signIn("13800000007");
        // With state "passed" the screen goes on to list members; the uncertified test uses "none"
        // instead.
        server.put("core/account/certification/enterprise/" + user.getTenantId(), "{\"state\":\"passed\"}");
        server.put("core/tenants/" + user.getTenantId() + "/members",
                "{\"members\":[{\"id\":\"1\",\"name\":\"Wang\",\"status\":\"join\"},{\"id\":\"2\",\"name\":\"Zhao\",\"status\":\"inviting\"}]}");
        Activity activity = open();
        waitUntil(() -> activity.findViewById(R.id.current_staff) != null);
        ViewGroup joined = activity.findViewById(R.id.current_staff);
        ViewGroup invited = activity.findViewById(R.id.not_add);
        // Each group's first row belongs to the first member of that status in the answer: Wang
        // for "join", Zhao for "inviting".
        assertEquals("Wang", ((TextView) joined.getChildAt(0).findViewById(R.id.staff_name)).getText().toString());
        assertEquals("已邀请", ((TextView) invited.getChildAt(0).findViewById(R.id.staff_mark)).getText().toString());
    }

    /** Invite: 添加成员 on the staff screen opens the invite form; its 添加成员 adds rows below the page's end, which
     * scrolls to them; each row's typed name and phone are sent with 邀请. */
    @Test
    public void invitedMembersAreSent() throws Exception {
        signIn("13800000009");
        server.put("core/account/certification/enterprise/" + user.getTenantId(), "{\"state\":\"passed\"}");
        server.put("core/tenants/" + user.getTenantId() + "/members", "{\"members\":[{\"id\":\"1\",\"name\":\"Wang\",\"status\":\"join\"}]}");
        Activity activity = open();
        // Waits until the one joined row is listed, so the screen has finished loading before the
        // button is tapped.
        waitUntil(() -> activity.findViewById(R.id.add_staff) != null && activity.findViewById(R.id.current_staff) != null
                && ((ViewGroup) activity.findViewById(R.id.current_staff)).getChildCount() == 1);
        tap(activity.findViewById(R.id.add_staff));
        // The staff screen starts the form for a result, which Robolectric only records. The test
        // builds a ContainerActivity from that recorded intent itself.
        Activity form = Robolectric.buildActivity(ContainerActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        ViewGroup rows = form.findViewById(R.id.staff_list);
        // The form starts with one empty row; the three taps below bring it to four, one per entry
        // in members.
        assertEquals(1, rows.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Each new row pushes the button further down, so it is scrolled into view before
            // every tap.
            scrollTo(form.findViewById(R.id.invite_staff));
            tap(form.findViewById(R.id.invite_staff)); // 添加成员
        }
        assertEquals(4, rows.getChildCount());
        String[][] members = {{"Li Na", "13900000001"}, {"Zhou Yu", "13900000002"}, {"Sun Li", "13900000003"}, {"He Jun", "13900000004"}};
        for (int i = 0; i < members.length; i++) {
            android.widget.EditText name = rows.getChildAt(i).findViewById(R.id.staff_name);
            android.widget.EditText phone = rows.getChildAt(i).findViewById(R.id.staff_phone);
            // Scrolling to the phone field must leave both fields of the row on screen before text
            // is typed into them.
            scrollTo(phone);
            assertTrue(onScreen(name) && onScreen(phone));
            name.setText(members[i][0]);
            phone.setText(members[i][1]);
        }
        tap(form.findViewById(R.id.action_bar_right)); // 邀请
        // Waits for a POST to the members path carrying the last row's phone, then checks that one
        // also carries the first row's name, so rows from both ends are covered.
        waitUntil(() -> received("POST", "core/tenants/" + user.getTenantId() + "/members", "13900000004"));
        assertTrue(received("POST", "core/tenants/" + user.getTenantId() + "/members", "Li Na"));
    }

    @Test
    public void uncertifiedClinicAsksForCertificationFirst() throws Exception {
        signIn("13800000008");
        server.put("core/account/certification/enterprise/" + user.getTenantId(), "{\"state\":\"none\"}");
        Activity activity = open();
        // For an uncertified clinic the add_staff button reads 立即认证 instead of opening the invite
        // form.
        waitUntil(() -> "立即认证".equals(((TextView) activity.findViewById(R.id.add_staff)).getText().toString()));
    }
}
