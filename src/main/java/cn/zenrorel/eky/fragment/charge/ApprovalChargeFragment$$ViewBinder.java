/*
 * Copies five views from the fragment's inflated layout onto its package-visible fields, and
 * clears them again. bind looks up each id with findRequiredView, which fails with the quoted
 * field description when the view is missing, and casts the views that have a typed field. unbind
 * nulls the same five fields so the fragment no longer holds views once its layout is gone.
 */
package cn.zenrorel.eky.fragment.charge;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ApprovalChargeFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.charge.ApprovalChargeFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refund_wrap, "field '_refundWrap'");
    // _refundWrap is declared as a plain View, so it is assigned without castView.
    target._refundWrap = view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field '_tabLayout'");
    target._tabLayout = finder.castView(view, R.id.tabLayout, "field '_tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field '_viewPager'");
    target._viewPager = finder.castView(view, R.id.view_pager, "field '_viewPager'");
    view = finder.findRequiredView(source, R.id.left_button, "field '_leftButton'");
    target._leftButton = finder.castView(view, R.id.left_button, "field '_leftButton'");
    view = finder.findRequiredView(source, R.id.right_button, "field '_rightButton'");
    target._rightButton = finder.castView(view, R.id.right_button, "field '_rightButton'");
  }

  @Override
  public void unbind(T target) {
    target._refundWrap = null;
    target._tabLayout = null;
    target._viewPager = null;
    target._leftButton = null;
    target._rightButton = null;
  }
}
