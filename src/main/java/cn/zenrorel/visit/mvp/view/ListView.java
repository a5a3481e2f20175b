/*
 * Callbacks receiving a ReVisitList and a provider Item list, the latter with VisitorListView's
 * signature.
 */
package cn.zenrorel.visit.mvp.view;

import cn.zenrorel.service.mvp.View;
import cn.zenrorel.visit.bean.Item;
import cn.zenrorel.visit.bean.ReVisitList;

import java.util.List;

public interface ListView extends View {
    void getList(ReVisitList o);

    void getProviderList(List<Item> items);

}
