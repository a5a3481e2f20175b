/*
 * Text chat row: after the shared binding it shows the message content as text, or the no_support
 * string for content type 2, which also covers rows the adapter routes here through its default
 * view type.
 */
package cn.zenrorel.eky.interrogation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.eky.R;

/**
 * 文本聊天视图
 */
public class ChatTextHolder extends ChatBaseHolder {
    @Bind(R.id.message_cotent)
    TextView tvcontent;

    public ChatTextHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void onBind(MessageItem item, MessageItem lastItem){
        super.onBind(item, lastItem);
        //内容类型为2时显示不支持
        if(item.getContentType()==2) {
            tvcontent.setText(R.string.no_support);
        }else {
            tvcontent.setText(item.getContent());
        }
    }
}
