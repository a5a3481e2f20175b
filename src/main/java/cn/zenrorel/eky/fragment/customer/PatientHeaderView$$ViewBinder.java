/*
 * Binds the patient header layout's views into a PatientHeaderView and wires its two click
 * handlers. bind assigns eleven fields. call and sms also get debounced listeners that forward to
 * onCallClicked and onSmsClicked. unbind clears the same eleven fields but leaves the listeners
 * set on the views.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class PatientHeaderView$$ViewBinder<T extends PatientHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    // castView is used only for name and photo, whose fields are TextView and ImageView. The other
    // fields are plain View and take the found view as is.
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.photo, "field '_photo'");
    target._photo = finder.castView(view, R.id.photo, "field '_photo'");
    view = finder.findRequiredView(source, R.id.call, "field '_call' and method 'onCallClicked'");
    target._call = view;
    // A DebouncingOnClickListener ignores a rapid repeat click, so a double tap runs onCallClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener holds the final target, so it calls the view that was bound here, not a
        // later one.
        target.onCallClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.sms, "field '_sms' and method 'onSmsClicked'");
    target._sms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.min, "field '_min'");
    target._min = view;
    view = finder.findRequiredView(source, R.id.ji, "field '_ji'");
    target._ji = view;
    view = finder.findRequiredView(source, R.id.yun, "field '_yun'");
    target._yun = view;
    view = finder.findRequiredView(source, R.id.first, "field '_isFirst'");
    target._isFirst = view;
    view = finder.findRequiredView(source, R.id.select_patient, "field '_selectView'");
    target._selectView = view;
    view = finder.findRequiredView(source, R.id.info_content, "field '_info_content'");
    target._info_content = view;
    view = finder.findRequiredView(source, R.id.from, "field '_from'");
    target._from = view;
  }

  @Override
  public void unbind(T target) {
    // The click listeners set in bind stay on the views; only the fields are cleared.
    target._name = null;
    target._photo = null;
    target._call = null;
    target._sms = null;
    target._min = null;
    target._ji = null;
    target._yun = null;
    target._isFirst = null;
    target._selectView = null;
    target._info_content = null;
    target._from = null;
  }
}
