/*
 * Shows one chat conversation. It looks the conversation up by its cid in the IM chat manager,
 * lists its messages through ImChatAdapter, and sends the text, images and videos chosen in
 * InputMessageView. Most chat-manager callbacks refresh the adapter. An ImConversationFetcher,
 * kept through saveInstanceData, asks the server who is chatting with this conversation and can
 * close the session. updateChatStatus turns that answer into the banner, the input lock and the
 * close icon. The message listener is registered in onCreate and removed in onDestroy, and the
 * fetcher's view is attached only between onResume and onPause.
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.ImagePreviewActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.customer.BindCustomerListFragment;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.view.interrogation.ChatBaseAdapter;
import cn.zenrorel.eky.view.interrogation.ImChatAdapter;
import cn.zenrorel.eky.view.interrogation.InputMessageView;
import cn.zenrorel.imlib.ImChatManager;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.imlib.bean.ImMessage;
import cn.zenrorel.imlib.bean.ImUser;
import cn.zenrorel.imlib.chat.ImMessageHelper;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.interrogation.ImConversationStatus;
import cn.zenrorel.service.bean.interrogation.ImResp;
import cn.zenrorel.service.fetcher.interrogation.ConversationsFetcher;
import cn.zenrorel.service.fetcher.interrogation.ImConversationFetcher;
import cn.zenrorel.service.fragment.FragmentHelpAccount;
import cn.zenrorel.service.fragment.FragmentHelpVideo;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.PermissionUtils;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class ImChatFragment extends FragmentX implements InputMessageView.OnInputSend, ImChatManager.ImMessageLinstener, Fetcher.View<DataWrapper> {

    /**
     * Holds the conversation's cid as a long, which onCreate reads back with 0 as the default.
     */
    private static final String ARG_JSON = "customer";
    /**
     * Boolean argument; when it is false, updateChatStatus locks the input whatever the server
     * reports.
     */
    private static final String ARG_STATUS = "status";

    /**
     * These request codes tell the results apart in onActivityResult: gallery pick, camera photo
     * and video selection.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    private static final int REQUEST_CEDE_TAKE_PHOTO = 2;
    private static final int REQUEST_CEDE_VIDEO = 3;

    LinearLayoutManager _linearLayoutManager;
    RecyclerView _recyclerView;
    /**
     * Copied from the status argument in onCreate, and checked last in updateChatStatus.
     */
    boolean _status;

    @Bind(R.id.msg_list)
    CompoundedRecyclerView _compoundedRecyclerView;
    @Bind(R.id.content_wrap)
    RelativeLayout _contentWrap;
    @Bind(R.id.input_wrap)
    InputMessageView _inputMessageView;
    @Bind(R.id.tv_chating)
    TextView _tvChating;
    @Bind(R.id.iv_close)
    ImageView _ivClose;

    ImChatAdapter _chatAdapter;
    /**
     * Distance from the display bottom to the input view's top at the last layout pass; a change
     * means the input view moved.
     */
    int lastHight = 0;

    /**
     * Baseline of root height minus content height, taken the first time the fragment is shown and
     * kept across recreation.
     */
    @State int _baseDiff = 0;
    /**
     * Set when the camera is opened and read when its result returns, so it has to survive
     * recreation of the fragment in between.
     */
    @State String _imageFilePath;
    @State ImConversation _conversation;

    /**
     * Taken from restoreInstanceData when present, otherwise created and stored in onViewCreated,
     * so the fetchers outlive a rebuild of the view.
     */
    Data _data;

    /**
     * Only the cid and the status flag travel in the intent; onCreate looks the conversation up
     * again from the cid.
     */
    public static Intent buildPickIntent(Context context, ImConversation conversation, boolean status) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_JSON, conversation.getCid());
        bundle.putBoolean(ARG_STATUS, status);
        return ChatContainerActivity.buildIntent(context, ImChatFragment.class, bundle, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        // With no ImUser the text stays empty, and that empty text also becomes the activity
        // title.
        if (_conversation.getImUser() != null){
            // Appending "" turns a null name into the text "null".
            textView.setText(_conversation.getImUser().getName() + "");
        }
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16.0F);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        //投诉和选择患者
        View rightView = LayoutInflater.from(getContext()).inflate(R.layout.im_title_right, null);
        // Opens the complaint screen; the tracking call after it records the click for analytics.
        rightView.findViewById(R.id.complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                FragmentHelpAccount.startComplaintFragment();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rightView.findViewById(R.id.patient).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Opens the customer picker for this conversation's toId.
                startActivity(BindCustomerListFragment.buildPickIntent(ImChatFragment.this.getContext(), _conversation.getToId()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return rightView;
    }

    @Override
    public void onActionBarLeftClick() {
        // The back icon finishes the whole container activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long cid = Utils.getArgumentLong(this, ARG_JSON, 0l);
        _status = Utils.getArgumentBoolean(this, ARG_STATUS, false);
        // When there is no conversation center, _conversation is not set here and no listener is
        // registered.
        if (ImConversationCenter.getInstance() != null) {
            _conversation = ImConversationCenter.getInstance().chatManager().getConversation(cid);
            // Paired with the unregister in onDestroy; without that, the manager would keep
            // calling a destroyed fragment.
            ImConversationCenter.getInstance().chatManager().registerImMessageLinstener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ImConversationCenter.getInstance() != null) {
            ImConversationCenter.getInstance().chatManager().unRegisterImMessageLinstener(this);
        }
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
        _chatAdapter = new ImChatAdapter(getContext(), _conversation, _recyclerView);
        _recyclerView.setLayoutManager(_linearLayoutManager);
        _recyclerView.setAdapter(_chatAdapter);
        // Pulling is always allowed. It asks the adapter for older messages, and onHistoryRefresh
        // or onLoadFail ends the refresh.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                _chatAdapter.loadMore();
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
                // Dragging the list toward earlier messages (dy < 0) collapses the input panel.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING && dy < 0) {
                    _inputMessageView.invisiableInput();
                }
            }
        });
        _inputMessageView.setOnInputSend(this);
        // Reuses the fetchers kept from an earlier view so that requests in flight still have a
        // receiver; otherwise it creates new ones and stores them.
        Object instanceData = restoreInstanceData();
        if (instanceData instanceof Data) {
            _data = (Data) instanceData;
        }
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }
        // Example: with a root of 1920 and content of 1800, diff 120 becomes the baseline. If the
        // content later shrinks to 1100, diff 820 > 120 and the list jumps to the last message. A
        // baseline of 0, or one equal to the root height (content height 0), is replaced.
        scheduleOnShow(new Runnable() {
            @Override
            public void run() {
                int diff = _contentWrap.getRootView().getHeight() - _contentWrap.getHeight();
                if (_baseDiff == 0 || _baseDiff == _contentWrap.getRootView().getHeight()) {
                    _baseDiff = diff;
                }
                if (diff > _baseDiff) {
                    _recyclerView.scrollToPosition(_chatAdapter.getItemCount() - 1);
                }
            }
        });
        // The display height is read once, and the listener below measures the input view's top
        // against it.
        int hight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        _inputMessageView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Example: display 1920 and input top 1700 give 220. If the top moves to
                        // 1100 the value becomes 820, which differs from lastHight, so the adapter
                        // reselects the last message. Equal values are skipped because this
                        // listener fires on every layout pass.
                        int currentHeight = hight- _inputMessageView.getTop();
                        if (lastHight != currentHeight) {
                            lastHight = currentHeight;
                            _chatAdapter.refreshSelectLast();
                        }
                    }
                });
        // refresh runs first and then loadNews; onImConnect repeats loadNews each time the
        // connection is reported.
        _chatAdapter.refresh();
        _chatAdapter.loadNews();
        _chatAdapter.setOnItemClickListener(new ChatBaseAdapter.OnItemClickListener() {
            @Override
            public void onClick(Object o) {
                // Only ImMessage clicks open a preview. The message content is used as every image
                // URL, and a one-item list is shown from index 0.
                if (o instanceof ImMessage) {
                    ArrayList<Imaging> mList = new ArrayList<>();
                    ImMessage message = (ImMessage) o;
                    Imaging imaging = new Imaging();
                    imaging.setFullImageUrl(message.getContent());
                    imaging.setThumbnailUrl(message.getContent());
                    imaging.setMediumSizeImageUrl(message.getContent());
                    // The long message id is narrowed to int, so ids beyond the int range wrap.
                    imaging.setId((int) message.getId());
                    imaging.setInstanceUID(message.uuid);
                    mList.add(imaging);
                    Intent intent = ImagePreviewActivity.buildIntent(getContext(), mList, 0, getContentView(), new Appointment(), false);
                    startActivity(intent);
                }
            }
        });

        // Input starts enabled; the status request below can lock it once onData calls
        // updateChatStatus.
        _inputMessageView.setEnabled(true);
        // Asks the server about this conversation's toId; onData handles the reply in its what ==
        // 1 branch.
        _data.imConversationFetcher.getStatus(_conversation.getToId());
        loading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetcher delivers to this fragment only while it is resumed; onPause detaches it by
        // passing null.
        _data.imConversationFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.imConversationFetcher.takeView(null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Types: 0 sends the text at once when a conversation center exists; 1 picks from the gallery
     * and 3 takes a photo, both after storage and camera permissions; 2 opens video selection. Any
     * other type only scrolls.
     */
    @Override
    public void onInputClick(int type, String content) {
        if (type == 1) {
            PermissionUtils.INSTANCE.requestStorageAndCameraPermissions(this, () -> {
                startActivityForResult(Tools.buildPickImageIntent(getContext(), "", REQUEST_CODE_PICK_IMAGE), REQUEST_CODE_PICK_IMAGE);
                return null;
            });
        } else if (type == 0) {
            if (ImConversationCenter.getInstance() != null) {
                ImMessage message = ImMessageHelper.createTextMessage(_conversation.getCid(), content);
                ImConversationCenter.getInstance().chatManager().sendMessage(message);
            }
        } else if (type == 3) {
            PermissionUtils.INSTANCE.requestStorageAndCameraPermissions(this, () -> {
                // The path is kept before the camera opens so that the REQUEST_CEDE_TAKE_PHOTO
                // result can find the file.
                _imageFilePath = cn.zenrorel.core.utils.Tools.takePhoto(this, REQUEST_CEDE_TAKE_PHOTO);
                return null;
            });
        } else if (type == 2) {
            FragmentHelpVideo.startVideoSelectFragment(this, REQUEST_CEDE_VIDEO);
        }
        // Scrolls to the last item at once for every type, before any picker result has come back.
        _recyclerView.scrollToPosition(_chatAdapter.getItemCount() - 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results send nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    ArrayList<String> path = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Only the first selected path is compressed and sent, and the break ends the
                    // loop after it. If compression gives an empty path, the method returns at
                    // once.
                    for (String p : path) {
                        String picturePath = BitmapUtil.compressImageFile(getContext(), p);
                        if (TextUtils.isEmpty(picturePath)) return;
                        ImMessage message = ImMessageHelper.createImageMessage(_conversation.getCid(), picturePath);
                        ImConversationCenter.getInstance().chatManager().sendMessage(message);
                        break;
                    }
                }
                _recyclerView.scrollToPosition(_chatAdapter.getItemCount() - 1);
            } else if (requestCode == REQUEST_CEDE_TAKE_PHOTO) {
                // Uses the path stored when the camera was opened.
                String picturePath = BitmapUtil.compressImageFile(getContext(), _imageFilePath);
                if (TextUtils.isEmpty(picturePath)) return;
                ImMessage message = ImMessageHelper.createImageMessage(_conversation.getCid(), picturePath);
                ImConversationCenter.getInstance().chatManager().sendMessage(message);
            } else if (requestCode == REQUEST_CEDE_VIDEO && data != null) {
                String name = data.getStringExtra("name");
                String coverImgUrl = data.getStringExtra("coverImgUrl");
                String videoUid = data.getStringExtra("videoUid");
                String url = data.getStringExtra("url");
                int sourceType = data.getIntExtra("sourceType", 0);
                ImMessage message = ImMessageHelper.createVideoMessage(_conversation.getCid(), name, coverImgUrl, url, videoUid, sourceType);
                ImConversationCenter.getInstance().chatManager().sendMessage(message);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * organistionToken is tenantId + "_" + providerId. If the user is talking with someone whose
     * id does not equal that token, the tenant id or the provider id, the input is locked and the
     * banner is shown. Otherwise the input is enabled, and the close icon appears only while
     * talking with a non-empty id that matches.
     */
    public void updateChatStatus(String id, String name, boolean talk) {
        Session session = Session.getInstance(getContext());
        String organistionToken = session.getSassUser().getTenantId()
                + "_" + session.getSassUser().getProvider().getId();

        // An empty id also counts as the user's own, so an empty id with talk true enables input
        // but, by the check below, shows no close icon.
        boolean ownId = isOwnOrganisationId(id, organistionToken,
                String.valueOf(session.getSassUser().getTenantId()),
                String.valueOf(session.getSassUser().getProvider().getId()));

        // Only a chat held by someone else locks the input; when talk is false, the id does not
        // matter.
        if (talk && !ownId) {
            _tvChating.setText("该用户正与" + name + "交流中, 请稍后...");
            _tvChating.setVisibility(View.VISIBLE);
            _inputMessageView.setEnabled(false);
            _ivClose.setVisibility(View.GONE);
        } else {
            _inputMessageView.setEnabled(true);
            _tvChating.setVisibility(View.GONE);
            if (talk && !TextUtils.isEmpty(id) && ownId) {
                _ivClose.setVisibility(View.VISIBLE);
            } else {
                _ivClose.setVisibility(View.GONE);
            }
        }

        // This block runs last, so a false status argument overrides whatever the server reported.
        if (!_status){
            _tvChating.setVisibility(View.GONE);
            _inputMessageView.setEnabled(false);
            _ivClose.setVisibility(View.GONE);
        }
    }

    private static boolean isOwnOrganisationId(String id, String token, String tenantId, String providerId) {
        // Example with tenant 7 and provider 12: the token is "7_12". The ids "", "7_12", "7" and
        // "12" return true, and "7_13" returns false.
        return id.isEmpty() || id.equals(token) || id.equals(tenantId) || id.equals(providerId);
    }

    @Override
    public void onMessageReceived(ImMessage message) {
        // Messages for other conversations skip the status check but still trigger the refresh
        // below.
        if (message != null && message.cid == _conversation.getCid()){
            // 筛选有关通话状态的消息
            if (message.subType == 20001003) {
                // Only this subtype, and only with a user attached, feeds the talk flag to
                // updateChatStatus.
                ImUser user = message.getImUser();
                if (user != null) {
                    updateChatStatus(user.getId(), user.getName(), message.talk);
                }
            }

        }
        _chatAdapter.refreshSelectLast();
    }

    @Override
    public void onMessageChanged(ImMessage message) {
        if (message != null) {
            // A sendStatus of -1 shows the message content as a toast.
            if (message.sendStatus == -1) {
                Toast.makeText(getContext(), message.getContent(), Toast.LENGTH_SHORT).show();
            }
            // While cid is 0, the conversation is matched by its tempId. The first changed message
            // whose toId equals that tempId supplies the cid, which messages created here then
            // use.
            if (_conversation.getCid() == 0 && TextUtils.equals(_conversation.getTempId(), message.toId)) {
                _conversation.setCid(message.cid);
            }
        }
        _chatAdapter.refresh();
    }

    @Override
    public void onHistoryRefresh(int count) {
        // Ends the pull started in onRefreshBegin and hands the adapter the number of history
        // items just loaded.
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        _chatAdapter.refreshSeekTo(count);
    }

    @Override
    public void onImConnect() {
        // Fetches new messages again each time the connection is reported.
        _chatAdapter.loadNews();
    }

    @Override
    public void onLoadFail() {
        // Ends the pull-to-refresh so that the header does not stay open after a failed history
        // load.
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper wrapper) {
        // A what of 1 is the status reply, and any other value is the close reply. A null payload
        // counts as a failure only for the status reply; a failed close shows nothing.
        if (wrapper.data != null) {
            if (wrapper.what == 1) {
                ResponseData responseData = (ResponseData) wrapper.data;
                if (responseData.getError() == null) {
                    loadingOk();
                    ImConversationStatus status = (ImConversationStatus) responseData.getData();
                    // status.status is cast to ImResp; if the status or its body is missing, the
                    // banner is left unchanged.
                    if (status.status != null && ((ImResp) status.status).body != null) {
                        updateChatStatus(((ImResp) status.status).body.userId, ((ImResp) status.status).body.userName,
                                ((ImResp) status.status).body.chating);
                    }
                } else {
                    loadFail();
                }
            } else {
                ResponseData responseData = (ResponseData) wrapper.data;
                if (responseData.getError() == null) {
                    loadingOk();
                    Toast.makeText(getContext(), "结束当前会话成功", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (wrapper.what == 1) {
            loadFail();
        }
        // Dismissed on every reply, which closes the dialog shown by onCloseClicked.
        dismissProgressDialog();
    }

    @OnClick(R.id.iv_close)
    public void onCloseClicked() {
        // Asks for confirmation first; only an ok dismissal posts the close request, whose reply
        // onData handles outside its what == 1 branch.
        YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
        dialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(YesNoDialogFragment dialog, boolean ok) {
                if (ok) {
                    _data.imConversationFetcher.postClose(_conversation.getToId());
                    showProgressDialog("请稍后...");
                }
            }
        });
        dialogFragment.show(getActivity().getSupportFragmentManager(), YesNoDialogFragment.class.getName(), "确认结束当前会话吗?");
    }

    /**
     * Keeps both fetchers in one object so they can be stored and restored together across view
     * rebuilds.
     */
    private static class Data {

        final ConversationsFetcher _conversationsFetcher;
        final ImConversationFetcher imConversationFetcher;

        Data(Context context) {
            _conversationsFetcher = new ConversationsFetcher(context);
            imConversationFetcher = new ImConversationFetcher(context);
        }
    }
}
