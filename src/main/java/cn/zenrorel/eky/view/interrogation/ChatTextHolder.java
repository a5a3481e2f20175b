/*
 * Renders a text chat row: after the shared base binding it shows the message content, or the
 * no-support string for content type 2.
 */
package cn.zenrorel.eky.view.interrogation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.interrogation.MessageItem;

/**
 * Holder for type MESSAGE_TYPE_MINE_TETX & MESSAGE_TYPE_OTHER_TEXT
 */

public class ChatTextHolder extends ChatBaseHolder {
    @Bind(R.id.message_cotent)
    TextView tvcontent;

    public ChatTextHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void onBind(MessageItem item, MessageItem lastItem) {
        super.onBind(item, lastItem);

        // content type 2 is not supported
        if(item.getContentType()== 2){
            tvcontent.setText(R.string.no_support);
        }else {
            tvcontent.setText(item.getContent());
        }
    }
}
