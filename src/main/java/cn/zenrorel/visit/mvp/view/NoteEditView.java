/*
 * Callbacks delivering SystemSettingItems configuration, a ResultTemplate of content, and a
 * boolean outcome for an edit request.
 */
package cn.zenrorel.visit.mvp.view;

import cn.zenrorel.service.bean.followup.ResultTemplate;
import cn.zenrorel.service.bean.followup.SystemSettingItems;
import cn.zenrorel.service.mvp.View;

public interface NoteEditView extends View {

    void getConfigs(SystemSettingItems configs);

    void getContentList(ResultTemplate resultTemplate);

    void responseEdit(boolean sucess);
}
