/*
 * Shows a pull-to-refresh list of today's medical record items for one list type taken from the
 * fragment arguments. A refresh calls TodayMedicalRecordFetcher with the current page, date range
 * and template code. The result arrives in onData, which replaces the adapter's list and reports
 * the total count to an optional listener. Tapping a row either fetches the appointment through
 * ApptsFetcher, whose reply also lands in onData and opens the appointment detail, or opens the
 * medical record detail directly. Both fetchers are bound to this fragment in onCreate and unbound
 * in onDestroy, so they can only reach a live fragment.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CommonTitleContentTogetherView;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.appt.AppointmentDetailFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.TodayMedicalRecord;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.fetcher.ApptsFetcher;
import cn.zenrorel.service.fetcher.TodayMedicalRecordFetcher;
import cn.zenrorel.service.fragment.FragmentHelpMedical;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class TodayMedicalRecordTypeFragment extends Fragment implements Fetcher.View<DataWrapper> {

    private ApptsFetcher _apptsFetcher;
    private OnCountGetListener mOnCountGetListener;

    public void setOnCountGetListener(OnCountGetListener onCountGetListener) {
        mOnCountGetListener = onCountGetListener;
    }


    /**
     * Holds the inflated root so that a view recreated after the fragment is detached reuses the
     * same list, adapter and refresh handler, and initView runs only once.
     */
    private TodayMedicalRecordFetcher mFetcher;
    private View mView;
    private CompoundedLoadRecyclerView _compoundedRecyclerView;
    /**
     * Shared by the adapter and onData; onData clears and refills it in place, so the adapter
     * keeps the same list object.
     */
    private ArrayList<TodayMedicalRecord.ItemsBean> mList = new ArrayList<>();
    private Adapter mAdapter;

    public static final String TYPE = "type";
    /**
     * Read from the arguments under TYPE and 0 when there are none; value 1 selects the medical
     * record row layout, and any other value selects the appointment-style layout.
     */
    private int type;
    /**
     * These four values are read at every refresh and passed unchanged to the fetcher, so values
     * assigned before a refresh take effect for that request.
     */
    public int mCurrent = 1;
    public Date mCurStartDate = null;
    public Date mCurEndDate = null;
    public String mCurTemplateCode = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fetchers are created here because onCreate hands this fragment to them, and
        // onAttach always runs before onCreate.
        mFetcher = new TodayMedicalRecordFetcher(context);
        _apptsFetcher = new ApptsFetcher(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(TYPE);
        }
        mFetcher.takeView(this);
        _apptsFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFetcher.takeView(null);
        _apptsFetcher.takeView(null);
    }

    public void loadData() {
        // Posting delays the auto refresh until the view is attached; the refresh it starts
        // reaches onRefreshBegin below, which issues the fetch.
        _compoundedRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                _compoundedRecyclerView.getSwipeRefreshLayout().autoRefresh(false);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            // Inflated without a parent; the fragment manager attaches the returned view itself.
            mView = inflater.inflate(R.layout.layout_common_refresh, null);
            initView();
        }
        return mView;
    }

    void initView() {
        _compoundedRecyclerView = (CompoundedLoadRecyclerView) mView.findViewById(R.id.list);
        RecyclerView recyclerView = _compoundedRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new Adapter();
        recyclerView.setAdapter(mAdapter);

        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down starts a refresh only when the list is scrolled to its top.
                return !_compoundedRecyclerView.getRecyclerView().canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mFetcher.get(type, mCurrent, mCurStartDate, mCurEndDate, mCurTemplateCode);
            }
        });

        // Starts the first load as soon as the view exists, so the list fills without a pull from
        // the user.
        loadData();
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Both fetchers report to this one callback, so the fetcher's class decides whether the
        // data is an appointment or a record page.
        if (fetcher instanceof ApptsFetcher) {
            if (data.data != null) {
                Appointment appt = (Appointment) data.data;
                Intent intent = AppointmentDetailFragment.buildViewIntent(getActivity(), appt);
                // The appointment detail opens for result with request code 2.
                startActivityForResult(intent, 2);
            }
        } else {
            // The refresh indicator is stopped before the null check, so it also stops when a
            // record request returns no data.
            _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
            if (data.data != null) {
                TodayMedicalRecord record = (TodayMedicalRecord) data.data;

                for (TodayMedicalRecord.ItemsBean mItem : record.items) {
                    if (mItem.medicalRecord != null) {
                        // Each nested medical record gets its item's office id, which the record
                        // detail opened from a row click then carries.
                        mItem.medicalRecord.setOfficeId(mItem.officeId);
                    }
                }
                if (mOnCountGetListener != null) {
                    // Maps type 0 to 0 and every other type to 1; for example, a fragment built
                    // with type 3 reports as 1 together with record.totalCount.
                    mOnCountGetListener.onCountGet(type == 0 ? 0 : 1, record.totalCount);
                }

                // Each response replaces the whole list rather than appending to it.
                mList.clear();
                mList.addAll(record.items);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    class Adapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBind(mList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.date)
        TextView _date;
        @Bind(R.id.haha)
        TextView haha;
        @Bind(R.id.tv_patient_name)
        TextView tv_patient_name;
        @Bind(R.id.wrapper_doctor)
        CommonTitleContentTogetherView wrapper_doctor;
        @Bind(R.id.wrapper_diagnose)
        CommonTitleContentTogetherView wrapperDiagnose;
        @Bind(R.id.wrapper_management)
        CommonTitleContentTogetherView wrapperManagement;

        /**
         * Formats the start time as year/month/day followed by hours and minutes; each holder
         * keeps its own formatter instance.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        TodayMedicalRecord.ItemsBean mRecord;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.medical_record_list_item, parent, false));
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void onBind(TodayMedicalRecord.ItemsBean record, int position) {
            mRecord = record;

            // The fragment's type never changes after onCreate, so a recycled holder always passes
            // through the same branch as before; the other branch never changes any view's
            // visibility.
            if (TodayMedicalRecordTypeFragment.this.type == 1) {
                _date.setText(format.format(RestHelper.getDate(record.startTime)));
                //初诊/复诊标签，此列表中隐藏
                String actualTaskType = record.isFirstVisit ? " 初诊" : " 复诊";
                int backTypr = record.isFirstVisit ? R.drawable.shape_corner_2_bd_yellow : R.drawable.bg_blue_gradient_left;
                // The visit label and its background are still set although the label is then
                // hidden.
                haha.setText(actualTaskType);
                haha.setBackgroundResource(backTypr);
                haha.setVisibility(View.GONE);

                tv_patient_name.setText(record.patientName);
                wrapper_doctor.setContentText(record.doctorName);
                MedicalRecord medicalRecord = record.medicalRecord;
                // A missing medical record is treated the same as a missing map, so the branches
                // below only dereference medicalRecord when recordList is non-null.
                Map<String, String> recordList = medicalRecord == null ? null : medicalRecord.getRecordList();

                //规则  第一项放诊断位，第二项放处置位。缺的项在 firstEmr/secondEmr 模板下只出标题，其它模板下隐藏
                if (recordList == null) {
                    wrapperDiagnose.setVisibility(View.GONE);
                    wrapperManagement.setVisibility(View.GONE);
                } else if (recordList.size() == 0) {
                    if (!"firstEmr".equals(medicalRecord.getLayoutTemplateCode()) &&
                            !"secondEmr".equals(medicalRecord.getLayoutTemplateCode())) {
                        wrapperDiagnose.setVisibility(View.GONE);
                        wrapperManagement.setVisibility(View.GONE);
                    } else {
                        wrapperDiagnose.setVisibility(View.VISIBLE);
                        wrapperManagement.setVisibility(View.VISIBLE);
                        wrapperDiagnose.setTitleAndContent("诊断", "");
                        wrapperManagement.setTitleAndContent("处置", "");
                    }
                } else if (recordList.size() == 1) {
                    // With one entry, that entry fills the diagnose row; for example, a key of 诊断
                    // gives the management row the title 处置 under firstEmr/secondEmr, while any
                    // other key gives it the title 诊断, with empty content in both cases.
                    String name = recordList.keySet().iterator().next();
                    String titleString = recordList.get(name);
                    wrapperDiagnose.setVisibility(View.VISIBLE);
                    wrapperDiagnose.setTitleAndContent(name, titleString);
                    if (!"firstEmr".equals(medicalRecord.getLayoutTemplateCode()) &&
                            !"secondEmr".equals(medicalRecord.getLayoutTemplateCode())) {
                        wrapperManagement.setVisibility(View.GONE);
                    } else {
                        wrapperManagement.setVisibility(View.VISIBLE);
                        wrapperManagement.setTitleAndContent("诊断".equals(name) ? "处置" : "诊断", "");
                    }
                } else {
                    // Only the first two keys, in the map's iteration order, are shown; further
                    // entries are not displayed.
                    Iterator<String> iterator = recordList.keySet().iterator();
                    String firstName = iterator.next();
                    String titleString = recordList.get(firstName);
                    String secondName = iterator.next();
                    String secondTitleString = recordList.get(secondName);
                    wrapperDiagnose.setVisibility(View.VISIBLE);
                    wrapperManagement.setVisibility(View.VISIBLE);
                    wrapperDiagnose.setTitleAndContent(firstName, titleString);
                    wrapperManagement.setTitleAndContent(secondName, secondTitleString);
                }

            } else {
                _date.setText(format.format(RestHelper.getDate(record.startTime)));
                haha.setText(record.isFirstVisit ? " 初诊" : " 复诊");
                haha.setBackgroundResource(record.isFirstVisit ? R.drawable.shape_corner_2_bd_yellow : R.drawable.bg_blue_gradient_left);
                tv_patient_name.setText(record.patientName);
                wrapper_doctor.setContentText(record.doctorName);
                // The patient line is built as name followed by the private id in parentheses.
                wrapperDiagnose.setTitleAndContent("患者(病历号)", record.name + "(" + record.privateId + ")");
                wrapperManagement.setTitleAndContent("门诊", record.officeName);
            }

        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Status 0 only requests the appointment by id; the detail screen opens later from
            // onData, once ApptsFetcher returns the appointment.
            if (mRecord.taskStatus == 0) {
                _apptsFetcher.getById(mRecord.appointmentId);
            } else {
                FragmentHelpMedical.startMedicalRecordDetailFragment(mRecord.medicalRecord);
            }
            // The analytics click is recorded after either path has started.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override calls the superclass first and then forwards the same event to
        // the analytics helper.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Receives 0 for a type-0 fragment or 1 for any other type, plus the total record count from
     * the latest response.
     */
    public interface OnCountGetListener {
        public void onCountGet(int type, int count);
    }
}
