/*
 * Connects each of the twelve text fields of the medical-record detail fragment to its view in the
 * inflated layout, and releases them again. ButterKnife.bind in the fragment's initView reaches
 * bind with the fragment as target and the inflated root as source. unbind clears the same fields,
 * so the two methods must list the same set.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

/**
 * Typed on the fragment so it can write its package-private fields directly, which only works
 * while this class stays in the fragment's package.
 */
public class CustomerDetailViewMedicalRecordFragment$$ViewBinder<T extends CustomerDetailViewMedicalRecordFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for every lookup. Each pair of lines first finds the view by
        // id, then casts it to the field's declared type, TextView here.
        View view;
        // findRequiredView fails with an error that quotes the field description when the layout
        // lacks the id, so every id listed here must exist in the layout being bound.
        view = finder.findRequiredView(source, R.id.chiefComplaint, "field '_chiefComplaint'");
        target._chiefComplaint = finder.castView(view, R.id.chiefComplaint, "field '_chiefComplaint'");
        view = finder.findRequiredView(source, R.id.history, "field '_history'");
        target._history = finder.castView(view, R.id.history, "field '_history'");
        view = finder.findRequiredView(source, R.id.pastHistory, "field '_pastHistory'");
        target._pastHistory = finder.castView(view, R.id.pastHistory, "field '_pastHistory'");
        view = finder.findRequiredView(source, R.id.oralCheckRecords, "field '_oralCheckRecrods'");
        target._oralCheckRecrods = finder.castView(view, R.id.oralCheckRecords, "field '_oralCheckRecrods'");
        view = finder.findRequiredView(source, R.id.radiologyCheckRecords, "field '_radiologyCheckRecords'");
        target._radiologyCheckRecords = finder.castView(view, R.id.radiologyCheckRecords, "field '_radiologyCheckRecords'");
        view = finder.findRequiredView(source, R.id.diagnoseRecords, "field '_diagnoseRecords'");
        target._diagnoseRecords = finder.castView(view, R.id.diagnoseRecords, "field '_diagnoseRecords'");
        view = finder.findRequiredView(source, R.id.treatmentPlans, "field '_treatmentPlans'");
        target._treatmentPlans = finder.castView(view, R.id.treatmentPlans, "field '_treatmentPlans'");
        view = finder.findRequiredView(source, R.id.cureRecords, "field '_cureRecords'");
        target._cureRecords = finder.castView(view, R.id.cureRecords, "field '_cureRecords'");
        view = finder.findRequiredView(source, R.id.advice, "field '_advice'");
        target._advice = finder.castView(view, R.id.advice, "field '_advice'");
        view = finder.findRequiredView(source, R.id.date, "field '_date'");
        target._date = finder.castView(view, R.id.date, "field '_date'");
        view = finder.findRequiredView(source, R.id.desc, "field '_desc'");
        target._desc = finder.castView(view, R.id.desc, "field '_desc'");
        view = finder.findRequiredView(source, R.id.doctorName, "field '_doctorName'");
        target._doctorName = finder.castView(view, R.id.doctorName, "field '_doctorName'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every reference lets the fragment let go of its views. After this, any access to
        // these fields throws NullPointerException until bind runs again.
        target._chiefComplaint = null;
        target._history = null;
        target._pastHistory = null;
        target._oralCheckRecrods = null;
        target._radiologyCheckRecords = null;
        target._diagnoseRecords = null;
        target._treatmentPlans = null;
        target._cureRecords = null;
        target._advice = null;
        target._date = null;
        target._desc = null;
        target._doctorName = null;
    }
}
