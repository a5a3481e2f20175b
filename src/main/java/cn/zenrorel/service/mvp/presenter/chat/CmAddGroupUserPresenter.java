/*
 * Builds group-creation and member-addition requests for ScrmService from a list of recent
 * contacts and reports the outcome to the view. Both methods fill a CreateGroupParams with the
 * tenant and type, then append each contact's name, tuid and contactId to three parallel lists, so
 * position i in nameArray, tenantUserIds and userIds always belongs to the same contact. Requests
 * go through observable(), so a failed one arrives as a null item.
 */
package cn.zenrorel.service.mvp.presenter.chat;

import cn.zenrorel.service.bean.contacts.Contacts;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.chat.ScrmService;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.service.mvp.view.chat.CmAddGroupUserView;

import java.util.List;

public class CmAddGroupUserPresenter extends XPresenter<CmAddGroupUserView> {
    ScrmService _scrmService;

    public CmAddGroupUserPresenter(CmAddGroupUserView view) {
        super(view);
        _scrmService = Creator.getInstance(_context).createWithToken(ScrmService.class);
    }

    public void createCmCroup(String type, String tenantId, long tenantUserId, String name, List<Contacts.RecentUsersBean> users) {
        ScrmService.CreateGroupParams param = new ScrmService.CreateGroupParams();
        param.tenantId = tenantId;
        param.groupName = name;
        param.type = type;
        param.tenantUserId = tenantUserId;

        // The three values of one contact are appended in the same pass, which keeps the lists
        // aligned and in the order of users.
        for (Contacts.RecentUsersBean recentUsersBean : users) {
            param.nameArray.add(recentUsersBean.name);
            param.tenantUserIds.add(Long.valueOf(recentUsersBean.tuid));
            param.userIds.add(Long.valueOf(recentUsersBean.contactId));
        }

        // A null item means the request failed and is reported as group id 0; otherwise
        // data.getData() is passed straight to onCreateResult.
        observable(_scrmService.createGroup(param)).subscribe(data -> {
            if (data == null) {
                if (_view != null)
                    _view.onCreateResult(0L);
            } else {
                _view.onCreateResult(data.getData());
            }
        });
    }

    public void addCmCroup(long groupId, String type, String tenantId, List<Contacts.RecentUsersBean> users) {
        ScrmService.CreateGroupParams param = new ScrmService.CreateGroupParams();
        param.tenantId = tenantId;
        param.type = type;
        // groupId names the existing group here, while groupName and tenantUserId, which the
        // create request sets, are left unset.
        param.groupId = groupId;

        for (Contacts.RecentUsersBean recentUsersBean : users) {
            param.nameArray.add(recentUsersBean.name);
            param.tenantUserIds.add(Long.valueOf(recentUsersBean.tuid));
            param.userIds.add(Long.valueOf(recentUsersBean.contactId));
        }

        observable(_scrmService.addGroupUser(param)).subscribe(data -> {
            // A null item or empty data means the request failed, and that is reported as false.
            if (data == null || data.getData() == null) {
                _view.addUserResult(false);
            } else {
                // Success needs the isOk entry to equal Boolean.TRUE; a missing key or any other
                // value gives false.
                _view.addUserResult(Boolean.TRUE.equals(data.getData().get("isOk")));
            }
        });
    }
}
