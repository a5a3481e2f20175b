/*
 * Drives the group info screen through ScrmService: it loads members, changes the group's name and
 * image, reads and writes the group's up and disturb flags, removes members and deletes the group.
 * Each request goes through observable(), so a failure arrives as a null item. The setting,
 * removal and deletion calls report true only when the response data holds isOk equal to
 * Boolean.TRUE; every other outcome reports false.
 */
package cn.zenrorel.service.mvp.presenter.chat;

import cn.zenrorel.service.bean.contacts.Contacts;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.chat.ScrmService;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.service.mvp.view.chat.CmGroupInfoView;

import java.util.List;

public class CmGroupInfoPresenter extends XPresenter<CmGroupInfoView> {
    ScrmService _scrmService;

    public CmGroupInfoPresenter(CmGroupInfoView view) {
        super(view);
        _scrmService = Creator.getInstance(_context).createWithToken(ScrmService.class);
    }

    public void getUsers(long id) {
        observable(_scrmService.getGroupUsers(id)).subscribe(data -> {
            // A failed request or missing data gives the view null rather than an empty list.
            if (data != null && data.getData() != null) {
                _view.onUsersResponse(data.getData().items);
            } else {
                _view.onUsersResponse(null);
            }
        });
    }

    public void postInfo(long gid, String groupName, String groupImg) {
        ScrmService.GroupParams params = new ScrmService.GroupParams();
        params.groupId = gid;
        params.groupName = groupName;
        params.groupImg = groupImg;
        observable(_scrmService.postInfo(params)).subscribe(data -> {
            // Unlike the other writes, any non-null response data counts as success; isOk is not
            // examined.
            _view.onModifyResponse(data != null && data.getData() != null);
        });
    }

    public void postSetting(long gid, boolean up, boolean disturb) {
        ScrmService.Setting setting = new ScrmService.Setting();
        // The group id goes in groupId, whereas the single-chat screen sets cid.
        setting.groupId = gid;
        setting.disturb = disturb;
        setting.up = up;
        observable(_scrmService.postGroupSetting(setting)).subscribe(data -> {
            if (data == null || data.getData() == null) {
                _view.responsePostSettins(false);
            } else {
                if (Boolean.TRUE.equals(data.getData().get("isOk"))) {
                    _view.responsePostSettins(true);
                } else {
                    _view.responsePostSettins(false);
                }
            }
        });
    }

    public void getSetting(long gid) {
        observable(_scrmService.getGroupSetting(gid)).subscribe(data -> {
            // Failure or missing data reports both flags as off.
            if (data == null || data.getData() == null) {
                _view.responseSettins(false, false);
            } else {
                if (data.getData() != null) {
                    _view.responseSettins(data.getData().up, data.getData().disturb);
                } else {
                    _view.responseSettins(false, false);
                }
            }
        });
    }

    public void deleteGroupUsers(long gid, List<Contacts.RecentUsersBean> list) {
        ScrmService.DeleteGroupParams param = new ScrmService.DeleteGroupParams();
        param.groupId = gid;
        for (Contacts.RecentUsersBean bean : list) {
            // Removal identifies each member by getId(), while adding members uses contactId.
            param.userIds.add(Long.valueOf(bean.getId()));
        }

        observable(_scrmService.deleteGroupUser(param)).subscribe(data -> {
            if (data == null || data.getData() == null) {
                _view.onDeleteUsersResponse(false);
            } else {
                if (Boolean.TRUE.equals(data.getData().get("isOk"))) {
                    _view.onDeleteUsersResponse(true);
                } else {
                    _view.onDeleteUsersResponse(false);
                }
            }
        });
    }

    public void deleteGroup(long gid) {
        observable(_scrmService.deleteGroup(gid)).subscribe(data -> {
            if (data == null || data.getData() == null) {
                _view.onDeleteGroupResponse(false);
            } else {
                if (Boolean.TRUE.equals(data.getData().get("isOk"))) {
                    _view.onDeleteGroupResponse(true);
                } else {
                    _view.onDeleteGroupResponse(false);
                }
            }
        });
    }
}
