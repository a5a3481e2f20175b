/*
 * Publishes a Post through SatisfiedService and hands the returned Post to an AddTagView. It uses
 * the same view contract as ActivityAddTagPresenter but a different service.
 */
package cn.zenrorel.community.mvp.presenter;

import cn.zenrorel.community.mvp.model.SatisfiedService;
import cn.zenrorel.community.mvp.view.AddTagView;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import io.reactivex.functions.Consumer;

public class AddTagPresenter extends XPresenter<AddTagView> {

    SatisfiedService mService;
    public AddTagPresenter(AddTagView view) {
        super(view);
        mService = ServiceFactory.getService(_context,SatisfiedService.class);
    }

    public void publish(Post post){

        observable(mService.publish(post)).subscribe(new Consumer<Post>() {
            @Override
            public void accept(Post post) throws Exception {
                // A null reply is skipped, so the view's post callback only receives a non-null
                // Post.
                if (post!=null){
                    _view.post(post);
                }
            }
        });

    }

}
