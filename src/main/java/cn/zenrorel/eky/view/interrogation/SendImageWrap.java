/*
 * Sends one image message: buildMessageItem adds a pending item to the chat list, send uploads the
 * file named by that item's content through FileUploadFetcher, and onData stores the outcome on
 * the item and refreshes the list. The item and adapter are held weakly, so steps skip their work
 * once either is collected. buildMessageItem must come before send, since it is the only place
 * that assigns _item.
 */
package cn.zenrorel.eky.view.interrogation;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.service.bean.interrogation.SendWrap;
import cn.zenrorel.service.fetcher.interrogation.FileUploadFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Settings;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

public class SendImageWrap extends SendWrap implements Fetcher.View<DataWrapper> {

  String _id;
  /**
   * Random UUID followed by the current time; becomes the item's uuid and goes along with the
   * upload.
   */
  String _uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
  FileUploadFetcher _fileUploadFetcher;

  public SendImageWrap(Context context, String id, ChatAdapter adapter) {
    _context = context;
    _chatAdapter = new WeakReference<>(adapter);
    _id = id;
    _fileUploadFetcher = new FileUploadFetcher(context,id);
    Settings.getInstance(context).getTestMode();
    // Registers this wrap as the fetcher's view, so upload results arrive in onData.
    _fileUploadFetcher.takeView(this);
  }

  @Override
  public SendWrap buildMessageItem(String uri) {
    MessageItem messageItem = new MessageItem();
    // With no adapter, no item is created and _item stays unset.
    if (_chatAdapter.get() == null) return this;
    _chatAdapter.get().addItem(messageItem);
    _item = new WeakReference<>(messageItem);
    // temporary negative id until the server assigns one
    messageItem.setId(-System.currentTimeMillis());
    messageItem.setUuid(_uuid);
    // Content type 1 here against 0 in SendTextWrap; send status is 0 while pending, 1 once the
    // server returns an item and -1 on failure.
    messageItem.setContentType(1);
    messageItem.setIsMe(true);
    messageItem.setContent(uri);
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
    // The content, set from buildMessageItem's uri, is used as a file path; status is reset to 0
    // first so a resend shows as pending again.
    _fileUploadFetcher.upload(new File(_item.get().getContent()),_item.get().getUuid());
    _chatAdapter.get().notifyDataSetChanged();
    return _item.get();
  }

  @Override
  public void setAdapter(RecyclerView.Adapter adapter) {
    // Lets a new adapter take over the refreshes; the cast requires a ChatAdapter.
    _chatAdapter = new WeakReference<>((ChatAdapter) adapter);
  }

  @Override
  public void onData(Fetcher<DataWrapper> sender, DataWrapper data) {
    if ((sender == _fileUploadFetcher)) {
      // Missing data or anything other than a MessageItem counts as failure. On success the server
      // id and status are stored even if the adapter is gone; only the refresh is skipped.
      if (data.data == null || (!(data.data instanceof MessageItem))) {
        if (_item.get() == null || _chatAdapter.get() == null) return;
        _item.get().setSendStatus(-1);
        _chatAdapter.get().notifyDataSetChanged();
      } else {
        if (_item.get() == null) return;
        MessageItem messageItem = (MessageItem) (data.data);
        _item.get().setId(messageItem.getId());
        _item.get().setSendStatus(1);
        if (_chatAdapter.get() != null) {
          _chatAdapter.get().notifyDataSetChanged();
        }
      }
    }
  }
}
