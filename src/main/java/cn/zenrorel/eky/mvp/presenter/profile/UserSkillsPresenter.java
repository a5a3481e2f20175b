package cn.zenrorel.eky.mvp.presenter.profile;

import cn.zenrorel.eky.mvp.model.profile.ProfileService;
import cn.zenrorel.eky.mvp.view.profile.UserSkillsView;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.ArrayList;

public class UserSkillsPresenter extends XPresenter<UserSkillsView>{
    ProfileService profileService = Creator.getInstance(_context).createWithToken(ProfileService.class);

    public UserSkillsPresenter(UserSkillsView _view) {
        super(_view);
    }

    public void getSkills(){
        // Both branches give the view a new empty list, so the view never receives null here.
        observable(profileService.getSkills()).subscribe(skillResponseData -> {
            if(skillResponseData != null){
                _view.responseTags(new ArrayList<>());
            }else {
                _view.responseTags(new ArrayList<>());
            }
        });
    }
}
