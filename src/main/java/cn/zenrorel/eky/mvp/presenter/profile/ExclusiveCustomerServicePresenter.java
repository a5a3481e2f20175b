/*
 * Presenter that fetches the exclusive consultants from ProfileService and passes their items to
 * the view.
 */
package cn.zenrorel.eky.mvp.presenter.profile;

import cn.zenrorel.eky.mvp.model.profile.ProfileService;
import cn.zenrorel.eky.mvp.view.profile.ExclusiveCustomerServiceView;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class ExclusiveCustomerServicePresenter extends XPresenter<ExclusiveCustomerServiceView> {

    ProfileService profileService = Creator.getInstance(_context).createWithToken(ProfileService.class);

    public ExclusiveCustomerServicePresenter(ExclusiveCustomerServiceView _view) {
        super(_view);
    }

    public void getBmsConsultants() {
        observable(profileService.getExclusiveConsultants()).subscribe(processResult -> {
            // All three levels are checked. A null at any level sends null rather than an empty
            // list, so the view must handle null.
            if (processResult != null && processResult.getData() != null && processResult.getData().items != null) {
                _view.responseServices(processResult.getData().items);
            } else {
                _view.responseServices(null);
            }
        });
    }
}
