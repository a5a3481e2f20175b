/*
 * Looks up three views of an OverdueListFragment by layout id through the given Finder and casts
 * them into the fragment's fields, so a widget of another type under an id throws
 * ClassCastException.
 */
package cn.zenrorel.report.fragment.owe;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class OverdueListFragment$$ViewInject implements Bind<OverdueListFragment> {
  @Override
  public void bindView(final OverdueListFragment tar, final Object source, final Finder finder) {
    tar.mType = (TextView) finder.findView(source, R.id.type);
    tar.mValue = (TextView) finder.findView(source, R.id.value);
    tar.mCashList = (LinearLayout) finder.findView(source, R.id.cash_list);
  }
}
