/*
 * Loads a live stream's comments page by page and hands the view one merged PageWrap. Each call
 * builds its own result object, which both lambdas fill in turn. The switchMap step takes the
 * first response and, for page 0, chains a request for page 1. The subscriber then adds the last
 * response's items and increments pageIndex, so the value the view receives names the next page to
 * request.
 */
package cn.zenrorel.service.mvp.presenter.community;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.community.LiveService;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.service.mvp.view.community.CommentView;

import java.util.ArrayList;

import rx.Observable;

public class NativeVideoCommentPresenter extends XPresenter<CommentView> {

    LiveService _liveService;

    public NativeVideoCommentPresenter(CommentView view) {
        super(view);
        _liveService = Creator.getInstance(_context).createWithToken(LiveService.class);
    }

    /**
     * Example: pageIndex 0 sets result.pageIndex to 1 and fetches page 1, and the subscriber
     * raises it to 2, so the view holds pages 0 and 1 and asks for page 2 next. pageIndex 3 yields
     * 4 with only page 3's items.
     */
    public void getCommentList(int liveId, int pageIndex) {
        final ResponseData<PageWrap> result = new ResponseData<>();
        result.setData(new PageWrap());
        result.getData().items = new ArrayList<>();

        observable(_liveService.getComments(liveId, pageIndex))
                .switchMap(responseData -> {
                    // A null response, or one without data, is passed straight through, so the
                    // subscriber still runs and the view still receives the result object.
                    if (responseData == null || responseData.getData() == null)
                        return Observable.just(responseData);

                    // The first page also pulls in the second one
                    if (pageIndex == 0) {
                        if (responseData.getData().items != null) {
                            result.getData().items.addAll(responseData.getData().items);
                        }
                        result.getData().pageIndex = pageIndex + 1;

                        return observable(_liveService.getComments(liveId, 1));
                    } else {
                        result.getData().pageIndex = pageIndex;
                        return Observable.just(responseData);
                    }
                })


                .subscribe(resp -> {
                    result.getData().pageIndex++;

                    if (resp != null && resp.getData() != null && resp.getData().items != null) {
                        result.getData().items.addAll(resp.getData().items);
                    }

                    _view.resultCommentPage(result.getData());
                });
    }

}
