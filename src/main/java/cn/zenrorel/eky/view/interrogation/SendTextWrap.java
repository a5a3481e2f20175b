/*
 * Sends one text message: buildMessageItem adds a pending item carrying the text to the chat list,
 * send posts that item with _id through ConversationsFetcher, and onData stores the outcome and
 * refreshes the list. The item and adapter are held weakly, so steps do nothing once either is
 * gone. buildMessageItem must run before send, because only it assigns _item.
 */
package cn.zenrorel.eky.view.interrogation;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.service.bean.interrogation.SendWrap;
import cn.zenrorel.service.fetcher.interrogation.ConversationsFetcher;
import cn.zenrorel.service.rest.DataWrapper;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class SendTextWrap extends SendWrap implements Fetcher.View<DataWrapper> {

  String _id;
  /**
   * Random UUID followed by the current time, stored as the item's uuid.
   */
  String _uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
  ConversationsFetcher _conversationsFetcher;

  public SendTextWrap(Context context, String id, ChatAdapter adapter) {
    _context = context;
    _chatAdapter = new WeakReference<>(adapter);
    _id = id;
    _conversationsFetcher = new ConversationsFetcher(context);
    // Registering makes the fetcher deliver post results to onData.
    _conversationsFetcher.takeView(this);
  }

  @Override
  public SendTextWrap buildMessageItem(String content) {
    MessageItem messageItem = new MessageItem();
    // Without an adapter no item is made and _item stays unset.
    if (_chatAdapter.get() == null) return this;
    _chatAdapter.get().addItem(messageItem);
    _item = new WeakReference<>(messageItem);
    // temporary negative id until the server assigns one
    messageItem.setId(-System.currentTimeMillis());
    messageItem.setUuid(_uuid);
    // Content type 0 against 1 in SendImageWrap; send status 0 is pending, 1 sent and -1 failed.
    messageItem.setContentType(0);
    messageItem.setIsMe(true);
    messageItem.setContent(content);
    messageItem.setTimestamp(System.currentTimeMillis());
    messageItem.setSendStatus(0);
    messageItem.setSendWrap(this);
    return this;
  }

  WeakReference<MessageItem> _item;
  WeakReference<ChatAdapter> _chatAdapter;
  Context _context;

  @Override
  public MessageItem send() {
    if (_item.get() == null || _chatAdapter.get() == null) return _item.get();

    _item.get().setSendStatus(0);
    // Status is reset to 0 first, so a resend shows as pending again.
    _conversationsFetcher.post(_id, _item.get());
    _chatAdapter.get().notifyDataSetChanged();
    return _item.get();
  }

  @Override
  public void onData(Fetcher<DataWrapper> sender, DataWrapper data) {
    // Unlike the image wrap, a lost adapter drops even a successful result, leaving the item at
    // status 0.
    if (_item.get() == null || _chatAdapter.get() == null) return;
    // The server's item supplies the real id in place of the temporary one; null data marks the
    // message failed.
    if ((_conversationsFetcher == sender) && (data.data != null)) {
      MessageItem messageItem = (MessageItem) (data.data);
      _item.get().setId(messageItem.getId());
      _item.get().setSendStatus(1);
      _chatAdapter.get().notifyDataSetChanged();
    } else {
      _item.get().setSendStatus(-1);
      _chatAdapter.get().notifyDataSetChanged();
    }
  }

  @Override
  public void setAdapter(RecyclerView.Adapter adapter) {
    _chatAdapter = new WeakReference<>((ChatAdapter) adapter);
  }

}
