/*
 * Connects an InputMessageView to the widgets in its inflated layout. bind looks up each id under
 * source, stores the widget in the target's matching field and attaches click or page listeners
 * that forward to the target's handler methods; unbind clears the same fields again.
 * InputMessageView.init calls ButterKnife.bind(this, v) right after inflating, which this binder
 * serves, so the fields used by the view's listeners and methods are set here before those run.
 */
package cn.zenrorel.eky.view.interrogation;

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
 * The type bound lets bind reach the target's package-private fields and handler methods directly,
 * which works because both classes share a package.
 */
public class InputMessageView$$ViewBinder<T extends InputMessageView> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for each lookup so that the field assignment and the listener below
    // it refer to the same found view.
    View view;
    // findRequiredView fails with an error quoting this description when the id is missing, so
    // every id listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.et_text, "field '_inputText' and method 'onInputClicked'");
    // castView converts the found View to the field's declared type.
    target._inputText = finder.castView(view, R.id.et_text, "field '_inputText'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onInputClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_send, "field '_ivSend' and method 'onInputImageClick'");
    target._ivSend = finder.castView(view, R.id.iv_send, "field '_ivSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onInputImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send, "field '_tvSend' and method 'onInputTextClick'");
    target._tvSend = finder.castView(view, R.id.tv_send, "field '_tvSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onInputTextClick();
      }
    });
    // No cast is needed because the field is declared as a plain View; the same holds for _line
    // and _sendVideo.
    target._isEnable = finder.findRequiredView(source, R.id.is_enable, "field '_isEnable'");
    target._emojiView = finder.castView(finder.findRequiredView(source, R.id.emoji_view, "field '_emojiView'"), R.id.emoji_view, "field '_emojiView'");
    target._fileView = finder.castView(finder.findRequiredView(source, R.id.file_view, "field '_fileView'"), R.id.file_view, "field '_fileView'");
    target._line = finder.findRequiredView(source, R.id.iv_line, "field '_line'");
    view = finder.findRequiredView(source, R.id.emoji_pager, "field '_emojiPager' and method 'onPageSelected'");
    target._emojiPager = finder.castView(view, R.id.emoji_pager, "field '_emojiPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {}

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }
    });
    target._pageIndicator = finder.castView(finder.findRequiredView(source, R.id.page_indicator, "field '_pageIndicator'"), R.id.page_indicator, "field '_pageIndicator'");
    view = finder.findRequiredView(source, R.id.emoji, "field '_emojiButton' and method 'onEmojiClicked'");
    target._emojiButton = finder.castView(view, R.id.emoji, "field '_emojiButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onEmojiClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.send_video, "field '_sendVideo' and method 'onInputVideoClicked'");
    target._sendVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onInputVideoClicked();
      }
    });
    // The photo and camera buttons get click handlers but no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.send_photo, "method 'onInputImageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onInputImageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.send_camera, "method 'onInputCameraClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onInputCameraClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the eleven fields assigned in bind; the click and page listeners stay attached
    // to their views.
    target._inputText = null;
    target._ivSend = null;
    target._tvSend = null;
    target._isEnable = null;
    target._emojiView = null;
    target._fileView = null;
    target._line = null;
    target._emojiPager = null;
    target._pageIndicator = null;
    target._emojiButton = null;
    target._sendVideo = null;
  }
}
