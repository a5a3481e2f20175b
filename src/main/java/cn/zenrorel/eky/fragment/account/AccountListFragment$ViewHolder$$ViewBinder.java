/*
 * Looks up the two text views of one account row, company_name and company_job, and stores them on
 * the row holder. Unbind nulls both fields so the holder stops referencing the row's views.
 */
package cn.zenrorel.eky.fragment.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AccountListFragment$ViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.account.AccountListFragment.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lookups are required: a row layout missing either id makes bind fail with the quoted
    // field name.
    view = finder.findRequiredView(source, R.id.company_name, "field '_companyName'");
    target._companyName = (TextView) finder.castView(view, R.id.company_name, "field '_companyName'");
    view = finder.findRequiredView(source, R.id.company_job, "field '_companyJob'");
    target._companyJob = (TextView) finder.castView(view, R.id.company_job, "field '_companyJob'");
  }

  @Override
  public void unbind(T target) {
    target._companyName = null;
    target._companyJob = null;
  }
}
