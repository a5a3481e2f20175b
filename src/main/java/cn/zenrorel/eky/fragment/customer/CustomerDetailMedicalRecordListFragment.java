/*
 * Shows a patient's medical records as a pull-to-refresh list, each row giving the visit date, a
 * first-visit flag and the joined diagnoses, and opens a record's detail page on tap. Records and
 * the MedicalRecordsFetcher live in an IData object saved as instance data, so a recreated view
 * reuses the list and any request in flight. onViewCreated binds the views, attaches the fragment
 * to the fetcher and starts the first load. onData replaces the records and chooses the list,
 * empty or error state, and onDestroyView detaches the fragment before its view is gone.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.bean.Appointment;
import cn.zenrorel.common.bean.MedicalRecord;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Record;
import cn.zenrorel.common.fetcher.MedicalRecordsFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.core.widget.DividerItemDecoration;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CustomerDetailMedicalRecordListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Argument key under which buildIntent stores the patient id and onViewCreated reads it back.
     */
    static final String ARG_CUSTOMER_ID = "customerId";

    /**
     * Patient id read from the arguments; it is 0 when the argument is absent, and every fetch is
     * made with it.
     */
    long _customerId;

    /**
     * State that outlives the view; its records list is the adapter's only data source.
     */
    IData _iData;

    Adapter _adapter;

    RecyclerView _list;

    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;

    /**
     * The patient id is the only value put into the fragment arguments that ContainerActivity
     * receives.
     */
    public static Intent buildIntent(Context context, Patient patient){
        Bundle args = new Bundle();
        args.putLong(ARG_CUSTOMER_ID, patient.getId());

        Appointment appointment = new Appointment();
        appointment.setPatient(patient);

        return ContainerActivity.buildIntent(context, CustomerDetailMedicalRecordListFragment.class, args, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        // Back arrow for the action bar; a tap reaches onActionBarLeftClick, which finishes the
        // activity.
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_black);

        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("病历档案");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(22);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));

        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_customer_detail_medical_record_list, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        visibleActionBar();

        // A missing argument yields 0L rather than an error.
        _customerId = Utils.getArgumentLong(this, ARG_CUSTOMER_ID, 0L);

        boolean needLoad = false;

        // restoreInstanceData gives null on first creation, so a new IData is made, saved and
        // loaded. On recreation the saved records and fetcher are reused and no automatic load
        // starts.
        _iData = (IData)restoreInstanceData();
        if(_iData == null){
            _iData = new IData(getContext());
            saveInstanceData(_iData);
            needLoad = true;
        }

        _list = _compoundedRecyclerView.getRecyclerView();

        _list.setHasFixedSize(true);
        _list.setLayoutManager(new LinearLayoutManager(getActivity()));
        _adapter = new Adapter();
        _list.setAdapter(_adapter);
        _list.addItemDecoration(new DividerItemDecoration(getActivity(), 1, R.drawable.list_divider));

        // The pull gesture calls refresh(true), so the centre progress view stays hidden while the
        // pull indicator is showing.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh(true);
            }
        });

        // The fragment is attached as the fetcher's view before any request starts, so the result
        // is delivered to onData.
        _iData.fetcher.takeView(this);

        if(needLoad){
            refresh(false);
        }

        // A request started under an earlier view may still be running; the new view starts
        // without progress, so progress is shown again.
        if(_iData.fetcher.isRequesting()) {
            _compoundedRecyclerView.setInProgress(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching keeps the fetcher, which lives on in IData, from calling onData on a destroyed
        // view.
        _iData.fetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {

        // Non-null data is cast unchecked to a list of MedicalRecord; null data is handled as a
        // failed load.
        if(data.data != null){
            List<MedicalRecord> mrs = (List<MedicalRecord>)data.data;

            // The list is sorted in place by MedicalRecord's natural order before it is copied, so
            // MedicalRecord must be Comparable.
            Collections.sort(mrs);

            // Clearing and refilling keeps the same list instance that the adapter reads.
            _iData.records.clear();
            _iData.records.addAll(mrs);
            _adapter.notifyDataSetChanged();

            // The success toast appears only for a pull refresh; isRefreshing is read here, before
            // refreshComplete resets it at the end.
            if (_compoundedRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
                Toast.makeText(getActivity(), R.string.refresh_success, Toast.LENGTH_SHORT).show();
            }

            // A successful but empty result, for example zero records, shows the empty_emr image
            // with the no-record texts instead of a blank list.
            if(_iData.records.isEmpty()){
                _compoundedRecyclerView
                        .showErrorView(R.drawable.empty_emr, R.string.no_medical_record, R.string.desc_empty_emr);
            }else{
                _compoundedRecyclerView.hideErrorView();
            }

        }else{
            // On failure the old records are dropped, so the error view covers an empty list.
            _iData.records.clear();
            _adapter.notifyDataSetChanged();

            // The message depends on how the load started: refresh_failed for a pull,
            // fetch_medical_record_failed for an automatic load.
            if (_compoundedRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
                _compoundedRecyclerView.showErrorView(0, R.string.refresh_failed);
            }else {
                _compoundedRecyclerView.showErrorView(0, R.string.fetch_medical_record_failed);
            }
        }

        // Both indicators are reset on every outcome, success or failure.
        _compoundedRecyclerView.setInProgress(false);
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();

    }

    /**
     * manually is true for a pull, whose own indicator is already showing, so the centre progress
     * stays off. An automatic load shows the centre progress and closes any pull indicator.
     */
    void refresh(boolean manually) {
        _iData.fetcher.go(_customerId);
        if (manually) {
            _compoundedRecyclerView.setInProgress(false);
        } else {
            _compoundedRecyclerView.setInProgress(true);
            _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    static class IData {
        /**
         * Filled only by onData and read by the adapter, so it must be changed only on the main
         * thread, followed by a notify call.
         */
        final List<MedicalRecord> records = new ArrayList<>();

        final MedicalRecordsFetcher fetcher;

        IData(Context context) {
            // The fetcher keeps the context passed when IData is first created, and it is reused
            // by every later view.
            fetcher = new MedicalRecordsFetcher(context);
        }
    }

    /**
     * Row count and contents come straight from _iData.records, so any change to that list needs a
     * notify call.
     */
    class Adapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder _holder = (ViewHolder)holder;
            _holder.onBind(_iData.records.get(position));
        }

        @Override
        public int getItemCount() {
            return _iData.records.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.date)
        TextView _date;

        @Bind(R.id.type)
        TextView _type;

        @Bind(R.id.diagnoseRecords)
        TextView _diagnoseRecords;

        MedicalRecord _record;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.medical_record_list_item, parent, false));

            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void onBind(MedicalRecord record) {
            _record = record;

            // Diagnoses are joined with no separator, so "A" and "B" give "AB". A null list gives
            // an empty string.
            String recoderStr = "";
            List<Record> records = record.getDiagnoseRecordList();

            if (records != null) {
                for (Record re : records) {
                    recoderStr += re.getDiagnose();
                }
            }

            _diagnoseRecords.setText(recoderStr);

            Date date = RestHelper.getDate(record.getAppointDateTime());
            // When RestHelper.getDate returns null for the appointment time, the row shows "?"
            // instead of a formatted date.
            if (date == null) {
                _date.setText("?");
            } else {
                _date.setText(Utils.formatWhen(getActivity(), date.getTime(), true, true, false,
                        false));
            }
            _type.setText(record.isFirstVisit() ? R.string.first_visit : R.string.not_first_visit);
        }

        @Override
        public void onClick(View v) {
            // The detail page receives the record as a JSON string, not as an object reference.
            Intent intent = CustomerDetailViewMedicalRecordFragment.buildIntent(getContext(), _record.toJsonString());
            startActivity(intent);
        }
    }
}
