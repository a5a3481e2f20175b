/*
 * Fills the seven view fields of a VideoHolder from its layout and routes taps on tag_wrap to
 * OnTagWrapClick through a debouncing listener. bind must complete before the holder uses any
 * field. unbind nulls all seven, including _tagsWrap, but the listener set on that view stays
 * attached.
 */
package cn.zenrorel.eky.view.community;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CommunityHolders$VideoHolder$$ViewBinder<T extends CommunityHolders.VideoHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_img, "field '_contentImg'");
    target._contentImg = finder.castView(view, R.id.content_img, "field '_contentImg'");
    view = finder.findRequiredView(source, R.id.author, "field '_author'");
    target._author = finder.castView(view, R.id.author, "field '_author'");
    view = finder.findRequiredView(source, R.id.play_count, "field '_playCount'");
    target._playCount = finder.castView(view, R.id.play_count, "field '_playCount'");
    // header_img lands in _tagImage and name in _tvName, the same mapping the LiveHolder binder
    // uses for these ids.
    view = finder.findRequiredView(source, R.id.header_img, "field '_tagImage'");
    target._tagImage = finder.castView(view, R.id.header_img, "field '_tagImage'");
    view = finder.findRequiredView(source, R.id.name, "field '_tvName'");
    target._tvName = finder.castView(view, R.id.name, "field '_tvName'");
    view = finder.findRequiredView(source, R.id.title, "field '_title'");
    target._title = finder.castView(view, R.id.title, "field '_title'");
    // The description names both the field and the method, so a missing tag_wrap is reported
    // against both uses.
    view = finder.findRequiredView(source, R.id.tag_wrap, "field '_tagsWrap' and method 'OnTagWrapClick'");
    target._tagsWrap = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnTagWrapClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._contentImg = null;
    target._author = null;
    target._playCount = null;
    target._tagImage = null;
    target._tvName = null;
    target._title = null;
    target._tagsWrap = null;
  }
}
