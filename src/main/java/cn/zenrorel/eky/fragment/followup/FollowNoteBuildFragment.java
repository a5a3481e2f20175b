/*
 * Builds a new patient follow-up record from a form and submits it through
 * FollowNoteBuildPresenter. onCreate restores the FollowupV2 or creates one, with the signed-in
 * provider as executor. onViewCreated binds the views, shows the patient from the arguments,
 * starts ApptsOfPatientFetcher and asks the presenter for office settings and templates. onData
 * receives the appointments, picks a visit, fills in the visit time and doctor, and requests
 * settings again for the office it resolves. Each row's click opens a picker whose answer returns
 * through onActivityResult by request code, and saving copies the form into the record and closes
 * the screen once the presenter reports success.
 */
package cn.zenrorel.eky.fragment.followup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.PatientHeaderView;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.eky.fragment.appt.ChooseDoctorListFragment;
import cn.zenrorel.eky.fragment.main.CustomerListFragment;
import cn.zenrorel.eky.mvp.presenter.followup.FollowNoteBuildPresenter;
import cn.zenrorel.eky.mvp.view.followup.FollowNoteBuildView;
import cn.zenrorel.service.Level1SelectFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.BodyCheck;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.followup.FollowupList;
import cn.zenrorel.service.bean.followup.FollowupV2;
import cn.zenrorel.service.bean.followup.ResultTemplate;
import cn.zenrorel.service.bean.followup.SystemSettingItems;
import cn.zenrorel.service.event.AgendFollowupUpdateEvent;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fragment.DatePickerDialogFragment;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.YMD;
import cn.zenrorel.service.widget.ChooseVisitTimeView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.configure.PickerOptions;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

/**
 * 新建随访页
 */
@Route(path = "/workflow/FollowNoteBuildFragment")
public class FollowNoteBuildFragment extends FragmentX implements FollowNoteBuildView, Fetcher.View<DataWrapper>,
        DatePickerDialogFragment.OnDateSelectedListener, OnBackPressListener, YesNoDialogFragment.OnDismissListener {

    /**
     * Argument key under which buildIntent stores the Patient as a Serializable; onViewCreated
     * reads it back.
     */
    public static final String ARG_JSON = "json";
    @Bind(R.id.header_info)
    PatientHeaderView mHeaderInfo;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    @Bind(R.id.tv_follow_time)
    TextView mFollowTime;
    @Bind(R.id.tv_type)
    TextView mTvType;
    @Bind(R.id.iv_type_flag)
    ImageView mIvTypeFlag;
    @Bind(R.id.tv_doctor)
    TextView mTvDoctor;
    @Bind(R.id.iv_doctor_flag)
    ImageView mIvDoctorFlag;
    @Bind(R.id.doctor_wrap)
    LinearLayout mDoctorWrap;
    @Bind(R.id.tv_person)
    TextView mTvPerson;
    @Bind(R.id.iv_person_flag)
    ImageView mIvPersonFlag;
    @Bind(R.id.tv_item)
    TextView mTvItem;
    @Bind(R.id.iv_item_flag)
    ImageView mIvItemFlag;
    @Bind(R.id.tv_content)
    TextView mTvContent;
    @Bind(R.id.iv_content_flag)
    ImageView mIvContentFlag;
    @Bind(R.id.content_wrap)
    LinearLayout mContentWrap;
    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.tv_contact)
    TextView mTvContact;
    @Bind(R.id.iv_contact_flag)
    ImageView mIvContactFlag;
    @Bind(R.id.tv_status)
    TextView mTvStatus;
    @Bind(R.id.iv_status_flag)
    ImageView mIvStatusFlag;
    @Bind(R.id.tv_result)
    TextView mTvResult;
    @Bind(R.id.iv_result_flag)
    ImageView mIvResultFlag;
    @Bind(R.id.et_result)
    EditText mEtResult;
    @Bind(R.id.et_note)
    EditText mEtNote;

    /**
     * Loads the current patient's appointments. It is attached in onResume, detached in onPause,
     * and its answers arrive in onData.
     */
    ApptsOfPatientFetcher mApptsOfPatientFetcher;
    /**
     * Visit-time chooser; onData fills it, and its confirm callback sets mAppointment.
     */
    ChooseVisitTimeView mChooseVisitTimeView;
    FollowNoteBuildPresenter mBuildPresenter;

    /**
     * Saved and restored by Icepick together with mFollowup.
     */
    @State
    Doctor mProvider;

    /**
     * The patient's appointments without cancelled or failed ones, in sorted order; only onData
     * fills it.
     */
    ArrayList<Appointment> mAppointments;

    /**
     * The appointment the record links to, chosen by onData or by the visit-time chooser. Its id
     * goes into the record on save, and for user type 0 its office decides officeId.
     */
    Appointment mAppointment;

    /**
     * The last project picked; getItems marks the option with the same id as selected.
     */
    SystemSettingItems.Item currentItem;

    /**
     * Follow-up date. It is null until the date picker is opened, and buildFollowUp refuses to
     * save while it is null.
     */
    Date mPickedDate;

    /**
     * The templates and office settings arrive later from the presenter; until they do, the
     * matching pickers open with empty lists.
     */
    ResultTemplate mContentTemplate;
    ResultTemplate mResultTemplate;
    SystemSettingItems mSystemSettingItems;

    /**
     * The record being built: created in onCreate unless restored, and filled from the form in
     * buildFollowUp.
     */
    @State
    FollowupV2 mFollowup;

    /**
     * Request codes that route picker results in onActivityResult, so each must be distinct from
     * the others.
     */
    private static final int REQUEST_CODE_PICK_DOCTOR = 3;
    private static final int REQUEST_CODE_PICK_STAFF = 4;

    static final int REQUEST_CODE_PICK_DATE = 1;
    static final int REQUEST_CODE_PICK_APPT = 2;
    static final int REQUEST_CODE_ITEM = 5;

    static final int REQUEST_CODE_STATUS = 6;
    static final int REQUEST_CODE_PICK_CUSTOMER = 7;
    static final int REQUEST_CODE_TYPE = 8;

    static final int REQUEST_CODE_CONTACT = 10;
    static final int REQUEST_CODE_CONTENT = 9;
    static final int REQUEST_CODE_RESULT = 11;

    /**
     * Status choices. The status picker returns a position in this array, and onViewCreated shows
     * the first entry by default.
     */
    static final String[] STATUS = {"随访完成", "未成功"};

    /**
     * Office used for the settings requests, the doctor and staff pickers and the saved record.
     * requestConfig sets it, and it is 0 until then.
     */
    long officeId;

    /**
     * Puts the patient into the fragment arguments and returns an intent that hosts this fragment
     * in ContainerActivity.
     */
    public static Intent buildIntent(Context ctx, Patient patient) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_JSON, patient);
        return ContainerActivity.buildIntent(ctx, FollowNoteBuildFragment.class, bundle, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PickerOptions pickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        pickerOptions.context = context;
        // The picker columns run in pickerview order (year, month, day, hour, minute, second), so
        // every column except seconds is shown.
        boolean[] type = {true, true, true, true, true, false};
        pickerOptions.type = type;
        mChooseVisitTimeView = new ChooseVisitTimeView(pickerOptions);
        mChooseVisitTimeView.setViewStyle(2);
        mApptsOfPatientFetcher = new ApptsOfPatientFetcher(getContext());
        mAppointments = new ArrayList<>();
        // Restore must run before the null check below; otherwise a restored record would be
        // replaced by a fresh one.
        Icepick.restoreInstanceState(this, savedInstanceState);
        // A fresh record, with the signed-in provider as executor, unless one was restored.
        if (mFollowup == null) {
            mFollowup = new FollowupV2();
            mFollowup.setOtherProviderName(Session.getInstance(getContext()).getProvider().getName());
            mFollowup.setOtherProviderId(Session.getInstance(getContext()).getProvider().getId());
        }
    }

    /**
     * Cancel label. Tapping it closes the activity at once, without the confirmation that back
     * shows.
     */
    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        //actionbar 左边加取消
        TextView left = new TextView(getContext());
        left.setText("取消");
        left.setTextSize(14.0f);
        left.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return left;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        //actionbar 中间加标题
        TextView center = new TextView(getContext());
        center.setText("创建随访记录");
        // Also sets the activity title to the same text.
        getActivity().setTitle(center.getText());
        center.getPaint().setFakeBoldText(true);
        center.setTextSize(16.0f);
        center.setTextColor(getResources().getColor(R.color.main_text_color));
        return center;
    }

    @Override
    protected View addActionBarRightView() {
        //actionbar 右边加保存
        TextView right = new TextView(getContext());
        right.setText("保存");
        right.setTextSize(14.0f);
        right.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return right;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * The save button runs validation and submission.
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        buildFollowUp();
    }

    /**
     * Checks the patient and the follow-up date, copies every form field into mFollowup and hands
     * it to the presenter, which answers through saved.
     */
    private void buildFollowUp() {
        //检查数据正确性
        if (mHeaderInfo.getPatient() == null) {
            Toast.makeText(getContext(), "请选择患者", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only whether a date exists is checked; the mFollowTime label is not consulted.
        if (!(mPickedDate != null)) {
            Toast.makeText(getContext(), "请选择随访时间", Toast.LENGTH_SHORT).show();
            return;
        }

        // The visit time comes from the label text: year/month/day hour:minute as written by
        // updateCheckInTime, or empty when there is no appointment.
        mFollowup.setExamDateTime(mTvDate.getText().toString());
        mFollowup.executeTime = RestHelper.getDateString(mPickedDate);
        mFollowup.setVisitContent(mEtContent.getText().toString());
        mFollowup.setVisitResult(mEtResult.getText().toString());
        mFollowup.setPid(mHeaderInfo.getPatient().getId());
        mFollowup.setPatientName(mHeaderInfo.getPatient().getName());
        // Type, project, contact method and status are taken from the labels' displayed text, so a
        // row never picked is saved with whatever its label shows.
        mFollowup.category = mTvType.getText().toString();
        mFollowup.subject = mTvItem.getText().toString();
        mFollowup.channel = mTvContact.getText().toString();
        mFollowup.notes = mEtNote.getText().toString();
        mFollowup.setStatus(mTvStatus.getText().toString());
        // officeId is whatever requestConfig last resolved, or 0 if it never set one.
        mFollowup.setOfficeId(officeId);
        // Without an appointment, the record keeps any appointment id it already carried.
        if (mAppointment != null) {
            mFollowup.setAppointId(mAppointment.getId());
        }
        mFollowup.setPatientName(mHeaderInfo.getPatient().name);
        //提交
        mBuildPresenter.saved(mFollowup);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_follow_note_build, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Order matters here: views must be bound before they are used, and the presenter must exist
     * before requestConfig calls it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);
        // The argument may be absent; the header then shows no patient until one is picked from
        // the list.
        Patient customer = (Patient) Utils.getArgumentSerializable(this, ARG_JSON);
        mHeaderInfo.setContext(this);
        if (customer != null) {
            mHeaderInfo.setPatient(customer);
            mHeaderInfo.setBodyCheck(customer.getBodyCheck());
            // Starts loading this patient's appointments; the result comes back through onData.
            mApptsOfPatientFetcher.go(customer.getId(), 0L);
        } else {
            mHeaderInfo.setPatient(null);

        }
        mBuildPresenter = new FollowNoteBuildPresenter(this);
        // Asks for settings now, with an office taken from the patient or the session; onData asks
        // again once the appointments are known.
        requestConfig();
        //默认主随访医生
        mTvPerson.setText(mFollowup.getOtherProviderName());
        // Shows the first status by default.
        updateStatus(0);

        // Confirming a visit links that appointment, shows its start time and makes its doctor the
        // record's doctor. A null confirmation changes nothing.
        mChooseVisitTimeView.setOnConfirmListener(new ChooseVisitTimeView.OnConfirmListener() {
            @Override
            public void onConfirm(Appointment appointment) {
                if (appointment != null) {
                    mAppointment = appointment;
                    updateCheckInTime();
                    updateFollowDoctor(mAppointment.getDoctorName(), mAppointment.getDoctorId());
                }
            }
        });
    }

    /**
     * Resolves officeId, then asks the presenter for settings, content templates and result
     * templates for that office. For user type 0, the office comes from the linked appointment
     * when appointments are loaded, otherwise from the header's patient. For other user types it
     * is the session's current office; without one, nothing is requested and officeId keeps its
     * value. Example: user type 0, no appointments, patient officeId 12, so all three requests go
     * out for office 12.
     */
    private void requestConfig() {
        if (Session.getInstance(getContext()).getUserType() == 0) {
            if (ListUtils.isEmpty(mAppointments)) {
                if (mHeaderInfo.getPatient() != null) {
                    officeId = mHeaderInfo.getPatient().officeId;
                }
            } else {
                // A non-empty mAppointments means onData already set mAppointment, so this reads
                // the selected appointment's office.
                officeId = mAppointment.getOfficeId();
            }
            mBuildPresenter.systemSettingItems(officeId);
            mBuildPresenter.followupContentList(officeId);
            mBuildPresenter.followupContentResultList(officeId);
        } else {
            if (Session.getInstance(getContext()).getCurrentOffice() != null) {
                officeId = Session.getInstance(getContext()).getCurrentOffice().getId();
                mBuildPresenter.systemSettingItems(officeId);
                mBuildPresenter.followupContentList(officeId);
                mBuildPresenter.followupContentResultList(officeId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this fragment the fetcher's view while resumed; onPause detaches it.
        mApptsOfPatientFetcher.takeView(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only mFollowup and mProvider survive recreation. The picked date and the chosen rows are
        // not saved.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mApptsOfPatientFetcher.takeView(null);
    }

    /**
     * Opens the patient list; the pick returns as REQUEST_CODE_PICK_CUSTOMER.
     */
    @OnClick(R.id.header_info)
    void onHeadClicked() {
        startActivityForResult(CustomerListFragment.buildPickIntent(getContext(), true), REQUEST_CODE_PICK_CUSTOMER);
    }

    /**
     * The visit time needs a patient with at least one usable appointment. Otherwise a toast
     * explains why and the chooser stays closed.
     */
    @OnClick(R.id.checkin_time)
    void onDateClicked() {
        if (mHeaderInfo.getPatient() == null) {
            Toast.makeText(getContext(), "请选择患者", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ListUtils.isEmpty(mAppointments)) {
            Toast.makeText(getContext(), "无就诊记录", Toast.LENGTH_SHORT).show();
            return;
        }
        mChooseVisitTimeView.show();
    }

    @OnClick(R.id.follow_wrap)
    void onFollowDateClicked() {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        // With no date yet, the current time is stored before the dialog opens. mPickedDate is
        // therefore non-null from here on even if the dialog is dismissed, and the check below
        // always holds.
        if (!(mPickedDate != null)) {
            mPickedDate = Calendar.getInstance().getTime();
        }
        // If the time is not empty set the time in the picker
        if (mPickedDate != null) {
            Bundle args = new Bundle();

            Calendar cal = Calendar.getInstance();
            cal.setTime(mPickedDate);

            args.putInt("year", cal.get(Calendar.YEAR));
            // The month is passed as Calendar gives it. onDateSelected hands it straight back to
            // Calendar.set, so both sides use the same zero-based month.
            args.putInt("month", cal.get(Calendar.MONTH));
            args.putInt("dayOfMonth", cal.get(Calendar.DATE));

            fragment.setArguments(args);
        }

        fragment.show(getChildFragmentManager(), DatePickerDialogFragment.class.getName());
    }

    /**
     * Lists the follow-up category names from the settings; the returned index points into the
     * same followupCategory list.
     */
    @OnClick(R.id.type_wrap)
    void onTypeClicked() {
        List<String> items = new ArrayList<>();
        if (mSystemSettingItems != null && !ListUtils.isEmpty(mSystemSettingItems.followupCategory)) {
            for (SystemSettingItems.Item item : mSystemSettingItems.followupCategory) {
                items.add(item.itemName);
            }
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), items), REQUEST_CODE_TYPE);
    }

    /**
     * Needs a patient with a non-zero id. The current doctor id is passed as the preselected
     * entry, together with today's date and officeId.
     */
    @OnClick(R.id.doctor_wrap)
    void onDoctorClick() {
        if (mHeaderInfo.getPatient() == null || mHeaderInfo.getPatient().getId() == 0) {
            Toast.makeText(getContext(), "请选择患者", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Doctor> staffList = new ArrayList<>();
        Doctor doctor = new Doctor();
        doctor.setId(mFollowup.getDoctorId());
        staffList.add(doctor);
        startActivityForResult(ChooseDoctorListFragment.buildPickIntent(getContext(), staffList, YMD.today(), false,
                officeId), REQUEST_CODE_PICK_DOCTOR);
    }

    /**
     * Same patient check; the staff picker starts from the current executor id and the office.
     */
    @OnClick(R.id.person_wrap)
    void onxecutorClick() {
        if (mHeaderInfo.getPatient() == null || mHeaderInfo.getPatient().getId() == 0) {
            Toast.makeText(getContext(), "请选择患者", Toast.LENGTH_SHORT).show();
            return;
        }
        Doctor doctor = new Doctor();
        doctor.setId(mFollowup.getOtherProviderId());
        startActivityForResult(ChooseStaffListFragment.buildPickIntent(getActivity(), doctor, officeId),
                REQUEST_CODE_PICK_STAFF);
    }

    /**
     * Lists the template names; the chosen index later fills both the label and the content text.
     */
    @OnClick(R.id.content_wrap)
    void onContentClicked() {
        List<String> items = new ArrayList<>();
        if (mContentTemplate != null && !ListUtils.isEmpty(mContentTemplate.items)) {
            for (ResultTemplate.Item item : mContentTemplate.items) {
                items.add(item.name);
            }
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), items), REQUEST_CODE_CONTENT);
    }

    /**
     * STATUS is copied into a list for the picker, and the returned index is a position in STATUS.
     */
    @OnClick(R.id.status_wrap)
    void onStatusClicked() {
        List<String> items = new ArrayList<>();
        for (String status : STATUS) {
            items.add(status);
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), items), REQUEST_CODE_STATUS);
    }

    /**
     * Project options come from consultItem, with the current pick marked; the picker's result
     * carries both id and name.
     */
    @OnClick(R.id.item_wrap)
    void onItemClicked() {
        ArrayList<Level1SelectFragment.Level1Data> items = getItems();
        startActivityForResult(Level1SelectFragment.buildIntent(getContext(), "选择项目", items, 2),
                REQUEST_CODE_ITEM);
    }

    /**
     * Builds one option per consultItem entry in list order and marks the one whose id equals
     * currentItem's. It returns an empty list when settings have not arrived or hold no items.
     * Example: ids [3, 7] with currentItem id 7 gives the second option selected.
     */
    private ArrayList<Level1SelectFragment.Level1Data> getItems() {
        ArrayList<Level1SelectFragment.Level1Data> items = new ArrayList<>();
        if (mSystemSettingItems != null && !ListUtils.isEmpty(mSystemSettingItems.consultItem)) {
            for (int i = 0; i < mSystemSettingItems.consultItem.size(); i++) {
                SystemSettingItems.Item item = mSystemSettingItems.consultItem.get(i);
                Level1SelectFragment.Level1Data data = new Level1SelectFragment.Level1Data();
                data.id = item.id;
                data.name = item.itemName;
                if (currentItem != null && data.id == currentItem.id) {
                    data.isSelect = true;
                }
                items.add(data);
            }
            return items;
        } else {
            return items;
        }
    }

    /**
     * Lists the contact method names; the returned index points into communicationMethod.
     */
    @OnClick(R.id.contact_wrap)
    void onContactClicked() {
        List<String> items = new ArrayList<>();
        if (mSystemSettingItems != null && !ListUtils.isEmpty(mSystemSettingItems.communicationMethod)) {
            for (SystemSettingItems.Item item : mSystemSettingItems.communicationMethod) {
                items.add(item.itemName);
            }
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), items), REQUEST_CODE_CONTACT);
    }

    /**
     * Lists the result template names; the index fills both the label and the result text.
     */
    @OnClick(R.id.result_wrap)
    void onResultClicked() {
        List<String> items = new ArrayList<>();
        if (mResultTemplate != null && !ListUtils.isEmpty(mResultTemplate.items)) {
            for (ResultTemplate.Item item : mResultTemplate.items) {
                items.add(item.name);
            }
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), items), REQUEST_CODE_RESULT);
    }

    @OnClick(R.id.note_wrap)
    void onNoteClicked() {
    }

    /**
     * A non-OK result, such as a cancelled picker, changes nothing; super runs in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_CUSTOMER) {

                // The patient and the body check come back as separate JSON strings. The body
                // check is applied even when no patient came back.
                String json = result.getStringExtra("customer");
                String bodyCheckJson = result.getStringExtra("bodyCheck");
                Patient customer = null;
                if (!TextUtils.isEmpty(json)) {
                    customer = (Patient) RestHelper.getInstanceByJSON(json, Patient.class);
                }
                if (!TextUtils.isEmpty(bodyCheckJson)) {
                    BodyCheck bodyCheck = (BodyCheck) RestHelper.getInstanceByJSON(bodyCheckJson, BodyCheck.class);
                    mHeaderInfo.setBodyCheck(bodyCheck);
                }
                if (customer != null) {
                    mHeaderInfo.setPatient(customer);
                    // A new patient reloads the appointments, and onData then resolves the office
                    // and settings again.
                    mApptsOfPatientFetcher.go(customer.getId(), 0L);
                }
            } else if (requestCode == REQUEST_CODE_TYPE) {
                // The index defaults to 0 when the extra is missing. updateType reads the
                // followupCategory list the picker was built from, so that list must still be
                // current.
                int index = result.getIntExtra("index", 0);
                updateType(index);
            } else if (requestCode == REQUEST_CODE_PICK_DOCTOR) {
                Doctor doctor = (Doctor) result.getSerializableExtra("doctor");
                if (doctor != null) {
                    mFollowup.setDoctorName(doctor.getName());
                    mFollowup.setDoctorId(doctor.getId());
                    updateFollowDoctor(doctor.getName(), doctor.getId());
                }
            } else if (requestCode == REQUEST_CODE_PICK_STAFF) {
                Doctor doctor = (Doctor) result.getSerializableExtra("doctor");
                if (doctor != null) {
                    mFollowup.setOtherProviderName(doctor.getName());
                    mFollowup.setOtherProviderId(doctor.getId());
                    updatePerson(doctor);
                }
            } else if (requestCode == REQUEST_CODE_ITEM) {
                // Kept as currentItem so that the next opening of the project picker marks it.
                Level1SelectFragment.Level1Data pickedItem = Level1SelectFragment.getResultSingleData(result);
                currentItem = new SystemSettingItems.Item();
                currentItem.id = pickedItem.id;
                currentItem.itemName = pickedItem.name;
                updateItem(pickedItem.name);
            } else if (requestCode == REQUEST_CODE_CONTENT) {
                int tag = result.getIntExtra("index", 0);
                updateContent(tag);
            } else if (requestCode == REQUEST_CODE_CONTACT) {
                int tag = result.getIntExtra("index", 0);
                updateContact(tag);
            } else if (requestCode == REQUEST_CODE_STATUS) {
                int status = result.getIntExtra("index", 0);
                // The status is set on the record here, and buildFollowUp sets it again from the
                // label text.
                mFollowup.setStatus(STATUS[status]);
                updateStatus(status);
            } else if (requestCode == REQUEST_CODE_RESULT) {
                int tag = result.getIntExtra("index", 0);
                updateReSult(tag);
            }
        }
        super.onActivityResult(requestCode, resultCode, result);
    }

    /**
     * Parses the start time with Joda's DateTime.parse, which expects ISO-8601 text, and shows it
     * as year/month/day hour:minute. The label is cleared when there is no appointment.
     */
    void updateCheckInTime() {
        if (mAppointment != null) {
            DateTime checkInTime = DateTime.parse(mAppointment.getStartTime());
            mTvDate.setText(checkInTime.toString("yyyy/MM/dd HH:mm"));
        } else {
            mTvDate.setText("");
        }
    }

    /**
     * Requires mPickedDate to be non-null; its only caller, onDateSelected, sets it first.
     */
    void updateFollowTime() {
        mFollowTime.setText(Utils.formatWhen(getContext(), mPickedDate.getTime(), false, true, true, false));
    }

    /**
     * index must be a valid position in followupCategory; an out-of-range index throws.
     */
    void updateType(int index) {
        mTvType.setText(mSystemSettingItems.followupCategory.get(index).itemName);
    }

    /**
     * Keeps the record's doctor and the label in step, both for an appointment's doctor and for a
     * manual pick.
     */
    void updateFollowDoctor(String name, long id) {
        mFollowup.setDoctorName(name);
        mFollowup.setDoctorId(id);
        mTvDoctor.setText(name);
    }

    void updatePerson(Doctor doctor) {
        mTvPerson.setText(doctor.getName());
    }

    void updateItem(String item) {
        mTvItem.setText(item);
    }

    /**
     * The label gets the template name and the editable box gets its content. buildFollowUp saves
     * the box text, so edits made after picking are kept.
     */
    void updateContent(int index) {
        mTvContent.setText(mContentTemplate.items.get(index).name);
        mEtContent.setText(mContentTemplate.items.get(index).content);
    }

    void updateContact(int index) {
        mTvContact.setText(mSystemSettingItems.communicationMethod.get(index).itemName);
    }

    void updateStatus(int index) {
        mTvStatus.setText(STATUS[index]);
    }

    void updateReSult(int index) {
        mTvResult.setText(mResultTemplate.items.get(index).name);
        mEtResult.setText(mResultTemplate.items.get(index).content);
    }

    /**
     * Called by the presenter after a save. A null result leaves the form open. A non-null result
     * posts AgendFollowupUpdateEvent on EventBus, returns RESULT_OK and closes the activity.
     */
    @Override
    public void saved(FollowupList followupV2) {
        if (followupV2 != null) {

            EventBus.getDefault().post(new AgendFollowupUpdateEvent());//刷新列表
            getActivity().setResult(Activity.RESULT_OK);//刷新
            getActivity().finish();
        }
    }

    /**
     * Only stored here; the pickers read it when they open.
     */
    @Override
    public void getConfigs(SystemSettingItems configs) {
        mSystemSettingItems = configs;
    }

    @Override
    public void getContentList(ResultTemplate templates) {
        mContentTemplate = templates;
    }

    @Override
    public void getResultList(ResultTemplate templates) {
        mResultTemplate = templates;
    }

    //获取患者最后一次的就诊时间
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper wrapper) {
        // The cast assumes the wrapper carries a list of appointments.
        List<Appointment> list = (List<Appointment>) wrapper.data;
        // For an empty result, clears the appointments and the visit time; requestConfig then
        // takes the office from the patient.
        if (list == null || list.size() == 0) {
            mAppointments.clear();
            mAppointment = null;
            updateCheckInTime();
            requestConfig();
            return;
        }
        mAppointments.clear();
        ArrayList<Appointment> checkedPatientList = new ArrayList<>();
        for (Appointment p : list) {
            // Cancelled and failed appointments are dropped before sorting.
            if (!p.isCancelled() && !p.isFailed()) {
                checkedPatientList.add(p);
            }
        }
        // The order comes from Appointment's own compareTo, and lastAppt depends on it.
        Collections.sort(checkedPatientList);
        mAppointments.addAll(checkedPatientList);
        if (mAppointments.size() > 0) {
            // Example: sorted [future, past, past] gives index 1, the first past appointment; when
            // all are in the future, index 0.
            mAppointment = mAppointments.get(lastAppt());
        } else {
            mAppointment = null;
        }
        // The chooser gets the same list and starting index, so its preselection matches
        // mAppointment.
        mChooseVisitTimeView.setAppointmentList(mAppointments, lastAppt());
        mChooseVisitTimeView.setViewStyle(2);
        updateCheckInTime();
        if (mAppointment != null) {
            updateFollowDoctor(mAppointment.getDoctorName(), mAppointment.getDoctorId());
        }
        // Resolves the office again, now that mAppointment may decide it.
        requestConfig();
    }

    /**
     * Returns the index of the first appointment, in list order, whose start time is before now.
     * It returns 0 when none is, including for an empty list.
     */
    int lastAppt() {
        for (int i = 0; i < mAppointments.size(); i++) {
            if (RestHelper.getDate(mAppointments.get(i).getStartTime()).before(new Date())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sets the picked day to midnight, then compares the YMD.ymd day values of now and of that
     * day.
     */
    @Override
    public void onDateSelected(DatePickerDialogFragment dialog, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 0, 0, 0);

        int todayDate = YMD.ymd(System.currentTimeMillis());
        int selectedDate = YMD.ymd(calendar.getTimeInMillis());

        // A day after today is rejected with a toast and the previous date is kept. Today or an
        // earlier day is stored and shown.
        if (selectedDate > todayDate) {
            Toast.makeText(getContext(), "不能选择未来的时间!", Toast.LENGTH_SHORT).show();
            return;
        }

        mPickedDate = calendar.getTime();
        updateFollowTime();
    }

    /**
     * Returning true consumes back and asks for confirmation instead; the answer arrives in
     * onDismiss.
     */
    @Override
    public boolean onBackPressed(Activity activity) {
        YesNoDialogFragment dialog = new YesNoDialogFragment();
        dialog.show(getChildFragmentManager(), TAG_NEW_FOLLOW,
                getResources().getString(R.string.prompt_quit_new_follow_note));
        return true;
    }

    /**
     * Tag under which the quit-confirmation dialog is shown.
     */
    public static final String TAG_NEW_FOLLOW = "TAG_NEW_FOLLOW";

    /**
     * Only a yes answer closes the activity; no keeps the form as it is.
     */
    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean yes) {
        if (yes) {
            getActivity().finish();
        }
    }
}
