/*
 * Loads follow recommendations and paged followed posts from CommunityService for a
 * CommunityFollowedView. Each method fires one request and hands the reply to the view from its
 * lambda.
 */
package cn.zenrorel.community.mvp.presenter;

import cn.zenrorel.community.mvp.model.CommunityService;
import cn.zenrorel.community.mvp.view.CommunityFollowedView;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class CommunityFollowedPresenter extends XPresenter<CommunityFollowedView> {

    CommunityService mService;

    public CommunityFollowedPresenter(CommunityFollowedView view) {
        super(view);
        mService = ServiceFactory.getService(_context, CommunityService.class);
    }

    public void getFollowRecommends() {
        observable(mService.getFollowRecommends()).subscribe((data) -> {
            // Only the items list of the payload reaches the view, and only when the envelope and
            // payload are both non-null.
            if (data != null && data.getData() != null) {
                _view.getFollowRecommends(data.getData().items);
            }
        });
    }

    public void getFollowedPosts(long cursor, int rows, int type) {
        observable(mService.getFollowedPosts(cursor, rows, type)).subscribe((data) -> {
            if (data != null) {
                // The whole envelope is passed on here, so the view must check its data itself.
                _view.getFollowedPosts(data);
            }
        });
    }

}
