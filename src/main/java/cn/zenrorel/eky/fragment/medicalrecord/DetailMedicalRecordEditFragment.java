/*
 * Edits one medical record: it creates the record when its id is 0 and updates or deletes it
 * otherwise, and the record arrives as JSON in the fragment arguments. onCreate parses the record,
 * picks which sections are enabled for first and return visits, and builds the visit-time picker.
 * onViewCreated requests the patient's appointments, wires the section listeners and renders the
 * record. Each row opens a separate editor screen through startActivityForResult, and
 * onActivityResult writes the returned value into _medicalRecord and the matching view. Saving
 * goes through the fetchers in _iData, which report to onData only while the fragment is resumed.
 * A new record with no stored appointment first creates the appointment and then posts the record.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.FifteenMinWheelAdapter;
import cn.zenrorel.core.widget.TitleContentWithLine;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.RecordListView;
import cn.zenrorel.eky.appt.RecordListView2;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.EmrSettings;
import cn.zenrorel.service.bean.MedicalRecordTemplate;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.Record;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.event.AgendaEvent;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.InsertOrEditApptFetcher;
import cn.zenrorel.service.fetcher.MedicalRecordsFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.widget.ChooseVisitTimeView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

public class DetailMedicalRecordEditFragment extends FragmentX implements Fetcher.View<DataWrapper>,
        RecordListView.OnAddBtnClickListener, YesNoDialogFragment.OnDismissListener {
    /**
     * Static list of the five section views in the order oral examination, radiology check,
     * diagnose, treatment plan, cure records. initView fills it. It runs parallel to
     * mSyncToothText so that syncTooth can turn a section name into its view. Because it is
     * static, every instance shares it, and the latest initView call decides its contents.
     */
    public static final ArrayList<RecordListView2> mSyncToothList = new ArrayList<>();
    /**
     * Copy of MedicalRecord.StringArrayAll. The index of a name here selects the view at the same
     * index in mSyncToothList, so both lists must keep the same order.
     */
    public static final ArrayList<String> mSyncToothText = new ArrayList<>();
    /**
     * Request codes 1 to 9 cover the text editors, the staff pickers, the template picker and the
     * tooth-code editor. onActivityResult dispatches on the code alone, so every code from 1 to 19
     * must be distinct.
     */
    private static final int REQUEST_RESULT_CODE_CHIEFCOMPLAINT = 1;
    private static final int REQUEST_RESULT_CODE_HISTORY = 2;
    private static final int REQUEST_RESULT_CODE_PAST_HISTORY = 3;
    private static final int REQUEST_RESULT_CODE_ADVICE = 4;
    private static final int REQUEST_RESULT_CODE_COMMENT = 5;
    private static final int REQUEST_RESULT_CODE_TOOTH_CODE = 6;
    private static final int REQUEST_RESULT_CODE_TEMPLATE = 7;
    private static final int REQUEST_RESULT_CODE_DOCTOR = 8;
    private static final int REQUEST_RESULT_CODE_ASSISANT = 9;
    /**
     * Codes 10 to 14 mark tooth-image edits and codes 15 to 19 mark description edits, one of each
     * per section, both in the same section order as mSyncToothList.
     */
    private static final int RECORD_ORAL_EXAMINATION_IMAGE = 10;
    private static final int RECORD_RADIOLOGYCHECK_IMAGE = 11;
    private static final int RECORD_DIAGNOSE_IMAGE = 12;
    private static final int RECORD_TREATMENTPLAN_IMAGE = 13;
    private static final int RECORD_CURERECORDS_IMAGE = 14;
    private static final int RECORD_ORAL_EXAMINATION_DESC = 15;
    private static final int RECORD_RADIOLOGYCHECK_DESC = 16;
    private static final int RECORD_DIAGNOSE_DESC = 17;
    private static final int RECORD_TREATMENTPLAN_DESC = 18;
    private static final int RECORD_CURERECORDS_DESC = 19;
    /**
     * Used both as the tag of the delete confirmation dialog and as the "tag" extra of the result
     * intent after a delete. The caller can use that extra to tell a delete from a save.
     */
    static final String TAG_YES_NO_DELETE = "delete";
    /**
     * Key of the JSON-encoded record in the arguments. buildIntent writes it and onCreate reads
     * it.
     */
    public static final String ARG_MEDICAL_RECORD = "appt";
    public static final String ARG_JSON = "json";

    /**
     * Holds the three fetchers and the cached appointments. onCreate creates it, so it exists
     * before onResume attaches this fragment to the fetchers.
     */
    IData _iData;

    /**
     * Serializes the record to JSON and wraps this fragment in a ContainerActivity intent with the
     * record-detail title resource.
     */
    public static Intent buildIntent(Context context, MedicalRecord medicalRecord) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_MEDICAL_RECORD, medicalRecord.toJsonString());
        return ContainerActivity.buildIntent(context, DetailMedicalRecordEditFragment.class, bundle, R.string.medical_record_detail);
    }

    /**
     * The left action-bar view is a back arrow. Tapping it goes to onActionBarLeftClick, which
     * closes the screen.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    /**
     * The centre action-bar view is a bold 16-unit title in the main text colour.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        int color = getResources().getColor(R.color.main_text_color);
        textView.setTextColor(color);
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setText("编辑病例");
        return textView;
    }

    /**
     * The right action-bar view is the save label. Tapping it goes to onActionBarRightClick.
     */
    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("保存");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));

        return textView;
    }

    /**
     * Ignores taps while either the appointment insert or the record request is still running, so
     * a second tap cannot send a second create or update.
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();

        if (_iData.apptInsertFetcher.isRequesting() || _iData.fetcher.isRequesting()) {
            return;
        }

        save();
    }

    /**
     * Finishes the host activity without setting a result, so unsaved edits are dropped.
     */
    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }


    /**
     * The record being edited. Every editor result writes into it, save sends it, and the
     * generated Icepick injector keeps it in the saved state bundle.
     */
    @State
    MedicalRecord _medicalRecord;

    /**
     * Next temporary id for a record added through onAddBtnClicked. It starts at -1 and counts
     * down (-1, -2, …), so each new record gets a distinct negative id that the tooth-code result
     * can match again. It is kept in saved state.
     */
    @State
    int _createId = -1;

    @Bind(R.id.common_treatment_time)
    CommonTitleContentView common_treatment_time;

    @Bind(R.id.common_doctor)
    CommonTitleContentView common_doctor;

    @Bind(R.id.common_assistant)
    CommonTitleContentView common_assistant;

    @Bind(R.id.common_template)
    CommonTitleContentView common_template;

    @Bind(R.id.tv_first)
    View tv_first;
    @Bind(R.id.tv_not_first)
    View tv_not_first;


    @Bind(R.id.line_main_statement)
    TitleContentWithLine line_main_statement;

    @Bind(R.id.line_history)
    TitleContentWithLine line_history;

    @Bind(R.id.line_post_history)
    TitleContentWithLine line_post_history;

    @Bind(R.id.record_oral_examination)
    RecordListView2 record_oral_examination;

    @Bind(R.id.record_radiologyCheck)
    RecordListView2 record_radiologyCheck;

    @Bind(R.id.record_diagnose)
    RecordListView2 record_diagnose;

    @Bind(R.id.record_treatmentPlan)
    RecordListView2 record_treatmentPlan;

    @Bind(R.id.record_cureRecords)
    RecordListView2 record_cureRecords;

    @Bind(R.id.line_advice)
    TitleContentWithLine line_advice;

    @Bind(R.id.line_comment)
    TitleContentWithLine line_comment;

    @Bind(R.id.delete)
    View _delete;

    /**
     * Section names enabled for first visits and for return visits. A null list means no
     * restriction: checkEmr leaves visibility as laid out, getSyncToothStrings accepts every
     * section, and updateView stops after the staff fields.
     */
    private List<String> firstEmr, secondEmr;
    /**
     * Visit-time picker. onCreate builds it, treatmentTime shows it, and onData fills it with the
     * patient's appointments.
     */
    private ChooseVisitTimeView mChooseVisitTimeView;

    /**
     * Creates _iData first, because onResume attaches views to its fetchers. It then parses the
     * record from the arguments; a missing argument gives an empty string.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //病历详情
        _iData = new IData(getContext());
        String argString = Utils.getArgumentString(this, ARG_MEDICAL_RECORD, "");
        _medicalRecord = (MedicalRecord) RestHelper.getInstanceByJSON(argString, MedicalRecord.class);

        // When isPerssion is true, fixed lists apply: first visits enable all ten section names,
        // and return visits enable the same names except history and pastHistory. Otherwise the
        // lists come from the EMR settings of the record's office preset. If the preset or its
        // settings are missing, both lists stay null and nothing is restricted.
        if (Session.getInstance(getContext()).isPerssion()) {
            firstEmr = new ArrayList<>();
            firstEmr.add("chiefComplaint");
            firstEmr.add("history");
            firstEmr.add("pastHistory");
            firstEmr.add("advice");
            firstEmr.add("cure");
            firstEmr.add("diagnose");
            firstEmr.add("oralCheck");
            firstEmr.add("radiologyCheck");
            firstEmr.add("treatmentPlan");
            firstEmr.add("comment");

            secondEmr = new ArrayList<>();
            secondEmr.add("chiefComplaint");
            secondEmr.add("advice");
            secondEmr.add("cure");
            secondEmr.add("diagnose");
            secondEmr.add("oralCheck");
            secondEmr.add("radiologyCheck");
            secondEmr.add("treatmentPlan");
            secondEmr.add("comment");
        } else {
            Preset preset = PresetDataManage.getInstance(context).getPreset(_medicalRecord.getOfficeId());
            if (preset != null) {
                EmrSettings emrSettings = preset.getEmrSettings();
                if (null != emrSettings) {
                    firstEmr = emrSettings.getFirstEmr();
                    secondEmr = emrSettings.getSecondEmr();
                }
            }
        }

        //预约时间
        PickerOptions builder = new PickerOptions(2);
        builder.context = DetailMedicalRecordEditFragment.this.context;
        // In the pickerview library these six flags switch the year, month, day, hour, minute and
        // second columns on or off, so the picker hides seconds.
        boolean type_[] = {true, true, true, true, true, false};
        builder.type = type_;
        mChooseVisitTimeView = new ChooseVisitTimeView(builder);
        // An appointment with id 0 is one the picker made but the server does not store yet. It
        // gets the record's patient, doctor and office here so that save can post it. The record
        // then takes the appointment's id (0 for a new one), its start time and the object itself,
        // and save sees appointId 0 and creates the appointment first.
        mChooseVisitTimeView.setOnConfirmListener(new ChooseVisitTimeView.OnConfirmListener() {
            @Override
            public void onConfirm(Appointment appointment) {
                if (appointment != null) {
                    if (appointment.getId() == 0) {
                        appointment.setPatientId(_medicalRecord.getPatientId());
                        appointment.setDoctorId(_medicalRecord.getDoctorId());
                        appointment.setOfficeId(_medicalRecord.getOfficeId());
                    }
                    _medicalRecord.setAppointId(appointment.getId());
                    _medicalRecord.setAppointDateTime(appointment.getStartTime());
                    _medicalRecord.appointment = appointment;
                    // The start time is parsed as an ISO string and shown as yyyy/MM/dd HH:mm; for
                    // example 2020-03-05T14:30:00 is shown as 2020/03/05 14:30.
                    common_treatment_time.setContentText(DateTime.parse(appointment.getStartTime()).toString("yyyy/MM/dd HH:mm"));
                }
            }
        });

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and binds the views. The static sync lists are refilled only after
        // binding, because they hold the bound section views.
        View view = inflater.inflate(R.layout.fragment_customer_edit_view_medical_record2, container, false);
        ButterKnife.bind(this, view);

        // The view order here must match the order of StringArrayAll: onViewCreated uses index 0
        // for oral examination, 1 for radiology, 2 for diagnose, 3 for treatment plan and 4 for
        // cure records.
        mSyncToothList.clear();
        mSyncToothList.add(record_oral_examination);
        mSyncToothList.add(record_radiologyCheck);
        mSyncToothList.add(record_diagnose);
        mSyncToothList.add(record_treatmentPlan);
        mSyncToothList.add(record_cureRecords);

        mSyncToothText.clear();
        mSyncToothText.addAll(Arrays.asList(MedicalRecord.StringArrayAll));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment to all three fetchers, so their results reach onData. onPause
        // detaches them again with null, so no result arrives while the fragment is paused.
        _iData.fetcher.takeView(this);
        _iData.apptInsertFetcher.takeView(this);
        _iData.apptOfPatientFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _iData.fetcher.takeView(null);
        _iData.apptInsertFetcher.takeView(null);
        _iData.apptOfPatientFetcher.takeView(null);
    }

    @Override
    public void onDestroyView() {
        // Clears the shared static list only while it still holds this instance's view. A newer
        // instance that has already refilled it keeps its entries.
        if (mSyncToothList.contains(record_oral_examination)) {
            mSyncToothList.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After showing the action bar, the next line requests the patient's appointments for the
        // record's doctor. The reply reaches the ApptsOfPatientFetcher branch of onData, which
        // picks the default visit time and fills the picker.
        visibleActionBar();

        //就诊时间加载
        _iData.apptOfPatientFetcher.go(_medicalRecord.getPatientId(), _medicalRecord.getDoctorId());

        //口腔检查 -image
        record_oral_examination.setOnImageClickListener(new RecordListView2.OnImageClickListener() {
            @Override
            public void onImageClick(Record record) {
                // The tooth-code editor gets, as possible sync targets, the names of the other
                // four sections that are enabled for the current visit type. This section's own
                // pair, index 1 here, is left out. Every image listener below follows the same
                // pattern and leaves out its own index.
                ArrayList<String> strings = getSyncToothStrings(
                        MedicalRecord.EnglishChinsesPair[1],
                        MedicalRecord.EnglishChinsesPair[2],
                        MedicalRecord.EnglishChinsesPair[3],
                        MedicalRecord.EnglishChinsesPair[4]);

                // The editor returns the changed record under RECORD_ORAL_EXAMINATION_IMAGE.
                // onActivityResult then updates or appends it and copies its tooth codes to the
                // sections the user chose there.
                Intent intent = MedicalToothCodeEditFragment.buildIntent
                        (context, record, MedicalRecord.StringArrayAll[0], strings);
                startActivityForResult(intent, RECORD_ORAL_EXAMINATION_IMAGE);

            }
        });
        //口腔检查 -txt
        record_oral_examination.setOnDescClickListener(new RecordListView2.OnDescClickListener() {
            @Override
            public void onDescClick(String record) {
                // Opens the text editor with the tapped description and the section name. The new
                // text comes back as the "content" extra under the matching description code.
                Intent intent = MedicalRecordInfoEditFragment.buildIntent(context, record, MedicalRecord.StringArrayAll[0]);
                startActivityForResult(intent, RECORD_ORAL_EXAMINATION_DESC);
            }
        });

        //辅助检查 - image
        record_radiologyCheck.setOnImageClickListener(new RecordListView2.OnImageClickListener() {
            @Override
            public void onImageClick(Record record) {
                ArrayList<String> strings = getSyncToothStrings(
                        MedicalRecord.EnglishChinsesPair[0],
                        MedicalRecord.EnglishChinsesPair[2],
                        MedicalRecord.EnglishChinsesPair[3],
                        MedicalRecord.EnglishChinsesPair[4]);

                Intent intent = MedicalToothCodeEditFragment.buildIntent
                        (context, record, MedicalRecord.StringArrayAll[1], strings);
                startActivityForResult(intent, RECORD_RADIOLOGYCHECK_IMAGE);
            }
        });
        //辅助检查 -txt
        record_radiologyCheck.setOnDescClickListener(new RecordListView2.OnDescClickListener() {
            @Override
            public void onDescClick(String record) {
                Intent intent = MedicalRecordInfoEditFragment.buildIntent(context, record, MedicalRecord.StringArrayAll[1]);
                startActivityForResult(intent, RECORD_RADIOLOGYCHECK_DESC);
            }
        });

        //诊断 - image
        record_diagnose.setOnImageClickListener(new RecordListView2.OnImageClickListener() {
            @Override
            public void onImageClick(Record record) {
                ArrayList<String> strings = getSyncToothStrings(
                        MedicalRecord.EnglishChinsesPair[0],
                        MedicalRecord.EnglishChinsesPair[1],
                        MedicalRecord.EnglishChinsesPair[3],
                        MedicalRecord.EnglishChinsesPair[4]);

                Intent intent = MedicalToothCodeEditFragment.buildIntent
                        (context, record, MedicalRecord.StringArrayAll[2], strings);
                startActivityForResult(intent, RECORD_DIAGNOSE_IMAGE);
            }
        });
        //诊断 -txt
        record_diagnose.setOnDescClickListener(new RecordListView2.OnDescClickListener() {
            @Override
            public void onDescClick(String record) {
                Intent intent = MedicalRecordInfoEditFragment.buildIntent(context, record, MedicalRecord.StringArrayAll[2]);
                startActivityForResult(intent, RECORD_DIAGNOSE_DESC);
            }
        });

        //治疗方案 - image
        record_treatmentPlan.setOnImageClickListener(new RecordListView2.OnImageClickListener() {
            @Override
            public void onImageClick(Record record) {
                ArrayList<String> strings = getSyncToothStrings(
                        MedicalRecord.EnglishChinsesPair[0],
                        MedicalRecord.EnglishChinsesPair[1],
                        MedicalRecord.EnglishChinsesPair[2],
                        MedicalRecord.EnglishChinsesPair[4]);

                Intent intent = MedicalToothCodeEditFragment.buildIntent
                        (context, record, MedicalRecord.StringArrayAll[3], strings);
                startActivityForResult(intent, RECORD_TREATMENTPLAN_IMAGE);
            }
        });
        //治疗方案 -txt
        record_treatmentPlan.setOnDescClickListener(new RecordListView2.OnDescClickListener() {
            @Override
            public void onDescClick(String record) {
                Intent intent = MedicalRecordInfoEditFragment.buildIntent(context, record, MedicalRecord.StringArrayAll[3]);
                startActivityForResult(intent, RECORD_TREATMENTPLAN_DESC);
            }
        });

        //治疗记录 - image
        record_cureRecords.setOnImageClickListener(new RecordListView2.OnImageClickListener() {
            @Override
            public void onImageClick(Record record) {
                ArrayList<String> strings = getSyncToothStrings(
                        MedicalRecord.EnglishChinsesPair[0],
                        MedicalRecord.EnglishChinsesPair[1],
                        MedicalRecord.EnglishChinsesPair[2],
                        MedicalRecord.EnglishChinsesPair[3]);

                Intent intent = MedicalToothCodeEditFragment.buildIntent
                        (context, record, MedicalRecord.StringArrayAll[4], strings);
                startActivityForResult(intent, RECORD_CURERECORDS_IMAGE);
            }
        });
        //治疗记录 -txt
        record_cureRecords.setOnDescClickListener(new RecordListView2.OnDescClickListener() {
            @Override
            public void onDescClick(String record) {
                Intent intent = MedicalRecordInfoEditFragment.buildIntent(context, record, MedicalRecord.StringArrayAll[4]);
                startActivityForResult(intent, RECORD_CURERECORDS_DESC);
            }
        });

        //初检 - 复诊
        if (_medicalRecord.getId() == 0) {
            // A new record (id 0) defaults to a first visit, and that flag is written into the
            // record. An existing record shows its stored flag, and exactly one of the two toggles
            // is selected.
            tv_first.setSelected(true);
            tv_not_first.setSelected(false);
            _medicalRecord.setFirstVisit(true);
        } else {
            tv_first.setSelected(_medicalRecord.isFirstVisit());
            tv_not_first.setSelected(!_medicalRecord.isFirstVisit());
        }
        tv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Acts only when this toggle is not yet selected, so tapping the active option
                // changes nothing. Otherwise it selects itself, deselects the other one, stores
                // the flag, and updateFirstVisit switches the title and the visible sections.
                if (!tv_first.isSelected()) {
                    tv_first.setSelected(!tv_first.isSelected());
                    tv_not_first.setSelected(!tv_first.isSelected());
                    _medicalRecord.setFirstVisit(tv_first.isSelected());
                    updateFirstVisit();

                }
                // The analytics helper records every tap, including taps that change nothing.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_not_first.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Mirror of the first-visit toggle: selecting "not first" stores isFirstVisit as
                // false.
                if (!tv_not_first.isSelected()) {
                    tv_not_first.setSelected(!tv_not_first.isSelected());
                    tv_first.setSelected(!tv_not_first.isSelected());
                    _medicalRecord.setFirstVisit(!tv_not_first.isSelected());
                    updateFirstVisit();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // An unsaved record has no server id to delete, so the delete button is hidden.
        if (_medicalRecord.getId() == 0) {
            _delete.setVisibility(View.GONE);
        }

        // updateView runs before updateFirstVisit. It clears on the record every section that the
        // current list disables, and checkEmr then hides those rows.
        updateView(_medicalRecord);
        updateFirstVisit();
    }

    private ArrayList<String> getSyncToothStrings(MedicalRecord.ChineseAndEnglish... chineseAndEnglish) {
        // Returns the Chinese names of the passed sections whose English keys are enabled for the
        // current visit type, in argument order. With a null list every name passes. For example,
        // if the active list contains only two of the four passed keys, two names come back.
        ArrayList<String> strings = new ArrayList<>();
        List<String> emr = _medicalRecord.isFirstVisit() ? firstEmr : secondEmr;
        for (MedicalRecord.ChineseAndEnglish data : chineseAndEnglish) {
            if (emr == null || emr.contains(data.english)) {
                strings.add(data.chinese);
            }
        }

        return strings;
    }

    void updateFirstVisit() {
        // The chief-complaint row's title and the set of visible sections both follow the visit
        // type: first visits use firstEmr and return visits use secondEmr.
        if (_medicalRecord.isFirstVisit()) {
            line_main_statement.setTitle("主诉");
            checkEmr(firstEmr);
        } else {
            line_main_statement.setTitle("复诊");
            checkEmr(secondEmr);
        }

    }

    void updateView(MedicalRecord medicalRecord) {

        // The time, doctor and assistant fields are set only when the record has a value, so blank
        // fields keep the layout's text.
        if (!TextUtils.isEmpty(medicalRecord.getAppointDateTime())) {
            common_treatment_time.setContentText(DateTime.parse(medicalRecord.getAppointDateTime()).toString("yyyy/MM/dd HH:mm"));
        }
        if (!TextUtils.isEmpty(medicalRecord.getDoctorName())) {
            common_doctor.setContentText(medicalRecord.getDoctorName());
        }
        if (!TextUtils.isEmpty(medicalRecord.getNurseName())) {
            common_assistant.setContentText(medicalRecord.getNurseName());
        }

        try {
            // For each section that the active list does not enable, the record's value is
            // cleared: text becomes null and lists become empty. Hidden content is therefore not
            // sent by save. Returning on a null list also skips the delete-permission check at the
            // end of this method.
            List<String> emr = medicalRecord.isFirstVisit() ? firstEmr : secondEmr;

            if (emr == null) {
                return;
            }

            if (!emr.contains("chiefComplaint")) {
                medicalRecord.setChiefComplaint(null);
            }
            // Text rows show their value or a prompt when the value is empty.
            line_main_statement.setContent(!TextUtils.isEmpty(medicalRecord.getChiefComplaint()) ? medicalRecord.getChiefComplaint() : "请输入主诉");

            if (!emr.contains("history")) {
                medicalRecord.setHistory(null);
            }
            line_history.setContent(!TextUtils.isEmpty(medicalRecord.getHistory()) ? medicalRecord.getHistory() : "请输入现病史");


            if (!emr.contains("pastHistory")) {
                medicalRecord.setPastHistory(null);
            }
            line_post_history.setContent(!TextUtils.isEmpty(medicalRecord.getPastHistory()) ? medicalRecord.getPastHistory() : "请输入即往史");


            if (!emr.contains("treatmentPlan")) {
                medicalRecord.setTreatmentPlanList(new ArrayList<Record>());
            }
            // List sections are filled from the "List2" getters only when the plain list is
            // non-empty. A list that is empty or was just cleared leaves the view's current
            // records as they are.
            if (!ListUtils.isEmpty(medicalRecord.getTreatmentPlanList())) {
                record_treatmentPlan.setRecords(medicalRecord.getTreatmentPlanList2());
            }

            if (!emr.contains("radiologyCheck")) {
                medicalRecord.setRadiologyCheckRecordList(new ArrayList<Record>());
            }
            if (!ListUtils.isEmpty(medicalRecord.getRadiologyCheckRecordList())) {
                record_radiologyCheck.setRecords(medicalRecord.getRadiologyCheckRecordList2());
            }

            if (!emr.contains("diagnose")) {
                medicalRecord.setDiagnoseRecordList(new ArrayList<Record>());
            }
            if (!ListUtils.isEmpty(medicalRecord.getDiagnoseRecordList())) {
                record_diagnose.setRecords(medicalRecord.getDiagnoseRecordList2());
            }

            if (!emr.contains("oralCheck")) {
                medicalRecord.setOralCheckRecordList(new ArrayList<Record>());
            }
            if (!ListUtils.isEmpty(medicalRecord.getOralCheckRecordList())) {
                record_oral_examination.setRecords(medicalRecord.getOralCheckRecordList2());
            }
            if (!emr.contains("cure")) {
                medicalRecord.setCureRecordList(new ArrayList<Record>());
            }
            if (!ListUtils.isEmpty(medicalRecord.getCureRecordList())) {
                record_cureRecords.setRecords(medicalRecord.getCureRecordList2());
            }

            if (!emr.contains("advice")) {
                medicalRecord.setAdvice(null);
            }
            line_advice.setContent(!TextUtils.isEmpty(medicalRecord.getAdvice()) ? medicalRecord.getAdvice() : "请输入医嘱");


            // The comment row is not governed by the enabled-section list, so it is always filled.
            line_comment.setContent(!TextUtils.isEmpty(medicalRecord.getComment()) ? medicalRecord.getComment() : "请输入备注");

        } catch (Exception e) {
            e.printStackTrace();
            getActivity().finish();
        }

        // Without the global "deleteMedicalRecords" permission the delete button is hidden.
        // onDeleteClicked checks the office-level delete permission again.
        if (!ValidateUtil.getInstance(getContext()).isHasPermission("deleteMedicalRecords", false)) {
            _delete.setVisibility(View.GONE);
        }

    }

    void updateToothView(View textView, View mTextView, boolean v) {
        // When v is true, the row is clickable, shows the add-content status and hides the second
        // view. When v is false, the second view shows and the row is neither clickable nor
        // showing a status.
        TextView status = (TextView) textView.findViewById(R.id.status);

        if (v) {
            textView.setClickable(true);
            status.setText("添加内容");
            status.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.GONE);

        } else {
            mTextView.setVisibility(View.VISIBLE);
            textView.setClickable(false);
            status.setVisibility(View.GONE);

        }

    }

    @OnClick(R.id.common_treatment_time)
    void treatmentTime() {
        mChooseVisitTimeView.show();
    }

    @OnClick(R.id.common_doctor)
    void chooseDoctor() {
        // The current doctor is preselected only when a real id above 0 exists. The staff list is
        // limited to the record's office and the given role label, and the choice returns as the
        // "doctor" extra under REQUEST_RESULT_CODE_DOCTOR.
        Doctor defaultDoctor = null;
        if (_medicalRecord.getDoctorId() > 0) {
            defaultDoctor = new Doctor();
            defaultDoctor.setName(_medicalRecord.getDoctorName());
            defaultDoctor.setId(_medicalRecord.getDoctorId());
        }

        startActivityForResult(ChooseStaffListFragment.buildPickIntent
                (getContext(), defaultDoctor, _medicalRecord.getOfficeId(), "医生"), REQUEST_RESULT_CODE_DOCTOR);

    }

    @OnClick(R.id.common_assistant)
    void chooseAssistant() {
        // Same as chooseDoctor, but for the assistant or nurse fields and roles, returning under
        // REQUEST_RESULT_CODE_ASSISANT.
        Doctor defaultDoctor = null;
        if (_medicalRecord.getNurseId() > 0) {
            defaultDoctor = new Doctor();
            defaultDoctor.setName(_medicalRecord.getNurseName());
            defaultDoctor.setId(_medicalRecord.getNurseId());
        }

        startActivityForResult(ChooseStaffListFragment.buildPickIntent
                (getContext(), defaultDoctor, _medicalRecord.getOfficeId(), "助理,护士"), REQUEST_RESULT_CODE_ASSISANT);
    }

    @OnClick(R.id.common_template)
    void templateClicked() {
        Intent intent = MediacalRecordTemplateFragment.buildIntent(getContext(), _medicalRecord.getOfficeId());
        startActivityForResult(intent, REQUEST_RESULT_CODE_TEMPLATE);
    }

    @OnClick(R.id.line_main_statement)
    void editChiefComplaintClicked() {
        Intent intent = MedicalRecordInfoEditFragment.buildIntent(getContext(), _medicalRecord.getChiefComplaint(), "主诉");
        startActivityForResult(intent, REQUEST_RESULT_CODE_CHIEFCOMPLAINT);
    }

    @OnClick(R.id.line_history)
    void editHistoryClicked() {
        Intent intent = MedicalRecordInfoEditFragment.buildIntent(getContext(), _medicalRecord.getHistory(), "现病史");
        startActivityForResult(intent, REQUEST_RESULT_CODE_HISTORY);
    }

    @OnClick(R.id.line_post_history)
    void editPastHistoryClicked() {
        Intent intent = MedicalRecordInfoEditFragment.buildIntent(getContext(), _medicalRecord.getPastHistory(), "既往史");
        startActivityForResult(intent, REQUEST_RESULT_CODE_PAST_HISTORY);
    }

    @OnClick(R.id.line_advice)
    void editAdviceClicked() {
        Intent intent = MedicalRecordInfoEditFragment.buildIntent(getContext(), _medicalRecord.getAdvice(), "医嘱");
        startActivityForResult(intent, REQUEST_RESULT_CODE_ADVICE);
    }

    @OnClick(R.id.line_comment)
    void editCommentClicked() {
        Intent intent = MedicalRecordInfoEditFragment.buildIntent(getContext(), _medicalRecord.getComment(), "备注");
        startActivityForResult(intent, REQUEST_RESULT_CODE_COMMENT);
    }

    @Override
    public void onAddBtnClicked(int viewId, Record record, String toothCode) {
        // The calling view's id is stored as the record's native type. The switch uses it to
        // choose the section label, and the tooth-code result later uses it to choose the target
        // list. An id not listed here leaves the label empty.
        record.setNativeType(viewId);

        String tooth = "";
        switch (record.getNativeType()) {
            case R.id.cureRecords:
                tooth = "处置";
                break;

            case R.id.diagnoseRecords:
                tooth = "诊断";
                break;

            case R.id.oralCheckRecords:
                tooth = "口腔检查";
                break;

            case R.id.radiology_check_records:
                tooth = "辅助检查";
                break;

            case R.id.treatmentplans:
                tooth = "治疗方案";
                break;
        }
        // Gives the record the next temporary id and counts down; the first call uses -1 and the
        // second -2. When the editor returns, the same id lets the result update this record
        // instead of adding a duplicate.
        record.setId(_createId);
        _createId--;

        Intent intent = MedicalRecordInfoEditFragment.buildIntent(getContext(), record, tooth, toothCode);
        startActivityForResult(intent, REQUEST_RESULT_CODE_TOOTH_CODE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled, so cancelled editors change nothing. Every branch below
        // reads extras from data.
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // The staff pickers return a Serializable Doctor. Its name and id replace the record's
        // doctor fields, or its nurse fields for the assistant code.
        if (requestCode == REQUEST_RESULT_CODE_DOCTOR) {
            Doctor doctorInfo = (Doctor) data.getSerializableExtra("doctor");
            _medicalRecord.setDoctorName(doctorInfo.getName());
            _medicalRecord.setDoctorId(doctorInfo.getId());
            common_doctor.setContentText(doctorInfo.getName());
        } else if (requestCode == REQUEST_RESULT_CODE_ASSISANT) {
            Doctor doctorInfo = (Doctor) data.getSerializableExtra("doctor");
            _medicalRecord.setNurseName(doctorInfo.getName());
            _medicalRecord.setNurseId(doctorInfo.getId());
            common_assistant.setContentText(doctorInfo.getName());
        } else if (requestCode == REQUEST_RESULT_CODE_CHIEFCOMPLAINT) {
            // The text results replace the field and the row with the returned content, even when
            // that content is empty.
            String content = data.getStringExtra("content");
            _medicalRecord.setChiefComplaint(content);
            line_main_statement.setContent(content);

        } else if (requestCode == REQUEST_RESULT_CODE_HISTORY) {
            String content = data.getStringExtra("content");
            _medicalRecord.setHistory(content);
            line_history.setContent(content);

        } else if (requestCode == REQUEST_RESULT_CODE_PAST_HISTORY) {
            String content = data.getStringExtra("content");
            _medicalRecord.setPastHistory(content);
            line_post_history.setContent(content);

        } else if (requestCode == REQUEST_RESULT_CODE_ADVICE) {
            String content = data.getStringExtra("content");
            _medicalRecord.setAdvice(content);
            line_advice.setContent(content);
        } else if (requestCode == REQUEST_RESULT_CODE_COMMENT) {
            String content = data.getStringExtra("content");
            _medicalRecord.setComment(content);
            line_comment.setContent(content);
        } else if (requestCode == RECORD_ORAL_EXAMINATION_IMAGE) {

            // Image result: when the section already has records, the view updates the returned
            // record in place. Otherwise the record is added to the record's own list and that
            // list is handed to the view. syncTooth then copies its tooth codes to the other
            // sections picked in the editor.
            Record record = (Record) data.getSerializableExtra("record");
            if (!ListUtils.isEmpty(_medicalRecord.getOralCheckRecordList())) {
                record_oral_examination.updateRecordIndex(record);
            } else {
                _medicalRecord.getOralCheckRecordList().add(record);
                record_oral_examination.setRecords(_medicalRecord.getOralCheckRecordList());
            }
            syncTooth(data, record);
        } else if (requestCode == RECORD_RADIOLOGYCHECK_IMAGE) {

            Record record = (Record) data.getSerializableExtra("record");
            if (!ListUtils.isEmpty(_medicalRecord.getRadiologyCheckRecordList())) {
                record_radiologyCheck.updateRecordIndex(record);
            } else {
                _medicalRecord.getRadiologyCheckRecordList().add(record);
                record_radiologyCheck.setRecords(_medicalRecord.getRadiologyCheckRecordList());
            }
            syncTooth(data, record);
        } else if (requestCode == RECORD_DIAGNOSE_IMAGE) {

            Record record = (Record) data.getSerializableExtra("record");
            if (!ListUtils.isEmpty(_medicalRecord.getDiagnoseRecordList())) {
                record_diagnose.updateRecordIndex(record);
            } else {
                _medicalRecord.getDiagnoseRecordList().add(record);
                record_diagnose.setRecords(_medicalRecord.getDiagnoseRecordList());
            }
            syncTooth(data, record);
        } else if (requestCode == RECORD_TREATMENTPLAN_IMAGE) {

            Record record = (Record) data.getSerializableExtra("record");
            if (!ListUtils.isEmpty(_medicalRecord.getTreatmentPlanList())) {
                record_treatmentPlan.updateRecordIndex(record);
            } else {
                _medicalRecord.getTreatmentPlanList().add(record);
                record_treatmentPlan.setRecords(_medicalRecord.getTreatmentPlanList());
            }
            syncTooth(data, record);
        } else if (requestCode == RECORD_CURERECORDS_IMAGE) {

            Record record = (Record) data.getSerializableExtra("record");
            if (!ListUtils.isEmpty(_medicalRecord.getCureRecordList())) {
                record_cureRecords.updateRecordIndex(record);
            } else {
                _medicalRecord.getCureRecordList().add(record);
                record_cureRecords.setRecords(_medicalRecord.getCureRecordList());
            }
            syncTooth(data, record);

        } else if (requestCode == RECORD_ORAL_EXAMINATION_DESC) {
            // Description result: it updates the view's record when the list has entries.
            // Otherwise it adds a new record that holds only this text.
            String content = data.getStringExtra("content");

            if (!ListUtils.isEmpty(_medicalRecord.getOralCheckRecordList())) {
                record_oral_examination.updateRecordIndex(content);
            } else {
                Record record = new Record();
                record.desc = content;
                _medicalRecord.getOralCheckRecordList().add(record);
                record_oral_examination.setRecords(_medicalRecord.getOralCheckRecordList());
            }

        } else if (requestCode == RECORD_RADIOLOGYCHECK_DESC) {
            String content = data.getStringExtra("content");

            if (!ListUtils.isEmpty(_medicalRecord.getRadiologyCheckRecordList())) {
                record_radiologyCheck.updateRecordIndex(content);
            } else {
                Record record = new Record();
                record.desc = content;
                _medicalRecord.getRadiologyCheckRecordList().add(record);
                record_radiologyCheck.setRecords(_medicalRecord.getRadiologyCheckRecordList());
            }

        } else if (requestCode == RECORD_DIAGNOSE_DESC) {
            String content = data.getStringExtra("content");

            if (!ListUtils.isEmpty(_medicalRecord.getDiagnoseRecordList())) {
                record_diagnose.updateRecordIndex(content);
            } else {
                Record record = new Record();
                record.desc = content;
                _medicalRecord.getDiagnoseRecordList().add(record);
                record_diagnose.setRecords(_medicalRecord.getDiagnoseRecordList());
            }

        } else if (requestCode == RECORD_TREATMENTPLAN_DESC) {
            String content = data.getStringExtra("content");

            if (!ListUtils.isEmpty(_medicalRecord.getTreatmentPlanList())) {
                record_treatmentPlan.updateRecordIndex(content);
            } else {
                Record record = new Record();
                record.desc = content;
                _medicalRecord.getTreatmentPlanList().add(record);
                record_treatmentPlan.setRecords(_medicalRecord.getTreatmentPlanList());
            }

        } else if (requestCode == RECORD_CURERECORDS_DESC) {
            String content = data.getStringExtra("content");

            if (!ListUtils.isEmpty(_medicalRecord.getCureRecordList())) {
                record_cureRecords.updateRecordIndex(content);
            } else {
                Record record = new Record();
                record.desc = content;
                _medicalRecord.getCureRecordList().add(record);
                record_cureRecords.setRecords(_medicalRecord.getCureRecordList());
            }
        } else if (requestCode == REQUEST_RESULT_CODE_TOOTH_CODE) {

            // Tooth-code result: the native type set in onAddBtnClicked picks the target list and
            // the field that receives the returned text. Cure and diagnose have their own fields,
            // oral and radiology checks use the description, and plans use the plan content.
            Record record = (Record) data.getSerializableExtra("record");
            String toothCode = data.getStringExtra("content");
            List<Record> recordList = null;

            switch (record.getNativeType()) {
                case R.id.cureRecords:
                    recordList = _medicalRecord.getCureRecordList();
                    record.setCure(toothCode);
                    break;
                case R.id.diagnoseRecords:
                    recordList = _medicalRecord.getDiagnoseRecordList();
                    record.setDiagnose(toothCode);
                    break;
                case R.id.oralCheckRecords:
                    recordList = _medicalRecord.getOralCheckRecordList();
                    record.setDescription(toothCode);
                    break;
                case R.id.radiology_check_records:
                    recordList = _medicalRecord.getRadiologyCheckRecordList();
                    record.setDescription(toothCode);
                    break;
                case R.id.treatmentplans:
                    recordList = _medicalRecord.getTreatmentPlanList();
                    record.setPlanContent(toothCode);
                    break;
            }

            // Looks for a record with the same id, including temporary negative ids. On a match it
            // copies the tooth codes and the four text fields onto the existing object, so the
            // list keeps that instance; otherwise it appends the record. The method returns
            // without refreshing the section views.
            if (recordList != null) {
                boolean flag = false;
                for (Record recordCountain : recordList) {
                    if (recordCountain.getId() == record.getId()) {
                        recordCountain.setFdiToothCodes(record.getFdiToothCodes());
                        recordCountain.setCure(record.getCure());
                        recordCountain.setDescription(record.getDescription());
                        recordCountain.setPlanContent(record.getPlanContent());
                        recordCountain.setDiagnose(record.getDiagnose());

                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    recordList.add(record);
                }
                return;
            }
        } else if (requestCode == REQUEST_RESULT_CODE_TEMPLATE) {
            // Template result: it shows the template name and overwrites chief complaint, history,
            // past history and advice, even with empty template values.
            MedicalRecordTemplate medicalRecordTemplate = (MedicalRecordTemplate) RestHelper.getInstanceByJSON(data.getStringExtra("template"), MedicalRecordTemplate.class);
            common_template.setContentText(medicalRecordTemplate.getTemplateName());

            _medicalRecord.setChiefComplaint(medicalRecordTemplate.getChiefComplaint());
            _medicalRecord.setHistory(medicalRecordTemplate.getHistory());
            _medicalRecord.setPastHistory(medicalRecordTemplate.getPastHistory());
            _medicalRecord.setAdvice(medicalRecordTemplate.getAdvice());

            // Each non-empty template section adds one new record to its list, creating the list
            // when it is null. Oral and other checks go into the description, the diagnose text
            // into the diagnose field, the treatment plan into the plan content and the treatment
            // into the cure field.
            if (!TextUtils.isEmpty(medicalRecordTemplate.getOralCheck())) {
                List<Record> oralCheckRecordList = _medicalRecord.getOralCheckRecordList();
                if (oralCheckRecordList == null) {
                    oralCheckRecordList = new ArrayList<>();
                    _medicalRecord.setOralCheckRecordList(oralCheckRecordList);
                }
                Record record = new Record();
                record.setDescription(medicalRecordTemplate.getOralCheck());
                oralCheckRecordList.add(record);
            }
            if (!TextUtils.isEmpty(medicalRecordTemplate.getOtherCheck())) {
                List<Record> radiologyCheckRecordList = _medicalRecord.getRadiologyCheckRecordList();
                if (radiologyCheckRecordList == null) {
                    radiologyCheckRecordList = new ArrayList<>();
                    _medicalRecord.setRadiologyCheckRecordList(radiologyCheckRecordList);
                }
                Record record = new Record();
                record.setDescription(medicalRecordTemplate.getOtherCheck());
                radiologyCheckRecordList.add(record);
            }
            if (!TextUtils.isEmpty(medicalRecordTemplate.getDiagnose())) {
                List<Record> diagnoseRecordList = _medicalRecord.getDiagnoseRecordList();
                if (diagnoseRecordList == null) {
                    diagnoseRecordList = new ArrayList<>();
                    _medicalRecord.setDiagnoseRecordList(diagnoseRecordList);
                }
                Record record = new Record();
                record.setDiagnose(medicalRecordTemplate.getDiagnose());
                diagnoseRecordList.add(record);
            }
            if (!TextUtils.isEmpty(medicalRecordTemplate.getTreatmentPlan())) {
                List<Record> treatmentPlanList = _medicalRecord.getTreatmentPlanList();
                if (treatmentPlanList == null) {
                    treatmentPlanList = new ArrayList<>();
                    _medicalRecord.setTreatmentPlanList(treatmentPlanList);
                }
                Record record = new Record();
                record.setPlanContent(medicalRecordTemplate.getTreatmentPlan());
                treatmentPlanList.add(record);
            }
            if (!TextUtils.isEmpty(medicalRecordTemplate.getTreatment())) {
                List<Record> cureRecordList = _medicalRecord.getCureRecordList();
                if (cureRecordList == null) {
                    cureRecordList = new ArrayList<>();
                    _medicalRecord.setCureRecordList(cureRecordList);
                }
                Record record = new Record();
                record.setCure(medicalRecordTemplate.getTreatment());
                cureRecordList.add(record);
            }

            // Re-renders everything. This also clears any added section that the current visit
            // type disables.
            updateView(_medicalRecord);
        }
    }

    private void syncTooth(Intent data, Record record) {
        // "StringArray" holds the Chinese section names chosen in the tooth editor. Each name is
        // looked up in mSyncToothText, and the view at that index plus the record's matching list
        // receive a new record that carries only the tooth codes.
        ArrayList stringArrayListExtra = data.getStringArrayListExtra("StringArray");

        if (!ListUtils.isEmpty(stringArrayListExtra)) {
            List<Record> recordList;
            for (Object code : stringArrayListExtra) {
                //找到要同步的listView
                RecordListView2 view = mSyncToothList.get(mSyncToothText.indexOf(code));
                //找到内部的数据list
                recordList = _medicalRecord.getCorrespondingList((String) code);
                Record mRecord = new Record();
                mRecord.setFdiToothCodes(record.getFdiToothCodes());

                //通知数据
                if (ListUtils.isEmpty(recordList)) {
                    // An empty target list gets the new record and is handed to the view. A list
                    // that has entries is merged through the view's own syncTooth.
                    recordList.add(mRecord);
                    view.setRecords(recordList);
                } else {
                    view.syncTooth(mRecord);
                }
            }
        }
    }

    public void save() {

        // A progress dialog stays up until onData dismisses it. unDescAssignment runs on the
        // record before any request.
        showProgressDialog("正在保存...");
        _medicalRecord.unDescAssignment();
        // Chooses one of three paths. A new record with appointId 0 first posts the pending
        // appointment made by the picker or by onData, and onData then posts the record. A new
        // record with an appointment posts directly, and an existing record is updated with put.
        if (_medicalRecord.getId() == 0) {
            if (_medicalRecord.getAppointId() == 0) {
                //先新建预约
                Appointment data = _medicalRecord.appointment;
                // With no pending appointment object, saving stops with a failure toast and
                // nothing is sent.
                if (data == null) {
                    dismissProgressDialog();
                    Toast.makeText(getContext(), "操作失败!", Toast.LENGTH_SHORT).show();
                    return;
                }
                data.setNotes("由病历创建的");
                _iData.apptInsertFetcher.post(data);
            } else {
                _iData.fetcher.post(_medicalRecord);
            }

        } else {
            _iData.fetcher.put(_medicalRecord);
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        // The dialog is dismissed on every result. Each branch then checks which fetcher answered.
        dismissProgressDialog();
        // Appointment created: the agenda is notified and the new id goes onto the record, which
        // is then posted as the second step of save. A null result only dismisses the dialog.
        if (fetcher == _iData.apptInsertFetcher) {
            if (dataWrapper.data != null) {
                AgendaEvent event = new AgendaEvent();
                Appointment data = (Appointment) dataWrapper.data;

                EventBus.getDefault().post(event);

                _medicalRecord.setAppointId(data.getId());
                _iData.fetcher.post(_medicalRecord);
            } else {
                dismissProgressDialog();

            }
        } else if (fetcher == _iData.fetcher && dataWrapper.data != null) {
            // A record-fetcher result with data ends the screen. Results with what 1 or 2 count as
            // a save, and the server's record replaces the local one.
            dismissProgressDialog();

            Intent intent = new Intent();
            if (dataWrapper.what == 1 || dataWrapper.what == 2) {
                _medicalRecord = (MedicalRecord) dataWrapper.data;
                Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();

                updateView(_medicalRecord);

                // The analytics event reports success, whether the diagnose list has entries, and
                // the visit type.
                new EventBuilder("Appnewcase")
                        .put("is_successed", true)
                        .put("tooth_position", !ListUtils.isEmpty(_medicalRecord.getDiagnoseRecordList()))
                        .put("case_type", _medicalRecord.isFirstVisit() ? "初诊" : "复诊")
                        .postEvent();

            } else {
                // Any other what value counts as a delete, and the result intent carries the
                // delete tag.
                Toast.makeText(getContext(), "删除成功!", Toast.LENGTH_SHORT).show();
                intent.putExtra("tag", TAG_YES_NO_DELETE);
            }

            // In both cases the agenda is notified, and the host gets RESULT_OK with the intent
            // before closing.
            AgendaEvent event = new AgendaEvent();
            EventBus.getDefault().post(event);

            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();

        } else if (fetcher instanceof ApptsOfPatientFetcher) {

            //获取病人的预约列表, 找出最适合的预约时间
            if (dataWrapper.data != null) {
                // Cancelled and failed appointments are dropped. The rest are sorted by
                // Appointment's natural order and cached in _iData.appointments.
                List<Appointment> data = (List<Appointment>) dataWrapper.data;
                _iData.appointments.clear();

                ArrayList<Appointment> tmpList = new ArrayList<>();
                for (Appointment appointment : data) {
                    if (!appointment.isCancelled() && !appointment.isFailed()) {
                        tmpList.add(appointment);
                    }
                }

                Collections.sort(tmpList);
                _iData.appointments.addAll(tmpList);

                if (!ListUtils.isEmpty(tmpList)) {
                    Appointment appointment = null;

                    // An appointment already stored on the record wins. For a new record the first
                    // appointment in list order that started before now is chosen; if none has,
                    // the list is scanned backwards for one that starts after now. For example,
                    // with list order [tomorrow 09:00, yesterday 10:00], the forward scan picks
                    // yesterday 10:00.
                    if (_medicalRecord.appointment != null && _medicalRecord.appointment.getId() != 0) {
                        appointment = _medicalRecord.appointment;
                    } else if (_medicalRecord.getId() == 0) {
                        //1 病历新建时用
                        DateTime now = DateTime.now();
                        for (Appointment appt : tmpList) {
                            DateTime apptTime = DateTime.parse(appt.getStartTime());
                            if (now.isAfter(apptTime)) {
                                appointment = appt;
                                break;
                            }
                        }

                        if (appointment == null) {
                            for (ListIterator<Appointment> iterator = tmpList.listIterator(tmpList.size()); iterator.hasPrevious(); ) {
                                Appointment appt = iterator.previous();
                                DateTime apptTime = DateTime.parse(appt.getStartTime());
                                if (now.isBefore(apptTime)) {
                                    appointment = appt;
                                    break;
                                }
                            }
                        }

                        // The chosen appointment becomes the record's appointment: its id, its
                        // start time and the object itself, and its time is shown in the row.
                        _medicalRecord.setAppointId(appointment.getId());
                        _medicalRecord.setAppointDateTime(appointment.getStartTime());
                        _medicalRecord.appointment = appointment;
                        common_treatment_time.setContentText(DateTime.parse(appointment.getStartTime()).toString("yyyy/MM/dd HH:mm"));

                    }

                    // The picker is preselected at the last index whose start string equals the
                    // chosen appointment's. The index is 0 when nothing matches or no appointment
                    // was chosen, which happens for an existing record without one.
                    int position = 0;
                    //找出相同的
                    if (appointment != null) {
                        for (int i = 0; i < tmpList.size(); i++) {
                            Appointment appt = tmpList.get(i);
                            if (appt.getStartTime().equals(appointment.getStartTime())) {
                                position = i;
                            }
                        }
                    }

                    //3 预约编辑
                    mChooseVisitTimeView.setAppointmentList(tmpList, position);
                    mChooseVisitTimeView.setViewStyle(2);

                } else {

                    //2 即未来预约也没有 --- 为当前病历新建预约 -- 当前时间取整 15min的
                    DateTime now = DateTime.now();
                    int minuteOfHour = now.getMinuteOfHour();

                    minuteOfHour = FifteenMinWheelAdapter.min.get(minuteOfHour / 15);
                    DateTime dateTime = now.withMinuteOfHour(minuteOfHour);


                    Appointment appointment = new Appointment();
                    appointment.setStartTime(dateTime.toString("yyyy-MM-dd'T'HH:mm:ss"));
                    appointment.setEndTime(dateTime.plusMinutes(30).toString("yyyy-MM-dd'T'HH:mm:ss"));
                    appointment.setPatientId(_medicalRecord.getPatientId());
                    appointment.setDoctorId(_medicalRecord.getDoctorId());
                    appointment.setOfficeId(_medicalRecord.getOfficeId());

                    // The record takes the new appointment's id, start and object. While that id
                    // is 0, save posts the appointment before the record.
                    _medicalRecord.setAppointId(appointment.getId());
                    _medicalRecord.setAppointDateTime(appointment.getStartTime());
                    _medicalRecord.appointment = appointment;
                    common_treatment_time.setContentText(DateTime.parse(appointment.getStartTime()).toString("yyyy/MM/dd HH:mm"));

                }
            }
        } else {
            // Any other result, such as a record request that returned no data, shows a failure
            // toast. The screen stays open.
            Toast.makeText(getContext(), "操作失败!", Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.delete)
    void onDeleteClicked() {
        // Checks the delete permission for the record's office. A frozen record cannot be deleted;
        // otherwise a confirmation dialog opens, and its answer arrives in onDismiss.
        if (!ValidateUtil.getInstance(getContext()).isHasPermissionDeleteMedicalRecords(_medicalRecord.getOfficeId())) {
            Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
            return;
        }

        if (_medicalRecord.isFrozen_()) {
            Toast.makeText(getContext(), "此病历已超过修改时限，无法删除", Toast.LENGTH_SHORT).show();
        } else {
            new YesNoDialogFragment().show(getChildFragmentManager(), TAG_YES_NO_DELETE, "是否删除?");
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean yes) {
        // Only a yes answer deletes. The reply reaches onData's record-fetcher branch, which
        // closes the screen with the delete tag.
        if (yes) {
            showProgressDialog("正在删除...");
            _iData.fetcher.delete(_medicalRecord.getId());
        }
    }

    /**
     * Per-fragment holder for the network fetchers and the filtered appointment list that onData
     * fills.
     */
    static class IData {
        final MedicalRecordsFetcher fetcher;

        //快捷方式预约
        final InsertOrEditApptFetcher apptInsertFetcher;

        //获取病人预约列表
        final ApptsOfPatientFetcher apptOfPatientFetcher;

        final ArrayList<Appointment> appointments = new ArrayList<>();

        IData(Context context) {
            fetcher = new MedicalRecordsFetcher(context);
            apptInsertFetcher = new InsertOrEditApptFetcher(context);

            apptOfPatientFetcher = new ApptsOfPatientFetcher(context);
        }
    }

    /**
     * 根据病历设置显示或隐藏各项
     */
    private void checkEmr(List<String> list) {
        // A null list leaves every row's visibility as laid out. The comment row and the header
        // fields are never hidden here.
        if (list != null) {
            line_main_statement.setVisibility(list.contains("chiefComplaint") ? View.VISIBLE : View.GONE);
            line_history.setVisibility(list.contains("history") ? View.VISIBLE : View.GONE);
            line_post_history.setVisibility(list.contains("pastHistory") ? View.VISIBLE : View.GONE);
            line_advice.setVisibility(list.contains("advice") ? View.VISIBLE : View.GONE);
            record_cureRecords.setVisibility(list.contains("cure") ? View.VISIBLE : View.GONE);
            record_diagnose.setVisibility(list.contains("diagnose") ? View.VISIBLE : View.GONE);
            record_oral_examination.setVisibility(list.contains("oralCheck") ? View.VISIBLE : View.GONE);
            record_radiologyCheck.setVisibility(list.contains("radiologyCheck") ? View.VISIBLE : View.GONE);
            record_treatmentPlan.setVisibility(list.contains("treatmentPlan") ? View.VISIBLE : View.GONE);
        }
    }
}
