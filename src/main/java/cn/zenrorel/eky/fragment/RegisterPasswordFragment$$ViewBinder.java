/*
 * Connects RegisterPasswordFragment to its layout. The current_password view becomes _phoneNumber,
 * get_identify becomes _getIdentify and sends clicks to onIdentifyClicked, identify becomes
 * _identify, and new_password_again becomes _password. Clicks on next go to onRegisterClicked.
 * Every lookup is required, and clicks pass through debouncing listeners so that quick repeated
 * taps are collapsed.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class RegisterPasswordFragment$$ViewBinder<T extends RegisterPasswordFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.current_password, "field '_phoneNumber'");
        target._phoneNumber = (EditText) finder.castView(view, R.id.current_password, "field '_phoneNumber'");
        // The same looked-up view serves as both the stored field and the click target, so the
        // listener is set on the view already held in _getIdentify.
        view = finder.findRequiredView(source, R.id.get_identify, "field '_getIdentify' and method 'onIdentifyClicked'");
        target._getIdentify = (TextView) finder.castView(view, R.id.get_identify, "field '_getIdentify'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIdentifyClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.identify, "field '_identify'");
        target._identify = (EditText) finder.castView(view, R.id.identify, "field '_identify'");
        view = finder.findRequiredView(source, R.id.new_password_again, "field '_password'");
        target._password = (EditText) finder.castView(view, R.id.new_password_again, "field '_password'");
        view = finder.findRequiredView(source, R.id.next, "method 'onRegisterClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegisterClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls the four view fields; the two click listeners stay on their views.
        target._phoneNumber = null;
        target._getIdentify = null;
        target._identify = null;
        target._password = null;
    }

}
