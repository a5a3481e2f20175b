/*
 * Connects seven clickable views in an ImagingChoiceFragment layout to their handlers: six choice
 * items and the outer wrapper. Each view is looked up as required, so a missing id fails at bind
 * time with the description string naming the method. Each listener is a
 * DebouncingOnClickListener, which ignores clicks that arrive before it re-enables itself, so a
 * double tap fires the handler once. No fields are bound, so unbind has nothing to clear.
 */
package cn.zenrorel.eky.fragment.dlg;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ImagingChoiceFragment$$ViewBinder<T extends ImagingChoiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only appears in the error message when the view is missing.
    view = finder.findRequiredView(source, R.id.id_cbct, "method 'item1Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.item1Click();
      }
    });
    view = finder.findRequiredView(source, R.id.id_all, "method 'item2Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.item2Click();
      }
    });
    view = finder.findRequiredView(source, R.id.id_all_screen, "method 'item3Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.item3Click();
      }
    });
    view = finder.findRequiredView(source, R.id.id_little, "method 'item4Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.item4Click();
      }
    });
    view = finder.findRequiredView(source, R.id.id_photo, "method 'item5Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.item5Click();
      }
    });
    view = finder.findRequiredView(source, R.id.id_other, "method 'item6Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        // Only this handler passes the clicked view along, matching item6Click's parameter.
        target.item6Click(v
        );
      }
    });
    view = finder.findRequiredView(source, R.id.layout_wrap, "method 'onWrapClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onWrapClick();
      }
    });
  }

  /**
   * Empty because bind stores no references on the target; the listeners stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
  }
}
