/*
 * Loads pages through myList and tags a post through SatisfiedService, reporting both results to a
 * MyNotesListView. myList unwraps the page from its envelope before handing it over. tag forwards
 * the updated post to the view's publish callback.
 */
package cn.zenrorel.community.mvp.presenter;

import cn.zenrorel.community.mvp.model.SatisfiedService;
import cn.zenrorel.community.mvp.view.MyNotesListView;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import io.reactivex.functions.Consumer;

public class MyNotesListPresenter extends XPresenter<MyNotesListView> {

    SatisfiedService mService;
    public MyNotesListPresenter(MyNotesListView view) {
        super(view);
        mService = ServiceFactory.getService(_context,SatisfiedService.class);
    }

    public void myList(int page,int pageSize){

        observable(mService.myList(page,pageSize)).subscribe(new Consumer<ResponseData<PageWrap<PostV2>>>() {
            @Override
            public void accept(ResponseData<PageWrap<PostV2>> postV2ResponseData) throws Exception {

                if (postV2ResponseData!=null){
                    // Only the payload is passed on, so a null envelope becomes a null page for
                    // the view.
                    _view.getList(postV2ResponseData.getData());
                }else {
                    _view.getList(null);
                }

            }
        });

    }

    public void tag(long id){

        // The action string is always add here, and id selects the post.
        observable(mService.tag(id,"add")).subscribe(new Consumer<ResponseData<PostV2>>() {
            @Override
            public void accept(ResponseData<PostV2> postV2ResponseData) throws Exception {
                // publish is called only when both the envelope and the post inside it are
                // non-null.
                if (postV2ResponseData!=null&&postV2ResponseData.getData()!=null){
                    _view.publish(postV2ResponseData.getData());
                }
            }
        });

    }
}
