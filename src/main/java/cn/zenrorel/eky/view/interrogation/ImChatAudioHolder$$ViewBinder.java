/*
 * Wires the audio chat row's views into an ImChatAudioHolder. bind first lets the base binder fill
 * the shared header and status fields, then looks up the time label, play icon and content area by
 * id. unbind clears the base fields and then these three, in the same order.
 */
package cn.zenrorel.eky.view.interrogation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ImChatAudioHolder$$ViewBinder<T extends ImChatAudioHolder> extends ImChatBaseHolder$$ViewBinder<T> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the quoted field description when the layout has no such id,
        // and castView fails when the view is not the declared type.
        view = finder.findRequiredView(source, R.id.message_time, "field '_time'");
        target._time = (TextView) finder.castView(view, R.id.message_time, "field '_time'");
        view = finder.findRequiredView(source, R.id.audio_play, "field '_messagePlay'");
        target._messagePlay = (ImageView) finder.castView(view, R.id.audio_play, "field '_messagePlay'");
        view = finder.findRequiredView(source, R.id.message_cotent, "field '_content'");
        // _content is only used for its click listener, so it is stored as a plain View without a
        // cast.
        target._content = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target._time = null;
        target._messagePlay = null;
        target._content = null;
    }
}
