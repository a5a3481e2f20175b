/*
 * Shows a pickable list of doctors for one day, each with a count of that day's appointments, and
 * returns the tapped doctor to the calling activity as a "doctor" extra with RESULT_OK. onCreate
 * reads the day and flags from the fragment arguments and gathers that day's appointments from the
 * shared week cache. onViewCreated builds the doctor list, shares it between IData and the
 * adapter, and posts a schedule request for the day. onData then marks doctors whose schedule
 * shows a rest status, re-sorts the shared list and refreshes the adapter.
 */
package cn.zenrorel.eky.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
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

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.appt.AppointmentViewFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Schedule;
import cn.zenrorel.service.bean.WorkTime;
import cn.zenrorel.service.fetcher.ScheduleFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.YMD;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.State;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DoctorListFragment extends FragmentX implements Fetcher.View<DataWrapper>{

    /**
     * Bundle keys shared by the buildPickIntent overloads and the argument reads in onCreate,
     * onViewCreated and the view holder; ART_IS_VISABLE is read with a default of true, so only
     * the five-argument overload can turn the attendance rows and counts off.
     */
    private static final String ARG_SELECT_DATE = "date";
    private static final String ARG_ALL_STAFFS = "staffs";
    private static final String ARG_TITLE = "title";
    private static final String ART_IS_VISABLE = "visiable";
    @Bind(R.id.recycler_view)RecyclerView recyclerView;

    /**
     * With only a date, the staff and title arguments are absent, so onViewCreated loads
     * getDoctors(true), the default heading is shown and the current doctor's check mark can
     * appear.
     */
    public static Intent buildPickIntent(Context context, int date) {
        Bundle args = new Bundle();
        args.putInt(ARG_SELECT_DATE, date);
        return ContainerActivity.buildIntent(context, DoctorListFragment.class, args, "");
    }

    public static Intent buildPickIntent(Context context, String title, int date, boolean staffs){
        Bundle args = new Bundle();
        args.putInt(ARG_SELECT_DATE, date);
        args.putBoolean(ARG_ALL_STAFFS, staffs);
        args.putString(ARG_TITLE, title);
        return ContainerActivity.buildIntent(context, DoctorListFragment.class, args, "");
    }
    public static Intent buildPickIntent(Context context, String title, int date, boolean staffs, boolean visable){
        Bundle args = new Bundle();
        args.putInt(ARG_SELECT_DATE, date);
        args.putBoolean(ARG_ALL_STAFFS, staffs);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ART_IS_VISABLE, visable);
        return ContainerActivity.buildIntent(context, DoctorListFragment.class, args, "");
    }
    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        // Plain text label; its click goes to onActionBarLeftClick, which finishes the activity
        // without setting a result.
        TextView tvLeft = new TextView(getContext());
        tvLeft.setText("取消");
        tvLeft.setTextSize(14);
        tvLeft.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return tvLeft;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView tvCenter = new TextView(getContext());
        // An empty or missing title argument falls back to the default heading, and whichever text
        // is chosen is also copied into the activity title.
        if (!TextUtils.isEmpty(Utils.getArgumentString(this,ARG_TITLE,""))) {
            tvCenter.setText(Utils.getArgumentString(this,ARG_TITLE,""));
        }else{
            tvCenter.setText("选择医生");
        }
        getActivity().setTitle(tvCenter.getText());
        tvCenter.getPaint().setFakeBoldText(true);
        tvCenter.setTextSize(16);
        tvCenter.setTextColor(getResources().getColor(R.color.main_text_color));
        return tvCenter;
    }

    @Override
    public void onActionBarLeftClick() {
        //返回
        getActivity().finish();
    }

    /**
     * Both are saved and restored through Icepick, yet onCreate reassigns them from the arguments
     * and the appointment cache.
     */
    @State int _selectDate;
    @State ArrayList<Appointment> _appointments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _data = new IData(getContext());
        // The date is an int read through YMD; a missing argument gives 0.
        _selectDate = Utils.getArgumentInt(this, ARG_SELECT_DATE, 0);
        // May be null when the date's week is not cached; getAppCountById then reports 0 for every
        // doctor.
        _appointments = getItemsLimit(_selectDate);
        _isVisable = Utils.getArgumentBoolean(this,ART_IS_VISABLE,true);
    }

    /**
     * Collects the day's appointments from the shared week cache: the day index, counted with
     * Monday as week start, steps the date back to its week start to fetch the week's array and
     * also picks the day's slot in it, e.g. an index of 2 steps back two days and reads slot 2.
     * Returns null only when the week is not cached, and pending appointments are appended only
     * when it is.
     */
    private ArrayList<Appointment> getItemsLimit(int date) {
        int dayOfWeek = YMD.dayOfWeekIndex(date, Calendar.MONDAY);
        int weekStart = YMD.offsetDays(date, -dayOfWeek);
        ArrayList<AppointmentViewFragment.Item>[] itemsOfWeek = AppointmentViewFragment.ApptCache.getInstance().getApptsOfWeek(weekStart);
        if(itemsOfWeek == null) return null;

        ArrayList<Appointment> apptOfDay = new ArrayList<>();
        /**门店所有预约(含待支付的)*/
        if (itemsOfWeek[dayOfWeek] != null) {
            for(AppointmentViewFragment.Item item : itemsOfWeek[dayOfWeek]) {
                // Drops appointments that are cancelled but not failed; ones that are both
                // cancelled and failed stay in the count.
                if(item.appt.isCancelled() && !item.appt.isFailed()) continue;
                apptOfDay.add(item.appt);
            }
        }
        apptOfDay.addAll(getPenddingAppt(date));
        return apptOfDay;
    }
    /**获取待支付的预约*/
    private ArrayList<Appointment> getPenddingAppt(int date){
        ArrayList<Appointment> apptOfDay = new ArrayList<>();
        int dayOfWeek = YMD.dayOfWeekIndex(date, Calendar.MONDAY);
        int weekStart = YMD.offsetDays(date, -dayOfWeek);
        ArrayList<AppointmentViewFragment.Item>[] penddingItems = AppointmentViewFragment.ApptCache.getInstance().getApptsPendingOfWeek(weekStart);
        if(penddingItems == null) return apptOfDay;
        if (penddingItems[dayOfWeek] != null){
            for(AppointmentViewFragment.Item item : penddingItems[dayOfWeek]) {
                if(item.appt.isCancelled() && !item.appt.isFailed()) continue;
                apptOfDay.add(item.appt);
            }
        }
        return apptOfDay;
    }

    /**
     * Counts appointments assigned to the given doctor id; id -1 also counts appointments whose
     * doctor id is 0, e.g. two with doctor id 0 and one with doctor id -1 give 3 for id -1.
     */
    private int getAppCountById(long id){
        if (_appointments == null){
            return 0;
        }
        int count = 0;
        for (Appointment appointment : _appointments) {
            if (appointment.getDoctorId() == id) {
                count ++;
            }else if (appointment.getDoctorId() == 0 && id == -1 ){
                count++;
            }
        }
        return count;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);

        List<Doctor> doctors;
        // The list source follows the arguments: all staff when the staffs flag is set, otherwise
        // getDoctors(false) when a title is given and getDoctors(true) when not.
        if (Utils.getArgumentBoolean(this,ARG_ALL_STAFFS,false))
            doctors = Session.getInstance(getContext()).getAllStaff(false);
        else if (!TextUtils.isEmpty(Utils.getArgumentString(this,ARG_TITLE,""))){
            doctors = Session.getInstance(getContext()).getDoctors(false);
        }else{
            doctors = Session.getInstance(getContext()).getDoctors(true);
        }

        /**添加当日出勤和未出勤的item*/
        Doctor isDoctorToday = new Doctor();
        isDoctorToday.setName("当日出勤医生");
        isDoctorToday.setLabeType(1);
        isDoctorToday.setIsDuty(1);
        Doctor unDoctorToday = new Doctor();
        unDoctorToday.setName("当日未出勤医生");
        unDoctorToday.setLabeType(3);
        unDoctorToday.setIsDuty(3);
        /** @param _isVisable 控制是否显示医生出勤的title */
        if (_isVisable) {
            doctors.add(isDoctorToday);
            doctors.add(unDoctorToday);
        }

        // Placement of doctors and marker rows comes from Doctor's own ordering; the same list
        // object goes to IData and the adapter, so the changes onData makes appear after
        // notifyDataSetChanged.
        Collections.sort(doctors);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _data.doctors = doctors;
        _adapter = new DoctorAdapter(doctors);
        recyclerView.setAdapter(_adapter);

        // Builds the request window from 00:00:00 of the selected day to the same time one day
        // later, passing YMD's year, month and day straight to Calendar.set.
        Calendar gc = Calendar.getInstance();
        gc.set(YMD.year(_selectDate), YMD.month(_selectDate), YMD.day(_selectDate), 0, 0, 0);
        Date date = gc.getTime();
        gc.add(Calendar.DATE, 1);
        Date date1 = gc.getTime();

        // The loading state lasts until onData calls loadingOk or loadFail.
        loading();
        _data.scheduleFetcher.post(Session.getInstance(getContext()).getCurrentOffice().getId(), date, date1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause, which passes null, so the fetcher holds this fragment as its view
        // only while it is resumed.
        _data.scheduleFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.scheduleFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container
        , Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doctors, null);
    }
    /**
     * Holds the doctor list shared with the adapter and the one ScheduleFetcher made in onCreate,
     * so onCreate must run before onViewCreated, onResume or reloading touch _data.
     */
    static class IData {
        List<Doctor> doctors;
        final ScheduleFetcher scheduleFetcher;

        IData(Context context) {
            scheduleFetcher = new ScheduleFetcher(context);
        }
    }
    IData _data;
    @State boolean _isVisable;
    DoctorAdapter _adapter;

    /**
     * Repeats the schedule request from onViewCreated for the same one-day window; the shared list
     * and adapter are reused, not rebuilt.
     */
    @Override
    protected void reloading() {
        loading();
        Calendar calendar = Calendar.getInstance();
        int ymd = _selectDate;
        calendar.set(YMD.year(ymd), YMD.month(ymd), YMD.day(ymd), 0, 0, 0);
        Date date = calendar.getTime();
        calendar.add(Calendar.DATE, 1);
        Date date1 = calendar.getTime();
        _data.scheduleFetcher.post(Session.getInstance(getContext()).getCurrentOffice().getId(), date, date1);
    }


    class DoctorAdapter extends RecyclerView.Adapter<DoctorViewHolder>{
        private List<Doctor>    doctors;
        public DoctorAdapter(List<Doctor> doctors) {
            this.doctors = doctors;
        }

        @Override
        public DoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_doctor, parent, false);
            return new DoctorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DoctorViewHolder holder, int position) {
            holder.onBind(doctors.get(position));
        }

        @Override
        public int getItemCount() {
            return doctors.size();
        }
    }

    class DoctorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @Bind(R.id.name) TextView name;
        @Bind(R.id.count) TextView tvCount;
        @Bind(R.id.line0) View line0;
        @Bind(R.id.line1) View line1;
        @Bind(R.id.line2) View line2;
        @Bind(R.id.iv_checked) ImageView _checked;
        Doctor _doctor;

        public DoctorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

        }
        /**
         * Resets the three lines and the count text first because holders are reused across rows,
         * then styles by label type: 1 shows line1, 3 shows line0 and line1, and any other type is
         * a doctor row with line2 and its appointment count, or the no-appointment text when the
         * count is 0.
         */
        @TargetApi(23)
        public void onBind(Doctor doctor) {
            _doctor = doctor;
            line0.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            tvCount.setText("");
            if (doctor.getLabeType() == 1) {
                line1.setVisibility(View.VISIBLE);
                name.setTextSize(14);
                name.setTextColor(getResources().getColor(R.color.text_gray_sub));
            }else if (doctor.getLabeType() == 3){
                line0.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                name.setTextSize(14);
                name.setTextColor(getResources().getColor(R.color.text_gray_sub));
            }else {
                line2.setVisibility(View.VISIBLE);
                name.setTextSize(14);
                name.setTextColor(getResources().getColor(R.color.main_text_color));
                int count = getAppCountById(doctor.getId());
                if (count > 0){
                    tvCount.setText(count + "个预约");
                }else{
                    tvCount.setText("暂无预约");
                }
            }
            // Count visibility follows _isVisable on every row, marker rows included.
            if (_isVisable)
                tvCount.setVisibility(View.VISIBLE);
            else
                tvCount.setVisibility(View.GONE);

            // The check mark appears only on the current session doctor's row, and only when no
            // title argument was given.
            if (_doctor.getId() == Session.getInstance(getContext()).getCurrentDoctor().getId()) {
                if (TextUtils.isEmpty(Utils.getArgumentString(DoctorListFragment.this,ARG_TITLE,"")))
                    _checked.setVisibility(View.VISIBLE);
                else
                _checked.setVisibility(View.INVISIBLE);
            } else {
                _checked.setVisibility(View.INVISIBLE);
            }

            name.setText(doctor.getName());
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Only label type 0 sends the doctor back; other rows just have the click tracked.
            if (_doctor != null && _doctor.getLabeType() == 0) {
                Intent intent = new Intent();
                intent.putExtra("doctor",_doctor);
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Only a ScheduleFetcher response with what equal to 1 is handled; anything else leaves
        // the loading state as it is.
        if (fetcher instanceof ScheduleFetcher && data.what == 1) {
            if (data.data != null) {
                List<Schedule> schedules = (List<Schedule>)data.data;
                for (Schedule schedule : schedules) {
                    List<WorkTime> workingTimeRanges = schedule.getWorkingTimeRanges();
                    if (workingTimeRanges != null) {
                        for (WorkTime workingTimeRange : workingTimeRanges) {
                            //Status为"休息"，代表该医生的schedule表示休息
                            if ("休息".equals(workingTimeRange.getStatus())) {
                                for (Doctor doctor : _data.doctors) {
                                    if (doctor.getId() == schedule.getDoctorId()) {
                                        doctor.setIsDuty(4);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                // An exception from sorting is swallowed so the adapter is still refreshed and
                // loading still ends.
                try {
                    Collections.sort(_data.doctors);
                }catch (Exception e){
                }
                _adapter.notifyDataSetChanged();
                loadingOk();
            }else{
                // A null payload ends loading as a failure and leaves the doctor list unchanged.
                loadFail();
            }
        }
    }
}
