/*
 * Connects a LabelHolder to its row by finding the required label view in source, casting it into
 * _lable, and clearing that field again in unbind.
 */
package cn.zenrorel.eky.appt;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AppointmentAndFollowUpAdapter$LabelHolder$$ViewBinder<T extends AppointmentAndFollowUpAdapter.LabelHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.label, "field '_lable'");
        target._lable = finder.castView(view, R.id.label, "field '_lable'");
    }

    @Override
    public void unbind(T target) {
        target._lable = null;
    }
}
