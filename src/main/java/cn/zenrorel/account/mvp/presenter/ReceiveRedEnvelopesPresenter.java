/*
 * Presenter that claims one red packet by id and reports a Boolean outcome to its view, with false
 * when the response or its payload is missing.
 */
package cn.zenrorel.account.mvp.presenter;

import cn.zenrorel.account.mvp.model.RedEnvelopesService;
import cn.zenrorel.account.mvp.view.ViewReceiveRedEnvelopes;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class ReceiveRedEnvelopesPresenter extends XPresenter<ViewReceiveRedEnvelopes> {
    RedEnvelopesService _redEnvelopesService;


    public ReceiveRedEnvelopesPresenter(ViewReceiveRedEnvelopes view) {
        super(view);
        _redEnvelopesService = (RedEnvelopesService) Creator.getInstance(_context).createWithToken(RedEnvelopesService.class);
    }

    public void receiveRedEnvelopes(long id) {
        Map<String, Long> request = new HashMap<>();
        // The request body is a one-entry map whose key "id" is the packet id.
        request.put("id", id);
        observable(_redEnvelopesService.receiveRedEnvelopes(request)).subscribe(new Action1<ResponseData<Boolean>>() {
            @Override
            public void call(ResponseData<Boolean> data) {
                // Both the outer response and its payload must be non-null for the server's own
                // value to be passed on.
                if (data != null && data.getData() != null) {
                    _view.onReceiveRedEnvelopesResponse(data.getData());
                } else {
                    _view.onReceiveRedEnvelopesResponse(false);
                }
            }
        });
    }
}
