/*
 * Callback through which a presenter delivers a ReVisitList to its view.
 */
package cn.zenrorel.visit.mvp.view;

import cn.zenrorel.service.mvp.View;
import cn.zenrorel.visit.bean.ReVisitList;

public interface CustomerListView extends View {
    void getList(ReVisitList o);

}
