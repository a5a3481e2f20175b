/*
 * Shows an audio message row with a duration text, a play button and, for received messages, a
 * download indicator. Tapping the content starts a download until the message has finished status
 * with a URL. After that it hands the URL and the button's background animation to SoundUtil to
 * play.
 */
package cn.zenrorel.eky.view.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.SoundUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ImChatAudioHolder extends ImChatBaseHolder {

    @Bind(R.id.message_time)
    TextView _time;
    @Bind(R.id.audio_play)
    ImageView _messagePlay;
    @Bind(R.id.message_cotent)
    View _content;

    public ImChatAudioHolder(Context context, View viewItem) {
        super(context, viewItem);
    }

    @Override
    public void onBind(ImMessage item, ImMessage previous) {
        super.onBind(item, previous);
        _time.setText(getDurationText(item.getDuration()) + "");
        // For received messages this clears the send-state indicators set by super.onBind; this
        // row reports their download state instead. Sent messages keep their send state.
        if (item.getDirection() == 1) {
            loading.setVisibility(View.GONE);
            loadingfail.setVisibility(View.GONE);
        }

        // The play button's background must be an AnimationDrawable or this cast throws.
        final AnimationDrawable background = (AnimationDrawable) _messagePlay.getBackground();
        // download status: 2 finished, 1 loading, -1 failed; direction 1: received
        if (item.getDirection() == 1 && item.downLoadStatus == 2 && !TextUtils.isEmpty(item.downLoadUrl)) {
            loading.setVisibility(View.GONE);
            loadingfail.setVisibility(View.GONE);
        } else if (item.downLoadStatus == 1) {
            if (item.getDirection() == 1) {
                loading.setVisibility(View.VISIBLE);
                loadingfail.setVisibility(View.GONE);
            }
        } else if (item.downLoadStatus == -1) {
            if (item.getDirection() == 1) {
                loading.setVisibility(View.GONE);
                loadingfail.setVisibility(View.VISIBLE);
            }
        }

        ImChatAudioHolder holder = this;
        // The listener captures this binding's item, so a recycled holder gets a new listener for
        // its new message on every bind.
        _content.setOnClickListener(view -> {

            // Anything short of status 2 with a non-empty URL starts a download instead of
            // playing.
            if (item.downLoadStatus != 2 || TextUtils.isEmpty(item.downLoadUrl)) {
                item.downLoad();
            } else {
                if (item.downLoadStatus == 2) {
                    SoundUtil.getInstance().playRecorder(holder._context, item.downLoadUrl, background);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Minutes are not capped at 60 and seconds are padded to two digits: 125 gives 2:05, 3725
     * gives 62:05.
     */
    public String getDurationText(int time) {
        int minutes = time / 60;
        int seconds = time % 60;
        String paddedSeconds = seconds / 10 + "" + seconds % 10;
        return minutes + ":" + paddedSeconds;
    }
}
