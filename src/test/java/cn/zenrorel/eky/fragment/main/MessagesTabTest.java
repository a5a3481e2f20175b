package cn.zenrorel.eky.fragment.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.MessageCountEvent;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.testing.AppTestBase;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MessagesTabTest extends AppTestBase {

    private final List<Integer> counts = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageCountEvent event) {
        counts.add(event.count);
    }

    /** M3: the Messages tab lists the server's conversations with their badges and posts the unread total. */
    @Test
    public void messagesTabShowsConversationsAndUnreadTotal() throws Exception {
        ChatLogin.login(server, context, "13800000001");
        server.put("core/messages", "{\"items\":["
                + "{\"type\":1,\"title\":\"管理助手\",\"content\":\"新版本已发布\",\"unreads\":2,\"payload\":{}},"
                + "{\"type\":4,\"title\":\"王医生\",\"name\":\"王医生\",\"content\":\"{\\\"content\\\":\\\"明天见\\\"}\",\"unreads\":3,"
                + "\"user\":{\"id\":7,\"avatar\":{\"thumbnailUrl\":\"\"}},\"payload\":{\"chat\":{\"cid\":501,\"chatType\":\"single\",\"disturb\":true}}},"
                + "{\"type\":5,\"title\":\"前台群\",\"content\":\"{}\",\"unreads\":5,\"payload\":{\"chat\":{\"groupId\":601,\"chatType\":\"group\",\"disturb\":false}}}]}");
        EventBus.getDefault().register(this);
        try {
            ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                    ContainerActivity.buildIntent(context, MessageAndContactsFragment.class, null, "")).setup().get();
            waitUntil(() -> rows(activity) != null && rows(activity).getChildCount() == 3);
            ViewGroup rows = rows(activity);
            assertEquals("管理助手", text(rows.getChildAt(0), R.id.tv_title));
            assertEquals("2", text(rows.getChildAt(0), R.id.tv_un_read_num));
            assertEquals("明天见", text(rows.getChildAt(1), R.id.tv_content));
            assertEquals("3", text(rows.getChildAt(1), R.id.tv_un_read_num));
            // the muted group shows a dot, not a number, and stays out of the total
            assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.iv_disturb_point).getVisibility());
            assertEquals(View.INVISIBLE, rows.getChildAt(2).findViewById(R.id.tv_un_read_num).getVisibility());
            assertEquals(Integer.valueOf(5), counts.get(counts.size() - 1));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    private static ViewGroup rows(ContainerActivity activity) {
        return activity.findViewById(R.id.ll_messages);
    }
}
