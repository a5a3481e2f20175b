/*
 * Feeds a visit list view. vistList fetches a filtered page of records and providerList fetches
 * the office's providers, and both return through ListView callbacks.
 */
package cn.zenrorel.visit.mvp.presenter;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.visit.bean.Item;
import cn.zenrorel.visit.mvp.model.ReVisitService;
import cn.zenrorel.visit.mvp.view.ListView;

import java.util.ArrayList;

public class ListPresenter extends XPresenter<ListView> {


  public ListPresenter(ListView view) {
    super(view);
  }

  ReVisitService service;

  {
    service = (ReVisitService) Creator.getInstance(_context).createWithToken(ReVisitService.class);
  }


  public void vistList(String pageIndex
          , String pageSize
          , String state
          , long patientId
          , String providerIds
          , long officeId
          , String startDate
          , String endDate) {
    // Only patientId uses the -1 marker here. officeId is always sent as text, so -1 goes out as
    // officeId=-1, and searchTimeType is null so Retrofit leaves it out.
    observable(service.revisitList(pageIndex,pageSize,state
            ,patientId==-1?null:String.valueOf(patientId)
            , providerIds
            , String.valueOf(officeId)
            , startDate
            , endDate
            , null)).subscribe(data -> {
        if(data!=null)
          _view.getList(data.getData());
        else
          _view.getList(null);
    });
  }


  public void providerList(String officeId) {
    observable(service.providerList(officeId)).subscribe(data -> {
        // The view always gets a list: a null response, a null payload, or items that
        // ListUtils.isEmpty reports as empty all become a new empty ArrayList.
        if(data==null || data.getData()==null || ListUtils.isEmpty(data.getData().items))
          _view.getProviderList(new ArrayList<Item>());
        else
          _view.getProviderList(data.getData().items);
    });
  }

}
