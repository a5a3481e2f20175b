package cn.zenrorel.eky.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.cmlib.ImLibrary;
import cn.zenrorel.cmlib.ImService;
import cn.zenrorel.cmlib.bean.ImUser;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.main.ChatLogin;
import cn.zenrorel.eky.fragment.main.MessageAndContactsFragment;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.testing.AppTestBase;
import android.view.ViewGroup;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.server.StandInServer;

public class CmChatTest extends AppTestBase {

    /** CM1: from the Messages tab a colleague chat opens with its history; a sent text reaches the server and follows it. */
    @Test
    public void sentTextIsStoredAndShownAfterHistory() throws Exception {
        LoginInfo me = ChatLogin.login(server, context, "13800000002");
        String myId = String.valueOf(me.getCore().getUser().getId());
        server.post("cm/conversations/single", "{\"id\":501,\"cid\":501,\"chatType\":\"single\",\"toId\":\"900\"}");
        server.post("cm/single/501/messages", "{\"id\":10,\"cid\":501,\"fromId\":\"900\",\"toId\":\"" + myId
                + "\",\"subType\":20001001,\"time\":\"2024-05-01 08:00:00\","
                + "\"content\":\"{\\\"content\\\":\\\"早上好\\\",\\\"user\\\":{\\\"id\\\":\\\"900\\\",\\\"name\\\":\\\"王医生\\\"}}\"}");
        server.put("core/messages", "{\"items\":[{\"type\":4,\"title\":\"王医生\",\"name\":\"王医生\",\"content\":\"{}\",\"unreads\":1,"
                + "\"user\":{\"id\":900,\"avatar\":{\"thumbnailUrl\":\"\"}},\"payload\":{\"chat\":{\"cid\":501,\"chatType\":\"single\",\"disturb\":true}}}]}");
        startIm(me);

        ContainerActivity tab = Robolectric.buildActivity(ContainerActivity.class,
                ContainerActivity.buildIntent(context, MessageAndContactsFragment.class, null, "")).setup().get();
        waitUntil(() -> tab.findViewById(R.id.ll_messages) != null && ((ViewGroup) tab.findViewById(R.id.ll_messages)).getChildCount() == 1);
        ((ViewGroup) tab.findViewById(R.id.ll_messages)).getChildAt(0).performClick();
        waitUntil(() -> shadowOf(tab).peekNextStartedActivityForResult() != null);
        Intent chat = shadowOf(tab).getNextStartedActivityForResult().intent;

        ChatContainerActivity activity = Robolectric.buildActivity(ChatContainerActivity.class, chat).setup().get();
        waitUntil(() -> rows(activity) == 1 && server.requests().stream().anyMatch(r -> r.method.equals("WS")));
        ((EditText) activity.findViewById(R.id.et_text)).setText("收到");
        activity.findViewById(R.id.tv_send).performClick();

        waitUntil(() -> rows(activity) == 2 && sent(server, "收到"));
        assertEquals("早上好", text(row(activity, 0), R.id.message_cotent));
        assertEquals("收到", text(row(activity, 1), R.id.message_cotent));
        assertTrue(server.get("cm/single/501/messages").contains("收到"));
    }

    /** Registers the signed-in user with the colleague chat library and starts its service as the app's daemon does. */
    static void startIm(LoginInfo me) {
        ImUser user = new ImUser();
        user.setId(String.valueOf(me.getCore().getUser().getId()));
        user.setName(me.getSaas().getUsers().get(0).getProvider().getName());
        ImLibrary.register(user, me.getCore().getAccessToken());
        Robolectric.buildService(ImService.class).create();
    }

    static boolean sent(StandInServer server, String text) {
        return server.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.endsWith("cm/single/messages")
                && r.body.contains(android.net.Uri.encode(text)));
    }

    private static RecyclerView recycler(ChatContainerActivity activity) {
        return activity.findViewById(R.id.__recycler_view);
    }

    /** The row the list shows at position i, bound by the screen's own adapter. */
    private static android.view.View row(ChatContainerActivity activity, int i) {
        RecyclerView list = recycler(activity);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static int rows(ChatContainerActivity activity) {
        RecyclerView list = recycler(activity);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
