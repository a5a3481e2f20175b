/*
 * Fills a message row holder's icon, title and date fields from its row view. Each id is fetched
 * as a required view through the Finder and cast to ImageView or TextView. The quoted field name
 * is what the Finder is given to describe the field. unbind nulls all three fields, so the holder
 * drops its references to the row's views.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

@SuppressWarnings({ "unchecked", "UnusedParameters" })
public class MessageListFragment$ViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.MessageListFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.icon, "field '_icon'");
		target._icon = (ImageView) finder.castView(view, R.id.icon, "field '_icon'");
		view = (View) finder.findRequiredView(source, R.id.title, "field '_title'");
		target._title = (TextView) finder.castView(view, R.id.title, "field '_title'");
		view = (View) finder.findRequiredView(source, R.id.date, "field '_date'");
		target._date = (TextView) finder.castView(view, R.id.date, "field '_date'");
	}

	@Override
	public void unbind(T target) {
		target._icon = null;
		target._title = null;
		target._date = null;
	}
}
