/*
 * Looks up the header_info and status_text views of an ApptDetailHead and stores them in its two
 * fields, casting each to the field's type. unbind clears both fields so the views are no longer
 * referenced.
 */
package cn.zenrorel.eky.view.appt;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ApptDetailHead$$ViewBinder<T extends ApptDetailHead> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.header_info, "field '_headerView'");
        target._headerView = finder.castView(view, R.id.header_info, "field '_headerView'");
        view = (View) finder.findRequiredView(source, R.id.status_text, "field '_statusText'");
        target._statusText = finder.castView(view, R.id.status_text, "field '_statusText'");
    }

    @Override
    public void unbind(T target) {
        target._headerView = null;
        target._statusText = null;
    }
}
