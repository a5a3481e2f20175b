/*
 * Chat row for a video card. After the shared bind it hides the sender name. When the message
 * carries dpVideo, it shows the video's name and cover image and makes the card open the video URL
 * in a web view fragment.
 */
package cn.zenrorel.eky.view.interrogation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.zenrorel.eky.R;
import cn.zenrorel.imlib.bean.ImMessage;
import cn.zenrorel.service.fragment.FragmentHelpProfile;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ImChatDPVideoHolder extends ImChatBaseHolder {

    @Bind(R.id.title)
    TextView tvTitle;
    @Bind(R.id.image)
    ImageView ivImage;
    @Bind(R.id.image_content)
    View imageContent;

    public ImChatDPVideoHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void onBind(ImMessage message, ImMessage lastMessage) {
        super.onBind(message, lastMessage);
        // Hidden after super.onBind, which shows the name for any message that is not received.
        _sendName.setVisibility(View.GONE);
        // When dpVideo is null, the title, cover and click listener keep whatever an earlier bind
        // of this recycled row left.
        if (message.dpVideo != null) {
            imageContent.setOnClickListener(v -> {
                FragmentHelpProfile.startWebViewFragment(message.dpVideo.url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            tvTitle.setText(message.dpVideo.name);
            Glide.with(_context).load(message.dpVideo.coverImgUrl).into(ivImage);
        }
    }
}
