/*
 * Callback that delivers skill tags to the view as plain strings.
 */
package cn.zenrorel.eky.mvp.view.profile;

import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface UserSkillsView extends View{

    void responseTags(List<String> tags);
}
