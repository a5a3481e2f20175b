/*
 * Assigns the seven view fields of a FollowUpViewFragment by looking up each id in the given view
 * through the Finder and casting the result to the field's type. The fields must be visible to
 * this class because it writes them directly, and a view whose type differs from its field fails
 * with a ClassCastException at bind time.
 */
package cn.zenrorel.agenda.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.calendar.view.MonthPager;
import cn.zenrorel.agenda.view.AgendaRecyclerPager;
import cn.zenrorel.agenda.view.CustomNestedScrollView;
import cn.zenrorel.agenda.view.MyPtrFrameLayout;

import privivex.api.Bind;
import privivex.api.Finder;

public class FollowUpViewFragment$$ViewInject implements Bind<FollowUpViewFragment> {
  /**
   * paramView is the inflated root that is passed unchanged to every lookup.
   */
  @Override public void bindView(FollowUpViewFragment target, Object paramView, Finder finder) {
    target.mContent = (CoordinatorLayout)finder.findView(paramView,R.id.content);
    target.mCalendarView = (MonthPager)finder.findView(paramView,R.id.calendar_view);
    target.mScroll = (CustomNestedScrollView)finder.findView(paramView,R.id.scroll);
    target.mPullDownView = (RelativeLayout)finder.findView(paramView,R.id.pull_down_view);
    target.mIvPull = (ImageView)finder.findView(paramView,R.id.iv_pull);
    target.mPullDownPtr = (MyPtrFrameLayout)finder.findView(paramView,R.id.pull_down_ptr);
    target.mAgendRecyclerPager = (AgendaRecyclerPager)finder.findView(paramView,R.id.agend_recycler_pager);
  }
}
