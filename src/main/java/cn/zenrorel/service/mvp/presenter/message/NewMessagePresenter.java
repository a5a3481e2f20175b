/*
 * Sends per-conversation settings, pinned to top and do-not-disturb, for a single chat or a group,
 * and tells the view whether the server accepted them. Both methods build a ScrmService.Setting
 * and read the reply the same way. They differ only in which id field holds cid and which endpoint
 * receives it.
 */
package cn.zenrorel.service.mvp.presenter.message;

import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.chat.ScrmService;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.service.mvp.view.message.NewMessageView;

public class NewMessagePresenter extends XPresenter<NewMessageView> {


    ScrmService _scrmService;

    public NewMessagePresenter(NewMessageView view) {
        super(view);
        _scrmService = Creator.getInstance(_context).createWithToken(ScrmService.class);
    }

    /**
     * position and isChecked are not sent to the server. They are only echoed back to the view on
     * success so it can update the matching row. The top argument is stored in the up field.
     */
    public void postSingleSetting(int position,boolean isChecked,long cid, boolean top, boolean disturb) {
        ScrmService.Setting setting = new ScrmService.Setting();
        setting.cid = cid;
        setting.disturb = disturb;
        setting.up = top;

        observable(_scrmService.putSingleSetting(setting))
                .subscribe(data -> {
                    if (data != null && data.getData() != null) {
                        // Success needs the data map's isOk entry to equal Boolean.TRUE. A missing
                        // key, a null or any other value counts as failure and calls the
                        // one-argument form.
                        boolean isOk = Boolean.TRUE.equals(data.getData().get("isOk"));
                        if (isOk) {
                            _view.responsePostSetting(true, position,isChecked);
                        } else {
                            _view.responsePostSetting(false);
                        }
                    } else {
                        _view.responsePostSetting(false);
                    }

                });
    }

    public void postGroupSetting(int position,boolean isChecked,long cid, boolean top, boolean disturb) {
        ScrmService.Setting setting = new ScrmService.Setting();
        // Here cid is stored as groupId, so for this endpoint the same parameter carries a group
        // id.
        setting.groupId = cid;
        setting.disturb = disturb;
        setting.up = top;

        observable(_scrmService.postGroupSetting(setting))
                .subscribe(data -> {
                    if (data != null && data.getData() != null) {
                        boolean isOk = Boolean.TRUE.equals(data.getData().get("isOk"));
                        if (isOk) {
                            _view.responsePostSetting(true, position,isChecked);
                        } else {
                            _view.responsePostSetting(false);
                        }
                    } else {
                        _view.responsePostSetting(false);
                    }

                });
    }
}
