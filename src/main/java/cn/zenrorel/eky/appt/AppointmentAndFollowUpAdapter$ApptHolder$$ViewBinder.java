/*
 * Connects an ApptHolder to the views of its row: bind looks up each id in source through the
 * Finder, whose findRequiredView throws if an id is absent, and stores the view in the matching
 * holder field, casting with castView where the field is a TextView. unbind clears the same ten
 * fields so the holder drops its view references.
 */
package cn.zenrorel.eky.appt;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AppointmentAndFollowUpAdapter$ApptHolder$$ViewBinder<T extends AppointmentAndFollowUpAdapter.ApptHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // _timeWrap, _status and _leftLine are declared as plain View, so the found view is stored
        // without a castView step.
        view = finder.findRequiredView(source, R.id.time_wrap, "field '_timeWrap'");
        target._timeWrap = view;
        view = finder.findRequiredView(source, R.id.status, "field '_status'");
        target._status = view;
        view = finder.findRequiredView(source, R.id.left_line, "field '_leftLine'");
        target._leftLine = view;
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.time_title, "field 'time_title'");
        target.time_title = finder.castView(view, R.id.time_title, "field 'time_title'");
        // The id name time_beign and the field name time_beigin are spelled differently; each must
        // match its own declaration exactly or this will not compile.
        view = finder.findRequiredView(source, R.id.time_beign, "field 'time_beigin'");
        target.time_beigin = finder.castView(view, R.id.time_beign, "field 'time_beigin'");
        view = finder.findRequiredView(source, R.id.time_end, "field 'time_end'");
        target.time_end = finder.castView(view, R.id.time_end, "field 'time_end'");
        view = finder.findRequiredView(source, R.id.project, "field 'project'");
        target.project = finder.castView(view, R.id.project, "field 'project'");
        view = finder.findRequiredView(source, R.id.label, "field 'labText'");
        target.labText = finder.castView(view, R.id.label, "field 'labText'");
        view = finder.findRequiredView(source, R.id.first, "field 'first'");
        target.first = finder.castView(view, R.id.first, "field 'first'");
    }

    @Override
    public void unbind(T target) {
        target._timeWrap = null;
        target._status = null;
        target._leftLine = null;
        target.name = null;
        target.time_title = null;
        target.time_beigin = null;
        target.time_end = null;
        target.project = null;
        target.labText = null;
        target.first = null;
    }
}
