/*
 * Binds the preview activity's views by resource id onto its fields, casting where the field type
 * needs it, and wires the two delete controls to the activity's click handlers. Unbind nulls every
 * field that bind assigned.
 */
package cn.zenrorel.eky;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ImagePreviewActivity$$ViewBinder<T extends cn.zenrorel.eky.ImagePreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every id here
    // must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.pager, "field '_pager'");
    target._pager = finder.castView(view, R.id.pager, "field '_pager'");
    view = finder.findRequiredView(source, R.id.frame, "field '_frame'");
    target._frame = view;
    view = finder.findRequiredView(source, R.id.delete_wrap, "field '_deleteWrap'");
    target._deleteWrap = view;
    view = finder.findRequiredView(source, R.id.delete_icon, "field '_deleteIcon' and method 'onDeleteIconClicked'");
    target._deleteIcon = view;
    // The debouncing listener drops a repeat click that arrives before it resets, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteIconClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.delete_text, "field '_deleteText' and method 'onDeleteTextClicked'");
    target._deleteText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteTextClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.delete_icon_bg, "field '_deleteIconBg'");
    target._deleteIconBg = view;
    view = finder.findRequiredView(source, R.id.bottom, "field '_bottom'");
    target._bottom = finder.castView(view, R.id.bottom, "field '_bottom'");
    view = finder.findRequiredView(source, R.id.desc, "field '_des'");
    target._des = finder.castView(view, R.id.desc, "field '_des'");
    view = finder.findRequiredView(source, R.id.current_page, "field '_currentPage'");
    target._currentPage = finder.castView(view, R.id.current_page, "field '_currentPage'");
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target._pager = null;
    target._frame = null;
    target._deleteWrap = null;
    target._deleteIcon = null;
    target._deleteText = null;
    target._deleteIconBg = null;
    target._bottom = null;
    target._des = null;
    target._currentPage = null;
  }
}
