package cn.zenrorel.eky.fragment.appt;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

import com.google.android.material.tabs.TabLayout;

public class ReminderListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.appt.ReminderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field '_tabLayout'");
    target._tabLayout = finder.castView(view, R.id.tabLayout, "field '_tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field '_viewPager'");
    target._viewPager = finder.castView(view, R.id.view_pager, "field '_viewPager'");
    view = finder.findRequiredView(source, R.id.no_message, "field '_noData'");
    target._noData = view;
    view = finder.findRequiredView(source, R.id.message_notice, "field '_noticeDot'");
    target._noticeDot = view;
    view = finder.findRequiredView(source, R.id.reminder_wrap, "method 'onApplyApptClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onApplyApptClicked();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target._tabLayout = null;
    target._viewPager = null;
    target._noData = null;
    target._noticeDot = null;
  }
}
