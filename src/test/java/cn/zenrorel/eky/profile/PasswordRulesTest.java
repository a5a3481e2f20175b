/*
 * Each test signs in, stores old-pass as the session's password and opens the change-password
 * screen in a container activity. submit fills the current, new and repeated fields and taps the
 * confirm button, and sent looks through the test server's request log for a password call. The
 * accepted case waits for the screen to finish, then checks both the request body and the password
 * the session now keeps. Each refused case checks the latest toast and that no password request
 * went out at all.
 */
package cn.zenrorel.eky.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.ChangePasswordFragment;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.util.Session;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Changing the password from Settings, and the rules the new one must meet. */
public class PasswordRulesTest extends SignedInTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        signIn("13800000031");
        // The screen compares the typed current password with this stored value, which is why
        // typing other is refused as incorrect.
        Session.getInstance(context).setUserPassword("old-pass");
        activity = Robolectric.buildActivity(ContainerActivity.class, ChangePasswordFragment.buildViewIntent(context)).setup().get();
    }

    private void submit(String current, String next, String again) {
        ((EditText) activity.findViewById(R.id.current_password)).setText(current);
        ((EditText) activity.findViewById(R.id.new_password)).setText(next);
        ((EditText) activity.findViewById(R.id.new_password_again)).setText(again);
        tap(activity.findViewById(R.id.sure));
        // lets the button's click debouncer (static) enable clicks again
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean sent() {
        // Only the path's ending is matched, so any method or body counts as sent.
        return server.requests().stream().anyMatch(r -> r.path.endsWith("proxy/password"));
    }

    @Test
    public void newPasswordIsSentAndStored() {
        submit("old-pass", "new-pass1", "new-pass1");
        // The request is answered off the test thread, and the screen finishes only once that
        // answer has been handled.
        waitUntil(activity::isFinishing);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("proxy/password") && r.body.contains("\"password\":\"new-pass1\"")));
        assertEquals("new-pass1", Session.getInstance(context).getUserPassword());
    }

    @Test
    public void wrongCurrentPasswordIsRefused() {
        submit("other", "new-pass1", "new-pass1");
        assertEquals(activity.getString(R.string.current_password_incorrect), ShadowToast.getTextOfLatestToast());
        // No wait is needed here, since the refusal happens on the screen before any request could
        // be made.
        assertTrue(!sent());
    }

    @Test
    public void differentRepeatIsRefused() {
        submit("old-pass", "new-pass1", "new-pass2");
        assertEquals(activity.getString(R.string.new_password_not_match), ShadowToast.getTextOfLatestToast());
        assertTrue(!sent());
    }

    @Test
    public void shortPasswordIsRefused() {
        // Five characters, refused as too short, while the nine-character new-pass1 is accepted.
        submit("old-pass", "12345", "12345");
        assertEquals(activity.getString(R.string.new_password_too_short), ShadowToast.getTextOfLatestToast());
        assertTrue(!sent());
    }
}
