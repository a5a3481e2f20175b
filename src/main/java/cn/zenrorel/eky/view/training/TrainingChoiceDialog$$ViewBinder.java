/*
 * ButterKnife binder for TrainingChoiceDialog. bind looks up four views by id in the inflated
 * source, assigns them to the dialog's fields (casting the list and price views), and routes
 * confirm-button clicks to onSureClicked. unbind clears those four fields again.
 */
package cn.zenrorel.eky.view.training;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CustomListView;

public class TrainingChoiceDialog$$ViewBinder<T extends TrainingChoiceDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the id is absent from the layout, instead of leaving
    // the field null.
    view = (View) finder.findRequiredView(source, R.id.container, "field '_container'");
    target._container = view;
    view = (View) finder.findRequiredView(source, R.id.layout_dialog, "field '_layoutDialog'");
    target._layoutDialog = view;
    view = (View) finder.findRequiredView(source, R.id.custom_list_view, "field '_customListView'");
    target._customListView = (CustomListView) finder.castView(view, R.id.custom_list_view, "field '_customListView'");
    view = (View) finder.findRequiredView(source, R.id.tv_select_sale, "field '_tvSelectSale'");
    target._tvSelectSale = (TextView) finder.castView(view, R.id.tv_select_sale, "field '_tvSelectSale'");
    view = (View) finder.findRequiredView(source, R.id.tv_sure, "method 'onSureClicked'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so a rapid double
    // tap confirms once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSureClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._container = null;
    target._layoutDialog = null;
    target._customListView = null;
    target._tvSelectSale = null;
  }
}
