/*
 * Abstract message sender: buildMessageItem returns a SendWrap, so calls chain before send returns
 * a MessageItem.
 */
package cn.zenrorel.common.bean.interrogation;

import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.service.bean.interrogation.MessageItem;

public abstract class SendWrap {
    public abstract MessageItem send();

    public abstract void setAdapter(RecyclerView.Adapter adapter);

    public abstract SendWrap buildMessageItem(String content);
}
