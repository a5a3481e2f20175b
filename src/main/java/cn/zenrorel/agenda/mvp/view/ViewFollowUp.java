package cn.zenrorel.agenda.mvp.view;

import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.followup.FollowupList;
import cn.zenrorel.service.mvp.View;

import java.util.HashMap;
import java.util.List;

/**
 * 随访模块的接口
 */
public interface ViewFollowUp extends View {
    /**
     * 传进来随访Follow Up的接口
     * @param followups
     */
    void responseFollowUp(List<Followup> followups);

    /**
     * 传进来随访Follow Up的接口
     * @param list
     */
    void responseFollowUpList(FollowupList list);

    /**
     * 医院随访状态的接口
     * @param map
     */
    void responseFollowsStats(HashMap<String, String> map);
    
}
