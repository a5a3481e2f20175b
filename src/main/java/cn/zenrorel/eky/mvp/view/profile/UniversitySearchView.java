/*
 * Callback that receives a raw, untyped list, so the view must cast each element.
 */
package cn.zenrorel.eky.mvp.view.profile;

import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface UniversitySearchView extends View {

    void getList(List list);
}
