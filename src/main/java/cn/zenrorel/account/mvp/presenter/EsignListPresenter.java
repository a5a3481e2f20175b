/*
 * Presenter that submits signing-document ids in one batch and passes the result, together with
 * the caller's name list, back to its view.
 */
package cn.zenrorel.account.mvp.presenter;

import cn.zenrorel.account.mvp.model.EsignListService;
import cn.zenrorel.account.mvp.view.EsignListView;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.account.EsignPatchSubmitResult;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class EsignListPresenter extends XPresenter<EsignListView> {
    EsignListService mEsignListService;

    public EsignListPresenter(EsignListView view) {
        super(view);
        // Builds the service through the shared Creator with createWithToken, from the context
        // held by the base presenter.
        mEsignListService = (EsignListService) Creator.getInstance(_context).createWithToken(EsignListService.class);
    }

    /**
     * The idCardNames list is never sent; it is only handed back to the view along with the
     * result.
     */
    public void esignBatchSubmit(List<Long> documentLogIds, List<String> idCardNames) {
        // An empty id list skips the request and reports a null result right away.
        if (!ListUtils.isEmpty(documentLogIds)) {
            HashMap map = new HashMap();
            // The server reads the ids from the single key documentLogIds.
            map.put("documentLogIds", documentLogIds);
            observable(mEsignListService.esignBatchSubmit(map)).subscribe(new Action1<ResponseData<EsignPatchSubmitResult>>() {
                @Override
                public void call(ResponseData<EsignPatchSubmitResult> data) {
                    if (data != null && data.getData() != null) {
                        _view.onSignResponse(data.getData(), idCardNames);
                    } else {
                        _view.onSignResponse(null, idCardNames);
                    }
                }
            });
        } else {
            _view.onSignResponse(null, idCardNames);
        }
    }
}
