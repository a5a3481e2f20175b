/*
 * A single callback hands a chat view its list of recent-user contacts.
 */
package cn.zenrorel.service.mvp.view.chat;

import cn.zenrorel.service.bean.contacts.Contacts;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface CmChatView extends View {
    void onUsersResponse(List<Contacts.RecentUsersBean> data);
}
