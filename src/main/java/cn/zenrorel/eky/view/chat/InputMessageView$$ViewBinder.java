/*
 * Connects InputMessageView to the views of its inflated layout. bind finds each view by id, casts
 * it to the field's type and stores it. It also attaches listeners that forward to the view's
 * handler methods: clicks on the text field, both send buttons, the emoji button and the voice
 * switch, and page selections of the emoji pager. unbind clears the stored fields, but the
 * listeners stay on the views.
 */
package cn.zenrorel.eky.view.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

/**
 * InputMessageView$$ViewBinder
 */
public class InputMessageView$$ViewBinder<T extends InputMessageView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, so a layout missing any of these ids
        // fails here at bind time rather than later with a null field.
        view = finder.findRequiredView(source, R.id.et_text, "field '_inputText' and method 'onInputClicked'");
        target._inputText = finder.castView(view, R.id.et_text, "field '_inputText'");
        // DebouncingOnClickListener drops a click that arrives right after another one, so a fast
        // double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onInputClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_send, "field '_ivSend' and method 'onInputImageClick'");
        target._ivSend = finder.castView(view, R.id.iv_send, "field '_ivSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onInputImageClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_send, "field '_tvSend' and method 'onInputTextClick'");
        target._tvSend = finder.castView(view, R.id.tv_send, "field '_tvSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onInputTextClick();
            }
        });
        target._voiceTouch = finder.findRequiredView(source, R.id.voice_touch, "field '_voiceTouch'");
        target.voice_image = finder.castView(finder.findRequiredView(source, R.id.voice_image, "field 'voice_image'"), R.id.voice_image, "field 'voice_image'");
        target._emojiView = finder.castView(finder.findRequiredView(source, R.id.emoji_view, "field '_emojiView'"), R.id.emoji_view, "field '_emojiView'");
        target._line = finder.findRequiredView(source, R.id.iv_line, "field '_line'");
        // Only page selection is forwarded, and its handler keeps the indicator's radio buttons in
        // step with the pager. The scroll callbacks are left empty.
        view = finder.findRequiredView(source, R.id.emoji_pager, "field '_emojiPager' and method 'onPageSelected'");
        target._emojiPager = finder.castView(view, R.id.emoji_pager, "field '_emojiPager'");
        ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                target.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        target._pageIndicator = finder.castView(finder.findRequiredView(source, R.id.page_indicator, "field '_pageIndicator'"), R.id.page_indicator, "field '_pageIndicator'");
        view = finder.findRequiredView(source, R.id.emoji, "field '_emojiButton' and method 'onEmojiClicked'");
        target._emojiButton = finder.castView(view, R.id.emoji, "field '_emojiButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEmojiClicked();
            }
        });
        // The voice switch gets a click handler but no field, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.view_voice, "method 'onViewVoiceClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewVoiceClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared here. The listeners from bind still capture the target until the
        // views themselves are released.
        target._inputText = null;
        target._ivSend = null;
        target._tvSend = null;
        target._voiceTouch = null;
        target.voice_image = null;
        target._emojiView = null;
        target._line = null;
        target._emojiPager = null;
        target._pageIndicator = null;
        target._emojiButton = null;
    }
}
