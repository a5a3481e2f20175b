/*
 * Fills a DoctorViewHolder's six view fields from the item layout by id through ButterKnife, with
 * every lookup required, and sets them all back to null on unbind so the holder stops referencing
 * the views.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class DoctorListFragment$DoctorViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.DoctorListFragment.DoctorViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.count, "field 'tvCount'");
    // The three line fields are typed as plain View, so they take the found view directly without
    // castView, unlike the TextView and ImageView fields.
    view = finder.findRequiredView(source, R.id.line0, "field 'line0'");
    target.line0 = view;
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.iv_checked, "field '_checked'");
    target._checked = finder.castView(view, R.id.iv_checked, "field '_checked'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.tvCount = null;
    target.line0 = null;
    target.line1 = null;
    target.line2 = null;
    target._checked = null;
  }
}
