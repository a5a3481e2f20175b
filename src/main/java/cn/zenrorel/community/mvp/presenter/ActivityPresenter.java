/*
 * Requests a share link and calls enterStat for a given target through ActivityService, then
 * reports each outcome to an ActivityView. The service is resolved once in the constructor and
 * shared by both methods. Each call answers later in its Consumer rather than returning a value.
 */
package cn.zenrorel.community.mvp.presenter;

import cn.zenrorel.community.mvp.model.ActivityService;
import cn.zenrorel.community.mvp.view.ActivityView;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.SatisfiedShareLink;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import io.reactivex.functions.Consumer;

public class ActivityPresenter extends XPresenter<ActivityView> {

    ActivityService mService;
    public ActivityPresenter(ActivityView view) {
        super(view);
        mService = ServiceFactory.getService(_context,ActivityService.class);
    }

    public void share(String target){

        observable(mService.share(target)).subscribe(new Consumer<ResponseData<SatisfiedShareLink>>() {
            @Override
            public void accept(ResponseData<SatisfiedShareLink> data) throws Exception {

                // The envelope and its payload must both be non-null, or shareLink is not called.
                if (data!=null&&data.getData()!=null){
                    _view.shareLink(data.getData());
                }

            }
        });

    }

    public void enterStat(String target){

        observable(mService.enterStat(target)).subscribe(new Consumer<ResponseData<Integer>>() {
            @Override
            public void accept(ResponseData<Integer> objectResponseData) throws Exception {
                // The reply is ignored, so entreStar fires on any delivered response, even one
                // holding no data.
                _view.entreStar();
            }
        });

    }
}
