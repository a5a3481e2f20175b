package cn.zenrorel.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import cn.zenrorel.testing.AppTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class CommunityMessageTest extends AppTestBase {

    /** Community messages, opened by their route as the Messages tab opens them, show who liked a post. */
    @Test
    public void messagesShowLikes() throws Exception {
        logIn();
        server.post("core/messages/posts/messages", "{\"type\":\"post.mark.liked\",\"tip\":\"\",\"at\":\"2024-03-01T10:00:00\","
                + "\"from\":{\"nickname\":\"Amy\",\"avatar\":{\"thumbnailUrl\":\"\"}},\"payload\":{\"coverImage\":\"\",\"summary\":\"\"}}");
        FragmentHelpCommunity.startMessageFragment();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(c, intent).setup().get();
        CompoundedLoadRecyclerView list = screen.findViewById(R.id.list);
        // The screen loads through the pull frame's auto refresh, whose scroll animation has no height to
        // run here (the header's animation view is empty): start the refresh the frame starts at its end.
        PtrFrameLayout frame = list.getSwipeRefreshLayout();
        ((PtrHandler) ReflectionHelpers.getField(frame, "mPtrHandler")).onRefreshBegin(frame);
        RecyclerView rv = list.getRecyclerView();
        // The list's load footer is a row too: wait for the message row itself.
        waitUntil(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.tv_content) != null);
        assertEquals("Amy 赞了你的帖子", text(rv.getChildAt(0), R.id.tv_content));
    }

    /** The older comment reminders screen, opened by the intent its builder makes, leaves the app-wide cache's observers when it closes. */
    @Test
    public void closedCommentRemindersLeaveTheCache() throws Exception {
        logIn();
        Intent intent = cn.zenrorel.eky.fragment.community.ReminderCommnetListFragment.buildPickIntent(context);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(c, intent).setup();
        Object reminders = ((androidx.fragment.app.FragmentActivity) screen.get()).getSupportFragmentManager().getFragments().get(0);
        java.util.List<java.lang.ref.WeakReference<?>> observers =
                ReflectionHelpers.getField(cn.zenrorel.eky.model.Cache.getInstance(context), "_observers");
        assertTrue(observers.stream().anyMatch(o -> o.get() == reminders));

        screen.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(observers.stream().anyMatch(o -> o.get() == reminders));
    }
}
