/*
 * Hosts the form for creating or editing a schedule memo: a title, a start and end on one day, an
 * all-day switch, a participant doctor and, for role-0 users, an office. onCreate decodes the memo
 * JSON and a packed date from the arguments. onViewCreated binds the widgets, wires the click
 * handlers, applies role defaults and fills the labels through updateMemo. mStart, mEnd, mDoctor,
 * mOffice and mAllDay are shared state that the pickers, activity results and the save handler
 * read and write. Save validates the form, copies it into mSchedule and passes it to
 * ScheduleViewPresenter, whose responseCreate callback closes the host activity with RESULT_OK.
 */
package cn.zenrorel.agenda.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.mvp.presenter.ScheduleDetailViewPresenter;
import cn.zenrorel.agenda.mvp.presenter.ScheduleViewPresenter;
import cn.zenrorel.agenda.mvp.view.ViewSchedule;
import cn.zenrorel.agenda.mvp.view.ViewScheduleDetail;
import cn.zenrorel.core.utils.DateUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Memo;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.ApptBoardEventBuilder;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.YMD;
import cn.zenrorel.service.widget.ChooseVisitTimeView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class ScheduleFragment extends FragmentX implements ViewSchedule, ViewScheduleDetail {

    /**
     * The two request codes tell onActivityResult whether a doctor choice or an office choice came
     * back.
     */
    public static final int REQUEST_CODE_SELECT_DOCTOR = 100;
    private static final int REQUEST_CODE_PICK_OFFICE = 110;
    EditText mEditTitel;
    TextView mBeginDate;
    TextView mBeginTime;
    TextView mEndDate;
    TextView mEndTime;
    ImageView mIvAllDay;
    TextView mAddDoctor;

    LinearLayout mClinicWrap;
    TextView mAddClinic;

    TextView mSave;
    /**
     * In add mode this stays null until onViewCreated puts a fresh Memo here, so the save handler
     * always has an object to fill.
     */
    private Memo mSchedule;
    private boolean mIsAdd;
    /**
     * When true, the time labels are hidden and the save check on the placeholder time text is
     * skipped.
     */
    private boolean mAllDay;
    Date mStart;
    Date mEnd;
    Doctor mDoctor;
    public static final String ARG_MEMO = "MEMO";
    public static final String ARG_YMD = "YMD";
    /**
     * Packed date used by getDate for the default day; defaults to 0 when the argument is absent.
     */
    private int mYmd;
    Office mOffice;

    /**
     * Formats the time labels and gives updateMemo the "00:00" and "23:45" strings it uses to
     * detect all-day memos.
     */
    SimpleDateFormat formatDate = new SimpleDateFormat("HH:mm");

    public static Intent buildIntent(Context context, Memo schedule, int ymd) {
        Bundle arguments = new Bundle();
        // With no memo an empty string is stored, which onCreate reads as add mode.
        arguments.putSerializable(ARG_MEMO, schedule == null ? "" : schedule.toJsonString());
        arguments.putInt(ARG_YMD, ymd);
        return ContainerActivity.buildIntent(context, ScheduleFragment.class, arguments, "");
    }

    ChooseVisitTimeView mChooseVisitTimeView;
    ScheduleViewPresenter mScheduleViewPresenter;
    ScheduleDetailViewPresenter mScheduleDetailViewPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty argument is parsed into mSchedule; if it is empty or parses to null, mIsAdd
        // becomes true.
        String memo = Utils.getArgumentString(this, ARG_MEMO, "");
        if (!TextUtils.isEmpty(memo)) {
            mSchedule = RestHelper.getInstanceByJSON(memo, Memo.class);
        }
        if (mSchedule == null) {
            mIsAdd = true;
        }
        mYmd = Utils.getArgumentInt(this, ARG_YMD, 0);
        // Sets both mStart and mEnd to midnight of the requested day, so the labels and pickers
        // have a value before anything is picked.
        getDate();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_schedule, null);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        if (mIsAdd) {
            textView.setText("新建日程");
        } else {
            textView.setText("修改日程");
        }
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Fills the widget fields; every listener and label call below depends on this running
        // first.
        BindView.bindView(this, view);

        mScheduleViewPresenter = new ScheduleViewPresenter(this);
        mScheduleDetailViewPresenter = new ScheduleDetailViewPresenter(this);

        ScheduleFragment fragmentX = this;

        mBeginDate.setOnClickListener(v -> {
            fragmentX.initPicker(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mEndDate.setOnClickListener(v -> {
            fragmentX.initPicker(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mBeginTime.setOnClickListener(v -> {
            fragmentX.initPicker(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mEndTime.setOnClickListener(v -> {
            fragmentX.initPicker(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mAddDoctor.setOnClickListener(v -> {
            Office currentOffice = Session.getInstance(fragmentX.getContext()).getCurrentOffice();
            // Opens the staff chooser for the current office with the current doctor passed in;
            // the choice returns under REQUEST_CODE_SELECT_DOCTOR.
            FragmentHelpWorkflow.startChooseStaffListFragment(fragmentX, mDoctor, currentOffice.getId(), "医生", REQUEST_CODE_SELECT_DOCTOR);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mAddClinic.setOnClickListener(v -> {
            // The names are listed in getOffices order, so the index that comes back can be mapped
            // to an office by calling getOffices again.
            List<Office> offices = getOffices();

            List<String> list = new ArrayList<>();
            for (Office o : offices) {
                list.add(o.getName());
            }

            startActivityForResult(SingleChoiceFragment.buildIntent(fragmentX.getContext(), list), REQUEST_CODE_PICK_OFFICE);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mIvAllDay.setOnClickListener(v -> {
            mAllDay = !mAllDay;
            if (mAllDay) {
                mIvAllDay.setImageResource(R.drawable.ic_on_blue);

                // Turning all-day on snaps the start to 00:00 of its day and sets the end to 23:45
                // on that day. For example, a start of 14:30 becomes 00:00, with the end at 23:45.
                Calendar c = Calendar.getInstance();
                c.setTime(mStart);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                mStart = c.getTime();

                Date d = (Date) mStart.clone();
                d.setHours(23);
                d.setMinutes(45);
                mEnd = d;
                mBeginDate.setText(Utils.formatWhen(fragmentX.getContext(), mStart.getTime(), false, true, true, false));
                mEndDate.setText(Utils.formatWhen(fragmentX.getContext(), mEnd.getTime(), false, true, true, false));

                // Only the date labels stay visible in all-day mode.
                mEndTime.setVisibility(View.GONE);
                mBeginTime.setVisibility(View.GONE);
            } else {
                mIvAllDay.setImageResource(R.drawable.ic_off);
                // The all-day times no longer match the earlier labels, so both times must be
                // picked again before save.
                mBeginTime.setText("请选择");
                mEndTime.setText("请选择");
                mEndTime.setVisibility(View.VISIBLE);
                mBeginTime.setVisibility(View.VISIBLE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mSave.setOnClickListener(v -> {

            // Checks run in a fixed order and stop at the first failure with a toast: title,
            // start, end, picked times, participant, same day, end after start.
            if (TextUtils.isEmpty(mEditTitel.getText().toString())) {
                ToastUtil.setToast(fragmentX.getContext(), "请输入主题");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (mStart == null) {
                ToastUtil.setToast(fragmentX.getContext(), "请选择开始时间");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (mEnd == null) {
                ToastUtil.setToast(fragmentX.getContext(), "请选择结束时间");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }


            // The placeholder is still shown when a time has not been picked, or when all-day was
            // switched off; all-day mode skips this check.
            if ("请选择".equals(mBeginTime.getText().toString()) || "请选择".equals(mEndTime.getText().toString())) {
                if (!mAllDay) {
                    ToastUtil.setToast(fragmentX.getContext(), "请选择时间");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }


            if (mDoctor == null) {
                ToastUtil.setToast(fragmentX.getContext(), "请选择参与人");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // A memo may not cross midnight, which matches the end picker's limit of 23:45 on the
            // start day.
            if (!DateUtils.sameDay(mStart, mEnd)) {
                ToastUtil.setToast(fragmentX.getContext(), "结束时间应该为同一天");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Equal times are rejected as well, so a memo always has a positive length.
            if (mEnd.getTime() <= mStart.getTime()) {
                ToastUtil.setToast(fragmentX.getContext(), "结束时间应该大于开始时间");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }


            // The memo's times are written in this pattern; the office fields are only set when an
            // office is chosen.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            mSchedule.setStartTime(dateFormat.format(mStart));
            mSchedule.setEndTime(dateFormat.format(mEnd));
            mSchedule.setAssigneeProviderId(mDoctor.getId());
            mSchedule.setMemoType(1);
            mSchedule.setContent(mEditTitel.getText().toString());
            if (mOffice != null) {
                mSchedule.setOfficeId(mOffice.getId());
                mSchedule.setOfficeName(mOffice.getName());
            }
            // The loading state shown here is cleared by loadingOk in responseCreate.
            mScheduleViewPresenter.createOrUpdateMemo(mSchedule);
            if (mIsAdd) {
                ApptBoardEventBuilder.scheduleaddconfirm();
            } else {
                ApptBoardEventBuilder.editAppointment("日程", "详情页修改按钮");
            }
            loading();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        Session session = Session.getInstance(getContext());
        // A role-0 user is fixed as the participant: the doctor button is disabled, the first
        // office from getOffices is preselected and the office row is shown. Other roles never see
        // the office row, so mOffice stays null unless it is set elsewhere.
        if (session.getSassUser().getRole() == 0) {
            mDoctor = session.getProvider();
            mAddDoctor.setText(mDoctor.getName());
            mAddDoctor.setClickable(false);
            mAddDoctor.setCompoundDrawables(null, null, null, null);
            mOffice = getOffices().get(0);
            mClinicWrap.setVisibility(View.VISIBLE);
            mAddClinic.setText(mOffice.getName());
        } else {
            mClinicWrap.setVisibility(View.GONE);
        }
        if (mSchedule == null) {
            mSchedule = new Memo();
        } else {
            // An existing memo is also fetched again; responseDetail replaces mSchedule and calls
            // updateMemo a second time.
            mScheduleDetailViewPresenter.getMemoDetail(mSchedule.getId());
        }
        if (!mIsAdd) {
            mSave.setText("修改日程");
        } else {
            mSave.setText("新建日程");
        }
        // This runs now with whatever mSchedule holds, before any fetched detail arrives.
        updateMemo();
    }


    /**
     * Role-0 users get every office in the session, in session order. Other users get only the
     * offices whose id is in the group ids of the current office's preset, and an empty list when
     * that preset has no group ids.
     */
    private List<Office> getOffices() {
        PresetDataManage presetDataManage = PresetDataManage.getInstance(getContext());
        Session session = Session.getInstance(getContext());
        List<Office> allOffices = session.getOffices();
        List<Office> offices = new ArrayList<>();
        Preset preset = presetDataManage.getPreset(session.getCurrentOffice().getId());
        for (Office office : allOffices) {
            if (session.getSassUser().getRole() == 0) {
                offices.add(office);
            } else if (preset.getGroupOfficeIds() != null && preset.getGroupOfficeIds().contains(office.getId())) {
                offices.add(office);
            }
        }
        return offices;
    }

    private void updateMemo() {
        // A non-zero id means a stored memo: its times, participant and title overwrite the form,
        // and the participant is rebuilt as a Doctor from the assignee id and name.
        if (mSchedule.getId() != 0) {
            mStart = RestHelper.getDate(mSchedule.getStartTime());
            mEnd = RestHelper.getDate(mSchedule.getEndTime());
            String t1 = formatDate.format(mStart);
            String t2 = formatDate.format(mEnd);
            mBeginTime.setText(t1);
            mBeginDate.setText(Utils.formatWhen(getContext(), mStart.getTime(), false, true, true, false));
            mEndTime.setText(t2);
            mEndDate.setText(Utils.formatWhen(getContext(), mEnd.getTime(), false, true, true, false));
            mDoctor = new Doctor();
            mDoctor.setId(mSchedule.getAssigneeProviderId());
            mDoctor.setName(mSchedule.getAssigneeProviderName());
            mAddDoctor.setText(mSchedule.getAssigneeProviderName());
            mEditTitel.setText(mSchedule.getContent());
            // 00:00 to 23:45 is how an all-day schedule is stored
            if (t1.equals("00:00") && t2.equals("23:45")) {
                mAllDay = true;
                mBeginTime.setVisibility(View.GONE);
                mEndTime.setVisibility(View.GONE);
                mIvAllDay.setImageResource(R.drawable.ic_on_blue);
            }
        } else {
            // New memo: only the dates from getDate are shown, and the time labels keep their
            // layout text until a time is picked.
            mBeginDate.setText(Utils.formatWhen(getContext(), mStart.getTime(), false, true, true, false));
            mEndDate.setText(Utils.formatWhen(getContext(), mEnd.getTime(), false, true, true, false));
        }
    }

    private void initPicker(boolean start) {
        PickerOptions pickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        pickerOptions.context = context;
        // The flags enable year, month, day, hour and minute and leave seconds off.
        pickerOptions.type = new boolean[]{true, true, true, true, true, false};

        // The start picker is always rebuilt at mStart. The end picker reuses the current view,
        // which after a confirmed start is the one limited to that day. Only when no view exists
        // yet is a new, unlimited one created, starting at mStart.
        if (start) {
            mChooseVisitTimeView = new ChooseVisitTimeView(pickerOptions);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mStart);
            mChooseVisitTimeView.setDate(calendar);
        } else {
            if (mChooseVisitTimeView == null) {
                mChooseVisitTimeView = new ChooseVisitTimeView(pickerOptions);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mStart);
                mChooseVisitTimeView.setDate(calendar);
            }
        }


        // Each call replaces the listener, so the captured start flag decides whether a confirm
        // sets mStart or mEnd.
        mChooseVisitTimeView.setOnConfirmListener(new ChooseVisitTimeView.OnConfirmListener() {
            @Override
            public void onConfirm(Appointment appointment) {
                if (appointment != null) {
                    if (start) {
                        // The picked value arrives in the appointment's start-time string and is
                        // parsed with Joda-Time.
                        mStart = DateTime.parse(appointment.getStartTime()).toDate();
                        String format = formatDate.format(mStart);
                        mBeginTime.setText(format);
                        mBeginDate.setText(Utils.formatWhen(getContext(), mStart.getTime(), false, true, true, false));

                        // The clone lets the bound be moved to 23:45 without changing mStart. c is
                        // read before the clone is changed, so it keeps the start instant.
                        Date date = (Date) mStart.clone();

                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        date.setHours(23);
                        date.setMinutes(45);

                        // limit the end picker to the rest of the start day
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        pickerOptions.startDate = c;
                        pickerOptions.endDate = calendar;
                        // Replaces the shared view, so the next end tap opens a picker bounded,
                        // for example, from 09:30 to 23:45 on a start of 09:30.
                        mChooseVisitTimeView = new ChooseVisitTimeView(pickerOptions);
                        mChooseVisitTimeView.setDate(c);
                    } else {
                        Date d = DateTime.parse(appointment.getStartTime()).toDate();
                        // An end that is not after mStart is refused with a toast, and mEnd keeps
                        // its old value.
                        if (d.getTime() <= mStart.getTime()) {
                            ToastUtil.setToast(getContext(), "结束时间应该大于开始时间");
                            return;
                        }
                        mEnd = d;

                        String format = formatDate.format(mEnd);
                        mEndTime.setText(format);
                        mEndDate.setText(Utils.formatWhen(getContext(), mEnd.getTime(), false, true, true, false));
                    }
                }
            }
        });
        mChooseVisitTimeView.show();
    }

    private void getDate() {
        int year = YMD.year(mYmd);
        int month = YMD.month(mYmd);
        int day = YMD.day(mYmd);

        Calendar c = Calendar.getInstance();
        // Hours, minutes and seconds are zeroed, so mStart and mEnd both hold midnight of the
        // packed day.
        c.set(year, month, day, 0, 0, 0);

        mStart = c.getTime();
        mEnd = c.getTime();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_DOCTOR) {
                Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
                mDoctor = doctor;
                mAddDoctor.setText(mDoctor.getName());
            } else if (requestCode == REQUEST_CODE_PICK_OFFICE) {
                if (requestCode == REQUEST_CODE_PICK_OFFICE) {
                    // The index refers to the list built in the office click handler; 0 is used
                    // when the extra is missing.
                    int index = data.getIntExtra("index", 0);

                    mOffice = getOffices().get(index);
                    mAddClinic.setText(mOffice.getName());
                }
            }
        }
    }

    @Override
    public void responseCreate(Memo memo) {
        loadingOk();
        // Reports success to the caller of buildIntent before closing the host activity.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void responseDetail(Memo memo) {
        // The fetched memo replaces the one decoded from the arguments, and the form is refilled
        // from it.
        mSchedule = memo;
        updateMemo();
    }

    @Override
    public void responseInvalidSchedule(boolean result) {

    }
}
