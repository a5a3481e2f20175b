/*
 * open signs a user in, fetches the app's base info and adds a mobile binding for OLD to the
 * session's core before it opens My phone. The first test then walks the whole change. It asks for
 * a code for OLD, enters it with verify, and builds the change screen from the intent this starts.
 * There it asks for a code for NEW, sends a wrong code and then the right one, and checks the
 * rebind request, the result code and the stored user name. The second test gives the signed-in
 * user the saas type and checks that tapping change opens a certification dialog and no code step.
 */
package cn.zenrorel.eky.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.CertifiedChangePhoneDialogFragment;
import cn.zenrorel.eky.fragment.account.ChangePhoneFragment;
import cn.zenrorel.eky.fragment.account.MyPhoneFragment;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import com.google.gson.Gson;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the bound phone: the current number is verified by code, then the new one is bound by its own code. */
@Config(qualifiers = "w360dp-h640dp")
public class PhoneChangeTest extends SignedInTest {
    /**
     * OLD is signed in and bound before each test; NEW is the number the change ends up binding.
     */
    private static final String OLD = "13800000071", NEW = "13900000072";

    /** My phone, as Personal info's phone row opens it, for a user whose number is bound. */
    private FragmentActivity open(String account) throws Exception {
        signIn(account);
        ProfileJobsTest.fetchBaseInfo(server);
        // The service fetches the base info asynchronously, and the SMS code request is signed
        // with it, so it must be in before any code is asked for.
        waitUntil(() -> RestHelper.sAppBaseInfo != null);
        Core core = Session.getInstance(context).getCore();
        // The binding goes into the session's core, and setCore writes it back, so My phone sees
        // OLD as the bound number.
        core.getUser().getBindings().add(new Gson().fromJson("{\"source\":\"mobile\",\"externalId\":\"" + OLD + "\"}", Binding.class));
        Session.getInstance(context).setCore(core);
        return Robolectric.buildActivity(ContainerActivity.class, MyPhoneFragment.buildIntent(context)).setup().get();
    }

    /** Enters the code in the verify step and confirms the tip dialog. */
    private void verify(Activity activity, String code) {
        ((TextView) activity.findViewById(R.id.et_code)).setText(code);
        tap(activity.findViewById(R.id.tv_change));
        // Running the main looper's posted work lets the tip dialog be created before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定更换"));
    }

    @Test
    public void oldNumberIsVerifiedThenNewNumberBound() throws Exception {
        FragmentActivity activity = open(OLD);
        tap(activity.findViewById(R.id.tv_change));
        shadowOf(Looper.getMainLooper()).idle();
        // a free account goes straight to verifying the current number
        tap(activity.findViewById(R.id.tv_identify_code));
        waitUntil(() -> server.smsCode(OLD) != null);

        verify(activity, server.smsCode(OLD));
        // The verify answer arrives asynchronously, and only then is the change screen started.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The container activity names the fragment it hosts in the fragmentClassName extra.
        assertEquals(ChangePhoneFragment.class.getName(), next.getStringExtra("fragmentClassName"));

        Activity change = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        ((TextView) change.findViewById(R.id.et_mobile)).setText(NEW);
        tap(change.findViewById(R.id.tv_identify_code));
        waitUntil(() -> server.smsCode(NEW) != null);
        // a wrong code for the new number is refused and nothing changes
        int toasts = ShadowToast.shownToastCount();
        ((TextView) change.findViewById(R.id.et_code)).setText("wrong");
        tap(change.findViewById(R.id.tv_change));
        // The count is compared with its earlier value so that an older toast is not taken for the
        // refusal.
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(!change.isFinishing());
        // For this account the user's name is the phone number it signed in with, so the name
        // shows which number is bound.
        assertEquals(OLD, Session.getInstance(context).getCore().getUser().getName());

        ((TextView) change.findViewById(R.id.et_code)).setText(server.smsCode(NEW));
        tap(change.findViewById(R.id.tv_change));
        waitUntil(change::isFinishing);
        // RESULT_OK is the change screen's answer to My phone once the new number is bound.
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("rebind-mobile") && r.body.contains(NEW)));
        assertEquals(NEW, Session.getInstance(context).getCore().getUser().getName());
    }

    /** A paid clinic account must first confirm its clinic log-in before the number can change. */
    @Test
    public void paidAccountConfirmsItsLogInFirst() throws Exception {
        signIn("13800000073");
        // user is the signed-in account; the saas type stored with setSassUser makes it count as a
        // paid clinic account.
        user.setType("saas");
        Session.getInstance(context).setSassUser(user);
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class, MyPhoneFragment.buildIntent(context)).setup().get();
        tap(activity.findViewById(R.id.tv_change));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CertifiedChangePhoneDialogFragment));
        // The verify step's code button is absent from the layout, so the flow stopped at the
        // dialog.
        assertEquals(null, activity.findViewById(R.id.tv_identify_code));
    }
}
