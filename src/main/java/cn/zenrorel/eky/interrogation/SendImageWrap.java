/*
 * Sends one image message for a chat. buildMessageItem adds a pending own image row to the
 * adapter, send uploads the file named by the row's content through FileUploadFetcher, and onData
 * records the result on the row and refreshes the list. The adapter and row are held through weak
 * references, so once either is gone send only returns the row, if any, and upload results are
 * dropped. The calls must come in that order, because send reads the row reference that
 * buildMessageItem sets.
 */
package cn.zenrorel.eky.interrogation;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.service.bean.interrogation.SendWrap;
import cn.zenrorel.common.fetcher.interrogation.FileUploadFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.eky.util.Settings;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * 发送消息
 */
public class SendImageWrap  extends SendWrap  implements Fetcher.View<DataWrapper>{
    WeakReference<ChatAdapter> _chatAdapter;
    WeakReference<MessageItem> _item;
    /**
     * Fixed per wrap and given to both the row and the upload, so resending reuses the same key.
     */
    String _uuid=UUID.randomUUID().toString()+System.currentTimeMillis();
    Context _context;
    String _id;
    FileUploadFetcher _fileUploadFetcher;
    public SendImageWrap(Context context,String id,ChatAdapter adapter){
        this._context=context;
        this._chatAdapter=new WeakReference<>(adapter);
        this._id=id;
        this._fileUploadFetcher=new FileUploadFetcher(context,id);
        if(Settings.getInstance(context).getTestMode()) {
            _fileUploadFetcher._rewriter = Settings.REWRITER;
        }
        // Registers this wrap to receive the upload fetcher's results in onData.
        _fileUploadFetcher.takeView(this);
    }

    @Override
    public SendWrap buildMessageItem(String content) {
        MessageItem item=new MessageItem();
        //添加到chatAdapter
        if(_chatAdapter.get()!=null){
            _chatAdapter.get().addItem(item);
            this._item=new WeakReference<MessageItem>(item);
            // A negative id taken from the clock marks the row as unacknowledged until onData
            // replaces it with the server id; status 0 makes the holder show the spinner.
            item.setId(-System.currentTimeMillis());
            item.setUuid(_uuid);
            item.setContentType(1);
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
            // The row content is a local file path, and the upload is keyed by the row's uuid.
            _fileUploadFetcher.upload(new File(_item.get().getContent()), _item.get().getUuid());
            _chatAdapter.get().notifyDataSetChanged();
            item= _item.get();


        }
        return item;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        _chatAdapter=new WeakReference<>((ChatAdapter) adapter);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if(fetcher==_fileUploadFetcher){
            // Only a MessageItem payload counts as success: its id replaces the local one and
            // status 1 hides the indicators. Any other payload, including null, sets status -1,
            // which shows the failure mark that resends on tap; results from other fetchers are
            // ignored.
            if(data.data!=null&&data.data instanceof MessageItem){
                if(_item.get()==null || _chatAdapter.get() ==null){
                    return;
                }
                MessageItem inM=((MessageItem)data.data);
                _item.get().setId(inM.getId());
                _item.get().setSendStatus(1);
                _chatAdapter.get().notifyDataSetChanged();
            }else {
                if(_item.get() ==null || _chatAdapter.get() ==null){
                    return;
                }
                //设置消息状态
                _item.get().setSendStatus(-1);
                _chatAdapter.get().notifyDataSetChanged();
            }
        }
    }
}
