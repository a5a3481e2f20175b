/*
 * Connects RefundPriceFragment's fields and click handlers to the views of its inflated layout.
 * bind looks up each required view by id in the given source, casts it to the field's type and
 * stores it on the target. It also wires three debounced click listeners that call the fragment's
 * handlers. unbind clears the same nine fields so the fragment stops holding the views, and bind
 * must run before the fragment reads any of them.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.ClickableItemView;

public class RefundPriceFragment$$ViewBinder<T extends RefundPriceFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // The refund-person row is both stored and clickable, so one lookup serves the field and
        // the listener; the description string is what the finder reports if the id is absent from
        // the layout.
        view = (View) finder.findRequiredView(source, R.id.refund_man, "field '_refundMan' and method 'onChargeUserClicked'");
        target._refundMan = (ClickableItemView) finder.castView(view, R.id.refund_man, "field '_refundMan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChargeUserClicked(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.note, "field '_note'");
        target._note = (EditText) finder.castView(view, R.id.note, "field '_note'");

        view = (View) finder.findRequiredView(source, R.id.delete, "field '_delete'");
        // Kept as a plain View because the fragment only toggles its visibility, so no cast is
        // made.
        target._delete = view;

        view = (View) finder.findRequiredView(source, R.id.pay_way, "field '_payWay'");
        target._payWay = (TextView) finder.castView(view, R.id.pay_way, "field '_payWay'");


        view = (View) finder.findRequiredView(source, R.id.et_amount, "field '_etAmount'");
        target._etAmount = (EditText) finder.castView(view, R.id.et_amount, "field '_etAmount'");

        view = (View) finder.findRequiredView(source, R.id.refund_price, "field '_refundPrice'");
        target._refundPrice = (TextView) finder.castView(view, R.id.refund_price, "field '_refundPrice'");

        view = (View) finder.findRequiredView(source, R.id.refund_need, "field '_refundNeed'");
        target._refundNeed = (TextView) finder.castView(view, R.id.refund_need, "field '_refundNeed'");

        view = (View) finder.findRequiredView(source, R.id.refund_act, "field '_refundAct'");
        target._refundAct = (TextView) finder.castView(view, R.id.refund_act, "field '_refundAct'");

        view = (View) finder.findRequiredView(source, R.id.buttom_line, "field '_buttomLine'");
        // Also an uncast View: the fragment reads only its top position to judge whether the soft
        // keyboard is showing.
        target._buttomLine = view;

        // The payment-type wrapper and the confirm button are looked up only to attach listeners
        // and are not stored on the target.
        view = (View) finder.findRequiredView(source, R.id.pay_way_wrap, "method 'onTypeClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTypeClicked();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.confirm, "method 'onConfirmClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClicked();
            }
        });

    }

    @Override
    public void unbind(T target) {
        target._refundMan = null;
        target._note = null;
        target._delete = null;
        target._payWay = null;


        target._etAmount = null;
        target._refundPrice = null;
        target._refundNeed = null;
        target._refundAct = null;

        target._buttomLine = null;
    }
}
