/*
 * Checks that links reach their web screens and that each screen loads its page. Links go through
 * NavigationUtil.handle, which only records the started intent, checked by route and fragmentArgs.
 * open() turns that recorded intent into a built activity, and loaded() finds the first WebView in
 * the window through web() and returns its last loaded URL. The page tests stub the token or
 * config endpoints first, open the link, then poll loaded() for the expected address.
 * appPageOpensThePostItNames and appPageOpensOtherSitesInTheBrowser instead call the WebView's
 * JavaScript bridge and its clients directly through shadowOf.
 */
package cn.zenrorel.eky.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.fragment.web.UpdateAccountWebFragment;
import cn.zenrorel.eky.widget.CustomWebViewL;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.system.Config;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Session;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Links (banners, Home menu, pushes, scans) reach their web screens, and each screen
 * loads its page in the host's WebView with what the server answered.
 */
public class WebPagesTest extends SignedInTest {

    @Before
    public void setUp() throws Exception {
        // Every test here runs signed in as the same account.
        signIn("13800000010");
    }

    /** Each eky:// link kind (and a plain web address) opens the screen its table names. */
    @Test
    public void eachLinkKindReachesItsScreen() {
        // Encoded so the target address travels as one query value. A few entries pass the address
        // raw, and those are tested as they stand.
        String u = Uri.encode("https://page.example/a");
        String[][] links = {
                {"eky://entrance/mall?url=" + u, "/profile/StoreViewFragment"},
                {"eky://entrance/lcOpenPlatform?url=" + u, "/profile/PlatformViewFragment"},
                {"eky://entrance/onlineInquiry?url=" + u, "/profile/DiagnoseOnlineFragment"},
                {"eky://entrance/smartCard?url=" + u, "/profile/SmartCardWebViewFragment"},
                {"eky://entrance/dentalLab?url=" + u, "/profile/SmartCardWebViewFragment"},
                {"eky://entrance/workBossPsiWeek?url=https://page.example/a", "/profile/InvoicingWebViewFragment"},
                {"eky://entrance/nps", "/profile/NpsViewFragment"},
                {"eky://entrance/epidemic.situation.defend?url=" + u, "/profile/WebViewFragment"},
                {"eky://entrance/openAppWebView?url=https://page.example/a", "/profile/WebViewFragmentL"},
                {"eky://webview?url=" + u, "/profile/StudyViewPostFragment"},
                {"eky://webview/outerLink?url=" + u, "/profile/WebViewFragment"},
                {"https://page.example/a", "/profile/WebViewFragment"},
        };
        // getNextStartedActivity removes the intent it returns, so each loop pass reads the intent
        // its own handle call started.
        for (String[] link : links) {
            NavigationUtil.handle(context, link[0]);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(link[0], link[1], next.getStringExtra("fragmentRouteName"));
            // The nps link carries no address, so it alone is exempt from the page.example check.
            assertTrue(link[0], String.valueOf(next.getBundleExtra("fragmentArgs")).contains("page.example/a")
                    || link[1].endsWith("NpsViewFragment"));
        }
    }

    /** The mall opens with the user's trade config from the server. */
    @Test
    public void mallLoadsTheShopPage() throws Exception {
        // The customerAccountToken the mall screen receives from its trade config request.
        server.put("core/etrade/dynUserConfig", "{\"customerAccountToken\":\"trade-1\"}");
        Activity activity = open("eky://entrance/mall?url=" + Uri.encode("https://shop.example/trade-app/#/goods"));
        // The page gets a trace id for the mall's log.
        waitUntil(() -> String.valueOf(loaded(activity)).startsWith("https://shop.example/trade-app/#/goods?contextTraceId="));
        // The config request must carry an isPersonal query parameter; its value is not checked.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("etrade/dynUserConfig") && r.query.contains("isPersonal=")));
    }

    /** The main screen's Shop tab stays and loads the clinic's mall page with the trade config. */
    @Test
    public void shopTabLoadsTheMall() throws Exception {
        // The Shop tab's page address comes from the session config's company url, set before the
        // main screen is built.
        Session.getInstance(context).setConfig(RestHelper.getInstanceByJSON("{\"company\":{\"url\":\"https://shop.example/trade-app/#/home\"}}", Config.class));
        server.put("core/etrade/dynUserConfig", "{\"customerAccountToken\":\"trade-1\"}");
        // mainScreenOnTab opens the main screen on the 商城 tab; get() returns the activity.
        MainActivity main = mainScreenOnTab("商城").get();
        waitUntil(() -> String.valueOf(loaded(main)).startsWith("https://shop.example/trade-app/#/home?contextTraceId="));
        // The Shop tab keeps the main screen open instead of finishing it.
        assertFalse(main.isFinishing());
    }

    /** A free account's upgrade page. */
    @Test
    public void upgradePageLoads() {
        // Built directly with an empty string argument rather than through a link.
        Activity activity = Robolectric.buildActivity(ContainerActivity.class,
                UpdateAccountWebFragment.buildViewIntent(context, "")).setup().get();
        // Only the end of the address is checked, so the host part is not pinned.
        waitUntil(() -> String.valueOf(loaded(activity)).endsWith("/bms/clew.html"));
    }

    /** An open-platform app loads after its token arrives. */
    @Test
    public void platformAppLoadsWithItsToken() throws Exception {
        // The token answer is a bare JSON string.
        server.put("core/xop/customerAccountToken", "\"xop-1\"");
        Activity activity = open("eky://entrance/lcOpenPlatform?url=" + Uri.encode("https://open.example/app"));
        waitUntil(() -> "https://open.example/app".equals(loaded(activity)));
    }

    /** A personal account (no clinic) gets no token; its open-platform app loads all the same. */
    @Test
    public void platformAppLoadsForPersonalAccount() throws Exception {
        // With no SaaS accounts in the session the user has no clinic.
        Session.getInstance(context).setSassUsers(new ArrayList<>());
        Activity activity = open("eky://entrance/lcOpenPlatform?url=" + Uri.encode("https://open.example/app"));
        waitUntil(() -> "https://open.example/app".equals(loaded(activity)));
    }

    /** The boss weekly board. */
    @Test
    public void bossBoardLoads() throws Exception {
        Activity activity = open("eky://entrance/workBossPsiWeek?url=https://boss.example/week");
        // Something is appended after a '#', which the startsWith check allows without pinning it.
        waitUntil(() -> String.valueOf(loaded(activity)).startsWith("https://boss.example/week#"));
    }

    /** The NPS survey loads after the NPS token arrives. */
    @Test
    public void npsSurveyLoads() throws Exception {
        // The NPS page waits for this token; the assert below also checks that it was requested.
        server.put("core/xop/npsToken", "\"nps-1\"");
        Activity activity = open("eky://entrance/nps");
        waitUntil(() -> String.valueOf(loaded(activity)).endsWith("/nps/index.html"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("xop/npsToken")));
    }

    /** An in-app page from a link. */
    @Test
    public void webPageLoads() throws Exception {
        Activity activity = open("eky://webview/outerLink?url=" + Uri.encode("https://article.example/1"));
        waitUntil(() -> "https://article.example/1".equals(loaded(activity)));
    }

    /** An app page opens the post its script names, whose id runs past an int. */
    @Test
    public void appPageOpensThePostItNames() throws Exception {
        Activity activity = open("eky://entrance/openAppWebView?url=" + Uri.encode("https://page.example/a"));
        // The bridge is the object the page registered under the name "jsbridge". Calling it
        // directly stands for the page's script calling it.
        CustomWebViewL.InJavaScriptLocalObj bridge = (CustomWebViewL.InJavaScriptLocalObj)
                shadowOf(web(activity.getWindow().getDecorView())).getJavascriptInterface("jsbridge");
        // 2200000000 is above Integer.MAX_VALUE (2147483647), so the digits must reach the post
        // argument unchanged for the check below to pass.
        bridge.openPostDetail("{\"postId\":2200000000}");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getBundleExtra("fragmentArgs").getString("post").contains("2200000000"));
    }

    /** An app page keeps its own site; a link to another site opens in the phone's browser, and only its own site gets the location. */
    @Test
    public void appPageOpensOtherSitesInTheBrowser() throws Exception {
        Activity activity = open("eky://entrance/openAppWebView?url=https://page.example/a");
        WebView web = web(activity.getWindow().getDecorView());
        // false means the WebView loads the page itself; true means the app handles the address,
        // here by starting the ACTION_VIEW intent checked below.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://page.example/b"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/c"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://other.example/c", next.getAction() + " " + next.getDataString());
        List<Boolean> granted = new ArrayList<>();
        // Each callback records whether that origin was allowed: the page's own site is expected
        // to get true, the other site false.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://page.example/", (o, allow, retain) -> granted.add(allow));
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://other.example/", (o, allow, retain) -> granted.add(allow));
        assertEquals(Arrays.asList(true, false), granted);
    }

    /**
     * Robolectric records a started activity without launching it, so this resolves the link,
     * loads the recorded component's class, and builds that activity with the same intent.
     */
    private Activity open(String link) throws Exception {
        NavigationUtil.handle(context, link);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> host = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(host, next).setup().get();
    }

    /**
     * Returns null when the window has no WebView; callers wrap it in String.valueOf so the polls
     * compare "null" instead of failing.
     */
    public static String loaded(Activity activity) {
        WebView web = web(activity.getWindow().getDecorView());
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Walks the view tree depth first and returns the first WebView in child order, or null if
     * there is none.
     */
    static WebView web(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = web(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }
}
