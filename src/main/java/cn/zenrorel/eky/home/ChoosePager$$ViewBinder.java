/*
 * Looks up the three views of a ChoosePager by resource id, stores them in its package-visible
 * fields, and sets those fields back to null on unbind. Each lookup is required, and the quoted
 * field name is passed along for the error text.
 */
package cn.zenrorel.eky.home;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ChoosePager$$ViewBinder<T extends ChoosePager> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.background, "field 'background'");
        target.background = (View) view;
        view = (View) finder.findRequiredView(source, R.id.layout_pop, "field 'layoutPop'");
        target.layoutPop = (View) view;
        view = (View) finder.findRequiredView(source, R.id.clinics, "field '_clinics'");
        // The clinics view is cast to ViewGroup so that rows can be added to it.
        target._clinics = (ViewGroup) finder.castView(view, R.id.clinics, "field '_clinics'");
    }

    @Override
    public void unbind(T target) {
        target.background = null;
        target.layoutPop = null;
        target._clinics = null;
    }
}
