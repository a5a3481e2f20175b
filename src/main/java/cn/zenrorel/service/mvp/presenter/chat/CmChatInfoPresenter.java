/*
 * Serves the single-chat info screen: it loads a user through UserService and reads or writes the
 * chat's up and disturb flags through ScrmService, passing each result to the view. Requests go
 * through observable(), so a failure arrives as null.
 */
package cn.zenrorel.service.mvp.presenter.chat;

import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.chat.ScrmService;
import cn.zenrorel.service.mvp.model.core.UserService;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.service.mvp.view.chat.CmChatInfoView;

public class CmChatInfoPresenter extends XPresenter<CmChatInfoView> {
    UserService _userService;
    ScrmService _scrmService;

    public CmChatInfoPresenter(CmChatInfoView view) {
        super(view);
        _userService = Creator.getInstance(_context).createWithToken(UserService.class);
        _scrmService = Creator.getInstance(_context).createWithToken(ScrmService.class);
    }

    public void getUser(long id) {
        // getUsers returns a bare User, so the response is passed on unchecked and is null after a
        // failed request.
        observable(_userService.getUsers(id)).subscribe(response -> _view.responseUser(response));
    }

    public void postSetting(long id, boolean up, boolean disturb) {
        ScrmService.Setting setting = new ScrmService.Setting();
        // The conversation id goes in cid, whereas the group settings screen sets groupId.
        setting.cid = id;
        setting.disturb = disturb;
        setting.up = up;
        observable(_scrmService.putSingleSetting(setting)).subscribe(data -> {
            if (data == null || data.getData() == null) {
                _view.responsePostSettins(false);
            } else {
                // Only an isOk entry equal to Boolean.TRUE counts as saved; a missing key, false,
                // or a failed request reports false.
                if (Boolean.TRUE.equals(data.getData().get("isOk"))) {
                    _view.responsePostSettins(true);
                } else {
                    _view.responsePostSettins(false);
                }
            }
        });
    }

    public void getSetting(long id) {
        observable(_scrmService.getSingleSetting(id)).subscribe(data -> {
            // A failed request or missing data reports both flags as false, which the view cannot
            // tell apart from both flags being off.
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

}
