/*
 * Shows the consultation conversation list, with an online/offline toggle in the action bar.
 * onCreate registers the fragment with ImConversationCenter and onDestroy unregisters it. Each
 * onMessageChange copies the center's list into the retained Data, and DataAdapter and DataHolder
 * redraw it. Data also holds an ImConversationFetcher that has this fragment as its view between
 * onResume and onPause. Its getLineStatus and updateStatus requests end in onData, which either
 * applies the status or puts the toggle back. Pull-to-refresh, and the first view built for a
 * Data, ask the center to refresh, and loadingChange or loadingFail stop the refresh animation.
 */
package cn.zenrorel.eky.fragment.interrogation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.CustomToggleButton;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.ImageText.ImageTextView;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.Util;
import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.imlib.bean.ImMessage;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.interrogation.ImConversationStatus;
import cn.zenrorel.service.fetcher.interrogation.ImConversationFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.YMD;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ImConversationListFragment extends FragmentX implements ImConversationCenter.ImConversationLinstener, Fetcher.View<DataWrapper> {

    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;
    /**
     * _data outlives a recreated view: onViewCreated takes it from restoreInstanceData and only
     * builds and saves a new one when none comes back.
     */
    private Data _data;
    /**
     * _customToggleButton and _accountStatus are set in addActionNoCareRightView, and
     * onViewCreated, updateStatus and onData all use them.
     */
    CustomToggleButton _customToggleButton;
    TextView _accountStatus;
    RecyclerView _recyclerView;
    /**
     * Holds the last status applied by updateStatus; onData uses it to put the toggle back after a
     * failed status change.
     */
    boolean _isOnLine;

    public static Intent buildPickIntent(Context context) {
        // Opens this fragment inside ContainerActivity with an empty Bundle.
        Intent intent = ContainerActivity.buildIntent(context, ImConversationListFragment.class, new Bundle(), "");
        return intent;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("问诊");
        // The same text also becomes the host activity's title.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionNoCareRightView() {
        // Inflated without a parent, so layout params on the root of bar_conversation_status are
        // not applied here.
        View view=LayoutInflater.from(getContext()).inflate(R.layout.bar_conversation_status, null);
        _customToggleButton = (CustomToggleButton) view.findViewById(R.id.toggle_button);
        _accountStatus = (TextView) view.findViewById(R.id.tv_status_text);
        return view;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered, and retryTickClientIfNeed is called, only when the center
        // instance exists; onDestroy checks the same way before unregistering.
        if(ImConversationCenter.getInstance() != null){
            ImConversationCenter.getInstance().registerImMessageLinstener(1,this);
            ImConversationCenter.getInstance().retryTickClientIfNeed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(ImConversationCenter.getInstance() != null){
            ImConversationCenter.getInstance().unregisterImMessageLinstener(this);

        }
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_list, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must come before the lines below, which read _compoundedRecyclerView.
        ButterKnife.bind(this, view);
        _data = (Data) restoreInstanceData();
        boolean firstLoad = false;
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            firstLoad = true;
        }

        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        LinearLayoutManager hm = new LinearLayoutManager(getContext());
        _recyclerView.setLayoutManager(hm);
        // A pull asks the center to refresh. The list itself is replaced only in onMessageChange,
        // and the spinner stops in loadingChange or loadingFail.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ImConversationCenter.getInstance().refreshConversation();
            }
        });
        // The adapter reads _data.conversations directly, so it shows whatever the retained Data
        // currently holds.
        DataAdapter dataAdapter = new DataAdapter();
        _recyclerView.setAdapter(dataAdapter);
        // The conversation refresh runs once per Data; the status request and the toggle listener
        // are set up for each new view.
        if (firstLoad) {
            ImConversationCenter.getInstance().refreshConversation();
        }
        _data.imConversationFetcher.getLineStatus();
        // The toggle stays disabled until updateStatus applies a status from a response without an
        // error.
        _customToggleButton.setEnabled(false);
        _customToggleButton.setOnToggleStatusChangeListener(new CustomToggleButton.onToggleStatusChangeListener() {
            @Override
            public void onChange(boolean status) {
                // Each flip sends the new status and shows a progress dialog, which onData
                // dismisses when the response arrives.
                if (status) {
                    _data.imConversationFetcher.updateStatus("online");
                } else {
                    _data.imConversationFetcher.updateStatus("offline");
                }
                showProgressDialog("请稍后...");
            }
        });
    }

    /**
     * Enables the toggle and shows the given status. Any value other than "online", null included,
     * is shown as offline.
     */
    public void updateStatus(String status) {
        _customToggleButton.setEnabled(true);
        if ("online".equals(status)) {
            _isOnLine = true;
            _customToggleButton.setToggleStatus(true);
            _accountStatus.setText("在线");
            _accountStatus.setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            _isOnLine = false;
            _customToggleButton.setToggleStatus(false);
            _accountStatus.setText("离线");
            _accountStatus.setTextColor(getResources().getColor(R.color.text_gray_sub));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        onEvent("scrm_message_ask");

        // The fetcher has this fragment as its view only while it is resumed; onPause sets it back
        // to null.
        _data.imConversationFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.imConversationFetcher.takeView(null);
    }

    class DataAdapter extends RecyclerView.Adapter<DataHolder> {

        @Override
        public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated without a parent, like the action bar view, so the item root's
            // layout params are not applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interrogation, null);
            DataHolder dataHolder = new DataHolder(view);
            return dataHolder;
        }

        @Override
        public void onBindViewHolder(DataHolder holder, int position) {
            // The position indexes straight into the shared list that onMessageChange refills.
            holder.onBind(_data.conversations.get(position));
        }

        @Override
        public int getItemCount() {
            return _data.conversations.size();
        }
    }


    class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.header)
        ImageView _header;
        @Bind(R.id.name)
        TextView _name;
        @Bind(R.id.tvcontent)
        ImageTextView _content;
        @Bind(R.id.date)
        TextView _date;
        @Bind(R.id.delete)
        ImageView _delete;
        @Bind(R.id.count)
        TextView _count;

        ImConversation _conversation;

        public DataHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
            // The click reads _conversation, which onBind replaces each time the holder is reused,
            // so it always opens the row's current conversation.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    startActivity(ImChatFragment.buildPickIntent(getContext(), _conversation, true));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        public void onBind(ImConversation conversation) {
            _conversation = conversation;
            // The note is added in parentheses only when it is non-empty, e.g. name X and note Y
            // give "X ( Y )".
            StringBuilder name = new StringBuilder();
            name.append(conversation.getImUser().getName());
            if (!TextUtils.isEmpty(conversation.getImUser().getNote()))
                name.append(" ( " + conversation.getImUser().getNote() + " )");
            _name.setText(name.toString());
            // The sub type checks run before the type checks, so a matching sub type picks its
            // label whatever the type is. Type 0 shows the message text, and any unmatched type
            // gets the unsupported-message label.
            ImMessage message = conversation.getLastMessage();
            // sub types 20001003 and 50001002 are conversation status notices
            if (message.getSubType() == 20001003 || message.getSubType() == 50001002) {
                _content.insertString("[会话状态变更]");
            } else if (message.getSubType() == 30001004) {
                _content.insertString("[语音]");
            } else if (message.getType() == 1) {
                _content.insertString("[图片]");
            } else if (message.getType() == 7) {
                _content.insertString("[医患视频]");
            } else if (message.getType() == 0) {
                _content.insertString(message.content);
            } else {
                _content.insertString("[不支持的消息类型，请在网页端查看]");
            }
            if (conversation.getUnreads() > 0) {
                // Counts of 100 or more show as 99, e.g. 150 shows "99" and 42 shows "42". With no
                // unreads the badge is INVISIBLE, which keeps its space in the row.
                int count = conversation.getUnreads() >= 100 ? 99 : conversation.getUnreads();
                _count.setText(String.valueOf(count));
                _count.setVisibility(View.VISIBLE);
            } else
                _count.setVisibility(View.INVISIBLE);
            // getTimeString is reached only when Util.getDate can parse the time; an unparseable
            // time leaves the date empty.
            _date.setText(Util.getDate(message.time) == null ? "" : getTimeString(message.time));
            int res;
            // Uses the conversation's user: sex 1 gets the female placeholder; a null user or
            // any other value gets the male one.
            if (conversation.getImUser() == null || conversation.getImUser().getSex() != 1)
                res = R.drawable.photo_male;
            else
                res = R.drawable.photo_female;
            // The chosen drawable shows while the avatar loads, and DiskCacheStrategy.SOURCE
            // caches the source data on disk.
            Glide.with(getContext()).load(conversation.getImUser().getAvatar()).placeholder(res).fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(_header);
        }
    }

    /**
     * Saved through saveInstanceData, so the fetcher and the conversation list survive view
     * recreation together.
     */
    private static class Data {

        /**
         * Created once per Data, so a recreated view keeps the same fetcher and its pending
         * requests.
         */
        final ImConversationFetcher imConversationFetcher;

        List<ImConversation> conversations = new ArrayList<>();

        Data(Context context) {
            imConversationFetcher = new ImConversationFetcher(context);

        }


    }

    SimpleDateFormat _format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    SimpleDateFormat _formatHour = new SimpleDateFormat("HH:mm:ss");

    /**
     * Compares the YMD.ymd values of now and of the message time. Equal values give 今天 plus
     * HH:mm:ss, and a difference of exactly one gives 昨天 plus HH:mm:ss. Any other difference gives
     * the full year-month-day format.
     */
    public String getTimeString(String timeString) {
        long time = System.currentTimeMillis();

        // Callers must check first that Util.getDate is non-null for this string, as onBind does;
        // it is parsed again for each format.
        long imTime = Util.getDate(timeString).getTime();

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(time);

        int currentDay = YMD.ymd(calendar);

        calendar.setTimeInMillis(imTime);

        int imDay = YMD.ymd(calendar);


        if (currentDay == imDay) {
            return "今天 " + _formatHour.format(Util.getDate(timeString));
        } else if (currentDay - imDay == 1) {
            return "昨天 " + _formatHour.format(Util.getDate(timeString));
        }

        return _format.format(Util.getDate(timeString));
    }

    @Override
    public void onMessageChange(List<ImConversation> conversations) {
        // The center's list is copied into the retained list rather than kept, and the whole
        // adapter is then redrawn.
        _data.conversations.clear();
        _data.conversations.addAll(conversations);
        _recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onData(Fetcher<DataWrapper> requester, DataWrapper data) {

        // A response with null data changes neither the toggle nor the label, but the progress
        // dialog is still dismissed below.
        if (data.data != null) {
            ResponseData response = (ResponseData) data.data;
            ImConversationStatus imConversationStatus = (ImConversationStatus) response.getData();
            // The status is applied only when the response has no error; otherwise the toggle is
            // set back to the last applied status.
            if (response.getError() == null) {
                updateStatus((String) imConversationStatus.status);
            } else {
                _customToggleButton.setToggleStatus(_isOnLine);
            }
        }
        dismissProgressDialog();

    }

    @Override
    public void loadingChange(int loading) {
        // state 2: loading finished
        if (loading == 2) {
            loadingOk();
            _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }

    }

    @Override
    public void loadingFail() {
        // A failed load stops the refresh spinner the same way a finished one does.
        loadingOk();
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }
}
