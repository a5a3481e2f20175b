/*
 * Connects ReleaseNoteFragment to its layout by looking up each view id, casting it to the field's
 * type and assigning it, and installing click listeners that call the fragment's handlers. bind
 * must run after the fragment's view is inflated, because every later use of these fields relies
 * on it. unbind clears the stored view references. The add_record view only gets a click listener
 * and is never stored in a field, so unbind has nothing to clear for it.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ReleaseNoteFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.community.ReleaseNoteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the layout, so every
    // id bound here must exist in fragment_release_note.
    view = (View) finder.findRequiredView(source, R.id.add_image, "field 'addImage' and method 'onAddImageClicked'");
    target.addImage = (View) view;
    // DebouncingOnClickListener drops a click that arrives too soon after an earlier one, so a
    // double tap does not open the chooser twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddImageClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.title, "field '_title'");
    // castView checks the view's type against the field and reports the description if it does not
    // match.
    target._title = (EditText) finder.castView(view, R.id.title, "field '_title'");
    view = (View) finder.findRequiredView(source, R.id.content_text, "field '_contentText'");
    target._contentText = (EditText) finder.castView(view, R.id.content_text, "field '_contentText'");
    view = (View) finder.findRequiredView(source, R.id.tag, "field '_tag'");
    target._tag = (ImageView) finder.castView(view, R.id.tag, "field '_tag'");
    view = (View) finder.findRequiredView(source, R.id.add_tag, "field '_addTags' and method 'onAddTagClicked'");
    target._addTags = (TextView) finder.castView(view, R.id.add_tag, "field '_addTags'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddTagClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bottom_wrap, "field '_bottomWrap'");
    target._bottomWrap = (View) view;
    view = (View) finder.findRequiredView(source, R.id.title_wrap, "field '_titleWrap'");
    target._titleWrap = (View) view;
    // This view is looked up only to attach onAddRecordClicked; no field keeps a reference to it.
    view = (View) finder.findRequiredView(source, R.id.add_record, "method 'onAddRecordClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddRecordClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // add_record is absent from this list because no field was ever assigned to it.
    target.addImage = null;
    target._title = null;
    target._contentText = null;
    target._tag = null;
    target._addTags = null;
    target._bottomWrap = null;
    target._titleWrap = null;
  }
}
