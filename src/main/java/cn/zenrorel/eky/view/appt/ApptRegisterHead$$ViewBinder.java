/*
 * Fills the four view fields of an ApptRegisterHead from its inflated children and clears them all
 * in unbind. The three typed fields go through castView, while llOperate is declared as a plain
 * View and takes the found view directly.
 */
package cn.zenrorel.eky.view.appt;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ApptRegisterHead$$ViewBinder<T extends ApptRegisterHead> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required, and the description names the field when its id is absent.
        view = (View) finder.findRequiredView(source, R.id.header_info, "field '_headerView'");
        target._headerView = finder.castView(view, R.id.header_info, "field '_headerView'");
        view = (View) finder.findRequiredView(source, R.id.appt_time, "field '_apptTime'");
        target._apptTime = finder.castView(view, R.id.appt_time, "field '_apptTime'");
        view = (View) finder.findRequiredView(source, R.id.appt_doctor, "field '_apptDoctor'");
        target._apptDoctor = finder.castView(view, R.id.appt_doctor, "field '_apptDoctor'");
        view = (View) finder.findRequiredView(source, R.id.ll_operate, "field 'llOperate'");
        target.llOperate = view;
    }

    @Override
    public void unbind(T target) {
        target._headerView = null;
        target._apptTime = null;
        target._apptDoctor = null;
        target.llOperate = null;
    }
}
