/*
 * Wires the three views of the payment layout into the PaymentFragment fields by id, and clears
 * them again. bind looks up each id in source through the finder, which requires the view to be
 * present, then casts it to the field's type. unbind sets the same three fields back to null.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class PaymentFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.charge.PaymentFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field '_tvTitle'");
        target._tvTitle = finder.castView(view, R.id.tv_title, "field '_tvTitle'");
        view = finder.findRequiredView(source, R.id.qr_code, "field '_qrCode'");
        target._qrCode = finder.castView(view, R.id.qr_code, "field '_qrCode'");
        view = finder.findRequiredView(source, R.id.pay, "field '_pay'");
        target._pay = finder.castView(view, R.id.pay, "field '_pay'");
    }

    @Override
    public void unbind(T target) {
        // Clearing these fields drops the fragment's references to the views after unbinding.
        target._tvTitle = null;
        target._qrCode = null;
        target._pay = null;
    }
}
