/*
 * Connects CheckPhoneFragment's view fields and click handlers to its inflated layout. bind looks
 * up each view by id, casts it to the field's type and stores it, then attaches click listeners
 * that call the fragment's handler methods. unbind clears the stored view references.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CheckPhoneFragment$$ViewBinder<T extends CheckPhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is missing from the layout, using the given text to name
    // the field in the error.
    target.ll_phone_login = finder.findRequiredView(source, R.id.ll_phone_login, "field 'll_phone_login'");
    target._phoneNumber = finder.castView(finder.<View>findRequiredView(source, R.id.phone_number, "field '_phoneNumber'"), R.id.phone_number, "field '_phoneNumber'");
    target._identify = finder.castView(finder.<View>findRequiredView(source, R.id.identify, "field '_identify'"), R.id.identify, "field '_identify'");
    View view;
    view = finder.findRequiredView(source, R.id.get_identify, "field '_getIdentify' and method 'onGetIdentifyClicked'");
    target._getIdentify = finder.castView(view, R.id.get_identify, "field '_getIdentify'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGetIdentifyClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.inte_code, "field '_tvInteCode' and method 'onInteCodeClicked'");
    target._tvInteCode = finder.castView(view, R.id.inte_code, "field '_tvInteCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInteCodeClicked();
      }
    });
    // The next button only gets a listener and no field, so unbind has nothing to clear for it.
    finder.<View>findRequiredView(source, R.id.next, "method 'onNextClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ll_phone_login = null;
    target._phoneNumber = null;
    target._identify = null;
    target._getIdentify = null;
    target._tvInteCode = null;
  }
}
