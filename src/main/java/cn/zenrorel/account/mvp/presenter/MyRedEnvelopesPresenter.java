/*
 * Presenter for the my-red-packets screen, which loads a page of packets and the account summary.
 * Each call wraps the service Observable with the base class's observable helper and subscribes
 * with an Action1. A response whose body or payload is null reaches the view as null.
 */
package cn.zenrorel.account.mvp.presenter;

import cn.zenrorel.account.bean.RedEnvelopes;
import cn.zenrorel.account.bean.RedEnvelopesAccount;
import cn.zenrorel.account.mvp.model.RedEnvelopesService;
import cn.zenrorel.account.mvp.view.ViewRedEnvelopes;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import rx.functions.Action1;

public class MyRedEnvelopesPresenter extends XPresenter<ViewRedEnvelopes> {
    /**
     * Token-carrying service, created once in the constructor and reused by both calls.
     */
    RedEnvelopesService _redEnvelopesService;


    public MyRedEnvelopesPresenter(ViewRedEnvelopes view) {
        super(view);
        _redEnvelopesService = (RedEnvelopesService) Creator.getInstance(_context).createWithToken(RedEnvelopesService.class);
    }

    /**
     * pageIndex and pageSize pass straight through as query parameters to the list endpoint.
     */
    public void getRedEnvelopes(int pageIndex, int pageSize) {
        observable(_redEnvelopesService.getRedEnvelopesList(pageIndex, pageSize)).subscribe(new Action1<ResponseData<PageWrap<RedEnvelopes>>>() {
            @Override
            public void call(ResponseData<PageWrap<RedEnvelopes>> data) {
                // The outer response is null-checked before its payload, so a null body does not
                // throw here.
                if (data != null && data.getData() != null) {
                    _view.onRedEnvelopesResponse(data.getData());
                } else {
                    _view.onRedEnvelopesResponse(null);
                }
            }
        });
    }

    public void getRedEnvelopesAccount() {
        // The account summary is delivered through onRedEnvelopesDetailResponse, not through a
        // method named for the account.
        observable(_redEnvelopesService.getRedEnvelopesAccount()).subscribe(new Action1<ResponseData<RedEnvelopesAccount>>() {
            @Override
            public void call(ResponseData<RedEnvelopesAccount> data) {
                if (data != null && data.getData() != null) {
                    _view.onRedEnvelopesDetailResponse(data.getData());
                } else {
                    _view.onRedEnvelopesDetailResponse(null);
                }
            }
        });
    }
}
