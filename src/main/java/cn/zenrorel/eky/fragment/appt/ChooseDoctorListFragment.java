/*
 * Lets the user pick one or several doctors for a given day, grouped by the shift each is
 * scheduled on. onViewCreated starts a doctor fetch; its result feeds initData, which builds the
 * department tabs and requests the day's schedules. group() then buckets the schedules by shift,
 * and IData.buid flattens them into the adapter's mixed list of header Schedules and Doctor rows.
 * After that, appointments are fetched so that each row can show a count. Selection lives in
 * IData.select, a map from shift name to chosen doctor ids, which the holders, the select-all
 * toggle and the OK button all read. In single mode, tapping a row returns that doctor; in multi
 * mode, btn_ok returns every chosen doctor.
 */
package cn.zenrorel.eky.fragment.appt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.agenda.view.model.ApptCache;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.ImagChoosePager;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Schedule;
import cn.zenrorel.service.bean.WorkTime;
import cn.zenrorel.service.fetcher.ApptsFetcher;
import cn.zenrorel.service.fetcher.DoctorsFetcher;
import cn.zenrorel.service.fetcher.ScheduleFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.YMD;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.State;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseDoctorListFragment extends FragmentX implements Fetcher.View<DataWrapper>,ImagChoosePager.OnChangeListener{

    private static final String ARG_SELECT_DATE = "date";
    private static final String ARG_IS_MULTI = "multi";
    /**
     * Office id 0 means the session's current office together with the general doctor fetch; any
     * other value fetches that office's doctors and schedules instead.
     */
    private static final String ARG_OFFICE_ID = "office_id";

    /**
     * Read in onCreate with default true; buildPickIntent never sets it.
     */
    private static final String ART_IS_VISABLE = "visiable";
    private static final String ARG_SELECT_DOCTORS = "doctors";

    /**
     * 是否查询全部员工
     */
    private static final String ARG_ALL_STAFFS = "staffs";

    /**
     * Only whether it is non-empty matters: a non-empty title makes onData load getDoctors(false)
     * instead of getDoctors(true).
     */
    private static final String ARG_TITLE = "title";

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @State
    boolean _isVisable;

    /**
     * Appointments of _selectDate, taken first from ApptCache and then extended by ApptsFetcher
     * results; getAppCountById counts over this list.
     */
    @State
    ArrayList<Appointment> _appointments = new ArrayList<>();

    /**
     * Holds the fetchers plus all grouping and selection state; it is created in onCreate, so it
     * exists before the view and any fetch callback.
     */
    IData _data;

    @Bind(R.id.label_items)
    LinearLayout _labelItems;
    @Bind(R.id.btn_ok)
    TextView _btnOk;

    @Bind(R.id.choosePager)
    ImagChoosePager _imagChoosePager;

    /**
     * Day as an int read through YMD.year, month and day; each request built from it spans that
     * day's midnight to the next midnight.
     */
    @State
    int _selectDate;

    @State
    boolean _isMulti;

    @State
    long _officeId;

    /**
     * Title view created in addActionBarCenterView; onShow and onDismiss change its drawables, so
     * they rely on it existing.
     */
    TextView _centerView;

    /**
     * Uses office id 0, which means the session's current office.
     */
    public static Intent buildPickIntent(Context context, List<Doctor> doctors, int date, boolean isMulti) {
        return buildPickIntent(context, doctors, date, isMulti, 0);
    }

    /**
     * Doctors travel as a Gson JSON string under ARG_SELECT_DOCTORS, and onCreate parses them back
     * into _doctorList, which decides what starts selected. A null list leaves the key out, and
     * onCreate then falls back to an empty list.
     */
    public static Intent buildPickIntent(Context context, List<Doctor> doctors, int date, boolean isMulti, long officeID) {

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SELECT_DATE, date);
        bundle.putBoolean(ARG_IS_MULTI, isMulti);
        bundle.putLong(ARG_OFFICE_ID, officeID);

        if (doctors != null) {
            String jsonRaw = GSONUtil.buildGson().toJson(doctors, new TypeToken<List<Doctor>>() {
            }.getType());
            bundle.putString(ARG_SELECT_DOCTORS, jsonRaw);
        }

        return ContainerActivity.buildIntent(context, ChooseDoctorListFragment.class, bundle, "");
    }

    /**
     * Select-all toggle shown at the right of the action bar; it is created only when _isMulti,
     * which is why updateRightView returns early in single mode.
     */
    private TextView mLeftView;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        TextView left = new TextView(getContext());
        left.setText("取消");
        left.setTextSize(14);
        left.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return left;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        // The title text is also copied to the activity title.
        _centerView = new TextView(getContext());
        _centerView.setText("选择医生");
        getActivity().setTitle(_centerView.getText());
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));

        return _centerView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarRightView() {
        // In single mode no right view is added, so there is no select-all toggle.
        if (_isMulti) {
            mLeftView = new TextView(getContext());
            mLeftView.setTextSize(14);
            mLeftView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
            return mLeftView;
        }
        return null;
    }

    /**
     * Toggles between all and none. It sums the selected ids and the listed schedules across the
     * groups of selcetData, clears everything when the two sums match and selects everything
     * otherwise. Example: groups of 3 and 2 schedules with 5 selected ids give 5 == 5, so all
     * selections are cleared.
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();

        Set<String> keys = _data.selcetData.keySet();
        int selectedCount = 0;
        int total = 0;
        for (String key : keys) {
            List<Long> sub = _data.select.get(key);
            if (sub != null) {
                selectedCount += sub.size();
            }
        }
        for (String key : keys) {
            List<Schedule> sub = _data.selcetData.get(key);
            if (sub != null) {
                total += sub.size();
            }
        }

        if (selectedCount == total) {
            clearAll();
        } else {
            selectAll();
        }

        if (_isMulti) {
            updateRightView();
        }

        _adapter.notifyDataSetChanged();

        // The OK button turns grey when nothing is selected and blue otherwise.
        if (getSelected().isEmpty()) {
            _btnOk.setTextColor(getResources().getColor(R.color.text_gray_sub));
        } else {
            _btnOk.setTextColor(getResources().getColor(R.color.main_blue));
        }
    }

    /**
     * For each shown group, replaces the selected ids with the doctor id of each of its schedules,
     * so extra header or rest schedules (such as id -1) become selected too. It relies on buid
     * having created a select list for each key of selcetData.
     */
    void selectAll() {
        Set<String> keys = _data.selcetData.keySet();
        for (String key : keys) {
            List<Long> selectedIds = _data.select.get(key);
            List<Schedule> schedules = _data.selcetData.get(key);

            selectedIds.clear();
            for (Schedule schedule : schedules) {
                selectedIds.add(schedule.getDoctorId());
            }
        }
    }

    void clearAll() {
        Set<String> keys = _data.selcetData.keySet();
        for (String key : keys) {
            List<Long> selectedIds = _data.select.get(key);
            // Lists are cleared in place, so a LableHolder listener that captured one sees the
            // change.
            selectedIds.clear();
        }
    }

    /**
     * Uses the same counts as onActionBarRightClick: the label reads 全不选 when every listed
     * schedule is selected and 全选 otherwise. With no groups, both counts are 0, so it shows 全不选.
     */
    void updateRightView() {
        if (!_isMulti) {
            return;
        }

        Set<String> keys = _data.selcetData.keySet();
        int selectedCount = 0;
        int total = 0;
        for (String key : keys) {
            List<Long> sub = _data.select.get(key);
            if (sub != null) {
                selectedCount += sub.size();
            }
        }
        for (String key : keys) {
            List<Schedule> sub = _data.selcetData.get(key);
            if (sub != null) {
                total += sub.size();
            }
        }

        if (selectedCount == total) {
            mLeftView.setText("全不选");
        } else {
            mLeftView.setText("全选");
        }
    }

    @Override
    public void onActionBarLeftClick() {
        // Finishes without setting a result, so the caller gets the default canceled result.
        getActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _data = new IData(getContext());
        _selectDate = Utils.getArgumentInt(this, ARG_SELECT_DATE, 0);
        // If ApptCache has nothing for the day, group() fetches appointments later.
        _appointments = getItemsLimit(_selectDate);

        _isVisable = Utils.getArgumentBoolean(this, ART_IS_VISABLE, true);

        // A missing argument becomes "[]", so _doctorList is an empty list rather than null.
        String doctorsRaw = Utils.getArgumentString(this, ARG_SELECT_DOCTORS, "[]");
        _doctorList = GSONUtil.buildGson().fromJson(doctorsRaw, new TypeToken<List<Doctor>>() {
        }.getType());

        // Defaults to multi-select when the argument is absent.
        _isMulti = Utils.getArgumentBoolean(this, ARG_IS_MULTI, true);

        _officeId = Utils.getArgumentLong(this, ARG_OFFICE_ID, 0);
    }

    private ArrayList<Appointment> getItemsLimit(int date) {
        return ApptCache.getInstance().loadAppts(date);
    }

    /**
     * 获取指定医生的预约数量
     */
    private int getAppCountById(long id) {
        // Counts appointments whose doctor id equals id, and for the unspecified entry (id -1)
        // also those stored with doctor id 0. Example: ids [5, 0, 5, 0] give 2 for id 5 and 2 for
        // id -1; a null list gives 0.
        int count = 0;
        if (_appointments == null) {
            return count;
        }
        for (Appointment app : _appointments) {
            if (app.getDoctorId() == id) {
                count++;
            } else if (app.getDoctorId() == 0 && id == -1) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        // Binding must come before the uses of recyclerView, _btnOk and _imagChoosePager below.
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created before the doctor fetch starts, because the fetch callbacks
        // notify it.
        _adapter = new DoctorAdapter();
        recyclerView.setAdapter(_adapter);
        _btnOk.setVisibility(View.VISIBLE);
        if (!_isMulti) {
            _btnOk.setVisibility(View.GONE);
        }
        _imagChoosePager.setOnChangeListener(this);

        // The loading state ends with loadingOk() in group() or in the pending-appointments
        // callback, or with loadFail().
        loading();
        // Office 0 fetches doctors generally (onData then stores them in Session); otherwise only
        // that office's doctors are fetched.
        if (_officeId == 0) {
            _data.doctorsFetcher.go();
        } else {
            _data.doctorsFetcher.getById(_officeId);
        }
    }

    /**
     * Doctors passed in by the caller; only in the empty-tag view built by group() do they decide
     * which ids start selected.
     */
    List<Doctor> _doctorList;

    /**
     * Indexes doctors by id, derives the department list, adds one tab per department and then
     * asks for the day's schedules. group() depends on it, since buid looks doctors up in
     * _data.doctors.
     */
    void initData(List<Doctor> doctors) {

        for (Doctor doctor : doctors) {
            _data.doctors.put(doctor.getId(), doctor);
        }
        _data.doctorList = doctors;

        // 全部科室 comes first, then each non-empty department once in first-seen order; for example,
        // departments [A, B, A, empty] give [全部科室, A, B].
        _data.office.clear();
        _data.office.add("全部科室");
        for (Doctor doctor : doctors) {
            if (!_data.office.contains(doctor.getDepartment())) {
                if (!TextUtils.isEmpty(doctor.getDepartment())) {
                    _data.office.add(doctor.getDepartment());
                }
            }
        }

        _imagChoosePager.initClinics(_data.office);

        for (int i = 0; i < _data.office.size(); i++) {
            final int index = i;
            String tag = _data.office.get(i);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_source_type_label, _labelItems, false);
            TextView tv_label = itemView.findViewById(R.id.tv_label);
            tv_label.setText(tag);
            // Tab 0 starts highlighted with its icon shown; the others start grey.
            if (i == 0) {
                itemView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                itemView.setBackgroundColor(getResources().getColor(R.color.main_white));
            } else {
                itemView.findViewById(R.id.icon).setVisibility(View.GONE);
                itemView.setBackgroundColor(getResources().getColor(R.color.main_backgrond_gray));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 切换列表的数据
                    for (int j = 0; j < _labelItems.getChildCount(); j++) {
                        View child = _labelItems.getChildAt(j);
                        if (j == index) {
                            child.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                            child.setBackgroundColor(getResources().getColor(R.color.main_white));
                        } else {
                            child.findViewById(R.id.icon).setVisibility(View.GONE);
                            child.setBackgroundColor(getResources().getColor(R.color.main_backgrond_gray));
                        }

                    }
                    // A tab tap rebuilds the list for that department; choosing 全部科室 here shows
                    // every shift but preselects nothing, unlike the empty tag that group() uses.
                    _data.buid(_data.office.get(index), ChooseDoctorListFragment.this);
                    _adapter.notifyDataSetChanged();
                    updateRightView();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            _labelItems.addView(itemView);
        }

        // Start is midnight of _selectDate and end is the next midnight, giving a one-day range
        // such as D 00:00:00 to D+1 00:00:00.
        Calendar calendar = Calendar.getInstance();
        calendar.set(YMD.year(_selectDate), YMD.month(_selectDate), YMD.day(_selectDate), 0, 0, 0);

        Date start = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Date end = calendar.getTime();

        // The schedule request uses the same office rule as the doctor fetch.
        if (_officeId == 0) {
            _data.scheduleFetcher.post(Session.getInstance(getContext()).getCurrentOffice().getId(), start, end);
        } else {
            _data.scheduleFetcher.post(_officeId, start, end);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment as the receiver of all three fetchers; onPause passes null in its
        // place.
        _data.scheduleFetcher.takeView(this);
        _data.doctorsFetcher.takeView(this);
        _data.apptsFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.scheduleFetcher.takeView(null);
        _data.doctorsFetcher.takeView(null);
        _data.apptsFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doctors_v2, null);
    }

    /**
     * Retries the schedule request only, for _selectDate.
     */
    @Override
    protected void reloading() {

        // Results still go through group(), which needs the doctors that initData indexed earlier.
        loading();
        Calendar calendar = Calendar.getInstance();
        int time = _selectDate;
        calendar.set(YMD.year(time), YMD.month(time), YMD.day(time), 0, 0, 0);

        Date start = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Date end = calendar.getTime();

        if (_officeId == 0) {
            _data.scheduleFetcher.post(Session.getInstance(getContext()).getCurrentOffice().getId(), start, end);
        } else {
            _data.scheduleFetcher.post(_officeId, start, end);
        }

    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {


        // Doctor result: with office 0, the raw data is stored in Session and the list is reread
        // from Session, taking all staff when ARG_ALL_STAFFS is set, otherwise getDoctors(false)
        // when a title argument is present and getDoctors(true) otherwise. With a given office,
        // only entries whose isDoctor() is true are kept.
        if (fetcher instanceof DoctorsFetcher) {
            if (data.data != null) {

                if (_officeId == 0) {
                    Session.getInstance(context).setDoctors(data.data.toString());
                    boolean test = Utils.getArgumentBoolean(this, ARG_ALL_STAFFS, false);
                    if (test) {
                        initData(Session.getInstance(getContext()).getAllStaff(false));
                    } else {
                        boolean isDoctor = !TextUtils.isEmpty(Utils.getArgumentString(this, ARG_TITLE, ""));
                        if (isDoctor) {
                            initData(Session.getInstance(getContext()).getDoctors(false));
                        } else {
                            initData(Session.getInstance(getContext()).getDoctors(true));
                        }
                    }
                } else {
                    List<Doctor> doctors = (List<Doctor>) data.data;
                    List<Doctor> _listDoctors = new ArrayList<>();
                    for (Doctor doctor : doctors) {
                        if (doctor.isDoctor()) {
                            _listDoctors.add(doctor);
                        }
                    }

                    //加入未指定医生
                    Doctor defaultDoctor = new Doctor();
                    // The -1 entry goes first; buid then gives the earliest shift an extra
                    // schedule for it, and getAppCountById counts appointments with doctor id 0
                    // toward it.
                    defaultDoctor.setId(-1);
                    defaultDoctor.setName("未指定医生");
                    defaultDoctor.setIsDuty(2);
                    _listDoctors.add(0, defaultDoctor);
                    initData(_listDoctors);
                }

            } else {
                loadFail();
            }

        } else if (fetcher instanceof ScheduleFetcher) {
            // Only schedule results with what == 1 are handled; other values are ignored.
            if (data.what == 1) {
                if (data.data != null) {
                    group((List<Schedule>) data.data);
                    if (_isMulti) {
                        updateRightView();
                    }
                } else {
                    loadFail();
                }
            }
        } else if (fetcher instanceof ApptsFetcher) {
            if (data == null) {
                return;
            }
            // Results are appended to _appointments. A normal result triggers a second request for
            // pending appointments of the same day, and only when that pending result arrives does
            // the list redraw and loading end.
            if (data.data != null) {
                List<Appointment> appointments = (List<Appointment>) data.data;
                _appointments.addAll(appointments);
                if (data.what == ApptsFetcher.BY_PENDING) {
                    _adapter.notifyDataSetChanged();
                    loadingOk();
                } else {
                    loadAppts(true);
                }
            } else {
                loadFail();
            }
        }
    }

    /**
     * Buckets schedules by the rule name of their first working range, dropping schedules that
     * have no ranges. For each new bucket it records a Temp whose sort key is the end time of the
     * bucket's first schedule, then sorts the Temps so that shift headers appear in end-time
     * order.
     */
    public void group(List<Schedule> schedules) {
        if (schedules == null) {
            return;
        }

        _data.group.clear();
        // Clearing first means a repeated result, for example from reloading, replaces the groups
        // instead of adding to them.
        _data.select.clear();
        _data.temps.clear();
        for (Schedule schedule : schedules) {
            if (schedule.getWorkingTimeRanges() == null || schedule.getWorkingTimeRanges().isEmpty()) {
                continue;
            }
            String key = schedule.getWorkingTimeRanges().get(0).getRuleName();
            List<Schedule> list = _data.group.get(key);
            List<Long> selectids = _data.select.get(key);

            if (list == null) {
                list = new ArrayList<>();
                _data.group.put(key, list);
                Temp time = new Temp();
                time.key = key;
                try {
                    // If the end time cannot be parsed, time stays 0 and the group sorts ahead of
                    // the parsed ones.
                    time.time = RestHelper.FMT.parse(schedule.getWorkingTimeRanges().get(0).getEndTime()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A bucket whose first range has status 休息 gets Long.MAX_VALUE, so it sorts after
                // every timed shift.
                if ("休息".equals(schedule.getWorkingTimeRanges().get(0).getStatus())) {
                    time.time = Long.MAX_VALUE;
                }
                _data.temps.add(time);
            }
            if (selectids == null) {
                selectids = new ArrayList<>();
                _data.select.put(key, selectids);
            }
            list.add(schedule);
        }

        Collections.sort(_data.temps, new Comparator<Temp>() {
            @Override
            public int compare(Temp temp, Temp t1) {
                return temp.time > t1.time ? 1 : -1;
            }
        });
        // This guarantees a 休息 Temp that buid can use for doctors with no schedule; it is added
        // after sorting, so it comes last.
        if (!_data.group.containsKey("休息")) {
            Temp time = new Temp();
            time.key = "休息";
            _data.temps.add(time);
        }

        // The empty tag builds the all-departments view with the caller's doctors preselected.
        _data.buid("", this);
        updateRightView();

        // Appointments are fetched only if ApptCache had none for the day; otherwise the list is
        // ready now.
        if (ListUtils.isEmpty(_appointments)) {
            loadAppts(false);
        } else {
            _adapter.notifyDataSetChanged();
            loadingOk();
        }
    }

    void loadAppts(boolean isPending) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(YMD.year(_selectDate), YMD.month(_selectDate), YMD.day(_selectDate), 0, 0, 0);

        Date start = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Date end = calendar.getTime();

        // isPending chooses getPendings over go for the same one-day range, given in epoch
        // milliseconds.
        if (isPending) {
            _data.apptsFetcher.getPendings(start.getTime(), end.getTime());
        } else {
            _data.apptsFetcher.go(start.getTime(), end.getTime());
        }
    }

    DoctorAdapter _adapter;

    /**
     * Holds the fetchers and the grouping state shared by the fragment's callbacks, buid and the
     * view holders.
     */
    static class IData {
        final ScheduleFetcher scheduleFetcher;
        final DoctorsFetcher doctorsFetcher;
        final ApptsFetcher apptsFetcher;

        /**
         * Every loaded doctor by id, including the -1 entry when present; buid lists any of them
         * that have no scheduled row under 休息.
         */
        Map<Long, Doctor> doctors = new HashMap<>();
        List<Doctor> doctorList = new ArrayList<>();

        /**
         * Day's schedules by shift name, built by group(); buid reads this map but does not change
         * it.
         */
        Map<String, List<Schedule>> group = new HashMap<>();
        /**
         * The subset shown for the current tab, per shift, including the extra -1 and rest
         * schedules; the select-all counts and header checkboxes compare against it.
         */
        Map<String, List<Schedule>> selcetData = new HashMap<>();

        /**
         * Chosen doctor ids per shift name; getSelected joins these lists in map order.
         */
        Map<String, List<Long>> select = new HashMap<>();
        List<String> office = new ArrayList<>();

        /**
         * Shift names in display order; buid walks them to lay out the headers.
         */
        List<Temp> temps = new ArrayList<>();

        /**
         * Flat adapter list in which a Schedule marks a header and a Doctor marks a row.
         */
        List datas = new ArrayList();

        String selectOffice;

        IData(Context context) {
            scheduleFetcher = new ScheduleFetcher(context);
            doctorsFetcher = new DoctorsFetcher(context);
            apptsFetcher = new ApptsFetcher(context);
        }

        /**
         * Rebuilds selcetData, select and datas for a department tag. An empty tag or 全部科室 keeps
         * every shift's schedules, while any other tag keeps only schedules whose doctor's
         * department equals it. Then, for each Temp in order, it emits the shift's first schedule
         * as the header followed by the doctor of each schedule, and finally lists the tag's
         * remaining doctors under a 休息 header.
         */
        void buid(String tag, ChooseDoctorListFragment fragment) {
            selcetData.clear();
            select.clear();
            for (String group : group.keySet()) {
                if (TextUtils.isEmpty(tag) || "全部科室".equals(tag)) {
                    List<Schedule> sub = this.group.get(group);
                    // Set only when this group received the -1 schedule, so the -1 doctor can be
                    // preselected in that group alone.
                    boolean isFirst = false;
                    for (Schedule schedule : sub) {

                        List<Schedule> list = selcetData.get(group);
                        if (list == null) {
                            list = new ArrayList<>();
                            selcetData.put(group, list);
                            // When a doctor with id -1 is loaded, the first shift in time order
                            // gets a placeholder schedule with doctor id -1 at its head. It reuses
                            // that schedule's date and ranges so the header can still show a time.
                            if (group.equals(temps.get(0).key) && doctors.containsKey(-1L)) {
                                isFirst = true;
                                Schedule add = new Schedule();
                                add.setDate(schedule.getDate());
                                List<WorkTime> workings = schedule.getWorkingTimeRanges();
                                add.setWorkingTimeRanges(workings);
                                add.setDoctorId(-1);
                                list.add(add);
                            }
                            select.put(group, new ArrayList<Long>());
                        }

                        list.add(schedule);
                    }
                    // The selection is reset here for every group, so only an empty tag gets the
                    // preselection below.
                    select.put(group, new ArrayList<Long>());
                    if (TextUtils.isEmpty(tag)) {
                        for (Schedule schedule : sub) {
                            for (Doctor doctor : fragment._doctorList) {
                                // A caller-passed doctor is preselected when it has a schedule in
                                // this group, or when it is the -1 entry and this is the first
                                // shift; the contains check keeps each id from being added twice.
                                if (select.get(group).contains(doctor.getId())) {
                                    continue;
                                }
                                if (doctor.getId() == schedule.getDoctorId() || (doctor.getId() == -1 && isFirst)) {
                                    select.get(group).add(doctor.getId());
                                }
                            }
                        }
                    }
                } else {
                    List<Schedule> sub = this.group.get(group);
                    for (Schedule schedule : sub) {
                        // Schedules whose doctor is not in doctorList are skipped, because there
                        // is no department to match.
                        if (findDoctorById(schedule.getDoctorId()) == null) {
                            continue;
                        }
                        if (tag.equals(findDoctorById(schedule.getDoctorId()).getDepartment())) {
                            List<Schedule> list = selcetData.get(group);
                            if (list == null) {
                                list = new ArrayList<>();
                                selcetData.put(group, list);
                                select.put(group, new ArrayList<Long>());
                            }
                            list.add(schedule);
                        }
                    }
                }

            }


            datas.clear();
            Set<Long> alls = doctors.keySet();
            List<Long> selectIds = new ArrayList<>();
            for (Temp temp : temps) {
                List<Schedule> schedules = selcetData.get(temp.key);
                if (schedules == null || schedules.isEmpty()) {
                    continue;
                }
                // The group's first schedule is the header, so the first shift's header takes its
                // ranges from the -1 schedule, which copied them from a real one.
                datas.add(schedules.get(0));
                for (Schedule schedule : schedules) {
                    // Schedules with unknown doctors add no row; each doctor that does appear gets
                    // groupName, so its holder can find its selection list.
                    if (doctors.get(schedule.getDoctorId()) != null) {
                        Doctor doctor = doctors.get(schedule.getDoctorId());
                        doctor.groupName = temp.key;
                        datas.add(doctor);
                        selectIds.add(doctor.getId());
                    }
                }
            }

            // Remaining doctors are those in the id map with no row yet, limited to the tag's
            // department unless the tag is empty or 全部科室.
            List<Doctor> rests = new ArrayList<>();
            for (Long id : alls) {
                if (selectIds.contains(id)) {
                    continue;
                }

                if (!TextUtils.isEmpty(tag) && !"全部科室".equals(tag)
                        && !tag.equals(doctors.get(id).getDepartment())) {
                    continue;
                }
                rests.add(doctors.get(id));
            }

            if (!rests.isEmpty()) {
                List<Schedule> group;
                group = selcetData.get("休息");
                // With no 休息 shift, a header Schedule is created whose only range carries the rule
                // name, together with empty select and schedule lists for it.
                if (!selcetData.containsKey("休息")) {
                    Schedule schedule = new Schedule();
                    List<WorkTime> workTimes = new ArrayList<>();
                    WorkTime time = new WorkTime();
                    time.setRuleName("休息");
                    workTimes.add(time);
                    schedule.setWorkingTimeRanges(workTimes);
                    datas.add(schedule);

                    select.put("休息", new ArrayList<Long>());
                    group = new ArrayList<>();
                    selcetData.put("休息", group);
                }


                for (Doctor doctor : rests) {
                    doctor.groupName = "休息";
                    datas.add(doctor);

                    // Each resting doctor gets a Schedule holding only its id, so the select-all
                    // counts and the header checkbox include these rows.
                    Schedule schedule = new Schedule();
                    schedule.setDoctorId(doctor.getId());
                    group.add(schedule);
                }

                for (Long id : alls) {
                    // With an empty tag, caller-passed doctors among the resting ones start
                    // selected under 休息.
                    if (TextUtils.isEmpty(tag)) {
                        for (Doctor doctor : fragment._doctorList) {
                            if (select.get("休息").contains(doctor.getId())) {
                                continue;
                            }
                            if (selectIds.contains(id)) {
                                continue;
                            }
                            if (doctor.getId() == id) {
                                select.get("休息").add(doctor.getId());
                            }
                        }
                    }

                }

            }

        }

        Doctor findDoctorById(long id) {
            // Linear search of doctorList; it returns null when the id is absent, which buid
            // checks before reading the department.
            for (Doctor doctor : doctorList) {
                if (doctor.getId() == id) {
                    return doctor;
                }
            }
            return null;
        }
    }

    @Override
    public void onDismiss(int index) {
        // set arrow down
        Drawable drawable[] = _centerView.getCompoundDrawables();
        Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_blue_arrow_down);
        drawable[3] = rightDrawable;
        _centerView.setCompoundDrawablesWithIntrinsicBounds(drawable[0], drawable[1], drawable[2], drawable[3]);
        // With index -1 the list and title stay as they are and only the arrow and the OK colour
        // update; otherwise the list is rebuilt for that department and the title shows its name.
        if (index != -1) {
            _data.buid(_data.office.get(index), ChooseDoctorListFragment.this);
            _centerView.setText(_data.office.get(index));
            _adapter.notifyDataSetChanged();
        }
        if (getSelected().isEmpty()) {
            _btnOk.setTextColor(getResources().getColor(R.color.text_gray_sub));
        } else {
            _btnOk.setTextColor(getResources().getColor(R.color.main_blue));
        }
    }

    @Override
    public void onShow() {
        Drawable drawable[] = _centerView.getCompoundDrawables();
        Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_blue_arrow_down);
        drawable[3] = rightDrawable;
        _centerView.setCompoundDrawablesWithIntrinsicBounds(drawable[0], drawable[1], drawable[2], drawable[3]);
    }

    class DoctorAdapter extends RecyclerView.Adapter {

        /**
         * Schedule entries in datas map to this type; anything else gets the default type 0, which
         * onCreateViewHolder turns into a doctor row.
         */
        int TYPE_LABEL = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_LABEL) {
                return new LableHolder(parent);
            } else {
                return new DoctorViewHolder(parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof LableHolder) {
                ((LableHolder) holder).onBind((Schedule) _data.datas.get(position), position);
            } else {
                ((DoctorViewHolder) holder).onBind((Doctor) _data.datas.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return _data.datas.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (_data.datas.get(position) instanceof Schedule) {
                return TYPE_LABEL;
            }
            return super.getItemViewType(position);
        }
    }

    class LableHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.top)
        View _top;
        @Bind(R.id.label)
        TextView _label;

        @Bind(R.id.checkbox)
        CheckBox _checkBox;

        Schedule _schedule;

        public LableHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_lable_doctor, parent, false));
            ButterKnife.bind(this, itemView);

            if (!_isMulti) {
                _checkBox.setVisibility(View.GONE);
            }
        }

        /**
         * Header text is the rule name, followed by HH:mm-HH:mm when the first range has a start
         * time; for example, rule X from 08:00 to 12:00 gives X  08:00-12:00. The 休息 header
         * created in buid has no start time, so it shows the name alone.
         */
        void onBind(Schedule schedule, int position) {
            _schedule = schedule;
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String name = schedule.getWorkingTimeRanges().get(0).getRuleName();
            if (!TextUtils.isEmpty(schedule.getWorkingTimeRanges().get(0).getStartTime())) {
                name = schedule.getWorkingTimeRanges().get(0).getRuleName() + "  " + sdf.format(RestHelper.getDate(schedule.getWorkingTimeRanges().get(0).getStartTime(), RestHelper.FMT)) + "-" + sdf.format(RestHelper.getDate(schedule.getWorkingTimeRanges().get(0).getEndTime(), RestHelper.FMT));
            }

            _label.setText(name);
            if (position == 0) {
                _top.setVisibility(View.GONE);
            } else {
                _top.setVisibility(View.GONE);
            }

            final String group = schedule.getWorkingTimeRanges().get(0).getRuleName();
            // These are the live lists in _data, so the listener edits the selection in place; a
            // later buid replaces them, and the next bind captures the new ones.
            final List<Long> select = _data.select.get(group);
            final List<Schedule> doctors = _data.selcetData.get(group);

            _checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (_checkBox.isChecked()) { // 全选
                        select.clear();
                        // Checking the header selects the doctor id of every schedule in the
                        // group, including the -1 and rest entries.
                        for (Schedule se : doctors) {
                            select.add(se.getDoctorId());
                        }
                    } else { // 全不选
                        select.clear();
                    }
                    _adapter.notifyDataSetChanged();

                    if (getSelected().isEmpty()) {
                        _btnOk.setTextColor(getResources().getColor(R.color.text_gray_sub));
                    } else {
                        _btnOk.setTextColor(getResources().getColor(R.color.main_blue));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The box is checked only when the selected count equals the group's schedule count.
            if (select.size() == doctors.size()) {
                _checkBox.setChecked(true);
            } else {
                _checkBox.setChecked(false);
            }
        }
    }

    class DoctorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.name)
        TextView name;

        @Bind(R.id.count)
        TextView tvCount;

        @Bind(R.id.checkbox)
        CheckBox _checked;

        Doctor _doctor;

        public DoctorViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_value_doctor, parent, false));
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @TargetApi(Build.VERSION_CODES.M)
        public void onBind(Doctor doctor) {
            _doctor = doctor;
            name.setText(doctor.getName());

            // A count of 0 shows 暂无预约; otherwise the count is shown followed by 个预约.
            int count = getAppCountById(doctor.getId());
            if (count > 0) {
                tvCount.setText(count + "个预约");
            } else {
                tvCount.setText("暂无预约");
            }

            // The selection is looked up by groupName, which buid sets, so rows must bind after a
            // buid.
            List<Long> selectIds = _data.select.get(_doctor.groupName);
            if (selectIds.contains(doctor.getId())) {
                _checked.setChecked(true);
                _checked.setVisibility(View.VISIBLE);
            } else {
                _checked.setChecked(false);
                // In multi mode the box's visibility is left as it is; in single mode only a
                // selected doctor shows it.
                if (!_isMulti) {
                    _checked.setVisibility(View.GONE);
                }
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // In multi mode a tap flips the checkbox and then adds the doctor's id, or removes its
            // first match, in its group's list. In single mode it returns the tapped doctor as the
            // doctor extra, but only when getLabeType() is 0.
            if (_isMulti) {
                List<Long> selectIds = _data.select.get(_doctor.groupName);
                if (_checked.isChecked()) {
                    _checked.setChecked(false);
                } else {
                    _checked.setChecked(true);
                }

                if (!_checked.isChecked()) {
                    for (int i = 0; i < selectIds.size(); i++) {
                        if (selectIds.get(i) == _doctor.getId()) {
                            selectIds.remove(i);
                            break;
                        }
                    }
                } else {
                    selectIds.add(_doctor.getId());
                }
                _adapter.notifyDataSetChanged();

                if (getSelected().isEmpty()) {
                    _btnOk.setTextColor(getResources().getColor(R.color.text_gray_sub));
                } else {
                    _btnOk.setTextColor(getResources().getColor(R.color.main_blue));
                }
            } else if (null != _doctor && _doctor.getLabeType() == 0) {
                Intent result = new Intent();
                result.putExtra("doctor", _doctor);

                getActivity().setResult(Activity.RESULT_OK, result);
                getActivity().finish();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }


    /**
     * A shift name with its sort key: the parsed end time of its first range, Long.MAX_VALUE for
     * rest status, or 0 when unset.
     */
    class Temp {
        String key;
        long time;
    }

    /**
     * Joins every group's selected ids; an empty result means nothing is chosen, which greys out
     * the OK button.
     */
    ArrayList<Long> getSelected() {
        ArrayList<Long> ids = new ArrayList<>();
        for (String key : _data.select.keySet()) {
            ids.addAll(_data.select.get(key));
        }
        return ids;
    }

    @OnClick(R.id.btn_ok)
    void onBtnOkClicked() {

        // Maps selected ids to loaded doctors, dropping ids with no entry, and returns them as the
        // doctors extra. isAll is true once the found count reaches the number of loaded doctors,
        // for example 4 found of 4 loaded; the -1 entry counts on both sides when it is present.
        ArrayList<Long> ids = getSelected();
        ArrayList<Doctor> doctors = new ArrayList<>();
        int size = 0;
        for (Long id : ids) {
            if (_data.doctors.get(id) == null) {
                continue;
            }
            size++;
            doctors.add(_data.doctors.get(id));
        }

        // With nothing chosen, a toast asks for a doctor and the screen stays open.
        if (ListUtils.isEmpty(doctors)) {
            ToastUtil.setToast("请选择医生");
            return;
        }


        Intent result = new Intent();
        result.putExtra("doctors", doctors);
        result.putExtra("isAll", size < _data.doctors.size() ? false : true);

        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }
}
