/*
 * Feeds a conversation's message list into a RecyclerView, picking a row holder for each message
 * from its direction and sub type. Holders keep a reference back to the adapter, which lets them
 * read the conversation, resend failed messages and reach the item click listener. List refreshes
 * and scrolls are posted to a Handler. The Handler swaps in the conversation's current list, calls
 * makeAllReader on it and notifies the view, and scroll requests are queued behind a refresh so
 * they see the new item count.
 */
package cn.zenrorel.eky.view.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.cmlib.ImConversationCenter;
import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.eky.R;

import java.util.ArrayList;
import java.util.List;

public class CmChatAdapter extends RecyclerView.Adapter<ImChatBaseHolder> {
    private static final int VIEW_TYPE_COUNT = 5;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder;
     * RecyclerView only needs them to be distinct, not contiguous.
     */
    public static final int MESSAGE_TYPE_OTHER_TEXT = 2;
    public static final int MESSAGE_TYPE_MINE_TETX = 0;
    public static final int MESSAGE_TYPE_OTHER_AUDIO = 49;
    public static final int MESSAGE_TYPE_MINE_AUDIO = 33;
    public static final int MESSAGE_TYPE_MINE_IMAGE = 1;
    public static final int MESSAGE_TYPE_OTHER_IMAGE = 3;
    public static final int MESSAGE_TYPE_OTHER_UNSUPPORT = 17;
    public static final int MESSAGE_TYPE_MINE_UNSUPPORT = 16;

    public static final int MESSAGE_TYPE_OTHER_STATUS = 4;
    public static final int MESSAGE_TYPE_INVALID = -1;
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    private Context _context;
    private ImConversation _conversation;
    /**
     * Empty until the first refresh, so the list shows no rows before then.
     */
    private List<ImMessage> messages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private RecyclerView _recyclerView;

    /**
     * Replaces the list without notifying the view; the next refresh overwrites it with the
     * conversation's list.
     */
    public void setMessages(List<ImMessage> messages){
        this.messages = messages;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ImConversation getConversation(){
        return _conversation;
    }

    public CmChatAdapter(Context context, ImConversation conversation, RecyclerView recyclerView) {
        _context = context;
        _conversation = conversation;
        _recyclerView = recyclerView;
    }

    public void loadMore(){
        _conversation.loadMore();
    }

    @Override
    public ImChatBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImChatBaseHolder holder;
        // Unsupported messages reuse the text layouts with their own holder, and any view type not
        // listed falls back to a received text row.
        switch (viewType) {
            case MESSAGE_TYPE_MINE_TETX:
                holder = new ImChatTextHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_mine_text_message_v1, parent, false));
                break;
            case MESSAGE_TYPE_MINE_UNSUPPORT:
                holder = new ImChatUnSupportHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_mine_text_message_v1, parent, false));
                break;
            case MESSAGE_TYPE_MINE_IMAGE:
                holder = new ImChatImageHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_mine_image_message_v1, parent, false));
                break;
            case MESSAGE_TYPE_OTHER_TEXT:
                holder = new ImChatTextHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_text_message_v1, parent, false));
                break;
            case MESSAGE_TYPE_OTHER_IMAGE:
                holder = new ImChatImageHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_image_message_v1, parent, false));
                break;
            case MESSAGE_TYPE_OTHER_STATUS:
                holder = new ImChatStatusHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_status_message_v1, parent, false));
                break;
            case MESSAGE_TYPE_OTHER_AUDIO:
                holder = new ImChatAudioHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_audio_message_v1, parent, false));
                break;
            case MESSAGE_TYPE_OTHER_UNSUPPORT:
                holder = new ImChatUnSupportHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_text_message_v1, parent, false));
                break;
            case MESSAGE_TYPE_MINE_AUDIO:
                holder = new ImChatAudioHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_mine_audio_message_v1, parent, false));
                break;
            default:
                holder = new ImChatTextHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_text_message_v1, parent, false));
                break;
        }
        // Holders need the adapter during onBind to read the conversation, resend and reach the
        // click listener.
        holder.setAdapter(this);
        return holder;
    }

    /**
     * Coalesces requests: while a refresh message is still queued, further calls add nothing, so a
     * burst of calls gives one list swap and one notifyDataSetChanged.
     */
    public void refresh(){
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)){
            return;
        }
        Message message = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(message);
    }

    public void loadNews(){
        _conversation.refreshMessage();
    }

    public void reSend(ImMessage message){
        ImConversationCenter.getInstance().chatManager().reSend(message);
    }

    /**
     * Debounces: each call cancels any queued refresh and scroll and reposts both with the same
     * 100 ms delay. The refresh is posted first and equal due times keep posting order, so the
     * scroll runs after the list swap and targets the new last row.
     */
    public void refreshSelectLast(){
        handler.removeMessages(HANDLER_MESSAGE_REFRESH_LIST);
        handler.removeMessages(HANDLER_MESSAGE_SELECT_LAST);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_REFRESH_LIST, 100);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_SELECT_LAST, 100);
    }

    /**
     * Unlike refresh, this posts a refresh even if one is pending, then the seek, so the seek
     * reads the count after the swap. The position counts back from the end: with 50 items and
     * position 20 it scrolls to row 30.
     */
    public void refreshSeekTo(int position){
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message message = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        message.arg1 = position;
        handler.sendMessage(message);
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the adapter; list swaps, notifications and scrolls all happen there.
     */
    Handler handler = new Handler(){

        private void refreshList() {
            messages = _conversation.getMessages();
            _conversation.makeAllReader();
            notifyDataSetChanged();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    int position = msg.arg1;
                    _recyclerView.scrollToPosition(getItemCount() - position);
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    // Skips an empty list, where the target row would be -1.
                    if (messages.size() > 0){
                        _recyclerView.scrollToPosition(getItemCount() - 1);
                    }
                    break;
            }
        }

    };

    @Override
    public void onBindViewHolder(ImChatBaseHolder holder, int position) {
        // Row 0 gets null as previous; the holder compares against the previous message to decide
        // whether to show the time header.
        ImMessage previous = position > 0? messages.get(position - 1) : null;
        holder.onBind(messages.get(position), previous);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Direction 0 picks the mine types and any other direction the other types; within each, the
     * checks run in order. Sent messages with sub type 50001002 and received messages with type 3
     * both become status rows. For received messages the type check comes before the audio check,
     * so a type 3 message with the audio sub type is a status row.
     */
    @Override
    public int getItemViewType(int position) {
        ImMessage message = messages.get(position);
        // direction 0: sent by the current user
        if (message.getDirection() == 0){
            if(message.getSubType() == 20001001){
                return MESSAGE_TYPE_MINE_TETX;
            }else if (message.getSubType() == 30001001){
                return MESSAGE_TYPE_MINE_IMAGE;
            } else if (message.getSubType() == 30001004) {
                return MESSAGE_TYPE_MINE_AUDIO;
            }else if (message.getSubType() == 50001002) {
                return MESSAGE_TYPE_OTHER_STATUS;
            } else{
                return MESSAGE_TYPE_MINE_UNSUPPORT;
            }
        }else{
            if (message.getSubType() == 20001001){
                return MESSAGE_TYPE_OTHER_TEXT;
            }else if(message.getSubType() == 30001001){
                return MESSAGE_TYPE_OTHER_IMAGE;
            }else if(message.getType() == 3){
                return MESSAGE_TYPE_OTHER_STATUS;
            } else if (message.getSubType() == 30001004) {
                return MESSAGE_TYPE_OTHER_AUDIO;
            }else{
                return MESSAGE_TYPE_OTHER_UNSUPPORT;
            }
        }
    }

    public static int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * The image row calls this with the clicked ImMessage as the argument.
     */
    public interface OnItemClickListener {

        void onClick(Object object);

    }


}
