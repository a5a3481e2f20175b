/*
 * Robolectric tests of group chats: a group created through the clinic, office and colleague
 * pickers, picks kept across offices, and what a group's info screen lets a manager or a plain
 * member do. Each test seeds the test server with JSON replies and signs in with logIn. Screens
 * opened for a result are started by hand with start(next(...)). The info tests call openGroupChat
 * and then openInfo in that order, because openInfo taps the title bar of the chat that
 * openGroupChat opens and expects its two members.
 */
package cn.zenrorel.eky.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.main.MessagesTestBase;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/**
 * Every test here uses a 360 by 640 dp screen, which the onScreen checks depend on.
 */
@Config(qualifiers = "w360dp-h640dp")
public class CmGroupTest extends MessagesTestBase {

    /**
     * From the Messages tab's "+" menu (发起群聊) a clinic account picks its clinic, opens an office, picks a colleague
     * and confirms; the group is created on the server and its chat opens.
     */
    @Test
    public void groupOfPickedColleagueIsCreatedAndOpened() throws Exception {
        // The user's type is set to saas and stored as the session's only account; the create
        // request is later checked for "type":"saas".
        SassUser me = logIn("13800000005");
        me.setType("saas");
        Session.getInstance(context).setSassUser(me);
        Session.getInstance(context).setSassUsers(Collections.singletonList(me));
        startIm();
        // The colleague has contactId 900 and tuid 901; the create request is asserted to carry
        // userIds [900], so the contactId is what gets sent.
        server.put("core/addressbook/contactsOfOffice", "{\"items\":[{\"contactId\":900,\"tuid\":901,\"name\":\"王医生\",\"avatar\":{\"thumbnailUrl\":\"\"}}]}");
        // Creating a group answers with the bare id 602, and the conversation lookup answers with
        // group 602, named after the picked colleague.
        server.put("scrm2/im/group/createAndAddUsers", "602");
        server.post("cm/conversations/group", "{\"id\":602,\"cid\":602,\"groupId\":602,\"chatType\":\"group\",\"groupName\":\"王医生\"}");

        MainActivity main = mainScreenOnTab("消息").get();
        waitUntil(() -> main.findViewById(R.id.iv_right) != null && onScreen(main.findViewById(R.id.iv_right)));
        tap(main.findViewById(R.id.iv_right));
        // The "+" menu is a PopupWindow, read back as the application's latest one.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitUntil(() -> find(menu.getContentView(), "发起群聊") != null && onScreen(find(menu.getContentView(), "发起群聊")));
        tap(find(menu.getContentView(), "发起群聊"));
        Activity create = start(next(main));
        // The clinic list sits inside a CompoundedLoadRecyclerView, so its inner RecyclerView is
        // fetched to count and tap rows.
        RecyclerView tenants = ((CompoundedLoadRecyclerView) create.findViewById(R.id.list)).getRecyclerView();
        waitUntil(() -> tenants.getChildCount() >= 1);
        tap(tenants.getChildAt(0));
        Activity pick = start(next(create));
        RecyclerView offices = pick.findViewById(R.id.recycler);
        waitUntil(() -> offices.getChildCount() >= 1);
        // Tapping an office's count row expands it and loads its colleagues into ll_items.
        tap(offices.getChildAt(0).findViewById(R.id.tv_number));
        ViewGroup people = offices.getChildAt(0).findViewById(R.id.ll_items);
        waitUntil(() -> find(people, "王医生") != null && onScreen(find(people, "王医生")));
        tap(find(people, "王医生"));
        assertEquals("已选择: 1人", text(pick, R.id.select_count));
        tap(pick.findViewById(R.id.commit));

        Activity chat = start(next(pick));
        // findFirst().get() fails the test outright if no create request was sent.
        StandInServer.Request sent = server.requests().stream().filter(r -> r.path.endsWith("scrm2/im/group/createAndAddUsers")).findFirst().get();
        // The body is passed as the failure message so a mismatch shows what was actually sent.
        assertTrue(sent.body, sent.body.contains("\"groupName\":\"王医生\"") && sent.body.contains("\"userIds\":[900]")
                && sent.body.contains("\"type\":\"saas\""));
        assertEquals("王医生", title(chat));
    }

    /** A colleague ticked in one office stays picked when the next office's colleagues are loaded. */
    @Test
    public void tickInOneOfficeSurvivesLoadingAnother() throws Exception {
        SassUser me = logIn("13800000008");
        me.setType("saas");
        // A second office, 78, is added; contactsOfOffice gives every office the same reply, so
        // 王医生 appears in both.
        me.getProvider().getWorkingOffices().add(GSONUtil.buildGson().fromJson("{\"id\":78,\"name\":\"Office 78\"}", Office.class));
        Session.getInstance(context).setSassUser(me);
        Session.getInstance(context).setSassUsers(Collections.singletonList(me));
        server.put("core/addressbook/contactsOfOffice", "{\"items\":[{\"contactId\":900,\"tuid\":901,\"name\":\"王医生\",\"avatar\":{\"thumbnailUrl\":\"\"}}]}");

        Activity pick = start(CmAddGroupUserFragment.buildPickIntent(context, me));
        RecyclerView offices = pick.findViewById(R.id.recycler);
        waitUntil(() -> offices.getChildCount() == 2);
        tap(offices.getChildAt(0).findViewById(R.id.tv_number));
        ViewGroup first = offices.getChildAt(0).findViewById(R.id.ll_items);
        waitUntil(() -> find(first, "王医生") != null && onScreen(find(first, "王医生")));
        tap(find(first, "王医生"));
        assertEquals("已选择: 1人", text(pick, R.id.select_count));

        // Opening the second office loads 王医生 again, and the count must stay at 1 rather than drop
        // or double.
        tap(offices.getChildAt(1).findViewById(R.id.tv_number));
        ViewGroup second = offices.getChildAt(1).findViewById(R.id.ll_items);
        waitUntil(() -> find(second, "王医生") != null);
        assertEquals("已选择: 1人", text(pick, R.id.select_count));
    }

    /**
     * In the chat of a group the user manages, the title bar's group icon opens its info: 置顶聊天 posts the group's
     * setting, a new name typed in 群名称's dialog is sent by its 确定, and 解散群聊, once confirmed, deletes the group and
     * closes its info and its chat.
     */
    @Test
    public void managerPinsAndDissolvesGroup() throws Exception {
        logIn("13800000006");
        long myId = Session.getInstance(context).getCore().getUser().getId();
        // The signed-in user is a manager and 900 a plain member of an owner-managed group, so the
        // manager rows must show.
        Activity chat = openGroupChat(member(myId, true) + "," + member(900, false));
        Activity info = openInfo(chat);
        assertTrue(onScreen(info.findViewById(R.id.group_manage)) && onScreen(info.findViewById(R.id.user_manage_wrap)));

        tap(info.findViewById(R.id.top));
        // 置顶聊天 posts the setting with groupId 601 and up true.
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("scrm2/im/group/updateSetting")
                && r.body.contains("\"groupId\":601") && r.body.contains("\"up\":true")));

        tap(info.findViewById(R.id.group_name));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && onScreen(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定")));
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) rename.findViewById(R.id.editText)).setText("接诊群");
        tap(find(rename.getWindow().getDecorView(), "确定"));
        // The rename is done only once both the POST with the new name and the 修改成功! toast have
        // appeared.
        waitUntil(() -> received("POST", "scrm2/im/group/update", "\"groupName\":\"接诊群\"") && "修改成功!".equals(ShadowToast.getTextOfLatestToast()));

        // The dissolve row lies lower on the screen and is scrolled to before tapping.
        scrollTo(info.findViewById(R.id.delete_group));
        tap(info.findViewById(R.id.delete_group));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.yes)));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        // The group is deleted only through the dialog's yes; the info screen then finishes
        // itself.
        waitUntil(() -> received("DELETE", "scrm2/im/group", null) && info.isFinishing());
        // the system hands the closed info's result back to the chat that asked for it
        shadowOf(chat).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        // The chat closes on the info's result, so a dissolved group's chat does not stay open.
        assertTrue(chat.isFinishing());
    }

    /** Roles: in a group its owner manages, a plain member can neither manage members, rename, nor dissolve, but 全部成员 lists the members. */
    @Test
    public void memberOfOwnerManagedGroupCannotManage() throws Exception {
        logIn("13800000007");
        long myId = Session.getInstance(context).getCore().getUser().getId();
        // Here 900 is the manager and the signed-in user a plain member, so every manage, rename
        // and dissolve row must be GONE.
        Activity info = openInfo(openGroupChat(member(900, true) + "," + member(myId, false)));
        assertEquals(View.GONE, info.findViewById(R.id.group_manage).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.delete_group).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.user_manage_wrap).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.group_name).getVisibility());
        tap(info.findViewById(R.id.group_users));
        Activity users = start(next(info));
        // Members are named "u" plus their id by member, so both names must show in the member
        // list.
        waitUntil(() -> shows(users, "u900") && shows(users, "u" + myId));
    }

    /**
     * Builds one member's JSON: its userId, manager flag, the name "u" plus the id, and an empty
     * thumbnail.
     */
    private static String member(long id, boolean manager) {
        return "{\"userId\":" + id + ",\"manager\":" + manager + ",\"name\":\"u" + id + "\",\"avatar\":{\"thumbnailUrl\":\"\"}}";
    }

    /** Opens the owner-managed group 601 from the Messages tab. */
    private Activity openGroupChat(String members) {
        startIm();
        // ownerManage true marks group 601 as managed by its owner.
        server.post("cm/conversations/group", "{\"id\":601,\"cid\":601,\"groupId\":601,\"chatType\":\"group\",\"groupName\":\"前台群\",\"ownerManage\":true}");
        server.put("scrm2/im/group/users", "{\"items\":[" + members + "]}");
        // A type 5 row whose payload names groupId 601 makes the tab's first row open this group.
        server.put("core/messages", "{\"items\":[{\"type\":5,\"title\":\"前台群\",\"content\":\"{}\",\"unreads\":0,"
                + "\"payload\":{\"chat\":{\"groupId\":601,\"chatType\":\"group\",\"disturb\":true}}}]}");
        Activity chat = start(clickTabRow(1, 0));
        assertEquals("前台群", title(chat));
        return chat;
    }

    /** The group's info, opened by a tap on the chat's title bar icon. */
    private Activity openInfo(Activity chat) {
        tap(chat.findViewById(R.id.action_bar_right));
        Activity info = start(next(chat));
        // Waiting for the count "2" ensures both seeded members have loaded before any test
        // inspects the info screen.
        waitUntil(() -> "2".equals(text(info, R.id.count)));
        return info;
    }

    static String title(Activity activity) {
        // The title is the text of the first child of the action bar's centre; this throws if that
        // child is not a TextView.
        return ((android.widget.TextView) ((ViewGroup) activity.findViewById(R.id.action_bar_center)).getChildAt(0)).getText().toString();
    }
}
