/*
 * Publishes a Post and fetches OSS upload settings for an AddTagView through ActivityService, then
 * passes each reply back to the view. Both calls go through the inherited observable wrapper and
 * return nothing to the caller; results arrive later in their Consumer.
 */
package cn.zenrorel.community.mvp.presenter;

import cn.zenrorel.community.mvp.model.ActivityService;
import cn.zenrorel.community.mvp.view.AddTagView;
import cn.zenrorel.service.OSSConfig;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import io.reactivex.functions.Consumer;

public class ActivityAddTagPresenter extends XPresenter<AddTagView> {

    /**
     * Looked up once in the constructor from ServiceFactory with the inherited context, and shared
     * by both request methods.
     */
    ActivityService mService;

    public ActivityAddTagPresenter(AddTagView view) {
        super(view);
        mService = ServiceFactory.getService(_context,ActivityService.class);
    }

    public void publish(Post post){

        observable(mService.publish(post)).subscribe(new Consumer<Post>() {
            @Override
            public void accept(Post post) throws Exception {
                // A null reply is dropped, so the view gets no callback rather than a null Post.
                if (post!=null){
                    _view.post(post);
                }
            }
        });

    }

    public void getOSSConfig(){

        observable(mService.getOSSConfig()).subscribe(new Consumer<ResponseData<OSSConfig>>() {
            @Override
            public void accept(ResponseData<OSSConfig> configResponseData) throws Exception {
                // Both branches hand the reply on, so responseOSSConfig must accept null.
                if (configResponseData!=null){
                    _view.responseOSSConfig(configResponseData);
                }else {
                    _view.responseOSSConfig(null);
                }
            }
        });

    }
}
