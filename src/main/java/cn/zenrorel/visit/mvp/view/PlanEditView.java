/*
 * Delivers a RevisitDetail through separate detail and edit callbacks to a view.
 */
package cn.zenrorel.visit.mvp.view;

import cn.zenrorel.service.mvp.View;
import cn.zenrorel.visit.bean.RevisitDetail;

public interface PlanEditView extends View {
    void responseDetail(RevisitDetail detail);

    void responseEdit(RevisitDetail detail);
}
