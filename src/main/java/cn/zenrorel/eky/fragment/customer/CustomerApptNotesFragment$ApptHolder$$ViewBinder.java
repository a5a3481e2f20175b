/*
 * Fills the eight view fields of an appointment row holder from its item view, and clears them
 * again on unbind. Every lookup is required, so ButterKnife fails at bind time, with a message
 * naming the field, if the row layout lacks any of these ids. The two divider lines and the
 * content area are stored as plain views. The text fields go through castView to reach their
 * declared TextView type.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CustomerApptNotesFragment$ApptHolder$$ViewBinder<T extends CustomerApptNotesFragment.ApptHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bottom_line, "field 'lineButton'");
        target.lineButton = view;
        view = finder.findRequiredView(source, R.id.top_line, "field 'topLine'");
        target.topLine = view;
        view = finder.findRequiredView(source, R.id.date, "field '_date'");
        target._date = finder.castView(view, R.id.date, "field '_date'");
        view = finder.findRequiredView(source, R.id.appt_status, "field '_apptStatus'");
        target._apptStatus = finder.castView(view, R.id.appt_status, "field '_apptStatus'");
        // The office_name view is stored in the field named _addr, which the holder fills with the
        // office name.
        view = finder.findRequiredView(source, R.id.office_name, "field '_addr'");
        target._addr = finder.castView(view, R.id.office_name, "field '_addr'");
        view = finder.findRequiredView(source, R.id.doctor_name, "field '_doctorName'");
        target._doctorName = finder.castView(view, R.id.doctor_name, "field '_doctorName'");
        view = finder.findRequiredView(source, R.id.procedure, "field '_procedure'");
        target._procedure = finder.castView(view, R.id.procedure, "field '_procedure'");
        view = finder.findRequiredView(source, R.id.content, "field '_msgContent'");
        target._msgContent = view;
    }

    @Override
    public void unbind(T target) {
        target.lineButton = null;
        target.topLine = null;
        target._date = null;
        target._apptStatus = null;
        target._addr = null;
        target._doctorName = null;
        target._procedure = null;
        target._msgContent = null;
    }
}
