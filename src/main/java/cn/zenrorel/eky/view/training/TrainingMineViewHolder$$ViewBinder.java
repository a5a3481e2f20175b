/*
 * Finds the six text views of a training-order list row by id in the source, casts each one to
 * TextView and stores it on the holder. Unbind sets all six fields back to null.
 */
package cn.zenrorel.eky.view.training;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class TrainingMineViewHolder$$ViewBinder<T extends cn.zenrorel.eky.view.training.TrainingMineViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_title, "field '_tvTitle'");
		// The field name passed with each lookup and cast is the label used in the error raised
		// when the id is missing or the view is not a TextView.
		target._tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field '_tvTitle'");
		view = finder.findRequiredView(source, R.id.tv_time, "field '_tvTime'");
		target._tvTime = (TextView) finder.castView(view, R.id.tv_time, "field '_tvTime'");
		view = finder.findRequiredView(source, R.id.tv_address, "field '_tvAddress'");
		target._tvAddress = (TextView) finder.castView(view, R.id.tv_address, "field '_tvAddress'");
		view = finder.findRequiredView(source, R.id.tv_price, "field '_tvPrice'");
		target._tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field '_tvPrice'");
		view = finder.findRequiredView(source, R.id.tv_status, "field '_tvStatus'");
		target._tvStatus = (TextView) finder.castView(view, R.id.tv_status, "field '_tvStatus'");
		view = finder.findRequiredView(source, R.id.tv_operation, "field '_tvOperation'");
		target._tvOperation = (TextView) finder.castView(view, R.id.tv_operation, "field '_tvOperation'");
	}

	@Override
	public void unbind(T target) {
		target._tvTitle = null;
		target._tvTime = null;
		target._tvAddress = null;
		target._tvPrice = null;
		target._tvStatus = null;
		target._tvOperation = null;
	}
}
