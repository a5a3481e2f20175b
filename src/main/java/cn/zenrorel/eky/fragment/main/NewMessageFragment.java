package cn.zenrorel.eky.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import cn.zenrorel.cmlib.ImCache;
import cn.zenrorel.cmlib.ImChatManager;
import cn.zenrorel.cmlib.ImConversationCenter;
import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.cmlib.bean.ImUser;
import cn.zenrorel.cmlib.pase.imp.INetConversationParse;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CustomPtrHeader;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.core.widget.inf.ListItemNameGet;
import cn.zenrorel.eky.CustomCaptureFragment;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.GroupManageEvent;
import cn.zenrorel.eky.event.MessageCountEvent;
import cn.zenrorel.eky.fragment.CodeDetailFragment;
import cn.zenrorel.eky.fragment.ScanCodeLoginFragment;
import cn.zenrorel.eky.fragment.chat.CmChatFragment;
import cn.zenrorel.eky.fragment.chat.CmCreateGroupFragment;
import cn.zenrorel.eky.fragment.message.BmsMessageFragment;
import cn.zenrorel.eky.fragment.message.EkySecretaryMessageFragment;
import cn.zenrorel.eky.fragment.message.WorkingMessageFragment;
import cn.zenrorel.eky.fragment.purchase.PurchaseHelpFragment;
import cn.zenrorel.eky.fragment.purchase.PurchaseWaybillFragment;
import cn.zenrorel.eky.fragment.purchase.PurchaseWaybillFragmentV2;
import cn.zenrorel.eky.fragment.web.UpdateAccountWebFragment;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.ListSelectDialogFragment;
import cn.zenrorel.service.bean.NewMessageList;
import cn.zenrorel.service.fetcher.NewMessageFetcher;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.mvp.presenter.message.NewMessagePresenter;
import cn.zenrorel.service.mvp.view.message.NewMessageView;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.ConstantUrls;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.YMD;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewMessageFragment extends FragmentX implements Fetcher.View<DataWrapper>, ImChatManager.ImMessageLinstener, NewMessageView {

    /**
     * These values are compared with ItemsBean.type from the server and drive click handling,
     * icons, badges and the unread total, so they must not be renumbered.
     */
    public static final int TYPE_EKY_SECRETARY_MESSAGE = 1;
    public static final int TYPE_WORKING_MESSAGE = 2;
    public static final int TYPE_COMMUNITY_MESSAGE = 3;
    public static final int TYPE_CHAT_SINGLE = 4;
    public static final int TYPE_CHAT_GROUP = 5;
    public static final int TYPE_STORE_HELP = 6;
    public static final int TYPE_BMS_MESSAGE = 7;

    private MessageListAdapter mAdapter;
    private NewMessageFetcher mMessageFetcher;
    private PtrFrameLayout mPtrFrameLayout;
    private ScrollView mScrollView;
    private View mGoOpen;
    private View mllTip;
    private View mUpdateAccountWrap;
    private View mUpdateAccountClose;

    private NewMessagePresenter mNewMessagePresenter;


    /**
     * The IM center may be absent, so listener registration is skipped then. onDestroy mirrors
     * each registration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMessageFetcher = new NewMessageFetcher(context);
        mMessageFetcher.takeView(this);
        mNewMessagePresenter = new NewMessagePresenter(this);
        if (ImConversationCenter.getInstance() != null) {
            ImConversationCenter.getInstance().chatManager().registerImMessageLinstener(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the fetcher so a late response is not delivered to a destroyed fragment.
        mMessageFetcher.takeView(null);
        if (ImConversationCenter.getInstance() != null) {
            ImConversationCenter.getInstance().chatManager().unRegisterImMessageLinstener(this);
        }
        // Must match the register in onCreate, or the bus keeps delivering GroupManageEvent to a
        // dead fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _actionBar.removeAllViews();
        invisibleTopLine();

        mPtrFrameLayout = view.findViewById(R.id.pull_to_refresh);
        mScrollView = view.findViewById(R.id.scrollView);
        mGoOpen = view.findViewById(R.id.go_open);
        mllTip = view.findViewById(R.id.ll_tip);
        CustomPtrHeader header = new CustomPtrHeader(getContext());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mMessageFetcher.getMessageList();
            }
        });

        this.mUpdateAccountWrap = view.findViewById(R.id.update_account_wrap);
        this.mUpdateAccountClose = view.findViewById(R.id.close);

        this.mUpdateAccountWrap.setOnClickListener((view1) -> {
            startActivity(UpdateAccountWebFragment.buildViewIntent(this.getContext(),""));
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        // Closing hides the banner for this view only. setUpdateAccountWrap decides again whenever
        // the view is recreated.
        this.mUpdateAccountClose.setOnClickListener((view1)-> {
            this.mUpdateAccountWrap.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        this.mGoOpen.setOnClickListener((view1) -> {
            gotoSet();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        SimulateListView messageList = view.findViewById(R.id.ll_messages);
        mAdapter = new MessageListAdapter();
        messageList.setAdapter(mAdapter);
        messageList.setOnItemClickListener(new SimulateListView.OnItemClickListener() {
            @Override
            public void onItemClick(SimulateListView parent, View view, int position, long id) {
                // The badge is hidden at once for feedback. The real count comes from the next
                // list load.
                view.findViewById(R.id.tv_un_read_num).setVisibility(View.INVISIBLE);
                NewMessageList.ItemsBean message = ((MessageListAdapter) parent.getAdapter()).getMessage(position);
                switch (message.type) {
                    case TYPE_CHAT_SINGLE:
                    case TYPE_CHAT_GROUP:
                        NewMessageList.ItemsBean.PayloadBeanX.ConversationBean bean = message.payload.chat;
                        ImUser user = new ImUser();
                        // For single chats the peer's id, name and avatar are cached so the chat
                        // screen can show them. Group chats pass an empty ImUser.
                        if (message.type == TYPE_CHAT_SINGLE && message.user != null) {
                            user.setId("" + message.user.getId());
                            user.setName(message.name);
                            user.setAvatar(message.user.getAvatar().getThumbnailUrl());
                            ImCache.getInstance().addImUser(user);
                        }
                        if (bean != null) {
                            getConversation(bean, user);
                        }
                        break;
                    case TYPE_WORKING_MESSAGE:
                        Intent intent = WorkingMessageFragment.buildViewIntent(context);
                        startActivityForResult(intent, REQUEST_CODE_WORKING);
                        break;
                    case TYPE_COMMUNITY_MESSAGE:
                        FragmentHelpCommunity.startMessageFragment();
                        break;
                    case TYPE_EKY_SECRETARY_MESSAGE:
                        Intent secIntent = EkySecretaryMessageFragment.buildViewIntent(context);
                        startActivityForResult(secIntent, REQUEST_CODE_EKY_SECRETARY);
                        break;
                    case TYPE_BMS_MESSAGE:
                        Intent bmsIntent = BmsMessageFragment.buildPickIntent(NewMessageFragment.this.getContext(), message.subType);
                        startActivity(bmsIntent);
                        break;
                    case TYPE_STORE_HELP:
                        startActivity(PurchaseHelpFragment.buildPickIntent(NewMessageFragment.this.getContext()));
                        break;
                }
            }
        });
        messageList.setOnItemLongClickListener(new SimulateListView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(SimulateListView parent, View view, int positionIndex, long id) {
                NewMessageList.ItemsBean message = ((MessageListAdapter) parent.getAdapter()).getMessage(positionIndex);
                // Only chat rows that have a chat payload offer pin and disturb settings. Other
                // types ignore the long press.
                if ((message.type == TYPE_CHAT_SINGLE || message.type == TYPE_CHAT_GROUP) && message.payload.chat != null) {
                    ListSelectDialogFragment listSelectDialogFragment = new ListSelectDialogFragment();
                    listSelectDialogFragment.setData(message.title, Arrays.asList(new ListItemNameGet() {
                        @Override
                        public String getName() {
                            // Labels are read when the dialog shows, so they reflect the flags
                            // from the most recent list load.
                            return message.payload.chat.disturb ? "消息免打扰" : "取消免打扰";
                        }
                    }, new ListItemNameGet() {
                        @Override
                        public String getName() {
                            return message.payload.chat.up ? "取消置顶" : "置顶";
                        }
                    }));
                    listSelectDialogFragment.setOnSinglePickerCheckedListener(new ListSelectDialogFragment.OnSinglePickerCheckedListener() {
                        @Override
                        public void onCheckedItemData(ListItemNameGet chatType, int position) {
                            // Positions follow the order of the two options built above. 0 flips
                            // disturb and keeps up, and 1 flips up and keeps disturb. The second
                            // argument is false for the disturb change and true for the pin
                            // change.
                            switch (position) {
                                case 0:
                                    showProgressDialog();
                                    if (message.type == TYPE_CHAT_SINGLE) {
                                        mNewMessagePresenter.postSingleSetting(positionIndex, false, message.payload.chat.cid,
                                                message.payload.chat.up, !message.payload.chat.disturb);
                                    } else {
                                        mNewMessagePresenter.postGroupSetting(positionIndex, false, message.payload.chat.groupId,
                                                message.payload.chat.up, !message.payload.chat.disturb);
                                    }
                                    break;
                                case 1:
                                    showProgressDialog();
                                    if (message.type == TYPE_CHAT_SINGLE) {
                                        mNewMessagePresenter.postSingleSetting(positionIndex, true, message.payload.chat.cid,
                                                !message.payload.chat.up, message.payload.chat.disturb);
                                    } else {
                                        mNewMessagePresenter.postGroupSetting(positionIndex, true, message.payload.chat.groupId,
                                                !message.payload.chat.up, message.payload.chat.disturb);
                                    }
                                    break;

                            }
                        }
                    });
                    listSelectDialogFragment.show(getFragmentManager(), "");
                }

            }
        });
        // setOnScrollChangeListener exists on View only from API 23, so older devices keep the top
        // line hidden.
        if (Build.VERSION.SDK_INT >= 23) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The top divider shows only while the list is scrolled away from the top.
                    if (scrollY == 0) {
                        invisibleTopLine();
                    } else {
                        visibleTopLine();
                    }
                }
            });
        }

        loading();
        mMessageFetcher.getMessageList();

        setUpdateAccountWrap();
        updateNotifyTip();
    }

    void setUpdateAccountWrap() {

        if(!AccountStateUtil.showUpdateAccount(this.getContext())) {
            this.mUpdateAccountWrap.setVisibility(View.GONE);
        } else {
            this.mUpdateAccountWrap.setVisibility(View.VISIBLE);
        }
    }

    void updateNotifyTip() {
        mllTip.setVisibility(isNotificationEnabled() ? View.GONE : View.VISIBLE);
    }

    private void gotoSet() {
        Intent intent = new Intent();
        // The notification settings screen takes the package under a different extra name before
        // and from API 26 on. Below 21 only the app details screen is opened.
        if (Build.VERSION.SDK_INT >= 26) {
            // android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", "cn.zenrorel.eky");
        } else if (Build.VERSION.SDK_INT >= 21) {
            // android 5.0-7.1
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", "cn.zenrorel.eky");
            intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
        } else {
            // 其他
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", "cn.zenrorel.eky", null));
        }
        // Needed because the settings screen is started outside this app's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_message, null);
        return view;
    }

    private void getConversation(final NewMessageList.ItemsBean.PayloadBeanX.ConversationBean bean, final ImUser user) {
        // needLoad shows a progress dialog. Both outcomes of callBack dismiss it, and a null
        // conversation shows a toast instead of opening the chat.
        if (ImConversationCenter.getInstance() == null) {
            Toast.makeText(getContext(), "获取会话信息失败!", Toast.LENGTH_SHORT).show();
            return;
        }
        ImConversationCenter.getInstance().chatManager().getConversation(bean.chatType, user, bean.getId(), new ImChatManager.ConversationCallBack() {
            @Override
            public void callBack(ImConversation imConversation) {
                dismissProgressDialog();
                if (imConversation == null) {
                    Toast.makeText(getContext(), "获取会话信息失败!", Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(CmChatFragment.buildPickIntent(getContext(), bean.getId(), bean.chatType), 0);
                }
            }

            @Override
            public void needLoad() {
                showProgressDialog("请稍后...");
            }
        });
    }

    @Override
    protected void reloading() {
        loading();
        mMessageFetcher.getMessageList();
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper data) {
        // Only a response with data ends the loading state and the pull to refresh. An empty
        // response shows the failure view.
        if (data.data != null) {
            loadingOk();
            dismissProgressDialog();
            mPtrFrameLayout.refreshComplete();
            NewMessageList newMessage = (NewMessageList) data.data;
            int count = 0;
            // Assumes every item has a non-null payload, and every working message a non-null
            // setting.
            for (NewMessageList.ItemsBean bean : newMessage.items) {
                if (bean.payload.chat != null) {
                    if (bean.payload.chat.disturb) {
                        // Chat items add their unread count only when disturb is true, which is
                        // the state where getView shows a number badge. Working messages count if
                        // either report flag is set. Secretary and store help always count, and
                        // community and BMS never do. Example: single chat with 3 unread and
                        // disturb true, group with 5 unread and disturb false, secretary with 2
                        // unread gives a count of 5.
                        count += bean.unreads;
                    }
                }
                if (bean.type == TYPE_WORKING_MESSAGE) {
                    if (bean.setting.dayAttendanceReportDisturb || bean.setting.monthAttendanceReportDisturb) {
                        count += bean.unreads;
                    }
                } else if (bean.type == TYPE_EKY_SECRETARY_MESSAGE) {
                    count += bean.unreads;
                } else if (bean.type == TYPE_STORE_HELP) {
                    count += bean.unreads;
                }
            }

            //小红点
            MessageCountEvent event = new MessageCountEvent();
            event.count = count;
            EventBus.getDefault().post(event);

            mAdapter.setMessages(newMessage.items);
        } else {
            loadFail("暂无数据");
        }
    }


    @Override
    public void responsePostSetting(boolean success) {
        dismissProgressDialog();
    }

    /**
     * The list is reloaded instead of patched in place. The progress dialog shown before the
     * request is dismissed in onData once new data arrives.
     */
    @Override
    public void responsePostSetting(boolean success, int position, boolean disturb) {
        mMessageFetcher.getMessageList();
    }

    private class MessageListAdapter extends BaseAdapter {
        private List<NewMessageList.ItemsBean> messages;

        @Override
        public int getCount() {
            // A null or empty list gives 0 rows, so the adapter is usable before the first load.
            return ListUtils.isEmpty(messages) ? 0 : messages.size();
        }

        /**
         * Rows are looked up through getMessage. getItem and getItemId are not used by the click
         * handlers.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewMessageList.ItemsBean message = messages.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_messages, parent, false);
            }

            TextView tvTime = convertView.findViewById(R.id.tv_time);
            tvTime.setText(YMD.getMessageTimeString(message.at));

            TextView tvTitle = convertView.findViewById(R.id.tv_title);
            tvTitle.setText(message.title);

            TextView tvContent = convertView.findViewById(R.id.tv_content);
            ImageView ivIcon = convertView.findViewById(R.id.iv_icon);
            TextView tvNum = convertView.findViewById(R.id.tv_un_read_num);
            ImageView imgTop = convertView.findViewById(R.id.iv_top);
            ImageView ivDisturb = convertView.findViewById(R.id.iv_disturb);
            View ivDisturbPoint = convertView.findViewById(R.id.iv_disturb_point);

            // The adapter reuses row views. Every branch below must set each badge, pin mark and
            // background itself, or a recycled row keeps the state of its previous item.
            switch (message.type) {
                case TYPE_CHAT_SINGLE:
                    if (message.user != null) {
                        Glide.with(context).load(message.user.getAvatar().getThumbnailUrl()).placeholder(R.drawable.icon_default_staff_avatar).into(ivIcon);
                    } else {
                        ivIcon.setImageResource(R.drawable.icon_default_staff_avatar);
                    }
                    break;
                case TYPE_CHAT_GROUP:
                    ivIcon.setImageResource(R.drawable.icon_default_group);
                    break;
                case TYPE_COMMUNITY_MESSAGE:
                    ivIcon.setImageResource(R.drawable.faxianshequtongzhi);
                    break;
                case TYPE_WORKING_MESSAGE:
                    ivIcon.setImageResource(R.drawable.gongzuotongzhi);
                    break;
                case TYPE_EKY_SECRETARY_MESSAGE:
                    ivIcon.setImageResource(R.drawable.guanlizhushou);
                    break;
                case TYPE_BMS_MESSAGE:
                    Glide.with(NewMessageFragment.this.context).load(message.iconUrl).into(ivIcon);
                    break;
                case TYPE_STORE_HELP:
                    ivIcon.setImageResource(R.drawable.ic_message_store_help);
                    break;
            }
            if ((message.type == TYPE_CHAT_SINGLE || message.type == TYPE_CHAT_GROUP) && message.payload.chat != null) {
                INetConversationParse iNetConversationParse = new INetConversationParse();
                NewMessageList.ItemsBean.PayloadBeanX.ConversationBean bean = message.payload.chat;
                int subType = 0;
                if (bean.lastMsg != null) {
                    subType = bean.lastMsg.subType;
                }
                // Last messages of these two subtypes get a fixed label instead of parsed content.
                // With no last message subType stays 0 and the content is parsed.
                if (subType == 30001004) {
                    tvContent.setText("[语音]");
                } else if (subType == 30001001) {
                    tvContent.setText("[图片]");
                } else {
                    tvContent.setText(iNetConversationParse.paseContent(message.content));
                }
                if (bean.up) {
                    convertView.setBackgroundColor(Color.parseColor("#fbfbfb"));
                    imgTop.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the background undoes the highlight a recycled pinned row may
                    // carry.
                    convertView.setBackground(null);
                    imgTop.setVisibility(View.GONE);
                }
                // disturb true shows the numeric badge. False shows the muted icon and only a dot
                // when there are unread messages.
                if (message.payload.chat.disturb) {
                    ivDisturb.setVisibility(View.INVISIBLE);
                    ivDisturbPoint.setVisibility(View.INVISIBLE);
                    if (message.unreads > 0) {
                        tvNum.setText(String.valueOf(message.unreads));
                        tvNum.setVisibility(View.VISIBLE);
                    } else {
                        tvNum.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ivDisturb.setVisibility(View.VISIBLE);
                    tvNum.setVisibility(View.INVISIBLE);
                    if (message.unreads > 0) {
                        ivDisturbPoint.setVisibility(View.VISIBLE);
                    } else {
                        ivDisturbPoint.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (message.type == TYPE_WORKING_MESSAGE) {
                if (message.up) {
                    convertView.setBackgroundColor(Color.parseColor("#fbfbfb"));
                    imgTop.setVisibility(View.VISIBLE);
                } else {
                    convertView.setBackground(null);
                    imgTop.setVisibility(View.GONE);
                }
                // Working messages follow the same badge rules as chats, but the flag comes from
                // either attendance report setting.
                if (message.setting.dayAttendanceReportDisturb || message.setting.monthAttendanceReportDisturb) {
                    ivDisturb.setVisibility(View.INVISIBLE);
                    ivDisturbPoint.setVisibility(View.INVISIBLE);
                    if (message.unreads > 0) {
                        tvNum.setText(String.valueOf(message.unreads));
                        tvNum.setVisibility(View.VISIBLE);
                    } else {
                        tvNum.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ivDisturb.setVisibility(View.VISIBLE);
                    tvNum.setVisibility(View.INVISIBLE);
                    if (message.unreads > 0) {
                        ivDisturbPoint.setVisibility(View.VISIBLE);
                    } else {
                        ivDisturbPoint.setVisibility(View.INVISIBLE);
                    }
                }
                tvContent.setText(message.content);
            } else {
                ivDisturb.setVisibility(View.INVISIBLE);
                imgTop.setVisibility(View.GONE);
                convertView.setBackground(null);
                ivDisturbPoint.setVisibility(View.INVISIBLE);
                if (message.unreads > 0) {
                    tvNum.setText(String.valueOf(message.unreads));
                    tvNum.setVisibility(View.VISIBLE);
                } else {
                    tvNum.setVisibility(View.INVISIBLE);
                }
                tvContent.setText(message.content);
            }
            return convertView;
        }

        /**
         * Keeps the given list as is. A later change to it shows up only after another
         * notifyDataSetChanged.
         */
        public void setMessages(List<NewMessageList.ItemsBean> messages) {
            this.messages = messages;
            notifyDataSetChanged();
        }

        public NewMessageList.ItemsBean getMessage(int position) {
            return messages.get(position);
        }
    }

    /**
     * Every IM event, including a load failure, triggers a full reload of the message list from
     * the server.
     */
    @Override
    public void onMessageReceived(ImMessage msg) {
        mMessageFetcher.getMessageList();
    }

    @Override
    public void onMessageChanged(ImMessage msg) {
        mMessageFetcher.getMessageList();
    }

    @Override
    public void onHistoryRefresh(int count) {
        mMessageFetcher.getMessageList();
    }

    @Override
    public void onImConnect() {
        mMessageFetcher.getMessageList();
    }

    @Override
    public void onLoadFail() {
        mMessageFetcher.getMessageList();
    }


    /**
     * The capture code is handled separately in onActivityResult. The other two only reload the
     * list on return.
     */
    public static final int REQUEST_CODE_CAPTURE = 106;
    public static final int REQUEST_CODE_WORKING = 107;
    public static final int REQUEST_CODE_EKY_SECRETARY = 108;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Any request other than the scan reaches the default branch. That includes working,
            // secretary and the request code 0 used by chat and group creation, and each of them
            // reloads the list. Nothing happens unless the result is RESULT_OK.
            switch (requestCode) {
                case REQUEST_CODE_CAPTURE:
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("result_string"))) {
                        // A missing type extra is treated as 1, the general scan path. Any other
                        // value goes to the older waybill screen.
                        int codeType = data.getIntExtra("_type", 1);
                        if (codeType == 1) {
                            String result = data.getStringExtra("result_string");
                            // Branches are tested in order and the first match wins. A mall URL
                            // that also contains "lccode" goes to the preload page, not straight
                            // to the mall.
                            if (!TextUtils.isEmpty(result) && result.contains("lcwaybillcode")) {
                                String wayBillNo = Tools.getUrlQuery(result, "lcwaybillcode");
                                startActivity(PurchaseWaybillFragmentV2.buildPickIntent(getContext(), wayBillNo));

                            } else if(!TextUtils.isEmpty(result) && result.contains("lcorderSn")) {

                                // The scanned text is treated as a bare query string. Prefixing a
                                // fixed URL lets Uri parse it. Example: "lcorderSn=123&x=1" yields
                                // "123".
                                Uri uri = Uri.parse("http://entrance/lc?"+result);
                                String lcorderSn = uri.getQueryParameter("lcorderSn");
                                String url = "eky://entrance/mall?url="+Uri.encode(ConstantUrls.getEtradeOrderDetailUrl(getContext(), lcorderSn));
                                NavigationUtil.handle(this.context, url);

                            } else if (!TextUtils.isEmpty(result) && (result.contains("comeandbuy") || result.contains("lccode"))) {

                                // The scanned text is encoded once as a parameter of the preload
                                // URL. The whole URL is then encoded again as the url parameter of
                                // the eky link.
                                String url = "eky://entrance/mall?url=" + Uri.encode(ConstantUrls.getEtradePreloadUrl(getContext(), Uri.encode(result)));
                                NavigationUtil.handle(this.context, url);

                            } else if (!TextUtils.isEmpty(result) && isMallUrl(result)) {

                                String url = "eky://entrance/mall?url="+ Uri.encode(result);
                                NavigationUtil.handle(this.context, url);
                            }  else if (!TextUtils.isEmpty(result) && result.contains("log-on")) {
                                Uri uri = Uri.parse(result);
                                startActivity(ScanCodeLoginFragment.buildIntent(this.context, uri.getQueryParameter("tenantId"), uri.getQueryParameter("logOnKey"), uri.getQueryParameter("expiry")));

                            } else {
                                // Text that is not a known pattern is first tried as an app link.
                                // If building or starting that intent throws, the raw text is
                                // shown on the code detail screen.
                                try {
                                    startActivity(NavigationUtil.buildSchemaIntent(this.context, result));
                                } catch (Exception e) {
                                    startActivity(CodeDetailFragment.buildPickIntent(this.context, result));
                                }
                            }
                        } else {
                            String result = data.getStringExtra("result_string");
                            // Stays empty when no waybill number is found, and the waybill screen
                            // is still opened with "".
                            String wayBillNo = "";
                            if (!TextUtils.isEmpty(result) && result.contains("lcwaybillcode")) {
                                Uri uri = Uri.parse("http://entrance/lc?"+result);
                                wayBillNo = uri.getQueryParameter("lcwaybillcode");
                            }
                            startActivity(PurchaseWaybillFragment.buildPickIntent(getContext(), wayBillNo));
                        }
                    }
                    break;
                default:
                    mMessageFetcher.getMessageList();
                    break;
            }
        }
    }

    private static boolean isMallUrl(String result) {
        // Requires an http or https scheme and a host. Anything else, including text with no
        // scheme, is rejected.
        Uri uri = Uri.parse(result.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // Locale.ROOT keeps lowercasing independent of the device language.
        host = host.toLowerCase(Locale.ROOT);
        // Matching on the suffix with a leading dot accepts subdomains such as "m.shop.example"
        // but rejects hosts like "xshop.example".
        return host.equals("shop.example") || host.endsWith(".shop.example")
                || host.equals("shoptest.example") || host.endsWith(".shoptest.example");
    }

    private boolean isNotificationEnabled() {
        // A failed check counts as disabled, so the tip is shown rather than hidden.
        boolean areNotificationsEnabled = true;
        try {
            areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            areNotificationsEnabled = false;
        }
        return areNotificationsEnabled;
    }

    @Subscribe
    public void onEventMainThread(GroupManageEvent groupManageEvent) {
        if (groupManageEvent != null) {
            mMessageFetcher.getMessageList();
        }
    }

    public void createGroupChat() {
        startActivityForResult(CmCreateGroupFragment.buildPickIntent(getContext()), 0);
    }

    public void scan() {
        startActivityForResult(ContainerActivity.buildIntent(context, CustomCaptureFragment.class, null, ""), REQUEST_CODE_CAPTURE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume so the tip disappears after the user turns notifications on in
        // the settings opened by gotoSet.
        updateNotifyTip();
    }
}
