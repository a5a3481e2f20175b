/*
 * Shows a patient's medical records in a pull-to-refresh list, lets the user pick one, and hands
 * the picked record back to the calling activity as a result. buildPickIntent puts the patient
 * into the arguments, onCreate reads it back, and loadData asks the records fetcher for that
 * patient's id. onData refills the shared IData.records list, which the adapter, the row click
 * handler and the submit button all read. Row clicks keep a single record checked, and submit
 * returns it under the key "record".
 */
package cn.zenrorel.eky.fragment.community;

import android.annotation.TargetApi;
import android.app.Activity;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.fetcher.MedicalRecordsFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddRecordFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    private static final String ARG_PATIENT = "patient";
    private static final String ARG_TITLE = "title";
    CompoundedRecyclerView _compoundedRecyclerView;
    RecyclerView _recyclerView;
    TextView _submit;
    IData _iData;
    Patient _patient;
    long _customerId;

    /**
     * The patient is stored as a Serializable under ARG_PATIENT, and the fragment runs inside
     * ContainerActivity with an empty title. The caller should start the intent for a result,
     * because the pick comes back through setResult.
     */
    public static Intent buildPickIntent(Context context, Patient patient) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_PATIENT, patient);
        Intent intent = ContainerActivity.buildIntent(context, AddRecordFragment.class, bundle, "");
        return intent;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        TextView textView = new TextView(getContext());
        textView.setText("取消");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("导入病历");
        getActivity().setTitle("导入病历");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _iData = new IData(getContext());
        // A missing patient argument is replaced by an empty Patient, so loadData can still call
        // getId without a null check.
        _patient = (Patient) Utils.getArgumentSerializable(this, ARG_PATIENT);
        if (_patient == null) {
            _patient = new Patient();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetcher gets this fragment as its view on resume, and takeView(null) in onPause
        // detaches it again while paused.
        _iData.fetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _iData.fetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_record, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        _compoundedRecyclerView = (CompoundedRecyclerView) view.findViewById(R.id.list);
        _submit = (TextView) view.findViewById(R.id.submit);
        _submit.setOnClickListener(view1 -> {
            onSubmitClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps no list of its own and reads _iData.records, so every change to that
        // list must be followed by notifyDataSetChanged.
        _recyclerView.setAdapter(new Adapter());
        // Pull-to-refresh sends the same request as the first load. onData tells the two apart by
        // whether the refresh layout is still refreshing.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadData();
            }
        });
        loading();
        loadData();
    }

    void loadData() {
        _iData.fetcher.go(_patient.getId());
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (data.data != null) {
            // A non-null payload is treated as a list of MedicalRecord. Collections.sort orders it
            // in place by MedicalRecord's own compareTo, so that class must implement Comparable.
            List<MedicalRecord> list = (List<MedicalRecord>) data.data;
            Collections.sort(list);
            _iData.records.clear();
            _iData.records.addAll(list);
            _recyclerView.getAdapter().notifyDataSetChanged();
            // The success toast appears only after a pull-to-refresh, and the first load stays
            // silent. An empty but non-null list still counts as success and shows the no-record
            // placeholder.
            if (_compoundedRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
                Toast.makeText(getActivity(), R.string.refresh_success, Toast.LENGTH_SHORT).show();
            }
            if (_iData.records.isEmpty()) {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_medical_record);
            } else {
                _compoundedRecyclerView.hideErrorView();
            }
            loadingOk();
        } else {
            // A null payload is handled as a failure: the old rows are dropped, and the message
            // reads either refresh failed or fetch failed depending on whether a pull-to-refresh
            // was running.
            _iData.records.clear();
            _recyclerView.getAdapter().notifyDataSetChanged();
            if (_compoundedRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.refresh_failed);
            } else {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.fetch_medical_record_failed);
            }
            loadFail();
        }
        // Both branches end here, so the progress indicator and the pull-to-refresh header are
        // cleared whatever the outcome.
        _compoundedRecyclerView.setInProgress(false);
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_record_add, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBind(_iData.records.get(position));
        }

        @Override
        public int getItemCount() {
            return _iData.records.size();
        }
    }

    /**
     * 提交所选中的病历
     */
    void onSubmitClicked() {
        // Once a row has been tapped, the click handler leaves exactly one record checked. That
        // record is returned under "record" with RESULT_OK and the activity finishes. If nothing
        // is checked, the button does nothing.
        for (MedicalRecord record : _iData.records) {
            if (record.isChecked) {
                Intent data = new Intent();
                data.putExtra("record", record);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView _time;
        TextView _chiefComplaint;
        ImageView _checked;

        /**
         * Each holder keeps its own formatter with the pattern year/month/day hour:minute, used
         * for the visit-time line.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        MedicalRecord _medicalRecord;

        public ViewHolder(View itemView) {
            super(itemView);
            _time = (TextView) itemView.findViewById(R.id.appt_time);
            _chiefComplaint = (TextView) itemView.findViewById(R.id.chief_complaint);
            _checked = (ImageView) itemView.findViewById(R.id.is_checked);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //清楚所有的选中状态
                    for (MedicalRecord record : _iData.records) {
                        record.isChecked = false;
                    }
                    // The record bound in onBind is the one marked. A full notifyDataSetChanged
                    // redraws every row's check icon, and the submit text turns blue to show that
                    // a choice now exists.
                    _medicalRecord.isChecked = true;
                    _recyclerView.getAdapter().notifyDataSetChanged();
                    _submit.setTextColor(getResources().getColor(R.color.main_blue));

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        void onBind(MedicalRecord record) {
            this._medicalRecord = record;
            // The appointment value is converted to a Date by RestHelper.getDate before it is
            // formatted and prefixed with the visit-time label.
            _time.setText("就诊时间:" + format.format(RestHelper.getDate(record.getAppointDateTime())));
            _chiefComplaint.setText(record.getChiefComplaint());
            // The icon is set from isChecked on every bind, because a recycled holder may last
            // have shown a different record.
            if (_medicalRecord.isChecked) {
                _checked.setImageResource(R.drawable.ic_selected_blue);
            } else {
                _checked.setImageResource(R.drawable.ic_unselected);
            }
        }

    }

    /**
     * Holds the fetcher and the record list for one fragment instance. records is final and is
     * cleared and refilled in place, so the adapter and the holders always see the same list
     * object.
     */
    static class IData {

        final MedicalRecordsFetcher fetcher;
        final List<MedicalRecord> records = new ArrayList<>();

        IData(Context context) {
            fetcher = new MedicalRecordsFetcher(context);
        }

    }
}
