/*
 * Backs a screen that creates a visit record. It saves a new RevisitDetail and loads the office's
 * system settings, field requirements and a patient's summary. Each request reports to its own
 * NoteBuildView callback, and nothing here sets an order between the calls.
 */
package cn.zenrorel.visit.mvp.presenter;

import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.visit.bean.RevisitDetail;
import cn.zenrorel.visit.mvp.model.ReVisitService;
import cn.zenrorel.visit.mvp.view.NoteBuildView;

import java.util.ArrayList;

public class NoteBuildPresenter extends XPresenter<NoteBuildView> {


  public NoteBuildPresenter(NoteBuildView view) {
    super(view);
  }

  ReVisitService mService= (ReVisitService) Creator.getInstance(_context).createWithToken(ReVisitService.class);

  public void saved(RevisitDetail detail) {

    // saved receives the created record from the response payload, or null when no response object
    // arrives.
    observable(mService.revisitBuild(detail)).subscribe(data -> {
        if(data!=null)
         _view.saved(data.getData());
        else
         _view.saved(null);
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
        // As with the other field loaders, responseSettings gets an empty ArrayList instead of
        // null when the response, the payload or the item list is missing.
        if(data!=null && data.getData()!=null)
          _view.responseSettings(data.getData().items==null?new ArrayList():data.getData().items);
        else
          _view.responseSettings(new ArrayList());
    });
  }

  public void patient(long patientId) {

    observable(mService.patient(patientId)).subscribe(data -> {
        if(data!=null)
          _view.responsePatient(data.getData());
        else
          _view.responsePatient(null);
    });
  }



}
