/*
 * Binds the eight views of a NewHolder and attaches a debounced tap handler on tag_wrap that calls
 * OnTagWrapClick. Lookups run in source order, and each throws when its id is absent or the cast
 * fails, which leaves earlier fields set. unbind clears all eight fields but leaves the listener
 * on tag_wrap.
 */
package cn.zenrorel.eky.view.community;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CommunityHolders$NewHolder$$ViewBinder<T extends CommunityHolders.NewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag, "field '_tag'");
    target._tag = finder.castView(view, R.id.tag, "field '_tag'");
    view = finder.findRequiredView(source, R.id.content_img, "field '_contentImage'");
    target._contentImage = finder.castView(view, R.id.content_img, "field '_contentImage'");
    view = finder.findRequiredView(source, R.id.header_img, "field 'headerImg'");
    target.headerImg = finder.castView(view, R.id.header_img, "field 'headerImg'");
    view = finder.findRequiredView(source, R.id.title, "field '_title'");
    target._title = finder.castView(view, R.id.title, "field '_title'");
    // The comment id is stored in _counter and time in _time; castView takes its target type from
    // the field being assigned.
    view = finder.findRequiredView(source, R.id.comment, "field '_counter'");
    target._counter = finder.castView(view, R.id.comment, "field '_counter'");
    view = finder.findRequiredView(source, R.id.time, "field '_time'");
    target._time = finder.castView(view, R.id.time, "field '_time'");
    view = finder.findRequiredView(source, R.id.author, "field '_author'");
    target._author = finder.castView(view, R.id.author, "field '_author'");
    view = finder.findRequiredView(source, R.id.tag_wrap, "field '_tagsWrap' and method 'OnTagWrapClick'");
    target._tagsWrap = view;
    // DebouncingOnClickListener drops taps that arrive before it re-enables itself, so a quick
    // double tap reaches OnTagWrapClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnTagWrapClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._tag = null;
    target._contentImage = null;
    target.headerImg = null;
    target._title = null;
    target._counter = null;
    target._time = null;
    target._author = null;
    target._tagsWrap = null;
  }
}
