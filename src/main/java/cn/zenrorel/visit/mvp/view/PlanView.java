/*
 * Single callback delivering a RevisitSystemSetting to a view.
 */
package cn.zenrorel.visit.mvp.view;

import cn.zenrorel.service.mvp.View;
import cn.zenrorel.visit.bean.RevisitSystemSetting;

public interface PlanView extends View {

    void responseSystem(RevisitSystemSetting data);
}
