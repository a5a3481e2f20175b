/*
 * Fetches the tag list for an office and hands it to the PTagsView. The payload is already a List,
 * so no Wrap unpacking is needed.
 */
package cn.zenrorel.visit.mvp.presenter;

import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.visit.mvp.model.ReVisitService;
import cn.zenrorel.visit.mvp.view.PTagsView;

public class PTagsPresenter extends XPresenter<PTagsView> {


  public PTagsPresenter(PTagsView view) {
    super(view);
  }

  ReVisitService mService= ServiceFactory.getService(_context,ReVisitService.class);

  public void visitTags(long officeId) {

    observable(mService.revisitTagList(officeId)).subscribe(data -> {
        // A null response object reaches the view as null, not as an empty list.
        if(data!=null)
          _view.responseTags(data.getData());
        else
          _view.responseTags(null);
    });
  }


}
