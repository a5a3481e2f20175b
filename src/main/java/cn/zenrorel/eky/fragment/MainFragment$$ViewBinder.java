/*
 * Looks up the five views that MainFragment needs by id in the given source and assigns them to
 * its fields. unbind clears the fields again. bind must run before any of these fields is read.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.TabFragmentHost;
import cn.zenrorel.eky.R;

public class MainFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.MainFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, using the quoted field description, when the id is absent from source.
   * castView then checks the view against the field's type. The two plain View fields need no
   * cast, so they skip castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._tabHost = (TabFragmentHost) finder.castView((View) finder.findRequiredView(source, R.id.tabhost, "field '_tabHost'"), R.id.tabhost, "field '_tabHost'");
    target._topPadding = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.top_padding, "field '_topPadding'"), R.id.top_padding, "field '_topPadding'");
    target._newCommentNotice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.new_comment_notice, "field '_newCommentNotice'"), R.id.new_comment_notice, "field '_newCommentNotice'");
    target._postContentWrap = (View) finder.findRequiredView(source, R.id.post_content_wrap, "field '_postContentWrap'");
    target._postContentView = (View) finder.findRequiredView(source, R.id.post_content_view, "field '_postContentView'");
  }

  /**
   * Clearing the references lets the views be released with the fragment's view hierarchy. Any use
   * of these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target._tabHost = null;
    target._topPadding = null;
    target._newCommentNotice = null;
    target._postContentWrap = null;
    target._postContentView = null;
  }
}
