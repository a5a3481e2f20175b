/*
 * ButterKnife binder for one follow-up row holder. bind finds each required view by id in the
 * row's view, casts the four text views to TextView and assigns them to the holder's fields.
 * unbind sets all six fields back to null, so the holder no longer points at views of the inflated
 * row.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CustomerDetailReviewListFragment$FollowUpHoler$$ViewBinder<T extends CustomerDetailReviewListFragment.FollowUpHoler> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.nameAndTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name_and_time, "field 'nameAndTime'"), R.id.name_and_time, "field 'nameAndTime'");
    target.content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'");
    target.result = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.result, "field 'result'"), R.id.result, "field 'result'");
    target.doctorName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.doctor_name, "field 'doctorName'"), R.id.doctor_name, "field 'doctorName'");
    // The field left_line is bound to the view with id left_line2. The two line views are kept as
    // plain View, so no castView call is needed.
    target.left_line = (View) finder.findRequiredView(source, R.id.left_line2, "field 'left_line'");
    target.top_line = (View) finder.findRequiredView(source, R.id.top_line, "field 'top_line'");
  }

  @Override
  public void unbind(T target) {
    target.nameAndTime = null;
    target.content = null;
    target.result = null;
    target.doctorName = null;
    target.left_line = null;
    target.top_line = null;
  }
}
