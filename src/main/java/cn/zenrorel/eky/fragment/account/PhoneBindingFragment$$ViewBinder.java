/*
 * Generated ButterKnife binder that looks up the fragment's phone, code, country-code and get-code
 * views in the given source and assigns them to the fragment's fields. It also wires the get-code,
 * country-code and submit clicks to the fragment's handler methods through debouncing listeners.
 * unbind clears the four view fields; the submit button has no field, so nothing is cleared for
 * it.
 */
package cn.zenrorel.eky.fragment.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class PhoneBindingFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.account.PhoneBindingFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing, and the description string names the
        // field or method that needed the view, for the error message.
        view = finder.findRequiredView(source, R.id.phone_number, "field '_phoneNumber'");
        target._phoneNumber = finder.castView(view, R.id.phone_number, "field '_phoneNumber'");
        view = finder.findRequiredView(source, R.id.get_identify, "field '_getIdentify' and method 'onGetIdentifyClicked'");
        target._getIdentify = finder.castView(view, R.id.get_identify, "field '_getIdentify'");
        // The listener is set on the view just found, before the view variable is reused for the
        // next lookup, so the order of these steps matters.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetIdentifyClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.identify, "field '_identify'");
        target._identify = finder.castView(view, R.id.identify, "field '_identify'");
        view = finder.findRequiredView(source, R.id.inte_code, "field '_tvInteCode' and method 'onInteCodeClicked'");
        target._tvInteCode = finder.castView(view, R.id.inte_code, "field '_tvInteCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInteCodeClicked();
            }
        });
        // Submit is only given a click handler and is not stored in a field.
        view = finder.findRequiredView(source, R.id.submit, "method 'onSubmitClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay on the views.
        target._phoneNumber = null;
        target._getIdentify = null;
        target._identify = null;
        target._tvInteCode = null;
    }
}
