/*
 * Shows one appointment: a header, a list of title-and-content rows, a footer with notes, and a
 * bar of action buttons whose visibility depends on the appointment's status and day. onCreate
 * turns the JSON argument into _appt and creates the fetchers and the presenter. onViewCreated
 * builds the rows, header, footer and popup menu, then starts two requests: the patient's other
 * appointments and a fresh copy of this appointment. Fetchers are attached in onResume and
 * detached in onPause, and their results reach onData, which routes them to updateAppt to redraw
 * the rows and buttons. Screens opened for a result come back through onActivityResult by request
 * code, and status changes come back through responseModifyStatus.
 */
package cn.zenrorel.eky.fragment.appt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.ScrollerProxy;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.ReviewEditFragment;
import cn.zenrorel.eky.fragment.UploadImagingFragment;
import cn.zenrorel.eky.fragment.customer.CustomerDetailFragment;
import cn.zenrorel.eky.fragment.customer.CustomerDetailImagingListFragment;
import cn.zenrorel.eky.fragment.customer.CustomerImagingListHomeFragment;
import cn.zenrorel.agenda.fragment.ApptOperDialogFragment;
import cn.zenrorel.eky.fragment.medicalrecord.CustomerDetailMedicalRecordListFragment;
import cn.zenrorel.eky.mvp.presenter.appt.AppointmentDetailPresenter;
import cn.zenrorel.eky.mvp.view.appt.AppointmentDetailView;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.view.appt.ApptDetailFooter;
import cn.zenrorel.eky.view.appt.ApptDetailHead;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.ShortMessageTemplate;
import cn.zenrorel.service.bean.ShortMessageTemplates;
import cn.zenrorel.service.bean.TelephoneNumber;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.bean.system.Operator;
import cn.zenrorel.service.bean.system.VersionConfig;
import cn.zenrorel.service.fetcher.ApptsFetcher;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.CancelApptFetcher;
import cn.zenrorel.service.fetcher.InsertOrEditApptFetcher;
import cn.zenrorel.service.fetcher.ShortMessageFetcher;
import cn.zenrorel.service.fragment.FragmentHelpCharge;
import cn.zenrorel.service.fragment.FragmentHelpCustomer;
import cn.zenrorel.service.fragment.FragmentHelpMedical;
import cn.zenrorel.service.fragment.SingleSelectionDialogFragment;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.ApptBoardEventBuilder;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;

import com.alibaba.android.arouter.facade.annotation.Route;

import icepick.Icepick;
import icepick.State;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.iwf.photopicker.utils.ImageCaptureManager;

import org.joda.time.DateTime;

/**
 * 预约详情
 */
@Route(path = "/workflow/AppointmentDetailFragment")
public class AppointmentDetailFragment extends FragmentX implements Fetcher.View<DataWrapper>, YesNoDialogFragment.OnDismissListener, OnBackPressListener, AppointmentDetailView {

    private static final String ARG_APPT_JSON_STR = "apptJsonStr";
    /**
     * Bundle key for the appointment JSON; buildViewIntent writes it and onCreate reads it on
     * first creation.
     */
    private static final String ARG_JSON = "json";
    /**
     * Bottom-bar action buttons; updateOperButton hides all of them and then shows the subset that
     * fits the status and day.
     */
    @Bind(R.id.appt_back)
     View _apptBack;
     @Bind(R.id.appt_fix)
     TextView _appt_fix;
     @Bind(R.id.accept_appt)
     View _acceptAppt;
     @Bind(R.id.appt_cancel)
     View appt_cancel;
     @Bind(R.id.register)
     View _register;
     @Bind(R.id.next)
     View _next;
     @Bind(R.id.insert)
     View _insert;
    @Bind(R.id.bottom_wrap)
    LinearLayout _bottomWrap;
    /**
     * List holding the header view, one row per entry of items, and the footer view.
     */
    @Bind(R.id.scroll_content_wrap)
    ListView _scrollView;
    /**
     * Charge-record entry found inside the header; hidden for permission-restricted sessions and
     * "saasf" users.
     */
    View _chargeRecord;
    /**
     * Detail rows in a fixed order: setContent uses positions 0 to 6 (time, office, doctor,
     * consultant, assistant, procedures, operatory). The list is filled in onViewCreated, so
     * setContent must not run before that.
     */
    private ArrayList<CommonTitleContentView> items = new ArrayList<>();
    /**
     * Kept by Icepick; onSaveInstanceState refreshes it from _appt first, so a recreated fragment
     * restores the latest appointment and not the original argument.
     */
    @State
    String _apptJson;
    /**
     * Current appointment, parsed in onCreate and replaced whenever a fetcher or the presenter
     * returns a newer copy.
     */
    Appointment _appt;
    ApptsFetcher _apptsFetcher;
    CancelApptFetcher _cancelApptFetcher;
    ApptsOfPatientFetcher apptsOfPatientFetcher;
    InsertOrEditApptFetcher _insertOrEditApptFetcher;
    PopupWindow _popupWindow;
    ImageCaptureManager captureManager;
    AppointmentDetailPresenter mPresenter;
    static final int REQUEST_MODIFY_PATIENT = 5;
    private ApptAdapter mAdapter;
    private ApptDetailFooter mFoot;
    private ScrollerProxy mProxy;
    private ApptDetailHead mHead;
    private String[] mStringArray;
    /**
     * Templates grouped by category. shortMessageCatgroies lists the same keys in the order they
     * first arrived, and the picker returns an index into that list. The map is read only by key,
     * so its sorted order does not have to match the list.
     */
    private final Map<String, List<ShortMessageTemplate>> shortMessageMap = new TreeMap<>();
    private final List<String> shortMessageCatgroies = new ArrayList<>();
    /**
     * The patient's appointments, sorted, with cancelled ones left out; passed to the
     * medical-record and imaging screens. It stays empty until ApptsOfPatientFetcher answers.
     */
    ArrayList<Appointment> appointments = new ArrayList<>();

    /**
     * Serializes the appointment under ARG_JSON and wraps this fragment in a ContainerActivity
     * intent; onCreate parses the same string back.
     */
    public static Intent buildViewIntent(Context context, Appointment appt) {
        Bundle extra = new Bundle();
        extra.putString(ARG_JSON, appt.toJsonString());
        return ContainerActivity.buildIntent(context, AppointmentDetailFragment.class, extra, "");
    }

    public AppointmentDetailFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onEvent("order_show");
        // First creation reads the JSON from the arguments, defaulting to empty; a recreation
        // takes the value Icepick saved instead.
        if (savedInstanceState == null) {
            _apptJson = Utils.getArgumentString(this, ARG_JSON, "");
        } else {
            Icepick.restoreInstanceState(this, savedInstanceState);
        }
        _appt = RestHelper.getInstanceByJSON(_apptJson, Appointment.class);

        // Reuses a CancelApptFetcher kept from before recreation, so a cancel request already
        // running still reports here. The other fetchers are always created fresh.
        if (restoreInstanceData() instanceof CancelApptFetcher) {
            _cancelApptFetcher = (CancelApptFetcher) restoreInstanceData();
        }
        _insertOrEditApptFetcher = new InsertOrEditApptFetcher(getContext());
        apptsOfPatientFetcher = new ApptsOfPatientFetcher(getContext());
        _apptsFetcher = new ApptsFetcher(getContext());
        // Only a newly made cancel fetcher is stored for reuse.
        if (_cancelApptFetcher == null) {
            _cancelApptFetcher = new CancelApptFetcher(getContext());
            saveInstanceData(_cancelApptFetcher);
        }
        mPresenter = new AppointmentDetailPresenter(this);
        captureManager = new ImageCaptureManager(getActivity());
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView im = new ImageView(getContext());
        im.setImageResource(R.drawable.ic_back_blue);
        return im;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText(R.string.appointment_detail);
        getActivity().setTitle(R.string.appointment_detail);
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    /**
     * No right-hand button when there is no appointment or it is cancelled; onActionBarRightClick
     * repeats the same check before opening the popup.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarRightView() {
        if (_appt == null || _appt.isCancelled()) {
            return null;
        }

        ImageView im = new ImageView(getContext());
        im.setImageResource(R.drawable.ic_huanzhe_add);
        return im;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        _cancelApptFetcher.takeView(this);
        _apptsFetcher.takeView(this);
        _insertOrEditApptFetcher.takeView(this);
        apptsOfPatientFetcher.takeView(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serializes the current _appt so the restore path in onCreate gets any updates made since
        // the fragment opened.
        _apptJson = _appt.toJsonString();
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        _cancelApptFetcher.takeView(null);
        _apptsFetcher.takeView(null);
        _insertOrEditApptFetcher.takeView(null);
        apptsOfPatientFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The header needs _appt in init and the rows must exist before updateView, so the steps
        // below run in this order.
        super.onViewCreated(view, savedInstanceState);
            visibleActionBar();
        ButterKnife.bind(this, view);
        mAdapter = new ApptAdapter();
        _scrollView.setAdapter(mAdapter);
        _scrollView.setHeaderDividersEnabled(false);
        mFoot = new ApptDetailFooter(getContext());
        ListView.LayoutParams layoutParams =
                new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT);
        mFoot.setLayoutParams(layoutParams);
        _scrollView.addFooterView(mFoot);
        mHead = new ApptDetailHead(getContext());
        mHead.init(this, _appt);
        _chargeRecord = mHead.findViewById(R.id.charge_record);
        mHead.setOnHeadClickListenre(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent("order_patient");
                if (_appt.getPatient() != null) {
                    Intent intent = CustomerDetailFragment.buildPickIntent(getContext(), _appt.getPatient());
                    startActivity(intent);
                }
            }
        });
        _scrollView.addHeaderView(mHead);
        // Loads all appointments of this patient; the reply fills the appointments list in onData.
        apptsOfPatientFetcher.go(_appt.getPatient().getId(), 0L);
       // One row view per string in the resource array; the array order fixes the row positions
       // used by setContent.
       mStringArray = getResources().getStringArray(R.array.appointment_detail);
        for (String str:mStringArray){
            CommonTitleContentView commonTitleContentView = new CommonTitleContentView(getContext());
            commonTitleContentView.setTitleText(str);
            items.add(commonTitleContentView);
        }
        // First draw from the appointment passed in; loadData at the end replaces it with a
        // fetched copy.
        updateView();
        updateOperButton();
        // The popup is built here because onActionBarRightClick shows it without checking whether
        // it exists.
        buildPopuWindow();
        Session session = Session.getInstance(getContext());
        SassUser user = session.getSassUser();
        // The same condition hides the charge section of the popup in buildPopuWindow.
        if (session.isPerssion() || "saasf".equals(user.getType())) {
            _chargeRecord.setVisibility(View.GONE);
        }
        _chargeRecord.setOnClickListener(v -> {
            onChargeRecordClicked();
        });
        mHead.findViewById(R.id.emr).setOnClickListener(v -> {
            onEmrClicked();
        });
        mHead.findViewById(R.id.imaging_wrap).setOnClickListener(v -> {
            onImageWrapClicked();
        });
        mHead.findViewById(R.id.send_message).setOnClickListener(v -> {
            onCallClicked();
        });
        mFoot.findViewById(R.id.history_change).setOnClickListener(v -> {
            onApptChangeClicked();
        });
        // Reloads this appointment by id; the answer arrives in the ApptsFetcher branch of onData
        // and calls updateAppt.
        loadData();
    }

    void loadData() {
        _apptsFetcher.getByIdV2(_appt.getId());
    }

    /**
     * Fills the rows from _appt and refreshes the header status and first-visit flag. Row 0 is
     * written only when both start and end times are present; otherwise it keeps its earlier text.
     */
    void updateView() {
        if (!TextUtils.isEmpty(_appt.getStartTime()) &&
                !TextUtils.isEmpty(_appt.getEndTime())) {
            DateTime startTime = DateTime.parse(_appt.getStartTime());
            DateTime endTime = DateTime.parse(_appt.getEndTime());
            StringBuilder stringBuilder = new StringBuilder();
            // A pending appointment shows only its date, weekday and the literal pending text.
            // Other appointments show a time range, for example 09:00-10:30.
            if (_appt.isPending()) {
                stringBuilder.append(startTime.toString("yyyy/MM/dd E 待定"));
            } else {
                stringBuilder.append(startTime.toString("yyyy/MM/dd E HH:mm"));
                stringBuilder.append("-");
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endTime.toDate());
                // An end time at hour 0 is shown as 24:00. For example, a 23:00 start with a 00:00
                // end reads 23:00-24:00 instead of 23:00-00:00.
                if (endCalendar.get(Calendar.HOUR_OF_DAY) == 0){
                    stringBuilder.append("24:00");
                }else {
                    stringBuilder.append(endTime.toString("HH:mm"));
                }
            }
            setContent(0, stringBuilder);
        }
        setContent(1,_appt.getOfficeName());
        setContent(2,_appt.getDoctorName());
        setContent(3,_appt.getConsultantName());
        setContent(4,_appt.getAssistantName());
        setContent(5,_appt.getProceduresString());
        // Placeholder operatory text. The preset callback below overwrites it only when an
        // operator id matches operatoryId; with no match the placeholder stays.
        setContent(6, "未指定诊室");
        mFoot.setContent(_appt.getNotes());
        long operid = _appt.getOperatoryId();
        // The callback captures operid, the id read at the time of this call, rather than reading
        // _appt again later.
        PresetDataManage.getInstance(getContext()).getPreset(this, _appt.getOfficeId(), preset -> {
            for (Operator operator : preset.getOperatories()) {
                if (operator.getId() == operid) {
                    setContent(6, operator.getDescription());
                    break;
                }
            }
        });
        mHead.setStatus(_appt.getStatusString(), _appt.getAppStatusColor(getContext()));
        if (_appt.isFirstVisit()) {
            mHead.setIsFirstVisit(true);
        } else {
            mHead.setIsFirstVisit(false);
        }
        // Rows are persistent views, but the list still needs a refresh to lay out changed texts.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Visibility is a function of status and day only. Everything is hidden first, so each call
     * starts from a blank bar and no button from an earlier status stays visible. The undo button
     * is hidden and never shown here.
     */
    private void updateOperButton() {
        _apptBack.setVisibility(View.GONE);
        _appt_fix.setVisibility(View.GONE);
        _acceptAppt.setVisibility(View.GONE);
        appt_cancel.setVisibility(View.GONE);
        _register.setVisibility(View.GONE);
        _next.setVisibility(View.GONE);
        _insert.setVisibility(View.GONE);
        // diff is only compared with zero: below 0 is a past day, 0 is today, above 0 is a future
        // day. With no start time it stays 0, so the appointment is treated as today.
        int diff = 0;
        if (!TextUtils.isEmpty(_appt.getStartTime())) {
            Date starDate = RestHelper.getDate(_appt.getStartTime());
            diff = YMD.ymd(starDate) - YMD.today();
        }
        // Checked-out and left appointments get the same choice: insert for a past day, otherwise
        // book the next visit.
        if (_appt.isCheckedOut()) {
            if (diff < 0) {//今天以前
                _insert.setVisibility(View.VISIBLE);//插入按钮
            } else {
                _next.setVisibility(View.VISIBLE);  //预约下次就诊
            }
        } else if (_appt.isLeft()) {
            if (diff < 0) {//今天以前
                _insert.setVisibility(View.VISIBLE);//插入按钮
            } else {
                _next.setVisibility(View.VISIBLE);  //预约下次就诊
            }
        } else if (_appt.isCompleted()
                || _appt.isSeated()
                || _appt.isConsulting()
                || _appt.isCheckedIn()) {
            if (diff < 0) {//今天以前
                _insert.setVisibility(View.VISIBLE);//插入按钮
            } else {
                _appt_fix.setVisibility(View.VISIBLE);//修改按钮
                _next.setVisibility(View.VISIBLE);    //预约下次就诊
            }
        } else if (_appt.isFailed()) {//爽约
            if (diff < 0) {//今天以前
                _insert.setVisibility(View.VISIBLE);//插入按钮
            }
        } else if (_appt.isConfirmed()) {//已确认
            if (diff < 0) {//今天以前
                _insert.setVisibility(View.VISIBLE);//插入按钮
            }
            if (diff == 0) {//今天
                // Check-in needs the check-in permission and a non-pending time. Edit and cancel
                // are shown today regardless of permission; onApptFix and onApptCancel check
                // permissions when tapped.
                if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.checkIn", false) && !_appt.isPending()) {
                    _register.setVisibility(View.VISIBLE);//挂号按钮
                }
                _appt_fix.setVisibility(View.VISIBLE);
                appt_cancel.setVisibility(View.VISIBLE);

            }
            if (diff > 0) {//今天以后
                _appt_fix.setVisibility(View.VISIBLE);
                appt_cancel.setVisibility(View.VISIBLE);
            }
        } else if (!_appt.isConfirmed()) {//未确认
            if (diff < 0) {                 //今天以前
                _insert.setVisibility(View.VISIBLE);//插入按钮
            }
            if (diff == 0) {            //今天
                if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.checkIn", false) && !_appt.isPending()) {
                    _register.setVisibility(View.VISIBLE);//挂号按钮
                }
                // Confirming is offered only when the time is fixed (not pending), both today and
                // on later days.
                if (!_appt.isPending()) {
                    _acceptAppt.setVisibility(View.VISIBLE); //确认预约
                }
                _appt_fix.setVisibility(View.VISIBLE);  //修改按钮
                appt_cancel.setVisibility(View.VISIBLE);//取消预约
            } else if (diff > 0) {   //今天以后
                if (!_appt.isPending()) {
                    _acceptAppt.setVisibility(View.VISIBLE);//确认预约
                }
                _appt_fix.setVisibility(View.VISIBLE);//修改按钮
                appt_cancel.setVisibility(View.VISIBLE);//取消预约
            }
        }
    }


    /**
     * items.get throws for a position outside 0 to size-1; the null check only covers a null
     * entry.
     */
    private void setContent(int position, CharSequence text) {
        CommonTitleContentView commonTitleContentView = items.get(position);
        if (commonTitleContentView != null) {
            commonTitleContentView.setContentText(text);
        }
    }

    @Override
    public void onActionBarRightClick() {
        if (_appt == null || _appt.isCancelled()) {
            return;
        }
        _popupWindow.showAsDropDown(getActionBarRightView());
    }

    /**
     * Builds the right-hand popup menu. A transparent background plus focusable and
     * outside-touchable lets a tap outside the menu close it. Each menu action dismisses the popup
     * first.
     */
    void buildPopuWindow() {
        _popupWindow = new PopupWindow(getContext());
        View mMenu = LayoutInflater.from(getContext()).inflate(R.layout.popup_appt_detail, null);
        _popupWindow.setContentView(mMenu);
        _popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        _popupWindow.setBackgroundDrawable(dw);
        _popupWindow.setFocusable(true);
        _popupWindow.setOutsideTouchable(true);
        mMenu.findViewById(R.id.add_medical_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                onEvent("order_newrecord");
                Session session = Session.getInstance(getContext());
                ValidateUtil validateUtil= ValidateUtil.getInstance(getContext());
                // Without the create permission the action stops here.
                if (!validateUtil.isHasPermission("patientMedicalRecord.create")) {
                    return;
                }
                // Reuses the record held in the session only when it belongs to this patient;
                // otherwise starts a new record tied to this appointment, the session doctor and
                // the appointment's office.
                MedicalRecord mr = session.getMedicalRecord();
                //不是同一个病人
                if (mr.getPatientId() != _appt.getPatientId()) {
                    mr = new MedicalRecord();
                    mr.setAppointId(_appt.getId());
                    mr.setPatientId(_appt.getPatientId());
                    mr.setDoctorId(session.getSelfDoctorId());
                    mr.setAppointDateTime(_appt.getStartTime());
                    mr.setOfficeId(_appt.getOfficeId());
                    mr.appointment = _appt;
                }
                final MedicalRecord efinal = mr;
                // Opens the editor only after the office preset is available.
                PresetDataManage.getInstance(getContext()).getPreset(AppointmentDetailFragment.this, _appt.getOfficeId(),
                        preset -> FragmentHelpMedical.startMedicalRecordEditFragment(efinal));
            }
        });
        mMenu.findViewById(R.id.add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                // Uploads are refused for appointments starting at or after the end of today.
                if (isFutureTime(_appt)) {
                    ToastUtil.setToast(getContext(), "未来预约不可上传影像");
                    return;
                }

                ArrayList<String> choices = new ArrayList<>();
                choices.add("从相册选择");
                choices.add("拍照");
                // Choice ids are returned in the result: 1 means album and 0 means camera, as
                // handled in the REQUEST_CODE_UPLOAD_ACTION branch.
                ArrayList<Integer> choiceIds = new ArrayList<>();
                choiceIds.add(1);
                choiceIds.add(0);
                startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), choices, choiceIds), REQUEST_CODE_UPLOAD_ACTION);
            }
        });
        mMenu.findViewById(R.id.add_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                Session session = Session.getInstance(getContext());
                // The charge permission is checked against the session's current office, not the
                // appointment's office.
                if (!ValidateUtil.getInstance(getContext())
                        .isHasPermissionPatientChargeCreate(session.getCurrentOffice().getId())) {
                    Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                new EventBuilder("NewCharge").put("entrypage", "预约详情").postEvent();
                // A minimal patient with only id and office is enough for the charge screens
                // started from newChargeSelect.
                Patient patient = new Patient();
                patient.setId(_appt.getPatientId());
                patient.setOfficeId(_appt.getOfficeId());
                newChargeSelect(patient, _appt);
            }
        });
        Session session = Session.getInstance(getContext());
        SassUser user = session.getSassUser();
        if (session.isPerssion() || "saasf".equals(user.getType())) {
            mMenu.findViewById(R.id.charge_wrap).setVisibility(View.GONE);
        }
    }

    /**
     * Compares the start instant with today at 23:59:59 in the device's calendar; at or after that
     * counts as future. For example, a start tomorrow at 08:00 gives true and a start today at
     * 23:00 gives false. Calendar.set leaves the current milliseconds in place.
     */
    private boolean isFutureTime(Appointment appointment) {
        Date date = RestHelper.getDate(appointment.getStartTime());
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        instance.set(year, month, day, 23, 59, 59);
        long todayEndTime = instance.getTime().getTime();
        long time = date.getTime();
        if (time >= todayEndTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each request code picks a branch in onActivityResult, so the values must stay distinct.
     */
    static final int REQUEST_CODE_ACTIONS = 7;

    static final int REQUEST_IMGS_UPLOAD = 9;
    static final int REQUEST_CODE_PICK_IMAGE = 11;
    static final int REQUEST_CODE_UPLOAD_ACTION = 12;
    static final int REQUEST_CODE_TAKE_PHOTO = 13;
    static final int REQUEST_SHORT_MESSAGE_TYPE = 105;
    static final int REQUEST_DIAL_ACTIONS_SIM = 106;
    static final int REQUEST_MODIFY_APPT = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK is handled; other results, and super, are skipped for them.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ACTIONS) {
                // The chosen action id comes back as a Serializable Integer.
                final Integer id = (Integer) data.getSerializableExtra("data");

                // The chosen action is passed to scheduleOnResume instead of running inline; this
                // branch returns without calling super.
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        // Deletion asks for confirmation first. The apptId argument is read back
                        // in onDismiss, which sends the cancel request.
                        if (id == R.id.delete) {
                            ValidateUtil validateUtil = ValidateUtil.getInstance(getContext());
                            if (validateUtil.isHasPermission("scheduleCenter.cancelAppt")) {
                                YesNoDialogFragment fragmentYesNoDialog = new YesNoDialogFragment();
                                Bundle extra = new Bundle();
                                extra.putLong("apptId", _appt.getId());
                                fragmentYesNoDialog.setArguments(extra);
                                fragmentYesNoDialog.show(getChildFragmentManager(),
                                        YesNoDialogFragment.class.getName(),
                                        getString(R.string.prompt_cancel_appointment));
                            }

                        } else if (id == R.id.edit) {
                            onEvent("order_edit");
                            // This path checks isCanModify but not the edit permission that
                            // onApptFix requires.
                            if (_appt.isCanModify()) {
                                Intent intent = AppointmentEditFragment.buildIntent(getContext(),
                                        _appt, 1);
                                startActivityForResult(intent, REQUEST_MODIFY_APPT);
                            } else {
                                Toast.makeText(getContext(), "就诊已结束/已收费，无法修改", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                return;
            } else if (requestCode == REQUEST_MODIFY_APPT) {
                // The edit screen reported success, so the appointment is fetched again.
                loadData();
            } else if (requestCode == REQUEST_MODIFY_PATIENT) {
                // After a temporary patient's data is edited, check-in continues on the register
                // screen. Its result uses REQUEST_MODIFY_APPT, which reloads the appointment.
                final AppointmentDetailFragment fragment = this;
                PresetDataManage.getInstance(getContext()).getPreset(this, _appt.getOfficeId(),
                        preset -> fragment.startActivityForResult(AppointmentRegisterFragment.buildViewIntent(
                                fragment.getContext(), fragment._appt), REQUEST_MODIFY_APPT));
            } else if (requestCode == REQUEST_SHORT_MESSAGE_TYPE) {
                int index = data.getIntExtra("index", 0);
                // An index of -1 sends a plain SMS, and only with the contact permission. Any
                // other index picks a template category from shortMessageCatgroies.
                if (index == -1) {
                    if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.contact", false)) {
                        callNomalMessage();
                    }
                } else {
                    String key = shortMessageCatgroies.get(index);
                    List<ShortMessageTemplate> templates = shortMessageMap.get(key);
                    FragmentHelpCustomer.startCustomerPhoneTemplateFragment(mHead.getPatient(), _appt.getId(), templates);
                }
            } else if (requestCode == REQUEST_DIAL_ACTIONS_SIM) {
                // The index points into the picker list built by getPhoneNumbersString.
                // getPhoneNumbers filters empty numbers the same way, so the positions line up.
                final int index = data.getIntExtra("index", 0);
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (getPhoneNumbers() == null || getPhoneNumbers().isEmpty()) {
                            return;
                        }
                        // An index past the end of the list, for example after the numbers
                        // changed, is ignored.
                        if (index < getPhoneNumbers().size()) {
                            Utils.sendSmsTo(getContext(), getPhoneNumbers().get(index).getNumber());
                        }
                    }
                });
            } else if (requestCode == REQUEST_CODE_UPLOAD_ACTION) {
                final Integer id = (Integer) data.getSerializableExtra("data");

                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        // Both the storage and the camera permission are required, even for the
                        // album choice.
                        if (!SystemUtils.requestStore(getActivity()) || !SystemUtils.requestCamera(getActivity()))
                            return;
                        if (id == 0) {
                            try {
                                Intent intent = captureManager.dispatchTakePictureIntent();
                                startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtil.setToast(getContext(), "无法启动相机");
                            }
                        } else if (id == 1) {
                            Intent intent = Tools.buildPickImageIntent(getContext(), "", REQUEST_IMGS_UPLOAD);
                            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                        }
                    }
                });
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // Adds the captured file to the gallery, then uploads it as a one-item list if a
                // path was recorded.
                captureManager.galleryAddPic();
                String path = captureManager.getCurrentPhotoPath();
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                ArrayList<String> photos = new ArrayList<>();
                photos.add(path);
                startUpload(photos);
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    startUpload(photos);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the upload screen with this appointment as the only linked appointment; cancelled or
     * missing appointments upload nothing.
     */
    private void startUpload(ArrayList<String> photos) {
        if (_appt == null || _appt.isCancelled()) {
            return;
        }
        onEvent("order_newphoto");
        ArrayList<Appointment> appointments = new ArrayList<>();
        appointments.add(_appt);
        Patient patient = _appt.getPatient();
        Intent intent = UploadImagingFragment.buildPickIntent(getContext(), patient, _appt,
                appointments, photos);
        startActivity(intent);
    }

    /**
     * Position 1 opens detailed charging; any other position opens simple charging. Each choice
     * posts its own analytics event.
     */
    void newChargeSelect(Patient patient, Appointment appointment) {
        SingleSelectionDialogFragment<String> fragment = new SingleSelectionDialogFragment<>();
        fragment.setItems(Arrays.asList("简易收费", "明细收费"));
        fragment.setOnSingleItemSelected(new SingleSelectionDialogFragment.OnSingleItemSelected() {
            @Override
            public void onSingleItemSelected(Object data, int position) {
                if (position == 1) {
                    new EventBuilder("NewCharge").put("entrypage", "收费记录").postEvent();
                    FragmentHelpCharge.startCreateChargeFragment(patient, appointment);
                } else {
                    new EventBuilder("NewCharge").put("entrypage", "简易收费").postEvent();
                    FragmentHelpCharge.startCreateSimpleChargeFragment(patient, appointment);
                }
            }
        });
        fragment.show(getFragmentManager(), "SingleSelectionDialogFragment");
    }

    void onEmrClicked() {
        // Ignored unless resumed, so a late tap cannot start a screen while paused.
        if (!isResumed()) {
            return;
        }
        if (_appt == null || _appt.isCancelled()) {
            return;
        }
        onEvent("order_medicalrecord");
        // Passes the patient's appointment list, which is still empty if the patient fetch has not
        // answered yet.
        if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMedicalRecord.list")){
            startActivity(CustomerDetailMedicalRecordListFragment.buildIntent(getContext(), _appt.getPatient(),appointments));
        }
    }

    void onChargeRecordClicked() {
        if (_appt == null || _appt.isCancelled()) {
            return;
        }
        if (ValidateUtil.getInstance(getContext()).isHasPermission("patientCharge.history")) {
            FragmentHelpCharge.startChargeHistoryListFragment(_appt.getPatientId(), _appt.getOfficeId());
        }
    }

    void onImageWrapClicked(){
        if (ValidateUtil.getInstance(getContext()).isHasPermission("patientImaging.list")) {
            onEvent("order_picture");
            Session session = Session.getInstance(getContext());
            VersionConfig config = session.getV2Config();//判断是否是影像新版本
            Intent intent;
            // A config flag chooses between the two imaging list screens; both receive the patient
            // and the appointments list.
            if (config.saas_philip_images_enable_v1) {
                intent = CustomerImagingListHomeFragment.buildSelectIntent(getContext(), _appt.getPatient(), appointments);
            } else {
                intent = CustomerDetailImagingListFragment.buildSelectIntent(getContext(), _appt.getPatient(), appointments);
            }
            startActivityForResult(intent, REQUEST_IMGS_UPLOAD);
        }
    }

    void onApptChangeClicked() {
        onEvent("");
        startActivity(AppointmentChangeInfoListFragment.buildIntent(getContext(), _appt, false));
    }

    /**
     * Marks the host activity's result OK so the caller knows the appointment changed, then
     * redraws the rows and buttons from the new copy.
     */
    public void updateAppt(Appointment appt) {
        getActivity().setResult(Activity.RESULT_OK);
        _appt = appt;
        updateView();
        updateOperButton();
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Cancel result: success shows a toast and closes the screen with RESULT_OK; null data
        // keeps the screen open with a failure toast.
        if (fetcher instanceof CancelApptFetcher) {
            dismissProgressDialog();
            if (data.data != null) {
                Toast.makeText(getActivity(), R.string.appointment_cancelled, Toast.LENGTH_SHORT).show();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), R.string.appointment_cancel_failed, Toast.LENGTH_SHORT).show();
            }
        } else if (fetcher instanceof ApptsFetcher) {
            if (data.data != null) {
                // A confirm reply wraps the appointment in ResponseData; other ApptsFetcher
                // replies carry the Appointment directly.
                if (data.what == ApptsFetcher.BY_CONFIRM) {
                    ResponseData resData = (ResponseData) data.data;
                    if (resData.getData() != null) {
                        _appt = (Appointment) resData.getData();
                        updateAppt(_appt);
                    }
                } else {
                    Appointment appt = (Appointment) data.data;
                    updateAppt(appt);
                }
            }
            // The progress dialog is closed even when data is null.
            dismissProgressDialog();
        } else if (fetcher instanceof InsertOrEditApptFetcher) {
            dismissProgressDialog();
            if (data.data != null) {
                _appt = (Appointment) data.data;
                updateAppt(_appt);
                Toast.makeText(getActivity(), "确认预约成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "确认预约失败", Toast.LENGTH_SHORT).show();
            }
        } else if (fetcher instanceof ApptsOfPatientFetcher) {
            if (data.data != null) {
                // The list is cleared only when data arrived, so a failed reload keeps the
                // previous list. Cancelled entries are dropped unless also failed, then sorted by
                // Appointment's natural order.
                List<Appointment> oldAppointments = (List<Appointment>) data.data;
                appointments.clear();
                List<Appointment> aps = new ArrayList<>();
                for (Appointment ap : oldAppointments) {
                    if (ap.isCancelled() && !ap.isFailed()) { // 过滤掉取消状态
                        continue;
                    }
                    aps.add(ap);
                }
                Collections.sort(aps);
                appointments.addAll(aps);
            }
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        return false;
    }

    /**
     * Cancels after a yes. A missing argument leaves apptId at 0, which skips the request, and
     * left or checked-out visits are refused with a toast.
     */
    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean yes) {
        if (yes) {
            long apptId = 0L;
            Bundle extra = dialog.getArguments();
            if (extra != null) {
                apptId = extra.getLong("apptId");
            }
            if (apptId > 0) {
                if ((_appt.isLeft() || _appt.isCheckedOut())) {
                    Toast.makeText(context, "就诊已结束/已收费，无法修改", Toast.LENGTH_SHORT).show();
                } else {
                    // The progress dialog is closed by the CancelApptFetcher branch of onData.
                    _cancelApptFetcher.go(apptId, _appt.getOfficeId());
                    showProgressDialog(R.string.cancelling_appointment);
                }
            }
        }
    }

    @OnClick(R.id.appt_back)
    void onApptBack() {//回退预约状态
        // The presenter reports back through responseModifyStatus, which closes this dialog.
        showProgressDialog();
        mPresenter.appointmentStateUndo(_appt);
    }

    @OnClick(R.id.appt_cancel)
    void onApptCancel() {
        ValidateUtil validateUtil = ValidateUtil.getInstance(getContext());
        // Without the cancel permission nothing happens; with it, confirmation goes through
        // onDismiss.
        if (validateUtil.isHasPermission("scheduleCenter.cancelAppt")) {
            YesNoDialogFragment fragment = new YesNoDialogFragment();
            Bundle extra = new Bundle();
            extra.putLong("apptId", _appt.getId());
            fragment.setArguments(extra);
            fragment.show(getChildFragmentManager(),
                    YesNoDialogFragment.class.getName(),
                    getString(R.string.prompt_cancel_appointment));
        }

    }

    @OnClick(R.id.appt_fix)
    void onApptFix() {//预约详情编辑预约
        ValidateUtil validateUtil = ValidateUtil.getInstance(getContext());
        // Needs the edit-all permission, then isCanModify; the launched screen's result reloads
        // the appointment.
        if (!validateUtil.isHasPermission("scheduleCenter.editAllAppt")) {
            return;
        }
        ApptBoardEventBuilder.editAppointment("预约", "详情页修改按钮");
        onEvent("order_edit");

        if (_appt.isCanModify()) {
            Intent intent = AppointmentEditFragment.buildIntent(getContext(), _appt, 1);
            startActivityForResult(intent, REQUEST_MODIFY_APPT);
        } else {
            Toast.makeText(getContext(), "就诊已结束/已收费，无法修改", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.accept_appt)
    void onAcceptClicked() {
        onEvent("order_check");
        showProgressDialog("正在确认预约...");
        // Marks the local copy confirmed before the request; the reply in onData replaces _appt
        // with the server's copy.
        _appt.setIsConfirmed(true);
        _apptsFetcher.confirmAppt(_appt.getId());
    }

    @OnClick(R.id.register)
    void onRisgterClicked() {
        // A temporary patient must first be edited, with result REQUEST_MODIFY_PATIENT, before
        // check-in. Other patients go straight to the register screen once the office preset is
        // loaded.
        if (TextUtils.equals(_appt.getPatient().patientType, "临时")) {
            final AppointmentDetailFragment fragment = this;
            PresetDataManage.getInstance(getContext()).getPreset(this, _appt.getOfficeId(),
                    preset -> FragmentHelpCustomer.startCustomerChangeFragment(fragment, fragment._appt.getPatient(), REQUEST_MODIFY_PATIENT));
        } else {
            final AppointmentDetailFragment fragment = this;
            PresetDataManage.getInstance(getContext()).getPreset(this, _appt.getOfficeId(),
                    preset -> fragment.startActivityForResult(AppointmentRegisterFragment.buildViewIntent(
                            fragment.getContext(), fragment._appt), REQUEST_MODIFY_APPT));
        }
    }

    @OnClick(R.id.next)
    void onNextClicked() {
        // Two dialogs in a row: first pick an operation and target status, then confirm with yes
        // or no. A target of -1 undoes the current status through onApptBack; any other value is
        // sent to the presenter as the new status.
        ApptOperDialogFragment fragment = new ApptOperDialogFragment();
        fragment.setOnDismissListener(new ApptOperDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(ApptOperDialogFragment dlg, String operStr, int targetStatus) {
                YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
                yesNoDialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss(YesNoDialogFragment dialog, boolean yes) {
                        if (yes) {
                            if (targetStatus == -1) {
                                onApptBack();
                            } else {
                                showProgressDialog();
                                mPresenter.updateStatus(_appt.getOfficeId(), _appt.getId(), targetStatus);
                            }
                        }
                    }

                });
                StringBuilder msgBuilder = new StringBuilder();
                if (targetStatus == -1) {
                    // For an undo from checked-in, the message names the status the patient
                    // returns to: confirmed or booked, following isConfirmed. Other undos name the
                    // current status.
                    if (TextUtils.equals("已挂号", _appt.getStatusString())) {
                        msgBuilder.append("患者");
                        msgBuilder.append(_appt.getPatient().getName());
                        msgBuilder.append("即将变成");
                        if (_appt.isConfirmed()) {
                            msgBuilder.append("已确认");
                        } else {
                            msgBuilder.append("已预约");
                        }
                        msgBuilder.append("状态,确认操作?");
                    } else {
                        msgBuilder.append("确认回退患者");
                        msgBuilder.append(_appt.getPatient().getName());
                        msgBuilder.append("的" + _appt.getStatusString() + "状态?");
                    }
                } else {
                    // A forward change asks to confirm the operation text given by the first
                    // dialog.
                    msgBuilder.append("确定" + operStr + "?");
                }
                yesNoDialogFragment.show(getFragmentManager(), "", msgBuilder.toString());
            }
        });
        fragment.show(getFragmentManager(), "", _appt);
    }

    @OnClick(R.id.insert)
    void onInsertClicked() {
        ValidateUtil validateUtil = ValidateUtil.getInstance(getContext());
        if (!validateUtil.isHasPermission("scheduleCenter.createAppt")) {
            return;
        }
        Patient patient = _appt.getPatient();
        if (patient != null) {
            Appointment appt = new Appointment();
            appt.setPatient(patient);
            appt.setOfficeId(_appt.getOfficeId());
            appt.setDoctorName(_appt.getDoctorName());
            appt.setDoctorId(_appt.getDoctorId());
            Intent intent = AppointmentEditFragment.buildIntent(getContext(), appt, 0);
            startActivity(intent);
        }
    }


    ///////////////////副诊复诊///////////////
    public void addFollowUpdClick(){
        // Builds a follow-up for this patient and opens the review editor with this appointment as
        // the only linked appointment.
        onEvent("order_newvisit");
        List<Appointment> appointments = new ArrayList<>();
        appointments.add(_appt);
        Followup followup = new Followup();
        followup.setPid(_appt.getPatientId());
        startActivity(ReviewEditFragment.buildIntent(getContext(), followup, appointments, true));
    }

    @Override
    public void responseModifyStatus(Appointment appointment) {
        dismissProgressDialog();
        if (appointment != null) {
            loadData();
            updateAppt(appointment);
        }
    }


    /**
     * Needs either the contact or the SMS permission. Templates are used only for users whose type
     * is neither "saasf" nor "saasp", when the config flag is on and the SMS permission is
     * granted; in every other case a plain SMS is sent to the patient's numbers.
     */
    void onCallClicked(){
        new EventBuilder("患者详情发短信").postEvent();
        final boolean nomalPermission = ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.contact", false);
        if (!nomalPermission && !ValidateUtil.getInstance(getContext()).isHasPermission("patientContact.sms", false)) {
            Toast.makeText(getContext(), "暂无权限!", Toast.LENGTH_SHORT).show();
            return;
        }
        Session session = Session.getInstance(getContext());
        VersionConfig config = session.getV2Config();
        if (!TextUtils.equals(session.getSassUser().getType(), "saasf") && !TextUtils.equals(session.getSassUser().getType(), "saasp")
                && config.saas_sms_template_v1 && ValidateUtil.getInstance(getContext()).isHasPermission("patientContact.sms", false)){
            // Templates are fetched once and cached in shortMessageMap. If the reply has no
            // templates the map stays empty, nothing opens, and the next tap fetches again.
            if(shortMessageMap.isEmpty()) {
                ShortMessageFetcher fetcher = new ShortMessageFetcher(getContext());
                showProgressDialog(R.string.message_wait, fetcher, new Fetcher.View<DataWrapper>() {
                    @Override
                    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                        if (data.data != null) {
                            ResponseData responseData = (ResponseData) data.data;
                            ShortMessageTemplates templates = (ShortMessageTemplates) responseData.getData();
                            List<ShortMessageTemplate> list = templates.templates;
                            if (!ListUtils.isEmpty(list)) {
                                for (ShortMessageTemplate template : list) {
                                    // Groups by category; a category seen for the first time is
                                    // also appended to shortMessageCatgroies, keeping keys and
                                    // indexes in step.
                                    List<ShortMessageTemplate> templateList = shortMessageMap.get(template.category);
                                    if (templateList == null) {
                                        templateList = new ArrayList<>();
                                        shortMessageMap.put(template.category, templateList);
                                        shortMessageCatgroies.add(template.category);
                                    }
                                    templateList.add(template);
                                }
                                // The extra personal-message entry is offered only with the
                                // contact permission; an empty title is passed otherwise.
                                startActivityForResult(SingleChoiceFragment.buildIntentWithTitle(getContext(), shortMessageCatgroies, "选择短信模板", nomalPermission ? "发送个人短信" : ""), REQUEST_SHORT_MESSAGE_TYPE);
                            }
                        }
                    }
                });
                fetcher.getFullTemplate();
            }else {
                startActivityForResult(SingleChoiceFragment.buildIntentWithTitle(getContext(), shortMessageCatgroies, "选择短信模板", nomalPermission ? "发送个人短信" : ""), REQUEST_SHORT_MESSAGE_TYPE);
            }
        } else {
            callNomalMessage();
        }
    }

    void callNomalMessage() {
        // Stops with a toast unless canCall finds a usable number; the chosen index comes back as
        // REQUEST_DIAL_ACTIONS_SIM.
        if (!canCall()) {
            Toast.makeText(getContext(), "暂无联系方式，无法发送短信!", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(),
                getPhoneNumbersString(), null,
                R.color.main_blue), REQUEST_DIAL_ACTIONS_SIM);
    }

    /**
     * Without the contact permission this returns false as soon as there is any number. With it,
     * it returns true at the first non-empty number. A null or empty list returns false.
     */
    boolean canCall() {
        List<TelephoneNumber> phoneNums = mHead.getPatient().getTelephoneNumberList();
        if (phoneNums != null) {
            for (TelephoneNumber phoneNumber : phoneNums) {
                if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.contact", false)) {
                    if (!TextUtils.isEmpty(phoneNumber.getNumber())) {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Picker labels for non-empty numbers; a number 12345 tagged home becomes "12345(home)". The
     * list must be filtered exactly like getPhoneNumbers so an index means the same entry in both.
     */
    ArrayList<String> getPhoneNumbersString() {
        List<TelephoneNumber> phoneNums = mHead.getPatient().getTelephoneNumberList();
        ArrayList<String> numbers = new ArrayList<>();
        for (TelephoneNumber phoneNumber : phoneNums) {
            if (!TextUtils.isEmpty(phoneNumber.getNumber())){
                numbers.add(phoneNumber.getNumber() + "(" + phoneNumber.getTag() + ")");
            }
        }
        return numbers;
    }


    /**
     * Same filter as getPhoneNumbersString, returning the entries themselves so the picked index
     * can be mapped back to a number.
     */
    ArrayList<TelephoneNumber> getPhoneNumbers() {
        List<TelephoneNumber> phoneNums = mHead.getPatient().getTelephoneNumberList();
        ArrayList<TelephoneNumber> numbers = new ArrayList<>();
        for (TelephoneNumber phoneNumber : phoneNums) {
            if (!TextUtils.isEmpty(phoneNumber.getNumber())){
                numbers.add(phoneNumber);
            }
        }
        return numbers;
    }

    /**
     * Serves the prebuilt row views from items. convertView is ignored, so each position always
     * returns the same instance. Item and id are not used.
     */
    private class ApptAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommonTitleContentView titleContentView = items.get(position);
            // Styling is applied again on every call: white background, 16dp side padding, and a
            // fixed 40dp height at full width (-1 is MATCH_PARENT).
            titleContentView.setBackgroundColor(getResources().getColor(R.color.main_white));
            titleContentView.setPadding(DimenUtils.dip2px(getContext(),16),0,DimenUtils.dip2px(getContext(),16),0);
            int height = DimenUtils.dip2px(getContext(), 40);
            titleContentView.setLayoutParams(new ListView.LayoutParams(-1,height));
            return titleContentView;
        }
    }
}
