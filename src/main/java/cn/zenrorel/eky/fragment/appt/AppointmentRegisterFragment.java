/*
 * Shows a check-in form for one appointment, passed in as JSON and parsed into _appt, whose office
 * register config is requested from the presenter as soon as the view exists. The reply in
 * responseCheckInConfig builds the row list (init) and fills it from _register (updateView). Each
 * row is a CommonTitleContentView in items, rendered by ApptAdapter and matched by its title
 * against the label array mStringArray. Tapping a row opens a picker whose result comes back
 * through onActivityResult into _register and re-renders. The bottom bar checks required fields,
 * then opens the charge editor or registers directly. responseCheckIn either returns the new
 * appointment JSON to the caller or offers a yes/no retry without the source check.
 */
package cn.zenrorel.eky.fragment.appt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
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
import cn.zenrorel.eky.mvp.presenter.appt.AppointmentRegisterPresenter;
import cn.zenrorel.eky.mvp.view.appt.AppointmentRegisterView;
import cn.zenrorel.eky.view.appt.ApptRegisterFooter;
import cn.zenrorel.eky.view.appt.ApptRegisterHead;
import cn.zenrorel.service.Level1SelectFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.appt.AppointmentRegister;
import cn.zenrorel.service.bean.appt.AppointmentRegisterConfig;
import cn.zenrorel.service.bean.system.Operator;
import cn.zenrorel.service.fragment.FragmentHelpCharge;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.YMD;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered under this route path so the router can open the fragment by path.
 */
@Route(path = "/workflow/AppointmentRegisterFragment")

public class AppointmentRegisterFragment extends FragmentX implements OnBackPressListener, AppointmentRegisterView, YesNoDialogFragment.OnDismissListener {

    /**
     * Result extra key under which responseCheckIn hands the registered appointment's JSON back to
     * the launching activity.
     */
    private static final String ARG_APPT_JSON_STR = "apptJsonStr";

    /**
     * Argument key that buildViewIntent writes and onCreate reads for the appointment JSON.
     */
    private static final String ARG_JSON = "json";
    /**
     * Codes the row pickers are started with and that onActivityResult dispatches on.
     */
    static final int REQUEST_CODE_PICK_TYPE = 1;
    static final int REQUEST_CODE_SELECT_CONSULTANT = 2;
    static final int REQUEST_CODE_SELECT_DOCTOR = 3;
    static final int REQUEST_CODE_PICK_STAFF = 4;
    static final int REQUEST_CODE_PICK_ROOM = 5;
    static final int REQUEST_CODE_PICK_OPERATIONS = 6;
    static final int REQUEST_CODE_ACTIONS = 7;
    static final int REQUEST_MODIFY_APPT = 3;
    /**
     * _apptJson is what survives recreation: onSaveInstanceState refreshes it from _appt and
     * onCreate parses it again, so _appt itself is never saved directly.
     */
    @State
    String _apptJson;

    @State
    String _patientJson;

    Patient _patient;
    Appointment _appt;
    AppointmentRegisterPresenter mPresenter;
    private ApptAdapter mAdapter;
    View _chargeWrap;
    View _notesWrap;
    @Bind(R.id.bottom_wrap)
    LinearLayout _bottomWrap;
    /**
     * Stays null until responseCheckInConfig receives a non-null config; init builds no rows while
     * it is null.
     */
    AppointmentRegisterConfig _config;
    @Bind(R.id.next_step)
    TextView _nextStep;
    //是否是开启收费
    @State
    boolean _isOpenCharge = false;
    private ApptRegisterFooter mFoot;
    /**
     * Footer switch for _isOpenCharge; updateOpenChange sets its drawable.
     */
    ImageView _needPay;
    View _noteRequire;
    EditText _editText;
    private ApptRegisterHead mHead;
    @Bind(R.id.scroll_content_wrap)
    ListView _scrollView;
    /**
     * Row labels from R.array.appointment_register. updateView and the row click handler address
     * them by index 0 to 6, so the array needs at least seven entries, and reordering it changes
     * which picker a row opens.
     */
    private String[] mStringArray;
    /**
     * Rows actually shown, in label order, minus the labels init filters out; ApptAdapter renders
     * this list directly, and setContent and validation find rows again by title text.
     */
    private ArrayList<CommonTitleContentView> items = new ArrayList<>();


    /**
     * Request body seeded from _appt in init, then edited by the pickers, the notes watcher and
     * the submit code before being passed to the presenter's register.
     */
    AppointmentRegister _register = new AppointmentRegister();
    /**
     * Consult items picked in the multi-select; their names become the row text and their codes
     * the submitted consultItem string.
     */
    List<AppointmentRegisterConfig.ConsultItem> _consultItems = new ArrayList<>();

    private ScrollerProxy mProxy;

    /**
     * Opens this fragment in ContainerActivity with the appointment serialized under ARG_JSON,
     * which onCreate parses back.
     */
    public static Intent buildViewIntent(Context context, Appointment appt) {
        Bundle bundle = new Bundle();


        bundle.putString(ARG_JSON, appt.toJsonString());

        return ContainerActivity.buildIntent(context, AppointmentRegisterFragment.class, bundle, "");
    }

    ArrayList<Appointment> appointments = new ArrayList<>();


    /**
     * Requests options-menu callbacks for this fragment from construction on.
     */
    public AppointmentRegisterFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onEvent("order_show");
        // On first launch the JSON comes from the arguments, or an empty string if none was given;
        // on recreation Icepick restores _apptJson, _patientJson and _isOpenCharge.
        if (savedInstanceState == null) {

            _apptJson = Utils.getArgumentString(this, ARG_JSON, "");
        } else {
            Icepick.restoreInstanceState(this, savedInstanceState);
        }
        // _appt is rebuilt from JSON in both paths, so changes to it before recreation survive
        // only because onSaveInstanceState re-serializes it.
        _appt = RestHelper.getInstanceByJSON(_apptJson, Appointment.class);
        mPresenter = new AppointmentRegisterPresenter(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        Context context = getContext();
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        Context context = getContext();
        TextView textView = new TextView(context);
        textView.setText("确认挂号");
        // Also sets the activity title, so the host's title matches the centered text.
        getActivity().setTitle("确认挂号");
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        Context context = getContext();
        TextView actionBarRight = new TextView(context);
        actionBarRight.setText("取消");
        actionBarRight.setTextSize(16);
        actionBarRight.setTextColor(getResources().getColor(R.color.color_a4a5a9));
        return actionBarRight;
    }

    /**
     * The back arrow closes the host activity without setting a result here; a result set earlier
     * by updateAppt still stands.
     */
    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * The right-hand cancel text closes the host the same way, after the base class handles the
     * click.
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Re-serializing first means Icepick stores the current appointment rather than the JSON
        // read at launch.
        _apptJson = _appt.toJsonString();
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        // Binding must come before any use of _scrollView, _nextStep or _bottomWrap below, since
        // they are null until then.
        ButterKnife.bind(this, view);
        mAdapter = new ApptAdapter();
        // items is still empty here, so only the header and footer show until init adds rows and
        // updateView calls notifyDataSetChanged.
        _scrollView.setAdapter(mAdapter);
        _scrollView.setHeaderDividersEnabled(false);
        mHead = new ApptRegisterHead(getContext());
        mFoot = new ApptRegisterFooter(getContext());
        // The footer fills the list's width and wraps its own height.
        mFoot.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        _scrollView.addFooterView(mFoot);
        mHead.init(this, _appt);
        mHead.setOnHeadClickListenre(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //点击头部信息
                onEvent("order_patient");
                // The patient detail screen opens only when the appointment carries a patient;
                // otherwise the tap is only tracked.
                if(_appt.getPatient() != null){
                    Intent intent = CustomerDetailFragment.buildPickIntent(getContext(), _appt.getPatient());
                    startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Footer children are looked up once mFoot exists; updateOpenChange, init and the notes
        // watcher rely on these references being set.
        _chargeWrap = mFoot.findViewById(R.id.charge_wrap);
        _notesWrap =  mFoot.findViewById(R.id.notes_wrap);
        _editText = (EditText) mFoot.findViewById(R.id.tv_content);
        _noteRequire = mFoot.findViewById(R.id.is_require);
        _needPay = (ImageView) mFoot.findViewById(R.id.need_pay);
        // Flips the charge flag, then refreshes the switch image and submit label to match.
        _needPay.setOnClickListener(v -> {
            if(_isOpenCharge){
                _isOpenCharge = false;
            }else {
                _isOpenCharge = true;
            }
            updateOpenChange();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _scrollView.addHeaderView(mHead);
        // Labels must be loaded before the config reply arrives, because init and updateView index
        // into them.
        mStringArray = getResources().getStringArray(R.array.appointment_register);
        _editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit copies the notes into _register.ntes, which the required-notes check
                // and the submit read; updateView's setText also passes through here.
                _register.ntes = s.toString();
            }
        });

        // Shows the switch and button text for the current flag, which may have been restored,
        // before the config arrives.
        updateOpenChange();
        // The loading state ends in responseCheckInConfig, with loadingOk on a config and loadFail
        // on null.
        loading();
        mPresenter.getConfig(_appt.getOfficeId());
    }

    /**
     * Seeds _register from _appt, then adds one row per label that passes the preset and config
     * filters, marks required rows and sets the footer's visibility and charge default. items is
     * not cleared here, so each call appends a full new set of rows.
     */
    void init() {
        _register.officeId = _appt.getOfficeId();
        _register.checkInType = _appt.getCheckInType();
        _register.appointmentId = _appt.getId();
        _register.doctorId = _appt.getDoctorId();
        _register.doctorName = _appt.getDoctorName();
        _register.assistantId = _appt.getAssistantId();
        _register.assistantName = _appt.getAssistantName();
        _register.operatoryId = _appt.getOperatoryId();
        _register.ntes = _appt.getNotes();
        _register.consultantId = _appt.getConsultantId();
        _register.consultantName = _appt.getConsultantName();
        // The office's cached preset; the label filters below dereference it, so it must exist for
        // this office.
        Preset checkData = PresetDataManage.getInstance(getContext()).getPreset(_register.officeId);

        if (_config != null) {
            for (int i = 0; i < mStringArray.length; i++) {
                String stringLabel = mStringArray[i];
                // Labels are filtered by text: "就诊类型" needs an editable check-in type, "咨询师" needs
                // consultant diagnosis enabled, "就诊来源" needs config.isCheckSource, and "咨询项目"
                // needs both the config flag and consultant diagnosis.
                if (TextUtils.equals(stringLabel, "就诊类型") && !checkData.isCheckInTypeEditable()) {
                    continue;
                }
                if (TextUtils.equals(stringLabel, "咨询师") && !checkData.isEnableConsultantDiagnose()) {
                    continue;
                }
                if (TextUtils.equals(stringLabel, "就诊来源") && !_config.isCheckSource) {
                    continue;
                }
                if (TextUtils.equals(stringLabel, "咨询项目") && !(_config.isShowConsultItem && checkData.isEnableConsultantDiagnose())) {
                    continue;
                }

                // The row is added before its required state is resolved, so every label that
                // passes the filters is shown even without a matching required-field entry.
                CommonTitleContentView commonTitleContentView = new CommonTitleContentView(getContext());
                commonTitleContentView.setTitleText(stringLabel);
                items.add(commonTitleContentView);

                AppointmentRegisterConfig.RequiredField requiredField = null;
                if (_config.requiredFields != null) {

                    // Finds the config entry whose text equals the label; if several entries share
                    // a text, the last one wins.
                    for (AppointmentRegisterConfig.RequiredField reField : _config.requiredFields) {
                        if (TextUtils.equals(reField.text, stringLabel)) {
                            requiredField = reField;
                        }
                    }
                } else {
                    // With no required-field list the rows are still shown, but none is marked
                    // required.
                    continue;
                }
                if (requiredField == null && i != 0) {
                    continue;
                }
                // Only a matching entry whose required flag is set turns on the row's required
                // marker; all other rows stay unmarked.
                if(requiredField != null){
                    if (requiredField.required) {
                        commonTitleContentView.setRequire(true);
                    }
                }


            }
            // Notes are not a row, so the footer's required marker for them comes from the "备注"
            // entry here instead.
            if (_config.requiredFields != null) {
                for (AppointmentRegisterConfig.RequiredField reField : _config.requiredFields) {
                    if (TextUtils.equals(reField.text, "备注") && reField.required ) {
                        _noteRequire.setVisibility(View.VISIBLE);

                    }
                }
            }

            // The notes area is shown whenever a config has arrived.
            _notesWrap.setVisibility(View.VISIBLE);
            // The config default can only switch charging on; when the default is off, a value
            // restored from saved state is kept.
            if (_config.isCheckInChargeDefaultOpen) {
                _isOpenCharge = true;
            }

            // Hiding the switch does not clear _isOpenCharge; with charging disabled,
            // onRisgterClicked takes the direct register path anyway.
            if (_config.enableCheckInCharge) {
                _chargeWrap.setVisibility(View.VISIBLE);
            } else {
                _chargeWrap.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Pushes the current _register values into the row texts by label and refreshes the list;
     * labels with no row, because init filtered them out, are ignored by setContent.
     */
    void updateView() {
        //就诊类型  默认新患者 就是选中的初诊
        if (_appt.isFirstVisit()) {
            // This only ever turns the head's first-visit flag on; a later non-first-visit
            // appointment leaves it as it was.
            mHead.setIsFirstVisit(true);
        }
        setContent(mStringArray[0], _register.checkInType);
        setContent(mStringArray[1], _register.consultantName);
        setContent(mStringArray[2], _register.doctorName);
        setContent(mStringArray[3], _register.assistantName);

        // The room name is found among the preset's operatories by id; an id of 0, or one that
        // matches nothing, leaves the room row's previous text in place.
        if (_register.operatoryId > 0) {
            Preset data = PresetDataManage.getInstance(getContext()).getPreset(_appt.getOfficeId());
            List<Operator> operators = data.getOperatories();
            for (Operator operator : operators) {
                if (operator.getId() == _register.operatoryId) {
                    setContent(mStringArray[4], operator.getDescription());
                }
            }
        }
        // Joins the source levels with "|" only after a non-empty prefix and before a non-empty
        // level. For example, "A", "", "C" gives "A|C", and "", "B", "" gives "B".
        StringBuilder builderSorce = new StringBuilder();
        builderSorce.append(_register.sourceLevel1);
        if (!TextUtils.isEmpty(builderSorce)) {
            if (!TextUtils.isEmpty(_register.sourceLevel2)) {
                builderSorce.append("|");
                builderSorce.append(_register.sourceLevel2);
            } else {
                builderSorce.append(_register.sourceLevel2);
            }
        } else {
            builderSorce.append(_register.sourceLevel2);
        }
        if (!TextUtils.isEmpty(builderSorce)) {
            if (!TextUtils.isEmpty(_register.sourceLevel3)) {
                builderSorce.append("|");
                builderSorce.append(_register.sourceLevel3);
            } else {
                builderSorce.append(_register.sourceLevel3);
            }
        } else {
            builderSorce.append(_register.sourceLevel3);
        }
        setContent(mStringArray[5], builderSorce.toString());
        // Item names are joined with a trailing comma, so items X and Y show as "X,Y,", and an
        // empty selection shows nothing.
        StringBuilder builderItem = new StringBuilder();
        for (AppointmentRegisterConfig.ConsultItem consultItem : _consultItems) {
            builderItem.append(consultItem.itemName);
            builderItem.append(",");
        }
        setContent(mStringArray[6], builderItem.toString());
        // This setText triggers the watcher, which writes the same text back into _register.ntes.
        _editText.setText(_register.ntes);
        // The rows are the same view objects each time; the first call after init is what makes
        // them appear in the list.
        mAdapter.notifyDataSetChanged();

    }


    /**
     * Keeps the switch image and submit label in step with _isOpenCharge: off means the bottom bar
     * registers at once, on means the charge editor comes next.
     */
    void updateOpenChange() {
        //未开启收费
        if (!_isOpenCharge) {
            _needPay.setBackgroundResource(R.drawable.ic_off);
            _nextStep.setText("确认挂号");

        } else {
            _nextStep.setText("下一步");

            _needPay.setBackgroundResource(R.drawable.ic_on_blue);
        }

    }


    /**
     * Sets the content of every row whose title equals the label; with no match nothing changes.
     */
    private void setContent(String stringLabel, CharSequence text) {
        for (CommonTitleContentView view : items) {

            if (TextUtils.equals(stringLabel, view.getTitleView().getText())) {
                view.setContentText(text);
            }
        }
    }

    /**
     * Used for the charge editor started in onRisgterClicked; a successful result there is what
     * triggers the register.
     */
    static final int REQUEST_CODE_PICK_CHARGE = 10;

    /**
     * Used for the source search started by onSourceTypeClicked.
     */
    static final int REQUEST_CODE_SOUCRE = 11;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave _register untouched.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_PICK_CHARGE) {
                // The charge editor opens only while _isOpenCharge is on, so the source check flag
                // sent here is false.
                scheduleOnResume(() -> {
                    showProgressDialog();
                    _register.isCheckAppointmentResource = !_isOpenCharge;
                    mPresenter.register(_register);
                });
            } else if (requestCode == REQUEST_CODE_PICK_TYPE) {
                // index defaults to 0 if absent and maps into the check-in types in the same order
                // onVisitTypeClicked listed them.
                int index = data.getIntExtra("index", 0);
                Preset preset = PresetDataManage.getInstance(getContext()).getPreset(_appt.getOfficeId());
                _register.checkInType = preset.getCheckInTypes().get(index);
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_CONSULTANT) {


                // The staff pickers return a serialized Doctor under "doctor"; the same shape
                // serves the consultant, doctor and assistant rows.
                Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
                _register.consultantId = doctor.getId();
                _register.consultantName = doctor.getName();
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_DOCTOR) {
                //选中的医生
                Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
                _register.doctorId = doctor.getId();
                _register.doctorName = doctor.getName();
                updateView();
            } else if (requestCode == REQUEST_CODE_PICK_STAFF) {
                Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
                _register.assistantId = doctor.getId();
                _register.assistantName = doctor.getName();
                updateView();
            } else if (requestCode == REQUEST_CODE_PICK_ROOM) {
                // The index follows the operatory order onRoomClicked listed; an out-of-range
                // index sets the room id to 0, which updateView treats as no room.
                int index = data.getIntExtra("index", 0);


                List<Operator> operators = PresetDataManage.getInstance(getContext()).getPreset(_appt.getOfficeId()).getOperatories();

                if (index < operators.size()) {
                    _register.operatoryId = operators.get(index).getId();
                } else {
                    _register.operatoryId = 0;
                }
                updateView();
            } else if (requestCode == REQUEST_CODE_PICK_OPERATIONS) {
                // Rebuilds the selection from scratch by matching the returned names to config
                // items, in the order of the returned list; each config item with a matching name
                // is added.
                List<Level1SelectFragment.Level1Data> datas = Level1SelectFragment.getResultData(data);

                _consultItems.clear();
                for (int i = 0; i < datas.size(); i++) {
                    for (AppointmentRegisterConfig.ConsultItem item : _config.consultItems) {
                        if (TextUtils.equals(item.itemName, datas.get(i).name)) {
                            _consultItems.add(item);
                        }
                    }
                }
                updateView();
            } else if (requestCode == REQUEST_CODE_SOUCRE) {

                // A null result keeps the old source; otherwise all five source fields are
                // overwritten together, including empty levels.
                Patient.SourceType sourceType = (Patient.SourceType) data.getSerializableExtra("result_type");
                if (sourceType != null) {
                    _register.sourceLevel1 = sourceType.levelOneSourceName;
                    _register.sourceLevel2 = sourceType.levelTwoSourceName;
                    _register.sourceLevel3 = sourceType.levelThreeSourceName;
                    _register.sourceRefereeId = sourceType.levelThreeId;
                    _register.refereeMobileOrCode = sourceType.mobile;
                    updateView();
                }
            }

        }
    }


    /**
     * Marks the host result OK before any later finish and swaps in the new appointment; init does
     * not run again, so _register keeps the values seeded from the previous appointment.
     */
    public void updateAppt(Appointment appointment) {
        getActivity().setResult(Activity.RESULT_OK);
        _appt = appointment;
        updateView();
    }


    @Override
    public void responseCheckInConfig(AppointmentRegisterConfig config) {
        // A null config counts as a load failure, and no rows are built.
        if (config != null) {
            loadingOk();
            _config = config;
            // init must run before updateView so the rows exist, and updateOpenChange runs after
            // init because init may switch charging on.
            init();
            updateView();
            updateOpenChange();


        } else {
            loadFail();
        }

    }

    @Override
    public void responseCheckIn(Appointment appt) {
        dismissProgressDialog();

        // A null appointment only dismisses the progress dialog, and the form stays open.
        if (appt != null) {
            // Without an appointment source, the returned message is shown in a yes/no dialog
            // tagged "check_source", and the answer arrives in onDismiss.
            if (!appt.isHasApptSource()) {
                YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
                dialogFragment.show(getChildFragmentManager(), "check_source", appt.getMessage());
                return;
            }

            // Hands the registered appointment's JSON back under apptJsonStr and closes.
            Intent intent = new Intent();
            intent.putExtra(ARG_APPT_JSON_STR, appt.toJsonString());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

    }

    @Override
    public void onDismiss(YesNoDialogFragment fragment, boolean yes) {
        final String tag = fragment.getTag();
        // Yes re-submits with the source check off, without showing a progress dialog; no leaves
        // the form open.
        if ("check_source".equals(tag) && yes) {
            _register.isCheckAppointmentResource = false;
            mPresenter.register(_register);
        }
    }

    /**
     * Validates, builds the consult item codes, then picks the charge or direct register path.
     * Required rows are checked by title in list order and the first empty one stops the submit
     * with a prompt; rows init filtered out are never checked.
     */
    @OnClick(R.id.bottom_wrap)
    void onRisgterClicked() {


        //判断必填项 是否填写
        for (CommonTitleContentView view : items) {

            // Without a required-field list no row is checked.
            if (_config.requiredFields == null) {
                break;
            }
            for (AppointmentRegisterConfig.RequiredField field : _config.requiredFields) {
                if (TextUtils.equals(field.text, view.getTitleView().getText()) && field.required) {
                    if (TextUtils.isEmpty(view.getTvValue())) {
                        ToastUtil.setToast(getContext(), "请填写" + view.getTitleView().getText());
                        return;
                    }
                }
            }
        }
        // Notes are checked separately from _register.ntes, since they are not a row.
        if (_config.requiredFields != null) {
            for (AppointmentRegisterConfig.RequiredField field : _config.requiredFields) {
                if (TextUtils.equals(field.text, "备注") && field.required) {
                    if (TextUtils.isEmpty(_register.ntes)) {
                        ToastUtil.setToast(getContext(), "请填写备注");
                        return;
                    }
                }
            }
        }

        // Codes are joined with a trailing comma, so codes A1 and B2 are sent as "A1,B2,", and no
        // selection sends an empty string.
        StringBuilder builder = new StringBuilder();
        for (AppointmentRegisterConfig.ConsultItem consultItem : _consultItems) {
            builder.append(consultItem.itemCode);
            builder.append(",");
        }
        _register.consultItem = builder.toString();


        // The charge editor opens only when the switch is on and the config enables check-in
        // charging; every other case registers at once with the source check set to
        // !_isOpenCharge.
        if (_isOpenCharge) {
            if (_config != null && _config.enableCheckInCharge) {
                ArrayList<Long> chargeList = new ArrayList<>();
                if (_config != null && _config.checkInChargeItemTemplates != null) {
                    //根据就诊类型进行挂号收费
                    String checkInType = _register.checkInType;
                    // Groups template charge item ids by check-in type and preselects the current
                    // type's list, falling back to the list under the empty-string type. For
                    // example, templates (A,1), (A,2), ("",9) give [1,2] for type A and [9] for
                    // type B.
                    Map<String, List<Long>> chargeMap = new HashMap<>();
                    for (AppointmentRegisterConfig.ChargeItem item : _config.checkInChargeItemTemplates) {
                        List<Long> items = chargeMap.get(item.checkInType);
                        if (items == null) {
                            items = new ArrayList<>();
                            chargeMap.put(item.checkInType, items);
                        }
                        items.add(item.chargeItemId);
                    }
                    List<Long> items = chargeMap.get(checkInType);
                    if (items == null) {
                        items = chargeMap.get("");
                    }
                    if (items != null) {
                        chargeList.addAll(items);
                    }
                }
                // The editor's result comes back as REQUEST_CODE_PICK_CHARGE, which performs the
                // register.
                FragmentHelpCharge.startEditChargeFragment(this, _appt.getPatient(), _appt, chargeList, REQUEST_CODE_PICK_CHARGE);
            } else {
                showProgressDialog();
                _register.isCheckAppointmentResource = !_isOpenCharge;
                mPresenter.register(_register);
            }
        } else {
            showProgressDialog();
            _register.isCheckAppointmentResource = !_isOpenCharge;
            mPresenter.register(_register);
        }

    }

    /**
     * Taps are ignored unless the fragment is resumed; types are listed in the preset's order so
     * the returned index maps back in onActivityResult.
     */
    void onVisitTypeClicked() {
        if (!isResumed()) {
            return;
        }
        Preset preset = PresetDataManage.getInstance(getContext()).getPreset(_appt.getOfficeId());
        List<String> _visitTypes = new ArrayList<>();
        if (preset.getCheckInTypes() != null) {
            for (String type : preset.getCheckInTypes()) {
                _visitTypes.add(type);
            }
        }

        Intent intent = SingleChoiceFragment.buildIntent(getContext(), _visitTypes);
        startActivityForResult(intent, REQUEST_CODE_PICK_TYPE);
    }

    /**
     * The preselection is a Doctor holding only the current consultant id.
     */
    void onConsultantClicked() {
        Doctor doctor = new Doctor();
        doctor.setId(_register.consultantId);
        Intent intent = ChooseStaffListFragment.buildPickIntent(getContext(), doctor, _appt.getOfficeId(), "咨询师");
        startActivityForResult(intent, REQUEST_CODE_SELECT_CONSULTANT);

    }

    /**
     * Preselects the appointment's own doctor, not one already picked into _register, and passes
     * the appointment's start day as ymd, or today when there is no start time.
     */
    void onFirstDoctorClicked() {
        //点击医生
        ArrayList<Doctor> selectDoctors = new ArrayList<>();
        if (_appt.getDoctorId() != 0) {
            Doctor temp = new Doctor();
            temp.setId(_appt.getDoctorId());
            selectDoctors.add(temp);
        }
        int ymd = _appt.getStartTime() != null ? YMD.ymd(RestHelper.getDate(_appt.getStartTime())) : YMD.today();
        Intent intent = ChooseDoctorListFragment.buildPickIntent
                (getContext(), selectDoctors, ymd, false, _register.officeId);
        startActivityForResult(intent, REQUEST_CODE_SELECT_DOCTOR);
    }

    void onAssistantClick() {
        Doctor temp = new Doctor();
        temp.setId(_register.assistantId);
        Intent intent = ChooseStaffListFragment.buildPickIntent(getActivity(), temp, _appt.getOfficeId(), "助理");
        startActivityForResult(intent, REQUEST_CODE_PICK_STAFF);
    }

    /**
     * Option order matches preset.getOperatories(), which onActivityResult relies on to map the
     * index back to an id.
     */
    void onRoomClicked() {
        Preset preset = PresetDataManage.getInstance(getContext()).getPreset(_appt.getOfficeId());
        List<Operator> operators = preset.getOperatories();
        List<String> _room = new ArrayList<>();
        for (Operator operator : operators) {
            _room.add(operator.getDescription());
        }

        Intent intent = SingleChoiceFragment.buildIntent(getContext(), _room);
        startActivityForResult(intent, REQUEST_CODE_PICK_ROOM);
    }

    /**
     * Offers every config consult item and marks those already in _consultItems; the contains
     * check relies on ConsultItem equality.
     */
    void onSelectOperations() {
        ArrayList<Level1SelectFragment.Level1Data> datas = new ArrayList<>();
        if (_config.consultItems != null) {
            for (int j = 0; j < _config.consultItems.size(); j++) {
                AppointmentRegisterConfig.ConsultItem item = _config.consultItems.get(j);
                Level1SelectFragment.Level1Data data = new Level1SelectFragment.Level1Data();
                data.name = item.itemName;
                if (_consultItems != null && _consultItems.contains(item)) {
                    data.isSelect = true;
                }
                datas.add(data);
            }
        }
        Intent intent = Level1SelectFragment.buildIntent(getContext(), "选择项目", datas, 1);
        startActivityForResult(intent, REQUEST_CODE_PICK_OPERATIONS);
    }

    void onSourceTypeClicked() {
        FragmentHelpWorkflow.startSouceTypeSearchFragment(this, "就诊来源", _appt.getOfficeId(), REQUEST_CODE_SOUCRE);
    }

    /**
     * Serves rows straight from items; getView ignores convertView and returns the stored row
     * view, so each row keeps its own state. getItem and getItemId return fixed placeholders.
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
            final CommonTitleContentView titleContentView = items.get(position);
            // Styling and the click listener are reapplied on every getView call.
            titleContentView.setBackgroundColor(getResources().getColor(R.color.main_white));
            titleContentView.setPadding(DimenUtils.dip2px(getContext(), 16), 0,
                    DimenUtils.dip2px(getContext(), 16), 0);
            titleContentView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(getContext(), 40)));
            titleContentView.setHaveArrow(true);

            titleContentView.setOnClickListener(v -> {
                // The action is chosen by comparing the row title with labels 0 to 6, so the order
                // of the label array decides which picker each row opens.
                if (TextUtils.equals(titleContentView.getTitleView().getText(), mStringArray[0])) {
                    //就诊类型
                    onVisitTypeClicked();
                } else if (TextUtils.equals(titleContentView.getTitleView().getText(), mStringArray[1])) {
                    //咨询师
                    onConsultantClicked();
                } else if (TextUtils.equals(titleContentView.getTitleView().getText(), mStringArray[2])) {
                    //医生
                    onFirstDoctorClicked();
                } else if (TextUtils.equals(titleContentView.getTitleView().getText(), mStringArray[3])) {
                    //助理
                    onAssistantClick();
                } else if (TextUtils.equals(titleContentView.getTitleView().getText(), mStringArray[4])) {
                    //诊室
                    onRoomClicked();
                } else if (TextUtils.equals(titleContentView.getTitleView().getText(), mStringArray[5])) {
                    //就诊来源
                    onSourceTypeClicked();
                } else if (TextUtils.equals(titleContentView.getTitleView().getText(), mStringArray[6])) {
                    //咨询项目
                    onSelectOperations();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            });
            return titleContentView;
        }
    }

    /**
     * Returning false leaves back handling to the host.
     */
    @Override
    public boolean onBackPressed(Activity activity) {
        return false;
    }


}
