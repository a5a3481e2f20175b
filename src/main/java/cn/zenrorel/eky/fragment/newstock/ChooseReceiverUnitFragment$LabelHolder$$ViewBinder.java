/*
 * Binds a LabelHolder's _label and _icon fields to the views with ids label and icon inside the
 * source view, and clears both fields again on unbind. ButterKnife's findRequiredView throws if
 * either id is missing, so the header layout must contain both views.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ChooseReceiverUnitFragment$LabelHolder$$ViewBinder<T extends ChooseReceiverUnitFragment.LabelHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.label, "field '_label'");
    target._label = (TextView) finder.castView(view, R.id.label, "field '_label'");
    view = (View) finder.findRequiredView(source, R.id.icon, "field '_icon'");
    target._icon = (ImageView) finder.castView(view, R.id.icon, "field '_icon'");
  }

  @Override public void unbind(T target) {
    target._label = null;
    target._icon = null;
  }
}
