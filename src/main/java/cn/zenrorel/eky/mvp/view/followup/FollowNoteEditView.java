/*
 * Callbacks for editing a follow-up note. They deliver the settings, the content templates and
 * whether saving succeeded.
 */
package cn.zenrorel.eky.mvp.view.followup;

import cn.zenrorel.service.bean.followup.ResultTemplate;
import cn.zenrorel.service.bean.followup.SystemSettingItems;
import cn.zenrorel.service.mvp.View;

public interface FollowNoteEditView extends View{
    //获取跟进方式和跟进结果的默认配置
    void getConfigs(SystemSettingItems data);
    //获取跟进内容模版
    void getContentList(ResultTemplate data);
    //保存跟进记录
    void responseEdit(boolean data);
}
