/*
 * Fills a DataHolder's _label and _checkBox from the views tv_label and is_checked in source, and
 * nulls both on unbind so the holder lets go of its views. Each lookup throws, naming its field,
 * if the view is missing or of another type.
 */
package cn.zenrorel.eky.fragment.followup;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class SingleItemSelectFragment$DataHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.followup.SingleItemSelectFragment.DataHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_label, "field '_label'");
		target._label = (TextView) finder.castView(view, R.id.tv_label, "field '_label'");
		view = finder.findRequiredView(source, R.id.is_checked, "field '_checkBox'");
		target._checkBox = (CheckBox) finder.castView(view, R.id.is_checked, "field '_checkBox'");
	}

	@Override
	public void unbind(T target) {
		target._label = null;
		target._checkBox = null;
	}
}
