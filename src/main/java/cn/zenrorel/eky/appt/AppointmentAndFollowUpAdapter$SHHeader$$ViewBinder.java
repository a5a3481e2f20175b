/*
 * Connects an SHHeader to its header layout: bind finds the required label and icon views in
 * source and casts them into _lable and _icon, and unbind nulls both fields.
 */
package cn.zenrorel.eky.appt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AppointmentAndFollowUpAdapter$SHHeader$$ViewBinder<T extends AppointmentAndFollowUpAdapter.SHHeader> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.label, "field '_lable'");
        target._lable = finder.castView(view, R.id.label, "field '_lable'");
        // castView casts to the field's type, here ImageView for _icon.
        view = finder.findRequiredView(source, R.id.icon, "field '_icon'");
        target._icon = finder.castView(view, R.id.icon, "field '_icon'");
    }

    @Override
    public void unbind(T target) {
        target._lable = null;
        target._icon = null;
    }
}
