/*
 * ButterKnife binder that fills BindPhoneFragment's view fields from the layout and wires three
 * click handlers. Each findRequiredView call names the field or method it serves, so a missing id
 * fails with that description. The get-code and dialing-code views are stored and also get
 * listeners, while the next button only gets a listener and is not kept in a field.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class BindPhoneFragment$$ViewBinder<T extends BindPhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_phone_login, "field 'll_phone_login'");
    target.ll_phone_login = view;
    view = finder.findRequiredView(source, R.id.phone_number, "field '_phoneNumber'");
    target._phoneNumber = finder.castView(view, R.id.phone_number, "field '_phoneNumber'");
    view = finder.findRequiredView(source, R.id.identify, "field '_identify'");
    target._identify = finder.castView(view, R.id.identify, "field '_identify'");
    view = finder.findRequiredView(source, R.id.get_identify, "field '_getIdentify' and method 'onGetIdentifyClicked'");
    target._getIdentify = finder.castView(view, R.id.get_identify, "field '_getIdentify'");
    // A debouncing listener ignores repeated taps in quick succession, so a fast double tap runs
    // the handler once.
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
    view = finder.findRequiredView(source, R.id.next, "method 'OnNextClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnNextClicked();
      }
    });
  }

  /**
   * Clears the stored views so the fragment holds no view references after unbinding; the
   * listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.ll_phone_login = null;
    target._phoneNumber = null;
    target._identify = null;
    target._getIdentify = null;
    target._tvInteCode = null;
  }
}
