/*
 * Fills an SHHeader's _lable from the view with id label in source and clears it on unbind; the
 * lookup throws, naming the field, if the view is missing or not a TextView.
 */
package cn.zenrorel.eky.fragment.followup;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class SingleItemSelectFragment$SHHeader$$ViewBinder<T extends cn.zenrorel.eky.fragment.followup.SingleItemSelectFragment.SHHeader> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.label, "field '_lable'");
		target._lable = (TextView) finder.castView(view, R.id.label, "field '_lable'");
	}

	@Override
	public void unbind(T target) {
		target._lable = null;
	}
}
