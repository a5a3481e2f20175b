/*
 * Shows the last step of a patient charge: the charge items and discounts, the split of payment
 * across payment types, the staff and departments credited, and the visit and charge times. From
 * there it either saves the order or submits it for billing or online payment. State lives in the
 * nested Data object, which is kept across recreation through saveInstanceData and filled from
 * ConfigChargeCache. onViewCreated binds views, creates or restores Data, and starts fetches for
 * the office config, appointments, membership, patient, billing period and field configuration;
 * every reply lands in onData, which updates Data and calls updateView. Staff, department and
 * payment-type choices return through onActivityResult keyed by the REQUEST_CODE constants, and
 * getChargeEditChargeOrder turns Data plus the typed amounts into the ChargeOrder that save and
 * pay send.
 */
package cn.zenrorel.charge.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.event.ChargeOrderEvent;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.charge.utils.ConfigChargeCache.Config;
import cn.zenrorel.charge.utils.ConfigChargeCache.ConfigGroup;
import cn.zenrorel.charge.utils.ConfigChargeCache.ConfigItem;
import cn.zenrorel.charge.utils.ConfigChargeCache.ItemChargeValue;
import cn.zenrorel.charge.utils.ConfigChargeCache.Subtotal;
import cn.zenrorel.charge.utils.Tools;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.imlib.GSONUtil;
import cn.zenrorel.service.MultiChoiceFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.CommonIdNameBean;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Membership;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.BillingPeriodBean;
import cn.zenrorel.service.bean.charge.ChargeItem;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.PayResult;
import cn.zenrorel.service.bean.charge.Payment;
import cn.zenrorel.service.bean.charge.PerformanceConfig;
import cn.zenrorel.service.bean.system.Deparment;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.NubmerCalculation;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.widget.ChooseApptView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import icepick.State;

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Implements Fetcher.View so that ApptsOfPatientFetcher, ChargeV2Fetcher, PatientFetcher and both
 * ChargeConfigFetcher instances all report into the one onData method. That method tells the
 * replies apart by fetcher class and by DataWrapper.what.
 */
public class ConfirmChargeFragmentV2 extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Request codes for startActivityForResult. onChargeUserClicked and onDepartmentClick pick
     * them by the clicked view's id, and onActivityResult dispatches on them, so each value must
     * stay distinct.
     */
    public static final int REQUEST_CODE_SELECT_TYPE = 1;
    public static final int REQUEST_CODE_SELECT_USER = 2;
    public static final int REQUEST_CODE_SELECT_DOCTOR = 3;
    public static final int REQUEST_CODE_SELECT_NURSE = 4;
    public static final int REQUEST_CODE_SELECT_CONSULTANT = 5;
    public static final int REQUEST_CODE_SELECT_ONLINECONSULTANT = 6;
    public static final int REQUEST_CODE_VIEW_DETAIL = 10;
    public static final int REQUEST_CODE_VIEW_PAY = 11;
    public static final int REQUEST_CODE_SELECT_SALES = 12;
    public static final int REQUEST_CODE_SELECT_ASSISTANT = 13;
    public static final int REQUEST_CODE_SELECT_ASSISTANT_NURSE = 14;
    public static final int REQUEST_CODE_SELECT_FRONT_DESK = 15;
    public static final int REQUEST_CODE_SELECT_ORDER_OWNER = 16;
    public static final int REQUEST_CODE_SELECT_EXECUTIVE_DEPARTMENT = 17;
    public static final int REQUEST_CODE_SELECT_ORDER_DEPARTMENT = 18;

    /**
     * Filled by the view binder from the layout ids in onViewCreated; every listener and update
     * below assumes they are set.
     */
    ScrollView mScrollView;
    LinearLayout mAddPay;
    CustomListView mPaymentWrap;
    /**
     * updateView gives this view focus at its end, which takes focus away from whichever payment
     * amount field was being edited.
     */
    EditText mFoucsView;
    ClickableItemView mChargeTime;
    ClickableItemView mVisitTime;
    ClickableItemView mChargeName;
    ClickableItemView mChargeDoctor;
    ClickableItemView mChargeNurse;
    ClickableItemView mChargeConsultant;
    ClickableItemView mChargeOnlineConsultant;
    ClickableItemView mSales;
    ClickableItemView mExecutiveDepartment;
    ClickableItemView mAssistant;
    ClickableItemView mAssistantNurse;
    ClickableItemView mFrontDesk;
    ClickableItemView mOrderOwner;
    ClickableItemView mOrderDepartment;
    RelativeLayout mNoteWrapper;
    EditText mNote;
    View mNoteClick;
    CustomListView mItemList;
    TextView mTotalPrice;
    LinearLayout mDiscountWrap;
    TextView mTotalDiscount;
    TextView mTotalDiscountPrice;
    ImageView mButtomLine;
    TextView mTotalCost;
    TextView mOweCost;
    TextView mOddChange;
    TextView mSave;
    TextView mPayment;

    /**
     * Kept as a field because the payment-type chooser result and the row delete button both
     * refresh it with notifyDataSetChanged.
     */
    PaymentAdapter _paymentAdapter;
    /**
     * All screen state. Restored from instance data on recreation, so it outlives the views it
     * feeds.
     */
    Data _data;
    /**
     * Charge-time picker. It stays null until the billing-period reply arrives, and
     * onChargeTimeClicked ignores taps until then.
     */
    TimePickerView _pickerView;
    ChooseApptView _chooseApptView;

    /**
     * True while the layout listener judges the soft keyboard open. When it flips back to false,
     * updateView runs, so amounts typed with the keyboard up are re-totalled once it closes.
     */
    boolean _isSoftOpen = false;

    /**
     * Holds the fetchers, selections and amounts for one charge session. Because it is stored with
     * saveInstanceData, a recreated fragment reuses the same fetchers and values instead of
     * building fresh ones.
     */
    static class Data {
        final ApptsOfPatientFetcher apptsOfPatientFetcher;
        final ChargeV2Fetcher chargeFetcher;
        final PatientFetcher patientFetcher;
        final ChargeConfigFetcher configFetcher;
        /**
         * Two fetchers of the same class. configFetcher carries the config load (what 1) and the
         * billing period (what 2); chargeConfigFetcher carries the performance config (what 3).
         * onData sees only the class, so it branches on data.what.
         */
        final ChargeConfigFetcher chargeConfigFetcher;

        Context _context;

        ConfigChargeCache configChargeCache;

        long officeId;
        long patientId;

        /**
         * payTypes are the payment rows shown in order. pays is the list offered in the
         * add-payment chooser, taken from the office config's enabledPaymentType.
         */
        List<PayType> payTypes = new ArrayList<>();
        List<String> pays = new ArrayList<>();
        /**
         * Rows drawn by ItemAdapter, and also scanned to set isAnyChargeItemDeductionEnabled.
         */
        List<ItemChargeValue> items = new ArrayList<>();

        Subtotal subtotal;
        /**
         * Linked appointment id. onTimeSelect stores a picked appointment whose id is 0 as -1
         * instead.
         */
        long apptId;
        ArrayList<Appointment> appts;
        /**
         * Position of the preselected appointment in the sorted appts list, or -1 from indexOf
         * when none was selected.
         */
        int apptIndex;
        Date apptTime;
        /**
         * Null means "now". updateView shows a placeholder, and save and pay stamp the current
         * time instead.
         */
        Date chargeTime;
        Doctor chargeUser;
        Doctor doctor;
        Doctor nurse;
        Doctor consultant;
        Doctor onlineConsultant;
        Doctor seller;
        CommonIdNameBean executeDepartment;
        Doctor assistant;
        Doctor assistNurse;
        Doctor receptionist;
        Doctor orderOwner;
        CommonIdNameBean orderDepartment;

        /**
         * Department choices from the preset, parallel by index to operatorNames. operatorNames
         * carries one extra trailing "未指定科室" entry, so an index equal to operators.size() means no
         * department.
         */
        List<CommonIdNameBean> operators;

        int choosePostion;
        /**
         * Set by save and cleared by pay; onData reads it to pick between the save and charge
         * success toasts.
         */
        boolean isSave;

        Config config;
        BillingPeriodBean billingPeriodBean; // 看charge time是否支持记账
        PerformanceConfig performanceConfig; // 看各个字段是否必填
        boolean isAnyChargeItemDeductionEnabled = false; // 是否启用提成

        /**
         * "alipay", "weixin" or empty, computed from payTypes when paying and passed to
         * PaymentFragment.
         */
        String payType;
        List<String> operatorNames;
        /**
         * Supplies the advance-payment balance that caps the "预付款" amount. While it is null the
         * cap is 0.
         */
        Membership membership;

        /**
         * Builds the cache handle and fetchers only. The order fields stay unset until init runs.
         */
        Data(Context context) {
            _context = context;
            configChargeCache = ConfigChargeCache.getInstance(_context);

            apptsOfPatientFetcher = new ApptsOfPatientFetcher(_context);
            chargeFetcher = new ChargeV2Fetcher(_context);
            patientFetcher = new PatientFetcher(_context);
            configFetcher = new ChargeConfigFetcher(_context);
            chargeConfigFetcher = new ChargeConfigFetcher(_context);
        }

        /**
         * Copies the cached draft order into the fields and reads the office config from the
         * cache, so it runs after buildConfig in onData or directly in onViewCreated. pays and
         * payTypes are appended to without clearing (only items is cleared first), so each call
         * adds to what earlier calls left.
         */
        public void init() {
            officeId = configChargeCache.getCreatorInfo().officeId;
            patientId = configChargeCache.getCreatorInfo().patientId;

            subtotal = configChargeCache.getSubTotal(officeId);
            config = configChargeCache.getConfig(officeId);

            pays.addAll(configChargeCache.getConfig(officeId).enabledPaymentType);

            ChargeOrder order = configChargeCache.getChargeOrder();

            // A draft that already has payments keeps them as rows that cannot be deleted.
            // Otherwise one undeletable "现金" row is seeded with the whole discounted price; for
            // example, a discountPrice of 300 gives that row 300.
            if (order.getPayments() != null && !order.getPayments().isEmpty()) {
                for (Payment payment : order.getPayments()) {
                    PayType type = new PayType();

                    type.type = payment.getName();
                    type.amount = payment.getValue();
                    type.canDelete = false;

                    payTypes.add(type);
                }
            } else {
                PayType type = new PayType();

                type.type = "现金";
                type.canDelete = false;
                type.amount = subtotal.discountPrice;

                payTypes.add(type);
            }

            apptId = order.getAppointmentId();

            // An empty string leaves the time null, so the visit time stays unset and the charge
            // time stays "now".
            if (!TextUtils.isEmpty(order.getVisitingTime())) {
                apptTime = RestHelper.getDate(order.getVisitingTime());
            }

            if (!TextUtils.isEmpty(order.getPayDateTime())) {
                chargeTime = RestHelper.getDate(order.getPayDateTime());
            }

            chargeUser = order.getPayee();
            doctor = order.getDoctor();
            nurse = order.getNurse();
            consultant = order.getCounselor();
            onlineConsultant = order.getOnlineCounselor();
            seller = order.getSeller();
            executeDepartment = order.getExecuteDepartment();
            assistant = order.getAssistant();
            assistNurse = order.getAssistNurse();
            receptionist = order.getReceptionist();
            orderOwner = order.getOrderOwner();
            orderDepartment = order.getOrderDepartment();

            // A draft without a payee defaults to the logged-in provider from Session, so the
            // always-required payee field starts filled.
            if (chargeUser == null) {
                Session session = Session.getInstance(_context);

                chargeUser = session.getProvider();
            }

            items.clear();
            // Simple orders list grouped values; detailed orders list individual items.
            if (configChargeCache.isSimple()) {
                items.addAll(configChargeCache.getCacheGroup(officeId));
            } else {
                items.addAll(configChargeCache.getCacheItems(officeId));
            }

            // One item with deduction enabled is enough. The flag goes to PerformanceConfig, which
            // uses it to decide which fields are required.
            for (ItemChargeValue item : items) {
                if (item.isDeductionEnabled()) {
                    isAnyChargeItemDeductionEnabled = true;
                    break;
                }
            }
        }

        /**
         * Points all five fetchers at the same view, or at null. onResume and onPause call it so
         * replies are wired to this fragment while it is resumed.
         */
        void takeView(Fetcher.View view) {
            apptsOfPatientFetcher.takeView(view);
            chargeFetcher.takeView(view);
            patientFetcher.takeView(view);
            configFetcher.takeView(view);
            chargeConfigFetcher.takeView(view);
        }
    }

    /**
     * Sets from_charge so that onViewCreated fetches the office config itself and runs init on its
     * arrival.
     */
    public static Intent buildIntent(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_charge", true);
        return ContainerActivity.buildIntent(context, ConfirmChargeFragmentV2.class, bundle, "");
    }

    /**
     * Creates the fragment without the from_charge argument, so fresh Data goes straight through
     * init in onViewCreated.
     */
    public static FragmentX getFragment() {
        return new ConfirmChargeFragmentV2();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView back = new ImageView(getContext());
        back.setImageResource(R.drawable.ic_back_blue);
        return back;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());

        textView.setText("确认收费信息");
        // The same text also becomes the activity title.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));

        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        // If SearchChargeItemFragment is on the back stack, pops it and everything above it
        // inclusively, returning to the screen before the search step; otherwise pops one entry.
        // The host activity has to implement FragmentTransaction for the cast to succeed.
        boolean isExist = false;

        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); ++i) {
            FragmentManager.BackStackEntry stack = getFragmentManager().getBackStackEntryAt(i);
            if (stack.getName().equals(SearchChargeItemFragment.class.getName())) {
                isExist = true;
                break;
            }
        }

        if (isExist) {
            FragmentTransaction l = ((FragmentTransaction) getActivity());

            l.popBackStack(SearchChargeItemFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            FragmentTransaction l = ((FragmentTransaction) getActivity());

            l.popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attached on every resume because onPause detaches it.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm_charge_v2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before the listener setup below, which dereferences the bound fields.
        BindView.bindView(this, view);

        visibleActionBar();

        mChargeTime.setOnClickListener(v -> {
            onChargeTimeClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mVisitTime.setOnClickListener(v -> {
            onVisitTimeClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mChargeName.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mChargeDoctor.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mChargeNurse.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mChargeConsultant.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mChargeOnlineConsultant.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.note_wrapper).setOnClickListener(v -> {
            onNoteClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.note_click).setOnClickListener(v -> {
            onNoteClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.add_pay).setOnClickListener(v -> {
            onAddPayClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.save).setOnClickListener(v -> {
            onSaveClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.payment).setOnClickListener(v -> {
            onPaymentClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Reuses Data kept from a previous instance. isData marks a freshly created one, and only
        // that case triggers the direct init path and the delayed appointment load.
        _data = (Data) restoreInstanceData();
        boolean isData = false;

        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            isData = true;
        }

        // Refreshed from the cache even for restored Data, so both ids follow the cache's current
        // creator info.
        _data.officeId = _data.configChargeCache.getCreatorInfo().officeId;
        _data.patientId = _data.configChargeCache.getCreatorInfo().patientId;

        boolean isCharge = Utils.getArgumentBoolean(this, "from_charge", false);

        // In the charge flow, the config is fetched and init runs when it arrives in onData; this
        // is skipped when restored Data already holds a config. Other entries run init at once,
        // and only for fresh Data.
        if (isCharge) {
            if (_data.config == null) {
                loading();
                _data.configFetcher.getConfigs(_data.officeId);
            }
        } else if (isData) {
            _data.init();
        }

        // Both adapters read _data directly, so they are created after _data is settled.
        _paymentAdapter = new PaymentAdapter();

        mPaymentWrap.setAdapter(_paymentAdapter);
        mItemList.setAdapter(new ItemAdapter());
        mChargeTime.setTitle("收费时间");
        mChargeTime.setHint("请选择时间");
        mVisitTime.setTitle("就诊时间");
        mVisitTime.setHint("请选择时间");
        mChargeDoctor.setTitle("医生");
        mChargeDoctor.setHint("请选择医生");
        mChargeNurse.setTitle("护士");
        mChargeNurse.setHint("请选择护士");
        mChargeConsultant.setTitle("咨询师");
        mChargeConsultant.setHint("请选择咨询师");
        mChargeName.setTitle("收费人");
        mChargeName.setHint("请选择收费人");
        mChargeOnlineConsultant.setTitle("网电咨询师");
        mChargeOnlineConsultant.setHint("请选择网电咨询师");
        mSales.setTitle("销售人员");
        mSales.setHint("请选择销售人员");
        mExecutiveDepartment.setTitle("执行科室");
        mExecutiveDepartment.setHint("请选择执行科室");
        mAssistant.setTitle("牙医助理");
        mAssistant.setHint("请选择牙医助理");
        mAssistantNurse.setTitle("辅助护士");
        mAssistantNurse.setHint("请选择辅助护士");
        mFrontDesk.setTitle("前台");
        mFrontDesk.setHint("请选择前台");
        mOrderOwner.setTitle("开单人");
        mOrderOwner.setHint("请选择开单人");
        mOrderDepartment.setTitle("开单科室");
        mOrderDepartment.setHint("请选择开单科室");

        mSales.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mAssistant.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mAssistantNurse.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mFrontDesk.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mOrderOwner.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mExecutiveDepartment.setOnClickListener(v -> {
            onDepartmentClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mOrderDepartment.setOnClickListener(v -> {
            onDepartmentClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Appointment picker used for the visit time. On recreation it is reseeded from the
        // restored list and index; otherwise it waits for the appointment reply to fill it.
        _chooseApptView = new ChooseApptView(getContext(), com.bigkoo.my.TimePickerView.Type.YEAR_MONTH_DAY);

        _chooseApptView.setCyclic(true);
        _chooseApptView.setCancelable(true);
        _chooseApptView.setAllowFutureAppt(true);
        if (_data.appts != null) {
            _chooseApptView.setAppts(_data.appts, _data.apptIndex);
        }
        _chooseApptView.setOnTimeSelectListener(new ChooseApptView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Appointment appt) {
                // A picked appointment sets the visit time and, when it names a doctor, replaces
                // the current doctor. An id of 0 is stored as -1.
                if (appt != null) {
                    _data.apptId = appt.getId();
                    if (_data.apptId == 0) {
                        _data.apptId = -1;
                    }

                    _data.apptTime = RestHelper.getDate(appt.getStartTime());
                    if (appt.getDoctorId() != 0) {
                        Doctor doctor = new Doctor();

                        doctor.setId(appt.getDoctorId());
                        doctor.setName(appt.getDoctorName());

                        _data.doctor = doctor;
                    }

                    updateView();
                }
            }
        });

        // Visit time and payee are marked required here unconditionally, matching the two checks
        // in onPaymentClicked. Consultant, doctor and nurse depend on the cache's lists.
        mVisitTime.requiredPoint();

        mChargeName.requiredPoint();

        // Both lists mark the same three fields; a name found in either one gets the required
        // point, and a name in both is marked twice with no other effect.
        for (String str : _data.configChargeCache.getRequired()) {
            if (TextUtils.equals(str, "counselor")) {
                // 咨询师必填
                mChargeConsultant.requiredPoint();
            }

            if (TextUtils.equals(str, "doctor")) {
                // 医生必填
                mChargeDoctor.requiredPoint();
            }

            if (TextUtils.equals(str, "nurse")) {
                // 护士必填
                mChargeNurse.requiredPoint();
            }
        }

        for (String str : _data.configChargeCache.getCombined()) {
            if (TextUtils.equals(str, "counselor")) {
                // 咨询师必填
                mChargeConsultant.requiredPoint();
            }

            if (TextUtils.equals(str, "doctor")) {
                // 医生必填
                mChargeDoctor.requiredPoint();
            }

            if (TextUtils.equals(str, "nurse")) {
                // 护士必填
                mChargeNurse.requiredPoint();
            }
        }

        // Starts the appointment, membership and patient fetches 200 ms after view creation, and
        // only for fresh Data.
        if (isData) {
            view.postDelayed(() -> loadAppt(), 200);
        }

        // Full display height in pixels. The layout listener compares it with the bottom line's
        // top to judge whether the keyboard is covering the lower screen.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int hight = wm.getDefaultDisplay().getHeight();

        mTotalDiscountPrice.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A large gap between the display bottom and the line means the keyboard is up.
                // For example, with height 1920 and line top 1500 the distance is 420; if
                // dip2px(230) returned 460, that would count as closed.
                int distance = hight - mButtomLine.getTop();

                // Layout callbacks can arrive after the fragment is detached, when there is no
                // context for dip2px or updateView.
                if (getContext() == null) {
                    return;
                }
                if (distance > DimenUtils.dip2px(getContext(), 230)) {
                    //软键打开
                    _isSoftOpen = true;
                } else {
                    //软键盘隐藏
                    if (_isSoftOpen) {
                        updateView();
                    }
                    _isSoftOpen = false;
                }
            }
        });
        // getChargeEditChargeOrder also marks orders from this entry as not auto checking out.
        if(_data.configChargeCache.isCheckIn()) {//诊间入口不显示保存
            view.findViewById(R.id.save).setVisibility(View.GONE);
        }

        // The note starts from the draft's comments, and getChargeEditChargeOrder reads it back
        // from the field.
        mNote.setText(_data.configChargeCache.getChargeOrder().getComments());
        // These two replies, together with the config, are what let updateView draw at all.
        _data.configFetcher.getBillingPeriodLatestClosed(_data.officeId); // 获取最后一次结账日期
        _data.chargeConfigFetcher.performanceConfig(_data.officeId); // 获取各字段的配置
        loadPreset();
    }

    /**
     * Builds the department lists from the office preset. If the preset is null, both lists stay
     * unset. "未指定科室" is appended last so that its index, operators.size(), maps to a null
     * department in onActivityResult.
     */
    void loadPreset() {
        PresetDataManage manager = PresetDataManage.getInstance(getContext());
        Session session = Session.getInstance(getContext());

        manager.getPreset(this, session.getCurrentOffice().id, preset -> {
            if (preset != null) {
                List<Deparment> ds = preset.departments;

                _data.operators = new ArrayList<>(ds.size());
                _data.operatorNames = new ArrayList<>(ds.size() + 1);

                for (Deparment d : ds) {
                    _data.operators.add(new CommonIdNameBean(d.id, d.itemName));
                    _data.operatorNames.add(d.itemName);
                }
                _data.operatorNames.add("未指定科室");
            }

        });
    }

    /**
     * Starts three independent fetches. Their replies reach onData in any order, and each one
     * calls updateView.
     */
    void loadAppt() {
        _data.apptsOfPatientFetcher.go(_data.patientId, 0);
        _data.patientFetcher.getMembership(_data.patientId);

        Patient patient = new Patient();

        patient.setId(_data.patientId);
        _data.patientFetcher.go(patient);
    }

    /**
     * Redraws every field from Data and re-reads the typed payment amounts into PayType.amount. It
     * returns without drawing until config, the billing period and the performance config have all
     * arrived, so earlier replies show up once the last of the three lands.
     */
    public void updateView() {
        if(_data.config == null || _data.billingPeriodBean ==null || _data.performanceConfig == null){
            return;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (_data.chargeTime != null) {
            mChargeTime.setValue(formatter.format(_data.chargeTime));
        } else {
            mChargeTime.setValue("当前时间");
        }

        if (_data.apptTime != null) {
            mVisitTime.setValue(formatter.format(_data.apptTime));
        }

        // Each staff and department row takes its text, visibility and required mark from
        // PerformanceConfig, looked up by these field names.
        updateField("chargeUser", mChargeName);
        updateField("doctor", mChargeDoctor);
        updateField("nurse", mChargeNurse);
        updateField("consultant", mChargeConsultant);
        updateField("onlineConsultant", mChargeOnlineConsultant);
        updateField("seller", mSales);
        updateField("assistant",mAssistant);
        updateField("assistNurse",mAssistantNurse);
        updateField("receptionist",mFrontDesk);
        updateField("orderOwner",mOrderOwner);
        updateField("orderDepartment",mOrderDepartment);
        updateField("executeDepartment",mExecutiveDepartment);


        // The online-consultant row is clickable only with this permission; it is re-evaluated on
        // every redraw.
        boolean test = ValidateUtil.getInstance(getContext()).isHasPermission("patientCharge.changeOnlineConsultant",false);
        mChargeOnlineConsultant.setClickable(test);

        // The payable total is the discounted price. totalPrice is shown only as the original, and
        // it is struck through when a discount applies.
        double totalPrice = _data.subtotal.discountPrice;

        // totalDiscount is a fraction: 1 means no discount and hides the discount row. For
        // example, 0.85 is shown as 85 percent next to a struck-through total.
        if (_data.subtotal.totalDiscount == 1) {
            mTotalPrice.setText(FormatUtils.formatMoney(_data.subtotal.totalPrice, 14, 14, 14));
            mTotalPrice.setTextColor(getResources().getColor(R.color.main_text_color));
            mDiscountWrap.setVisibility(View.GONE);
        } else {
            mTotalPrice.setTextColor(getResources().getColor(R.color.color_717e8c));
            mTotalPrice.setText(FormatUtils.formatMoney(_data.subtotal.totalPrice, 14, 14, 14));
            mTotalPrice.getPaint().setAntiAlias(true);
            mTotalPrice.getPaint().setFlags(mTotalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mTotalDiscount.setText(FormatUtils.formatDouble(_data.subtotal.totalDiscount * 100, 10) + "%");
        }

        mTotalDiscountPrice.setText(FormatUtils.formatMoney(totalPrice, 14, 14, 14));

        double totalPaid = 0;

        // Only rows whose EditText has been bound by PaymentAdapter are counted. Their text
        // overwrites the stored amount; rows not yet bound add nothing to totalPaid.
        for (PayType payType : _data.payTypes) {
            Log.e("type ","type = "+payType.type+" type amount= "+payType.amount);
            if (payType.editText != null) {
                String value = payType.editText.getText().toString();
                // The advance-payment amount is capped at membership balance plus present amount.
                // For example, a balance of 200 plus 50 with 300 typed rewrites the field to
                // "250.0" before it is summed.
                if(TextUtils.equals("预付款", payType.type)) {

                    double totalMoney = 0;
                    if(_data.membership !=null) {
                        totalMoney = _data.membership.getAdvancePaymentBalance() + _data.membership.getAdvancePaymentPresentPrice();
                    }
                    if (TextUtils.isEmpty(value)) {
                        value = "0";
                    }
                    if(Double.parseDouble(value)>totalMoney) {
                        payType.editText.setText(String.valueOf(totalMoney));
                    }
                }
                String amount = payType.editText.getText().toString();

                // An empty field counts as 0.
                if (TextUtils.isEmpty(amount)) {
                    amount = "0";
                }

                double value2 = Double.parseDouble(amount);

                totalPaid += value2;
                payType.amount = value2;
            }
        }

        // At most one of owe and change is shown as positive. For example, payable 300 with 350
        // paid shows owe 0 and change 50, while 280 paid shows owe 20 and change 0.
        double oweAmount = totalPrice - totalPaid;
        double changeAmount = totalPaid - totalPrice;

        mTotalCost.setText(FormatUtils.formatMoney(totalPaid, 18, 18, 18));
        mOweCost.setText(FormatUtils.formatMoney(oweAmount > 0 ? oweAmount : 0, 8, 8, 8));
        mOddChange.setText(FormatUtils.formatMoney(changeAmount > 0 ? changeAmount : 0, 8, 8, 8));

        mFoucsView.requestFocus();


        final Session session = Session.getInstance(getContext());
        // These checks can only hide the payment button or make the doctor and payee rows
        // unclickable. onChargeUserClicked repeats the doctor and payee checks on click.
        if (!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeBill(session.getCurrentOffice().getId())) {
            mPayment.setVisibility(View.GONE);
        }
        if (!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeChangeDoctor(session.getCurrentOffice().getId())) {
            mChargeDoctor.setClickable(false);
        }
        if (!ValidateUtil.getInstance(getContext()).isHasPermissionsPatientChargeChangePayee(session.getCurrentOffice().getId())) {
            mChargeName.setClickable(false);
        }
    }

    /**
     * Does nothing until performanceConfig is set. getFieldValue reads the named value out of
     * Data, so each name must be one PerformanceConfig recognises.
     */
    private void updateField(String field, ClickableItemView view){
        PerformanceConfig config = _data.performanceConfig;

        if(config == null){
            return;
        }

        view.setValue(config.getFieldValue(_data,field));
        view.setVisibility(config.isFieldEnable(field) ? View.VISIBLE : View.GONE);
        view.setRequired(config.isFieldRequired(field,_data.isAnyChargeItemDeductionEnabled));
    }

    /**
     * Fills the cached draft order in place from Data, the note field and the payment rows, and
     * returns that same object. Save and pay both build their order here, and the approval dialogs
     * call it again to resubmit.
     */
    ChargeOrder getChargeEditChargeOrder() {
        ChargeOrder order = _data.configChargeCache.getChargeOrder();

        order.setItems(_data.configChargeCache.getAllConfigItems());
        order.setOfficeId(_data.officeId);
        order.setPatientId(_data.patientId);
        order.setAppointmentId(_data.apptId);
        order.setPayee(_data.chargeUser);
        order.setDoctor(_data.doctor);
        order.setNurse(_data.nurse);
        order.setCounselor(_data.consultant);
        order.setComments(mNote.getText().toString());
        order.setOnlineCounselor(_data.onlineConsultant);
        order.setSeller(_data.seller);
        order.setExecuteDepartment(_data.executeDepartment);
        order.setAssistant(_data.assistant);
        order.setAssistNurse(_data.assistNurse);
        order.setReceptionist(_data.receptionist);
        order.setOrderOwner(_data.orderOwner);
        order.setOrderDepartment(_data.orderDepartment);

        if (_data.configChargeCache.isSimple()) {
            order.setOrderType("simple");
        } else {
            order.setOrderType("detail");
        }

        // Every order built here is sent as non-append with fee type 0.
        order.setIsAppend(false);
        order.setFeeType(0l);

        if (_data.apptTime != null) {
            order.setVisitingTime(RestHelper.getDateString(_data.apptTime));
        }

        // The discount goes out as a percentage (0.85 becomes 85), and the prices are rounded to
        // two decimals.
        order.setDiscount(_data.subtotal.totalDiscount * 100);
        order.setTotalPrice(NubmerCalculation.getTwoPointNumber(_data.subtotal.totalPrice));
        order.setPlanPrice(NubmerCalculation.getTwoPointNumber(_data.subtotal.discountPrice));
        order.setDiscountPrice(_data.subtotal.discountPrice);

        // Re-reads the EditTexts like updateView but without the advance-payment cap. It therefore
        // relies on updateView, which save and pay run first, having already clamped that field.
        double totalPaid = 0;

        for (PayType payType : _data.payTypes) {
            if (payType.editText != null) {
                String amount = payType.editText.getText().toString();

                if (TextUtils.isEmpty(amount)) {
                    amount = "0";
                }

                double value = Double.parseDouble(amount);

                totalPaid += value;
                payType.amount = value;
            }
        }

        // Payments are allocated in row order against the payable amount, each capped at what is
        // still owed. Once nothing is owed, the later rows are added without a value. For example,
        // payable 300 with rows of 200 and 150 records 200 and 100.
        double planPayAmount = _data.subtotal.discountPrice;
        List<Payment> payments = new ArrayList<>();

        for (PayType payType : _data.payTypes) {
            Payment payment = new Payment();

            payment.setName(payType.type);

            if (planPayAmount > 0) {
                if (planPayAmount > payType.amount) {
                    planPayAmount = NubmerCalculation.create(planPayAmount).sub(payType.amount).getValue();
                    payment.setValue(NubmerCalculation.getTwoPointNumber(payType.amount));
                } else {
                    payment.setValue(NubmerCalculation.getTwoPointNumber(planPayAmount));
                    planPayAmount = 0;
                }
            }

            payments.add(payment);
        }

        order.setPayments(payments);

        //欠款额
        double overDue = NubmerCalculation.create(_data.subtotal.discountPrice).sub(totalPaid).getValue();


        // Overdue is payable minus paid, floored at 0; for example, 300 payable with 280 paid
        // records 20.
        if (overDue > 0) {
            order.setOverdue(NubmerCalculation.getTwoPointNumber(overDue));
        } else {
            order.setOverdue(0);
        }

        //实收额
        double actualPay = totalPaid > _data.subtotal.discountPrice ? _data.subtotal.discountPrice : totalPaid;
        // The actual price is the amount paid capped at the payable amount, so change is never
        // recorded as received; for example, 350 paid on 300 records 300.
        order.setActualPrice(NubmerCalculation.getTwoPointNumber(actualPay));
        if(_data.configChargeCache.isCheckIn()) {
            order.setIsNotAutoCheckOut(true);
        }

        return order;
    }

    /**
     * Returns "alipay" or "weixin" for the last row that is one of the two online types, or an
     * empty string if there is none. onActivityResult refuses to add a second online type when one
     * is already chosen.
     */
    String getNetPayType(List<PayType> payTypes) {
        String str = "";

        for (PayType type : payTypes) {
            if (TextUtils.equals("支付宝", type.type)) {
                str = "alipay";
            } else if (TextUtils.equals("微信支付", type.type)) {
                str = "weixin";
            }
        }

        return str;
    }

    boolean isNetPayType(String payType) {
        if (TextUtils.equals("支付宝", payType) || TextUtils.equals("微信支付", payType)) {
            return true;
        }

        return false;
    }

    /**
     * Routes every fetcher reply first by fetcher class and then by data.what. It ends by
     * dismissing the progress dialog whichever branch ran.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Keeps every appointment except cancelled ones that are not also failed, and picks one to
        // preselect. When a visit time is already known, it picks the one whose id equals apptId.
        if (fetcher instanceof ApptsOfPatientFetcher) {
            if (data.data != null) {
                List<Appointment> appts = (List<Appointment>) data.data;
                List<Appointment> canUseAppts = new ArrayList<>();

                Appointment selectAppt = null;

                for (Appointment appt : appts) {
                    if (appt.isCancelled() && !appt.isFailed()) {
                        continue;
                    }

                    canUseAppts.add(appt);

                    // With no visit time yet, any past appointment beats the future ones. Among
                    // past ones the latest wins; among future ones, the earliest. For example,
                    // starts two days ago, one hour ago and tomorrow select the one an hour ago.
                    if (_data.apptTime == null) {
                        if (TextUtils.isEmpty(appt.getStartTime())) {
                            continue;
                        }

                        // A selection with id 0 is displaced by the next candidate that has a
                        // start time.
                        if (selectAppt == null || selectAppt.getId() == 0) {
                            selectAppt = appt;
                        }

                        Date cand = RestHelper.getDate(appt.getStartTime());
                        Date selected = RestHelper.getDate(selectAppt.getStartTime());

                        long canDelta = cand.getTime() - System.currentTimeMillis();
                        long selectedDelta = selected.getTime() - System.currentTimeMillis();

                        if (canDelta < 0 && selectedDelta < 0) {
                            // 全部是过去，选择离现在最近的预约
                            if (canDelta <= selectedDelta) {
                                continue;
                            }
                        } else if (canDelta >= selectedDelta) {
                            continue;
                        }
                    } else {
                        if (appt.getId() != _data.apptId) {
                            continue;
                        }
                    }

                    selectAppt = appt;
                }

                // The chosen appointment sets the visit time and id and, when it names a doctor,
                // overrides the doctor.
                if (selectAppt != null) {
                    _data.apptTime = RestHelper.getDate(selectAppt.getStartTime());
                    _data.apptId = selectAppt.getId();
                    if (selectAppt.getDoctorId() != 0) {
                        Doctor doctor = new Doctor();

                        doctor.setId(selectAppt.getDoctorId());
                        doctor.setName(selectAppt.getDoctorName());

                        _data.doctor = doctor;
                    }
                }
                // The list is sorted after the selection, so indexOf looks the selection up in the
                // sorted order. It yields -1 when nothing was selected.
                Collections.sort(canUseAppts);
                _data.appts = (ArrayList<Appointment>) canUseAppts;
                _data.apptIndex = canUseAppts.indexOf(selectAppt);
                _chooseApptView.setAppts(_data.appts, _data.apptIndex);
                updateView();
            } else {
                loadFail();
            }
        } else if (fetcher instanceof ChargeV2Fetcher) {
            if (data.data != null) {
                // A what of 1 carries a ChargeOrder reply; a what of 3 carries a PayResult.
                if (data.what == 1) {
                    ResponseData<ChargeOrder> saveData = (ResponseData<ChargeOrder>) data.data;

                    // On success, posts ChargeOrderEvent and shows the toast chosen by isSave. In
                    // create mode it opens ApprovalChargeFragment for the returned id, and that
                    // screen's OK result finishes this activity. Otherwise it finishes with the
                    // appointment id, unless the approval path was taken.
                    if(saveData.getData()!=null) {

                        ChargeOrderEvent chargeOrderEvent = new ChargeOrderEvent();
                        EventBus.getDefault().post(chargeOrderEvent);

                        if (_data.isSave) {
                            Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            new EventBuilder("SubmitCharge").put("is_successed", true).postEvent();
                            Toast.makeText(getContext(), "收费成功", Toast.LENGTH_SHORT).show();
                        }
                        if(_data.configChargeCache.isCreate()) {
                            Intent intent = ApprovalChargeFragment.buildPickIntent(getContext(), saveData.getData().getId(), false);
                            startActivityForResult(intent, REQUEST_CODE_VIEW_DETAIL);
                        } else {
                            if(!_needApprove) {
                                Intent intent = new Intent();
                                intent.putExtra("appointment_id", saveData.getData().getAppointmentId());
                                getActivity().setResult(Activity.RESULT_OK, intent);
                            }
                            getActivity().finish();
                        }
                    }
                    else {
                        // A reply without data reads the "error" field of the response body and
                        // offers to submit for approval. Confirming sets _needApprove and sends a
                        // freshly built order through billChargeApprove.
                        new EventBuilder("SubmitCharge").put("is_successed", false).postEvent();
                        try {
                            String str = data.restResponse.responseBody.getString("error");
                            ResponseError responseBody = GSONUtil.buildGson().fromJson(str, ResponseError.class);

                            YesNoDialogFragment yDialog = new YesNoDialogFragment();

                            yDialog.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                                @Override
                                public void onDismiss(YesNoDialogFragment fragment, boolean confirm) {
                                    if (confirm) {
                                        _needApprove = true;

                                        _data.chargeFetcher.billChargeApprove(getChargeEditChargeOrder());
                                        showProgressDialog("正在提交");
                                    }
                                }
                            });
                            yDialog.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "此收费单需要审批，请确认是否提交?");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "收费失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                } else if (data.what == 3) {

                    ResponseData<PayResult> result = (ResponseData<PayResult>) data.data;

                    // Rebuilds the order only to read its id for PaymentFragment. The pay screen's
                    // OK result is handled under REQUEST_CODE_VIEW_PAY.
                    if (result.getData() != null) {
                        new EventBuilder("SubmitCharge").put("is_successed", true).postEvent();
                        ChargeOrder order = getChargeEditChargeOrder();
                        Intent intent = PaymentFragment.buildIntent(getContext(), order.getId(), _data.payType, result.getData());
                        startActivityForResult(intent, REQUEST_CODE_VIEW_PAY);
                    } else {
                        new EventBuilder("SubmitCharge").put("is_successed", false).postEvent();
                        try {
                            String str = data.restResponse.responseBody.getString("error");
                            ResponseError responseBody = GSONUtil.buildGson().fromJson(str, ResponseError.class);

                            YesNoDialogFragment yDialog = new YesNoDialogFragment();

                            yDialog.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                                @Override
                                public void onDismiss(YesNoDialogFragment fragment, boolean confirm) {
                                    if (confirm) {
                                        _needApprove = true;

                                        _data.chargeFetcher.billChargeApprove(getChargeEditChargeOrder());
                                        showProgressDialog("正在提交");
                                    }
                                }
                            });
                            yDialog.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "此收费单需要审批，请确认是否提交?");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } else {
                if (data.restResponse.getErrorBody() != null) {
                    int code = data.restResponse.getErrorBody().code;
                }
            }
        } else if (fetcher instanceof PatientFetcher) {
            // A what of 18 is the membership reply. Redrawing then applies the advance-payment cap
            // with the real balance.
            if (data.what == 18) {
                if (data.data != null) {
                    ResponseData<Membership> d = (ResponseData<Membership>) data.data;

                    _data.membership = d.getData();
                    updateView();
                }
            } else {
                if (data.data != null) {
                    Patient patient = (Patient) data.data;

                    // The patient's own online consultant fills the field only when the order had
                    // none.
                    if (!TextUtils.isEmpty(patient.getOnlineConsultantName())
                            && _data.onlineConsultant == null) {
                        // 使用用户相关信息初始化
                        Doctor doctor = new Doctor();

                        doctor.setId(patient.getOnlineConsultantId());
                        doctor.setName(patient.getOnlineConsultantName());

                        _data.onlineConsultant = doctor;
                    }
                    updateView();
                }
            }
        } else if (fetcher instanceof ChargeConfigFetcher) {
            if (data.what == 1) {
                ResponseData config = (ResponseData) data.data;

                if (config != null) {
                    // buildConfig stores the fetched list in the cache, then init copies it into
                    // Data. Both adapters refresh because init refilled items and payTypes.
                    _data.configChargeCache.buildConfig(_data.officeId, (List) config.getData());
                    _data.init();

                    mItemList.getAdapter().notifyDataSetChanged();
                    mPaymentWrap.getAdapter().notifyDataSetChanged();

                    updateView();
                    loadingOk();
                } else {
                    loadFail();
                }
            } else if (data.what == 2) {
                ResponseData<BillingPeriodBean> r = (ResponseData<BillingPeriodBean>) data.data;
                if(r!=null) {
                    _data.billingPeriodBean = r.getData();
                    /**
                     * 如果收费时间，小于上一次账单结束时间，则收费时间为当前时间
                     */
                    if(_data.billingPeriodBean.in(_data.chargeTime)) {
                        _data.chargeTime = null;
                    }
                    initChargeTimePicker(r.getData());
                    updateView();
                }
            } else if (data.what == 3) {

                ResponseData<PerformanceConfig> r = (ResponseData<PerformanceConfig>) data.data;

                if (r != null) {
                    _data.performanceConfig = r.getData();
                    updateView();
                }
            }
        }

        // Runs after every branch, so the progress dialog from save, pay or approve is closed on
        // each reply.
        dismissProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Rebuilds the payment rows from the chooser's selection. Existing rows of the same
            // type are reused together with their EditText, new types are added as deletable, and
            // a second online type is refused with a toast.
            if (requestCode == REQUEST_CODE_SELECT_TYPE) {
                ArrayList<MultiChoiceFragment.Cell> cells
                        = (ArrayList<MultiChoiceFragment.Cell>) data.getSerializableExtra("data");
                List<PayType> nTypes = new ArrayList<>();

                for (MultiChoiceFragment.Cell cell : cells) {
                    PayType nType = null;

                    for (int i = 0; i < _data.payTypes.size(); ++i) {
                        PayType payType = _data.payTypes.get(i);

                        // If payTypes holds the same type twice, the last match wins.
                        if (TextUtils.equals(cell.type, payType.type)) {
                            nType = payType;
                        }
                    }

                    if (nType == null) {
                        if (!TextUtils.isEmpty(getNetPayType(nTypes))
                                && isNetPayType(cell.type)) {
                            Toast.makeText(getContext(), "支付宝和微信支付只能选择一个", Toast.LENGTH_SHORT).show();
                            continue;
                        }

                        nType = new PayType();
                        nType.type = cell.type;
                        nType.canDelete = true;
                    }

                    nTypes.add(nType);
                }

                // Amounts carry over by position, not by type. For example, old rows [cash 100,
                // card 50] and a new selection [card, alipay] give card 100 and alipay 50. Old
                // amounts are copied first because reused PayType objects sit in both lists and
                // are overwritten inside the loop.
                if (!_data.payTypes.isEmpty()) {
                    double[] oldAmounts = new double[_data.payTypes.size()];
                    for (int i = 0; i < oldAmounts.length; ++i) {
                        oldAmounts[i] = _data.payTypes.get(i).amount;
                    }
                    for (int i = 0; i < _data.payTypes.size(); ++i) {
                        if (i < nTypes.size()) {
                            PayType newPayType = nTypes.get(i);

                            //预付款支付校验
                            if (TextUtils.equals("预付款", newPayType.type)) {
                                double totalMoney = 0;
                                if (_data.membership != null) {
                                    totalMoney = _data.membership.getAdvancePaymentBalance()
                                            + _data.membership.getAdvancePaymentPresentPrice();
                                }
                                // An advance-payment row that lands in an old position is capped
                                // at the member's balance plus present amount.
                                if(oldAmounts[i]> totalMoney) {
                                    newPayType.amount = totalMoney;
                                } else {
                                    newPayType.amount = oldAmounts[i];
                                }
                            } else {
                                newPayType.amount = oldAmounts[i];
                            }
                        }
                    }
                }

                _data.payTypes.clear();
                _data.payTypes.addAll(nTypes);
                _paymentAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_SELECT_USER) {
                // Every staff chooser returns its pick under the "doctor" extra, whatever the
                // role.
                Doctor d = (Doctor) data.getSerializableExtra("doctor");

                _data.chargeUser = d;
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_DOCTOR) {
                Doctor d = (Doctor) data.getSerializableExtra("doctor");

                _data.doctor = d;
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_NURSE) {
                Doctor d = (Doctor) data.getSerializableExtra("doctor");

                _data.nurse = d;
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_CONSULTANT) {
                Doctor d = (Doctor) data.getSerializableExtra("doctor");

                _data.consultant = d;
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ONLINECONSULTANT) {
                Doctor d = (Doctor) data.getSerializableExtra("doctor");

                _data.onlineConsultant = d;
                updateView();
            } else if (requestCode == REQUEST_CODE_VIEW_DETAIL) {
                // The detail screen returning OK ends the whole charge activity.
                getActivity().finish();
            } else if (requestCode == REQUEST_CODE_VIEW_PAY) {
                // In create mode, opens the detail screen for the order id returned by the pay
                // screen; otherwise notifies listeners and finishes.
                if(_data.configChargeCache.isCreate()) {
                    long orderId = data.getLongExtra("orderid",0);
                    Intent intent = ApprovalChargeFragment.buildPickIntent(getContext(), orderId, false);
                    startActivityForResult(intent, REQUEST_CODE_VIEW_DETAIL);
                } else {
                    ChargeOrderEvent chargeOrderEvent = new ChargeOrderEvent();
                    EventBus.getDefault().post(chargeOrderEvent);
                    getActivity().finish();
                }
            } else if (requestCode == REQUEST_CODE_SELECT_SALES) {
                Doctor d = (Doctor) data.getSerializableExtra("doctor");

                _data.seller = d;
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ASSISTANT) {
                Doctor d = (Doctor) data.getSerializableExtra("doctor");

                _data.assistant = d;
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ASSISTANT_NURSE) {
                Doctor d = (Doctor) data.getSerializableExtra("doctor");

                _data.assistNurse = d;
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_FRONT_DESK) {
                Doctor d = (Doctor) data.getSerializableExtra("doctor");

                _data.receptionist = d;
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ORDER_OWNER) {
                Doctor d = (Doctor) data.getSerializableExtra("doctor");

                _data.orderOwner = d;
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_EXECUTIVE_DEPARTMENT) {
                // The index defaults to 0. An index at or past operators.size(), which is the
                // trailing "未指定科室" entry, clears the department.
                int index = data.getIntExtra("index",0);
                if(index < _data.operators.size()) {
                    _data.executeDepartment = _data.operators.get(index);
                } else {
                    _data.executeDepartment = null;
                }
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ORDER_DEPARTMENT) {
                int index = data.getIntExtra("index",0);
                if(index < _data.operators.size()) {
                    _data.orderDepartment = _data.operators.get(index);
                } else {
                    _data.orderDepartment = null;
                }
                updateView();
            }
        }
    }


    void onChargeTimeClicked() {
        // Stays a no-op until the billing-period reply has built the picker.
        if(_pickerView == null){
            return;
        }
        _pickerView.show();
    }

    void onVisitTimeClicked(View v) {
        _chooseApptView.show();
    }

    /**
     * Maps the clicked row to a request code and a staff filter for the chooser. Payee, sales and
     * order owner use "__all". Payee and doctor also need permission and do nothing without it.
     */
    void onChargeUserClicked(View v) {
        int requestCode = 0;
        String post = "";

        Session session = Session.getInstance(getContext());
        if (v.getId() == R.id.charge_name) {
            // 收费人
            if (!ValidateUtil.getInstance(getContext()).isHasPermissionsPatientChargeChangePayee(session.getCurrentOffice().getId())) {
                return;
            }

            requestCode = REQUEST_CODE_SELECT_USER;
            post = "__all";
        }else if (v.getId() == R.id.charge_doctor) {
            // 医生
            if (!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeChangeDoctor(session.getCurrentOffice().getId())) {
                return;
            }
            requestCode = REQUEST_CODE_SELECT_DOCTOR;
            post = "医生";
        } else if (v.getId() == R.id.charge_nurse) {
            // 护士
            requestCode = REQUEST_CODE_SELECT_NURSE;
            post = "护士";
        } else if (v.getId() == R.id.charge_consultant) {
            // 咨询师
            requestCode = REQUEST_CODE_SELECT_CONSULTANT;
            post = "咨询师";
        } else if (v.getId() == R.id.charge_online_consultant) {
            // 网电咨询师
            requestCode = REQUEST_CODE_SELECT_ONLINECONSULTANT;
            post = "网电营销";
        } else if (v.getId() == R.id.sales) {
            // 销售
            requestCode = REQUEST_CODE_SELECT_SALES;
            post = "__all";
        } else if (v.getId() == R.id.assistant) {
            // 牙医助理
            requestCode = REQUEST_CODE_SELECT_ASSISTANT;
            post = "牙医助理";
        } else if (v.getId() == R.id.assistant_nurse) {
            // 辅助护士
            requestCode = REQUEST_CODE_SELECT_ASSISTANT_NURSE;
            post = "护士";
        } else if (v.getId() == R.id.front_desk) {
            // 前台
            requestCode = REQUEST_CODE_SELECT_FRONT_DESK;
            post = "前台";
        } else if (v.getId() == R.id.order_owner) {
            // 开单人
            requestCode = REQUEST_CODE_SELECT_ORDER_OWNER;
            post = "__all";
        }

        FragmentHelpWorkflow.startChooseStaffListFragment(this, null, _data.officeId, post, requestCode);
    }

    void onDepartmentClick(View v) {
        int requestCode = 0;
        if(v.getId() == R.id.executive_department) {
            requestCode = REQUEST_CODE_SELECT_EXECUTIVE_DEPARTMENT;
        } else if(v.getId() == R.id.order_department) {
            requestCode = REQUEST_CODE_SELECT_ORDER_DEPARTMENT;
        } else {
            return;
        }

        // The chooser lists operatorNames, whose last entry stands for no department.
        Intent intent = SingleChoiceFragment.buildIntent(getContext(),_data.operatorNames);

        startActivityForResult(intent,requestCode);
    }

    /**
     * Enables the note field, focuses it, and then toggles the keyboard 10 ms later from a timer.
     */
    void onNoteClicked() {
        mNote.setEnabled(true);
        mNote.requestFocus();
        timerShowKeyboard(mNote);
    }

    /**
     * Offers every enabled payment type, labelling advance payment with its available balance
     * after a currency sign, and marks the current rows as already selected.
     */
    void onAddPayClicked() {
        List<MultiChoiceFragment.Cell> selected = new ArrayList<>();

        for (PayType type : _data.payTypes) {
            MultiChoiceFragment.Cell cell = new MultiChoiceFragment.Cell();

            cell.displayName = type.type;
            cell.type = type.type;

            selected.add(cell);
        }

        List<MultiChoiceFragment.Cell> options = new ArrayList<>();

        for (String type : _data.pays) {
            MultiChoiceFragment.Cell cell = new MultiChoiceFragment.Cell();

            cell.type = type;
            if(TextUtils.equals("预付款",type)) {
                double totalMoney = 0;
                if(_data.membership != null) {
                    totalMoney = _data.membership.getAdvancePaymentBalance() + _data.membership.getAdvancePaymentPresentPrice();
                }
                cell.displayName = type + " \u00A5" + NubmerCalculation.NumberFormat(totalMoney);
                options.add(cell);
            } else {
                cell.displayName = type;
                options.add(cell);
            }
        }

        startActivityForResult(MultiChoiceFragment.buildIntent(getContext(), options, selected, 1, 3), REQUEST_CODE_SELECT_TYPE);
    }

    /**
     * Runs updateView first so amounts are clamped and stored in PayType. It then posts a new
     * order (id 0) or puts an existing one. Unlike pay, it skips the payee, visit-time and field
     * checks.
     */
    void onSaveClicked() {
        updateView();

        showProgressDialog("正在保存...");

        ChargeOrder order = getChargeEditChargeOrder();
        if(_data.chargeTime !=null) {
            order.setPayDateTime(RestHelper.getDateString(_data.chargeTime));
        } else {
            order.setPayDateTime(RestHelper.getDateString(Calendar.getInstance().getTime()));
        }

        if(order.getId()==0) {
            _data.chargeFetcher.postCharge(order);
        } else {
            _data.chargeFetcher.putCharge(order);
        }
        _data.isSave = true;
    }

    /**
     * Checks the payee, the visit time and the performance-config fields in turn. On any failure
     * it returns before the progress dialog is shown.
     */
    void onPaymentClicked() {
        updateView();
        _data.isSave = false;
        if (_data.chargeUser == null) {
            Toast.makeText(getContext(), "请选择收费人", Toast.LENGTH_SHORT).show();
            return;
        }

        if (_data.apptTime == null) {
            Toast.makeText(getContext(), "请选择就诊时间", Toast.LENGTH_SHORT).show();
            return;
        }

        if (_data.performanceConfig != null && _data.performanceConfig.validateFields(_data, _data.isAnyChargeItemDeductionEnabled) == false) {
            return;
        }
        final ChargeOrder order = getChargeEditChargeOrder();
        if(_data.chargeTime !=null) {
            order.setPayDateTime(RestHelper.getDateString(_data.chargeTime));
        } else {
            order.setPayDateTime(RestHelper.getDateString(Calendar.getInstance().getTime()));
        }
        showProgressDialog("正在收费...");

        _data.payType = getNetPayType(_data.payTypes);
        Config config = _data.configChargeCache.getConfig(_data.officeId);

        // Copies allowOrderDiscount from the cached config item onto each order item with the same
        // category and charge item ids.
        if(config != null) {
            for (ChargeItem ci : order.getItems()) {
                for(ConfigGroup cg: config.groups) {
                    for(ConfigItem cif: cg.items) {
                        ConfigItem configItem = _data.configChargeCache.getItem(cif.id);
                        if(configItem.itemCatagoryId == ci.itemCatagoryId && configItem.chargeItemId == ci.chargeItemId) {
                            ci.allowOrderDiscount = configItem.allowOrderDiscount;
                        }
                    }
                }
            }
        }

        // With no online type or no config, it bills. Alipay or weixin that is allowed with
        // face-to-face pay enabled goes to payCharge. With face-to-face pay on, or the chosen
        // channel not allowed, it bills. Face-to-face pay off with the channel allowed asks the
        // user, who may bill or cancel.
        if (TextUtils.isEmpty(_data.payType)
                || config == null) {
            _data.chargeFetcher.billCharge(order);
        } else {
            // 支付宝是否开通 、扫码枪支付是否开通
            if (TextUtils.equals("alipay", _data.payType)
                    && config.allowAliPay && config.enableF2FPay) {
                _data.chargeFetcher.payCharge(_data.payType, order);
            }
            // 微信是否开通 、扫码枪支付是否开通
            else if (TextUtils.equals("weixin", _data.payType)
                    && config.allowWeixinPay && config.enableF2FPay) {
                _data.chargeFetcher.payCharge(_data.payType, order);
            } else {
                if (config.enableF2FPay) {
                    //微信、支付宝都没有开通,不能用微信、支付宝支付
                    _data.chargeFetcher.billCharge(order);
                } else if (TextUtils.equals("alipay", _data.payType)
                        && !config.allowAliPay) {
                    //微信、支付宝都没有开通,不能用微信、支付宝支付
                    _data.chargeFetcher.billCharge(order);
                } else if (TextUtils.equals("weixin", _data.payType)
                        && !config.allowWeixinPay) {
                    //微信、支付宝都没有开通,不能用微信、支付宝支付
                    _data.chargeFetcher.billCharge(order);
                } else {
                    YesNoDialogFragment yDialog = new YesNoDialogFragment();

                    yDialog.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss(YesNoDialogFragment fragment, boolean confirm) {
                            if (confirm) {
                                _data.chargeFetcher.billCharge(order);
                            } else {
                                dismissProgressDialog();
                            }
                        }
                    });
                    yDialog.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "app不支持扫码枪收款，仅支持记账，请确认是否继续?");
                }
            }
        }
    }

    /**
     * The picker opens at the current charge time, or now when there is none. Picking sets
     * chargeTime and redraws. Year through minute can be chosen, seconds are hidden, and the
     * earliest date is the end of the last closed billing period.
     */
    private void initChargeTimePicker(BillingPeriodBean billingPeriodBean) {
        Calendar calendar = Calendar.getInstance();
        if(_data.chargeTime !=null) {
            calendar.setTime(_data.chargeTime);
        }
        _pickerView = new TimePickerBuilder(context, (date, v) -> {
            _data.chargeTime = date;
            updateView();
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setSubmitColor(ContextCompat.getColor(requireContext(), R.color.main_blue))
                .setCancelColor(ContextCompat.getColor(requireContext(), R.color.main_blue))
                .setDate(calendar)
                .setRangDate(billingPeriodBean.getEndCalendar(), null)
                .build();
    }

    /**
     * toggleSoftInput flips the keyboard state, so the keyboard appears only if it was hidden. The
     * timer cancels itself after its one run so its thread ends.
     */
    public static void timerShowKeyboard(final View v) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 10);
    }

    /**
     * For type 1 items, the row shows the count and unit: count 2 with unit "box" shows ×2/box,
     * and without a unit, ×2.
     */
    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _data.items.size();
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
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_confirm_charge, null);
            }

            ItemChargeValue itemChargeValue = _data.items.get(position);
            ImageView orderType = (ImageView) convertView.findViewById(R.id.order_type);
            TextView orderDesc = (TextView) convertView.findViewById(R.id.order_desc);
            TextView orderUnit = (TextView) convertView.findViewById(R.id.order_unit);
            TextView tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
            TextView tvActualCost = (TextView) convertView.findViewById(R.id.tv_cost_actual);
            TextView tvTotalCost = (TextView) convertView.findViewById(R.id.tv_cost_total);
            View discountWrap = convertView.findViewById(R.id.discount_wrap);

            orderDesc.setText(itemChargeValue.getName());

            if (itemChargeValue.getType() == 1) {
                String desc = "×" + itemChargeValue.getCount();

                if (!TextUtils.isEmpty(itemChargeValue.getUnit())) {
                    desc += "/";
                }

                desc += Tools.getNoNullString(itemChargeValue.getUnit());

                orderUnit.setText(desc);
                orderUnit.setVisibility(View.VISIBLE);
            } else {
                orderUnit.setVisibility(View.GONE);
            }

            // Price View
            tvTotalCost.setText(FormatUtils.formatDouble(itemChargeValue.getPrice() * itemChargeValue.getCount(), 14));

            // A discount of 1 clears the strike flag, because a recycled row view may still carry
            // it from a discounted item. For example, price 100, count 2 and discount 0.9 show 200
            // struck through beside 180.
            if (itemChargeValue.getDisCount() == 1) {
                discountWrap.setVisibility(View.GONE);
                tvTotalCost.getPaint().setFlags(tvTotalCost.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                discountWrap.setVisibility(View.VISIBLE);
                tvDiscount.setText(FormatUtils.formatDouble(itemChargeValue.getDisCount() * 100, 10) + "%");
                tvActualCost.setText(FormatUtils.formatDouble(itemChargeValue.getDisCount()
                        * itemChargeValue.getPrice() * itemChargeValue.getCount(), 14));
                tvTotalCost.getPaint().setAntiAlias(true);
                tvTotalCost.getPaint().setFlags(tvTotalCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            return convertView;
        }
    }

    /**
     * Each bind stores the row's EditText into its PayType, and that is how updateView and
     * getChargeEditChargeOrder read the typed amounts.
     */
    class PaymentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _data.payTypes.size();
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
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_confirm_payment, null);
            }

            View payWayWrap = convertView.findViewById(R.id.pay_way_wrap);
            TextView payWay = (TextView) convertView.findViewById(R.id.pay_way);
            EditText editText = (EditText) convertView.findViewById(R.id.et_amount);

            // Rows that cannot be deleted ignore the button. Before a removal, every bound row's
            // text is saved into amount, because the rebind after notifyDataSetChanged refills the
            // fields from amount.
            convertView.findViewById(R.id.delete).setOnClickListener(v -> {
                if (!_data.payTypes.get(position).canDelete) {
                    return;
                }
                for (PayType t : _data.payTypes) {
                    if (t.editText != null) {
                        String s = t.editText.getText().toString();
                        t.amount = TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
                    }
                }
                _data.payTypes.remove(position);
                _paymentAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            PayType payType = _data.payTypes.get(position);

            payType.editText = editText;

            payWay.setText(payType.type);
            // The field is reset from amount on every bind, so typed text survives rebinding only
            // once it has been copied into amount.
            editText.setText(FormatUtils.formatDouble(payType.amount, 14));
            Tools.numberLimitEdit(editText);

            return convertView;
        }
    }

    /**
     * One payment row. editText is the field that last bound this row, and amount is the value
     * last read from it or seeded by init.
     */
    static class PayType {
        public String type;
        public EditText editText;
        public double amount;
        public boolean canDelete;
    }

    @State
    boolean _needApprove = false;
}
