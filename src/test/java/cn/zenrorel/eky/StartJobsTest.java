package cn.zenrorel.eky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zenrorel.eky.fragment.ChooseClinicFragment;
import cn.zenrorel.eky.fragment.IntroduceFragment;
import cn.zenrorel.eky.fragment.LoginModeListFragment;
import cn.zenrorel.eky.fragment.MainFragment;
import cn.zenrorel.eky.fragment.SimpleLoginFragment;
import cn.zenrorel.eky.fragment.account.SwitchOfficeFragmentV2;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.RestAuthService;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.testing.AppTestBase;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The main activity's stages: introduction, login, clinic choice, office switch. */
@Config(qualifiers = "w360dp-h640dp")
public class StartJobsTest extends AppTestBase {

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the splash stage's delay
        return main;
    }

    private static Fragment stage(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** At the login stage, with the app's base info (the SMS request signs with it) fetched as at a start. */
    private MainActivity atLogin() {
        server.put("core/v2/app/baseInfo", "{\"cur_ver\":97,\"cur_ser\":\"s97\"}");
        RestHelper.sAppBaseInfo = null;
        Robolectric.buildService(RestAuthService.class, new Intent()).create().startCommand(0, 1);
        waitUntil(() -> RestHelper.sAppBaseInfo != null);
        Settings.getInstance(context).shouldDisplayIntroduce(true);
        // The resend countdown lives in the app-wide Cache, which an earlier test's code request would have started.
        Cache.getInstance(context).lastValidateTime = 0;
        MainActivity main = start();
        assertTrue(String.valueOf(stage(main)), stage(main) instanceof SimpleLoginFragment);
        return main;
    }

    private void typeCodeAndLogIn(MainActivity main, String phone, boolean rightCode) {
        ((EditText) main.findViewById(R.id.phone_number)).setText(phone);
        tap(find(main.getWindow().getDecorView(), "获取验证码"));
        waitUntil(() -> server.smsCode(phone) != null);
        ((EditText) main.findViewById(R.id.identify)).setText(rightCode ? server.smsCode(phone) : "000000x");
        tap(find(main.getWindow().getDecorView(), "登录"));
    }

    /** Runs the activity the stage started for a result and hands its result back. */
    private void runForResult(MainActivity main) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity a = Robolectric.buildActivity(activityClass(started.intent), started.intent).setup().get();
        waitUntil(a::isFinishing);
        shadowOf(main).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A first run shows the introduction; leaving it leads to login, and it is not shown again. */
    @Test
    public void firstRunShowsTheIntroductionThenLogin() {
        MainActivity main = start();
        assertTrue(stage(main) instanceof IntroduceFragment);
        tap(find(main.getWindow().getDecorView(), "跳过"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(stage(main) instanceof SimpleLoginFragment);
        assertTrue(!Settings.getInstance(context).shouldDisplayIntroduce(false));
    }

    /** Phone and SMS code log in; the one clinic is chosen by itself and the main screen shows. */
    @Test
    public void phoneAndCodeLogInChoosesTheClinicAndReachesMain() {
        MainActivity main = atLogin();
        typeCodeAndLogIn(main, "13800000009", true);
        waitUntil(() -> stage(main) instanceof ChooseClinicFragment);
        assertEquals("13800000009", Session.getInstance(context).getCore().getUser().getName());
        runForResult(main); // the office switch the clinic choice started
        assertTrue(received("POST", "core/v3/account/switch-saas-account-office", null));
        waitUntil(() -> stage(main) instanceof MainFragment);
        assertTrue(Session.getInstance(context).isLogon());
    }

    /**
     * With several accounts: the clinic choice lists them; a group account's office tree shows under its name with
     * 收起, which folds it (then reads 展开); an office's arrow folds its sub-offices; an office tapped is switched to.
     */
    @Test
    public void clinicChoiceFoldsAGroupsOfficesAndSwitchesToOne() throws Exception {
        logIn();
        SassUser east = RestHelper.getInstanceByJSON("{\"id\":77,\"tenantId\":\"t77\",\"tenantName\":\"East Clinic\",\"type\":\"saas\","
                + "\"accountStatus\":\"active\",\"roles\":[{\"name\":\"牙医\"}],\"provider\":{\"id\":77,\"workingOffices\":[{\"id\":77,\"name\":\"East\"}]}}", SassUser.class);
        SassUser group = RestHelper.getInstanceByJSON("{\"id\":78,\"tenantId\":\"t78\",\"tenantName\":\"Group Clinics\",\"type\":\"saas\","
                + "\"accountStatus\":\"active\",\"roles\":[{\"name\":\"公司管理员\"}],\"provider\":{\"id\":78,"
                + "\"workingOffices\":[{\"id\":78,\"abbreviation\":\"North\"},{\"id\":79,\"abbreviation\":\"South\"}],"
                + "\"treeWorkingOffices\":[{\"id\":78,\"abbreviation\":\"North\",\"childs\":[{\"id\":79,\"abbreviation\":\"South\"}]}]}}", SassUser.class);
        Session.getInstance(context).setSassUsers(new java.util.ArrayList<>(java.util.Arrays.asList(east, group)));
        Session.getInstance(context).setLogon(false); // signed in, no clinic chosen yet
        Settings.getInstance(context).shouldDisplayIntroduce(true);
        MainActivity main = start();
        assertTrue(String.valueOf(stage(main)), stage(main) instanceof ChooseClinicFragment);
        android.view.View root = main.getWindow().getDecorView();
        waitUntil(() -> onScreen(find(root, "East Clinic")) && onScreen(find(root, "South")));

        tap(find(root, "收起"));
        assertTrue(find(root, "North") == null);
        tap(find(root, "展开"));
        assertTrue(onScreen(find(root, "South")));
        tap(root.findViewById(R.id.status_wrap)); // North's arrow
        assertTrue(find(root, "South") == null && onScreen(find(root, "North")));

        tap(find(root, "North"));
        runForResult(main);
        assertTrue(received("POST", "core/v3/account/switch-saas-account-office", "78"));
    }

    /** With one clinic account whose provider has no working office yet: the clinic choice lists it and switches nowhere. */
    @Test
    public void clinicChoiceListsAnAccountWithoutOffices() throws Exception {
        logIn();
        SassUser west = RestHelper.getInstanceByJSON("{\"id\":80,\"tenantId\":\"t80\",\"tenantName\":\"West Clinic\",\"type\":\"saas\","
                + "\"accountStatus\":\"active\",\"pwdChanged\":true,\"roles\":[{\"name\":\"牙医\"}],\"provider\":{\"id\":80,\"workingOffices\":[]}}", SassUser.class);
        Session.getInstance(context).setSassUsers(new java.util.ArrayList<>(java.util.Collections.singletonList(west)));
        Session.getInstance(context).setLogon(false);
        Settings.getInstance(context).shouldDisplayIntroduce(true);
        MainActivity main = start();
        assertTrue(String.valueOf(stage(main)), stage(main) instanceof ChooseClinicFragment);
        waitUntil(() -> onScreen(find(main.getWindow().getDecorView(), "West Clinic")));
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
    }

    /** A wrong code is refused by the server: the login stage stays, with the server's message and no token. */
    @Test
    public void wrongCodeKeepsTheLoginStage() {
        MainActivity main = atLogin();
        typeCodeAndLogIn(main, "13800000009", false);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stage(main) instanceof SimpleLoginFragment);
        assertEquals("", String.valueOf(Session.getInstance(context).getAccessToken()).replace("null", ""));
    }

    /** With the server unreachable the code request fails and the resend button is free again. */
    @Test
    public void unreachableServerFailsTheCodeRequest() {
        MainActivity main = atLogin();
        Settings.getInstance(context).setCurrentRewriteUri("http://127.0.0.1:9"); // nothing listens there
        ((EditText) main.findViewById(R.id.phone_number)).setText("13800000009");
        tap(main.findViewById(R.id.get_identify));
        waitUntil(() -> "获取验证码失败".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> main.findViewById(R.id.get_identify).isClickable());
    }

    /** Five taps on the logo open the server environment list. */
    @Test
    public void fiveLogoTapsOpenTheServerList() {
        MainActivity main = atLogin();
        for (int i = 0; i < 5; i++) tap(main.findViewById(R.id.logo));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(stage(main)), stage(main) instanceof LoginModeListFragment);
    }

    /** Home's clinic header, tapped, lists the user's clinic accounts; another clinic, tapped, is switched to and its office becomes the current one. */
    @Test
    public void switchingOfficeMakesItCurrent() throws Exception {
        SassUser user = logIn();
        SassUser east = RestHelper.getInstanceByJSON("{\"id\":77,\"tenantId\":\"t77\",\"tenantName\":\"East Clinic\",\"type\":\"saas\","
                + "\"accountStatus\":\"active\",\"roles\":[{\"name\":\"牙医\"}],\"provider\":{\"id\":77,\"workingOffices\":[{\"id\":77,\"name\":\"East\"}]}}", SassUser.class);
        Session.getInstance(context).setSassUsers(new java.util.ArrayList<>(java.util.Arrays.asList(user, east)));
        Settings.getInstance(context).shouldDisplayIntroduce(true);
        MainActivity main = start();
        waitUntil(() -> main.findViewById(R.id.header) != null && onScreen(main.findViewById(R.id.header)));
        tap(main.findViewById(R.id.header));
        waitUntil(() -> onScreen(find(main.getWindow().getDecorView(), "East Clinic")));
        tap(find(main.getWindow().getDecorView(), "East Clinic"));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity a = Robolectric.buildActivity(activityClass(started.intent), started.intent).setup().get();
        try { waitUntil(a::isFinishing); } catch (AssertionError e) { throw new AssertionError(server.requests().toString()); }
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(received("POST", "core/v3/account/switch-saas-account-office", "77"));
        assertEquals(77, Session.getInstance(context).getCurrentOffice().getId());
    }
}
