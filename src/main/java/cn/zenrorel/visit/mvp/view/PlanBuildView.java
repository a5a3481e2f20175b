/*
 * Delivers RevisitDetail through three separate callbacks, plus a RevisitSystemSetting, so a view
 * can tell these responses apart.
 */
package cn.zenrorel.visit.mvp.view;

import cn.zenrorel.service.mvp.View;
import cn.zenrorel.visit.bean.RevisitDetail;
import cn.zenrorel.visit.bean.RevisitSystemSetting;

public interface PlanBuildView extends View {

    void responseDetail(RevisitDetail detail);
    void saved(RevisitDetail detail);
    void responseEdit(RevisitDetail detail);
    void responseSystem(RevisitSystemSetting data);

}
