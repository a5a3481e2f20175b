/*
 * Generated by ButterKnife for the fragment's row holder: bind looks up each row view by resource
 * id inside the source view and casts it into the matching holder field, and unbind clears those
 * same six fields so the holder stops referencing the row views.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CommonTitleContentTogetherView;
import cn.zenrorel.eky.R;

public class TodayMedicalRecordTypeFragment$ViewHolder$$ViewBinder<T extends TodayMedicalRecordTypeFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // A required lookup fails rather than returning null when the id is absent, and the quoted
        // text names the field in that failure so a layout mismatch is easy to trace.
        view = finder.findRequiredView(source, R.id.date, "field '_date'");
        target._date = finder.castView(view, R.id.date, "field '_date'");
        view = finder.findRequiredView(source, R.id.haha, "field 'haha'");
        target.haha = finder.castView(view, R.id.haha, "field 'haha'");
        view = finder.findRequiredView(source, R.id.tv_patient_name, "field 'tv_patient_name'");
        target.tv_patient_name = finder.castView(view, R.id.tv_patient_name, "field 'tv_patient_name'");
        view = finder.findRequiredView(source, R.id.wrapper_doctor, "field 'wrapper_doctor'");
        target.wrapper_doctor = finder.castView(view, R.id.wrapper_doctor, "field 'wrapper_doctor'");
        view = finder.findRequiredView(source, R.id.wrapper_diagnose, "field 'wrapperDiagnose'");
        target.wrapperDiagnose = finder.castView(view, R.id.wrapper_diagnose, "field 'wrapperDiagnose'");
        view = finder.findRequiredView(source, R.id.wrapper_management, "field 'wrapperManagement'");
        target.wrapperManagement = finder.castView(view, R.id.wrapper_management, "field 'wrapperManagement'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is cleared here, so any field added to bind needs a matching
        // line in this method.
        target._date = null;
        target.haha = null;
        target.tv_patient_name = null;
        target.wrapper_doctor = null;
        target.wrapperDiagnose = null;
        target.wrapperManagement = null;
    }
}
