/*
 * Connects the eight widget fields of an InputVoiceView to the views in its inflated layout, and
 * releases them again. For each field, bind looks up the view by resource id in the source and
 * casts it to the field's type. The quoted field name is passed to the finder so that its error
 * message names the field.
 */
package cn.zenrorel.eky.view.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class InputVoiceView$$ViewBinder<T extends InputVoiceView> implements ButterKnife.ViewBinder<T> {
  /**
   * InputVoiceView's constructors call ButterKnife.bind(this, this), so target and source are the
   * same view and each id is looked up among its own inflated children.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img1, "field 'mIvDelete'");
    target.mIvDelete = (ImageView) finder.castView(view, R.id.img1, "field 'mIvDelete'");
    view = finder.findRequiredView(source, R.id.del_re, "field 'mLLDelete'");
    target.mLLDelete = (LinearLayout) finder.castView(view, R.id.del_re, "field 'mLLDelete'");
    view = finder.findRequiredView(source, R.id.sc_img1, "field 'mIvBigDeleteIcon'");
    target.mIvBigDeleteIcon = (ImageView) finder.castView(view, R.id.sc_img1, "field 'mIvBigDeleteIcon'");
    view = finder.findRequiredView(source, R.id.voice_rcd_hint_loading, "field 'mLlVoiceLoading'");
    target.mLlVoiceLoading = (LinearLayout) finder.castView(view, R.id.voice_rcd_hint_loading, "field 'mLlVoiceLoading'");
    view = finder.findRequiredView(source, R.id.voice_rcd_hint_rcding, "field 'mLlVoiceRcding'");
    target.mLlVoiceRcding = (LinearLayout) finder.castView(view, R.id.voice_rcd_hint_rcding, "field 'mLlVoiceRcding'");
    view = finder.findRequiredView(source, R.id.voice_rcd_hint_tooshort, "field 'mLlVoiceShort'");
    target.mLlVoiceShort = (LinearLayout) finder.castView(view, R.id.voice_rcd_hint_tooshort, "field 'mLlVoiceShort'");
    view = finder.findRequiredView(source, R.id.volume, "field 'volume'");
    target.volume = (ImageView) finder.castView(view, R.id.volume, "field 'volume'");
    view = finder.findRequiredView(source, R.id.tv_voice_rcd_time, "field 'mTvVoiceRecorderTime'");
    target.mTvVoiceRecorderTime = (TextView) finder.castView(view, R.id.tv_voice_rcd_time, "field 'mTvVoiceRecorderTime'");
  }

  /**
   * Nulls every field that bind set, so the target no longer holds references to those views.
   */
  @Override public void unbind(T target) {
    target.mIvDelete = null;
    target.mLLDelete = null;
    target.mIvBigDeleteIcon = null;
    target.mLlVoiceLoading = null;
    target.mLlVoiceRcding = null;
    target.mLlVoiceShort = null;
    target.volume = null;
    target.mTvVoiceRecorderTime = null;
  }
}
