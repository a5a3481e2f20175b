/*
 * Supports a plan screen that both creates and edits visit records. It saves new records, loads an
 * existing one, saves edits and loads system settings, and each returns through a PlanBuildView
 * callback.
 */
package cn.zenrorel.visit.mvp.presenter;

import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.visit.bean.RevisitDetail;
import cn.zenrorel.visit.mvp.model.ReVisitService;
import cn.zenrorel.visit.mvp.view.PlanBuildView;

public class PlanBuildPresenter extends XPresenter<PlanBuildView> {


  public PlanBuildPresenter(PlanBuildView view) {
    super(view);
  }

  ReVisitService mService= (ReVisitService) Creator.getInstance(_context).createWithToken(ReVisitService.class);

  public void saved(RevisitDetail detail) {

    // Creation posts the whole RevisitDetail and passes the record returned by the server to
    // saved.
    observable(mService.revisitBuild(detail)).subscribe(data -> {
        if(data!=null)
         _view.saved(data.getData());
        else
         _view.saved(null);
    });
  }

  public void visitDetail(long id) {

    observable(mService.visitDetail(id)).subscribe(data -> {
        if(data!=null)
          _view.responseDetail(data.getData());
        else
          _view.responseDetail(null);
    });
  }

  public void visitSystemSettingItems(long officeId) {

    observable(mService.systemSettingItems(officeId)).subscribe(data -> {
        if(data!=null)
          _view.responseSystem(data.getData());
        else
          _view.responseSystem(null);
    });
  }

  public void visitEdit(RevisitDetail detail) {

    // An edit instead sends detail by PUT to proxy/revisit/edit and reports through responseEdit.
    // Both paths give null when no response object arrives.
    observable(mService.revisitEdit(detail)).subscribe(data -> {
        if(data!=null)
         _view.responseEdit(data.getData());
        else
         _view.responseEdit(null);
    });
  }


}
