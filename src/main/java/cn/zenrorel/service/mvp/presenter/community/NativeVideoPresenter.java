/*
 * Backs the video screen with two independent requests: claiming coupons through the store service
 * and loading a post's detail through the post service. Each method sends one call and reports to
 * the view, treating a null response or missing data as the failure case.
 */
package cn.zenrorel.service.mvp.presenter.community;

import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.community.PostSerivce;
import cn.zenrorel.service.mvp.model.store.StoreService;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.service.mvp.view.community.VideoView;

import java.util.HashMap;
import java.util.Map;

public class NativeVideoPresenter extends XPresenter<VideoView> {

    private StoreService _storeService;
    private PostSerivce _postSerivce;

    public NativeVideoPresenter(VideoView view) {
        super(view);

        _storeService = Creator.getInstance(_context).createWithToken(StoreService.class);
        _postSerivce = Creator.getInstance(_context).createWithToken(PostSerivce.class);

    }

    /**
     * dataId is sent unchanged as the couponActivityIds form value. The view never sees the
     * response data, only a success or failure message string.
     */
    public void getCoupons(String dataId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("couponActivityIds", dataId);

        observable(_storeService.postCoupons(params))
                .subscribe(data -> {
                    if (data != null && data.getData() != null) {
                        _view.onGetResponse("恭喜您领劵成功!");
                    } else {
                        _view.onGetResponse("领取失败!");
                    }
                });
    }

    /**
     * The view receives null when the response or its data is absent, so onPostResponse must
     * accept null.
     */
    public void getPostDetail(long id) {
        observable(_postSerivce.getPostDetail(id))
                .subscribe(data -> {
                    if (data != null && data.getData() != null) {
                        _view.onPostResponse(data.getData());
                    } else {
                        _view.onPostResponse(null);
                    }
                });
    }


}
