/*
 * Callback that receives medals as a paged result wrapped in ResponseData; the view implements it,
 * although it is named like a getter.
 */
package cn.zenrorel.eky.mvp.view.medal;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.mvp.View;

public interface MedalListView extends View {

    void getMedalList(ResponseData<PageWrap<Medal>> list);
}
