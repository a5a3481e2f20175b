/*
 * Receives the ProjectsList from ProjectsPresenter, which may be null.
 */
package cn.zenrorel.visit.mvp.view;

import cn.zenrorel.service.mvp.View;
import cn.zenrorel.visit.bean.ProjectsList;

public interface ProjectsView extends View {
    void responseProjects(ProjectsList data);

}
