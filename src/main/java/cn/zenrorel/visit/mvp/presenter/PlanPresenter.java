/*
 * Loads the office's visit system setting items for a PlanView and forwards the payload to
 * responseSystem, or null when no response object arrives.
 */
package cn.zenrorel.visit.mvp.presenter;

import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.visit.mvp.model.ReVisitService;
import cn.zenrorel.visit.mvp.view.PlanView;

public class PlanPresenter extends XPresenter<PlanView> {


  public PlanPresenter(PlanView view) {
    super(view);
  }

  /**
   * Each presenter gets one service, created through Creator.createWithToken once the parent
   * constructor has set _context.
   */
  ReVisitService mService= (ReVisitService) Creator.getInstance(_context).createWithToken(ReVisitService.class);

  public void visitSystemSettingItems(long officeId) {

    observable(mService.systemSettingItems(officeId)).subscribe(data -> {
        if(data!=null)
          _view.responseSystem(data.getData());
        else
          _view.responseSystem(null);
    });
  }


}
