/*
 * Shows one conversation as a chat screen: a customer header, a message list fed from the shared
 * Cache, and an input bar for text, picked images and camera photos. onCreate rebuilds the
 * Conversation from the JSON argument stored by buildPickIntent, and onViewCreated binds views and
 * then either parses an embedded system conversation or calls loadData. loadData reads cached
 * messages or asks ConversationsFetcher for them; replies arrive in onData, are sorted and written
 * to the cache, and loadData runs again to fill the adapter before loadMore asks for newer
 * messages. Fetcher and cache callbacks are attached only between onResume and onPause, and
 * _imagings mirrors the image messages for preview.
 */
package cn.zenrorel.eky.fragment.interrogation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.ImagePreviewActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.view.interrogation.ChatAdapter;
import cn.zenrorel.eky.view.interrogation.InputMessageView;
import cn.zenrorel.eky.view.interrogation.SendImageWrap;
import cn.zenrorel.eky.view.interrogation.SendTextWrap;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.service.fetcher.interrogation.ConversationsFetcher;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 问诊详情
 */
public class InterrogationChatFragment extends FragmentX implements InputMessageView.OnInputSend, Fetcher.View<DataWrapper>, Cache.OnMessageChangeObserver, ChatAdapter.OnItemClickListener, Cache.OnCacheDataChangeObserver {

    //pick 图片
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    //take photo 图片
    private static final int REQUEST_CEDE_TAKE_PHOTO = 2;

    /**
     * Argument key shared by buildPickIntent, which writes the conversation JSON under it, and
     * onCreate, which reads it back.
     */
    private static final String ARG_JSON = "customer";

    @Bind(R.id.header_img)
    ImageView _ivHeader;//头像
    @Bind(R.id.iv_sex)
    ImageView _ivSex;//性别
    @Bind(R.id.tv_name_and_info)
    TextView _tvNameAndInfo;//姓名，年龄
    @Bind(R.id.tv_phone_number)
    TextView _tvPhoneNumber;//电话
    @Bind(R.id.tv_detail)
    TextView _tvDetail;//查看详情

    @Bind(R.id.msg_list)
    CompoundedRecyclerView _compoundedRecyclerView;//对话列表
    @Bind(R.id.content_wrap)
    RelativeLayout _contentWrap;//相对布局，布局最大，包含了状态栏和输入做后后的自动滚动而设置

    @Bind(R.id.input_wrap)
    InputMessageView _inputMessageView;//输入框布局

    RecyclerView _recyclerView;//对话列表
    LinearLayoutManager _linearLayoutManager;//线性布局管理
    ChatAdapter _chatAdapter;//对话列表适配器

    Data _data;//数据

    @State
    Conversation _conversation;//当前对话窗口
    Cache _cache;
    Settings _settings;
    @State
    String _imageFilePath;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return iv;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        // The title is the customer name, plus the note in parentheses when one is set: name "X"
        // with note "Y" gives "X ( Y )". Without a customer the text stays empty, and that empty
        // text also becomes the activity title.
        if (_conversation.getCustomer() != null) {
            StringBuilder titleStr = new StringBuilder();
            titleStr.append(_conversation.getCustomer().getName());
            if (!TextUtils.isEmpty(_conversation.getCustomer().getNote()))
                titleStr.append(" ( " + _conversation.getCustomer().getNote() + " )");
            tv.setText(titleStr.toString());
        }
        getActivity().setTitle(tv.getText());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }

    @Override
    protected View addActionBarRightView() {
        // System conversations get no right-hand action bar icon.
        if (_conversation.isSystem()) return null;
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_patient_bind);
        return iv;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // For system conversations this returns right after the superclass handler, so the click
        // adds nothing here.
        if (_conversation.isSystem()) return;
    }

    /**
     * 点击图片消息时打开图片预览
     *
     * @param object
     */
    @Override
    public void onClick(Object object) {
        // Finds the clicked message's position in _imagings. The uuid is compared with the
        // instance UID only when both are non-empty; otherwise the ids are compared. For example,
        // with three images where the third has the clicked uuid, the index is 2 and the preview
        // opens on that image. No match, or any object other than a MessageItem, opens nothing.
        if (object instanceof MessageItem) {
            MessageItem messageItem = (MessageItem) object;
            int index = -1;
            for (int i = 0; i < _imagings.size(); i++) {
                Imaging item = _imagings.get(i);
                if (!TextUtils.isEmpty(messageItem.getUuid()) && !TextUtils.isEmpty(item.getInstanceUID())) {
                    if (messageItem.getUuid().equals(item.getInstanceUID())) {
                        index = i;
                        break;
                    }
                } else if (messageItem.getId() == item.getId()) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                Intent intent = ImagePreviewActivity.buildIntent(getContext(), _imagings, index, getContentView(), new Appointment(), false);
                startActivity(intent);
            }
            return;
        }
    }

    /**
     * Carries the conversation as JSON in the arguments, so onCreate can rebuild it inside the
     * ContainerActivity that hosts this fragment.
     */
    public static Intent buildPickIntent(Context context, Conversation conversation) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_JSON, conversation.toJsonString());
        return ContainerActivity.buildIntent(context,
                InterrogationChatFragment.class, bundle, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument falls back to "{}", which is parsed into a Conversation with no
        // fields set.
        _conversation = (Conversation) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, "{}"), Conversation.class);
        _data = new Data(getContext());
        _cache = Cache.getInstance(getContext());
        _settings = Settings.getInstance(getContext());
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interrogation_chat, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding has to come before any use of the @Bind fields below.
        ButterKnife.bind(this, view);
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _linearLayoutManager = new LinearLayoutManager(getContext());
        _chatAdapter = new ChatAdapter(getContext());
        _chatAdapter.setConversation(_conversation);
        //添加点击绑定的事件
        _chatAdapter.setOnItemClickListener(this);
        _recyclerView.setLayoutManager(_linearLayoutManager);
        _recyclerView.setAdapter(_chatAdapter);
        // The refresh handler would call loadMore, but pulling is switched off at the next line,
        // so loadMore is reached through loadData and messagedataChange.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMore();
            }
        });
        _compoundedRecyclerView.setPullToRefreshEnabled(false);
        _inputMessageView.setOnInputSend(this);
        Glide.with(getContext()).load(_conversation.getCustomer().getAvatar())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(_ivHeader);
        updateView();
        _contentWrap.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // diff is the height the content area is short of the root view. The first layout
                // sets the baseline, since _baseDiff starts at 0. Once diff grows past the
                // baseline the list jumps to its last item. For example, root 1920 and content
                // 1800 give a baseline of 120; if the content then shrinks to 1100, diff is 820,
                // which is greater than 120, so the list scrolls down.
                int diff = (_contentWrap.getRootView().getHeight() - _contentWrap.getHeight());
                if (_baseDiff != 0) {
                    //上一次状态栏的高度和当前状态栏的高度比较
                    if (_baseDiff == _contentWrap.getRootView().getHeight()) {
                        _baseDiff = diff;
                    }
                } else {
                    _baseDiff = diff;
                }
                //根据状态栏的高度来判断，消除误差
                if (diff > _baseDiff) {
                    _recyclerView.scrollToPosition(_chatAdapter.getItemCount() - 1);
                }
            }
        });
        _tvDetail.setVisibility(View.GONE);
        // A system conversation has no input bar and carries its messages with it, so they are
        // parsed directly and no fetch is made.
        if (_conversation.isSystem()) {
            _inputMessageView.setVisibility(View.GONE);
            parseMessage(_conversation);
        } else {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetcher and the cache deliver callbacks only while the fragment is resumed; onPause
        // detaches all three, so onData and the observer methods are not called on a paused
        // fragment.
        _data._conversationsFetcher.takeView(this);
        Cache.getInstance(getContext()).addMsgObserver(this);
        Cache.getInstance(getContext()).addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data._conversationsFetcher.takeView(null);
        Cache.getInstance(getContext()).removeMsgObserver(this);
        Cache.getInstance(getContext()).removeObserver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Cache.getInstance(getContext()).removeMsgObserver(this);
    }

    void updateView() {
        if (_conversation != null) {
            _tvNameAndInfo.setText(_conversation.getCustomer().getName());
            _tvPhoneNumber.setText("联系电话:" + _conversation.getCustomer().getMobile());
        }
    }

    void loadMore() {
        // Takes the id of the last message in list order whose id is positive, and asks the server
        // for messages from that id on. For example, ids [5, 9, 0] give 9. If none is positive, 0
        // is sent. No request is made when the cache holds no list for this conversation, or when
        // the conversation id is empty.
        List<MessageItem> list = _cache.getMsgItemList(_conversation.getId());
        long id = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() > 0) {
                    id = list.get(i).getId();
                }
            }
            if (!TextUtils.isEmpty(_conversation.getId())) {
                _data._conversationsFetcher.getMessageFrom(_conversation.getId(), String.valueOf(id));
            }
        }
    }

    void loadData() {
        // loading() is ended by loadingOk() either directly on the cache-hit path or in onData
        // once the fetch returns.
        loading();
        //从缓存数据库里中根据ConversationId获取消息列表
        List<MessageItem> list = _cache.getMsgItemList(_conversation.getId());
        // On a cache miss the fetch result comes back as code 34, and parseMessage then fills the
        // cache and calls this method again, which now takes the else branch.
        if (list == null && !TextUtils.isEmpty(_conversation.getId()))
            _data._conversationsFetcher.getById(_conversation.getId());
        else {
            loadingOk();
            if (list == null)
                return;
            // _imagings is rebuilt from scratch on each pass, so its order follows the cached
            // message order that onClick indexes into.
            _imagings.clear();
            for (MessageItem item : list) {
                // Cached send wraps are pointed at this fragment's adapter.
                if (item.getSendWrap() != null)
                    item.getSendWrap().setAdapter(_chatAdapter);
                if (item.getContentType() == 1)
                    addImaging(item);
            }
            _chatAdapter.addItemList(list);
            _chatAdapter.notifyDataSetChanged();
            _recyclerView.scrollToPosition(_chatAdapter.getItemCount() - 1);
            // After showing the cached messages, a request is made for anything newer than the
            // last cached id.
            loadMore();
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper object) {
        // Replies from any other fetcher are ignored. Code 34 carries a full message list and code
        // 85 carries the messages from an id on. loadingOk runs for every reply from this fetcher,
        // including ones with null data.
        if (fetcher == _data._conversationsFetcher) {
            if (object.data != null && object.what == 34)
                parseMessage((Conversation) object.data);
            else if (object.data != null && object.what == 85)
                parseMessageFrom((Conversation) object.data);
            loadingOk();
        }
    }

    void parseMessage(Conversation conversation) {
        if (conversation.getMessages() != null) {
            List<MessageItem> messageItems = conversation.getMessages();
            // The sort relies on MessageItem's own ordering. Messages flagged as the user's own
            // get send status 1 before the whole list replaces the cache entry, and loadData then
            // shows it.
            Collections.sort(messageItems);
            for (MessageItem item : messageItems) {
                if (item.isMe())
                    item.setSendStatus(1);
            }
            _cache.addMsgList(conversation.getId(), messageItems);
            loadData();
        }
    }

    void parseMessageFrom(Conversation conversation) {
        if (conversation.getMessages() != null) {
            List<MessageItem> messageItems = conversation.getMessages();
            Collections.sort(messageItems);
            for (MessageItem item : messageItems) {
                if (item.isMe())
                    item.setSendStatus(1);
                // Only messages for which the cache's addMsgItem returns true are added to the
                // adapter and to _imagings, with a scroll to the end after each one.
                if (_cache.addMsgItem(conversation.getId(), item)) {
                    if (item.getContentType() == 1)
                        addImaging(item);
                    _chatAdapter.addItem(item);
                    _recyclerView.scrollToPosition(_chatAdapter.getItemCount() - 1);
                }
                // The last message is overwritten on each pass, so it ends as the final item in
                // sorted order, and Settings is updated with that conversation.
                conversation.setLastMessage(item);
            }
        }
        if (conversation.getLastMessage() != null)
            _settings.update(conversation);
    }

    /**
     * 用于图片预览的图片列表
     */
    @State
    ArrayList<Imaging> _imagings = new ArrayList<>();

    /**
     * The message content is used as both the thumbnail and the medium-size URL, and the long
     * message id is narrowed to int.
     */
    public void addImaging(MessageItem item) {
        Imaging imaging = new Imaging();
        imaging.setFullImageUrl(item.getFullContentUrl());
        imaging.setThumbnailUrl(item.getContent());
        imaging.setMediumSizeImageUrl(item.getContent());
        imaging.setId((int) item.getId());
        imaging.setInstanceUID(item.getUuid());
        _imagings.add(imaging);
    }

    @OnClick({R.id.header_img,
            R.id.tv_detail})
    void onHeaderClick() {

    }

    @Override
    public void onInputClick(int type, String message) {
        // Type 1 picks an image, type 0 sends the text, and type 3 takes a photo; any other type
        // only scrolls. Because && short-circuits, storage permission is asked for only after the
        // camera check returns true.
        if (type == 1) {
            if (SystemUtils.requestCamera(getActivity()) && SystemUtils.requestStore(getActivity()))
                startActivityForResult(Tools.buildPickImageIntent(getContext(), "", 1), REQUEST_CODE_PICK_IMAGE);
        } else if (type == 0) {
            //发文本消息
            MessageItem item = new SendTextWrap(getContext(), _conversation.getId(), _chatAdapter).buildMessageItem(message).send();
            _cache.addMsgItem(_conversation.getId(), item);
        } else if (type == 3) {
            if (SystemUtils.requestCamera(getActivity()) && SystemUtils.requestStore(getActivity()))
                _imageFilePath = cn.zenrorel.core.utils.Tools.takePhoto(this, REQUEST_CEDE_TAKE_PHOTO);
        }
        _recyclerView.scrollToPosition(_chatAdapter.getItemCount() - 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are passed straight to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    Iterator<String> iterator = selectedPhotos.iterator();
                    // Only the first selected photo is sent. An empty compressed path returns
                    // early, which skips both the scroll and super.onActivityResult.
                    if (iterator.hasNext()) {
                        String filePath = BitmapUtil.compressImageFile(getContext(), iterator.next());
                        if (TextUtils.isEmpty(filePath))
                            return;
                        MessageItem item = new SendImageWrap(getContext(), _conversation.getId(), _chatAdapter).buildMessageItem(filePath).send();
                        _cache.addMsgItem(_conversation.getId(), item);
                        addImaging(item);
                    }
                }
                _recyclerView.scrollToPosition(_chatAdapter.getItemCount() - 1);
            } else if (requestCode == REQUEST_CEDE_TAKE_PHOTO) {
                // Compresses the file saved by takePhoto and sends it the same way as a picked
                // image.
                String path = BitmapUtil.compressImageFile(getContext(), _imageFilePath);
                if (TextUtils.isEmpty(path))
                    return;
                MessageItem item = new SendImageWrap(getContext(), _conversation.getId(), _chatAdapter).buildMessageItem(path).send();
                _cache.addMsgItem(_conversation.getId(), item);
                addImaging(item);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the conversation fetcher, which is created in onCreate so that it exists before
     * onResume attaches this fragment as its view.
     */
    private class Data {
        final ConversationsFetcher _conversationsFetcher;

        Data(Context context) {
            _conversationsFetcher = new ConversationsFetcher(context);
        }
    }

    //标准应该当滚动条上升时减一个键盘的高度，这放里只是个大概的预估值。
    @State
    int _baseDiff = 0;

    @Override
    public String getConversationId() {
        return _conversation.getId();
    }

    @Override
    public void messagedataChange(MessageItem item) {
        // Every message change in the cache triggers loadMore, which fetches the messages after
        // the newest cached positive id.
        loadMore();
    }

    @Override
    public void onDataChange(int dataType) {
        // Only data type 3 is handled, and only for a system conversation. The first system
        // reminder whose customer name equals this one becomes the current conversation, its
        // messages are parsed, and it is marked read. The session is updated with _conversation
        // whether or not a match was found.
        if (dataType == 3 && _conversation.isSystem()) {
            List<Conversation> conversations = Session.getInstance(getContext()).getSystemRemind();
            for (Conversation conversation : conversations) {
                if (conversation.getCustomer() != null && conversation.getCustomer().getName() != null && _conversation.getCustomer() != null &&
                        conversation.getCustomer().getName().equals(_conversation.getCustomer().getName())) {
                    _conversation = conversation;
                    parseMessage(conversation);
                    conversation.setIsRead(true);
                    break;
                }
            }
            Session.getInstance(getContext()).updateSystemRemind(_conversation);
        }
    }
}
