/*
 * Shows the change history of one appointment as a pull-to-refresh list. The appointment arrives
 * as a JSON string in the fragment arguments and is parsed in onCreate. Its id drives every fetch,
 * both when the view is created and on each pull. The fetcher lives in Data next to the log list,
 * is handed this fragment on resume and cleared on pause, and its results return through onData,
 * which refills the list and refreshes the adapter. ChangeHolder draws each row from that shared
 * list.
 */
package cn.zenrorel.eky.fragment.appt;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.ApptLog;
import cn.zenrorel.service.bean.Change;
import cn.zenrorel.service.fetcher.interrogation.ApptsLogFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AppointmentChangeInfoListFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    public static final String ARG_APPT = "appt";
    public static final String ARG_CANREAD = "canread";

    /**
     * Packs the appointment as JSON and the canRead flag into arguments, then asks
     * ContainerActivity for an intent that hosts this fragment; appt must be non-null because
     * toJsonString is called on it.
     */
    public static Intent buildIntent(Context context, Appointment appt, boolean canRead){
        Bundle args = new Bundle();
        args.putString(ARG_APPT, appt.toJsonString());
        args.putBoolean(ARG_CANREAD, canRead);
        return ContainerActivity.buildIntent(context, AppointmentChangeInfoListFragment.class, args, R.string.medical_record_detail);
    }

    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;

    @Bind(R.id.look_detail)
    View _lookDetail;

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
        textView.setText("预约变更记录");
        // Sets the same text as the activity title as well as on the custom action bar view.
        getActivity().setTitle("预约变更记录");
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        textView.getPaint().setFakeBoldText(true);
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data is built here rather than as a field initialiser so its fetcher gets the attached
        // fragment's context; a missing appointment argument falls back to an empty string before
        // parsing.
        _data = new Data();
        _appt = (Appointment) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_APPT, ""), Appointment.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetcher is given this fragment as its view only between onResume and onPause.
        _data._apptsLogFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data._apptsLogFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.layout_appointment_log_list, null);
    }

    /**
     * Inner list of the compound widget, kept so onData can reach its adapter.
     */
    RecyclerView _recyclerView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the whole log for the same appointment id; onData ends the
                // refresh animation.
                _data._apptsLogFetcher.get(_appt.getId());
            }
        });
        _recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                return new ChangeHolder(viewGroup);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((ChangeHolder) holder).onBind(position);
            }

            @Override
            public int getItemCount() {
                // The count is read straight from the shared list, so that list may only change
                // together with a notifyDataSetChanged call, as onData does.
                return _data.logs.size();
            }
        });

        // Initial load. The loading state set below is later cleared by loadingOk or loadFail in
        // onData.
        _data._apptsLogFetcher.get(_appt.getId());
        boolean canRead = Utils.getArgumentBoolean(this, ARG_CANREAD, true);

        // Look-detail stays visible only when reading is allowed and the appointment is not
        // cancelled; an absent canRead argument counts as true.
        if(!canRead || _appt.isCancelled()){
            _lookDetail.setVisibility(View.GONE);
        }

        loading();
    }

    /**
     * Shared by every row; renders month/day followed by 24-hour hour:minute, each part two
     * digits.
     */
    SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");

    class ChangeHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.header)
        View headerWrap;

        @Bind(R.id.change_type)
        TextView header;

        @Bind(R.id.content_wrap)
        LinearLayout contentWrap;

        @Bind(R.id.bottom)
        View bottomWrap;

        @Bind(R.id.cancel)
        View cancel;

        @Bind(R.id.name)
        TextView name;

        public ChangeHolder(ViewGroup parent) {
            // Inflated against the list as parent but not attached, so the row's layout params
            // apply while the RecyclerView stays in charge of adding it.
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_appt_change_detail, parent, false));
            ButterKnife.bind(this, itemView);
        }

        public void onBind(int position){
            ApptLog log = _data.logs.get(position);
            // Only edits and new appointments list their changed fields; other actions show the cancel mark
            if("修改预约".equals(log.getAction()) || "新增预约".equals(log.getAction())){
                header.setText(log.getAction());
                // Holders are recycled, so value rows left from a previous log must be removed
                // before new ones are added, or they would pile up.
                contentWrap.removeAllViews();
                if(log.getChanges() != null) {
                    for (Change c : log.getChanges()) {
                        // One type/value row per change, showing the field name and only its new
                        // value; a null change list leaves the area empty.
                        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_appt_change_value, null);
                        TextView type = (TextView) root.findViewById(R.id.type);
                        TextView value = (TextView) root.findViewById(R.id.value);
                        type.setText(c.getField());
                        value.setText(c.getNewValue());
                        contentWrap.addView(root);
                    }
                }
                // INVISIBLE rather than GONE keeps the cancel mark's space in the layout for these
                // two actions.
                cancel.setVisibility(View.INVISIBLE);
                headerWrap.setVisibility(View.VISIBLE);
                contentWrap.setVisibility(View.VISIBLE);
            }else{
                cancel.setVisibility(View.VISIBLE);
                headerWrap.setVisibility(View.GONE);
                contentWrap.setVisibility(View.GONE);
            }
            // Written for every action: the actor, then " | ", then the log's when value parsed by
            // RestHelper and formatted with the shared pattern.
            name.setText(log.getWho() + " | " + format.format(RestHelper.getDate(log.getWhen())));
        }
    }


    /**
     * Created in onCreate; holds the log list that the adapter and every holder read.
     */
    Data _data;
    Appointment _appt;

    class Data{
        /**
         * A single final instance: onData clears and refills it in place so the adapter keeps
         * reading the same object.
         */
        final List<ApptLog> logs = new ArrayList<>();

        final ApptsLogFetcher _apptsLogFetcher;

        Data(){
            _apptsLogFetcher = new ApptsLogFetcher(getContext());
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper response) {
        // A null payload is treated as failure. A non-null but empty list shows the no-data view,
        // and in both non-null branches the old entries are cleared first so stale rows never
        // survive a refresh.
        if(response.data != null){
            List<ApptLog> list = (List<ApptLog>) response.data;
            _data.logs.clear();
            if(list != null && !list.isEmpty()){
                _data.logs.addAll(list);
                _recyclerView.getAdapter().notifyDataSetChanged();
            }else{
                _recyclerView.getAdapter().notifyDataSetChanged();
                _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
            }
            loadingOk();
        }else{
            loadFail("获取失败");
        }
        // Runs on success and failure alike, so a pull-to-refresh spinner always stops.
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    @OnClick(R.id.look_detail)
    void onLookDetailClicked(){
        startActivity(AppointmentDetailFragment.buildViewIntent(getContext(), _appt));
    }
}
