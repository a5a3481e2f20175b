/*
 * Binds the comment EditText of ApprovalCommentFragment's layout to its _comment field by required
 * id lookup and cast, and unbind clears that field again.
 */
package cn.zenrorel.eky.fragment.approval;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class ApprovalCommentFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.approval.ApprovalCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment, "field '_comment'");
    target._comment = finder.castView(view, R.id.comment, "field '_comment'");
  }

  @Override public void unbind(T target) {
    target._comment = null;
  }
}
