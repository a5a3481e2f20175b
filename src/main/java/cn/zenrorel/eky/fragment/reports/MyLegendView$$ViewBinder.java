/*
 * Binds MyLegendView's swatch view and label text from its layout; the swatch is stored as a plain
 * View with no cast, and unbind clears both fields.
 */
package cn.zenrorel.eky.fragment.reports;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class MyLegendView$$ViewBinder<T extends MyLegendView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_form, "field 'viewForm'");
    target.viewForm = view;
    view = finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tv_label, "field 'tvLabel'");
  }

  @Override public void unbind(T target) {
    target.viewForm = null;
    target.tvLabel = null;
  }
}
