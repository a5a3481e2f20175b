/*
 * Robolectric tests of the brand area of the community and of the course centre proxy. Each test
 * logs in, registers canned server answers, opens a screen by ARouter route and drives it with
 * taps and drags, waiting for the asynchronous loads. CustomerDocTest.openStarted turns the last
 * activity the app started into a built activity, so every step that starts a screen must be
 * followed by it before that screen's views can be read.
 */
package cn.zenrorel.business.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.business.R;
import cn.zenrorel.business.customer.CustomerDocTest;
import cn.zenrorel.community.widget.CustomWebView;
import cn.zenrorel.testing.AppTestBase;
import com.alibaba.android.arouter.launcher.ARouter;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class BrandZoneTest extends AppTestBase {

    /** The brand gallery (entrance brandGallery) lists the brands; a tap opens that brand's zone with its name. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void galleryOpensBrandZone() throws Exception {
        logIn();
        // The rid "b1" is what the assertion at the end looks for in the getBrand request, so it
        // must pass from the list row to the zone screen.
        server.post("core/v1/brand-zone/brandList", "{\"rid\":\"b1\",\"name\":\"Acme Dental\"}");
        server.put("core/v1/brand-zone/getBrand", "{\"rid\":\"b1\",\"name\":\"Acme Dental\",\"intro\":\"Implants\"}");
        ARouter.getInstance().build("/communityV2/brand/list").navigation();
        Activity list = CustomerDocTest.openStarted();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Waits for adapter items first: they arrive asynchronously, and child views only exist
        // after a later layout.
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        // The row is the brand's logo image, tapped where it shows.
        waitUntil(() -> rv.getChildCount() > 0 && onScreen(rv.getChildAt(0)));
        tap(rv.getChildAt(0));
        Activity zone = CustomerDocTest.openStarted();
        waitUntil(() -> "Acme Dental".equals(text(zone.findViewById(R.id.toolbar), R.id.tvTitle)));
        // Proves the zone loaded the brand whose row was tapped, not just any brand.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("brand-zone/getBrand") && r.body.contains("b1")));
    }

    /** The brand zone's discussion: a pull on its posts asks the server again and shows a post added since. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void discussionPullShowsNewPost() throws Exception {
        logIn();
        // The second answer at 53 is derived from this string, so its id and summary must stay
        // unique within it.
        String post = "{\"id\":81,\"brandRid\":\"b1\",\"summary\":\"Six veneers\",\"topic\":\"case.share\",\"body\":{},\"counter\":{},"
                + "\"createdAt\":\"2024-03-01T10:00:00Z\",\"author\":{\"id\":9,\"nickname\":\"Bo\",\"avatar\":{\"thumbnailUrl\":\"\"}}}";
        server.put("core/v1/brand-zone/getBrand", "{\"rid\":\"b1\",\"name\":\"Acme Dental\"}");
        server.post("core/v1/brand-zone/postlist", post);
        ARouter.getInstance().build("/communityV2/brand/zone").withString("id", "b1").navigation();
        Activity zone = CustomerDocTest.openStarted();
        android.view.View root = zone.getWindow().getDecorView();
        waitUntil(() -> find(root, "Six veneers") != null && onScreen(find(root, "Six veneers")));
        // The string holds "81" only in the id, so the result is post 82 with a new summary and is
        // distinguishable from the first.
        server.post("core/v1/brand-zone/postlist", post.replace("81", "82").replace("Six veneers", "One implant"));
        // The 300-pixel drag on the list is the pull that makes the screen ask postlist again.
        drag(zone.findViewById(cn.zenrorel.community.R.id.list), 300);
        waitUntil(() -> find(root, "One implant") != null);
    }

    /** The course centre proxy opens the course page, showing the course centre's home, once the server says the grant is on. */
    @Test
    public void xiaoeOpensCourseCentreWhenGranted() throws Exception {
        logIn();
        server.put("core/v1/grant/getXiaoeTech", "{\"id\":\"g1\",\"title\":\"小鹅通\",\"enable\":true}");
        cn.zenrorel.service.fragment.FragmentHelpXiaoe.jump2XiaoEProxy("");
        Activity proxy = CustomerDocTest.openStarted();
        // The proxy closes itself after starting the next screen.
        waitUntil(proxy::isFinishing);
        // peek leaves the intent queued, so openStarted below can still build the course page from
        // it.
        Intent next = org.robolectric.Shadows.shadowOf(proxy.getApplication()).peekNextStartedActivity();
        assertEquals("/xiaoe/XiaoeMainFragment", next.getStringExtra("fragmentRouteName"));
        Activity course = CustomerDocTest.openStarted();
        java.util.ArrayList<android.view.View> title = new java.util.ArrayList<>();
        course.getWindow().getDecorView().findViewsWithText(title, "在线课程", android.view.View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view showing 在线课程 is expected as the page title.
        assertEquals(1, title.size());
        WebView page = ((CustomWebView) course.findViewById(R.id.custom_webview)).getWebView();
        assertEquals("https://xiaoe.example/", org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
    }
}
