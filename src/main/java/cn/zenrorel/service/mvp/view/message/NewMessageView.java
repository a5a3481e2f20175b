/*
 * Two overloads report the outcome of a settings post; one of them also carries a code id and a
 * separate success flag.
 */
package cn.zenrorel.service.mvp.view.message;

import cn.zenrorel.service.mvp.View;

public interface NewMessageView extends View {
    void responsePostSetting(boolean result, int codeId, boolean isSuccess);

    void responsePostSetting(boolean result);
}
