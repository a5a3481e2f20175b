/*
 * Connects a TodayMedicalRecordFragment to its inflated layout. bind looks up each required view
 * by id in the source, casts it into the matching fragment field, and attaches debounced click
 * listeners that call the fragment's back, filter, reset and confirm handlers. unbind clears the
 * seven view fields again. bind must run before any of these fields is used, and the quoted
 * description names the field or method when a required view cannot be found.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class TodayMedicalRecordFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.medicalrecord.TodayMedicalRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup; only the cast result is kept, in the fragment's field.
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field '_tabLayout'");
    target._tabLayout = finder.castView(view, R.id.tabLayout, "field '_tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field '_viewPager'");
    target._viewPager = finder.castView(view, R.id.view_pager, "field '_viewPager'");
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.rvDateFilter, "field 'rvDateFilter'");
    target.rvDateFilter = finder.castView(view, R.id.rvDateFilter, "field 'rvDateFilter'");
    view = finder.findRequiredView(source, R.id.tvTypeFilterLabel, "field 'tvTypeFilterLabel'");
    target.tvTypeFilterLabel = finder.castView(view, R.id.tvTypeFilterLabel, "field 'tvTypeFilterLabel'");
    view = finder.findRequiredView(source, R.id.rvTypeFilter, "field 'rvTypeFilter'");
    target.rvTypeFilter = finder.castView(view, R.id.rvTypeFilter, "field 'rvTypeFilter'");
    view = finder.findRequiredView(source, R.id.dateRangeSelector, "field 'dateRangeSelector'");
    target.dateRangeSelector = finder.castView(view, R.id.dateRangeSelector, "field 'dateRangeSelector'");
    // From here on, the views are not stored in the fragment; only a listener is set, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rlBack, "method 'onBackClick'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not run
    // the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rlFilter, "method 'onFilterClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onFilterClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvReset, "method 'onResetClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onResetClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvConfirm, "method 'onConfirmClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onConfirmClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Dropping the references releases the views of a destroyed layout; the click listeners set in
    // bind are not removed here.
    target._tabLayout = null;
    target._viewPager = null;
    target.drawerLayout = null;
    target.rvDateFilter = null;
    target.tvTypeFilterLabel = null;
    target.rvTypeFilter = null;
    target.dateRangeSelector = null;
  }
}
