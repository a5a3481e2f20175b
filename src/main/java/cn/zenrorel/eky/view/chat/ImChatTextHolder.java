/*
 * Fills a text chat row from a message after the base holder has done its own binding.
 */
package cn.zenrorel.eky.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.ImageText.ImageTextView;

public class ImChatTextHolder extends ImChatBaseHolder {

    @Bind(R.id.message_cotent)
    ImageTextView tvcontent;
    @Bind(R.id.sub_type)
    TextView _subType;

    public ImChatTextHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void onBind(ImMessage message, ImMessage prevMessage) {
        super.onBind(message, prevMessage);
        message.getDirection();
        // Type 3 is shown as a status row: a fixed label in the sub-type view, empty content, and
        // the header hidden with INVISIBLE, which keeps its layout space. Any other type shows the
        // header and the message content with surrounding whitespace trimmed.
        if (message.getType() == 3) {
            _subType.setText("会话状态");
            tvcontent.insertString("");
            _ivHeader.setVisibility(View.INVISIBLE);
        } else {
            _ivHeader.setVisibility(View.VISIBLE);
            tvcontent.insertString(message.getContent().trim());
        }
    }
}
