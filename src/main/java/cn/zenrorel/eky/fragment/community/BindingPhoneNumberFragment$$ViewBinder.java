/*
 * Connects BindingPhoneNumberFragment's views by id. The phone number, code button and code field
 * are looked up as required views and cast into the fragment's fields. The code button and the
 * binding button get debounced click listeners that call onIdentifyClicked and onBindingClicked.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class BindingPhoneNumberFragment$$ViewBinder<T extends BindingPhoneNumberFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.phone_number, "field '_phoneNumber'");
        target._phoneNumber = finder.castView(view, R.id.phone_number, "field '_phoneNumber'");
        view = finder.findRequiredView(source, R.id.get_identify, "field '_getIdentify' and method 'onIdentifyClicked'");
        target._getIdentify = finder.castView(view, R.id.get_identify, "field '_getIdentify'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIdentifyClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.identify, "field '_identfiy'");
        target._identfiy = finder.castView(view, R.id.identify, "field '_identfiy'");
        // The binding button has no field; only its click listener is attached.
        view = finder.findRequiredView(source, R.id.binding, "method 'onBindingClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBindingClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // unbind clears the three view fields but leaves the click listeners on the views.
        target._phoneNumber = null;
        target._getIdentify = null;
        target._identfiy = null;
    }
}
