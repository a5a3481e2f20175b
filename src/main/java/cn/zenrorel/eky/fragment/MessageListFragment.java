/*
 * Shows the user's messages in a pull-to-refresh list. A left swipe asks to delete a message
 * through a yes/no dialog, and a tap opens it. An IData holding the message list and both fetchers
 * is kept with saveInstanceData, so onViewCreated can reuse it when the view is created again.
 * onViewCreated also wires the RecyclerView and registers this fragment as the fetchers' view, and
 * onDestroyView detaches it. Both fetchers report to onData, which tells them apart by instance.
 * startLoad requests the list and runs after a pull, after a successful delete and after an unread
 * message is opened.
 */
package cn.zenrorel.eky.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.DividerItemDecoration;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Message;
import cn.zenrorel.service.fetcher.StudyDeleteMsgFetcher;
import cn.zenrorel.service.fetcher.StudyFetchMsgListFetcher;
import cn.zenrorel.service.fetcher.StudyReadMsgFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.SRestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class MessageListFragment extends FragmentX implements Fetcher.View<DataWrapper>, YesNoDialogFragment.OnDismissListener {

    /**
     * Set by ButterKnife.bind in onViewCreated; supplies the RecyclerView, the refresh layout and
     * the progress and error views this fragment drives.
     */
    @Bind(R.id.list)
    CompoundedRecyclerView _compounCompoundedRecyclerView;

    /**
     * Created anew on each onViewCreated and reads rows straight from _idata.msgs, so every change
     * to that list must be followed by a notify call.
     */
    Adapter _adapter;

    /**
     * State that outlives the view; when restored, loaded messages and any request in flight carry
     * over to the new view.
     */
    IData _idata;

    /**
     * Opens this fragment inside ContainerActivity with no arguments and the my_msg string as
     * title.
     */
    public static Intent buildViewIntent(Context context) {
        return ContainerActivity.buildIntent(context, MessageListFragment.class, null, R.string.my_msg);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        // Clicks on this back icon reach onActionBarLeftClick, which finishes the activity.
        ImageView backImg = new ImageView(getContext());
        backImg.setImageResource(R.drawable.ic_back_black);
        return backImg;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        title.setText("消息中心");
        // The activity title is set to the same text as the bar's centered view.
        getActivity().setTitle(title.getText());
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        return title;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);

        // Only a newly created IData triggers the first load; a restored one keeps its messages
        // and any running request.
        boolean loadData = false;
        Object data = restoreInstanceData();
        // instanceof also rejects null and any other saved object type.
        if (data instanceof IData) {
            _idata = (IData) data;
        }
        if (null == _idata) {
            _idata = new IData(getContext(), Session.getInstance(getContext()).getUserId());
            saveInstanceData(_idata);
            loadData = true;
        }

        RecyclerView recyclerView = _compounCompoundedRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        _adapter = new Adapter();
        recyclerView.setAdapter(_adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, R.drawable.list_divider));
        // Results go to this fragment until onDestroyView passes null, so no callback reaches a
        // destroyed view.
        _idata.msgListFetcher.takeView(this);
        _idata.deleteMsgFetcher.takeView(this);

        // A request started before the view was recreated is still running, so the progress state
        // is shown until onData arrives.
        if (_idata.msgListFetcher.isRequesting()) {
            _compounCompoundedRecyclerView.setInProgress(true);
        }

        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // No dragging; swiping left asks to delete the message
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(0, ItemTouchHelper.LEFT);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                // A swiped row stays hidden until the adapter is notified, so every path that
                // doesn't delete, including this one, calls notifyDataSetChanged to bring it back.
                if (position == RecyclerView.NO_POSITION) {
                    _adapter.notifyDataSetChanged();
                    return;
                }
                Message msg = _idata.msgs.get(position);

                // Message id and type travel in the dialog's arguments; this fragment's onDismiss
                // reads them back to send the delete.
                YesNoDialogFragment fragment = new YesNoDialogFragment();
                Bundle args = new Bundle();
                args.putLong("msgId", msg.getId());
                args.putInt("type", msg.getType());
                fragment.setArguments(args);
                fragment.show(MessageListFragment.this.getChildFragmentManager(),
                        YesNoDialogFragment.class.getName(), getString(R.string.prompt_delete_msg));
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }
        });
        // A pull starts the same load as the first open, and startLoad sees the layout refreshing
        // and leaves the full progress view off.
        _compounCompoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                startLoad();
            }
        });
        helper.attachToRecyclerView(recyclerView);

        // The load starts last, after the adapter, fetcher views and handlers are set, so the
        // result can be shown.
        if (loadData) {
            startLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _idata.msgListFetcher.takeView(null);
        _idata.deleteMsgFetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Identity comparison separates the two fetchers that share this callback.
        if (fetcher == _idata.msgListFetcher) {
            // A null payload means the fetch failed; the list is emptied and the fetch_data_failed
            // view is shown.
            if (null != data.data) {
                _idata.msgs.clear();

                List<Message> items = (List<Message>) data.data;
                try {
                    // Sorting uses Message's natural order; if the elements can't be compared the
                    // exception is swallowed and the received order is kept.
                    Collections.sort((List) items);
                } catch (Exception ignore) {
                }
                // Only type 1 messages are kept, minus those with status 2; e.g. items with (type,
                // status) of (1,0), (2,0), (1,2) leave only the first.
                for (Message msg : items) {
                    if (msg.getType() != 1) {
                        continue;
                    }
                    if (msg.getStatus() == 2) {
                        continue;
                    }
                    _idata.msgs.add(msg);
                }
                _adapter.notifyDataSetChanged();
                // An empty result after filtering shows the not_msg view instead of a blank list.
                if (_idata.msgs.isEmpty()) {
                    _compounCompoundedRecyclerView.showErrorView(0, R.string.not_msg);
                } else {
                    _compounCompoundedRecyclerView.hideErrorView();
                }
                // The toast shows only for pull-to-refresh loads, checked before refreshComplete
                // below ends the refresh.
                if (_compounCompoundedRecyclerView.getSwipeRefreshLayout().isRefreshing())
                    Toast.makeText(getContext(), R.string.refresh_success, Toast.LENGTH_SHORT).show();
            } else {
                _idata.msgs.clear();
                _adapter.notifyDataSetChanged();
                _compounCompoundedRecyclerView.showErrorView(0, R.string.fetch_data_failed);
            }
            // Both progress indicators are cleared whichever branch ran.
            _compounCompoundedRecyclerView.setInProgress(false);
            _compounCompoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        } else if (fetcher == _idata.deleteMsgFetcher) {
            dismissProgressDialog();
            // Success needs a JSON payload whose state is 0; the whole list is then reloaded
            // instead of removing the row locally.
            if (null != data.data && 0 == SRestHelper.getState((JSONObject) data.data)) {
                startLoad();
                Toast.makeText(getContext(), R.string.msg_deleted, Toast.LENGTH_SHORT).show();
            } else {
                // Brings back the swiped-away row.
                _adapter.notifyDataSetChanged();
                Toast.makeText(getContext(), R.string.msg_delete_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment fragment, boolean yesOrNo) {
        // On yes, the delete is sent with the id and type stored when the dialog was shown; onData
        // closes the progress dialog.
        if (yesOrNo) {
            long msgId = fragment.getArguments().getLong("msgId");
            int type = fragment.getArguments().getInt("type");
            _idata.deleteMsgFetcher.go(msgId, type);
            showProgressDialog(R.string.deleting_msg);
        } else {
            // On no, redraws so the swiped row comes back.
            _adapter.notifyDataSetChanged();
        }
    }

    /**
     * One message row, inflated from msg_list_item with its three views bound; the whole row is
     * clickable.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.icon)
        ImageView _icon;

        @Bind(R.id.title)
        TextView _title;

        @Bind(R.id.date)
        TextView _date;

        /**
         * Set in onBind and read by onClick; the message this row currently shows.
         */
        Message _msg;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_list_item, parent, false));
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        void onBind(Message msg) {
            _msg = msg;
            _title.setText(msg.getContent());
            // When getDate returns null for the reply time, the date text is cleared.
            Date date = RestHelper.getDate(msg.getReplyTime(), SRestHelper.DATE_FORMAT);
            if (null != date) {
                _date.setText(Utils.formatRelativeWhen(getContext(), date.getTime()));
            } else {
                _date.setText(null);
            }
            // Status 0 marks an unread message and gets the new-message icon.
            if (msg.getStatus() == 0) {
                _icon.setImageResource(R.drawable.lic_msg_new);
            } else {
                _icon.setImageResource(R.drawable.lic_msg);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Clicks while the fragment isn't resumed only reach the analytics call.
            if (!isResumed()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Intent intent = ViewMessageFragment.buildViewIntent(getContext(), _msg.toJsonString());
            startActivity(intent);
            // An unread message is marked read through a one-off fetcher, and the list reloads so
            // its icon can change.
            if (_msg.getStatus() == 0) {
                StudyReadMsgFetcher readMsgFetcher = new StudyReadMsgFetcher(getContext(), Session.getInstance(getContext()).getUserId());
                readMsgFetcher.go(_msg.getId());
                startLoad();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    /**
     * Single view type; row n shows _idata.msgs at position n.
     */
    class Adapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).onBind(_idata.msgs.get(position));
        }

        @Override
        public int getItemCount() {
            return _idata.msgs.size();
        }
    }

    /**
     * Static, so it keeps no reference to a fragment instance and can be passed between views
     * through the saved instance data.
     */
    static class IData {

        /**
         * Filtered, sorted messages shown by the adapter; cleared and refilled on each list
         * result.
         */
        final List<Message> msgs = new ArrayList<>();

        final StudyFetchMsgListFetcher msgListFetcher;

        final StudyDeleteMsgFetcher deleteMsgFetcher;

        IData(Context context, long uid) {
            msgListFetcher = new StudyFetchMsgListFetcher(context, uid);
            deleteMsgFetcher = new StudyDeleteMsgFetcher(context, uid);
        }

    }

    /**
     * Calls go(20) on the list fetcher. During a pull the refresh header already shows activity,
     * so the in-progress view is turned off; otherwise it is turned on.
     */
    void startLoad() {
        _idata.msgListFetcher.go(20);
        if (_compounCompoundedRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
            _compounCompoundedRecyclerView.setInProgress(false);
        } else {
            _compounCompoundedRecyclerView.setInProgress(true);
        }
    }

}
