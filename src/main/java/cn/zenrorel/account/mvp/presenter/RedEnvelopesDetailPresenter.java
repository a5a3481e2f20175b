/*
 * Presenter that loads pages of the red-packet detail list and gives each page, or null when its
 * payload is missing, to the view.
 */
package cn.zenrorel.account.mvp.presenter;

import cn.zenrorel.account.bean.RedEnvelopes;
import cn.zenrorel.account.mvp.model.RedEnvelopesService;
import cn.zenrorel.account.mvp.view.ViewRedEnvelopesDetail;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import rx.functions.Action1;

public class RedEnvelopesDetailPresenter extends XPresenter<ViewRedEnvelopesDetail> {
    /**
     * Service created with the token-carrying Creator; this presenter uses only its detail
     * endpoint.
     */
    RedEnvelopesService _redEnvelopesService;


    public RedEnvelopesDetailPresenter(ViewRedEnvelopesDetail view) {
        super(view);
        _redEnvelopesService = (RedEnvelopesService) Creator.getInstance(_context).createWithToken(RedEnvelopesService.class);
    }

    /**
     * Same page parameters as the main list, but the request goes to the details path.
     */
    public void getRedEnvelopes(int pageIndex, int pageSize) {
        observable(_redEnvelopesService.getRedEnvelopesDetail(pageIndex, pageSize)).subscribe(new Action1<ResponseData<PageWrap<RedEnvelopes>>>() {
            @Override
            public void call(ResponseData<PageWrap<RedEnvelopes>> data) {
                // Only the payload is checked here; the outer response is not null-checked before
                // the call.
                if (data.getData() != null) {
                    _view.onRedEnvelopesResponse(data.getData());
                } else {
                    _view.onRedEnvelopesResponse(null);
                }
            }
        });
    }
}
