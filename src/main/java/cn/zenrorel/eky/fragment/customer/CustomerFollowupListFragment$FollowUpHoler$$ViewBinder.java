/*
 * ButterKnife binder for a follow-up row holder. bind looks up the time, status, name, content and
 * result views by id and assigns each to the matching holder field, and unbind sets all five
 * fields back to null.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.TitleContentWithLine;
import cn.zenrorel.eky.R;

public class CustomerFollowupListFragment$FollowUpHoler$$ViewBinder<T extends CustomerFollowupListFragment.FollowUpHoler> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent, and castView converts each view to its field's
    // declared type, so every id here must exist in the layout the holder is inflated from.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.wrapper_content, "field 'wrapperContent'");
    target.wrapperContent = finder.castView(view, R.id.wrapper_content, "field 'wrapperContent'");
    view = finder.findRequiredView(source, R.id.wrapper_result, "field 'wrapperResult'");
    target.wrapperResult = finder.castView(view, R.id.wrapper_result, "field 'wrapperResult'");
  }

  @Override
  public void unbind(T target) {
    target.tvTime = null;
    target.tvStatus = null;
    target.tvName = null;
    target.wrapperContent = null;
    target.wrapperResult = null;
  }
}
