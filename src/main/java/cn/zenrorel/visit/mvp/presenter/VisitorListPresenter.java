/*
 * Requests the provider list for a context string and always answers the VisitorListView with a
 * list, never skipping the callback.
 */
package cn.zenrorel.visit.mvp.presenter;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.visit.mvp.model.ReVisitService;
import cn.zenrorel.visit.mvp.view.VisitorListView;

import java.util.ArrayList;

public class VisitorListPresenter extends XPresenter<VisitorListView> {

    ReVisitService mService;

    public VisitorListPresenter(VisitorListView view) {
        super(view);
        mService = ServiceFactory.getService(_context, ReVisitService.class);
    }

    public void providerList(String context) {
        observable(mService.providerList(context)).subscribe(o -> {
            // A null response, null data or an empty items list all become a fresh empty
            // ArrayList, so the view gets an empty list rather than null in these cases.
            if (o == null || o.getData() == null || ListUtils.isEmpty(o.getData().items)) {
                _view.getProviderList(new ArrayList<>());
            } else {
                _view.getProviderList(o.getData().items);
            }
        });
    }






}
