/*
 * Shows one patient medical record on screen, opened with either an appointment or a record, each
 * passed as JSON in the arguments. onCreate parses the arguments into a retained IData that holds
 * the fetcher and the record list. onViewCreated then shows a record passed directly, or asks the
 * fetcher for all of the patient's records. onData sorts those records, picks the one whose
 * appointment id matches, and updateView fills each section. A missing match switches to the empty
 * state through isShowNodata, and that state also clears _hasMedical, which controls whether the
 * "编辑" action can open the edit screen.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.AutoLinefeedLayout_right;
import cn.zenrorel.core.widget.CustomScrollView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.RecordListView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.fetcher.MedicalRecordsFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import icepick.State;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 病历详情
 */
public class CustomerDetailViewMedicalRecordFragment extends FragmentX
        implements Fetcher.View<DataWrapper> {

    /**
     * ARG_APPT and ARG_MR carry JSON strings, and onCreate reads both of them.
     */
    public static final String ARG_APPT = "appt";
    public static final String ARG_MR = "medicalRecord";
    public static final String ARG_JSON = "json";

    @Bind(R.id.chiefComplaint)
    TextView _chiefComplaint;// 主诉
    @Bind(R.id.history)
    TextView _history;
    @Bind(R.id.pastHistory)
    TextView _pastHistory; // 病史
    @Bind(R.id.date)
    TextView _date;
    @Bind(R.id.desc)
    TextView _desc;
    @Bind(R.id.doctorName)
    TextView _doctorName; // 医生姓名
    @Bind(R.id.name_and_status)
    TextView _nameAndStatus; // 初诊或复诊

    @Bind(R.id.tv_record_time)
    TextView tv_record_time;
    @Bind(R.id.tag_container)
    AutoLinefeedLayout_right mTagContainer;
    @Bind(R.id.tv_doctor)
    TextView mTvDoctor;
    @Bind(R.id.tv_assistant)
    TextView mTvAssisant;
    @Bind(R.id.rl_doctor_wrapper)
    View rl_doctor_wrapper;
    @Bind(R.id.rl_assistant_wrapper)
    View rl_assistant_wrapper;

    @Bind(R.id.treatmentplans)
    RecordListView _treatmentplans; // 治疗方案
    @Bind(R.id.radiology_check_records)
    RecordListView _radiologyCheckRecords; // 影像检查
    @Bind(R.id.oralCheckRecords)
    RecordListView _oralCheckRecrods; // 口腔检查
    @Bind(R.id.diagnoseRecords)
    RecordListView _diagnoseRecords; // 诊断
    @Bind(R.id.cureRecords)
    RecordListView _cureRecords; // 处置
    @Bind(R.id.scroll_view)
    CustomScrollView _scrollView;
    @Bind(R.id.scroll_wrap)
    LinearLayout _scrollWrap;
    @Bind(R.id.hover_bar)
    ImageView _hoverBar; // 悬浮栏

    @Bind(R.id.label_chiefComplaint)
    View _labelChiefComplaint;
    @Bind(R.id.label_history)
    View _labelHistory;
    @Bind(R.id.label_advice)
    View _labelAdvice;
    @Bind(R.id.label_cureRecords)
    View _labelCureRecords;
    @Bind(R.id.label_diagnoseRecords)
    View _labelDiagnoseRecords;
    @Bind(R.id.label_oralCheckRecords)
    View _labelOralCheckRecords;
    @Bind(R.id.label_radiology_check_records)
    View _labelRadiologyCheckRecords;
    @Bind(R.id.label_pastHistory)
    View _labelPastHistory;
    @Bind(R.id.label_treatmentplans)
    View _labelTreatmentplans;
    @Bind(R.id.label_comment)
    View _labelComment;

    @Bind(R.id.add_record)
    View _addRecord; // 新建病历
    @Bind(R.id.advice)
    TextView _advice; // 医嘱
    @Bind(R.id.comment)
    TextView _comment; // 备注
    @Bind(R.id.no_data)
    View _nodataView; // 无数据
    /**
     * Created in addActionBarRightView; isShowNodata calls methods on it directly, so the action
     * bar must be built before data arrives.
     */
    TextView _rightView;

    ArrayList<View> _labels = new ArrayList<>();
    private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * Kept through restoreInstanceData and saveInstanceData, so a recreated fragment reuses the
     * same fetcher and record list.
     */
    IData _iData;
    @State
    Appointment _appt;

    @State
    int _currentMedicalIndex;
    @State
    long _currentApptId;
    @State
    long _patientId;
    /**
     * True only while a record is on screen; onActionBarRightClick does nothing while it is false.
     */
    @State
    boolean _hasMedical;
    long _customerId;
    /**
     * Set as the tag on every section label in onViewCreated.
     */
    private static final int TAG_HOVER = -1;

    /**
     * REQUEST_RESULT_CODE expects an "index" extra in the result, and REQUEST_RESULT_CODE_EDIT
     * expects an optional "tag" extra; both are handled in onActivityResult.
     */
    private static final int REQUEST_RESULT_CODE = 1;
    private static final int REQUEST_RESULT_CODE_EDIT = 2;

    /**
     * The record list is final and is cleared and refilled in place, so code holding the IData
     * sees each update. medicalRecord is set only when a record was passed in the arguments.
     */
    static class IData {
        final ArrayList<MedicalRecord> records = new ArrayList<>();
        final MedicalRecordsFetcher fetcher;

        MedicalRecord medicalRecord;

        IData(Context context) {
            fetcher = new MedicalRecordsFetcher(context);
        }
    }

    /**
     * The appointment is sent as a JSON string, and onCreate parses it back with
     * RestHelper.getInstanceByJSON.
     */
    public static Intent buildIntent(Context context, Appointment appt) {
        Bundle args = new Bundle();
        args.putString(ARG_APPT, appt.toJsonString());
        return ContainerActivity.buildIntent(context, CustomerDetailViewMedicalRecordFragment.class, args, R.string.medical_record_detail);
    }

    /**
     * Opens the screen with a single record and no appointment argument, so onViewCreated shows
     * that record without fetching.
     */
    public static Intent buildIntent(Context context, MedicalRecord medicalRecord) {
        Bundle args = new Bundle();
        args.putString(ARG_MR, medicalRecord.toJsonString());
        return ContainerActivity.buildIntent(context, CustomerDetailViewMedicalRecordFragment.class, args, R.string.medical_record_detail);
    }

    /**
     * The back icon pairs with onActionBarLeftClick, which finishes the host activity.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        final TextView textView = new TextView(getContext());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16); // 标题（自定义页面标题字号）
        textView.setTextColor(getResources().getColor(R.color.main_text_color)); // 页面标题
        textView.setText("病例详情");
        // The same text is also set as the activity title.
        getActivity().setTitle(textView.getText());
        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        // Stored in a field so that isShowNodata can hide or show the edit action later.
        _rightView = new TextView(getContext());
        _rightView.setText("编辑");
        _rightView.setTextSize(14); // 标题（自定义页面标题字号）
        _rightView.setTextColor(getResources().getColor(R.color.style_blue_3_0)); // 页面标题
        return _rightView;
    }

    /**
     * Editing needs, in this order: a record on screen; a preset for the record's office; either
     * the record's doctor id matching the signed-in provider's id, or the
     * "patientMedicalRecord.alterOther" permission; and a record that is not frozen. Only when all
     * of these hold does it start the edit screen.
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        if (!_hasMedical) {
            return;
        }
        PresetDataManage.getInstance(getContext()).getPreset(this, _iData.records.get(_currentMedicalIndex).getOfficeId(), data -> {
            // A null preset shows the clinic toast only when the record was passed directly. A
            // null preset with fetched records falls through to the checks below.
            if (_iData.medicalRecord != null && data == null) {
                Toast.makeText(context, "非当前诊所病历 请切换诊所后修改", Toast.LENGTH_SHORT).show();
            } else if (_currentMedicalIndex < _iData.records.size()) {
                boolean enable = false;
                // If the session user or its provider is null, the doctor match is skipped and
                // only the permission check can allow editing.
                if (Session.getInstance(getContext()).getSassUser() != null && Session.getInstance(getContext()).getSassUser().getProvider() != null) {
                    enable = (_iData.records.get(_currentMedicalIndex).getDoctorId() == Session.getInstance(getContext()).getSassUser().getProvider().getId());
                }
                if (!enable) {
                    enable = ValidateUtil.getInstance(getContext()).isHasPermission("patientMedicalRecord.alterOther");
                }

                // A user who is neither the record's doctor nor holds the permission gets no
                // message; the tap is simply ignored.
                if (!enable) {
                    return;
                }
                //判断病例是否可以修改(用户权限，病例发生时间)
                if (_iData.records.get(_currentMedicalIndex).isFrozen_()) {
                    Toast.makeText(getContext(), "此病历已超过修改时限，无法修改", Toast.LENGTH_SHORT).show();
                    return;
                }
                // When the edit screen returns, the REQUEST_RESULT_CODE_EDIT branch in
                // onActivityResult handles the result.
                startActivityForResult(DetailMedicalRecordEditFragment.buildIntent(getContext(), _iData.records.get(_currentMedicalIndex)), REQUEST_RESULT_CODE_EDIT);
            }
        });
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "{}" fallback means a JSON object is always parsed, even when only a record was
        // passed. The appointment's id then still feeds _currentApptId below.
        _appt = (Appointment) RestHelper.getInstanceByJSON(Utils.getArgumentString(this
                , ARG_APPT, "{}"), Appointment.class);

        Object retainInstance = restoreInstanceData();
        if (retainInstance instanceof IData) {
            _iData = (IData) retainInstance;
        }

        // A fresh IData is registered for retention so that later recreations get it back from
        // restoreInstanceData.
        if (_iData == null) {
            _iData = new IData(getContext());
            saveInstanceData(_iData);
        }

        // 直接传入了病历
        String json = Utils.getArgumentString(this, ARG_MR, "");
        // A directly passed record becomes the only list entry at index 0, and its patient id
        // replaces the appointment's patient id.
        if (!TextUtils.isEmpty(json)) {
            _iData.medicalRecord = (MedicalRecord) RestHelper.getInstanceByJSON(json, MedicalRecord.class);
            _patientId = _iData.medicalRecord.getPatientId();
            _iData.records.add(_iData.medicalRecord);
            _currentMedicalIndex = 0;
        } else { // 只传入了预约
            _patientId = _appt.getPatientId();
        }

        _currentApptId = _appt.getId();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_customer_detail_view_medical_record, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onResume() {
        onEvent("record_show");
        super.onResume();
        // Registers this fragment as the fetcher's view so that results reach onData. onPause
        // undoes this by passing null.
        _iData.fetcher.takeView(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        _iData.fetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper> sender, DataWrapper data) {
        if (sender == _iData.fetcher && data.data != null) {
            List<MedicalRecord> records = (List<MedicalRecord>) data.data;
            Collections.sort(records);
            _iData.records.clear();
            _iData.records.addAll(records);
            boolean findMedical = false;
            // Shows the content state first; if no record matches, the code below switches back to
            // the empty state.
            isShowNodata(false);
            loadingOk();
            if (!_iData.records.isEmpty()) {
                int i = 0;
                for (MedicalRecord mr : _iData.records) {
                    if (mr.getAppointId() == _currentApptId || (_iData.medicalRecord != null && _iData.medicalRecord.getId() == mr.getId())) {
                        findMedical = true;
                        _currentMedicalIndex = i;
                        updateView(mr);
                        break;
                    }
                    ++i;
                }
                if (!findMedical) {
                    isShowNodata(true);
                } else {
                    visibleActionBarRight();
                }
            } else {
                isShowNodata(true);
            }
        } else {
            loadFail("获取病历失败");
        }
    }

    /**
     * The empty state hides the edit action and the scroll content, clears _hasMedical, and
     * decides whether to show the add button. The content state does the reverse and sets
     * _hasMedical.
     */
    void isShowNodata(boolean isShow) {
        if (isShow) {
            onEvent("record_show_blank"); //显示空白页
            _rightView.setVisibility(View.GONE);
            _nodataView.setVisibility(View.VISIBLE);
            _scrollView.setVisibility(View.GONE);
            // The add button is hidden when the appointment starts later than now, or when there
            // is no appointment. It is shown only for an appointment whose start time has already
            // passed.
            if (_appt != null && RestHelper.getDate(_appt.getStartTime()).getTime() > System.currentTimeMillis()) {
                _addRecord.setVisibility(View.GONE);
            } else if (_appt != null) {
                _addRecord.setVisibility(View.VISIBLE);
            } else {
                _addRecord.setVisibility(View.GONE);
            }
            _hasMedical = false;
        } else {
            _hasMedical = true;
            _rightView.setVisibility(View.VISIBLE);
            _nodataView.setVisibility(View.GONE);
            _scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // hover
        _labelChiefComplaint.setTag(TAG_HOVER);
        _labels.add(_labelChiefComplaint);
        _labelHistory.setTag(TAG_HOVER);
        _labels.add(_labelHistory);
        _labelAdvice.setTag(TAG_HOVER);
        _labels.add(_labelAdvice);
        _labelComment.setTag(TAG_HOVER);
        _labels.add(_labelComment);
        _labelCureRecords.setTag(TAG_HOVER);
        _labels.add(_labelCureRecords);
        _labelDiagnoseRecords.setTag(TAG_HOVER);
        _labels.add(_labelDiagnoseRecords);
        _labelOralCheckRecords.setTag(TAG_HOVER);
        _labels.add(_labelOralCheckRecords);
        _labelPastHistory.setTag(TAG_HOVER);
        _labels.add(_labelPastHistory);
        _labelRadiologyCheckRecords.setTag(TAG_HOVER);
        _labels.add(_labelRadiologyCheckRecords);
        _labelTreatmentplans.setTag(TAG_HOVER);
        _labels.add(_labelTreatmentplans);

        _labels.clear();
        // The hover bar starts out hidden.
        _hoverBar.setVisibility(View.GONE);

        // A record passed in the arguments is shown without any network request, and _hasMedical
        // is set here because isShowNodata never runs on that path.
        if (_iData.medicalRecord == null) {
            loadData();
        } else {
            _hasMedical = true;
            updateView(_iData.medicalRecord);
        }
    }

    void loadData() {
        // Shows the loading state and asks the fetcher for all of the patient's records; they
        // arrive in onData.
        loading();
        _iData.fetcher.go(_patientId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_RESULT_CODE:
                    _currentMedicalIndex = data.getIntExtra("index", 0);
                    // Keeps _currentApptId in step with the chosen record, so a later onData
                    // selects that same record again.
                    _currentApptId = _iData.records.get(_currentMedicalIndex).getAppointId();
                    updateView(_iData.records.get(_currentMedicalIndex));
                    visibleActionBarRight();
                    loadingOk();
                    isShowNodata(false);
                    break;
                case REQUEST_RESULT_CODE_EDIT:
                    String string = data.getStringExtra("tag");
                    // 没有tag时重新加载病历，否则关闭页面
                    if (TextUtils.isEmpty(string)) {
                        loadData();
                    } else {
                        getActivity().finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each text section shows its value with its label, or hides both and sets the "暂无"
     * placeholder through updateTextView. Each list section is shown only when its list is
     * non-null and non-empty. Any exception thrown inside the try closes the host activity.
     */
    void updateView(final MedicalRecord record) {
        if (_iData.records.size() > 0) {
            visibleActionBarRight();
        }

        StringBuilder sb = new StringBuilder();
        if (record.isFirstVisit()) {
            sb.append("初诊");
        } else {
            sb.append("复诊");
        }
        _nameAndStatus.setText(sb.toString());
        // Joda parses the appointment time and prints it in the pattern shown. This line sits
        // before the try, so a parse error here is not caught by it.
        tv_record_time.setText(DateTime.parse(record.getAppointDateTime()).toString("yyyy-MM-dd HH:mm"));
        if (TextUtils.isEmpty(record.archive)) {
            mTagContainer.setVisibility(View.GONE);
        } else {
            mTagContainer.setVisibility(View.VISIBLE);
            // Removing the old tags first stops them from piling up when updateView runs again for
            // another record.
            mTagContainer.removeAllViews();
            // Each comma-separated value becomes one tag; "a,b" gives two tags, laid out with the
            // same 8dp top and 12dp left margins.
            String[] archives = record.archive.split(",");
            ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mp.topMargin = DimenUtils.dip2px(getContext(), 8);
            mp.leftMargin = DimenUtils.dip2px(getContext(), 12);
            for (String archive : archives) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_tag, null);
                textView.setText(archive);
                mTagContainer.addView(textView, mp);
            }
        }
        if (!TextUtils.isEmpty(record.getDoctorName())) {
            rl_doctor_wrapper.setVisibility(View.VISIBLE);
            mTvDoctor.setText(record.getDoctorName());
        } else {
            rl_doctor_wrapper.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(record.getNurseName())) {
            rl_assistant_wrapper.setVisibility(View.GONE);
        } else {
            rl_assistant_wrapper.setVisibility(View.VISIBLE);
            mTvAssisant.setText(record.getNurseName());
        }
        try { // 展开数据
            if (!TextUtils.isEmpty(record.getChiefComplaint())) {
                _chiefComplaint.setVisibility(View.VISIBLE);
                _labelChiefComplaint.setVisibility(View.VISIBLE);
                _chiefComplaint.setText(record.getChiefComplaint());
                updateTextView(_chiefComplaint, false);
            } else {
                _chiefComplaint.setVisibility(View.GONE);
                _labelChiefComplaint.setVisibility(View.GONE);
                updateTextView(_chiefComplaint, true);
            }
            if (!TextUtils.isEmpty(record.getHistory())) {
                _history.setVisibility(View.VISIBLE);
                _labelHistory.setVisibility(View.VISIBLE);
                _history.setText(record.getHistory());
                updateTextView(_history, false);
            } else {
                _history.setVisibility(View.GONE);
                _labelHistory.setVisibility(View.GONE);
                updateTextView(_history, true);
            }
            if (!TextUtils.isEmpty(record.getPastHistory())) { // 病史部分
                _pastHistory.setVisibility(View.VISIBLE);
                _labelPastHistory.setVisibility(View.VISIBLE);
                _pastHistory.setText(record.getPastHistory());
                updateTextView(_pastHistory, false);
            } else {
                _pastHistory.setVisibility(View.GONE);
                _labelPastHistory.setVisibility(View.GONE);
                updateTextView(_pastHistory, true);
            }
            if (record.getTreatmentPlanList() != null && !record.getTreatmentPlanList().isEmpty()) { // 治疗方案
                _labelTreatmentplans.setVisibility(View.VISIBLE);
                _treatmentplans.setVisibility(View.VISIBLE);
                // setRecords receives both the record's list and its second form of the same
                // section's data from MedicalRecord.
                _treatmentplans.setRecords(record.getTreatmentPlanList(), record.getTreatmentPlans());
            } else {
                _labelTreatmentplans.setVisibility(View.GONE);
                _treatmentplans.setVisibility(View.GONE);
            }
            if (record.getRadiologyCheckRecordList() != null && !record.getRadiologyCheckRecordList().isEmpty()) { // 影像检查
                _radiologyCheckRecords.setVisibility(View.VISIBLE);
                _labelRadiologyCheckRecords.setVisibility(View.VISIBLE);
                _radiologyCheckRecords.setRecords(record.getRadiologyCheckRecordList(), record.getRadiologyCheckRecords());
            } else {
                _radiologyCheckRecords.setVisibility(View.GONE);
                _labelRadiologyCheckRecords.setVisibility(View.GONE);
            }
            if (record.getDiagnoseRecordList() != null && !record.getDiagnoseRecordList().isEmpty()) { // 诊断
                _diagnoseRecords.setVisibility(View.VISIBLE);
                _labelDiagnoseRecords.setVisibility(View.VISIBLE);
                _diagnoseRecords.setRecords(record.getDiagnoseRecordList(), record.getDiagnoseRecords());
            } else {
                _diagnoseRecords.setVisibility(View.GONE);
                _labelDiagnoseRecords.setVisibility(View.GONE);
            }
            if (record.getOralCheckRecordList() != null && !record.getOralCheckRecordList().isEmpty()) { // 口腔检查
                _oralCheckRecrods.setVisibility(View.VISIBLE);
                _labelOralCheckRecords.setVisibility(View.VISIBLE);
                _oralCheckRecrods.setRecords(record.getOralCheckRecordList(), record.getOralCheckRecords());
            } else {
                _oralCheckRecrods.setVisibility(View.GONE);
                _labelOralCheckRecords.setVisibility(View.GONE);
            }
            if (record.getCureRecordList() != null && !record.getCureRecordList().isEmpty()) { // 处置
                _cureRecords.setVisibility(View.VISIBLE);
                _labelCureRecords.setVisibility(View.VISIBLE);
                _cureRecords.setRecords(record.getCureRecordList(), record.getCureRecords());
            } else {
                _cureRecords.setVisibility(View.GONE);
                _labelCureRecords.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(record.getAdvice())) {
                _advice.setVisibility(View.VISIBLE);
                _labelAdvice.setVisibility(View.VISIBLE);
                _advice.setText(record.getAdvice());
                updateTextView(_advice, false);
            } else {
                _advice.setVisibility(View.GONE);
                _labelAdvice.setVisibility(View.GONE);
                updateTextView(_advice, true);
            }
            if (!TextUtils.isEmpty(record.getComment())) {
                _comment.setVisibility(View.VISIBLE);
                _labelComment.setVisibility(View.VISIBLE);
                _comment.setText(record.getComment());
                updateTextView(_comment, false);
            } else {
                _comment.setVisibility(View.GONE);
                _labelComment.setVisibility(View.GONE);
                updateTextView(_comment, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            getActivity().finish();
        }
    }

    /**
     * 增加病历
     * */
    @OnClick(R.id.add_record)
    void addRecord() {
        Context context = getContext();
        if (ValidateUtil.getInstance(context).isHasPermission("patientMedicalRecord.create")) {
            Session session = Session.getInstance(context);
            if (!ValidateUtil.getInstance(context).isHasPermissionsWriteMediacalRecords(_appt.getOfficeId())) {
                Toast.makeText(context, "暂无权限", Toast.LENGTH_SHORT).show();
                return;
            }
            MedicalRecord record = new MedicalRecord();

            record.setAppointId(_appt.getId());
            record.setPatientId(_appt.getPatientId());
            record.setDoctorId(session.getSelfDoctorId());
            record.setAppointDateTime(_appt.getStartTime());
            record.setOfficeId(_appt.getOfficeId());

        }
        // These events are logged when the create permission is missing, and also after the record
        // is built. They are skipped only when the write-access check returns early.
        onEvent("order_newrecord"); // 创建新病历（订单模块）
        onEvent("record_new"); // 创建新病例。
    }

    /**
     * The hide branch writes its own placeholder text. The show branch changes only alignment and
     * colour, so callers set the text before calling.
     */
    void updateTextView(TextView textView, boolean isHide) {
        if (isHide) {
            textView.setText("暂无");
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.text_gray_af));
        } else {
            textView.setGravity(Gravity.LEFT);
            textView.setTextColor(getResources().getColor(R.color.text_gray_sub));
        }
    }

}
