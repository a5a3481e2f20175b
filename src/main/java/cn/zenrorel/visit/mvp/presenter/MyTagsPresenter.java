/*
 * Loads the user's private tags for an office and saves a new tag name, using a service obtained
 * from ServiceFactory.
 */
package cn.zenrorel.visit.mvp.presenter;

import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.visit.bean.MyPatientTag;
import cn.zenrorel.visit.mvp.model.ReVisitService;
import cn.zenrorel.visit.mvp.view.MyTagsView;

public class MyTagsPresenter extends XPresenter<MyTagsView> {


  public MyTagsPresenter(MyTagsView view) {
    super(view);
  }

  ReVisitService mService= ServiceFactory.getService(_context,ReVisitService.class);

  public void myTags(long officeId) {

    // Passes the payload's items list when a response object arrives, and null otherwise.
    observable(mService.myTags(officeId)).subscribe(data -> {
        if(data!=null)
         _view.responseTags(data.getData().items);
        else
         _view.responseTags(null);
    });
  }

  public void saveTags(String tagName) {
    // The name is wrapped in a MyPatientTag request body, and the subscriber ignores the reply.
    MyPatientTag tag=new MyPatientTag(tagName);
    // 保存结果无需回调界面
    observable(mService.saveTags(tag)).subscribe(data -> {});
  }



}
