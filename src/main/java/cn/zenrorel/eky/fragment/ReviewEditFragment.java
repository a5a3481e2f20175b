/*
 * Shows one follow-up record and, in edit mode, lets the user create or change it. The arguments
 * carry the record as JSON plus an edit flag. onCreate parses them; onViewCreated binds views and
 * either fetches the full record by id (view mode) or fills defaults for a new one; updateView
 * redraws every label from _followup, _pickedDate and the session. Pickers, the date dialog and
 * the yes/no dialogs write back into _followup and call updateView. Save and delete go through
 * fetchers held in Data, attached in onResume and detached in onPause, whose replies arrive in
 * onData and finish the activity with a result.
 */
package cn.zenrorel.eky.fragment;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.PatientHeaderView;
import cn.zenrorel.eky.fragment.appt.AppointmentDetailFragment;
import cn.zenrorel.eky.fragment.appt.ChooseDoctorListFragment;
import cn.zenrorel.eky.fragment.customer.CustomerDetailFragment;
import cn.zenrorel.eky.fragment.customer.CustomerDetailReviewListFragment;
import cn.zenrorel.eky.fragment.main.CustomerListFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.BodyCheck;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.event.AgendaEvent;
import cn.zenrorel.service.fetcher.DeleteReviewFetcher;
import cn.zenrorel.service.fetcher.FollowupFetcher;
import cn.zenrorel.service.fetcher.InsertOrEditReviewFetcher;
import cn.zenrorel.service.fragment.DatePickerDialogFragment;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;

import com.alibaba.android.arouter.facade.annotation.Route;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * View mode and edit mode are separate instances: the view-mode screen opens an edit-mode copy
 * with REQUEST_MODIFY and rebuilds itself from that copy's result.
 */
@Route(path = "/workflow/ReviewEditFragment")
public class ReviewEditFragment extends FragmentX implements
        Fetcher.View<DataWrapper>,
        OnBackPressListener,
        YesNoDialogFragment.OnDismissListener,
        DatePickerDialogFragment.OnDateSelectedListener {

    /**
     * Key for the follow-up JSON, both in the arguments and in the result Intent returned after a
     * successful save.
     */
    static final String ARG_JSON = "json";
    static final String ARG_APPTS = "appts";
    /**
     * Request codes that onActivityResult compares against to tell which started screen has
     * returned.
     */
    static final int REQUEST_CODE_PICK_DATE = 1;
    static final int REQUEST_CODE_PICK_APPT = 2;
    static final int REQUEST_CODE_PICK_CUSTOMER = 6;
    /**
     * true gives edit mode (Save button, editable fields, pickers); false gives read-only view
     * mode with an Edit button.
     */
    static final String ARG_IS_EDIT = "edit";
    static final int REQUEST_MODIFY = 7;//随访单页面的编辑请求
    /**
     * Tags of the two YesNoDialogFragment prompts; onDismiss compares the dialog's tag to decide
     * between leaving the screen and deleting.
     */
    static final String TAG_DELETE = "delete";
    static final String TAG_DISCARD_CHANGE = "discard";
    private static final int REQUEST_CODE_PICK_DOCTOR = 3;
    private static final int REQUEST_CODE_PICK_STAFF = 4;
    /**
     * The status picker returns an index into this array, so the list given to
     * SingleChoiceFragment must keep this order. STATUS[0] is the default status of a new record.
     */
    static final String[] STATUS = new String[]{"待计划", "随访完成", "未成功", "已取消"};
    static final int REQUEST_CODE_STATUS = 5;

    /**
     * Bundles the three fetchers. onCreate first asks restoreInstanceData for an earlier instance
     * and only builds and stores a new one when none comes back, so a recreated fragment reuses
     * the same fetchers whenever that lookup returns them.
     */
    static class Data {

        final InsertOrEditReviewFetcher insertOrEditReviewFetcher;
        final DeleteReviewFetcher deleteReviewFetcher;
        final FollowupFetcher followupFetcher;

        Data(Context context) {
            insertOrEditReviewFetcher = new InsertOrEditReviewFetcher(context);
            deleteReviewFetcher = new DeleteReviewFetcher(context);
            followupFetcher = new FollowupFetcher(context);
        }
    }

    @Bind(R.id.appt_date)
    ClickableItemView _apptDate; // 就诊时间
    @Bind(R.id.date)
    ClickableItemView _date; // 随访时间
    @Bind(R.id.tv_date)
    TextView _tvDate;
    @Bind(R.id.tv_person)
    TextView _tvPerson;
    @Bind(R.id.tv_doctor)
    TextView _tvDoctor;
    @Bind(R.id.tv_status)
    TextView _tvStatus;
    @Bind(R.id.tv_edit_status)
    TextView _editStatus;
    @Bind(R.id.iv_date_flag)
    View _ivDate;
    @Bind(R.id.iv_person_flag)
    View _ivPerson;
    @Bind(R.id.iv_doctor_flag)
    View _ivDoctor;
    @Bind(R.id.iv_status_flag)
    View _ivStatus;
    @Bind(R.id.header_info)
    PatientHeaderView _headerView;//头部病人信息关联条
    @Bind(R.id.person_doctor_wrap)
    View _personDoctorWrap;//随访人员,医生父容器
    @Bind(R.id.et_content)
    EditText _content; // 随访内容
    @Bind(R.id.result)
    EditText _result; // 随访情况
    @Bind(R.id.delete)
    View _delete;
    @Bind(R.id.review_and_delete)
    View _reviewAndDelete;//查看删除随访


    Data _data;
    /**
     * The record being shown or edited; pickers and the form write into it, and the save sends it
     * as it stands.
     */
    @State
    Followup _followup;
    @State
    boolean _isEdit;

    @State
    Doctor _provider;

    /**
     * Kept apart from _followup until save, when it is written into the record's visit date-time
     * string.
     */
    @State
    Date _pickedDate; // 随访时间
    @State
    long _pickedApptId; // 就诊ID
    @State
    String _activityTitle;
    /**
     * Set by any text edit and by any OK activity result; together with _isEdit it makes
     * back-press ask before discarding.
     */
    @State
    boolean _changed;

    /**
     * Wraps the arguments in a ContainerActivity intent that hosts this fragment with an empty
     * title.
     */
    public static Intent buildIntent(Context context, Followup followup, List<Appointment> apptList, boolean isEdit) {
        Bundle args = buildArgs(followup, apptList);
        args.putBoolean(ARG_IS_EDIT, isEdit);
        return ContainerActivity.buildIntent(context, ReviewEditFragment.class, args, "");
    }

    /**
     * Only the follow-up is written, as JSON, so followup must not be null.
     */
    public static Bundle buildArgs(Followup followup, List<Appointment> appointmentList) {
        Bundle args = new Bundle();
        args.putString(ARG_JSON, followup.toJsonString());
        return args;
    }

    public ReviewEditFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore runs first, so the fields set below from arguments and session (_followup,
        // _isEdit, _provider, _pickedDate) replace restored values, while _pickedApptId,
        // _activityTitle and _changed keep theirs.
        Icepick.restoreInstanceState(this, savedInstanceState);

        String json = Utils.getArgumentString(this, ARG_JSON, "");
        _isEdit = Utils.getArgumentBoolean(this, ARG_IS_EDIT, false);

        // If parsing throws, an empty Followup stands in, so the rest of the screen works on a
        // record with no id.
        try {
            _followup = GSONUtil.buildGson().fromJson(json, Followup.class);
        } catch (Exception e) {
            _followup = new Followup();
        }

        // The session's provider is read once here; updateView uses it to pick the default doctor
        // for a new record.
        _provider = Session.getInstance(getContext()).getProvider();

        // A stored visit time becomes the picked date; when the record has none or it does not
        // parse, the current moment is used, so _pickedDate is never null after onCreate.
        Date visitTime = RestHelper.getDate(_followup.getVisitDateTime());
        if (visitTime != null) {
            _pickedDate = visitTime;
        } else {
            _pickedDate = Calendar.getInstance().getTime();
        }

        Object object = restoreInstanceData();
        if (object instanceof Data) {
            _data = (Data) object;
        }
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }
    }

    /**
     * View mode shows a back arrow and edit mode a cancel label; onActionBarLeftClick treats both
     * the same way.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        if (!_isEdit) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(R.drawable.ic_back_blue);
            return iv;
        }

        TextView textView = new TextView(getContext());
        textView.setText("取消");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return textView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("随访详情");
        // The activity's own title is saved only once, before it is overwritten below, so
        // onDestroyView can put it back.
        if (_activityTitle == null && getActivity().getTitle() != null) {
            _activityTitle = getActivity().getTitle().toString();
        }
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        // The same right-hand slot means Save in edit mode and Edit in view mode;
        // onActionBarRightClick branches on the same flag.
        if (_isEdit) {
            textView.setText("保存");
        } else {
            textView.setText("编辑");
        }
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        // Finishes without the unsaved-changes prompt that onBackPressed shows, and sets no
        // result, so the opener sees a cancel.
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // Checks run in this order and the first failure shows its toast and stops: a patient with
        // a non-zero id, a picked date, a doctor id above zero (skipped when isPerssion holds,
        // where the doctor row is hidden), and a non-empty status.
        if (_isEdit) {
            if (_headerView.getPatient() == null || _headerView.getPatient().getId() == 0) {
                Toast.makeText(getContext(), "请选择患者", Toast.LENGTH_SHORT).show();
                return;
            }
            if (_pickedDate == null) {
                Toast.makeText(getContext(), "请选择随访时间", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                if (!Session.getInstance(getContext()).isPerssion()) {
                    if (_followup.getDoctorId() <= 0) {
                        Toast.makeText(getContext(), "请选择随访医生", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (TextUtils.isEmpty(_followup.getStatus())) {
                    Toast.makeText(getContext(), "请选择随访状态", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Form values are copied into _followup only now, so the EditTexts and _pickedDate
                // are the source of truth until save.
                _followup.setVisitDateTime(RestHelper.getDateString(_pickedDate));
                _followup.setVisitContent(_content.getText().toString());
                _followup.setVisitResult(_result.getText().toString());
                _followup.setPid(_headerView.getPatient().getId());
                _followup.setPatientName(_headerView.getPatient().getName());
                Session session = Session.getInstance(getContext());
                // The office id is overwritten only when the session has a current office;
                // otherwise the record keeps the one it arrived with.
                if (session.getCurrentOffice() != null) {
                    _followup.setOfficeId(session.getCurrentOffice().getId());
                }
                // The reply arrives in onData, which dismisses this progress dialog and either
                // finishes the activity or shows a failure toast.
                _data.insertOrEditReviewFetcher.go(_followup);
                showProgressDialog(R.string.saving);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Opens an edit-mode copy of this screen; its result is handled under REQUEST_MODIFY
            // in onActivityResult.
            startActivityForResult(buildIntent(getContext(), _followup, null, true), REQUEST_MODIFY);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_review_edit, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts back the title saved in addActionBarCenterView.
        getActivity().setTitle(_activityTitle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Views must be bound before anything below touches a field such as _headerView.
        ButterKnife.bind(this, view);

        // View mode shows a loading state and fetches the full record by id; onData replaces
        // _followup and redraws when it arrives.
        if (!_isEdit) {
            loading();
            _data.followupFetcher.getById(_followup.getId());
        }
        if (_isEdit) {
            _headerView.setIsVisiableCall(false);//隐藏拨打电话
            // A new record (id 0) in edit mode gets the header type 0 and the defaults from
            // initBaseInfo.
            if (_followup.getId() == 0) {
                _headerView.setType(0);
                initBaseInfo();
            }
        }
        // 编辑已有随访时患者不可更换
        if (_isEdit && _followup.getId() != 0) {
            _headerView.isCanClicked(false);
        }
        // The header only gets the id and name stored in the record here; picking a customer later
        // replaces it with a full Patient.
        Patient patient = new Patient();
        patient.setId(_followup.getPid());
        patient.setName(_followup.getPatientName());
        _headerView.setContext(this);
        _headerView.setPatient(patient);
        // When isPerssion holds, the doctor and person rows are hidden, matching the save check
        // that skips the doctor requirement.
        if (Session.getInstance(getContext()).isPerssion()) {
            _personDoctorWrap.setVisibility(View.GONE);
        }
        updateView();
    }

    /**
     * Makes the logged-in provider the follow-up person and sets the first status. The session
     * must have a provider, or the getId call fails.
     */
    void initBaseInfo() {
        Doctor doctor = Session.getInstance(getContext()).getProvider();
        _followup.setOtherProviderId(doctor.getId());
        _followup.setOtherProviderName(doctor.getName());
        _followup.setStatus(STATUS[0]);
    }

    /**
     * The watcher is added after super restores the view state, so the restored text and the text
     * set by updateView in onViewCreated do not count as changes. Later setText calls in
     * updateView do go through it and mark _changed.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        TextWatcher watcher = new TextWatcher() {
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
        };
        _content.addTextChangedListener(watcher);
        _result.addTextChangedListener(watcher);
    }

    /**
     * Redraws every label from _followup, _pickedDate, edit mode and the session, and may fill in
     * the doctor of a new record. It is called after every change to that state.
     */
    void updateView() {
        // Text already in a box wins over the record. For example, a content box holding typed
        // text keeps it, while an empty box shows the record's visit content; callers that must
        // show new record text set it before calling.
        _content.setText(!TextUtils.isEmpty(_content.getText().toString()) ? _content.getText().toString() : _followup.getVisitContent());
        _result.setText(!TextUtils.isEmpty(_result.getText().toString()) ? _result.getText().toString() : _followup.getVisitResult());
        _apptDate.setTitle("就诊时间");
        _date.setTitle("随访时间");
        if (_pickedDate != null) {
            _date.setValue(Utils.formatWhen(getContext(), _pickedDate.getTime(), false, true, true, false));
            _tvDate.setText(Utils.formatWhen(getContext(), _pickedDate.getTime(), false, true, true, false));
        } else {
            _date.setValue("请添加随访时间");
            _tvDate.setText("请添加随访时间");
        }
        // Only saved records (id above zero) show the delete view.
        if (_followup.getId() > 0) {
            _delete.setVisibility(View.VISIBLE);
        } else {
            _delete.setVisibility(View.GONE);
        }
        // 编辑状态
        if (_isEdit) {
            _result.setEnabled(true);
            _content.setEnabled(true);
            if (_followup.getId() > 0) {
                _editStatus.setText("删除该次随访");
            } else {
                Session session = Session.getInstance(getContext());
                // For user type 0, a new record's doctor is chosen automatically. A provider whose
                // job matches the dental assistant title gets their related provider; anyone else
                // gets the session provider.
                if (session.getUserType() == 0) {
                    Doctor doctor = session.getProvider();
                    if ("牙医助理".equals(_provider.getJob())) {
                        if (_provider.getRelatedProvider() != null) {
                            _followup.setDoctorId(_provider.getRelatedProvider().getId());
                            _followup.setDoctorName(_provider.getRelatedProvider().getName());
                        }
                    } else {
                        if (doctor != null) {
                            _followup.setDoctorId(doctor.getId());
                            _followup.setDoctorName(doctor.getName());
                        }
                    }
                    // Its flag is hidden here and onDoctorClick returns early for the same user
                    // type, so the doctor cannot be changed by hand.
                    _ivDoctor.setVisibility(View.GONE);
                } else {
                    if (_followup.getDoctorId() != 0) {
                        _followup.setDoctorName(_followup.getDoctorName());
                    }
                }
                // A new record has nothing to review or delete yet, so that view is hidden.
                _reviewAndDelete.setVisibility(View.GONE);
            }
        } else {
            //设置为不可编辑状态
            _result.setFocusable(false);
            // View mode makes both boxes unfocusable and unclickable and hides the edit flags and
            // hints, leaving the page read-only.
            _result.setClickable(false);
            _content.setFocusable(false);
            _content.setClickable(false);
            _editStatus.setVisibility(View.GONE);
            _ivDate.setVisibility(View.GONE);
            _ivDoctor.setVisibility(View.GONE);
            _ivStatus.setVisibility(View.GONE);
            _ivPerson.setVisibility(View.GONE);
            _content.setHint("");
            _result.setHint("");
        }

        // Placeholder prompts appear only in edit mode; in view mode an empty value stays blank.
        if (TextUtils.isEmpty(_followup.getDoctorName()) && _isEdit) {
            _tvDoctor.setText("请指定随访医生");
        } else {
            _tvDoctor.setText(_followup.getDoctorName());
        }

        if (TextUtils.isEmpty(_followup.getStatus()) && _isEdit) {
            _tvStatus.setText("请选择随访状态");
        } else {
            _tvStatus.setText(_followup.getStatus());
        }

        if (TextUtils.isEmpty(_followup.getOtherProviderName()) && _isEdit) {
            _tvPerson.setText("请指定随访人");
        } else {
            _tvPerson.setText(_followup.getOtherProviderName());
        }
        // Without the followup.delete permission the review-and-delete view is hidden whatever the
        // mode.
        if (!ValidateUtil.getInstance(getContext()).isHasPermission("followup.delete", false)) {
            _reviewAndDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onEvent("revisitdetail_show");
        // Fetcher replies are delivered to this fragment only after takeView attaches it here;
        // onPause detaches it again.
        _data.insertOrEditReviewFetcher.takeView(this);
        _data.deleteReviewFetcher.takeView(this);
        _data.followupFetcher.takeView(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the @State fields through the Icepick injector so onCreate can restore them.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.insertOrEditReviewFetcher.takeView(null);
        _data.deleteReviewFetcher.takeView(null);
        _data.followupFetcher.takeView(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.appt_date)
    void onApptDateClicked() {
        if (!isResumed()) {
            return;
        }
    }

    @OnClick(R.id.followup_time)
    void onDateClicked() {
        if (!isResumed()) {
            return;
        }
        if (_isEdit) {
            // The picker is shown as a child fragment and reports back through onDateSelected, not
            // onActivityResult.
            DatePickerDialogFragment dialog = new DatePickerDialogFragment();
            if (_pickedDate != null) {
                Bundle args = new Bundle();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(_pickedDate);
                // The month comes from Calendar and is zero-based, so January is passed as 0.
                args.putInt("year", calendar.get(Calendar.YEAR));
                args.putInt("month", calendar.get(Calendar.MONTH));
                args.putInt("dayOfMonth", calendar.get(Calendar.DAY_OF_MONTH));
                dialog.setArguments(args);
            }
            dialog.show(getChildFragmentManager(), DatePickerDialogFragment.class.getName());
        }
    }

    @OnClick(R.id.doctor_wrap)
    void onDoctorClick() {
        if (!isResumed()) return;
        if (_isEdit) {
            if (_headerView.getPatient() == null || _headerView.getPatient().getId() == 0) {
                Toast.makeText(getContext(), "请选择患者", Toast.LENGTH_SHORT).show();
                return;
            }
            // User type 0 gets its doctor assigned in updateView and cannot pick one here.
            if (Session.getInstance(getContext()).getUserType() == 0) {
                return;
            }
            // Passes a one-item list holding a Doctor with only the current doctor id set, plus
            // the patient's office id; the chosen doctor returns under the doctor extra.
            ArrayList<Doctor> doctorList = new ArrayList<>();
            Doctor doctor = new Doctor();
            doctor.setId(_followup.getDoctorId());
            doctorList.add(doctor);
            startActivityForResult(ChooseDoctorListFragment.buildPickIntent(getContext(), doctorList, YMD.today(), false, _headerView.getPatient().getOfficeId()), REQUEST_CODE_PICK_DOCTOR);
        }
    }

    @OnClick(R.id.person_wrap)
    void onStaffsClick() {
        if (!isResumed()) return;
        if (_isEdit) {
            if (_headerView.getPatient() == null || _headerView.getPatient().getId() == 0) {
                Toast.makeText(getContext(), "请选择患者", Toast.LENGTH_SHORT).show();
                return;
            }
            // Same pattern for the follow-up person: the current person's id goes in, and the
            // chosen one returns under the doctor extra.
            Doctor doctor = new Doctor();
            doctor.setId(_followup.getOtherProviderId());
            startActivityForResult(ChooseStaffListFragment.buildPickIntent(getActivity(), doctor, _headerView.getPatient().getOfficeId()), REQUEST_CODE_PICK_STAFF);
        }
    }

    @OnClick(R.id.status_wrap)
    void onStatusClicked() {
        //数据来源为枚举值
        if (!isResumed()) return;
        if (_isEdit) {
            // The picker gets the statuses in STATUS order, because its returned index is used
            // directly as an index into STATUS.
            List<String> status = new ArrayList<>();
            for (String map : STATUS) {
                status.add(map);
            }
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), status), REQUEST_CODE_STATUS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result marks the form as changed, even when the picker returned the value that
        // was already set.
        if (resultCode == Activity.RESULT_OK) {
            _changed = true;
            if (requestCode == REQUEST_CODE_PICK_DATE) {
                _pickedDate = (Date) data.getSerializableExtra("dateTime");
                updateView();
            } else if (requestCode == REQUEST_CODE_PICK_APPT) {
            } else if (requestCode == REQUEST_CODE_PICK_DOCTOR) {
                Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
                if (doctor != null) {
                    _followup.setDoctorName(doctor.getName());
                    _followup.setDoctorId(doctor.getId());
                }
                updateView();
            } else if (requestCode == REQUEST_CODE_PICK_STAFF) {
                Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
                if (doctor != null) {
                    _followup.setOtherProviderName(doctor.getName());
                    _followup.setOtherProviderId(doctor.getId());
                }
                updateView();
            } else if (requestCode == REQUEST_MODIFY) {
                // The edit-mode copy returned. RESULT_OK is passed on so this screen's opener also
                // refreshes. A delete closes this screen; otherwise the record is replaced by the
                // returned JSON.
                boolean isDelete = data.getBooleanExtra("delete", false);
                getActivity().setResult(Activity.RESULT_OK, null);
                if (isDelete) {
                    getActivity().finish();
                } else {
                    _followup = (Followup) RestHelper.getInstanceByJSON(data.getStringExtra("json"), Followup.class);
                    // The text is set explicitly because updateView keeps text already in the
                    // boxes and would otherwise show the old content.
                    _content.setText(_followup.getVisitContent());
                    _result.setText(_followup.getVisitResult());
                    updateView();
                }
            } else if (requestCode == REQUEST_CODE_STATUS) {
                // The index must be a valid index into STATUS; a missing extra falls back to 0,
                // the first status.
                int position = data.getIntExtra("index", 0);
                _followup.setStatus(STATUS[position]);
                updateView();
            } else if (requestCode == REQUEST_CODE_PICK_CUSTOMER) {
                // Both extras are optional. The body check resets the header's linked data, and a
                // patient also brings its last doctor as the record's doctor.
                String patientJson = data.getStringExtra("customer");
                String bodyCheckJson = data.getStringExtra("bodyCheck");
                Patient patient = null;
                if (!TextUtils.isEmpty(patientJson)) {
                    patient = (Patient) RestHelper.getInstanceByJSON(patientJson, Patient.class);
                }
                if (!TextUtils.isEmpty(bodyCheckJson)) {
                    BodyCheck bodyCheck = (BodyCheck) RestHelper.getInstanceByJSON(bodyCheckJson, BodyCheck.class);
                    _headerView.setBodyCheck(bodyCheck);//选择完病人之后。重置关联的身体属性
                }
                if (patient != null) {
                    _headerView.setPatient(patient);
                    _followup.setDoctorName(patient.getDoctorName());
                    _followup.setDoctorId(patient.getLastDoctorId());
                }
                updateView();
            }
        }
        // super runs for every result, including non-OK ones, after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onData(Fetcher<DataWrapper> request, DataWrapper data) {
        // One callback serves all three fetchers, so the progress dialog is dismissed first and
        // the request is matched by identity.
        dismissProgressDialog();
        AgendaEvent agendaEvent = new AgendaEvent();
        if (_data.insertOrEditReviewFetcher == request) {
            // A non-null response body counts as success; anything else only shows the failure
            // toast and leaves the screen open.
            if (data.restResponse.responseBody != null) {
                Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                // When this fragment sits on a back stack, it is popped and any review list found
                // by its class-name tag is refreshed.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                    Fragment fragment = getFragmentManager().findFragmentByTag(CustomerDetailReviewListFragment.class.getName());
                    if (fragment instanceof CustomerDetailReviewListFragment) {
                        ((CustomerDetailReviewListFragment) fragment).refresh();
                    }
                }
                // The saved record goes back as JSON under json, which the REQUEST_MODIFY branch
                // of a view-mode opener reads. The posted AgendaEvent tells other listeners that
                // data changed.
                Intent intent = new Intent();
                intent.putExtra("json", _followup.toJsonString());
                agendaEvent.isModify = true;
                EventBus.getDefault().post(agendaEvent);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        } else if (_data.deleteReviewFetcher == request) {
            if (data.restResponse.responseBody != null) {
                Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                    Fragment fragment = getFragmentManager().findFragmentByTag(CustomerDetailReviewListFragment.class.getName());
                    if (fragment instanceof CustomerDetailReviewListFragment) {
                        ((CustomerDetailReviewListFragment) fragment).refresh();
                    }
                }
                Intent intent = new Intent();
                // The delete flag is what the REQUEST_MODIFY branch checks to close the view-mode
                // screen as well.
                intent.putExtra("delete", true);
                agendaEvent.isModify = true;
                EventBus.getDefault().post(agendaEvent);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        } else if (_data.followupFetcher == request) {
            // Only the view-mode load uses this fetcher. A null payload shows the load-failure
            // state and keeps the record from the arguments.
            if (data.data != null) {
                loadingOk();
                _followup = (Followup) data.data;
                Date visitTime = RestHelper.getDate(_followup.getVisitDateTime());
                if (visitTime != null) {
                    _pickedDate = visitTime;
                }
                updateView();
            } else {
                loadFail();
            }
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Returns true to take over the back press. This happens only when something changed in
        // edit mode, and the prompt text depends on whether the record already exists.
        if (_changed && _isEdit) {
            boolean isEdit = _followup.getId() > 0;
            YesNoDialogFragment dialog = new YesNoDialogFragment();
            dialog.show(getChildFragmentManager(), TAG_DISCARD_CHANGE, getString(isEdit ? R.string.prompt_quit_edit_review : R.string.prompt_quit_new_review));
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean ok) {
        if (ok) {
            // Confirming discard pops this fragment if it is on a back stack, or else finishes the
            // activity; a cancelled dialog does nothing.
            if (TAG_DISCARD_CHANGE.equals(dialog.getTag())) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
            } else if (TAG_DELETE.equals(dialog.getTag())) {
                showProgressDialog("正在删除随访...");
                // Deletion needs both the record id and its office id; the reply comes back
                // through onData.
                _data.deleteReviewFetcher.go(_followup.getId(), _followup.getOfficeId());
            }
        }
    }

    @Override
    public void onDateSelected(DatePickerDialogFragment dialog, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // The chosen day is set with hour, minute and second at zero, so any time of day from the
        // stored visit is dropped.
        c.set(year, month, dayOfMonth, 0, 0, 0);
        // YMD.ymd of the chosen moment is compared with YMD.ymd of now. A smaller value is refused
        // with a toast and leaves _pickedDate as it was; an equal one is accepted.
        if (YMD.ymd(c.getTimeInMillis()) < YMD.ymd(System.currentTimeMillis())) {
            Toast.makeText(getContext(), "不能选择过去的时间!", Toast.LENGTH_SHORT).show();
            return;
        }
        _pickedDate = c.getTime();
        updateView();
    }

    @OnClick({R.id.delete, R.id.review_and_delete})
    void onDeleteClicked() {
        // Edit mode asks for confirmation, and onDismiss performs the delete. View mode opens the
        // record's appointment instead, built from the ids stored in the follow-up.
        if (_isEdit) {
            YesNoDialogFragment dialog = new YesNoDialogFragment();
            dialog.show(getChildFragmentManager(), TAG_DELETE, "确定要删除随访吗?");
        } else {
            Appointment appointment = new Appointment();
            Patient patient = new Patient();
            patient.setId(_followup.getPid());
            appointment.setPatient(patient);
            appointment.setPatientId(_followup.getPid());
            appointment.setId(_followup.getAppointId());
            appointment.setOfficeId(_followup.getOfficeId());
            startActivity(AppointmentDetailFragment.buildViewIntent(getContext(), appointment));
        }
    }

    @OnClick(R.id.header_info)
    void onHeaderViewClicked() {
        onEvent("revisitdetail_patient");
        // Only a new record in edit mode lets the user pick a customer; otherwise tapping the
        // header opens the current patient's details.
        if (_isEdit && _followup.getId() == 0) {
            if (!getActivity().isFinishing()) {
                startActivityForResult(CustomerListFragment.buildPickIntent(getContext(), true), REQUEST_CODE_PICK_CUSTOMER);
            }
        } else {
            startActivity(CustomerDetailFragment.buildPickIntent(getContext(), _headerView.getPatient()));
        }
    }
}
