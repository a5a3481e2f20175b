/*
 * Shows a status row: after the shared binding it sets the sub type label to one fixed text for
 * sub type 50001002 and another for type 3, the two cases the adapter sends to this row.
 */
package cn.zenrorel.eky.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.eky.R;

public class ImChatStatusHolder extends ImChatBaseHolder {

    @Bind(R.id.message_cotent)
    TextView tvcontent;
    @Bind(R.id.sub_type)
    TextView _subType;

    public ImChatStatusHolder(Context context, View  viewItem) {
        super(context, viewItem);
    }

    @Override
    public void onBind(ImMessage item, ImMessage previous) {
        super.onBind(item, previous);
        if(item.getSubType() == 50001002){
            _subType.setText("已忽略未读消息");
        } else if(item.getType() == 3){
            _subType.setText("会话状态");
        }
    }

}
