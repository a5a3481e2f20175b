/*
 * ButterKnife binder for the fragment: bind looks up the required view with id list in the source,
 * casts it and stores it in _compoundedRecyclerView, and unbind clears that field again.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

public class MineSupportAndFavFragment$$ViewBinder<T extends MineSupportAndFavFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
        target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");

    }

    @Override
    public void unbind(T target) {
        target._compoundedRecyclerView = null;
    }
}
