/*
 * A single callback passes the list of matching contacts from a user search to the view.
 */
package cn.zenrorel.service.mvp.view.chat;

import cn.zenrorel.service.bean.contacts.Contacts;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface CmSearchUsersView extends View {
    void reponseUsersList(List<Contacts.RecentUsersBean> data);
}
