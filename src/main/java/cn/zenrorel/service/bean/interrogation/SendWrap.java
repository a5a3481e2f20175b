/*
 * Abstract sending hook: buildMessageItem takes the message text and returns a SendWrap for
 * chaining into send, which returns a MessageItem; setAdapter supplies a RecyclerView adapter.
 */
package cn.zenrorel.service.bean.interrogation;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SendWrap {
    public abstract SendWrap buildMessageItem(String messageContent);
    public abstract MessageItem send();
    public abstract void setAdapter(RecyclerView.Adapter adapter);
}
