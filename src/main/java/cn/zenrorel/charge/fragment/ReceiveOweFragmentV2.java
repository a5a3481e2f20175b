/*
 * Screen for settling the outstanding balance of an existing charge order. Staff set the amount to
 * collect either as a percentage or as a figure, split it over payment types, and assign staff and
 * departments; the screen then submits a repayment order. Network results arrive through onData
 * from fetchers held in the retained Data object, which onResume attaches to this view and onPause
 * detaches. Picks from the staff, department and payment-type pickers come back through
 * onActivityResult and update Data, after which updateView recomputes totals and field states.
 * getChargeWrapV2 turns Data and the edit texts into the one request that online payment,
 * record-only charging and saving all send.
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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.event.ChargeOrderEvent;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.charge.utils.Tools;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.imlib.GSONUtil;
import cn.zenrorel.service.MultiChoiceFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.CommonIdNameBean;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Membership;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.BillingPeriodBean;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.ChargeWrapV2;
import cn.zenrorel.service.bean.charge.PayResult;
import cn.zenrorel.service.bean.charge.Payment;
import cn.zenrorel.service.bean.charge.PerformanceConfig;
import cn.zenrorel.service.bean.system.Deparment;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.NubmerCalculation;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Acts as the Fetcher.View for every fetcher in Data, so all responses funnel into onData, where
 * they are told apart by the fetcher's class and the DataWrapper what code.
 */
public class ReceiveOweFragmentV2 extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Request codes are passed to startActivityForResult and matched in onActivityResult.
     * REQUEST_CODE_SELECT_TYPE serves both the multi-choice payment picker and the single-choice
     * row picker; onActivityResult tells them apart by whether a "data" list extra is present.
     */
    public final static int REQUEST_CODE_SELECT_TYPE = 1;
    public final static int REQUEST_CODE_SELECT_USER = 2;
    public final static int REQUEST_CODE_SELECT_DOCTOR = 3;
    public final static int REQUEST_CODE_SELECT_NURSE = 4;
    public final static int REQUEST_CODE_VIEW_DETAIL = 10;
    public static final int REQUEST_CODE_VIEW_PAY = 11;
    public static final int REQUEST_CODE_SELECT_CONSULTANT = 5;
    public static final int REQUEST_CODE_SELECT_ONLINECONSULTANT = 6;
    public static final int REQUEST_CODE_SELECT_SALES = 12;
    public static final int REQUEST_CODE_SELECT_ASSISTANT = 13;
    public static final int REQUEST_CODE_SELECT_ASSISTANT_NURSE = 14;
    public static final int REQUEST_CODE_SELECT_FRONT_DESK = 15;
    public static final int REQUEST_CODE_SELECT_ORDER_OWNER = 16;
    public static final int REQUEST_CODE_SELECT_EXECUTIVE_DEPARTMENT = 17;
    public static final int REQUEST_CODE_SELECT_ORDER_DEPARTMENT = 18;

    ScrollView mScrollView;

    EditText mEtDiscount;

    EditText mEtTotal;

    LinearLayout mAddPay;

    CustomListView mPaymentWrap;

    /**
     * Takes focus when the soft keyboard closes, which pulls focus off the amount fields so that
     * their focus-change handlers run.
     */
    EditText mFoucsView;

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

    /**
     * The layout listener compares this view's top with the display height to detect the soft
     * keyboard.
     */
    ImageView mButtomLine;

    TextView mTotalCost;

    TextView mOweCost;

    TextView mOddChange;

    TextView mSave;

    TextView mPayment;

    /**
     * Shows one row per entry of _data.payTypes.
     */
    PaymentAdapter _paymentAdapter;

    /**
     * Holds all screen state and the fetchers. It is stored with saveInstanceData so it outlives a
     * view rebuild, and every other part of this class reads from it.
     */
    Data _data;

    /**
     * Opens this fragment inside ChatContainerActivity with an empty argument bundle.
     */
    public static Intent buildIntent(Context context){
        return ChatContainerActivity.buildIntent(context, ReceiveOweFragmentV2.class, new Bundle(), "");
    }

    public static ConfirmChargeFragment getFragment() {
        return new ConfirmChargeFragment();
    }

    /**
     * Back-arrow image for the action bar; onActionBarLeftClick handles its click by finishing the
     * activity.
     */
    @Override
    @TargetApi(value = Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.ic_back_blue);
        return img;
    }

    /**
     * Builds the bold title view and also sets the same text as the activity title.
     */
    @Override
    @TargetApi(value = Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView view = new TextView(getContext());
        view.setText("收欠费");
        getActivity().setTitle(view.getText());
        view.getPaint().setFakeBoldText(true);
        view.setTextSize(16);
        view.setTextColor(getResources().getColor(R.color.main_text_color));
        return view;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Because Data is attached here and detached in onPause, fetcher results reach onData only
     * while the fragment is resumed. The note field is re-enabled here because a payment row click
     * disables it before opening a picker.
     */
    @Override
    public void onResume() {
        super.onResume();
        _data.takeView(this);
        mNote.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    /**
     * The layout is inflated without a parent; BindView in onViewCreated then fills the view
     * fields from it.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receive_owe_v2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, since every listener and setter below dereferences the bound view
        // fields.
        BindView.bindView(this, view);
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
        mAddPay.setOnClickListener(v -> {
            onAddPayClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          });
        mPayment.setOnClickListener(v -> {
            onPaymentClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          });
        mSave.setOnClickListener(v -> {
            onSaveClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          });
        // The save button is shown only when the session's overdue-save config flag is on.
        if (Session.getInstance(getContext()).getV2Config().saas_charge_overdue_save_enable_v1) {
            mSave.setVisibility(View.VISIBLE);
        } else {
            mSave.setVisibility(View.GONE);
        }
        visibleActionBar();

        // firstLoad marks a freshly built Data. The config and membership requests are sent only
        // then, not again when the view is rebuilt around a retained Data.
        boolean firstLoad = false;
        // restoreInstanceData returns whatever saveInstanceData stored earlier. On null, a new
        // Data is built and stored.
        _data = (Data)restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            firstLoad = true;
        }
        // chargeOrder is re-read from the shared cache on every view creation. The discount and
        // total handlers and getChargeWrapV2 use its overdue amount as the 100% base.
        _data.chargeOrder = _data.configChargeCache.getChargeOrder();

        // A new adapter is created each time the view is created, but it reads the retained
        // payTypes list, so existing rows survive.
        _paymentAdapter = new PaymentAdapter();
        mPaymentWrap.setAdapter(_paymentAdapter);

        mChargeDoctor.setTitle("医生");
        mChargeDoctor.setHint("请选择医生");
        mChargeNurse.setTitle("护士");
        mChargeNurse.setHint("请选择护士");
        mChargeName.setTitle("收费人");
        mChargeName.setHint("请选择收费人");

        mChargeConsultant.setTitle("咨询师");
        mChargeConsultant.setHint("请选择咨询师");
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
        mChargeConsultant.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          });
        mChargeOnlineConsultant.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          });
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
        // The two department items open a single-choice list of department names instead of the
        // staff picker.
        mExecutiveDepartment.setOnClickListener(v -> {
            onDepartmentClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          });
        mOrderDepartment.setOnClickListener(v -> {
            onDepartmentClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          });

        // officeId comes from the cache's creator info. It keys the config request, the
        // performance-config request and the staff picker.
        _data.officeId = _data.configChargeCache.getCreatorInfo().officeId;

        // When the field loses focus, the discount percentage is clamped to 0–100 and the total is
        // set to overdue × discount / 100, with an empty field counting as 0. Example with overdue
        // 200: input 150 is clamped to 100, giving total 200; input 80 gives total 160.
        mEtDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String str = mEtDiscount.getText().toString();
                    double disbcount = TextUtils.isEmpty(str)? 0: Double.parseDouble(str);
                    if (disbcount > 100) {
                        disbcount = 100;
                    } else if (disbcount < 0) {
                        disbcount = 0;
                    }
                    mEtDiscount.setText(String.valueOf(disbcount));
                    double total = NubmerCalculation.create(_data.chargeOrder.getOverdue())
                            .ride(disbcount / 100).getValue();
                    mEtTotal.setText(String.valueOf(NubmerCalculation.NumberFormat(total)));
                    updateView();
                }
            }
        });
        // When the field loses focus, the total is capped at the overdue amount and the discount
        // is recomputed as total / overdue × 100. Example with overdue 200: input 250 becomes 200
        // with discount 100; input 50 gives discount 25. Only an upper cap is applied here.
        mEtTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String str = mEtTotal.getText().toString();
                    double total = TextUtils.isEmpty(str) ? 0 : Double.parseDouble(str);
                    if (total > _data.chargeOrder.getOverdue()) {
                        total = _data.chargeOrder.getOverdue();
                    }
                    mEtTotal.setText(String.valueOf(NubmerCalculation.NumberFormat(total)));
                    double disbcount = total / _data.chargeOrder.getOverdue();
                    mEtDiscount.setText(String.valueOf(NubmerCalculation.NumberFormat(disbcount * 100)));
                    updateView();
                }
            }
        });
        // The full display height is read once and then reused by every layout pass below.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        final int hight = wm.getDefaultDisplay().getHeight();
        // Detects soft keyboard open/close by how far the bottom line moved up
        mEtTotal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A gap above 200dp is taken to mean the keyboard is open. On a change from open
                // to closed, focus moves to mFoucsView, which fires the amount fields' lost-focus
                // handlers, and updateView recalculates. The getContext check stops this work once
                // the fragment is detached.
                int a = hight - mButtomLine.getTop();
                if (getContext() == null) {
                    return;
                }
                if (a > DimenUtils.dip2px(getContext(), 200)) {
                    _isSoftOpen = true;
                } else {
                    if (_isSoftOpen) {
                        mFoucsView.requestFocus();
                        updateView();
                    }
                    _isSoftOpen = false;
                }
            }
        });

        // The config arrives in onData as what 1, which calls Data.init and ends the loading
        // state. The membership arrives from PatientFetcher and supplies the advance-payment
        // balance.
        if (firstLoad) {
            loading();
            _data.configFetcher.getConfigs(_data.officeId);
            _data.patientFetcher.getMembership(_data.configChargeCache.getCreatorInfo().patientId);
        }
        // The total field starts at the full overdue amount.
        mEtTotal.setText(String.valueOf(NubmerCalculation.NumberFormat(_data.chargeOrder.getOverdue())));
        // Performance config is requested on every view creation. Until it arrives as what 3,
        // updateView and updateField return early.
        _data.chargeConfigFetcher.performanceConfig(_data.officeId);
        loadPreset();
    }

    /**
     * Fetches preset data for the current office and builds two parallel lists: operators, holding
     * id and name, and operatorNames. operatorNames has one extra trailing entry meaning no
     * department, and picking that index is how onActivityResult clears a department choice. A
     * null preset leaves both lists as they were.
     */
    void loadPreset() {
        PresetDataManage.getInstance(getContext()).getPreset(this, Session.getInstance(getContext()).getCurrentOffice().id, p -> {
            if (p != null) {
                List<Deparment> deparments = p.departments;
                // The sizes are preallocated as one entry per department, plus the trailing entry
                // on the names list.
                _data.operators = new ArrayList<>(deparments.size());
                _data.operatorNames = new ArrayList<>(deparments.size() + 1);

                for (Deparment depatement : deparments) {
                    CommonIdNameBean idname = new CommonIdNameBean(depatement.id, depatement.itemName);
                    _data.operators.add(idname);
                    _data.operatorNames.add(depatement.itemName);
                }
                _data.operatorNames.add("未指定科室");
            }
        });
    }

    /**
     * True while the keyboard is judged open. Only a change from true to false triggers the
     * refocus and recalculation.
     */
    boolean _isSoftOpen = false;

    /**
     * First refreshes the staff and department items from performanceConfig, then sums every
     * payment row that has a bound edit text. The advance-payment row is capped at membership
     * balance plus present price, or 0 without a membership. Example with total 160: rows of 100
     * and 80 give paid 180, owed 0, change 20; rows of 100 and 40 give paid 140, owed 20, change
     * 0.
     */
    public void updateView() {
        // Totals and field states are recomputed only after performance config has loaded.
        if (_data.performanceConfig == null) {
            return;
        }
        updateField("chargeUser", mChargeName);
        updateField("doctor", mChargeDoctor);
        updateField("nurse", mChargeNurse);
        updateField("consultant", mChargeConsultant);
        updateField("onlineConsultant", mChargeOnlineConsultant);
        updateField("seller", mSales);
        updateField("assistant", mAssistant);
        updateField("assistNurse", mAssistantNurse);
        updateField("receptionist", mFrontDesk);
        updateField("orderOwner", mOrderOwner);
        updateField("orderDepartment", mOrderDepartment);
        updateField("executeDepartment", mExecutiveDepartment);


        double total = TextUtils.isEmpty(mEtTotal.getText()) ? 0 : Double.parseDouble(mEtTotal.getText().toString());
        double totalpayedCost = 0;
        for (PayType payType : _data.payTypes) {
            // Rows the adapter has never drawn have no edit text, so they are skipped and add
            // nothing to the paid sum.
            if (payType.editText == null) {
                continue;
            }
            String amountStr = payType.editText.getText().toString();
            if (TextUtils.equals("预付款", payType.type)) {
                double c = 0;
                if (_data.membership != null) {
                    c = _data.membership.getAdvancePaymentBalance()
                            + _data.membership.getAdvancePaymentPresentPrice();
                }
                if (TextUtils.isEmpty(amountStr)) {
                    amountStr = "0";
                }
                // The cap is written back into the field so that the re-read below sees the capped
                // value.
                if (Double.parseDouble(amountStr) > c) {
                    payType.editText.setText(String.valueOf(c));
                }
            }
            amountStr = payType.editText.getText().toString();
            if (TextUtils.isEmpty(amountStr)) {
                amountStr = "0";
            }
            double amount = Double.parseDouble(amountStr);
            totalpayedCost += amount;
            // The parsed amount is stored on the PayType so the adapter can restore it when the
            // row is rebound.
            payType.amount = amount;
        }
        double oweCost = total - totalpayedCost;
        double oddChangeCost = totalpayedCost - total;
        mTotalCost.setText(FormatUtils.formatMoney(totalpayedCost, 18, 18, 18));
        mOweCost.setText(FormatUtils.formatMoney(oweCost > 0? oweCost: 0, 8, 8, 8));
        mOddChange.setText(FormatUtils.formatMoney(oddChangeCost > 0? oddChangeCost: 0, 8, 8, 8));
        // Tools.numberLimitEdit is applied again to both amount fields on every refresh.
        Tools.numberLimitEdit(mEtDiscount);
        Tools.numberLimitEdit(mEtTotal);
        Session session = Session.getInstance(getContext());
        // Without the charge-bill permission for the current office, the pay button is hidden, and
        // nothing here shows it again.
        if (!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeBill(session.getCurrentOffice().getId())) {
            mPayment.setVisibility(View.GONE);
        }
    }

    /**
     * Each item's value, visibility and required state come from performanceConfig by key. Whether
     * an item is required can also depend on isAnyChargeItemDeductionEnabled.
     */
    private void updateField(String key, ClickableItemView filed) {
        if(_data.performanceConfig == null)
            return;

        filed.setValue(_data.performanceConfig.getFieldValue(_data, key));
        filed.setVisibility(_data.performanceConfig.isFieldEnable(key) ? View.VISIBLE : View.GONE);
        filed.setRequired(_data.performanceConfig.isFieldRequired(key, _data.isAnyChargeItemDeductionEnabled));
    }

    /**
     * Builds the request from two parts: the source order from the cache, and a new repay order
     * linked to it by source id that carries the chosen staff and departments. planPrice is the
     * entered total, and discount is that total as a percentage of the overdue amount.
     */
    ChargeWrapV2 getChargeWrapV2() {
        ChargeWrapV2 wrap = new ChargeWrapV2();
        ChargeOrder originOrder = _data.configChargeCache.getChargeOrder();
        wrap.setSrcOrder(originOrder);

        List<Payment> payments;

        ChargeOrder repayOrder = new ChargeOrder();
        repayOrder.setSourceChargeOrderId(originOrder.getId());

        repayOrder.setPayee(_data.chargeUser);
        repayOrder.setDoctor(_data.doctor);
        repayOrder.setNurse(_data.nurse);
        repayOrder.setCounselor(_data.consultant);
        repayOrder.setOnlineCounselor(_data.onlineConsultant);
        repayOrder.setSeller(_data.seller);
        repayOrder.setExecuteDepartment(_data.executeDepartment);
        repayOrder.setAssistant(_data.assistant);
        repayOrder.setAssistNurse(_data.assistNurse);
        repayOrder.setReceptionist(_data.receptionist);
        repayOrder.setOrderOwner(_data.orderOwner);
        repayOrder.setOrderDepartment(_data.orderDepartment);

        String totalStr = mEtTotal.getText().toString();
        double total = TextUtils.isEmpty(totalStr)? 0: Double.parseDouble(totalStr);
        repayOrder.setPlanPrice(total);
        // Example: overdue 200 and total 160 give a discount of 80.
        double discount = 100 * total / _data.chargeOrder.getOverdue();
        repayOrder.setDiscount(discount);

        // This is the same row sum as in updateView but without the advance-payment cap, so the
        // field values are used exactly as they stand.
        double totalpayedCost = 0;
        for (PayType payType : _data.payTypes) {
            if (payType.editText == null) {
                continue;
            }
            String amountStr = payType.editText.getText().toString();
            if (TextUtils.isEmpty(amountStr)) {
                amountStr = "0";
            }
            double amount = Double.parseDouble(amountStr);
            totalpayedCost += amount;
            payType.amount = amount;
        }

        // Allocates the total to payments in row order, each taking at most its entered amount
        // until the total is used up. Example with total 160: rows of 100 and 80 become payments
        // of 100 and 60, and a third row would get a Payment with only its name set. Every row
        // produces a Payment entry.
        payments = new ArrayList<>();
        double payCost = total;
        for (PayType payType : _data.payTypes) {
            Payment payment = new Payment();
            payment.setName(payType.type);
            if (payCost > 0) {
                if (payCost > payType.amount) {
                    payCost = NubmerCalculation.create(payCost).sub(payType.amount).getValue();
                    payment.setValue(payType.amount);
                }else {
                    payment.setValue(payCost);
                    payCost = 0;
                }
            }
            payments.add(payment);
        }

        repayOrder.setPayments(payments);
        // overdue is the unpaid remainder, never below 0, and actualPrice is the paid sum capped
        // at the total. With total 160 and paid 180, they are 0 and 160.
        double overdue = total - totalpayedCost;
        if (overdue > 0) {
            repayOrder.setOverdue(overdue);
        } else {
            repayOrder.setOverdue(0);
        }
        repayOrder.setActualPrice(totalpayedCost > total? total: totalpayedCost);
        repayOrder.setOrderType("detail");
        repayOrder.setOfficeId(originOrder.getOfficeId());
        repayOrder.setComments(mNote.getText().toString());
        wrap.setRepayOrder(repayOrder);
        return wrap;
    }

    /**
     * Dispatches each response by fetcher class and then by the what code.
     */
    @Override
    public void onData(Fetcher<DataWrapper> sourceFetcher, DataWrapper data) {
        if (sourceFetcher instanceof ChargeConfigFetcher) {
            // what 1 is the charge config list. It is cached for the office, Data.init seeds the
            // payment rows and staff from it, and the list and totals are redrawn. A null response
            // ends loading as failed.
            if(data.what == 1) {
                ResponseData dd = (ResponseData)data.data;
                if(dd != null) {
                    _data.configChargeCache.buildConfig(_data.configChargeCache.getCreatorInfo().officeId, (List) dd.getData());
                    _data.init();
                    _paymentAdapter.notifyDataSetChanged();
                    updateView();
                    loadingOk();
                } else {
                    loadFail();
                }
            }else if(data.what == 3) {
                ResponseData<PerformanceConfig> dd = (ResponseData)data.data;
                if(dd != null) {
                    _data.performanceConfig = dd.getData();
                    updateView();
                }
            }
        }else if (sourceFetcher instanceof ChargeV2Fetcher) {
            // what 3 from the charge fetcher carries a pay result. A non-null result opens
            // PaymentFragment with the order id and the net pay type, and that screen's return is
            // handled under REQUEST_CODE_VIEW_PAY.
            if (data.data != null && data.what == 3) {
                ResponseData<PayResult> rd = (ResponseData<PayResult>) data.data;
                if (rd.getData() != null) {
                    // The analytics event SubmitArrears records whether each submit succeeded.
                    new EventBuilder("SubmitArrears").put("is_successed", true).postEvent();
                    ChargeOrder order = _data.chargeOrder;
                    startActivityForResult(PaymentFragment.buildIntent(getContext(), order.getId(), _data.payType, rd.getData()), REQUEST_CODE_VIEW_PAY);
                } else {
                    new EventBuilder("SubmitArrears").put("is_successed", false).postEvent();
                }
            } else if (data.what == 6) {
                if (data.data != null) {
                    EventBus.getDefault().post(new ChargeOrderEvent());
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            } else if (data.data != null) {
                ResponseData<ChargeOrder> rd = (ResponseData<ChargeOrder>) data.data;
                if (rd.getData() == null) {
                    new EventBuilder("SubmitArrears").put("is_successed", false).postEvent();
                    try {
                        String json = data.restResponse.responseBody.getString("error");
                        ResponseError err = GSONUtil.buildGson().fromJson(json, ResponseError.class);
                        YesNoDialogFragment frag = new YesNoDialogFragment();
                        frag.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                            @Override
                            public void onDismiss(YesNoDialogFragment f, boolean choice) {
                                if (choice) {
                                    showProgressDialog("正在提交");
                                    // getChargeWrapV2 runs again at confirmation time, so the
                                    // resubmitted request reflects the fields as they are then.
                                    _data.chargeFetcher.receiveOweCharge(getChargeWrapV2());
                                }
                            }
                        });
                        frag.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), err.message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "收费失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new EventBuilder("SubmitArrears").put("is_successed", true).postEvent();
                    Toast.makeText(getContext(), "收费成功", Toast.LENGTH_SHORT).show();
                    ChargeOrderEvent event = new ChargeOrderEvent();
                    EventBus.getDefault().post(event);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
            // The progress dialog is dismissed after every charge-fetcher response, whichever
            // branch ran.
            dismissProgressDialog();
        } else if (sourceFetcher instanceof PatientFetcher) {
            if(data.data != null)  {
                loadingOk();
                Membership membership = ((ResponseData<Membership>)data.data).getData();
                _data.membership = membership;
            }
        }
    }

    /**
     * Maps the selected rows to a network pay type name, "alipay" or "weixin", and returns an
     * empty string when neither is selected. If both are present, the later row wins.
     */
    String getNetPayType(List<PayType> types) {
        String netPayType = "";
        for (PayType p: types) {
            if (TextUtils.equals("支付宝", p.type)) {
                netPayType = "alipay";
            } else if (TextUtils.equals("微信支付", p.type)) {
                netPayType = "weixin";
            }
        }
        return netPayType;
    }

    /**
     * True only for the two types that can go through the online payment path.
     */
    boolean isNetPayType(String type) {
        return TextUtils.equals("支付宝", type) || TextUtils.equals("微信支付", type);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves Data unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_CODE_SELECT_TYPE) {
                // A null "data" list means the result came from a row's single-choice picker. The
                // index maps back into _data.pays, not into the displayed label with the balance,
                // and replaces that row's type while keeping its amount.
                ArrayList<MultiChoiceFragment.Cell> pay = (ArrayList<MultiChoiceFragment.Cell>)data.getSerializableExtra("data");
                if (pay == null) {
                    _data.payTypes.get(_data.choosePostion).type = _data.pays.get(data.getIntExtra("index", 0));
                    _paymentAdapter.notifyDataSetChanged();
                    return;
                }
                // Otherwise the multi-choice result becomes the new row list, in the picker's
                // order. Rows whose type already existed are reused, keeping their amount and edit
                // text. A new network type is dropped, with a toast, if the list built so far
                // already has one.
                List<PayType> list = new ArrayList<>();
                for (MultiChoiceFragment.Cell p : pay) {
                    PayType t = null;
                    for (int i = 0;i < _data.payTypes.size();i++) {
                        PayType type = _data.payTypes.get(i);
                        if (TextUtils.equals(p.type, type.type)) {
                            t = type;
                        }
                    }
                    if (t == null) {
                        if (!TextUtils.isEmpty(getNetPayType(list)) && isNetPayType(p.type)) {
                            Toast.makeText(getContext(), "支付宝和微信支付只能选择一个", Toast.LENGTH_SHORT).show();
                            continue;
                        }
                        t = new PayType();
                        t.type = p.type;
                    }
                    list.add(t);
                }
                _data.payTypes.clear();
                _data.payTypes.addAll(list);
                _paymentAdapter.notifyDataSetChanged();
            }else if(requestCode == REQUEST_CODE_SELECT_USER) {
                // Every staff picker returns the chosen person in the "doctor" extra, whatever the
                // role.
                _data.chargeUser = (Doctor)data.getSerializableExtra("doctor");
                updateView();
            } else if(requestCode == REQUEST_CODE_SELECT_DOCTOR) {
                _data.doctor = (Doctor)data.getSerializableExtra("doctor");
                updateView();
            } else if(requestCode == REQUEST_CODE_SELECT_NURSE) {
                _data.nurse = (Doctor)data.getSerializableExtra("doctor");
                updateView();
            } else if(requestCode == REQUEST_CODE_VIEW_DETAIL) {
                getActivity().finish();
            } else if(requestCode == REQUEST_CODE_VIEW_PAY) {
                ChargeOrderEvent event = new ChargeOrderEvent();
                EventBus.getDefault().post(event);
                getActivity().finish();
            } else if (requestCode == REQUEST_CODE_SELECT_CONSULTANT) {
                _data.consultant = (Doctor)data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ONLINECONSULTANT) {
                _data.onlineConsultant = (Doctor)data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_SALES) {
                _data.seller = (Doctor)data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ASSISTANT) {
                _data.assistant = (Doctor)data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ASSISTANT_NURSE) {
                _data.assistNurse = (Doctor)data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_FRONT_DESK) {
                _data.receptionist= (Doctor)data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ORDER_OWNER) {
                _data.orderOwner= (Doctor)data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_EXECUTIVE_DEPARTMENT) {
                // An index equal to operators.size() is the trailing no-department entry and
                // clears the choice. Example: with 3 departments the names list has 4 entries, and
                // index 3 sets the field to null.
                int pos = data.getIntExtra("index", 0);
                if(pos < _data.operators.size()) {
                    _data.executeDepartment = _data.operators.get(pos);
                } else {
                    _data.executeDepartment = null;
                }
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ORDER_DEPARTMENT) {
                int pos = data.getIntExtra("index", 0);
                if(pos < _data.operators.size()) {
                    _data.orderDepartment = _data.operators.get(pos);
                } else {
                    _data.orderDepartment = null;
                }
                updateView();
            }
        }
    }

    /**
     * Maps the clicked item to a job-type filter and a request code, then opens the staff picker
     * for the office. Changing the payee or the doctor needs the matching permission; without it
     * the click does nothing.
     */
    void onChargeUserClicked(View v) {
        int requestCode = 0;
        String jobType = "";
        Session session = Session.getInstance(getContext());
        if (v.getId() == R.id.charge_name) {
            jobType = "__all";
            requestCode = REQUEST_CODE_SELECT_USER;
            if(!ValidateUtil.getInstance(getContext()).isHasPermissionsPatientChargeChangePayee(session.getCurrentOffice().getId())) {
                return;
            }
        }else if (v.getId() == R.id.charge_doctor) {
            jobType = "医生";
            requestCode = REQUEST_CODE_SELECT_DOCTOR;
            if(!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeChangeDoctor(session.getCurrentOffice().getId())) {
                return;
            }
        } else if (v.getId() == R.id.charge_nurse) {
            jobType = "护士";
            requestCode = REQUEST_CODE_SELECT_NURSE;
        } else if (v.getId() == R.id.charge_consultant) {
            jobType = "咨询师";
            requestCode = REQUEST_CODE_SELECT_CONSULTANT;
        } else if (v.getId() == R.id.charge_online_consultant) {
            jobType = "网电营销";
            requestCode = REQUEST_CODE_SELECT_ONLINECONSULTANT;
        } else if (v.getId() == R.id.sales) {
            jobType = "__all";
            requestCode = REQUEST_CODE_SELECT_SALES;
        } else if (v.getId() == R.id.assistant) {
            jobType = "牙医助理";
            requestCode = REQUEST_CODE_SELECT_ASSISTANT;
        } else if (v.getId() == R.id.assistant_nurse) {
            jobType = "护士";
            requestCode = REQUEST_CODE_SELECT_ASSISTANT_NURSE;
        } else if (v.getId() == R.id.front_desk) {
            jobType = "前台";
            requestCode = REQUEST_CODE_SELECT_FRONT_DESK;
        } else if (v.getId() == R.id.order_owner) {
            jobType = "__all";
            requestCode = REQUEST_CODE_SELECT_ORDER_OWNER;
        }
        // The picker's result comes back under requestCode and is stored by onActivityResult.
        FragmentHelpWorkflow.startChooseStaffListFragment(this, null, _data.officeId, jobType, requestCode);
    }

    /**
     * Both department items share the name list built by loadPreset; any other view id is ignored.
     */
    void onDepartmentClick(View v) {
        int requestCode = 0;
        if (v.getId() == R.id.executive_department) {
            requestCode = REQUEST_CODE_SELECT_EXECUTIVE_DEPARTMENT;
        } else if (v.getId() == R.id.order_department) {
            requestCode = REQUEST_CODE_SELECT_ORDER_DEPARTMENT;
        } else {
            return;
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), _data.operatorNames), requestCode);
    }

    /**
     * Builds the current selection and the full list of enabled types for the multi-choice picker.
     * The advance-payment entry shows its balance in the label but keeps the plain type name in
     * cell.type, which is what onActivityResult matches on.
     */
    void onAddPayClicked() {
        List<MultiChoiceFragment.Cell> choiced = new ArrayList<>();
        for (PayType p: _data.payTypes) {
            MultiChoiceFragment.Cell cell = new MultiChoiceFragment.Cell();
            cell.displayName = p.type;
            cell.type = p.type;
            choiced.add(cell);
        }

        List<MultiChoiceFragment.Cell> unChoice = new ArrayList<>();
        for (String uc: _data.pays) {
            MultiChoiceFragment.Cell cell = new MultiChoiceFragment.Cell();
            cell.type = uc;
            if (TextUtils.equals("预付款", uc)) {
                double C = 0;
                if (_data.membership != null) {
                    C = _data.membership.getAdvancePaymentBalance()
                            + _data.membership.getAdvancePaymentPresentPrice();
                }
                cell.displayName = uc + " ¥" + NubmerCalculation.NumberFormat(C);
                unChoice.add(cell);
            } else {
                cell.displayName = uc;
                unChoice.add(cell);
            }
        }
        startActivityForResult(MultiChoiceFragment.buildIntent(getContext(), unChoice, choiced, 1, 3), REQUEST_CODE_SELECT_TYPE);
    }

    /**
     * Validation by performanceConfig runs only once that config has loaded; a failing check stops
     * before any request is sent.
     */
    void onPaymentClicked() {
        if(_data.performanceConfig != null && !_data.performanceConfig.validateFields(_data, _data.isAnyChargeItemDeductionEnabled))
            return;

        ChargeWrapV2 wrap = getChargeWrapV2();

        // 确认支费
        showProgressDialog("正在收费...");
        // payType is kept in Data so that the pay-result branch of onData can pass it on to
        // PaymentFragment.
        _data.payType = getNetPayType(_data.payTypes);
        // With a network type and an office config, online payment through payOweCharge is used
        // when that channel is allowed and face-to-face pay is on. Otherwise the charge is
        // recorded through receiveOweCharge when face-to-face pay is on or the chosen channel is
        // not allowed. The remaining case, channel allowed but face-to-face pay off, asks for
        // confirmation and records on yes. Without a network type or a config, the charge is
        // recorded directly.
        ConfigChargeCache.Config config = _data.configChargeCache.getConfig(_data.officeId);
        if (!TextUtils.isEmpty(_data.payType) && config != null) {
            if (TextUtils.equals("alipay", _data.payType) && config.allowAliPay && config.enableF2FPay) {
                _data.chargeFetcher.payOweCharge(_data.payType, wrap);
            } else if (TextUtils.equals("weixin", _data.payType) && config.allowWeixinPay && config.enableF2FPay) {
                _data.chargeFetcher.payOweCharge(_data.payType, wrap);
            }else if (config.enableF2FPay) {
                _data.chargeFetcher.receiveOweCharge(wrap);
            } else if (TextUtils.equals("alipay", _data.payType) && !config.allowAliPay) {
                _data.chargeFetcher.receiveOweCharge(wrap);
            }else if (TextUtils.equals("weixin", _data.payType) && !config.allowWeixinPay) {
                _data.chargeFetcher.receiveOweCharge(wrap);
            }
            else {
                YesNoDialogFragment frag = new YesNoDialogFragment();
                frag.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss(YesNoDialogFragment f, boolean choice) {
                        if (choice) {
                            _data.chargeFetcher.receiveOweCharge(wrap);
                        } else {
                            // Declining closes the progress dialog shown above, because no request
                            // will be sent.
                            dismissProgressDialog();
                        }
                    }
                });
                frag.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "app不支持扫码枪收款，仅支持记账，请确认是否继续?");
            }
        } else {
            _data.chargeFetcher.receiveOweCharge(wrap);
        }
    }

    /**
     * Saving sends the same request built by getChargeWrapV2, through createRepay, and the reply
     * is handled in onData.
     */
    private void onSaveClick() {
        showProgressDialog("正在保存...");
        _data.chargeFetcher.createRepay(getChargeWrapV2());
    }

    /**
     * Each row's edit text is stored on its PayType, which is how updateView and getChargeWrapV2
     * read the entered amounts.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their inflated views; the PayType at this position then takes
            // over the row's edit text.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_confirm_payment, null);
            }
            View payWrap = convertView.findViewById(R.id.pay_way_wrap);
            TextView payWay = (TextView) convertView.findViewById(R.id.pay_way);
            EditText etAmount = (EditText) convertView.findViewById(R.id.et_amount);
            final View delete = convertView.findViewById(R.id.delete);
            if (position == 0) {
                delete.setVisibility(View.GONE);
            } else {
                delete.setVisibility(View.GONE);
            }
            delete.setOnClickListener(v -> {
                // Removes the row at the position captured when this view was bound.
                _data.payTypes.remove(position);
                _paymentAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
              });
            PayType type = _data.payTypes.get(position);
            type.editText = etAmount;
            payWay.setText(type.type);
            etAmount.setText(FormatUtils.formatDouble(type.amount, 14));
            // Tapping the type label stores the row in choosePostion and opens a single-choice
            // list of all enabled types, with advance payment labelled by its balance. The note
            // field is disabled meanwhile and re-enabled in onResume.
            payWrap.setOnClickListener(v -> {
                mNote.setEnabled(false);
                List<String> unChoice = new ArrayList<>();
                for (String uc: _data.pays) {
                    if (TextUtils.equals("预付款", uc)) {
                        double C = 0;
                        if (_data.membership != null) {
                            C = _data.membership.getAdvancePaymentBalance()
                                    + _data.membership.getAdvancePaymentPresentPrice();
                        }
                        unChoice.add(uc + " ¥" + NubmerCalculation.NumberFormat(C));
                    } else {
                        unChoice.add(uc);
                    }
                }
                _data.choosePostion = position;
                Intent intent = SingleChoiceFragment.buildIntent(getContext(), unChoice);
                startActivityForResult(intent, REQUEST_CODE_SELECT_TYPE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
              });
            Tools.numberLimitEdit(etAmount);
            return convertView;
        }
    }

    /**
     * Retained state for the screen: chosen staff and departments, payment rows, loaded configs
     * and the fetchers. The constructor creates the fetchers once, and takeView attaches or
     * detaches all of them together.
     */
    static class Data {
        List<CommonIdNameBean> operators;
        List<String> operatorNames;

        /**
         * payTypes are the rows on screen; pays are all payment types enabled for the office, in
         * config order.
         */
        List<PayType> payTypes = new ArrayList<>();
        List<String> pays = new ArrayList<>();

        String payType;

        long patientId;
        long officeId;

        BillingPeriodBean billingPeriodBean;

        /**
         * Index of the row whose type is being changed through the single-choice picker.
         */
        int choosePostion;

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
        CommonIdNameBean orderDepartment;
        CommonIdNameBean executeDepartment;

        List<ConfigChargeCache.ConfigItem> items = new ArrayList<>();

        ChargeOrder chargeOrder;
        Membership membership;
        ConfigChargeCache.Subtotal subtotal;

        PerformanceConfig performanceConfig;

        /**
         * Set by init when any cached charge item has deduction enabled, then passed to the
         * required checks and to validation.
         */
        boolean isAnyChargeItemDeductionEnabled = false;

        Context _context;
        ConfigChargeCache configChargeCache;

        /**
         * configFetcher loads the charge config (what 1) and chargeConfigFetcher loads the
         * performance config (what 3). Both are ChargeConfigFetcher instances, so onData tells
         * their results apart by what.
         */
        final ApptsOfPatientFetcher apptsOfPatientFetcher;
        final ChargeV2Fetcher chargeFetcher;
        final ChargeConfigFetcher configFetcher;
        final PatientFetcher patientFetcher;
        final ChargeConfigFetcher chargeConfigFetcher;

        /**
         * Runs after the charge config is cached. It replaces the rows with a single row of the
         * first enabled type holding the full overdue amount, copies staff and departments from
         * the source order, and loads the cached items and subtotal. The payee copied from the
         * order is then replaced by the session's provider.
         */
        public void init() {
            officeId = configChargeCache.getCreatorInfo().officeId;
            patientId = configChargeCache.getCreatorInfo().patientId;
            // The office config must list at least one enabled type, because pays.get(0) follows.
            pays.addAll(configChargeCache.getConfig(officeId).enabledPaymentType);

            ChargeOrder order = configChargeCache.getChargeOrder();

            payTypes.clear();
            PayType p = new PayType();
            p.type = pays.get(0);
            p.amount = configChargeCache.getChargeOrder().getOverdue();
            p.canDelete = false;
            payTypes.add(p);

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

            items.clear();
            items.addAll(configChargeCache.getCacheItems(officeId));
            subtotal = configChargeCache.getSubTotal(officeId);
            Session session = Session.getInstance(_context);
            chargeUser = session.getProvider();

            // Stops at the first item with deduction enabled; nothing here sets the flag back to
            // false.
            for(ConfigChargeCache.ItemChargeValue v : items) {
                if(v.isDeductionEnabled()) {
                    isAnyChargeItemDeductionEnabled = true;
                    break;
                }
            }
        }

        /**
         * Takes the shared ConfigChargeCache instance and creates one fetcher of each kind; none
         * is attached to a view until takeView is called.
         */
        Data(Context context) {
            _context = context;
            configChargeCache = ConfigChargeCache.getInstance(_context);
            apptsOfPatientFetcher = new ApptsOfPatientFetcher(_context);
            chargeFetcher = new ChargeV2Fetcher(_context);
            configFetcher = new ChargeConfigFetcher(_context);
            patientFetcher = new PatientFetcher(_context);
            chargeConfigFetcher = new ChargeConfigFetcher(_context);
        }

        /**
         * Passing null detaches all the fetchers at once.
         */
        void takeView(Fetcher.View view) {
            apptsOfPatientFetcher.takeView(view);
            chargeFetcher.takeView(view);
            configFetcher.takeView(view);
            patientFetcher.takeView(view);
            chargeConfigFetcher.takeView(view);
        }
    }

    /**
     * One payment row: the type name, the parsed amount, and the edit text of the list row that
     * last displayed it.
     */
    static class PayType {
        public String type;
        public double amount;
        public boolean canDelete;
        public EditText editText;
    }
}
