/*
 * Holds a ReVisitService for a NoteEditView, built with Creator.createWithToken, and defines no
 * request methods.
 */
package cn.zenrorel.visit.mvp.presenter;

import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.visit.mvp.model.ReVisitService;
import cn.zenrorel.visit.mvp.view.NoteEditView;

public class EditPresenter extends XPresenter<NoteEditView> {


  public EditPresenter(NoteEditView view) {
    super(view);
  }

  /**
   * Initialized after super(view) returns, so Creator receives the _context set there.
   */
  ReVisitService mService= (ReVisitService) Creator.getInstance(_context).createWithToken(ReVisitService.class);

}
