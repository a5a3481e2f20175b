/*
 * Connects the fragment's view fields to its inflated layout. bind looks up each required view by
 * id, casts it to the field's type and stores it. It also puts a debounced click listener on the
 * close icon that calls onCloseClicked. unbind clears the same five fields, so the fragment keeps
 * no views once its layout is gone.
 */
package cn.zenrorel.eky.fragment.interrogation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.view.interrogation.InputMessageView;

public class ImChatFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.interrogation.ImChatFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg_list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = (CompoundedRecyclerView) finder.castView(view, R.id.msg_list, "field '_compoundedRecyclerView'");
    view = finder.findRequiredView(source, R.id.content_wrap, "field '_contentWrap'");
    target._contentWrap = (RelativeLayout) finder.castView(view, R.id.content_wrap, "field '_contentWrap'");
    view = finder.findRequiredView(source, R.id.input_wrap, "field '_inputMessageView'");
    target._inputMessageView = (InputMessageView) finder.castView(view, R.id.input_wrap, "field '_inputMessageView'");
    view = finder.findRequiredView(source, R.id.tv_chating, "field '_tvChating'");
    target._tvChating = (TextView) finder.castView(view, R.id.tv_chating, "field '_tvChating'");
    // The description names both the field and the method because this one view serves both, and a
    // missing view fails with that text.
    view = finder.findRequiredView(source, R.id.iv_close, "field '_ivClose' and method 'onCloseClicked'");
    target._ivClose = (ImageView) finder.castView(view, R.id.iv_close, "field '_ivClose'");
    // Further clicks are ignored until the current one has been handled, so a quick double tap
    // opens only one confirm dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._compoundedRecyclerView = null;
    target._contentWrap = null;
    target._inputMessageView = null;
    target._tvChating = null;
    target._ivClose = null;
  }
}
