/*
 * Registers a patient for a visit on the spot. The fragment first loads the patient's appointments
 * and then the office's check-in configuration through the presenter. It builds pickable rows from
 * a string array filtered by that configuration, and each row opens a picker whose result writes
 * into the shared _directRegister request and redraws the rows. The bottom bar checks required
 * fields and fills a default time slot. It then submits the request, or first opens a charge
 * editor and submits once that editor returns. A successful check-in hands the appointment JSON
 * back to the calling activity.
 */
package cn.zenrorel.eky.fragment.appt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.ScrollerProxy;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.eky.fragment.customer.CustomerDetailFragment;
import cn.zenrorel.eky.fragment.customer.MultiItemSelectFragment;
import cn.zenrorel.eky.fragment.customer.MultiItemSelectFragment.CheckData;
import cn.zenrorel.eky.fragment.customer.MultiItemSelectFragment.Data;
import cn.zenrorel.eky.mvp.presenter.appt.AppointmentDirectRegisterPresenter;
import cn.zenrorel.eky.mvp.view.appt.AppointmentDirectRegisterView;
import cn.zenrorel.eky.view.appt.ApptRegisterFooter;
import cn.zenrorel.eky.view.appt.ApptRegisterHead;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.appt.AppointmentDirectRegister;
import cn.zenrorel.service.bean.appt.AppointmentRegisterConfig;
import cn.zenrorel.service.bean.system.Operator;
import cn.zenrorel.service.fragment.FragmentHelpCharge;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.YMD;

import com.alibaba.android.arouter.facade.annotation.Route;

import icepick.State;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered under this path so the router can open the fragment by path.
 */
@Route(path = "/workflow/AppointmentDirectRegisterFragment")
public class AppointmentDirectRegisterFragment extends FragmentX implements OnBackPressListener, AppointmentDirectRegisterView, YesNoDialogFragment.OnDismissListener {

    /**
     * Key under which the checked-in appointment's JSON is put into the result Intent in
     * responseCheckIn.
     */
    private static final String ARG_APPT_JSON_STR = "apptJsonStr";

    /**
     * Request codes tell onActivityResult which picker returned; each picker launch below passes
     * one of these.
     */
    static final int REQUEST_CODE_PICK_TYPE = 1;
    static final int REQUEST_CODE_SELECT_CONSULTANT = 2;
    static final int REQUEST_CODE_SELECT_DOCTOR = 3;
    static final int REQUEST_CODE_PICK_STAFF = 4;
    static final int REQUEST_CODE_PICK_ROOM = 5;
    static final int REQUEST_CODE_PICK_OPERATIONS = 6;
    static final int REQUEST_CODE_PICK_OFFICE = 7;
    static final int REQUEST_CODE_PICK_CHARGE = 10;
    static final int REQUEST_CODE_SOUCRE = 11;


    static final int REQUEST_CODE_ACTIONS = 7;

    /**
     * Filled by ButterKnife.bind in onViewCreated and set back to null when the views are unbound.
     */
    @Bind(R.id.bottom_wrap)
    LinearLayout _bottomWrap;
    @Bind(R.id.scroll_content_wrap)
    ListView _scrollView;
    @Bind(R.id.next_step)
    TextView _nextStep;


    @State
    String _patientJson;
    @State
    String _apptJson;
    /**
     * Whether the user wants to charge at check-in. The pay icon toggles it, a config default can
     * switch it on, and onRisgterClicked uses it to choose the charge path.
     */
    @State
    boolean _isOpenCharge = false;
    /**
     * Footer views, found inside mFoot in onViewCreated.
     */
    View _noteRequire, _chargeWrap;
    EditText _editText;
    ImageView _needPay;
    View _notesWrap;
    /**
     * Null until responseCheckInConfig arrives; initConfig builds no rows while it is null.
     */
    AppointmentRegisterConfig _config;
    /**
     * Set in responsePatientAppts to an appointment that can check in, or to a blank one.
     * updateView and the doctor picker read it, so they run only after that response.
     */
    Appointment _appt;
    Patient _patient;
    /**
     * Row titles from a resource array, addressed by index: 0 office, 1 visit type, 2 consultant,
     * 3 first doctor, 4 assistant, 5 room, 6 source, 7 items. The tap dispatch and updateView both
     * rely on this order.
     */
    private String[] mStringArray;
    /**
     * Row views shown by ApptAdapter and rebuilt by initConfig; setContent and the required-field
     * check find rows by their title text.
     */
    private ArrayList<CommonTitleContentView> items = new ArrayList<>();

    AppointmentDirectRegisterPresenter mPresenter;

    /**
     * The one request object that every picker writes into and that presenter.register sends; an
     * office switch resets only its office-specific fields.
     */
    AppointmentDirectRegister _directRegister = new AppointmentDirectRegister();
    /**
     * Consult items the user chose, always taken from _config.consultItems and shown joined by
     * commas.
     */
    List<AppointmentRegisterConfig.ConsultItem> _consultItems = new ArrayList<>();

    public AppointmentDirectRegisterFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // _patient is parsed here, before the view exists, because onViewCreated uses _patient.id
        // to start loading.
        onEvent("order_show");
        _patientJson = Utils.getArgumentString(this, "patient", "");
        _patient = RestHelper.getInstanceByJSON(_patientJson, Patient.class);
        mPresenter = new AppointmentDirectRegisterPresenter(this);
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.ic_back_blue);
        return view;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {

        TextView textView = new TextView(getContext());
        textView.setText("确认挂号");
        // The same title goes on the custom bar view and on the activity.
        getActivity().setTitle("确认挂号");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("取消");
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.color_a4a5a9));
        return textView;
    }

    /**
     * The left button closes the screen without setting a result.
     */
    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * Cancel runs the base handling first and then closes the screen, also without a result.
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        getActivity().finish();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hands out the prebuilt rows in items instead of inflating views; convertView is ignored, so
     * a position always returns the same view instance. getItem and getItemId return fixed
     * placeholders.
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
            final CommonTitleContentView row = items.get(position);

            // Styling is reapplied on every getView: white background, 16dp horizontal padding and
            // a fixed 40dp row height, converted through DimenUtils.
            row.setBackgroundColor(getResources().getColor(R.color.main_white));
            row.setPadding(DimenUtils.dip2px(getContext(), 16), 0, DimenUtils.dip2px(getContext(), 16), 0);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(getContext(), 40)));

            // Taps are dispatched by comparing the row's title with entries 0 to 7 of
            // mStringArray; a row whose title matches none of them does nothing.
            row.setOnClickListener(v -> {
                if (TextUtils.equals(row.getTitleView().getText(), mStringArray[0])) {//机构
                    onOfficeClicked();
                }
                else if (TextUtils.equals(row.getTitleView().getText(), mStringArray[1])) {//就诊类型
                    // Editability is checked per office preset in a callback; the picker opens
                    // only when it is editable, which matches the arrow hidden in initConfig.
                    PresetDataManage.getInstance(getContext()).getPreset(AppointmentDirectRegisterFragment.this, _directRegister.officeId, preset -> {
                        if (preset.isCheckInTypeEditable()) {
                            onVisitTypeClicked();
                        }
                    });
                }
                else if (TextUtils.equals(row.getTitleView().getText(), mStringArray[2])) {//咨询师
                    onConsultantClicked();
                }
                else if (TextUtils.equals(row.getTitleView().getText(), mStringArray[3])) {//首诊医生
                    onFirstDoctorClicked();
                }
                else if (TextUtils.equals(row.getTitleView().getText(), mStringArray[4])) {//助理
                    onAssistantClick();
                }
                else if (TextUtils.equals(row.getTitleView().getText(), mStringArray[5])) {//诊室
                    onRoomClicked();
                }
                else if (TextUtils.equals(row.getTitleView().getText(), mStringArray[6])) {//源类型
                    onSourceTypeClicked();
                }
                else if (TextUtils.equals(row.getTitleView().getText(), mStringArray[7])) {//选择项目
                    onSelectOperations();
                }
            });
            return row;
        }
    }


    private ApptAdapter mAdapter;
    private ApptRegisterHead mHead;
    private ApptRegisterFooter mFoot;
    private ScrollerProxy mProxy;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the list gets its adapter, header and footer.
        visibleActionBar();
        ButterKnife.bind(this, view);
        mAdapter = new ApptAdapter();
        _scrollView.setAdapter(mAdapter);
        _scrollView.setHeaderDividersEnabled(false);

        mHead = new ApptRegisterHead(getContext());
        mFoot = new ApptRegisterFooter(getContext());
        mFoot.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        _scrollView.addFooterView(mFoot);

        // The header opens the patient's detail screen only when a patient was parsed.
        mHead.setOnHeadClickListenre(v -> {
            onEvent("order_patient");
            if (_patient != null) {
                Intent intent = CustomerDetailFragment.buildPickIntent(getContext(), _patient);
                startActivity(intent);
            }
        });
        // These views live in the footer layout, so they are looked up in mFoot and not in the
        // fragment root.
        _chargeWrap = mFoot.findViewById(R.id.charge_wrap);
        _notesWrap = mFoot.findViewById(R.id.notes_wrap);
        _editText = (EditText) mFoot.findViewById(R.id.tv_content);
        _noteRequire = mFoot.findViewById(R.id.is_require);
        _needPay = (ImageView) mFoot.findViewById(R.id.need_pay);
        // Only flips the flag and redraws the button label and icon; nothing is sent until the
        // bottom bar is tapped.
        _needPay.setOnClickListener(v -> {
            if (_isOpenCharge) {
                _isOpenCharge = false;
            } else {
                _isOpenCharge = true;
            }
            updateOpenChange();
        });


        _scrollView.addHeaderView(mHead);
        // Must be loaded before initConfig and updateView, which run later from the presenter
        // callbacks.
        mStringArray = getResources().getStringArray(R.array.appointment_direct_register);
        // Mirrors the note text into the request. updateView's setText also fires this watcher,
        // writing the same value back.
        _editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                _directRegister.notes = s.toString();
            }
        });

        // The loading state ends in loadingOk inside responseCheckInConfig, or in loadFail when
        // either response is null.
        loading();
        Session session = Session.getInstance(getContext());
        // For user type 1 the office is fixed to the session's current office. Other users start
        // with officeId 0, which responsePatientAppts fills from the appointment or the patient.
        if (session.getSassUser().getUserType() == 1) {
            _directRegister.officeId = session.getCurrentOffice().id;
            _directRegister.officeName = session.getCurrentOffice().getName();
        }
        _directRegister.patientId = _patient.id;
        // Starts the chain: getPatientAppt, then responsePatientAppts, then getConfig, then
        // responseCheckInConfig.
        mPresenter.getPatientAppt(_directRegister.officeId, _patient.id);
    }

    /**
     * Copies the chosen appointment into the request and marks it checked in. A blank appointment
     * made in responsePatientAppts also passes the null check, so the request then takes that
     * blank appointment's values.
     */
    void initRegister() {
        if (_appt != null) {
            _directRegister.checkInType = _appt.getCheckInType();
            _directRegister.appointmentId = _appt.getId();
            _directRegister.doctorId = _appt.getDoctorId();
            _directRegister.doctorName = _appt.getDoctorName();
            _directRegister.assistantId = _appt.getAssistantId();
            _directRegister.assistantName = _appt.getAssistantName();
            _directRegister.operatoryId = _appt.getOperatoryId();
            _directRegister.notes = _appt.getNotes();
            _directRegister.startTime = _appt.getStartTime();
            _directRegister.endTime = _appt.getEndTime();
            _directRegister.isCheckedIn = true;
            _directRegister.consultantId = _appt.getConsultantId();
            _directRegister.consultantName = _appt.getConsultantName();
        }
    }

    void initConfig() {
        PresetDataManage.getInstance(getContext()).getPreset(this, _directRegister.officeId, preset -> {
            if (_config != null) {
                // Clearing lets a later config, such as the one loaded after an office switch,
                // rebuild the rows from scratch.
                items.clear();

                // Type 0 users get an office row first; its title is a literal, while the tap
                // dispatch and setContent look it up by mStringArray[0].
                if (Session.getInstance(getContext()).getSassUser().getUserType() == 0) {
                    CommonTitleContentView title = new CommonTitleContentView(getContext());
                    title.setTitleText("选择诊所");
                    items.add(title);
                }

                // Starts at 1 because entry 0, the office, is handled just above.
                for (int i = 1; i < mStringArray.length; i++) {

                    String name = mStringArray[i];
                    // Rows drop out by flags: the consultant row needs consultant diagnosis
                    // enabled in the preset, the source row needs the config's isCheckSource, and
                    // the consult-items row needs both isShowConsultItem and consultant diagnosis.
                    if (TextUtils.equals(name, "咨询师") && !preset.isEnableConsultantDiagnose()) {
                        continue;
                    }
                    if (TextUtils.equals(name, "就诊来源") && !_config.isCheckSource) {
                        continue;
                    }
                    if (TextUtils.equals(name, "咨询项目") && (!_config.isShowConsultItem || !preset.isEnableConsultantDiagnose())) {
                        continue;
                    }
                    CommonTitleContentView titleView = new CommonTitleContentView(getContext());
                    titleView.setTitleText(name);

                    titleView.setHaveArrow(true);
                    //就诊类型的增加
                    if (TextUtils.equals(name, "就诊类型")) {
                        if (!preset.isCheckInTypeEditable()) {
                            titleView.setHaveArrow(false);
                        } else {
                            titleView.setHaveArrow(true);
                        }
                    }
                    items.add(titleView);
                    // The last required field whose text equals the row title decides whether the
                    // row gets the required mark.
                    if (_config.requiredFields != null) {
                        AppointmentRegisterConfig.RequiredField itemField = null;
                        for (AppointmentRegisterConfig.RequiredField field : _config.requiredFields) {
                            if (TextUtils.equals(field.text, name)) {
                                itemField = field;
                            }
                        }
                        if (itemField != null || i == 0) {
                            if (itemField != null && itemField.required) {
                                titleView.setRequire(true);
                            }
                        }
                    }
                }
                // The notes marker is hidden first and shown if any "备注" entry is required, so a
                // new config never leaves a stale marker.
                _noteRequire.setVisibility(View.GONE);
                if (_config.requiredFields != null) {
                    for (AppointmentRegisterConfig.RequiredField itemField : _config.requiredFields) {
                        if (TextUtils.equals(itemField.text, "备注") && itemField.required) {
                            _noteRequire.setVisibility(View.VISIBLE);
                        }
                    }
                }
                _notesWrap.setVisibility(View.VISIBLE);
                // The default only switches charging on and never off, so a config reload after an
                // office switch can turn a user's off choice back on.
                if (_config.isCheckInChargeDefaultOpen) {
                    _isOpenCharge = true;
                }
                // The charge toggle is visible only when the config enables check-in charging.
                if (_config.enableCheckInCharge) {
                    _chargeWrap.setVisibility(View.VISIBLE);
                } else {
                    _chargeWrap.setVisibility(View.GONE);
                }
                // When the appointment gave no visit type, the patient's default is requested; it
                // arrives in responseDefaultCheckInType.
                if (TextUtils.isEmpty(_directRegister.checkInType)) {
                    mPresenter.getDefaultCheckInType(_patient.getId());
                }
            }
        });
        updateOpenChange();
    }

    void updateHeader() {
        mHead.init(AppointmentDirectRegisterFragment.this, _appt);
    }

    void updateView() {
        // The first-visit flag is only ever set, never cleared.
        if (_appt.isFirstVisit()) {
            mHead.setIsFirstVisit(true);
        }
        //展示内容的显示
        setContent(mStringArray[0], _directRegister.officeName);
        setContent(mStringArray[1], _directRegister.checkInType);
        setContent(mStringArray[2], _directRegister.consultantName);
        setContent(mStringArray[3], _directRegister.doctorName);
        setContent(mStringArray[4], _directRegister.assistantName);

        // A room is shown only for a positive id. Its description is looked up in the office
        // preset, and if no operator matches, the row keeps its previous text.
        if (_directRegister.operatoryId > 0) {
            List<Operator> operators = PresetDataManage.getInstance(getContext()).getPreset(_directRegister.officeId).getOperatories();
            if (operators != null) {
                for (Operator o : operators) {
                    if (o.getId() == _directRegister.operatoryId) {
                        setContent(mStringArray[5], o.getDescription());
                    }
                }

            }
        }

        // Joins the source levels with "|" and puts a separator only between non-empty parts. For
        // example, "A", "" and "C" trace to "A", then "A" again because level 2 is empty, then
        // "A|C"; "", "B" and "" give "B".
        StringBuilder builder = new StringBuilder();
        builder.append(_directRegister.sourceLevel1);

        if ((!TextUtils.isEmpty(builder)) && (!TextUtils.isEmpty(_directRegister.sourceLevel2))) {
            builder.append("|");
            builder.append(_directRegister.sourceLevel2);
        } else {
            builder.append(_directRegister.sourceLevel2);
        }
        if ((!TextUtils.isEmpty(builder)) && (!TextUtils.isEmpty(_directRegister.sourceLevel3))) {
            builder.append("|");
            builder.append(_directRegister.sourceLevel3);
        } else {
            builder.append(_directRegister.sourceLevel3);
        }
        setContent(mStringArray[6], builder.toString());

        // Each name is followed by a comma, so items X and Y display as "X,Y,".
        StringBuilder itemBuilder = new StringBuilder();
        for (AppointmentRegisterConfig.ConsultItem i : _consultItems) {
            itemBuilder.append(i.itemName).append(",");
        }
        setContent(mStringArray[7], itemBuilder.toString());

        _editText.setText(_directRegister.notes);

        // Makes the list redraw the rows that were just updated.
        mAdapter.notifyDataSetChanged();
    }

    void updateOpenChange() {
        // "下一步" appears only when the toggle is on and the config enables charging, the same test
        // onRisgterClicked uses to choose the charge path; this reads _config, so the config must
        // already be loaded.
        if (_isOpenCharge && _config.enableCheckInCharge) {
            _nextStep.setText("下一步");
            _needPay.setBackgroundResource(R.drawable.ic_on_blue);
        } else {
            _nextStep.setText("确认挂号");
            _needPay.setBackgroundResource(R.drawable.ic_off);
        }
    }

    /**
     * Sets the text on every row whose title equals key; a missing row changes nothing.
     */
    private void setContent(String key, CharSequence myContent) {

        for (CommonTitleContentView view : items) {
            if (TextUtils.equals(key, view.getTitleView().getText())) {
                view.setContentText(myContent);

            }
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Returning false reports the back press as not handled here.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker leaves the request unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_CHARGE) {
                // The id from the charge screen is used only when the request has none yet; an id
                // that came from an existing appointment is kept.
                long appointmentId = data.getLongExtra("appointment_id", 0);
                if (_directRegister.appointmentId == 0) {
                    _directRegister.appointmentId = appointmentId;
                }

                // Results arrive before the fragment resumes, so showing the dialog and submitting
                // are deferred until it does.
                scheduleOnResume(() -> {
                    showProgressDialog();
                    // On this path charging is on, so this is false and the server's
                    // appointment-source check is skipped.
                    _directRegister.isCheckAppointmentResource = !_isOpenCharge;
                    mPresenter.register(_directRegister);
                });
            } else if (requestCode == REQUEST_CODE_PICK_TYPE) {
                // The index refers to the list built in onVisitTypeClicked from the same preset,
                // in the same order.
                int index = data.getIntExtra("index", 0);
                Preset preset = PresetDataManage.getInstance(getContext()).getPreset(_directRegister.officeId);
                _directRegister.checkInType = preset.getCheckInTypes().get(index);
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_CONSULTANT) {
                Doctor doc = (Doctor) data.getSerializableExtra("doctor");
                _directRegister.consultantId = doc.getId();
                _directRegister.consultantName = doc.getName();
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_DOCTOR) {
                Doctor doc = (Doctor) data.getSerializableExtra("doctor");
                _directRegister.doctorId = doc.getId();
                _directRegister.doctorName = doc.getName();
                updateView();
            } else if (requestCode == REQUEST_CODE_PICK_STAFF) {
                Doctor doc = (Doctor) data.getSerializableExtra("doctor");
                _directRegister.assistantId = doc.getId();
                _directRegister.assistantName = doc.getName();
                updateView();
            } else if (requestCode == REQUEST_CODE_PICK_ROOM) {
                // An index past the end of the operator list resets the room to 0, meaning no
                // room.
                int index = data.getIntExtra("index", 0);
                List<Operator> operators = PresetDataManage.getInstance(getContext()).getPreset(_directRegister.officeId).getOperatories();
                if (index < operators.size()) {
                    _directRegister.operatoryId = operators.get(index).getId();
                } else {
                    _directRegister.operatoryId = 0;
                }
                updateView();
            } else if (requestCode == REQUEST_CODE_PICK_OFFICE) {
                int index = data.getIntExtra("index", 0);
                // The index refers to the session office list, in the order onOfficeClicked
                // offered it.
                Office office = Session.getInstance(getContext()).getOffices().get(index);
                // Nothing happens if the same office is picked again. Otherwise room, source,
                // referrer and consult items are cleared because they belong to the old office,
                // and appointments and then config are reloaded for the new one.
                if (_directRegister.officeId != office.id) {
                    _directRegister.officeId = office.id;
                    _directRegister.officeName = office.getName();
                    _directRegister.operatoryId = 0;
                    _directRegister.sourceLevel1 = "";
                    _directRegister.sourceLevel2 = "";
                    _directRegister.sourceLevel3 = "";
                    _directRegister.sourceRefereeId = "";
                    _directRegister.refereeMobileOrCode = "";
                    _consultItems.clear();


                    //需要切换机构，
                    scheduleOnResume(() -> {
                        showProgressDialog();
                        mPresenter.getPatientAppt(_directRegister.officeId, _patient.getId());
                    });
                }
            } else if (requestCode == REQUEST_CODE_PICK_OPERATIONS) {
                // The choices are matched back to config items by name, so every config item
                // sharing a chosen name is added.
                List<MultiItemSelectFragment.CheckData> checkDatas = MultiItemSelectFragment.getResultData(data);
                _consultItems.clear();
                for (int i = 0; i < checkDatas.size(); i++) {

                    for (AppointmentRegisterConfig.ConsultItem cc : _config.consultItems) {
                        if (TextUtils.equals(cc.itemName, checkDatas.get(i).name)) {
                            _consultItems.add(cc);
                        }
                    }
                }
                updateView();
            } else if (requestCode == REQUEST_CODE_SOUCRE) {
                Patient.SourceType sourceType = (Patient.SourceType) data.getSerializableExtra("result_type");
                // A null source result is ignored, which keeps the current source.
                if (sourceType != null) {
                    _directRegister.sourceLevel1 = sourceType.levelOneSourceName;
                    _directRegister.sourceLevel2 = sourceType.levelTwoSourceName;
                    _directRegister.sourceLevel3 = sourceType.levelThreeSourceName;
                    _directRegister.sourceRefereeId = sourceType.levelThreeId;
                    _directRegister.refereeMobileOrCode = sourceType.mobile;
                    updateView();
                }

            }

        }
    }

    @Override
    public void responseCheckInConfig(AppointmentRegisterConfig appointmentRegisterConfig) {
        // Order matters: initConfig builds the rows, updateView fills them, then the header and
        // the charge button are drawn. A null config only marks loading as failed.
        if (appointmentRegisterConfig != null) {
            loadingOk();
            dismissProgressDialog();
            _config = appointmentRegisterConfig;
            initConfig();
            updateView();
            updateHeader();
            updateOpenChange();
        } else {
            loadFail();
        }
    }

    @Override
    public void responsePatientAppts(List<Appointment> appointments) {
        // Takes the first appointment that can check in. If there is none, a blank appointment
        // carrying the patient is used, and the patient's office is taken only for type 0 users
        // whose officeId is still 0, so an office picked earlier is kept.
        if (appointments != null) {
            _appt = null;
            for (Appointment a : appointments) {
                if (a.canCheckIn()) {
                    _appt = a;
                    break;
                }
            }
            if (_appt == null) {
                _appt = new Appointment();
                _appt.setPatient(_patient);
                Session session = Session.getInstance(getContext());
                if (_directRegister.officeId == 0 && session.getSassUser().getUserType() == 0) {
                    _directRegister.officeId = _patient.officeId;
                    _directRegister.officeName = _patient.getOfficeName();
                }
            } else {
                // For type 0 users a found appointment sets the office; for type 1 users the
                // session office set in onViewCreated stays.
                if (Session.getInstance(getContext()).getSassUser().getUserType() == 0) {
                    _directRegister.officeId = _appt.getOfficeId();
                    _directRegister.officeName = _appt.getOfficeName();
                }
            }
            initRegister();
            //需要拥有一个有效的officeid
            mPresenter.getConfig(_directRegister.officeId);
        } else {
            loadFail();
        }
    }

    @Override
    public void responseDefaultCheckInType(String checkInType) {
        _directRegister.checkInType = checkInType;
        updateView();
    }

    /**
     * The progress dialog is always dismissed. Success requires an appointment source; without
     * one, the server message is shown in a yes/no dialog tagged "check_source", and a null
     * appointment produces no message.
     */
    @Override
    public void responseCheckIn(Appointment appointment) {
        dismissProgressDialog();
        if (appointment != null) {
            if (appointment.isHasApptSource()) {
                ToastUtil.setToast(getContext(), "挂号成功!");
                Intent data = new Intent();
                data.putExtra(ARG_APPT_JSON_STR, appointment.toJsonString());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else {
                new YesNoDialogFragment().show(getChildFragmentManager(), "check_source", appointment.getMessage());
            }
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean isYes) {
        // Yes resubmits with the source check turned off; no progress dialog is shown for this
        // second request.
        if ("check_source".equals(dialog.getTag())) {
            if (isYes) {
                _directRegister.isCheckAppointmentResource = false;
                mPresenter.register(_directRegister);
            }
        }
    }

    /**
     * Validation checks each visible row against required fields with the same title, and the
     * first empty one stops submission with a toast naming that row. Rows filtered out in
     * initConfig are not in items, so they are never required.
     */
    @OnClick(R.id.bottom_wrap)
    void onRisgterClicked() {

        for (CommonTitleContentView contentView : items) {
            if (_config.requiredFields == null) {
                break;
            }
            for (AppointmentRegisterConfig.RequiredField itemField : _config.requiredFields) {
                if (TextUtils.equals(itemField.text, contentView.getTitleView().getText())) {
                    if (itemField.required && TextUtils.isEmpty(contentView.getTvValue())) {
                        ToastUtil.setToast(getContext(), "请填写" + contentView.getTitleView().getText());
                        return;
                    }
                }
            }
        }

        // Notes are not a row, so a required "备注" entry is checked here against the request's note
        // text.
        if (_config.requiredFields != null) {
            for (AppointmentRegisterConfig.RequiredField itemField : _config.requiredFields) {

                if (TextUtils.equals(itemField.text, "备注") && itemField.required) {
                    if (TextUtils.isEmpty(_directRegister.notes)) {
                        ToastUtil.setToast(getContext(), "请填写备注");
                        return;
                    }
                }
            }
        }

        // Without a start time, the slot begins at the next quarter hour and lasts 30 minutes,
        // keeping the current seconds. For example, 10:07 becomes 10:15 to 10:45, and 10:52 sets
        // minute 60, which the lenient Calendar rolls over to 11:00, ending at 11:30.
        if (TextUtils.isEmpty(_directRegister.startTime)) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MINUTE, (calendar.get(Calendar.MINUTE) / 15) * 15 + 15);
            _directRegister.startTime = RestHelper.getDateString(calendar.getTime());
            calendar.add(Calendar.MINUTE, 30);
            _directRegister.endTime = RestHelper.getDateString(calendar.getTime());
        }
        // Groups charge templates by visit type and uses the ids for the current type, falling
        // back to the templates with an empty type. For example, templates (A,1), ("",2) and (A,3)
        // give [1,3] for type A and [2] for type B.
        if (_isOpenCharge && _config.enableCheckInCharge) {
            //按就诊类型取收费项目，没有则取默认的
            ArrayList<Long> chargeIds = new ArrayList<>();
            if (_config != null && _config.checkInChargeItemTemplates != null) {
                String checkInType = _directRegister.checkInType;
                Map<String, List<Long>> arrayMap = new HashMap<>();
                for (AppointmentRegisterConfig.ChargeItem chargeItem : _config.checkInChargeItemTemplates) {
                    List<Long> list = arrayMap.get(chargeItem.checkInType);
                    if (list == null) {
                        list = new ArrayList<>();
                        arrayMap.put(chargeItem.checkInType, list);
                    }
                    list.add(chargeItem.chargeItemId);
                }

                List<Long> chargerItems = arrayMap.get(checkInType);
                if (chargerItems == null) {
                    chargerItems = arrayMap.get("");
                }
                if (chargerItems != null) {
                    chargeIds.addAll(chargerItems);
                }
            }
            // The charge editor gets a new appointment carrying the office and, for type 0 users,
            // the session provider as doctor; its result returns under REQUEST_CODE_PICK_CHARGE,
            // which then submits.
            Appointment appointment = new Appointment();
            final Session session = Session.getInstance(getContext());
            if (session.getSassUser().getUserType() == 0) {
                appointment.setDoctorId(session.getProvider().getId());
                appointment.setDoctorName(session.getProvider().getName());
            }
            appointment.setOfficeId(_directRegister.officeId);
            FragmentHelpCharge.startEditChargeFragment(this, _appt.getPatient(), appointment, chargeIds, REQUEST_CODE_PICK_CHARGE);
        } else {
            showProgressDialog();
            // Without charging this is true, so the server checks the appointment source. If the
            // toggle is on but the config disables charging, it is false.
            _directRegister.isCheckAppointmentResource = !_isOpenCharge;
            mPresenter.register(_directRegister);
        }
    }

    void onOfficeClicked() {
        // Taps that arrive while the fragment is not resumed are ignored.
        if (!isResumed()) return;
        List<Office> offices = Session.getInstance(getContext()).getOffices();
        List<String> items = new ArrayList<>();
        for (Office office : offices) {
            items.add(office.getName());
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), items), REQUEST_CODE_PICK_OFFICE);
    }

    void onVisitTypeClicked() {
        if (!isResumed()) return;
        Preset preset = PresetDataManage.getInstance(getContext()).getPreset(_directRegister.officeId);
        List<String> types = new ArrayList<>();
        if (preset.getCheckInTypes() != null) {
            for (String type : preset.getCheckInTypes()) {
                types.add(type);
            }
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), types), REQUEST_CODE_PICK_TYPE);
    }

    void onConsultantClicked() {
        Doctor doctor = new Doctor();
        // The current consultant id is passed so the picker can preselect it.
        doctor.setId(_directRegister.consultantId);
        startActivityForResult(ChooseStaffListFragment.buildPickIntent(getContext(), doctor, _directRegister.officeId, "咨询师"), REQUEST_CODE_SELECT_CONSULTANT);
    }

    void onFirstDoctorClicked() {
        ArrayList<Doctor> selected = new ArrayList<>();
        // Preselection and the schedule date come from _appt, not from the request. The date is
        // the appointment's start day, or today when the appointment has no start time.
        if (_appt.getDoctorId() != 0) {
            Doctor doctor = new Doctor();
            doctor.setId(_appt.getDoctorId());
            selected.add(doctor);
        }
        int ymd = 0;
        if (_appt.getStartTime() != null) {
            ymd = YMD.ymd(RestHelper.getDate(_appt.getStartTime()));
        } else {
            ymd = YMD.today();
        }
        startActivityForResult(ChooseDoctorListFragment.buildPickIntent(getContext(), selected, ymd, false, _directRegister.officeId), REQUEST_CODE_SELECT_DOCTOR);
    }

    void onAssistantClick() {
        Doctor doctor = new Doctor();
        doctor.setId(_directRegister.assistantId);
        startActivityForResult(ChooseStaffListFragment.buildPickIntent(getActivity(), doctor, _directRegister.officeId, "助理"), REQUEST_CODE_PICK_STAFF);
    }

    void onRoomClicked() {
        List<Operator> operators = PresetDataManage.getInstance(getContext()).getPreset(_directRegister.officeId).getOperatories();
        List<String> items = new ArrayList<>();
        // A preset without operators opens an empty picker.
        if (operators != null) {
            for (Operator operator : operators) {
                items.add(operator.getDescription());
            }
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), items), REQUEST_CODE_PICK_ROOM);
    }

    void onSelectOperations() {
        // Groups config items into one Data per itemType, in first-seen order. Each CheckData
        // keeps its index in _config.consultItems, always has parentIndex 0, and is marked
        // selected when it is already chosen. For example, types a, b, a give two groups, and the
        // first holds indexes 0 and 2.
        ArrayList<Data> checkDatas = new ArrayList<>();

        Map<String, Data> typeMap = new HashMap<>();
        if (_config.consultItems != null) {

            for (int i = 0; i < _config.consultItems.size(); i++) {

                AppointmentRegisterConfig.ConsultItem it = _config.consultItems.get(i);
                Data data = typeMap.get(it.itemType);
                if (data == null) {
                    data = new Data();
                    typeMap.put(it.itemType, data);
                    checkDatas.add(data);
                }
                CheckData checkData = new CheckData();
                checkData.parentIndex = 0;
                checkData.index = i;
                checkData.name = it.itemName;
                if (_consultItems != null && _consultItems.contains(it)) {
                    checkData.isSelect = true;
                }
                data.items.add(checkData);
            }
        }
        startActivityForResult(MultiItemSelectFragment.buildPickIntent(getContext(), "选择项目", checkDatas), REQUEST_CODE_PICK_OPERATIONS);
    }

    void onSourceTypeClicked() {
        // The source search is scoped to the current office, and its result returns under
        // REQUEST_CODE_SOUCRE.
        FragmentHelpWorkflow.startSouceTypeSearchFragment(this, "就诊来源", _directRegister.officeId, REQUEST_CODE_SOUCRE);
    }
}
