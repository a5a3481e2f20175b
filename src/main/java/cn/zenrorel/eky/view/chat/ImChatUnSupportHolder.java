/*
 * Shows a chat row for a message this holder does not render. The base binding runs, the header is
 * made visible, and the content view shows one fixed notice instead of the message body.
 */
package cn.zenrorel.eky.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.eky.R;

/**
 * Holder for unsupported message types
 */

public class ImChatUnSupportHolder extends ImChatBaseHolder {
    @Bind(R.id.message_cotent)
    TextView tvcontent;
    @Bind(R.id.sub_type)
    TextView _subType;

    public ImChatUnSupportHolder(Context context, View itemView) {
        super(context, itemView);

    }

    @Override
    public void onBind(ImMessage msg, ImMessage preMessage) {
        super.onBind(msg, preMessage);
        _ivHeader.setVisibility(View.VISIBLE);

        tvcontent.setText("[不支持的消息类型，请在网页端查看]");

    }
}
