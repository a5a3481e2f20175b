/*
 * Connects a MessageListFragment to its layout. bind looks up the required view with id list
 * through the Finder, casts it to CompoundedRecyclerView and stores it in the target's field.
 * unbind clears that field, so the fragment stops referring to the view.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;

@SuppressWarnings({ "unchecked", "UnusedParameters" })
public class MessageListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.MessageListFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.list, "field '_compounCompoundedRecyclerView'");
		target._compounCompoundedRecyclerView = (CompoundedRecyclerView) finder.castView(view, R.id.list, "field '_compounCompoundedRecyclerView'");
	}

	@Override
	public void unbind(T target) {
		target._compounCompoundedRecyclerView = null;
	}
}
