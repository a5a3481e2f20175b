/*
 * Fetches dental lab order data through a DentallabService obtained via createWithToken, and hands
 * each result to the DentalLabListView. The three requests are independent. Each one wraps its
 * service call with the inherited observable helper. In the subscribe callback it either unwraps
 * the response payload or passes null to the matching view method, so the view must accept null
 * when no response arrives.
 */
package cn.zenrorel.eky.mvp.presenter.dentallab;

import cn.zenrorel.eky.mvp.model.dentallab.DentallabService;
import cn.zenrorel.eky.mvp.view.dentallab.DentalLabListView;
import cn.zenrorel.service.bean.dentallab.DentalLabRequestParam;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

public class DentalLabListPresenter extends XPresenter<DentalLabListView> {

    DentallabService mDentallabService;
    public DentalLabListPresenter(DentalLabListView view) {
        super(view);
        // The service is created once per presenter, so every request below reuses the same
        // instance.
        mDentallabService = (DentallabService) Creator.getInstance(_context).createWithToken(DentallabService.class);
    }

    public void getOrderStatusConfig() {
        observable(mDentallabService.getOrderStatusConfig()).subscribe(data -> {
            if (data != null) {
                _view.responseStatusList(data.getData().getOrderStatusDisplays());
            } else {
                _view.responseStatusList(null);
            }
        });
    }

    public void getDealer() {
        observable(mDentallabService.getDealer()).subscribe(data -> {
            if (data != null) {
                _view.responseDealerList(data.getData().items);
            } else {
                _view.responseDealerList(null);
            }
        });
    }

    public void getOrderList(DentalLabRequestParam param) {
        observable(mDentallabService.getOrderList(param)).subscribe(data -> {
            if (data != null) {
                _view.responseOrderList(data.getData());
            } else {
                _view.responseOrderList(null);
            }
        });
    }

}
