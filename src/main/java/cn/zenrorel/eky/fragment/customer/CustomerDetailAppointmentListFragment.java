/*
 * Shows one customer's appointments as a pull-to-refresh list, and a tap on a row opens that
 * appointment's detail screen. The list and two fetchers live in an IData holder kept through
 * saveInstanceData/restoreInstanceData, so a recreated view reuses them and only the first
 * creation starts a load. onCreateView attaches the fragment as the fetchers' view and
 * onDestroyView detaches it. Results come back through onData, which tells load and cancel replies
 * apart by the fetcher hash in data.what. The adapter reads the shared list directly, so each
 * change to it is followed by notifyDataSetChanged.
 */
package cn.zenrorel.eky.fragment.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.DividerItemDecoration;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.appt.AppointmentDetailFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.CancelApptFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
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

/**
 * 顾客详细信息 病志 - 预约
 */
public class CustomerDetailAppointmentListFragment extends FragmentX implements YesNoDialogFragment.OnDismissListener, Fetcher.View<DataWrapper> {

    /**
     * Request code under which onActivityResult reloads the list after a successful result.
     */
    static final int REQUEST_CODE_INSERT_OR_EDIT_APPT = 1;

    @Bind(R.id.list) CompoundedRecyclerView _compoundRecyclerView;
    RecyclerView _list;
    TheAdapter _adapter;

    public static final String ARG_CUSTOMER_ID = "customerId";

    /**
     * Read from ARG_CUSTOMER_ID in onCreateView, and 0 when that argument is absent.
     */
    long _customerId;

    /**
     * Puts the patient's id under ARG_CUSTOMER_ID and wraps the patient in a fresh Appointment.
     * CustomerDocFragment then builds the intent from that appointment, a background drawable, the
     * "预约记录" title, this class and the bundle.
     */
    public static Intent buildIntent(Context context, Patient patient){
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_CUSTOMER_ID,patient.getId());

        Appointment appointment = new Appointment();
        appointment.setPatient(patient);

        return CustomerDocFragment.buildIntent(context, appointment, R.drawable.appt_bg, "预约记录", CustomerDetailAppointmentListFragment.class, bundle);
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialogFragment, boolean isYesOrNo) {
        // A yes answer with a positive "apptId" argument shows the cancelling progress dialog,
        // while a missing bundle yields 0 and nothing happens. A no answer rebinds every row.
        if (isYesOrNo) {
            Bundle bundle = dialogFragment.getArguments();
            long apptId = bundle != null ? bundle.getLong("apptId") : 0;
            if (apptId > 0) {
                showProgressDialog(R.string.cancelling_appointment);
            }
        } else {
            _adapter.notifyDataSetChanged();
        }
    }

    /**
     * Data that outlives the view: the appointment list the adapter reads, plus the two fetchers,
     * each created with the given context.
     */
    static class IData{
        final ArrayList<Appointment> appts = new ArrayList<Appointment>();
        final ApptsOfPatientFetcher apptsOfPatientFetcher;
        final CancelApptFetcher cancelApptFetcher;

        IData(Context context){
            apptsOfPatientFetcher = new ApptsOfPatientFetcher(context);
            cancelApptFetcher = new CancelApptFetcher(context);
        }
    }

    IData _iData;

    public CustomerDetailAppointmentListFragment(){
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        _customerId = Utils.getArgumentLong(this,ARG_CUSTOMER_ID,0);

        boolean initialLoad = false;
        // Reuses the IData saved by an earlier view of this fragment. Any other stored object is
        // ignored.
        Object obj = restoreInstanceData();
        if (obj instanceof IData){
            _iData = (IData) obj;
        }
        
        // With no saved holder, a new one is stored and the first load is flagged, so a recreated
        // view does not load again.
        if (_iData == null){
            _iData = new IData(getContext());
            saveInstanceData(_iData);
            initialLoad = true;
        }

        final View view = inflater.inflate(R.layout.fragment_customer_detail_appointments_list,container,false);
        ButterKnife.bind(this,view);

        _list = _compoundRecyclerView.getRecyclerView();
        _list.setLayoutManager(new LinearLayoutManager(getActivity()));
        _list.setHasFixedSize(true);
        _adapter = new TheAdapter();
        _list.setAdapter(_adapter);
        _list.addItemDecoration(new DividerItemDecoration(getActivity(),LinearLayoutManager.VERTICAL,R.drawable.list_divider));
        _compoundRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh(true);
            }
        });

        // The load starts only after the adapter is set, so its reply can update the list.
        if (initialLoad){
            refresh(false);
        }

        // A load still running from an earlier view shows the in-progress state again on the new
        // view.
        if (_iData.apptsOfPatientFetcher.isRequesting()){
            _compoundRecyclerView.setInProgress(true);
        }

        // Attaching comes after the list and adapter are ready. onDestroyView passes null to
        // detach this fragment again.
        _iData.apptsOfPatientFetcher.takeView(this);
        _iData.cancelApptFetcher.takeView(this);

        return view;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        _iData.apptsOfPatientFetcher.takeView(null);
        _iData.cancelApptFetcher.takeView(null);
    }

    /**
     * Starts the load for _customerId and the session's doctor id. A pull already shows its own
     * header, so it clears the in-progress state. Any other call shows in-progress and ends a pull
     * header that may still be active.
     */
    public void refresh(boolean fromPullToRefresh){
        _iData.apptsOfPatientFetcher.go(_customerId, Session.getInstance(getContext()).getDoctorId());

        if (fromPullToRefresh){
            _compoundRecyclerView.setInProgress(false);
        }else{
            _compoundRecyclerView.setInProgress(true);
            _compoundRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Replies are matched by comparing data.what with each fetcher's hashCode. A reply whose
        // what equals apptsOfPatientFetcher.hashCode() takes the load branch, while a null reply
        // or an unmatched what is ignored.
        if (data != null && data.what == _iData.apptsOfPatientFetcher.hashCode()){
            if (data.data != null){
                Date now = new Date();
                List<Appointment> apptList = (List<Appointment>) data.data;
                // Sorting uses Appointment's natural order before the result replaces the shared
                // list.
                Collections.sort(apptList);
                _iData.appts.clear();
                _iData.appts.addAll(apptList);
                _adapter.notifyDataSetChanged();

                // refresh(false) has already ended the pull header, so this toast shows only for
                // loads started by a pull.
                if (_compoundRecyclerView.getSwipeRefreshLayout().isRefreshing()){
                    Toast.makeText(getActivity(),R.string.refresh_success,Toast.LENGTH_SHORT).show();
                }

                if (_iData.appts.isEmpty()){
                    _compoundRecyclerView.showErrorView(R.drawable.empty_appt,R.string.no_appointment);
                }else{
                    _compoundRecyclerView.hideErrorView();
                }
            }else{
                // A null payload means the load failed: the list is emptied and a failure message
                // with no image (0) is shown.
                _iData.appts.clear();
                _adapter.notifyDataSetChanged();
                _compoundRecyclerView.showErrorView(0,R.string.refresh_failed);
            }

            _compoundRecyclerView.setInProgress(false);
            _compoundRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }else if (data != null && data.what == _iData.cancelApptFetcher.hashCode()){
            // A cancel reply closes the progress dialog opened in onDismiss. On success the list
            // is loaded again.
            dismissProgressDialog();
            if (data.data != null){
                refresh(false);
                Toast.makeText(getActivity(),R.string.appointment_cancelled,Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getActivity(),R.string.appointment_cancel_failed,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // Only RESULT_OK under REQUEST_CODE_INSERT_OR_EDIT_APPT reloads the list. Every result is
        // still passed to super.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_INSERT_OR_EDIT_APPT:
                    refresh(false);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Row holder tied to one appointment, which the click handler opens in its detail screen.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @Bind(R.id.time) TextView _startTime;
        @Bind(R.id.operations) TextView _operations;
        Appointment _appt;

        public ViewHolder(ViewGroup parent){
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_appointment_list_item,parent,false));
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v){
            // While the fragment is not resumed, the click opens nothing but is still tracked, so
            // tracking runs on both paths.
            if (!isResumed()){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            Intent intent = AppointmentDetailFragment.buildViewIntent(getContext(),_appt);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public void onBind(Appointment appt){
            _appt = appt;

            final Date start = RestHelper.getDate(appt.getStartTime());
            final Date end = RestHelper.getDate(appt.getEndTime());

            // The text is the start date, two spaces and start time, then " - " and the end time.
            // A missing start gives "?" and no time, for example "? - " followed by the end time,
            // and a missing start and end give "? - ?".
            String when = start == null ? "?" : Utils.formatWhen(getActivity(),start.getTime(),false,true,true,false)+"  ";
            when += start == null ? "" : Utils.format24hTime(start);
            when += " - ";
            when += end == null ? "?" : Utils.format24hTime(end);

            _startTime.setText(when);
            _operations.setText(appt.getProceduresString());
        }
    }

    /**
     * Uses a single view type. Both the item count and each row's appointment come from
     * _iData.appts.
     */
    class TheAdapter extends RecyclerView.Adapter{
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){
            ((ViewHolder) holder).onBind(_iData.appts.get(position));
        }

        @Override
        public int getItemCount(){
            return _iData.appts.size();
        }
    }
}
