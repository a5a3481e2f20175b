/*
 * Connects the personal-info fragment to its inflated layout. bind looks up four required views,
 * stores them in the fragment's fields, and routes clicks on the open button and the header area
 * to the fragment's handlers. unbind clears only the field references; the click listeners stay on
 * the views.
 */
package cn.zenrorel.eky.fragment.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class BasicsInfoPersonalFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.account.BasicsInfoPersonalFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field in that failure; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.header_img, "field '_headerImg'");
    target._headerImg = finder.castView(view, R.id.header_img, "field '_headerImg'");
    view = finder.findRequiredView(source, R.id.nick_name, "field '_nickName'");
    target._nickName = finder.castView(view, R.id.nick_name, "field '_nickName'");
    view = finder.findRequiredView(source, R.id.good_at, "field '_goodAt'");
    target._goodAt = finder.castView(view, R.id.good_at, "field '_goodAt'");
    view = finder.findRequiredView(source, R.id.self_desc, "field '_selfDesc'");
    target._selfDesc = finder.castView(view, R.id.self_desc, "field '_selfDesc'");
    view = finder.findRequiredView(source, R.id.open, "method 'onOpenClicked'");
    // DebouncingOnClickListener collapses rapid repeat taps into one call, so a double tap does
    // not send the profile twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onOpenClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.header_wrap, "method 'onHeaderImageClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onHeaderImageClicked();
        }
      });
  }

  /**
   * Clearing the view fields lets the old view hierarchy be released while the fragment instance
   * itself lives on.
   */
  @Override public void unbind(T target) {
    target._headerImg = null;
    target._nickName = null;
    target._goodAt = null;
    target._selfDesc = null;
  }
}
