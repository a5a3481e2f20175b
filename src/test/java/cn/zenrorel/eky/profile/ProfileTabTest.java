package cn.zenrorel.eky.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.SimpleLoginFragment;
import cn.zenrorel.eky.fragment.main.ProfileFragment;
import cn.zenrorel.imlib.ImService;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.util.Session;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Log out and the free/paid gates of the Profile tab (tab 5 of the main screen). */
public class ProfileTabTest extends SignedInTest {

    private static final String MEDALS = "{\"items\":["
            + "{\"type\":\"content\",\"ownEnable\":true,\"markValue\":\"12\",\"levels\":[{\"ownEnable\":true}]},"
            + "{\"type\":\"model.worker\",\"levels\":[{\"winCount\":2},{\"winCount\":1}]},"
            + "{\"type\":\"post\",\"levels\":[{\"ownEnable\":true},{\"ownEnable\":false}]}]}";

    @Before
    public void setUp() {
        // the medal list answers a page (the tests below that count medals put their own)
        server.put("core/users/getMedalList", "{\"items\":[]}");
    }

    private Activity openTab() {
        return Robolectric.buildActivity(ContainerActivity.class,
                ContainerActivity.buildIntent(context, ProfileFragment.class, null, "")).setup().get();
    }

    /** The banner shows the user, clinic, points and the medals the server counts. */
    @Test
    public void profileShowsUserPointsAndMedals() throws Exception {
        signIn("13800000021");
        server.put("core/point", "{\"point\":88}");
        server.put("core/users/getMedalList", MEDALS);
        server.put("core/account/certification/personal", "{\"state\":\"none\"}");
        Activity activity = openTab();
        View root = activity.findViewById(android.R.id.content);
        waitUntil(() -> "88".equals(text(root, R.id.point)) && text(root, R.id.medals_count).startsWith("4")
                && "立即认证".equals(text(root, R.id.tv_identity)));
        assertEquals("13800000021", text(root, R.id.name));
        assertEquals("13800000021", text(root, R.id.company_name));
        // a factor above 1 shows with one decimal
        assertEquals("影响因子 12.0", text(root, R.id.yinzi));
        assertEquals("4枚勋章", text(root, R.id.medals_count));
        assertEquals("立即认证", text(root, R.id.tv_identity));
    }

    /** Gate: a free clinic account gets neither points nor the store; a paid one gets points. */
    @Test
    public void freeAccountHidesPaidEntries() throws Exception {
        signIn("13800000022");
        View free = openTab().findViewById(android.R.id.content);
        assertEquals(View.GONE, free.findViewById(R.id.mine_integral).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.mine_store).getVisibility());

        user.setType("saas");
        Session.getInstance(context).setSassUser(user);
        View paid = openTab().findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.mine_integral).getVisibility());
        // the store also needs the trading permission
        assertEquals(View.GONE, paid.findViewById(R.id.mine_store).getVisibility());
    }

    /** An ambassador's "recommend" entry opens the recommend page with rank and invitations. */
    @Test
    public void ambassadorOpensRecommendPage() throws Exception {
        signIn("13800000023");
        server.put("core/recommend-reward/ambassador", "{\"isEnable\":true,\"nickname\":\"王医生\",\"posNum\":3,\"invitaionSum\":5}");
        Activity activity = openTab();
        View root = activity.findViewById(android.R.id.content);
        waitUntil(() -> "推荐大使".equals(text(root, R.id.is_recommend)));
        tap(root.findViewById(R.id.mine_recommend));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/newAccount/RecommendFragment", next.getStringExtra("fragmentRouteName"));
        Activity page = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        View pageRoot = page.findViewById(android.R.id.content);
        waitUntil(() -> text(pageRoot, R.id.position).contains("3"));
        assertEquals("王医生", text(pageRoot, R.id.name));
        assertTrue(text(pageRoot, R.id.invitations).contains("5"));
    }

    /** A user who is not yet an ambassador applies; the answer dialog leads to the page. */
    @Test
    public void applyingForAmbassadorPostsTheApplication() throws Exception {
        signIn("13800000024");
        server.put("core/recommend-reward/ambassador", "{\"isEnable\":false,\"posNum\":0}");
        Activity activity = openTab();
        View root = activity.findViewById(android.R.id.content);
        // the entry reads 查看详情 before the answer too: the invitation text shows that the answer came
        waitUntil(() -> !text(root, R.id.is_recommend).isEmpty() && text(root, R.id.recommend_get).equals("查看详情"));
        tap(root.findViewById(R.id.mine_recommend));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.endsWith("recommend-reward/ambassador")));
    }

    /** 退出登录 in the Profile tab's settings (phone login) logs the session out and the main screen goes back to login. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void logOutReturnsToLogin() throws Exception {
        logOutFromSettings(false);
    }

    /** The same after a grant was revoked in 授权管理 (its 取消授权, confirmed), opened from the settings and left by its back arrow. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void logOutAfterGrantsReturnsToLogin() throws Exception {
        logOutFromSettings(true);
    }

    private void logOutFromSettings(boolean grantsFirst) throws Exception {
        signIn("13800000025");
        Session.getInstance(context).setLoginMode(Session.MODE_PHONE);
        // The chat service that the app's daemon starts (Robolectric records a started service but does not run it).
        Robolectric.buildService(ImService.class).create();
        ActivityController<MainActivity> main = mainScreenOnTab(context.getString(R.string.profile));
        shadowOf(Looper.getMainLooper()).idle();
        // the settings row sits below the fold: the tab is scrolled up to it, then it is tapped
        scrollTo(main.get().findViewById(R.id.setting));
        tap(main.get().findViewById(R.id.setting));
        ShadowActivity.IntentForResult setting = shadowOf(main.get()).getNextStartedActivityForResult();
        main.pause();
        ActivityController<ContainerActivity> shown = Robolectric.buildActivity(ContainerActivity.class, setting.intent).setup();
        Activity settings = shown.get();
        if (grantsFirst) {
            server.put("core/grant/list", "{\"items\":[{\"id\":\"g1\",\"title\":\"课程平台\",\"content\":\"头像、昵称\",\"enable\":true}]}");
            scrollTo(settings.findViewById(R.id.authorization));
            tap(settings.findViewById(R.id.authorization));
            shown.pause();
            Activity grants = Robolectric.buildActivity(ContainerActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            waitUntil(() -> shows(grants, "取消授权"));
            tap(find(grants.getWindow().getDecorView(), "取消授权"));
            shadowOf(Looper.getMainLooper()).idle();
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            waitUntil(() -> received("POST", "core/v1/grant/update", "\"enable\":false"));
            assertTrue(received("POST", "core/v1/grant/update", "\"grantId\":\"g1\""));
            tap(grants.findViewById(R.id.action_bar_left));
            assertTrue(grants.isFinishing());
            shown.resume();
        }
        scrollTo(settings.findViewById(R.id.logout));
        tap(settings.findViewById(R.id.logout));
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        waitUntil(settings::isFinishing);
        // The answer goes to the request code the main screen asked with: Robolectric's receiveResult finds the code by
        // the intent, and every ContainerActivity intent equals another but for its extras, so the settings' own start
        // of 授权管理 would stand in its place.
        ReflectionHelpers.callInstanceMethod(Activity.class, main.get(), "dispatchActivityResult",
                ClassParameter.from(String.class, null), ClassParameter.from(int.class, setting.requestCode),
                ClassParameter.from(int.class, shadowOf(settings).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(settings).getResultIntent()), ClassParameter.from(String.class, "test"));
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof SimpleLoginFragment);
        assertFalse(Session.getInstance(context).isLogon());
    }
}
