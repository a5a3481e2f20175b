/*
 * Feeds a RecyclerView with chat MessageItems kept in an in-memory list, and picks one of four
 * text or image layouts for each item from its sender side and content type. onCreateViewHolder
 * builds a ChatTextHolder or ChatImageHolder and hands it this adapter, so the holder can read the
 * Conversation and the click listener when it binds. onBindViewHolder passes each item with the
 * one before it, so the holder can decide whether to show a timestamp. Every method that changes
 * the list ends with notifyDataSetChanged, so all rows rebind after any change.
 */
package cn.zenrorel.eky.view.interrogation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.bean.interrogation.MessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to render the chat list on chat room
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatBaseHolder> {
    /**
     * getItemViewType returns this for a content type other than 0 or 1. onCreateViewHolder has no
     * case for it, so it falls to the default and renders with the other-side text layout.
     */
    public static final int MESSAGE_TYPE_INVALID = -1;
    public static final int MESSAGE_TYPE_MINE_TETX = 0;
    public static final int MESSAGE_TYPE_MINE_IMAGE = 1;
    public static final int MESSAGE_TYPE_OTHER_TEXT = 2;
    public static final int MESSAGE_TYPE_OTHER_IMAGE = 3;

    /**
     * Matches the five values getItemViewType can return: the four message types plus
     * MESSAGE_TYPE_INVALID.
     */
    private static final int VIEW_TYPE_COUNT = 5;
    private android.content.Context _context;
    private List<MessageItem> _itemList = new ArrayList<>();
    private Conversation _conversation;

    private OnItemClickListener onItemClickListener;

    public ChatAdapter(Context context) {
        this._context = context;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    public Conversation getConversation() {
        return _conversation;
    }

    public void setConversation(Conversation c) {
        _conversation = c;
    }

    public void addItem(MessageItem item) {
        this._itemList.add(item);
        this.notifyDataSetChanged();
    }

    public void addItemList(List<MessageItem> list) {
        this._itemList.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Puts an older page in front. The given list serves as the buffer: the current items are
     * appended after it, and the combined list then replaces the contents. For example, current
     * [c, d] and list [a, b] give [a, b, c, d]. A null or empty list returns without notifying.
     */
    public void addItemListMore(List<MessageItem> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        list.addAll(_itemList);
        this._itemList.clear();
        this._itemList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void clear() {
        this._itemList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public ChatBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatBaseHolder ret;
        switch (viewType) {
            case MESSAGE_TYPE_MINE_TETX:
                ret = new ChatTextHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_mine_text_message, parent, false));
                break;
            case MESSAGE_TYPE_MINE_IMAGE:
                ret = new ChatImageHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_mine_image_message, parent, false));
                break;
            case MESSAGE_TYPE_OTHER_TEXT:
                ret = new ChatTextHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_text_message, parent, false));
                break;
            case MESSAGE_TYPE_OTHER_IMAGE:
                ret = new ChatImageHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_image_message, parent, false));
                break;
            default:
                ret = new ChatTextHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_text_message, parent, false));
                break;
        }
        ret.setAdapter(this);
        return ret;
    }

    @Override
    public void onBindViewHolder(ChatBaseHolder holder, int position) {
        // The first row gets null as its predecessor, which makes the holder always show its
        // timestamp.
        holder.onBind(this._itemList.get(position), position > 0 ? _itemList.get(position - 1) : null);
    }


    @Override
    public int getItemCount() {
        return this._itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        MessageItem item = this._itemList.get(position);
        // content type 0 is text, 1 is image
        if (item.isMe()) {
            if (item.getContentType() == 0) {
                return MESSAGE_TYPE_MINE_TETX;
            } else if (item.getContentType() == 1) {
                return MESSAGE_TYPE_MINE_IMAGE;
            }
        } else {
            if (item.getContentType() == 0) {
                return MESSAGE_TYPE_OTHER_TEXT;
            } else if (item.getContentType() == 1) {
                return MESSAGE_TYPE_OTHER_IMAGE;
            }
        }
        // Reached for any other content type, whichever side sent it.
        return MESSAGE_TYPE_INVALID;
    }

    public interface OnItemClickListener {
        void onClick(Object obj);
    }
}
