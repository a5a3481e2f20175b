/*
 * Receives VisitorListPresenter's provider Item list, empty when nothing came back.
 */
package cn.zenrorel.visit.mvp.view;

import cn.zenrorel.service.mvp.View;
import cn.zenrorel.visit.bean.Item;

import java.util.List;

public interface VisitorListView extends View {
    void getProviderList(List<Item> items);

}
