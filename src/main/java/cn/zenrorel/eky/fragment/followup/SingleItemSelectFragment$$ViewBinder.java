/*
 * Fills SingleItemSelectFragment's _compoundedRecyclerView from the view with id list in source,
 * and nulls it on unbind. findRequiredView and castView throw, naming the field, if that view is
 * missing or is not a CompoundedRecyclerView.
 */
package cn.zenrorel.eky.fragment.followup;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;

public class SingleItemSelectFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.followup.SingleItemSelectFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
		target._compoundedRecyclerView = (CompoundedRecyclerView) finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
	}

	@Override
	public void unbind(T target) {
		target._compoundedRecyclerView = null;
	}
}
