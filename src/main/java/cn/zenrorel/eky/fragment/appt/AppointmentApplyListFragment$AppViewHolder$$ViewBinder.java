/*
 * Binds the five views of one appointment-application row to an AppViewHolder. For each field,
 * bind looks up the required view by id inside source and casts it to ImageView or TextView. A
 * missing id fails with a message that names the field. The ids header_img, tv_name, tv_time,
 * create_time and source fill _photo, _name, _time, _create_time and _source, in that order.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AppointmentApplyListFragment$AppViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.appt.AppointmentApplyListFragment.AppViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_img, "field '_photo'");
    target._photo = (ImageView) finder.castView(view, R.id.header_img, "field '_photo'");
    view = finder.findRequiredView(source, R.id.tv_name, "field '_name'");
    target._name = (TextView) finder.castView(view, R.id.tv_name, "field '_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field '_time'");
    target._time = (TextView) finder.castView(view, R.id.tv_time, "field '_time'");
    view = finder.findRequiredView(source, R.id.create_time, "field '_create_time'");
    target._create_time = (TextView) finder.castView(view, R.id.create_time, "field '_create_time'");
    view = finder.findRequiredView(source, R.id.source, "field '_source'");
    target._source = (TextView) finder.castView(view, R.id.source, "field '_source'");
  }

  /**
   * Clearing every bound field drops the holder's references to the row views once the binding is
   * released.
   */
  @Override public void unbind(T target) {
    target._photo = null;
    target._name = null;
    target._time = null;
    target._create_time = null;
    target._source = null;
  }
}
