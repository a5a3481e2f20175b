/*
 * Loads a page of medals and closes a medal pop-out through CommunityService, then reports each
 * reply to a CommunityView. The service is resolved once in the constructor. Both methods answer
 * later in their Consumer and forward the reply to the view whether or not it is null.
 */
package cn.zenrorel.community.mvp.presenter;

import cn.zenrorel.community.mvp.model.CommunityService;
import cn.zenrorel.community.mvp.view.CommunityView;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.bean.medal.MedalRequestParam;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class CommunityPresenter extends XPresenter<CommunityView> {

    CommunityService communityService;

    public CommunityPresenter(CommunityView view) {
        super(view);
        communityService=ServiceFactory.getService(_context,CommunityService.class);
    }

    public void getMedals(MedalRequestParam requestParam){
        observable(communityService.getMedals(requestParam)).subscribe(new Consumer<ResponseData<PageWrap<Medal>>>() {
            @Override
            public void accept(ResponseData<PageWrap<Medal>> pageWrapResponseData) throws Exception {
                // Both branches forward the reply, so responseMedals may receive null.
                if (pageWrapResponseData!=null){
                    _view.responseMedals(pageWrapResponseData);
                }else {
                    _view.responseMedals(null);
                }
            }
        });
    }

    public void closeMedalPopOut(String type){
        // Wraps the pop-out type in a one-entry map under the key type. This is the only parameter
        // sent.
        HashMap<String,String> params = new HashMap<>();
        params.put("type",type);
        observable(communityService.closeMedalPopOut(params)).subscribe(new Consumer<ResponseData>() {
            @Override
            public void accept(ResponseData responseData) throws Exception {
                // As with medals, either branch forwards the reply, so closeMedalPopOut must
                // handle null.
                if (responseData!=null){
                    _view.closeMedalPopOut(responseData);
                }else {
                    _view.closeMedalPopOut(null);
                }
            }
        });
    }
}
