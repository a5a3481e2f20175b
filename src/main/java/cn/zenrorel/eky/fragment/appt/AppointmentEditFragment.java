/*
 * Creates a new appointment, edits an existing one, or turns a pending appointment request into
 * one. onCreate parses the appointment passed as JSON into _origAppt and seeds the picked time,
 * duration, items, room and staff from it. Each row opens a picker with startActivityForResult,
 * and onActivityResult writes the choice into fields before calling updateView, which redraws
 * every row from those fields and the office's Preset. Saving runs save, checkRequired, putOrPost,
 * an optional schedule check in onData, yes/no prompts routed through onDismiss by tag, and
 * finally saveFetcher. Fetchers report back through onData only while they hold this fragment as
 * their view, which is between onResume and onPause.
 */
package cn.zenrorel.eky.fragment.appt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.agenda.view.model.ApptCache;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.protocol.IRequired;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.Consts;
import cn.zenrorel.eky.appt.PatientHeaderView;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.eky.fragment.customer.CustomerDetailAppointmentListFragment;
import cn.zenrorel.eky.fragment.main.CustomerListFragment;
import cn.zenrorel.eky.global.Constant;
import cn.zenrorel.eky.mvp.presenter.appt.AppointmentEditPresenter;
import cn.zenrorel.eky.mvp.presenter.appt.CustomerApptNotesPresenter;
import cn.zenrorel.eky.mvp.view.appt.AppointmentEditView;
import cn.zenrorel.eky.mvp.view.appt.CustomerApptNotesView;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.eky.widget.RequiredEditText;
import cn.zenrorel.service.Level2MultiSelectFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.BodyCheck;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.PageInfo;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.Procedure;
import cn.zenrorel.service.bean.Reminder;
import cn.zenrorel.service.bean.Schedule;
import cn.zenrorel.service.bean.TelephoneNumber;
import cn.zenrorel.service.bean.Transaction;
import cn.zenrorel.service.bean.WorkTime;
import cn.zenrorel.service.bean.system.Operator;
import cn.zenrorel.service.event.AgendaEvent;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.InsertOrEditApptFetcher;
import cn.zenrorel.service.fetcher.InsertOrEditCustomerFetcher;
import cn.zenrorel.service.fetcher.MessagesFetcher;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.fetcher.ScheduleFetcher;
import cn.zenrorel.service.fetcher.SearchPatientFetcher;
import cn.zenrorel.service.fragment.FragmentHelpAgenda;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.YMD;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.my.TimePickerView;

import icepick.Icepick;
import icepick.State;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 编辑预约界面
 */
@SuppressWarnings("unused")
@Route(path = "/workflow/AppointmentEditFragment")
public class AppointmentEditFragment extends FragmentX
        implements OnBackPressListener,
        YesNoDialogFragment.OnDismissListener,
        Fetcher.View<DataWrapper>,
        AppointmentEditView,
        CustomerApptNotesView {
    /**
     * Holds the patient the appointment is for; getPatient() here is the patient that every save
     * path and check reads.
     */
    @Bind(R.id.header_info)
    PatientHeaderView _headerView;
    @Bind(R.id.time)
    ClickableItemView _time;
    @Bind(R.id.type)
    ClickableItemView _visitType;
    @Bind(R.id.doctor)
    ClickableItemView _doctor;
    @Bind(R.id.consultant)
    ClickableItemView _consultant;
    @Bind(R.id.duration)
    ClickableItemView _duration;
    @Bind(R.id.office)
    ClickableItemView _office;
    @Bind(R.id.appt_status)
    ClickableItemView _status;
    @Bind(R.id.operations)
    ClickableItemView _operations;
    @Bind(R.id.room)
    ClickableItemView _room;
    @Bind(R.id.assistant)
    ClickableItemView _assistant;
    @Bind(R.id.comment)
    RequiredEditText _comment;
    @Bind(R.id.query_wrap)
    View _queryWrap;
    @Bind(R.id.query_patient)
    TextView _queryName;
    @Bind(R.id.query_notes)
    TextView _queryNotes;
    @Bind(R.id.query_office)
    TextView _queryOffice;
    @Bind(R.id.query_date)
    TextView _queryDate;
    @Bind(R.id.query_project)
    TextView _queryProject;
    @Bind(R.id.apply_btn_wrap)
    View _buttomView;
    /**
     * Built by putOrPost for each save attempt and read later, after async results arrive, by
     * saveFetcher, the schedule branch of onData and hasAppointment.
     */
    private Appointment newAppt;
    /**
     * Seeded from the appointment, then replaced by the consultant from the fetched patient record
     * or by the consultant picker, and cleared to 0 when the office changes.
     */
    @State
    long _consultantId;

    @State
    String _consultantName;
    @State
    long _assistantId;

    /**
     * Stays empty until a staff member is chosen; an empty name fails the assistant required-field
     * check in checkRequired.
     */
    @State
    String _assistantName;
    /**
     * 就诊日期、时间选择器
     */
    TimePickerView _pickerView;

    /**
     * Kept across re-creation through saveInstanceData/restoreInstanceData, so the same instance
     * is reused instead of a new one being built.
     */
    InsertOrEditApptFetcher _fetcher;
    SearchPatientFetcher _searchPatientFetcher;
    PatientFetcher _mPatientFetcher;
    InsertOrEditCustomerFetcher _insertOrEditCustomerFetcher;
    MessagesFetcher _messagesFetcher;
    /**
     * Argument key for the boolean given to the four-argument buildIntent; when it is false,
     * onViewCreated locks the patient header. When it is absent, the default is true.
     */
    private static final String ARG_APPT_PATIENT_SELECTABL = "patient_selectabl";
    PresetDataManage _presetManage;

    /**
     * 就诊时间
     */
    @State
    Date _pickedStartTime;

    /**
     * 预约时长，以分钟为单位
     */
    @State
    int _pickedDurationInMinutes;
    /**
     * 预约所选诊所
     */
    @State
    Office _selectOffice;
    /**
     * 预约所选项目
     */
    List<Transaction> _transactions;
    /**
     * 预约所选医生
     */
    @State
    Doctor _selectDoctor;
    /**
     * 登入医生
     */
    @State
    Doctor _provider;


    /**
     * Result of the latest isWorking check for the chosen doctor on the picked day.
     */
    private boolean working;
    /**
     * Result of the latest overlap check; onDismiss reads it after the working-hours prompt to
     * decide whether the overlap prompt still has to be shown.
     */
    private boolean hasAppointment;
    /**
     * Set on any user edit of the notes and on every RESULT_OK picker result.
     */
    @State
    boolean _changed;

    /**
     * Operatory id from the office preset; 0 stands for the "未指定诊室" choice and is what the room
     * required-field check rejects.
     */
    @State
    long _pickedRoomId;
    // This is the appointment which we need edit,
    Appointment _origAppt;
    @State
    boolean _isPending = false; // 是否是拟定诊疗时间
    /**
     * Filled from the arguments in onCreate, where it falls back to TYPE_EDIT when no type was
     * passed.
     */
    @State
    int _type;
    /**
     * Once the user confirms the overlap prompt, this stops the same prompt from appearing again
     * in later schedule checks on this screen.
     */
    boolean _isSelectAppt; // 已确认医生时间冲突仍继续
    /**
     * Once the user confirms the working-hours prompt, this skips that prompt in later schedule
     * checks.
     */
    boolean _isSelectWorking; // 已确认不在医生工作时间内仍继续
    /**
     * Once the user confirms the same-day prompt, responseListAppointments saves without asking
     * again.
     */
    boolean _isSelectAlready; // 已确认患者当天已有预约仍继续
    long _tempCustomerId;

    // This is for [insert appointment], it is used for combine customer & 'order' together.
    public static final int REQUEST_CODE_PICK_CUSTOMER = 8;
    /**
     * onActivityResult reads the chosen Doctor from the "doctor" serializable extra.
     */
    private static final int REQUEST_CODE_PICK_DOCTOR = 9;
    /**
     * Shares the dial branch of onActivityResult with REQUEST_DIAL_ACTIONS, but sends an SMS
     * instead of placing a call.
     */
    private static final int REQUEST_DIAL_ACTIONS_SIM = 12;


    /**
     * The appointment travels as a JSON string and is parsed back with RestHelper in onCreate.
     */
    private static final String ARG_APPT_JSON_STR = "apptJsonStr";
    private static final String ARG_APPT_TYPE = "type";
    /**
     * 类型，0:新建预约,1:修改订单
     */
    public static final int TYPE_NEW = 0;
    /**
     * Default type when no argument is present. It locks the patient header and makes
     * onHeaderViewClick a no-op.
     */
    public static final int TYPE_EDIT = 1;
    /**
     * 订单查询
     */
    public static final int TYPE_QUERY = 2;

    /**
     * onActivityResult dispatches on these codes alone, so every request code in this class has to
     * stay distinct.
     */
    private static final int REQUEST_CODE_PICK_TIME = 2;
    private static final int REQUEST_CODE_PICK_OPERATIONS = 3;
    private static final int REQUEST_CODE_PICK_ROOM = 4;
    private static final int REQUEST_CODE_PICK_DURATION = 5;
    private static final int REQUEST_CODE_PICK_TYPE = 13;
    private static final int REQUEST_CODE_PICK_FROM_APPT_VIEW = 6;
    private static final int REQUEST_CODE_STATUES = 14;

    private static final int REQUEST_CODE_PICK_STAFF = 15;

    private static final int REQUEST_CODE_PICK_CONSULTANT = 16;

    /**
     * Extra key under which close returns the saved appointment JSON when the host activity
     * finishes.
     */
    public static final String RESULT_APPT_JSON_STR = "apptJsonStr";
    private static final int REQUEST_DIAL_ACTIONS = 11;
    AppointmentEditPresenter mPresenter;
    /**
     * Maps each field view to its key in Constant.apptRequired; updateRequired flags the views
     * whose key appears in the office preset's required list.
     */
    private HashMap<IRequired, String> mRequiredHashMap = new HashMap<>();
    private static final int REQUEST_CODE_PICK_OFFICE = 7;
    private CustomerApptNotesPresenter customerApptNotesPresenter;
    /**
     * Loads the office schedule for one day so that putOrPost's doctor-availability check can run
     * in onData.
     */
    ScheduleFetcher scheduleFetcher;

    /**
     * Start a AppointmentEditFragment as activity. in order to launch this, use buildIntent()
     *
     * @param baseActivity
     * @param appointment  order, null or order to edit
     * @param type         type to edit or insert
     * @return intent to launch
     */
    public static Intent buildIntent(Context baseActivity, Appointment appointment, int type, boolean isAutoClosePatientFragment) {

        // A null appointment puts no JSON in the bundle, so onCreate starts from an empty
        // Appointment with id 0.
        Bundle b = new Bundle();
        if (appointment != null) {
            b.putString(ARG_APPT_JSON_STR, appointment.toJsonString());
        }
        b.putInt(ARG_APPT_TYPE, type);
        // Stored under the patient-selectable key; passing false keeps the user from picking a
        // different patient in the header.
        b.putBoolean(ARG_APPT_PATIENT_SELECTABL, isAutoClosePatientFragment);

        return ContainerActivity.buildIntent(baseActivity, AppointmentEditFragment.class, b, "");
    }


    public static Intent buildIntent(Context baseActivity, Appointment appointment, int type) {

        // Without the selectable flag, onViewCreated's default of true keeps the header clickable
        // unless the type is TYPE_EDIT.
        Bundle b = new Bundle();
        if (appointment != null) {
            b.putString(ARG_APPT_JSON_STR, appointment.toJsonString());
        }
        b.putInt(ARG_APPT_TYPE, type);

        return ContainerActivity.buildIntent(baseActivity, AppointmentEditFragment.class, b, "");
    }

    /**
     * @param appointment 要编辑的预约，不可为空
     * @return 预约编辑界面
     */
    public static AppointmentEditFragment newInstance(Appointment appointment) {
        // No type is stored, so onCreate falls back to TYPE_EDIT for fragments built here.
        Bundle args = new Bundle();
        args.putString(ARG_APPT_JSON_STR, appointment.toJsonString());
        AppointmentEditFragment fragment = new AppointmentEditFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @SuppressWarnings("deprecation")
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        TextView tv = new TextView(getContext());
        tv.setText("取消");
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return tv;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        // Reads _type, which onCreate fills from the arguments; query and new both show the insert
        // title, and the text is also pushed to the activity title.
        TextView tv = new TextView(getContext());
        if (_type == TYPE_QUERY) {
            tv.setText(R.string.insert_appointment);
        } else if (_type == TYPE_EDIT) {
            tv.setText(R.string.edit_appointment);
        } else if (_type == TYPE_NEW) {
            tv.setText(R.string.insert_appointment);
        }
        getActivity().setTitle(tv.getText());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarRightView() {
        TextView tv = new TextView(getContext());
        tv.setText("保存");
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return tv;
    }

    @Override
    public void onActionBarLeftClick() {
        // Cancel goes through the same quit-confirmation dialog as the back key.
        onBackPressed(getActivity());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onEvent("orderedit_show");
        // An empty string here means no appointment was passed, which leads to the
        // empty-Appointment branch below.
        String appointmentJson = Utils.getArgumentString(this, ARG_APPT_JSON_STR, "");
        _type = Utils.getArgumentInt(this, ARG_APPT_TYPE, TYPE_EDIT);

        if (!TextUtils.isEmpty(appointmentJson)) {
            _origAppt = (Appointment) RestHelper.getInstanceByJSON(appointmentJson, Appointment.class);
        } else {
            _origAppt = new Appointment();
        }

        // Only the first creation seeds the fields from the appointment; on re-creation the @State
        // fields come back from Icepick instead.
        if (savedInstanceState == null) {
            _pickedDurationInMinutes = 30;

            // NOTE: we set [start time] according to appointment socket, or current 15 mins' ceil
            // end_time and duration are depend on appointment socket
            Date tempStartTime = RestHelper.getDate(_origAppt.getStartTime());

            if (tempStartTime == null) {
                // With no start time, the start is moved to the next quarter hour: at minute 7 it
                // adds 8 to reach :15, at minute 52 it adds 8 to reach the next hour, and at
                // minute 30 it adds a full 15 to reach :45.
                Calendar calendar = Calendar.getInstance();
                int minutes = calendar.get(Calendar.MINUTE);
                calendar.add(Calendar.MINUTE, 15 - minutes % 15);

                tempStartTime = calendar.getTime();

                // Writing the rounded time back keeps _origAppt's start in step with the picked
                // start used by the query section of updateView.
                _origAppt.setStartTime(RestHelper.getDateString(tempStartTime));
            }

            if (tempStartTime != null) {
                _pickedStartTime = tempStartTime;
                Date endDate = RestHelper.getDate(_origAppt.getEndTime());
                if (endDate != null) {
                    // The duration is the end minus the start in whole minutes, truncated; a 10:00
                    // start with a 10:45 end gives 45. Without an end time the 30-minute default
                    // stays.
                    _pickedDurationInMinutes = (int) ((endDate.getTime() - _pickedStartTime.getTime()) / 1000 / 60);
                }
            }
            // NOTE: we set [order/services] according to appointment socket
            _transactions = _origAppt.getTransactions();

            _pickedRoomId = _origAppt.getOperatoryId();
            _isPending = _origAppt.isPending();
            _assistantId = _origAppt.getAssistantId();
            _assistantName = _origAppt.getAssistantName();

            _consultantId = _origAppt.getConsultantId();
            _consultantName = _origAppt.getConsultantName();
        }else{
            Icepick.restoreInstanceState(this, savedInstanceState);
        }

        {
            // Picks up the save fetcher kept by saveInstanceData before re-creation, if there is
            // one.
            Object obj = restoreInstanceData();
            if (obj instanceof InsertOrEditApptFetcher) {
                _fetcher = (InsertOrEditApptFetcher) obj;
            }
        }
        _insertOrEditCustomerFetcher = new InsertOrEditCustomerFetcher(getContext());
        _messagesFetcher = new MessagesFetcher(getContext());
        _searchPatientFetcher = new SearchPatientFetcher(getContext());
        _mPatientFetcher = new PatientFetcher(getContext());

        scheduleFetcher = new ScheduleFetcher(getContext());

        // Only created when nothing was restored, and then registered so that the next re-creation
        // finds it.
        if (_fetcher == null) {
            _fetcher = new InsertOrEditApptFetcher(getContext());
            saveInstanceData(_fetcher);
        }
        Session session = Session.getInstance(getContext());
        _provider = session.getProvider();
        if (savedInstanceState == null) {
            // The result's getId() is called right away, so this relies on a non-null Office. An
            // id of 0 on a new appointment falls back to the session's current office.
            _selectOffice = session.getOfficeById(_origAppt.getOfficeId());
            if (_selectOffice.getId() == 0 && _type == TYPE_NEW) {// 如果主单是为0，默认使用当前门店为选择门店
                _selectOffice = session.getCurrentOffice();
            }
            // Uses the doctor stored on the appointment; for users whose type is not 1, updateView
            // later replaces it with the session's doctor.
            _selectDoctor = new Doctor();
            _selectDoctor.setId(_origAppt.getDoctorId());
            _selectDoctor.setName(_origAppt.getDoctorName());
        }
        _presetManage = PresetDataManage.getInstance(getContext());
        mPresenter = new AppointmentEditPresenter(this);

    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();
        // Binding has to come before initHashMap and updateRequired, because both use the bound
        // views as keys and targets.
        ButterKnife.bind(this, view);
        customerApptNotesPresenter = new CustomerApptNotesPresenter(this);
        initHashMap();
        updateRequired();
        _office.setTitle("诊所");
        _office.setTitleColor(R.color.text_gray_sub);
        _office.setClickable(true, R.drawable.ic_turnright);
        _time.setTitle("日期");
        _time.setTitleColor(R.color.text_gray_sub);
        _time.setClickable(true, R.drawable.ic_turnright);
        _doctor.setTitle("医生");
        _doctor.setTitleColor(R.color.text_gray_sub);
        _doctor.setClickable(true, R.drawable.ic_turnright);

        _consultant.setTitle("咨询师");
        _consultant.setTitleColor(R.color.text_gray_sub);
        _consultant.setClickable(true, R.drawable.ic_turnright);

        _assistant.setTitle("助理");
        _assistant.setTitleColor(R.color.text_gray_sub);
        _assistant.setClickable(true, R.drawable.ic_turnright);

        _visitType.setTitle("就诊类型");
        _visitType.setTitleColor(R.color.text_gray_sub);
        _visitType.setClickable(true, R.drawable.ic_turnright);

        _status.setTitle("状态");
        _status.setTitleColor(R.color.text_gray_sub);
        _status.setClickable(true, R.drawable.ic_turnright);

        _duration.setTitle("就诊时长");
        _duration.setTitleColor(R.color.text_gray_sub);
        _duration.setClickable(true, R.drawable.ic_turnright);

        _operations.setTitle("项目");
        _operations.setTitleColor(R.color.text_gray_sub);
        _operations.setClickable(true, R.drawable.ic_turnright);

        _room.setTitle("诊室");
        _room.setTitleColor(R.color.text_gray_sub);
        _room.setClickable(true, R.drawable.ic_turnright);

        _queryWrap.setVisibility(View.GONE);

        _office.setVisibility(View.VISIBLE);


        // Only "saas" users see the assistant and consultant rows here; setConsultShow can still
        // show the consultant again once the preset loads.
        if (!"saas".equals(Session.getInstance(getContext()).getSassUser().getType())) {
            _assistant.setVisibility(View.GONE);
            _consultant.setVisibility(View.GONE);
        }

        Session session = Session.getInstance(getContext());
        // When isPerssion is true, office, room and doctor are hidden; otherwise the status row is
        // hidden, so status can only be edited in the first case.
        if (Session.getInstance(getContext()).isPerssion()) {
            _office.setVisibility(View.GONE);   // 权限关闭则 隐藏诊室项
            _room.setVisibility(View.GONE);
            _doctor.setVisibility(View.GONE);
        } else{
            _status.setVisibility(View.GONE);
        }

        // Editing an existing appointment, or launching with the selectable flag false, locks the
        // patient header and hides its call action.
        if (_type == TYPE_EDIT||!Utils.getArgumentBoolean(this, ARG_APPT_PATIENT_SELECTABL, true)) {
            _headerView.setIsVisiableCall(false);
            _headerView.isCanClicked(false);
        }
        {
            // NOTE: set '预约医生' item
            if (session.getUserType() == 0) {
                // User type 0 cannot change the doctor; updateView fills it from the session
                // instead.
                _doctor.setClickable(false);
            }else{
                _doctor.setClickable(true);
            }
        }

        _headerView.setContext(this);
        _headerView.setAppointment(_origAppt);
        _headerView.setType(_type);

        _comment.setText(_origAppt.getNotes());

        _pickerView = new TimePickerView(getContext(), TimePickerView.Type.DAY_OF_MONTHYEAR);
        _pickerView.setCyclic(true);
        _pickerView.setCancelable(true);
        _pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A concrete day clears the pending flag, and updateTimeDay keeps the time of day
                // that was already picked.
                _isPending = false;
                updateTimeDay(date);
                updateView(false);
            }

            @Override
            public void toDateView() {
                Intent intent = AppointmentViewFragment.buildPickIntent(getContext(), true, _selectDoctor);
                startActivityForResult(intent, REQUEST_CODE_PICK_FROM_APPT_VIEW);
            }

            @Override
            public void undetermined(Date date) {
                // "Undetermined" keeps the chosen day but marks the time as pending, so the
                // duration row shows "待定".
                _isPending = true;
                updateTimeDay(date);
                updateView(false);
            }
        });

        // Without a saved patient the view is drawn at once with the default check-in lookup;
        // otherwise the patient is fetched first and onData calls updateView(true) once the
        // consultant is known.
        if (_headerView.getPatient() == null || _headerView.getPatient().getId() <= 0) {
            updateView(true);
        } else {
            _mPatientFetcher.go(_headerView.getPatient());
        }


    }

    /**
     * Replaces only the year, month and day of the picked start and keeps its time of day; for
     * example, day 2 at 14:30 with day 9 picked gives day 9 at 14:30. With no prior start, the
     * current time of day is kept.
     */
    private void updateTimeDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.setTime(date);
        if (_pickedStartTime != null)
            calendar.setTime(_pickedStartTime);
        calendar.set(calendarTemp.get(Calendar.YEAR), calendarTemp.get(Calendar.MONTH), calendarTemp.get(Calendar.DAY_OF_MONTH));
        _pickedStartTime = calendar.getTime();
    }

    /**
     * The reverse of updateTimeDay: keeps the picked day and copies hour, minute and second from
     * the given time, while the milliseconds of the old start stay.
     */
    private void updateTimeHourOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.setTime(date);
        if (_pickedStartTime != null)
            calendar.setTime(_pickedStartTime);
        calendar.set(Calendar.HOUR_OF_DAY, calendarTemp.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendarTemp.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendarTemp.get(Calendar.SECOND));

        _pickedStartTime = calendar.getTime();
    }

    /**
     * 更新必填项
     */
    private void updateRequired() {
        // Skipped when the office id is 0. An empty or missing required list leaves the flags as
        // they were instead of clearing them.
        if (_selectOffice.getId() > 0) {
            _presetManage.getPreset(this, _selectOffice.getId(), preset -> {
                if (preset != null) {
                    List<String> requiredFields = preset.apptRequiredFields;
                    Set<Map.Entry<IRequired, String>> entries = mRequiredHashMap.entrySet();
                    if (!ListUtils.isEmpty(requiredFields)) {
                        for (Map.Entry<IRequired, String> entry : entries) {
                            String value = entry.getValue();
                            entry.getKey().setRequired(requiredFields.contains(value));
                        }
                    }
                }
            });
        }
    }

    private void initHashMap() {
        // Index order here matches the branches in checkRequired: items, room, doctor, assistant,
        // notes, consultant.
        mRequiredHashMap.put(_operations, Constant.apptRequired[0]);
        mRequiredHashMap.put(_room, Constant.apptRequired[1]);
        mRequiredHashMap.put(_doctor, Constant.apptRequired[2]);
        mRequiredHashMap.put(_assistant, Constant.apptRequired[3]);
        mRequiredHashMap.put(_comment, Constant.apptRequired[4]);
        mRequiredHashMap.put(_consultant, Constant.apptRequired[5]);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The watcher is added only after the super call has restored the view state, so the notes
        // text restored there or set in onViewCreated does not mark _changed.
        _comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                _changed = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * Filter 'others' against 'office'
     *
     * @param checkInDefault whether check default value of '就诊类型'
     */
    void updateView(final boolean checkInDefault) {
        if (_pickedStartTime != null) {
            // A null start clears the date row, and the duration row below is cleared as well.
            _time.setValue(Utils.formatWhen(getContext(), _pickedStartTime.getTime(), false, true, true, false));
        } else {
            _time.setValue(null);
        }
        if (_pickedStartTime != null) {
            if (_isPending) {
                _duration.setValue("待定");
            } else {
                // Shows the start, the end and the minutes; a 09:00 start with 30 minutes gives
                // "09:00-09:30 30分钟".
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String s1 = format.format(_pickedStartTime);
                String s2 = format.format(new Date(_pickedStartTime.getTime() + _pickedDurationInMinutes * 60 * 1000));
                String s3 = " " + _pickedDurationInMinutes + "分钟";
                _duration.setValue(s1 + "-" + s2 + s3);
            }
        } else {
            _duration.setValue("");
        }

        // The preset callback redraws everything that depends on the office: consultant
        // visibility, office clickability, items, room and the check-in type.
        _presetManage.getPreset(this, _selectOffice.getId(), preset -> {
            if (preset != null) {

                setConsultShow(preset.isEnableConsultantDiagnose());
                // True when the selected office belongs to the preset's office group. Together
                // with role 0 it decides whether the office can be changed.
                boolean isTempOffice = preset.getGroupOfficeIds() != null && _selectOffice != null && preset.getGroupOfficeIds().contains(_selectOffice.getId());
                Session lambdaSession = Session.getInstance(getContext());
                _office.setClickable(isTempOffice || lambdaSession.getSassUser().getRole() == 0);
                // For an existing appointment, a role-0 user may change the office only inside the
                // group.
                if (_origAppt.getId() != 0 && lambdaSession.getSassUser().getRole() == 0) {
                    if (!isTempOffice)
                        _office.setClickable(false);
                }
                // A new appointment whose office is outside the group falls back to the session's
                // current office.
                if (!isTempOffice && _origAppt.getId() == 0) {
                    _selectOffice = lambdaSession.getCurrentOffice();
                }

                if (_transactions == null || _transactions.isEmpty() || _selectOffice == null) {
                    _operations.setValue(null);
                } else {
                    // Keeps only the chosen items the office preset still offers, matched with
                    // contains, so items from another office drop out of the label.
                    List<Transaction> transactions = preset.getTransactions();
                    List<Transaction> selectTransactions = new ArrayList<>();
                    for (Transaction transaction : _transactions) {
                        if (transactions.contains(transaction)) {
                            selectTransactions.add(transaction);
                        }
                    }
                    _operations.setValue(RestHelper.toString(selectTransactions));
                }

                // Cleared first so that a room id not found in the preset shows nothing, while id
                // 0 shows "未指定诊室".
                _room.setValue(null);
                if (_pickedRoomId > 0 && _selectOffice != null) {     // 直接在诊所Preset里去找房间号就可以了
                    for (Operator operator : preset.getOperatories()) {
                        if (operator.getId() == _pickedRoomId) {
                            _room.setValue(operator.getDescription());
                        }
                    }
                } else {
                    _room.setValue("未指定诊室");
                }

                // Only the true path asks for a default check-in type, and only for a new
                // appointment with a patient. The response calls updateView(false), so the request
                // is not repeated.
                if (checkInDefault) {
                    if (_origAppt.getId() == 0 && _headerView.getPatient() != null) {
                        mPresenter.getDefaultCheckInType(_headerView.getPatient().getId());
                    }
                    if (!preset.isCheckInTypeEditable()) {
                        _visitType.setClickable(false);
                    } else {
                        _visitType.setClickable(true, R.drawable.ic_turnright);
                    }
                }
            }
        });
        _assistant.setValue(_assistantName);
        _consultant.setValue(_consultantName);

        // User type 1 shows the chosen office and doctor. Other users show the doctor derived from
        // the session, and a dental assistant ("牙医助理") shows their related provider.
        if (Session.getInstance(getContext()).getUserType() == 1) {
            _office.setValue(_selectOffice.getName());
            _doctor.setValue(_selectDoctor.getName());
        } else {
            Session session = Session.getInstance(getContext());
            if ("牙医助理".equals(_provider.getJob())) {
                if (_provider.getRelatedProvider() != null) {
                    _doctor.setValue(_provider.getRelatedProvider().getName());
                } else {
                    _doctor.setValue(_provider.getName());
                }
            } else {
                // Replaces _selectDoctor with the session's doctor, so the doctor required check
                // in checkRequired sees that doctor for these users.
                if (session.getDoctorById(Session.getInstance(getContext()).getDoctorId()) != null) {
                    _selectDoctor = Session.getInstance(getContext()).getDoctorById(Session.getInstance(getContext()).getDoctorId());
                    _doctor.setValue(_selectDoctor.getName());
                }
            }
            if(_selectOffice!=null)
                _office.setValue(_selectOffice.getName());
        }
        if (_selectOffice != null && _selectOffice.getId() != 0) {
            _queryOffice.setText(_selectOffice.getName());
        }
        _visitType.setValue(_origAppt.getCheckInType());
        // The header label is 初 for a first visit and 复 otherwise, taken from the appointment and
        // not from the patient.
        if (_origAppt.isFirstVisit()) {
            _headerView.setLable("初");
        } else {
            _headerView.setLable("复");
        }
        // The query section describes the original request and not the picked time, formatted as
        // "yyyy/MM/dd E HH:mm-HH:mm" in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd E ");
        SimpleDateFormat hourformat = new SimpleDateFormat("HH:mm");
        StringBuilder stringBuilder = new StringBuilder();


        // Both start and end must be present; the start is always set by onCreate, so this depends
        // on the request having an end time.
        if (_origAppt.getStartTime() != null && _origAppt.getEndTime() != null) {
            Date date = RestHelper.getDate(_origAppt.getStartTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            stringBuilder.append(format.format(date)).append(hourformat.format(date)).append("-").append(hourformat.format(RestHelper.getDate(_origAppt.getEndTime())));
            _queryDate.setText(stringBuilder);
            if (_origAppt.getPatient() != null) {
                _queryName.setText(_origAppt.getPatient().getName());
            }
        }


        // The status label follows whichever flags the status picker last set on _origAppt.
        _status.setValue(_origAppt.getStatusString());
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Chooses the quit-edit or quit-new prompt. The dialog's tag is its class name, which
        // onDismiss sends to its fallback branch, so "yes" closes the screen.
        boolean isExistingAppt = _origAppt.getId() > 0;
        YesNoDialogFragment fragment = new YesNoDialogFragment();
        fragment.show(getChildFragmentManager(),
                YesNoDialogFragment.class.getName(),
                getString(isExistingAppt ? R.string.prompt_quit_edit_appointment : R.string.prompt_quit_new_appointment));
        // Returning true consumes the back key; leaving is done only through the dialog.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the keyboard on entry and resizes the window when the keyboard opens, so the
        // fields stay visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // Each fetcher gets this fragment as its view only between onResume and onPause; onData is
        // where results arrive.
        _fetcher.takeView(this);
        _insertOrEditCustomerFetcher.takeView(this);
        _messagesFetcher.takeView(this);
        _searchPatientFetcher.takeView(this);
        _mPatientFetcher.takeView(this);
        scheduleFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Detaching all six fetchers mirrors onResume; a fetcher added later needs both calls.
        _fetcher.takeView(null);
        _insertOrEditCustomerFetcher.takeView(null);
        _messagesFetcher.takeView(null);
        _searchPatientFetcher.takeView(null);
        _mPatientFetcher.takeView(null);
        scheduleFetcher.takeView(null);
    }

    @OnClick(R.id.time)
    void onSelectTime() {
        // Ignores taps while not resumed.
        if (!isResumed()) {
            return;
        }

        onEvent("orderedit_date");
        _pickerView.setTime(_pickedStartTime, 15);
        _pickerView.show();
    }

    @OnClick(R.id.duration)
    void onDurationClicked() {
        if (!isResumed()) {
            return;
        }

        // Sends the pending flag, the start and the computed end; the reply is read in the
        // PICK_DURATION branch. This assumes a start time is set.
        FragmentHelpAgenda.startAppointmentTimeChoiceFragmentForResult(this, _isPending, RestHelper.getDateString(_pickedStartTime), RestHelper.getDateString(new Date(_pickedStartTime.getTime() + _pickedDurationInMinutes * 60 * 1000)), REQUEST_CODE_PICK_DURATION);
    }

    @SuppressWarnings("ConstantConditions")
    @OnClick(R.id.operations)
    void onSelectOperations() {
        if (_selectOffice == null || _selectOffice.getId() == 0) {
            Toast.makeText(getActivity(), R.string.tip_select_office,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        _presetManage.getPreset(this, _selectOffice.getId(), preset -> {
            // Groups the preset's items by category in the order each category first appears, with
            // one Category per distinct category name.
            ArrayList<Level2MultiSelectFragment.Category> categories = new ArrayList<>();
            List<Transaction> transactions = preset.getTransactions();
            Map<String, Level2MultiSelectFragment.Category> map = new HashMap<>();
            Level2MultiSelectFragment.Category tempCategory;
            for (int i = 0; i < transactions.size(); i++) {
                Transaction transaction = transactions.get(i);
                tempCategory = map.get(transaction.getCategory());
                if (tempCategory == null) {
                    tempCategory = new Level2MultiSelectFragment.Category();
                    tempCategory.title = transaction.getCategory();
                    map.put(tempCategory.title, tempCategory);
                    categories.add(tempCategory);
                }
                Level2MultiSelectFragment.CheckData checkData = new Level2MultiSelectFragment.CheckData();
                checkData.id = transaction.getId();
                checkData.parentIndex = 0;
                // index is the item's position in the full preset list, not within its category.
                checkData.index = i;
                checkData.name = transaction.getName();
                checkData.color = transaction.getColor();
                // Items already on the appointment start checked, and the same set is also passed
                // separately as selectedChecks.
                if (_transactions != null && _transactions.contains(transaction)) {
                    checkData.isSelect = true;
                }
                tempCategory.items.add(checkData);
            }
            ArrayList<Level2MultiSelectFragment.CheckData> selectedChecks = new ArrayList<>();
            if (_transactions != null) {
                for (Transaction transaction : _transactions) {
                    Level2MultiSelectFragment.CheckData checkData = new Level2MultiSelectFragment.CheckData();
                    checkData.id = transaction.getId();
                    checkData.parentIndex = 0;
                    checkData.name = transaction.getName();
                    checkData.color = transaction.getColor();
                    selectedChecks.add(checkData);
                }
            }
            // The checked ids come back in the PICK_OPERATIONS branch and are mapped back to
            // preset items there.
            startActivityForResult(Level2MultiSelectFragment.buildIntent(getContext(), "选择项目", categories, selectedChecks), REQUEST_CODE_PICK_OPERATIONS);
        });
    }

    @OnClick(R.id.room)
    void onRoomClicked() {
        if (_selectOffice == null || _selectOffice.getId() == 0) {
            Toast.makeText(getActivity(), R.string.tip_select_office,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        PresetDataManage.getInstance(getContext())
                .getPreset(this, _selectOffice.getId(), preset -> {
                    if (preset != null) {
                        List<Operator> operators = preset.getOperatories();
                        List<String> entries = new ArrayList<>();
                        for (Operator operator : operators) {
                            entries.add(operator.getDescription());
                        }
                        // The extra last entry means "no room"; its index equals the number of
                        // operatories, which the PICK_ROOM branch turns into id 0.
                        entries.add("未指定诊室");

                        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), entries), REQUEST_CODE_PICK_ROOM);

                    }
                });

    }

    @OnClick(R.id.type)
    void onVisitTypeClicked() {
        if (!isResumed()) {
            return;
        }
        if (_selectOffice == null || _selectOffice.getId() == 0) {
            Toast.makeText(getActivity(), R.string.tip_select_office,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        _presetManage.getPreset(this, _selectOffice.getId(), preset -> {
            List<String> entries = new ArrayList<>();
            if (preset.getCheckInTypes() != null) {
                // Entries keep the preset's order, so the returned index can be read straight from
                // getCheckInTypes() in the PICK_TYPE branch.
                for (String type : preset.getCheckInTypes()) {
                    entries.add(type);
                }
            }
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), entries), REQUEST_CODE_PICK_TYPE);
        });
    }

    @OnClick(R.id.appt_status)
    void onStatusClicked() {
        if (!isResumed()) {
            return;
        }
        // The order of these labels must match the index branches in the STATUES result handler: 0
        // unconfirmed, 1 confirmed, 2 completed, 3 checked out, 4 failed.
        List<String> entries = new ArrayList<>();
        entries.add("未确认");
        entries.add("已确认");
        entries.add("治疗完成");
        entries.add("已结账");
        entries.add("失约");
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), entries), REQUEST_CODE_STATUES);
    }

    @OnClick(R.id.office)
    void onOfficeClick() {
        if (!isResumed()) {
            return;
        }
        Session session = Session.getInstance(getContext());
        List<Office> offices = session.getOffices();
        List<String> entries = new ArrayList<>();
        // Role 0 sees every office; other users see only offices in the current office's group.
        // onActivityResult builds the same filtered list so that the index lines up.
        Preset currentPreset = _presetManage.getPreset(session.getCurrentOffice().getId());
        for (Office office : offices) {
            if (session.getSassUser().getRole() == 0) {
                entries.add(office.getName());
            } else {
                if (currentPreset.getGroupOfficeIds() != null) {
                    if (currentPreset.getGroupOfficeIds().contains(office.getId())) {
                        entries.add(office.getName());
                    }
                }
            }
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), entries), REQUEST_CODE_PICK_OFFICE);
    }

    @OnClick(R.id.consultant)
    void onConsultantClick() {
        if (_selectOffice == null || _selectOffice.getId() == 0) {
            Toast.makeText(getActivity(), R.string.tip_select_office, Toast.LENGTH_SHORT).show();
            return;
        }
        // Passes the current consultant's id so the staff list can mark it, scoped to the selected
        // office.
        Doctor doctor = new Doctor();
        doctor.setId(_consultantId);
        Intent intent;
        intent = ChooseStaffListFragment.buildPickIntent(getActivity(), doctor, _selectOffice.getId(), "咨询师");
        startActivityForResult(intent, REQUEST_CODE_PICK_CONSULTANT);
    }

    @OnClick(R.id.assistant)
    void onAssistantClick() {
        if (_selectOffice == null || _selectOffice.getId() == 0) {
            Toast.makeText(getActivity(), R.string.tip_select_office, Toast.LENGTH_SHORT).show();
            return;
        }
        // Same as the consultant picker, but tagged "助理"; the reply arrives under
        // REQUEST_CODE_PICK_STAFF.
        Doctor doctor = new Doctor();
        doctor.setId(_assistantId);
        Intent intent;
        intent = ChooseStaffListFragment.buildPickIntent(getActivity(), doctor, _selectOffice.getId(), "助理");
        startActivityForResult(intent, REQUEST_CODE_PICK_STAFF);
    }


    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // A start earlier than now asks first under the "add" tag, and onDismiss saves with both
        // checks on if the user confirms.
        if (_pickedStartTime.getTime() < System.currentTimeMillis()) {
            YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
            yesNoDialogFragment.show(getChildFragmentManager(), "add", "预约时间为过去时间，是否保存?");
        } else {
            save(true, true);
        }
    }
    @OnClick(R.id.apply_btn)
    public void accept() {
        // Same flow as the action-bar save button.
        if (_pickedStartTime.getTime() < System.currentTimeMillis()) {
            YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
            yesNoDialogFragment.show(getChildFragmentManager(), "add", "预约时间为过去时间，是否保存?");
        } else {
            save(true, true);
        }
    }

    /**
     * isCheckAppointment turns on the same-day check for new appointments; isCheckApptSource is
     * sent to the server, and the "check_source" prompt retries with it off.
     */
    public void save(boolean isCheckAppointment, boolean isCheckApptSource) {

        if (_headerView.getPatient() == null) {
            Toast.makeText(getActivity(), R.string.tip_select_customer, Toast.LENGTH_SHORT).show();
            return;
        }
        if (_selectOffice == null || _selectOffice.getId() == 0) {
            Toast.makeText(getActivity(), R.string.tip_select_office, Toast.LENGTH_SHORT).show();
            return;
        }
        // checkRequired loads the preset asynchronously and continues to putOrPost only if every
        // required field is filled.
        checkRequired(isCheckAppointment, isCheckApptSource);
    }

    private void putOrPost(boolean isCheckAppointment, boolean isCheckApptSource) {
        Preset preset = _presetManage.getPreset(_selectOffice.getId());
        if (_origAppt.getId() > 0) {
            // Copies an existing appointment through a JSON round trip, so changes to newAppt
            // leave _origAppt untouched.
            newAppt = (Appointment) RestHelper.getInstanceByJSON(_origAppt.toJsonString(), Appointment.class);
        } else {
            if (_pickedStartTime == null) {
                Toast.makeText(getActivity(), R.string.tip_select_time, Toast.LENGTH_SHORT).show();
                _time.requestFocus();
                return;
            }
            newAppt = new Appointment();
        }
        Session session = Session.getInstance(getContext());
        // True when the patient's office is in the selected office's group.
        boolean temp = preset.getGroupOfficeIds() != null && preset.getGroupOfficeIds().contains(_headerView.getPatient().getOfficeId());
        // A new appointment for a patient from an office outside the group first asks to create
        // the patient in the selected office. onDismiss and onData then rerun save with the new
        // patient.
        if (_origAppt.getId() == 0 && _headerView.getPatient().getOfficeId() != _selectOffice.getId() && !temp) {
            new YesNoDialogFragment().show(getChildFragmentManager(), "new_patient", getString(R.string.new_customer_for_office));
            return;
        }
        newAppt.setPatientId(_headerView.getPatient().getId());
        if (_pickedStartTime != null) {
            newAppt.setStartTime(RestHelper.getDateString(_pickedStartTime));
            // The end is the start plus the duration; a 10:00 start with 45 minutes ends at 10:45.
            // A pending appointment still gets this end.
            newAppt.setEndTime(RestHelper.getDateString(new Date(_pickedStartTime.getTime() + _pickedDurationInMinutes * 60 * 1000)));
        }
        if (_transactions != null) {
            List<Procedure> procedures = new ArrayList<>();
            // Only the transaction ids are sent, as new Procedure objects.
            for (Transaction transaction : _transactions) {
                Procedure procedure = new Procedure();
                procedure.setTransactionId(transaction.getId());
                procedures.add(procedure);
            }
            newAppt.setProcedures(procedures);
        }
        newAppt.setNotes(_comment.getText().toString());
        long tempDoctorId;
        // Doctor resolution: type-1 users send the chosen doctor, a dental assistant sends the
        // related provider or themselves, and others send the session doctor. If the session
        // doctor's id is 0, the save stops with a toast.
        if (session.getUserType() == 1) {
            tempDoctorId = _selectDoctor.getId();
        } else if ("牙医助理".equals(_provider.getJob())) {
            if (_provider.getRelatedProvider() != null) {
                tempDoctorId = _provider.getRelatedProvider().getId();
            } else {
                tempDoctorId = _provider.getId();
            }
        } else {
            if (Session.getInstance(getContext()).getDoctorById(Session.getInstance(getContext()).getDoctorId()).getId() == 0) {
                Toast.makeText(getContext(), "医生不可以为空", Toast.LENGTH_SHORT).show();
                return;
            }
            tempDoctorId = session.getDoctorId();
        }

        // Binds the new appointment to the request it answers and defaults the source to "app"
        // when the request has none. The doctor id is set again below.
        if (_type == TYPE_QUERY) {
            newAppt.setDoctorId(_origAppt.getDoctorId());
            // Bind appt with apply.
            newAppt.setAppointApplyId(_origAppt.getAppointApplyId());
            if (TextUtils.isEmpty(_origAppt.getSourceType())) {
                newAppt.setSourceType("app");
            }
        }
        // -1 is turned into 0 with an empty name, which then skips the schedule check below.
        if (tempDoctorId == -1) {
            newAppt.setDoctorName("");
            tempDoctorId = 0;
        }
        newAppt.setCheckAppointmentResource(isCheckApptSource);
        newAppt.setDoctorId(tempDoctorId);
        newAppt.setOperatoryId(_pickedRoomId);
        newAppt.setOfficeId(_selectOffice.getId());
        newAppt.setIsPending(_isPending);
        newAppt.setIsFirstVisit(_origAppt.isFirstVisit());
        newAppt.setCheckInType(_origAppt.getCheckInType());
        newAppt.setConsultantId(_consultantId);
        newAppt.setConsultantName(_consultantName);
        newAppt.setAssistantId(_assistantId);
        newAppt.setAssistantName(_assistantName);
        // Keeps the flag across the async schedule fetch so that onData can pass it on to
        // saveFetcher.
        _needInvalid = isCheckAppointment;
        // Without a doctor, the working-hours and overlap checks are skipped.
        if (tempDoctorId <= 0) {
            saveFetcher(isCheckAppointment);
        } else {
            Calendar workingCal = Calendar.getInstance();
            int workingDate = YMD.ymd(_pickedStartTime);

            // Fetches the selected office's schedule for the whole picked day, from midnight to
            // the next midnight; the schedule branch of onData runs the checks.
            workingCal.set(YMD.year(workingDate), YMD.month(workingDate), YMD.day(workingDate), 0, 0, 0);
            Date beginWorkingDate = workingCal.getTime();
            workingCal.add(Calendar.DAY_OF_MONTH, 1);
            Date endWorkingDate = workingCal.getTime();

            scheduleFetcher.post(_selectOffice.id, beginWorkingDate, endWorkingDate);
        }
    }

    private void checkRequired(boolean isCheckAppointment, boolean isCheckApptSource) {
        // The loop checks the preset's required keys in order; the first one missing shows its
        // toast and returns from the callback, so putOrPost does not run. Unknown keys are
        // ignored.
        _presetManage.getPreset(this, _selectOffice.getId(), s -> {
                    List<String> strings = s.apptRequiredFields;
                    if (strings != null) {
                        for (String temp : strings) {
                            if (temp.equals(Constant.apptRequired[0])) {
                                if (ListUtils.isEmpty(_transactions)) {
                                    ToastUtil.setToast("请选择项目");
                                    return;
                                }
                            } else if (temp.equals(Constant.apptRequired[1])) {
                                if (_pickedRoomId <= 0) {
                                    ToastUtil.setToast("请选择诊室");
                                    return;
                                }
                            } else if (temp.equals(Constant.apptRequired[2])) { //医生
                                // Reads _selectDoctor, which for users whose type is not 1
                                // updateView has already set to the session's doctor.
                                if (_selectDoctor == null || _selectDoctor.getId() == 0) {
                                    ToastUtil.setToast("请选择医生");
                                    return;
                                }
                            } else if (temp.equals(Constant.apptRequired[3])) { //助理
                                if (TextUtils.isEmpty(_assistantName)) {
                                    ToastUtil.setToast("请选择助理");
                                    return;
                                }
                            } else if (temp.equals(Constant.apptRequired[4])) {
                                if (TextUtils.isEmpty(_comment.getText().toString())) {
                                    ToastUtil.setToast("请填写备注");
                                    return;
                                }
                            } else if (temp.equals(Constant.apptRequired[5])) {
                                if (TextUtils.isEmpty(_consultantName)) {
                                    ToastUtil.setToast("请选择咨询师");
                                    return;
                                }
                            }
                        }
                    }
                    putOrPost(isCheckAppointment, isCheckApptSource);
                }
        );
    }

    /**
     * Same-day-check flag remembered by putOrPost for use after the schedule result arrives.
     */
    boolean _needInvalid;

    public void saveFetcher(boolean needInvalid) {
        // The progress dialog stays up until onData or responseListAppointments dismisses it.
        showProgressDialog(R.string.saving);
        if (_origAppt.getId() == 0) {
            // Only new appointments get the same-day check; the patient's appointments go to
            // responseListAppointments, which then saves with the check off.
            if (needInvalid) {
                customerApptNotesPresenter.listAppointment(newAppt.getPatientId());
            } else {
                _fetcher.post(newAppt);
            }
        } else {
            // Existing appointments are updated directly, with no same-day check.
            _fetcher.put(newAppt);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        _changed = true;

        if (requestCode == REQUEST_CODE_PICK_OFFICE) {
            int index = data.getIntExtra("index", 0);
            Session session = Session.getInstance(getContext());
            List<Office> offices = session.getOffices();
            // Rebuilds exactly the filtered list shown by onOfficeClick, so the returned index
            // selects the same office.
            List<Office> changeTemp = new ArrayList<>();
            Preset currentPreset = _presetManage.getPreset(session.getCurrentOffice().getId());
            for (Office office : offices) {
                if (session.getSassUser().getRole() == 0) {
                    changeTemp.add(office);
                } else {
                    if (currentPreset.getGroupOfficeIds() != null) {
                        if (currentPreset.getGroupOfficeIds().contains(office.getId())) {
                            changeTemp.add(office);
                        }
                    }
                }
            }

            if (changeTemp.size() > index) {
                Office newSelectOffice = changeTemp.get(index);

                // Choosing the office that is already selected does nothing. A real change resets
                // the doctor (except for user type 0), the staff, the room and the items, all of
                // which belong to the old office.
                if (_selectOffice == null || _selectOffice.id != newSelectOffice.id) {
                    _selectOffice = newSelectOffice;
                    _presetManage.getPreset(this, _selectOffice.getId(), preset -> {
                        if (Session.getInstance(getContext()).getUserType() != 0) {
                            if(_selectDoctor==null){
                                _selectDoctor = new Doctor();
                            }
                            _selectDoctor.setId(0);
                            _selectDoctor.setName("");
                        }
                        _consultantName = "";
                        _consultantId = 0;
                        _assistantName = "";
                        _assistantId = 0;
                        _pickedRoomId = 0;
                        _transactions = new ArrayList<Transaction>();
                        // Picks "复诊" when the patient has a first-visit value and "初诊" otherwise,
                        // if the new office offers that type; otherwise the old type stays.
                        if (_headerView.getPatient() != null && preset.getCheckInTypes() != null) {
                            for (String checkInType : preset.getCheckInTypes()) {
                                if (!TextUtils.isEmpty(_headerView.getPatient().getFirstVisit())) {
                                    if (TextUtils.equals("复诊", checkInType)) {
                                        _origAppt.setCheckInType(checkInType);
                                    }
                                } else {
                                    if (TextUtils.equals("初诊", checkInType)) {
                                        _origAppt.setCheckInType(checkInType);
                                    }
                                }
                            }
                        }
                        // Redraws with the default check-in lookup and refreshes the required
                        // flags for the new office.
                        updateView(true);
                        updateRequired();
                    });
                    return;
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_TIME) {
            if (data == null) {
                // An OK result without data falls through to the appointment-view picker.
                onPickFromApptView();
            } else {
                _isPending = data.getBooleanExtra("undetermined", false);
                _pickedStartTime = (Date) data.getSerializableExtra("dateTime");
                updateView(false);
            }
        } else if (requestCode == REQUEST_CODE_PICK_OPERATIONS) {
            List<Level2MultiSelectFragment.CheckData> checkDatas = Level2MultiSelectFragment.getResultData(data);
            // The checked list is reversed before mapping, so _transactions keeps the picker's
            // results in reverse order; ids that are not in the preset are dropped.
            Collections.reverse(checkDatas);
            _transactions = new ArrayList<>();
            Preset preset = _presetManage.getPreset(_selectOffice.getId());
            List<Transaction> transactions = preset.getTransactions();
            for (Level2MultiSelectFragment.CheckData checkData : checkDatas) {
                for (Transaction transaction : transactions) {
                    if (checkData.id == transaction.getId()) {
                        _transactions.add(transaction);
                    }
                }
            }
            updateView(false);
        } else if (requestCode == REQUEST_CODE_PICK_ROOM) {
            int index = data.getIntExtra("index", 0);
            List<Operator> operatories = _presetManage.getPreset(_selectOffice.getId()).getOperatories();
            // The index just past the last operatory is the "未指定诊室" entry and clears the room.
            if (index < operatories.size()) {
                _pickedRoomId = operatories.get(index).getId();
            } else {
                _pickedRoomId = 0;
            }
            updateView(false);
        } else if (requestCode == REQUEST_CODE_PICK_TYPE) {
            int index = data.getIntExtra("index", 0);
            Preset preset = _presetManage.getPreset(_selectOffice.getId());
            List<String> types = preset.getCheckInTypes();
            _origAppt.setCheckInType(types.get(index));
            updateView(false);
        } else if (requestCode == REQUEST_CODE_STATUES) {
            int index = data.getIntExtra("index", 0);
            // All six flags are cleared first, so at most one status flag is set afterwards, and
            // index 0 leaves every flag false.
            _origAppt.setIsFailed(false);
            _origAppt.setIsCompleted(false);
            _origAppt.setIsSeated(false);
            _origAppt.setIsCheckedIn(false);
            _origAppt.setIsConfirmed(false);
            _origAppt.setIsCheckedOut(false);
            if (index == 0) {
                _origAppt.setIsConfirmed(false);
            } else if (index == 1) {
                _origAppt.setIsConfirmed(true);
            } else if (index == 2) {
                _origAppt.setIsCompleted(true);
            } else if (index == 3) {
                _origAppt.setIsCheckedOut(true);
            } else if (index == 4) {
                _origAppt.setIsFailed(true);
            }
            updateView(false);
        } else if (requestCode == REQUEST_CODE_PICK_DURATION) {
            // A pending result keeps the old time of day and duration. Otherwise the returned
            // start replaces only the time of day, and the long "duration" extra in minutes is
            // narrowed to int.
            _isPending = data.getBooleanExtra("isPedding", false);
            if (!_isPending) {
                updateTimeHourOfDay(RestHelper.getDate(data.getStringExtra("startTime")));
                _pickedDurationInMinutes = (int) data.getLongExtra("duration", 0);
            }
            updateView(false);
        } else if (requestCode == REQUEST_CODE_PICK_FROM_APPT_VIEW) {
            _isPending = false;

            _pickedStartTime = (Date) data.getSerializableExtra("dateTime");
            // A result without "periodInMinutes" falls back to 30 minutes.
            _pickedDurationInMinutes = data.getIntExtra("periodInMinutes", 30);
            updateView(false);
        } else if (requestCode == REQUEST_CODE_PICK_CUSTOMER) {
            String patientJson = data.getStringExtra("customer");
            String bodyCheckJson = data.getStringExtra("bodyCheck");
            // A result without patient JSON leaves the screen as it was, even though _changed was
            // already set.
            if (TextUtils.isEmpty(patientJson)) return;
            Patient patient = (Patient) RestHelper.getInstanceByJSON(patientJson, Patient.class);
            if (!TextUtils.isEmpty(bodyCheckJson)) {
                BodyCheck bodyCheck = (BodyCheck) RestHelper.getInstanceByJSON(bodyCheckJson, BodyCheck.class);
                _headerView.setBodyCheck(bodyCheck);
            }
            if (patient != null) {
                _headerView.setPatient(patient);
            }
            boolean temp;
            Preset preset = _presetManage.getPreset(patient.getOfficeId());
            // Looks up the patient's own office preset and checks whether that office is in its
            // group; if it is not, the selected office switches to the patient's office.
            temp = preset.getGroupOfficeIds() != null && preset.getGroupOfficeIds().contains(_headerView.getPatient().getOfficeId());

            if (!temp) {   // 诊所组也不改变下拉 诊所的选择
                _selectOffice = Session.getInstance(getContext()).getOfficeById(patient.getOfficeId());
            }

            // A patient with no first-visit value counts as a first visit, which also drives the
            // 初/复 label.
            _origAppt.setIsFirstVisit(TextUtils.isEmpty(patient.getFirstVisit()));
            if (_selectOffice != null && preset != null && preset.getCheckInTypes() != null) {
                @SuppressWarnings("ConstantConditions") List<String> types = preset.getCheckInTypes();
                for (String checkInType : types) {
                    if (!TextUtils.isEmpty(patient.getFirstVisit())) {
                        if (TextUtils.equals("复诊", checkInType)) {
                            _origAppt.setCheckInType(checkInType);
                        }
                    } else {
                        if (TextUtils.equals("初诊", checkInType)) {
                            _origAppt.setCheckInType(checkInType);
                        }
                    }
                }
            }
            // The patient fetch updates the consultant in onData and redraws with the default
            // check-in lookup.
            _mPatientFetcher.go(patient);
        } else if (requestCode == REQUEST_CODE_PICK_DOCTOR) {
            _selectDoctor = (Doctor) data.getSerializableExtra("doctor");
            updateView(false);
        } else if (requestCode == REQUEST_DIAL_ACTIONS || requestCode == REQUEST_DIAL_ACTIONS_SIM) {
            final int index = data.getIntExtra("index", 0);
            // The call or SMS is put off until the fragment is resumed. The index refers to
            // getPhoneNumbers(), which drops empty numbers just as getPhoneNumbersString does, so
            // out-of-range or empty lists are ignored.
            scheduleOnResume(new Runnable() {

                @Override
                public void run() {
                    if (getPhoneNumbers() == null || getPhoneNumbers().isEmpty()) {
                        return;
                    }
                    if (index >= getPhoneNumbers().size()) {
                        return;
                    }
                    if (requestCode == REQUEST_DIAL_ACTIONS) {
                        Utils.dial(getContext(), getPhoneNumbers().get(index).getNumber());
                    } else {
                        Utils.sendSmsTo(getContext(), getPhoneNumbers().get(index).getNumber());
                    }
                }
            });
        } else if (requestCode == REQUEST_CODE_PICK_STAFF) {
            Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
            // A null doctor keeps the current assistant, but the row is still redrawn.
            if (doctor != null) {
                _assistantName = doctor.getName();
                _assistantId = doctor.getId();
            }
            updateView(false);
        } else if (requestCode == REQUEST_CODE_PICK_CONSULTANT) {
            Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
            if (doctor != null) {
                _consultantName = doctor.getName();
                _consultantId = doctor.getId();
            }
            updateView(false);
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean isYes) {
        // Each prompt is told apart by its tag; a "no" answer changes nothing.
        if ("new_patient".equals(dialog.getTag())) {
            if (isYes) {
                Patient tempNewPatient = (Patient) _headerView.getPatient().copy();
                // Builds a fresh patient in the selected office from the listed contact fields
                // only; when onData receives it, save(false, true) runs again with the new
                // patient.
                Patient newPatient = new Patient();
                newPatient.setOfficeId(_selectOffice.getId());
                newPatient.setName(tempNewPatient.getName());
                newPatient.setSex(tempNewPatient.getSex());
                newPatient.setMobile(tempNewPatient.getMobile());
                newPatient.setPhoneNumber(tempNewPatient.getPhoneNumber());
                newPatient.setBirth(tempNewPatient.getBirth());
                newPatient.setSourceType(tempNewPatient.getSourceType());
                newPatient.setNotes(tempNewPatient.getNotes());
                newPatient.setIdentityCard(tempNewPatient.getIdentityCard());
                newPatient.setEmail(tempNewPatient.getEmail());
                newPatient.setHomeAddress(tempNewPatient.getHomeAddress());
                _insertOrEditCustomerFetcher.post(newPatient);
                showProgressDialog("正在新建患者...");
            }
        } else if ("new_appt".equals(dialog.getTag())) {
            if (isYes) {
                // The user accepted a second appointment on the same day, so the save skips the
                // patient-appointment check.
                _isSelectAlready = true;
                saveFetcher(false);
            }
        } else if ("new_appt_working".equals(dialog.getTag())) {
            if (isYes) {
                _isSelectWorking = true;
                // After accepting the working-hours warning, the overlap warning from the same
                // schedule check is still shown if it applies.
                if (hasAppointment) {
                    YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
                    yesNoDialogFragment.show(getChildFragmentManager(), "new_appt_appointment", "该医生在选定时间内已有其他预约，请确认是否继续？");
                } else {
                    saveFetcher(true);
                }
            }
        } else if ("new_appt_appointment".equals(dialog.getTag())) {
            if (isYes) {
                _isSelectAppt = true;
                // saveFetcher(true) still runs the same-day check for a new appointment.
                saveFetcher(true);
            }
        } else if ("add".equals(dialog.getTag())) {
            if (isYes) {
                save(true, true);
            }
        } else if ("check_source".equals(dialog.getTag())) {
            if (isYes) {
                // Retries with the server-side source check off, after the server reported no
                // available source.
                save(true, false);
            }
        } else {
            if (isYes) {
                // The fallback covers the quit prompt from onBackPressed.
                close(null);
            }
        }
    }

    void close(Appointment appt) {
        // Inside a back stack this pops itself; with a saved appointment it also refreshes the
        // customer appointment list and updates the detail fragment found by tag.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            if (appt != null) {
                Fragment fragment2 = getFragmentManager().findFragmentByTag(CustomerDetailAppointmentListFragment.class.getName());
                if (fragment2 instanceof CustomerDetailAppointmentListFragment) {
                    ((CustomerDetailAppointmentListFragment) fragment2).refresh(false);
                }

                Fragment fragment = getFragmentManager().findFragmentByTag(AppointmentDetailFragment.class.getName());
                if (fragment instanceof AppointmentDetailFragment) {
                    ((AppointmentDetailFragment) fragment).updateAppt(appt);
                }
            }
        } else {
            if (appt != null) {
                // As a standalone activity, a saved appointment is returned as JSON with
                // RESULT_OK; a null appointment finishes with no result set.
                Intent intent = new Intent();
                intent.putExtra(RESULT_APPT_JSON_STR, appt.toJsonString());
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            getActivity().finish();
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        AgendaEvent event = new AgendaEvent();
        // A reminder update (read or cancelled) finishes the flow: the request leaves the cache,
        // listeners get a modify event, and the activity ends.
        if (fetcher == _messagesFetcher) {
            Cache.getInstance(getContext()).removeAppt(_origAppt.getAppointApplyId());
            event.isModify = true;
            EventBus.getDefault().post(event);
            getActivity().finish();
        } else if (fetcher == _insertOrEditCustomerFetcher && dataWrapper.data != null) {
            if (dataWrapper.data instanceof Patient) {
                Patient newPatient = (Patient) dataWrapper.data;
                _headerView.setPatient(newPatient);
                // A newly created patient is saved at once, without the same-day check, since that
                // patient has no appointments yet.
                save(false, true);
                event.isModify = true;
                EventBus.getDefault().post(event);
            } else {
                dismissProgressDialog();
                Toast.makeText(getActivity(), "新建患者失败！", Toast.LENGTH_SHORT).show();
            }
        } else if (fetcher == _fetcher && dataWrapper.data != null) {
            dismissProgressDialog();
            Appointment tempAppt = (Appointment) dataWrapper.data;
            // The server can decline with a message when no source is free, and "check_source"
            // lets the user retry without that check.
            if (!tempAppt.isHasApptSource()) {
                YesNoDialogFragment fragment = new YesNoDialogFragment();
                fragment.show(getChildFragmentManager(), "check_source", tempAppt.getMessage());
                return;
            }

            Session session = Session.getInstance(getContext());
            if (session.getUserType() == 1) {
                // After a new type-1 appointment with a chosen doctor, that doctor is stored in
                // the session's appointment-doctor list.
                if (_selectDoctor.getId() != 0 && _origAppt.getDoctorId() > 0 && _origAppt.getId() == 0) {   // 并且是新建预约，则存储诊室医生
                    ArrayList<Doctor> doctors = new ArrayList<>();
                    doctors.add(_selectDoctor);
                    session.setApptDoctors(doctors);
                }
            }

            close(tempAppt);
            // For a converted request, the request leaves the cache and the first matching
            // reminder is marked read; that put comes back through the messages branch above.
            if (_type == TYPE_QUERY) {
                Cache.getInstance(getContext()).removeAppt(_origAppt.getAppointApplyId());
                List<Reminder<Appointment>> reminderAppts = Cache.getInstance(getContext()).getApptApply();
                for (Reminder<Appointment> apptReminder : reminderAppts) {
                    if (apptReminder.getPayload().getAppointApplyId() == _origAppt.getAppointApplyId()) {
                        apptReminder.setRead(true);
                        _messagesFetcher.put(apptReminder);
                        break;
                    }
                }
            }
            event.isModify = true;
            EventBus.getDefault().post(event);
            // The toast text depends on whether the original appointment already had an id.
            Toast.makeText(getActivity(), _origAppt.getId() > 0 ? R.string.edit_appointment_success
                    : R.string.new_appointment_success, Toast.LENGTH_LONG).show();
        } else if (fetcher == _searchPatientFetcher) {
            List<Patient> patients = null;
            if (dataWrapper.data != null) {
                patients = ((PageInfo) dataWrapper.data).getItems();
            }
            if (patients != null && !patients.isEmpty()) {
                // Results from the patient search only produce a hint in the header; no patient is
                // selected here.
                _headerView.setTextOption("匹配到患者，请查看并选择", R.color.main_blue);
            }

        } else if (fetcher instanceof ApptsOfPatientFetcher) {
            // 患者预约列表的结果在此不做处理
        } else if (fetcher == _mPatientFetcher) {
            if (dataWrapper.data != null) {
                Patient newPatient = (Patient) dataWrapper.data;
                // The consultant from the patient record replaces the appointment's consultant,
                // then the view is redrawn with the default check-in lookup.
                _consultantName = newPatient.getConsultantName();
                _consultantId = newPatient.getConsultantId();
                updateView(true);
            }
        } else if (fetcher instanceof ScheduleFetcher) {
            // Only what == 1 is handled; the work times are cached per day so that isWorking and
            // hasAppointment can read them.
            if (dataWrapper.what == 1) {
                if (dataWrapper.data != null) {
                    ApptCache.getInstance().setWorkTimes(YMD.ymd(_pickedStartTime), (List) dataWrapper.data);
                    working = isWorking(newAppt.getDoctorId());
                    hasAppointment = hasAppointment(newAppt.getDoctorId());
                    // The working-hours prompt comes before the overlap prompt, and each one is
                    // skipped once the user has confirmed it.
                    if (!working && !_isSelectWorking) {
                        YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
                        yesNoDialogFragment.show(getChildFragmentManager(), "new_appt_working", "预约时间不在医生工作时间内，请确认是否继续?");
                    } else if (hasAppointment && !_isSelectAppt) {
                        YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
                        yesNoDialogFragment.show(getChildFragmentManager(), "new_appt_appointment", "该医生在选定时间内已有其他预约，请确认是否继续？");
                    } else {
                        saveFetcher(_needInvalid);
                    }
                } else {
                    Toast.makeText(getActivity(), _origAppt.getId() > 0 ? R.string.failed_to_update_appointment
                            : R.string.failed_to_create_appointment, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Fallback for results that no branch above matched.
            dismissProgressDialog();
            Toast.makeText(getActivity(), _origAppt.getId() > 0 ? R.string.failed_to_update_appointment
                    : R.string.failed_to_create_appointment, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void reset() {
        super.reset();
    }

    @OnClick(R.id.header_info)
    void onHeaderViewClick() {
        // The patient of an existing appointment cannot be changed.
        if (_type == TYPE_EDIT) {
            return;
        }
        if (!getActivity().isFinishing()) {
            startActivityForResult(CustomerListFragment.buildPickIntent(getContext(), _origAppt.getPatient()), REQUEST_CODE_PICK_CUSTOMER);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @OnClick(R.id.query_more)
    void onPickFromApptView() {
        // Opens the appointment view for the selected doctor; the reply carries "dateTime" and
        // "periodInMinutes".
        startActivityForResult(AppointmentViewFragment.buildPickIntent(getContext(), true, _selectDoctor), REQUEST_CODE_PICK_FROM_APPT_VIEW);
    }

    @OnClick(R.id.doctor)
    void onDoctorClick() {

        ArrayList<Doctor> doctors = new ArrayList<>();
        if (_selectDoctor != null) {
            doctors.add(_selectDoctor);
        }
        // The doctor list uses the picked day, or today when no start is set, and the selected
        // office.
        int currentYmd = _pickedStartTime != null ? YMD.ymd(_pickedStartTime) : YMD.today();
        Intent intent = ChooseDoctorListFragment.buildPickIntent(getContext(), doctors, currentYmd, false, _selectOffice.getId());
        startActivityForResult(intent, REQUEST_CODE_PICK_DOCTOR);
    }

    ArrayList<String> getPhoneNumbersString() {
        ArrayList<String> phones = new ArrayList<>();
        // Builds "number(tag)" labels in the same filtered order as getPhoneNumbers, so a chosen
        // index maps to the same number.
        for (TelephoneNumber telephoneNumber : _headerView.getPatient().getTelephoneNumberList()) {
            if (!TextUtils.isEmpty(telephoneNumber.getNumber())) {
                phones.add(telephoneNumber.getNumber() + "(" + telephoneNumber.getTag() + ")");
            }
        }
        return phones;
    }

    ArrayList<TelephoneNumber> getPhoneNumbers() {
        ArrayList<TelephoneNumber> phones = new ArrayList<>();
        for (TelephoneNumber telephoneNumber : _headerView.getPatient().getTelephoneNumberList()) {
            if (!TextUtils.isEmpty(telephoneNumber.getNumber())) {
                phones.add(telephoneNumber);
            }
        }
        return phones;
    }

    @OnClick(R.id.query_cancel)
    void onRejectClicked() {
        // Marks the first reminder for this request as cancelled; the messages branch of onData
        // then closes the screen. Without a match nothing happens.
        List<Reminder<Appointment>> reminderAppts = Cache.getInstance(getContext()).getApptApply();
        for (Reminder<Appointment> apptReminder : reminderAppts) {
            if (apptReminder.getPayload().getAppointApplyId() == _origAppt.getAppointApplyId()) {
                apptReminder.setCancel(true);
                _messagesFetcher.put(apptReminder);
                showProgressDialog("正在取消...");
                break;
            }
        }
    }

    public boolean isWorking(long doctorId) {
        // Day strings are built from YMD.yymmdd, two spaces and a range's time, then parsed by
        // getTime; a parse failure gives 0.
        int startTime = YMD.yymmdd(_pickedStartTime.getTime());
        int workTimeDate = YMD.ymd(_pickedStartTime.getTime());

        long newAppointStartTime = _pickedStartTime.getTime();
        long newAppointEndTime = _pickedStartTime.getTime() + _pickedDurationInMinutes * 60 * 1000;

        long morningStartTime = 0;
        long afternoonEndTime = 0;

        boolean isWorking = true;
        List<WorkTime> list = getWorkTime(workTimeDate, doctorId);
        // With one working range, getWorkTime returns two gaps, so the first gap's end is the
        // shift start and the second gap's start is the shift end; the two are swapped if they
        // come out reversed.
        if (list != null && list.size() == 2) {
            morningStartTime = getTime(startTime + "  " + list.get(0).getEndTime());
            afternoonEndTime = getTime(startTime + "  " + list.get(1).getStartTime());
            if (morningStartTime > afternoonEndTime) {
                morningStartTime = getTime(startTime + "  " + list.get(1).getStartTime());

                afternoonEndTime = getTime(startTime + "  " + list.get(0).getEndTime());
            }
        } else if (list.size() == 1 && TextUtils.equals("休息", list.get(0).getStatus())) {

            long middleOfTimeStartTime = getTime(startTime + "  " + list.get(0).getStartTime());
            long middleOfTimeEndTime = getTime(startTime + "  " + list.get(0).getEndTime());

            if ((newAppointStartTime >= middleOfTimeStartTime && newAppointStartTime <= middleOfTimeEndTime)
                    || (newAppointEndTime >= middleOfTimeStartTime && newAppointEndTime <= middleOfTimeEndTime)) {
                isWorking = false;
            }
            return isWorking;
        }
        // 没有排班时，时间区间为 0，视为不在工作时间内
        if (newAppointStartTime < morningStartTime || newAppointEndTime > afternoonEndTime) {
            isWorking = false;
        }
        return isWorking;
    }

    public boolean hasAppointment(long doctorId) {
        int tempTime = YMD.ymd(_pickedStartTime.getTime());

        long newAppointStartTime = _pickedStartTime.getTime();
        long newAppointEndTime = _pickedStartTime.getTime() + _pickedDurationInMinutes * 60 * 1000;
        // A day with no cached appointments counts as free.
        ArrayList<Appointment> appointment = getAppointment(tempTime, doctorId);
        if (appointment == null) {
            return false;
        }

        for (Appointment appt : appointment) {
            long appointStartTime = RestHelper.getApptTime(appt.getStartTime());
            long appointEndTime = RestHelper.getApptTime(appt.getEndTime());
            // Strict overlap test: 10:00-10:30 and 10:30-11:00 do not conflict because the end is
            // not after the other start. An appointment with the same id as the one being saved is
            // skipped.
            if ((appointStartTime < newAppointEndTime && appointEndTime > newAppointStartTime)
                    && (appt.getId() != newAppt.getId())) {
                return true;
            }
        }
        return false;
    }

    public List<WorkTime> getWorkTime(int tempTime, long doctorId) {
        boolean isPaas = Session.getInstance(getContext()).isPerssion();
        // When isPerssion is true, an empty list comes back, which isWorking treats as outside
        // working hours.
        if (isPaas) {
            return new ArrayList<>();
        }
        List<WorkTime> list = new ArrayList<>();
        List<Schedule> scheduleList = ApptCache.getInstance().getSchedules(tempTime);
        if (scheduleList != null) {
            for (Schedule schedule : scheduleList) {
                if (schedule.getDoctorId() == doctorId && schedule.getWorkingTimeRanges() != null) {
                    for (WorkTime workTime : schedule.getWorkingTimeRanges()) {
                        // Rest ranges are kept as they are; each working range becomes two gaps,
                        // from Consts.START_TIME to its start and from its end to Consts.END_TIME,
                        // which is the pair isWorking reads back.
                        if ("休息".equals(workTime.getStatus())) {
                            list.add(workTime);
                            continue;
                        }
                        WorkTime WorkTimeTemp = new WorkTime();
                        WorkTimeTemp.setTime(schedule.getDate());
                        WorkTimeTemp.setStartTime(Consts.START_TIME());
                        WorkTimeTemp.setEndTime(workTime.getStartTime());
                        WorkTime WorkTimeTemp1 = new WorkTime();
                        WorkTimeTemp1.setTime(schedule.getDate());
                        WorkTimeTemp1.setStartTime(workTime.getEndTime());
                        WorkTimeTemp1.setEndTime(Consts.END_TIME());
                        list.add(WorkTimeTemp);
                        list.add(WorkTimeTemp1);
                    }
                }
            }
        }

        return list;
    }

    private ArrayList<Appointment> getAppointment(int tempTime, long doctorId) {
        ArrayList<Appointment> appointments;
        appointments = ApptCache.getInstance().loadAppts(tempTime);
        if (appointments == null) return null;
        ArrayList<Appointment> appointments1 = new ArrayList();
        if (appointments != null) {
            for (Appointment appointment : appointments) {
                // 对已经删除的预约进行过滤
                if (!appointment.isCancelled() || appointment.isFailed()) {
                    appointments1.add(appointment);
                }
            }
        }
        ArrayList<Appointment> finalList = new ArrayList<>();
        for (Appointment appointment : appointments1) {
            if (appointment.getDoctorId() == doctorId) {
                finalList.add(appointment);
            }
        }
        return finalList;
    }


    /**
     * Parses "yyyyMMdd HH:mm:ss"; a failure returns 0, which isWorking then uses as a bound.
     */
    public long getTime(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        try {
            return simpleDateFormat.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * A same-day, non-cancelled appointment of the patient triggers the "new_appt" prompt unless
     * the user already confirmed it. A null list is treated as a failed save. The progress dialog
     * stays up while the post runs and is dismissed on the other paths.
     */
    @Override
    public void responseListAppointments(List<Appointment> appointments) {
        if (appointments != null) {
            boolean isShow = false;
            // Days are compared by their YMD key, so any non-cancelled appointment of the patient
            // on the picked day counts, whatever its time.
            int reservationData = YMD.ymd(_pickedStartTime.getTime());
            for (Appointment patientAppointment : appointments) {
                int patintAppointData = YMD.ymd(RestHelper.getDate(patientAppointment.getStartTime()).getTime());
                boolean isPatientAppoiontCancle = patientAppointment.isCancelled();
                if (patintAppointData == reservationData && !isPatientAppoiontCancle) {
                    isShow = true;
                    break;
                }
            }
            if (!isShow || _isSelectAlready) {
                saveFetcher(false);
            } else {
                dismissProgressDialog();
                YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
                yesNoDialogFragment.show(getChildFragmentManager(), "new_appt", _headerView.getPatient().getName() + "在当天已有预约，请确认是否创建?");
            }
        } else {
            dismissProgressDialog();
            Toast.makeText(getActivity(), _origAppt.getId() > 0 ? R.string.failed_to_update_appointment
                    : R.string.failed_to_create_appointment, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void responseDefaultCheckInType(String type) {
        // Redraws with false so that the default check-in type is not requested again.
        _origAppt.setCheckInType(type);
        updateView(false);
    }


    /**
     * Driven by the preset's consultant setting, this can show the consultant row even for users
     * for whom onViewCreated hid it.
     */
    public void setConsultShow(boolean enableConsultantDiagnose) {
        if (enableConsultantDiagnose) {
            _consultant.setVisibility(View.VISIBLE);
        } else {
            _consultant.setVisibility(View.GONE);
        }
    }
}
