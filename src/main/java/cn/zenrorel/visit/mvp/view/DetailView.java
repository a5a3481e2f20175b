/*
 * Callbacks delivering cancel and delete outcomes as booleans, and detail or edit results as
 * RevisitDetail objects.
 */
package cn.zenrorel.visit.mvp.view;

import cn.zenrorel.service.mvp.View;
import cn.zenrorel.visit.bean.RevisitDetail;

public interface DetailView extends View {

    void responseCancle(boolean sucess);

    void responseDelete(boolean sucess);
    void responseDetail(RevisitDetail data);
    void responseEdit(RevisitDetail data);
}
