/*
 * Wires FollowExecuteEditFragment to its inflated layout: bind looks up five views by id, casts
 * them into the fragment's text fields, and attaches click handlers on three wrapper views that
 * forward to the fragment's contact, result and status handlers; unbind clears the five field
 * references again.
 */
package cn.zenrorel.eky.fragment.followup;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class FollowExecuteEditFragment$$ViewBinder<T extends FollowExecuteEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source; the quoted string names the field
    // or method in that error, and castView uses it the same way when the view has the wrong type.
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'mTvContact'");
    target.mTvContact = finder.<TextView>castView(view, R.id.tv_contact, "field 'mTvContact'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.<TextView>castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'mTvResult'");
    target.mTvResult = finder.<TextView>castView(view, R.id.tv_result, "field 'mTvResult'");
    view = finder.findRequiredView(source, R.id.et_result, "field 'mEtResult'");
    target.mEtResult = finder.<EditText>castView(view, R.id.et_result, "field 'mEtResult'");
    view = finder.findRequiredView(source, R.id.et_note, "field 'mEtNote'");
    target.mEtNote = finder.<EditText>castView(view, R.id.et_note, "field 'mEtNote'");
    view = finder.findRequiredView(source, R.id.contact_wrap, "method 'onContactClicked'");
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so a rapid
    // double tap opens only one picker.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onContactClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.result_wrap, "method 'onResultClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onResultClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.status_wrap, "method 'onStatusClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onStatusClicked();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mTvContact = null;
    target.mTvStatus = null;
    target.mTvResult = null;
    target.mEtResult = null;
    target.mEtNote = null;
  }
}
