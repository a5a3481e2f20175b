/*
 * Serves an edit screen with three independent requests: save a visit edit, load system setting
 * items, and load field requirements. Each one forwards its result to a single ExecuteEditView
 * callback.
 */
package cn.zenrorel.visit.mvp.presenter;

import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.visit.bean.RevisitDetail;
import cn.zenrorel.visit.mvp.model.ReVisitService;
import cn.zenrorel.visit.mvp.view.ExecuteEditView;

import java.util.ArrayList;

public class ExecuteEditPresenter extends XPresenter<ExecuteEditView> {


  public ExecuteEditPresenter(ExecuteEditView view) {
    super(view);
  }

  ReVisitService mService= (ReVisitService) Creator.getInstance(_context).createWithToken(ReVisitService.class);

  public void revisitEdit(RevisitDetail detail) {

    observable(mService.revisitEdit(detail)).subscribe(data -> {
        if(data!=null)
          _view.revisitEdit(data.getData());
        else
          _view.revisitEdit(null);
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

  public void revisitFields(long officeId) {

    observable(mService.revisitFields(officeId)).subscribe(data -> {
        // responseSettings never receives null. A missing response, a missing payload or a null
        // items list each becomes an empty ArrayList, so the view can iterate without checks.
        if(data!=null && data.getData()!=null)
          _view.responseSettings(data.getData().items==null?new ArrayList():data.getData().items);
        else
          _view.responseSettings(new ArrayList());
    });
  }


}
