/*
 * Robolectric tests of the colleague chat. Each screen test seeds the test server inherited from
 * MessagesTestBase with JSON replies, signs in with logIn and starts the IM connection with
 * startIm. It then drives the chat through taps, and checks what the server received and what the
 * message list shows. waitUntil polls each condition because HTTP replies and socket frames arrive
 * asynchronously. The last test works on the local message store directly, with no screen.
 */
package cn.zenrorel.eky.fragment.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.cmlib.ImCache;
import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.cmlib.model.db.IDBMessageService;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.main.MessagesTestBase;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.util.Session;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every test in the class runs on a 360 by 640 dp screen, so the onScreen checks depend on this
 * layout size.
 */
@Config(qualifiers = "w360dp-h640dp")
public class CmChatTest extends MessagesTestBase {

    /**
     * From the Messages tab a colleague chat opens with its history and the server's target; a sent text reaches the server and follows it;
     * a photo picked by the input's picture button is uploaded and sent as the address that serves it.
     */
    @Test
    public void sentTextIsStoredAndShownAfterHistory() throws Exception {
        // Sign-in comes first because the next line reads the signed-in user's id from Session.
        logIn("13800000002");
        String myId = String.valueOf(Session.getInstance(context).getCore().getUser().getId());
        // Conversation 501 targets user 900; the assertion after the socket opens checks that the
        // cached conversation kept this toId.
        server.post("cm/conversations/single", "{\"id\":501,\"cid\":501,\"chatType\":\"single\",\"toId\":\"900\"}");
        // The message content is a JSON string nested inside JSON, hence the double escaping; the
        // row shows the inner content text.
        server.post("cm/single/501/messages", "{\"id\":10,\"cid\":501,\"fromId\":\"900\",\"toId\":\"" + myId
                + "\",\"subType\":20001001,\"time\":\"2024-05-01 08:00:00\","
                + "\"content\":\"{\\\"content\\\":\\\"早上好\\\",\\\"user\\\":{\\\"id\\\":\\\"900\\\",\\\"name\\\":\\\"王医生\\\"}}\"}");
        // The Messages tab row links to conversation 501 through payload.chat.cid, and unreads 1
        // gives it an unread badge.
        server.put("core/messages", "{\"items\":[{\"type\":4,\"title\":\"王医生\",\"name\":\"王医生\",\"content\":\"{}\",\"unreads\":1,"
                + "\"user\":{\"id\":900,\"avatar\":{\"thumbnailUrl\":\"\"}},\"payload\":{\"chat\":{\"cid\":501,\"chatType\":\"single\",\"disturb\":true}}}]}");
        // The IM connection starts only after the replies are seeded, so its first fetches already
        // find them.
        startIm();

        ChatContainerActivity activity = start(clickTabRow(1, 0));
        RecyclerView list = activity.findViewById(R.id.__recycler_view);
        // Both the one history message and a WS request must appear before sending, so the text
        // goes out over an open connection.
        waitUntil(() -> count(list) == 1 && server.requests().stream().anyMatch(r -> r.method.equals("WS")));
        assertEquals("900", ImCache.getInstance().conversationMap.get(501L).getToId());
        // count is the adapter's size while getChildCount counts laid-out rows, so layout is
        // waited for separately.
        waitUntil(() -> list.getChildCount() == 1);
        assertTrue(onScreen(list.getChildAt(0)));
        assertEquals("早上好", text(list.getChildAt(0), R.id.message_cotent));
        EditText input = activity.findViewById(R.id.et_text);
        assertTrue(onScreen(input));
        input.setText("收到");
        // The send button is waited for after typing because it is only checked once the input
        // holds text.
        waitUntil(() -> onScreen(activity.findViewById(R.id.tv_send)));
        tap(activity.findViewById(R.id.tv_send));

        // The body is matched against the Uri-encoded text because the message is posted
        // form-encoded.
        waitUntil(() -> count(list) == 2 && server.requests().stream().anyMatch(r -> r.method.equals("POST")
                && r.path.endsWith("cm/single/messages") && r.body.contains(android.net.Uri.encode("收到"))));
        waitUntil(() -> list.getChildCount() == 2);
        assertTrue(onScreen(list.getChildAt(1)));
        assertEquals("早上好", text(row(list, 0), R.id.message_cotent));
        assertEquals("收到", text(row(list, 1), R.id.message_cotent));
        // The server stores the posted message under conversation 501 as well, so a reload would
        // see it.
        assertTrue(server.get("cm/single/501/messages").contains("收到"));

        File photo = photoFile();
        tap(activity.findViewById(R.id.iv_send));
        // The picture button starts a picker for a result; the test plays that picker by returning
        // one path under SELECTED_PHOTOS.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // Three messages are expected both in the list and in the server's store, counting
        // history, the text and the photo.
        waitUntil(() -> count(list) == 3 && JsonParser.parseString(server.get("cm/single/501/messages")).getAsJsonArray().size() == 3);
        JsonArray stored = JsonParser.parseString(server.get("cm/single/501/messages")).getAsJsonArray();
        // The stored message's content is itself a JSON string whose inner content field holds the
        // photo's URL.
        String sent = JsonParser.parseString(stored.get(2).getAsJsonObject().get("content").getAsString()).getAsJsonObject().get("content").getAsString();
        // The photo is compressed into cacheDir/compress before upload; comparing the first file
        // there with the URL's bytes shows the URL serves exactly what was uploaded.
        File[] uploaded = new File(context.getCacheDir(), "compress").listFiles();
        try (InputStream served = new URL(sent).openStream()) {
            assertArrayEquals(Files.readAllBytes(uploaded[0].toPath()), served.readAllBytes());
        }
    }

    /** Holding the voice button in silence shows the lowest volume level. */
    @Test
    public void silentVoiceShowsLowestVolume() throws Exception {
        logIn("13800000002");
        server.post("cm/conversations/single", "{\"id\":501,\"cid\":501,\"chatType\":\"single\",\"toId\":\"900\"}");
        server.put("core/messages", "{\"items\":[{\"type\":4,\"title\":\"王医生\",\"name\":\"王医生\",\"content\":\"{}\",\"unreads\":0,"
                + "\"user\":{\"id\":900,\"avatar\":{\"thumbnailUrl\":\"\"}},\"payload\":{\"chat\":{\"cid\":501,\"chatType\":\"single\",\"disturb\":true}}}]}");
        startIm();
        ChatContainerActivity activity = start(clickTabRow(1, 0));
        waitUntil(() -> onScreen(activity.findViewById(R.id.view_voice)));
        tap(activity.findViewById(R.id.view_voice));
        View hold = activity.findViewById(R.id.voice_touch);
        // Pressing at (10, 10) starts recording; no sound is fed in, so the measured volume stays
        // at its lowest.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper by 300 ms lets the periodic volume update run at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        ImageView volume = activity.findViewById(R.id.volume);
        // getCreatedFromResId shows which drawable resource the volume image was built from.
        assertEquals(R.drawable.record_1, shadowOf(volume.getDrawable()).getCreatedFromResId());
        // Releasing the button stops the recording so it does not outlive the test.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Finishing the new-owner picker of group management with nobody picked leaves no progress dialog over the screen. */
    @Test
    public void ownerPickerWithNobodyLeavesNoProgressDialog() throws Exception {
        logIn("13800000002");
        // Group 601's only member, 900, is the one offered in the new-owner picker.
        server.put("scrm2/im/group/users", "{\"items\":[{\"id\":900,\"name\":\"王医生\",\"avatar\":{\"thumbnailUrl\":\"\"}}]}");
        ImConversation group = new ImConversation();
        group.setCid(601);
        group.setGroupId(601);
        ActivityController<ChatContainerActivity> manager = Robolectric.buildActivity(ChatContainerActivity.class,
                CmGroupManagerFragment.buildPickIntent(context, group)).setup();
        waitUntil(() -> onScreen(manager.get().findViewById(R.id.change_manager)));
        tap(manager.get().findViewById(R.id.change_manager));
        // The management screen starts the picker for a result; the test starts that same intent
        // itself to play it.
        ShadowActivity.IntentForResult asked = shadowOf(manager.get()).getNextStartedActivityForResult();
        Activity picker = start(asked.intent);
        waitUntil(() -> onScreen(picker.findViewById(R.id.complete)));
        tap(picker.findViewById(R.id.complete));
        // Pausing, delivering the result and resuming mirrors the order in which the system hands
        // a result back.
        manager.pause();
        shadowOf(manager.get()).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        manager.resume();
        // Idling runs whatever the result posted, so any dialog it shows is already up when
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** On connecting, the colleague chat signs in with a well-formed auth frame that carries the token. */
    @Test
    public void authFrameIsWellFormedJson() throws Exception {
        logIn("13800000002");
        startIm();

        // The auth frame is told from other socket frames by the serverToken it contains.
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("WS") && r.body.contains("serverToken")));
        String frame = server.requests().stream().filter(r -> r.method.equals("WS") && r.body.contains("serverToken")).findFirst().get().body;
        // The frame must parse as a JSON object whose body.authToken equals the session's access
        // token.
        JsonObject body = JsonParser.parseString(frame).getAsJsonObject().getAsJsonObject("body");
        assertEquals(Session.getInstance(context).getAccessToken(), body.get("authToken").getAsString());
    }

    /** A stored message that comes in again with a new send status has that status saved. */
    @Test
    public void repeatedMessageSavesItsNewStatus() {
        // Both messages share cid, uuid and time, so the second insert meets the first as a
        // repeat; only the second sets sendStatus to 1.
        ImMessage sending = new ImMessage();
        sending.cid = 501;
        sending.uuid = "u1";
        sending.time = "2024-05-01 08:00:00";
        ImMessage sent = new ImMessage();
        sent.cid = 501;
        sent.uuid = "u1";
        sent.time = "2024-05-01 08:00:00";
        sent.sendStatus = 1;
        IDBMessageService store = new IDBMessageService(context);
        store.insertConversation(sending);
        store.insertConversation(sent);

        // A fresh service instance reads the row back, and its first message for 501 must carry
        // status 1.
        assertEquals(1, new IDBMessageService(context).queryList(501).get(0).sendStatus);
    }
}
