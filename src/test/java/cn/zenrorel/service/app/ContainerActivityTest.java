package cn.zenrorel.service.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import cn.zenrorel.community.fragment.notes.ChannelListFragment;
import cn.zenrorel.report.fragment.cash.CashMainFragment;
import cn.zenrorel.service.R;
import cn.zenrorel.service.fragment.FragmentHelpReport;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.testing.AppTestBase;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** ContainerActivity: a route opens its @Route fragment, an unknown route closes, token errors close the screen. */
public class ContainerActivityTest extends AppTestBase {

    private ContainerActivity openRoute(Runnable start) {
        start.run();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    @Test
    public void routeOpensItsFragmentAndTokenErrorsCloseIt() throws Exception {
        logIn();
        ContainerActivity activity = openRoute(FragmentHelpReport::startCashMainFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CashMainFragment);

        activity.onAuthProblem(2, new RestResponse(401, new JSONObject("{\"error\":{\"code\":1013}}")));
        assertFalse(activity.isFinishing());
        activity.onAuthProblem(2, new RestResponse(401, new JSONObject("{\"error\":{\"code\":1003}}")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownRouteCloses() {
        Intent intent = new Intent(context, ContainerActivity.class)
                .putExtra(ContainerActivity.EXTRA_FRAGMENT_ROUTE_NAME, "/report/NoSuchFragment")
                .putExtra(ContainerActivity.EXTRA_FRAGMENT_ARGS, new Bundle());
        assertTrue(Robolectric.buildActivity(ContainerActivity.class, intent).setup().get().isFinishing());
    }

    /** A screen keeps the posts it holds through a rotation however many progress dialogs came and went on it before: they are not fetched again. */
    @Test
    public void screenKeepsItsDataWhileManyDialogsComeAndGo() throws Exception {
        ActivityController<ContainerActivity> list = openNewsList();
        FragmentX<?> screen = (FragmentX<?>) list.get().getSupportFragmentManager().findFragmentById(R.id.container);
        for (int i = 0; i < 600; i++) { // each dialog holds a number for its own data while it shows
            screen.showProgressDialog();
            screen.getChildFragmentManager().executePendingTransactions();
            screen.dismissProgressDialog();
            screen.getChildFragmentManager().executePendingTransactions();
        }

        list.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shows(list.get(), "Crown news"));
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("core/posts/channel/news")).count());
    }

    /** A screen that went to the background and came back releases the data it kept once it is closed for good. */
    @Test
    public void screenBackFromBackgroundReleasesItsDataWhenClosed() throws Exception {
        ActivityController<ContainerActivity> list = openNewsList();
        FragmentX<?> screen = (FragmentX<?>) list.get().getSupportFragmentManager().findFragmentById(R.id.container);
        short seq = screen.getSequenceNumber();
        list.pause().stop().saveInstanceState(new Bundle());
        list.restart().resume();
        Map<?, ?> kept = ReflectionHelpers.getStaticField(InstanceDataHolder.Impl.class, "_privateStaticDatas");
        assertTrue(kept.containsKey(seq));

        list.get().finish();
        list.pause().stop().destroy();

        assertNull(kept.get(seq));
    }

    /** Signs in and opens a channel list that shows one post, "Crown news". */
    private ActivityController<ContainerActivity> openNewsList() throws Exception {
        logIn();
        server.post("core/posts/channel/news", "{\"id\":71,\"title\":\"Crown news\",\"topic\":\"news\",\"body\":{}}");
        ActivityController<ContainerActivity> list = Robolectric.buildActivity(ContainerActivity.class,
                ChannelListFragment.buildPickIntent(context, "news", "业内资讯")).setup();
        waitUntil(() -> shows(list.get(), "Crown news"));
        return list;
    }
}
