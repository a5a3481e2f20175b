package cn.zenrorel.eky.fragment.interrogation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.main.MessagesTestBase;
import cn.zenrorel.imlib.ImCache;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.ImService;
import cn.zenrorel.imlib.bean.ImUser;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.util.Session;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PatientChatTest extends MessagesTestBase {

    @Before
    public void clearPatientChatCache() {
        ImCache.getInstance().setToken("");
        ImCache.getInstance().conversationMap.clear();
    }

    /** IQ2 and the rule: from the inbox a patient's chat opens with the patient's message; a sent text reaches the server, is stored and follows it. */
    @Test
    public void sentTextIsStoredAndShownAfterPatientMessage() throws Exception {
        RecyclerView messages = send(openChat(), "请下午来");

        waitUntil(() -> count(messages) == 2 && received("POST", "im/messages", null));
        assertEquals("牙疼", text(row(messages, 0), R.id.message_cotent));
        assertEquals("请下午来", text(row(messages, 1), R.id.message_cotent));
        assertTrue(server.get("im/conversations/601/messages").contains("请下午来"));
    }

    /** IQ2 and C3: the chat's 患者 button opens the patients bound to the chatting WeChat user, as the server holds them. */
    @Test
    public void boundPatientsOfTheChatShow() throws Exception {
        Activity chat = openChat();
        server.put("proxy/v2/marketcenter/customers/wx1/bindings", "{\"items\":[{\"id\":77,\"name\":\"李四\",\"sex\":1}]}");
        View patient = chat.findViewById(R.id.patient);
        assertTrue(tappable(patient));
        patient.performClick();
        Activity bound = start(next(chat));
        android.widget.ListView list = ((cn.zenrorel.core.widget.CompoundedListView) bound.findViewById(R.id.list)).getListView();
        waitUntil(() -> list.getChildCount() == 1 && find(list, "李四") != null);
        assertTrue(tappable(list.getChildAt(0)));
    }

    /** A text the server cannot take (no connection) stays in the chat marked as failed. */
    @Test
    public void textNotDeliveredIsMarkedFailed() throws Exception {
        Activity chat = openChat();
        server.stop();
        RecyclerView messages = send(chat, "请下午来");

        waitUntil(() -> count(messages) == 2 && row(messages, 1).findViewById(R.id.loading_fail).getVisibility() == View.VISIBLE);
        assertEquals("请下午来", text(row(messages, 1), R.id.message_cotent));
    }

    /** Signs in with a patient's conversation on the server, opens it from the inbox and waits for its message. */
    private Activity openChat() throws Exception {
        SassUser me = logIn("13800000011");
        String myId = me.getTenantId() + "_" + me.getProvider().getId();
        String asked = "{\"id\":20,\"cid\":601,\"fromId\":\"wx1\",\"toId\":\"" + myId + "\",\"type\":0,\"subType\":20001001,"
                + "\"time\":\"2024-05-01 08:00:00\",\"content\":\"{\\\"user\\\":{\\\"id\\\":\\\"wx1\\\",\\\"name\\\":\\\"张三\\\"},"
                + "\\\"consult\\\":{\\\"text\\\":\\\"牙疼\\\",\\\"response\\\":false,\\\"userId\\\":\\\"wx1\\\"}}\"}";
        server.post("im/conversations/601/messages", asked);
        server.post("im/conversations", "{\"cid\":601,\"toId\":\"wx1\",\"unreads\":1,\"user\":{\"id\":\"wx1\",\"name\":\"张三\"},\"lastMsg\":" + asked + "}");
        server.put("online-status", "{\"status\":\"online\"}");
        Robolectric.buildService(ImService.class).create();
        ImUser user = new ImUser();
        user.setTenantId(me.getTenantId());
        user.setId(myId);
        user.setName(me.getProvider().getName());
        ImConversationCenter.getInstance().register(user, Session.getInstance(context).getAccessToken());

        Activity inbox = start(ImConversationListFragment.buildPickIntent(context));
        RecyclerView conversations = ((CompoundedRecyclerView) inbox.findViewById(R.id.list)).getRecyclerView();
        waitUntil(() -> count(conversations) == 1);
        row(conversations, 0).performClick();
        Activity chat = start(next(inbox));
        waitUntil(() -> count(messages(chat)) == 1);
        return chat;
    }

    private static RecyclerView send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_text)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();
        return messages(chat);
    }

    private static RecyclerView messages(Activity chat) {
        return ((CompoundedRecyclerView) chat.findViewById(R.id.msg_list)).getRecyclerView();
    }
}
