/*
 * Connects a FollowUpHoler to its row views: bind finds each required id in source, casts the view
 * to the holder's TextView field and stores it, and unbind nulls all four fields.
 */
package cn.zenrorel.eky.appt;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AppointmentAndFollowUpAdapter$FollowUpHoler$$ViewBinder<T extends AppointmentAndFollowUpAdapter.FollowUpHoler> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The patient_name view is stored in nameAndTime, which the holder's onBind fills with the
        // patient name only.
        view = finder.findRequiredView(source, R.id.patient_name, "field 'nameAndTime'");
        target.nameAndTime = finder.castView(view, R.id.patient_name, "field 'nameAndTime'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.result, "field 'result'");
        target.result = finder.castView(view, R.id.result, "field 'result'");
        view = finder.findRequiredView(source, R.id.status, "field 'status'");
        target.status = finder.castView(view, R.id.status, "field 'status'");
    }

    /**
     * Clears exactly the fields set in bind.
     */
    @Override
    public void unbind(T target) {
        target.nameAndTime = null;
        target.content = null;
        target.result = null;
        target.status = null;
    }
}
