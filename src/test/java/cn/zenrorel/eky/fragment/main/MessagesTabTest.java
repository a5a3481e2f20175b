/*
 * Drives the main screen's Messages tab against canned server answers for core/messages and
 * core/addressbook, and checks three things: the rows it draws, the unread total it posts on
 * EventBus, and its directory page. Each test logs in, puts the server's answer, opens the tab
 * through mainScreenOnTab, then polls with waitUntil, because the rows fill in asynchronously. The
 * counts field is shared with the onEvent subscriber and only fills while the first test has this
 * instance registered.
 */
package cn.zenrorel.eky.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import cn.zenrorel.core.widget.expansionpanel.ExpansionHeader;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.MessageCountEvent;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The qualifier fixes a 360x640 dp phone window, so the onScreen checks and the tab layout are
 * judged at that size.
 */
@Config(qualifiers = "w360dp-h640dp")
public class MessagesTabTest extends MessagesTestBase {

    /**
     * Every unread total posted while this instance is registered, in arrival order; the tab may
     * post more than once, so the assertion reads the last one.
     */
    private final List<Integer> counts = new ArrayList<>();

    /**
     * EventBus finds this handler by its annotation once register(this) has run, so it must stay
     * public.
     */
    @Subscribe
    public void onEvent(MessageCountEvent event) {
        counts.add(event.count);
    }

    /** The Messages tab lists the server's conversations with their badges and posts the unread total. */
    @Test
    public void messagesTabShowsConversationsAndUnreadTotal() throws Exception {
        logIn("13800000001");
        server.put("core/messages", "{\"items\":["
                + "{\"type\":1,\"title\":\"管理助手\",\"content\":\"新版本已发布\",\"unreads\":2,\"payload\":{}},"
                + "{\"type\":4,\"title\":\"王医生\",\"name\":\"王医生\",\"content\":\"{\\\"content\\\":\\\"明天见\\\"}\",\"unreads\":3,"
                + "\"user\":{\"id\":7,\"avatar\":{\"thumbnailUrl\":\"\"}},\"payload\":{\"chat\":{\"cid\":501,\"chatType\":\"single\",\"disturb\":true}}},"
                + "{\"type\":5,\"title\":\"前台群\",\"content\":\"{}\",\"unreads\":5,\"payload\":{\"chat\":{\"groupId\":601,\"chatType\":\"group\",\"disturb\":false}}}]}");
        // Registered after the server answer is set but before the screen opens, so the total
        // posted when the rows load is caught.
        EventBus.getDefault().register(this);
        try {
            MainActivity activity = mainScreenOnTab("消息").get();
            // The null check is needed because ll_messages does not exist until the tab's fragment
            // inflates, and its child count grows only once the server's answer is bound.
            waitUntil(() -> tabRows(activity) != null && tabRows(activity).getChildCount() == 3);
            ViewGroup rows = tabRows(activity);
            assertEquals("管理助手", text(rows.getChildAt(0), R.id.tv_title));
            assertEquals("2", text(rows.getChildAt(0), R.id.tv_un_read_num));
            // The single chat's content is itself a JSON string; the row shows its inner content
            // field, not the raw text.
            assertEquals("明天见", text(rows.getChildAt(1), R.id.tv_content));
            assertEquals("3", text(rows.getChildAt(1), R.id.tv_un_read_num));
            // the muted group shows a dot, not a number, and stays out of the total
            assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.iv_disturb_point).getVisibility());
            assertEquals(View.INVISIBLE, rows.getChildAt(2).findViewById(R.id.tv_un_read_num).getVisibility());
            // The expected 5 equals the first two rows' unreads, 2 + 3, with the group's own 5 not
            // added; get throws if no event arrived at all.
            assertEquals(Integer.valueOf(5), counts.get(counts.size() - 1));
        } finally {
            // Unregistering in finally keeps the default bus from holding this instance into later
            // tests, even when an assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }

    /** A single chat sent without its colleague and a group row sent without its chat still show; the latter, tapped, opens nothing. */
    @Test
    public void chatRowsWithoutColleagueOrChatShow() throws Exception {
        logIn("13800000014");
        server.put("core/messages", "{\"items\":["
                + "{\"type\":4,\"title\":\"王医生\",\"content\":\"{}\",\"unreads\":1,\"payload\":{\"chat\":{\"cid\":501,\"chatType\":\"single\",\"disturb\":true}}},"
                + "{\"type\":5,\"title\":\"前台群\",\"content\":\"通知\",\"unreads\":2,\"payload\":{}}]}");
        // Must follow logIn, since startIm reads the session's user, provider and access token.
        startIm();
        MainActivity activity = mainScreenOnTab("消息").get();
        waitUntil(() -> tabRows(activity) != null && tabRows(activity).getChildCount() == 2);
        ViewGroup rows = tabRows(activity);
        assertEquals("王医生", text(rows.getChildAt(0), R.id.tv_title));
        assertEquals("前台群", text(rows.getChildAt(1), R.id.tv_title));
        assertEquals("2", text(rows.getChildAt(1), R.id.tv_un_read_num));
        tap(rows.getChildAt(1));
        // Checked right after the tap, with no wait; getNextStartedActivity also takes the intent
        // off Robolectric's queue if one was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The tab's second page, the colleague directory, lists an office's colleagues once the office is opened. */
    @Test
    public void directoryListsColleagues() throws Exception {
        logIn("13800000004");
        server.put("core/addressbook", "{\"tenants\":[{\"tenantId\":\"t1\",\"tenantName\":\"牙科集团\",\"type\":\"saas\",\"tuid\":5,"
                + "\"offices\":[{\"id\":9,\"name\":\"一号诊所\"}]}]}");
        server.put("core/addressbook/contactsOfOffice", "{\"items\":[{\"name\":\"王护士\",\"contactId\":8}]}");
        MainActivity main = messagesTab();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Index 1 must be the directory page; this pins the tab order before the test taps it.
        assertEquals("通讯录", tabs.getTabAt(1).getText().toString());
        tap(tabs.getTabAt(1).view);
        View root = main.getWindow().getDecorView();
        // Waiting for onScreen as well ensures the office row lies within the 360x640 window
        // before it is tapped.
        waitUntil(() -> find(root, "一号诊所") != null && onScreen(find(root, "一号诊所")));
        View office = find(root, "一号诊所");
        while (!(office instanceof ExpansionHeader)) office = (View) office.getParent();
        // The office's text sits inside the header; the loop above climbs parents to the
        // ExpansionHeader, and tapping it expands the office and requests its contacts.
        tap(office);
        waitUntil(() -> find(root, "王护士") != null);
        assertTrue(received("GET", "core/addressbook/contactsOfOffice", null));
    }

    /** The main screen, on its Messages tab as the user taps it. */
    private MainActivity messagesTab() {
        MainActivity main = mainScreenOnTab("消息").get();
        // The appearance of iv_right is the sign that the tab's content has been inflated; only
        // then is the activity returned.
        waitUntil(() -> main.findViewById(R.id.iv_right) != null);
        return main;
    }
}
