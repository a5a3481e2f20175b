/*
 * Callbacks for editing a follow-up execution. They deliver the settings, the result templates and
 * whether the edit succeeded.
 */
package cn.zenrorel.eky.mvp.view.followup;

import cn.zenrorel.service.bean.followup.ResultTemplate;
import cn.zenrorel.service.bean.followup.SystemSettingItems;
import cn.zenrorel.service.mvp.View;

public interface FollowExecuteEditView extends View{
    //获取跟进方式和跟进结果的默认配置
    void getConfigs(SystemSettingItems data);
    //获取跟进结果模版
    void getResultList(ResultTemplate data);
    //跟进执行操作回调
    void responseEdit(boolean data);
}
