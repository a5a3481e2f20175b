/*
 * Binds the phone-binding form's four fields by id and sends clicks on three controls to fragment
 * methods. Every listener is a DebouncingOnClickListener, which ignores a click that arrives right
 * after another, so a fast double tap makes one call. Unbinding clears only the four field
 * references; the click listeners stay on their views.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class BindingUserPhoneNumberFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.BindingUserPhoneNumberFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._phoneNumber = (EditText) finder.castView((View)finder.findRequiredView(source, R.id.phone_number, "field '_phoneNumber'"), R.id.phone_number, "field '_phoneNumber'");
    View view;
    // The get_identify view is both stored as a field and given a listener, so one lookup serves
    // both uses.
    view = finder.findRequiredView(source, R.id.get_identify, "field '_getIdentify' and method 'onIdentifyClicked'");
    target._getIdentify = (TextView) finder.castView(view, R.id.get_identify, "field '_getIdentify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdentifyClicked();
      }
    });
    target._identfiy = (EditText) finder.castView((View)finder.findRequiredView(source, R.id.identify, "field '_identfiy'"), R.id.identify, "field '_identfiy'");
    target._password = (EditText) finder.castView((View)finder.findRequiredView(source, R.id.new_password_again, "field '_password'"), R.id.new_password_again, "field '_password'");
    // binding and unBinding are looked up only to attach listeners; no field keeps them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.binding, "method 'onBindingClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindingClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.unBinding, "method 'onUnBindingClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnBindingClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._phoneNumber = null;
    target._getIdentify = null;
    target._identfiy = null;
    target._password = null;
  }
}
