/*
 * Presenter that loads a list of authorisation grants and switches single grants on or off through
 * ProfileService. Each call hands its result to the view, which receives a list or an updated
 * record.
 */
package cn.zenrorel.eky.mvp.presenter.profile;

import cn.zenrorel.eky.mvp.model.profile.ProfileService;
import cn.zenrorel.eky.mvp.view.profile.AuthorityListView;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuthorityListPresenter extends XPresenter<AuthorityListView> {

    /**
     * Field initializers run only after super(_view) returns, so _context is whatever the
     * XPresenter constructor has set by then.
     */
    ProfileService profileService = Creator.getInstance(_context).createWithToken(ProfileService.class);

    public AuthorityListPresenter(AuthorityListView _view) {
        super(_view);
    }

    public void authiorityList() {
        observable(profileService.authiorityList()).subscribe(xiaoeTechResponseData -> {
            // If the response or its data is null, the view gets a new empty list; a non-null data
            // object passes its items through unchecked.
            if (xiaoeTechResponseData != null && xiaoeTechResponseData.getData() != null) {
                _view.responseList(xiaoeTechResponseData.getData().items);
            } else {
                _view.responseList(new ArrayList<>());
            }
        });
    }

    public void updateXiaoeTech(String grantId, boolean enable) {
        // The request body is a map with two keys: grantId as given and enable boxed to Boolean.
        HashMap<String, Object> map = new HashMap<>();
        map.put("grantId", grantId);
        map.put("enable", enable);
        observable(profileService.update(map)).subscribe(xiaoeTechResponseData -> {
            // A non-null response forwards getData(), which may itself be null; a null response
            // sends null to the view.
            if (xiaoeTechResponseData != null) {
                _view.responseUpdate(xiaoeTechResponseData.getData());
            } else {
                _view.responseUpdate(null);
            }
        });
    }
}
