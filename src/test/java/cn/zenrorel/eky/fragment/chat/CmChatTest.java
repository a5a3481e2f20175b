package cn.zenrorel.eky.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.main.MessagesTestBase;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.util.Session;
import org.junit.Test;

public class CmChatTest extends MessagesTestBase {

    /** CM1: from the Messages tab a colleague chat opens with its history; a sent text reaches the server and follows it. */
    @Test
    public void sentTextIsStoredAndShownAfterHistory() throws Exception {
        logIn("13800000002");
        String myId = String.valueOf(Session.getInstance(context).getCore().getUser().getId());
        server.post("cm/conversations/single", "{\"id\":501,\"cid\":501,\"chatType\":\"single\",\"toId\":\"900\"}");
        server.post("cm/single/501/messages", "{\"id\":10,\"cid\":501,\"fromId\":\"900\",\"toId\":\"" + myId
                + "\",\"subType\":20001001,\"time\":\"2024-05-01 08:00:00\","
                + "\"content\":\"{\\\"content\\\":\\\"早上好\\\",\\\"user\\\":{\\\"id\\\":\\\"900\\\",\\\"name\\\":\\\"王医生\\\"}}\"}");
        server.put("core/messages", "{\"items\":[{\"type\":4,\"title\":\"王医生\",\"name\":\"王医生\",\"content\":\"{}\",\"unreads\":1,"
                + "\"user\":{\"id\":900,\"avatar\":{\"thumbnailUrl\":\"\"}},\"payload\":{\"chat\":{\"cid\":501,\"chatType\":\"single\",\"disturb\":true}}}]}");
        startIm();

        ChatContainerActivity activity = start(clickTabRow(1, 0));
        RecyclerView list = activity.findViewById(R.id.__recycler_view);
        waitUntil(() -> count(list) == 1 && server.requests().stream().anyMatch(r -> r.method.equals("WS")));
        ((EditText) activity.findViewById(R.id.et_text)).setText("收到");
        activity.findViewById(R.id.tv_send).performClick();

        waitUntil(() -> count(list) == 2 && server.requests().stream().anyMatch(r -> r.method.equals("POST")
                && r.path.endsWith("cm/single/messages") && r.body.contains(android.net.Uri.encode("收到"))));
        assertEquals("早上好", text(row(list, 0), R.id.message_cotent));
        assertEquals("收到", text(row(list, 1), R.id.message_cotent));
        assertTrue(server.get("cm/single/501/messages").contains("收到"));
    }
}
