/*
 * Abstract base for IM chat adapters, through which holders reach the item click listener and ask
 * for a message to be resent.
 */
package cn.zenrorel.eky.view.interrogation;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.imlib.bean.ImMessage;

public abstract class ChatBaseAdapter extends RecyclerView.Adapter<ImChatBaseHolder> {

    public interface OnItemClickListener {
        void onClick(Object obj);
    }

    public abstract OnItemClickListener getOnItemClickListener();
    public abstract void reSend(ImMessage msg);
}
