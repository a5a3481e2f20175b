/*
 * Presenter for the withdrawal screen. It loads the red-packet account and sends withdrawal
 * requests, passing each result to the view. A missing account reaches the view as null, and a
 * missing withdrawal result as false.
 */
package cn.zenrorel.account.mvp.presenter;

import cn.zenrorel.account.bean.RedEnvelopesAccount;
import cn.zenrorel.account.mvp.model.RedEnvelopesService;
import cn.zenrorel.account.mvp.view.ViewPutForward;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class PutForwardPresenter extends XPresenter<ViewPutForward> {
    RedEnvelopesService _redEnvelopesService;


    public PutForwardPresenter(ViewPutForward view) {
        super(view);
        // Both methods share this one service instance, which the Creator builds with
        // createWithToken.
        _redEnvelopesService = (RedEnvelopesService) Creator.getInstance(_context).createWithToken(RedEnvelopesService.class);
    }

    public void getRedEnvelopesAccount() {
        observable(_redEnvelopesService.getRedEnvelopesAccount()).subscribe(new Action1<ResponseData<RedEnvelopesAccount>>() {
            @Override
            public void call(ResponseData<RedEnvelopesAccount> data) {
                if (data != null && data.getData() != null) {
                    _view.onRedEnvelopesAccountResponse(data.getData());
                } else {
                    _view.onRedEnvelopesAccountResponse(null);
                }
            }
        });
    }

    /**
     * Sends id and amount unchanged as longs; this method does no range or sign check on amount.
     */
    public void withdrawDeposit(long id, long amount) {
        Map<String, Long> request = new HashMap<>();
        request.put("id", id);
        request.put("amount", amount);
        observable(_redEnvelopesService.withdrawDeposit(request)).subscribe(new Action1<ResponseData<Boolean>>() {
            @Override
            public void call(ResponseData<Boolean> data) {
                if (data != null && data.getData() != null) {
                    // Passes on the server's Boolean as returned, which may be false even when the
                    // request succeeded.
                    _view.onDepositResponse(data.getData());
                } else {
                    // A null body or payload is reported as false, so the view cannot tell a
                    // missing response from a refused one.
                    _view.onDepositResponse(false);
                }
            }
        });
    }
}
