/*
 * Connects the fragment to the views in its inflated layout. title, checkBox and service are
 * looked up by id, cast and stored on the fragment. Both the service text and the next button send
 * their clicks to onViewClicked, which tells them apart by id. unbind clears the three stored view
 * fields once the view is no longer in use.
 */
package cn.zenrorel.eky.fragment.web;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ConfirmUnregisterPhoneFragment$$ViewBinder<T extends ConfirmUnregisterPhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout; the description string only
    // labels that error.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.service, "field 'service' and method 'onViewClicked'");
    target.service = finder.castView(view, R.id.service, "field 'service'");
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled, so a quick double tap on next posts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // next is only looked up to attach its click handler; it has no field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.next, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.checkBox = null;
    target.service = null;
  }
}
