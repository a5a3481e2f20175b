/*
 * Callbacks for a note-building view: a Patient, a list of Require entries, a
 * RevisitSystemSetting, and a RevisitDetail delivered through saved.
 */
package cn.zenrorel.visit.mvp.view;

import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.mvp.View;
import cn.zenrorel.visit.bean.Require;
import cn.zenrorel.visit.bean.RevisitDetail;
import cn.zenrorel.visit.bean.RevisitSystemSetting;

import java.util.List;

public interface NoteBuildView extends View {

    void responsePatient(Patient patient);

    void responseSettings(List<Require> Requires);

    void saved(RevisitDetail detail);

    void responseSystem(RevisitSystemSetting data);

}
