/*
 * Wires LoginByPhoneFragment's views to its fields and click handlers. bind looks up each required
 * view in source by id, casts it into the matching target field, and puts debounced click
 * listeners on the get-code and next views that call onIdentifyClicked and onRegisterClicked.
 * unbind nulls the four view fields. The quoted descriptions name the field or method that a
 * missing view would break.
 */
package cn.zenrorel.eky;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginByPhoneFragment$$ViewBinder<T extends LoginByPhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids here must stay in step with the @Bind and @OnClick ids in the fragment. The
    // phone-number field uses the current_password id.
    view = finder.findRequiredView(source, R.id.current_password, "field '_phoneNumber'");
    target._phoneNumber = finder.castView(view, R.id.current_password, "field '_phoneNumber'");
    view = finder.findRequiredView(source, R.id.get_identify, "field '_getIdentify' and method 'onIdentifyClicked'");
    target._getIdentify = finder.castView(view, R.id.get_identify, "field '_getIdentify'");
    // DebouncingOnClickListener drops rapid repeat taps, so one tap posts at most one code
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onIdentifyClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.identify, "field '_identify'");
    target._identify = finder.castView(view, R.id.identify, "field '_identify'");
    view = finder.findRequiredView(source, R.id.new_password_again, "field '_password'");
    target._password = finder.castView(view, R.id.new_password_again, "field '_password'");
    // The next button is only given a listener and is not kept in a field.
    view = finder.findRequiredView(source, R.id.next, "method 'onRegisterClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRegisterClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here. The listeners stay on the views.
    target._phoneNumber = null;
    target._getIdentify = null;
    target._identify = null;
    target._password = null;
  }
}
