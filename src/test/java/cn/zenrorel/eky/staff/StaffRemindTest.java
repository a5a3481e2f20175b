/*
 * Checks the screen shown for a staff account that the clinic has made inactive. The test hosts
 * StaffRemindFragment in FloatingCenterActivity for a non-creator SassUser whose accountStatus is
 * "inactive". It checks the message and the 退出团队 button, taps that button, and waits for the
 * YesNoDialogFragment found by dialog(). It then taps yes and checks that the activity finishes
 * with RESULT_OK and STATE_CHOOSE_QUIT in its result.
 */
package cn.zenrorel.eky.staff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.staff.StaffRemindFragment;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.FloatingCenterActivity;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.rest.RestHelper;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;

/** A staff account the clinic has disabled: the member may quit the team (confirmed first). */
@Config(qualifiers = "w360dp-h640dp")
public class StaffRemindTest extends SignedInTest {

    @Test
    public void disabledMemberQuitsAfterConfirming() throws Exception {
        signIn("13800000009");
        // isCreator false and accountStatus "inactive" are the fields that set up this case.
        SassUser disabled = (SassUser) RestHelper.getInstanceByJSON(
                "{\"id\":555,\"tenantId\":\"t555\",\"type\":\"saasf\",\"isCreator\":false,\"accountStatus\":\"inactive\"}", SassUser.class);
        // setup() runs create, start and resume, so the message is checked right away without
        // waiting.
        FragmentActivity activity = Robolectric.buildActivity(FloatingCenterActivity.class,
                StaffRemindFragment.buildIntent(context, disabled)).setup().get();
        View root = activity.findViewById(android.R.id.content);
        assertEquals("此账户被停用,无法登入", text(root, R.id.text));
        TextView quit = root.findViewById(R.id.unbinding);
        assertEquals("退出团队", quit.getText().toString());
        tap(quit);
        // The dialog is added after the tap rather than at once, so the test polls until dialog()
        // finds it.
        waitUntil(() -> dialog(activity) != null);
        // The yes button is looked up in the dialog's own window, not among the activity's views.
        tap(dialog(activity).getDialog().findViewById(R.id.yes));
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // -1 is the default for a missing extra, so the test also fails if ARGS_STATE was not set.
        assertEquals(StaffRemindFragment.STATE_CHOOSE_QUIT, shadowOf(activity).getResultIntent().getIntExtra(StaffRemindFragment.ARGS_STATE, -1));
    }

    /**
     * Looks at each top-level fragment, then one level of its child fragments, and returns the
     * first YesNoDialogFragment found. Returns null if there is none; deeper nesting is not
     * searched.
     */
    private YesNoDialogFragment dialog(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof YesNoDialogFragment) return (YesNoDialogFragment) f;
            for (Fragment d : f.getChildFragmentManager().getFragments())
                if (d instanceof YesNoDialogFragment) return (YesNoDialogFragment) d;
        }
        return null;
    }
}
