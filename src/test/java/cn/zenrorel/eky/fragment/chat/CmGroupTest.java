package cn.zenrorel.eky.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.main.MessagesTestBase;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.util.Session;
import java.util.Collections;
import org.junit.Test;
import standin.server.StandInServer;

public class CmGroupTest extends MessagesTestBase {

    /** CM2: a clinic account picks a colleague of its office; the group is created on the server and its chat opens. */
    @Test
    public void groupOfPickedColleagueIsCreatedAndOpened() throws Exception {
        SassUser me = logIn("13800000005");
        me.setType("saas");
        Session.getInstance(context).setSassUser(me);
        Session.getInstance(context).setSassUsers(Collections.singletonList(me));
        startIm();
        server.put("core/addressbook/contactsOfOffice", "{\"items\":[{\"contactId\":900,\"tuid\":901,\"name\":\"王医生\",\"avatar\":{\"thumbnailUrl\":\"\"}}]}");
        server.put("scrm2/im/group/createAndAddUsers", "602");
        server.post("cm/conversations/group", "{\"id\":602,\"cid\":602,\"groupId\":602,\"chatType\":\"group\",\"groupName\":\"王医生\"}");

        Activity create = start(CmCreateGroupFragment.buildPickIntent(context));
        RecyclerView tenants = ((CompoundedLoadRecyclerView) create.findViewById(R.id.list)).getRecyclerView();
        waitUntil(() -> tenants.getChildCount() >= 1);
        tenants.getChildAt(0).performClick();
        Activity pick = start(next(create));
        RecyclerView offices = pick.findViewById(R.id.recycler);
        waitUntil(() -> offices.getChildCount() >= 1);
        offices.getChildAt(0).findViewById(R.id.expansionHeader).performClick();
        ViewGroup people = offices.getChildAt(0).findViewById(R.id.ll_items);
        waitUntil(() -> people.getChildCount() == 2);
        people.getChildAt(1).performClick();
        assertEquals("已选择: 1人", text(pick, R.id.select_count));
        pick.findViewById(R.id.commit).performClick();

        Activity chat = start(next(pick));
        StandInServer.Request sent = server.requests().stream().filter(r -> r.path.endsWith("scrm2/im/group/createAndAddUsers")).findFirst().get();
        assertTrue(sent.body, sent.body.contains("\"groupName\":\"王医生\"") && sent.body.contains("\"userIds\":[900]")
                && sent.body.contains("\"type\":\"saas\""));
        assertEquals("王医生", title(chat));
    }

    /** CM3, roles: a manager may manage and dissolve the group even where its owner manages it; pinning posts the group's setting. */
    @Test
    public void managerManagesGroupAndPinsIt() throws Exception {
        logIn("13800000006");
        long myId = Session.getInstance(context).getCore().getUser().getId();
        Activity info = openGroupInfo(member(myId, true) + "," + member(900, false));
        assertEquals(View.VISIBLE, info.findViewById(R.id.group_manage).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.delete_group).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.user_manage_wrap).getVisibility());
        info.findViewById(R.id.top).performClick();
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("scrm2/im/group/updateSetting")
                && r.body.contains("\"groupId\":601") && r.body.contains("\"up\":true")));
    }

    /** CM3, roles: in a group its owner manages, a plain member can neither manage members, rename, nor dissolve. */
    @Test
    public void memberOfOwnerManagedGroupCannotManage() throws Exception {
        logIn("13800000007");
        long myId = Session.getInstance(context).getCore().getUser().getId();
        Activity info = openGroupInfo(member(900, true) + "," + member(myId, false));
        assertEquals(View.GONE, info.findViewById(R.id.group_manage).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.delete_group).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.user_manage_wrap).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.group_name).getVisibility());
    }

    private static String member(long id, boolean manager) {
        return "{\"userId\":" + id + ",\"manager\":" + manager + ",\"name\":\"u" + id + "\",\"avatar\":{\"thumbnailUrl\":\"\"}}";
    }

    /** Opens the owner-managed group 601 from the Messages tab, then its info from the chat's action bar. */
    private Activity openGroupInfo(String members) {
        startIm();
        server.post("cm/conversations/group", "{\"id\":601,\"cid\":601,\"groupId\":601,\"chatType\":\"group\",\"groupName\":\"前台群\",\"ownerManage\":true}");
        server.put("scrm2/im/group/users", "{\"items\":[" + members + "]}");
        server.put("core/messages", "{\"items\":[{\"type\":5,\"title\":\"前台群\",\"content\":\"{}\",\"unreads\":0,"
                + "\"payload\":{\"chat\":{\"groupId\":601,\"chatType\":\"group\",\"disturb\":true}}}]}");
        Activity chat = start(clickTabRow(1, 0));
        assertEquals("前台群", title(chat));
        chat.findViewById(R.id.action_bar_right).performClick();
        Activity info = start(next(chat));
        waitUntil(() -> "2".equals(text(info, R.id.count)));
        return info;
    }

    static String title(Activity activity) {
        return ((android.widget.TextView) ((ViewGroup) activity.findViewById(R.id.action_bar_center)).getChildAt(0)).getText().toString();
    }
}
