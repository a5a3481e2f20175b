/*
 * Callbacks that deliver chat-info results to a view: a settings fetch with its silent flag, a
 * settings post outcome, and a loaded User.
 */
package cn.zenrorel.service.mvp.view.chat;

import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.mvp.View;

public interface CmChatInfoView extends View {
    void responseSettins(boolean isSuccess, boolean isSilent);

    void responsePostSettins(boolean result);

    void responseUser(User user);
}
