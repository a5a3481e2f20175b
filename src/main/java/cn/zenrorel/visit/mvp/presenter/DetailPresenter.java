/*
 * Drives a visit detail screen: it fetches one record, saves edits, deletes and cancels. Each
 * action makes one service call whose result goes to a matching DetailView callback. The service
 * comes from ServiceFactory when the presenter is built.
 */
package cn.zenrorel.visit.mvp.presenter;

import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.visit.bean.RevisitDetail;
import cn.zenrorel.visit.mvp.model.ReVisitService;
import cn.zenrorel.visit.mvp.view.DetailView;

public class DetailPresenter extends XPresenter<DetailView> {


  public DetailPresenter(DetailView view) {
    super(view);
  }

  /**
   * Field initializers run after super(view), so this sees the _context the XPresenter constructor
   * left.
   */
  ReVisitService mService= ServiceFactory.getService(_context,ReVisitService.class);

  public void visitDetail(long id) {

    observable(mService.visitDetail(id)).subscribe(data -> {
        if(data!=null)
         _view.responseDetail(data.getData());
        else
         _view.responseDetail(null);
    });
  }

  public void visitEdit(RevisitDetail detail) {

    observable(mService.revisitEdit(detail)).subscribe(data -> {
        if(data!=null)
          _view.responseEdit(data.getData());
        else
          _view.responseEdit(null);
    });
  }

  public void delete(String id,long officeId) {

    // Delete and cancel report success only as a boolean: any non-null response object counts as
    // true, and its contents are not examined.
    observable(mService.delete(id,officeId)).subscribe(data -> {
        if(data!=null)
          _view.responseDelete(true);
        else
          _view.responseDelete(false);
    });
  }

  public void revisitCancle(String id,long officeId) {

    observable(mService.revisitCancle(id,officeId)).subscribe(data -> {
        if(data!=null)
          _view.responseCancle(true);
        else
          _view.responseCancle(false);
    });
  }



}
