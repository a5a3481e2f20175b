/*
 * Lets the user edit the staff, department and visit-time fields of a charge order held in
 * ConfigChargeCache, then saves the order. Editing state lives in a Data object that is built once
 * from the cached order and kept across view re-creation with
 * saveInstanceData/restoreInstanceData. The three fetchers are bound to this fragment in onResume
 * and unbound in onPause, and their results come back through onData. Each picker row starts a
 * chooser with a request code; onActivityResult writes the pick into Data, and updateView redraws
 * every row. PerformanceConfig decides each row's value, visibility and required mark. Confirm
 * validates against that config, copies Data onto the order and sends it with putCharge.
 */
package cn.zenrorel.charge.fragment;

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

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.event.ChargeOrderEvent;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.CommonIdNameBean;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.BillingPeriodBean;
import cn.zenrorel.service.bean.charge.ChargeItem;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.PerformanceConfig;
import cn.zenrorel.service.bean.system.Deparment;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.widget.ChooseApptView;

import com.bigkoo.my.TimePickerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen that edits the charge-order fields. It receives fetcher results as Fetcher.View and reads
 * the order's starting values from the ConfigChargeCache singleton, not from intent extras.
 */
public class EditChargedBillFragmentV2 extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Request codes for the choosers started from this screen; onActivityResult tells results
     * apart by these values alone, so each one must stay distinct.
     */
    public static final int REQUEST_CODE_SELECT_USER = 2;
    public static final int REQUEST_CODE_SELECT_DOCTOR = 3;
    public static final int REQUEST_CODE_SELECT_NURSE = 4;
    public static final int REQUEST_CODE_SELECT_CONSULTANT = 5;
    public static final int REQUEST_CODE_SELECT_ONLINE_CONSULTANT = 6;
    public static final int REQUEST_CODE_SELECT_SALES = 12;
    public static final int REQUEST_CODE_SELECT_ASSISTANT = 13;
    public static final int REQUEST_CODE_SELECT_ASSISTANT_NURSE = 14;
    public static final int REQUEST_CODE_SELECT_FRONT_DESK = 15;
    public static final int REQUEST_CODE_SELECT_BILLER = 16;
    public static final int REQUEST_CODE_SELECT_EXECUTIVE_DEPARTMENT = 17;
    public static final int REQUEST_CODE_SELECT_BILLING_DEPARTMENT = 18;

    /**
     * A RESULT_OK reply with this code finishes the host activity and does not update any field.
     */
    public static final int REQUEST_CODE_VIEW_DETAIL = 10;

    /**
     * Created again each time the view is created; its selection callback sets Data.apptId and
     * Data.apptTime.
     */
    ChooseApptView _chooseApptView;

    /**
     * Row views bound in onViewCreated; updateView fills their text, visibility and required
     * marks.
     */
    ClickableItemView _visitTime;
    ClickableItemView _chargeDoctor;
    ClickableItemView _chargeNurse;
    ClickableItemView _chargeConsultant;
    ClickableItemView _chargeOnlineConsultant;
    ClickableItemView _sales;
    ClickableItemView _executiveDepartment;
    ClickableItemView _assistant;
    ClickableItemView _assistantNurse;
    ClickableItemView _frontDesk;
    ClickableItemView _orderOwner;
    ClickableItemView _orderDepartment;

    public static EditChargedBillFragmentV2 getFragment() {
        return new EditChargedBillFragmentV2();
    }

    /**
     * Hosts the fragment in ContainerActivity with an empty bundle, since every input is read from
     * ConfigChargeCache.
     */
    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, EditChargedBillFragmentV2.class, new Bundle(), "");
    }

    /**
     * Editing state; it outlives view re-creation because onViewCreated stores it with
     * saveInstanceData and fetches it back first.
     */
    Data _data;
    /**
     * Keeps the application context, passed in by onViewCreated, rather than the activity, because
     * this object outlives the view.
     */
    static class Data {
        Context _context;

        /**
         * Source of the creator info, the cached charge items and the ChargeOrder that
         * getChargeEditChargeOrder later changes and submits.
         */
        ConfigChargeCache configChargeCache;

        /**
         * Built once for the lifetime of Data; takeView attaches and detaches their result
         * receiver.
         */
        final ApptsOfPatientFetcher apptsOfPatientFetcher;
        final ChargeV2Fetcher chargeFetcher;
        final ChargeConfigFetcher configFetcher;

        long officeId;
        long patientId;

        BillingPeriodBean billingPeriodBean;

        /**
         * Set to -1 rather than 0 when the chosen appointment has id 0 (see onTimeSelect); saved
         * on the order as the appointment id.
         */
        long apptId;
        Date apptTime;

        /**
         * Read by the REQUEST_CODE_SELECT_USER branch by index, so an index outside its size
         * throws.
         */
        List<Doctor> users = new ArrayList<>();
        Doctor chargeUser;
        Doctor doctor;
        Doctor nurse;
        Doctor consultant;
        Doctor onlineConsultant;
        Doctor seller;
        Doctor assistant;
        Doctor assistNurse;
        Doctor receptionist;
        Doctor orderOwner;
        ArrayList<Appointment> appts;

        /**
         * Parallel lists built by loadPreset. operatorNames has one extra trailing entry for an
         * unassigned department. With 3 departments the names list has 4 entries, and a picked
         * index of 3 clears the department.
         */
        List<CommonIdNameBean> operators;
        List<String> operatorNames;
        /**
         * 执行科室
         */
        CommonIdNameBean executeDepartment;
        /**
         * 开单科室
         */
        CommonIdNameBean orderDepartment;

        /**
         * True when at least one cached charge item or group has deduction enabled.
         * PerformanceConfig uses it to decide which fields are required and to validate them.
         */
        boolean isAnyChargeItemDeductionEnabled = false;

        /**
         * Null until ChargeConfigFetcher answers; while null, updateField does nothing and
         * onConfirmClicked skips validation.
         */
        PerformanceConfig performanceConfig;

        Data(Context context) {
            _context = context;
            configChargeCache = ConfigChargeCache.getInstance(_context);
            apptsOfPatientFetcher = new ApptsOfPatientFetcher(_context);
            chargeFetcher = new ChargeV2Fetcher(_context);
            configFetcher = new ChargeConfigFetcher(_context);
        }

        /**
         * Copies the creator ids and every staff and department field from the cached order. It
         * must run once, right after construction. getChargeOrder must return a non-null order,
         * since it is read without a check.
         */
        public void init() {
            officeId = configChargeCache.getCreatorInfo().officeId;
            patientId = configChargeCache.getCreatorInfo().patientId;

            ChargeOrder chargeOrder = configChargeCache.getChargeOrder();

            apptId = chargeOrder.getAppointmentId();
            // Parsed only when the order has a visiting time; otherwise apptTime stays null and
            // the visit row keeps its hint.
            if (!TextUtils.isEmpty(chargeOrder.getVisitingTime())) {
                apptTime = RestHelper.getDate(chargeOrder.getVisitingTime());
            }

            chargeUser = chargeOrder.getPayee();
            doctor = chargeOrder.getDoctor();
            nurse = chargeOrder.getNurse();
            consultant = chargeOrder.getCounselor();
            onlineConsultant = chargeOrder.getOnlineCounselor();
            seller = chargeOrder.getSeller();
            executeDepartment = chargeOrder.getExecuteDepartment();
            assistant = chargeOrder.getAssistant();
            assistNurse = chargeOrder.getAssistNurse();
            receptionist = chargeOrder.getReceptionist();
            orderOwner = chargeOrder.getOrderOwner();
            orderDepartment = chargeOrder.getOrderDepartment();

            List<ConfigChargeCache.ItemChargeValue> itemChargeValues = new ArrayList<>();
            // Simple mode keeps charge groups, otherwise individual items; only the deduction flag
            // is read from either.
            if (configChargeCache.isSimple()) {
                itemChargeValues.addAll(configChargeCache.getCacheGroup(officeId));
            } else {
                itemChargeValues.addAll(configChargeCache.getCacheItems(officeId));
            }

            // Stops at the first item with deduction enabled; one is enough to set the flag.
            for (ConfigChargeCache.ItemChargeValue itemChargeValue : itemChargeValues) {
                if (itemChargeValue.isDeductionEnabled()) {
                    isAnyChargeItemDeductionEnabled = true;
                    break;
                }
            }
        }

        /**
         * Gives the same receiver to all three fetchers; passing null detaches them all.
         */
        void takeView(Fetcher.View view) {
            apptsOfPatientFetcher.takeView(view);
            chargeFetcher.takeView(view);
            configFetcher.takeView(view);
        }
    }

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
        TextView textView = new TextView(getContext());
        textView.setText("修改收费信息");
        // Also sets the activity title to the same text.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        // Assumes the host activity implements FragmentTransaction; any other host throws
        // ClassCastException here.
        FragmentTransaction ft = (FragmentTransaction) getActivity();
        ft.popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // _data is already set because onViewCreated runs before onResume; onPause passes null to
        // stop delivery to this fragment.
        _data.takeView(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root layout params are not applied against
        // the container.
        return inflater.inflate(R.layout.fragment_edit_charged_bill_v2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        _visitTime = view.findViewById(R.id.visit_time);
        _chargeDoctor = view.findViewById(R.id.charge_doctor);
        _chargeNurse = view.findViewById(R.id.charge_nurse);
        _chargeConsultant = view.findViewById(R.id.charge_consultant);
        _chargeOnlineConsultant = view.findViewById(R.id.charge_online_consultant);
        _sales = view.findViewById(R.id.sales);
        _executiveDepartment = view.findViewById(R.id.executive_department);
        _assistant = view.findViewById(R.id.assistant);
        _assistantNurse = view.findViewById(R.id.assistant_nurse);
        _frontDesk = view.findViewById(R.id.front_desk);
        _orderOwner = view.findViewById(R.id.order_owner);
        _orderDepartment = view.findViewById(R.id.order_department);

        _visitTime.setOnClickListener(v -> {
            onVisitTimeClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _chargeDoctor.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _chargeNurse.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _chargeConsultant.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _chargeOnlineConsultant.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // These rows share onChargeUserClicked, which tells them apart by view id.
        _sales.setOnClickListener(this::onChargeUserClicked);
        _assistant.setOnClickListener(this::onChargeUserClicked);
        _assistantNurse.setOnClickListener(this::onChargeUserClicked);
        _frontDesk.setOnClickListener(this::onChargeUserClicked);
        _orderOwner.setOnClickListener(this::onChargeUserClicked);

        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            onConfirmClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // True only when Data was just built, so appointments are loaded once and not again after
        // the view is re-created.
        boolean justCreate = false;

        // Returns the Data saved earlier when the view is re-created, or null on first creation.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext().getApplicationContext());
            _data.init();

            saveInstanceData(_data);

            justCreate = true;
        }


        _chooseApptView = new ChooseApptView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        _chooseApptView.setCyclic(true);
        _chooseApptView.setCancelable(true);
        // On re-creation this gives the new picker the appointments loaded earlier.
        if (_data.appts != null) {
            _chooseApptView.setAppts(_data.appts);
        }
        _chooseApptView.setOnTimeSelectListener(new ChooseApptView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Appointment appt) {
                // A null selection is ignored and keeps the current appointment.
                if(appt!= null) {
                    _data.apptId = appt.getId();
                    // An id of 0 is stored as -1.
                    if(_data.apptId == 0 ) _data.apptId = -1;

                    _data.apptTime = RestHelper.getDate(appt.getStartTime());
                    updateView();
                }
            }
        });

        _visitTime.setTitle("就诊时间");
        _visitTime.setHint("请选择时间");
        _chargeDoctor.setTitle("医生");
        _chargeDoctor.setHint("请选择医生");
        _chargeNurse.setTitle("护士");
        _chargeNurse.setHint("请选择护士");
        _chargeConsultant.setTitle("咨询师");
        _chargeConsultant.setHint("请选择咨询师");
        _chargeOnlineConsultant.setTitle("网电咨询师");
        _chargeOnlineConsultant.setHint("请选择网电咨询师");
        _sales.setTitle("销售人员");
        _sales.setHint("请选择销售人员");
        _executiveDepartment.setTitle("执行科室");
        _executiveDepartment.setHint("请选择执行科室");
        _assistant.setTitle("牙医助理");
        _assistant.setHint("请选择牙医助理");
        _assistantNurse.setTitle("辅助护士");
        _assistantNurse.setHint("请选择辅助护士");
        _frontDesk.setTitle("前台");
        _frontDesk.setHint("请选择前台");
        _orderOwner.setTitle("开单人");
        _orderOwner.setHint("请选择开单人");
        _orderDepartment.setTitle("开单科室");
        _orderDepartment.setHint("请选择开单科室");

        _executiveDepartment.setOnClickListener(this::onDepartmentClick);
        _orderDepartment.setOnClickListener(this::onDepartmentClick);

        // Appointment loading is posted 200 ms later on the view; loading() shows the loading
        // state until onData calls loadingOk or loadFail.
        if(justCreate) {
            view.postDelayed(()->loadAppt(), 200);

            loading();
        }

        // The performance config and preset are fetched on every view creation, including after a
        // restore.
        _data.configFetcher.performanceConfig(_data.officeId);

        loadPreset();
    }

    /**
     * Requests the patient's appointments; onData filters and sorts the reply.
     */
    void loadAppt() {
        _data.apptsOfPatientFetcher.go(_data.patientId, 0);
    }

    /**
     * Uses the session's current office rather than Data.officeId. Each department yields an
     * id/name entry, and a final unassigned entry is added to the names only. When preset is null,
     * the lists are left as they were.
     */
    void loadPreset() {
        PresetDataManage.getInstance(getContext()).getPreset(this, Session.getInstance(getContext()).getCurrentOffice().id,
                (preset) -> {
                    if (preset != null) {
                        List<Deparment> deparments = preset.departments;
                        _data.operators = new ArrayList<>(deparments.size());
                        _data.operatorNames = new ArrayList<>(deparments.size() + 1);
                        for (Deparment deparment : deparments) {
                            _data.operators.add(new CommonIdNameBean(deparment.id, deparment.itemName));
                            _data.operatorNames.add(deparment.itemName);
                        }
                        _data.operatorNames.add("未指定科室");
                    }
                });
    }

    /**
     * The visit row is set only when a time exists, so a null time leaves its previous text. The
     * online-consultant row is clickable only with the changeOnlineConsultant permission, which
     * defaults to false.
     */
    public void updateView() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if(_data.apptTime!= null) {
            _visitTime.setValue(sdf.format(_data.apptTime));
        }
        updateField("doctor", _chargeDoctor);
        updateField("nurse", _chargeNurse);
        updateField("consultant", _chargeConsultant);
        updateField("onlineConsultant", _chargeOnlineConsultant);
        updateField("seller", _sales);
        updateField("assistant", _assistant);
        updateField("assistNurse", _assistantNurse);
        updateField("receptionist", _frontDesk);
        updateField("orderOwner", _orderOwner);
        updateField("orderDepartment", _orderDepartment);
        updateField("executeDepartment", _executiveDepartment);

        boolean isOnlineConsultantUpdateable = ValidateUtil.getInstance(getContext()).isHasPermission("patientCharge.changeOnlineConsultant",
                false);
        _chargeOnlineConsultant.setClickable(isOnlineConsultantUpdateable);
    }

    /**
     * Does nothing until the performance config arrives. The field key must match what
     * PerformanceConfig.getFieldValue reads from Data. A disabled field is hidden with GONE, and
     * its required mark depends on the deduction flag.
     */
    private void updateField(String field, ClickableItemView view) {
        PerformanceConfig config = _data.performanceConfig;
        if(config == null) return;

        view.setValue(config.getFieldValue(_data, field));
        view.setVisibility(config.isFieldEnable(field)?View.VISIBLE: View.GONE);
        view.setRequired(config.isFieldRequired(field, _data.isAnyChargeItemDeductionEnabled));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Non-OK results are ignored, so a cancelled chooser keeps the previous value.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_USER) {
                // A missing index reads as 0.
                int index = data.getIntExtra("index", 0);
                _data.chargeUser = _data.users.get(index);

                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_DOCTOR) {
                // Staff choosers return the pick under the "doctor" extra; if that extra is
                // absent, the field is cleared to null.
                _data.doctor = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_NURSE) {
                _data.nurse = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_CONSULTANT) {
                _data.consultant = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ONLINE_CONSULTANT) {
                _data.onlineConsultant = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_VIEW_DETAIL) {
                getActivity().finish();
            } else if (requestCode == REQUEST_CODE_SELECT_SALES) {
                _data.seller = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ASSISTANT) {
                _data.assistant = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ASSISTANT_NURSE) {
                _data.assistNurse = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_FRONT_DESK) {
                _data.receptionist = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_BILLER) {
                _data.orderOwner = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_EXECUTIVE_DEPARTMENT) {
                // An index equal to operators.size() is the trailing unassigned entry and clears
                // the department. For example, with 2 departments, index 2 gives null.
                int index = data.getIntExtra("index", 0);
                if (index < _data.operators.size()) {
                    _data.executeDepartment = _data.operators.get(index);
                } else {
                    _data.executeDepartment = null;
                }
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_BILLING_DEPARTMENT) {
                int index = data.getIntExtra("index", 0);
                if (index < _data.operators.size()) {
                    _data.orderDepartment = _data.operators.get(index);
                } else {
                    _data.orderDepartment = null;
                }
                updateView();
            }
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof ApptsOfPatientFetcher) {
            if (data.data != null) {
                List<Appointment> appts = (List<Appointment>) data.data;
                List<Appointment> showAppt = new ArrayList<>();
                for (Appointment appt: appts) {
                    // Keeps appointments that are not cancelled, plus those flagged as failed even
                    // when cancelled.
                    if (!appt.isCancelled()  || appt.isFailed() ) {
                        showAppt.add(appt);
                    }
                }

                // Relies on Appointment's natural ordering.
                Collections.sort(showAppt);

                // The cast holds because showAppt was created as an ArrayList.
                _data.appts = (ArrayList<Appointment>) showAppt;
                _chooseApptView.setAppts(_data.appts);

                updateView();

                loadingOk();
            } else {
                loadFail();
            }
        } else if (fetcher instanceof ChargeV2Fetcher) {
            // A save counts as done only when the inner response data is non-null. Then a
            // ChargeOrderEvent is posted on the default EventBus and the host activity finishes;
            // otherwise the screen stays open.
            if(data.data!= null && ((ResponseData)data.data).getData()!= null) {
                ChargeOrderEvent event = new ChargeOrderEvent();
                EventBus.getDefault().post(event);
                getActivity().finish();
            }

        } else if (fetcher instanceof ChargeConfigFetcher) {
            // 3: performance config response
            if(data.what == 3) {
                ResponseData<PerformanceConfig> config = (ResponseData<PerformanceConfig>) data.data;
                if(config != null) {
                    _data.performanceConfig = config.getData();
                    updateView();
                }
            }
        }
        dismissProgressDialog();
    }

    /**
     * Writes the edited values onto the order returned by the cache and returns that same object.
     * Each charge item also gets the doctor, nurse and counselor. chargeUser is not written back.
     * The visiting time keeps its cached value when apptTime is null.
     */
    ChargeOrder getChargeEditChargeOrder() {
        ChargeOrder order = _data.configChargeCache.getChargeOrder();

        order.setDoctor(_data.doctor);
        order.setNurse(_data.nurse);
        order.setCounselor(_data.consultant);
        order.setOnlineCounselor(_data.onlineConsultant);
        order.setSeller(_data.seller);
        order.setExecuteDepartment(_data.executeDepartment);
        order.setAssistant(_data.assistant);
        order.setAssistNurse(_data.assistNurse);
        order.setReceptionist(_data.receptionist);
        order.setOrderOwner(_data.orderOwner);
        order.setOrderDepartment(_data.orderDepartment);
        for(ChargeItem item : order.getItems()) {
            item.setDoctor(_data.doctor);
            item.setNurse(_data.nurse);
            item.setCounselor(_data.consultant);
        }

        order.setAppointmentId(_data.apptId);
        if(_data.apptTime!= null) {
            order.setVisitingTime(RestHelper.getDateString(_data.apptTime));
        }

        return order;
    }

    void onVisitTimeClicked(View view) {
        // Shows the appointment picker; the choice arrives through the listener set in
        // onViewCreated.
        _chooseApptView.show();
    }

    @SensorsDataInstrumented
    void onChargeUserClicked(View view) {
        Session session = Session.getInstance(getContext());

        int requestCode = 0;
        String staffTypeName = "";
        if (view.getId() == R.id.charge_doctor) {
            if(!ValidateUtil.getInstance(getContext()).isHasPermissionsPatientChargeChangePayee(session.getCurrentOffice().getId())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            requestCode = REQUEST_CODE_SELECT_DOCTOR;
            staffTypeName = "医生";
        } else if (view.getId() == R.id.charge_nurse) {
            if(!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeChangeDoctor(session.getCurrentOffice().getId())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            requestCode = REQUEST_CODE_SELECT_NURSE;
            staffTypeName = "护士";
        } else if (view.getId() == R.id.charge_consultant) {
            requestCode = REQUEST_CODE_SELECT_CONSULTANT;
            staffTypeName = "咨询师";
        } else if (view.getId() == R.id.charge_online_consultant) {
            requestCode = REQUEST_CODE_SELECT_ONLINE_CONSULTANT;
            staffTypeName = "网电营销";
        }else if (view.getId() == R.id.sales) {
            requestCode = REQUEST_CODE_SELECT_SALES;
            staffTypeName = "__all";
        }else if (view.getId() == R.id.assistant) {
            requestCode = REQUEST_CODE_SELECT_ASSISTANT;
            staffTypeName = "牙医助理";
        }else if (view.getId() == R.id.assistant_nurse) {
            requestCode = REQUEST_CODE_SELECT_ASSISTANT_NURSE;
            staffTypeName = "护士";
        }else if (view.getId() == R.id.front_desk) {
            requestCode = REQUEST_CODE_SELECT_FRONT_DESK;
            staffTypeName = "前台";
        }else if (view.getId() == R.id.order_owner) {
            requestCode = REQUEST_CODE_SELECT_BILLER;
            staffTypeName = "__all";
        }
        FragmentHelpWorkflow.startChooseStaffListFragment(
                this,
                null,
                _data.officeId,
                staffTypeName,
                requestCode
        );
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    void onDepartmentClick(View view) {
        int requestCode;
        if (view.getId() == R.id.executive_department) {
            requestCode = REQUEST_CODE_SELECT_EXECUTIVE_DEPARTMENT;
        } else if (view.getId() == R.id.order_department) {
            requestCode = REQUEST_CODE_SELECT_BILLING_DEPARTMENT;
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        startActivityForResult(
                SingleChoiceFragment.buildIntent(
                        getContext(),
                        _data.operatorNames
                ),
                requestCode
        );
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Validation runs only once the performance config has loaded; a failed check returns without
     * saving. The progress dialog shown here is dismissed in onData.
     */
    void onConfirmClicked() {
        if (_data.performanceConfig != null
                && !_data.performanceConfig.validateFields(_data, _data.isAnyChargeItemDeductionEnabled)
        ) {
            return;
        }
        showProgressDialog("正在保存...");
        ChargeOrder order = getChargeEditChargeOrder();
        _data.chargeFetcher.putCharge(order);
    }
}
