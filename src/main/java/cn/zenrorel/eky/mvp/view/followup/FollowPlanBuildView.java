/*
 * Callbacks for building a follow-up plan. They deliver plan templates, the settings, content
 * templates and the saved result.
 */
package cn.zenrorel.eky.mvp.view.followup;

import cn.zenrorel.service.bean.followup.FollowupList;
import cn.zenrorel.service.bean.followup.PlanTemplate;
import cn.zenrorel.service.bean.followup.ResultTemplate;
import cn.zenrorel.service.bean.followup.SystemSettingItems;
import cn.zenrorel.service.mvp.View;

public interface FollowPlanBuildView extends View{

    /**
     * Receives the plan template data.
     */
    void getPlanTemplate(PlanTemplate data);

    /**
     * Receives the saved plan as a FollowupList.
     */
    void saved(FollowupList data);

    void getConfigs(SystemSettingItems data);

    void getContentList(ResultTemplate data);
}
