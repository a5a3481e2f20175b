/*
 * Chat row for a voice message. onBind runs the shared header logic from ImChatBaseHolder first.
 * For received messages (direction 1) it then sets the loading and failure indicators from the
 * download state. Finally it puts a click handler on the content area that passes the message
 * content and the play icon's animated background to SoundUtil. The holder is recycled, so the
 * indicators and the listener are set again on each bind.
 */
package cn.zenrorel.eky.view.interrogation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.SoundUtil;
import cn.zenrorel.imlib.bean.ImMessage;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ImChatAudioHolder extends ImChatBaseHolder {
    @Bind(R.id.message_cotent)
    View _content;
    @Bind(R.id.audio_play)
    ImageView _messagePlay;
    @Bind(R.id.message_time)
    TextView _time;



    public ImChatAudioHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void onBind(ImMessage message, ImMessage lastMessage) {
        super.onBind(message, lastMessage);

        // For direction 1 this clears the loading indicators that super.onBind set, and the
        // branches below re-show them; other directions keep the indicators from super.onBind.
        _time.setText("");
        if (message.getDirection() == 1) {
            loading.setVisibility(View.GONE);
            loadingfail.setVisibility(View.GONE);
        }
        // The play icon's background must be an AnimationDrawable or this cast throws; it is
        // captured so the click handler can pass it to SoundUtil.
        final AnimationDrawable background = (AnimationDrawable) _messagePlay.getBackground();

        // download status: 2 = done, 1 = downloading, -1 = failed
        if (message.getDirection() == 1 && (message.downLoadStatus == 2 || !TextUtils.isEmpty(message.downLoadUrl))) {
            // Reached for a received message whose status is 2 or that has any download URL, so
            // the URL wins over the status; e.g. status 1 with a URL still hides the spinner.
            loading.setVisibility(View.GONE);
            loadingfail.setVisibility(View.GONE);
        } else if (message.downLoadStatus == 1) {
            // For messages that are not received, this branch and the -1 branch change nothing, so
            // the send-status indicators from the base bind stay as they are.
            if (message.getDirection() == 1) {
                loading.setVisibility(View.VISIBLE);
                loadingfail.setVisibility(View.GONE);
            }
        } else if (message.downLoadStatus == -1) {
            if (message.getDirection() == 1) {
                loading.setVisibility(View.GONE);
                loadingfail.setVisibility(View.VISIBLE);
            }
        }
        // The listener is replaced on every bind so a recycled row acts on its current message;
        // empty content skips playback, but the click is still tracked.
        _content.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(message.getContent())) {
                SoundUtil.getInstance().playRecorderV1(_context, message.getContent(), background);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Formats seconds as m:ss and pads the seconds by writing the tens and units digits
     * separately; e.g. 125 gives minute 2 and second 5, so "2:05". Minutes are neither padded nor
     * capped, so 3600 gives "60:00".
     */
    public String getDurationText(int timestamp){

        int minute = timestamp/60;
        int second = timestamp%60;
        return minute+":"+second/10+""+second%10;
    }
}
