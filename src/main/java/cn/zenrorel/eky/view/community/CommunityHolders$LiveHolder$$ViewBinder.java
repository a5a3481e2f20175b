/*
 * Wires a LiveHolder's nine view fields to ids in its item layout and hooks a tap on tag_wrap to
 * OnTagWrapClick. bind must finish before the holder reads any field. unbind nulls all nine so the
 * holder drops its references, and after that the fields must not be used until bind runs again.
 */
package cn.zenrorel.eky.view.community;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CommunityHolders$LiveHolder$$ViewBinder<T extends CommunityHolders.LiveHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The header_img id feeds the _tagImage field and name feeds _tvName. The quoted description
    // names the field, so a missing id or wrong view type is reported against it.
    view = finder.findRequiredView(source, R.id.header_img, "field '_tagImage'");
    target._tagImage = finder.castView(view, R.id.header_img, "field '_tagImage'");
    view = finder.findRequiredView(source, R.id.name, "field '_tvName'");
    target._tvName = finder.castView(view, R.id.name, "field '_tvName'");
    view = finder.findRequiredView(source, R.id.author, "field '_author'");
    target._author = finder.castView(view, R.id.author, "field '_author'");
    view = finder.findRequiredView(source, R.id.tv_type, "field '_tvType'");
    target._tvType = finder.castView(view, R.id.tv_type, "field '_tvType'");
    view = finder.findRequiredView(source, R.id.content_img, "field '_contentImg'");
    target._contentImg = finder.castView(view, R.id.content_img, "field '_contentImg'");
    view = finder.findRequiredView(source, R.id.status, "field '_status'");
    target._status = finder.castView(view, R.id.status, "field '_status'");
    view = finder.findRequiredView(source, R.id.date, "field '_data'");
    target._data = finder.castView(view, R.id.date, "field '_data'");
    view = finder.findRequiredView(source, R.id.title, "field '_title'");
    target._title = finder.castView(view, R.id.title, "field '_title'");
    // tag_wrap is both stored in _tagsWrap and given the click listener, so its description names
    // the field and the method together.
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
    target._tagImage = null;
    target._tvName = null;
    target._author = null;
    target._tvType = null;
    target._contentImg = null;
    target._status = null;
    target._data = null;
    target._title = null;
    target._tagsWrap = null;
  }
}
