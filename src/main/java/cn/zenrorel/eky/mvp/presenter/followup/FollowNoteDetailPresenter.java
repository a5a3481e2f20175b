/*
 * Shows one follow-up note. It loads the note by id, loads a patient by id, and can submit an
 * edited FollowupV2, forwarding each response payload to FollowNoteDetailView. Unlike the other
 * presenters here, it gets its FollowUpService from ServiceFactory.getService rather than
 * Creator.createWithToken.
 */
package cn.zenrorel.eky.mvp.presenter.followup;

import cn.zenrorel.eky.mvp.model.followup.FollowUpService;
import cn.zenrorel.eky.mvp.view.followup.FollowNoteDetailView;
import cn.zenrorel.service.bean.followup.FollowupV2;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class FollowNoteDetailPresenter extends XPresenter<FollowNoteDetailView> {
    FollowUpService mFollowUpService;

    public FollowNoteDetailPresenter(FollowNoteDetailView view) {
        super(view);
        mFollowUpService = ServiceFactory.getService(_context, FollowUpService.class);
    }

    public void followupsDetail(long id) {
        observable(mFollowUpService.followupsDetail(id)).subscribe(data -> {
            if (data != null) {
                _view.responseDetail(data.getData());
            } else {
                _view.responseDetail(null);
            }
        });
    }

    public void patient(long id) {
        observable(mFollowUpService.patient(id)).subscribe(data -> {
            if (data != null) {
                _view.responsePatient(data.getData());
            } else {
                _view.responsePatient(null);
            }
        });
    }

    public void followupsEdit(FollowupV2 followupV2){
        observable(mFollowUpService.followupsEdit(followupV2)).subscribe(data -> {
            if (data != null) {
                _view.responseEdit(data.getData());
            } else {
                // A null response reaches the view as false, since the edit callback takes a
                // boolean result; the detail and patient lookups fall back to null instead.
                _view.responseEdit(false);
            }
        });
    }

}
