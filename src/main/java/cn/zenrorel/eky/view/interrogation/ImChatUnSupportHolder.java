/*
 * Fallback chat row for unsupported message types. After the shared bind it shows the avatar and,
 * instead of the content, a fixed notice telling the user to view the message on the web.
 */
package cn.zenrorel.eky.view.interrogation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.zenrorel.eky.R;
import cn.zenrorel.imlib.bean.ImMessage;

public class ImChatUnSupportHolder extends ImChatBaseHolder {
    @Bind(R.id.message_cotent)
    TextView tvcontent;
    @Bind(R.id.sub_type)
    TextView _subType;

    public ImChatUnSupportHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void onBind(ImMessage message, ImMessage lastMessage) {
        super.onBind(message, lastMessage);
        _ivHeader.setVisibility(View.VISIBLE);
		// Only tvcontent is written; _subType is bound but keeps its layout text.
		tvcontent.setText("[不支持的消息类型，请在网页端查看]");
    }
}
