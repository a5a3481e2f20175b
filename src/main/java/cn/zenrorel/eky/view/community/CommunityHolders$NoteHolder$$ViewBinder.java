/*
 * Connects the seventeen view fields of a NoteHolder to ids in its layout and disconnects them
 * again. bind walks the ids in a fixed order, and each lookup throws with the quoted field name
 * when the view is missing or of another type. unbind nulls the same seventeen fields. No click
 * listeners are set in this binder.
 */
package cn.zenrorel.eky.view.community;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CommunityHolders$NoteHolder$$ViewBinder<T extends CommunityHolders.NoteHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // header_img goes to _headerImg here, while other holders in this package bind the same id to
    // headerImg or _tagImage; each lookup searches only the given source.
    view = finder.findRequiredView(source, R.id.header_img, "field '_headerImg'");
    target._headerImg = finder.castView(view, R.id.header_img, "field '_headerImg'");
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.name_sub, "field '_nameSub'");
    target._nameSub = finder.castView(view, R.id.name_sub, "field '_nameSub'");
    // The is_iden id fills _isIndefy and send_time fills _time, so search by id when renaming
    // either the id or the field.
    view = finder.findRequiredView(source, R.id.is_iden, "field '_isIndefy'");
    target._isIndefy = finder.castView(view, R.id.is_iden, "field '_isIndefy'");
    view = finder.findRequiredView(source, R.id.send_time, "field '_time'");
    target._time = finder.castView(view, R.id.send_time, "field '_time'");
    view = finder.findRequiredView(source, R.id.content_img, "field '_contentImg'");
    target._contentImg = finder.castView(view, R.id.content_img, "field '_contentImg'");
    view = finder.findRequiredView(source, R.id.title, "field '_title'");
    target._title = finder.castView(view, R.id.title, "field '_title'");
    view = finder.findRequiredView(source, R.id.content_text, "field '_content'");
    target._content = finder.castView(view, R.id.content_text, "field '_content'");
    view = finder.findRequiredView(source, R.id.support, "field '_support'");
    target._support = finder.castView(view, R.id.support, "field '_support'");
    view = finder.findRequiredView(source, R.id.status, "field '_status'");
    target._status = finder.castView(view, R.id.status, "field '_status'");
    view = finder.findRequiredView(source, R.id.keshi, "field '_keshi'");
    target._keshi = finder.castView(view, R.id.keshi, "field '_keshi'");
    view = finder.findRequiredView(source, R.id.photo_size, "field '_photoSize'");
    target._photoSize = finder.castView(view, R.id.photo_size, "field '_photoSize'");
    view = finder.findRequiredView(source, R.id.post_status, "field '_postStatus'");
    target._postStatus = finder.castView(view, R.id.post_status, "field '_postStatus'");
    // ic_post_status, top_line and bottom_line are stored as plain Views without a cast, so any
    // view type at those ids is accepted.
    view = finder.findRequiredView(source, R.id.ic_post_status, "field '_icPostStatus'");
    target._icPostStatus = view;
    view = finder.findRequiredView(source, R.id.top_line, "field '_topLine'");
    target._topLine = view;
    view = finder.findRequiredView(source, R.id.bottom_line, "field '_bottomLine'");
    target._bottomLine = view;
    // labels is looked up last; if it is missing, every field above is already assigned when the
    // exception propagates.
    view = finder.findRequiredView(source, R.id.labels, "field 'labels'");
    target.labels = finder.castView(view, R.id.labels, "field 'labels'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field that bind set lets the layout's views be released while the holder
    // object lives on.
    target._headerImg = null;
    target._name = null;
    target._nameSub = null;
    target._isIndefy = null;
    target._time = null;
    target._contentImg = null;
    target._title = null;
    target._content = null;
    target._support = null;
    target._status = null;
    target._keshi = null;
    target._photoSize = null;
    target._postStatus = null;
    target._icPostStatus = null;
    target._topLine = null;
    target._bottomLine = null;
    target.labels = null;
  }
}
