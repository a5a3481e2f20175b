/*
 * View callback that receives a FollowupList.
 */
package cn.zenrorel.eky.mvp.view.followup;

import cn.zenrorel.service.bean.followup.FollowupList;
import cn.zenrorel.service.mvp.View;

public interface FollowListView extends View{

    void getList(FollowupList data);
}
