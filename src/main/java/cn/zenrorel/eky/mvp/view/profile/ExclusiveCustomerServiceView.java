/*
 * Callback that passes a list of consultant records to the view in one call.
 */
package cn.zenrorel.eky.mvp.view.profile;

import cn.zenrorel.service.bean.BmsConsultants;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface ExclusiveCustomerServiceView extends View{
    void responseServices(List<BmsConsultants> services);
}
