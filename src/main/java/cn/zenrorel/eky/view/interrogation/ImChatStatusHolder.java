/*
 * Chat row for status notices. After the shared bind it hides the sender name. For subtype
 * 50001002 it writes a fixed notice. For type 3 it writes a line saying the user started or ended
 * the session, plus a session-status label.
 */
package cn.zenrorel.eky.view.interrogation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.zenrorel.eky.R;
import cn.zenrorel.imlib.bean.ImMessage;

public class ImChatStatusHolder extends ImChatBaseHolder {
    @Bind(R.id.message_cotent)
    TextView tvcontent;
    @Bind(R.id.sub_type)
    TextView _subType;

    public ImChatStatusHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void onBind(ImMessage message, ImMessage lastMessage) {
        super.onBind(message, lastMessage);
        _sendName.setVisibility(View.GONE);
        // Subtype is checked before type, so a type-3 message with this subtype gets the notice;
        // any other message leaves both labels as an earlier bind set them.
        if (message.getSubType() == 50001002) {
            tvcontent.setText("已忽略未读消息");
        } else if (message.getType() == 3) {
            if (message.talk) {
                tvcontent.setText(message.getImUser().getName() + "开始了会话");
            } else {
                tvcontent.setText(message.getImUser().getName() + "结束了会话");
            }
            _subType.setText("会话状态");
        }

    }
}
