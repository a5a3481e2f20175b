package cn.zenrorel.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@Config(qualifiers = "w360dp-h640dp")
public class TrainingTest extends CommunityTestBase {

    private static final long NEXT_YEAR = System.currentTimeMillis() + 365L * 24 * 3600 * 1000;

    /** A course post with one sale open till next year and the given orders of the user. */
    private void course(String orders) {
        course("", orders);
    }

    /** The same course with more sales after its first (each ",{...}"). */
    private void course(String moreSales, String orders) {
        server.post("core/posts", "{\"id\":61,\"title\":\"Implant course\",\"topic\":\"train\",\"body\":{\"form\":{\"value\":\"1\"},"
                + "\"sales\":[{\"id\":1,\"name\":\"Standard\",\"price\":10000,\"number\":5,\"deadline\":" + NEXT_YEAR + "}" + moreSales + "],"
                + "\"orders\":" + orders + "}}");
    }

    /** The course's detail, once its web page has loaded (the detail shows then). */
    private Activity openCourse() throws Exception {
        FragmentHelpCommunity.startTrainingDetailFragment(61);
        Activity detail = openStarted();
        WebView page = detail.findViewById(R.id.webview);
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        return detail;
    }

    /**
     * A course not bought shows its web page under the title bar and offers 报名; with two packages 报名 opens the
     * choice, where a tap on a package's name picks it and 确定 goes on; enrolling takes an order number, confirming
     * creates the order, and WeChat pay stays unpaid.
     */
    @Test
    public void courseNotBoughtEnrols() throws Exception {
        logIn();
        course(",{\"id\":2,\"name\":\"Premium\",\"price\":20000,\"number\":5,\"deadline\":" + NEXT_YEAR + "}", "[]");
        server.put("core/train/order/sn/generate", "{\"orderSn\":\"S61\"}");
        Activity detail = openCourse();
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> findShown(root, "报名") != null);
        // The page takes the room between the title bar and the package choice above the bar.
        assertTrue(whollyOnScreen(detail.findViewById(R.id.custom_webview)));
        tap(findShown(root, "报名"));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && findShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Premium") != null);
        View choice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(findShown(choice, "Premium"));
        tap(findShown(choice, "确定"));
        orderStaysUnpaid(detail);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("train/order/create") && r.body.contains("\"salesId\":\"2\"")));
    }

    /** Share: a course whose body has no description text is shared to a WeChat friend from the title bar's share panel. */
    @Test
    public void courseWithoutDescriptionSharesToWeChat() throws Exception {
        logIn();
        course("[]");
        Activity detail = openCourse();
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> findShown(root, "报名") != null);
        tap(detail.findViewById(cn.zenrorel.service.R.id.action_bar_right));
        View friend = detail.findViewById(R.id.share_to_friend);
        waitUntil(() -> isOnScreen(friend));
        tap(friend);
        assertFalse(detail.isFinishing());
    }

    /** A live course's card in the community feed opens its V2 detail, once its 报名 shows. */
    private Activity openLiveCourseFromFeed() throws Exception {
        logIn();
        String live = "{\"id\":62,\"title\":\"Live implant course\",\"topic\":\"train\",\"liveSource\":{\"channelId\":7,\"status\":2},"
                + "\"body\":{\"form\":{\"value\":\"1\"},\"sales\":[{\"id\":1,\"name\":\"Standard\",\"price\":10000,\"number\":5,\"deadline\":" + NEXT_YEAR + "}],"
                + "\"orders\":[]}}";
        server.post("core/posts", live);
        server.post("core/v3/posts/followed", live);
        server.put("core/train/order/sn/generate", "{\"orderSn\":\"S62\"}");
        Activity tab = openCommunityTab("");
        View feed = tab.getWindow().getDecorView();
        tap(tab.findViewById(R.id.followed));
        waitUntil(() -> findShown(feed, "Live implant course") != null);
        tap(findShown(feed, "Live implant course"));
        Activity detail = openStarted();
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> findShown(root, "报名") != null && onScreen(findShown(root, "报名")));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) ; // the phone-state permission the detail asked for
        return detail;
    }

    /** A live course: its V2 detail's 报名 takes the user to the order and the unpaid WeChat answer. */
    @Test
    public void liveCourseFromFeedEnrols() throws Exception {
        Activity detail = openLiveCourseFromFeed();
        tap(findShown(detail.getWindow().getDecorView(), "报名"));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null);
        orderStaysUnpaid(openStarted());
    }

    /** A live course: the V2 detail's 收藏 marks it a favourite on the server; the back arrow over the player leaves it. */
    @Test
    public void liveCourseFavouriteAndBack() throws Exception {
        Activity detail = openLiveCourseFromFeed();
        View root = detail.getWindow().getDecorView();
        tap(findShown(root, "收藏"));
        waitUntil(() -> received("POST", "posts/62/user-marks/fav"));
        waitUntil(() -> findShown(root, "已收藏") != null);
        tap(detail.findViewById(R.id.train_back));
        assertTrue(detail.isFinishing());
    }

    /** 报名's order page: name and phone typed where they show, then confirmed; the order is created and WeChat leaves it unpaid, so the page stays. */
    private void orderStaysUnpaid(Activity page) {
        waitUntil(() -> isOnScreen(page.findViewById(R.id.tv_confirm)));
        EditText name = page.findViewById(R.id.cv_name).findViewById(cn.zenrorel.core.R.id.tv_content);
        EditText phone = page.findViewById(R.id.cv_phone_number).findViewById(cn.zenrorel.core.R.id.tv_content);
        assertTrue(isOnScreen(name) && isOnScreen(phone));
        name.setText("Li Lei");
        phone.setText("13800000000");
        tap(page.findViewById(R.id.tv_confirm));
        waitUntil(() -> !server.payments().isEmpty());
        assertTrue(received("POST", "train/order/create"));
        assertTrue(isOnScreen(page.findViewById(R.id.tv_confirm)));
    }

    /** Rule: a bought course (order state 2) shows its order row instead of enrolment. */
    @Test
    public void boughtCourseShowsOrder() throws Exception {
        logIn();
        course("[{\"id\":12,\"enroll_status\":{\"value\":\"2\"}}]");
        Activity detail = openCourse();
        waitUntil(() -> detail.findViewById(R.id.order_detail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.train_entered).getVisibility());
        assertEquals("培训未开始", text(detail.getWindow().getDecorView(), R.id.tv_status));
    }

    /** Rule: an order not yet paid (state 1) shows the pay bar's 去支付 instead of enrolment. */
    @Test
    public void unpaidCourseShowsPayBar() throws Exception {
        logIn();
        course("[{\"id\":12,\"enroll_status\":{\"value\":\"1\"}}]");
        Activity detail = openCourse();
        waitUntil(() -> findShown(detail.getWindow().getDecorView(), "去支付") != null);
        assertTrue(whollyOnScreen(detail.findViewById(R.id.train_pay)));
        assertEquals(View.GONE, detail.findViewById(R.id.train_entered).getVisibility());
    }

    /** WeChat pay: my orders list the unpaid order; paying it asks WeChat, which leaves it unpaid. */
    @Test
    public void myOrdersPayStaysUnpaid() throws Exception {
        logIn();
        String order = "{\"id\":12,\"trainId\":61,\"trainName\":\"Implant course\",\"price\":10000,\"enroll_status\":{\"value\":\"1\"},\"form\":{\"value\":\"1\"},\"payType\":[\"wx\"]}";
        server.post("core/train/orders", order);
        server.post("core/train/order", order);
        FragmentHelpCommunity.startTrainingMineFragment();
        Activity mine = openStarted();
        RecyclerView rv = ((cn.zenrorel.core.widget.CompoundedLoadRecyclerView) mine.findViewById(R.id.list)).getRecyclerView();
        waitUntil(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.tv_title) != null);
        assertEquals("Implant course", text(rv.getChildAt(0), R.id.tv_title));
        tap(rv.getChildAt(0));
        Activity pay = openStarted();
        waitUntil(() -> !text(pay.getWindow().getDecorView(), R.id.need_pay).isEmpty());
        tap(findShown(pay.getWindow().getDecorView(), "立即支付"));
        waitUntil(() -> server.payments().contains("12"));
        assertEquals(Collections.singletonList("12"), server.payments());
        assertTrue(pay.findViewById(R.id.tv_pay).isShown());
    }

    /** The training home's filter: an option picked in a filter cell's list is asked for, and only its courses show. */
    @Test
    public void trainingHomeFilterShowsPickedCourses() throws Exception {
        logIn();
        server.put("core/posts/channel/train/v2/options", "{\"options\":[{\"name\":\"level\",\"items\":["
                + "{\"displayName\":\"全部\",\"value\":\"\"},{\"displayName\":\"进阶\",\"value\":\"advanced\"}]}]}");
        server.put("core/posts/train/recommend", "{\"items\":[]}");
        server.put("core/posts/train/operations", "{\"items\":[]}");
        server.post("core/posts/channel/train", "{\"id\":71,\"title\":\"Basic course\",\"topic\":\"train\",\"level\":\"basic\",\"body\":{}}");
        server.post("core/posts/channel/train", "{\"id\":72,\"title\":\"Advanced course\",\"topic\":\"train\",\"level\":\"advanced\",\"body\":{}}");
        Activity home = org.robolectric.Robolectric.buildActivity(cn.zenrorel.service.app.ContainerActivity.class,
                cn.zenrorel.community.fragment.trainingservice.TrainingMainFragment.buildPickIntent(context)).setup().get();
        View root = home.getWindow().getDecorView();
        waitUntil(() -> findShown(root, "全部") != null && findShown(root, "Basic course") != null);
        tap(findShown(root, "全部"));
        waitUntil(() -> findShown(root, "进阶") != null);
        tap(findShown(root, "进阶"));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.query != null && r.query.contains("level=advanced")));
        waitUntil(() -> findShown(root, "Advanced course") != null && findShown(root, "Basic course") == null);
    }

    /** My orders, scrolled to their end, load the next page: an eleventh order shows after the first ten. */
    @Test
    public void myOrdersLoadNextPage() throws Exception {
        logIn();
        for (int i = 1; i <= 11; i++) {
            server.post("core/train/orders", "{\"id\":" + i + ",\"trainId\":61,\"trainName\":\"Course " + i
                    + "\",\"price\":10000,\"enroll_status\":{\"value\":\"4\"},\"form\":{\"value\":\"1\"}}");
        }
        FragmentHelpCommunity.startTrainingMineFragment();
        Activity mine = openStarted();
        RecyclerView rv = ((cn.zenrorel.core.widget.CompoundedLoadRecyclerView) mine.findViewById(R.id.list)).getRecyclerView();
        waitUntil(() -> rv.getAdapter().getItemCount() == 11); // ten orders and the load-more footer
        rv.scrollBy(0, 100_000);
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("train/orders") && r.query != null && r.query.contains("index=1&")));
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        rv.scrollBy(0, 100_000);
        waitUntil(() -> findShown(mine.getWindow().getDecorView(), "Course 11") != null);
    }
}
