/*
 * Sends one text message for a chat. buildMessageItem adds a pending own text row to the adapter,
 * send posts that row for conversation id _id through ConversationsFetcher, and onData marks it
 * sent or failed and refreshes the list. It follows the same weak-reference and call-order rules
 * as the image sender: buildMessageItem must run before send, and nothing happens once the adapter
 * or row is gone.
 */
package cn.zenrorel.eky.interrogation;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.service.bean.interrogation.SendWrap;
import cn.zenrorel.common.fetcher.interrogation.ConversationsFetcher;
import cn.zenrorel.service.rest.DataWrapper;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * 发送消息
 */
public class SendTextWrap extends SendWrap implements Fetcher.View<DataWrapper>{
    WeakReference<ChatAdapter> _chatAdapter;
    WeakReference<MessageItem> _item;
    String _uuid=UUID.randomUUID().toString()+System.currentTimeMillis();
    Context _context;
    String _id;
    ConversationsFetcher _conversationsFetcher;
    public SendTextWrap(Context context,String id,ChatAdapter adapter){
        this._context=context;
        this._chatAdapter=new WeakReference<>(adapter);
        this._id=id;
        this._conversationsFetcher=new ConversationsFetcher(context);
        _conversationsFetcher.takeView(this);
    }

    @Override
    public SendTextWrap buildMessageItem(String content) {
        MessageItem item=new MessageItem();
        //添加到chatAdapter
        if(_chatAdapter.get()!=null){
            _chatAdapter.get().addItem(item);
            this._item=new WeakReference<MessageItem>(item);
            // Same temporary negative id and status 0 as the image row, with content type 0 for
            // text where the image row uses 1.
            item.setId(-System.currentTimeMillis());
            item.setUuid(_uuid);
            item.setContentType(0);
            item.setIsMe(true);
            item.setContent(content);
            item.setTimestamp(System.currentTimeMillis());
            item.setSendStatus(0);
            item.setSendWrap(this);
        }
        return this;
    }

    @Override
    public MessageItem send() {
        MessageItem item;
        if(_item.get() ==null || _chatAdapter.get() ==null){
            item= _item.get();
        }else {
            _item.get().setSendStatus(0);
            // The whole row, with its uuid and content, is handed to the fetcher.
            _conversationsFetcher.post(_id, _item.get());
            _chatAdapter.get().notifyDataSetChanged();
            item =  _item.get();
        }
        return item;
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Checked before the fetcher, so a result arriving after the row or adapter is released is
        // dropped.
        if(_item.get() ==null || _chatAdapter.get() ==null){
            return;
        }
        // Any non-null payload from this wrap's fetcher is read as a MessageItem, and its id
        // replaces the local one. A null payload, or a result from another fetcher, marks the row
        // failed with status -1.
        if(_conversationsFetcher==fetcher&&data.data!=null){
            MessageItem inM=((MessageItem)data.data);
            _item.get().setId(inM.getId());
            _item.get().setSendStatus(1);
            _chatAdapter.get().notifyDataSetChanged();
        }else {
            //设置消息状态
            _item.get().setSendStatus(-1);
            _chatAdapter.get().notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        _chatAdapter=new WeakReference<>((ChatAdapter) adapter);
    }
}
