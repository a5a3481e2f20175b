/*
 * Looks up the container and dialog-panel views by id in the given source and assigns them to the
 * dialog's fields. Unbind clears both references, so the dialog no longer holds the views.
 */
package cn.zenrorel.eky.view.training;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class TrainingDescDialog$$ViewBinder<T extends cn.zenrorel.eky.view.training.TrainingDescDialog> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.container, "field '_container'");
		target._container = view;
		view = finder.findRequiredView(source, R.id.layout_dialog, "field '_layoutDialog'");
		target._layoutDialog = view;
	}

	@Override
	public void unbind(T target) {
		target._container = null;
		target._layoutDialog = null;
	}
}
