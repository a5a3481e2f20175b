/*
 * Reads and writes message notification settings through the message service. putSetting expects
 * the checkbox to already show the new state and flips it back when the update fails. getSetting
 * forwards the fetched settings, or null, to the view.
 */
package cn.zenrorel.service.mvp.presenter.message;

import android.widget.CheckBox;

import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.message.MessageService;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.service.mvp.view.message.NewMessageView2;

public class NewMessagePresenter2 extends XPresenter<NewMessageView2> {


    MessageService mMessageService;

    public NewMessagePresenter2(NewMessageView2 view) {
        super(view);
        mMessageService = Creator.getInstance(_context).createWithToken(MessageService.class);
    }

    /**
     * The subscriber holds the checkbox reference until the reply arrives. On success nothing is
     * touched, so the state the user chose stays.
     */
    public void putSetting(CheckBox checkbox, MessageService.Setting setting) {

        observable(mMessageService.putSetting(setting))
                .subscribe(data -> {
                    // Revert the checkbox when the update failed
                    if (data == null || data.getError() != null) {
                        // toggle flips the current state rather than setting a value, so it
                        // restores the earlier state only if the box changed once since the
                        // request.
                        checkbox.toggle();
                    }
                });

    }

    public void getSetting(int type, String subType) {

        observable(mMessageService.getSetting(type, subType))
                .subscribe(data -> {
                    if (data != null && data.getData() != null) {
                        _view.getSetting(data.getData());
                    } else {
                        _view.getSetting(null);
                    }
                });

    }

}
