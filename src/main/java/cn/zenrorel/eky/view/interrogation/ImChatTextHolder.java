/*
 * Chat row for text. After the shared bind it labels received messages as offline or online. For
 * type 3 it shows a session start/end line and hides the avatar. For other types it puts the
 * trimmed message content into the ImageTextView and shows the avatar.
 */
package cn.zenrorel.eky.view.interrogation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.ImageText.ImageTextView;
import cn.zenrorel.imlib.bean.ImMessage;

public class ImChatTextHolder extends ImChatBaseHolder {
    @Bind(R.id.message_cotent)
    ImageTextView tvcontent;
    @Bind(R.id.sub_type)
    TextView _subType;

    public ImChatTextHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void onBind(ImMessage message, ImMessage lastMessage) {
        super.onBind(message, lastMessage);
        if (message.getDirection() == 1 && _subType != null) {
            if (message.offlineMsg) {
                _subType.setText("离线消息");
            } else {
                _subType.setText("在线消息");
            }
        }
        if (message.getType() == 3) {
            if(message.talk){
                tvcontent.setText(message.getImUser().getName() + "开始了会话");
            }else{
                tvcontent.setText(message.getImUser().getName() + "结束了会话");
            }
            // For type 3 this replaces the offline/online label; INVISIBLE keeps the avatar's
            // space so the row layout does not shift.
            _subType.setText("会话状态");
            _ivHeader.setVisibility(View.INVISIBLE);
        } else {
            _ivHeader.setVisibility(View.VISIBLE);
            // getContent must not be null here, since trim is called on it directly.
            tvcontent.insertString(message.getContent().trim());
        }


    }
}
