/*
 * Presenter that fetches the user's skill tags from ProfileService and hands them to the view as a
 * list of strings.
 */
package cn.zenrorel.eky.mvp.presenter.profile;

import cn.zenrorel.eky.mvp.model.profile.ProfileService;
import cn.zenrorel.eky.mvp.view.profile.UserSkillsView;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.ArrayList;
import java.util.List;

public class UserSkillsPresenter extends XPresenter<UserSkillsView>{
    ProfileService profileService = Creator.getInstance(_context).createWithToken(ProfileService.class);

    public UserSkillsPresenter(UserSkillsView _view) {
        super(_view);
    }

    public void getSkills(){
        // A failed request gives the view a new empty list; a response hands the view its skills.
        observable(profileService.getSkills()).subscribe(skillResponseData -> {
            if(skillResponseData != null){
                // The cast is unchecked, so element types are not verified. A data value that is
                // not a List would throw ClassCastException on this line.
                _view.responseTags((List<String>) skillResponseData.getData());
            }else {
                _view.responseTags(new ArrayList<>());
            }
        });
    }
}
