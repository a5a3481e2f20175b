/*
 * Presenter that fetches the university list from ProfileService and hands its items to the view.
 */
package cn.zenrorel.eky.mvp.presenter.profile;

import cn.zenrorel.eky.mvp.model.profile.ProfileService;
import cn.zenrorel.eky.mvp.view.profile.UniversitySearchView;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.ArrayList;

public class UniversitySearchPresenter extends XPresenter<UniversitySearchView>{
    ProfileService profileService = Creator.getInstance(_context).createWithToken(ProfileService.class);

    public UniversitySearchPresenter(UniversitySearchView _view) {
        super(_view);
    }

    public void getUniversitys(){
        observable(profileService.getUniversitys()).subscribe(simplePagedList -> {
            // Only the outer response is checked here. A null response yields a new empty list;
            // otherwise getData().items goes straight to the view.
            if(simplePagedList != null){
                _view.getList(simplePagedList.getData().items);
            } else{
                _view.getList(new ArrayList<>());
            }
        });
    }
}
