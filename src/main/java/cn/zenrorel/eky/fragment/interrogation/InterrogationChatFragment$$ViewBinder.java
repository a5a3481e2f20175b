/*
 * Binds the fragment's eight annotated view fields to views in the inflated layout, and gives the
 * header image and the detail text debounced click listeners that call onHeaderClick. bind must
 * run before any of these fields are used, which onViewCreated guarantees by calling
 * ButterKnife.bind first. unbind only clears the field references.
 */
package cn.zenrorel.eky.fragment.interrogation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.view.interrogation.InputMessageView;

public class InterrogationChatFragment$$ViewBinder<T extends InterrogationChatFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is missing from the
        // layout, so every view listed here must exist in fragment_interrogation_chat.
        view = finder.findRequiredView(source, R.id.header_img, "field '_ivHeader' and method 'onHeaderClick'");
        target._ivHeader = finder.castView(view, R.id.header_img, "field '_ivHeader'");
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap on the header reaches
        // onHeaderClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHeaderClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_sex, "field '_ivSex'");
        target._ivSex = finder.castView(view, R.id.iv_sex, "field '_ivSex'");
        view = finder.findRequiredView(source, R.id.tv_name_and_info, "field '_tvNameAndInfo'");
        target._tvNameAndInfo = finder.castView(view, R.id.tv_name_and_info, "field '_tvNameAndInfo'");
        view = finder.findRequiredView(source, R.id.tv_phone_number, "field '_tvPhoneNumber'");
        target._tvPhoneNumber = finder.castView(view, R.id.tv_phone_number, "field '_tvPhoneNumber'");
        // The detail text shares the header's handler, matching the two ids listed in the @OnClick
        // annotation on onHeaderClick.
        view = finder.findRequiredView(source, R.id.tv_detail, "field '_tvDetail' and method 'onHeaderClick'");
        target._tvDetail = finder.castView(view, R.id.tv_detail, "field '_tvDetail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHeaderClick();
            }
        });
        view = finder.findRequiredView(source, R.id.msg_list, "field '_compoundedRecyclerView'");
        target._compoundedRecyclerView = finder.castView(view, R.id.msg_list, "field '_compoundedRecyclerView'");
        view = finder.findRequiredView(source, R.id.content_wrap, "field '_contentWrap'");
        target._contentWrap = finder.castView(view, R.id.content_wrap, "field '_contentWrap'");
        view = finder.findRequiredView(source, R.id.input_wrap, "field '_inputMessageView'");
        target._inputMessageView = finder.castView(view, R.id.input_wrap, "field '_inputMessageView'");
    }

    /**
     * Only the fields are nulled; the click listeners stay attached to the views until the views
     * themselves are discarded.
     */
    @Override public void unbind(T target) {
        target._ivHeader = null;
        target._ivSex = null;
        target._tvNameAndInfo = null;
        target._tvPhoneNumber = null;
        target._tvDetail = null;
        target._compoundedRecyclerView = null;
        target._contentWrap = null;
        target._inputMessageView = null;
    }
}
