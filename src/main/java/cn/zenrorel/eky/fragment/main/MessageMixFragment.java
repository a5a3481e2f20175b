/*
 * Shows the message screen as one list: a header row with interrogation, comment and support
 * entries, followed by the system reminder conversations loaded from Session. The fragment
 * registers with Cache in onCreate and unregisters in onDestroy, and Cache callbacks either reload
 * the conversations or redraw only the header. Each onResume reloads the list. Tapping a
 * conversation marks it read, writes it back through Session and opens the chat screen for it.
 */
package cn.zenrorel.eky.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.bean.Preset;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.community.ReminderCommnetListFragment;
import cn.zenrorel.eky.fragment.community.ReminderSupportListFragment;
import cn.zenrorel.eky.fragment.interrogation.ImConversationListFragment;
import cn.zenrorel.eky.fragment.interrogation.InterrogationChatFragment;
import cn.zenrorel.eky.model.Cache;
import cn.zenrorel.eky.util.ValidateUtil;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageMixFragment extends FragmentX implements Cache.OnCacheDataChangeObserver, Cache.OnMessageChangeObserver {
    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;
    RecyclerView _recyclerView;
    Adapter _adapter;
    /**
     * Created in onCreate and refilled only by refreshConversation; the adapter reads it shifted
     * by one because row 0 is the header.
     */
    List<Conversation> _conversations;
    /**
     * Kept across state saves by Icepick and computed again in every onViewCreated.
     */
    @State
    boolean _hasPermission = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations are paired with the removals in onDestroy; without them the Cache
        // would keep calling a destroyed fragment.
        Cache.getInstance(getContext()).addObserver(this);
        Cache.getInstance(getContext()).addMsgObserver(this);
        // onCreate runs before onResume, so the list exists when refreshConversation first clears
        // it.
        _conversations = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up read flags changed while the chat screen was open.
        refreshConversation();
    }

    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("消息");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against any
        // container.
        return inflater.inflate(R.layout.fragment_recycler_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before _compoundedRecyclerView is used on the following lines.
        ButterKnife.bind(this, view);
        visibleActionBar();
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        _recyclerView.setLayoutManager(linearLayoutManager);
        // checkCanDoRefresh always returns false, so a pull gesture never starts a refresh and
        // onRefreshBegin has nothing to do.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
        _adapter = new Adapter();
        _recyclerView.setAdapter(_adapter);

        boolean hasBound = false;

        List<Preset> presets = Session.getInstance(getContext()).getPresets();

        // Any preset bound to SCRM2 counts as bound.
        for (Preset preset : presets) {
            if (preset.isBoundToScrm2()) {
                hasBound = true;
            }

            if (preset.isHasPermissionToManageConsulting()) {
            }
        }

        // _hasPermission ends up true only when at least one preset is bound and ValidateUtil
        // reports the consulting permission; an empty preset list gives false.
        if (hasBound == false) {
            _hasPermission = false;
        } else {
            boolean has = ValidateUtil.getInstance(getContext()).isHasPermissionsManageConsulting();
            if (!has) {
                _hasPermission = false;
            } else {
                _hasPermission = true;
            }
        }
        updateStarBar();
    }

    /**
     * Rebuilds the list from Session's current reminders and redraws every row, including the
     * header. _adapter must already exist, which onViewCreated provides.
     */
    void refreshConversation() {
        _conversations.clear();
        Session session = Session.getInstance(getContext());
        List<Conversation> reminders = session.getSystemRemind();
        // getSystemRemind must not return null, since isEmpty is called on it directly.
        if (!reminders.isEmpty()) {
            _conversations.addAll(reminders);
        }
        _adapter.notifyDataSetChanged();
    }

    class Adapter extends RecyclerView.Adapter {
        /**
         * Row view types: 1 for the header, 2 for a conversation.
         */
        int TYPE_HEAD = 1;
        int TYPE_NOMAL = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any viewType other than TYPE_HEAD gets a conversation holder.
            return viewType == TYPE_HEAD ? new HeaderViewHolder(parent) : new MsgViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Conversation rows read index position - 1. With three reminders the count is 4, and
            // positions 1 to 3 map to indices 0 to 2.
            if (TYPE_HEAD == getItemViewType(position)) {
                ((HeaderViewHolder) holder).onBind();
            } else if (TYPE_NOMAL == getItemViewType(position)) {
                ((MsgViewHolder) holder).onBind(_conversations.get(position - 1));
            }
        }

        // Position 0 is the header, conversations follow it.
        @Override
        public int getItemCount() {
            // With no reminders the count is 1, so the header row is still shown.
            return _conversations.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEAD : TYPE_NOMAL;
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.interrogation_wrap)
        View _interrogationWrap;
        @Bind(R.id.visit_count)
        TextView _countInterrogation;
        @Bind(R.id.comment_count)
        TextView _countComment;
        @Bind(R.id.support_count)
        TextView _countSupport;
        /**
         * The holder looks the Cache up once and uses that reference in its click handlers and in
         * onBind.
         */
        Cache _cache = Cache.getInstance(getContext());

        public HeaderViewHolder(ViewGroup parent) {
            // Inflating with parent and false applies the RecyclerView's layout params without
            // adding the view, because the RecyclerView attaches it itself.
            super(LayoutInflater.from(getContext()).inflate(R.layout.layout_message_mix_holder, parent, false));
            ButterKnife.bind(this, itemView);

        }

        @OnClick(R.id.interrogation_wrap)
        void onInterrogationWrapClicked() {
            startActivity(ImConversationListFragment.buildPickIntent(getContext()));
        }

        @OnClick(R.id.comment_wrap)
        void onCommentWrapClicked() {
            // Clearing the flag before opening the list means the comment badge is hidden the next
            // time onBind runs, for example after the refresh in onResume.
            _cache.setHasCommnetNotice(false);
            startActivity(ReminderCommnetListFragment.buildPickIntent(getContext()));
        }

        @OnClick(R.id.support_wrap)
        void onSupportWrapClicked() {
            // Same order as for comments: the like notice flag is cleared first, so the support
            // badge disappears on the next bind.
            _cache.setHasFavLikeNotice(false);
            startActivity(ReminderSupportListFragment.buildPickIntent(getContext()));
        }

        void onBind() {
            // The interrogation badge needs both an unread count above zero and the consulting
            // permission; a count of 0 hides it whatever the permission.
            if (_cache.getUnReadConversationCount() > 0 && ValidateUtil.getInstance(getContext()).isHasPermissionsManageConsulting()) {
                _countInterrogation.setVisibility(View.VISIBLE);
            } else {
                _countInterrogation.setVisibility(View.GONE);
            }

            if (_cache.isHasCommnetNotice()) {
                _countComment.setVisibility(View.VISIBLE);
            } else {
                _countComment.setVisibility(View.GONE);
            }

            if (_cache.isHasFavLikeNotice()) {
                _countSupport.setVisibility(View.VISIBLE);
            } else {
                _countSupport.setVisibility(View.GONE);
            }
        }

    }

    class MsgViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.line_top)
        View _lineTop;
        @Bind(R.id.line_buttom)
        View _lineButtom;
        @Bind(R.id.header)
        ImageView _header;
        @Bind(R.id.name)
        TextView _name;
        @Bind(R.id.tvcontent)
        TextView _content;
        @Bind(R.id.date)
        TextView _date;
        @Bind(R.id.delete)
        ImageView _delete;
        @Bind(R.id.count)
        TextView _count;
        Conversation _conversation;
        /**
         * Each holder has its own formatter, which uses the default locale and time zone to print
         * year, month, day, hour and minute.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

        public MsgViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_interrogation, parent, false));
            ButterKnife.bind(this, itemView);
            // These visibilities are set once at creation, so every conversation row shows the top
            // line and hides the bottom one.
            _lineTop.setVisibility(View.VISIBLE);
            _lineButtom.setVisibility(View.GONE);
            // The listener reads _conversation at click time, so it acts on whatever the latest
            // onBind stored; a row must be bound before it is tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEvent("message_notice_reply");
                    Intent intent = InterrogationChatFragment.buildPickIntent(getContext(), _conversation);
                    // The read flag is set before updateSystemRemind, so the copy stored in
                    // Session is already read and the next refreshConversation hides its badge.
                    _conversation.setIsRead(true);
                    Session.getInstance(getContext()).updateSystemRemind(_conversation);
                    startActivity(intent);
                }
            });
        }

        public void onBind(Conversation conversation) {
            _conversation = conversation;
            StringBuilder nameStr = new StringBuilder();
            // getCustomer must be non-null for every conversation, because name and note are read
            // from it without a check.
            nameStr.append(conversation.getCustomer().getName());
            if (!TextUtils.isEmpty(conversation.getCustomer().getNote())) {
                // A name A with note B becomes "A ( B )"; an empty or null note leaves just the
                // name.
                nameStr.append(" ( " + conversation.getCustomer().getNote() + " )");
            }
            _name.setText(nameStr.toString());
            MessageItem lastMessage = conversation.getLastMessage();
            // The unread badge, the date and the avatar are only set when there is a last message,
            // otherwise they are cleared.
            if (lastMessage != null) {

                // Content type 1 is an image message.
                if (lastMessage.getContentType() == 1) {
                    _content.setText("[图片]");
                } else {
                    _content.setText(lastMessage.getContent());
                }


                if (conversation.isRead()) {
                    _count.setVisibility(View.GONE);
                } else {
                    _count.setVisibility(View.VISIBLE);
                }
                // The timestamp is passed to Date as milliseconds since the epoch.
                _date.setText(format.format(new Date(lastMessage.getTimestamp())));
                // System conversations show the bundled drawable instead of the customer avatar;
                // DiskCacheStrategy.SOURCE keeps the original downloaded data on disk.
                Glide.with(getContext()).load(conversation.isSystem() ? R.drawable.ic_e_kanya : conversation.getCustomer().getAvatar()).
                        fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(_header);
            } else {
                _content.setText("");
                _date.setText("");
                _count.setVisibility(View.GONE);
                // Clearing cancels any pending load into the recycled ImageView, so a row without
                // a last message does not show the avatar of a row bound earlier.
                Glide.clear(_header);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing with the same Cache instance ends the registrations made in onCreate.
        Cache.getInstance(getContext()).removeObserver(this);
        Cache.getInstance(getContext()).removeMsgObserver(this);
    }

    @Override
    public void onDataChange(int type) {
        // Type 3 reloads the whole conversation list; any other type only rebinds row 0, the
        // header with the badges.
        if (type == 3) {
            refreshConversation();
        } else {
            _adapter.notifyItemChanged(0);
        }
    }

    @Override
    public String getConversationId() {
        return null;
    }

    @Override
    public void messagedataChange(MessageItem messageItems) {
        // The changed message itself is not used; any message change reloads the whole list from
        // Session.
        refreshConversation();
    }
}
