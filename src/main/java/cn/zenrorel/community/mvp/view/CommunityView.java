/*
 * Receives medal pages and the reply to closing a medal pop-out. CommunityPresenter may pass null
 * to either callback.
 */
package cn.zenrorel.community.mvp.view;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.mvp.View;

public interface CommunityView extends View {

    void responseMedals(ResponseData<PageWrap<Medal>> responseData);

    void closeMedalPopOut(ResponseData data);

}
