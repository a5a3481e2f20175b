/*
 * Fetches banner notes for a named position from SatisfiedService and hands them to a
 * CommunityHomeView together with that position. This lets one view tell which slot each list
 * belongs to.
 */
package cn.zenrorel.community.mvp.presenter;

import cn.zenrorel.community.mvp.model.SatisfiedService;
import cn.zenrorel.community.mvp.view.CommunityHomeView;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import io.reactivex.functions.Consumer;

import java.util.List;

public class CommunityHomePresenter extends XPresenter<CommunityHomeView> {

    SatisfiedService mService;
    /**
     * Position keys that callers pass to banner, two for the community screen and two for home.
     */
    public static String COMMUNITY_BANNER = "community.banner",COMMUNITY_FLOAT = "community.float.win",HOME_BANNER="home.banner",HOME_FLOAT="home.float.win";
    public CommunityHomePresenter(CommunityHomeView view) {
        super(view);
        mService = ServiceFactory.getService(_context,SatisfiedService.class);
    }

    public void banner(String position){
        observable(mService.banner(position)).subscribe(new Consumer<List<Note>>() {
            @Override
            public void accept(List<Note> notes) throws Exception {

                if (notes!=null){
                    // position is captured from the method argument, so each request reports back
                    // the key it was made with.
                    _view.getBanner(notes,position);
                }

            }
        });
    }
}
