/*
 * Callbacks that a group-info view receives: the member list, success flags for modifying the
 * group, removing members and deleting the group, and the same settings fetch and post results
 * that the chat-info view gets.
 */
package cn.zenrorel.service.mvp.view.chat;

import cn.zenrorel.service.bean.contacts.Contacts;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface CmGroupInfoView extends View {
    void onUsersResponse(List<Contacts.RecentUsersBean> users);
    void onModifyResponse(boolean isSuccess);
    void onDeleteUsersResponse(boolean isSuccess);
    void onDeleteGroupResponse(boolean isSuccess);
    void responseSettins(boolean isSuccess, boolean isSilent);
    void responsePostSettins(boolean result);
}
