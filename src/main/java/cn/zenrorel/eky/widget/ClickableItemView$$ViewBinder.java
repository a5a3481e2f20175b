/*
 * Looks up the title, value and star_red views in the source through the ButterKnife finder and
 * stores each one, cast to its field's type, in the target; a missing id makes findRequiredView
 * fail with the quoted field description.
 */
package cn.zenrorel.eky.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ClickableItemView$$ViewBinder<T extends ClickableItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field '_title'");
    target._title = finder.castView(view, R.id.title, "field '_title'");
    view = finder.findRequiredView(source, R.id.value, "field '_value'");
    target._value = finder.castView(view, R.id.value, "field '_value'");
    view = finder.findRequiredView(source, R.id.star_red, "field '_starRed'");
    target._starRed = finder.castView(view, R.id.star_red, "field '_starRed'");
  }

  /**
   * Nulls all three fields, so the target needs binding again before its setters can be used.
   */
  @Override public void unbind(T target) {
    target._title = null;
    target._value = null;
    target._starRed = null;
  }
}
