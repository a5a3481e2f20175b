/*
 * Fills a DataLabel's _label from the tv_label view in source and clears it on unbind; a missing
 * view, or one that is not a TextView, throws an error naming the field.
 */
package cn.zenrorel.eky.fragment.followup;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class SingleItemSelectFragment$DataLabel$$ViewBinder<T extends cn.zenrorel.eky.fragment.followup.SingleItemSelectFragment.DataLabel> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_label, "field '_label'");
		target._label = (TextView) finder.castView(view, R.id.tv_label, "field '_label'");
	}

	@Override
	public void unbind(T target) {
		target._label = null;
	}
}
