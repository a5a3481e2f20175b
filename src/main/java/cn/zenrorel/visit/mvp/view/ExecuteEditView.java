/*
 * View callbacks that receive a system setting, a list of Require entries and an edited
 * RevisitDetail from a presenter.
 */
package cn.zenrorel.visit.mvp.view;

import cn.zenrorel.service.mvp.View;
import cn.zenrorel.visit.bean.Require;
import cn.zenrorel.visit.bean.RevisitDetail;
import cn.zenrorel.visit.bean.RevisitSystemSetting;

import java.util.List;

public interface ExecuteEditView extends View {

    void responseSystem(RevisitSystemSetting data);
    void responseSettings(List<Require> Requires);
    void revisitEdit(RevisitDetail detail);
}
