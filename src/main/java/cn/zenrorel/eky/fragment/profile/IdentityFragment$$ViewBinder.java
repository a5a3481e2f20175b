/*
 * Fills each view field of IdentityFragment from its inflated layout and clears the fields again.
 * bind looks up every id with findRequiredView, which throws with the given field description when
 * the id is missing, then casts the view to the field's declared type. unbind sets the same
 * sixteen fields back to null. The fragment calls bind through ButterKnife.bind in onViewCreated,
 * so none of these fields can be used before that point.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.core.widget.NoScrollGridView;

public class IdentityFragment$$ViewBinder<T extends IdentityFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind. Lookups run in field order, so a missing
   * id stops binding there and leaves the later fields null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.<ClickableTextView>castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.identity, "field '_identity'");
    target._identity = finder.<ClickableTextView>castView(view, R.id.identity, "field '_identity'");
    view = finder.findRequiredView(source, R.id.office, "field '_office'");
    target._office = finder.<ClickableTextView>castView(view, R.id.office, "field '_office'");
    view = finder.findRequiredView(source, R.id.department, "field '_department'");
    target._department = finder.<ClickableTextView>castView(view, R.id.department, "field '_department'");
    view = finder.findRequiredView(source, R.id.title, "field '_title'");
    target._title = finder.<ClickableTextView>castView(view, R.id.title, "field '_title'");
    view = finder.findRequiredView(source, R.id.status_tips, "field '_status_tips'");
    target._status_tips = finder.<TextView>castView(view, R.id.status_tips, "field '_status_tips'");
    view = finder.findRequiredView(source, R.id.status_wrap, "field '_status_wrap'");
    target._status_wrap = finder.<RelativeLayout>castView(view, R.id.status_wrap, "field '_status_wrap'");
    // Fields declared as plain View take the found view directly, with no cast step.
    view = finder.findRequiredView(source, R.id.department_line, "field '_department_line'");
    target._department_line = view;
    // The layout id is the camel-case departmentWrap while the field is _department_wrap, so
    // renaming either side must keep this pair in step.
    view = finder.findRequiredView(source, R.id.departmentWrap, "field '_department_wrap'");
    target._department_wrap = view;
    view = finder.findRequiredView(source, R.id.title_line, "field '_title_line'");
    target._title_line = view;
    view = finder.findRequiredView(source, R.id.title_wrap, "field '_title_wrap'");
    target._title_wrap = view;
    view = finder.findRequiredView(source, R.id.demonstration_wrap, "field '_demonstration_wrap'");
    target._demonstration_wrap = finder.<LinearLayout>castView(view, R.id.demonstration_wrap, "field '_demonstration_wrap'");
    view = finder.findRequiredView(source, R.id.photo_remind_message, "field '_photo_remind_message'");
    target._photo_remind_message = finder.<TextView>castView(view, R.id.photo_remind_message, "field '_photo_remind_message'");
    view = finder.findRequiredView(source, R.id.safe_message, "field '_safe_message'");
    target._safe_message = finder.<TextView>castView(view, R.id.safe_message, "field '_safe_message'");
    view = finder.findRequiredView(source, R.id.id_card, "field '_idCard'");
    target._idCard = finder.<ClickableTextView>castView(view, R.id.id_card, "field '_idCard'");
    // The images id fills _gridView, the photo grid that the fragment sets its Adapter on.
    view = finder.findRequiredView(source, R.id.images, "field '_gridView'");
    target._gridView = finder.<NoScrollGridView>castView(view, R.id.images, "field '_gridView'");
  }

  /**
   * Drops every view reference so the fragment keeps no views once they are gone. Any use of these
   * fields after this point finds null.
   */
  @Override public void unbind(T target) {
    target._name = null;
    target._identity = null;
    target._office = null;
    target._department = null;
    target._title = null;
    target._status_tips = null;
    target._status_wrap = null;
    target._department_line = null;
    target._department_wrap = null;
    target._title_line = null;
    target._title_wrap = null;
    target._demonstration_wrap = null;
    target._photo_remind_message = null;
    target._safe_message = null;
    target._idCard = null;
    target._gridView = null;
  }
}
