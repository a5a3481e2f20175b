/*
 * Handles group management through ScrmService: it loads the member list, changes the group's
 * manager to another user, and sets the group's ownerManage flag. Both write calls send a
 * ManagerParams with only the fields they need and report true only when the response data has
 * isOk equal to Boolean.TRUE; a failed request, which observable() turns into null, or missing
 * data reports false.
 */
package cn.zenrorel.service.mvp.presenter.chat;

import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.chat.ScrmService;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.service.mvp.view.chat.CmGroupManagerView;

public class CmGroupManagerPresenter extends XPresenter<CmGroupManagerView> {
    ScrmService _scrmService;

    public CmGroupManagerPresenter(CmGroupManagerView view) {
        super(view);
        _scrmService = Creator.getInstance(_context).createWithToken(ScrmService.class);
    }

    public void getUsers(long id) {
        observable(_scrmService.getGroupUsers(id)).subscribe(data -> {
            if (data != null && data.getData() != null) {
                // null, not an empty list, tells the view the load failed.
                _view.onUsersResponse(data.getData().items);
            } else {
                _view.onUsersResponse(null);
            }
        });
    }

    public void changeManager(long gid, long userId) {
        ScrmService.ManagerParams params = new ScrmService.ManagerParams();
        params.groupId = gid;
        // Only groupId and changeUserId are filled; manageGroup fills ownerManage instead, so each
        // request carries one kind of change.
        params.changeUserId = userId;
        observable(_scrmService.changeManager(params)).subscribe(data -> {
            if (data == null || data.getData() == null) {
                _view.changeManagerResponse(false);
            } else {
                if (Boolean.TRUE.equals(data.getData().get("isOk"))) {
                    _view.changeManagerResponse(true);
                } else {
                    _view.changeManagerResponse(false);
                }
            }
        });
    }

    public void manageGroup(long gid, boolean ownerManger) {
        ScrmService.ManagerParams params = new ScrmService.ManagerParams();
        params.groupId = gid;
        params.ownerManage = ownerManger;
        observable(_scrmService.manageGroup(params)).subscribe(data -> {
            if (data == null || data.getData() == null) {
                // The outcome of the ownerManage change is reported through changeOwnerResponse.
                _view.changeOwnerResponse(false);
            } else {
                if (Boolean.TRUE.equals(data.getData().get("isOk"))) {
                    _view.changeOwnerResponse(true);
                } else {
                    _view.changeOwnerResponse(false);
                }
            }
        });
    }
}
