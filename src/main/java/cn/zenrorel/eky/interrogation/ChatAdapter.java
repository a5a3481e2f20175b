/*
 * Backs a chat RecyclerView with an in-memory list of MessageItem rows. It picks one of four row
 * layouts by sender and content type, then hands each row and the row before it to a
 * ChatBaseHolder subclass for binding. Every list change calls notifyDataSetChanged, so the whole
 * list rebinds instead of animating single rows. The adapter also carries the current Conversation
 * and an optional click listener, and holders read both through the adapter reference set on them
 * in onCreateViewHolder.
 */
package cn.zenrorel.eky.interrogation;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.eky.R;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatBaseHolder> {
    public static final int MESSAGE_TYPE_MINE_TETX = 0;
    public static final int MESSAGE_TYPE_MINE_IMAGE = 1;
    public static final int MESSAGE_TYPE_OTHER_TEXT = 2;
    public static final int MESSAGE_TYPE_OTHER_IMAGE = 3;
    public static final int MESSAGE_TYPE_INVALID = -1;
    /**
     * Returned by getViewTypeCount; five covers the four regular types returned by getItemViewType
     * plus MESSAGE_TYPE_INVALID.
     */
    private static final int VIEW_TYPE_COUNT = 5;
    private List<MessageItem> _itemList = new ArrayList<MessageItem>();
    private Context _context;

    private OnItemClickListener onItemClickListener;
    public OnItemClickListener getOnItemClickListener(){
        return onItemClickListener;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Read by holders while binding; while it is null every row gets the default avatar.
     */
    private Conversation _conversation;

    public Conversation getConversation(){
        return _conversation;
    }

    public void setConversation(Conversation conversation){
        this._conversation = conversation;
    }

    public ChatAdapter(Context context){
        this._context = context;
    }

    public void addItem(MessageItem item){
        _itemList.add(item);
        notifyDataSetChanged();
    }

    public void addItemList(List<MessageItem> items){
        _itemList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Puts older messages in front: the current rows are appended to the given list, which then
     * replaces the adapter contents. With rows [C, D] and items [A, B] the result is [A, B, C, D],
     * and the caller's list also ends up holding all four. Null or empty input returns without a
     * refresh.
     */
    public void addItemListMore(List<MessageItem> items){
        if(items == null || items.isEmpty())
            return;
        items.addAll(_itemList);
        _itemList.clear();
        _itemList.addAll(items);
        notifyDataSetChanged();
    }

    public void clear(){
        _itemList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ChatBaseHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        ChatBaseHolder holder = null;
        switch (viewType) {
            case ChatAdapter.MESSAGE_TYPE_MINE_TETX:
                holder = new ChatTextHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_mine_text_message, parent, false));
                break;
            case ChatAdapter.MESSAGE_TYPE_MINE_IMAGE:
                holder = new ChatImageHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_mine_image_message, parent, false));
                break;
            case ChatAdapter.MESSAGE_TYPE_OTHER_TEXT:
                holder = new ChatTextHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_text_message, parent, false));
                break;
            case ChatAdapter.MESSAGE_TYPE_OTHER_IMAGE:
                holder = new ChatImageHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_image_message, parent, false));
                break;
            // Any other type, including MESSAGE_TYPE_INVALID for a content type other than 0 or 1,
            // gets a text holder with the other-side text layout; ChatTextHolder then shows the
            // no_support string for content type 2.
            default:
                holder = new ChatTextHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_text_message, parent, false));
                break;
        }
        // The holder needs this adapter before its first bind, because ChatBaseHolder.onBind reads
        // the conversation through it and ChatImageHolder reads the click listener through it.
        if(holder != null)
            holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ChatBaseHolder holder, int position) {
        MessageItem item = _itemList.get(position);
        MessageItem lastItem = null;
        // The first row has no predecessor. A null lastItem makes the holder always show the time.
        if(position > 0){
            lastItem = _itemList.get(position - 1);
        }

        holder.onBind(item, lastItem);
    }

    @Override
    public int getItemCount() {
        return _itemList.size();
    }

    public static int getViewTypeCount(){
        return VIEW_TYPE_COUNT;
    }

    /**
     * Maps a message to its view type by sender and content type (0 text, 1 image).
     */
    @Override
    public int getItemViewType(int position){
        MessageItem item = _itemList.get(position);
        if(item.isMe()){
            if(item.getContentType() == 0){
                return ChatAdapter.MESSAGE_TYPE_MINE_TETX;
            } else if(item.getContentType() == 1){
                return ChatAdapter.MESSAGE_TYPE_MINE_IMAGE;
            }
        } else {
            if(item.getContentType() == 0){
                return ChatAdapter.MESSAGE_TYPE_OTHER_TEXT;
            } else if(item.getContentType() == 1){
                return ChatAdapter.MESSAGE_TYPE_OTHER_IMAGE;
            }
        }
        // Reached for any content type other than 0 or 1, whoever the sender is;
        // onCreateViewHolder handles this value in its default branch.
        return ChatAdapter.MESSAGE_TYPE_INVALID;
    }

    /**
     * Receives the tapped MessageItem; ChatImageHolder calls it when an image is tapped and does
     * nothing while it is unset.
     */
    public interface OnItemClickListener{
        void onClick(Object object);
    }

}
