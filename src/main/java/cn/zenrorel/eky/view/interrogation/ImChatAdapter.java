/*
 * Feeds a RecyclerView with the messages of one IM conversation, and picks a holder and layout for
 * each message from its direction, type and subtype. The list is not edited here. Whenever the
 * Handler processes a refresh, it replaces the list with the conversation's messages, marks them
 * all read, and can then scroll the RecyclerView. Refresh and scroll requests share one Handler
 * queue, so a scroll processed after its refresh sees the new item count. Holders get this adapter
 * so they can reach the click listener and resend.
 */
package cn.zenrorel.eky.view.interrogation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.eky.R;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.imlib.bean.ImMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to render the chat list on chat room
 */
public class ImChatAdapter extends ChatBaseAdapter {

    public static final int MESSAGE_TYPE_INVALID = -1;
    public static final int MESSAGE_TYPE_MINE_TETX = 0;
    public static final int MESSAGE_TYPE_MINE_IMAGE = 1;
    public static final int MESSAGE_TYPE_OTHER_TEXT = 2;
    public static final int MESSAGE_TYPE_OTHER_IMAGE = 3;
    public static final int MESSAGE_TYPE_OTHER_VIDEO = 21;
    public static final int MESSAGE_TYPE_OTHER_STATUS = 4;
    public static final int MESSAGE_TYPE_MINE_DPVIDEO = 19;
    public static final int MESSAGE_TYPE_MINE_UNSUPPORT = 16;
    public static final int MESSAGE_TYPE_OTHER_UNSUPPORT = 17;

    private static final int VIEW_TYPE_COUNT = 5;

    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;

    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;

    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    /**
     * The Handler scrolls it after a refresh.
     */
    private RecyclerView _recyclerView;

    private Context _context;
    /**
     * Empty until the first refresh. After that it holds whatever getMessages returned at the last
     * refresh.
     */
    private List<ImMessage> messages = new ArrayList<>();
    private ImConversation _conversation;

    private OnItemClickListener onItemClickListener;

    /**
     * Created without a Looper argument, so it runs on the thread that builds the adapter.
     */
    Handler handler = new Handler() {
        // Takes the conversation's current list, marks all of it read, then rebinds every row.
        private void refreshList() {
            ImChatAdapter.this.messages = _conversation.getMessages();
            _conversation.makeAllReader();
            ImChatAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    if(messages.size()>0)
                        _recyclerView.scrollToPosition(getItemCount() - 1);
                    break;

                case HANDLER_MESSAGE_SEEK_TO:
                    // arg1 counts rows from the end: with 30 items and arg1 of 10, the list
                    // scrolls to position 20.
                    int top = msg.arg1;
                    _recyclerView.scrollToPosition(getItemCount() - top);

                default:
                    break;
            }
        }
    };

    public ImChatAdapter(Context context, ImConversation conversation, RecyclerView recyclerView) {
        this._context = context;
        this._recyclerView = recyclerView;

        // Uses the conversation the chat manager holds under the same cid, not the object passed
        // in.
        this._conversation = ImConversationCenter.getInstance().chatManager().getConversation(conversation.getCid());
    }

    @Override
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    public ImConversation getConversation() {
        return _conversation;
    }

    /**
     * Asks the conversation for older messages. The rows change only after a later refresh
     * replaces the list.
     */
    public void loadMore() {
        _conversation.loadMore();
    }


    /**
     * Unsupported messages reuse the text layouts with their own holder, and any other view type
     * falls back to the other-side text holder.
     */
    @Override
    public ImChatBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImChatBaseHolder ret;
        switch (viewType) {
            case MESSAGE_TYPE_MINE_TETX:
                ret = new ImChatTextHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_mine_text_message, parent, false));
                break;
            case MESSAGE_TYPE_MINE_DPVIDEO:
                ret = new ImChatDPVideoHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_mine_dpvideo_message, parent, false));
                break;
            case MESSAGE_TYPE_MINE_IMAGE:
                ret = new ImChatImageHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_mine_image_message, parent, false));
                break;
            case MESSAGE_TYPE_OTHER_TEXT:
                ret = new ImChatTextHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_text_message, parent, false));
                break;
            case MESSAGE_TYPE_OTHER_IMAGE:
                ret = new ImChatImageHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_image_message, parent, false));
                break;
            case MESSAGE_TYPE_OTHER_VIDEO:
                ret = new ImChatAudioHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_audio_message, parent, false));
                break;
            case MESSAGE_TYPE_OTHER_STATUS:
                ret = new ImChatStatusHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_status_message, parent, false));
                break;
            case MESSAGE_TYPE_MINE_UNSUPPORT:
                ret = new ImChatUnSupportHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_mine_text_message, parent, false));
                break;
            case MESSAGE_TYPE_OTHER_UNSUPPORT:
                ret = new ImChatUnSupportHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_text_message, parent, false));
                break;
            default:
                ret = new ImChatTextHolder(_context, LayoutInflater.from(_context).inflate(R.layout.item_other_text_message, parent, false));
                break;
        }
        ret.setAdapter(this);
        return ret;
    }

    /**
     * Merges requests: if a refresh is already queued, no second one is added.
     */
    public void refresh() {
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) return;
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }

    /**
     * Reads the conversation's list, not the adapter's, and asks for messages after the last
     * loaded id. An empty list asks from id 0. A last id of 0, or one at or past the
     * conversation's last message id, asks for nothing. For example, last loaded 105 with last
     * message 110 calls refreshMessage(105), while a last loaded id of 110 skips it.
     */
    public void loadNews() {
        List<ImMessage> messages = _conversation.getMessages();
        long refreshMessageId = -1;
        if(messages.isEmpty()){
            refreshMessageId = 0;
        }else {
            refreshMessageId = messages.get(messages.size()-1).id;
            if(refreshMessageId==0||refreshMessageId>=_conversation.getLastMessage().id){
                refreshMessageId = -1;
            }
        }

        if(refreshMessageId>=0){
            _conversation.refreshMessage(refreshMessageId);
        }
    }

    @Override
    public void reSend(ImMessage msg) {
        // Hands the message to the chat manager; holders reach this through ChatBaseAdapter.
        ImConversationCenter.getInstance().chatManager().reSend(msg);
    }

    /**
     * Removes any pending refresh and scroll and posts both again 100 ms later, so calls less than
     * 100 ms apart end in one refresh and one scroll to the last row. The refresh runs first
     * because it was queued first.
     */
    public void refreshSelectLast() {
        handler.removeMessages(HANDLER_MESSAGE_REFRESH_LIST);
        handler.removeMessages(HANDLER_MESSAGE_SELECT_LAST);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_REFRESH_LIST, 100);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_SELECT_LAST, 100);
    }

    /**
     * Queues a refresh and then the seek, with no delay or merging, so the seek reads the
     * refreshed item count.
     */
    public void refreshSeekTo(int top) {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = top;
        handler.sendMessage(msg);
    }

    @Override
    public void onBindViewHolder(ImChatBaseHolder holder, int position) {

        // The first row gets null as its predecessor.
        holder.onBind(this.messages.get(position), position > 0 ? messages.get(position - 1) : null);
    }


    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Direction 0 maps to the own-side types. Types 0 and 1 give text and image on either
        // side. After that, the own side checks two subtypes and the other side checks type 3 and
        // one subtype, and anything left becomes an unsupported type, so this method never returns
        // MESSAGE_TYPE_INVALID.
        ImMessage item = this.messages.get(position);
        if (item.getDirection() == 0) {
            if (item.getType() == 0) {
                return MESSAGE_TYPE_MINE_TETX;
            } else if (item.getType() == 1) {
                return MESSAGE_TYPE_MINE_IMAGE;
            } else if(item.getSubType()==50001002) {
                return MESSAGE_TYPE_OTHER_STATUS;
            } else if(item.getSubType()==10111) {
                return MESSAGE_TYPE_MINE_DPVIDEO;
            } else{
                return MESSAGE_TYPE_MINE_UNSUPPORT;
            }
        } else {
            if (item.getType() == 0) {
                return MESSAGE_TYPE_OTHER_TEXT;
            } else if (item.getType() == 1) {
                return MESSAGE_TYPE_OTHER_IMAGE;
            } else if (item.getType() == 3) {
                return MESSAGE_TYPE_OTHER_STATUS;
            }else if (item.getSubType() == 30001004) {
                return MESSAGE_TYPE_OTHER_VIDEO;
            }else{
                return MESSAGE_TYPE_OTHER_UNSUPPORT;
            }
        }
    }

}
