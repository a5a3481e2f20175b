/*
 * Callbacks for a group manager screen: delivery of the member list, plus one success flag for the
 * owner change and one for the manager change.
 */
package cn.zenrorel.service.mvp.view.chat;

import cn.zenrorel.service.bean.contacts.Contacts;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface CmGroupManagerView extends View {
    void onUsersResponse(List<Contacts.RecentUsersBean> data);
    void changeOwnerResponse(boolean isSuccess);
    void changeManagerResponse(boolean isSuccess);
}
