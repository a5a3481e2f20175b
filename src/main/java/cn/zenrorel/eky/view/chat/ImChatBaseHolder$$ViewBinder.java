/*
 * Looks up the five views the shared chat row uses (avatar, date header, loading and failure
 * indicators, sender name) by id and stores them on the holder, casting the typed ones; unbind
 * nulls them again. The image, audio and status binders call this bind first, so their layouts
 * must contain these ids as well as their own.
 */
package cn.zenrorel.eky.view.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ImChatBaseHolder$$ViewBinder<T extends ImChatBaseHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.icon, "field '_ivHeader'");
    target._ivHeader = finder.castView(view, R.id.icon, "field '_ivHeader'");
    view = finder.findRequiredView(source, R.id.datetime, "field '_date'");
    target._date = finder.castView(view, R.id.datetime, "field '_date'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = view;
    view = finder.findRequiredView(source, R.id.loading_fail, "field 'loadingfail'");
    target.loadingfail = view;
    view = finder.findRequiredView(source, R.id.tv_sendName, "field '_sendName'");
    target._sendName = finder.castView(view, R.id.tv_sendName, "field '_sendName'");
  }

  @Override public void unbind(T target) {
    target._ivHeader = null;
    target._date = null;
    target.loading = null;
    target.loadingfail = null;
    target._sendName = null;
  }
}
