/*
 * Lists one selected day's appointments under a sticky header, loaded through a
 * CombinationApptFollowUpFetcher for the window from that day's midnight to the next day's
 * midnight. The fetcher is attached in onResume and detached in onPause. Its onData callback
 * rebuilds the shared Data lists that the adapter reads and then notifies the adapter. Pending and
 * regular appointments are filtered by cancellation and, for one session user type, by doctor and
 * operator. Regular ones are also filtered by the day's schedule window.
 */
package cn.zenrorel.eky.fragment.appt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.StickyHeaderDecoration;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.AppointmentAndFollowUpAdapter;
import cn.zenrorel.eky.appt.Consts;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.fetcher.CombinationApptFollowUpFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.YMD;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 预约跟复诊列表
 */

public class AppointmentAndFollowUpListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    private static final String ARG_SELECT_DATE = "index";


    /**
     * Builds the ContainerActivity intent that hosts this fragment; the date is stored under
     * ARG_SELECT_DATE and read back in onCreate.
     */
    public static Intent buildPickIntent(Context context, int selectDate){
        Bundle args = new Bundle();
        args.putInt(ARG_SELECT_DATE,selectDate);
        return ContainerActivity.buildIntent(
                context,
                AppointmentAndFollowUpListFragment.class,
                args,
                "");
    }

    /**
     * YMD-encoded date for the whole screen; stays 0 when the argument is missing.
     */
    private int _selectDate;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        TextView textView = new TextView(getContext());
        textView.setText("关闭");
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        Calendar calendar = Calendar.getInstance();
        // YMD.month is passed straight to Calendar.set, whose month field is zero-based; the time
        // is set to 00:00:00 so only the date part is formatted.
        calendar.set(YMD.year(_selectDate),YMD.month(_selectDate),YMD.day(_selectDate), 0, 0, 0);
        textView.setText(dateFormat.format(calendar.getTime()));
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _selectDate = Utils.getArgumentInt(this, ARG_SELECT_DATE, 0);
        // Data and its fetcher must exist before onResume calls takeView and before onViewCreated
        // hands the lists to the adapter.
        _data = new Data(getContext());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Results are delivered only while resumed; onData touches views, so the view is detached
        // again in onPause.
        _data.fetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.fetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_list, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        visibleActionBar();
        ButterKnife.bind(this, view);
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds the same list objects as _data, so onData can clear and refill them in
        // place and only needs notifyDataSetChanged.
        AppointmentAndFollowUpAdapter adapter = new AppointmentAndFollowUpAdapter(this, _data.data, _data.headers);
        _recyclerView.setAdapter(adapter);
        _recyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));
        // Pull-to-refresh reruns loadData; onData ends the refresh animation with refreshComplete
        // on every path.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
        loading();
        loadData();
    }

    /**
     * Requests the day window in epoch milliseconds: the selected date at 00:00:00 local time up
     * to the date YMD.offsetDays gives one day later at 00:00:00. Calendar.set leaves the
     * millisecond field as getInstance set it.
     */
    void loadData() {
        int startDay = _selectDate;
        int endDay = YMD.offsetDays(startDay, 1);
        Calendar selectStartDate = Calendar.getInstance();
        selectStartDate.set(YMD.year(startDay), YMD.month(startDay), YMD.day(startDay), 0, 0, 0);
        Calendar selectEndDate = Calendar.getInstance();
        selectEndDate.set(YMD.year(endDay), YMD.month(endDay), YMD.day(endDay), 0, 0, 0);
        _data.fetcher.get(selectStartDate.getTimeInMillis(),selectEndDate.getTimeInMillis());
    }

    @Override
    public void onData(Fetcher<DataWrapper> data, DataWrapper dataWrapper) {
        // A null result, or one whose what tag differs from this fetcher's hashCode, is shown as a
        // load failure and leaves the current list unchanged.
        if (dataWrapper == null || dataWrapper.what != _data.fetcher.hashCode()){
            loadFail("加载失败");
            _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
            return;
        }
        // When data is null the old lists are kept, and only the empty check below decides between
        // content and the no-data message.
        if (dataWrapper.data != null) {
            _data.data.clear();
            _data.headers.clear();
            // The map is read by key: apptPending and appt fill the list, while followup adds no
            // rows.
            Map<String,Object> listData = (Map<String, Object>) dataWrapper.data;
            Object followUpObject = listData.get("followup");
            if (followUpObject != null) {
                ((ArrayList) followUpObject).isEmpty();
            }
            // Tracks whether the pending block already inserted the single 预约 header, so the appt
            // block reuses it instead of adding a second one.
            boolean hasPrendding = false;
            Object penddingObj = listData.get("apptPending");
            if (penddingObj != null) {
                ArrayList<Appointment> appointmentList = (ArrayList<Appointment>) penddingObj;
                 appointmentList = getPenddingAppt(appointmentList);
                if (!appointmentList.isEmpty()) {
                    hasPrendding=true;
                    // The header's position is the index its label string is about to occupy; on
                    // an empty list that is 0, with the appointments at 1..n.
                    _data.headers.add(new AppointmentAndFollowUpAdapter.Header("预约", _data.data.size(),R.drawable.ic_yuyue_icon));
                    _data.data.add("预约");
                    _data.data.addAll(appointmentList);
                }
            }
            Object apptObj = listData.get("appt");
            if (apptObj != null) {
                // Rows are appended after the pending ones: two pending and three regular
                // appointments give data [预约, p1, p2, a1, a2, a3] with one header at position 0.
                ArrayList<Appointment> appointmentList = getAppointment((List<Appointment>) apptObj);
                if (!appointmentList.isEmpty()) {
                    if (!hasPrendding) {
                        _data.headers.add(new AppointmentAndFollowUpAdapter.Header("预约", _data.data.size(),R.drawable.ic_yuyue_icon));
                        _data.data.add("预约");
                    }
                    _data.data.addAll(appointmentList);
                }
            }
        }
        loadingOk();
        _recyclerView.getAdapter().notifyDataSetChanged();
        if (_data.data.isEmpty()) {
            loadFail("暂无数据");
        }
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request codes 4 and 2 both just reload the day; other codes and non-OK results are
            // ignored.
            if (requestCode == 4){
                loadData();
            }else if (requestCode == 2){
                loadData();
            }
        }
    }

    /**
     * Drops items that are cancelled but not failed, so cancelled-and-failed ones remain. For
     * session user type 1 an item stays only if containDoctor accepts its doctor id, and doctor id
     * 0 is checked as -1; other user types keep the rest.
     */
    private ArrayList<Appointment> getPenddingAppt(ArrayList<Appointment> appointments){
        ArrayList<Appointment> appointmentList = new ArrayList<>();
        for (Appointment item:appointments) {
            if (item.isCancelled() && ! item.isFailed()) {
                continue;
            }
            Session.getInstance(getContext());
            if (Session.getInstance(getContext()).getUserType() == 1) {
                if (containDoctor(item.getDoctorId(), item)) {
                    appointmentList.add(item);
                } else if (item.getDoctorId() == 0) {
                    if (containDoctor(-1, item)) {
                        appointmentList.add(item);
                    }
                }
            } else {
                appointmentList.add(item);
            }

        }
        return appointmentList;
    }



    /**
     * Same cancellation and user-type/doctor filtering as getPenddingAppt, plus a time test that
     * skips items starting inside the selected day's schedule window.
     */
    private ArrayList<Appointment> getAppointment(List<Appointment> appointments){
        ArrayList<Appointment> appointmentList = new ArrayList<>();
        for (Appointment item:appointments) {
            if (item.isCancelled() && ! item.isFailed()) {
                continue;
            }
            Calendar calendar = Calendar.getInstance();
            // The schedule start is minutes since midnight split into hours and minutes; e.g. 510
            // gives 8 and 30, and the end is that start plus TOTAL_TIME_IN_MINUTES.
            final int start = Consts.START_TIME_IN_MINUTES();
            final int startHour = start / 60;
            final int startMinute = start % 60;
            calendar.set(YMD.year(_selectDate), YMD.month(_selectDate), YMD.day(_selectDate), startHour, startMinute, 0);
            long startTime = calendar.getTimeInMillis();
            calendar.add(Calendar.MINUTE, Consts.TOTAL_TIME_IN_MINUTES());
            long endTime = calendar.getTimeInMillis();

            // Each side of the test below divides the item's start time by the same divisor as the
            // bound it is compared with.
            final long startMills = startTime / 10000;
            final long endMills = endTime / 1000;
            // only appointments outside the day's schedule range are listed
            if ((RestHelper.getDate(item.getStartTime())).getTime()/10000 >= startMills
                    && (RestHelper.getDate(item.getStartTime())).getTime()/1000 < endMills) {
                continue;
            }
            Session.getInstance(getContext());
            if (Session.getInstance(getContext()).getUserType() == 1) {
                if(containDoctor(item.getDoctorId(),item)){
                    appointmentList.add(item);
                }else if (item.getDoctorId()==0){
                    if(containDoctor(-1,item)){
                        appointmentList.add(item);
                    }
                }
            } else {
                appointmentList.add(item);
            }
        }
        return appointmentList;
    }

    /**
     * When the session's appointment operator id is nonzero and differs from the item's operatory
     * id, the item is rejected whatever the doctor. Otherwise true only if doctorId matches one of
     * the session's appointment doctors; a null list gives false.
     */
    boolean containDoctor(long doctorId,Appointment item){
        List<Doctor> doc = Session.getInstance(getContext()).getApptDoctors();
        long operatorId = Session.getInstance(getContext()).getApptOperator().getId();
        if (item.getOperatoryId() != operatorId && operatorId != 0) {
            return false;
        }
        if (doc != null) {
            for (Doctor item1 : doc) {
                if (item1.getId() == doctorId) {
                    return true;
                }
            }
        }
        return false;

    }

    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;

    Data _data;
    RecyclerView _recyclerView;

    /**
     * Per-fragment list state created in onCreate; data mixes String header labels and Appointment
     * rows in display order, and headers records where each label sits in data.
     */
    static class Data {
        ArrayList data = new ArrayList<>();
        List<AppointmentAndFollowUpAdapter.Header> headers = new ArrayList<AppointmentAndFollowUpAdapter.Header>();
        final CombinationApptFollowUpFetcher fetcher;

        Data(Context context) {
            this.fetcher = new CombinationApptFollowUpFetcher(context);
        }
    }
}
