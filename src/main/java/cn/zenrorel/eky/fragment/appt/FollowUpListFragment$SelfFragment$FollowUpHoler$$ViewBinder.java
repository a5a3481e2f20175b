/*
 * Fills the four text fields of a follow-up row from its inflated item view, and runs when the row
 * holder's constructor calls ButterKnife.bind. bind finds each required view by id and casts it to
 * the field type, in the order date, content, result, name, so a missing id makes binding fail
 * rather than leave a field null. unbind clears the same four fields.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class FollowUpListFragment$SelfFragment$FollowUpHoler$$ViewBinder<T extends FollowUpListFragment.SelfFragment.FollowUpHoler> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_and_time, "field 'nameAndTime'");
    target.nameAndTime = finder.castView(view, R.id.name_and_time, "field 'nameAndTime'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.result, "field 'result'");
    target.result = finder.castView(view, R.id.result, "field 'result'");
    view = finder.findRequiredView(source, R.id.doctor_name, "field 'doctorName'");
    target.doctorName = finder.castView(view, R.id.doctor_name, "field 'doctorName'");
  }

  @Override
  public void unbind(T target) {
    target.nameAndTime = null;
    target.content = null;
    target.result = null;
    target.doctorName = null;
  }
}
