package cn.zenrorel.eky.fragment.interrogation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h640dp")
public class PatientChatTest extends MessagesTestBase {

    @Before
    public void clearPatientChatCache() {
        ImCache.getInstance().setToken("");
        ImCache.getInstance().conversationMap.clear();
    }

    /** Rule: from the inbox a patient's chat opens with the patient's message; a sent text reaches the server, is stored and follows it. */
    @Test
    public void sentTextIsStoredAndShownAfterPatientMessage() throws Exception {
        RecyclerView messages = send(openChat(), "请下午来");

        waitUntil(() -> count(messages) == 2 && received("POST", "im/messages", null));
        assertEquals("牙疼", text(row(messages, 0), R.id.message_cotent));
        assertEquals("请下午来", text(row(messages, 1), R.id.message_cotent));
        assertTrue(server.get("im/conversations/601/messages").contains("请下午来"));
    }

    /** The user's own text sits at the right side of the chat, as the row spans the whole list. */
    @Test
    public void sentTextSitsAtTheRight() throws Exception {
        RecyclerView messages = send(openChat(), "请下午来");

        waitUntil(() -> find(messages, "请下午来") != null);
        View sent = find(messages, "请下午来");
        int[] at = new int[2], list = new int[2];
        sent.getLocationInWindow(at);
        messages.getLocationInWindow(list);
        assertTrue(at[0] + sent.getWidth() > list[0] + messages.getWidth() / 2);
    }

    /** The chat's 患者 button opens the patients bound to the chatting WeChat user, as the server holds them. */
    @Test
    public void boundPatientsOfTheChatShow() throws Exception {
        Activity chat = openChat();
        server.put("proxy/v2/marketcenter/customers/wx1/bindings", "{\"items\":[{\"id\":77,\"name\":\"李四\",\"sex\":1}]}");
        View patient = chat.findViewById(R.id.patient);
        tap(patient);
        Activity bound = start(next(chat));
        android.widget.ListView list = ((cn.zenrorel.core.widget.CompoundedListView) bound.findViewById(R.id.list)).getListView();
        waitUntil(() -> list.getChildCount() == 1 && find(list, "李四") != null);
        assertTrue(tappable(list.getChildAt(0)));
    }

    /** The input's "+" opens the file panel, whose 图片 picks a photo; the photo is sent into the chat. */
    @Test
    public void photoPickedFromFilePanelIsSent() throws Exception {
        Activity chat = openChat();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        waitUntil(() -> onScreen(chat.findViewById(R.id.iv_send))); // the input shows once the chat's status arrives
        tap(chat.findViewById(R.id.iv_send));
        waitUntil(() -> find(chat.findViewById(R.id.file_view), "图片") != null && onScreen(find(chat.findViewById(R.id.file_view), "图片")));
        tap(find(chat.findViewById(R.id.file_view), "图片"));
        File photo = photoFile();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));

        waitUntil(() -> count(messages(chat)) == 2 && received("POST", "im/messages", null));
    }

    /** While the user holds the patient's chat, its close icon, once confirmed, ends the chat on the server. */
    @Test
    public void heldChatIsEndedByItsCloseIcon() throws Exception {
        Activity chat = openChat();
        View close = chat.findViewById(R.id.iv_close);
        waitUntil(() -> onScreen(close));
        tap(close);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.yes)));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        waitUntil(() -> "结束当前会话成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.endsWith("conversations/close")
                && r.query.contains("chatUserId=wx1")));
    }

    /** A text the server cannot take (no connection) stays in the chat marked as failed. */
    @Test
    public void textNotDeliveredIsMarkedFailed() throws Exception {
        Activity chat = openChat();
        waitUntil(() -> onScreen(chat.findViewById(R.id.et_text))); // the chat's status is in: the input shows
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
        server.put("conversations/status", "{\"status\":{\"body\":{\"chating\":true,\"userId\":\"" + myId + "\",\"userName\":\"我\"}}}");
        Robolectric.buildService(ImService.class).create();
        ImUser user = new ImUser();
        user.setTenantId(me.getTenantId());
        user.setId(myId);
        user.setName(me.getProvider().getName());
        ImConversationCenter.getInstance().register(user, Session.getInstance(context).getAccessToken());

        Activity inbox = start(ImConversationListFragment.buildPickIntent(context));
        RecyclerView conversations = ((CompoundedRecyclerView) inbox.findViewById(R.id.list)).getRecyclerView();
        waitUntil(() -> conversations.getChildCount() == 1);
        tap(conversations.getChildAt(0));
        Activity chat = start(next(inbox));
        waitUntil(() -> count(messages(chat)) == 1);
        return chat;
    }

    /** Types the text; 发送 shows in place of + once there is text, and is tapped. */
    private RecyclerView send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_text)).setText(text);
        waitUntil(() -> onScreen(chat.findViewById(R.id.tv_send)));
        tap(chat.findViewById(R.id.tv_send));
        return messages(chat);
    }

    private static RecyclerView messages(Activity chat) {
        return ((CompoundedRecyclerView) chat.findViewById(R.id.msg_list)).getRecyclerView();
    }
}
