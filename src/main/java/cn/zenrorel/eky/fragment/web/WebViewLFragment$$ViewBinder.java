/*
 * Wires the views and click handlers of an inflated WebViewLFragment layout onto the fragment, as
 * ButterKnife's binder for its @Bind and @OnClick annotations. bind looks up each id in the source
 * and assigns five view fields on the target. It also attaches click listeners that forward to the
 * fragment's handler methods, and unbind clears those five fields again. bind has to run after the
 * layout exists, because findRequiredView throws when an id is absent; the fragment calls
 * ButterKnife.bind in onViewCreated for this reason.
 */
package cn.zenrorel.eky.fragment.web;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CustomWebViewL;

/**
 * The type bound T lets the same binder serve WebViewLFragment and any subclass, since it only
 * touches package-visible fields and methods.
 */
public class WebViewLFragment$$ViewBinder<T extends WebViewLFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description is used only in the error message when the id is missing, and
        // castView then checks that the view really is a CustomWebViewL.
        view = (View) finder.findRequiredView(source, R.id.custom_webview, "field '_customWebViewL'");
        target._customWebViewL = (CustomWebViewL) finder.castView(view, R.id.custom_webview, "field '_customWebViewL'");
        // share_content_wrap is both stored and clickable, so tapping the panel's backdrop calls
        // onShareContentWrap, which hides the panel.
        view = (View) finder.findRequiredView(source, R.id.share_content_wrap, "field '_shareContentVrap' and method 'onShareContentWrap'");
        target._shareContentVrap = view;
        // DebouncingOnClickListener ignores a click that arrives while a previous one from any
        // debounced view is still pending, so a double tap does not fire a share twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareContentWrap();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_share_wrap, "field '_llShareWrap'");
        target._llShareWrap = view;
        view = (View) finder.findRequiredView(source, R.id.ll_share_wrap2, "field '_llShareWrap2'");
        target._llShareWrap2 = view;
        // The second panel is stored in _shareContentWrap, and its backdrop click goes to
        // shareViewClick.
        view = (View) finder.findRequiredView(source, R.id.share_content_wrap_v2, "field '_shareContentWrap' and method 'shareViewClick'");
        target._shareContentWrap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareViewClick();
            }
        });
        // From here on the ids only get click listeners and no field, so unbind has nothing to
        // clear for them.
        view = (View) finder.findRequiredView(source, R.id.share_to_circle, "method 'shareToCircleClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToCircleClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_to_friend, "method 'shareToFirendClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToFirendClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_to_circle2, "method 'shareToCircleClicked2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToCircleClicked2();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_to_friend2, "method 'shareToFirendClicked2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToFirendClicked2();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_poster, "method 'tvPosterClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tvPosterClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_poster_v2, "method 'tvPosterV2Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tvPosterV2Click();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_to_friend_v2, "method 'shareToFriendV2Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToFriendV2Click();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
    }

    /**
     * Only the five view fields are nulled, and the click listeners set in bind are not removed
     * here.
     */
    @Override
    public void unbind(T target) {
        target._customWebViewL = null;
        target._shareContentVrap = null;
        target._llShareWrap = null;
        target._llShareWrap2 = null;
        target._shareContentWrap = null;
    }
}
