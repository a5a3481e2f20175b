/*
 * Checks tag info, fetches a share link and calls enterStat through SatisfiedService for a
 * SatisfiedView. It follows the same share and enterStat flow as ActivityPresenter but takes no
 * target. It also adds a tag check whose result goes to hasTag.
 */
package cn.zenrorel.community.mvp.presenter;

import cn.zenrorel.community.mvp.model.SatisfiedService;
import cn.zenrorel.community.mvp.view.SatisfiedView;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.SatisfiedCheckInfo;
import cn.zenrorel.service.bean.community.SatisfiedShareLink;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import io.reactivex.functions.Consumer;

public class SatisfiedPresenter extends XPresenter<SatisfiedView> {

    /**
     * Resolved once from ServiceFactory with the inherited context and shared by all three
     * requests.
     */
    SatisfiedService mService;
    public SatisfiedPresenter(SatisfiedView view) {
        super(view);
        mService = ServiceFactory.getService(_context,SatisfiedService.class);
    }

    public void checkTag(){

        observable(mService.checkInfo()).subscribe(new Consumer<ResponseData<SatisfiedCheckInfo>>() {
            @Override
            public void accept(ResponseData<SatisfiedCheckInfo> data) throws Exception {

                // hasTag fires only for a non-null envelope with non-null data; otherwise the view
                // gets no callback.
                if (data!=null&&data.getData()!=null){
                    _view.hasTag(data.getData());
                }

            }
        });

    }

    public void share(){

        observable(mService.share()).subscribe(new Consumer<ResponseData<SatisfiedShareLink>>() {
            @Override
            public void accept(ResponseData<SatisfiedShareLink> data) throws Exception {

                // Uses the same null guard as checkTag before calling shareLink.
                if (data!=null&&data.getData()!=null){
                    _view.shareLink(data.getData());
                }

            }
        });

    }

    public void enterStat(){

        observable(mService.enterStat()).subscribe(new Consumer<ResponseData<Integer>>() {
            @Override
            public void accept(ResponseData<Integer> objectResponseData) throws Exception {
                // Fires whatever the reply contains.
                _view.entreStar();
            }
        });

    }

}
