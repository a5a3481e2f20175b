/*
 * View callback that receives one page of follow-ups as a FollowupList.
 */
package cn.zenrorel.eky.mvp.view.followup;

import cn.zenrorel.service.bean.followup.FollowupList;
import cn.zenrorel.service.mvp.View;

public interface FollowPageListView extends View{

    void getListPage(FollowupList data);
}
