/*
 * Shows a patient's medical records as a list and starts the creation of new records. The screen
 * opens either with a ready list of records or with a patient as JSON plus appointments. In the
 * second case a MedicalRecordsFetcher held in a retained IData loads the patient's records by id
 * and hands them to onData, which sorts them, replaces IData.records and redraws the Adapter. A
 * patient id of 0 is treated as no patient: pull-to-refresh and fetching are off, and a tap on a
 * row returns its index to the caller instead of opening the record's detail screen.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CommonTitleContentTogetherView;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.DividerItemDecoration;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.bean.system.VersionConfig;
import cn.zenrorel.service.event.AgendaEvent;
import cn.zenrorel.service.fetcher.MedicalRecordsFetcher;
import cn.zenrorel.service.fragment.FragmentHelpMedical;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.widget.ChooseApptView;

import com.bigkoo.my.TimePickerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

/**
 * 病人的病历列表
 */
public class CustomerDetailMedicalRecordListFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Argument key for a serializable list of MedicalRecord; it is read only when a new IData is
     * built.
     */
    static final String ARG_RECORDS = "records";
    /**
     * Argument key for the patient, stored as a JSON string and parsed back into a Patient in
     * onCreate.
     */
    static final String ARG_CUSTOMER = "customer";

    /**
     * Argument key for a list of Appointment that becomes the choices of the appointment picker.
     */
    static final String ARG_APPT = "appts";

    /**
     * Request code for the detail screen; onActivityResult refreshes on any RESULT_OK and does not
     * check this code.
     */
    static final int REQUEST_CODE_DETAIL = 1;

    /**
     * Date picker built in onViewCreated; the appointment it reports goes to newMedicalRecord.
     */
    ChooseApptView _chooseApptView;
    /**
     * State kept across view recreation through saveInstanceData and restoreInstanceData: the
     * record list the adapter reads and the fetcher that refills it.
     */
    IData _iData;

    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;

    RecyclerView _list;
    Adapter _adapter;
    /**
     * Parsed in onCreate; its id selects the mode (0 means no patient) and its office id selects
     * the preset and new records' office.
     */
    Patient _patient;

    /**
     * Office preset loaded in onViewCreated; each row reads isEsignEnabled from it to decide
     * whether to show the signature badge.
     */
    Preset _preset;

    /** 以已有的病历列表打开 **/
    public static Intent buildIntent(Context context, ArrayList<MedicalRecord> records) {
        // No patient argument is put in, so onCreate falls back to parsing "{}" for the patient.
        final Bundle b = new Bundle();
        b.putSerializable(ARG_RECORDS, records);
        return ContainerActivity.buildIntent(context, CustomerDetailMedicalRecordListFragment.class, b, "");
    }

    /**
     * 以病人及其预约打开
     **/
    public static Intent buildIntent(Context context, Patient patient, ArrayList<Appointment> appts) {
        // The patient travels as its JSON string; onCreate turns it back into a Patient with
        // RestHelper.getInstanceByJSON.
        final Bundle b = new Bundle();
        b.putSerializable(ARG_CUSTOMER, patient.toJsonString());
        b.putSerializable(ARG_APPT, appts);
        return ContainerActivity.buildIntent(context, CustomerDetailMedicalRecordListFragment.class, b, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        // Back arrow on the left of the action bar; onActionBarLeftClick closes the activity.
        final ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        final TextView title = new TextView(getContext());
        title.setText("病历列表");

        // The activity title gets the same text that the centre view shows.
        getActivity().setTitle(title.getText());
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        return title;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    protected View addActionBarRightView() {
        // Right-hand action text; its taps reach onActionBarRightClick.
        final TextView textView = new TextView(getContext());
        textView.setText("新建");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // Creation needs the "patientMedicalRecord.create" permission; without it the tap does
        // nothing.
        ValidateUtil instance = ValidateUtil.getInstance(getContext());
        if (instance.isHasPermission("patientMedicalRecord.create")) {
            // Builds a new appointment for this patient, office and signed-in doctor, with the
            // same fields the picker listener fills for an appointment with id 0, and passes it to
            // newMedicalRecord.
            Appointment appt = new Appointment();
            Session session = Session.getInstance(getContext());
            appt.setPatient(_patient);
            appt.setPatientId(_patient.getId());
            appt.setOfficeId(_patient.getOfficeId());
            appt.setDoctorId(session.getSelfDoctorId());
            appt.setNotes("由创建病例快捷创建!");
            newMedicalRecord(appt);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no ARG_CUSTOMER argument the patient is parsed from "{}".
        _patient = (Patient) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_CUSTOMER, "{}"), Patient.class);

        // Registered for the fragment's whole life, paired with unregister in onDestroy, so
        // AgendaEvents arrive even while the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_detail_medical_record_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any use of _compoundedRecyclerView below.
        ButterKnife.bind(this, view);

        visibleActionBar();

        _list = _compoundedRecyclerView.getRecyclerView();
        // Tells RecyclerView that content changes don't change its own size, which lets it skip a
        // relayout of itself.
        _list.setHasFixedSize(true);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        _list.setLayoutManager(layoutManager);

        _adapter = new Adapter();
        _list.setAdapter(_adapter);
        _list.addItemDecoration(new DividerItemDecoration(getActivity(),
                1, R.drawable.list_divider));

        // A pull starts a new fetch; onData ends the gesture by calling refreshComplete.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh(true);
            }
        });

        if (_patient.getId() == 0) {
            // 病人不存在
            _compoundedRecyclerView.setPullToRefreshEnabled(false);
        }

        // shouldGo is true only when no IData was restored, i.e. on first creation; it guards both
        // the filling from arguments and the first fetch, so a recreated view keeps the old list
        // and sends no new request.
        boolean shouldGo = false;
        Object obj = restoreInstanceData();
        if (obj instanceof IData) {
            _iData = (IData) obj;
        }

        if (_iData == null) {
            _iData = new IData(getContext());
            // Saved at once so a later recreation finds this same IData through
            // restoreInstanceData.
            saveInstanceData(_iData);
            shouldGo = true;
        }

        // The list is filled from the argument only when a new IData is made. With no records
        // argument it stays empty.
        ArrayList<MedicalRecord> records = (ArrayList<MedicalRecord>) Utils.getArgumentSerializable(this, ARG_RECORDS);
        if (shouldGo) {
            _iData.records.clear();
            if (records != null) {
                _iData.records.addAll(records);
            }
        }

        // First fetch, only for a real patient; loading() is paired with loadingOk() at the top of
        // onData.
        if (shouldGo && _patient.getId() != 0) {
            refresh(false);

            loading();
        }

        // 初始化选择的Time
        _chooseApptView = new ChooseApptView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        _chooseApptView.setCyclic(true);
        _chooseApptView.setCancelable(true);

        _chooseApptView.setOnTimeSelectListener(new ChooseApptView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Appointment appt) {
                // A null appointment is ignored; one with id 0 is treated as new and gets the
                // patient, office and signed-in doctor, while an existing appointment is passed on
                // as it is.
                if (appt != null) {
                    if (appt.getId() == 0) {
                        Session session = Session.getInstance(getContext());
                        appt.setPatient(_patient);
                        appt.setPatientId(_patient.getId());
                        appt.setOfficeId(_patient.getOfficeId());
                        appt.setDoctorId(session.getSelfDoctorId());
                        appt.setNotes("由创建病例快捷创建!");
                    }
                    newMedicalRecord(appt);
                }
            }
        });

        ArrayList<Appointment> getArgumentSerializable = (ArrayList<Appointment>) Utils.getArgumentSerializable(this, ARG_APPT);
        _chooseApptView.setAppts(getArgumentSerializable);

        // ViewHolder.onBind reads _preset, so it is loaded here in onViewCreated together with the
        // adapter setup.
        _preset = PresetDataManage.getInstance(getContext()).getPreset(_patient.getOfficeId());
    }

    /**
     * 创建病例
     */
    public void newMedicalRecord(Appointment appt) {
        // Reuses the draft record cached in Session when its patient id matches the appointment's,
        // so an unfinished record for this patient is continued; otherwise a fresh record is built
        // from the appointment. Example: cached draft for patient 7, appointment for patient 9, so
        // a new record gets appointment id, patient 9, office and start time from the appointment
        // and the signed-in doctor.
        Session session = Session.getInstance(getContext());
        MedicalRecord _medicalRecord = session.getMedicalRecord();
        if (_medicalRecord.getPatientId() != appt.getPatientId()) {
            // 缓存的病历不属于该病人, 新建一份
            _medicalRecord = new MedicalRecord();

            _medicalRecord.setAppointId(appt.getId());
            _medicalRecord.setPatientId(appt.getPatientId());
            _medicalRecord.setDoctorId(session.getSelfDoctorId());
            _medicalRecord.setAppointDateTime(appt.getStartTime());
            _medicalRecord.setOfficeId(appt.getOfficeId());
            _medicalRecord.appointment = appt;
        }

        // 展示病历记录界面
        final MedicalRecord medicalRecord = _medicalRecord;
        // The record is copied into a final local so the lambda can capture it; the editor opens
        // from the callback, after the office preset has been fetched.
        PresetDataManage.getInstance(getContext()).getPreset(this, appt.getOfficeId(),
                preset -> FragmentHelpMedical.startMedicalRecordEditFragment(medicalRecord));
    }


    @Override
    public void onResume() {
        super.onResume();
        // takeView(this) here and takeView(null) in onPause bound the period in which the fetcher
        // has this fragment as its view.
        _iData.fetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _iData.fetcher.takeView(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, final DataWrapper data) {
        // Ends the loading state started in onViewCreated, for success and failure alike.
        loadingOk();

        // Null data is handled as a failed fetch: the list is emptied and an error view shown,
        // with a message that depends on whether a pull-to-refresh was in progress.
        if (data.data != null) {
            final List<MedicalRecord> list = (List<MedicalRecord>) data.data;
            // Sorts by MedicalRecord's natural order, in place, before the records are copied into
            // the shared list.
            Collections.sort(list);

            _iData.records.clear();
            _iData.records.addAll(list);
            _adapter.notifyDataSetChanged();

            // The success toast shows only for a pull-to-refresh, not for the first load, and
            // isRefreshing is read before refreshComplete below ends the gesture.
            if (_compoundedRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
                Toast.makeText(getActivity(), R.string.refresh_success, Toast.LENGTH_SHORT).show();
            }

            // Example: a successful fetch that returns an empty list shows the no-record view
            // rather than the failure message.
            if (_iData.records.isEmpty()) {
                // 没有记录
                _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_medical_record);
            } else {
                _compoundedRecyclerView.hideErrorView();
            }
        } else {
            _iData.records.clear();
            _adapter.notifyDataSetChanged();
            if (_compoundedRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.refresh_failed);
            } else {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.fetch_medical_record_failed);
            }
        }
        // Both progress indicators are stopped on every path, success or failure.
        _compoundedRecyclerView.setInProgress(false);
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    void refresh(boolean refresh) {
        // Starts a fetch of the patient's records by id; the result arrives in onData.
        _iData.fetcher.go(_patient.getId());
    }

    /**
     * Any AgendaEvent reloads the list when there is a real patient; a list given by the caller is
     * not reloaded.
     */
    @Subscribe
    public void onEventMainThread(AgendaEvent agendaEvent) {
        if (agendaEvent != null && _patient.getId() != 0) {
            refresh(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the list, whichever screen sent it back.
        if (resultCode == Activity.RESULT_OK) {
            // 需要刷新
            refresh(true);
        }
    }

    /**
     * Reads straight from _iData.records, so each change to that list needs a notify call
     * afterwards, as onData makes.
     */
    class Adapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder inflates its own row and binds its views in its constructor.
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            ((ViewHolder) h).onBind(_iData.records.get(position), position);
        }

        @Override
        public int getItemCount() {
            // Zero records gives an empty list; onData shows the no-record view in that case.
            return _iData.records.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Record and position of the last bind, read by onClick.
         */
        MedicalRecord _record;
        @Bind(R.id.date)
        TextView _date;
        @Bind(R.id.haha)
        TextView haha;
        @Bind(R.id.tv_patient_name)
        TextView tv_patient_name;
        @Bind(R.id.wrapper_doctor)
        CommonTitleContentTogetherView wrapper_doctor;

        @Bind(R.id.tv_sign)
        TextView mTvSign;
        @Bind(R.id.wrapper_diagnose)
        CommonTitleContentTogetherView wrapperDiagnose;
        @Bind(R.id.wrapper_management)
        CommonTitleContentTogetherView wrapperManagement;
        int _index;

        public ViewHolder(ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.medical_record_list_item, parent, false));

            ButterKnife.bind(this, itemView);
            // The whole row is clickable; onClick decides between returning the index and opening
            // the detail screen.
            itemView.setOnClickListener(this);
        }

        public void onBind(final MedicalRecord record, int index) {

            _record = record;
            _index = index;

            // The record's appointment time is parsed by Joda DateTime.parse and shown as
            // year/month/day hour:minute.
            _date.setText(DateTime.parse(record.getAppointDateTime()).toString("yyyy/MM/dd HH:mm"));
            tv_patient_name.setText(record.patientName);
            haha.setVisibility(View.GONE);

            // When isPerssion is true the doctor content is left blank; otherwise it shows the
            // record's doctor name.
            boolean perssion = Session.getInstance(getContext()).isPerssion();
            wrapper_doctor.setContentText(perssion ? "" : record.getDoctorName());
            VersionConfig v2Config = Session.getInstance(getContext()).getV2Config();

            // The badge shows only when both the office preset and the server config enable
            // e-sign; status 0 to 3 each select a background shape and a text colour, and the text
            // is the status description.
            if (_preset.isEsignEnabled() && v2Config.saas_emr_esign_enable_v1) {
                mTvSign.setVisibility(View.VISIBLE);
                // 获取签名状态数据
                MedicalRecord.EsignInfo esignInfo = record.getEsignInfo();
                if (esignInfo != null) {
                    mTvSign.setText(esignInfo.esignDescription);
                    if (esignInfo.esignStatus == 0) {
                        mTvSign.setBackgroundResource(R.drawable.shape_sign_unknown);
                        mTvSign.setTextColor(Color.parseColor("#FFB100"));
                    } else if (esignInfo.esignStatus == 1) {
                        mTvSign.setBackgroundResource(R.drawable.shape_sign_in);
                        mTvSign.setTextColor(Color.parseColor("#59cf05"));
                    } else if (esignInfo.esignStatus == 2) {
                        mTvSign.setBackgroundResource(R.drawable.shape_sign_ok);
                        mTvSign.setTextColor(Color.parseColor("#00a6c9"));
                    } else if (esignInfo.esignStatus == 3) {
                        mTvSign.setBackgroundResource(R.drawable.shape_sign_fali);
                        mTvSign.setTextColor(Color.parseColor("#f6222d"));
                    }
                }
            } else {
                mTvSign.setVisibility(View.GONE);
            }

            // Up to two entries of the record's map fill the two wrappers. With an empty map,
            // firstEmr and secondEmr templates show both wrappers with empty 诊断 and 处置 content;
            // other templates hide both.
            Map<String, String> recordList = record.getRecordList();
            if (recordList.size() == 0) {
                if ("firstEmr".equals(record.getLayoutTemplateCode()) || "secondEmr".equals(record.getLayoutTemplateCode())) {
                    wrapperDiagnose.setVisibility(View.VISIBLE);
                    wrapperManagement.setVisibility(View.VISIBLE);
                    wrapperDiagnose.setTitleAndContent("诊断", "");
                    wrapperManagement.setTitleAndContent("处置", "");
                } else {
                    wrapperDiagnose.setVisibility(View.GONE);
                    wrapperManagement.setVisibility(View.GONE);
                }
            } else if (recordList.size() == 1) {
                // With one entry, it fills wrapperDiagnose; for firstEmr and secondEmr templates
                // wrapperManagement shows the other title with empty content, e.g. key 诊断 gives an
                // empty 处置 below it, and any other key gives an empty 诊断.
                String next = recordList.keySet().iterator().next();
                String content = recordList.get(next);
                wrapperDiagnose.setVisibility(View.VISIBLE);
                wrapperDiagnose.setTitleAndContent(next, content);
                if ("firstEmr".equals(record.getLayoutTemplateCode()) || "secondEmr".equals(record.getLayoutTemplateCode())) {
                    wrapperManagement.setVisibility(View.VISIBLE);
                    wrapperManagement.setTitleAndContent("诊断".equals(next) ? "处置" : "诊断", "");
                } else {
                    wrapperManagement.setVisibility(View.GONE);
                }
            } else {
                // With two or more entries, the first two keys in the map's iteration order fill
                // the two wrappers, and later entries are not shown.
                Iterator<String> iterator = recordList.keySet().iterator();
                String next = iterator.next();
                String content = recordList.get(next);
                String next1 = iterator.next();
                String content2 = recordList.get(next1);
                wrapperDiagnose.setVisibility(View.VISIBLE);
                wrapperManagement.setVisibility(View.VISIBLE);
                wrapperDiagnose.setTitleAndContent(next, content);
                wrapperManagement.setTitleAndContent(next1, content2);
            }

        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (_patient.getId() == 0) {
                // 病历是由调用方传入的, 直接把所选位置返回
                Intent intent = new Intent();
                intent.putExtra("index", _index);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                // Opened for a result so that a RESULT_OK from the detail screen reloads this list
                // in onActivityResult.
                FragmentHelpMedical.startResultMedicalRecordDetailFragment(CustomerDetailMedicalRecordListFragment.this, _record, REQUEST_CODE_DETAIL);
            }
            // Click tracking runs after either path.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Holds what must outlive the view: the records the adapter reads and the fetcher built from
     * the context given at construction.
     */
    static class IData {
        final List<MedicalRecord> records = new ArrayList();
        final MedicalRecordsFetcher fetcher;

        IData(Context context) {
            fetcher = new MedicalRecordsFetcher(context);
        }
    }
}
