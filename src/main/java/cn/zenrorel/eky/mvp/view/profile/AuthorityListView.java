/*
 * Two callbacks on the view: one delivers a list of authority entries, the other a single updated
 * entry.
 */
package cn.zenrorel.eky.mvp.view.profile;

import cn.zenrorel.service.AuthorityBean;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface AuthorityListView extends View {

    void responseList(List<AuthorityBean>  list);
    void responseUpdate(AuthorityBean authority);
}
