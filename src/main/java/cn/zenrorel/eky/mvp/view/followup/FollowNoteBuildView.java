/*
 * Callbacks for building a follow-up note. Settings, content templates and result templates all
 * arrive as data.
 */
package cn.zenrorel.eky.mvp.view.followup;

import cn.zenrorel.service.bean.followup.FollowupList;
import cn.zenrorel.service.bean.followup.ResultTemplate;
import cn.zenrorel.service.bean.followup.SystemSettingItems;
import cn.zenrorel.service.mvp.View;

public interface FollowNoteBuildView extends View{
    //获取跟进方式和跟进结果的默认配置
    void getConfigs(SystemSettingItems data);
    //获取跟进内容模版
    void getContentList(ResultTemplate data);
    //获取跟进结果模版
    void getResultList(ResultTemplate data);
    //自由添加跟进记录回调
    void saved(FollowupList data);
}
