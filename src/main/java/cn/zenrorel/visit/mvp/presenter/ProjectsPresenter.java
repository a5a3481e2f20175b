/*
 * Fetches the project list for an id through the ReVisitService from ServiceFactory and hands the
 * response's data to the ProjectsView.
 */
package cn.zenrorel.visit.mvp.presenter;

import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.visit.mvp.model.ReVisitService;
import cn.zenrorel.visit.mvp.view.ProjectsView;

public class ProjectsPresenter extends XPresenter<ProjectsView> {

    ReVisitService mService;

    public ProjectsPresenter(ProjectsView view) {
        super(view);
        mService = ServiceFactory.getService(_context, ReVisitService.class);
    }

    public void visitProjects(long id) {
        observable(mService.visitItems(id)).subscribe(o -> {
            // A null response still reaches the view, as a null ProjectsList.
            if (o != null) {
                _view.responseProjects(o.getData());
            } else {
                _view.responseProjects(null);
            }
        });
    }
}
