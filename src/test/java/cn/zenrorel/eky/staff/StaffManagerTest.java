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
import org.robolectric.Robolectric;

/** ST1: the Home grid's "Staff" screen of a certified clinic lists its members by state. */
public class StaffManagerTest extends SignedInTest {

    private Activity open() {
        return Robolectric.buildActivity(ContainerActivity.class, StaffManagerIdentityFragment.buildIntent(context)).setup().get();
    }

    @Test
    public void certifiedClinicListsJoinedAndInvitedStaff() throws Exception {
        signIn("13800000007");
        server.put("core/account/certification/enterprise/" + user.getTenantId(), "{\"state\":\"passed\"}");
        server.put("core/tenants/" + user.getTenantId() + "/members",
                "{\"members\":[{\"id\":\"1\",\"name\":\"Wang\",\"status\":\"join\"},{\"id\":\"2\",\"name\":\"Zhao\",\"status\":\"inviting\"}]}");
        Activity activity = open();
        waitUntil(() -> activity.findViewById(R.id.current_staff) != null);
        ViewGroup joined = activity.findViewById(R.id.current_staff);
        ViewGroup invited = activity.findViewById(R.id.not_add);
        assertEquals("Wang", ((TextView) joined.getChildAt(0).findViewById(R.id.staff_name)).getText().toString());
        assertEquals("已邀请", ((TextView) invited.getChildAt(0).findViewById(R.id.staff_mark)).getText().toString());
    }

    /** ST1 invite: 添加成员 on the staff screen opens the invite form; a row's typed name and phone are sent with 邀请. */
    @Test
    public void invitedMemberIsSent() throws Exception {
        signIn("13800000009");
        server.put("core/account/certification/enterprise/" + user.getTenantId(), "{\"state\":\"passed\"}");
        server.put("core/tenants/" + user.getTenantId() + "/members", "{\"members\":[{\"id\":\"1\",\"name\":\"Wang\",\"status\":\"join\"}]}");
        Activity activity = open();
        waitUntil(() -> activity.findViewById(R.id.add_staff) != null && activity.findViewById(R.id.current_staff) != null
                && ((ViewGroup) activity.findViewById(R.id.current_staff)).getChildCount() == 1);
        activity.findViewById(R.id.add_staff).performClick();
        Activity form = Robolectric.buildActivity(ContainerActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        ViewGroup rows = form.findViewById(R.id.staff_list);
        assertEquals(1, rows.getChildCount());
        android.widget.EditText name = rows.getChildAt(0).findViewById(R.id.staff_name);
        android.widget.EditText phone = rows.getChildAt(0).findViewById(R.id.staff_phone);
        assertTrue(tappable(name) && tappable(phone));
        name.setText("Li Na");
        phone.setText("13900000001");
        form.findViewById(R.id.action_bar_right).performClick(); // 邀请
        waitUntil(() -> received("POST", "core/tenants/" + user.getTenantId() + "/members", "13900000001"));
        assertTrue(received("POST", "core/tenants/" + user.getTenantId() + "/members", "Li Na"));
    }

    @Test
    public void uncertifiedClinicAsksForCertificationFirst() throws Exception {
        signIn("13800000008");
        server.put("core/account/certification/enterprise/" + user.getTenantId(), "{\"state\":\"none\"}");
        Activity activity = open();
        waitUntil(() -> "立即认证".equals(((TextView) activity.findViewById(R.id.add_staff)).getText().toString()));
    }
}
