/*
 * Requests one page of visit records with the given filters, then passes the page to the view's
 * getList, or null when no response object arrives.
 */
package cn.zenrorel.visit.mvp.presenter;

import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.visit.mvp.model.ReVisitService;
import cn.zenrorel.visit.mvp.view.CustomerListView;

public class CustomerListPresenter extends XPresenter<CustomerListView> {


  public CustomerListPresenter(CustomerListView view) {
    super(view);
  }

  ReVisitService service;

  {
    // The instance initializer runs after the XPresenter constructor returns, so _context here is
    // whatever that constructor set.
    service = (ReVisitService) Creator.getInstance(_context).createWithToken(ReVisitService.class);
  }


  public void vistList(
          String pageIndex
          , String pageSize
          , String state
          , long patientId
          , String providerIds
          , long officeId
          , String startDate
          , String endDate
          , String searchTimeType
          ) {

    // -1 marks no patient or no office: it becomes null and Retrofit omits that query key. For
    // example, patientId -1 with officeId 7 sends only officeId=7.
    observable(service.revisitList(pageIndex,pageSize,state,patientId==-1?null:String.valueOf(patientId),providerIds,officeId==-1?null:String.valueOf(officeId),startDate,endDate,searchTimeType)).subscribe(data -> {
        if(data!=null)
          _view.getList(data.getData());
        else
          _view.getList(null);
    });
  }


}
