/*
 * Connects TrainingPayFragment to its inflated layout. bind looks up each required view in source
 * by id, casts it to the field's type and stores it on the target. It also attaches debounced
 * click listeners that forward to the fragment's payment-choice and pay handlers. unbind clears
 * the same fields afterwards, so the fragment keeps no references to those views once unbound.
 */
package cn.zenrorel.eky.fragment.trainingservice;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.view.training.TrainingPayView;

public class TrainingPayFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment
        .trainingservice.TrainingPayFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup passes a description naming the field or method, which is used in the error
        // raised when that id is missing from the layout.
        view = finder.findRequiredView(source, R.id.title, "field '_tvTitle'");
        target._tvTitle = finder.castView(view, R.id.title, "field '_tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_price, "field '_tvPrice'");
        target._tvPrice = finder.castView(view, R.id.tv_price, "field '_tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_specifications, "field '_tvSpecifications'");
        target._tvSpecifications = finder.castView(view, R.id.tv_specifications, "field '_tvSpecifications'");
        view = finder.findRequiredView(source, R.id.pay_tick, "field '_payTick'");
        target._payTick = finder.castView(view, R.id.pay_tick, "field '_payTick'");
        view = finder.findRequiredView(source, R.id.weixin_pay_wrap, "field '_weixinPayWrap' and method 'onWeiXinPayClicked'");
        // The two payment wraps are stored as plain View, so no cast is needed; each is both a
        // field and a click target.
        target._weixinPayWrap = view;
        // Debouncing ignores rapid repeat taps, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWeiXinPayClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.alipy_pay_wrap, "field '_alipayWrap' and method 'onAlipayClicked'");
        target._alipayWrap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlipayClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.checkbox_weixin, "field '_cbWeixin'");
        target._cbWeixin = finder.castView(view, R.id.checkbox_weixin, "field '_cbWeixin'");
        view = finder.findRequiredView(source, R.id.checkbox_aliy, "field '_cbAlipay'");
        target._cbAlipay = finder.castView(view, R.id.checkbox_aliy, "field '_cbAlipay'");
        // The pay button gets only a listener and no field, which is why unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.tv_pay, "method 'onPayClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the eight bound fields are nulled; the click listeners stay set on the views
        // themselves.
        target._tvTitle = null;
        target._tvPrice = null;
        target._tvSpecifications = null;
        target._payTick = null;
        target._weixinPayWrap = null;
        target._alipayWrap = null;
        target._cbWeixin = null;
        target._cbAlipay = null;
    }
}
