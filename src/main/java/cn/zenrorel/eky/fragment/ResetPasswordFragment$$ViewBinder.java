/*
 * Binds the two password fields of ResetPasswordFragment by id and routes clicks on the next
 * button to its onRegisterClicked handler; unbind clears only the two fields, since the button is
 * not stored.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ResetPasswordFragment$$ViewBinder<T extends ResetPasswordFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.new_password, "field '_password'");
        target._password = finder.castView(view, R.id.new_password, "field '_password'");
        view = finder.findRequiredView(source, R.id.new_password_again, "field '_passwordAgain'");
        target._passwordAgain = finder.castView(view, R.id.new_password_again, "field '_passwordAgain'");
        // Like the fields, the next button makes binding fail if it is missing, and its listener
        // is debounced against rapid repeat taps.
        view = finder.findRequiredView(source, R.id.next, "method 'onRegisterClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onRegisterClicked();
            }
        });
    }

    @Override public void unbind(T target) {
        target._password = null;
        target._passwordAgain = null;
    }
}
