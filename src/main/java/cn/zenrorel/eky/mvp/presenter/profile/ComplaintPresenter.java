/*
 * Presenter that sends a complaint form to ProfileService and tells the view once the call
 * returns.
 */
package cn.zenrorel.eky.mvp.presenter.profile;

import cn.zenrorel.eky.mvp.model.profile.ProfileService;
import cn.zenrorel.eky.mvp.view.profile.ComplaintView;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.HashMap;

public class ComplaintPresenter extends XPresenter<ComplaintView> {

    ProfileService profileService = Creator.getInstance(_context).createWithToken(ProfileService.class);

    public ComplaintPresenter(ComplaintView _view) {
        super(_view);
    }

    public void complain(HashMap<String, Object> param) {
        // The result content is ignored, and response() takes no arguments.
        observable(profileService.complain(param)).subscribe(processResult -> _view.response());
    }
}
