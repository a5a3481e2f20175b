/*
 * Copies ChoosePager's background, popup and clinic-list views from the bound source into its
 * fields. unbind nulls them again, so the target holds no views after release.
 */
package cn.zenrorel.eky.view.home;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ChoosePager$$ViewBinder<T extends ChoosePager> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.background = (View) finder.findRequiredView(source, R.id.background, "field 'background'");
        target.layoutPop = (View) finder.findRequiredView(source, R.id.layout_pop, "field 'layoutPop'");
        // castView checks that the found view is a ViewGroup before it is stored in _clinics.
        target._clinics = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.clinics, "field '_clinics'"), R.id.clinics, "field '_clinics'");
    }


    @Override
    public void unbind(T target) {
        // Clearing all three fields drops the target's references to the popup views.
        target.background = null;
        target.layoutPop = null;
        target._clinics = null;
    }
}
