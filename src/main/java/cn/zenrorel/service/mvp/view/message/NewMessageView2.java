/*
 * Hands a MessageService.GetSetting value to a message view in one callback.
 */
package cn.zenrorel.service.mvp.view.message;

import cn.zenrorel.service.mvp.View;
import cn.zenrorel.service.mvp.model.message.MessageService;

public interface NewMessageView2 extends View {
    void getSetting(MessageService.GetSetting setting);
}
