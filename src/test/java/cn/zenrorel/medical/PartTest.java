package cn.zenrorel.medical;

import android.app.Activity;

import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.testing.AppTestBase;

import org.junit.Before;

/**
 * Base of the follow-up, revisit and medical-record tests: signs a SaaS account in through the
 * stand-in and stores it as the login and clinic screens do.
 */
public abstract class PartTest extends AppTestBase {
    protected SassUser user;
    protected long officeId;

    @Before
    public void signIn() throws Exception {
        user = logIn("tester");
        officeId = user.getProvider().getWorkingOffices().get(0).getId();
    }

    /** The activity the app started last (e.g. through an ARouter route), built and shown. */
    protected static androidx.fragment.app.FragmentActivity startedActivity() {
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return (androidx.fragment.app.FragmentActivity) org.robolectric.Robolectric.buildActivity(intentClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(android.content.Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment shown in the container activity. */
    @SuppressWarnings("unchecked")
    protected static <T> T fragment(androidx.fragment.app.FragmentActivity activity) {
        return (T) activity.getSupportFragmentManager().getFragments().get(0);
    }
}
