/*
 * Binds the audio row's time label, play button and content area to the holder after the shared
 * row views from the superclass binder, and clears the same three fields on unbind.
 */
package cn.zenrorel.eky.view.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ImChatAudioHolder$$ViewBinder<T extends ImChatAudioHolder> extends ImChatBaseHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.message_time, "field '_time'");
    target._time = finder.castView(view, R.id.message_time, "field '_time'");
    view = finder.findRequiredView(source, R.id.audio_play, "field '_messagePlay'");
    target._messagePlay = finder.castView(view, R.id.audio_play, "field '_messagePlay'");
    // The content area is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.message_cotent, "field '_content'");
    target._content = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target._time = null;
    target._messagePlay = null;
    target._content = null;
  }
}
