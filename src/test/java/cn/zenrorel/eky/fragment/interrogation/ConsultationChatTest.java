/*
 * Robolectric tests follow a consultation from a notice, or from a built intent, into the
 * consultation list and then into a chat. A stub server answers the conversations request, and the
 * base class's helpers start activities and wait on conditions. The first test goes through
 * MainActivity, the list and a row click; the second opens a chat directly and checks when message
 * times show. Each screen is found by draining the application's started-activity queue with
 * startedWith, so that call must come after the action that launches the screen.
 */
package cn.zenrorel.eky.fragment.interrogation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.main.MessagesTestBase;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.fragment.ActivityXHelp;
import cn.zenrorel.service.util.Settings;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ConsultationChatTest extends MessagesTestBase {

    /** A consultation notice (flag 3) opens the main screen, which opens the consultation list; a row opens its chat, oldest message on top. */
    @Test
    public void consultationNoticeOpensListAndChat() throws Exception {
        logIn("13800000012");
        server.post("proxy/marketcenter/conversations", "{\"id\":\"c1\",\"customer\":{\"name\":\"李四\",\"mobile\":\"13900000000\"},"
                + "\"lastMessage\":{\"id\":2,\"content\":\"好的\",\"timestamp\":1714550000000},"
                + "\"messages\":[{\"id\":2,\"uuid\":\"u2\",\"content\":\"好的\",\"timestamp\":1714550000000,\"direction\":1},"
                + "{\"id\":1,\"uuid\":\"u1\",\"content\":\"能预约吗\",\"timestamp\":1714540000000,\"direction\":0}]}");
        Settings.getInstance(context).shouldDisplayIntroduce(true);
        // This only records a start request; startedWith picks up its intent on the next line, and
        // Robolectric builds MainActivity from it.
        ActivityXHelp.startMainActivity(null, 3);
        Robolectric.buildActivity(MainActivity.class, startedWith("MainActivity")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the splash stage's delay

        // The main screen, opened with the notice flag, launches the consultation list, which is
        // found the same way.
        Activity inbox = start(startedWith(InterrogationFragment.class.getName()));
        // The first ListView in the window, found by a depth-first search of the view tree.
        ListView rows = find(inbox.getWindow().getDecorView(), ListView.class);
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        assertEquals("李四", text(rows.getAdapter().getView(0, null, rows), R.id.name));
        // A click at position 0 with no view and id 0 is enough to open that row's chat.
        rows.performItemClick(null, 0, 0);
        Activity chat = start(startedWith(InterrogationChatFragment.class.getName()));
        RecyclerView messages = ((CompoundedRecyclerView) chat.findViewById(R.id.msg_list)).getRecyclerView();
        waitUntil(() -> count(messages) == 2);
        assertEquals("李四", text(chat, R.id.tv_name_and_info));
        // The server lists message 2 before message 1, but the rows put the older one, message 1,
        // first.
        assertEquals("能预约吗", text(row(messages, 0), R.id.message_cotent));
        assertEquals("好的", text(row(messages, 1), R.id.message_cotent));
        // The adapter count can reach 2 before layout; this waits until both rows are attached as
        // child views, so their screen position can be checked.
        waitUntil(() -> messages.getChildCount() == 2);
        assertTrue(onScreen(messages.getChildAt(0)) && onScreen(messages.getChildAt(1)));
        assertEquals("能预约吗", text(messages.getChildAt(0), R.id.message_cotent));
        assertTrue(onScreen(chat.findViewById(R.id.et_text)));
    }

    /** In a consultation chat a message's time shows after a gap of over a minute and is left off one sent within the minute. */
    @Test
    public void timeShowsAfterGapOnly() throws Exception {
        logIn("13800000012");
        String chat = "{\"id\":\"c1\",\"customer\":{\"name\":\"李四\",\"mobile\":\"13900000000\"},"
                + "\"messages\":[{\"id\":3,\"uuid\":\"u3\",\"content\":\"好的\",\"timestamp\":1714550030000,\"direction\":1},"
                + "{\"id\":2,\"uuid\":\"u2\",\"content\":\"可以\",\"timestamp\":1714550000000,\"direction\":1},"
                + "{\"id\":1,\"uuid\":\"u1\",\"content\":\"能预约吗\",\"timestamp\":1714540000000,\"direction\":0}]}";
        server.post("proxy/marketcenter/conversations", chat);
        // The chat is opened straight from the same JSON, parsed into a Conversation, without
        // going through the list.
        Activity screen = start(InterrogationChatFragment.buildPickIntent(context, (Conversation) RestHelper.getInstanceByJSON(chat, Conversation.class)));
        RecyclerView messages = ((CompoundedRecyclerView) screen.findViewById(R.id.msg_list)).getRecyclerView();
        waitUntil(() -> count(messages) == 3);

        // Row 1 is message 2, sent 10,000,000 ms after row 0, well over a minute, so its time
        // shows.
        assertEquals(View.VISIBLE, row(messages, 1).findViewById(R.id.datetime).getVisibility());
        // Row 2 is message 3, sent 30,000 ms after row 1, under a minute, so its time is hidden.
        assertEquals(View.GONE, row(messages, 2).findViewById(R.id.datetime).getVisibility());
    }

    /** Waits for a started activity whose component or fragment name ends with name and returns its intent. */
    private Intent startedWith(String name) {
        // A one-slot array so the lambda can store the match.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Drains every queued start on each poll; non-matching intents are consumed and
            // dropped, and a later match replaces an earlier one.
            for (Intent i; (i = shadowOf((android.app.Application) context).getNextStartedActivity()) != null; ) {
                String fragment = i.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS_NAME);
                if (i.getComponent().getClassName().endsWith(name) || (fragment != null && fragment.endsWith(name))) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, the root included, or
     * null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }
}
