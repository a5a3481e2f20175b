/*
 * Loads one visit record by id and saves edits to it, passing each payload to the PlanEditView, or
 * null when no response arrives.
 */
package cn.zenrorel.visit.mvp.presenter;

import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.visit.bean.RevisitDetail;
import cn.zenrorel.visit.mvp.model.ReVisitService;
import cn.zenrorel.visit.mvp.view.PlanEditView;

public class PlanEditPresenter extends XPresenter<PlanEditView> {


  public PlanEditPresenter(PlanEditView view) {
    super(view);
  }

  /**
   * Built after super(view), so Creator sees the _context the XPresenter constructor set; both
   * methods share this one service instance.
   */
  ReVisitService mService= (ReVisitService) Creator.getInstance(_context).createWithToken(ReVisitService.class);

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


}
