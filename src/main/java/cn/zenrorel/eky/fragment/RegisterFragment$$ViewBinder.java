/*
 * Connects RegisterFragment's layout to its fields and click handlers: bind looks up each required
 * view by id, casts it into the matching field on the target, and wires the two clickable views to
 * the fragment's handlers, while unbind nulls the four fields again.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, quoting the description
        // string in its message; the phone number field is taken from the current_password id.
        view = finder.findRequiredView(source, R.id.current_password, "field '_phoneNumber'");
        target._phoneNumber = finder.castView(view, R.id.current_password, "field '_phoneNumber'");
        view = finder.findRequiredView(source, R.id.get_identify, "field '_getIdentify' and method 'onIdentifyClicked'");
        target._getIdentify = finder.castView(view, R.id.get_identify, "field '_getIdentify'");
        // The listener captures the final target, so each tap calls onIdentifyClicked on the
        // fragment it was bound for, and ButterKnife's debouncing listener drops rapid repeat
        // taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onIdentifyClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.identify, "field '_identify'");
        target._identify = finder.castView(view, R.id.identify, "field '_identify'");
        view = finder.findRequiredView(source, R.id.new_password_again, "field '_password'");
        target._password = finder.castView(view, R.id.new_password_again, "field '_password'");
        // The register button only gets a click handler and no field holds it, which is why unbind
        // does not touch it.
        view = finder.findRequiredView(source, R.id.register, "method 'onRegisterClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onRegisterClicked();
            }
        });
    }

    @Override public void unbind(T target) {
        target._phoneNumber = null;
        target._getIdentify = null;
        target._identify = null;
        target._password = null;
    }
}
