/*
 * Binds the rename dialog: it stores the name field, routes the close icon and positiveButton to
 * onCancelClicked and negativeButton to onOkClicked, each through a debounced listener; unbind
 * clears only the name field.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class RemindChageNameFragment$$ViewBinder<T extends RemindChageNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing et_name, or one that is not an EditText, throws here during bind.
    target._etName = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_name, "field '_etName'"), R.id.et_name, "field '_etName'");
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    // positiveButton shares onCancelClicked with the close icon, so it finishes without setting a
    // result.
    view = finder.findRequiredView(source, R.id.positiveButton, "method 'onCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.negativeButton, "method 'onOkClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOkClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target._etName = null;
  }
}
