/*
 * Connects ReleaseNoteUsuallyFragment's view fields to the views with matching ids in the inflated
 * layout. It also wires debounced clicks on add_record, turn and tag_wrap to their handler
 * methods. findRequiredView fails with the given description when an id is absent, and castView
 * checks the view type. unbind clears every bound field so the fragment keeps no views after its
 * layout is gone. tag_wrap gets only a click listener and no field.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ReleaseNoteUsuallyFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.community.ReleaseNoteUsuallyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.note, "field '_note'");
    target._note = finder.castView(view, R.id.note, "field '_note'");
    view = finder.findRequiredView(source, R.id.images, "field '_gridView'");
    target._gridView = finder.castView(view, R.id.images, "field '_gridView'");
    view = finder.findRequiredView(source, R.id.label_wrap, "field '_tagWrap'");
    target._tagWrap = finder.castView(view, R.id.label_wrap, "field '_tagWrap'");
    view = finder.findRequiredView(source, R.id.label_add, "field '_labelAddTag'");
    target._labelAddTag = view;
    view = finder.findRequiredView(source, R.id.line, "field '_line'");
    target._line = view;
    view = finder.findRequiredView(source, R.id.add_record, "field '_addRecord' and method 'onAddRecordClicked'");
    target._addRecord = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one, so a double tap does not
    // open the record picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddRecordClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.turn, "field '_turn' and method 'onTurnClicked'");
    target._turn = finder.castView(view, R.id.turn, "field '_turn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTurnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tag_wrap, "method 'onTagWrapClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTagWrapClicked();
      }
    });
  }

  /**
   * Only the fields are cleared here. The listeners stay on the views, which are released along
   * with the layout.
   */
  @Override public void unbind(T target) {
    target._note = null;
    target._gridView = null;
    target._tagWrap = null;
    target._labelAddTag = null;
    target._line = null;
    target._addRecord = null;
    target._turn = null;
  }
}
