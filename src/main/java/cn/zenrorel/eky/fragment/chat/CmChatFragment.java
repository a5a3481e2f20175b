/*
 * Runs one chat conversation screen: it looks up the conversation by the id passed in its
 * arguments, shows the messages through CmChatAdapter, and sends text, image and voice messages
 * built by ImMessageHelper through the shared chat manager. onCreate registers the fragment as a
 * message listener and as an EventBus subscriber, and onDestroy undoes both. Chat manager
 * callbacks (received, changed, history loaded, connected) drive adapter refreshes, while
 * CmChatPresenter fetches group members whose details are then cached in ImCache. The action bar
 * shows the group or user name and opens the group or chat info screen.
 */
package cn.zenrorel.eky.fragment.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.cmlib.ImCache;
import cn.zenrorel.cmlib.ImChatManager;
import cn.zenrorel.cmlib.ImConversationCenter;
import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.cmlib.bean.ImUser;
import cn.zenrorel.cmlib.chat.ImMessageHelper;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.ImagePreviewActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.GroupManageEvent;
import cn.zenrorel.eky.util.SoundUtil;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.view.chat.CmChatAdapter;
import cn.zenrorel.eky.view.chat.InputMessageView;
import cn.zenrorel.eky.view.chat.InputVoiceView;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.contacts.Contacts;
import cn.zenrorel.service.mvp.presenter.chat.CmChatPresenter;
import cn.zenrorel.service.mvp.view.chat.CmChatView;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Utils;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements both input views' send callbacks, the chat manager's message listener and the
 * presenter's view interface, so all of them report back into this one fragment.
 */
public class CmChatFragment extends FragmentX implements InputMessageView.OnInputSend, InputVoiceView.OnInputSend, ImChatManager.ImMessageLinstener, CmChatView {


    /**
     * Argument key for the conversation id; buildPickIntent writes it and onCreate reads it back
     * with a default of 0.
     */
    private static final String ARG_JSON = "cid";
    private static final String ARG_TYPE = "type";
    /**
     * Request codes that onActivityResult tells apart: an image picker result versus a result from
     * the group info screen.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    private static final int REQUEST_CODE_GROUP = 2;

    CmChatAdapter _cmChatAdapter;


    @Bind(R.id.msg_list)
    CompoundedRecyclerView _compoundedRecyclerView;

    @Bind(R.id.content_wrap)
    RelativeLayout _contentWrap;

    @Bind(R.id.input_wrap)
    InputMessageView _inputMessageView;

    @Bind(R.id.rcChat_popup)
    InputVoiceView mChatPopWindow;

    @Bind(R.id.voice_touch)
    View voiceSendBtn;


    LinearLayoutManager _linearLayoutManager;

    RecyclerView _recyclerView;

    CmChatPresenter _presenter;

    Data _data;

    boolean _status;

    /**
     * Last measured gap from the input view's top to the screen bottom; the layout listener
     * compares against it so the list is re-scrolled only when that gap changes.
     */
    int lastHight = 0;

    /**
     * Saved and restored together with _conversation by the Icepick binding.
     */
    @State
    int _baseDiff = 0;

    String chatType = "";   //会话类型
    TextView _centerView;//单聊显示用户名，群聊显示群名


    /**
     * Builds an intent that hosts this fragment in ChatContainerActivity, with the conversation id
     * and chat type as its arguments.
     */
    public static Intent buildPickIntent(Context context, long cid, String type) {
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_JSON, cid);
        arguments.putString(ARG_TYPE, type);
        return ChatContainerActivity.buildIntent(context, CmChatFragment.class, arguments, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        getActivity().setTitle(_centerView.getText());
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));

        // The title shows the group name for group chats and the other user's name otherwise; the
        // same choice is repeated when a GroupManageEvent arrives.
        if (TextUtils.equals("group", _conversation.getChatType())) {
            _centerView.setText(_conversation.getGroupName());
        } else {
            _centerView.setText(_conversation.getImUser().getName());
        }
        return _centerView;


    }
    @Override
    protected View addActionBarRightView() {
        ImageView imageView = new ImageView(getContext());


        // Group chats get a group-info icon and other chats a chat-info icon, matching the screens
        // onActionBarRightClick opens.
        if (TextUtils.equals("group", _conversation.getChatType())) {
            imageView.setImageResource(R.drawable.ic_group_info);

        } else {
            imageView.setImageResource(R.drawable.ic_chat_info);
        }

        return imageView;
    }

    @Override
    public void onActionBarLeftClick() {

        // Stops any running voice recording before the screen closes, then reports RESULT_OK to
        // the caller.
        SoundUtil.getInstance().stopRecorder();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        if (TextUtils.equals("group", _conversation.getChatType())) {
            // Group info is opened for a result so that a RESULT_OK from it also closes this chat
            // (see REQUEST_CODE_GROUP in onActivityResult); one-to-one chat info is opened by
            // conversation id with no result expected.
            startActivityForResult(CmGroupInfoFragment.buildPickIntent(getContext(), _conversation), REQUEST_CODE_GROUP);
        } else {
            startActivity(CmChatInfoFragment.buildPickIntent(getContext(), _conversation.getCid()));
        }
    }


    /**
     * Set in onCreate from the chat manager and read by the action bar, the adapter and every send
     * path, so all of these expect onCreate to have found it.
     */
    @State
    ImConversation _conversation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long cid = Utils.getArgumentLong(this, ARG_JSON, 0);
        chatType = Utils.getArgumentString(this, ARG_TYPE, "");
        // Looking up the conversation, registering the message listener and posting the Apptalk
        // event all happen only when the conversation center exists; new_talk is true when the
        // conversation has no messages yet.
        if (ImConversationCenter.getInstance() != null) {
            _conversation = ImConversationCenter.getInstance().chatManager().getConversation(cid);
            ImConversationCenter.getInstance().chatManager().registerImMessageLinstener(this);
            boolean _newTalk = ListUtils.isEmpty(_conversation.getMessages());
            new EventBuilder("Apptalk").put("new_talk", _newTalk).postEvent();
        }
        _presenter = new CmChatPresenter(this);
        // Registered here and unregistered in onDestroy, so GroupManageEvent delivery covers the
        // whole fragment lifetime, not just the time the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ImConversationCenter.getInstance() != null) {
            ImConversationCenter.getInstance().chatManager().unRegisterImMessageLinstener(this);
        }

        EventBus.getDefault().unregister(this);
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cm_chat, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Views must be bound before anything below reads _compoundedRecyclerView, the input views
        // or voiceSendBtn.
        ButterKnife.bind(this, view);

        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _linearLayoutManager = new LinearLayoutManager(getContext());

        _inputMessageView.setOnInputSend(this);
        mChatPopWindow.setOnInputSend(this);

        _recyclerView.setLayoutManager(_linearLayoutManager);


        // The adapter receives the conversation and the RecyclerView so it can load messages and
        // move the list itself; loadNews and the refresh calls elsewhere in this class all go
        // through it.
        _cmChatAdapter = new CmChatAdapter(getContext(), _conversation, _recyclerView);
        _recyclerView.setAdapter(_cmChatAdapter);


        // Reuses a Data object that FragmentX kept across re-creation if there is one; otherwise a
        // new one is created and stored further down.
        Object obj = restoreInstanceData();
        if (obj instanceof Data) {
            _data = (Data) obj;
        }


        //获取屏幕高度
        final int hight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // Each layout pass measures the screen height minus the input view's top; when the
        // keyboard opens, the input moves up and the gap grows. For example, on a 1920px screen an
        // input top moving from 1800 to 1100 turns 120 into 820, so the list re-selects its last
        // message.
        _inputMessageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //输入框高度
                int keyHight = hight - _inputMessageView.getTop();
                if (lastHight != keyHight) {
                    lastHight = keyHight;
                    _cmChatAdapter.refreshSelectLast();
                }
            }
        });


        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        // Pulling down always starts a refresh, wherever the list is scrolled, and asks the
        // adapter for older messages; onHistoryRefresh and onLoadFail end the pull indicator.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                _cmChatAdapter.loadMore();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }
        });

        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // While the user drags the list back toward older messages (negative dy), the
                // input panel is hidden; settling scrolls leave it alone.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (dy < 0) {
                        _inputMessageView.invisiableInput();
                    }
                }
            }


        });
        // initData needs the adapter and voiceSendBtn set up above, because it attaches the voice
        // touch handler and loads the latest messages.
        initData();
        // Only group chats fetch member details, which come back through onUsersResponse.
        if (TextUtils.equals("group", _conversation.getChatType())) {
            _presenter.getUsers(_conversation.getCid());
        }


        _cmChatAdapter.setOnItemClickListener(new CmChatAdapter.OnItemClickListener() {
            @Override
            public void onClick(Object obj) {
                // The clicked item is cast to ImMessage and shown as a one-image preview whose
                // full, thumbnail and medium URLs are all the message content; the message id is
                // narrowed to int for the Imaging id.
                ArrayList<Imaging> imagingList = new ArrayList<>();
                ImMessage message = (ImMessage) obj;
                Imaging imaging = new Imaging();
                imaging.setFullImageUrl(message.getContent());
                imaging.setThumbnailUrl(message.getContent());
                imaging.setMediumSizeImageUrl(message.getContent());
                imaging.setId((int) message.getId());
                imaging.setInstanceUID(message.uuid);
                imagingList.add(imaging);
                Intent intent = ImagePreviewActivity.buildIntent(
                        getContext(), imagingList, 0, getContentView(), new Appointment(), false);
                startActivity(intent);
            }


        });
    }


    public void initData() {

        // Press-and-hold recording is gated by mChatPopWindow's flag: a press while the flag is 1
        // starts recording and sets it to 2, and a release or cancel while it is 2 ends the voice.
        voiceSendBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Every touch first checks external storage; when the directory does not exist, a
                // toast is shown and the event is left unconsumed.
                if (Environment.getExternalStorageDirectory().exists()) {
                } else {
                    Toast.makeText(getContext(),
                            "No SDCard", Toast.LENGTH_LONG).show();
                    return false;
                }
                int[] voiLoction = new int[2];
                voiceSendBtn.getLocationInWindow(voiLoction);
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Touch Y is relative to the button, so a negative value means the finger slid
                    // above its top edge, which marks the recording for cancelling; moving back
                    // down clears the mark.
                    if (event.getY() < 0) {
                        // 根据Y值，判断滑动的位置
                        mChatPopWindow.setIsCancelVoice(true);
                    } else {
                        mChatPopWindow.setIsCancelVoice(false);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN && mChatPopWindow.getFlag() == 1) {
                    if (Environment.getExternalStorageDirectory().exists()) {
                    } else {
                        Toast.makeText(getContext(),
                                "No SDCard", Toast.LENGTH_LONG).show();
                        return false;
                    }

                    // Starting to record switches the button to the gray drawable; the release
                    // branch below restores the normal one.
                    mChatPopWindow.startRecord();
                    mChatPopWindow.setFlag(2);
                    voiceSendBtn.setBackgroundResource(R.drawable.voice_drawable_gray_v2);

                } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && mChatPopWindow.getFlag() == 2) {
                    // A cancelled gesture always counts as a cancelled recording, even if the
                    // finger never left the button.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mChatPopWindow.setIsCancelVoice(true);
                    }
                    mChatPopWindow.endVoice();
                    voiceSendBtn.setBackgroundResource(R.drawable.voice_drawable_v2);
                }
                // Returns false in every branch, so this listener never consumes the event.
                return false;
            }

        });


        // Loads the newest messages, then moves the list to the last one.
        _cmChatAdapter.loadNews();
        _cmChatAdapter.refreshSelectLast();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onInputClick(int type, String msg) {
        // type 1 opens the image picker, whose result arrives in onActivityResult; type 0 sends
        // msg as a text message, but only when the conversation center exists.
        if (type == 1) {
            startActivityForResult(Tools.buildPickImageIntent(getContext(), "", 1), REQUEST_CODE_PICK_IMAGE);
        } else if (type == 0 && ImConversationCenter.getInstance() != null) {

            ImMessage imMessage = ImMessageHelper.createTextMessage(_conversation.getCid(), msg);
            ImConversationCenter.getInstance().chatManager().sendMessage(imMessage);
        }
    }

    @Override
    public void onInputVoice(int seconds, String path) {
        // Called by the voice view with the recording length in seconds and the file path; the
        // audio message goes to the current conversation id.
        ImMessage imMessage = ImMessageHelper.createAudioMessage(_conversation.getCid(), seconds, path);
        ImConversationCenter.getInstance().chatManager().sendMessage(imMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled here; any other result code goes straight to super.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                switch (requestCode) {
                    case REQUEST_CODE_PICK_IMAGE: {
                        if (data != null) {

                            List<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");

                            // 只发送第一张选中的图片
                            for (String filePath : list) {

                                // The selected file is compressed first, and the compressed path
                                // is what gets sent; an empty result returns from the method at
                                // once, so nothing is sent and the scroll below does not run.
                                String compressImage = BitmapUtil.compressImageFile(getContext(), filePath);
                                if (TextUtils.isEmpty(compressImage))
                                    return;
                                ImMessage imMessage = ImMessageHelper.createImageMessage(_conversation.getCid(), compressImage);
                                ImConversationCenter.getInstance().chatManager().sendMessage(imMessage);
                                break;
                            }
                        }

                        // Scrolls to the last adapter position after a picker result, even when no
                        // data came back.
                        _recyclerView.scrollToPosition(_cmChatAdapter.getItemCount() - 1);
                        break;
                    }
                    case REQUEST_CODE_GROUP:

                        // A RESULT_OK from the group info screen closes the chat as well and
                        // passes RESULT_OK on to this screen's caller.
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();


                        break;
                }

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMessageReceived(ImMessage message) {
        // Received messages are not handled one by one; the adapter refreshes and moves to the
        // last item.
        _cmChatAdapter.refreshSelectLast();

    }

    @Override
    public void onMessageChanged(ImMessage message) {
        if (message != null) {
            // A message with sendStatus -1 has its content shown as a toast.
            if (message.sendStatus == -1) {
                Toast.makeText(getContext(), message.getContent(), Toast.LENGTH_SHORT).show();
            }
            // A conversation whose cid is still 0 and whose tempId matches the message's toId
            // takes the message's cid, so later messages built from _conversation.getCid() carry
            // it.
            if (_conversation.getCid() == 0 && TextUtils.equals(_conversation.getTempId(), message.toId)) {
                _conversation.setCid(message.cid);
            }
        }
        _cmChatAdapter.refresh();
    }

    @Override
    public void onHistoryRefresh(int newMsgCount) {

        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        // Ends the pull indicator and passes the number of newly loaded messages to the adapter's
        // refreshSeekTo.
        _cmChatAdapter.refreshSeekTo(newMsgCount);
    }

    @Override
    public void onImConnect() {
        // After the connection is made, the adapter reloads the newest messages.
        _cmChatAdapter.loadNews();
    }

    @Override
    public void onLoadFail() {
        // A failed load only stops the refresh indicator and leaves the list as it was.
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    @Override
    public void onUsersResponse(List<Contacts.RecentUsersBean> beans) {
        if (beans != null) {
            boolean hasNewer = false;
            // Each bean becomes an ImUser holding its id as a string, its thumbnail avatar URL and
            // its name.
            for (Contacts.RecentUsersBean recentUsersBean : beans) {
                ImUser imUser = new ImUser();
                imUser.setId(recentUsersBean.getId() + "");
                imUser.setAvatar(recentUsersBean.avatar.thumbnailUrl);
                imUser.setName(recentUsersBean.name);
                // addImUser sits before the || so every user is added even after hasNewer is true;
                // the adapter then redraws once, and only if at least one add returned true.
                hasNewer = ImCache.getInstance().addImUser(imUser) || hasNewer;
            }

            if (hasNewer) {
                _cmChatAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A group rename or management change updates the conversation and the title; _centerView is
     * the view created in addActionBarCenterView.
     */
    @Subscribe
    public void onEventMainThread(GroupManageEvent event) {
        if (event != null) {
            _conversation.setGroupName(event.name);
            _conversation.setOwnerManage(event.ownerManage);
            if (TextUtils.equals("group", _conversation.getChatType())) {
                _centerView.setText(_conversation.getGroupName());
            } else {
                _centerView.setText(_conversation.getImUser().getName());
            }
        }
    }

    /**
     * Object kept through saveInstanceData and restoreInstanceData; it has no fields, and its
     * constructor ignores the context it receives.
     */
    private static class Data {
        Data(Context context) {
        }


    }


}
